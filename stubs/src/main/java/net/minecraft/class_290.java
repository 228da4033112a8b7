// Stand-in for Minecraft's VertexFormats (class_290), for running the mod outside the game.
package net.minecraft;

public class class_290 {
    /** VertexFormats.POSITION_COLOR */
    public static final class_293 field_1576 = new class_293("position_color");
    /** VertexFormats.POSITION_COLOR_TEXTURE_OVERLAY_LIGHT_NORMAL */
    public static final class_293 field_1580 = new class_293("position_color_texture_overlay_light_normal");
    /** VertexFormats.POSITION_TEXTURE */
    public static final class_293 field_1585 = new class_293("position_texture");
}
