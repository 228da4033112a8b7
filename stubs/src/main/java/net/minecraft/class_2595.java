// Stand-in for Minecraft's ChestBlockEntity (class_2595), for running the mod outside the game.
package net.minecraft;

public class class_2595 extends class_2586 implements class_1263 {
    private final class_2371<class_1799> stacks = class_2371.method_10213(27, class_1799.field_8037);

    public class_2595(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    @Override
    public int method_5439() {
        return stacks.size();
    }

    @Override
    public class_1799 method_5438(int slot) {
        return stacks.get(slot);
    }

    /**
     * Stores the stack as given, whereas Minecraft's chest first rolls any pending loot table and
     * caps the stack's count.
     */
    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
    }

    @Override
    public void method_5448() {
        stacks.clear();
    }
}
