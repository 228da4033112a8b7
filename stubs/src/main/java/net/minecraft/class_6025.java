// Stand-in for Minecraft's Tameable (class_6025), for running the mod outside the game.
package net.minecraft;

import java.util.UUID;

public interface class_6025 extends class_8046 {
    /** getOwnerUuid */
    UUID method_6139();
}
