/*
 * Keeps a shared list of short-lived glows and turns them into one sky tint strength from 0 to 1.
 * Each add call stamps a glow with the current client tick, and each skyTint call measures every
 * glow against the camera, keeps the strongest value and drops glows whose full envelope has
 * passed. Expired glows are pruned only inside skyTint, and clear empties the list at once.
 */
package fr.briritia.omegaarsenal.client.vfx;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.util.Easing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;

/**
 * Tracks short-lived local glows and computes a 0-1 sky tint strength from the strongest one,
 * weighted by its fade-in/fade-out curve and the camera's distance to it.
 */
public final class AtmosphereFx {
    /**
     * Ticks a glow spends fading in before its hold time begins.
     */
    private static final int BUILD_IN = 10;
    public static final class_243 SKY = new class_243(0.58, 0.24, 0.10);
    public static final class_243 CLOUDS = new class_243(0.55, 0.30, 0.20);
    public static final class_243 FOG = new class_243(0.50, 0.24, 0.13);

    /**
     * Times are client ticks: start is the tick when the glow was added, and hold and fade follow
     * the fade-in.
     */
    private record Glow(class_243 pos, long start, int hold, int fade, float strength, float range) {
    }

    private static final List<Glow> GLOWS = new ArrayList<>();

    private AtmosphereFx() {
    }

    public static void add(class_243 pos, int hold, int fade, float strength, float range) {
        GLOWS.add(new Glow(pos, ClientTime.ticks(), hold, fade, strength, range));
    }

    public static float skyTint(float tickDelta) {
        if (GLOWS.isEmpty()) {
            return 0f;
        }
        class_310 client = class_310.method_1551();
        class_243 cam = client.field_1773.method_19418().method_19326();
        float now = ClientTime.ticks() + tickDelta;
        float best = 0f;
        // Walking backwards lets an expired glow be removed by index without skipping the next
        // entry.
        for (int i = GLOWS.size() - 1; i >= 0; i--) {
            Glow g = GLOWS.get(i);
            float t = now - g.start;
            // With hold 20 and fade 30, a glow is dropped once t passes 60.
            if (t > g.hold + g.fade + BUILD_IN) {
                GLOWS.remove(i);
                continue;
            }
            // Rises from 0 at t=0 to 1 at t=10, stays at 1 through the hold, then falls to 0 once
            // the fade ticks have passed.
            float k = Easing.smoothstep(Easing.clamp01(t / BUILD_IN))
                    * (1f - Easing.smoothstep(Easing.clamp01((t - BUILD_IN - g.hold) / g.fade)));
            float d = (float) cam.method_1022(g.pos);
            // Full strength within 40% of range, then linear falloff: with range 100, d=70 gives
            // 0.5 and d of 100 or more gives 0.
            float near = 1f - Easing.clamp01((d - g.range * 0.4f) / (g.range * 0.6f));
            best = Math.max(best, k * near * g.strength);
        }
        return class_3532.method_15363(best, 0f, 1f);
    }

    public static void clear() {
        GLOWS.clear();
    }
}
