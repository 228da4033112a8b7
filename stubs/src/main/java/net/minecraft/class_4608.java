// Stand-in for Minecraft's OverlayTexture (class_4608), for running the mod outside the game.
package net.minecraft;

public class class_4608 {
    /** OverlayTexture.DEFAULT_UV */
    public static final int field_21444 = 10 << 16;
}
