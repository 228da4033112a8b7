// Stand-in for Minecraft's ChestBlock (class_2281), for running the mod outside the game.
package net.minecraft;

public class class_2281 extends class_2248 implements class_2343 {
    public class_2281(class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new class_2595(pos, state);
    }

    /** onStateReplaced: the contents spill out when the chest goes away */
    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!state.method_27852(newState.method_26204()) && world.method_8321(pos) instanceof class_1263 inventory) {
            class_1264.method_5451(world, pos, inventory);
        }
    }
}
