/*
 * Draws a fading ribbon behind an entity from a history of its positions, newest first. Each tick
 * pushes the entity position until the entity dies, is detonated on the client, or stopWhen fires.
 * After that the tail is eaten away over up to 30 ticks while render lowers the overall alpha. The
 * effect ends when that time runs out or no points remain.
 */
package fr.briritia.omegaarsenal.client.vfx;

import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.entity.AnnihilationChargeEntity;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_4588;

import org.joml.Vector3f;

/** Traînée qui suit une entité grâce à un historique de positions. */
public class TrailVfx implements Vfx {

    private final class_1297 entity;
    private final ArrayDeque<class_243> points = new ArrayDeque<>();
    private final int maxPoints;
    private final float width;
    private final int headColor;
    private final int tailColor;

    /**
     * -1 while following; set to 30 on the first tick the trail stops, and never reset afterwards.
     */
    private int fadeTicks = -1;
    private float scroll;

    public TrailVfx(class_1297 entity, int maxPoints, float width, int headColor, int tailColor) {
        this.entity = entity;
        this.maxPoints = maxPoints;
        this.width = width;
        this.headColor = headColor;
        this.tailColor = tailColor;
    }

    /** Condition d'arrêt : la traînée se met alors à s'effacer même si l'entité vit encore. */
    public TrailVfx stopWhen(BooleanSupplier condition) {
        this.stopped = condition;
        return this;
    }

    /**
     * Defaults to never stopping, so only entity death or a client detonation ends the following.
     */
    private BooleanSupplier stopped = () -> false;

    @Override
    public boolean tick() {
        scroll += 0.5f;
        boolean alive = entity.method_5805() && !stopped.getAsBoolean()
                && !(entity instanceof AnnihilationChargeEntity charge
                && charge.clientDetonated);
        if (alive) {
            points.addFirst(entity.method_19538());
            while (points.size() > maxPoints) {
                points.removeLast();
            }
            return true;
        }
        if (fadeTicks < 0) {
            fadeTicks = 30;
        }
        fadeTicks--;
        // One point is removed on each even count, 15 in all from 28 down to 0, so trails longer
        // than 15 points are cut off by the counter rather than emptied.
        if (!points.isEmpty() && fadeTicks % 2 == 0) {
            points.removeLast();
        }
        return fadeTicks > 0 && !points.isEmpty();
    }

    @Override
    public void render(VfxRenderContext ctx) {
        if (points.size() < 2) return;
        float global = fadeTicks < 0 ? 1f : Math.max(0f, fadeTicks / 30f);
        class_4588 vc = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.BEAM));
        int n = points.size();
        Iterator<class_243> it = points.iterator();
        class_243 prev = it.next();
        // Ancre le premier point sur la position interpolée de l'entité tant qu'elle vit
        if (fadeTicks < 0) {
            // The head is drawn at the interpolated entity position instead of the last tick's
            // sample, so it doesn't lag between ticks.
            prev = entity.method_30950(ctx.tickDelta);
        }
        int i = 0;
        while (it.hasNext()) {
            class_243 cur = it.next();
            float t0 = (float) i / n;
            float t1 = (float) (i + 1) / n;
            // Alpha falls off with the square of the position along the trail: with 10 points the
            // first segment goes from 1 to 0.81.
            float a0 = (1f - t0) * (1f - t0) * global;
            float a1 = (1f - t1) * (1f - t1) * global;
            float w = width * (1f - t0 * 0.7f);
            // headColor covers the first 15% of segments, for example the first three of a
            // 20-point trail.
            int color = t0 < 0.15f ? headColor : tailColor;
            Vector3f from = ctx.rel(prev);
            Vector3f to = ctx.rel(cur);
            FxDraw.beam(vc, ctx.matrices.method_23760(), from, to, w, color, a0, a1,
                    scroll + t0 * 4f, scroll + t1 * 4f);
            // Halo diffus plus large
            FxDraw.beam(vc, ctx.matrices.method_23760(), from, to, w * 3f, tailColor, a0 * 0.3f, a1 * 0.3f,
                    scroll + t0 * 4f, scroll + t1 * 4f);
            prev = cur;
            i++;
        }
    }
}
