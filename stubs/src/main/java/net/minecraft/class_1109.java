// Stand-in for Minecraft's PositionedSoundInstance (class_1109), for running the mod outside the game.
package net.minecraft;

public class class_1109 extends class_1102 {
    /** PositionedSoundInstance.master */
    public static class_1109 method_4757(class_3414 p0, float p1, float p2) {
        throw new UnsupportedOperationException("class_1109.method_4757");
    }
}
