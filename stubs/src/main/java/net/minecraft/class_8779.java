// Stand-in for Minecraft's AdvancementEntry (class_8779), for running the mod outside the game.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An advancement read from a data pack: its id, criteria, requirements (all by default), title, and the criteria
 * the host triggers itself: inventory_changed, with the item ids each of its item predicates accepts.
 */
public record class_8779(class_2960 comp_1919, List<String> criteria, List<List<String>> requirements, class_2561 title,
        Map<String, List<Set<class_2960>>> inventoryChanged) {
    /** id */
    public class_2960 comp_1919() {
        return comp_1919;
    }
}
