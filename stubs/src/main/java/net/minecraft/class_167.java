// Stand-in for Minecraft's AdvancementProgress (class_167), for running the mod outside the game.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class class_167 {
    private final List<List<String>> requirements;
    private final Set<String> obtained = new LinkedHashSet<>();

    public class_167(List<List<String>> requirements) {
        this.requirements = requirements;
    }

    boolean obtain(String criterion) {
        return obtained.add(criterion);
    }

    /** isDone: every requirement has one of its criteria obtained */
    public boolean method_740() {
        for (List<String> any : requirements) {
            if (any.stream().noneMatch(obtained::contains)) {
                return false;
            }
        }
        return !requirements.isEmpty();
    }

    /** getCriterionProgress != null && obtained */
    public boolean isObtained(String criterion) {
        return obtained.contains(criterion);
    }
}
