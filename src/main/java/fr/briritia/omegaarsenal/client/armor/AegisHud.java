/*
 * Draws the full-set HUD overlay each frame: a vignette tinted with the shield colour that flashes
 * on local hits, optional visor corner brackets, and a ten-cell shield gauge above the hotbar.
 * hitFlash is raised by onLocalHit from ClientShields and decayed per client tick in render(),
 * which records the last tick it processed; clear() resets both. Every colour comes from
 * ClientShields for the local player, and nothing is drawn without a player, with the HUD hidden
 * or disabled in config, or without the full set.
 */
package fr.briritia.omegaarsenal.client.armor;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.armor.AegisArmor;
import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.util.ColorUtil;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_746;
import net.minecraft.class_9779;

/** Aegis full-set HUD: hit vignette, visor corners and shield gauge. */
public final class AegisHud {
    private static final class_2960 VIGNETTE = OmegaArsenal.id("textures/gui/vignette.png");
    /**
     * Flash strength in [0, 1], raised by hits and multiplied by 0.80 per elapsed tick.
     */
    private static float hitFlash;
    /**
     * Tick of the last decay step; -1 means none yet, and the first render then zeroes any pending
     * flash.
     */
    private static long lastRender = -1L;

    private AegisHud() {
    }

    /** Called when the local player's shield takes a hit; flashes the vignette. */
    static void onLocalHit(float impact) {
        // Keeps the stronger of the current and new flash. Example: impact 0.4 gives 0.55, so a
        // current 0.7 is kept.
        hitFlash = Math.min(1.0f, Math.max(hitFlash, 0.35f + 0.50f * impact));
    }

    public static void render(class_332 ctx, class_9779 counter) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        long now = ClientTime.ticks();
        // Decay runs before the visibility checks, so the flash keeps fading while the HUD is
        // hidden. Example: 1.0 becomes 0.512 after 3 ticks.
        if (lastRender != now) {
            hitFlash *= lastRender < 0L ? 0.0f : (float) Math.pow(0.80, now - lastRender);
            lastRender = now;
        }
        if (player == null || client.field_1690.field_1842 || !ConfigManager.client().showHud
                || !AegisArmor.isFullSet(player)) {
            return;
        }
        float td = counter.method_60637(false);
        int w = ctx.method_51421();
        int h = ctx.method_51443();
        int color = ClientShields.energyColor(player.method_5628(), td);
        if (hitFlash > 0.01f) {
            // Tints the vignette with the energy colour, alpha capped at 0.85, then resets the
            // tint to white so later draws are not tinted.
            ctx.method_51422(ColorUtil.r(color), ColorUtil.g(color), ColorUtil.b(color), Math.min(0.85f, hitFlash));
            RenderSystem.enableBlend();
            ctx.method_25290(VIGNETTE, 0, 0, 0.0f, 0.0f, w, h, w, h);
            ctx.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
        }
        if (ConfigManager.client().aegisVisor) {
            renderVisor(ctx, w, h, color, td);
        }
        ClientShields.Shield shield = ClientShields.local();
        if (shield != null && shield.capacity > 0.0f) {
            renderGauge(ctx, client.field_1772, w, h, player, shield, td);
        }
    }

    /** Breathing corner brackets in the wearer's energy colour, brighter after a hit. */
    private static void renderVisor(class_332 ctx, int w, int h, int color, float td) {
        // Alpha breathes between 0.14 and 0.26, rises by 0.6 times the flash and is capped at
        // 0.90.
        float breathe = 0.20f + 0.06f * class_3532.method_15374(ClientTime.seconds(td) * 1.6f);
        float a = Math.min(0.90f, breathe + hitFlash * 0.60f);
        int argb = ColorUtil.argb(a, ColorUtil.r(color), ColorUtil.g(color), ColorUtil.b(color));
        int m = 6;
        // Bracket arms scale with the smaller screen side with a 14 px minimum; a 270 px side
        // gives 22 px.
        int len = Math.max(14, Math.min(w, h) / 12);
        for (int sx = 0; sx < 2; sx++) {
            for (int sy = 0; sy < 2; sy++) {
                int x = sx == 0 ? m : w - m;
                int y = sy == 0 ? m : h - m;
                int dx = sx == 0 ? 1 : -1;
                int dy = sy == 0 ? 1 : -1;
                // Each corner draws a horizontal and a vertical 1 px line pointing inward; the
                // one-pixel offsets on the right and bottom keep the lines inside the margin.
                ctx.method_25294(Math.min(x, x + dx * len), y - (dy > 0 ? 0 : 1), Math.max(x, x + dx * len), y + (dy > 0 ? 1 : 0), argb);
                ctx.method_25294(x - (dx > 0 ? 0 : 1), Math.min(y, y + dy * len), x + (dx > 0 ? 1 : 0), Math.max(y, y + dy * len), argb);
            }
        }
    }

    private static void renderGauge(class_332 ctx, class_327 font, int w, int h, class_746 player,
                                    ClientShields.Shield shield, float td) {
        // Ten 7px segments separated by 1px gaps.
        final int cells = 10, cellW = 7;
        // The left edge is 91 px left of centre, in line with the 182 px hotbar; the gauge sits 34
        // px above the bottom when either game-mode check is true, otherwise 58 px.
        int x0 = w / 2 - 91;
        int y0 = h - (player.method_7337() || player.method_7325() ? 34 : 58);
        float time = ClientTime.seconds(td);
        // Interpolates the eased value between the last two ticks and divides by capacity, which
        // render() has checked is positive.
        float shown = class_3532.method_16439(td, shield.prevShield, shield.shown) / shield.capacity;
        boolean broken = shield.broken();
        // While broken, the frame and emblem switch between two reds every quarter second.
        boolean blink = broken && (int) (time * 4.0f) % 2 == 0;
        int frame = broken ? (blink ? 0xFFFF3A2A : 0xFF5A1410) : 0xB0081418;
        ctx.method_25294(x0 - 1, y0 - 1, x0 + cells * (cellW + 1), y0 + 5, frame);
        for (int i = 0; i < cells; i++) {
            int cx = x0 + i * (cellW + 1);
            ctx.method_25294(cx, y0, cx + cellW, y0 + 4, 0xFF0C1620);
            // Each cell takes its share of shown × 10. Example: 0.43 fills four cells and 0.3 of
            // the fifth, round(2.1) = 2 px; any partial fill draws at least 1 px.
            float fill = class_3532.method_15363(shown * cells - i, 0.0f, 1.0f);
            if (fill > 0.0f) {
                int c = ClientShields.energyColor(player.method_5628(), td);
                int filled = Math.max(1, Math.round(cellW * fill));
                ctx.method_25294(cx, y0, cx + filled, y0 + 4, 0xFF000000 | c);
                ctx.method_25294(cx, y0, cx + filled, y0 + 1, 0x90FFFFFF);
            }
        }
        int ix = x0 - 7;
        int iy = y0 + 1;
        int emblem = broken ? (blink ? 0xFFFF3A2A : 0xFF7A2A20) : 0xFF5CF2FF;
        // Three stacked rectangles form a small emblem to the left of the gauge.
        ctx.method_25294(ix, iy - 2, ix + 1, iy + 3, emblem);
        ctx.method_25294(ix - 1, iy - 1, ix + 2, iy + 2, emblem);
        ctx.method_25294(ix - 2, iy, ix + 3, iy + 1, emblem);
        String value = String.valueOf(Math.round(shield.shield));
        // The rounded shield value is right-aligned 4 px left of the emblem; it moves toward white
        // with impact and turns red while broken.
        ctx.method_25303(font, value, ix - 4 - font.method_1727(value), y0 - 2,
                broken ? 0xFF5A5A : ColorUtil.lerpRgb(Math.min(1.0f, shield.impact(td)), 0x5CF2FF, 0xFFFFFF));
    }

    /**
     * After this the next render sees lastRender below zero and zeroes the flash again.
     */
    public static void clear() {
        hitFlash = 0;
        lastRender = -1L;
    }
}
