// Stand-in for Minecraft's AbstractFireBlock (class_4770), for running the mod outside the game.
package net.minecraft;

public class class_4770 extends class_2248 {
    public class_4770(class_2251 settings) {
        super(settings);
    }

    /** getState: the fire that would burn at this position */
    public static class_2680 method_24416(class_1922 world, class_2338 pos) {
        return class_2246.field_10036.method_9564();
    }
}
