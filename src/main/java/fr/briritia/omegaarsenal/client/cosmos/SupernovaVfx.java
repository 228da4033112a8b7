/*
 * Runs a client-side supernova effect: the constructor fixes the size, finds the ground point and
 * samples the crater's blocks, start() plays the opening flash, shake and sounds, onTick() spawns
 * particles for each tick of age, and render() draws shells, aurora, core glow, nebula and flare
 * from the interpolated time. Tick-time randomness comes from the random field, which advances
 * every tick. The nebula is drawn from a fresh generator seeded with the same seed each frame, so
 * its clouds keep their places. Debris needs the palette and origins lists that the constructor
 * fills only when a level exists.
 */
package fr.briritia.omegaarsenal.client.cosmos;

import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.fx.ClientTerrain;
import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.client.vfx.TimedVfx;
import fr.briritia.omegaarsenal.client.vfx.VfxRenderContext;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_4588;
import net.minecraft.class_5819;
import net.minecraft.class_638;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The annihilator's supernova: a wavering aurora ring above the impact crater; fresnel-shaded shells that bloom
 * outward; debris of the terrain flung from the crater; sprites sweeping out as a ring; nebula clouds and motes
 * drifting over the scar.
 */
public class SupernovaVfx extends TimedVfx {
    /** 18 seconds of light. */
    public static final int LIFETIME = 360;
    /**
     * Number of expanding shells; shell i lives 24 + 5i ticks, so the last of seven fades at 54
     * ticks.
     */
    private static final int SHELLS = 7;

    private final class_243 pos;
    /**
     * Point on the terrain under pos; never above pos, and equal to pos when no level was loaded
     * at construction.
     */
    private final class_243 ground;
    /**
     * At least 4, so every crater-scaled radius, height and size keeps a visible minimum.
     */
    private final float crater;
    /**
     * Never smaller than crater; it sets the shockwave's range and the size of the shells, aurora
     * and nebula.
     */
    private final float reach;
    /**
     * Kept so render can rebuild the same nebula sequence every frame.
     */
    private final long seed;

    /**
     * Advances with every tick-time particle choice; it is seeded from seed mixed with a constant,
     * so its sequence differs from the nebula generator's.
     */
    private final class_5819 random;
    /**
     * Filled in step with origins: entry i of both lists describes one sampled crater block, and
     * debris reads both at the same index.
     */
    private final List<class_2680> palette = new ArrayList<>();
    private final List<class_2338> origins = new ArrayList<>();
    /**
     * Latches so the shockwave shake and sound fire once, on the tick the particle front first
     * reaches the camera's distance from the ground point.
     */
    private boolean shockPassed;

    public SupernovaVfx(class_243 pos, float crater, float reach, long seed) {
        super(LIFETIME);
        this.pos = pos;
        this.crater = Math.max(4f, crater);
        this.reach = Math.max(this.crater, reach);
        this.seed = seed;
        this.random = class_5819.method_43049(seed ^ 0x5A7E11L);

        class_310 mc = class_310.method_1551();
        class_638 level = mc.field_1687;
        if (level != null) {
            int gy = ClientTerrain.groundY(level, class_3532.method_15357(pos.field_1352), class_3532.method_15357(pos.field_1350));
            this.ground = new class_243(pos.field_1352, Math.min(pos.field_1351, gy), pos.field_1350);
            // Skipped when there is no level, which leaves palette empty and turns off the debris
            // burst in onTick.
            CosmosFx.samplePalette(level, pos, this.crater, random, palette, origins);
        } else {
            this.ground = pos;
        }
    }

    @Override
    protected void onTick() {
        class_310 mc = class_310.method_1551();
        // Nothing spawns while no level is loaded; age still advances in the base class.
        if (mc.field_1687 == null) return;
        class_243 camera = mc.field_1773.method_19418().method_19326();

        // the sun erupting out of the crater, and the terrain itself being flung into the sky
        if (age <= 4) {
            int bits = ParticleSprites.count(90f, random);
            for (int i = 0; i < bits; i++) {
                class_243 d = Spawn.unit(random);
                // Directions pointing down are mirrored upward and flattened to 60% of their
                // height, so the burst fans out like a hemisphere above the crater.
                if (d.field_1351 < 0) d = new class_243(d.field_1352, -d.field_1351 * 0.6, d.field_1350);
                class_243 v = d.method_1021(1.2 + random.method_43058() * 2.4);
                int col = ColorUtil.rainbow(random.method_43057());
                Spawn.streak(pos.method_1019(d.method_1021(crater * 0.2)), v)
                        .colors(0xFFFFFF, col).size(0.9f, 0.1f).life(20 + random.method_43048(20)).drag(0.93f).stretch(3f);
            }
            int chunks = ParticleSprites.count(60f, random);
            // Debris starts inside 70% of the crater radius and flies outward along that same
            // angle, so chunks spread radially from the centre.
            for (int i = 0; i < chunks && !palette.isEmpty(); i++) {
                int idx = random.method_43048(palette.size());
                double a = random.method_43058() * Math.PI * 2.0;
                double rr = random.method_43058() * crater * 0.7;
                class_243 at = ground.method_1031(Math.cos(a) * rr, 1 + random.method_43058() * 2.0, Math.sin(a) * rr);
                double out = 0.6 + random.method_43058() * 1.6;
                class_243 v = new class_243(Math.cos(a) * out, 1.2 + random.method_43058() * 2.0, Math.sin(a) * out);
                Spawn.debris(at, v, palette.get(idx), origins.get(idx), 0.35f + random.method_43057() * 0.7f, random.method_43057() * 0.6f);
            }
        }

        // sprites sweeping out as a ring, hugging the terrain
        float front = 2.6f * age;
        // The front grows 2.6 blocks per tick and stops spawning once past 115% of reach; with
        // reach 40 the limit is 46, so sprites spawn from age 2 to age 17 (front 44.2).
        if (front <= reach * 1.15f && age >= 2) {
            int sprites = ParticleSprites.count(Math.min(80f, front * 1.1f), random);
            for (int i = 0; i < sprites; i++) {
                double a = random.method_43058() * Math.PI * 2.0;
                double x = ground.field_1352 + Math.cos(a) * front, z = ground.field_1350 + Math.sin(a) * front;
                int y = ClientTerrain.groundY(mc.field_1687, class_3532.method_15357(x), class_3532.method_15357(z));
                // Skips points whose terrain height differs from the ground point by more than 1.5
                // craters, so the ring does not appear on cliffs or deep in valleys.
                if (Math.abs(y - ground.field_1351) > crater * 1.5) continue;
                class_243 at = new class_243(x, y + 0.5 + random.method_43058(), z);
                if (at.method_1025(camera) < 49) continue;
                // The angle mapped to 0..1 gives each sprite a hue matching its bearing, e.g. a =
                // π gives 0.5.
                float hue = (float) (a / (Math.PI * 2.0));
                class_243 v = new class_243(Math.cos(a) * (0.4 + random.method_43058() * 0.4), 0.08 + random.method_43058() * 0.2, Math.sin(a) * (0.4 + random.method_43058() * 0.4));
                Spawn.voxel(at, v).ramp(1, ColorUtil.hsv(hue, 0.25f, 0.95f), 0xB8B0C0, 0x8A8490).colorTime(60f)
                        .size(0.8f + random.method_43057(), 2.2f + random.method_43057() * 1.8f).life(50 + random.method_43048(40))
                        .drag(0.88f).buoyancy(0.002f).spin(0.08f).shrinkTail(0.5f);
            }
        }

        if (!shockPassed) {
            double dist = camera.method_1022(ground);
            // front keeps growing after sprites stop spawning, so this trigger still fires for a
            // distant camera, just later.
            if (front >= dist) {
                shockPassed = true;
                // Strength falls with distance, clamped to 0.15..1; with reach 40 and dist 60, f =
                // 1.4 - 0.5 = 0.9.
                float f = (float) class_3532.method_15350(1.4 - dist / (reach * 3.0), 0.15, 1.0);
                CameraEffects.addTrauma(f);
                CameraEffects.fovPunch(0.1f * f);
                ClientSounds.playUi(ModSounds.ANNIHILATOR_SHOCKWAVE, 1.3f * f, 0.85f);
            }
        }

        // lingering motes drifting over the scar
        if (age < 160) {
            // Mote count falls linearly to zero over the first 160 ticks; at age 80 it is based on
            // 7.
            float fade = 1f - age / 160f;
            int motes = ParticleSprites.count(14f * fade, random);
            for (int i = 0; i < motes; i++) {
                double a = random.method_43058() * Math.PI * 2.0;
                double r = crater * (0.4 + random.method_43058() * 2.2);
                class_243 at = ground.method_1031(Math.cos(a) * r, 1 + random.method_43058() * crater, Math.sin(a) * r);
                // Horizontal velocity is tangent to the circle at angle a, so the motes swirl
                // around the crater while rising.
                class_243 v = new class_243(-Math.sin(a) * 0.25, 0.15 + random.method_43058() * 0.25, Math.cos(a) * 0.25);
                Spawn.mote(at, v).colors(0xFFFFFF, ColorUtil.rainbow((float) (a / (Math.PI * 2)) + age * 0.01f))
                        .size(0.5f, 0f).life(30 + random.method_43048(30)).drag(0.96f);
            }
        }
    }

    @Override
    public void render(VfxRenderContext ctx) {
        float t = time(ctx.tickDelta);
        // A negative time means there is nothing to draw yet.
        if (t < 0) return;
        Matrix4f mat = ctx.matrices.method_23760().method_23761();
        // Shells, core and flare are centred a quarter crater above pos; the aurora and nebula use
        // the ground point instead.
        Vector3f c = ctx.rel(pos.method_1031(0, crater * 0.25, 0));
        Vector3f g = ctx.rel(ground);

        // the shells: transparent at the centre, a ring of colour at the rim
        class_4588 vc = ctx.buffer(ModRenderLayers.additiveColor());
        for (int i = 0; i < SHELLS; i++) {
            float life = 24f + i * 5f;
            float k = t / life;
            // Each shell drops out once its own lifetime passes; the shells keep expanding after t
            // reaches 24.
            if (k >= 1f) continue;
            // Outer shells are larger; shell 6 reaches 0.47 of reach. The opacity term (1 - k)^1.4
            // falls to zero as the shell finishes growing.
            float R = reach * (0.95f - i * 0.08f) * Easing.outExpo(k);
            float alpha = (float) Math.pow(1f - k, 1.4f);
            int col = ColorUtil.rainbow(i / (float) SHELLS);
            FxDraw.fresnelSphere(vc, mat, c.x, c.y, c.z, R, 16, 28, col, 0.9f * alpha, 0.04f * alpha, 2.4f);
        }

        renderAurora(ctx, vc, mat, g, t);

        // the core: a swelling white glow and a wider rainbow halo
        class_4588 glow = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
        // The core fades out over 60 ticks; the pulse swells and shrinks its size by up to 15%.
        float coreFade = Easing.clamp01(1f - t / 60f);
        if (coreFade > 0) {
            float pulse = 1f + 0.15f * (float) Math.sin(t * 1.3f);
            FxDraw.billboard(glow, ctx.matrices.method_23760(), ctx.cameraRotation, c.x, c.y, c.z,
                    crater * (0.6f + 2.4f * Easing.outCubic(t / 60f)) * pulse, 0, 0xFFFFFF, coreFade);
            FxDraw.billboard(glow, ctx.matrices.method_23760(), ctx.cameraRotation, c.x, c.y, c.z,
                    crater * 5f, 0, ColorUtil.rainbow(t * 0.02f), 0.5f * coreFade);
        }
        // Nebula opacity ramps in over 40 ticks and is full until t = 270, then fades to zero by
        // LIFETIME.
        float nebula = Easing.clamp01(t / 40f) * Easing.clamp01((LIFETIME - t) / 90f);
        if (nebula > 0) {
            class_4588 g2 = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
            // Reseeded every frame so each cloud gets the same hue, size, height, offset and spin
            // speed each frame. Adding or reordering draws from r would move every later cloud.
            class_5819 r = class_5819.method_43049(seed);
            for (int i = 0; i < 14; i++) {
                float hue = i / 14f + r.method_43057() * 0.05f;
                float size = reach * (0.55f + 0.45f * r.method_43057()) * (0.7f + 0.3f * Easing.outCubic(t / LIFETIME));
                float high = reach * (0.7f + 0.5f * r.method_43057());
                float ox = (r.method_43057() - 0.5f) * reach * 1.1f, oz = (r.method_43057() - 0.5f) * reach * 1.1f;
                // Even clouds turn one way and odd clouds the other; adding i gives each cloud its
                // own starting roll.
                float roll = t * (0.003f + 0.003f * r.method_43057()) * (i % 2 == 0 ? 1 : -1) + i;
                Vector3f q = new Vector3f(g.x + ox, g.y + high, g.z + oz);
                // fade clouds that come close to the camera
                float near = Easing.clamp01((q.length() - size * 0.5f) / size);
                FxDraw.billboard(g2, ctx.matrices.method_23760(), ctx.cameraRotation, q.x, q.y, q.z, size, roll,
                        ColorUtil.hsv(hue, 0.8f, 1f), 0.16f * nebula * near);
            }
        }

        // the optical flare over the first moments
        if (t < 24) {
            class_4588 flare = ctx.buffer(ModRenderLayers.additiveOverlay(ModRenderLayers.FLARE));
            float k = t / 24f;
            FxDraw.billboard(flare, ctx.matrices.method_23760(), ctx.cameraRotation, c.x, c.y, c.z,
                    crater * (2f + 4f * k), t * 0.02f, ColorUtil.rainbow(k), 0.8f * (1f - k));
        }
    }

    /** A wavering ring of aurora curtains above the impact. */
    private void renderAurora(VfxRenderContext ctx, class_4588 vc, Matrix4f mat, Vector3f g, float t) {
        // The aurora is absent before t = 15, full from 60 to 280, and gone at LIFETIME; below
        // 0.01 nothing is emitted.
        float envelope = Easing.clamp01((t - 15f) / 45f) * Easing.clamp01((LIFETIME - t) / 80f);
        if (envelope <= 0.01f) return;
        float r0 = reach * 0.8f;
        float low = reach * 0.42f, high = reach * 0.42f;
        // The loop runs to segs inclusive, so the last point at angle 2π meets the first and
        // closes the ring with 128 segments.
        int segs = 128;
        Vector3f prevLow = null, prevMid = null, prevHigh = null;
        int prevC = 0;
        float prevA = 0;
        for (int i = 0; i <= segs; i++) {
            double a = Math.PI * 2.0 * i / segs;
            // Two waves of 5 and 13 bumps around the ring move the radius by up to 8.5% of reach,
            // and drift with time.
            float wob = (float) (Math.sin(a * 5 + t * 0.03) * reach * 0.06 + Math.sin(a * 13 - t * 0.02) * reach * 0.025);
            float r = r0 + wob;
            float x = g.x + (float) Math.cos(a) * r, z = g.z + (float) Math.sin(a) * r;
            float dev = (float) Math.sin(a * 3 + t * 0.015) * reach * 0.05f;
            Vector3f lo = new Vector3f(x, g.y + low + dev, z);
            Vector3f mid = new Vector3f(x, g.y + low + dev + high * 0.25f, z);
            Vector3f hi = new Vector3f(x, g.y + low + dev + high, z);
            // The hue runs twice around the colour wheel over one lap of the ring.
            int c = ColorUtil.hsv((float) (i / (double) segs) * 2f + t * 0.002f, 0.85f, 1f);
            // The sum of the two sines is at most 1, so rays lies between 0.3 and 1, brightening
            // narrow streaks along the curtain.
            float rays = 0.3f + 0.7f * (float) Math.pow(Math.max(0, Math.sin(a * 29 + t * 0.06) * 0.5 + Math.sin(a * 11 - t * 0.04) * 0.5), 2.0);
            float alpha = 0.24f * envelope * rays;
            // The first point only seeds the previous values; quads start from the second point.
            if (prevLow != null) {
                // two additive bands per segment: transparent base, coloured ray body, fading tips
                FxDraw.colorVertex(vc, mat, prevLow.x, prevLow.y, prevLow.z, prevC, 0f);
                FxDraw.colorVertex(vc, mat, prevMid.x, prevMid.y, prevMid.z, prevC, prevA);
                FxDraw.colorVertex(vc, mat, mid.x, mid.y, mid.z, c, alpha);
                FxDraw.colorVertex(vc, mat, lo.x, lo.y, lo.z, c, 0f);
                FxDraw.colorVertex(vc, mat, prevMid.x, prevMid.y, prevMid.z, prevC, prevA);
                FxDraw.colorVertex(vc, mat, prevHigh.x, prevHigh.y, prevHigh.z, prevC, 0f);
                FxDraw.colorVertex(vc, mat, hi.x, hi.y, hi.z, c, 0f);
                FxDraw.colorVertex(vc, mat, mid.x, mid.y, mid.z, c, alpha);
            }
            prevLow = lo; prevMid = mid; prevHigh = hi; prevC = c; prevA = alpha;
        }
    }

    /** Flashes and shakes the camera, scaled by distance and view direction, and plays the explosion sounds. */
    public SupernovaVfx start() {
        class_310 mc = class_310.method_1551();
        // With mc.field_1724 null, no flash, shake or sound plays, and the unchanged instance is
        // still returned.
        if (mc.field_1724 == null) return this;
        class_243 cam = mc.field_1773.method_19418().method_19326();
        double dist = cam.method_1022(pos);
        class_243 look = mc.field_1724.method_5828(1f);
        // A fully facing look gives 1.0 and looking away gives 0.35, so the flash is dimmer but
        // never absent when the effect is behind the viewer.
        float view = 0.35f + 0.65f * (float) Math.max(0, look.method_1026(pos.method_1020(cam).method_1029()));
        // Clamped to 0.2..1; with reach 40 and dist 100, proximity = 1.3 - 0.5 = 0.8.
        float proximity = (float) class_3532.method_15350(1.3 - dist / (reach * 5.0), 0.2, 1.0);
        CameraEffects.flash(0.95f * proximity * view, 0xFFFFFF);
        CameraEffects.addTrauma(0.35f * proximity);
        ClientSounds.playFar(ModSounds.COSMOS_SUPERNOVA, pos, 800f, 1f, 1.6f);
        ClientSounds.playFar(class_3417.field_15152.comp_349(), pos, 400f, 0.5f, 1f);
        ClientSounds.playFar(class_3417.field_14865, pos, 700f, 0.6f, 0.9f);
        return this;
    }

    /**
     * True only when method_26215 is false, the method_15769 check on method_26227 passes, and
     * method_26217 is not class_2464.field_11455.
     */
    static boolean visible(class_2680 state) {
        return !state.method_26215() && state.method_26227().method_15769() && state.method_26217() != class_2464.field_11455;
    }
}
