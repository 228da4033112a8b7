// Stand-in for Minecraft's ResourceFactory (class_5912), for running the mod outside the game.
package net.minecraft;

import java.util.Optional;

@FunctionalInterface
public interface class_5912 {
    /** ResourceFactory.getResource */
    Optional<class_3298> method_14486(class_2960 id);
}
