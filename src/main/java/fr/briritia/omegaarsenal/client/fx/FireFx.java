/*
 * Plays the client-side effects of one shot from a fire payload: flash and flare bursts, two shock
 * rings, a two-layer beam, spark, smoke and exhaust particles, three sounds, and distance-scaled
 * screen shake for nearby onlookers. play builds all of this from the payload plus, for the local
 * shooter, the muzzle position computed on this client. onWeaponFired adds camera kick, flash and
 * HUD feedback, and does nothing unless the shooter is local.
 */
package fr.briritia.omegaarsenal.client.fx;

import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.hud.WeaponHud;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.client.vfx.BeamVfx;
import fr.briritia.omegaarsenal.client.vfx.GlowBurstVfx;
import fr.briritia.omegaarsenal.client.vfx.ShockRingVfx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.network.payload.StrikeFirePayload;
import fr.briritia.omegaarsenal.registry.ModSounds;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_5819;

import org.joml.Vector3f;

/**
 * Muzzle flash, bloom, the double energy ring, the beam, a spark shower, dissipating smoke, and the
 * fire sound trio. For the local shooter everything anchors to the rendered muzzle tip so the effect
 * visibly leaves the weapon.
 */
public final class FireFx {

    private FireFx() {
    }

    public static void play(StrikeFirePayload p) {
        class_310 mc = class_310.method_1551();
        // Without a loaded client world there is nothing to spawn into or look the shooter up in.
        if (mc.field_1687 == null) {
            return;
        }
        class_1297 shooter = mc.field_1687.method_8469(p.shooterId());
        // Local means the shooter entity is this client's own player; an unknown id counts as
        // remote.
        boolean local = shooter != null && shooter == mc.field_1724;
        // The local shooter anchors to its rendered muzzle tip, with partial tick 1; other players
        // use the origin sent in the payload.
        class_243 origin = (local && shooter instanceof class_1657 player)
                ? FxAnchors.muzzle(player, 1F) : p.origin();
        class_243 dir = p.direction().method_1029();
        // The random source is seeded from the payload's seed rather than the world random.
        class_5819 rng = class_5819.method_43049(p.seed());
        // Payload power scales most sizes; for example, power 1 gives 1.6, so the first bloom size
        // is 5.5 × 1.6 = 8.8.
        float power = 1F + p.power() * 0.6F;

        // Muzzle flash: a hot white bloom plus a spinning flare.
        VfxManager.add(new GlowBurstVfx(origin, 9, 0.8F, 5.5F * power,
                0xFFFFFF, 0x3DE8FF, 1F, ModRenderLayers.GLOW, false).attack(0.0F));
        // The flare is dimmer for the local shooter (0.55 against 0.9 alpha).
        VfxManager.add(new GlowBurstVfx(origin, 7, 1.5F, 8.0F * power,
                0xFFFFFF, 0x9B3CFF, local ? 0.55F : 0.9F, ModRenderLayers.FLARE, false)
                .attack(0.0F).spin(0.12F));

        // Two shock rings along the firing axis, the farther one delayed.
        Vector3f axis = new Vector3f((float) dir.field_1352, (float) dir.field_1351, (float) dir.field_1350);
        // Rings sit 1.2 and 3.0 blocks down the barrel axis, and the farther one starts after
        // delayed(2).
        VfxManager.add(new ShockRingVfx(origin.method_1019(dir.method_1021(1.2)), axis, 1.3F, 9.0F * power,
                0.8F, 0xFFFFFF, 0x6A1BFF, 1F).ease(2.2F));
        VfxManager.add(new ShockRingVfx(origin.method_1019(dir.method_1021(3.0)), axis, 1F, 6.0F * power,
                0.5F, 0xE8FFFF, 0x3DE8FF, 0.8F).ease(2.0F).delayed(2));

        // The beam follows the firing direction, not the line to the target, and its length is the
        // origin-to-target distance capped at 90; a target 120 blocks away gives a 90-block beam.
        class_243 beamEnd = origin.method_1019(dir.method_1021(Math.min(90D, origin.method_1022(p.target()))));
        // Both beams start 0.8 blocks out: a thin bright core, then a wider, fainter violet layer.
        VfxManager.add(new BeamVfx(origin.method_1019(dir.method_1021(0.8)), beamEnd, 6,
                1.1F * power, 0xE8FFFF, 1F, 0.1F));
        VfxManager.add(new BeamVfx(origin.method_1019(dir.method_1021(0.8)), beamEnd, 10,
                3.2F * power, 0x6A1BFF, 0.35F, 0F));

        int sparks = ParticleSprites.count(70F, rng);
        for (int i = 0; i < sparks; i++) {
            // Each spark's direction is the axis bent by a random unit vector scaled by 0.35, then
            // renormalised, with a speed of 1.2 to 3.6.
            class_243 d = dir.method_1019(Spawn.unit(rng).method_1021(0.35)).method_1029()
                    .method_1021(1.2 + rng.method_43058() * 2.4);
            Spawn.streak(origin, d)
                    .colors(0xFFFFFF, rng.method_43056() ? 0x3DE8FF : 0x9B3CFF)
                    .size(0.07F, 0.01F).life(8 + rng.method_43048(10)).drag(0.82F).stretch(2.6F);
        }

        int smoke = ParticleSprites.count(22F, rng);
        // For the local shooter, smoke is half-size and spawned 2.5 blocks ahead of the muzzle;
        // remote shots spawn it at the origin.
        float smokeSize = local ? 0.55F : 1.1F;
        class_243 smokePoint = local ? origin.method_1019(dir.method_1021(2.5)) : origin;
        for (int i = 0; i < smoke; i++) {
            // Smoke drifts forward at 0.25 to 0.75 plus a small jitter; its end size ranges from
            // smokeSize to 1.5 × smokeSize.
            class_243 v = dir.method_1021(0.25 + rng.method_43058() * 0.5)
                    .method_1019(Spawn.jitter(rng, 0.25));
            Spawn.voxel(smokePoint.method_1019(Spawn.jitter(rng, 0.5)), v)
                    .colors(0xFFFFFF, 0x6E6A74, 0.6F).emissive(0.9F, 0F)
                    .size(0.15F, smokeSize + rng.method_43057() * smokeSize * 0.5F)
                    .life(25 + rng.method_43048(30)).drag(0.86F).buoyancy(0.004F).spin(0.25F);
        }

        int exhaust = ParticleSprites.count(16F, rng);
        for (int i = 0; i < exhaust; i++) {
            class_243 v = dir.method_1021(-0.25 - rng.method_43058() * 0.3)
                    .method_1019(Spawn.jitter(rng, 0.3));
            // Exhaust sparks appear 1.4 blocks behind the muzzle and move backwards at 0.25 to
            // 0.55.
            Spawn.spark(origin.method_1020(dir.method_1021(1.4)), v)
                    .colors(0xFFFFFF, 0x6A1BFF).size(0.06F, 0.01F).life(12);
        }

        ClientSounds.play(ModSounds.ANNIHILATOR_FIRE, origin, 5F, 1F);
        ClientSounds.play(class_3417.field_38830, origin, 3F, 0.72F);
        ClientSounds.playFar(class_3417.field_15152.comp_349(), origin, 160F, 1.35F, 0.5F);

        // Shake for onlookers falls off linearly and stops at 48 blocks; at 24 blocks the trauma
        // is 0.35 × 0.5 = 0.175. The local shooter gets its shake from onWeaponFired instead.
        if (!local && mc.field_1724 != null) {
            double d = mc.field_1724.method_19538().method_1022(origin);
            if (d < 48D) {
                CameraEffects.addTrauma(0.35F * (float) (1 - d / 48D));
            }
        }
    }

    /**
     * Gives first-person feedback for the local shooter: view kick, trauma, FOV punch, a cyan
     * screen flash, a red HUD message, and finally WeaponHud.fired().
     */
    public static void onWeaponFired(PlayerWeaponState st, class_1657 player, boolean local) {
        if (!local) {
            return;
        }
        CameraEffects.kick(9F);
        CameraEffects.addTrauma(0.6F);
        CameraEffects.fovPunch(0.2F);
        CameraEffects.flash(0.4F, 0xE8FFFF);
        WeaponHud.message(
                class_2561.method_43471("hud.omega_arsenal.fire"),
                0xFF3B3B, 26);
        WeaponHud.fired();
    }
}
