// Stand-in for Fabric API's BiomeModifications, for running the mod outside the game.
// The modifications are recorded; the stand-in world applies them to its biomes when it is created.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_2893;
import net.minecraft.class_5321;
import net.minecraft.class_6796;

public final class BiomeModifications {
    private static final List<AddedFeature> FEATURES = new ArrayList<>();

    private BiomeModifications() {
    }

    public record AddedFeature(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step,
            class_5321<class_6796> feature) {
    }

    public static void addFeature(Predicate<BiomeSelectionContext> selector, class_2893.class_2895 step,
            class_5321<class_6796> placedFeature) {
        FEATURES.add(new AddedFeature(selector, step, placedFeature));
    }

    /** The placed features added to a biome, in registration order; selectors are evaluated now. */
    public static List<class_5321<class_6796>> featuresFor(BiomeSelectionContext context, class_2893.class_2895 step) {
        List<class_5321<class_6796>> out = new ArrayList<>();
        for (AddedFeature added : List.copyOf(FEATURES)) {
            if (added.step() == step && added.selector().test(context)) {
                out.add(added.feature());
            }
        }
        return out;
    }
}
