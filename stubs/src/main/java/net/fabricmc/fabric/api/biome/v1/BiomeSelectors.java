// Stand-in for Fabric API's BiomeSelectors, for running the mod outside the game.
package net.fabricmc.fabric.api.biome.v1;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_1959;
import net.minecraft.class_5321;

public final class BiomeSelectors {
    private BiomeSelectors() {
    }

    /**
     * Tests a dimension string here, unlike Fabric, which asks whether the biome can generate
     * there.
     */
    public static Predicate<BiomeSelectionContext> foundInOverworld() {
        return context -> context.dimension().equals("overworld");
    }

    public static Predicate<BiomeSelectionContext> foundInTheNether() {
        return context -> context.dimension().equals("the_nether");
    }

    public static Predicate<BiomeSelectionContext> foundInTheEnd() {
        return context -> context.dimension().equals("the_end");
    }

    @SafeVarargs
    public static Predicate<BiomeSelectionContext> excludeByKey(class_5321<class_1959>... keys) {
        Set<class_5321<class_1959>> excluded = Set.of(keys);
        return context -> !excluded.contains(context.getBiomeKey());
    }
}
