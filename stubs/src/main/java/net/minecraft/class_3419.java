// Stand-in for Minecraft's SoundCategory (class_3419), for running the mod outside the game.
package net.minecraft;

/**
 * Lacks the game's RECORDS and VOICE categories, so ordinals from WEATHER on differ from the
 * game's.
 */
public enum class_3419 {
    /** MASTER */
    field_15250,
    /** MUSIC */
    field_15253,
    /** WEATHER */
    field_15252,
    /** BLOCKS */
    field_15245,
    /** HOSTILE */
    field_15251,
    /** NEUTRAL */
    field_15254,
    /** PLAYERS */
    field_15248,
    /** AMBIENT */
    field_15256
}
