// Stand-in for Minecraft's PlayerAdvancementTracker (class_2985), for running the mod outside the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private final class_3222 owner;
    private final Map<class_2960, class_167> progress = new HashMap<>();

    public class_2985(class_3222 owner) {
        this.owner = owner;
    }

    /** getProgress */
    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement.comp_1919(), id -> new class_167(advancement.requirements()));
    }

    /** The inventory_changed criteria: each item predicate matched by a stack the player carries. */
    public void inventoryChanged(class_1661 inventory) {
        java.util.Set<class_2960> carried = new java.util.HashSet<>();
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) {
                carried.add(class_7923.field_41178.method_10221(inventory.method_5438(i).method_7909()));
            }
        }
        for (class_8779 advancement : owner.field_13995.method_3851().all()) {
            advancement.inventoryChanged().forEach((criterion, predicates) -> {
                if (predicates.stream().allMatch(ids -> ids.stream().anyMatch(carried::contains))) {
                    method_12878(advancement, criterion);
                }
            });
        }
    }

    /** grantCriterion: true when newly obtained; completing it is announced in chat */
    public boolean method_12878(class_8779 advancement, String criterion) {
        if (!advancement.criteria().contains(criterion)) {
            return false;
        }
        class_167 p = method_12882(advancement);
        boolean wasDone = p.method_740();
        if (!p.obtain(criterion)) {
            return false;
        }
        // Only a title decides the announcement here, while the game also checks announce_to_chat
        // and the announceAdvancements rule, picks the message by frame and grants the rewards.
        if (!wasDone && p.method_740() && advancement.title() != null) {
            class_2561 msg = class_2561.method_43469("chat.type.advancement.task", owner.method_5477(), advancement.title());
            for (class_3222 player : owner.field_13995.method_3760().method_14571()) {
                player.method_7353(msg, false);
            }
        }
        return true;
    }
}
