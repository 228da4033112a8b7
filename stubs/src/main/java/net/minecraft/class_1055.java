// Stand-in for Minecraft's TextureStitcher (class_1055), for running the mod outside the game.
package net.minecraft;

public class class_1055 {
    /** Stitchable */
    public interface class_7769 {
        /** TextureStitcher$Stitchable.getId */
        class_2960 method_45816();
    }
}
