/*
 * Drives charge visuals for one player from a shared PlayerWeaponState. tick fades a presence
 * value in or out and, while the weapon is charging, casts a ray along the look direction and
 * stores the aim point in both this object and state.target. render blends presence between ticks
 * and then draws up to three layers. In third person it draws a pulsing muzzle glow. When the
 * charge is full it draws an overload laser to the aim point. For the local player, when the ray
 * hit something and the weapon is an AreaWeapon, it draws a ground preview of the strike radii.
 */
package fr.briritia.omegaarsenal.client.vfx;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.fx.FxAnchors;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.config.StrikeConfig;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;
import fr.briritia.omegaarsenal.weapon.AreaWeapon;

import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_4588;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Muzzle charge glow, overload laser and (local only) a color-coded ground
 *  strike-footprint preview for {@link AreaWeapon}s. */
public class ChargeVisualsVfx implements Vfx {
    private final class_1657 player;
    private final PlayerWeaponState state;
    private final boolean local;
    /**
     * presence and prevPresence hold the current and previous tick values so render can
     * interpolate between them.
     */
    private float presence;
    private float prevPresence;
    /**
     * target keeps the last aim point after charging stops, so the fade-out still draws at that
     * spot.
     */
    private class_243 target;
    private boolean targetHit;

    public ChargeVisualsVfx(class_1657 player, PlayerWeaponState state, boolean local) {
        this.player = player;
        this.state = state;
        this.local = local;
    }

    @Override
    public boolean tick() {
        prevPresence = presence;
        boolean active = state.charging && !player.method_31481();
        // From 0, presence reaches 1 after 7 active ticks (0.15 each, clamped), and falls back to
        // 0 after 9 inactive ticks.
        presence = Math.max(0f, Math.min(1f, presence + (active ? 0.15f : -0.12f)));

        if (active) {
            // Falls back to 128 when no weapon is set.
            double range = state.weapon != null ? state.weapon.aimRange() : 128.0;
            class_243 eye = player.method_33571();
            class_243 end = eye.method_1019(player.method_5720().method_1021(range));
            class_239 hit = player.method_37908().method_17742(new class_3959(
                    eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
            // Any hit type other than field_1333 counts as a hit; otherwise the aim point is the
            // far end of the ray.
            targetHit = hit.method_17783() != class_239.class_240.field_1333;
            target = targetHit ? hit.method_17784() : end;
            state.target = target;
        }

        // The effect stays alive while charging or until presence has faded to 0.
        return active || presence > 0f;
    }

    @Override
    public void render(VfxRenderContext ctx) {
        float p = Easing.lerp(ctx.tickDelta, prevPresence, presence);
        // target stays null until the first active tick, so nothing is drawn before then.
        if (p <= 0f || target == null) {
            return;
        }

        float charge = state.charge(ctx.tickDelta);
        int color = ColorUtil.chargeColor(charge);
        float time = ClientTime.seconds(ctx.tickDelta);
        boolean firstPerson = FxAnchors.isFirstPersonLocal(player);
        class_243 muzzle = FxAnchors.muzzle(player, ctx.tickDelta);

        if (!firstPerson) {
            Vector3f m = ctx.rel(muzzle);
            // Scales glow size between 0.85 and 1.15.
            float pulse = 1f + 0.15f * (float) Math.sin(time * 8f + 20f * state.chargeTime(ctx.tickDelta));
            class_4588 glow = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
            FxDraw.billboard(glow, ctx.matrices.method_23760(), ctx.cameraRotation, m.x, m.y, m.z,
                    (0.25f + 1.1f * charge) * pulse, 0f, color, 0.9f * p);
            FxDraw.billboard(glow, ctx.matrices.method_23760(), ctx.cameraRotation, m.x, m.y, m.z,
                    (0.9f + 2.6f * charge) * pulse, 0f, color, 0.35f * p * charge);
            // The flare's alpha grows linearly from 0 at charge 0.4 to 0.5 times presence at
            // charge 1.
            if (charge > 0.4f) {
                FxDraw.billboard(ctx.buffer(ModRenderLayers.additive(ModRenderLayers.FLARE)), ctx.matrices.method_23760(), ctx.cameraRotation,
                        m.x, m.y, m.z, 1.2f + 3.0f * charge, time * 1.5f, color, 0.5f * p * (charge - 0.4f) / 0.6f);
            }
        }

        boolean full = state.isFull();
        if (full) {
            float overload = state.overloadProgress();
            // The laser goes from red toward white as the overload progresses.
            int laserColor = ColorUtil.lerpRgb(overload, 0xFF3B3B, 0xFFFFFF);
            float flicker = 0.75f + 0.25f * (float) Math.sin(time * 60f);
            class_243 look = player.method_5828(ctx.tickDelta);
            // In first person the laser starts 2 units ahead of the camera and 0.25 below it.
            class_243 start = firstPerson ? ctx.cameraPos.method_1019(look.method_1021(2.0)).method_1031(0.0, -0.25, 0.0) : muzzle;
            Vector3f a = ctx.rel(start);
            Vector3f b = ctx.rel(target);
            class_4588 beam = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.BEAM));
            // The core's alpha flickers between 75% and 100% of 0.9, and its texture scrolls 6
            // units per second.
            FxDraw.beam(beam, ctx.matrices.method_23760(), a, b, 0.07f, laserColor, 0.9f * flicker * p, 0.6f * p, -time * 6f, -time * 6f + 20f);
            FxDraw.beam(beam, ctx.matrices.method_23760(), a, b, 0.35f, 0xFF4040, 0.25f * p, 0.15f * p, 0f, 1f);
        }

        if (local && charge > 0.3f && targetHit && state.weapon instanceof AreaWeapon area) {
            StrikeConfig strike = area.strikeProfile();
            // Ramps from 0 at charge 0.3 to full at 0.7; charge 0.5 gives half of presence.
            float show = Easing.clamp01((charge - 0.3f) / 0.4f) * p;
            int markColor = full ? 0xFF5A36 : color;
            // Lifted 0.15 above the hit point.
            Vector3f t = ctx.rel(target.method_1031(0.0, 0.15, 0.0));
            class_4588 ring = ctx.buffer(ModRenderLayers.additiveColor());
            Matrix4f matrix = ctx.matrices.method_23760().method_23761();
            Vector3f up = new Vector3f(0f, 1f, 0f);

            float impact = (float) strike.impactRadius;
            float damage = (float) strike.damageRadius;
            float breathe = 1f + 0.03f * (float) Math.sin(time * 4f);
            // The impact ring swells and shrinks by 3% around the configured impact radius.
            FxDraw.ring(ring, matrix, t.x, t.y, t.z, up, impact * breathe - 0.8f, impact * breathe, impact * breathe + 0.6f, 96, markColor, 0.8f * show);
            FxDraw.ring(ring, matrix, t.x, t.y, t.z, up, damage - 0.5f, damage, damage + 0.4f, 128, markColor, 0.35f * show);

            // The sweep restarts about every 1.67 seconds, growing from the centre out to the
            // damage radius while it fades.
            float sweep = (time * 0.6f) % 1f;
            FxDraw.ring(ring, matrix, t.x, t.y, t.z, up, Math.max(0f, damage * sweep - 1.2f), damage * sweep, damage * sweep + 0.3f, 128, markColor, 0.4f * show * (1f - sweep));
            FxDraw.ring(ring, matrix, t.x, t.y, t.z, up, 0.2f, 1.2f, 2.4f, 32, 0xFFFFFF, 0.8f * show);

            class_4588 beam = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.BEAM));
            // A column rises 40 units from the marker and fades to zero alpha at its top.
            Vector3f top = new Vector3f(t).add(0f, 40f, 0f);
            FxDraw.beam(beam, ctx.matrices.method_23760(), t, top, 0.8f, markColor, 0.7f * show, 0f, -time, -time + 3f);
        }
    }
}
