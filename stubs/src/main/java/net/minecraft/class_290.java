// Stand-in for Minecraft's VertexFormats (class_290), for running the mod outside the game.
package net.minecraft;

public class class_290 {
    /** VertexFormats.POSITION_COLOR */
    public static class_293 field_1576;

    /** VertexFormats.POSITION_COLOR_TEXTURE_OVERLAY_LIGHT_NORMAL */
    public static class_293 field_1580;

    /** VertexFormats.POSITION_TEXTURE */
    public static class_293 field_1585;
}
