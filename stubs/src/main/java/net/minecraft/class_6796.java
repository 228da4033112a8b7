// Stand-in for Minecraft's PlacedFeature (class_6796), for running the mod outside the game:
// a configured feature and its placement modifiers (count, in_square, height_range, rarity_filter, biome).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

public class class_6796 {
    private final class_6880<class_2975<?, ?>> feature;
    private final List<BiFunction<class_5819, class_2338, List<class_2338>>> placement;

    public class_6796(class_6880<class_2975<?, ?>> feature, List<BiFunction<class_5819, class_2338, List<class_2338>>> placement) {
        this.feature = feature;
        this.placement = placement;
    }

    /** feature */
    public class_6880<class_2975<?, ?>> comp_334() {
        return feature;
    }

    /** generate: places the feature at every position the modifiers give, from the chunk's origin */
    public boolean method_39644(class_5281 world, class_2794 generator, class_5819 random, class_2338 origin) {
        List<class_2338> positions = List.of(origin);
        for (BiFunction<class_5819, class_2338, List<class_2338>> modifier : placement) {
            List<class_2338> next = new ArrayList<>();
            for (class_2338 p : positions) {
                next.addAll(modifier.apply(random, p));
            }
            positions = next;
        }
        boolean placed = false;
        for (class_2338 p : positions) {
            placed |= feature.comp_349().method_12862(world, generator, random, p);
        }
        return placed;
    }
}
