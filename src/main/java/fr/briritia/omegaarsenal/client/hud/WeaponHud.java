/*
 * Draws the weapon HUD each frame from render. Full-screen vignette and flash overlays are drawn
 * first. Then, if there is a player, the HUD is not hidden and the config allows it, one readout
 * is chosen by the held weapon's type, followed by a pull warning and the queued central messages.
 * Oblivion, Helios and Cosmos each get their own crosshair decoration and bottom block, and any
 * other weapon gets the generic charge ring and panel. The static state they share is the message
 * list and the lockTick and fireTick stamps: message, lockOn and fired set them, and the render
 * methods read them back as ages in ticks. All timing comes from ClientTime, with the frame's
 * partial tick added so animations move smoothly.
 */
package fr.briritia.omegaarsenal.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.cosmos.ClientCosmos;
import fr.briritia.omegaarsenal.client.cosmos.PlanetRenderer;
import fr.briritia.omegaarsenal.client.helios.ClientBeam;
import fr.briritia.omegaarsenal.client.helios.ClientBeams;
import fr.briritia.omegaarsenal.client.nemesis.NemesisClient;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularities;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularity;
import fr.briritia.omegaarsenal.client.state.ClientWeaponStates;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.config.CosmosConfig;
import fr.briritia.omegaarsenal.entity.GravitonSeedEntity;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;
import fr.briritia.omegaarsenal.weapon.ChargePhase;
import fr.briritia.omegaarsenal.weapon.ChargeWeaponItem;
import fr.briritia.omegaarsenal.weapon.EnergyWeapon;
import fr.briritia.omegaarsenal.weapon.WeaponItem;
import fr.briritia.omegaarsenal.weapon.impl.CosmosItem;
import fr.briritia.omegaarsenal.weapon.impl.HeliosItem;
import fr.briritia.omegaarsenal.weapon.impl.NemesisItem;
import fr.briritia.omegaarsenal.weapon.impl.OblivionItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_7833;
import net.minecraft.class_9779;

/**
 * The weapon HUD: screen overlays, per-weapon readouts and central messages.
 *
 * <h2>Central messages</h2>
 * Large text with a typing reveal and a brief jitter, fading in and out.
 * At most three are shown; a repeated text replaces the older one.
 *
 * <h2>A component panel</h2>
 * Bottom-centre, over the hotbar: the held weapon's name, its state, a
 * segmented charge bar, a cooldown bar and the energy bar.
 */
public final class WeaponHud {

    /**
     * One queued central message. start is the ClientTime tick when it was queued and duration is
     * its lifetime in ticks, so renderMessages derives age, reveal and fade from these two values
     * alone.
     */
    private record Message(class_2561 text, int color, long start, int duration) {
    }

    /**
     * Queue of central messages in display order, oldest first. message caps it at three, and
     * renderMessages drops expired entries while it draws. It is only touched from these static
     * methods, with no locking.
     */
    private static final List<Message> MESSAGES = new ArrayList<>();

    /**
     * Tick of the last lock-on, or [Long.MIN_VALUE/2] for "never" — drives
     * the snap of the lock brackets.
     */
    private static long lockTick = Long.MIN_VALUE / 2;

    /** Tick of the last shot — drives the panel flash. */
    private static long fireTick = Long.MIN_VALUE / 2;

    /**
     * Static-only holder; never instantiated.
     */
    private WeaponHud() {
    }

    /**
     * Queues text for durationTicks ticks, stamped with the current tick. Duplicates are matched
     * by rendered string, not by component identity or colour.
     */
    public static void message(class_2561 text, int color, int durationTicks) {
        // A message with the same visible text is dropped first, so queuing it again restarts its
        // reveal and moves it to the bottom instead of stacking duplicates.
        MESSAGES.removeIf(m -> m.text.getString().equals(text.getString()));
        MESSAGES.add(new Message(text, color, ClientTime.ticks(), durationTicks));
        // Keeps at most three. With A, B and C shown, adding D evicts A, the oldest at index 0.
        if (MESSAGES.size() > 3) MESSAGES.remove(0);
    }

    /** Lock-on: the brackets snap in and a message shows. */
    public static void lockOn() {
        // Stamped before the message so that renderCrosshairRing measures the bracket snap from
        // this tick.
        lockTick = ClientTime.ticks();
        // The locked message shows in 0xFF5A36 for 50 ticks, 2.5 seconds at 20 ticks per second.
        message(class_2561.method_43471("hud.omega_arsenal.locked"), 0xFF5A36, 50);
    }

    /** A shot was just fired: a quick flash over the panel. */
    public static void fired() {
        // Only the stamp changes. renderHelios, renderCosmos and renderPanel turn its age into a
        // fading overlay.
        fireTick = ClientTime.ticks();
    }

    /**
     * Drops every queued message at once; lockTick and fireTick are left as they are.
     */
    public static void clear() {
        MESSAGES.clear();
    }

    // ---- rendering -------------------------------------------------------

    public static void render(class_332 g, class_9779 delta) {
        // tickDelta is the partial tick since the last game tick. Adding it to whole-tick ages
        // keeps every animation below smooth between ticks.
        class_310 mc = class_310.method_1551();
        float tickDelta = delta.method_60637(false);
        // w and h are the screen dimensions every layout below is computed in. w/2 and h/2 give
        // the crosshair centre used by the ring readouts.
        int w = g.method_51421();
        int h = g.method_51443();

        // Overlays are drawn before the early return, so camera vignettes and flashes still show
        // when there is no player or the HUD is hidden or switched off.
        renderOverlays(g, w, h, tickDelta);

        class_746 player = mc.field_1724;
        // Nothing else is drawn without a player, while the game's HUD-hidden option is set, or
        // when the client config has showHud false.
        if (player == null || mc.field_1690.field_1842 || !ConfigManager.client().showHud) return;

        // state may be null. Every renderer falls back to zero charge, or to a time-based spin, in
        // that case.
        PlayerWeaponState state = ClientWeaponStates.get(player);
        WeaponItem weapon = ClientWeaponStates.heldWeapon(player);
        // The three dedicated readouts replace both the crosshair ring and the generic panel; they
        // are tested before the catch-all weapon != null branch.
        if (weapon instanceof OblivionItem oblivion) {
            renderOblivion(g, mc, w, h, tickDelta, player, oblivion, state);
        } else if (weapon instanceof HeliosItem helios) {
            renderHelios(g, mc, w, h, tickDelta, player, helios, state);
        } else if (weapon instanceof CosmosItem cosmos) {
            renderCosmos(g, mc, w, h, tickDelta, player, cosmos, state);
        } else if (weapon != null) {
            // Generic path: the ring returns early for non-charge weapons, and the panel handles
            // both charge and energy weapons.
            renderCrosshairRing(g, w, h, tickDelta, weapon, state);
            renderPanel(g, mc.field_1772, w, h, tickDelta, player, weapon, state);
        }
        // The pull warning does not depend on the held weapon, so it also shows with an empty
        // hand.
        if (ClientSingularities.isLocalPulled()) {
            renderPullWarning(g, mc.field_1772, w, h, tickDelta);
        }
        // Messages are drawn last so they sit on top of every readout.
        renderMessages(g, mc.field_1772, w, h, tickDelta);
    }

    /**
     * The black hole's readout: spinning mass arcs around the crosshair,
     * a status line with the collapse countdown, the mass bar, cooldown and
     * energy, and hints for the next action.
     */
    private static void renderOblivion(class_332 g, class_310 mc, int w, int h, float tickDelta,
                                       class_746 player, OblivionItem weapon, PlayerWeaponState state) {
        class_327 font = mc.field_1772;
        // own is the singularity owned by this player's entity id, or null when there is none. Its
        // mass and phase drive the rings, the status line and the bar.
        ClientSingularity own = ClientSingularities.ownedBy(player.method_5628());
        boolean seed = false;
        // Scans every loaded entity for a graviton seed owned by this player. The first match sets
        // seed and ends the scan, so the cost each frame grows with the number of entities.
        for (class_1297 e : mc.field_1687.method_18112()) {
            if (e instanceof GravitonSeedEntity s
                    && s.method_24921() == player) {
                seed = true;
                break;
            }
        }
        // time is in seconds with tickDelta included, and drives all the blinking and pulsing
        // below.
        float time = ClientTime.seconds(tickDelta);
        int cx = w / 2, cy = h / 2;

        // Pressure rings: three spinning arcs of dots, lit in proportion to
        // the singularity's mass.
        float pressure = own != null ? own.mass() : 0f;
        // Without a state, the arcs spin at half a radian per second of client time.
        float spin = state != null ? state.spin(tickDelta) : time * 0.5f;
        for (int arc = 0; arc < 3; arc++) {
            // Each arc spins faster than the one before it (factors 1.0, 1.3 and 1.6) and starts
            // 120 degrees further round, so the three spread around the circle.
            float start = (float) Math.toDegrees(spin * (1.0f + arc * 0.3f)) + arc * 120f;
            // Ten dots spaced over 70 degrees per arc, with t going 0, 0.1 … 0.9.
            int dots = 10;
            for (int d = 0; d < dots; d++) {
                float t = (float) d / dots;
                float a = start + t * 70f;
                // A dot lights when t is below mass × 1.05. With mass 0.5 the threshold is 0.525,
                // which lights t = 0 to 0.5, six dots of ten. The last dot (t = 0.9) lights from a
                // mass of about 0.86.
                boolean lit = own != null && t < pressure * 1.05f;
                int color = lit
                        ? ColorUtil.lerpRgb(t, 0xC77DFF, 0xFFB347)
                        : 0x3A3444;
                // Unlit dots are brighter while a seed is out (0.9) than when idle (0.55).
                float alpha = lit ? 1.0f : (seed ? 0.9f : 0.55f);
                // For each dot the transform is pushed, moved to the crosshair, rotated by a, and
                // a 2×2 square is drawn at the arc's radius before popping, so rotations never
                // build up between dots.
                g.method_51448().method_22903();
                g.method_51448().method_46416(cx, cy, 0);
                g.method_51448().method_22907(class_7833.field_40718.rotationDegrees(a));
                // Radii are 14, 18 and 22 pixels for arcs 0 to 2.
                int radius = 14 + arc * 4;
                g.method_25294(radius, -1, radius + 2, 1,
                        ColorUtil.argb(alpha, ColorUtil.r(color), ColorUtil.g(color), ColorUtil.b(color)));
                g.method_51448().method_22909();
            }
        }

        // Bottom block: name + state, then the mass bar.
        int barWidth = 182, x0 = w / 2 - barWidth / 2;
        // The bottom block sits 64 pixels above the bottom edge, or 74 when method_7337 is false.
        // Every bottom block repeats this rule, so all the readouts line up.
        int y0 = h - 64 - (player.method_7337() ? 0 : 10);
        int accent = weapon.accentColor();
        // Uses the main-hand stack if it holds this weapon and the off-hand stack otherwise, so
        // energy is read from the stack that actually holds it.
        class_1799 stack = player.method_6047().method_7909() == weapon
                ? player.method_6047() : player.method_6079();

        class_2561 title = class_2561.method_43471(weapon.method_7876()).method_27694(s -> s.method_10982(true));
        g.method_27535(font, title, x0, y0 - 11, accent);

        class_2561 status;
        int statusColor;
        // cooling is read once and reused by both the status chain and the cooldown bar.
        boolean cooling = player.method_7357().method_7904(weapon);
        // Status priority is critical (phase 1), growing (phase 0), collapsing (any other phase),
        // then seed, cooldown, no energy and ready; the first match wins.
        if (own != null && own.phase == 1) {
            status = class_2561.method_43469("hud.omega_arsenal.oblivion.state.critical",
                    String.format("%.1f", own.secondsToAutoCollapse()));
            // (int)(time × 6) changes parity six times a second, so the colour alternates every
            // sixth of a second.
            statusColor = ((int) (time * 6) & 1) == 0 ? 0xFFB347 : 0xFFFFFF;
        } else if (own != null && own.phase == 0) {
            // Mass shown as a whole percent, for example 0.42 as 42.
            status = class_2561.method_43469("hud.omega_arsenal.oblivion.state.growing",
                    Math.round(pressure * 100));
            // The colour follows mass from violet 0xC77DFF at 0 to orange 0xFFB347 at 1.
            statusColor = ColorUtil.lerpRgb(pressure, 0xC77DFF, 0xFFB347);
        } else if (own != null) {
            status = class_2561.method_43471("hud.omega_arsenal.oblivion.state.collapsing");
            statusColor = 0xFFFFFF;
        } else if (seed) {
            status = class_2561.method_43471("hud.omega_arsenal.oblivion.state.seed");
            statusColor = 0xFFB347;
        } else if (cooling) {
            // progress is the fraction of the cooldown still to run, so the seconds left are
            // progress × cooldownTicks / 20. Half of a 100-tick cooldown shows as 2.5.
            float progress = player.method_7357().method_7905(weapon, tickDelta);
            status = class_2561.method_43469("hud.omega_arsenal.state.cooldown",
                    String.format("%.1f", progress * weapon.config().cooldownTicks() / 20f));
            statusColor = 0xFF8A4A;
        } else if (!weapon.hasEnergyFor(player, stack)) {
            status = class_2561.method_43471("hud.omega_arsenal.state.no_energy");
            statusColor = 0xFF4A4A;
        } else {
            status = class_2561.method_43471("hud.omega_arsenal.state.ready");
            statusColor = 0x7DFFB2;
        }
        // The status is right-aligned to the bar's end. If that would start within 6 pixels of the
        // title's right edge, it moves up a line to y0 − 22 and aligns left.
        int statusX = x0 + barWidth - font.method_27525(status);
        if (statusX < x0 + font.method_27525(title) + 6) {
            g.method_27535(font, status, x0, y0 - 22, statusColor);
        } else {
            g.method_27535(font, status, statusX, y0 - 11, statusColor);
        }

        // Mass bar; flashes white while critical.
        g.method_25294(x0, y0, x0 + barWidth, y0 + 5, 0xB0101418);
        // The filled width is mass × 182, or the whole bar once the phase reaches 2. For example,
        // mass 0.25 fills 46 pixels (45.5 rounded).
        if (own != null) {
            int filled = Math.round(barWidth * (own.phase >= 2 ? 1f : pressure));
            // Columns are drawn one pixel at a time so the violet-to-orange gradient spans the
            // full bar width, not just the filled part.
            for (int x = 0; x < filled; x++) {
                int color = ColorUtil.lerpRgb((float) x / barWidth, 0xC77DFF, 0xFFB347);
                // While critical, the whole fill turns white on every other tenth of a second.
                if (own.phase == 1 && ((int) (time * 10) & 1) == 0) color = 0xFFFFFF;
                g.method_25294(x0 + x, y0, x0 + x + 1, y0 + 5, 0xFF000000 | color);
            }
            // A one-pixel translucent white line along the top of the fill acts as a sheen.
            g.method_25294(x0, y0, x0 + filled, y0 + 1, 0x80FFFFFF);
        } else if (seed) {
            // Before opening there is nothing to measure — show a moving,
            // indeterminate pulse instead.
            int pos = (int) ((time * 90) % barWidth);
            // With nothing to measure yet, an 18-pixel pulse moves 90 pixels a second and wraps at
            // the bar width. Math.min clips it at the bar's right end.
            g.method_25294(x0 + pos, y0, x0 + Math.min(barWidth, pos + 18), y0 + 5, 0xFFFFB347);
        }
        // y1 tracks the next free row. It only moves down 4 pixels when the cooldown bar is drawn,
        // so otherwise the energy bar closes the gap.
        int y1 = y0 + 7;
        if (cooling) {
            float progress = player.method_7357().method_7905(weapon, tickDelta);
            g.method_25294(x0, y1, x0 + barWidth, y1 + 2, 0xB0101418);
            // The cooldown fill grows as progress falls, shifting from orange-red toward green as
            // the weapon becomes ready again.
            g.method_25294(x0, y1, x0 + Math.round(barWidth * (1.0f - progress)), y1 + 2,
                    0xFF000000 | ColorUtil.lerpRgb(progress, 0x7DFFB2, 0xFF5A36));
            y1 += 4;
        }
        // Energy of the held stack, with the shot's cost marked.
        float value = weapon.getEnergy(stack, player.method_37908().method_8510());
        // ratio is stored energy over capacity, and the fill width uses it without clamping.
        float ratio = value / weapon.getMaxEnergy();
        g.method_25294(x0, y1, x0 + barWidth, y1 + 2, 0xB0101418);
        g.method_25294(x0, y1, x0 + Math.round(barWidth * ratio), y1 + 2,
                0xFF000000 | ColorUtil.lerpRgb(ratio, weapon.secondaryColor(), accent));
        // A white tick marks one shot's cost, so a fill ending left of it holds less than one
        // shot.
        int costX = x0 + Math.round(barWidth * weapon.getEnergyCost() / weapon.getMaxEnergy());
        g.method_25294(costX, y1 - 1, costX + 1, y1 + 3, 0xFFFFFFFF);

        // Hints for opening the seed or collapsing the singularity.
        class_2561 hint = null;
        // The seed hint takes priority. The collapse hint needs an active singularity that is not
        // already imploding.
        if (seed) hint = class_2561.method_43471("hud.omega_arsenal.oblivion.hint.open");
        else if (own != null && own.isActive() && !own.isImploding())
            hint = class_2561.method_43471("hud.omega_arsenal.oblivion.hint.collapse");
        if (hint != null) {
            int hw = font.method_27525(hint);
            // The hint's alpha swings between 0.3 and 1.0, about one cycle a second (sin of 6 ×
            // seconds).
            float pulse = 0.65f + 0.35f * (float) Math.sin(time * 6f);
            g.method_27535(font, hint, cx - hw / 2, cy + 30, ColorUtil.argb(pulse, 1.0f, 0.85f, 0.6f));
        }
    }

    /**
     * Helios's readout: a charge ring around the crosshair, a climb gauge
     * beside it while the beam is active, and the bottom status block.
     */
    private static void renderHelios(class_332 g, class_310 mc, int w, int h, float tickDelta,
                                     class_746 player, HeliosItem weapon, PlayerWeaponState state) {
        class_327 font = mc.field_1772;
        // beam is this player's active beam, or null. When it is set, it changes the status and
        // the bar, and the climb gauge is shown.
        ClientBeam beam = ClientBeams.activeFor(player.method_5628());
        float time = ClientTime.seconds(tickDelta);
        int cx = w / 2, cy = h / 2;

        // Charge ring: 48 ledger-line ticks around the crosshair.
        float charge = state != null ? state.charge(tickDelta) : 0f;
        // The ring shows while charging, and also while leftover charge above 0.02 remains.
        boolean charging = state != null && state.charging;
        if (charging || charge > 0.02f) {
            // 48 ticks, one every 7.5 degrees starting from the top (−90 degrees). Tick d lights
            // when d/48 is below charge.
            int dots = 48;
            for (int d = 0; d < dots; d++) {
                float t = (float) d / dots;
                boolean lit = t < charge;
                int color = lit
                        ? ColorUtil.lerpRgb(t, 0xFF6A1F, 0xFFF4D8)
                        : 0x3A3024;
                // At full charge every tick blinks white and gold, while the unlit ones keep half
                // alpha.
                if (charge >= 0.999f) color = ((int) (time * 12) & 1) == 0 ? 0xFFFFFF : 0xFFC247;
                g.method_51448().method_22903();
                g.method_51448().method_46416(cx, cy, 0);
                g.method_51448().method_22907(class_7833.field_40718.rotationDegrees(t * 360f - 90f));
                g.method_25294(15, -1, 18, 1,
                        ColorUtil.argb(lit ? 1.0f : 0.5f, ColorUtil.r(color), ColorUtil.g(color), ColorUtil.b(color)));
                g.method_51448().method_22909();
            }
        }

        // Climb gauge: visible while the beam is active.
        if (beam != null) {
            // climb is how far the view has pitched upward since the beam began (pitch0 minus the
            // current pitch), floored at 0.
            float climb = Math.max(0f, beam.pitch0 - player.method_36455());
            // frac is climb over the beam's climb budget, clamped to 0..1. A zero budget gives 0
            // instead of dividing by zero.
            float frac = beam.climbDegrees > 0 ? Easing.clamp01(climb / beam.climbDegrees) : 0f;
            // The gauge is 92 pixels tall, 34 pixels to the right of the crosshair.
            int x0 = cx + 34, top = cy - 46, bottom = cy + 46;
            g.method_25294(x0, top, x0 + 2, bottom, 0x90201810);
            // Fills from the bottom. With a 30-degree budget and 15 degrees climbed, frac is 0.5
            // and fills 46 pixels.
            int yFill = bottom - Math.round((bottom - top) * frac);
            g.method_25294(x0, yFill, x0 + 2, bottom,
                    0xFF000000 | ColorUtil.lerpRgb(frac, 0xFFC247, 0xFF3A1A));
            // Degree ticks of the climb budget.
            for (int deg = 0; deg <= beam.climbDegrees + 0.01f; deg += 10) {
                // One tick per 10 degrees up to the budget; the +0.01 lets the last tick through
                // when the budget is a whole multiple of 10. Multiples of 30 get longer ticks.
                int y = bottom - Math.round((bottom - top) * deg / beam.climbDegrees);
                g.method_25294(x0 + 3, y, x0 + (deg % 30 == 0 ? 8 : 5), y + 1, 0xB0FFE2A0);
            }
            g.method_27535(font, class_2561.method_43469("hud.omega_arsenal.helios.climb", Math.round(climb)),
                    x0 + 10, yFill - 4, ColorUtil.lerpRgb(frac, 0xFFE2A0, 0xFF5A36));
            // Past 6 degrees of climb, a recoil warning appears at 20% of screen height, scaled
            // 1.4 and switching colour five times a second.
            if (climb > 6f) {
                class_2561 warning = class_2561.method_43471("hud.omega_arsenal.helios.recoil");
                int tw = font.method_27525(warning);
                boolean on = ((int) (time * 5) & 1) == 0;
                g.method_51448().method_22903();
                g.method_51448().method_46416(w / 2f, h * 0.2f, 0);
                g.method_51448().method_22905(1.4f, 1.4f, 1f);
                g.method_25294(-tw / 2 - 4, -3, tw / 2 + 4, 10, 0x90180C04);
                g.method_27535(font, warning, -tw / 2, 0, on ? 0xFF5A36 : 0xFFE2A0);
                g.method_51448().method_22909();
            }
        }

        // Bottom block: name, state, bar and energy.
        int barWidth = 182, x0 = w / 2 - barWidth / 2;
        int y0 = h - 64 - (player.method_7337() ? 0 : 10);
        int accent = weapon.accentColor();
        class_1799 stack = player.method_6047().method_7909() == weapon
                ? player.method_6047() : player.method_6079();

        class_2561 title = class_2561.method_43471(weapon.method_7876()).method_27694(s -> s.method_10982(true));
        g.method_27535(font, title, x0, y0 - 11, accent);

        class_2561 status;
        int statusColor;
        boolean cooling = player.method_7357().method_7904(weapon);
        if (beam != null) {
            // Seconds of beam left, (duration − age) / 20, floored at zero.
            float left = Math.max(0f, (beam.duration - beam.age) / 20f);
            status = class_2561.method_43469("hud.omega_arsenal.helios.state.beam",
                    String.format("%.1f", left));
            statusColor = ((int) (time * 6) & 1) == 0 ? 0xFFFFFF : accent;
        } else if (charging) {
            status = class_2561.method_43469("hud.omega_arsenal.helios.state.charging",
                    Math.round(charge * 100));
            statusColor = ColorUtil.lerpRgb(charge, accent, 0xFFFFFF);
        } else if (cooling) {
            float progress = player.method_7357().method_7905(weapon, tickDelta);
            status = class_2561.method_43469("hud.omega_arsenal.state.cooldown",
                    String.format("%.1f", progress * weapon.config().cooldownTicks() / 20f));
            statusColor = 0xFF8A4A;
        } else if (!weapon.hasEnergyFor(player, stack)) {
            status = class_2561.method_43471("hud.omega_arsenal.state.no_energy");
            statusColor = 0xFF4A4A;
        } else {
            status = class_2561.method_43471("hud.omega_arsenal.state.ready");
            statusColor = 0x7DFFB2;
        }
        int statusX = x0 + barWidth - font.method_27525(status);
        if (statusX < x0 + font.method_27525(title) + 6) g.method_27535(font, status, x0, y0 - 22, statusColor);
        else g.method_27535(font, status, statusX, y0 - 11, statusColor);

        // Bar: charge → beam remaining.
        g.method_25294(x0, y0, x0 + barWidth, y0 + 5, 0xB0101418);
        // The bar shows the beam time remaining (1 − progress) while a beam runs, and the charge
        // otherwise.
        float fill = beam != null ? 1.0f - beam.progress(tickDelta) : charge;
        int filled = Math.round(barWidth * Easing.clamp01(fill));
        for (int x = 0; x < filled; x++) {
            float t = (float) x / barWidth;
            int color;
            if (beam != null) {
                // During a beam every column gets the same colour, pale when full and red as the
                // beam runs out, because the colour depends on fill rather than x.
                color = ColorUtil.lerpRgb(1.0f - fill, 0xFFF4D8, 0xFF3A1A);
            } else {
                color = ColorUtil.lerpRgb(t, 0xFF6A1F, accent);
                if (charge >= 0.999f && ((int) (time * 12) & 1) == 0) color = 0xFFFFFF;
            }
            g.method_25294(x0 + x, y0, x0 + x + 1, y0 + 5, 0xFF000000 | color);
        }
        g.method_25294(x0, y0, x0 + filled, y0 + 1, 0x80FFFFFF);

        // Same layout as the other blocks: the cooldown row is present only while cooling, with
        // energy directly under it.
        int y1 = y0 + 7;
        if (cooling) {
            float progress = player.method_7357().method_7905(weapon, tickDelta);
            g.method_25294(x0, y1, x0 + barWidth, y1 + 2, 0xB0101418);
            g.method_25294(x0, y1, x0 + Math.round(barWidth * (1.0f - progress)), y1 + 2,
                    0xFF000000 | ColorUtil.lerpRgb(progress, 0x7DFFB2, 0xFF5A36));
            y1 += 4;
        }
        float value = weapon.getEnergy(stack, player.method_37908().method_8510());
        float ratio = value / weapon.getMaxEnergy();
        g.method_25294(x0, y1, x0 + barWidth, y1 + 2, 0xB0101418);
        g.method_25294(x0, y1, x0 + Math.round(barWidth * ratio), y1 + 2,
                0xFF000000 | ColorUtil.lerpRgb(ratio, weapon.secondaryColor(), accent));
        int costX = x0 + Math.round(barWidth * weapon.getEnergyCost() / weapon.getMaxEnergy());
        g.method_25294(costX, y1 - 1, costX + 1, y1 + 3, 0xFFFFFFFF);

        // Fire flash: warm panel overlay fading over 0.6 s.
        float sinceFire = (ClientTime.ticks() - fireTick + tickDelta) / 20f;
        if (sinceFire < 0.6f) {
            // Alpha falls linearly from 255 to 0 over 0.6 s; at 0.3 s it is 127.
            int a = (int) (255 * (1f - sinceFire / 0.6f));
            // Alpha goes in the top byte, and the warm overlay covers the charge bar with a
            // 2-pixel margin.
            g.method_25294(x0 - 2, y0 - 2, x0 + barWidth + 2, y0 + 7, (a << 24) | 0xFFF4D8);
        }
    }

    /**
     * Cosmos's readout: planet marks around the crosshair with the loaded
     * one highlighted, a charge ring, a row of planet icons, the alignment
     * bar and the energy meter with the shot's cost and the alignment's
     * cost marked.
     */
    private static void renderCosmos(class_332 g, class_310 mc, int w, int h, float tickDelta,
                                     class_746 player, CosmosItem weapon,
                                     PlayerWeaponState state) {
        class_327 font = mc.field_1772;
        // cfg supplies the separate shot cost and the alignment cooldown length, while
        // getEnergyCost is treated below as the alignment's cost.
        CosmosConfig cfg = weapon.cfg();
        class_1799 stack = player.method_6047().method_7909() == weapon
                ? player.method_6047() : player.method_6079();
        // alignment is this player's running alignment, or null when there is none.
        ClientCosmos.Alignment alignment = ClientCosmos.activeFor(player.method_5628());
        float time = ClientTime.seconds(tickDelta);
        int cx = w / 2, cy = h / 2;

        float charge = state != null ? state.charge(tickDelta) : 0f;
        boolean charging = state != null && state.charging;
        // next is the index of the loaded planet in PLANETS. It selects the highlighted mark and
        // icon, and the planet named in the ready status.
        int next = CosmosItem.nextPlanet(stack);

        // Planet marks around the crosshair: the loaded one is enlarged and
        // pulses; while charging they spin and light up one by one.
        for (int i = 0; i < CosmosItem.PLANETS.length; i++) {
            // Marks start at the top and sit 45 degrees apart.
            float deg = i * 45f - 90f;
            // While charging, the marks spin faster as charge grows, but the (1 − charge) factor
            // shrinks the offset, so at full charge they settle back on their resting angles.
            if (charging) deg += (float) Math.toDegrees(time * (1.0f + 4f * charge)) * (1f - charge);
            boolean loaded = i == next && !charging;
            int color = PlanetRenderer.ATMOSPHERE[i];
            // While charging, mark i fades in as charge × 9 passes i. At charge 0.25, marks 0 and
            // 1 are fully lit, mark 2 is at 0.55 alpha and the rest at 0.4.
            float alpha = loaded ? 1.0f : (charging ? 0.4f + 0.6f * Easing.clamp01(charge * 9f - i) : 0.5f);
            int size = loaded ? 2 : 1;
            // (int)(sin + 1) is 1 while the sine is non-negative and 0 otherwise, so the loaded
            // mark steps between radius 15 and 14.
            int radius = loaded ? 14 + (int) (Math.sin(time * 6) + 1.0) : 13;
            g.method_51448().method_22903();
            g.method_51448().method_46416(cx, cy, 0);
            g.method_51448().method_22907(class_7833.field_40718.rotationDegrees(deg));
            // Size 2 draws a 4×4 square and size 1 a 2×2 square.
            g.method_25294(radius, -size, radius + size * 2, size,
                    ColorUtil.argb(alpha, ColorUtil.r(color), ColorUtil.g(color), ColorUtil.b(color)));
            g.method_51448().method_22909();
        }

        // Outer charge ring: 48 ticks.
        if (charging) {
            int dots = 48;
            for (int d = 0; d < dots; d++) {
                float t = (float) d / dots;
                boolean lit = t < charge;
                // Lit ticks take a rainbow colour from their position around the ring.
                int color = lit ? ColorUtil.rainbow(t) : 0x2A2A3A;
                if (charge >= 0.999f) color = ((int) (time * 12) & 1) == 0 ? 0xFFFFFF : 0xE070FF;
                g.method_51448().method_22903();
                g.method_51448().method_46416(cx, cy, 0);
                g.method_51448().method_22907(class_7833.field_40718.rotationDegrees(t * 360f - 90f));
                g.method_25294(19, -1, 22, 1,
                        ColorUtil.argb(lit ? 1.0f : 0.5f, ColorUtil.r(color), ColorUtil.g(color), ColorUtil.b(color)));
                g.method_51448().method_22909();
            }
        }

        // Bottom block: title + status, the icon row, then two bars — the
        // alignment bar and energy (with shot + alignment cost marks).
        int barWidth = 182, x0 = w / 2 - barWidth / 2;
        int y0 = h - 64 - (player.method_7337() ? 0 : 10);
        int accent = weapon.accentColor();
        class_2561 title = class_2561.method_43471(weapon.method_7876()).method_27694(s -> s.method_10982(true));
        long worldTime = player.method_37908().method_8510();
        // alignCooldown is the number of ticks left before an alignment, read from the stack's
        // data at the world's time.
        long alignCooldown = CosmosItem.data(stack).alignmentCooldown(worldTime);
        float energy = weapon.getEnergy(stack, worldTime);

        class_2561 status;
        int statusColor;
        if (alignment != null) {
            // Seconds until the timeline's supernova tick.
            float left = Math.max(0f, (alignment.timeline.supernova() - alignment.age) / 20f);
            status = class_2561.method_43469("hud.omega_arsenal.cosmos.state.aligning", String.format("%.1f", left));
            statusColor = ((int) (time * 6) & 1) == 0 ? 0xFFFFFF : 0xE070FF;
        } else if (charging) {
            status = class_2561.method_43469("hud.omega_arsenal.cosmos.state.charging", Math.round(charge * 100));
            statusColor = ColorUtil.lerpRgb(charge, accent, 0xFFFFFF);
        } else if (energy + 1e-3f < cfg.shotEnergyCost) {
            status = class_2561.method_43471("hud.omega_arsenal.state.no_energy");
            statusColor = 0xFF4A4A;
        } else {
            // Ready names the loaded planet through its translation key and tints the status in
            // that planet's atmosphere colour.
            status = class_2561.method_43469("hud.omega_arsenal.cosmos.state.ready",
                    class_2561.method_43471("planet.omega_arsenal." + CosmosItem.PLANETS[next]));
            statusColor = PlanetRenderer.ATMOSPHERE[next];
        }
        g.method_27535(font, title, x0, y0 - 11, accent);
        int statusX = x0 + barWidth - font.method_27525(status);
        if (statusX < x0 + font.method_27525(title) + 6) g.method_27535(font, status, x0, y0 - 22, statusColor);
        else g.method_27535(font, status, statusX, y0 - 11, statusColor);

        // The planet row, with a pulsing frame around the loaded planet.
        int icon = 12, gap = 3;
        // Row width depends on the planet count; 8 planets, for example, would give 8×12 + 7×3 =
        // 117 pixels, centred in the 182-pixel bar.
        int rowWidth = CosmosItem.PLANETS.length * icon + (CosmosItem.PLANETS.length - 1) * gap;
        int rx = x0 + (barWidth - rowWidth) / 2, ry = y0 + 1;
        g.method_25294(x0, ry - 2, x0 + barWidth, ry + icon + 2, 0x90101418);
        // Blending is enabled for the tinted icon draws.
        RenderSystem.enableBlend();
        for (int i = 0; i < CosmosItem.PLANETS.length; i++) {
            int ix = rx + i * (icon + gap);
            boolean loaded = i == next;
            float bright = loaded ? 1.0f : 0.45f;
            // While charging, icon i is at full brightness once charge × 9 exceeds i and at 0.3
            // before that. Otherwise the loaded icon is full and the rest are 0.45.
            if (charging) bright = Easing.clamp01(charge * 9f - i) > 0 ? 1.0f : 0.3f;
            if (loaded && !charging) {
                int c = PlanetRenderer.ATMOSPHERE[i];
                float pulse = 0.6f + 0.4f * (float) Math.sin(time * 5f);
                int frame = ColorUtil.argb(pulse, ColorUtil.r(c), ColorUtil.g(c), ColorUtil.b(c));
                // Four one-pixel strips form a frame 2 pixels outside the icon: top, bottom, left
                // and right.
                g.method_25294(ix - 2, ry - 2, ix + icon + 2, ry - 1, frame);
                g.method_25294(ix - 2, ry + icon + 1, ix + icon + 2, ry + icon + 2, frame);
                g.method_25294(ix - 2, ry - 1, ix - 1, ry + icon + 1, frame);
                g.method_25294(ix + icon + 1, ry - 1, ix + icon + 2, ry + icon + 1, frame);
            }
            // The shader colour greys the icon by bright and is reset to white straight after, so
            // later draws are not dimmed.
            g.method_51422(bright, bright, bright, 1f);
            // The source u is (i + 1) × 16, which skips the atlas's first 16-pixel cell. The last
            // two arguments give the 144×16 atlas size.
            g.method_25293(PLANET_ICONS, ix, ry, icon, icon, (i + 1) * 16, 0, 16, 16, 16 * 9, 16);
            g.method_51422(1f, 1f, 1f, 1f);
        }

        // Alignment bar (the alignment sweep, the charge, or the alignment cooldown).
        int y1 = ry + icon + 4;
        g.method_25294(x0, y1, x0 + barWidth, y1 + 3, 0xB0101418);
        if (alignment != null) {
            // Sweep progress is the alignment's age over its supernova tick, clamped to 0..1.
            float progress = Easing.clamp01((float) alignment.age / alignment.timeline.supernova());
            int filled = Math.round(barWidth * progress);
            for (int x = 0; x < filled; x++) {
                // Offsetting the rainbow hue by time × 0.3 makes the colours drift along the bar.
                g.method_25294(x0 + x, y1, x0 + x + 1, y1 + 3,
                        0xFF000000 | ColorUtil.rainbow(x / (float) barWidth + time * 0.3f));
            }
        } else if (charging) {
            // While charging, the bar shows the charge.
            int filled = Math.round(barWidth * charge);
            for (int x = 0; x < filled; x++) {
                g.method_25294(x0 + x, y1, x0 + x + 1, y1 + 3,
                        0xFF000000 | ColorUtil.lerpRgb(x / (float) barWidth, accent, 0xE070FF));
            }
        } else if (alignCooldown > 0) {
            // left is the fraction of the cooldown remaining. Math.max(1, …) guards a zero
            // cooldownTicks, and the fill grows as the cooldown runs down.
            float left = (float) alignCooldown / Math.max(1, cfg.cooldownTicks());
            g.method_25294(x0, y1, x0 + Math.round(barWidth * (1f - left)), y1 + 3,
                    0xFF000000 | ColorUtil.lerpRgb(left, 0x7DFFB2, 0xFF5A36));
            // Countdown in whole seconds to the right of the bar; %.0f rounds ticks/20.
            class_2561 wait = class_2561.method_43469("hud.omega_arsenal.cosmos.alignment_in",
                    String.format("%.0f", alignCooldown / 20f));
            g.method_27535(font, wait, x0 + barWidth + 4, y1 - 3, 0xFF8A4A);
        } else {
            // Alignment ready: a full violet bar with a sheen.
            g.method_25294(x0, y1, x0 + barWidth, y1 + 3, 0xFFE070FF);
            g.method_25294(x0, y1, x0 + barWidth, y1 + 1, 0x80FFFFFF);
        }

        // Energy bar with the shot's cost and the alignment's cost marked.
        int y2 = y1 + 5;
        float ratio = energy / weapon.getMaxEnergy();
        g.method_25294(x0, y2, x0 + barWidth, y2 + 2, 0xB0101418);
        g.method_25294(x0, y2, x0 + Math.round(barWidth * ratio), y2 + 2,
                0xFF000000 | ColorUtil.lerpRgb(ratio, weapon.secondaryColor(), accent));
        // Two marks: white at one shot's cost, and violet at the alignment's cost from
        // getEnergyCost.
        int shotX = x0 + Math.round(barWidth * (float) cfg.shotEnergyCost / weapon.getMaxEnergy());
        int alignX = x0 + Math.round(barWidth * weapon.getEnergyCost() / weapon.getMaxEnergy());
        g.method_25294(shotX, y2 - 1, shotX + 1, y2 + 3, 0xFFFFFFFF);
        g.method_25294(alignX, y2 - 1, alignX + 1, y2 + 3, 0xFFE070FF);

        // A shorter, dimmer flash than the other readouts (peak alpha 200 over 0.4 s) that covers
        // the icon row.
        float sinceFire = (ClientTime.ticks() - fireTick + tickDelta) / 20f;
        if (sinceFire < 0.4f) {
            int a = (int) (200 * (1f - sinceFire / 0.4f));
            g.method_25294(x0 - 2, ry - 3, x0 + barWidth + 2, ry + icon + 3, (a << 24) | 0xE8E0FF);
        }
    }

    /** 144×16 atlas of 16px planet icons; the icons start at the second cell. */
    private static final class_2960 PLANET_ICONS =
            OmegaArsenal.id("textures/gui/planets.png");

    /** Flashing warning while the local player is being pulled by a singularity. */
    private static void renderPullWarning(class_332 g, class_327 font, int w, int h, float tickDelta) {
        // Flashes red and white, switching four times a second, at 22% of screen height, just
        // below Helios's recoil warning at 20%.
        float time = ClientTime.seconds(tickDelta);
        class_2561 warning = class_2561.method_43471("hud.omega_arsenal.oblivion.pull");
        int tw = font.method_27525(warning);
        boolean on = ((int) (time * 4) & 1) == 0;
        // Translating and then scaling by 1.4 lays out the plate and text in scaled space, centred
        // on x = 0.
        g.method_51448().method_22903();
        g.method_51448().method_46416(w / 2f, h * 0.22f, 0);
        g.method_51448().method_22905(1.4f, 1.4f, 1f);
        g.method_25294(-tw / 2 - 4, -3, tw / 2 + 4, 10, 0x90100418);
        g.method_27535(font, warning, -tw / 2, 0, on ? 0xFF5A5A : 0xFFFFFF);
        g.method_51448().method_22909();
    }

    /**
     * Draws up to three full-screen layers: the ambient vignette, the event vignette and a flat
     * flash. Each is skipped when its strength from CameraEffects is at or below a small
     * threshold.
     */
    private static void renderOverlays(class_332 g, int w, int h, float tickDelta) {
        float ambient = CameraEffects.ambientVignette();
        if (ambient > 0.01f) {
            int c = CameraEffects.ambientVignetteColor();
            // The ambient vignette breathes slowly (sin of 3 × seconds) between 85% and 100% of
            // its strength; the event vignette below pulses faster with sin of 9 × seconds.
            float pulse = 0.85f + 0.15f * (float) Math.sin(ClientTime.seconds(tickDelta) * 3f);
            // Tints the vignette texture by setting the shader colour, with alpha capped at 1. It
            // is reset to white after drawing so later HUD draws keep their colours.
            g.method_51422(
                    ColorUtil.r(c),
                    ColorUtil.g(c),
                    ColorUtil.b(c),
                    Math.min(1f, ambient * pulse)
            );
            RenderSystem.enableBlend();
            // Passing w and h as both the region size and the texture size stretches the texture
            // over the whole screen.
            g.method_25290(VIGNETTE, 0, 0, 0, 0, w, h, w, h);
            g.method_51422(1f, 1f, 1f, 1f);
        }
        float vignette = CameraEffects.vignette();
        if (vignette > 0.01f) {
            int c = CameraEffects.vignetteColor();
            float pulse = 0.85f + 0.15f * (float) Math.sin(ClientTime.seconds(tickDelta) * 9f);
            g.method_51422(
                    ColorUtil.r(c),
                    ColorUtil.g(c),
                    ColorUtil.b(c),
                    Math.min(1f, vignette * pulse)
            );
            RenderSystem.enableBlend();
            g.method_25290(VIGNETTE, 0, 0, 0, 0, w, h, w, h);
            g.method_51422(1f, 1f, 1f, 1f);
        }
        // The flash is a plain coloured fill, not the texture. The 0.004 threshold is about one
        // 8-bit alpha step (1/255).
        float flash = CameraEffects.flashAlpha(tickDelta);
        if (flash > 0.004f) {
            int c = CameraEffects.flashColor();
            g.method_25294(0, 0, w, h,
                    ColorUtil.argb(flash, ColorUtil.r(c),
                            ColorUtil.g(c),
                            ColorUtil.b(c)));
        }
    }

    private static final class_2960 VIGNETTE =
            OmegaArsenal.id("textures/gui/vignette.png");

    /**
     * A ring of five segments around the crosshair that fill with the
     * charge. At full charge the ring flashes, lock brackets snap in from
     * the corners and four ticks spin around the crosshair.
     */
    private static void renderCrosshairRing(class_332 g, int w, int h, float tickDelta,
                                            WeaponItem weapon, PlayerWeaponState state) {
        // Only charge weapons get the ring. It is hidden when charge is at most 0.01 and the
        // weapon is not charging.
        if (!(weapon instanceof ChargeWeaponItem)) return;
        float charge = state != null ? state.charge(tickDelta) : 0f;
        boolean charging = state != null && state.charging;
        if (charge <= 0.01f && !charging) return;

        float time = ClientTime.seconds(tickDelta);
        int cx = w / 2, cy = h / 2;
        float radius = 16;
        int segments = 5;
        // A gauge ring of short ledger-line ticks: the fill is how many are
        // lit, each colour travelling the ramp as it goes.
        for (int s = 0; s < segments; s++) {
            // Each of the five segments covers a fifth of the ring, and fill is how far charge has
            // got into it. At charge 0.5, segments 0 and 1 are full, segment 2 is (0.5 − 0.4) × 5
            // = 0.5, and segments 3 and 4 are empty.
            float segStart = (float) s / segments;
            float fill = Easing.clamp01((charge - segStart) * segments);
            int dots = 12;
            for (int d = 0; d < dots; d++) {
                float t = (float) d / dots;
                // Ticks spread up to 0.17 of a turn from the start of each segment, inside its 0.2
                // share, which leaves a gap before the next segment. The +3.6 degrees shifts the
                // whole ring slightly.
                float angle = (segStart + t * 0.17f) * 360f - 90f + 3.6f;
                boolean lit = t < fill;
                // The lit colour comes from chargeColor at the tick's overall position, segStart +
                // t/5.
                int color = lit
                        ? ColorUtil.chargeColor(segStart + t / segments)
                        : 0x30343A;
                float alpha = lit ? 1.0f : 0.55f;
                // At full charge all ticks blink white and red-orange together, and unlit ones
                // stay at 0.55 alpha.
                if (charge >= 1.0f) {
                    color = ((int) (time * 10) & 1) == 0 ? 0xFFFFFF : 0xFF5A36;
                }
                g.method_51448().method_22903();
                g.method_51448().method_46416(cx, cy, 0);
                g.method_51448().method_22907(class_7833.field_40718.rotationDegrees(angle));
                g.method_25294((int) radius, -1, (int) radius + 3, 1,
                        ColorUtil.argb(alpha, ColorUtil.r(color), ColorUtil.g(color), ColorUtil.b(color)));
                g.method_51448().method_22909();
            }
        }
        // Lock-on: four corner brackets snapping in, plus four spinning ticks.
        if (charge >= 1.0f) {
            // Seconds since lockOn. The snap runs over 0.35 s, so gap moves from 38 pixels at the
            // start to 24 once snap reaches 1.
            float since = (ClientTime.ticks() - lockTick + tickDelta) / 20f;
            float snap = Easing.outBack(Easing.clamp01(since / 0.35f));
            int gap = (int) (38 - 14 * snap);
            int color = 0xFFFF5A36;
            int len = 7;
            // sx and sy in {−1, 1} pick the four corners. Each corner gets a horizontal and a
            // vertical 7-pixel stroke pointing back toward the centre. min/max keep the rectangle
            // corners ordered for either sign, and the ±1 offsets keep the 1-pixel strokes on the
            // bracket's inner side.
            for (int sx = -1; sx <= 1; sx += 2) {
                for (int sy = -1; sy <= 1; sy += 2) {
                    int x = cx + sx * gap, y = cy + sy * gap;
                    g.method_25294(Math.min(x, x - sx * len), y - (sy > 0 ? 1 : 0),
                            Math.max(x, x - sx * len), y + (sy > 0 ? 0 : 1), color);
                    g.method_25294(x - (sx > 0 ? 1 : 0), Math.min(y, y - sy * len),
                            x + (sx > 0 ? 0 : 1), Math.max(y, y - sy * len), color);
                }
            }
            g.method_51448().method_22903();
            g.method_51448().method_46416(cx, cy, 0);
            // Four ticks at 24 to 30 pixels turn 90 degrees a second. Each loop rotates a further
            // 90 degrees, and this adds up inside the single push.
            g.method_51448().method_22907(class_7833.field_40718.rotationDegrees(time * 90f));
            for (int i = 0; i < 4; i++) {
                g.method_51448().method_22907(class_7833.field_40718.rotationDegrees(90f));
                g.method_25294(24, -1, 30, 1, 0xC0FFFFFF);
            }
            g.method_51448().method_22909();
        }
    }

    /**
     * Generic panel for a weapon without a dedicated readout. The charge bar is drawn only for
     * charge weapons and the energy bar only for energy weapons.
     */
    private static void renderPanel(class_332 g, class_327 font, int w, int h, float tickDelta,
                                    class_746 player, WeaponItem weapon, PlayerWeaponState state) {
        int barWidth = 182;
        int x0 = w / 2 - barWidth / 2;
        int y0 = h - 64 - (player.method_7337() ? 0 : 10);
        long now = ClientTime.ticks();
        float time = ClientTime.seconds(tickDelta);

        int accent = weapon.accentColor();
        class_1799 stack = player.method_6047().method_7909() == weapon
                ? player.method_6047() : player.method_6079();

        // Name (bold, accent) left; state word right.
        class_2561 title = class_2561.method_43471(weapon.method_7876()).method_27694(s -> s.method_10982(true));
        g.method_27535(font, title, x0, y0 - 11, accent);

        boolean cooling = player.method_7357().method_7904(weapon);
        class_2561 status;
        int statusColor;
        // This check comes first, so an active Nemesis overrides the charging and cooldown states.
        if (weapon instanceof NemesisItem && NemesisClient.local() != null) {
            // While a Nemesis is active, say so instead of the charge state.
            status = class_2561.method_43471("hud.omega_arsenal.nemesis.state.active");
            statusColor = 0xFF8A2A;
        } else if (state != null && state.charging) {
            ChargePhase phase = state.phase;
            if (phase == ChargePhase.OVERCHARGE) {
                // Overcharge countdown in seconds, (overchargeTicks − fullTicks) / 20, floored at
                // 0.
                float left = Math.max(0f, (state.overchargeTicks - state.fullTicks) / 20f);
                status = class_2561.method_43469("hud.omega_arsenal.state.overcharge", String.format("%.1f", left));
                statusColor = ((int) (time * 6) & 1) == 0 ? 0xFF5A36 : 0xFFFFFF;
            } else {
                // Shows the phase number and name. The colour uses state.charge directly rather
                // than the interpolated value.
                status = class_2561.method_43469("hud.omega_arsenal.state.charging", phase.number(), phase.displayName());
                statusColor = ColorUtil.chargeColor(state.charge);
            }
        } else if (cooling) {
            float progress = player.method_7357().method_7905(weapon, tickDelta);
            // A Nemesis adds 200 ticks to the configured cooldown. With cooldownTicks 100 and half
            // of it remaining, the status reads (300 / 20) × 0.5 = 7.5 s.
            float total = (weapon.config().cooldownTicks()
                    + (weapon instanceof NemesisItem ? 200 : 0)) / 20f;
            status = class_2561.method_43469("hud.omega_arsenal.state.cooldown", String.format("%.1f", progress * total));
            statusColor = 0xFF8A4A;
        } else if (weapon instanceof EnergyWeapon energy && !energy.hasEnergyFor(player, stack)) {
            status = class_2561.method_43471("hud.omega_arsenal.state.no_energy");
            statusColor = 0xFF4A4A;
        } else {
            status = class_2561.method_43471("hud.omega_arsenal.state.ready");
            statusColor = 0x7DFFB2;
        }
        int statusX = x0 + barWidth - font.method_27525(status);
        // Never let the status word collide with the title: if they would
        // overlap, draw the status above the title instead.
        int titleRight = x0 + font.method_27525(title) + 6;
        if (statusX < titleRight) {
            g.method_27535(font, status, x0, y0 - 22, statusColor);
        } else {
            g.method_27535(font, status, statusX, y0 - 11, statusColor);
        }

        // Charge bar: 5 segments, filled with their phase colour; only
        // drawn for charge weapons.
        float charge = state != null ? state.charge(tickDelta) : 0f;
        // Five segments with 2-pixel gaps: (182 − 8) / 5 = 34 pixels each by integer division, so
        // the row spans 178 pixels.
        int segW = (barWidth - 4 * 2) / 5;
        for (int s = 0; s < 5; s++) {
            // For non-charge weapons this breaks on the first pass, so no segment backgrounds are
            // drawn either.
            if (!(weapon instanceof ChargeWeaponItem)) break;
            int sx = x0 + s * (segW + 2);
            g.method_25294(sx, y0, sx + segW, y0 + 5, 0xB0101418);
            // Same per-segment fill as the ring. At charge 0.7, segment 3 gets (0.7 − 0.6) × 5 =
            // 0.5.
            float fill = Easing.clamp01((charge - s / 5f) * 5f);
            if (fill > 0f) {
                // At full charge every filled segment blinks between white and the full-charge
                // colour. Otherwise each segment takes chargeColor at the end of its fill, (s +
                // fill) / 5.
                int color = charge >= 1.0f
                        ? (((int) (time * 12) & 1) == 0 ? 0xFFFFFF : ColorUtil.chargeColor(1f))
                        : ColorUtil.chargeColor((s + fill) / 5f);
                g.method_25294(sx, y0, sx + Math.round(segW * fill), y0 + 5, 0xFF000000 | color);
                // Glass sheen.
                g.method_25294(sx, y0, sx + Math.round(segW * fill), y0 + 1, 0x80FFFFFF);
            }
        }

        // Second row: cooldown on top, energy below.
        int y1 = y0 + 7;
        if (cooling) {
            float progress = player.method_7357().method_7905(weapon, tickDelta);
            g.method_25294(x0, y1, x0 + barWidth, y1 + 2, 0xB0101418);
            g.method_25294(x0, y1, x0 + Math.round(barWidth * (1.0f - progress)), y1 + 2,
                    0xFF000000 | ColorUtil.lerpRgb(progress, 0x7DFFB2, 0xFF5A36));
            y1 += 4;
        }
        if (weapon instanceof EnergyWeapon energy) {
            float value = energy.getEnergy(stack, player.method_37908().method_8510());
            float ratio = value / energy.getMaxEnergy();
            g.method_25294(x0, y1, x0 + barWidth, y1 + 2, 0xB0101418);
            g.method_25294(x0, y1, x0 + Math.round(barWidth * ratio), y1 + 2,
                    0xFF000000 | ColorUtil.lerpRgb(ratio, weapon.secondaryColor(), accent));
            // The shot's cost mark.
            float costRatio = energy.getEnergyCost() / energy.getMaxEnergy();
            // The white cost mark sits at costRatio of the bar width, so a fill ending left of it
            // holds less than one shot.
            int costX = x0 + Math.round(barWidth * costRatio);
            g.method_25294(costX, y1 - 1, costX + 1, y1 + 3, 0xFFFFFFFF);
        }

        // Fire flash: white overlay on the bar fading over 0.6 s.
        float sinceFire = (now - fireTick + tickDelta) / 20f;
        if (sinceFire < 0.6f) {
            int a = (int) (255 * (1f - sinceFire / 0.6f));
            g.method_25294(x0 - 2, y0 - 2, x0 + barWidth + 2, y0 + 7, (a << 24) | 0xFFFFFF);
        }
    }

    /**
     * Draws queued messages downward from 58 pixels above centre, removing expired ones through
     * the iterator as it goes.
     */
    private static void renderMessages(class_332 g, class_327 font, int w, int h, float tickDelta) {
        long now = ClientTime.ticks();
        int y = h / 2 - 58;
        Iterator<Message> it = MESSAGES.iterator();
        while (it.hasNext()) {
            Message m = it.next();
            float age = (now - m.start) + tickDelta;
            // Expired messages are removed while drawing, not on a tick, so they stay in the list
            // until the next frame reaches them.
            if (age > m.duration) {
                it.remove();
                continue;
            }
            // Fades in over the first 4 ticks and out over the last 8, and alpha takes the smaller
            // of the two. With duration 50 at age 46, out is 0.5.
            float in = Easing.clamp01(age / 4.0f);
            float out = Easing.clamp01((m.duration - age) / 8.0f);
            float alpha = Math.min(in, out);

            // Typing reveal, with a short horizontal jitter at the start.
            String full = m.text.getString();
            // About 2.2 characters per tick, and always at least one. At age 3, (int) 6.6 + 1 = 7
            // characters show.
            int shown = Math.min(full.length(), (int) (age * 2.2f) + 1);
            String visible = full.substring(0, shown);
            // During the first 5 ticks the text shifts sideways by a fresh random offset each
            // frame, truncated to an integer of at most 3 pixels either way.
            int glitch = age < 5 ? (int) ((Math.random() - 0.5) * 6) : 0;

            // Texts whose rendered string starts with FEU or FIRE are drawn at scale 2.4, and all
            // others at 1.3.
            float scale = full.startsWith("FEU") || full.startsWith("FIRE") ? 2.4f : 1.3f;
            g.method_51448().method_22903();
            g.method_51448().method_46416(w / 2.0f + glitch, y, 0);
            g.method_51448().method_22905(scale, scale, 1.0f);
            // Width is measured on the revealed substring, so the text stays centred as it types
            // out.
            int textWidth = font.method_1727(visible);
            // Text alpha is floored at 8.
            int a = Math.max(8, (int) (alpha * 255));
            // Backing plate for legibility.
            g.method_25294(-textWidth / 2 - 4, -2, textWidth / 2 + 4, 10, ((int) (alpha * 150) << 24));
            g.method_51433(font, visible, -textWidth / 2, 0, (a << 24) | m.color, true);
            g.method_51448().method_22909();
            // The next message starts 14 scaled pixels lower: 33 pixels at scale 2.4 and 18 at
            // scale 1.3.
            y += (int) (14 * scale);
        }
    }

}
