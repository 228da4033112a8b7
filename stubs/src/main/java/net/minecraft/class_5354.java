// Stand-in for Minecraft's Angerable (class_5354), for running the mod outside the game.
package net.minecraft;

import java.util.UUID;

public interface class_5354 {
    /** getTarget */
    class_1309 method_5968();

    /** getAngryAt */
    UUID method_29508();
}
