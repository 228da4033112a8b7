// Stand-in for Minecraft's SpawnReason (class_3730), for running the mod outside the game.
package net.minecraft;

/**
 * Holds only four of the game's constants, so ordinal() and values() differ from the game's.
 */
public enum class_3730 {
    /** NATURAL */
    field_16459,
    /** COMMAND */
    field_16462,
    /** SPAWN_EGG */
    field_16465,
    /** MOB_SUMMONED */
    field_16471
}
