/*
 * Registers nine particle types in the registry class_7923.field_41180, each created by
 * FabricParticleTypes.simple(true) and keyed by OmegaArsenal.id of its name. The fields initialize
 * in declaration order when the class is first loaded, which the empty init() forces.
 */
package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.class_2378;
import net.minecraft.class_2400;
import net.minecraft.class_7923;

/** Particle types. */
public final class ModParticles {

    /**
     * Each field holds the object returned by the registry call, so other code can refer to the
     * field directly.
     */
    public static final class_2400 ENERGY_SPARK = register("energy_spark");
    public static final class_2400 ENERGY_MOTE = register("energy_mote");
    public static final class_2400 ENERGY_STREAK = register("energy_streak");
    public static final class_2400 VOXEL = register("voxel");
    public static final class_2400 EMBER = register("ember");
    public static final class_2400 GLOW = register("glow");
    public static final class_2400 VOLT_SPARK = register("volt_spark");
    public static final class_2400 FLUX_GLINT = register("flux_glint");
    public static final class_2400 OMEGA_MOTE = register("omega_mote");

    private ModParticles() {
    }

    /**
     * Every type goes through this helper with the same true argument, so adding one only takes a
     * new field with a name not already used in that registry.
     */
    private static class_2400 register(String name) {
        return class_2378.method_10230(
                class_7923.field_41180,
                OmegaArsenal.id(name),
                FabricParticleTypes.simple(true));
    }

    /** Forces class loading so the particle types register. */
    public static void init() {
    }
}
