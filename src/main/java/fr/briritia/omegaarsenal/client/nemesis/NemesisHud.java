/*
 * Draws the local player's overlay for each sequence it owns. It covers letterbox bands, either a
 * reconnaissance feed or strike markers, a title card, typewriter subtitles and a seal image, all
 * timed from the sequence age `a` in ticks. `render` picks which sequences to draw and
 * `renderOwner` computes the age and a fade-out factor, then calls the other parts in order. The
 * band height is worked out first and passed down, so later elements sit inside the bands.
 * `screenBox` turns each shot into screen space through `NemesisGrade.project` and the view state
 * kept on `NemesisClient`.
 */
package fr.briritia.omegaarsenal.client.nemesis;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.briritia.omegaarsenal.combat.NemesisPlan;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.jetbrains.annotations.Nullable;

/**
 * Heads-up layer: cinematic letterbox bars, the Ω seal flash, reconnaissance-feed overlays
 * (targeting boxes, impact counter, uplink telemetry), the title card and typewriter subtitles.
 * Stateless — everything derives from {@link NemesisClient.Sequence} timestamps. Text strings come
 * from the lang file; speaker names use the local player's name.
 */
public final class NemesisHud {

    /**
     * These are 24-bit RGB values with no alpha byte, so every use goes through `alpha()`, which
     * adds the top byte.
     */
    private static final int AMBER = 0xFFB060, RED = 0xFF3A2A, FEED = 0x9CFFE6;

    private NemesisHud() {
    }

    public static void render(class_332 ctx, class_9779 counter) {
        if (NemesisClient.isEmpty()) return;
        class_310 mc = class_310.method_1551();
        float tickDelta = counter.method_60637(false);
        int w = ctx.method_51421(), h = ctx.method_51443();
        for (NemesisClient.Sequence s : NemesisClient.all()) {
            if (!s.local) continue;
            // A stopped sequence is still drawn while `linger` is below 10. This leaves room for
            // the fade in `renderOwner`, which reaches zero once `linger + tickDelta` gets to 8.
            if (!s.isRunning() && s.linger >= 10) continue;
            renderOwner(ctx, mc, s, tickDelta, w, h);
        }
    }

    // --- the sequence’s local overlays --------------------------------------

    private static void renderOwner(class_332 ctx, class_310 mc, NemesisClient.Sequence s, float tickDelta, int w, int h) {
        class_327 font = mc.field_1772;
        float a = s.age(tickDelta);
        // Worked example: while running this is 1. Once stopped, with linger 4 and tickDelta 0, it
        // is 1 - 4/8 = 0.5. Only the bands and the seal are scaled by it.
        float end = s.isRunning() ? 1f : 1f - Easing.clamp01((s.linger + tickDelta) / 8f);
        boolean filming = NemesisDirector.isFilming();

        // bars (only while filming): in, hold, out
        float bars = filming
                ? Easing.smoothstep(Easing.clamp01(a / 8f)) * (1f - Easing.smoothstep(Easing.clamp01((a - 190f) / 10f))) * end
                : 0f;
        // The bands ease in over ages 0 to 8 and out over ages 190 to 200. At full strength each
        // band is 12.5% of the screen height, so h = 480 gives 60 px at the top and 60 px at the
        // bottom.
        int bar = Math.round(h * 0.125f * bars);
        if (bar > 0) {
            ctx.method_25294(0, 0, w, bar, 0xFF000000);
            ctx.method_25294(0, h - bar, w, h, 0xFF000000);
        }

        // `plan` may be null. `renderFeed` accepts null, but `renderMarkers` needs a plan, hence
        // the null check in the else branch.
        NemesisPlan plan = s.plan;
        // the satellite feed while the director shows it, otherwise the strike markers
        if (filming && NemesisDirector.isFeed(s, a)) {
            renderFeed(ctx, font, s, plan, a, w, h, bar);
        } else if (plan != null && a >= 58f && a < 124f) {
            renderMarkers(ctx, font, s, plan, a, w, h, bar);
        }
        // The title card needs filming, but subtitles are drawn either way. Both take `bar` so
        // they stay clear of the bands.
        if (filming) renderTitle(ctx, font, a, w, h, bar);
        renderSubtitle(ctx, font, s, plan, a, w, h, bar);

        // the Ω seal
        if (a >= 150f && a < 168f) {
            // `t` runs from 0 to 1 over the 18 ticks starting at age 150.
            float t = (a - 150f) / 18f;
            // Opacity rises linearly over the first 8% of `t` and holds at 1 until t = 0.55, then
            // falls to 0 at t = 1. For example, a = 164 gives t ≈ 0.778 and k ≈ 1 - 0.228/0.45 ≈
            // 0.49.
            float k = t < 0.08f ? t / 0.08f : 1f - Easing.clamp01((t - 0.55f) / 0.45f);
            // The seal starts at 1.4× and settles at 1.0× once t reaches 1/3, at age 156. With h =
            // 480 the size goes from 269 px down to 192 px.
            float scale = 1.4f - 0.4f * Easing.outCubic(Easing.clamp01(t * 3f));
            int size = Math.round(h * 0.40f * scale);
            texture(ctx, NemesisTextures.SEAL, (w - size) / 2, (h - size) / 2, size, size, 512, 512, k * end);
        }
    }

    // --- title card & subtitles ---------------------------------------------

    private static void renderTitle(class_332 ctx, class_327 font, float a, int w, int h, int bar) {
        // The card fades in over ages 3 to 8 and out over ages 24 to 28. At a = 26, k = 1 × (1 -
        // 2/4) = 0.5.
        float k = Easing.clamp01((a - 3f) / 5f) * (1f - Easing.clamp01((a - 24f) / 4f));
        if (k <= 0.01f) return;
        int th = Math.round(h * 0.15f);
        // The width keeps the 1024×256 texture's 4:1 ratio. For example, h = 480 gives th = 72 and
        // tw = 288.
        int tw = th * 1024 / 256;
        // The card slides in from 24 px left of the 5% margin and settles at age 9.
        int x = Math.round(w * 0.05f - 24f * (1f - Easing.outCubic(Easing.clamp01((a - 3f) / 6f))));
        int y = bar + Math.round(h * 0.05f);
        texture(ctx, NemesisTextures.TITLE, x, y, tw, th, 1024, 256, k);
        class_2561 sub = class_2561.method_43471("hud.omega_arsenal.nemesis.subtitle");
        ctx.method_51448().method_22903();
        // The subtitle text sits 2 px under the title image, indented by 6% of the image height,
        // and is then scaled by 1.25.
        ctx.method_51448().method_46416(x + th * 0.06f, y + th + 2, 0);
        ctx.method_51448().method_22905(1.25f, 1.25f, 1f);
        ctx.method_27535(font, sub, 0, 0, alpha(AMBER, k));
        ctx.method_51448().method_22909();
    }

    /** speaker flag, start tick, end tick, lang key. */
    private record Line(boolean owner, int start, int end, String key) {
    }

    /**
     * Line windows are in tick order, with the start inclusive and the end exclusive. None of the
     * windows overlap, so at most one line is drawn per frame.
     */
    private static Line[] lines(@Nullable NemesisPlan plan) {
        // The zone wording is used only when a plan exists and has zero targets. A null plan keeps
        // the normal lock line.
        boolean none = plan != null && plan.targetCount() == 0;
        return new Line[]{
                new Line(true, 3, 28, "hud.omega_arsenal.nemesis.line.call"),
                new Line(false, 31, 54, none ? "hud.omega_arsenal.nemesis.line.lock_zone" : "hud.omega_arsenal.nemesis.line.lock"),
                new Line(false, 60, 86, "hud.omega_arsenal.nemesis.line.fire"),
                new Line(false, 124, 141, "hud.omega_arsenal.nemesis.line.charge"),
                new Line(true, 142, 152, "hud.omega_arsenal.nemesis.line.order"),
                new Line(false, 178, 198, "hud.omega_arsenal.nemesis.line.end"),
        };
    }

    private static void renderSubtitle(class_332 ctx, class_327 font, NemesisClient.Sequence s, @Nullable NemesisPlan plan,
                                       float a, int w, int h, int bar) {
        class_310 mc = class_310.method_1551();
        String name = mc.field_1724 != null ? mc.field_1724.method_5477().getString() : "?";
        for (Line line : lines(plan)) {
            if (a < line.start || a >= line.end) continue;
            // Only a key ending in ".lock" gets the target count as its argument. The ".lock_zone"
            // key and every other key get the player name instead.
            class_2561 full = line.key.endsWith(".lock") && plan != null
                    ? class_2561.method_43469(line.key, plan.targetCount())
                    : class_2561.method_43469(line.key, name);
            String text = full.getString();
            // The text types out at 3.2 characters per tick, and at least one character is always
            // shown. For example, 5 ticks into a line shows (int)16 + 1 = 17 characters.
            int shown = Math.min(text.length(), (int) ((a - line.start) * 3.2f) + 1);
            // The line fades in over 2 ticks and out over its last 3. For the 60–86 line at a =
            // 84.5, k = 1 - 1.5/3 = 0.5.
            float k = Easing.clamp01((a - line.start) / 2f) * (1f - Easing.clamp01((a - (line.end - 3)) / 3f));

            class_2561 speaker = line.owner ? class_2561.method_43470(name) : class_2561.method_43471("hud.omega_arsenal.nemesis.speaker");
            int speakerColor = line.owner ? 0xFFFFFF : AMBER;
            float scale = 1.25f;
            int textW = Math.round(font.method_1727(text) * scale);
            int boxW = textW + 16;
            int x = (w - boxW) / 2;
            // The box rests 7.5% of the height plus 22 px above the lower band and covers y - 2 to
            // y + 24.
            int y = h - bar - Math.round(h * 0.075f) - 22;
            ctx.method_25294(x, y - 2, x + boxW, y + 24, alpha(0x000000, 0.45f * k));
            ctx.method_25294(x, y - 2, x + 2, y + 24, alpha(speakerColor, 0.9f * k));
            // speaker dot, lit while the line types and blinking afterwards
            boolean talking = shown < text.length() || ((int) (a * 0.5f) & 1) == 0;
            ctx.method_25294(x + 7, y + 2, x + 11, y + 6, alpha(talking ? (line.owner ? 0x5CFF8A : RED) : 0x444444, k));
            ctx.method_27535(font, speaker.method_27661().method_27694(st -> st.method_10982(true)), x + 14, y, alpha(speakerColor, k));
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(x + 8, y + 11, 0);
            ctx.method_51448().method_22905(scale, scale, 1f);
            ctx.method_27535(font, class_2561.method_43470(text.substring(0, shown)), 0, 0, alpha(0xF4F1EA, k));
            ctx.method_51448().method_22909();
        }
    }

    // --- act 1: reconnaissance feed -----------------------------------------

    private static void renderFeed(class_332 ctx, class_327 font, NemesisClient.Sequence s, @Nullable NemesisPlan plan,
                                   float a, int w, int h, int bar) {
        // Every feed element is multiplied by this fade, which goes from 0 to 1 over ages 28 to
        // 31.
        float k = Easing.clamp01((a - 28f) / 3f);
        int m = 14, top = bar + m, bottom = h - bar - m;
        // The frame's corner arms are h/14 long, but never shorter than 12 px.
        int len = Math.max(12, h / 14);
        int c = alpha(FEED, 0.9f * k);
        corners(ctx, m, top, w - m, bottom, len, 2, c);
        // simple targeting crosshair + REC / uplink telemetry
        int cx = w / 2, cy = (top + bottom) / 2;
        ctx.method_25294(cx - 12, cy, cx - 4, cy + 1, c);
        ctx.method_25294(cx + 5, cy, cx + 13, cy + 1, c);
        ctx.method_25294(cx, cy - 12, cx + 1, cy - 4, c);
        ctx.method_25294(cx, cy + 5, cx + 1, cy + 13, c);
        // The REC dot switches between full and quarter opacity every 6 ticks.
        boolean blink = ((int) (a / 6f) & 1) == 0;
        ctx.method_25294(m + 8, top + 8, m + 13, top + 13, alpha(RED, (blink ? 1f : 0.25f) * k));
        ctx.method_27535(font, class_2561.method_43471("hud.omega_arsenal.nemesis.feed.rec"), m + 17, top + 7, c);
        class_2561 uplink = class_2561.method_43471("hud.omega_arsenal.nemesis.feed.uplink");
        ctx.method_27535(font, uplink, w - m - 8 - font.method_27525(uplink), top + 7, c);
        // bottom telemetry: coordinates + a zoom counter
        class_243 flat = plan != null ? plan.center : s.origin;
        class_2561 coords = class_2561.method_43470(String.format("X %+06d  Z %+06d  ALT 412 KM", Math.round(flat.field_1352), Math.round(flat.field_1350)));
        ctx.method_27535(font, coords, m + 8, bottom - 16, c);
        // `t` counts units of 20 ticks from age 28. At a = 48, t = 1, which prints "T+01.00  ZOOM
        // x16".
        float t = (a - 28f) / 20f;
        class_2561 zoom = class_2561.method_43470(String.format("T+%05.2f  ZOOM x%d", t, 12 + Math.round(t * 4f)));
        ctx.method_27535(font, zoom, w - m - 8 - font.method_27525(zoom), bottom - 16, c);
        // target boxes — they turn red once their lock tick has passed
        if (plan == null) return;
        int locked = 0;
        for (int i = 0; i < plan.shots.size(); i++) {
            NemesisPlan.Shot shot = plan.shots.get(i);
            // `t2` is negative until this shot's lock tick. `locked` is counted before the
            // off-screen skip, so targets that are not visible still add to the read-out.
            float t2 = a - NemesisClient.lockTick(i);
            if (t2 >= 0) locked++;
            float[] box = screenBox(shot, w, h);
            if (box == null) continue;
            // warm blob on the target, breathing over time
            float appear = Easing.clamp01((a - 28f - 2f - i) / 3f);
            if (appear <= 0) continue;
            // The blob's half-size is 30% of the box size, with a minimum of 2 px.
            int blob = Math.max(2, Math.round(box[2] * 0.30f));
            int bx = Math.round(box[0]), by = Math.round(box[1]);
            float heat = 0.7f + 0.3f * (float) Math.sin(a * 0.8f + i);
            ctx.method_25294(bx - blob - 1, by - blob - 1, bx + blob + 1, by + blob + 1, alpha(RED, 0.8f * appear * k));
            ctx.method_25294(bx - blob, by - blob, bx + blob, by + blob, alpha(0xFFF4E0, heat * appear * k));
            // brackets: dim and wide until the lock moment, then they tighten to size
            float tighten = t2 < 0 ? 1f : 1f - Easing.outCubic(Easing.clamp01(t2 / 3f));
            float half = box[2] * (1f + 1.4f * tighten);
            int col = t2 < 0 ? alpha(FEED, 0.65f * appear * k) : alpha(RED, k);
            int x0 = Math.round(box[0] - half), y0 = Math.round(box[1] - half);
            int x1 = Math.round(box[0] + half), y1 = Math.round(box[1] + half);
            corners(ctx, x0, y0, x1, y1, Math.max(3, Math.round(half * 0.45f)), 1, col);
            if (t2 >= 0) {
                ctx.method_27535(font, class_2561.method_43470(String.format("T-%02d", i + 1)), x1 + 3, y0, col);
                // For 10 ticks after its lock, the label switches between full and 0.4 opacity
                // every half tick.
                if (t2 < 10) ctx.method_27535(font, class_2561.method_43471("hud.omega_arsenal.nemesis.feed.locked"), x1 + 3, y0 + 9, alpha(RED, k * (((int) (t2 * 2f) & 1) == 0 ? 1f : 0.4f)));
            }
        }
        // read-out line
        class_2561 count = plan.targetCount() == 0
                ? class_2561.method_43471("hud.omega_arsenal.nemesis.feed.zone")
                : class_2561.method_43469("hud.omega_arsenal.nemesis.feed.targets", locked, plan.shots.size());
        // The read-out is centred under the top frame edge. It turns red as soon as any target has
        // locked.
        ctx.method_27535(font, count, (w - font.method_27525(count)) / 2, top + 7, alpha(locked > 0 ? RED : FEED, k));
    }

    // --- act 2: impact markers over the strike ------------------------------

    private static void renderMarkers(class_332 ctx, class_327 font, NemesisClient.Sequence s, NemesisPlan plan,
                                      float a, int w, int h, int bar) {
        // A shot counts as fired once its tick is reached, and it gets no bracket from then on.
        int fired = 0;
        for (int i = 0; i < plan.shots.size(); i++) {
            NemesisPlan.Shot shot = plan.shots.get(i);
            if (a >= shot.tick()) {
                fired++;
                continue;
            }
            float[] box = screenBox(shot, w, h);
            // Markers whose centre falls inside a letterbox band are not drawn.
            if (box == null || box[1] < bar || box[1] > h - bar) continue;
            // The blink phase is shifted by the shot index, so neighbouring markers alternate
            // every 3 ticks.
            boolean blink = ((int) (a / 3f + i) & 1) == 0;
            int col = alpha(RED, blink ? 0.95f : 0.5f);
            float half = Math.max(5f, box[2]);
            corners(ctx, Math.round(box[0] - half), Math.round(box[1] - half), Math.round(box[0] + half), Math.round(box[1] + half), Math.max(3, Math.round(half * 0.4f)), 1, col);
        }
        // The counter shows from age 66 while filming and fades over ages 120 to 124. At a = 122,
        // k = 0.5.
        if (NemesisDirector.isFilming() && a >= 66f && !plan.shots.isEmpty()) {
            float k = 1f - Easing.clamp01((a - 118f - 2f) / 4f);
            class_2561 impacts = class_2561.method_43469("hud.omega_arsenal.nemesis.impacts", Math.min(fired, plan.shots.size()), plan.shots.size());
            ctx.method_51448().method_22903();
            float scale = 1.5f;
            // The text is right-aligned 14 px from the edge. Its width is multiplied by the scale
            // because the translate is applied before the scale.
            ctx.method_51448().method_46416(w - 14 - font.method_27525(impacts) * scale, bar + 12, 0);
            ctx.method_51448().method_22905(scale, scale, 1f);
            ctx.method_27535(font, impacts.method_27661().method_27694(st -> st.method_10982(true)), 0, 0, alpha(AMBER, k));
            ctx.method_51448().method_22909();
        }
    }

    // --- projection ---------------------------------------------------------

    /** Screen box {cx, cy, size} for a shot: the marked entity if still alive, else its aim point. */
    @Nullable
    private static float[] screenBox(NemesisPlan.Shot shot, int w, int h) {
        class_310 mc = class_310.method_1551();
        // A negative `targetId` means there is no entity to follow. The lookup also needs a loaded
        // world.
        class_1297 e = shot.targetId() >= 0 && mc.field_1687 != null ? mc.field_1687.method_8469(shot.targetId()) : null;
        float pt = mc.method_60646().method_60637(false);
        // A living entity gives its interpolated position and its own height. Otherwise the aim
        // point is used with a height of 2.0.
        class_243 base = (e != null && e.method_5805()) ? e.method_30950(pt) : shot.aim();
        double height = (e != null && e.method_5805()) ? e.method_17682() : 2.0;
        float[] foot = NemesisGrade.project(base, NemesisClient.viewCamera, NemesisClient.VIEW, NemesisClient.PROJECTION);
        float[] eye = NemesisGrade.project(base.method_1031(0, height, 0), NemesisClient.viewCamera, NemesisClient.VIEW, NemesisClient.PROJECTION);
        // The shot is dropped if either end fails to project.
        if (foot == null || eye == null) return null;
        // The centre is the midpoint of the projected foot and top points, in 0 to 1 coordinates
        // scaled to the screen. The vertical axis is flipped.
        float cx = (foot[0] + eye[0]) * 0.5f * w;
        float cy = (1f - (foot[1] + eye[1]) * 0.5f) * h;
        // The size is the on-screen height of the projected span. Foot y 0.40 and top y 0.50 with
        // h = 480 gives 48 px.
        float size = Math.abs(eye[1] - foot[1]) * h;
        // Points more than 20 px outside the screen are rejected.
        if (cx < -20 || cx > w + 20 || cy < -20 || cy > h + 20) return null;
        // The reported size is 70% of the span, with a minimum of 6. The 48 px span above gives
        // 33.6.
        return new float[]{cx, cy, Math.max(6f, size * 0.7f)};
    }

    // --- primitives ---------------------------------------------------------

    private static void corners(class_332 ctx, int x0, int y0, int x1, int y1, int len, int t, int color) {
        // The bracket is made of eight rectangles, two per corner. Each is `len` long and `t`
        // thick, and all of them stay inside the given bounds.
        ctx.method_25294(x0, y0, x0 + len, y0 + t, color);
        ctx.method_25294(x0, y0, x0 + t, y0 + len, color);
        ctx.method_25294(x1 - len, y0, x1, y0 + t, color);
        ctx.method_25294(x1 - t, y0, x1, y0 + len, color);
        ctx.method_25294(x0, y1 - t, x0 + len, y1, color);
        ctx.method_25294(x0, y1 - len, x0 + t, y1, color);
        ctx.method_25294(x1 - len, y1 - t, x1, y1, color);
        ctx.method_25294(x1 - t, y1 - len, x1, y1, color);
    }

    private static void texture(class_332 ctx, class_2960 texture, int x, int y, int width, int height, int texW, int texH, float alpha) {
        // Near-invisible draws are skipped, and no blend or tint state is changed for them.
        if (alpha <= 0.01f) return;
        RenderSystem.enableBlend();
        ctx.method_51422(1f, 1f, 1f, Easing.clamp01(alpha));
        ctx.method_25293(texture, x, y, width, height, 0f, 0f, texW, texH, texW, texH);
        // The tint is reset to opaque white so that later draws are not faded.
        ctx.method_51422(1f, 1f, 1f, 1f);
    }

    private static int alpha(int rgb, float a) {
        // The alpha byte never drops below 4, so a = 0 gives 4 and a = 0.5 gives 128. Masking the
        // RGB to 24 bits drops any high byte the caller passed.
        int aa = Math.max(4, Math.round(Easing.clamp01(a) * 255));
        return (aa << 24) | (rgb & 0xFFFFFF);
    }
}
