// Stand-in for Minecraft's  (class_1055), for running the mod outside the game.
package net.minecraft;

public class class_1055 {
    public interface class_7769 {
        /** TextureStitcher$Stitchable.getId */
        default class_2960 method_45816() {
            throw new UnsupportedOperationException("class_1055$class_7769.method_45816");
        }
    }
}
