// Stand-in for Minecraft's BeaconBlockEntity (class_2580), for running the mod outside the game.
package net.minecraft;

public class class_2580 extends class_2586 {
    public class_2580(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    /** tick: the beam needs nothing simulated here */
    public static void method_16896(class_1937 world, class_2338 pos, class_2680 state, class_2580 beacon) {
    }
}
