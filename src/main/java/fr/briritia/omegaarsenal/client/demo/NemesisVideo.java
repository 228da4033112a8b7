/*
 * Builds the scripted demo sequences for the Nemesis weapon by queuing steps on DemoDirector. The
 * steps mix server-side staging (teleporting the player, arming slot 0, spawning mobs, clearing
 * ground) with client-side camera shots, key presses, screenshots and captions. shotsScript stages
 * one scene, fires once and takes stills at chosen sequence ages, then reports server and client
 * counters. videoScript records one continuous take: two Nemesis shots, then an Annihilator charge
 * and blast, and finally writes the sound log and captions beside the video. The static spot,
 * forward and second are set during staging and read later by the camera lambdas, so a script's
 * staging step must run before its shots.
 */
package fr.briritia.omegaarsenal.client.demo;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.nemesis.NemesisClient;
import fr.briritia.omegaarsenal.client.nemesis.NemesisDirector;
import fr.briritia.omegaarsenal.client.nemesis.NemesisGrade;
import fr.briritia.omegaarsenal.combat.NemesisManager;
import fr.briritia.omegaarsenal.combat.NemesisPlan;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.registry.ModItems;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2735;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5819;
import net.minecraft.server.MinecraftServer;

/**
 * Scripts caméra + scènes + captures de la séquence Némésis.
 */
final class NemesisVideo {

    private NemesisVideo() {
    }

    // ------------------------------------------------------------------
    // Scène : joueur téléporté devant la cible, Némésis en main, foule
    // devant lui.
    // ------------------------------------------------------------------

    static class_243 spot = class_243.field_1353;        // sol sous le joueur
    static class_243 forward = new class_243(0, 0, 1); // où font face le joueur et la foule

    /**
     * Sets the scene for shotsScript and updates the shared spot and forward that the later camera
     * lambdas read, so it has to run before any shot that uses them.
     */
    static void stage(MinecraftServer srv, long time) {
        class_3218 world = srv.method_30002();
        world.method_29199(time);
        // Horizontal unit direction from the shooter to the target: the y component is zeroed
        // before normalising, so a height difference doesn't tilt it.
        forward = DemoDirector.scene.target().method_1020(DemoDirector.scene.shooter())
            .method_18805(1, 0, 1).method_1029();
        // (-z, 0, x) has a zero dot product with (x, 0, z), so this is the horizontal
        // perpendicular to forward.
        class_243 side = new class_243(-forward.field_1350, 0, forward.field_1352); // latérale à l'axe du regard
        // The player stands on the ground 30 blocks short of the target along forward. For
        // example, with forward = (0, 0, 1) and the target at z = 100, spot is at z = 70.
        spot = DemoServerOps.groundAt(srv,
            DemoDirector.scene.target().field_1352 - forward.field_1352 * 30,
            DemoDirector.scene.target().field_1350 - forward.field_1350 * 30);

        class_3222 p = DemoServerOps.player(srv, DemoDirector.playerId());
        // The inventory is emptied first so Nemesis is the only item, then it is put in slot 0 and
        // slot 0 is selected on the server.
        p.method_31548().method_5448();
        p.method_31548().method_5447(0, new class_1799(ModItems.NEMESIS));
        p.method_31548().field_7545 = 0;
        // Sends the selected slot index 0 to the client as well, so both sides agree on the held
        // item.
        p.field_13987.method_14364(new class_2735(0));
        float yaw = NemesisPlan.yawOf(forward);
        // Teleports the player onto spot, turned to face forward.
        p.method_14251(world, spot.field_1352, spot.field_1351, spot.field_1350, yaw, 2.0f);

        // Huit cibles à 16–42 m, étalées sur plusieurs mètres de large.
        double[][] spots = { // {avance, latérale}
            {16, -9}, {20, 6}, {26, -2}, {30, 12}, {33, -13}, {24, 15},
            {38, 3}, {42, -7}
        };
        // Paired index by index with spots: entry i of this array is spawned at spots[i], so both
        // arrays must keep the same length.
        class_1299<?>[] types = {
            class_1299.field_6051,
            class_1299.field_6105,
            class_1299.field_6137,
            class_1299.field_6117,
            class_1299.field_6071,
            class_1299.field_6145,
            class_1299.field_6134,
            class_1299.field_6105
        };
        for (int i = 0; i < spots.length; i++) {
            // Offset from spot by the forward distance and the lateral distance. {16, -9} gives a
            // point 16 blocks ahead and 9 blocks along -side.
            class_243 at = spot.method_1019(forward.method_1021(spots[i][0])).method_1019(side.method_1021(spots[i][1]));
            // Only x and z are kept from the offset point; the height comes from the ground found
            // at that column.
            class_243 ground = DemoServerOps.groundAt(srv, at.field_1352, at.field_1350);
            // A created entity that is not a class_1308 is never positioned or added, so that slot
            // of the crowd stays empty.
            if (types[i].method_5883(world) instanceof class_1308 mob) {
                // Yaw pointing from the mob's ground position back toward spot, so every mob faces
                // the player.
                float face = NemesisPlan.yawOf(spot.method_1020(ground).method_18805(1, 0, 1).method_1029());
                mob.method_5808(ground.field_1352, ground.field_1351, ground.field_1350, face, 0);
                mob.method_5847(face);
                mob.method_5636(face);
                mob.method_5943(world, world.method_8404(
                    mob.method_24515()), class_3730.field_16462, null);
                mob.method_5971();
                world.method_8649(mob);
            }
        }
    }

    /** Capture le décompte Némésis aux âges donnés. */
    static void captureAtAges(int[] ages, String prefix) {
        // Single-element arrays act as mutable state that the lambda captures and carries from one
        // step call to the next.
        int[] index = {0};
        boolean[] seen = {false};
        // The step is called again on each later call until it returns true; it finishes once
        // every age is captured or once the sequence has ended.
        DemoDirector.STEPS.add(c -> {
            NemesisClient.Sequence s = NemesisClient.local();
            if (s == null) {
                // Before any sequence has appeared, null means "not started yet" and the step
                // keeps waiting. After one was seen, null means it has ended, and the step
                // finishes even if some ages were never reached.
                return seen[0]; // la séquence a existé puis terminé : on a tout vu
            }
            seen[0] = true;
            if (index[0] < ages.length && s.age >= ages[index[0]]) {
                // Takes at most one screenshot per call, named after the first threshold reached.
                // For example, 4 becomes age_004.
                DemoDirector.screenshot(String.format("%s%03d", prefix, ages[index[0]]));
                // Skips every threshold already passed. If the age jumps from 65 to 68 with
                // thresholds 66 and 67, only age_066 is taken and both are consumed.
                while (index[0] < ages.length && s.age >= ages[index[0]]) {
                    index[0]++;
                }
            }
            return index[0] >= ages.length;
        });
    }

    /** Déclenche la Némésis comme un vrai joueur : clic droit maintenu deux
        ticks, puis relâché. */
    static void trigger() {
        // Use is held for two ticks and then released, as a player's press would be.
        DemoDirector.run(c -> DemoDirector.pressUse(true));
        DemoDirector.waitTicks(2);
        DemoDirector.run(c -> DemoDirector.pressUse(false));
    }

    /** Prise isolée : captures fixes de la séquence Némésis. */
    static void shotsScript() {
        // Staging runs on the server; the 50-tick wait below gives the spawned mobs and the new
        // view time to reach the client before recording.
        DemoDirector.server(srv -> stage(srv, 6000L));
        DemoDirector.waitTicks(50); // pose des ennemis + mise à jour vue
        DemoDirector.run(c -> {
            // This script sets field_1842 to false, while callFrom and videoScript set it to true.
            c.field_1690.field_1842 = false;
            FrameRecorder.start(DemoDirector.outputDir.resolve("nemesis_raw.mp4"), 30);
        });
        DemoDirector.waitTicks(10);
        DemoDirector.run(c -> DemoDirector.screenshot("avant"));

        // Arme en main : trois-quarts face, puis profil.
        DemoDirector.cameraShot(40, t -> {
            class_243 side = new class_243(-forward.field_1350, 0, forward.field_1352);
            class_243 eye = spot.method_1031(0, 1.2, 0);
            // First half: a three-quarter view, 0.8 forward and 0.6 to -side, which already has
            // length 1 because forward and side are perpendicular unit vectors. Second half:
            // straight along -side, for a profile view.
            class_243 dir = t < 0.5f ? forward.method_1021(0.8).method_1019(side.method_1021(-0.6)).method_1029()
                : side.method_1021(-1);
            // The camera sits 2.4 blocks from the eye point and aims 0.2 below it.
            return new class_243[] {eye.method_1019(dir.method_1021(2.4)), eye.method_1031(0, -0.2, 0)};
        }, tick -> {
            // Ticks 18 and 38 each fall near the end of one half of the 40-tick shot, after the
            // camera has settled on that angle.
            if (tick == 18) {
                DemoDirector.screenshot("en_main_face");
            } else if (tick == 38) {
                DemoDirector.screenshot("en_main_profil");
            }
        });

        // Décompte : une capture par marche.
        trigger();
        // Thresholds are consumed in ascending order, so they must stay sorted. Close pairs such
        // as 66 and 67 still yield two stills only if the age stops on 66.
        captureAtAges(new int[] {4, 10, 18, 24, 30, 36, 42, 48, 54, 58, 62, 66,
            67, 70, 76, 82, 88, 94, 100, 106, 112, 118, 124, 132, 140,
            144, 148, 150, 151, 153, 156, 160, 166, 172, 180, 188, 196},
            "age_");

        // Stats serveur puis client.
        DemoDirector.waitTicks(30); // fin de séquence + un peu d'image
        DemoDirector.server(srv -> {
            // Checks for null first, because no sequence may have finished, for example if the
            // trigger failed.
            NemesisManager.Sequence s = NemesisManager.lastFinished();
            if (s != null && s.plan != null) {
                DemoDirector.report(String.format(
                    "Némésis : %d cible(s), %d tir(s), lance au tick %d en (%.0f, %.0f, %.0f)",
                    s.plan.targetCount(), s.impacts.size(), s.lanceAge,
                    s.plan.lance.field_1352, s.plan.lance.field_1351, s.plan.lance.field_1350));
            } else {
                DemoDirector.report("Némésis : aucune séquence terminée");
            }
        });
        // Client-side counters are read on the client step, after the server report has been
        // queued.
        DemoDirector.run(c -> DemoDirector.report(String.format(
            "Client : %d paquet(s), %d séquence(s), %d tir(s), %d lance(s), "
                + "%d image(s) étalonnée(s), %d en vue satellite, %d image(s) d'impact",
            NemesisClient.received, NemesisClient.started,
            NemesisClient.shotsReceived, NemesisClient.lances,
            NemesisGrade.framesRendered, NemesisGrade.feedFrames,
            NemesisGrade.impactFrames)));
        DemoDirector.run(c -> DemoDirector.screenshot("apres"));

        // Vue aérienne d'ensemble.
        DemoDirector.cameraShot(60, t -> {
            class_243 side = new class_243(-forward.field_1350, 0, forward.field_1352);
            // Aims at a point 28 blocks ahead of the player. The camera rises 34 blocks, shifts 12
            // blocks along side and glides forward: at t = 0 it is 34 blocks behind the centre (6
            // behind spot), at t = 1 it is 28 behind (right over spot).
            class_243 center = spot.method_1019(forward.method_1021(28));
            class_243 pos = center.method_1020(forward.method_1021(34 - 6 * t)).method_1019(side.method_1021(12)).method_1031(0, 34, 0);
            return new class_243[] {pos, center};
        }, tick -> {
            if (tick == 58) {
                DemoDirector.screenshot("vue_aerienne");
            }
        });

        // Stops the recording that was started before the first still.
        DemoDirector.run(c -> FrameRecorder.stop());
    }

    // ------------------------------------------------------------------
    // Vidéos propres + légendes + sons.
    // ------------------------------------------------------------------

    /** Légendes de l'enregistrement en cours. */
    private static final JsonArray CAPTIONS = new JsonArray();

    /** Couleurs des légendes. */
    private static final int NEMESIS = 0xFFA040, ANNIHILATOR = 0x3DE8FF;

    /** Second site de tir, plus loin devant le joueur. */
    static class_243 second = class_243.field_1353;

    /** Enregistre une légende à l'instant courant de l'enregistrement. N'agit
        que pendant un enregistrement. */
    static void captionNow(String title, String sub, int color, double seconds) {
        // Without a recording there is no time origin, so the caption is dropped.
        if (!FrameRecorder.isRecording()) {
            return;
        }
        JsonObject o = new JsonObject();
        // Caption start in seconds since the recording began, measured with the same nanosecond
        // clock as FrameRecorder.startNanos.
        o.addProperty("t", (System.nanoTime() - FrameRecorder.startNanos()) / 1e9);
        o.addProperty("d", seconds);
        o.addProperty("title", title);
        o.addProperty("sub", sub);
        // %06X pads to six hex digits, so 0xFFA040 becomes "#FFA040".
        o.addProperty("color", String.format("#%06X", color));
        CAPTIONS.add(o);
    }

    /** Foule de mobs entre near et far blocs devant from, classes mêlées. */
    static void spawnTroop(MinecraftServer srv, class_243 from, class_243 dir,
        double near, double far, long seed) {
        class_3218 world = srv.method_30002();
        class_243 side = new class_243(-dir.field_1350, 0, dir.field_1352);
        // Positions are drawn from a generator built from seed; the two troops use 11 and 23.
        class_5819 r = class_5819.method_43049(seed);
        class_1299<?>[] types = {
            class_1299.field_6051,
            class_1299.field_6137,
            class_1299.field_6105,
            class_1299.field_6071,
            class_1299.field_6117,
            class_1299.field_6145,
            class_1299.field_6098,
            class_1299.field_6051};
        for (int i = 0; i < types.length; i++) {
            // Mob i gets a slot of width (far - near) / 8 and a jitter of up to 0.6 of a slot, so
            // the distances grow with i and stay below far. With near 12 and far 34, mob 0 lands
            // at 12–13.65 and mob 7 at 31.25–32.9.
            double along = near + (far - near) * (i + r.method_43058() * 0.6) / types.length;
            // Lateral spread is uniform within ±(8 + 0.3 × along), so the crowd widens with
            // distance: ±11.6 at 12 blocks, ±18.2 at 34.
            double across = (r.method_43058() - 0.5) * 2 * (8 + along * 0.3);
            class_243 at = from.method_1019(dir.method_1021(along)).method_1019(side.method_1021(across));
            class_243 ground = DemoServerOps.groundAt(srv, at.field_1352, at.field_1350);
            if (types[i].method_5883(world) instanceof class_1308 mob) {
                // Faces each mob back toward from, as in stage.
                float face = NemesisPlan.yawOf(from.method_1020(ground).method_18805(1, 0, 1).method_1029());
                mob.method_5808(ground.field_1352, ground.field_1351, ground.field_1350, face, 0);
                mob.method_5943(world, world.method_8404(
                    mob.method_24515()), class_3730.field_16462, null);
                mob.method_5971();
                // Each troop mob also gets a 2400-tick class_1294.field_5918 effect before it is
                // added to the world.
                mob.method_6092(new class_1293(
                    class_1294.field_5918, 2400, 0, false, false));
                world.method_8649(mob);
            }
        }
    }

    /** Retire les blocs remplaçables (sans fluide) autour du centre. */
    static void mow(MinecraftServer srv, class_243 center, int radius) {
        class_3218 world = srv.method_30002();
        class_2338.class_2339 m = new class_2338.class_2339();
        // Scans a square of (2 × radius + 1)² columns and 8 layers, from 3 below to 4 above the
        // centre. Radius 7 checks 1800 positions.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -3; dy <= 4; dy++) {
                    m.method_10102(center.field_1352 + dx, center.field_1351 + dy, center.field_1350 + dz);
                    class_2680 st = world.method_8320(m);
                    // Blocks holding any fluid and blocks that already pass method_26215 are left
                    // as they are; only the remaining replaceable blocks are overwritten.
                    if (st.method_45474() && st.method_26227().method_15769()
                        && !st.method_26215()) {
                        world.method_8652(m, class_2246.field_10124.method_9564(), 2);
                    }
                }
            }
        }
    }

    /**
     * Runs an action on the integrated server immediately, so it can be called from inside a
     * shot's per-tick callback. When no integrated server exists, the action is silently skipped.
     */
    static void serverNow(Consumer<MinecraftServer> action) {
        MinecraftServer srv = class_310.method_1551().method_1576();
        if (srv != null) {
            // Submitted to the server's executor rather than run inline, because the caller is on
            // the client thread.
            srv.execute(() -> action.accept(srv));
        }
    }

    /** Oriente le joueur local vers la cible (corps, tête et angles précédents). */
    static void look(class_310 c, class_243 target) {
        // Index 0 is yaw and index 1 is pitch, measured from the player's eye position.
        float[] a = DemoServerOps.lookAngles(c.field_1724.method_33571(), target);
        c.field_1724.method_36456(a[0]);
        c.field_1724.method_36457(a[1]);
        c.field_1724.method_5847(a[0]);
        // The previous-tick angles are set too, so the frame shows the new orientation at once
        // instead of turning from the old one.
        c.field_1724.field_5982 = a[0];
        c.field_1724.field_6004 = a[1];
    }

    /** Déclenche un tir puis tient la caméra sur hold jusqu'à ce que la
        cinématique Némésis prenne le relais, ou 40 ticks au plus. */
    static void callFrom(class_243[] hold) {
        // Counts the calls of this step; the press and release are keyed to the counter, not to
        // world time.
        int[] tick = {0};
        DemoDirector.STEPS.add((DemoDirector.CameraStep) c -> {
            if (tick[0] == 0) {
                c.field_1690.field_1842 = true;
                DemoDirector.pressUse(true);
            } else if (tick[0] == 2) {
                DemoDirector.pressUse(false);
            }
            tick[0]++;
            // Once the Nemesis cinematic is filming, this step hands over the camera by finishing.
            if (NemesisDirector.isFilming()) {
                return true;
            }
            // Until then the camera is pinned on hold, so there is no jump between the previous
            // shot and the cinematic.
            CinematicCamera.move(hold[0], hold[1]);
            // The counter is incremented before this test, so the step finishes on the 41st call
            // at the latest.
            return tick[0] > 40;
        });
    }

    /** Latérale droite de l'axe du regard. */
    private static class_243 right() {
        // Same perpendicular as in stage, but rebuilt from the current forward on each call, so it
        // follows changes made by videoScript.
        return new class_243(-forward.field_1350, 0, forward.field_1352);
    }

    /** Plan rapproché : la caméra tourne autour du joueur de -35° à +15°. */
    private static class_243[] radioShot(float t) {
        // The angle goes from -35° to +15°. At t = 0.7 it is 0°, and the camera lies straight
        // along forward.
        double a = Math.toRadians(-35 + 50 * t);
        class_243 dir = forward.method_1021(Math.cos(a)).method_1019(right().method_1021(Math.sin(a)));
        class_243 eye = spot.method_1031(0, 1.15, 0);
        // The distance shrinks from 1.75 to 1.60 blocks as t goes from 0 to 1. The aim point is
        // 0.25 to the right of the eye and 0.15 lower.
        return new class_243[] {eye.method_1019(dir.method_1021(1.75 - 0.15 * t)).method_1031(0, 0.05, 0),
            eye.method_1019(right().method_1021(0.25)).method_1031(0, -0.15, 0)};
    }

    static void videoScript() {
        DemoDirector.server(srv -> {
            class_3218 world = srv.method_30002();
            world.method_29199(6000L);
            // Horizontal direction of the shooter-to-target line that the Annihilator part fires
            // along.
            class_243 line = DemoDirector.scene.target().method_1020(DemoDirector.scene.shooter())
                .method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
            // The Nemesis player faces across that line, so forward is perpendicular to it.
            forward = side.method_1021(-1);
            // shooter - side × 70 equals shooter + forward × 70: the Nemesis site is 70 blocks
            // from the shooter in the facing direction.
            spot = DemoServerOps.groundAt(srv,
                DemoDirector.scene.shooter().field_1352 - side.field_1352 * 70,
                DemoDirector.scene.shooter().field_1350 - side.field_1350 * 70);
            // Deux sites distincts pour deux tirs.
            second = spot.method_1019(forward.method_1021(52));
            // Clears replaceable blocks within 7 blocks of the player's standing spot.
            mow(srv, spot, 7);

            class_3222 p = DemoServerOps.player(srv, DemoDirector.playerId());
            p.method_31548().method_5447(0, new class_1799(ModItems.NEMESIS));
            p.method_31548().field_7545 = 0;
            p.field_13987.method_14364(new class_2735(0));
            p.method_14251(world, spot.field_1352, spot.field_1351, spot.field_1350, NemesisPlan.yawOf(forward), 2f);
            // First troop, 12–34 blocks ahead. The second troop is spawned later at 40–62 blocks
            // for the second shot.
            spawnTroop(srv, spot, forward, 12, 34, 11);
        });
        // Slot 0 en main côté client.
        DemoDirector.run(c -> c.field_1724.method_31548().field_7545 = 0);
        // Lets the teleport, slot change and spawns settle before recording starts.
        DemoDirector.waitTicks(80);

        DemoDirector.run(c -> {
            c.field_1690.field_1842 = true;
            FrameRecorder.start(DemoDirector.outputDir.resolve("nemesis_raw.mp4"), 30);
            // The sound log and captions are reset when recording starts, so their times line up
            // with this video.
            DemoDirector.SOUND_LOG.reset();
            while (CAPTIONS.size() > 0) {
                CAPTIONS.remove(0);
            }
            DemoServerOps.resetTickProbe(); // mesure cet enregistrement seul
        });

        // --- 1. Plan rapproché puis tir Némésis ---
        DemoDirector.cameraShot(66, NemesisVideo::radioShot, tick -> {
            if (tick == 0) {
                captionNow("demo.omega_arsenal.nemesis.title",
                    "demo.omega_arsenal.nemesis.intro", NEMESIS, 3.2);
            }
        });
        // Fires from the close-up's end pose and holds it there until the cinematic takes over.
        callFrom(radioShot(1));
        // Waits until the local sequence has ended and field_1687 is set, for at most 260 ticks.
        DemoDirector.waitUntil(c -> NemesisClient.local() == null && c.field_1687 != null, 260);

        // --- 2. Bilan : caméra plongeante sur le site ---
        DemoDirector.cameraShot(80, t -> {
            // The camera aims 24 blocks ahead of the player. It moves from 30 to 22 blocks behind
            // that point, keeps 22 blocks to the right, and drops from 26 to 22 blocks up.
            class_243 center = spot.method_1019(forward.method_1021(24));
            class_243 pos = center.method_1020(forward.method_1021(30 - 8 * t)).method_1019(right().method_1021(22))
                .method_1031(0, 26 - 4 * t, 0);
            return new class_243[] {pos, center};
        }, tick -> {
            if (tick == 0) {
                captionNow("demo.omega_arsenal.nemesis.title",
                    "demo.omega_arsenal.nemesis.after", NEMESIS, 3.0);
                // Recharge + seconde foule plus loin.
                serverNow(srv -> {
                    srv.method_3734().method_44252(srv.method_3739(),
                        "omega recharge @a");
                    // The 40–62 block band includes the second site at 52 blocks.
                    spawnTroop(srv, spot, forward, 40, 62, 23);
                });
            }
        });

        // --- 3. Second tir vu de loin, sans cinématique, pan lent ---
        DemoDirector.cameraShot(212, t -> {
            // The camera sits 24 blocks up and 10 blocks behind the second site, sliding sideways
            // from 88 to 80 blocks to the right.
            class_243 pos = second.method_1019(right().method_1021(88 - 8 * t)) // panoramique lent
                .method_1020(forward.method_1021(10)).method_1031(0, 24, 0);
            // Regard horizontal vers le site, relevé de 20°.
            class_243 h = second.method_1020(pos).method_18805(1, 0, 1).method_1029();
            // The aim point is 20 blocks from the camera, raised 20°: about 18.8 blocks across and
            // 6.8 blocks up.
            double a = Math.toRadians(20);
            return new class_243[] {pos, pos.method_1019(h.method_1021(Math.cos(a) * 20)).method_1031(0, Math.sin(a) * 20, 0)};
        }, tick -> {
            if (tick == 0) {
                // With the cinematic off, this shot keeps the camera and films the second Nemesis
                // firing from afar.
                ConfigManager.client().nemesisCinematic = false;
                captionNow("demo.omega_arsenal.nemesis.title",
                    "demo.omega_arsenal.nemesis.witness", NEMESIS, 4.0);
                DemoDirector.pressUse(true);
            } else if (tick == 2) {
                DemoDirector.pressUse(false);
            } else if (tick == 211) {
                // Dernière frame : cinématique rétablie, Annihilator en main au
                // poste de tir.
                ConfigManager.client().nemesisCinematic = true;
                // On the last tick of the 212-tick shot, the player is rearmed with the
                // Annihilator and moved to the shooter position for the next shots. The current
                // yaw and pitch are kept.
                serverNow(srv -> {
                    class_3222 p = DemoServerOps.player(srv, DemoDirector.playerId());
                    p.method_31548().method_5447(0, new class_1799(ModItems.ANNIHILATOR));
                    // Resynchronise le slot en main côté client.
                    p.field_13987.method_14364(new class_2735(0));
                    p.method_14251(srv.method_30002(), DemoDirector.scene.shooter().field_1352,
                        DemoDirector.scene.shooter().field_1351, DemoDirector.scene.shooter().field_1350,
                        p.method_36454(), p.method_36455());
                    // Recharges again so the Annihilator can fire.
                    srv.method_3734().method_44252(srv.method_3739(),
                        "omega recharge @a");
                });
            }
        });

        // --- 4. Annihilator : vue d'ensemble avant la charge, puis visée.
        DemoDirector.cameraShot(70, t -> {
            class_243 target = DemoDirector.scene.target();
            class_243 line = target.method_1020(DemoDirector.scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
            // Wide high view: 85 blocks up and 70 blocks to the side, closing from 95 to 81 blocks
            // behind the target.
            class_243 pos = target.method_1020(line.method_1021(95 - 14 * t)).method_1019(side.method_1021(70)).method_1031(0, 85, 0);
            return new class_243[] {pos, target};
        }, tick -> {
            if (tick == 0) {
                captionNow("demo.omega_arsenal.annihilator.title",
                    "demo.omega_arsenal.annihilator.before", ANNIHILATOR, 3.0);
            } else if (tick == 60) {
                class_310 c = class_310.method_1551();
                // Slot 0 is selected on the client before aiming, so the first use press acts on
                // the Annihilator.
                c.field_1724.method_31548().field_7545 = 0; // dans la main AVANT la visée
                look(c, DemoDirector.scene.target().method_1031(0, 0.2, 0));
            }
        });
        // Charge : caméra basse qui tourne et se rapproche.
        DemoDirector.cameraShot(ModItems.ANNIHILATOR.cfg().chargeTicks() + 14, t -> {
            class_243 eye = DemoDirector.scene.shooter().method_1031(0, 1.35, 0);
            class_243 line = DemoDirector.scene.target().method_1020(DemoDirector.scene.shooter())
                .method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
            // The camera turns around the shooter from 35° to 75° off the firing line while moving
            // from 3.6 to 2.8 blocks away. It aims 4 blocks down the line.
            double a = Math.toRadians(class_3532.method_48781(t, 35, 75));
            class_243 dir = line.method_1021(Math.cos(a)).method_1019(side.method_1021(Math.sin(a)));
            return new class_243[] {eye.method_1019(dir.method_1021(class_3532.method_16436(t, 3.6, 2.8)))
                .method_1031(0, 0.2, 0), eye.method_1019(line.method_1021(4))};
        }, tick -> {
            if (tick == 0) {
                // Aims at the target before pressing use, so the charge is pointed at it.
                look(class_310.method_1551(),
                    DemoDirector.scene.target().method_1031(0, 0.2, 0));
                captionNow("demo.omega_arsenal.annihilator.title",
                    "demo.omega_arsenal.annihilator.charge", ANNIHILATOR, 3.0);
                DemoDirector.pressUse(true);
            }
        });
        // Frappe : relâche et vue latérale qui monte.
        DemoDirector.cameraShot(160, t -> {
            class_243 target = DemoDirector.scene.target();
            class_243 line = target.method_1020(DemoDirector.scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
            // Side view 86 blocks out and 18 blocks short of the target. Camera height goes from
            // 21 to 27 and the aim point from 10 to 22 blocks above the target.
            class_243 pos = target.method_1019(side.method_1021(86)).method_1020(line.method_1021(18)).method_1031(0, 21 + 6 * t, 0);
            return new class_243[] {pos, target.method_1031(0, 10 + 12 * t, 0)};
        }, tick -> {
            if (tick == 0) {
                // Releasing use here is the point at which the charged shot fires.
                DemoDirector.pressUse(false);
                captionNow("demo.omega_arsenal.annihilator.title",
                    "demo.omega_arsenal.annihilator.blast", ANNIHILATOR, 4.5);
            }
        });
        // Bilan.
        DemoDirector.cameraShot(130, t -> {
            class_243 target = DemoDirector.scene.target();
            class_243 line = target.method_1020(DemoDirector.scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
            // The angle moves from -60° to 10°. At -60° the direction is 0.5 side plus 0.87 along
            // the line, beyond the target; at 0° it is purely to the side. The camera stays 110
            // blocks out and 70 blocks up.
            double a = Math.toRadians(class_3532.method_48781(t, -60, 10));
            class_243 dir = side.method_1021(Math.cos(a)).method_1019(line.method_1021(-Math.sin(a)));
            return new class_243[] {target.method_1019(dir.method_1021(110)).method_1031(0, 70, 0), target.method_1031(0, 4, 0)};
        }, tick -> {
            if (tick == 0) {
                captionNow("demo.omega_arsenal.annihilator.title",
                    "demo.omega_arsenal.annihilator.after", ANNIHILATOR, 4.0);
            }
        });
        DemoDirector.cameraShot(90, t -> {
            class_243 target = DemoDirector.scene.target();
            class_243 line = target.method_1020(DemoDirector.scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
            // Top view 105 blocks up, 30 blocks past the target along the line. It slides from 70
            // to 60 blocks along -side and aims 15 blocks along side from the target.
            class_243 pos = target.method_1020(side.method_1021(70 - 10 * t)).method_1019(line.method_1021(30)).method_1031(0, 105, 0);
            return new class_243[] {pos, target.method_1019(side.method_1021(15))};
        }, tick -> {
            if (tick == 0) {
                captionNow("demo.omega_arsenal.annihilator.title",
                    "demo.omega_arsenal.annihilator.top", ANNIHILATOR, 3.0);
            }
        });

        DemoDirector.run(c -> {
            FrameRecorder.stop();
            // Written beside the video so sound times and the recording share the same origin.
            DemoDirector.SOUND_LOG.write(DemoDirector.outputDir.resolve("sounds.json"));
            // Légendes écrites à côté de la vidéo.
            try {
                // A write failure is logged, and the final report is still emitted.
                Files.writeString(DemoDirector.outputDir.resolve("captions.json"),
                    new GsonBuilder().setPrettyPrinting().create().toJson(CAPTIONS),
                    StandardCharsets.UTF_8);
            } catch (Exception e) {
                OmegaArsenal.LOGGER.error("[Demo] Légendes non écrites", e);
            }
            // The tick report covers only this recording, because the probe was reset when
            // recording started.
            DemoDirector.report("Vidéo NÉMÉSIS + Annihilator : " + DemoServerOps.tickReport());
        });
    }
}
