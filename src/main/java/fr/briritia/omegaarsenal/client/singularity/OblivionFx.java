/*
 * Client effects for a weapon that fires a GravitonSeedEntity. launch turns a StrikeFirePayload
 * into world bursts, shock rings, sparks, smoke and a sound, and adds camera and HUD feedback only
 * for the local shooter. onLaunched and onTriggered set st.heat to 0.4 and 1.0, and tickCooldown
 * reads it to emit a smoke plume while it is at least 0.15; nothing here lowers heat. tickSeed
 * runs per tick on a seed entity: it attaches trails and a loop sound on client tick 1, then
 * spawns an orbiting mote spiral and inward streaks until the seed reports it has stopped.
 */
package fr.briritia.omegaarsenal.client.singularity;

import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.fx.FxAnchors;
import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.hud.WeaponHud;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.client.sound.FollowingLoopSound;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.client.vfx.GlowBurstVfx;
import fr.briritia.omegaarsenal.client.vfx.ShockRingVfx;
import fr.briritia.omegaarsenal.client.vfx.TrailVfx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.entity.GravitonSeedEntity;
import fr.briritia.omegaarsenal.network.payload.StrikeFirePayload;
import fr.briritia.omegaarsenal.registry.ModSounds;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5819;

import org.joml.Vector3f;

/**
 * Client VFX for the Oblivion seed: launch flash, trigger feedback, cooldown plume and in-flight
 * corona.
 */
public final class OblivionFx {
    private OblivionFx() {}

    /* -------------------------------------------------------------- weapon launch */

    /**
     * Authoritative launch: always a world-space muzzle flash; shooter adds FP soft flash + camera
     * punch.
     */
    public static void launch(StrikeFirePayload p) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null) return;
        // The shooter may not resolve on this client; then mine is false and the effect falls back
        // to the payload's origin.
        class_1297 shooter = mc.field_1687.method_8469(p.shooterId());
        boolean mine = shooter != null && shooter == mc.field_1724;
        // Only the local shooter with a class_1657 instance re-anchors at FxAnchors.muzzle with
        // partial 1f; everyone else uses p.origin() as sent.
        class_243 at = mine && shooter instanceof class_1657 sp ? FxAnchors.muzzle(sp, 1f) : p.origin();
        class_243 fwd = p.direction().method_1029();
        // Seeded from the payload, so for a given seed the spark and smoke counts, directions,
        // colors and lifetimes come out the same when drawn in the same order.
        class_5819 rng = class_5819.method_43049(p.seed());
        // fp needs mine plus the perspective check on field_1690; it shrinks both bursts and
        // removes the shock rings and the smoke.
        boolean fp = mine && mc.field_1690.method_31044().method_31034();

        // World burst (always): the seed exits as a hard gravitational lens-flash.
        VfxManager.add(new GlowBurstVfx(at, 10, 0.6f, fp ? 1.4f : 4.5f, 0xFFFFFF, 0xC77DFF, fp ? 0.35f : 1.0f, ModRenderLayers.GLOW, false).attack(0f));
        VfxManager.add(new GlowBurstVfx(at, 9, 1.2f, fp ? 2.4f : 6f, 0xFFE2B0, 0x7A1BFF, fp ? 0.3f : 0.85f, ModRenderLayers.FLARE, false).attack(0f).spin(-0.15f));
        if (!fp) {
            // The rings take fwd as their normal, so they face along the shot.
            Vector3f n = new Vector3f((float) fwd.field_1352, (float) fwd.field_1351, (float) fwd.field_1350);
            VfxManager.add(new ShockRingVfx(at.method_1019(fwd.method_1021(1.0)), n, 0.9f, 6f, 0.7f, 0xFFE2B0, 0x3A0F7A, 1.0f).ease(2.4f));
            // The second, smaller ring sits 2.2 ahead of the first's 1.0 and starts 2 steps later.
            VfxManager.add(new ShockRingVfx(at.method_1019(fwd.method_1021(2.2)), n, 0.7f, 4.5f, 0.45f, 0xC77DFF, 0x2A0A4A, 0.8f).ease(2.0f).delayed(2));
        }
        // Hard little spark fan along +fwd.
        int n = ParticleSprites.count(40, rng);
        // Each spark's velocity is fwd scaled by 0.5 to 1.3 plus Spawn.unit scaled by 0.3, so the
        // fan stays mostly forward; end color is orange or violet on a coin flip from rng.
        for (int i = 0; i < n; i++) {
            class_243 dirj = Spawn.unit(rng).method_1021(0.3);
            class_243 vel = fwd.method_1021(0.5 + rng.method_43058() * 0.8).method_1019(dirj);
            Spawn.spark(at, vel).colors(0xFFFFFF, rng.method_43056() ? 0xFFB347 : 0xC77DFF).size(0.10f, 0.02f).life(8 + rng.method_43048(8)).drag(0.85f);
        }
        // Backblast smoke puff trailing the barrel.
        for (int i = 0; i < (fp ? 0 : ParticleSprites.count(14, rng)); i++) {
            // Smoke drifts backward at 0.2 against fwd with jitter; with fp the loop bound is 0,
            // so no smoke spawns.
            class_243 vel = fwd.method_1021(-0.2).method_1019(Spawn.jitter(rng, 0.25));
            Spawn.voxel(at.method_1019(Spawn.jitter(rng, 0.4)), vel).colors(0x5A4A6E, 0x2A2432, 1.0f).size(0.25f, 0.7f).life(20 + rng.method_43048(12)).drag(0.9f).buoyancy(0.002f).spin(0.1f);
        }

        // Pitch varies from 0.95 up to 1.05 using the seeded rng.
        ClientSounds.play(ModSounds.OBLIVION_LAUNCH, at, 2.2f, 0.95f + rng.method_43057() * 0.1f);

        // Camera kick, trauma, FOV punch and the HUD message are for the shooter only.
        if (mine) {
            CameraEffects.kick(5.0f);
            CameraEffects.addTrauma(0.45f);
            CameraEffects.fovPunch(0.06f);
            WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.oblivion.launched"), 0xFFB347, 40);
        }
    }

    /* -------------------------------------------------------------- state events */

    public static void onLaunched(PlayerWeaponState st, class_1657 player, boolean mine) {
        // 0.4 is above tickCooldown's 0.15 threshold, so a plume follows a launch.
        st.heat = 0.4f;
    }

    /**
     * The local player hears a UI-channel trigger sound plus a smaller kick; other players hear it
     * positioned at the player's method_33571 point. Either way heat goes to its maximum 1.0.
     */
    public static void onTriggered(PlayerWeaponState st, class_1657 player, boolean mine) {
        if (mine) {
            ClientSounds.playUi(ModSounds.OBLIVION_TRIGGER, 0.9f, 1.0f);
            CameraEffects.kick(2.5f);
        } else {
            ClientSounds.play(ModSounds.OBLIVION_TRIGGER, player.method_33571(), 1.0f, 1.0f);
        }
        st.heat = 1.0f;
    }

    public static void tickCooldown(PlayerWeaponState st, class_1657 player, boolean mine) {
        // Residual cooldown plume out the barrel.
        if (st.heat < 0.15f || player.field_6012 % 3 != 0 || FxAnchors.isFirstPersonLocal(player)) return;
        // Uses the world's random, not a payload seed, so plume puffs differ between clients.
        class_5819 rng = player.method_37908().field_9229;
        class_243 p = FxAnchors.muzzle(player, 1f).method_1019(Spawn.jitter(rng, 0.4));
        Spawn.voxel(p, new class_243(0, 0.04, 0).method_1019(Spawn.jitter(rng, 0.03))).colors(0x6E5A8A, 0x3A3444, 1.0f).size(0.12f, 0.4f).life(20 + rng.method_43048(12)).drag(0.92f).buoyancy(0.003f).spin(0.1f);
    }

    /* -------------------------------------------------------------- in-flight corona */

    /**
     * Corona around the in-flight seed: rapid inward streaks + a rotating mote spiral + launch
     * trail and loop sound attach.
     */
    public static void tickSeed(class_1297 entity) {
        // Non-seed entities are ignored.
        if (!(entity instanceof GravitonSeedEntity seed)) return;
        class_310 mc = class_310.method_1551();
        class_5819 rng = entity.method_37908().field_9229;

        // clientTicks equals 1 on exactly one tick, so the two trails and the loop sound attach
        // once; the sound keeps playing while the seed passes method_5805 and fails method_31481.
        if (seed.clientTicks == 1) {
            VfxManager.add(new TrailVfx(seed, 36, 0.55f, 0xFFE2B0, 0x7A1BFF));
            VfxManager.add(new TrailVfx(seed, 70, 0.25f, 0xC77DFF, 0x2A0A4A));
            mc.method_1483().method_4873(new FollowingLoopSound(
                    ModSounds.OBLIVION_SEED_LOOP, seed,
                    () -> seed.method_5805() && !seed.method_31481(), () -> 1.6, () -> 1.0));
        }

        // Once stopped, no more spiral or streaks spawn; the trails and sound attached earlier are
        // not touched here.
        if (seed.isClientStopped()) return;
        class_243 c = seed.method_19538();
        class_243 mv = seed.getClientMotion();
        // With near-zero motion, squared length at most 1e-6, the frame falls back to +Z.
        class_243 dir = (mv.method_1027() > 1e-6 ? mv.method_1029() : new class_243(0, 0, 1));
        // side is dir crossed with world up; when dir is nearly vertical that cross product
        // collapses, so +X is used instead. up = side × dir completes a frame perpendicular to
        // motion.
        class_243 side = dir.method_1036(new class_243(0, 1, 0));
        if (side.method_1027() < 1e-4) side = new class_243(1, 0, 0);
        side = side.method_1029();
        class_243 up = side.method_1036(dir).method_1029();
        // The spiral advances 0.7 radians per client tick.
        double t = seed.clientTicks * 0.7;

        // Rotating mote spiral around the seed.
        for (int i = 0; i < 3; i++) {
            // Three motes 120 degrees apart on a 0.7-radius circle in the side/up plane; velocity
            // is -0.06 times the offset, so each drifts toward the seed. Mote 0 is gold, the other
            // two violet.
            double ang = t + i * Math.PI * 2.0 / 3.0;
            class_243 offset = side.method_1021(Math.cos(ang) * 0.7).method_1019(up.method_1021(Math.sin(ang) * 0.7));
            Spawn.mote(c.method_1019(offset), offset.method_1021(-0.06)).colors(i == 0 ? 0xFFE2B0 : 0xC77DFF, 0x2A0A4A).size(0.12f, 0.02f).life(14).drag(0.9f);
        }
        // Rapid inward streaks.
        if (rng.method_43057() < 0.7f) {
            // On roughly seven ticks in ten a streak starts 2.5 to 4.0 from the center with zero
            // velocity and is pulled toward c, which is captured at this tick's position.
            class_243 from = c.method_1019(Spawn.unit(rng).method_1021(2.5 + rng.method_43058() * 1.5));
            Spawn.streak(from, class_243.field_1353).colors(0xFFFFFF, 0xFFB347).size(0.05f, 0.01f).life(12).stretch(2.0f).attract(() -> c, 0.08f, 0.4f);
        }
    }
}
