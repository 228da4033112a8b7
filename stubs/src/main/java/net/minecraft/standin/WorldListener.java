// Stand-in helper: what a world reports to the host (the launcher, the stand-in network, the client).
package net.minecraft.standin;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

public interface WorldListener {
    default void blockChanged(class_1937 world, class_2338 pos, class_2680 previous, class_2680 state) {
    }

    default void entityAdded(class_1937 world, class_1297 entity) {
    }

    default void entityRemoved(class_1937 world, class_1297 entity) {
    }

    default void sound(class_1937 world, class_1657 except, double x, double y, double z, class_3414 sound,
            class_3419 category, float volume, float pitch) {
    }

    default void particle(class_1937 world, class_2394 particle, double x, double y, double z, double vx, double vy,
            double vz) {
    }

    default void death(class_1937 world, class_1309 victim, class_2561 message) {
    }
}
