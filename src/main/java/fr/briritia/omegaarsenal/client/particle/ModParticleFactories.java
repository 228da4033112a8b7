/*
 * Registers one provider per particle type with Fabric's factory registry; each provider receives
 * a sprite set and returns a factory that builds an EnergyParticle or a VoxelParticle at the given
 * position and velocity. The six effect providers also store their sprite set in a ParticleSprites
 * field as a side effect; the three ore ambience providers store nothing. Most types go through
 * energy(), while streak and ember chain extra settings on the same builder.
 */
package fr.briritia.omegaarsenal.client.particle;

import fr.briritia.omegaarsenal.registry.ModParticles;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.minecraft.class_2400;
import net.minecraft.class_4002;
import net.minecraft.class_707;

/**
 * Client factories for the mod's nine particle types. Each factory gets the sprite set read from
 * {@code particles/<type>.json}; those of the effects are also kept in {@link ParticleSprites}, which
 * {@code Spawn} and {@link VoxelParticle} use to create their particles directly.
 */
public final class ModParticleFactories {

    private ModParticleFactories() {
    }

    /**
     * The ParticleSprites fields are assigned inside the provider lambdas, when the registry
     * invokes them, not by this method directly.
     */
    public static void register() {
        ParticleFactoryRegistry registry = ParticleFactoryRegistry.getInstance();
        registry.register(ModParticles.ENERGY_SPARK, sprites -> {
            ParticleSprites.spark = sprites;
            return energy(sprites, 0xFFF4D0, 0xFF8A2A, 0.12f, 10);
        });
        registry.register(ModParticles.ENERGY_MOTE, sprites -> {
            ParticleSprites.mote = sprites;
            return energy(sprites, 0xFFFFFF, 0x6FD8FF, 0.16f, 24);
        });
        registry.register(ModParticles.ENERGY_STREAK, sprites -> {
            ParticleSprites.streak = sprites;
            return (type, world, x, y, z, vx, vy, vz) -> new EnergyParticle(world, x, y, z, vx, vy, vz, sprites)
                    .colors(0xFFFFFF, 0xFFB347).size(0.08f, 0.02f).life(8).stretch(2.0f);
        });
        registry.register(ModParticles.VOXEL, sprites -> {
            ParticleSprites.voxel = sprites;
            // The sprite set is stored but not passed to VoxelParticle.
            return (type, world, x, y, z, vx, vy, vz) -> new VoxelParticle(world, x, y, z, vx, vy, vz);
        });
        registry.register(ModParticles.EMBER, sprites -> {
            ParticleSprites.ember = sprites;
            return (type, world, x, y, z, vx, vy, vz) -> new EnergyParticle(world, x, y, z, vx, vy, vz, sprites)
                    .colors(0xFFD27F, 0xB3261E).size(0.1f, 0.03f).life(30).gravity(0.15f).flicker(0.4f);
        });
        registry.register(ModParticles.GLOW, sprites -> {
            ParticleSprites.glow = sprites;
            return energy(sprites, 0xFFFFFF, 0xFFFFFF, 0.3f, 16);
        });
        // Ore ambience (particles emitted by the world).
        registry.register(ModParticles.VOLT_SPARK, sprites -> energy(sprites, 0xEFFEFF, 0x3DE8FF, 0.07f, 6));
        registry.register(ModParticles.FLUX_GLINT, sprites -> energy(sprites, 0xDDBEFF, 0xB86BFF, 0.1f, 30));
        registry.register(ModParticles.OMEGA_MOTE, sprites -> energy(sprites, 0x3DE8FF, 0xB23CFF, 0.12f, 40));
    }

    /**
     * Common setup: colour from one value to another, a starting size with the second size
     * argument fixed at 0, and a lifetime; no gravity, flicker or stretch, unlike ember and
     * streak.
     */
    private static class_707<class_2400> energy(class_4002 sprites, int from, int to, float size, int life) {
        return (type, world, x, y, z, vx, vy, vz) -> new EnergyParticle(world, x, y, z, vx, vy, vz, sprites)
                .colors(from, to).size(size, 0f).life(life);
    }
}
