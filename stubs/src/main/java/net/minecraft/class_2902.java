// Stand-in for Minecraft's Heightmap (class_2902), for running the mod outside the game.
package net.minecraft;

import java.util.function.Predicate;

public class class_2902 {
    private class_2902() {
    }

    /**
     * Unlike the game's Heightmap.Type, these constants carry only a block predicate, no name or
     * purpose.
     */
    public enum class_2903 {
        /** WORLD_SURFACE_WG */
        field_13194(s -> !s.method_26215()),
        /** WORLD_SURFACE */
        field_13202(s -> !s.method_26215()),
        /** OCEAN_FLOOR_WG */
        field_13195(class_4970.class_4971::collides),
        /** OCEAN_FLOOR */
        field_13200(class_4970.class_4971::collides),
        /** MOTION_BLOCKING */
        field_13197(s -> s.collides() || !s.method_26227().method_15769()),
        /** MOTION_BLOCKING_NO_LEAVES */
        field_13203(s -> (s.collides() || !s.method_26227().method_15769()) && !(s.method_26204() instanceof class_2397));

        private final Predicate<class_2680> predicate;

        class_2903(Predicate<class_2680> predicate) {
            this.predicate = predicate;
        }

        public boolean matches(class_2680 state) {
            return predicate.test(state);
        }
    }
}
