/*
 * Builds the client-side effects for Nemesis strikes: shot() for one salvo hit and lance() for the
 * final detonation. Each one queues beams, glow bursts, shock rings and other effects on
 * VfxManager, then scatters block debris and smoke, shakes the camera through NemesisClient.trauma
 * and plays a distant sound. All randomness comes from a generator seeded with the sequence seed
 * mixed with a fixed constant, so the same sequence and shot index always give the same debris and
 * pitch. Particle counts are scaled by ParticleSprites.multiplier() before anything is spawned.
 */
package fr.briritia.omegaarsenal.client.nemesis;

import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.client.vfx.BeamVfx;
import fr.briritia.omegaarsenal.client.vfx.DomeVfx;
import fr.briritia.omegaarsenal.client.vfx.GlowBurstVfx;
import fr.briritia.omegaarsenal.client.vfx.MushroomCloud;
import fr.briritia.omegaarsenal.client.vfx.ShockRingVfx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.combat.NemesisPlan;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

import org.joml.Vector3f;

/**
 * Client effects of the Nemesis: each salvo shot's impact and the lance detonation. Debris is built from the
 * blocks actually around the impact, and randomness is seeded per sequence.
 */
public final class NemesisFx {

    /**
     * Used as the normal of the shock rings, so they lie flat on the ground; the one vertical ring
     * passes its own axis instead.
     */
    private static final Vector3f UP = new Vector3f(0, 1, 0);

    private NemesisFx() {}

    /**
     * Packed RGB colours shared by the beams, bursts and rings below.
     */
    static final int BEAM = 0xBFF4FF;
    static final int CORE = 0xFFFFFF;
    static final int FIRE = 0xFF9A3A;

    // ---------------------------------------------------------------- salvo shot

    /** Beam, flash, shock rings, debris, smoke, screen shake and sound for one salvo shot landing at {@code impact}. */
    public static void shot(NemesisClient.Sequence s, int index, class_243 impact) {
        var plan = s.plan;
        // The beam starts at the platform named by this shot in the plan. With no plan, or an
        // index past the plan's shots, it starts 150 blocks straight above the impact.
        class_243 muzzle = plan != null && index < plan.shots.size()
                ? plan.platforms.get(plan.shots.get(index).platform()) : impact.method_1031(0, 150, 0);
        // The floor of 2 keeps small configured radii visible: a radius of 1.5 becomes 2, which
        // gives a flash burst sized from 1.6 up to 10.
        float r = (float) Math.max(2.0, ModItems.NEMESIS.cfg().shot.impactRadius);
        // Multiplying the index by a constant spreads neighbouring indices far apart before the
        // XOR, so each shot gets its own stream that repeats for the same sequence.
        class_5819 rnd = class_5819.method_43049(s.seed ^ (index * 0x9E3779B97F4A7C15L));
        // Two beams from the firing platform: a wide coloured one and a thin white core.
        VfxManager.add(new BeamVfx(muzzle, impact, 12, 2.2f, BEAM, 1f, 1f));
        VfxManager.add(new BeamVfx(muzzle, impact, 8, 0.7f, CORE, 1f, 1f));
        VfxManager.add(new GlowBurstVfx(impact.method_1031(0, 0.6, 0), 16, r * 0.8f, r * 5f,
                CORE, FIRE, 1f, ModRenderLayers.GLOW, false).attack(0f).fade(1.4f));
        VfxManager.add(new GlowBurstVfx(impact.method_1031(0, 1, 0), 9, r * 1.5f, r * 6f,
                CORE, BEAM, 0.85f, ModRenderLayers.FLARE, true).attack(0f).spin(0.02f));
        VfxManager.add(new ShockRingVfx(impact.method_1031(0, 0.3, 0), UP, 1.7f, r * 4f, r * 0.35f,
                CORE, FIRE, 0.95f).ease(1.4f));
        VfxManager.add(new ShockRingVfx(impact.method_1031(0, 0.2, 0), UP, 0.8f, r * 3f, r * 0.6f,
                0xC8B8A0, 0x5A4C40, 0.55f).delayed(2));
        debris(impact, r, rnd, 26);
        smoke(impact, r, rnd, 9);
        NemesisClient.trauma(s, impact, 0.32f, 70);
        // The pitch varies between 0.92 and 1.08, and it is fixed per shot by the seed.
        ClientSounds.playFar(ModSounds.NEMESIS_SHOT, impact, 220f, 0.92f + rnd.method_43057() * 0.16f, 1.3f);
    }

    // ---------------------------------------------------------------- the lance

    public static void lance(NemesisClient.Sequence s, class_243 aim) {
        var plan = s.plan;
        class_243 base = plan != null ? plan.battery : aim.method_1031(0, 150, 0);
        // With impactRadius 3 and damageRadius 10, r is 4 and reach is 10. If damageRadius is
        // below r, reach falls back to r.
        float r = (float) Math.max(4.0, ModItems.NEMESIS.cfg().lance.impactRadius);
        float reach = (float) Math.max(r, ModItems.NEMESIS.cfg().lance.damageRadius);
        // This constant is different from the salvo mixing, so the lance draws its own stream.
        class_5819 rnd = class_5819.method_43049(s.seed ^ 0x1A2CE5L);

        // Wide coloured column with a white core.
        VfxManager.add(new BeamVfx(base, aim, 46, r * 0.9f, BEAM, 1f, 1f));
        VfxManager.add(new BeamVfx(base, aim, 38, r * 0.35f, CORE, 1f, 1f));

        // Instant flash, then a wider spinning flare.
        VfxManager.add(new GlowBurstVfx(aim.method_1031(0, 1, 0), 50, r * 1.4f, r * 7f,
                CORE, FIRE, 1f, ModRenderLayers.GLOW, false).attack(0f).fade(1.1f));
        VfxManager.add(new GlowBurstVfx(aim.method_1031(0, 2, 0), 24, r * 3f, r * 9f,
                CORE, BEAM, 1f, ModRenderLayers.FLARE, true).attack(0f).spin(0.01f));

        // Shockwave chain: several rings staggered, expanding at different rates.
        for (int i = 0; i < 4; i++) {
            // For i from 0 to 3, the rings sit 0.6 to 1.8 up, their speed drops from 2.8 to 1.6,
            // their size shrinks from 1.4·reach to 0.95·reach, their colours alternate fire and
            // beam, and they start 0, 2, 4 and 6 ticks late.
            VfxManager.add(new ShockRingVfx(aim.method_1031(0, 0.6 + i * 0.4, 0), UP,
                    2.8f - i * 0.4f, reach * (1.4f - i * 0.15f), r * 0.25f,
                    CORE, i % 2 == 0 ? FIRE : BEAM, 0.95f).ease(1.3f).delayed(i * 2));
        }
        // One vertical ring.
        VfxManager.add(new ShockRingVfx(aim.method_1031(0, r * 0.5, 0), new Vector3f(1, 0, 0),
                3f, reach * 0.9f, r * 0.25f, CORE, BEAM, 0.6f));

        // Expanding dome over the impact.
        VfxManager.add(new DomeVfx(aim, 36, r, reach * 1.1f, 0.5f, CORE, 0.30f).delayed(2));

        VfxManager.add(new MushroomCloud(aim, r, s.seed));

        debris(aim, r, rnd, 90);
        smoke(aim, r, rnd, 40);

        NemesisClient.trauma(s, aim, 1f, 160);
        ClientSounds.playFar(ModSounds.NEMESIS_LANCE, aim, 420f, 1f, 2.2f);
        // The shooter's own client also hears the sound as an interface sound, on top of the
        // positional one.
        if (s.local) ClientSounds.playUi(ModSounds.NEMESIS_LANCE, 0.8f, 1f);
    }

    /** Debris chunks made from blocks actually in the crater, plus embers. */
    private static void debris(class_243 center, float r, class_5819 rnd, int count) {
        var world = Spawn.world();
        if (world == null) return;
        // For example, 26 chunks at a multiplier of 0.5 becomes 13 chunks, and then 6 embers.
        count = Math.round(count * ParticleSprites.multiplier());
        // Sample up to 16 solid, fluid-free block states from the crater area; dirt if none are found.
        List<class_2680> states = new ArrayList<>();
        List<class_2338> homes = new ArrayList<>();
        var at = new class_2338.class_2339();
        // At most 40 columns are tried, and the loop stops early once 16 states are collected.
        // Columns with no usable block simply add nothing.
        for (int tries = 0; tries < 40 && states.size() < 16; tries++) {
            double a = rnd.method_43058() * Math.PI * 2;
            // The square root spreads the samples evenly over the disc's area instead of crowding
            // them near its centre.
            double d = Math.sqrt(rnd.method_43058()) * r;
            int x = class_3532.method_15357(center.field_1352 + Math.cos(a) * d);
            int z = class_3532.method_15357(center.field_1350 + Math.sin(a) * d);
            // The scan runs downward from two blocks above the centre to just above centre.y − r,
            // and keeps the first block that is not air and holds no fluid.
            for (int y = class_3532.method_15357(center.field_1351 + 2); y > center.field_1351 - r; y--) {
                at.method_10103(x, y, z);
                class_2680 s = world.method_8320(at);
                if (!s.method_26215() && s.method_26227().method_15769()) {
                    states.add(s);
                    // homes stays index-aligned with states, so index k picks both a chunk's block
                    // and where it came from.
                    homes.add(at.method_10062());
                    break;
                }
            }
        }
        if (states.isEmpty()) {
            // If no block was found, this fallback guarantees the list is not empty, because
            // rnd.method_43048(states.size()) below needs a size above zero.
            states.add(class_2246.field_10566.method_9564());
            homes.add(class_2338.method_49638(center));
        }

        // Chunks of the sampled blocks thrown outward and up.
        for (int i = 0; i < count; i++) {
            int k = rnd.method_43048(states.size());
            double a = rnd.method_43058() * Math.PI * 2;
            double speed = 0.20 + rnd.method_43058() * 0.50;
            class_243 v = new class_243(Math.cos(a) * speed, 0.5 + rnd.method_43058() * 0.8, Math.sin(a) * speed);
            // Each chunk starts 0.4·r out along the same angle it is thrown, 0.5 above the centre.
            // It moves outward at 0.2 to 0.7 and upward at 0.5 to 1.3.
            class_243 chunkPos = center.method_1031(Math.cos(a) * r * 0.40, 0.5, Math.sin(a) * r * 0.40);
            // Chunk size 0.18–0.48 blocks.
            float size = 0.18f + rnd.method_43057() * 0.30f;
            Spawn.debris(chunkPos, v, states.get(k), homes.get(k), size,
                    rnd.method_43057() < 0.3f ? 0.8f : 0f);
        }
        // Embers, half as many as chunks.
        for (int i = 0; i < count / 2; i++) {
            // count / 2 is integer division, so 13 chunks gives 6 embers.
            class_243 from = center.method_1019(Spawn.jitter(rnd, r));
            Spawn.ember(from, Spawn.unit(rnd).method_1021(0.4).method_1031(0, 0.5, 0));
        }
    }

    /**
     * d is taken linearly rather than through a square root, so smoke gathers toward the centre.
     * Each puff rises 0.5 to 2.5 above it, drifts outward along its angle, climbs at 0.12 to 0.27,
     * and lives 50 to 89 ticks.
     */
    private static void smoke(class_243 center, float r, class_5819 rnd, int count) {
        count = Math.round(count * ParticleSprites.multiplier());
        for (int i = 0; i < count; i++) {
            double a = rnd.method_43058() * Math.PI * 2;
            double d = rnd.method_43058() * r;
            class_243 at = center.method_1031(Math.cos(a) * d, 0.5 + rnd.method_43058() * 2, Math.sin(a) * d);
            class_243 v = new class_243(Math.cos(a) * 0.05, 0.12 + rnd.method_43058() * 0.15, Math.sin(a) * 0.05);
            Spawn.voxel(at, v).ramp(1f, 0xFFD27A, 0x9A938C, 0x6A6560)
                    .colorTime(14f).emissive(0.8f, 0f)
                    .size(0.45f + rnd.method_43057() * 0.4f, 1.1f + rnd.method_43057() * 0.9f)
                    .life(50 + rnd.method_43048(40)).drag(0.94f).buoyancy(0.004f);
        }
    }
}
