package fr.briritia.omegaarsenal.client.nemesis;

import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.demo.CinematicCamera;
import fr.briritia.omegaarsenal.combat.NemesisPlan;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.util.Easing;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;

import org.jetbrains.annotations.Nullable;

/**
 * Puts the shooter in a camera the sequence drives itself: a fixed series of shots keyed to the sequence age,
 * with the HUD hidden while it runs.
 */
public final class NemesisDirector {

    /**
     * The sequence being filmed, or null when no sequence has the camera; isFilming and isFeed
     * read this.
     */
    @Nullable private static NemesisClient.Sequence current;
    /**
     * The player's own HUD-hidden setting, saved in begin so end can put it back.
     */
    private static boolean hudWasHidden;
    /**
     * -1 matches no shot id, so the first framing is always a hard cut rather than a move.
     */
    private static int lastShot = -1;
    /**
     * The side chosen for each salvo shot index, kept so a framing doesn't flip sides mid-shot. It
     * is cleared for every new sequence.
     */
    private static final Int2IntOpenHashMap SIDES = new Int2IntOpenHashMap();

    /** Sequence tick the overhead feed shot ends at. */
    public static final int FEED_END = 52;

    private NemesisDirector() {}

    public static boolean isFilming() { return current != null; }

    /** True while this sequence is being filmed and is in its overhead feed shot. */
    public static boolean isFeed(NemesisClient.Sequence s, float age) {
        // Ticks 28 to 51 inclusive, and only with a plan, since without one shot 1 covers every
        // age from 14 on.
        return current == s && s.plan != null && age >= 28 && age < FEED_END;
    }

    public static void begin(NemesisClient.Sequence s) {
        // With the option off nothing is filmed and current is not replaced, so isFilming keeps
        // its previous answer.
        if (!ConfigManager.client().nemesisCinematic) return;
        var mc = class_310.method_1551();
        current = s;
        lastShot = -1;
        SIDES.clear();
        // Read the setting before overwriting it, or end would restore "hidden".
        hudWasHidden = mc.field_1690.field_1842;
        mc.field_1690.field_1842 = true;
        Shot first = shot(s, 0);
        if (first != null) {
            CinematicCamera.begin(first.pos, first.look, true);
            // Cut in at the shot's own framing instead of easing from the player's.
            CameraEffects.snapCinematic(first.fov, first.roll);
            // Record the id so the first tick on the same shot moves the camera instead of cutting
            // again.
            lastShot = first.id;
        }
    }

    public static void end(NemesisClient.Sequence s) {
        // Only the sequence being filmed may end it, so a different sequence finishing leaves the
        // current camera alone.
        if (current != s) return;
        current = null;
        CinematicCamera.end();
        CameraEffects.clearCinematic();
        class_310.method_1551().field_1690.field_1842 = hudWasHidden;
    }

    public static void tick() {
        NemesisClient.Sequence s = current;
        if (s == null) return;
        // A sequence that stops running is ended here, which also restores the HUD.
        if (!s.isRunning()) { end(s); return; }
        Shot shot = shot(s, s.age);
        if (shot == null) return;
        // Pull the camera in front of any wall between it and its focus, then lift it out of solid blocks.
        class_243 eye = unstuck(shot.clip ? clip(shot.look, shot.pos) : shot.pos);
        // A new id means a hard cut with fov and roll snapped. The same id means a continuous move
        // with fov and roll eased.
        if (shot.id != lastShot) {
            CinematicCamera.begin(eye, shot.look, true);
            CameraEffects.snapCinematic(shot.fov, shot.roll);
            lastShot = shot.id;
        } else {
            CinematicCamera.move(eye, shot.look);
            CameraEffects.setCinematic(shot.fov, shot.roll);
        }
    }

    /**
     * id names a framing. Consecutive ticks with the same id are one continuous camera move. clip
     * defaults to true.
     */
    private record Shot(int id, class_243 pos, class_243 look, float fov, float roll, boolean clip) {
        Shot(int id, class_243 pos, class_243 look, float fov, float roll) {
            this(id, pos, look, fov, roll, true);
        }
    }

    @Nullable
    private static Shot shot(NemesisClient.Sequence s, int at) {
        var mc = class_310.method_1551();
        var player = mc.field_1724;
        // With no player there is no framing, and tick leaves the camera where it was.
        if (player == null) return null;
        class_243 up = new class_243(0, 1, 0);
        class_243 o = s.origin;
        class_243 facing = s.facing();
        // Facing turned a quarter turn in the horizontal plane, e.g. facing (1,0,0) gives side
        // (0,0,1).
        class_243 side = new class_243(-facing.field_1350, 0, facing.field_1352);
        var plan = s.plan;
        class_243 mouth = o.method_1019(up.method_1021(1.5)).method_1019(facing.method_1021(0.3))
                .method_1019(side.method_1021(0.12));

        // 0–14: close in front of the mouth, slowly pushing in toward it.
        if (at < 14) {
            float p = at / 14f;
            class_243 eye = mouth.method_1019(facing.method_1021(1.55 - 0.25 * p)).method_1019(side.method_1021(0.95))
                    .method_1019(up.method_1021(-0.12));
            class_243 focus = mouth.method_1019(side.method_1021(0.10));
            return new Shot(0, eye, focus, 0.62f, -4f);
        }
        // Without a plan this shot never ends, because every later shot needs plan data.
        if (at < 28 || plan == null) {
            // Behind the shooter, looking out toward the target area.
            float p = Easing.clamp01((at - 14) / 14f);
            class_243 eye = o.method_1020(facing.method_1021(1.6 + 0.3 * p)).method_1019(side.method_1021(0.75))
                    .method_1019(up.method_1021(1.95));
            class_243 focus = plan != null ? plan.center : o.method_1019(facing.method_1021(22));
            return new Shot(1, eye, focus.method_1019(up.method_1021(1.5)), 0.9f, 2f);
        }
        if (at < FEED_END) {
            // Overhead view of the target area, high enough to take in every aim point; not clipped.
            float p = Easing.clamp01((at - 28) / 24f);
            class_243 c = plan.center;
            double span = spread(plan, c);
            // Height grows with the spread of aim points, clamped to 26..46. A span of 20 gives
            // 38, a span of 5 gives 26, and a span of 30 gives 46.
            double depth = Math.min(46.0, Math.max(26.0, span * 1.1 + 16.0));
            // The eye sinks to 88% of that height by the end of the shot. The eye sits 1.0 block
            // behind its focus along facing, so the view tilts slightly forward.
            class_243 eye = c.method_1019(up.method_1021(depth * (1.0 - 0.12 * p))).method_1020(facing.method_1021(0.6));
            return new Shot(2, eye, c.method_1019(facing.method_1021(0.4)), 0.68f - 0.06f * p, 0f, false);
        }
        if (at < 64) {
            // Low behind the shooter, tilted up toward the sky over the battery.
            float p = Easing.clamp01((at - FEED_END) / 10f);
            class_243 eye = o.method_1020(facing.method_1021(3.4)).method_1019(side.method_1021(-1.2))
                    .method_1019(up.method_1021(0.45 + 0.10 * p));
            return new Shot(3, eye, skyward(eye, plan.battery, facing, 50 + 4 * p), 1.15f + 0.05f * p, -3f);
        }
        // With no salvo shots, ages 64 and up go straight to the lance framings.
        int shots = plan.shots.size();
        if (at < 122 && shots > 0) {
            // One framing per salvo shot, cycling through three.
            int i = shotFor(plan, at);
            var shot = plan.shots.get(i);
            // Each salvo framing starts 2 ticks before its shot fires and lasts until 2 ticks
            // before the next one. The last runs to 122.
            int from = shot.tick() - 2;
            int to = i + 1 < shots ? plan.shots.get(i + 1).tick() - 2 : 122;
            // Floored at 1 so two shots on the same tick don't divide by zero.
            float span = to - from;
            float p = Easing.clamp01((at - from) / Math.max(1, span));
            class_243 target = targetPos(s, i, shot);
            class_243 horiz = target.method_1020(o).method_18805(1, 0, 1);
            // If the target is almost straight above or below the shooter, the sequence facing is
            // used instead.
            if (horiz.method_1027() < 0.001) horiz = facing; else horiz = horiz.method_1029();
            class_243 across = new class_243(-horiz.field_1350, 0, horiz.field_1352);
            Shot s1;
            switch (i % 3) {
                case 0 -> {
                    // Side view of the impact, from whichever side has the clearer sightline.
                    class_243 open = across.method_1021(openSide(i, target, across));
                    class_243 p0 = target.method_1019(open.method_1021(12 - 1.5 * p)).method_1019(up.method_1021(2.2))
                            .method_1020(horiz.method_1021(3));
                    p0 = avoidCrowd(p0, open);
                    // id 10+i makes each salvo shot its own cut even when the framing type
                    // repeats. Roll alternates sign with i.
                    s1 = new Shot(10 + i, p0, target.method_1019(up.method_1021(5.5)), 0.95f, (i % 2 == 0) ? 3f : -3f);
                }
                case 1 -> {
                    // From behind the shooter, looking out toward the target.
                    class_243 eye = o.method_1020(horiz.method_1021(2.6)).method_1019(across.method_1021(1.05))
                            .method_1019(up.method_1021(2.1));
                    s1 = new Shot(10 + i, eye, target.method_1019(up.method_1021(3 + 2 * p)), 0.72f - 0.05f * p, 0f);
                }
                default -> {
                    // High three-quarter view from behind and to the side of the target.
                    class_243 eye = target.method_1019(across.method_1021(-9)).method_1020(horiz.method_1021(7))
                            .method_1019(up.method_1021(9 - 1.5 * p));
                    s1 = new Shot(10 + i, avoidCrowd(eye, across.method_1021(-1)),
                            target.method_1019(up.method_1021(1.5)), 0.9f, -2f);
                }
            }
            return s1;
        }
        class_243 lance = plan.lance;
        if (at < 142) {
            // Low wide behind the shooter, tilted up past the battery.
            float p = Easing.clamp01((at - 122) / 20f);
            class_243 away = lance.method_1020(o).method_18805(1, 0, 1).method_1029();
            class_243 across = new class_243(-away.field_1350, 0, away.field_1352);
            class_243 eye = o.method_1020(away.method_1021(5.2 - 0.8 * p)).method_1019(across.method_1021(2.4))
                    .method_1019(up.method_1021(0.4));
            return new Shot(40, eye, skyward(eye, plan.battery, away, 46 + 6 * p), 1.20f, 4f);
        }
        if (at < 150) {
            // Close-up beside the mouth.
            float p = Easing.clamp01((at - 142) / 8f);
            class_243 eye = mouth.method_1019(side.method_1021(1.75 - 0.20 * p)).method_1019(facing.method_1021(0.75))
                    .method_1019(up.method_1021(0.08));
            return new Shot(41, eye, mouth.method_1019(facing.method_1021(0.12)), 0.60f, 5f);
        }
        if (at < 164) {
            float p = Easing.clamp01((at - 150) / 14f);
            class_243 away = lance.method_1020(o).method_18805(1, 0, 1).method_1029();
            class_243 across = new class_243(-away.field_1350, 0, away.field_1352);
            class_243 eye = o.method_1020(away.method_1021(5.5 + 1.5 * p)).method_1019(across.method_1021(-1.6))
                    .method_1019(up.method_1021(1.1));
            return new Shot(50, eye, lance.method_1019(up.method_1021(9)), 1.05f + 0.06f * p, 0f);
        }
        // Final ascent: pull back and climb away from the lance point while turning the view toward it.
        float ascent = Easing.clamp01((at - 164) / 24f);
        float p = Easing.inOutSine(ascent);
        class_243 away = lance.method_1020(o).method_18805(1, 0, 1).method_1029();
        class_243 across = new class_243(-away.field_1350, 0, away.field_1352);
        class_243 eye = o.method_1020(away.method_1021(6 + 10 * p)).method_1019(up.method_1021(4 + 30 * p))
                .method_1019(across.method_1021(4 * p));
        class_243 focus = o.method_1019(up.method_1021(1));
        // The view starts 40% of the way toward the lance and ends fully on it.
        class_243 chase = focus.method_35590(lance, 0.4 + 0.6 * p);
        // Blend back to the player's own view from tick 190 over 10 ticks.
        float back = Easing.smoothstep(Easing.clamp01((at - 190) / 10f));
        if (back > 0) {
            class_243 playerEye = player.method_33571();
            class_243 playerLook = playerEye.method_1019(player.method_5720().method_1021(10));
            // The id stays 60, so the blend into the player's view is a move, not a cut. From tick
            // 200 the camera sits at the player's eye.
            return new Shot(60, eye.method_35590(playerEye, back), chase.method_35590(playerLook, back), 1f, 0f);
        }
        return new Shot(60, eye, chase, 1f, 0f);
    }

    /** A point 20 blocks from the anchor, horizontally toward the battery and raised by the given angle. */
    private static class_243 skyward(class_243 at, class_243 battery, class_243 fallback, float degrees) {
        // Only the horizontal direction to the battery counts. Under 2 blocks away (squared length
        // below 4) the fallback direction is used.
        class_243 out = battery.method_1020(at).method_18805(1, 0, 1);
        out = out.method_1027() < 4 ? fallback : out.method_1029();
        double r = Math.toRadians(degrees);
        // At 50 degrees the point is about 12.9 blocks out and 15.3 up.
        return at.method_1019(out.method_1021(Math.cos(r) * 20)).method_1031(0, Math.sin(r) * 20, 0);
    }

    /**
     * Returns the last shot whose window (tick - 2) has opened, or 0 before the first. This relies
     * on plan.shots being in tick order.
     */
    private static int shotFor(NemesisPlan plan, int at) {
        int idx = 0;
        for (int i = 0; i < plan.shots.size(); i++) {
            if (at >= plan.shots.get(i).tick() - 2) idx = i;
        }
        return idx;
    }

    private static class_243 targetPos(NemesisClient.Sequence s, int i, NemesisPlan.Shot shot) {
        // The recorded impact wins, then the live target entity, then the planned aim.
        if (i < s.impacts.length && s.impacts[i] != null) return s.impacts[i];
        var mc = class_310.method_1551();
        class_1297 e = shot.targetId() >= 0 && mc.field_1687 != null ? mc.field_1687.method_8469(shot.targetId()) : null;
        return e != null && e.method_5805() ? e.method_19538() : shot.aim();
    }

    private static double spread(NemesisPlan plan, class_243 c) {
        double m = 0;
        for (var shot : plan.shots) m = Math.max(m, shot.aim().method_1020(c).method_37267());
        // The largest horizontal distance from the centre to any aim point or to the plan origin.
        return Math.max(m, plan.origin.method_1020(c).method_37267());
    }

    /**
     * Which side of the shot is open, decided by looking from both candidate positions at the point above the
     * impact and keeping the one with the clearer sightline. Memoised per shot index.
     */
    private static int openSide(int i, class_243 target, class_243 across) {
        if (SIDES.containsKey(i)) return SIDES.get(i);
        int best = 1;
        double bestScore = -1;
        // The side with 1 is scored first and kept on a tie.
        for (int s : new int[]{1, -1}) {
            class_243 focus = target.method_1031(0, 5.5, 0);
            class_243 eye = target.method_1019(across.method_1021(12 * s)).method_1031(0, 2.2, 0);
            class_243 to = clip(focus, eye);
            // 1 when nothing blocks the path from focus to eye, less the sooner a block cuts it.
            double openness = to.method_1022(focus) / focus.method_1022(eye);
            // Prefer a camera position open to the sky.
            var mc = class_310.method_1551();
            if (mc.field_1687 != null && mc.field_1687.method_8311(class_2338.method_49638(eye))) openness += 1;
            if (openness > bestScore) { bestScore = openness; best = s; }
        }
        SIDES.put(i, best);
        return best;
    }

    /** Step the camera outward and up while a living entity other than the player stands near it. */
    private static class_243 avoidCrowd(class_243 eye, class_243 out) {
        var mc = class_310.method_1551();
        if (mc.field_1687 == null) return eye;
        // At most 4 steps, so the camera ends up at most 10 blocks out and 2.4 up.
        for (int i = 0; i < 4; i++) {
            // A 4.4-block cube centred on the eye.
            var box = new class_238(eye, eye).method_1014(2.2);
            if (mc.field_1687.method_8333(null, box,
                    e -> e instanceof class_1309 && e != mc.field_1724).isEmpty()) break;
            eye = eye.method_1019(out.method_1021(2.5)).method_1031(0, 0.6, 0);
        }
        return eye;
    }

    /** Lift a camera anchor up one block at a time, at most 8, while it sits inside a full block. */
    private static class_243 unstuck(class_243 eye) {
        var mc = class_310.method_1551();
        if (mc.field_1687 == null) return eye;
        // After 8 lifts the anchor is returned even if still inside a block.
        for (int i = 0; i < 8; i++) {
            var at = class_2338.method_49638(eye);
            if (mc.field_1687.method_8320(at).method_26216(mc.field_1687, at)) eye = eye.method_1031(0, 1, 0);
            else break;
        }
        return eye;
    }

    /** Pull the camera back in front of whatever wall lies between it and its focus. */
    private static class_243 clip(class_243 focus, class_243 eye) {
        var mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null) return eye;
        // The ray runs from the focus outward, so the first obstruction seen from the focus
        // decides.
        var hit = mc.field_1687.method_17742(new class_3959(focus, eye, class_3959.class_3960.field_23142,
                class_3959.class_242.field_1348, mc.field_1724));
        if (hit.method_17783() == class_239.class_240.field_1333) return eye;
        class_243 dir = focus.method_1020(eye);
        double len = dir.method_1033();
        // The camera is set 0.3 blocks short of the hit, back toward the focus. A zero-length ray
        // returns the eye unchanged.
        return len < 1.0e-4 ? eye : hit.method_17784().method_1019(dir.method_1021(0.3 / len));
    }
}
