/*
 * Turns a chargeable weapon's client state into sound, particles, VFX, camera and HUD feedback
 * over its whole cycle: charge start, phase changes, half and full charge, per-tick charging
 * effects, cancel, and cooldown heat. Every entry point reads a shared PlayerWeaponState (charge,
 * muzzle, phase, spin, heat, fullTicks). onChargeStart and onFull also store looping sounds back
 * into it, and those sounds' suppliers re-read the state each time they are queried. The local
 * flag gates the camera trauma, flash, vignette and HUD calls. The terrain helpers at the end pick
 * ground points for lightning ends and lift blocks for debris.
 */
package fr.briritia.omegaarsenal.client.fx;

import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.hud.WeaponHud;
import fr.briritia.omegaarsenal.client.particle.EnergyParticle;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.client.sound.FollowingLoopSound;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.client.vfx.ChargeVisualsVfx;
import fr.briritia.omegaarsenal.client.vfx.GlowBurstVfx;
import fr.briritia.omegaarsenal.client.vfx.LightningVfx;
import fr.briritia.omegaarsenal.client.vfx.ShockRingVfx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.weapon.ChargePhase;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

import org.joml.Vector3f;

public final class ChargeFx {
    private ChargeFx() {}

    // ── Start / end ─────────────────────────────────────────────────────── //
    public static void onChargeStart(PlayerWeaponState s, class_1657 player, boolean local) {
        ClientSounds.play(ModSounds.ANNIHILATOR_CHARGE_START, s.muzzle, 1.1f, 1.0f);
        // The loop's condition holds while charging and charge is below 1, the exact complement of
        // the overcharge loop's condition. The other two suppliers run from 0.2 to 1.1 and from
        // 0.55 to 1.6 as charge goes from 0 to 1; at charge 0.5 they give 0.65 and 1.075.
        s.chargeLoop = new FollowingLoopSound(ModSounds.ANNIHILATOR_CHARGE_LOOP, player,
            () -> s.charging && s.charge < 1f,
            () -> 0.2 + 0.9 * s.charge,
            () -> 0.55 + 1.05 * s.charge);
        class_310.method_1551().method_1483().method_4873(s.chargeLoop);
        VfxManager.add(new ChargeVisualsVfx(player, s, local));
        VfxManager.add(new GlowBurstVfx(() -> FxAnchors.muzzle(player, 1f), 8, 0.2f, 1.2f,
            0xB23CFF, 0x6A1BFF, 0.8f, ModRenderLayers.GLOW, false));
    }

    public static void onPhase(PlayerWeaponState s, class_1657 player,
                               ChargePhase old, ChargePhase phase, boolean local) {
        // The color is taken once, from the charge at the moment the phase changes, so a phase's
        // pulse and ring share one tint.
        int color = ColorUtil.chargeColor(s.charge);
        // Each higher phase stacks a bigger pulse, a wider ring and stronger trauma. Phases not
        // listed reach the default branch and emit nothing.
        switch (phase) {
            case BUILDUP -> pulse(player, color, 1.2f, 0.7f);
            case ACCUMULATION -> {
                pulse(player, color, 1.8f, 0.8f);
                ring(player, color, 2.5f);
            }
            case CONVERGENCE -> {
                pulse(player, color, 2.2f, 0.9f);
                ring(player, color, 3.5f);
                if (local) CameraEffects.addTrauma(0.12f);
            }
            case CRITICAL -> {
                pulse(player, color, 2.8f, 1.0f);
                ring(player, color, 4.5f);
                if (local) {
                    CameraEffects.addTrauma(0.18f);
                    WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.critical"), 0xFFB347, 30);
                }
            }
            // The OVERCHARGE transition is the only caller of onFull, so the full-charge effects
            // fire once per entry into that phase.
            case OVERCHARGE -> onFull(s, player, local);
            default -> {}
        }
    }

    public static void onHalf(PlayerWeaponState s, class_1657 player, boolean local) {
        ClientSounds.play(ModSounds.ANNIHILATOR_CHARGE_50, s.muzzle, 1.6f, 1.0f);
        if (local) CameraEffects.addTrauma(0.08f);
    }

    private static void onFull(PlayerWeaponState s, class_1657 player, boolean local) {
        class_243 muzzle = s.muzzle;
        ClientSounds.play(ModSounds.ANNIHILATOR_CHARGE_FULL, muzzle, 2.2f, 1.0f);
        // This loop needs charge at or above 1 while charging, so it never overlaps the charge
        // loop. Its suppliers scale with overloadProgress; at progress 1 they reach 1.15 and 1.35.
        s.overchargeLoop = new FollowingLoopSound(ModSounds.ANNIHILATOR_OVERCHARGE_LOOP, player,
            () -> s.charging && s.charge >= 1f,
            () -> 0.55 + 0.6 * s.overloadProgress(),
            () -> 0.9 + 0.45 * s.overloadProgress());
        class_310.method_1551().method_1483().method_4873(s.overchargeLoop);

        VfxManager.add(new GlowBurstVfx(() -> FxAnchors.muzzle(player, 1f), 12, 0.3f, 4.2f,
            0xFFFFFF, 0x3DE8FF, 1.0f, ModRenderLayers.FLARE, false).spin(0.08f));
        VfxManager.add(new GlowBurstVfx(() -> FxAnchors.muzzle(player, 1f), 18, 1.0f, 6.0f,
            0xE8FFFF, 0x6A1BFF, 0.6f, ModRenderLayers.GLOW, false));

        // The look vector is copied into a Vector3f so this ring faces along the aim. The second
        // ring, at the feet, uses a fixed (0, 1, 0) axis.
        class_243 look = player.method_5720();
        VfxManager.add(new ShockRingVfx(muzzle,
            new Vector3f((float) look.field_1352, (float) look.field_1351, (float) look.field_1350),
            0.7f, 5f, 0.35f, 0xFFFFFF, 0x3DE8FF, 0.9f));
        VfxManager.add(new ShockRingVfx(player.method_19538().method_1031(0, 0.1, 0),
            new Vector3f(0, 1, 0), 0.9f, 7f, 0.5f, 0xE8FFFF, 0x6A1BFF, 0.7f));

        class_5819 random = Spawn.random();
        // Each iteration draws a new ground point 2.5 to 5 away and captures it in the supplier.
        // Each bolt therefore keeps a fixed end while its start keeps following the muzzle.
        for (int i = 0; i < 3; i++) {
            class_243 ground = groundPoint(player, random, 2.5, 5.0);
            VfxManager.add(new LightningVfx(() -> FxAnchors.muzzle(player, 1f), () -> ground,
                6, 10, 0.5f, 0.06f, 0xFFFFFF, 0x3DE8FF));
        }

        int sparks = ParticleSprites.count(48f, random);
        for (int i = 0; i < sparks; i++) {
            class_243 dir = Spawn.unit(random);
            // Each spark gets a random unit direction and a speed from 0.3 to 0.9.
            Spawn.streak(muzzle, dir.method_1021(0.3 + random.method_43058() * 0.6))
                .colors(0xFFFFFF, 0x3DE8FF).size(0.05f, 0.01f)
                .life(10 + random.method_43048(8)).drag(0.85f).stretch(3f);
        }

        if (local) {
            CameraEffects.flash(0.32f, 0xE8FFFF);
            CameraEffects.addTrauma(0.30f);
            CameraEffects.fovPunch(0.05f);
            WeaponHud.lockOn();
        }
    }

    /**
     * The burst starts at 30% of its final size and uses one color for both ends; size 2.8 starts
     * at 0.84.
     */
    private static void pulse(class_1657 player, int color, float size, float alpha) {
        VfxManager.add(new GlowBurstVfx(() -> FxAnchors.muzzle(player, 1f), 10,
            size * 0.3f, size, color, color, alpha, ModRenderLayers.GLOW, false));
    }

    /**
     * The ring grows from a tenth of its radius, so radius 4.5 starts at 0.45. It is raised 0.15
     * above the player's position.
     */
    private static void ring(class_1657 player, int color, float radius) {
        VfxManager.add(new ShockRingVfx(player.method_19538().method_1031(0, 0.15, 0), new Vector3f(0, 1, 0),
            radius / 10f, radius, 0.3f, color, color, 0.6f));
    }

    // ── Tick ────────────────────────────────────────────────────────────── //
    public static void tick(PlayerWeaponState s, class_1657 player, boolean local) {
        // Runs every charging tick. Effects scale with charge c, and phase numbers 2, 3, 4 and 5
        // each switch on another layer.
        class_5819 random = Spawn.random();
        float c = s.charge;
        class_243 muzzle = s.muzzle;
        int color = ColorUtil.chargeColor(c);
        int phase = s.phase.number();

        // Magnetic motes pulled toward the muzzle.
        int motes = ParticleSprites.count(1.2f + c * 11f, random);
        // The spawn radius grows from 0.9 at c = 0 to 4.3 at c = 1, and each mote lands at 60–100%
        // of it. At c = 0.5 the radius is 2.6, so motes start between 1.56 and 2.6 from the
        // muzzle.
        double radius = 0.9 + c * 3.4;
        class_243 camera = class_310.method_1551().field_1773.method_19418().method_19326();
        boolean firstPerson = FxAnchors.isFirstPersonLocal(player);
        for (int i = 0; i < motes; i++) {
            class_243 from = null;
            // At most four candidates are tried. In first person, a point whose squared distance
            // to the camera is within 2.25 is rejected; if all four fail, the mote is skipped.
            for (int attempt = 0; attempt < 4 && from == null; attempt++) {
                class_243 candidate = muzzle.method_1019(Spawn.unit(random)
                    .method_1021(radius * (0.6 + random.method_43058() * 0.4)));
                // In first person, keep motes away from the camera.
                if (!firstPerson || candidate.method_1025(camera) > 1.5 * 1.5) from = candidate;
            }
            if (from == null) continue;
            class_243 tangent = Spawn.unit(random).method_1021(0.03);
            // From phase 4 on, motes become stretched streaks.
            EnergyParticle p = phase >= 4 ? Spawn.streak(from, tangent).stretch(2.4f) : Spawn.mote(from, tangent);
            // The attraction target is a supplier, so motes chase the muzzle as it moves, and the
            // pull strengthens with c.
            p.colors(color, 0xFFFFFF).size(0.045f + c * 0.04f, 0.015f).life(28).drag(0.8f)
                .attract(() -> FxAnchors.muzzle(player, 1f), 0.035f + c * 0.04f, 0.2f);
        }

        // Orbiting spiral around the barrel.
        if (phase >= 2) {
            class_243 look = player.method_5720();
            class_243 side = look.method_1036(new class_243(0, 1, 0));
            // If method_1036 yields an almost zero vector (method_1027 under 1.0E-4), side falls
            // back to (1, 0, 0) before it is passed to method_1029.
            if (side.method_1027() < 1.0E-4) side = new class_243(1, 0, 0);
            side = side.method_1029();
            class_243 up = side.method_1036(look).method_1029();
            int spirals = ParticleSprites.count(2f + c * 3f, random);
            for (int i = 0; i < spirals; i++) {
                // Adding i * π puts consecutive sparks on opposite sides of the barrel. The orbit
                // radius goes from 0.35 to 0.5 with charge.
                double a = s.spin * 2f + i * Math.PI;
                double r = 0.35 + 0.15 * c;
                class_243 offset = side.method_1021(Math.cos(a) * r).method_1019(up.method_1021(Math.sin(a) * r));
                // Sparks start 0.6 behind the muzzle along the look vector and are pushed forward
                // at 0.12 to 0.32.
                Spawn.spark(muzzle.method_1020(look.method_1021(0.6)).method_1019(offset),
                        look.method_1021(0.12 + c * 0.2))
                    .colors(0xFFFFFF, color).size(0.05f, 0.015f).life(8).drag(0.9f);
            }
        }

        // High phases: a charged aura around the player and lifted debris.
        if (phase >= 3) {
            double t = s.spin;
            int aura = ParticleSprites.count(4f + c * 4f, random);
            for (int i = 0; i < aura; i++) {
                // Sparks are spaced evenly around the player, and Math.max keeps the divisor at
                // least 1. The radius wobbles between 1.0 and 1.6.
                double a = t * 1.3 + i * (Math.PI * 2 / Math.max(1, aura));
                double r = 1.3 + 0.3 * Math.sin(t * 2 + i);
                class_243 pos = player.method_19538()
                    .method_1031(Math.cos(a) * r, 0.1 + random.method_43058() * 0.2, Math.sin(a) * r);
                Spawn.spark(pos, new class_243(0, 0.05 + c * 0.08, 0)).colors(color, 0x6A1BFF)
                    .size(0.07f, 0.01f).life(14).drag(0.95f);
            }
            // The chance of lifting debris per tick rises from 25% at c = 0 to 60% at c = 1, over
            // a reach of 1.2 to 3.2.
            if (random.method_43057() < 0.25f + c * 0.35f) liftDebris(player, random, 1.2 + c * 2.0);
        }

        // Arcs and threatening forewarning.
        if (phase >= 4 && random.method_43057() < (phase >= 5 ? 0.35f : 0.18f)) {
            class_243 ground = groundPoint(player, random, 1.5, 3.5 + c * 2f);
            VfxManager.add(new LightningVfx(() -> FxAnchors.muzzle(player, 1f), () -> ground,
                3 + random.method_43048(3), 8, 0.35f, 0.045f, 0xFFFFFF, color));
            ClientSounds.play(class_3417.field_43154, ground, 0.25f, 1.8f + random.method_43057() * 0.4f);
        }
        if (phase >= 4 && local) CameraEffects.addTrauma(phase >= 5 ? 0.035f : 0.02f);
        // This pulse is limited to ticks where fullTicks is 0.
        if (phase >= 5 && s.fullTicks == 0 && random.method_43057() < 0.16f) {
            pulse(player, 0xFFFFFF, 1.5f + c, 0.9f);
        }

        // Overcharge warning state.
        if (s.isFull()) {
            // Once overload passes 0.6, the streaks and arcs switch to red.
            float overload = s.overloadProgress();
            int count = ParticleSprites.count(4f + overload * 10f, random);
            for (int i = 0; i < count; i++) {
                Spawn.streak(muzzle, Spawn.unit(random).method_1021(0.15 + random.method_43058() * 0.35))
                    .colors(0xFFFFFF, overload > 0.6f ? 0xFF4040 : 0x3DE8FF)
                    .size(0.04f, 0.01f).life(6 + random.method_43048(6)).drag(0.8f).stretch(2f);
            }
            if (random.method_43057() < 0.12f + overload * 0.30f) {
                class_243 ground = groundPoint(player, random, 1.5, 5.0);
                VfxManager.add(new LightningVfx(() -> FxAnchors.muzzle(player, 1f), () -> ground,
                    3, 10, 0.45f, 0.05f, 0xFFFFFF, overload > 0.6f ? 0xFF3B3B : 0x3DE8FF));
            }
            // Pulses fire when fullTicks is a multiple of 10, including 0.
            if ((s.fullTicks % 10) == 0) {
                pulse(player, overload > 0.6f ? 0xFF6060 : 0xE8FFFF, 2.5f + overload * 2f, 0.8f);
            }
            if (local) {
                CameraEffects.addTrauma(0.03f + overload * 0.05f);
                // Vignette strength runs from 0.7 to 1.0. Above overload 0.5 its tint blends
                // toward red; at 0.75 the blend factor is 0.5.
                CameraEffects.setVignette(0.7f + 0.3f * overload,
                    overload > 0.5f ? ColorUtil.lerpRgb((overload - 0.5f) * 2f, 0xE8FFFF, 0xFF2A2A) : 0xE8FFFF);
            }
        }
    }

    // ── Cancel / cooldown ───────────────────────────────────────────────── //
    public static void onCancel(PlayerWeaponState s, class_1657 player, boolean local) {
        ClientSounds.play(ModSounds.ANNIHILATOR_CHARGE_CANCEL, s.muzzle, 1.0f, 1.0f);
        class_5819 random = Spawn.random();
        // ParticleSprites.count sits in the loop condition, so the limit is redrawn on every pass.
        for (int i = 0; i < ParticleSprites.count(10f, random); i++) {
            Spawn.voxel(s.muzzle.method_1019(Spawn.jitter(random, 0.4)),
                    Spawn.jitter(random, 0.06).method_1031(0, 0.03, 0))
                .colors(0x9E9AA8, 0x4A4750, 1.0f).size(0.12f, 0.35f)
                .life(25 + random.method_43048(15)).drag(0.9f).buoyancy(0.002f).spin(0.2f);
        }
        if (local) WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.cancelled"), 0xA0A0B0, 30);
    }

    public static void onCooldownStart(PlayerWeaponState s, class_1657 player, boolean local) {
        ClientSounds.play(ModSounds.ANNIHILATOR_COOLDOWN, s.muzzle, 1.0f, 1.0f);
    }

    /**
     * Below heat 0.05 nothing is spawned. In first person, puffs come from the muzzle at 35%
     * scale; otherwise they come from 0.9 behind it along the look vector.
     */
    public static void tickCooldown(PlayerWeaponState s, class_1657 player, boolean local) {
        class_5819 random = Spawn.random();
        float heat = s.heat;
        if (heat < 0.05f) return;
        boolean firstPerson = FxAnchors.isFirstPersonLocal(player);
        class_243 back = firstPerson ? s.muzzle : s.muzzle.method_1020(player.method_5720().method_1021(0.9));
        float scale = firstPerson ? 0.35f : 1f;
        // The puff chance is heat times 0.9, or times 0.5 in first person; heat 0.5 gives 45% or
        // 25%.
        if (random.method_43057() < heat * (firstPerson ? 0.5f : 0.9f)) {
            Spawn.voxel(back.method_1019(Spawn.jitter(random, 0.3 * scale)),
                    new class_243(0, 0.04 + random.method_43058() * 0.04, 0).method_1019(Spawn.jitter(random, 0.03)))
                .colors(0xF2F2F2, 0x9AA0A0, 1.0f).size(0.08f * scale, 0.32f * scale)
                .life(20 + random.method_43048(20)).drag(0.92f).buoyancy(0.003f).spin(0.15f);
        }
        if (random.method_43057() < heat * 0.5f) {
            Spawn.ember(back.method_1019(Spawn.jitter(random, 0.3)),
                    new class_243(0, 0.05, 0).method_1019(Spawn.jitter(random, 0.05)))
                .colors(0xFFD27A, 0xFF4A1A).size(0.05f, 0.02f).life(20);
        }
        // The sizzle sound needs heat above 0.15. Its chance is 0.03 + 0.03 * heat, and its volume
        // grows with heat.
        if (heat > 0.15f && random.method_43057() < 0.03f + heat * 0.03f) {
            ClientSounds.play(class_3417.field_15102, back, 0.15f + 0.3f * heat, 1.3f + random.method_43057() * 0.4f);
        }
    }

    // ── Terrain helpers ─────────────────────────────────────────────────── //
    /** Random ground point around {@code player} in an annulus band. */
    private static class_243 groundPoint(class_1657 player, class_5819 random, double min, double max) {
        // The angle and distance are uniform, so the point falls in the band from min to max
        // around the player. The ground search starts 2 above the player's y.
        double a = random.method_43058() * Math.PI * 2;
        double r = min + random.method_43058() * (max - min);
        double x = player.method_23317() + Math.cos(a) * r;
        double z = player.method_23321() + Math.sin(a) * r;
        class_2338 top = findGround(player, class_2338.method_49637(x, player.method_23318() + 2, z));
        // The point sits 1.02 above the found block. With no block in range, it falls back to the
        // player's own y.
        return new class_243(x, top != null ? top.method_10264() + 1.02 : player.method_23318(), z);
    }

    /** First non-air block from {@code start} downward, within 8 blocks; null if none. */
    private static class_2338 findGround(class_1657 player, class_2338 start) {
        // The cursor tests start and the seven positions below it, returning method_10062 of the
        // cursor at the first block whose method_26215 is false.
        class_2338.class_2339 pos = start.method_25503();
        for (int i = 0; i < 8; i++) {
            if (!player.method_37908().method_8320(pos).method_26215()) {
                return pos.method_10062();
            }
            pos.method_10100(0, -1, 0);
        }
        return null;
    }

    /** Occasionally lifts a loose block near the player. */
    private static void liftDebris(class_1657 player, class_5819 random, double radius) {
        // The search starts 1 above the player's y.
        double a = random.method_43058() * Math.PI * 2;
        double r = 0.8 + random.method_43058() * radius;
        class_2338 ground = findGround(player,
                class_2338.method_49637(player.method_23317() + Math.cos(a) * r, player.method_23318() + 1,
                        player.method_23321() + Math.sin(a) * r));
        if (ground == null) return;
        class_2680 state = player.method_37908().method_8320(ground);
        // Air, and blocks whose method_26217 equals field_11455, are skipped.
        if (state.method_26215() || state.method_26217() == class_2464.field_11455) return;
        // The debris appears at a random spot across the block's top face, 1.05 above its base.
        class_243 pos = new class_243(ground.method_10263() + random.method_43058(), ground.method_10264() + 1.05,
                ground.method_10260() + random.method_43058());
        // In first person, debris within 2.5 of the camera is dropped.
        if (FxAnchors.isFirstPersonLocal(player)
                && pos.method_1025(class_310.method_1551().field_1773.method_19418().method_19326()) < 2.5 * 2.5) return;
        Spawn.debris(pos, new class_243(0, 0.02, 0), state, ground,
                0.08f + random.method_43057() * 0.14f, 0f)
            .levitate(25 + random.method_43048(30), 0.02f + random.method_43057() * 0.02f);
    }

    /** Moves {@code value} toward {@code target} by {@code speed} without overshooting. */
    static float approach(float value, float target, float speed) {
        // The clamp between value and target stops overshoot: value 0.9, target 1 and speed 0.25
        // give 1.15, clamped to 1. When value equals target, signum is 0 and value comes back
        // unchanged.
        return class_3532.method_15363(value + Math.signum(target - value) * speed,
                Math.min(value, target), Math.max(value, target));
    }
}
