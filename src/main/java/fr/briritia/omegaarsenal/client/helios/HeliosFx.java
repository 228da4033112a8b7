package fr.briritia.omegaarsenal.client.helios;

import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.fx.FxAnchors;
import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.hud.WeaponHud;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.client.sound.FollowingLoopSound;
import fr.briritia.omegaarsenal.client.sound.PositionedLoopSound;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.client.vfx.GlowBurstVfx;
import fr.briritia.omegaarsenal.client.vfx.ShockRingVfx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.combat.HeliosMath;
import fr.briritia.omegaarsenal.registry.ModSounds;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3486;
import net.minecraft.class_5819;
import net.minecraft.class_638;

import org.joml.Vector3f;

/**
 * Client-side effects for the Helios weapon: the charging vortex, the cooldown steam, the beam's
 * ignition and shockwaves, the cutting of blocks, the smoke rising from the cuts, and the shutdown.
 *
 * <p>Particle counts go through {@link ParticleSprites#count}.
 */
public final class HeliosFx {

    public static final int GOLD = 0xFFC247;
    public static final int WHITE_HOT = 0xFFF4D8;

    private HeliosFx() {}

    // =====================================================================
    // CHARGE
    // =====================================================================

    /** The one-off audio and the moment charging begins. */
    public static void onChargeStart(PlayerWeaponState s, class_1657 player, boolean local) {
        // The loop condition also holds while the FIRE animation plays, not only while charging.
        class_310.method_1551().method_1483().method_4873(
                new FollowingLoopSound(ModSounds.HELIOS_CHARGE, player,
                        () -> s.charging || s.anim == PlayerWeaponState.Anim.FIRE,
                        () -> local ? 1.0 : 1.6,
                        () -> 1.0).once());
    }

    /** Every tick of the charge: energy drawn in from around the muzzle, so you feel it gather. */
    public static void tickCharge(PlayerWeaponState s, class_1657 player, boolean local) {
        class_5819 rng = player.method_37908().field_9229;
        class_243 muzzle = FxAnchors.muzzle(player, 1f);
        boolean fp = FxAnchors.isFirstPersonLocal(player);

        // Particles converge inward. Faster and more as the charge climbs.
        int rate = ParticleSprites.count((fp ? 1.2f : 3.0f) * (0.4f + s.charge * 2.0f), rng);
        for (int i = 0; i < rate; i++) {
            double radius = fp ? 0.5 + rng.method_43058() * 0.6 : 1.2 + rng.method_43058() * 1.8;
            class_243 at = muzzle.method_1019(Spawn.unit(rng).method_1021(radius));
            Spawn.streak(at, class_243.field_1353)
                    .colors(0xFFFFFF, rng.method_43056() ? GOLD : 0xFF8A2A)
                    .size(0.05f, 0.01f)
                    .life(12)
                    .stretch(2f)
                    .attract(() -> FxAnchors.muzzle(player, 1f), 0.06f + 0.06f * s.charge, 0.15f);
        }

        // 0.999 accepts a charge that lands just short of 1. Setting fullTicks to 1 makes the
        // "full" message show once per charge, as long as fullTicks is still zero.
        if (local && s.charge >= 0.999f && s.fullTicks == 0) {
            s.fullTicks = 1;
            WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.helios.full"), GOLD, 30);
        }
    }

    /** A cancelled charge: the cancel sound and a small puff of steam at the muzzle. */
    public static void onCancel(PlayerWeaponState s, class_1657 player, boolean local) {
        class_243 muzzle = FxAnchors.muzzle(player, 1f);
        ClientSounds.play(ModSounds.HELIOS_CANCEL, muzzle, local ? 0.8f : 1.2f, 1f);
        puffSteam(player, muzzle, 6);
    }

    // =====================================================================
    // COOLDOWN
    // =====================================================================

    public static void onCooldownStart(PlayerWeaponState s, class_1657 player, boolean local) {
        // The cooldown starts at full heat.
        s.heat = 1f;
        ClientSounds.play(ModSounds.HELIOS_COOLDOWN, player.method_33571(),
                local ? 1.0f : 1.6f, 1.0f);
        puffSteam(player, FxAnchors.muzzle(player, 1f), 14);
    }

    /**
     * Heat rising off the barrel while it cools, every other tick and only while enough heat is left.
     * Skipped in first person.
     */
    public static void tickCooldown(PlayerWeaponState s, class_1657 player, boolean local) {
        // Below 0.12 heat nothing is emitted, and otherwise only on even values of field_6012.
        if (s.heat < 0.12f || player.field_6012 % 2 != 0) {
            return;
        }
        if (FxAnchors.isFirstPersonLocal(player)) {
            return;
        }
        class_5819 rng = player.method_37908().field_9229;
        class_243 muzzle = FxAnchors.muzzle(player, 1f);
        // Offset back from the muzzle along the look direction, so it rises off the gun.
        class_243 back = muzzle.method_1019(player.method_5720().method_1021(-0.9)).method_1019(Spawn.jitter(rng, 0.5));
        // Rising speed goes from 0.08 with no heat to 0.13 at full heat, and puffs shrink as heat
        // drops.
        Spawn.voxel(back, new class_243(0, 0.08 + 0.05 * s.heat, 0).method_1019(Spawn.jitter(rng, 0.05)))
                .colors(0xFFFFFF, 0xD8D4CE, 1f)
                .size(0.05f, 0.16f + 0.08f * s.heat)
                .life(10 + rng.method_43048(8))
                .drag(0.9f).buoyancy(0.005f)
                .spin(0.2f)
                .shrinkTail(0.5f);
    }

    /**
     * Steam is never spawned for the local player in first person.
     */
    private static void puffSteam(class_1657 player, class_243 at, int count) {
        if (FxAnchors.isFirstPersonLocal(player)) {
            return;
        }
        class_5819 rng = player.method_37908().field_9229;
        // The count is scaled by 1.6 before ParticleSprites.count: a cancel's 6 becomes 9.6, the
        // cooldown's 14 becomes 22.4.
        int n = ParticleSprites.count(count * 1.6f, rng);
        for (int i = 0; i < n; i++) {
            Spawn.voxel(at.method_1019(Spawn.jitter(rng, 0.6)),
                    new class_243(0, 0.1, 0).method_1019(Spawn.jitter(rng, 0.16)))
                    .colors(0xFFFFFF, 0xD8D4CE, 1f)
                    .size(0.06f, 0.2f)
                    .life(10 + rng.method_43048(10))
                    .drag(0.88f).buoyancy(0.005f)
                    .spin(0.25f)
                    .shrinkTail(0.5f);
        }
    }

    // =====================================================================
    // BEAM
    // =====================================================================

    /** Ignition: muzzle bloom, shockwaves, sparks, sounds and camera feedback. */
    public static void onBeamStart(ClientBeam beam) {
        class_310 mc = class_310.method_1551();
        class_1657 player = beam.owner();
        class_243 origin = beam.origin(1f);
        class_243 dir = beam.direction(1f);
        // Seeding from beam.seed means the same beam always throws the same ignition spray.
        class_5819 rng = class_5819.method_43049(beam.seed);
        // owner() may be null. In that case the effects are drawn as in third person and the
        // following loop at 185 is skipped.
        boolean fp = player != null && FxAnchors.isFirstPersonLocal(player);

        // Muzzle: a hard white-gold bloom, smaller in first person.
        VfxManager.add(new GlowBurstVfx(origin, 12, 0.8f, fp ? 2.2f : 7f, 0xFFFFFF, GOLD,
                fp ? 0.55f : 1f, ModRenderLayers.FLARE, false).attack(0f).spin(0.08f));
        VfxManager.add(new GlowBurstVfx(origin, 8, 1.5f, fp ? 3f : 9f, WHITE_HOT, 0xFF6A1F,
                fp ? 0.4f : 0.9f, ModRenderLayers.GLOW, false).attack(0f));

        // Two shock rings at fixed distances down the beam, the second one delayed.
        if (!fp) {
            Vector3f normal = new Vector3f((float) dir.field_1352, (float) dir.field_1351, (float) dir.field_1350);
            VfxManager.add(new ShockRingVfx(origin.method_1019(dir.method_1021(1.2)), normal, 1.1f, 7f, 0.8f,
                    WHITE_HOT, 0xFF6A1F, 1f).ease(2.2f));
            VfxManager.add(new ShockRingVfx(origin.method_1019(dir.method_1021(3.0)), normal, 0.8f, 5f, 0.5f,
                    GOLD, 0x6A1A04, 0.8f).ease(2f).delayed(2));
        }

        // Ignition spray, thrown forward along the beam with some scatter. Fewer close-up.
        int spray = ParticleSprites.count(fp ? 12f : 40f, rng);
        for (int i = 0; i < spray; i++) {
            class_243 vel = dir.method_1021(0.4 + rng.method_43058() * 0.9)
                    .method_1019(Spawn.unit(rng).method_1021(0.35));
            Spawn.spark(origin, vel)
                    .colors(0xFFFFFF, rng.method_43056() ? GOLD : 0xFF6A1F)
                    .size(0.12f, 0.02f)
                    .life(8 + rng.method_43048(10))
                    .drag(0.86f);
        }

        ClientSounds.playFar(ModSounds.HELIOS_BEAM_START, origin, 220f, 1f, 1.1f);
        if (player != null) {
            mc.method_1483().method_4873(new FollowingLoopSound(
                    ModSounds.HELIOS_BEAM_LOOP, player, () -> !beam.ended,
                    () -> beam.local ? 1.6 : 3.2, () -> 0.9 + 0.3 * beam.progress(0f)));
        }
        // The cutting sound is a positioned loop placed at the front of the cut.
        beam.cutFront = origin.method_1019(dir.method_1021(Math.min(30f, beam.length())));
        beam.cutSound = new PositionedLoopSound(ModSounds.HELIOS_CUT_LOOP, beam.cutFront,
                () -> !beam.ended, () -> 2.6, () -> 1f);
        mc.method_1483().method_4873(beam.cutSound);

        if (beam.local) {
            CameraEffects.flash(0.55f, 0xFFE2A0);
            CameraEffects.addTrauma(0.7f);
            CameraEffects.kick(4f);
            CameraEffects.fovPunch(0.1f);
            WeaponHud.fired();
            WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.helios.fire"), 0xFFFFFF, 40);
        } else if (mc.field_1724 != null
                && mc.field_1773.method_19418().method_19326().method_1022(origin) < 80.0) {
            CameraEffects.addTrauma(0.25f);
        }
    }

    /** Every tick the beam burns: the cut front, the column, and the smoking scar behind it. */
    public static void tickBeam(ClientBeam beam, long tick) {
        class_310 mc = class_310.method_1551();
        class_638 level = mc.field_1687;
        // Without a level nothing runs this tick, and that includes the afterglow smoke.
        if (level == null) {
            return;
        }
        class_5819 rng = level.field_9229;
        // An ended beam only keeps its scars smoking; the front, sparks and motes stop.
        if (beam.ended) {
            // The cut is over, but the scar keeps smoking for a while.
            smoke(beam, level, rng, tick);
            return;
        }

        class_243 origin = beam.origin(1f);
        class_243 dir = beam.direction(1f);
        float length = beam.length();
        boolean local = beam.local;

        class_243 right = HeliosMath.right(beam.yaw());
        class_243 up = right.method_1036(dir).method_1029();
        // right is derived again from dir and up, so the radial offsets at 246 stay across the
        // beam even when it is pitched up or down.
        right = dir.method_1036(up).method_1029();

        class_2338.class_2339 mpos = new class_2338.class_2339();
        class_243 camera = mc.field_1773.method_19418().method_19326();

        // Sample random points inside the beam and check for terrain at each one. The farthest
        // solid sample becomes the new cut front.
        class_243 farthest = null;
        double farthestD = -1;
        // The sample count is fixed and does not go through ParticleSprites.count, so cut
        // detection and the cut front behave the same at every particle setting. Only the particle
        // budget below is scaled.
        int samples = 34;
        // One budget is shared by water steam and terrain sparks, and it is spent only on solid
        // hits. Once it is used up, samples still register cuts but spawn nothing.
        int budget = ParticleSprites.count(26f, rng);
        for (int i = 0; i < samples; i++) {
            // Samples start 1.5 blocks out from the origin. With a length of 20 they fall in [1.5,
            // 20). Very short beams still get a 0.1-block window instead of an empty range.
            double d = 1.5 + rng.method_43058() * Math.max(0.1, length - 1.5);
            float r = beam.profile.radiusAt(d);
            double a = rng.method_43058() * Math.PI * 2.0;
            // The square root spreads points evenly by area across a ring, and the 0.35 floor
            // keeps them off the core. rr runs from about 0.59 r up to r, so a radius of 2 gives
            // 1.18 to 2 blocks.
            double rr = r * Math.sqrt(0.35 + 0.65 * rng.method_43058());
            class_243 radial = right.method_1021(Math.cos(a)).method_1019(up.method_1021(Math.sin(a)));
            class_243 p = origin.method_1019(dir.method_1021(d)).method_1019(radial.method_1021(rr));

            mpos.method_10102(p.field_1352, p.field_1351, p.field_1350);
            class_2680 state = level.method_8320(mpos);
            if (!state.method_26215()) {
                if (d > farthestD) {
                    farthestD = d;
                    farthest = p;
                }

                // Water already counted toward the farthest sample above, so a beam ending in
                // water still moves the cut front there. It is never passed to addCut, though, so
                // it never smokes afterwards.
                if (state.method_26227().method_15767(class_3486.field_15517)) {
                    // Water is not cut, it boils: steam rises straight up.
                    if (budget-- > 0) {
                        Spawn.voxel(p, new class_243(0, 0.18 + rng.method_43058() * 0.12, 0)
                                        .method_1019(Spawn.jitter(rng, 0.1)))
                                .colors(0xFFFFFF, 0xB8C4CC, 1f)
                                .size(0.3f, 1.2f)
                                .life(22 + rng.method_43048(16))
                                .drag(0.9f).buoyancy(0.006f)
                                .spin(0.2f);
                    }
                    continue;
                }

                beam.addCut(p, tick);
                // near compares squared distances: 14 blocks for the local beam, 8 for others. It
                // gates only the debris and hot-matter spawns.
                boolean near = p.method_1025(camera) < (local ? 14 * 14 : 8 * 8);

                if (budget-- > 0) {
                    class_243 out = radial.method_1021(0.25 + rng.method_43058() * 0.35)
                            .method_1019(dir.method_1021(-0.15 - rng.method_43058() * 0.2))
                            .method_1031(0, 0.12, 0);
                    Spawn.spark(p, out)
                            .colors(0xFFFFFF, rng.method_43057() < 0.5f ? GOLD : 0xFF5A14)
                            .size(0.16f, 0.03f)
                            .life(10 + rng.method_43048(12))
                            .drag(0.9f).gravity(0.6f)
                            .stretch(1.6f);

                    if (rng.method_43057() < 0.5f) {
                        Spawn.ember(p, out.method_1021(0.6).method_1019(Spawn.jitter(rng, 0.1)))
                                .colors(0xFFD070, 0x8A1A04)
                                .size(0.1f, 0.03f)
                                .life(20 + rng.method_43048(20))
                                .drag(0.94f).gravity(0.8f);
                    }

                    // Chunks of the struck block thrown outward from the beam, away from the camera only.
                    if (!near && rng.method_43057() < 0.22f) {
                        Spawn.debris(p, radial.method_1021(0.3 + rng.method_43058() * 0.3).method_1031(0, 0.25, 0),
                                state, mpos.method_10062(), 0.12f + rng.method_43057() * 0.14f, 1f);
                    }

                    // Hot matter: the glowing rim on a freshly-cut face.
                    if (!near && rng.method_43057() < 0.30f) {
                        Spawn.voxel(p, radial.method_1021(0.05).method_1031(0, 0.08, 0))
                                .ramp(1f, WHITE_HOT, 0xFF8A2A, 0x4A4642, 0x3A3836)
                                .colorTime(12f)
                                .emissive(1f, 0f)
                                .size(0.3f, 1f)
                                .life(26 + rng.method_43048(18))
                                .drag(0.92f).buoyancy(0.005f)
                                .spin(0.12f);
                    }
                }
            }
        }

        // Each tick covers 35% of the remaining gap. A 10-block jump shrinks to 6.5, then 4.2,
        // then 2.7 blocks behind.
        if (farthest != null) {
            // Ease toward the real front rather than snapping to it, so the cut point does not
            // strobe when a sample just crosses the threshold.
            beam.cutFront = beam.cutFront == null ? farthest
                    : beam.cutFront.method_35590(farthest, 0.35);
        } else {
            // With no solid hit, the front is placed along the beam, capped at 40 blocks. The
            // start of the beam uses 30.
            beam.cutFront = origin.method_1019(dir.method_1021(Math.min(length, 40f)));
        }
        // cutSound is only assigned in onBeamStart, so it can be null here.
        if (beam.cutSound != null) {
            beam.cutSound.moveTo(beam.cutFront);
        }

        // Suspended motes drifting slowly around the column, giving it volume.
        int motes = ParticleSprites.count(4f, rng);
        for (int i = 0; i < motes; i++) {
            // Motes are scattered out to 1.6 times the local beam radius, along at most the first
            // 60 blocks past 2.
            double d = 2 + rng.method_43058() * Math.min(60f, length);
            class_243 p = origin.method_1019(dir.method_1021(d))
                    .method_1019(Spawn.unit(rng).method_1021(beam.profile.radiusAt(d) * 1.6));
            Spawn.mote(p, Spawn.jitter(rng, 0.02))
                    .colors(0xFFF0C0, GOLD)
                    .size(0.06f, 0).life(20 + rng.method_43048(20))
                    .drag(0.95f);
        }

        smoke(beam, level, rng, tick);
    }

    /** Smoke climbing out of every scar the beam has left — live and ended alike. */
    private static void smoke(ClientBeam beam, class_638 level, class_5819 rng, long tick) {
        // Besides skipping empty scars, this keeps rng.method_43048 from ever receiving a zero
        // bound below.
        if (beam.cutCount == 0) {
            return;
        }
        // After the beam ends, the smoke rate falls linearly from 1.6 to 0 over AFTERGLOW ticks.
        // Halfway through, it is 0.8 before count.
        float rate = beam.ended ? 1.6f * (1f - beam.sinceEnd / (float) ClientBeam.AFTERGLOW) : 1.8f;
        int n = ParticleSprites.count(rate, rng);
        class_243 camera = class_310.method_1551().field_1773.method_19418().method_19326();
        for (int i = 0; i < n; i++) {
            // Cuts are stored flat, four values per cut (x, y, z, then the tick it was made), so
            // cut index 3 starts at offset 12. cuts must hold at least cutCount * 4 values.
            int k = rng.method_43048(beam.cutCount) * 4;
            class_243 at = new class_243(beam.cuts[k], beam.cuts[k + 1], beam.cuts[k + 2])
                    .method_1019(Spawn.jitter(rng, 1.2));
            // Smoke within 16 blocks of the camera (local) or 10 blocks (remote) is dropped.
            // Comparing squared distances avoids a square root.
            if (at.method_1025(camera) < (beam.local ? 16 * 16 : 10 * 10)) {
                continue;
            }
            // Fresher cuts smoke hotter before settling toward the grey column.
            float age = (tick - (long) beam.cuts[k + 3]) / 20f;
            boolean hot = age < 1.5f;
            Spawn.voxel(at, new class_243(0, 0.07 + rng.method_43058() * 0.06, 0)
                            .method_1019(Spawn.jitter(rng, 0.04)))
                    .ramp(1f,
                            hot ? 0x9A7A5E : 0x8E8A84,
                            0x76726C, 0x5E5A56)
                    .size(0.35f, 1.5f)
                    .life(45 + rng.method_43048(35))
                    .drag(0.94f).buoyancy(0.004f)
                    .spin(0.06f)
                    .shrinkTail(0.45f);
        }
    }

    /** The shutdown: end sound, a scatter of motes along the beam, and the HUD notice. */
    public static void onBeamEnd(ClientBeam beam) {
        class_243 origin = beam.origin(1f);
        class_243 dir = beam.direction(1f);
        ClientSounds.play(ModSounds.HELIOS_BEAM_END, origin, beam.local ? 1.2f : 2.4f, 1f);
        // A different seed derived from beam.seed, so the end scatter does not repeat the ignition
        // sequence.
        class_5819 rng = class_5819.method_43049(beam.seed ^ 0x5EEDL);
        int n = ParticleSprites.count(40f, rng);
        float length = beam.length();
        for (int i = 0; i < n; i++) {
            // The end scatter covers at most 90 blocks of beam, each mote at a random fraction of
            // the radius.
            double d = 2 + rng.method_43058() * Math.min(length, 90f);
            class_243 p = origin.method_1019(dir.method_1021(d))
                    .method_1019(Spawn.unit(rng).method_1021(beam.profile.radiusAt(d) * rng.method_43058()));
            Spawn.mote(p, Spawn.unit(rng).method_1021(0.05))
                    .colors(0xFFFFFF, GOLD)
                    .size(0.12f, 0).life(14 + rng.method_43048(16))
                    .drag(0.9f);
        }
        if (beam.local) {
            CameraEffects.flash(0.2f, 0xFFD27A);
            WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.helios.end"), 0xFF8A4A, 40);
        }
        // Once the beam has ended, tickBeam returns before touching cutFront, so it stays null
        // until the next onBeamStart sets it.
        beam.cutFront = null;
    }
}
