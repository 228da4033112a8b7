package fr.briritia.omegaarsenal.client.armor;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.vfx.Vfx;
import fr.briritia.omegaarsenal.client.vfx.VfxRenderContext;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.util.ColorUtil;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Vector3f;

/**
 * The Aegis shield bubble around an entity: an additive hex-textured sphere slightly
 * larger than its owner, brightened by impacts, refills and breaks, with a ripple ring
 * expanding from the latest hit. Its color shifts with the remaining charge and turns
 * red while the shield is broken. Stops living a short while after it has gone dim,
 * or as soon as its entity or shield is gone.
 */
public final class ShieldBubbleVfx implements Vfx {

    private final int entityId;
    private final ClientShields.Shield shield;
    private int idle;
    private boolean alive = true;

    ShieldBubbleVfx(int entityId, ClientShields.Shield shield) {
        this.entityId = entityId;
        this.shield = shield;
    }

    boolean alive() {
        return alive;
    }

    /**
     * Pads the larger of width and height so the sphere clears the body, e.g. 0.6 wide and 1.8
     * tall gives 1.8 × 0.62 + 0.25 ≈ 1.37.
     */
    static float radius(class_1297 entity) {
        return Math.max(entity.method_17681(), entity.method_17682()) * 0.62f + 0.25f;
    }

    /**
     * Dome strength, capped at 1.2: the shield's impact level plus fading spikes after
     * a refill and after a break.
     */
    private float impact(float tickDelta) {
        long now = ClientTime.ticks();
        float shieldImpact = shield.impact(tickDelta);
        // Linear spike from 1 down to 0 over the 16 ticks after lastFull; the break spike below
        // lasts 12 ticks.
        float burst = Math.max(0.0f, 1.0f - (now - shield.lastFull + tickDelta) / 16.0f);
        float breakEnvelope = Math.max(0.0f, 1.0f - (now - shield.lastBreak + tickDelta) / 12.0f);
        return Math.min(1.2f, shieldImpact + burst * 0.55f + breakEnvelope);
    }

    @Override
    public boolean tick() {
        class_310 mc = class_310.method_1551();
        class_1297 carrier = mc.field_1687 != null ? mc.field_1687.method_8469(entityId) : null;
        // The bubble also dies when the registry now holds a different Shield object for this
        // entity.
        if (carrier == null || carrier.method_31481() || ClientShields.get(entityId) != shield) {
            alive = false;
            return false;
        }
        // Sampled at the tick boundary; any brightening resets the count, so a bubble dies only
        // after 10 dim ticks in a row.
        idle = impact(0.0f) < 0.02f ? idle + 1 : 0;
        alive = idle < 10; // a dim bubble lingers briefly before pruning
        return alive;
    }

    @Override
    public void render(VfxRenderContext ctx) {
        if (!ConfigManager.client().aegisShieldBubble) return;
        class_310 mc = class_310.method_1551();
        class_1297 carrier = mc.field_1687 != null ? mc.field_1687.method_8469(entityId) : null;
        if (carrier == null) return;
        // The local player's own bubble is skipped in first-person view.
        if (carrier == mc.field_1724 && mc.field_1690.method_31044().method_31034()) return;
        float td = ctx.tickDelta;
        float strength = impact(td);
        if (strength < 0.01f) return;

        // The sphere is centred at the entity's mid-height, using the position interpolated for
        // this frame.
        class_243 pos = carrier.method_30950(td).method_1031(0.0D, carrier.method_17682() * 0.5D, 0.0D);
        Vector3f c = ctx.rel(pos);
        float r = radius(carrier);
        // hitDir is negated, so the bloom sits on the sphere point opposite to where hitDir
        // points.
        Vector3f hit = new Vector3f(
                (float) -shield.hitDir.field_1352, (float) -shield.hitDir.field_1351, (float) -shield.hitDir.field_1350);
        // The ring travels 0.32 rad per tick and reaches the far pole (π) after about 9.8 ticks,
        // where ringFade hits 0.
        float ringAngle = Math.min((float) Math.PI,
                (ClientTime.ticks() - shield.lastHit + td) * 0.32f);
        float ringFade = 1.0f - ringAngle / (float) Math.PI;
        // Depleted shields shift from blue toward orange; broken shields turn red.
        boolean broke = shield.broken();
        // Charge above 40% stays fully cyan; at 20% the color is halfway to orange.
        int color = broke ? 0xFF5A40 : ColorUtil.lerpRgb(Math.max(0.0f, 1.0f - shield.fraction() * 2.5f),
                0x5CF2FF, 0xFFB030);
        float spin = ClientTime.seconds(td) * 0.08f;
        class_4588 vc = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.HEX));
        class_4587.class_4665 entry = ctx.matrices.method_23760();
        // 14 × 26 = 364 quads, 1456 vertices per frame.
        int lat = 14;
        int lon = 26;
        for (int i = 0; i < lat; i++) {
            for (int j = 0; j < lon; j++) {
                // Quad corners are emitted in a fixed winding; j + 1 = lon maps to 2π, the same as
                // j = 0, so the seam closes.
                vertex(vc, entry, c, r, i, j, lat, lon, hit, ringAngle, ringFade, strength, color, spin);
                vertex(vc, entry, c, r, i + 1, j, lat, lon, hit, ringAngle, ringFade, strength, color, spin);
                vertex(vc, entry, c, r, i + 1, j + 1, lat, lon, hit, ringAngle, ringFade, strength, color, spin);
                vertex(vc, entry, c, r, i, j + 1, lat, lon, hit, ringAngle, ringFade, strength, color, spin);
            }
        }
    }

    private static void vertex(class_4588 vc, class_4587.class_4665 entry, Vector3f c, float r,
            int i, int j, int lat, int lon, Vector3f hit, float ringAngle, float ringFade,
            float strength, int color, float spin) {
        double theta = Math.PI * i / lat;
        double phi = Math.PI * 2.0 * j / lon;
        float nx = (float) (Math.sin(theta) * Math.cos(phi));
        float ny = (float) Math.cos(theta);
        float nz = (float) (Math.sin(theta) * Math.sin(phi));
        float px = c.x + nx * r;
        float py = c.y + ny * r;
        float pz = c.z + nz * r;
        // Fresnel drives edge opacity, not visibility: the surface keeps a base alpha
        // (affine in the fresnel factor) so the hex effect never vanishes mid-dome.
        float len = (float) Math.sqrt(px * px + py * py + pz * pz);
        // Falls back to 1 (no rim) when the vertex sits at the camera, avoiding a division by
        // zero.
        float facing = len > 1.0e-4f ? Math.abs((nx * px + ny * py + nz * pz) / len) : 1.0f;
        float rim = (float) Math.pow(1.0f - facing, 2.2f);
        // Clamped so rounding outside [-1, 1] cannot make acos return NaN.
        float cos = class_3532.method_15363(nx * hit.x + ny * hit.y + nz * hit.z, -1.0f, 1.0f);
        float angle = (float) Math.acos(cos);
        // Impact bloom at the hit point + a ripple ring expanding away from it.
        float hot = (float) Math.exp(-angle * angle * 5.0);
        // Gaussian band about 0.22 rad wide, centred on the current ring angle.
        float ring = (float) Math.exp(-Math.pow((angle - ringAngle) / 0.22f, 2.0)) * ringFade;
        // Strength above 1 (up to 1.2) brightens only the base and rim; bloom and ring use
        // strength capped at 1, and the sum is clamped at draw time.
        float alpha = strength * (0.12f + 0.75f * rim)
                + Math.min(1.0f, strength) * (0.9f * hot + 0.7f * ring);
        // Impact bloom and ring tint the dome toward white.
        int rgb = ColorUtil.lerpRgb(Math.min(1.0f, hot * 0.8f + ring * 0.5f), color, 0xFFFFFF);
        // The texture repeats 7 times around and 3.5 times from pole to pole; spin scrolls it
        // slowly around.
        float u = (float) ((double) j / lon * 7.0) + spin;
        float v = (float) ((double) i / lat * 3.5);
        FxDraw.vertex(vc, entry, px, py, pz, u, v, rgb, Math.min(1.0f, alpha));
    }
}
