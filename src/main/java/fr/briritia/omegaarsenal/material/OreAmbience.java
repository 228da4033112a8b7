package fr.briritia.omegaarsenal.material;

import com.mojang.serialization.Codec;

import fr.briritia.omegaarsenal.registry.ModParticles;
import fr.briritia.omegaarsenal.registry.ModSounds;

import java.util.function.Supplier;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2394;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3542;
import net.minecraft.class_5819;

/**
 * A sparse "alive" particle + sound trickle radiated from a material ore or block.
 * Each enabled variant emits its own particle/sound here with a low chance on a random
 * block face, so a patch of it reads as alive without turning into a light show.
 *
 * <p>Volt sparks shoot out faster with no upward drift and crackle, unlike the gentle
 * upward motes the other variants drift.
 */
public enum OreAmbience implements class_3542 {
    /**
     * Chances are 1-in-N rolls. A non-null particle needs a particleChance of at least 1, and a
     * non-null sound needs a soundChance of at least 1, or nextInt throws. Null entries are never
     * rolled.
     */
    NONE("none", 0, null, 0, null, 0.0F),
    /**
     * Example: a particle on about 1 in 7 display ticks, and a crackle on 1 in 4 of those, so
     * about 1 in 28.
     */
    VOLTIUM("voltium", 7, () -> ModParticles.VOLT_SPARK, 4, () -> ModSounds.VOLTIUM_CRACKLE, 0.15F),
    FLUX("flux", 12, () -> ModParticles.FLUX_GLINT, 0, null, 0.0F),
    OMEGIUM("omegium", 3, () -> ModParticles.OMEGA_MOTE, 36, () -> ModSounds.OMEGIUM_HUM, 0.35F),
    // Variants for the full material blocks.
    VOLTIUM_BLOCK("voltium_block", 16, () -> ModParticles.VOLT_SPARK, 6, () -> ModSounds.VOLTIUM_CRACKLE, 0.1F),
    FLUX_BLOCK("flux_block", 5, () -> ModParticles.FLUX_GLINT, 0, null, 0.0F),
    OMEGIUM_BLOCK("omegium_block", 5, () -> ModParticles.OMEGA_MOTE, 0, null, 0.0F);

    /**
     * Values are encoded by their name strings, so renaming one breaks decoding of data written
     * under the old name.
     */
    public static final Codec<OreAmbience> CODEC = class_3542.method_28140(OreAmbience::values);

    private final String name;
    private final int particleChance;
    private final Supplier<? extends class_2394> particle;
    private final int soundChance;
    private final Supplier<class_3414> sound;
    private final float soundVolume;

    OreAmbience(String name, int particleChance, Supplier<? extends class_2394> particle,
                int soundChance, Supplier<class_3414> sound, float soundVolume) {
        this.name = name;
        this.particleChance = particleChance;
        this.particle = particle;
        this.soundChance = soundChance;
        this.sound = sound;
        this.soundVolume = soundVolume;
    }

    @Override
    public String method_15434() {
        return this.name;
    }

    /** Randomly perhaps emits one particle (and rarely a soft sound) off a random face. */
    public void display(class_1937 level, class_2338 pos, class_5819 random) {
        // The null check runs first so NONE never calls nextInt(0).
        if (this.particle == null || random.method_43048(this.particleChance) != 0) return;
        class_2350 face = class_2350.method_10162(random);
        class_2338 neighbor = pos.method_10093(face);
        // Each call tries one random face with no retry. If that face is covered, nothing is
        // emitted this time.
        if (level.method_8320(neighbor).method_26216(level, neighbor)) return;

        double x = facePoint(pos.method_10263(), face, class_2350.class_2351.field_11048, random);
        double y = facePoint(pos.method_10264(), face, class_2350.class_2351.field_11052, random);
        double z = facePoint(pos.method_10260(), face, class_2350.class_2351.field_11051, random);
        // Outward speed is 0.05 to 0.13 for volt variants and 0.008 to 0.023 for the others. Only
        // the non-volt variants also rise, by 0.012 to 0.024, and every axis gets up to ±0.015 of
        // jitter.
        double out = this == VOLTIUM || this == VOLTIUM_BLOCK ? 0.05 + random.method_43058() * 0.08 : 0.008 + random.method_43058() * 0.015;
        double rise = this == VOLTIUM || this == VOLTIUM_BLOCK ? 0.0 : 0.012 + random.method_43058() * 0.012;
        level.method_8406(this.particle.get(),
                x, y, z,
                face.method_10148() * out + (random.method_43058() - 0.5) * 0.03,
                face.method_10164() * out + rise + (random.method_43058() - 0.5) * 0.03,
                face.method_10165() * out + (random.method_43058() - 0.5) * 0.03);

        // Sound is rolled only after a particle was emitted. The null check keeps FLUX and the
        // block variants, whose soundChance is 0, away from nextInt(0).
        if (this.sound != null && random.method_43048(this.soundChance) == 0) {
            // The sound plays at the particle's spot with no distance delay.
            level.method_8486(x, y, z, this.sound.get(), class_3419.field_15245,
                    this.soundVolume, 0.85F + random.method_43057() * 0.35F, false);
        }
    }

    /**
     * Short dense burst radiated around a block for contact moments: two particles on
     * every face that isn't covered by a full opaque block.
     */
    public static void burst(class_1937 level, class_2338 pos, class_2394 particle, class_5819 random) {
        // Faces covered by a full opaque block are skipped, so a buried block emits nothing.
        for (class_2350 face : class_2350.values()) {
            class_2338 neighbor = pos.method_10093(face);
            if (level.method_8320(neighbor).method_26216(level, neighbor)) continue;
            for (int i = 0; i < 2; i++) {
                double x = facePoint(pos.method_10263(), face, class_2350.class_2351.field_11048, random);
                double y = facePoint(pos.method_10264(), face, class_2350.class_2351.field_11052, random);
                double z = facePoint(pos.method_10260(), face, class_2350.class_2351.field_11051, random);
                level.method_8406(particle,
                        x, y, z,
                        face.method_10148() * 0.03,
                        face.method_10164() * 0.03 + 0.015,
                        face.method_10165() * 0.03);
            }
        }
    }

    /** Pins a coordinate on the shell at a random spot across the given face. */
    private static double facePoint(int origin, class_2350 face, class_2350.class_2351 axis, class_5819 random) {
        // On the face's own axis, the point sits 0.05 outside the block: the up face of a block at
        // y=64 gives 65.05, and the down face gives 63.95. The other axes fall within 0.08 to 0.92
        // of the block.
        if (face.method_10166() == axis) return origin + 0.5 + 0.55 * face.method_10171().method_10181();
        return origin + 0.08 + random.method_43058() * 0.84;
    }
}
