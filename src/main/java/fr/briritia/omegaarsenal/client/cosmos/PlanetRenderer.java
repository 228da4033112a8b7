package fr.briritia.omegaarsenal.client.cosmos;

import fr.briritia.omegaarsenal.client.render.FxDraw;

import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Quad geometry for the cosmos scene: lit textured spheres (with an
 * optional directional heat tint) and flat ring bands.
 *
 * <p>Textures come from an atlas of 4 columns by 3 rows of slots.
 * Planets use slots 1..8 (planet {@code id} draws with slot
 * {@code floorMod(id, 8) + 1}); the ring band is sampled along the
 * middle of the rings slot.
 */
public final class PlanetRenderer {

    /** Atlas slot of the sun. */
    public static final int SUN = 0;
    /** Atlas slot of the moon. */
    public static final int MOON = 9;
    /** Atlas slot of the ring band. */
    public static final int RINGS = 10;
    /**
     * The atlas is 4 slots across and 3 down, so a slot's column is slot % COLS and its row is
     * slot / COLS.
     */
    private static final int COLS = 4;
    private static final float SLOT_U = 1f / COLS;
    private static final float SLOT_V = 1f / 3f;
    /** Small inset keeping sampling inside a slot. */
    private static final float TEXEL_U = 0.25f / 256f;
    private static final float TEXEL_V = 0.0026041667f;
    /** Atmosphere colour per planet (RGB). */
    public static final int[] ATMOSPHERE = {0xC8B8A8, 0xFFD890, 0x7FB8FF, 0xFF8A5A, 0xFFD2A0, 0xFFE2A8, 0x9FF0FF, 0x6F8FFF};
    /** Trail colour per planet (RGB). */
    public static final int[] TRAIL = {0xFFE8C8, 0xFFC860, 0x7FD4FF, 0xFF6A3A, 0xFFB070, 0xFFE0A0, 0xB8FFFF, 0x7FA0FF};
    /** Axial tilts in degrees per planet. */
    private static final float[] TILT = {0, 177, 23, 25, 3, 27, 98, 28};

    private PlanetRenderer() {
    }

    /** The atlas slot used by planet {@code id}; ids wrap every 8 planets. */
    public static int slot(int planet) {
        // floorMod keeps negative ids in 0..7, so the result is always 1..8 and never the sun
        // slot; id -1 gives slot 8.
        return Math.floorMod(planet, 8) + 1;
    }

    public static float tilt(int planet) {
        // Wraps ids the same way as slot(), so a planet's tilt and texture stay paired.
        return TILT[Math.floorMod(planet, 8)];
    }

    /**
     * Draws a lit textured sphere as quads, without heat tint.
     */
    public static void sphere(class_4588 vc, class_4587.class_4665 e,
                              float cx, float cy, float cz, float radius, int slot,
                              float spin, float tiltDeg, Vector3f light, float ambient,
                              int color, int lat, int lon) {
        // A null heatDir turns the tint off in vertex().
        sphere(vc, e, cx, cy, cz, radius, slot, spin, tiltDeg, light, ambient, color, lat, lon, null, 0, 0f);
    }

    /**
     * Draws a lit textured sphere as quads.
     *
     * @param heatDir   unit direction whose facing hemisphere is blended
     *                  toward {@code heatRgb}; {@code null} skips the tint
     */
    public static void sphere(class_4588 vc, class_4587.class_4665 e,
                              float cx, float cy, float cz, float radius, int slot,
                              float spin, float tiltDeg, Vector3f light, float ambient,
                              int color, int lat, int lon,
                              @Nullable Vector3f heatDir, int heatRgb, float heat) {
        // A zero or negative radius draws nothing.
        if (radius <= 0) return;
        // Slot 10 is column 2, row 2, so u0 is 0.5 and v0 is 2/3, each plus the inset.
        float u0 = (slot % COLS) * SLOT_U + TEXEL_U;
        float v0 = (slot / COLS) * SLOT_V + TEXEL_V;
        float uw = SLOT_U - 2 * TEXEL_U;
        float vh = SLOT_V - 2 * TEXEL_V;
        // The spin is applied about local Y first and the tilt about Z after, so the body spins
        // around its tilted pole.
        Quaternionf q = new Quaternionf().rotateZ((float) Math.toRadians(tiltDeg)).rotateY(spin);
        // Each ring holds lon + 1 points. The last one repeats the first position but takes the
        // far u edge, so the seam quad does not wrap u back to the start.
        Vector3f[] ring0 = new Vector3f[lon + 1];
        Vector3f[] ring1 = new Vector3f[lon + 1];
        // A lat or lon of 0 emits no quads.
        for (int i = 0; i < lat; i++) {
            // Theta runs from 0 at the +Y pole to PI at the -Y pole.
            float t0 = (float) (Math.PI * i / lat);
            float t1 = (float) (Math.PI * (i + 1) / lat);
            for (int j = 0; j <= lon; j++) {
                float p = (float) (Math.PI * 2 * j / lon);
                // Each point is a unit vector, used both as the surface normal and, scaled by
                // radius, as the offset.
                ring0[j] = q.transform(new Vector3f((float) (Math.sin(t0) * Math.cos(p)), (float) Math.cos(t0), (float) (Math.sin(t0) * Math.sin(p))));
                ring1[j] = q.transform(new Vector3f((float) (Math.sin(t1) * Math.cos(p)), (float) Math.cos(t1), (float) (Math.sin(t1) * Math.sin(p))));
            }
            // v grows from the +Y pole toward the -Y pole across the slot height.
            float va = v0 + vh * i / lat;
            float vb = v0 + vh * (i + 1) / lat;
            for (int j = 0; j < lon; j++) {
                // u mirrored along the longitude
                float ua = u0 + uw * (1f - (float) j / lon);
                float ub = u0 + uw * (1f - (float) (j + 1) / lon);
                // Every quad is emitted in the same corner order, so the winding is consistent
                // over the whole sphere.
                vertex(vc, e, cx, cy, cz, radius, ring0[j], ua, va, light, ambient, color, heatDir, heatRgb, heat);
                vertex(vc, e, cx, cy, cz, radius, ring0[j + 1], ub, va, light, ambient, color, heatDir, heatRgb, heat);
                vertex(vc, e, cx, cy, cz, radius, ring1[j + 1], ub, vb, light, ambient, color, heatDir, heatRgb, heat);
                vertex(vc, e, cx, cy, cz, radius, ring1[j], ua, vb, light, ambient, color, heatDir, heatRgb, heat);
            }
        }
    }

    /**
     * Emits one sphere vertex, shaded from an ambient floor up to full
     * diffuse light and optionally blended toward {@code heatRgb}.
     */
    private static void vertex(class_4588 vc, class_4587.class_4665 e,
                               float cx, float cy, float cz, float radius, Vector3f n,
                               float u, float v, Vector3f light, float ambient, int color,
                               @Nullable Vector3f heatDir, int heatRgb, float heat) {
        // diffuse expects a unit light vector. Faces turned away from the light drop to the
        // ambient floor.
        float diffuse = Math.max(0f, n.dot(light));
        // The 0.8 power lifts mid-tones. With ambient 0.2 and diffuse 0.5, shade = 0.2 + 0.8 *
        // 0.574 ≈ 0.66.
        float shade = ambient >= 1f ? 1f : ambient + (1f - ambient) * (float) Math.pow(diffuse, 0.8);
        float r = ((color >> 16) & 0xFF) * shade;
        float g = ((color >> 8) & 0xFF) * shade;
        float b = (color & 0xFF) * shade;
        // blend toward heatRgb on the hemisphere facing heatDir
        if (heatDir != null && heat > 0f) {
            float facing = Math.max(0f, n.dot(heatDir));
            // Squaring facing confines the tint to the hemisphere's centre. With heat 0.5 facing
            // head-on, k = 0.7. Any heat above about 0.71 saturates there.
            float k = Math.min(1f, heat * facing * facing * 1.4f);
            r += (((heatRgb >> 16) & 0xFF) - r) * k;
            g += (((heatRgb >> 8) & 0xFF) - g) * k;
            b += ((heatRgb & 0xFF) - b) * k;
        }
        // Each channel is capped at 255 so it cannot spill into the next byte.
        int rgb = (Math.min(255, Math.round(r)) << 16) | (Math.min(255, Math.round(g)) << 8) | Math.min(255, Math.round(b));
        FxDraw.vertex(vc, e, cx + n.x * radius, cy + n.y * radius, cz + n.z * radius, u, v, rgb, 1f);
    }

    /**
     * Flat ring band around the local Y axis (tilted with the body), as
     * one quad per segment.
     */
    public static void rings(class_4588 vc, class_4587.class_4665 e,
                             float cx, float cy, float cz, float inner, float outer,
                             float tiltDeg, float spin, Vector3f light, float alpha, int segments) {
        // Row 2 spans v 2/3..1, and 0.8333334 is its middle. u runs across column 2, from the
        // inner edge to the outer edge.
        float u0 = 128f / 256f + TEXEL_U;
        float uw = SLOT_U - 2 * TEXEL_U;
        float v = 0.8333334f;
        // The band turns at a fifth of the given spin.
        Quaternionf q = new Quaternionf().rotateZ((float) Math.toRadians(tiltDeg)).rotateY(spin * 0.2f);
        // flat lighting: the lit face is whichever side the light sees
        Vector3f normal = q.transform(new Vector3f(0, 1, 0));
        // Taking abs lights both faces the same. lit spans 0.45..1, giving a grey of 115..255.
        float lit = 0.45f + 0.55f * Math.abs(normal.dot(light));
        int shade = Math.round(255 * lit);
        int rgb = (shade << 16) | (shade << 8) | shade;
        // A segments value of 0 or less draws nothing. inner and outer are absolute distances, not
        // scaled by any body radius.
        for (int k = 0; k < segments; k++) {
            double a0 = Math.PI * 2 * k / segments;
            double a1 = Math.PI * 2 * (k + 1) / segments;
            Vector3f i0 = q.transform(new Vector3f((float) Math.cos(a0) * inner, 0, (float) Math.sin(a0) * inner));
            Vector3f i1 = q.transform(new Vector3f((float) Math.cos(a1) * inner, 0, (float) Math.sin(a1) * inner));
            Vector3f o0 = q.transform(new Vector3f((float) Math.cos(a0) * outer, 0, (float) Math.sin(a0) * outer));
            Vector3f o1 = q.transform(new Vector3f((float) Math.cos(a1) * outer, 0, (float) Math.sin(a1) * outer));
            FxDraw.vertex(vc, e, cx + i0.x, cy + i0.y, cz + i0.z, u0, v, rgb, alpha);
            FxDraw.vertex(vc, e, cx + o0.x, cy + o0.y, cz + o0.z, u0 + uw, v, rgb, alpha);
            FxDraw.vertex(vc, e, cx + o1.x, cy + o1.y, cz + o1.z, u0 + uw, v, rgb, alpha);
            FxDraw.vertex(vc, e, cx + i1.x, cy + i1.y, cz + i1.z, u0, v, rgb, alpha);
        }
    }

    /**
     * Light direction leaning toward the camera with a fixed upward offset.
     */
    public static Vector3f studioLight(Vector3f toCamera) {
        // The fixed offset keeps the vector nonzero even for a zero toCamera. For toCamera
        // (0,0,1), it normalizes (0.25, 0.8, 0.65).
        return new Vector3f(toCamera).mul(0.55f).add(0.25f, 0.8f, 0.1f).normalize();
    }

    /**
     * Sphere tessellation level from the apparent size (radius over distance).
     */
    public static int detail(float radius, double distance) {
        // The distance is floored at 0.5 to avoid dividing by zero. Radius 1 at distance 5 gives
        // 0.2, which is 20 bands.
        double apparent = radius / Math.max(0.5, distance);
        if (apparent > 0.12) return 20;
        if (apparent > 0.04) return 14;
        return 9;
    }
}
