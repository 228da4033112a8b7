// Stand-in for Minecraft's EntityModelLayers (class_5602), for running the mod outside the game.
package net.minecraft;

public class class_5602 {
    /** EntityModelLayers.PLAYER */
    public static final class_5601 field_27577 = new class_5601(class_2960.method_60656("player"), "main");
    /** EntityModelLayers.PLAYER_INNER_ARMOR */
    public static final class_5601 field_27579 = new class_5601(class_2960.method_60656("player"), "inner_armor");
    /** EntityModelLayers.PLAYER_OUTER_ARMOR */
    public static final class_5601 field_27580 = new class_5601(class_2960.method_60656("player"), "outer_armor");
}
