/*
 * Client-side echolocation effect: each tick pushes a spherical wave front outward from origin by
 * WAVE_SPEED blocks. When reveal is on, each tick also scans only the shell of blocks the front
 * crossed since the previous tick, recording every block tagged c:ores with its color, the tick it
 * was found and its distance. render draws the rings and sphere of the wave from age plus partial
 * tick, then a tinted box around each recorded ore. Ore brightness depends on time since
 * discovery, distance from origin, an overall fade and how far the viewer stands from origin. Ores
 * accumulate up to MAX_ORES and are never removed.
 */
package fr.briritia.omegaarsenal.client.tools;

import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.vfx.Vfx;
import fr.briritia.omegaarsenal.client.vfx.VfxRenderContext;
import fr.briritia.omegaarsenal.util.Easing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4588;
import net.minecraft.class_638;
import net.minecraft.class_6862;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Echolocation scan: a wave front expands from the origin, and every ore it
 * passes flashes as a tinted glowing box drawn on
 * ModRenderLayers#additiveColorOverlay. Flashes persist for a while and fade
 * with distance and age.
 */
public class EchoVfx implements Vfx {

    /**
     * At 1.6 blocks per tick, a radius of 8 takes ceil(8 / 1.6) = 5 ticks to cover; the
     * constructor derives waveTicks this way.
     */
    public static final float WAVE_SPEED = 1.6f; // blocks per tick

    /**
     * scan checks this cap before starting and again after each addition, so the list never grows
     * past it.
     */
    private static final int MAX_ORES = 640;
    /**
     * APPEAR is the fade-in span in ticks after an ore is found; FADE is the span over which all
     * flashes dim before waveTicks + hold.
     */
    private static final int APPEAR = 5;
    private static final int FADE = 40;
    private static final int WAVE_COLOR = 0xB86BFF;
    // ore flash colors, keyed by conventional-tag suffix
    private static final Map<String, Integer> COLORS = new HashMap<>();
    static {
        // Keys are the path after "ores/" in a c: tag, as colorOf strips it; an ore with no listed
        // key falls back to white.
        COLORS.put("coal", 0xA8A8B0);
        COLORS.put("iron", 0xE6B894);
        COLORS.put("copper", 0xF07A45);
        COLORS.put("gold", 0xFFD83A);
        COLORS.put("redstone", 0xFF3434);
        COLORS.put("lapis", 0x3F6CFF);
        COLORS.put("diamond", 0x5CF2E6);
        COLORS.put("emerald", 0x2CF07A);
        COLORS.put("quartz", 0xF4EEE6);
        COLORS.put("netherite_scrap", 0xD27A4A); // ancient-debris remnant
        // mod ores
        COLORS.put("voltium", 0x3DE8FF);
        COLORS.put("flux_crystal", 0xC07BFF);
        COLORS.put("omegium", 0xA090FF);
    }

    private final class_243 origin;
    private final float radius;
    private final int hold; // ticks the reveal lasts after the wave; 0 disables the reveal
    private final boolean reveal; // ore flashes on/off
    /**
     * Rounded up, so the last tick may advance less than WAVE_SPEED, since waveRadius clamps to
     * radius.
     */
    private final int waveTicks;

    /**
     * revealTick is the age when scan found the ore; distance runs from the exact origin to the
     * block center in blocks. render uses both for fade-in, the flash and the near factor.
     */
    private record Ore(class_2338 pos, int color, int revealTick, float distance) {
    }

    private final List<Ore> ores = new ArrayList<>();
    private int age;
    /** Render-side diagnostics. */
    public int lastDrawn;
    /**
     * lastAlpha is the final alpha of the first ore drawn in the latest frame and lastFade the
     * global fade; neither feeds back into drawing.
     */
    public float lastAlpha;
    public float lastFade;

    public EchoVfx(class_243 origin, float radius, int hold) {
        this.origin = origin;
        this.radius = radius;
        this.hold = hold;
        // A hold of zero or less turns off both scanning and ore drawing, leaving only the wave.
        this.reveal = hold > 0;
        this.waveTicks = (int) Math.ceil(radius / WAVE_SPEED);
    }

    public int revealed() {
        return ores.size();
    }

    /**
     * Matches exact color values, so unknown ores are counted under white.
     */
    public int revealed(int color) {
        int n = 0;
        for (Ore ore : ores) {
            if (ore.color() == color)
                n++;
        }
        return n;
    }

    @Override
    public boolean tick() {
        age++;
        // The shell for tick n spans waveRadius(n - 1) to waveRadius(n): with radius 8, tick 1
        // covers 0 to 1.6 and tick 5 covers 6.4 to 8. Past waveTicks both ends clamp to radius and
        // scan returns at once.
        if (reveal && age <= waveTicks + 1) {
            // scan exactly the newly-crossed shell this tick (0 once radius passes)
            scan(waveRadius(age - 1), waveRadius(age));
        }
        // Lifetime is waveTicks plus hold, but at least 12 extra ticks, so the wave (drawn until 6
        // ticks after waveTicks) can finish when hold is small or zero.
        return age < waveTicks + Math.max(hold, 12);
    }

    private float waveRadius(float t) {
        // Negative t counts as zero and the result never exceeds radius.
        return Math.min(radius, Math.max(0f, t) * WAVE_SPEED);
    }

    private void scan(float r0, float r1) {
        class_638 level = class_310.method_1551().field_1687;
        // There is nothing to do with no loaded world, a full list, or an empty shell.
        if (level == null || ores.size() >= MAX_ORES || r1 <= r0)
            return;
        // The loops cover the whole cube of half-size ceil(r1) around the origin's block, and the
        // distance test keeps only the shell.
        int r = class_3532.method_15386(r1);
        int ox = class_3532.method_15357(origin.field_1352), oy = class_3532.method_15357(origin.field_1351),
                oz = class_3532.method_15357(origin.field_1350);
        float lo = r0 * r0, hi = r1 * r1;
        class_2338.class_2339 p = new class_2338.class_2339();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Block centers are measured against the exact origin: an origin at x 10.3
                    // puts the center of block 10 at 0.2 on that axis.
                    float cx = ox + dx + 0.5f - (float) origin.field_1352;
                    float cy = oy + dy + 0.5f - (float) origin.field_1351;
                    float cz = oz + dz + 0.5f - (float) origin.field_1350;
                    float d2 = cx * cx + cy * cy + cz * cz;
                    // The half-open range places a block lying exactly on a boundary in one tick
                    // only, so successive shells never record the same ore twice.
                    if (d2 < lo || d2 >= hi)
                        continue; // only blocks newly crossed by this shell
                    p.method_10103(ox + dx, oy + dy, oz + dz);
                    class_2680 state = level.method_8320(p);
                    if (state.method_26164(ConventionalBlockTags.ORES)) {
                        // age has already been incremented by tick, so revealTick is the current
                        // tick's number.
                        ores.add(new Ore(p.method_10062(), colorOf(state), age, (float) Math.sqrt(d2)));
                        if (ores.size() >= MAX_ORES)
                            return;
                    }
                }
            }
        }
    }

    /** Flash color from the block's c:ores/* tags; white when none is known. */
    public static int colorOf(class_2680 state) {
        // Looks for a tag in namespace c whose path starts with ores/, and substring(5) drops that
        // five-character prefix, so c:ores/diamond looks up diamond. The first tag with a listed
        // suffix decides the color.
        for (class_6862<class_2248> tag : state.method_26204().method_40142().method_40228().toList()) {
            if (tag.comp_327().method_12836().equals("c")
                    && tag.comp_327().method_12832().startsWith("ores/")) {
                Integer col = COLORS.get(tag.comp_327().method_12832().substring(5));
                if (col != null)
                    return col;
            }
        }
        return 0xFFFFFF;
    }

    @Override
    public void render(VfxRenderContext ctx) {
        // Fractional age, e.g. 4.5 halfway between ticks 4 and 5, keeps the wave and the fades
        // smooth between ticks.
        float t = age + ctx.tickDelta;
        Matrix4f matrix = ctx.matrices.method_23760().method_23761();
        // The wave is drawn even when reveal is off.
        renderWave(ctx, matrix, t);
        if (!reveal || ores.isEmpty())
            return;

        float end = waveTicks + hold;
        // Brightness falls off once the viewer moves well outside the scanned radius.
        float horizon = Easing.clamp01(1f - (((float) ctx.distanceTo(origin)) - radius * 1.25f) / (radius * 0.50f));
        // With waveTicks 5 and hold 100, flashes are full until t 65 and gone at t 105.
        float globalFade = Easing.clamp01((end - t) / FADE) * horizon;
        lastFade = globalFade;
        lastDrawn = 0;
        if (globalFade <= 0f)
            return;

        class_4588 vc = ctx.buffer(ModRenderLayers.additiveColorOverlay());
        // Computed once per frame, so every ore pulses in step.
        float pulse = 0.80f + 0.20f * class_3532.method_15374(t * 0.22f);
        for (Ore ore : ores) {
            // Ramps from 0 at revealTick to 1 APPEAR ticks later.
            float in = Easing.clamp01((t - ore.revealTick()) / APPEAR);
            if (in <= 0f)
                continue;
            // 1.0 for an ore at origin, 0.7 at full radius.
            float near = 0.7f + 0.3f * (1f - ore.distance() / radius);
            // Doubles brightness at discovery and decays to 1 over 12 ticks, e.g. 1.5 six ticks
            // after.
            float flash = 1f + 1.0f * Easing.clamp01(1f - (t - ore.revealTick()) / 12f);
            float a = in * globalFade * near * pulse;
            class_243 corner = class_243.method_24954(ore.pos());
            // Lines thicken with viewer distance: 0.035 right at the block, about 0.077 from 10
            // blocks away.
            float width = 0.035f + 0.0042f * (float) ctx.distanceTo(corner.method_1031(0.5, 0.5, 0.5));
            box(vc, matrix, ctx.rel(corner), ore.color(), a * flash, width);
            if (lastDrawn++ == 0)
                lastAlpha = a * flash;
        }
    }

    private void renderWave(VfxRenderContext ctx, Matrix4f matrix, float t) {
        float r = waveRadius(t);
        float progress = r / radius;
        // After reaching radius, the wave stays at full size for 6 more ticks before it stops
        // drawing.
        if (t > waveTicks + 6)
            return;
        // Alpha is 0.58 at the start and falls to 0.08 at full radius.
        float a = 0.50f * (1f - progress) + 0.08f;
        Vector3f c = ctx.rel(origin);
        class_4588 vc = ctx.buffer(ModRenderLayers.additiveColorOverlay());
        // Three rings share the current radius: a horizontal one at origin, a fainter one 1.5
        // blocks lower, and a dim one around the tilted axis (0.6, 0.8, 0).
        FxDraw.ring(vc, matrix, c.x, c.y, c.z, new Vector3f(0, 1, 0), Math.max(0f, r - 1.2f), r, r + 0.4f, 96, WAVE_COLOR, a);
        FxDraw.ring(vc, matrix, c.x, c.y - 1.5f, c.z, new Vector3f(0, 1, 0), Math.max(0f, r - 0.8f), r, r + 0.3f, 96, 0xDDBEFF, a * 0.6f);
        FxDraw.ring(vc, matrix, c.x, c.y, c.z, new Vector3f(0.6f, 0.8f, 0), Math.max(0f, r - 0.8f), r, r + 0.3f, 96, WAVE_COLOR, a * 0.35f);
        // The sphere goes to a separate layer, and its strength falls to zero as progress reaches
        // 1.
        FxDraw.fresnelSphere(ctx.buffer(ModRenderLayers.additiveColor()), matrix, c.x, c.y, c.z, r, 16, 32, WAVE_COLOR, 0.25f * (1f - progress), 0.02f * (1f - progress), 2.5f);
    }

    /** Glowing tinted wireframe cube around the ore + faint tinted fill. */
    private static void box(class_4588 vc, Matrix4f m, Vector3f o, int rgb, float alpha, float w) {
        // A 0.02 inset on each side keeps the box 0.96 across, just inside the block.
        float x0 = o.x + 0.02f, y0 = o.y + 0.02f, z0 = o.z + 0.02f;
        float x1 = o.x + 0.98f, y1 = o.y + 0.98f, z1 = o.z + 0.98f;
        Vector3f[] v = {
                new Vector3f(x0, y0, z0), new Vector3f(x1, y0, z0), new Vector3f(x1, y0, z1), new Vector3f(x0, y0, z1),
                new Vector3f(x0, y1, z0), new Vector3f(x1, y1, z0), new Vector3f(x1, y1, z1), new Vector3f(x0, y1, z1) };
        // Twelve edges as index pairs into v: four on the bottom, four on top, four vertical.
        int[][] edges = { {0,1},{1,2},{2,3},{3,0},{4,5},{5,6},{6,7},{7,4},{0,4},{1,5},{2,6},{3,7} };
        for (int[] e : edges) {
            // a * flash can exceed 1, so each ribbon's alpha is capped at 1; the halo is 3.2 times
            // wider at 0.42 times the alpha.
            FxDraw.ribbon(vc, m, v[e[0]], v[e[1]], w * 3.2f, rgb, Math.min(1f, alpha * 0.42f)); // wide soft halo
            FxDraw.ribbon(vc, m, v[e[0]], v[e[1]], w, rgb, Math.min(1f, alpha * 1.15f)); // crisp bright core
        }
        float f = Math.min(0.5f, alpha * 0.20f); // faint tint through the whole block
        // Six faces of four corners each, sent one vertex at a time to colorVertex.
        int[][] faces = { {0,1,2,3}, {4,7,6,5}, {0,4,5,1}, {2,6,7,3}, {1,5,6,2}, {0,3,7,4} };
        for (int[] q : faces) {
            for (int i : q)
                FxDraw.colorVertex(vc, m, v[i].x, v[i].y, v[i].z, rgb, f);
        }
    }
}
