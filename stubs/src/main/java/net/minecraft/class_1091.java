// Stand-in for Minecraft's ModelIdentifier (class_1091), for running the mod outside the game.
package net.minecraft;

/** ModelIdentifier(id, variant) */
public record class_1091(class_2960 comp_2875, String comp_2876) {
}
