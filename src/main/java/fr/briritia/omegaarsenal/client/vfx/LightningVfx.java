/*
 * Draws a jagged bolt between two endpoints that are read from suppliers on every frame, so the
 * bolt follows moving ends. regenerate rebuilds a random offset for each point and, sometimes, a
 * three-point branch. It runs in the constructor and on each tick, so the shape changes only
 * between ticks. render adds those offsets to points along the straight line and sends the bolt
 * and the branch through FxDraw.bolt into one additive buffer.
 */
package fr.briritia.omegaarsenal.client.vfx;

import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_243;
import net.minecraft.class_4588;
import net.minecraft.class_5819;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Éclair électrique : segments décalés aléatoirement autour de la ligne droite,
 *  avec parfois une branche qui se détache. Régénéré chaque tick
 *  pour qu'il rampe et scintille. */
public class LightningVfx extends TimedVfx {

    private final Supplier<class_243> from;
    private final Supplier<class_243> to;
    private final int segments;
    private final float jitter;
    private final float width;
    private final int coreColor;
    private final int glowColor;
    private final class_5819 random = class_5819.method_43047();
    private final List<class_243> offsets = new ArrayList<>();
    private final List<class_243> branch = new ArrayList<>();

    public LightningVfx(Supplier<class_243> from, Supplier<class_243> to, int lifeTicks, int segments,
                        float jitter, float width, int coreColor, int glowColor) {
        super(lifeTicks);
        this.from = from;
        this.to = to;
        this.segments = Math.max(2, segments);
        this.jitter = jitter;
        this.width = width;
        this.coreColor = coreColor;
        this.glowColor = glowColor;
        // Fills offsets before the first tick, since render reads offsets.get(i) for every point.
        regenerate();
    }

    private void regenerate() {
        offsets.clear();
        for (int i = 0; i <= segments; i++) {
            // With 4 segments the envelope is 0, 0.71, 1, 0.71, 0, so both ends stay on the
            // endpoints.
            float envelope = (float) Math.sin(Math.PI * i / segments); // 0 aux extrémités
            offsets.add(new class_243(random.method_43059(), random.method_43059(), random.method_43059())
                    .method_1021(jitter * envelope));
        }
        branch.clear();
        // A branch appears on about 60% of ticks. Its start index is 1 plus a value below max(1,
        // segments - 2): 1 to 4 for 6 segments, and always 1 for 2 or 3 segments, so it is never
        // an endpoint.
        if (random.method_43057() < 0.6f) {
            int start = 1 + random.method_43048(Math.max(1, segments - 2));
            class_243 dir = new class_243(random.method_43059(), random.method_43059(), random.method_43059())
                    .method_1029().method_1021(jitter * 1.6);
            branch.add(new class_243(start, 0, 0)); // encode l'index de départ dans x
            // Three further points, relative to the branch origin, stepping 1, 2 and 3 times along
            // dir plus noise.
            for (int i = 1; i <= 3; i++) {
                branch.add(dir.method_1021(i).method_1031(random.method_43059() * jitter * 0.5,
                        random.method_43059() * jitter * 0.5, random.method_43059() * jitter * 0.5));
            }
        }
    }

    @Override
    protected void onTick() {
        regenerate();
    }

    @Override
    public void render(VfxRenderContext ctx) {
        float time = time(ctx.tickDelta);
        if (time < 0) return;
        class_243 a = from.get(), b = to.get();
        if (a == null || b == null) return;
        // Full strength for the first half of the lifetime, then linear down to 0: lifetime 10 at
        // age plus tickDelta 7.5 gives 1 - 0.25 * 2 = 0.5.
        float fade = 1.0f - Math.max(0, (age + ctx.tickDelta) / lifetime - 0.5f) * 2f;
        List<Vector3f> points = new ArrayList<>(segments + 1);
        for (int i = 0; i <= segments; i++) {
            class_243 p = a.method_35590(b, i / (double) segments).method_1019(offsets.get(i));
            points.add(ctx.rel(p));
        }
        class_4588 vc = ctx.buffer(ModRenderLayers.additiveColor());
        Matrix4f pose = ctx.matrices.method_23760().method_23761();
        FxDraw.bolt(vc, pose, points, width, width * 4f, coreColor, glowColor, fade);

        if (!branch.isEmpty()) {
            int start = (int) branch.get(0).field_1352;
            List<Vector3f> br = new ArrayList<>();
            // Reuses the main bolt's offset at the start index so the branch stays attached to the
            // drawn line.
            class_243 origin = a.method_35590(b, start / (double) segments).method_1019(offsets.get(start));
            br.add(ctx.rel(origin));
            for (int i = 1; i < branch.size(); i++) {
                br.add(ctx.rel(origin.method_1019(branch.get(i))));
            }
            FxDraw.bolt(vc, pose, br, width * 0.6f, width * 2.5f, coreColor, glowColor, fade * 0.8f);
        }
    }
}
