/*
 * Provides small factories that create client particles from vectors, register each one with the
 * client particle manager through add, and return the same instance for chaining further settings.
 * The energy-particle helpers differ only in the sprite set they pass. Two random-vector helpers
 * supply directions and offsets for the effect code.
 */
package fr.briritia.omegaarsenal.client.fx;

import fr.briritia.omegaarsenal.client.particle.BlockDebrisParticle;
import fr.briritia.omegaarsenal.client.particle.EnergyParticle;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.particle.VoxelParticle;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4002;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_703;

/**
 * Thin factory helpers so the large FX bursts stay declarative instead of repeating the particle-engine
 * boilerplate. Every method funnels through the client particle manager and returns the concrete
 * particle so the builders can keep chaining.
 */
public final class Spawn {

    private Spawn() {
    }

    /**
     * Returns the client world, which is null when no world is loaded.
     */
    public static class_638 world() {
        return class_310.method_1551().field_1687;
    }

    public static class_5819 random() {
        class_638 level = world();
        // Falls back to a fresh random source when no world is loaded.
        return level != null ? level.field_9229 : class_5819.method_43047();
    }

    /**
     * Returns the same instance it registered, with its generic type kept, so calls such as
     * .colors(...).size(...) can follow directly.
     */
    public static <T extends class_703> T add(T particle) {
        class_310.method_1551().field_1713.method_3058(particle);
        return particle;
    }

    public static EnergyParticle energy(class_4002 sprites, class_243 pos, class_243 vel) {
        return add(new EnergyParticle(world(), pos.field_1352, pos.field_1351, pos.field_1350,
                vel.field_1352, vel.field_1351, vel.field_1350, sprites));
    }

    public static EnergyParticle spark(class_243 pos, class_243 vel) {
        return energy(ParticleSprites.spark, pos, vel);
    }

    public static EnergyParticle mote(class_243 pos, class_243 vel) {
        return energy(ParticleSprites.mote, pos, vel);
    }

    public static EnergyParticle streak(class_243 pos, class_243 vel) {
        return energy(ParticleSprites.streak, pos, vel);
    }

    public static EnergyParticle ember(class_243 pos, class_243 vel) {
        return energy(ParticleSprites.ember, pos, vel);
    }

    /**
     * Voxel particles take no sprite set, unlike the energy helpers.
     */
    public static VoxelParticle voxel(class_243 pos, class_243 vel) {
        return add(new VoxelParticle(world(), pos.field_1352, pos.field_1351, pos.field_1350,
                vel.field_1352, vel.field_1351, vel.field_1350));
    }

    public static BlockDebrisParticle debris(class_243 pos, class_243 vel, class_2680 state,
                                             class_2338 origin, float scale, float heat) {
        return add(new BlockDebrisParticle(world(), pos.field_1352, pos.field_1351, pos.field_1350,
                vel.field_1352, vel.field_1351, vel.field_1350, state, origin, scale, heat));
    }

    /** A vector with a uniformly distributed random direction and length {@code 1}. */
    public static class_243 unit(class_5819 rng) {
        // A uniform height in [-1, 1] plus a uniform angle around the vertical gives an even
        // spread over the sphere. For example, z = 0.6 gives a ring radius of sqrt(1 − 0.36) =
        // 0.8.
        double z = rng.method_43058() * 2D - 1D;
        double t = rng.method_43058() * Math.PI * 2D;
        double r = Math.sqrt(1D - z * z);
        return new class_243(r * Math.cos(t), z, r * Math.sin(t));
    }

    /** {@code amount}-scaled random offset box, for softening hard radial layouts. */
    public static class_243 jitter(class_5819 rng, double amount) {
        // Each axis falls in [-amount/2, amount/2), so amount 0.5 offsets each axis by at most
        // 0.25.
        return new class_243(
                (rng.method_43058() - 0.5D) * amount,
                (rng.method_43058() - 0.5D) * amount,
                (rng.method_43058() - 0.5D) * amount);
    }
}
