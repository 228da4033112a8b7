// Stand-in for Minecraft's EntityModelLayers (class_5602), for running the mod outside the game.
package net.minecraft;

public class class_5602 {
    /** EntityModelLayers.PLAYER_INNER_ARMOR */
    public static class_5601 field_27579;

    /** EntityModelLayers.PLAYER_OUTER_ARMOR */
    public static class_5601 field_27580;
}
