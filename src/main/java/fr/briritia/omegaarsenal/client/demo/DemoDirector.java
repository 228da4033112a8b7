package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.render.item.AnnihilatorItemRenderer;
import fr.briritia.omegaarsenal.client.render.item.WeaponDisplay;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.fabricmc.fabric.impl.resource.loader.ModResourcePackUtil;
import net.minecraft.class_1267;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1940;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_442;
import net.minecraft.class_5285;
import net.minecraft.class_5317;
import net.minecraft.class_811;

import org.lwjgl.glfw.GLFW;

// Drives scripted demo runs: picks a mode, opens or creates a world, and then steps through
// scripted scenes, camera shots and reports.
public final class DemoDirector {

    private static final String MODE = System.getProperty("omega_arsenal.demo");
    private static final String WORLD = System.getProperty("omega_arsenal.demo.world", "OmegaDemo");

    @FunctionalInterface
    interface Step {
        boolean tick(class_310 client);
    }

    interface CameraStep extends Step {}

    static final List<Step> STEPS = new ArrayList<>();
    private static final List<String> REPORT = new ArrayList<>();
    static final SoundLog SOUND_LOG = new SoundLog();
    private static int stepIndex = 0;
    private static boolean started = false;
    private static boolean worldRequested = false;
    private static int ticksInWorld = 0;

    static Path outputDir;
    static DemoServerOps.Scene scene;
    private static int passed = 0;
    private static int failed = 0;
    static int minFps = Integer.MAX_VALUE;
    static boolean sampleFps = false;
    private static boolean deathLogRegistered;

    private DemoDirector() {}

    public static boolean enabled() {
        return MODE != null && !MODE.isBlank();
    }

    private static boolean isMultiplayer() {
        return MODE.startsWith("mp");
    }

    public static void tick(class_310 client) {
        if (!enabled()) {
            return;
        }
        if (!started) {
            started = true;
            DemoServerOps.installTickProbe();
            client.method_1483().method_4878(SOUND_LOG);
            outputDir = Path.of(System.getProperty("omega_arsenal.demo.out", "demo"))
                    .resolve(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")));
            try {
                Files.createDirectories(outputDir);
            } catch (Exception e) {
                OmegaArsenal.LOGGER.error("[Demo] Dossier de sortie impossible", e);
            }
            buildScript();
        }
        if (!worldRequested) {
            if (isMultiplayer()) {
                worldRequested = true;
                client.field_1690.field_1837 = false;
                GLFW.glfwSetWindowSize(client.method_22683().method_4490(),
                        Integer.getInteger("omega_arsenal.demo.width", 1280),
                        Integer.getInteger("omega_arsenal.demo.height", 720));
                return;
            }
            openWorld(client);
            return;
        }
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        ticksInWorld++;
        SOUND_LOG.tick();
        if (sampleFps) {
            minFps = Math.min(minFps, client.method_47599());
        }
        if (stepIndex < STEPS.size()) {
            try {
                if (STEPS.get(stepIndex).tick(client)) {
                    stepIndex++;
                }
            } catch (Exception e) {
                OmegaArsenal.LOGGER.error("[Demo] Étape {} en erreur", stepIndex, e);
                stepIndex++;
            }
        }
    }

    // ========== Monde ==========

    private static void openWorld(class_310 client) {
        if (!(client.field_1755 instanceof class_442) || client.method_18506() != null) {
            return;
        }
        worldRequested = true;
        client.field_1690.field_1837 = false;
        client.field_1690.method_41808().method_41748(78);
        client.field_1690.method_42503().method_41748(14);
        client.field_1690.method_42474().method_41748(2);
        long handle = client.method_22683().method_4490();
        int width = Integer.getInteger("omega_arsenal.demo.width", 1280);
        int height = Integer.getInteger("omega_arsenal.demo.height", 720);
        GLFW.glfwSetWindowSize(handle, width, height);

        if (client.method_1586().method_230(WORLD)) {
            OmegaArsenal.LOGGER.info("[Demo] Chargement du monde {}", WORLD);
            client.method_41735().method_57784(WORLD,
                    () -> client.method_1507(new class_442()));
        } else {
            OmegaArsenal.LOGGER.info("[Demo] Création du monde {}", WORLD);
            class_1928 rules = new class_1928();
            rules.method_20746(class_1928.field_19396).method_20758(false, null);
            rules.method_20746(class_1928.field_19406).method_20758(false, null);
            rules.method_20746(class_1928.field_19390).method_20758(false, null);
            class_1940 info = new class_1940(WORLD, class_1934.field_9220, false,
                    class_1267.field_5805, true, rules,
                    ModResourcePackUtil.createDefaultDataConfiguration());
            long seed = Long.getLong("omega_arsenal.demo.seed", 20260928L);
            client.method_41735().method_41895(WORLD, info,
                    new class_5285(seed, true, false), class_5317::method_41598, new class_442());
        }
    }

    // ========== Script ==========

    private static void buildScript() {
        if (MODE.equals("mp")) {
            mpShooterScript();
            run(DemoDirector::finish);
            return;
        }
        if (MODE.equals("mpwitness")) {
            mpWitnessScript();
            run(DemoDirector::finish);
            return;
        }
        waitUntil(c -> c.field_1687 != null && c.field_1724 != null && ticksInWorld > 60, 2400);
        server(srv -> scene = DemoServerOps.setupScene(srv, playerId(), false, 118.0));
        waitTicks(100);
        if (MODE.equals("poses")) posesScript();
        if (MODE.equals("video") || MODE.equals("all")) videoScript();
        if (MODE.equals("test") || MODE.equals("all")) testScript();
        if (MODE.equals("materials")) materialsScript();
        if (MODE.equals("oblivion")) oblivionVideoScript();
        if (MODE.equals("oblivionui")) oblivionUiScript();
        if (MODE.equals("aegisui")) aegisUiScript();
        if (MODE.equals("aegis")) aegisVideoScript();
        if (MODE.equals("heliosui")) heliosUiScript();
        if (MODE.equals("heliosposes")) heliosPosesScript();
        if (MODE.equals("helios")) heliosVideoScript();
        if (MODE.equals("cosmosui")) cosmosUiScript();
        if (MODE.equals("cosmos")) cosmosVideoScript();
        if (MODE.equals("nemesisshots")) NemesisVideo.shotsScript();
        if (MODE.equals("nemesisvideo")) NemesisVideo.videoScript();
        if (MODE.equals("annihilatorshots")) AnnihilatorReview.shotsScript();
        if (MODE.equals("toolsui")) ToolVideo.uiScript();
        if (MODE.equals("tools")) ToolVideo.videoScript();
        if (MODE.equals("toolstest")) ToolScripts.toolsTests();
        if (MODE.equals("cosmostest")) {
            server(srv -> {
                DemoServerOps.player(srv, playerId())
                        .method_6092(new class_1293(class_1294.field_5907, 12000, 4, false, false));
            });
            cosmosTests();
        }
        run(c -> finish(c));
    }

    // ==================== Scénario VIDÉO ====================

    private static void videoScript() {
        run(c -> {
            c.field_1690.field_1842 = false;
            FrameRecorder.start(outputDir.resolve("demo_raw.mp4"), 30);
            sampleFps = true;
            DemoServerOps.resetTickProbe();
        });

        // Plan rapproché autour du tireur
        cameraShot(90, t -> {
            class_243 head = scene.shooter().method_1031(0.0, 1.35, 0.0);
            class_243 away = scene.target().method_1020(scene.shooter()).method_18805(1.0, 0, 1.0).method_1029();
            class_243 side = new class_243(-away.field_1350, 0.0, away.field_1352);
            double o = Math.toRadians(class_3532.method_48781(t, 28, 70));
            class_243 dir = away.method_1021(Math.cos(o)).method_1019(side.method_1021(Math.sin(o)));
            return new class_243[] {
                head.method_1019(dir.method_1021(class_3532.method_16436(t, 3.4, 2.7))).method_1031(0, 0.2, 0),
                head.method_1031(0, -0.15, 0)
            };
        }, t -> {
            if (t == 25) {
                class_310.method_1551().field_1724.method_31548().field_7545 = 0;
            }
        });

        waitTicks(20);
        aimAt(() -> scene.target().method_1031(0, 0.2, 0));

        int tir = cfg().chargeTicks();
        holdUse(tir + 24);
        waitTicks(5);

        // Plan large qui recule et monte au-dessus de la cible
        cameraShot(215, t -> {
            class_243 target = scene.target();
            class_243 shooterBack = target.method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 shooterSide = new class_243(-shooterBack.field_1350, 0, shooterBack.field_1352);
            // Progression amortie (ease-out)
            float level = (float) (1.0 - Math.pow(1.0F - t, 2.0));
            class_243 dir = shooterBack
                    .method_1021(class_3532.method_16436(level, -0.45, -0.05))
                    .method_1019(shooterSide).method_1029();
            double back = class_3532.method_48781(level, 70, 80);
            double rise = class_3532.method_48781(level, 15, 32);
            double ahead = class_3532.method_48781(level, 16, 0);
            double height = class_3532.method_48781(level, 8, 32);
            class_243 look = target.method_1020(shooterBack.method_1021(ahead)).method_1031(0, height, 0);
            return new class_243[] { target.method_1019(dir.method_1021(back)).method_1031(0, rise, 0), look };
        });

        waitTicks(110);
        // Orbite autour de la cible
        cameraShot(140, t -> {
            class_243 target = scene.target();
            class_243 back = target.method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-back.field_1350, 0, back.field_1352);
            double o = Math.toRadians(class_3532.method_48781(t, -70, 20));
            class_243 camDir = side.method_1021(Math.cos(o)).method_1019(back.method_1021(-Math.sin(o)));
            class_243 pos = target.method_1019(camDir.method_1021(class_3532.method_48781(t, 48, 40)))
                    .method_1031(0, class_3532.method_48781(t, 30, 24), 0);
            double look = class_3532.method_48781(t, 6, 14);
            return new class_243[] { pos, target.method_1031(0, look, 0) };
        });

        waitTicks(15);

        run(c -> {
            FrameRecorder.stop();
            sampleFps = false;
            SOUND_LOG.write(outputDir.resolve("sounds.json"));
            report("Vidéo : " + DemoServerOps.tickReport() + ", FPS min " + minFps);
        });
    }

    // ==================== Planche de mise au point ====================

    private static void posesScript() {
        // Chaque rotation candidate est appliquée au rendu de l'arme pendant que la caméra la filme.
        float[][] candidates = {
            {0, 0, 0}, {0, 180, 0}, {90, 0, 0}, {-90, 0, 0},
            {90, 180, 0}, {-90, 180, 0}, {0, 90, 0}, {0, -90, 0}
        };
        run(c -> {
            c.field_1724.method_31548().field_7545 = 0;
            FrameRecorder.start(outputDir.resolve("poses_raw.mp4"), 30);
        });
        int per = 30;
        int total = per * candidates.length * 2;
        cameraShot(total, t -> {
            class_243 eye = scene.shooter().method_1031(0, 1.35, 0);
            class_243 view = scene.target().method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 left = new class_243(-view.field_1350, 0.0, view.field_1352);
            boolean profile = t < 0.5F;
            class_243 dir = profile ? left : view.method_1021(0.8).method_1019(left.method_1021(0.6)).method_1029();
            return new class_243[] { eye.method_1019(dir.method_1021(3.2)), eye.method_1031(0, -0.2, 0) };
        }, tick -> {
            int index = (tick / per) % candidates.length;
            float[] rot = candidates[index];
            AnnihilatorItemRendererAccess.set(new WeaponDisplay.Transform(0, 0, 0, rot[0], rot[1], rot[2], 0.75F));
            if (tick % per == 0) {
                report(String.format("Pose %d (t=%.1fs) : rotation %s", index, tick / 30.0 + 1.0 / 30.0, Arrays.toString(rot)));
            }
        });
        run(c -> FrameRecorder.stop());
    }

    /** Force la transformation de debug du rendu de l'Annihilator. */
    private static final class AnnihilatorItemRendererAccess {
        static void set(WeaponDisplay.Transform t) {
            AnnihilatorItemRenderer.debugOverride = t;
            AnnihilatorItemRenderer.debugMode = class_811.field_4320;
        }
    }
}
