// Stand-in for Minecraft's AdvancementEntry (class_8779), for running the mod outside the game.
package net.minecraft;

import java.util.List;

/** An advancement read from a data pack: its id, criteria, requirements (all by default) and title. */
public record class_8779(class_2960 comp_1919, List<String> criteria, List<List<String>> requirements, class_2561 title) {
    /** id */
    public class_2960 comp_1919() {
        return comp_1919;
    }
}
