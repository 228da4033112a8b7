// Stand-in for Minecraft's UseAction (class_1839), for running the mod outside the game.
package net.minecraft;

public enum class_1839 {
    /** NONE */
    field_8952,
    /** EAT */
    field_8950,
    /** BLOCK */
    field_8949,
    /** BOW */
    field_8953,
    /** SPEAR */
    field_8951,
    /** CROSSBOW */
    field_8947
}
