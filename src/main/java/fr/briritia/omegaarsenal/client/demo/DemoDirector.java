/*
 * Runs scripted demo recordings and automated weapon tests on the client whenever a demo mode
 * system property is set. The script methods do not act right away. On the first tick, buildScript
 * appends Step lambdas to the shared STEPS list, and tick() then calls the current step once per
 * client tick, moving on when it returns true or throws. Server work goes through server() and
 * serverUntil(), which post tasks to the integrated server's executor and wait for them to finish.
 * Camera work goes through cameraShot(), whose consecutive shots keep CinematicCamera running.
 * Checks add PASS or FAIL lines to REPORT, which finish() writes to a timestamped output folder.
 * Steps share static and captured state (scene, lastImpactPos, overlayStack, minFps and the
 * per-script holder arrays), so they must keep the order in which they were added.
 */
package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.armor.ShieldManager;
import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.armor.AegisArmorRenderer;
import fr.briritia.omegaarsenal.client.armor.ClientShields;
import fr.briritia.omegaarsenal.client.cosmos.ClientCosmos;
import fr.briritia.omegaarsenal.client.fx.ClientTerrain;
import fr.briritia.omegaarsenal.client.helios.ClientBeam;
import fr.briritia.omegaarsenal.client.helios.ClientBeams;
import fr.briritia.omegaarsenal.client.nemesis.NemesisClient;
import fr.briritia.omegaarsenal.client.network.ClientNetworking;
import fr.briritia.omegaarsenal.client.render.item.AnnihilatorItemRenderer;
import fr.briritia.omegaarsenal.client.render.item.HeliosItemRenderer;
import fr.briritia.omegaarsenal.client.render.item.WeaponDisplay;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularities;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularity;
import fr.briritia.omegaarsenal.client.singularity.LensingRenderer;
import fr.briritia.omegaarsenal.client.state.ClientWeaponStates;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.client.tools.ClientToolFx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.combat.ActiveBeam;
import fr.briritia.omegaarsenal.combat.ActiveSingularity;
import fr.briritia.omegaarsenal.combat.BeamManager;
import fr.briritia.omegaarsenal.combat.CosmosManager;
import fr.briritia.omegaarsenal.combat.HeliosMath;
import fr.briritia.omegaarsenal.combat.SingularityManager;
import fr.briritia.omegaarsenal.config.AnnihilatorConfig;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.config.CosmosConfig;
import fr.briritia.omegaarsenal.config.OblivionConfig;
import fr.briritia.omegaarsenal.config.SingularityConfig;
import fr.briritia.omegaarsenal.entity.AnnihilationChargeEntity;
import fr.briritia.omegaarsenal.entity.GravitonSeedEntity;
import fr.briritia.omegaarsenal.entity.PlanetEntity;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.StrikeFirePayload;
import fr.briritia.omegaarsenal.network.payload.StrikeImpactPayload;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModComponents;
import fr.briritia.omegaarsenal.registry.ModEffects;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModMaterials;
import fr.briritia.omegaarsenal.util.Easing;
import fr.briritia.omegaarsenal.util.SidedHooks;
import fr.briritia.omegaarsenal.weapon.EnergyWeapon;
import fr.briritia.omegaarsenal.weapon.impl.CosmosItem;
import fr.briritia.omegaarsenal.world.DestructionManager;
import fr.briritia.omegaarsenal.world.SingularityJob;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.impl.resource.loader.ModResourcePackUtil;
import net.minecraft.class_1011;
import net.minecraft.class_1267;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1642;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1806;
import net.minecraft.class_1863;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1928;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_1940;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2735;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_3675;
import net.minecraft.class_3730;
import net.minecraft.class_3956;
import net.minecraft.class_4063;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_5134;
import net.minecraft.class_5285;
import net.minecraft.class_5317;
import net.minecraft.class_5498;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7924;
import net.minecraft.class_811;
import net.minecraft.class_8779;
import net.minecraft.class_9697;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;

// Drives scripted demo runs: picks a mode, opens or creates a world, and then steps through
// scripted scenes, camera shots and reports.
public final class DemoDirector {

    /**
     * Read once when the class loads. A null or blank value turns the whole director off through
     * enabled(). buildScript compares it with equals, and isMultiplayer() only checks the "mp"
     * prefix, so both "mp" and "mpwitness" count as multiplayer.
     */
    private static final String MODE = System.getProperty("omega_arsenal.demo");
    /**
     * The same string is used to test whether a save exists and as the name of a newly created
     * world, so loading and creating always target one folder.
     */
    private static final String WORLD = System.getProperty("omega_arsenal.demo.world", "OmegaDemo");

    /**
     * A unit of the timeline. The annotation lets scripts write steps as lambdas, as run,
     * waitTicks and the custom tracking steps do.
     */
    @FunctionalInterface
    interface Step {
        /**
         * Called once per client tick while this step is current; returning true lets tick()
         * advance stepIndex on the same tick. A step that never returns true stalls every later
         * step unless it throws.
         */
        boolean tick(class_310 client);
    }

    /**
     * Adds no methods. cameraShot tags its steps with it so a finishing shot can see whether the
     * next step is also a shot and leave the cinematic camera running instead of ending it.
     */
    interface CameraStep extends Step {}

    /**
     * Filled entirely by buildScript and the script methods it calls before the first step runs.
     * List order is execution order, and stepIndex points into it. The field is package-visible,
     * and cameraShot reads the entry after the current one.
     */
    static final List<Step> STEPS = new ArrayList<>();
    /**
     * Every check and report line in order, kept in memory until finish() writes it to report.txt.
     * Lines are also logged as they arrive, so a run that never reaches finish still leaves them
     * in the log.
     */
    private static final List<String> REPORT = new ArrayList<>();
    /**
     * Handed to the client once at start-up, ticked on each in-world tick, queried with heard() by
     * the checks, and reset and written out around each recording.
     */
    static final SoundLog SOUND_LOG = new SoundLog();
    /**
     * Only ever moves forward: by one when a step returns true, and also by one when a step
     * throws, so a failing step is skipped rather than retried.
     */
    private static int stepIndex = 0;
    /**
     * Makes the one-time setup in tick() (probe, sound log, output folder, script build) run
     * exactly once per process.
     */
    private static boolean started = false;
    /**
     * Set when the world has been requested or, in multiplayer, when the window has been sized.
     * Until then tick() does nothing else, and openWorld is retried on every tick.
     */
    private static boolean worldRequested = false;
    /**
     * Counts only ticks where both the world and the player are present. The scripts wait for it
     * to pass 60 (80 for the multiplayer shooter) before doing anything, which gives the world
     * time to settle.
     */
    private static int ticksInWorld = 0;

    /**
     * Resolved once on the first tick. If the folder cannot be created, the path stays set and
     * every later write into it fails and is logged rather than stopping the run.
     */
    static Path outputDir;
    /**
     * Assigned by the first server step of single-player runs, and read lazily by almost every
     * camera path and aim supplier. Multiplayer scripts never set it.
     */
    static DemoServerOps.Scene scene;
    /**
     * Only check() changes these counters, and finish() prints a summary line when their sum is
     * positive.
     */
    private static int passed = 0;
    private static int failed = 0;
    /**
     * Starts at Integer.MAX_VALUE so the first sample always replaces it. Each script resets it
     * just before the phase it measures, so the reported value covers only that phase.
     */
    static int minFps = Integer.MAX_VALUE;
    /**
     * While true, tick() folds client.method_47599() into minFps on every in-world tick. Scripts
     * switch it on around the expensive moment they report on.
     */
    static boolean sampleFps = false;
    /**
     * Guards a listener registration that would otherwise be added again each time heliosTests
     * runs in the same process.
     */
    private static boolean deathLogRegistered;

    /**
     * Only static methods and state, so no instances are made.
     */
    private DemoDirector() {}

    /**
     * Gate for the whole director; tick() returns at once when this is false, so a normal launch
     * without the property is unaffected.
     */
    public static boolean enabled() {
        return MODE != null && !MODE.isBlank();
    }

    /**
     * Prefix test, so any future mode starting with "mp" also skips opening a local world.
     */
    private static boolean isMultiplayer() {
        return MODE.startsWith("mp");
    }

    /**
     * Entry point meant to be called on every client tick. Its order is fixed: one-time setup,
     * then the world request, then waiting for a world and player, and only then stepping the
     * script.
     */
    public static void tick(class_310 client) {
        if (!enabled()) {
            return;
        }
        // The flag is set before the setup runs, so an exception in the setup still prevents a
        // second attempt on the next tick.
        if (!started) {
            started = true;
            // Installed before any script is built, because the scripts later reset and read its
            // figures through DemoServerOps.
            DemoServerOps.installTickProbe();
            client.method_1483().method_4878(SOUND_LOG);
            // For example, the default base "demo" gives demo/<yyyyMMdd-HHmmss>, so each run
            // writes screenshots, videos and the report into its own fresh folder.
            outputDir = Path.of(System.getProperty("omega_arsenal.demo.out", "demo"))
                    .resolve(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss")));
            try {
                Files.createDirectories(outputDir);
            } catch (Exception e) {
                OmegaArsenal.LOGGER.error("[Demo] Dossier de sortie impossible", e);
            }
            // Built only after outputDir is known, although the lambdas read outputDir and scene
            // only when they run, not while they are being queued.
            buildScript();
        }
        if (!worldRequested) {
            // In multiplayer no local world is opened: the window is sized and the request is
            // marked done. From then on the steps wait until a world and player exist, however the
            // connection is made.
            if (isMultiplayer()) {
                worldRequested = true;
                client.field_1690.field_1837 = false;
                // Integer.getInteger falls back to 1280 and 720 when the width and height
                // properties are missing or not numbers.
                GLFW.glfwSetWindowSize(client.method_22683().method_4490(),
                        Integer.getInteger("omega_arsenal.demo.width", 1280),
                        Integer.getInteger("omega_arsenal.demo.height", 720));
                return;
            }
            // openWorld may return without setting worldRequested when its screen condition is not
            // met, so this call is repeated on each tick until it succeeds.
            openWorld(client);
            return;
        }
        // Steps run only inside a world. While loading, or if the world disappears, the timeline
        // pauses instead of calling steps that read field_1687 or field_1724.
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        ticksInWorld++;
        SOUND_LOG.tick();
        if (sampleFps) {
            minFps = Math.min(minFps, client.method_47599());
        }
        // Exactly one call to the current step per tick. After the last step nothing more is
        // called, and finish() is normally that last step.
        if (stepIndex < STEPS.size()) {
            try {
                if (STEPS.get(stepIndex).tick(client)) {
                    stepIndex++;
                }
            } catch (Exception e) {
                // The failure is logged with its step index and the timeline moves on, so later
                // checks still run and report even after one step breaks.
                OmegaArsenal.LOGGER.error("[Demo] Étape {} en erreur", stepIndex, e);
                stepIndex++;
            }
        }
    }

    // ========== Monde ==========

    private static void openWorld(class_310 client) {
        // Acts only when the current screen is a class_442 and client.method_18506() is null;
        // otherwise it returns and is tried again on the next tick.
        if (!(client.field_1755 instanceof class_442) || client.method_18506() != null) {
            return;
        }
        // Set first so that, once loading has started, later ticks go past openWorld instead of
        // starting a second load or creation.
        worldRequested = true;
        client.field_1690.field_1837 = false;
        // These option values are applied before the world is loaded, so recordings use the same
        // settings on every run.
        client.field_1690.method_41808().method_41748(78);
        client.field_1690.method_42503().method_41748(14);
        client.field_1690.method_42474().method_41748(2);
        long handle = client.method_22683().method_4490();
        int width = Integer.getInteger("omega_arsenal.demo.width", 1280);
        int height = Integer.getInteger("omega_arsenal.demo.height", 720);
        GLFW.glfwSetWindowSize(handle, width, height);

        // An existing save with this name is loaded again rather than recreated. A world left by
        // an earlier run is therefore reused together with its changed terrain.
        if (client.method_1586().method_230(WORLD)) {
            OmegaArsenal.LOGGER.info("[Demo] Chargement du monde {}", WORLD);
            client.method_41735().method_57784(WORLD,
                    () -> client.method_1507(new class_442()));
        } else {
            OmegaArsenal.LOGGER.info("[Demo] Création du monde {}", WORLD);
            class_1928 rules = new class_1928();
            // Three game rules are switched off in the new world's class_1928 before it is
            // created. The fields are used as they stand.
            rules.method_20746(class_1928.field_19396).method_20758(false, null);
            rules.method_20746(class_1928.field_19406).method_20758(false, null);
            rules.method_20746(class_1928.field_19390).method_20758(false, null);
            class_1940 info = new class_1940(WORLD, class_1934.field_9220, false,
                    class_1267.field_5805, true, rules,
                    ModResourcePackUtil.createDefaultDataConfiguration());
            // The seed can be overridden by a property, so a given property set always produces
            // the same terrain and the same scene positions.
            long seed = Long.getLong("omega_arsenal.demo.seed", 20260928L);
            // Creates the world with the rules, the seed and class_5317::method_41598, passing a
            // fresh class_442 as the last argument.
            client.method_41735().method_41895(WORLD, info,
                    new class_5285(seed, true, false), class_5317::method_41598, new class_442());
        }
    }

    // ========== Script ==========

    private static void buildScript() {
        // Both multiplayer modes skip the local scene setup because there is no integrated server.
        // Their scripts do their own waiting and then end with finish.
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
        // Waits for the world, the player and more than 60 in-world ticks, giving up after 2400
        // ticks (two minutes at 20 ticks per second) and carrying on regardless.
        waitUntil(c -> c.field_1687 != null && c.field_1724 != null && ticksInWorld > 60, 2400);
        // Runs on the server thread and stores the scene for every later step. Queueing order
        // guarantees that no step reading scene runs before it.
        server(srv -> scene = DemoServerOps.setupScene(srv, playerId(), false, 118.0));
        // A fixed pause after the scene is set up, before any mode-specific step is queued.
        waitTicks(100);
        // Each test is a separate equals check, so "all" queues videoScript and then testScript.
        // An unrecognised mode still gets the setup and finish steps with nothing in between.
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
        // The Cosmos-only test mode first gives the player the same class_1293 that testScript
        // gives (12000 ticks, argument 4), because it skips testScript's setup step.
        if (MODE.equals("cosmostest")) {
            server(srv -> {
                DemoServerOps.player(srv, playerId())
                        .method_6092(new class_1293(class_1294.field_5907, 12000, 4, false, false));
            });
            cosmosTests();
        }
        // Queued last, so the report is written after every step above has finished or been
        // skipped.
        run(c -> finish(c));
    }

    // ==================== Scénario VIDÉO ====================

    private static void videoScript() {
        // The first step of the video resets its counters: recording at 30 frames per second into
        // demo_raw.mp4, FPS sampling on, and the server tick probe cleared, so the final report
        // covers only the filmed part.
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
            // Built from away's two horizontal components, swapped and one negated, so it is
            // perpendicular to away in the horizontal plane. The same construction gives every
            // "side" vector in this file.
            class_243 side = new class_243(-away.field_1350, 0.0, away.field_1352);
            double o = Math.toRadians(class_3532.method_48781(t, 28, 70));
            class_243 dir = away.method_1021(Math.cos(o)).method_1019(side.method_1021(Math.sin(o)));
            return new class_243[] {
                head.method_1019(dir.method_1021(class_3532.method_16436(t, 3.4, 2.7))).method_1031(0, 0.2, 0),
                head.method_1031(0, -0.15, 0)
            };
        }, t -> {
            // Assigns 0 to method_31548().field_7545 on the client 25 ticks into the shot, the
            // same assignment the test scripts use to select slot 0, so the weapon appears during
            // the close-up.
            if (t == 25) {
                class_310.method_1551().field_1724.method_31548().field_7545 = 0;
            }
        });

        waitTicks(20);
        // The supplier is read when the step runs, so it uses the scene set by the earlier server
        // step, not its value while the script is being built.
        aimAt(() -> scene.target().method_1031(0, 0.2, 0));

        // The key stays down 24 ticks past the configured charge time. For example, a
        // chargeTicks() of 60 holds it for 84 ticks, so release always comes after the point where
        // the charge completes.
        holdUse(cfg().chargeTicks() + 24);
        waitTicks(5);

        // Plan large qui recule et monte au-dessus de la cible
        cameraShot(215, t -> {
            class_243 target = scene.target();
            class_243 shooterBack = target.method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 shooterSide = new class_243(-shooterBack.field_1350, 0, shooterBack.field_1352);
            // Progression amortie (ease-out)
            float eased = (float) (1.0 - Math.pow(1.0F - t, 2.0));
            // Mostly sideways: shooterSide is added whole while shooterBack is scaled by a small
            // negative factor, so the camera sits off to one flank of the target and drifts
            // slightly.
            class_243 dir = shooterBack
                    .method_1021(class_3532.method_16436(eased, -0.45, -0.05))
                    .method_1019(shooterSide).method_1029();
            double back = class_3532.method_48781(eased, 70, 80);
            double rise = class_3532.method_48781(eased, 15, 32);
            double ahead = class_3532.method_48781(eased, 16, 0);
            double height = class_3532.method_48781(eased, 8, 32);
            class_243 look = target.method_1020(shooterBack.method_1021(ahead)).method_1031(0, height, 0);
            return new class_243[] { target.method_1019(dir.method_1021(back)).method_1031(0, rise, 0), look };
        });

        // A plain wait is not a CameraStep, so the previous shot ends the cinematic camera and the
        // game view is shown during these 110 ticks.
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

        // Stopping the recorder and the sampling in the same step closes the measured window.
        // sounds.json is written next to the video for this run.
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
        // Slot 0 is selected and recording starts before the pose shot, so every pose appears in
        // poses_raw.mp4.
        run(c -> {
            c.field_1724.method_31548().field_7545 = 0;
            FrameRecorder.start(outputDir.resolve("poses_raw.mp4"), 30);
        });
        // 30 ticks per pose, eight poses, two passes: 30 × 8 × 2 = 480 ticks in total. The first
        // 240 ticks film each pose in profile, and the second 240 film them again from a
        // three-quarter view.
        int per = 30;
        int total = per * candidates.length * 2;
        cameraShot(total, t -> {
            class_243 eye = scene.shooter().method_1031(0, 1.35, 0);
            class_243 view = scene.target().method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 left = new class_243(-view.field_1350, 0.0, view.field_1352);
            // t is below 0.5 only during the first 240 ticks, which is exactly one pass over all
            // eight candidates.
            boolean profile = t < 0.5F;
            class_243 dir = profile ? left : view.method_1021(0.8).method_1019(left.method_1021(0.6)).method_1029();
            return new class_243[] { eye.method_1019(dir.method_1021(3.2)), eye.method_1031(0, -0.2, 0) };
        }, tick -> {
            // Trace: local tick 75 gives (75 / 30) % 8 = 2, the third candidate. Local tick 270
            // gives 9 % 8 = 1, which starts the second pass again from the early poses.
            int index = (tick / per) % candidates.length;
            float[] rot = candidates[index];
            AnnihilatorItemRendererAccess.set(new WeaponDisplay.Transform(0, 0, 0, rot[0], rot[1], rot[2], 0.75F));
            // One report line per pose change. For example, tick 30 (index 1) prints t = 30/30 +
            // 1/30 ≈ 1.0 s, which is where that pose begins in the 30 fps video.
            if (tick % per == 0) {
                report(String.format("Pose %d (t=%.1fs) : rotation %s", index, tick / 30.0 + 1.0 / 30.0, Arrays.toString(rot)));
            }
        });
        run(c -> FrameRecorder.stop());
    }

    /** Force la transformation de debug du rendu de l'Annihilator. */
    private static final class AnnihilatorItemRendererAccess {
        /**
         * Writes both static renderer fields together, so the override always goes with debugMode
         * set to class_811.field_4320.
         */
        static void set(WeaponDisplay.Transform t) {
            AnnihilatorItemRenderer.debugOverride = t;
            AnnihilatorItemRenderer.debugMode = class_811.field_4320;
        }
    }

	/**
	 * The longest test run. It covers Annihilator crafting, cancelling, the full strike with
	 * damage, terrain, energy and village checks, the cooldown refusal, the destroyBlocks-off
	 * strike and the material checks, then hands over to every other weapon's test suite in
	 * sequence.
	 */
	private static void testScript() {
		// Valeurs partagées entre les étapes client et serveur du scénario.
		record Ctx(List<DemoServerOps.Dummy>[] dummies, int[] blocks, float[] energy, class_243[] impact) {}
		// Arrays in a record let lambdas queued now write values that later steps read. The raw
		// List[1] array holds the dummy list created by a server step.
		Ctx ctx = new Ctx(new List[1], new int[4], new float[2], new class_243[2]);

		// Setup on the server: a game mode, an effect, slot 0 selected, class_2735(0) sent to the
		// player, and a full recharge through the mod's command.
		server(srv -> {
			class_3222 p = DemoServerOps.player(srv, playerId());
			p.method_7336(class_1934.field_9215);
			p.method_6092(new class_1293(class_1294.field_5907, 12000, 4, false, false));
			p.method_31548().field_7545 = 0;
			p.field_13987.method_14364(new class_2735(0));
			srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + p.method_5477().getString());
		});
		// The slot is also set on the client, because the next client-side hold reads the client's
		// own selection.
		run(c -> c.field_1724.method_31548().field_7545 = 0);
		waitTicks(20);

		// T0 crafts the Annihilator grid and also asks the recipe manager for the recipe by id.
		// Both must succeed, so a loaded but mismatched recipe still fails.
		server(srv -> {
			class_1863 recipes = srv.method_3772();
			class_1799 result = MaterialChecks.craft(srv, MaterialChecks.annihilatorGrid());
			check("T0 recette de craft charg\u00e9e et fonctionnelle (blindages, lentille, bobines, noyau, cellule)",
					recipes.method_8130(OmegaArsenal.id("annihilator")).isPresent()
							&& result.method_31574(ModItems.ANNIHILATOR),
					"r\u00e9sultat : " + result.method_7909());
			// Only checks that the recipe-book advancement exists on the server, not that the
			// player has earned it.
			check("T0 d\u00e9blocage dans le livre de recettes",
					srv.method_3851().method_12896(OmegaArsenal.id("recipes/combat/annihilator")) != null, "");
		});

		aimAt(() -> scene.target().method_1031(0.0, 1.5, 0.0));
		// A 40-tick hold, which the T1 label treats as released before full charge; the check then
		// expects the CANCEL animation and no charge entity in flight.
		holdUse(40);
		waitTicks(4);
		run(c -> {
			PlayerWeaponState s = ClientWeaponStates.get(c.field_1724);
			check("T1 annulation avant 100 %",
					s != null && s.anim == PlayerWeaponState.Anim.CANCEL && countCharges(c) == 0,
					"\u00e9tat " + (s != null ? s.anim : "?") + ", projectiles " + countCharges(c));
			// A cancel must still set a short cooldown on the client, so firing right away is not
			// possible.
			check("T1 petit temps de recharge apr\u00e8s annulation",
					c.field_1724.method_7357().method_7904(ModItems.ANNIHILATOR), "");
		});
		waitTicks(30);

		NemesisChecks.Terrain[] village = new NemesisChecks.Terrain[2];
		int[] debris = new int[1];
		// The village is surveyed before any damage, within 70 blocks of the target, so the T12
		// checks can compare against it after the strike.
		server(srv -> village[0] = NemesisChecks.survey(srv, scene.target(), 70));
		server(srv -> {
			// Six dummies at 3, 10, 20, 35, 45 and 60 blocks, so verifyDamage can check the
			// falloff curve from near the centre to far away.
			ctx.dummies[0] = DemoServerOps.spawnDummies(srv, scene.target(),
					new double[]{3.0, 10.0, 20.0, 35.0, 45.0, 60.0});
			// The baseline solid-block count uses the same radius of 14 that the after count uses,
			// so the two figures can be compared directly.
			ctx.blocks[0] = DemoServerOps.countSolid(srv, scene.target(), 14);
			ctx.energy[0] = energy(srv);
			DemoServerOps.resetTickProbe();
		});
		waitTicks(10);
		// Sampling restarts right before the strike, so the reported minimum covers only the
		// charge and impact.
		run(c -> {
			sampleFps = true;
			minFps = Integer.MAX_VALUE;
		});
		aimAt(() -> scene.target().method_1031(0.0, 1.0, 0.0));
		// chargeTicks() + 8 gives enough hold to fire. The next two waits first see the charge
		// entity appear (up to 40 ticks) and then see it gone (up to 200 ticks).
		holdUse(cfg().chargeTicks() + 8);
		waitUntil(c -> countCharges(c) > 0, 40);
		run(c -> check("T2 charge d'annihilation tir\u00e9e", countCharges(c) > 0, ""));
		waitUntil(c -> countCharges(c) == 0, 200);
		// lastImpactPos is written by onImpact; if no impact was reported, this stays null and the
		// later damage check falls back to the target point.
		run(c -> ctx.impact[0] = lastImpact(c));
		// Falling blocks are counted 14 ticks after the charge disappears, which is the "0,7 s" in
		// the T12 label at 20 ticks per second.
		waitTicks(14);
		server(srv -> debris[0] = NemesisChecks.fallingBlocks(srv, scene.target(), 170.0));
		// 31 more ticks, 45 in total after the impact, so damage and terrain work have time to
		// settle before the counts are taken again.
		waitTicks(31);

		server(srv -> {
			ctx.blocks[1] = DemoServerOps.countSolid(srv, scene.target(), 14);
			ctx.energy[1] = energy(srv);
			// Uses the reported impact point when there is one, because damage falls off from
			// where the charge actually hit, not from where it was aimed.
			class_243 impact = ctx.impact[0] != null ? ctx.impact[0] : scene.target();
			report("T2 mannequins (avant la br\u00fblure r\u00e9siduelle) :"
					+ DemoServerOps.dummyReport(srv, ctx.dummies[0], impact));
			verifyDamage(srv, ctx.dummies[0], impact);
			int destroyed = ctx.blocks[0] - ctx.blocks[1];
			// More than 300 removed solid blocks within radius 14 counts as terrain destruction.
			check("T2 destruction du terrain", destroyed > 300, destroyed + " blocs retir\u00e9s dans un rayon de 14");
			AnnihilatorConfig cfg = cfg();
			// The tolerance allows for up to 400 ticks of regeneration plus one unit. For example,
			// a regen of 0.5 per tick accepts an energy drop within 201 of the configured cost.
			check("T2 \u00e9nergie consomm\u00e9e",
					Math.abs(ctx.energy[0] - ctx.energy[1] - (float) cfg.energyCost)
							< cfg.energyRegenPerTick() * 400.0F + 1.0F,
					String.format("%.0f \u2192 %.0f (co\u00fbt %.0f)", ctx.energy[0], ctx.energy[1], cfg.energyCost));
			class_3222 p = DemoServerOps.player(srv, playerId());
			check("T2 temps de recharge actif", p.method_7357().method_7904(ModItems.ANNIHILATOR), "");
			// The advancement must exist and be marked done for the player; a missing advancement
			// fails this check instead of throwing.
			class_8779 adv = srv.method_3851().method_12896(ModAdvancements.WEAPON_OF_MASS_DESTRUCTION);
			check("T2 progr\u00e8s \u00ab Arme de destruction massive \u00bb",
					adv != null && p.method_14236().method_12882(adv).method_740(), "");
			// The tick report covers the period since the probe was reset just before the strike.
			report("T2 performances : " + DemoServerOps.tickReport());
		});
		run(c -> {
			report("T2 FPS client minimum pendant l'impact : " + minFps);
			sampleFps = false;
		});
		waitTicks(40);

		server(srv -> {
			// Survey again once the fires and falling debris have had 40 more ticks.
			village[1] = NemesisChecks.survey(srv, scene.target(), 70);
			NemesisChecks.Terrain a = village[0];
			NemesisChecks.Terrain b = village[1];
			// Needs more than 200 structure blocks before and fewer than 40% of them after. For
			// example, 500 before must drop below 200. The printed percentage divides by max(1,
			// before) so an empty survey cannot divide by zero.
			check("T12 le souffle rase le village (au moins 60 % des constructions d\u00e9truites dans un rayon de 70 blocs)",
					a.structures() > 200 && b.structures() < a.structures() * 0.4,
					a.structures() + " \u2192 " + b.structures() + String.format(" blocs (%.0f %% d\u00e9truits)",
							100.0 * (a.structures() - b.structures()) / Math.max(1, a.structures())));
			// Both magma and lava have to rise: more than 150 new magma and more than 10 new lava
			// blocks in the surveyed area.
			check("T12 fissures et fond du crat\u00e8re : magma et lave",
					b.magma() - a.magma() > 150 && b.lava() - a.lava() > 10,
					"magma +" + (b.magma() - a.magma()) + ", lave +" + (b.lava() - a.lava()));
			check("T12 d\u00e9bris projet\u00e9s (vrais blocs en vol)", debris[0] >= 40,
					debris[0] + " bloc(s) en vol 0,7 s apr\u00e8s l'impact");
			check("T12 incendies dans la zone du souffle", b.fires() - a.fires() > 40,
					"+" + (b.fires() - a.fires()) + " feu(x)");
		});
		run(c -> NemesisChecks.configMigration());

		// A second 25-tick hold while the cooldown is still running. The check passes if no charge
		// exists and the animation is not FIRE; a missing state also counts as not firing.
		holdUse(25);
		waitTicks(2);
		run(c -> {
			PlayerWeaponState s = ClientWeaponStates.get(c.field_1724);
			check("T3 charge refus\u00e9e pendant la recharge",
					countCharges(c) == 0 && (s == null || s.anim != PlayerWeaponState.Anim.FIRE),
					"\u00e9tat " + (s != null ? s.anim : "?"));
		});

		// Holds the destruction job total before the no-destruction strike, so any job queued by
		// that strike shows up as a difference.
		int[] jobs = new int[1];
		server(srv -> {
			srv.method_3734().method_44252(srv.method_3739(), "omega recharge @a");
			// destroyBlocks is switched off on the shared live config, which the server reads
			// during the next strike. It is set back to true at the end of the checking step.
			cfg().strike.destroyBlocks = false;
			jobs[0] = DestructionManager.enqueuedTotal();
			// Point au sol à 30 blocs en arrière du tireur et 10 blocs sur le côté.
			class_243 line = scene.target().method_1020(scene.shooter()).method_18805(1.0, 0.0, 1.0).method_1029();
			class_243 side = new class_243(-line.field_1350, 0.0, line.field_1352);
			// For example, with the target straight ahead, the spot is 30 blocks behind the
			// shooter and 10 blocks to one side, away from the crater already made.
			class_243 spot = scene.shooter().method_1020(line.method_1021(30.0)).method_1019(side.method_1021(10.0));
			ctx.impact[1] = DemoServerOps.groundAt(srv, spot.field_1352, spot.field_1350);
			// The baseline is counted around the spot chosen for this strike, not around the main
			// target.
			ctx.blocks[2] = DemoServerOps.countSolid(srv, ctx.impact[1], 14);
		});
		waitTicks(10);
		aimAt(() -> ctx.impact[1].method_1031(0.0, 0.5, 0.0));
		holdUse(cfg().chargeTicks() + 8);
		waitUntil(c -> countCharges(c) > 0, 40);
		waitUntil(c -> countCharges(c) == 0, 200);
		waitTicks(45);
		server(srv -> {
			// The distance to the aimed point uses the most recent impact, or zero distance when
			// none was reported, so a missed strike still prints a number.
			class_243 impact = lastImpactPos != null ? lastImpactPos : ctx.impact[1];
			ctx.blocks[3] = DemoServerOps.countSolid(srv, ctx.impact[1], 14);
			int newJobs = DestructionManager.enqueuedTotal() - jobs[0];
			// Both conditions must hold: an unchanged block count and no new destruction job. That
			// separates "nothing broken" from "broken and rebuilt".
			check("T4 aucun bloc d\u00e9truit quand destroyBlocks = false",
					ctx.blocks[2] == ctx.blocks[3] && newJobs == 0,
					ctx.blocks[2] + " \u2192 " + ctx.blocks[3] + " blocs, " + newJobs
							+ " destruction lanc\u00e9e, impact \u00e0 "
							+ String.format("%.1f", impact.method_1022(ctx.impact[1]))
							+ " bloc(s) du point vis\u00e9");
			cfg().strike.destroyBlocks = true;
		});

		server(srv -> {
			// The player's block position is the anchor for the loot, ore and charged-ore checks
			// that follow.
			class_2338 base = class_2338.method_49638(scene.shooter());
			// Every material check receives check() as its callback, so its results appear in the
			// same PASS/FAIL report and totals.
			MaterialChecks.recipes(srv, DemoDirector::check);
			MaterialChecks.smelting(srv, DemoDirector::check);
			MaterialChecks.loot(srv, base, DemoDirector::check);
			MaterialChecks.tools(DemoDirector::check);
			MaterialChecks.tags(DemoDirector::check);
			MaterialChecks.biomes(srv, DemoDirector::check);
			MaterialChecks.overworldOres(srv, base, DemoDirector::check);
			MaterialChecks.chargedOre(srv, DemoServerOps.player(srv, playerId()), base.method_10069(3, 4, 3),
					DemoDirector::check);
		});
		// The client-side material checks run as a client step between two server steps, so all
		// three run in this order.
		run(c -> MaterialChecks.client(c, DemoDirector::check));
		server(srv -> MaterialChecks.endOres(srv, DemoDirector::check));

		// Each suite only adds more steps, so these calls chain the suites one after another in
		// this order.
		oblivionTests();
		aegisTests();
		heliosTests();
		cosmosTests();
		ToolScripts.toolsTests();
		NemesisChecks.nemesisTests();
	}

    /** Gravitational seed: the ballistic launch, the opening, the singularity's life and its collapse. */
    private static void oblivionTests() {
        // 0 = aimed ground point, 1 = singularity centre, 2 = shooter after the opening,
        // 3 = shooter before the launch, then centre of the in-flight singularity
        class_243[] points = new class_243[4];
        // 0/1 = solid blocks before/after the collapse, 2 = fused wall blocks,
        // 3/4 = solid blocks around the second singularity before/after it
        int[] counts = new int[6];
        // 0 = attraction probes, 1 = horizon probes, 2 = shockwave probes
        List<OblivionChecks.Probe>[] probes = new List[3];
        // One-element holder for the UUID of the dropped item, which the attraction check later
        // looks up.
        UUID[] item = new UUID[1];
        // 0 = server radius, 1 = client radius
        float[] radius = new float[2];

        // Crafting recipes: the singularity core, then OBLIVION.
        server(srv -> {
            // Each craft takes nine items in grid order. The first grid has four copies of
            // field_38746 around the annihilation core and the ingots.
            class_1792 corner = class_1802.field_38746;
            class_1792 ingot = ModMaterials.OMEGIUM_INGOT;
            class_1799 core = MaterialChecks.craft(srv, corner, ingot, corner, ingot,
                    ModMaterials.ANNIHILATION_CORE, ingot, corner, ingot, corner);
            class_1792 plating = ModMaterials.OMEGIUM_PLATING;
            class_1792 coil = ModMaterials.VOLTIUM_COIL;
            class_1799 oblivion = MaterialChecks.craft(srv, plating, ModMaterials.SINGULARITY_CORE, plating, coil,
                    class_1802.field_49813, coil, plating, ModMaterials.FOCUSING_LENS, plating);
            // Both crafts must give the expected item. The detail prints both results so a failure
            // shows which recipe gave what.
            check("T6 recettes : cœur de singularité et OBLIVION",
                    core.method_31574(ModMaterials.SINGULARITY_CORE) && oblivion.method_31574(ModItems.OBLIVION),
                    String.valueOf(core.method_7909()) + " / " + String.valueOf(oblivion.method_7909()));
        });

        // OBLIVION goes into slot 1 and is selected on the server. The recharge command is run
        // through the server's own command source so it does not depend on the player's
        // permissions.
        server(srv -> {
            class_3222 player = DemoServerOps.player(srv, playerId());
            player.method_31548().method_5447(1, new class_1799(ModItems.OBLIVION));
            player.method_31548().field_7545 = 1;
            player.field_13987.method_14364(new class_2735(1));
            srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + player.method_5477().getString());

            // Ground point 58 blocks ahead along the shooter-target line and 32 blocks to the side.
            class_243 toTarget = scene.target().method_1020(scene.shooter()).method_18805(1.0, 0.0, 1.0).method_1029();
            class_243 perpendicular = new class_243(-toTarget.field_1350, 0.0, toTarget.field_1352);
            // For example, with the target due ahead, the ground point is 58 blocks forward and 32
            // blocks to the side opposite the one "perpendicular" points to.
            class_243 source = scene.shooter()
                    .method_1019(toTarget.method_1021(58.0))
                    .method_1019(perpendicular.method_1021(-32.0));
            points[0] = DemoServerOps.groundAt(srv, source.field_1352, source.field_1350);
            DemoServerOps.resetTickProbe();
        });
        // Mirrors the slot choice on the client, because aiming and clicking are driven from the
        // client.
        run(client -> client.field_1724.method_31548().field_7545 = 1);
        waitTicks(30);

        // The angles come from a ballistic solution for the seed's configured speed and gravity,
        // not from a straight line to the target.
        aimSeedAt(() -> points[0]);
        run(client -> {
            sampleFps = true;
            minFps = Integer.MAX_VALUE;
            // Records where the shooter stood before the launch. The later recoil report measures
            // from here.
            points[3] = client.field_1724.method_19538();
        });
        click();
        // Waits up to 40 ticks for a GravitonSeedEntity to exist in the client world before
        // checking the launch.
        waitUntil(client -> countSeeds(client) > 0, 40);
        run(client -> check("T6 graine gravitationnelle lancée (trajectoire en cloche)",
                countSeeds(client) > 0, ""));

        // The singularity may open well after the launch, so this wait allows up to 220 ticks.
        waitUntil(client -> ClientSingularities.ownedBy(client.field_1724.method_5628()) != null, 220);
        run(client -> {
            ClientSingularity singularity = ClientSingularities.ownedBy(client.field_1724.method_5628());
            check("T6 singularité ouverte à l'impact de la graine",
                    singularity != null,
                    singularity != null ? String.format("à %.1f blocs du point visé",
                            singularity.center.method_1022(points[0])) : "aucune");
            // Falls back to the aimed point when no singularity opened, so the later server
            // measurements still have a centre to use.
            points[1] = singularity != null ? singularity.center : points[0];
            // The shooter's position right after the opening is the reference for the "not pulled
            // by its own singularity" check.
            points[2] = client.field_1724.method_19538();
        });

        // Control volume around the opening point, attraction and horizon probes, and an item to swallow.
        server(srv -> {
            // Control count around the centre before the singularity has eaten much, used by the
            // "sphère dévorée" check after the collapse.
            counts[0] = DemoServerOps.countSolid(srv, points[1], 14);
            // Three sturdy probes at 11, 24 and 36 blocks must be pulled inwards. Two weak ones at
            // 3.5 and 110 blocks test the kill radius and the outer limit.
            probes[0] = OblivionChecks.spawnProbes(srv, points[1],
                    new double[]{11.0, 24.0, 36.0}, 2000.0F, true, "Attraction");
            probes[1] = OblivionChecks.spawnProbes(srv, points[1], new double[]{3.5, 110.0}, 20.0F, true, "Horizon");
            item[0] = OblivionChecks.spawnItem(srv, points[1], 12.0);
        });
        waitTicks(100);
        run(client -> screenshot("oblivion_test_croissance"));

        // Growth, attraction, spaghettification and terrain feeding.
        server(srv -> {
            ActiveSingularity singularity = OblivionChecks.singularityOf(playerId());
            class_3218 world = srv.method_30002();
            // −1 marks "no singularity" in the client-versus-server radius comparison and in the
            // detail text.
            radius[0] = singularity != null ? singularity.radius() : -1.0F;
            StringBuilder distances = new StringBuilder();
            int moved = 0;
            int alive = 0;
            for (OblivionChecks.Probe probe : probes[0]) {
                class_1297 creature = world.method_14190(probe.uuid());
                if (creature != null && creature.method_5805()) {
                    alive++;
                    double after = creature.method_5829().method_1005().method_1022(points[1]);
                    double before = probe.start().method_1031(0.0, 0.9, 0.0).method_1022(points[1]);
                    // A probe counts as attracted only if it is more than 0.8 blocks closer to the
                    // centre than where it started.
                    if (after < before - 0.8) {
                        moved++;
                    }
                    distances.append(String.format(" [%.1f → %.1f]", before, after));
                    continue;
                }
                // A probe that is gone or dead counts as attracted, so a creature already consumed
                // still passes.
                moved++; // consumed = strongly attracted
                distances.append(" [dévoré]");
            }
            check("T6 attraction : les créatures sont aspirées vers la singularité",
                    moved == probes[0].size(), moved + "/" + probes[0].size() + distances);
            // Probe 0 of the horizon set started 3.5 blocks from the centre and must be gone or
            // dead.
            class_1297 dead = world.method_14190(probes[1].get(0).uuid());
            check("T6 spaghettification : ce qui franchit la sphère meurt",
                    dead == null || !dead.method_5805(), "");
            class_1297 survivor = world.method_14190(probes[1].get(1).uuid());
            // Probe 1 started 110 blocks out. It must exist and have moved less than half a block;
            // a missing probe gives −1 and fails.
            double held = survivor != null
                    ? survivor.method_19538().method_1022(probes[1].get(1).start()) : -1.0;
            check("T6 rien au-delà du rayon d'attraction",
                    survivor != null && held < 0.5,
                    String.format("déplacement %.2f", held));
            class_1297 looted = world.method_14190(item[0]);
            check("T6 les objets aspirés disparaissent", looted == null || looted.method_31481(), "");
            SingularityJob job = singularity != null ? singularity.terrain() : null;
            // More than 500 consumed blocks are required, and the detail prints the current server
            // radius for context.
            check("T6 le terrain est dévoré au fil de la croissance",
                    job != null && job.consumed() > 500,
                    (job != null ? job.consumed() + " blocs dévorés" : "aucun travail")
                            + String.format(", rayon %.1f", radius[0]));
        });

        run(client -> {
            ClientSingularity singularity = ClientSingularities.ownedBy(client.field_1724.method_5628());
            // Read on the client in the next step, so the 1.5-block tolerance absorbs the small
            // delay between server and client.
            radius[1] = singularity != null ? singularity.radius : -1.0F;
            check("T6 rayon affiché par le client = rayon du serveur",
                    singularity != null && Math.abs(radius[1] - radius[0]) < 1.5,
                    String.format("client %.1f, serveur %.1f", radius[1], radius[0]));
            // Compared with points[2], taken just after the opening, so the launch recoil does not
            // count as being pulled.
            check("T6 le tireur n'est pas aspiré par sa propre singularité",
                    client.field_1724.method_19538().method_1022(points[2]) < 0.8,
                    String.format("déplacement %.2f", client.field_1724.method_19538().method_1022(points[2])));
            // The post effect must be ready and have rendered more than 20 frames by now.
            check("T6 lentille gravitationnelle (post-traitement) active",
                    LensingRenderer.isReady() && LensingRenderer.framesRendered > 20,
                    LensingRenderer.framesRendered + " images");
        });
        waitTicks(40);

        // Collapse ordered from a distance by a second right-click.
        click();
        waitTicks(4);
        server(srv -> {
            ActiveSingularity singularity = OblivionChecks.singularityOf(playerId());
            // Phase ordinal 2 or higher counts as collapsing or beyond. If the enum order changes,
            // this threshold changes meaning.
            check("T6 effondrement ordonné à distance (clic droit)",
                    singularity != null && singularity.phase().ordinal() >= 2,
                    singularity != null ? singularity.phase().toString() : "aucune");
            // The radius at the moment of collapse replaces the growth radius, because the
            // fused-wall band below is measured around it.
            radius[0] = singularity != null ? singularity.radiusAtCollapse() : radius[0];
            // Shockwave probes are spawned only after the collapse is ordered, so they feel the
            // wave and not the earlier attraction.
            probes[2] = OblivionChecks.spawnProbes(srv, points[1],
                    new double[]{22.0, 45.0, 80.0, 130.0}, 2000.0F, false, "Onde");
        });

        waitTicks(80);
        server(srv -> {
            class_3218 world = srv.method_30002();
            class_3222 player = DemoServerOps.player(srv, playerId());
            SingularityConfig config = ModItems.OBLIVION_CONFIG.local().singularity;
            int falloffOk = 0;
            int hit = 0;
            StringBuilder strikes = new StringBuilder();
            for (OblivionChecks.Probe probe : probes[2]) {
                class_1297 creature = world.method_14190(probe.uuid());
                double distance = probe.start().method_1031(0.0, 0.97, 0.0).method_1022(points[1]);
                // Expected damage is the configured collapse damage times the falloff at the
                // probe's distance from the centre.
                float expected = (float) config.collapseDamage
                        * config.collapseStrike(1.0).falloffAt(distance);
                float lost = creature instanceof class_1309 living
                        ? probe.health() - living.method_6032() : probe.health();
                // The tolerance is the larger of 20 and 15% of the expected value. For example, an
                // expected 400 accepts 340 to 460, and an expected 50 accepts 30 to 70.
                if (Math.abs(lost - expected) <= Math.max(20.0F, expected * 0.15F)) {
                    falloffOk++;
                }
                // Only probes still alive and carrying GRAVITY_CRUSH count, and exactly two are
                // expected: the 22 and 45 m probes.
                if (creature instanceof class_1309 living && living.method_6059(ModEffects.GRAVITY_CRUSH)) {
                    hit++;
                }
                strikes.append(String.format(" [%.0fm: %.0f/%.0f]", distance, lost, expected));
            }
            check("T6 onde d'effondrement : dégâts atténués avec la distance",
                    falloffOk == probes[2].size(),
                    falloffOk + "/" + probes[2].size() + strikes);
            check("T6 écrasement gravitationnel appliqué dans son rayon", hit == 2,
                    hit + " sonde(s) écrasée(s) sur 2 attendues (22 et 45 m ; 80 et 130 m sont hors rayon)");
            check("T6 temps de recharge lancé à l'effondrement",
                    player.method_7357().method_7904(ModItems.OBLIVION),
                    "");
            class_8779 advancement = srv.method_3851().method_12896(ModAdvancements.EVENT_HORIZON);
            check("T6 progrès « Horizon des événements »",
                    advancement != null
                            && player.method_14236().method_12882(advancement).method_740(),
                    "");
            counts[1] = DemoServerOps.countSolid(srv, points[1], 14);
            float finalRadius = radius[0];
            // Fused blocks are counted in a shell from one block inside to three blocks outside
            // the final radius.
            counts[2] = OblivionChecks.countFused(world, points[1],
                    finalRadius - 1.0F, finalRadius + 3.0F);
            // Fewer than 5% of the original solids, plus 5, may remain. For example, 2000 blocks
            // before must drop below 105.
            check("T6 sphère dévorée", counts[1] < counts[0] * 0.05 + 5.0,
                    counts[0] + " → " + counts[1] + " blocs dans un rayon de 14");
            check("T6 paroi de roche fusionnée autour du vide", counts[2] > 60,
                    counts[2] + String.format(" blocs fusionnés (rayon final %.1f)", finalRadius));
            report("T6 performances : " + DemoServerOps.tickReport());
        });
        run(client -> {
            report("T6 FPS client minimum pendant la singularité : " + minFps);
            sampleFps = false;
        });

        // In-flight opening with destroyBlocks off: the shooter goes back to the start spot.
        server(srv -> {
            // destroyBlocks is switched off on the live config for the in-flight test and restored
            // at the end of that test's last server step.
            ModItems.OBLIVION_CONFIG.local().singularity.destroyBlocks = false;
            class_3222 player = DemoServerOps.player(srv, playerId());
            srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + player.method_5477().getString());
            report(String.format("T6 recul du lancement : tireur déplacé de %.1f blocs",
                    points[2].method_1022(points[3])));
            // Motion is zeroed before the teleport so the shooter lands still on the start spot
            // rather than carrying momentum from the earlier pull.
            player.method_18799(class_243.field_1353);
            player.method_14251(srv.method_30002(), scene.shooter().field_1352, scene.shooter().field_1351,
                    scene.shooter().field_1350, player.method_36454(), player.method_36455());
        });
        waitTicks(10);
        // First click launches the seed toward the target, the second opens it in flight.
        aimSeedAt(() -> scene.target());
        click();
        waitTicks(20);
        click();
        waitUntil(client -> ClientSingularities.ownedBy(client.field_1724.method_5628()) != null, 60);
        server(srv -> {
            ActiveSingularity singularity = OblivionChecks.singularityOf(playerId());
            // points[3] now holds the in-flight singularity's centre. The shooter's pre-launch
            // position is no longer needed after the recoil report.
            points[3] = singularity != null ? singularity.center() : scene.shooter();
            double fromShooter = points[3].method_1022(scene.shooter());
            // Less than 45 blocks from the shooter shows it opened in flight rather than at the
            // target.
            check("T6 ouverture en plein vol (second clic droit)",
                    singularity != null && fromShooter < 45.0,
                    String.format("à %.1f blocs du tireur", fromShooter));
            // A radius of 26 covers the whole sphere of this singularity.
            counts[3] = DemoServerOps.countSolid(srv, points[3], 26);
        });
        // Waits up to 360 ticks for the singularity to collapse on its own, then 60 more before
        // counting again.
        waitUntil(client -> ClientSingularities.ownedBy(client.field_1724.method_5628()) == null, 360);
        waitTicks(60);
        server(srv -> {
            counts[4] = DemoServerOps.countSolid(srv, points[3], 26);
            class_3222 player = DemoServerOps.player(srv, playerId());
            // The cooldown must be running and the server must no longer track a singularity for
            // the player.
            check("T6 effondrement automatique à pleine masse",
                    player.method_7357().method_7904(ModItems.OBLIVION)
                            && OblivionChecks.singularityOf(playerId()) == null,
                    "");
            check("T6 aucun bloc touché quand destroyBlocks = false",
                    counts[3] == counts[4], counts[3] + " → " + counts[4]);
            ModItems.OBLIVION_CONFIG.local().singularity.destroyBlocks = true;
        });
    }

	/** Annihilator et OBLIVION contre l'armure AEGIS. */
	private static void aegisTests() {
		// Shared holders: the aimed strike point, the two singularity points and a stored player
		// position.
		final class_243[] hit = new class_243[4];   // 0 frappe, 1-2 singularités, 3 position du joueur
		// Subjects in spawn order: four for the strike, two for the singularity, and two slots
		// left unused.
		final AegisChecks.Subject[] mob = new AegisChecks.Subject[8];
		// Shield readings across the player's own-singularity test: during it, after the collapse,
		// and just after the server step.
		final float[] obs = new float[4];

		// — recettes : modèle de forge, copie, table de forgeron, noyau ——
		server(srv -> {
			var lvl = srv.method_30002();
			var diamond = class_1802.field_8477;
			var o = ModMaterials.OMEGIUM_INGOT;
			var cell = ModMaterials.FLUX_CELL;
			var model = ModArmor.UPGRADE_TEMPLATE;

			// modèle : 4 lingots autour de la cellule ; copie : modèle + 1 lingot
			class_1799 modelCraft = MaterialChecks.craft(srv, diamond, o, diamond, o, cell, o, diamond, o, diamond);
			// The copy grid is eight diamonds with the template in the top middle and an ingot in
			// the centre. The check requires a stack of exactly 2 templates.
			class_1799 copyCraft = MaterialChecks.craft(srv, diamond, model, diamond, diamond, o, diamond, diamond, diamond, diamond);
			class_1799 core = MaterialChecks.craft(srv, cell, ModMaterials.FOCUSING_LENS, cell,
					ModMaterials.OMEGIUM_PLATING, ModMaterials.ANNIHILATION_CORE,
					ModMaterials.OMEGIUM_PLATING, cell, ModMaterials.FOCUSING_LENS, cell);
			boolean recipesOk = modelCraft.method_31574(model)
					&& copyCraft.method_31574(model) && copyCraft.method_7947() == 2
					&& core.method_31574(ModArmor.CONTAINMENT_CORE);
			check("T7 recettes : modèle de forge AEGIS (et sa copie ×2), "
							+ "noyau de confinement", recipesOk,
					modelCraft.method_7909() + " / " + copyCraft.method_7947() + "× "
							+ copyCraft.method_7909() + " / "
							+ core.method_7909());
					
			// table de forgeron : modèle + pièce en netherite (Protection IV)
			var protection = srv.method_30611().method_30530(class_7924.field_41265)
					.method_40264(class_1893.field_9111).orElseThrow();
			// Each row pairs a base piece with its addition; only the second row uses the
			// containment core. Row order must match ModArmor.pieces(), which is indexed by the
			// same i.
			class_1792[][] bits = {
					{class_1802.field_22027, ModMaterials.OMEGIUM_PLATING},
					{class_1802.field_22028, ModArmor.CONTAINMENT_CORE},
					{class_1802.field_22029, ModMaterials.OMEGIUM_PLATING},
					{class_1802.field_22030, ModMaterials.OMEGIUM_PLATING},
			};
			int smithOk = 0;
			boolean kept = false;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				var base = new class_1799(bits[i][0]);
				// Protection IV is put on the base piece first, so the test can see whether the
				// upgrade keeps enchantments.
				base.method_7978(protection, 4);
				var input = new class_9697(new class_1799(model), base,
						new class_1799(bits[i][1]));
				// Looks up a recipe of type class_3956.field_25388 for this input and assembles
				// it. An empty class_1799.field_8037 stands in when nothing matches, so the
				// comparison then fails.
				var result = srv.method_3772()
						.method_8132(class_3956.field_25388, input, lvl)
						.map(e -> e.comp_1933().method_8116(input, srv.method_30611()))
						.orElse(class_1799.field_8037);
				if (result.method_31574(ModArmor.pieces().get(i))) {
					smithOk++;
				}
				// Enchantment keeping is only checked on the second piece; the other three only
				// have to produce the right item.
				if (i == 1) {
					kept = class_1890.method_8225(protection, result) == 4;
				}
				sb.append(" ").append(result.method_7909());
			}
			check("T7 table de forgeron : pièce en netherite → pièce "
							+ "AEGIS (enchantements conservés)", smithOk == 4 && kept,
					smithOk + "/4" + sb);
		});

		// — bancs de cibles ——
		server(srv -> {
			var shooter = scene.shooter();
			var look = scene.target().method_1020(shooter).method_18805(1, 0, 1).method_1029();
			var side = new class_243(-look.field_1350, 0, look.field_1352);
			// The aimed point is chosen by AegisChecks from the shooter's position raised by 1.62,
			// along the look and side directions.
			hit[0] = AegisChecks.visibleTarget(srv, shooter.method_1031(0, 1.62, 0), look, side);

			// nettoie les abords du point visé
			var cursor = new class_2338.class_2339();
			var base = class_2338.method_49638(hit[0]);
			// Goes through a 25 × 25 × 15 box (x and z from −12 to 12, y from −6 to 8), 9375
			// positions. Blocks in one tag are replaced with class_2246.field_10124 and one
			// specific block with class_2246.field_10340.
			for (int dx = -12; dx <= 12; dx++) {
				for (int dz = -12; dz <= 12; dz++) {
					for (int dy = -6; dy <= 8; dy++) {
						cursor.method_10103(base.method_10263() + dx,
								base.method_10264() + dy, base.method_10260() + dz);
						var state = srv.method_30002().method_8320(cursor);
						if (state.method_26164(class_3481.field_21952)) {
							srv.method_30002().method_8501(cursor,
									class_2246.field_10124.method_9564());
						} else if (state.method_27852(class_2246.field_10164)) {
							srv.method_30002().method_8501(cursor,
									class_2246.field_10340.method_9564());
						}
					}
				}
			}
			// Four subjects stand at increasing offsets from the aimed point. The fourth has 2000
			// health so it survives and its knockback can be measured.
			mob[0] = AegisChecks.spawn(srv, hit[0], 0.30, 4.0, 20f, AegisChecks.Kit.NONE, "Nu");
			mob[1] = AegisChecks.spawn(srv, hit[0], 2.40, 4.0, 20f, AegisChecks.Kit.FULL, "AEGIS");
			mob[2] = AegisChecks.spawn(srv, hit[0], 4.50, 4.0, 20f, AegisChecks.Kit.CHEST_ONLY,
					"Plastron seul");
			mob[3] = AegisChecks.spawn(srv, hit[0], 5.60, 4.0, 2000f, AegisChecks.Kit.NONE,
					"Témoin de recul");
			// témoin sans armure rendu très résistant : il survit à la
			// frappe et sert de référence pour mesurer le recul
			var witness = AegisChecks.get(srv, mob[3]);
			// Only touched if the witness spawned; a failed spawn leaves it without the effect,
			// and the shift check later fails.
			if (witness != null) {
				witness.method_6092(new class_1293(class_1294.field_5907, 1200, 1,
						false, false));
			}
		});
		waitTicks(40); // charge du bouclier

		// After 40 ticks, the armour attributes and the shield are read in one server step.
		server(srv -> {
			var full = AegisChecks.get(srv, mob[1]);
			double armor = full.method_45325(class_5134.field_23724)
					- full.method_45326(class_5134.field_23724);
			double tough = full.method_45325(class_5134.field_23725);
			double kb = full.method_45325(class_5134.field_23718);
			check("T7 armure complète : 24 points d'armure, robustesse 16, "
							+ "résistance au recul 0,6",
					Math.abs(armor - 24) < 0.01 && Math.abs(tough - 16) < 0.01 && kb >= 0.599,
					String.format("armure %.0f, robustesse %.0f, recul %.2f",
							armor, tough, kb));
			// 40 ticks is two seconds, so the label's 50 per second predicts about 100. The 40 to
			// 160 window allows for timing slack.
			float shield = ShieldManager.shield(full);
			check("T7 bouclier de confinement : se charge dès l'armure complète "
					+ "revêtue (50/s)", shield > 40f && shield < 160f,
					String.format("%.0f points après 2 s", shield));
			float partialShield = ShieldManager.shield(AegisChecks.get(srv, mob[2]));
			// ShieldManager.shield returns a negative value for an entity without a shield, which
			// is what a single piece must give.
			check("T7 pas de bouclier avec une pièce seule", partialShield < 0f,
					String.format("%.0f", partialShield));
			// bouclier plein pour la frappe
			AegisChecks.fillShield(srv, mob[1]);
		});

		// — Tir 1 : Annihilator, sans armure puis en AEGIS complète ——
		// effets d'impact coupés le temps du tir : ni souffle, ni
		// fissures, ni débris
		double[] blast = new double[3];
		server(srv -> {
			var strike = cfg().strike;
			// The three strike settings are saved as doubles so they can be restored. fissures and
			// flyingDebris are cast back to int on the way out.
			blast[0] = strike.blastRadius;
			blast[1] = strike.fissures;
			blast[2] = strike.flyingDebris;
			strike.blastRadius = 0;
			strike.fissures = 0;
			strike.flyingDebris = 0;
		});
		run(client -> {
			client.field_1724.method_31548().field_7545 = 0;
			// Cleared on the client so the next wait detects this strike's impact, not the one
			// left over from testScript.
			lastImpactPos = null;
		});
		server(srv -> {
			var p = DemoServerOps.player(srv, playerId());
			p.method_31548().field_7545 = 0;
			p.field_13987.method_14364(new class_2735(0));
			srv.method_3734().method_44252(srv.method_3739(),
					"omega recharge " + p.method_5477().getString());
			// joueur immobilisé et replacé sur le point de tir
			p.method_18799(class_243.field_1353);
			p.method_14251(srv.method_30002(), scene.shooter().field_1352,
					scene.shooter().field_1351, scene.shooter().field_1350,
					p.method_36454(), p.method_36455());
		});
		waitTicks(20);
		aimAt(() -> hit[0].method_1031(0, 0.5, 0));
		holdUse(cfg().chargeTicks() + 14);
		// Waits up to 200 ticks for an impact report, then 50 more so damage and knockback have
		// finished.
		waitUntil(c -> lastImpactPos != null, 200);
		waitTicks(50);
		server(srv -> {
			var impact = lastImpactPos != null ? lastImpactPos : hit[0];
			report("T7 impact à " + String.format("%.1f", impact.method_1022(hit[0]))
					+ " blocs du point visé ; " + AegisChecks.describe(srv, mob[1]));
			var full = AegisChecks.get(srv, mob[1]);
			check("T7 ANNIHILATOR : sans armure, le zombie est tué",
					!AegisChecks.alive(srv, mob[0]), AegisChecks.describe(srv, mob[0]));
			// The armoured zombie must be alive with health within 0.01 of its maximum, meaning
			// the shield took the full hit.
			check("T7 ANNIHILATOR : en AEGIS complète, le zombie survit sans "
							+ "perdre de santé", full != null && full.method_5805()
							&& full.method_6032() >= full.method_6063() - 0.01f,
					AegisChecks.describe(srv, mob[1]));
			check("T7 le bouclier a encaissé la frappe (protection Ω 85 % puis "
							+ "bouclier)", full != null && ShieldManager.absorbed(full) > 60f,
					full != null ? String.format("%.0f absorbés", ShieldManager.absorbed(full)) : "");
			check("T7 stabilisateurs : ni brûlure énergétique ni embrasement",
					full != null && !full.method_6059(ModEffects.ENERGY_BURN)
							&& !full.method_5809(), "");
			check("T7 une pièce seule ne suffit pas (plastron : 30 %)",
					!AegisChecks.alive(srv, mob[2]), AegisChecks.describe(srv, mob[2]));
			// recul horizontal comparé à celui du témoin sans armure
			double shiftAegis = AegisChecks.horizontalShift(srv, mob[1]);
			double shiftNone = AegisChecks.horizontalShift(srv, mob[3]);
			// The armoured shift must be valid (not negative) and below 60% of the witness's
			// shift. For example, 5 blocks for the witness allows at most 3.
			check("T7 ancrage : projection très réduite",
					shiftAegis >= 0 && shiftNone > 0
							&& shiftAegis < shiftNone * 0.6,
					String.format("AEGIS %.1f blocs, sans armure %.1f blocs",
							shiftAegis, shiftNone));
			// effets d'impact rétablis avant les tirs suivants
			var strike = cfg().strike;
			// Restored in the same step as the checks, so later strikes get blast, fissures and
			// debris back.
			strike.blastRadius = blast[0];
			strike.fissures = (int) blast[1];
			strike.flyingDebris = (int) blast[2];
		});

		// — Tir 2 : OBLIVION, sans puis avec armure ——
		server(srv -> {
			var shooter = scene.shooter();
			var look = scene.target().method_1020(shooter).method_18805(1, 0, 1).method_1029();
			// 62 blocks behind the shooter, opposite the target, so the singularity stays clear of
			// the Annihilator crater.
			hit[1] = DemoServerOps.groundAt(srv, shooter.field_1352 - look.field_1352 * 62,
					shooter.field_1350 - look.field_1350 * 62);
			mob[4] = AegisChecks.spawn(srv, hit[1], 1.00, 10.0, 20f, AegisChecks.Kit.FULL,
					"AEGIS (singularité)");
			mob[5] = AegisChecks.spawn(srv, hit[1], 3.60, 16.0, 20f, AegisChecks.Kit.NONE,
					"Nu (singularité)");
			var p = DemoServerOps.player(srv, playerId());
			p.method_31548().method_5447(1, new class_1799(ModItems.OBLIVION));
			p.method_31548().field_7545 = 1;
			p.field_13987.method_14364(new class_2735(1));
			srv.method_3734().method_44252(srv.method_3739(),
					"omega recharge " + p.method_5477().getString());
		});
		run(client -> client.field_1724.method_31548().field_7545 = 1);
		waitTicks(10);
		// le zombie en AEGIS reçoit le bouclier plein
		server(srv -> AegisChecks.fillShield(srv, mob[4]));
		aimSeedAt(() -> hit[1]);
		click();
		waitUntil(c -> ClientSingularities.ownedBy(
				c.field_1724.method_5628()) != null, 240);
		// 180 ticks of singularity life before the collapse click, then 90 ticks for the collapse
		// to finish.
		waitTicks(180);
		click();
		waitTicks(90);
		server(srv -> {
			report("T7 " + AegisChecks.describe(srv, mob[4]) + " ; "
					+ AegisChecks.describe(srv, mob[5]));
			var full = AegisChecks.get(srv, mob[4]);
			check("T7 OBLIVION : sans armure, le zombie est aspiré et dévoré",
					!AegisChecks.alive(srv, mob[5]), AegisChecks.describe(srv, mob[5]));
			check("T7 OBLIVION : en AEGIS, le zombie survit à la singularité "
							+ "et à l'effondrement",
					full != null && full.method_5805()
							&& full.method_6032() >= full.method_6063() - 0.01f,
					AegisChecks.describe(srv, mob[4]));
			// horizontalShift is called three times here; the check needs a value from 0 up to 3
			// blocks.
			check("T7 ancrage gravitationnel : pas attiré vers le centre",
					AegisChecks.horizontalShift(srv, mob[4]) >= 0
							&& AegisChecks.horizontalShift(srv, mob[4]) < 3.0,
					String.format("%.1f blocs", AegisChecks.horizontalShift(srv, mob[4])));
			check("T7 horizon de la singularité encaissé par le bouclier",
					full != null && ShieldManager.absorbed(full) > 150f,
					full != null ? String.format("%.0f absorbés",
							ShieldManager.absorbed(full)) : "");
			check("T7 stabilisateurs : pas d'écrasement gravitationnel",
					full != null && !full.method_6059(ModEffects.GRAVITY_CRUSH), "");
		});

		// — Tir 3 : le joueur en AEGIS face à sa propre singularité ——
		server(srv -> {
			var p = DemoServerOps.player(srv, playerId());
			// The player now wears full AEGIS and goes back to full health, so the tests below
			// start from a clean state.
			equipAegis(p);
			p.method_6016(class_1294.field_5907);
			p.method_7336(class_1934.field_9215);
			p.method_6033(p.method_6063());
			// tir ami et auto-dégâts activés le temps du test
			var singularity = ModItems.OBLIVION_CONFIG.local().singularity;
			// Both flags are turned on so the player's own singularity can hurt them; both are
			// turned off again after the survival checks.
			singularity.friendlyFire = true;
			singularity.selfDamage = true;
			// arme rechargée, joueur replacé sur le point de tir
			srv.method_3734().method_44252(srv.method_3739(),
					"omega recharge " + p.method_5477().getString());
			p.method_18799(class_243.field_1353);
			p.method_14251(srv.method_30002(), scene.shooter().field_1352,
					scene.shooter().field_1351, scene.shooter().field_1350,
					p.method_36454(), p.method_36455());
			var look = scene.target().method_1020(scene.shooter())
					.method_18805(1, 0, 1).method_1029();
			var side = new class_243(-look.field_1350, 0, look.field_1352);
			// 18 blocks to one side of the shooter spot, on the ground, so the player stands
			// within reach of their own singularity.
			hit[2] = DemoServerOps.groundAt(srv, scene.shooter().field_1352 + side.field_1352 * 18,
					scene.shooter().field_1350 + side.field_1350 * 18);
		});
		waitTicks(10);
		// The player's shield is filled after the teleport has settled.
		server(srv -> ShieldManager.fill(DemoServerOps.player(srv, playerId())));
		waitTicks(5);
		aimSeedAt(() -> hit[2]);
		click(); // tir au sol
		waitUntil(c -> ClientSingularities.ownedBy(
				c.field_1724.method_5628()) != null, 200);
		waitTicks(10);
		// Taken 10 ticks after the singularity appears on the client; the drift check measures
		// from here.
		run(client -> hit[3] = client.field_1724.method_19538());
		// mesure de la dérive, capture, puis déclenchement de l'effondrement
		waitTicks(140); // ~7 s de singularité
		run(client -> {
			screenshot("aegis_test_singularite");
			var shield = ClientShields.local();
			// −1 means no local shield was received; that would make the interface check fail on
			// capacity.
			obs[0] = shield != null ? shield.shield : -1f; // bouclier pendant la singularité
		});
		click();
		waitTicks(80);
		run(client -> {
			var shield = ClientShields.local();
			obs[1] = shield != null ? shield.shield : -1f;
			// Horizontal distance only, from the two horizontal coordinates, so falling into the
			// crater does not count as drift.
			double drift = Math.hypot(client.field_1724.method_23317() - hit[3].field_1352,
					client.field_1724.method_23321() - hit[3].field_1350);
			check("T7 le joueur en AEGIS n'est pas attiré par la singularité",
					drift < 3.0, String.format("%.1f blocs", drift));
			// The received capacity must be positive and the reading after the collapse must be
			// below it, which shows the shield took damage.
			check("T7 interface : bouclier du joueur reçu et entamé",
					shield != null && shield.capacity > 0
							&& obs[1] < shield.capacity,
					String.format("pendant %.0f, après l'effondrement %.0f / %.0f",
							obs[0], obs[1], shield != null ? shield.capacity : 0f));
		});
		server(srv -> {
			var p = DemoServerOps.player(srv, playerId());
			check("T7 le joueur survit à sa propre singularité et à "
							+ "l'effondrement, santé intacte",
					p.method_5805() && p.method_6032() >= p.method_6063() - 0.01f,
					String.format("santé %.1f/%.0f, bouclier %.0f, absorbé %.0f",
							p.method_6032(), p.method_6063(),
							ShieldManager.shield(p), ShieldManager.absorbed(p)));
			// Uses the same health condition as the check above; the detail reports how far below
			// the platform the player ended up.
			check("T7 amortisseurs : chute dans le cratère sans dégâts",
					p.method_5805() && p.method_6032() >= p.method_6063() - 0.01f,
					String.format("%.1f blocs sous la plateforme",
							scene.shooter().field_1351 - p.method_23318()));
			var adv = srv.method_3851().method_12896(ModAdvancements.INDESTRUCTIBLE);
			check("T7 progrès « Indestructible »", adv != null
					&& p.method_14236().method_12882(adv).method_740(), "");
			// Taken in the same step as the checks, so the recharge check compares against a value
			// from right after the collapse.
			obs[2] = ShieldManager.shield(p); // bouclier juste après l'effondrement
			// tir ami et auto-dégâts désactivés
			var singularity = ModItems.OBLIVION_CONFIG.local().singularity;
			singularity.friendlyFire = false;
			singularity.selfDamage = false;
		});
		waitTicks(120); // temps de recharge
		server(srv -> {
			var p = DemoServerOps.player(srv, playerId());
			float now = ShieldManager.shield(p);
			// After 120 ticks (six seconds) without hits, the shield must have grown by more than
			// 50.
			check("T7 le bouclier se recharge après quelques secondes sans "
							+ "impact", now > obs[2] + 50f,
					String.format("%.0f → %.0f", obs[2], now));
			// retour en mode créatif
			p.method_7336(class_1934.field_9220);
		});

		// — première personne : manche AEGIS sur le bras ——
		final int[] base = new int[1];
		// main vide sur la case 8, vue à la première personne
		server(srv -> {
			var p = DemoServerOps.player(srv, playerId());
			// An empty stack in slot 8, selected on both sides, so the first-person view shows a
			// bare hand.
			p.method_31548().method_5447(8, class_1799.field_8037);
			p.method_31548().field_7545 = 8;
			p.field_13987.method_14364(new class_2735(8));
		});
		run(client -> {
			client.field_1724.method_31548().field_7545 = 8;
			client.field_1690.field_1842 = false;
			client.field_1690.method_31043(class_5498.field_26664);
		});
		waitTicks(10);
		// firstPersonSleeves is a running counter. Sampling it twice 10 ticks apart shows how many
		// sleeves were drawn in between.
		run(client -> base[0] = AegisArmorRenderer.firstPersonSleeves);
		waitTicks(10);
		run(client -> {
			int drawn = AegisArmorRenderer.firstPersonSleeves - base[0];
			// Also requires the held stack to be empty, so a sleeve drawn around an item does not
			// count.
			check("T7 première personne : la manche AEGIS recouvre le bras",
					drawn > 0 && client.field_1724.method_6047().method_7960(),
					drawn + " manche(s) dessinée(s) en 10 ticks");
			screenshot("aegis_test_bras");
		});
		// sans le plastron, les bras se dénudent
		server(srv -> DemoServerOps.player(srv, playerId())
				.method_5673(class_1304.field_6174, class_1799.field_8037));
		waitTicks(10);
		run(client -> base[0] = AegisArmorRenderer.firstPersonSleeves);
		waitTicks(10);
		run(client -> check("T7 première personne : sans le plastron AEGIS, "
						+ "le bras reste nu",
				AegisArmorRenderer.firstPersonSleeves == base[0],
				(AegisArmorRenderer.firstPersonSleeves - base[0]) + " manche(s)"));

		// armure AEGIS remise pour la suite
		server(srv -> equipAegis(DemoServerOps.player(srv, playerId())));
	}

	// ======================================================================================
	// T8 : HÉLIOS
	// ======================================================================================

	/** Coût en énergie et recharge par tick de l'HÉLIOS, lus dans la configuration locale. */
	private record HeliosConfigAccess(float cost, float regen) {
		/**
		 * Reads the config when constructed, so each new instance uses the live cost and regen.
		 */
		HeliosConfigAccess() {
			this((float) ModItems.HELIOS_CONFIG.local().energyCost, ModItems.HELIOS_CONFIG.local().energyRegenPerTick());
		}
	}

	/**
	 * HÉLIOS tests: recipes, cancel, full-power beam, beam climb, terrain, targets and bedrock,
	 * energy, heavy handling with destroyBlocks off, and a mountain cut by the widened beam.
	 */
	private static void heliosTests() {
		// lane holds the muzzle, the forward direction and the sideways axis from the first setup,
		// reused by every later measurement.
		final class_243[] lane = new class_243[3];   // bouche, direction d'origine, axe latéral
		final float[] yaw = new float[1];
		final List<class_2338>[] cubes = new List[6];
		// Slots 0–5 and 8 hold targets; slot 6 is filled later for the no-destruction test.
		final UUID[] tgt = new UUID[9];
		// Mixed numbers: energy readings, client tick marks, climb and pitch, and counts cast to
		// float.
		final float[] values = new float[14];
		final boolean[] flags = new boolean[8];
		final class_2338[] bedrock = new class_2338[1];
		// The four on-axis cube distances. The "ligne droite" check sums the cubes at these
		// points.
		final double[] dists = {20, 40, 60, 80};

		class_1792 plating = ModMaterials.OMEGIUM_PLATING;
		class_1792 coil = ModMaterials.VOLTIUM_COIL;
		class_1792 lens = ModMaterials.FOCUSING_LENS;
		class_1792 middleItem = class_1802.field_8801;
		class_1792 sideItem = class_1802.field_8894;
		class_1792 solar = ModMaterials.SOLAR_CORE;

		// ---- Recettes et progrès : le c\u0153ur solaire, puis l'HÉLIOS ----
		server(srv -> {
			class_1799 core = MaterialChecks.craft(srv, lens, middleItem, lens, sideItem,
					ModMaterials.ANNIHILATION_CORE, sideItem, lens, middleItem, lens);
			class_1799 helios = MaterialChecks.craft(srv, plating, solar, plating, coil,
					class_1802.field_8668, coil, plating, ModMaterials.FLUX_CELL, plating);

			// The recipe-book check needs both advancements, for the weapon and for the solar
			// core.
			check("T8 recettes : c\u0153ur solaire, puis H\u00c9LIOS autour d'une balise",
					core.method_31574(solar) && helios.method_31574(ModItems.HELIOS),
					core.method_7909() + " / " + helios.method_7909());
			check("T8 d\u00e9blocage dans le livre de recettes",
					srv.method_3851().method_12896(OmegaArsenal.id("recipes/combat/helios")) != null
					&& srv.method_3851().method_12896(OmegaArsenal.id("recipes/misc/solar_core")) != null, "");
		});

		// ---- Préparation de la ligne de tir : journal des morts, tireur, cubes, cibles ----
		server(srv -> {
			// Registered only once per process through the static flag, so repeated test runs do
			// not log each death twice.
			if (!deathLogRegistered) {
				deathLogRegistered = true;
				ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
					// seules les entités nommées (les cibles des tests) sont rapportées
					if (entity.method_16914()) {
						report("Mort de \u00ab " + entity.method_5797().getString() + " \u00bb : "
								+ source.method_5525() + (source.method_5529() != null
								? " (" + source.method_5529().method_5477().getString() + ")" : ""));
					}
				});
			}

			class_3222 p = DemoServerOps.player(srv, playerId());
			class_3218 level = srv.method_30002();
			class_243 line = scene.target().method_1020(scene.shooter()).method_18805(1.0, 0.0, 1.0).method_1029();
			// Le tir part perpendiculairement à la ligne tireur-cible.
			class_243 dir = new class_243(line.field_1350, 0.0, -line.field_1352);
			class_243 feet = DemoServerOps.groundAt(srv, scene.shooter().field_1352 + dir.field_1352 * 25,
					scene.shooter().field_1350 + dir.field_1350 * 25);
			// yaw = degrees(atan2(−first, third)). For example, a dir of (0, 0, 1) gives 0° and
			// (1, 0, 0) gives −90°.
			yaw[0] = (float) Math.toDegrees(Math.atan2(-dir.field_1352, dir.field_1350));
			p.method_7336(class_1934.field_9215);
			p.method_6033(p.method_6063());
			p.method_31548().method_5447(0, new class_1799(ModItems.HELIOS));
			p.method_31548().field_7545 = 0;
			p.field_13987.method_14364(new class_2735(0));
			p.method_18799(class_243.field_1353);
			p.method_14251(level, feet.field_1352, feet.field_1351, feet.field_1350, yaw[0], 0f);
			srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + p.method_5477().getString());

			// The eye height comes from the player, and the muzzle from HeliosMath with the same
			// yaw and zero pitch the client uses.
			class_243 eye = feet.method_1031(0, p.method_5751(), 0);
			class_243 fwd = HeliosMath.direction(yaw[0], 0f);
			class_243 muzzle = HeliosMath.muzzle(eye, yaw[0], 0f, true);
			class_243 side = new class_243(-fwd.field_1350, 0, fwd.field_1352);
			lane[0] = muzzle; lane[1] = fwd; lane[2] = side;

			// Loads the area around the lane's midpoint first, so the blocks placed below exist on
			// the server.
			DemoServerOps.loadArea(level, class_2338.method_49638(HeliosChecks.onAxis(muzzle, fwd, 60)), 5);
			HeliosChecks.clearLane(level, muzzle, fwd, 4, 118, 7.5);

			// Four cubes of half-size 2 on the axis, and a fifth 12 blocks to the side at 40,
			// which must survive.
			for (int i = 0; i < 4; i++) cubes[i] = HeliosChecks.stoneCube(level, HeliosChecks.onAxis(muzzle, fwd, dists[i]), 2);
			cubes[4] = HeliosChecks.stoneCube(level, HeliosChecks.onAxis(muzzle, fwd, 40).method_1019(side.method_1021(12)), 2);
			// A single block at 110 blocks down the axis that the beam must stop at and leave in
			// place.
			bedrock[0] = class_2338.method_49638(HeliosChecks.onAxis(muzzle, fwd, 110));
			level.method_8501(bedrock[0], class_2246.field_9987.method_9564());

			tgt[0] = HeliosChecks.target(level, HeliosChecks.onAxis(muzzle, fwd, 25), false, "Ligne 25");
			tgt[1] = HeliosChecks.target(level, HeliosChecks.onAxis(muzzle, fwd, 45), false, "Ligne 45");
			tgt[2] = HeliosChecks.target(level, HeliosChecks.onAxis(muzzle, fwd, 70), false, "Ligne 70");
			tgt[3] = HeliosChecks.target(level, HeliosChecks.onAxis(muzzle, fwd, 45).method_1019(side.method_1021(12)),
					false, "C\u00f4t\u00e9");
			tgt[4] = HeliosChecks.target(level, HeliosChecks.onAxis(muzzle, fwd, 57), true, "AEGIS");
			tgt[5] = HeliosChecks.item(level, HeliosChecks.onAxis(muzzle, fwd, 50));
			tgt[8] = HeliosChecks.target(level, HeliosChecks.onAxis(muzzle, fwd, 30).method_1019(side.method_1021(-7.5)),
					false, "Chaleur");
		});
		run(c -> c.field_1724.method_31548().field_7545 = 0);
		waitTicks(20);

		// Visée du client le long de la ligne, à l'horizontale.
		Consumer<class_310> aim = c -> {
			c.field_1724.method_36456(yaw[0]);
			c.field_1724.method_5847(yaw[0]);
			c.field_1724.field_5982 = yaw[0];
			c.field_1724.method_36457(0f);
			c.field_1724.field_6004 = 0f;
		};

		// ---- Relâcher avant la pleine puissance annule le tir ----
		run(aim); waitTicks(5); holdUse(16);
		waitTicks(6);
		run(c -> {
			PlayerWeaponState st = ClientWeaponStates.get(c.field_1724);
			check("T8 rel\u00e2cher avant la pleine puissance annule (aucun rayon, petite recharge)",
					ClientBeams.local() == null
					&& st != null && (st.anim == PlayerWeaponState.Anim.CANCEL || st.anim == PlayerWeaponState.Anim.IDLE)
					&& c.field_1724.method_7357().method_7904(ModItems.HELIOS),
					"\u00e9tat " + (st != null ? st.anim : "?"));
		});

		// ---- Tir à pleine puissance ----
		waitTicks(30);
		server(srv -> {
			srv.method_3734().method_44252(srv.method_3739(),
					"omega recharge " + DemoServerOps.player(srv, playerId()).method_5477().getString());
			values[0] = energy(srv);
			DemoServerOps.resetTickProbe();
		});

		run(aim); waitTicks(3);
		// Read while the script is being built, so a config change made later by a step does not
		// change these timeouts.
		int chargeTicks = ModItems.HELIOS_CONFIG.local().chargeTicks();
		// The press time is stored in the float array so the next step can work out the delay to
		// the beam.
		run(c -> { pressUse(true); values[1] = ClientTime.ticks(); });
		// Le rayon part seul à la pleine puissance, le bouton restant maintenu.
		waitUntil(c -> ClientBeams.local() != null, chargeTicks + 40);
		run(c -> {
			values[2] = ClientTime.ticks() - values[1];
			// The beam must be running while the key is still down, which shows it fired on its
			// own and not on release.
			flags[0] = ClientBeams.local() != null
					&& KeyBindingHelper.getBoundKeyOf(c.field_1690.field_1904) != null
					&& c.field_1690.field_1904.method_1434(); // le bouton est toujours maintenu
		});
		waitTicks(2);
		server(srv -> {
			ActiveBeam beam = BeamManager.of(playerId());
			class_3222 p = DemoServerOps.player(srv, playerId());
			// The beam is active and no cooldown is running yet, since the cooldown starts only
			// when the beam ends.
			flags[1] = beam != null && !p.method_7357().method_7904(ModItems.HELIOS); // tir sans recharge
		});
		// Un nouvel appui pendant le rayon ne doit pas en lancer un second.
		run(c -> pressUse(false));
		waitTicks(20);
		// A fresh 8-tick press during the beam; exactly one beam must still be active afterwards.
		holdUse(8);
		waitTicks(4);
		server(srv -> flags[2] = BeamManager.active().size() == 1);
		run(c -> {
			PlayerWeaponState st = ClientWeaponStates.get(c.field_1724);
			// The beam must appear no more than 8 ticks after the configured charge time.
			check("T8 \u00e0 pleine puissance, le rayon part seul (bouton toujours maintenu)",
					flags[0] && values[2] <= chargeTicks + 8,
					String.format("rayon apr\u00e8s %.0f ticks (mont\u00e9e en puissance %d)", values[2], chargeTicks));
			check("T8 aucun temps de recharge pendant le rayon ; un nouvel appui ne relance rien", flags[1] && flags[2],
					"");
			check("T8 client : rayon affich\u00e9, animation de tir, sons d'allumage et de rugissement",
					ClientBeams.count() > 0 && VfxManager.count() > 0 && st != null
					&& st.anim == PlayerWeaponState.Anim.BEAM
					&& SOUND_LOG.heard("omega_arsenal:weapon.helios.beam_start") > 0
					&& SOUND_LOG.heard("omega_arsenal:weapon.helios.beam_loop") > 0,
					"\u00e9tat " + (st != null ? st.anim : "?") + ", effets " + VfxManager.count());
		});

		// Waits up to 160 ticks for the beam to end on the client, then reads the climb and the
		// final pitch.
		waitUntil(c -> ClientBeams.local() == null, 160);
		run(c -> {
			values[3] = ClientBeams.localClimbSeen;
			values[4] = c.field_1724.method_36455();
			// The client must have seen at least 60° of forced climb, and the view must end
			// pitched at −60° or steeper.
			check("T8 la vis\u00e9e du tireur est arrach\u00e9e vers le ciel (cabrage impos\u00e9 par l'arme)",
					values[3] >= 60f && values[4] <= -60f,
					String.format("cabrage vu par le client %.1f\u00b0, tangage final %.1f\u00b0", values[3], values[4]));
		});
		waitTicks(40);
		server(srv -> {
			class_3218 level = srv.method_30002();
			ActiveBeam beam = BeamManager.lastFinished();
			class_3222 p = DemoServerOps.player(srv, playerId());

			int left = 0, total = 0;
			for (int i = 0; i < 4; i++) {
				left += HeliosChecks.countSolid(level, cubes[i]);
				total += cubes[i].size();
			}
			int solid = HeliosChecks.countSolid(level, cubes[4]);
			check("T8 ligne droite : les cubes de pierre sur l'axe sont vaporis\u00e9s (20, 40, 60, 80 blocs)",
					left == 0, (total - left) + "/" + total + " blocs du c\u0153ur des cubes d\u00e9truits");
			check("T8 rien hors du faisceau : cube \u00e0 12 blocs de la ligne intact", solid == cubes[4].size(),
					solid + "/" + cubes[4].size());
			// pitch0 − pitch ≥ 69 gives one degree of slack on the 70° climb in the label.
			check("T8 le rayon se l\u00e8ve : +70\u00b0 en 5 s (serveur)",
					beam != null && (beam.pitch0() - beam.pitch()) >= 69f,
					beam != null ? String.format("%.1f\u00b0 \u2192 %.1f\u00b0", -beam.pitch0(), -beam.pitch()) : "aucun");

			// Zombies : sur la ligne (vaporisés), à 12 blocs (intact).
			report("T8 zombies : " + HeliosChecks.describe(level, tgt[0]) + " ; "
					+ HeliosChecks.describe(level, tgt[1]) + " ; " + HeliosChecks.describe(level, tgt[2]) + " ; c\u00f4t\u00e9 "
					+ HeliosChecks.describe(level, tgt[3]) + " ; chaleur " + HeliosChecks.describe(level, tgt[8])
					+ " ; AEGIS " + HeliosChecks.describe(level, tgt[4]));
			check("T8 zombies sur la ligne vaporis\u00e9s (25, 45, 70 blocs)",
					!HeliosChecks.alive(level, tgt[0]) && !HeliosChecks.alive(level, tgt[1]) && !HeliosChecks.alive(level, tgt[2]),
					"");
			check("T8 zombie \u00e0 12 blocs de la ligne \u00e9pargn\u00e9", HeliosChecks.alive(level, tgt[3]),
					HeliosChecks.describe(level, tgt[3]));
			// Chaleur rayonnante : le zombie à 7,5 blocs, hors du faisceau, doit brûler à mort.
			check("T8 chaleur rayonnante : zombie \u00e0 7,5 blocs de l'axe (hors du faisceau) br\u00fbl\u00e9 \u00e0 mort",
					!HeliosChecks.alive(level, tgt[8]) && beam != null && beam.entitiesHeated() > 0,
					HeliosChecks.describe(level, tgt[8]) + (beam != null ? ", " + beam.entitiesHeated() + " cr\u00e9ature(s) dans la chaleur" : ""));
			class_1309 aegis = level.method_14190(tgt[4]) instanceof class_1309 living ? living : null;
			check("T8 zombie en armure AEGIS sur la ligne : il survit, sant\u00e9 intacte, bouclier entam\u00e9",
					aegis != null && aegis.method_5805() && aegis.method_6032() >= aegis.method_6063() - 0.01f
					&& ShieldManager.absorbed(aegis) > 40f,
					aegis != null ? String.format("%s, %.0f absorb\u00e9s", HeliosChecks.describe(level, tgt[4]), ShieldManager.absorbed(aegis)) : "absent");
			check("T8 objet au sol sur la ligne vaporis\u00e9",
					level.method_14190(tgt[5]) == null && beam != null && beam.vaporizedEntities() > 0,
					beam != null ? beam.vaporizedEntities() + " entit\u00e9(s) vaporis\u00e9e(s)" : "");

			// Bedrock à 110 blocs : le rayon s'y arrête et le bloc reste en place.
			check("T8 bedrock : elle arr\u00eate le rayon et reste en place",
					beam != null && beam.blockedTicks() > 0 && beam.shortestLength() > 100 && beam.shortestLength() < 112
					&& level.method_8320(bedrock[0]).method_27852(class_2246.field_9987),
					beam != null ? String.format("rayon arr\u00eat\u00e9 %d tick(s), longueur %.1f", beam.blockedTicks(), beam.shortestLength()) : "");

			values[5] = energy(srv);
			HeliosConfigAccess cfg = new HeliosConfigAccess();
			// Same tolerance as the Annihilator energy check: cost, plus or minus 400 ticks of
			// regen plus one.
			check("T8 \u00e9nergie consomm\u00e9e, recharge lanc\u00e9e \u00e0 l'extinction du rayon",
					Math.abs((values[0] - values[5]) - cfg.cost()) < cfg.regen() * 400 + 1
					&& p.method_7357().method_7904(ModItems.HELIOS),
					String.format("%.0f \u2192 %.0f (co\u00fbt %.0f)", values[0], values[5], cfg.cost()));

			// Progrès « Lever de soleil ».
			class_8779 adv = srv.method_3851().method_12896(ModAdvancements.SUNRISE);
			check("T8 progr\u00e8s \u00ab Lever de soleil \u00bb",
					adv != null && p.method_14236().method_12882(adv).method_740(), "");

			if (beam != null && beam.terrain() != null) {
				report(String.format("T8 terrain : %d blocs vaporis\u00e9s, %d vitrifi\u00e9s ; tick du rayon le plus co\u00fbteux %.2f ms (balayage %.2f ms)",
						beam.terrain().vaporized(), beam.terrain().scorched(), beam.maxTickNanos() / 1e6, beam.terrain().maxScanNanos() / 1e6));
			}
			report("T8 performances : " + DemoServerOps.tickReport());
		});

		// ---- destroyBlocks = false ----
		server(srv -> {
			class_3218 level = srv.method_30002();
			// With destroyBlocks off, a new cube at 30 blocks and a target at 38 test "no terrain,
			// but entities still die".
			ModItems.HELIOS_CONFIG.local().destroyBlocks = false;
			srv.method_3734().method_44252(srv.method_3739(),
					"omega recharge " + DemoServerOps.player(srv, playerId()).method_5477().getString());
			cubes[5] = HeliosChecks.stoneCube(level, HeliosChecks.onAxis(lane[0], lane[1], 30), 2);
			values[6] = HeliosChecks.countSolid(level, cubes[5]);
			tgt[6] = HeliosChecks.target(level, HeliosChecks.onAxis(lane[0], lane[1], 38), false, "Sans destruction");
		});
		// Tir, puis mouvements de souris forcés pendant le rayon : le pivot est bridé.
		run(aim); waitTicks(3);
		run(c -> pressUse(true));
		waitUntil(c -> ClientBeams.local() != null, chargeTicks + 40);
		// The key is released as soon as the beam starts, because the beam keeps running without
		// it.
		run(c -> pressUse(false));
		waitTicks(6);
		run(c -> values[7] = c.field_1724.method_36454());
		// Ten forced look changes of (4000, 4000), one per tick. With a traverse of 1.5° per tick,
		// for example, the yaw may turn at most 18° (+3 slack) and must turn at least 5°.
		for (int i = 0; i < 10; i++) { run(c -> c.field_1724.method_5872(4000, 4000)); waitTicks(1); }
		run(c -> {
			ClientBeam beam = ClientBeams.local();
			// The yaw difference goes through class_3532.method_15393 before the absolute value,
			// and that result is compared to the traverse limit.
			float turned = Math.abs(class_3532.method_15393(c.field_1724.method_36454() - values[7]));
			// The predicted pitch comes from the client beam, because mouse movement must not
			// change the pitch while the beam is on.
			float expectedPitch = beam != null ? beam.predictedPitch() : 0f;
			check("T8 l'arme se manie lourdement : pivotement brid\u00e9, souris verticale sans effet",
					beam != null && turned <= 10 * beam.traverse + 3 && turned >= 5 // obéit, mais lentement
					&& Math.abs(c.field_1724.method_36455() - expectedPitch) < 1.5f,
					String.format("pivot\u00e9 de %.1f\u00b0 en 10 ticks (max %.1f), tangage %.1f\u00b0 (pr\u00e9vu %.1f\u00b0)",
							turned, beam != null ? 10 * beam.traverse : 0f, c.field_1724.method_36455(), expectedPitch));
		});
		waitUntil(c -> ClientBeams.local() == null, 160);
		waitTicks(20);
		server(srv -> {
			class_3218 level = srv.method_30002();
			int now = HeliosChecks.countSolid(level, cubes[5]);
			check("T8 destroyBlocks = false : aucun bloc touch\u00e9, mais la cible est vaporis\u00e9e",
					now == (int) values[6] && !HeliosChecks.alive(level, tgt[6]),
					(int) values[6] + " \u2192 " + now + " blocs, cible " + HeliosChecks.describe(level, tgt[6]));
			ModItems.HELIOS_CONFIG.local().destroyBlocks = true;
		});

		// ---- Montagne fendue par le faisceau élargi ----
		final int[] beamProbe = new int[6]; // [pied, centreAvant, moitiésAvant, centreAprès, moitiésAprès, sommetTranche]
		server(srv -> {
			class_3218 level = srv.method_30002();
			class_3222 p = DemoServerOps.player(srv, playerId());
			srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + p.method_5477().getString());

			int baseY = class_3532.method_15357(p.method_23318());
			beamProbe[0] = baseY;
			// A cone centred 70 blocks down the lane, radius 26 and height 40, built from the
			// player's floored y.
			HeliosChecks.cone(level, HeliosChecks.onAxis(lane[0], lane[1], 70), baseY, 26, 40);
			// The centre slice covers −2 to 2 blocks across the lane. The halves cover −30 to −11
			// and 11 to 30, leaving a gap so the beam's edges do not count.
			beamProbe[1] = HeliosChecks.coneSolid(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40, -2, 2);
			beamProbe[2] = HeliosChecks.coneSolid(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40, -30, -11)
					+ HeliosChecks.coneSolid(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40, 11, 30);
			DemoServerOps.resetTickProbe();
		});
		run(aim); waitTicks(3);
		run(c -> pressUse(true));
		waitUntil(c -> ClientBeams.local() != null, chargeTicks + 40);
		run(c -> pressUse(false));
		waitUntil(c -> ClientBeams.local() == null, 160);
		waitTicks(40);
		server(srv -> {
			class_3218 level = srv.method_30002();
			ActiveBeam beam = BeamManager.lastFinished();
			int baseY = beamProbe[0];
			beamProbe[3] = HeliosChecks.coneSolid(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40, -2, 2);
			beamProbe[4] = HeliosChecks.coneSolid(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40, -30, -11)
					+ HeliosChecks.coneSolid(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40, 11, 30);
			beamProbe[5] = HeliosChecks.coneTop(level, lane[0], lane[1], lane[2], 70, baseY, 26, 40);

			// The centre slice must be empty, at least 97% of the halves must remain, and coneTop
			// must report an empty slice.
			check("T8 montagne fendue en deux : tranche centrale vide du pied au sommet, les deux moiti\u00e9s debout",
					beamProbe[3] == 0
					&& beamProbe[4] >= beamProbe[2] * 0.97
					&& beamProbe[5] < 0,
					String.format("tranche centrale %d \u2192 %d blocs, moiti\u00e9s %d \u2192 %d, sommet de la tranche %s",
							beamProbe[1], beamProbe[3], beamProbe[2], beamProbe[4],
							beamProbe[5] < 0 ? "vide" : "\u00e0 +" + beamProbe[5]));
			if (beam != null && beam.terrain() != null) {
				// 20,000,000 ns is 20 ms for the beam's worst tick, and 60 ms is the limit for the
				// whole server tick.
				check("T8 faisceau \u00e9largi : balayage et destruction dans le budget du serveur",
						beam.maxTickNanos() < 20_000_000L && DemoServerOps.maxTickNanos < 60_000_000L, String.format(
								"%d blocs vaporis\u00e9s, %d vitrifi\u00e9s ; rayon %.2f ms/tick au plus (balayage %.2f ms), tick serveur max %.1f ms",
								beam.terrain().vaporized(), beam.terrain().scorched(),
								beam.maxTickNanos() / 1e6, beam.terrain().maxScanNanos() / 1e6, DemoServerOps.maxTickNanos / 1e6));
			}
			DemoServerOps.player(srv, playerId()).method_7336(class_1934.field_9220);
		});
	}

    private static class_1799 cosmosStack(class_3222 player) {
        // Returns method_6047() when that stack is a COSMOS, otherwise method_6079(), without
        // checking what the second holds.
        return player.method_6047().method_31574(ModItems.COSMOS) ? player.method_6047() : player.method_6079();
    }

    private static float cosmosEnergy(MinecraftServer srv) {
        class_3222 player = DemoServerOps.player(srv, playerId());
        // Energy is read at the current world time, as the getter needs a time to apply
        // regeneration.
        return ModItems.COSMOS.getEnergy(cosmosStack(player), srv.method_30002().method_8510());
    }

    /** A single quick tap of the use-item button (press, hold two ticks, release). */
    static void tap() {
        // A tap is three steps: press, two ticks, release. The press stays down for about three
        // ticks in total.
        run(c -> pressUse(true));
        waitTicks(2);
        run(c -> pressUse(false));
    }

    /**
     * Puts the player back on the first point of the lane in the overworld: zero the motion,
     * flag the velocity change, teleport onto the block level of that point with the given yaw.
     */
    private static void backToMark(class_243[] lane, float[] yaw) {
        server(srv -> {
            class_3222 player = DemoServerOps.player(srv, playerId());
            player.method_18799(class_243.field_1353);                   // no momentum
            player.field_6037 = true;
            // The block level is the floor of y, so the player lands on top of the block under the
            // mark.
            player.method_14251(srv.method_30002(), lane[0].field_1352, Math.floor(lane[0].field_1351), lane[0].field_1350,
                    yaw[0], 0.0F);
        });
        waitTicks(4);                                                    // let the teleport settle
    }

    /**
     * Essais du COSMOS : recettes, tirs planétaires, alignement et supernova,
     * vérifiés côté serveur et côté client.
     */
    private static void cosmosTests() {
        // lane holds feet, the firing axis and the across axis. The axis is perpendicular to the
        // shooter–target line, as for HÉLIOS.
        class_243[] lane = new class_243[3];          // feet[0], axis[1], across[2]
        float[] yaw = new float[1];
        UUID[] targets = new UUID[8];                    // zombies cibles
        float[] energy = new float[12];               // énergie, ticks et mesures de départ
        // Index map: 0–2 starting counts, 8–15 solids per mark, 16–19 wall baselines, 20–27 client
        // impacts per planet, 30–38 alignment baselines, 40–42 no-destruction baselines.
        int[] count = new int[48];                    // comptes de blocs, d'impacts et valeurs de départ
        class_243[] mark = new class_243[12];         // points visés
        class_243[] crater = new class_243[12];       // points d'impact réels
        boolean[] flag = new boolean[12];
        List<class_2338>[] cube = new List[1];        // cube de pierre de l'essai sans destruction

        class_1792 PLATING = ModMaterials.OMEGIUM_PLATING, COIL = ModMaterials.VOLTIUM_COIL,
                LENS = ModMaterials.FOCUSING_LENS, INGOT = ModMaterials.OMEGIUM_INGOT,
                STELLAR = ModMaterials.STELLAR_CORE, EYE = class_1802.field_8449;
        // The live config object: steps read the current costs and write destroyBlocks on it.
        CosmosConfig cfg = ModItems.COSMOS_CONFIG.local();

        // 1. Recettes du cœur stellaire et du COSMOS.
        server(srv -> {
            // Stellar core grid: lenses in the corners, two field_8449 items above and below the
            // core, ingots on the sides.
            class_1799 stellarCore = MaterialChecks.craft(srv, LENS, EYE, LENS, INGOT, ModMaterials.ANNIHILATION_CORE, INGOT, LENS, EYE, LENS);
            class_1799 cosmos = MaterialChecks.craft(srv, PLATING, STELLAR, PLATING, COIL, class_1802.field_8137, COIL, PLATING, ModMaterials.FLUX_CELL, PLATING);
            check("T9 recettes : c\u0153ur stellaire, puis COSMOS autour d'une \u00e9toile du Nether",
                    stellarCore.method_31574(STELLAR) && cosmos.method_31574(ModItems.COSMOS),
                    stellarCore.method_7909() + " / " + cosmos.method_7909());
            check("T9 d\u00e9blocage dans le livre de recettes",
                    srv.method_3851().method_12896(OmegaArsenal.id("recipes/combat/cosmos")) != null
                            && srv.method_3851().method_12896(OmegaArsenal.id("recipes/misc/stellar_core")) != null,
                    "");
        });

        // 2. Aire d'essai, cibles de dégâts et joueur équipé du COSMOS puis rechargé.
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            class_3218 w = srv.method_30002();
            class_243 axis = scene.target().method_1020(scene.shooter()).method_18805(1.0, 0.0, 1.0).method_1029();
            class_243 d = new class_243(-axis.field_1350, 0.0, axis.field_1352);
            class_243 feet = DemoServerOps.groundAt(srv, scene.shooter().field_1352 + d.field_1352 * 25.0, scene.shooter().field_1350 + d.field_1350 * 25.0);
            class_243 across = new class_243(-d.field_1350, 0.0, d.field_1352);
            lane[0] = feet; lane[1] = d; lane[2] = across;
            // Same yaw formula as the HÉLIOS lane, so the player faces along d.
            yaw[0] = (float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350));
            // Loads five areas at 0, 30, 60, 90 and 120 blocks down the lane before the test pad
            // is built.
            for (int i = 0; i <= 4; i++) DemoServerOps.loadArea(w, class_2338.method_49638(feet.method_1019(d.method_1021(i * 30))), 3);
            // The pad spans −4 to 132 blocks down the lane and 26 across; the report prints how
            // many blocks it placed.
            int terrain = CosmosChecks.testPad(w, feet, d, across, -4, 132, 26);
            report("T9 terrain d'essai du COSMOS : " + terrain + " blocs pos\u00e9s");

            // Points visés de chaque planète, au niveau du sol.
            double[][] offsets = {
                    {26, -10}, {26, 10}, {44, -15}, {44, 0}, {44, 16}, {64, -14}, {64, 4}, {64, 20}
            };
            for (int i = 0; i < offsets.length; i++) {
                class_243 p2 = CosmosChecks.at(feet, d, across, offsets[i][0], offsets[i][1]);
                // y is floored to the feet level so every mark sits on the pad's surface.
                mark[i] = new class_243(p2.field_1352, Math.floor(feet.field_1351), p2.field_1350);
            }
            // Mark 8 (106 down the lane) is the alignment target, far enough that the supernova
            // crater is separate from the planet craters.
            mark[8] = new class_243(CosmosChecks.at(feet, d, across, 106, 0).field_1352, Math.floor(feet.field_1351),
                    CosmosChecks.at(feet, d, across, 106, 0).field_1350);     // cible de l'alignement
            mark[9] = new class_243(CosmosChecks.at(feet, d, across, 34, -22).field_1352, Math.floor(feet.field_1351),
                    CosmosChecks.at(feet, d, across, 34, -22).field_1350);    // tir pendant l'alignement
            mark[10] = new class_243(CosmosChecks.at(feet, d, across, 30, 22).field_1352, Math.floor(feet.field_1351),
                    CosmosChecks.at(feet, d, across, 30, 22).field_1350);     // recharge et essai sans destruction
            // Damage targets: 4 blocks from Jupiter's mark, 18 behind Mercury's, and at 0, 30 and
            // further away around the supernova point.
            targets[0] = HeliosChecks.target(w, mark[4].method_1019(across.method_1021(4)).method_1031(0, 1.5, 0), false, "Jupiter 4");
            targets[1] = HeliosChecks.target(w, mark[0].method_1019(d.method_1021(-18)).method_1031(0, 1.5, 0), false, "Loin de Mercure");
            targets[2] = HeliosChecks.target(w, mark[8].method_1031(0, 1.5, 0), false, "Supernova 0");
            targets[3] = HeliosChecks.target(w, mark[8].method_1019(d.method_1021(-30)).method_1031(0, 1.5, 0), false, "Supernova 30");
            targets[4] = HeliosChecks.target(w, CosmosChecks.at(feet, d, across, 16, 24).method_1031(0, 1.5, 0), false, "Supernova 90");

            p.method_7336(class_1934.field_9215);
            p.method_6033(p.method_6063());
            p.method_31548().method_5447(0, new class_1799(ModItems.COSMOS));
            p.method_31548().field_7545 = 0;
            p.field_13987.method_14364(new class_2735(0));
            p.method_18799(class_243.field_1353);
            p.method_14251(w, feet.field_1352, Math.floor(feet.field_1351), feet.field_1350, yaw[0], 0);
            srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + p.method_5477().getString());
        });

        // 3. Mesures de départ : énergie, blocs solides et parois propres à chaque planète.
        run(c -> c.field_1724.method_31548().field_7545 = 0); // emplacement 0 sélectionné côté client
        waitTicks(30);
        server(srv -> {
            class_3218 w = srv.method_30002();
            // energy[1] stores the world time as a float, so regeneration can later be worked out
            // from the elapsed ticks.
            energy[0] = cosmosEnergy(srv); energy[1] = w.method_8510();
            count[0] = CosmosManager.impacts;
            count[1] = CosmosChecks.solid(w, mark[0], 5);
            // Baselines at radius 8 for every mark, before any planet lands.
            for (int i = 0; i < 8; i++) count[8 + i] = CosmosChecks.solid(w, mark[i], 8);
            // Wall baselines for each planet's material family, so only new wall blocks are
            // counted.
            count[16] = CosmosChecks.count(w, mark[1], 7, CosmosChecks.MOLTEN);
            count[17] = CosmosChecks.count(w, mark[3], 7, CosmosChecks.OXIDE);
            count[18] = CosmosChecks.count(w, mark[6], 7, CosmosChecks.FROZEN);
            count[19] = CosmosChecks.count(w, mark[7], 7, CosmosChecks.ABYSSAL);
        });

        // 4. Premier tir planétaire : Mercure.
        aimAt(() -> mark[0].method_1031(0, 0.24, 0));
        // Client impact count before the tap, so the wait and check look for exactly one new
        // impact.
        run(c -> count[2] = ClientCosmos.impacts);
        waitTicks(3);
        tap();
        waitTicks(2);
        run(c -> {
            flag[0] = c.field_1724.method_7357().method_7904(ModItems.COSMOS);
            for (class_1297 e : c.field_1687.method_18112()) {
                // Any PlanetEntity of planet 0 that is not falling counts; this catches the planet
                // as it leaves the portal.
                if (e instanceof PlanetEntity planet && !planet.isFalling() && planet.getPlanet() == 0) flag[1] = true;
            }
            PlayerWeaponState st = ClientWeaponStates.get(c.field_1724);
            flag[2] = st != null && st.anim == PlayerWeaponState.Anim.FIRE;
        });
        // The second tap comes during the cooldown; "launched == 1" later proves it did nothing.
        tap();                           // deuxième clic pendant la recharge : aucun effet
        waitUntil(c -> ClientCosmos.impacts > count[2], 80);
        waitTicks(30);
        server(srv -> {
            class_3218 w = srv.method_30002();
            class_3222 p = DemoServerOps.player(srv, playerId());
            crater[0] = CosmosManager.lastImpact;
            int removed = count[1] - CosmosChecks.solid(w, mark[0], 5);
            int launched = CosmosManager.impacts - count[0];
            check("T9 tir plan\u00e9taire : la plan\u00e8te sort du portail (animation de tir), s'\u00e9crase et creuse un crat\u00e8re",
                    flag[1] && flag[2] && launched == 1 && removed > 6,
                    String.format("plan\u00e8te vue par le client %s, animation %s, %d impact(s), %d blocs retir\u00e9s, impact \u00e0 %.1f bloc(s) du point vis\u00e9",
                            flag[1], flag[2], launched, removed, crater[0] != null ? crater[0].method_1022(mark[0]) : -1.0));
            // After one launch the barrel index must have moved from 0 to 1.
            check("T9 barillet : Mercure partie, V\u00e9nus charg\u00e9e", CosmosItem.nextPlanet(cosmosStack(p)) == 1,
                    "prochaine plan\u00e8te " + CosmosItem.nextPlanet(cosmosStack(p)));
            float spent = energy[0] - cosmosEnergy(srv);
            // regen per second ÷ 20 × elapsed ticks. For example, 40 per second over 60 ticks
            // gives 120, so the spent amount may fall up to 121 short of the cost.
            float regenerated = (float) cfg.energyRegenPerSecond / 20f * (w.method_8510() - energy[1]);
            check("T9 \u00e9nergie : 350 par plan\u00e8te ; courte recharge ; un second clic pendant la recharge ne lance rien",
                    spent <= cfg.shotEnergyCost + 1
                            && spent + regenerated >= cfg.shotEnergyCost - 1 && flag[0] && launched == 1,
                    String.format("d\u00e9pens\u00e9 %.0f (+%.0f r\u00e9g\u00e9n\u00e9r\u00e9s), recharge %s", spent, regenerated, flag[0]));
        });
        run(c -> check("T9 client : impact re\u00e7u, sons du portail, du lancement et de l'impact",
                ClientCosmos.impacts == count[2] + 1
                        && SOUND_LOG.heard("omega_arsenal:weapon.cosmos.portal") > 0
                        && SOUND_LOG.heard("omega_arsenal:weapon.cosmos.launch") > 0
                        && SOUND_LOG.heard("omega_arsenal:weapon.cosmos.impact") > 0,
                "impacts client " + (ClientCosmos.impacts - count[2])));

        // 5. Vénus à Neptune, une planète par point visé.
        for (int i = 1; i < 8; i++) {
            // Copied into a local so each lambda queued in this iteration sees its own planet
            // index.
            int planet = i;
            backToMark(lane, yaw);
            aimAt(() -> mark[planet].method_1031(0, 0.24, 0));
            waitTicks(8);
            run(c -> count[20 + planet] = ClientCosmos.impacts);
            tap();
            // Up to 90 ticks for each planet's impact, then 8 more ticks before the crater point
            // is recorded.
            waitUntil(c -> ClientCosmos.impacts > count[20 + planet], 90);
            waitTicks(8);
            server(srv -> crater[planet] = CosmosManager.lastImpact);
        }
        waitTicks(40);
        server(srv -> {
            class_3218 w = srv.method_30002();
            class_3222 p = DemoServerOps.player(srv, playerId());
            int launched = CosmosManager.impacts - count[0];
            // Eight launches take the barrel back to index 0, which shows the cycle wraps.
            check("T9 les huit plan\u00e8tes partent dans l'ordre du barillet, qui revient \u00e0 Mercure",
                    launched == 8 && CosmosItem.nextPlanet(cosmosStack(p)) == 0, launched + " impacts");
            StringBuilder sizes = new StringBuilder();
            int[] sphereCraters = new int[8];
            for (int i = 0; i < 8; i++) {
                // The same radius 8 as the baselines, so the per-planet sizes can be compared
                // directly.
                sphereCraters[i] = count[8 + i] - CosmosChecks.solid(w, mark[i], 8);
                sizes.append(i == 0 ? "" : ", ").append(CosmosItem.PLANETS[i]).append(' ').append(sphereCraters[i]);
            }
            report("T9 blocs retir\u00e9s par plan\u00e8te : " + sizes);
            // Jupiter must remove more than three times Mercury's count. For example, Mercury at
            // 40 needs Jupiter above 120.
            check("T9 Jupiter creuse bien plus que Mercure", sphereCraters[4] > sphereCraters[0] * 3,
                    sphereCraters[4] + " contre " + sphereCraters[0]);
            // Each wall count is taken around the actual impact point when known, otherwise the
            // mark, and the baseline is subtracted.
            int venusWalls = CosmosChecks.count(w, crater[1] != null ? crater[1] : mark[1], 7, CosmosChecks.MOLTEN) - count[16];
            int marsWalls = CosmosChecks.count(w, crater[3] != null ? crater[3] : mark[3], 7, CosmosChecks.OXIDE) - count[17];
            int uranusWalls = CosmosChecks.count(w, crater[6] != null ? crater[6] : mark[6], 8, CosmosChecks.FROZEN) - count[18];
            int neptuneWalls = CosmosChecks.count(w, crater[7] != null ? crater[7] : mark[7], 8, CosmosChecks.ABYSSAL) - count[19];
            check("T9 parois propres \u00e0 chaque plan\u00e8te : roche en fusion (V\u00e9nus), rouille (Mars), glace (Uranus), glace des abysses (Neptune)",
                    venusWalls > 3 && marsWalls > 3 && uranusWalls > 3 && neptuneWalls > 3,
                    String.format("magma/basalte %d, terre cuite rouge %d, glace/neige %d, glace bleue/prismarine %d", venusWalls, marsWalls, uranusWalls, neptuneWalls));
            check("T9 d\u00e9g\u00e2ts : zombie \u00e0 4 blocs de l'impact de Jupiter tu\u00e9, zombie \u00e0 18 blocs de Mercure \u00e9pargn\u00e9",
                    !HeliosChecks.alive(w, targets[0]) && HeliosChecks.alive(w, targets[1]),
                    HeliosChecks.describe(w, targets[0]) + " / " + HeliosChecks.describe(w, targets[1]));
        });

        // 6. Alignement : appui maintenu pendant toute la charge.
        server(srv -> {
            class_3218 w = srv.method_30002();
            class_3222 p = DemoServerOps.player(srv, playerId());
            srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + p.method_5477().getString());
            energy[2] = cosmosEnergy(srv); energy[3] = w.method_8510();
            // Impact and supernova counts before the alignment, so the check can count exactly 9
            // bombs and one supernova.
            count[30] = CosmosManager.impacts; count[31] = CosmosManager.supernovas;
            count[32] = CosmosChecks.solid(w, mark[8], 16);
            // Prismatic baseline within 32 blocks: any block in either prism set, or
            // class_2246.field_10171.
            count[33] = CosmosChecks.count(w, mark[8], 32, state -> CosmosChecks.PRISM_CONCRETE.contains(state.method_26204())
                    || CosmosChecks.PRISM_GLASS.contains(state.method_26204()) || state.method_27852(class_2246.field_10171));
            DemoServerOps.resetTickProbe();
        });
        backToMark(lane, yaw);
        aimAt(() -> mark[8].method_1031(0, 0.02, 0));
        waitTicks(5);
        run(c -> {
            count[34] = ClientCosmos.alignments; count[35] = ClientCosmos.supernovas; count[36] = ClientCosmos.impacts;
            energy[4] = ClientTime.ticks();
            minFps = Integer.MAX_VALUE; sampleFps = true;
            // Pressed and held, not tapped, so the full charge runs and starts an alignment.
            pressUse(true);
        });
        // Attend que le client reçoive l'alignement.
        waitUntil(c -> ClientCosmos.alignments > count[34], cfg.chargeTicks() + 40);
        run(c -> { pressUse(false); energy[5] = ClientTime.ticks() - energy[4]; });
        waitTicks(10);
        server(srv -> {
            List<CosmosManager.Alignment> active = CosmosManager.active();
            // Exactly one alignment must be active, and its target must lie within 3 blocks of the
            // aimed mark.
            flag[3] = active.size() == 1 && active.get(0).target.method_1022(mark[8]) < 3.0;
            if (!active.isEmpty()) {
                report(String.format("T9 alignement : cible \u00e0 %.1f bloc(s) du point vis\u00e9",
                        active.get(0).target.method_1022(mark[8])));
            }
        });
        run(c -> {
            PlayerWeaponState st = ClientWeaponStates.get(c.field_1724);
            // The alignment must arrive between chargeTicks() − 2 and chargeTicks() + 12 ticks
            // after the press.
            check("T9 appui maintenu 3 s : l'alignement part au-dessus du point vis\u00e9",
                    flag[3] && energy[5] >= cfg.chargeTicks() - 2 && energy[5] <= cfg.chargeTicks() + 12,
                    String.format("apr\u00e8s %.0f ticks (charge %d)", energy[5], cfg.chargeTicks()));
            check("T9 client : le syst\u00e8me solaire est affich\u00e9, l'arme passe en mode alignement",
                    ClientCosmos.activeFor(c.field_1724.method_5628()) != null && st != null
                            && (st.anim == PlayerWeaponState.Anim.TRIGGER || st.anim == PlayerWeaponState.Anim.ARMED)
                            && SOUND_LOG.heard("omega_arsenal:weapon.cosmos.orrery_loop") > 0,
                    "\u00e9tat " + (st != null ? st.anim : "?"));
        });

        // 7. Tir planétaire pendant l'alignement; deuxième alignement immédiatement refusé.
        backToMark(lane, yaw);
        aimAt(() -> mark[9].method_1031(0, 0.24, 0));
        waitTicks(4);
        run(c -> count[37] = ClientCosmos.impacts);
        tap();
        waitUntil(c -> ClientCosmos.impacts > count[37], 60);
        run(c -> flag[4] = ClientCosmos.impacts > count[37]);
        waitTicks(12);
        // The denied-sound count before the second hold, so the check needs at least one new
        // denied sound.
        run(c -> energy[6] = SOUND_LOG.heard("omega_arsenal:weapon.denied"));
        // A 20-tick hold during the active alignment tries to start a second one.
        holdUse(20);
        waitTicks(4);
        server(srv -> flag[5] = CosmosManager.active().size() == 1);
        run(c -> check("T9 pendant l'alignement : tir plan\u00e9taire possible, second alignement refus\u00e9",
                flag[4] && flag[5] && SOUND_LOG.heard("omega_arsenal:weapon.denied") > energy[6], ""));

        // 8. Chute des huit planètes, puis du Soleil : supernova.
        waitUntil(c -> ClientCosmos.supernovas > count[35], 320);
        waitTicks(90);
        server(srv -> {
            class_3218 w = srv.method_30002();
            class_3222 p = DemoServerOps.player(srv, playerId());
            CosmosManager.Alignment a = CosmosManager.lastFinished();
            // 9 = the eight planet falls plus the one planetary tap made during the alignment.
            int bombs = CosmosManager.impacts - count[30];
            check("T9 les huit plan\u00e8tes tombent une \u00e0 une, puis le Soleil : supernova",
                    a != null && a.planetsLaunched == 8 && a.supernovaAge == a.timeline.supernova()
                            && CosmosManager.supernovas == count[31] + 1 && bombs == 9,
                    a != null ? String.format("%d plan\u00e8tes l\u00e2ch\u00e9es, supernova au tick %d (pr\u00e9vu %d), %d impacts (8 chutes + 1 tir)",
                            a.planetsLaunched, a.supernovaAge, a.timeline.supernova(), bombs) : "aucun alignement termin\u00e9");
            // More than 3000 blocks removed within radius 16, more than 300 new prismatic blocks,
            // and at least 9 distinct hues.
            int removed = count[32] - CosmosChecks.solid(w, mark[8], 16);
            int walls = CosmosChecks.count(w, mark[8], 32, state -> CosmosChecks.PRISM_CONCRETE.contains(state.method_26204())
                    || CosmosChecks.PRISM_GLASS.contains(state.method_26204()) || state.method_27852(class_2246.field_10171)) - count[33];
            int bands = CosmosChecks.hues(w, mark[8], 32);
            check("T9 crat\u00e8re de la supernova : grand, parois arc-en-ciel (b\u00e9ton, verre teint\u00e9, pierre lumineuse)",
                    removed > 3000 && walls > 300 && bands >= 9,
                    String.format("%d blocs retir\u00e9s (rayon 16), %d blocs prismatiques, %d couleurs", removed, walls, bands));
            check("T9 supernova : zombies \u00e0 0 et 30 blocs tu\u00e9s, zombie \u00e0 90 blocs \u00e9pargn\u00e9",
                    !HeliosChecks.alive(w, targets[2]) && !HeliosChecks.alive(w, targets[3]) && HeliosChecks.alive(w, targets[4]),
                    HeliosChecks.describe(w, targets[2]) + " / " + HeliosChecks.describe(w, targets[3]) + " / " + HeliosChecks.describe(w, targets[4]));
            class_8779 advancement = srv.method_3851().method_12896(ModAdvancements.SUPERNOVA);
            check("T9 progr\u00e8s \u00ab Supernova \u00bb", advancement != null
                    && p.method_14236().method_12882(advancement).method_740(), "");
            float spent = energy[2] - cosmosEnergy(srv);
            float regenerated = (float) cfg.energyRegenPerSecond / 20f * (w.method_8510() - energy[3]);
            // Expected spending covers the alignment cost plus the one planetary shot made while
            // it was active.
            float expected = (float) (cfg.energyCost + cfg.shotEnergyCost);
            // ready counts ticks until the alignment can be used again; more than 600 means over
            // 30 s remain.
            long ready = CosmosItem.data(cosmosStack(p)).alignmentCooldown(w.method_8510());
            check("T9 \u00e9nergie de l'alignement consomm\u00e9e, recharge de l'alignement lanc\u00e9e",
                    spent <= expected + 1 && spent + regenerated >= expected - 1 && ready > 600,
                    String.format("d\u00e9pens\u00e9 %.0f (+%.0f r\u00e9g\u00e9n\u00e9r\u00e9s, attendu %.0f), alignement de nouveau pr\u00eat dans %.0f s",
                            spent, regenerated, expected, ready / 20f));
            // The worst server tick since the probe reset must stay under 80 ms.
            check("T9 performances : supernova et huit chutes dans le budget du serveur",
                    DemoServerOps.maxTickNanos < 80_000_000L, DemoServerOps.tickReport());
        });
        run(c -> {
            sampleFps = false;
            report("T9 FPS client minimum pendant l'alignement et la supernova : " + minFps);
            check("T9 client : supernova re\u00e7ue, sons de l'alignement, de la chute du Soleil et de la supernova",
                    ClientCosmos.supernovas == count[35] + 1 && ClientCosmos.impacts >= count[36] + 9
                            && SOUND_LOG.heard("omega_arsenal:weapon.cosmos.align") > 0
                            && SOUND_LOG.heard("omega_arsenal:weapon.cosmos.sun_fall") > 0
                            && SOUND_LOG.heard("omega_arsenal:weapon.cosmos.supernova") > 0,
                    "impacts client +" + (ClientCosmos.impacts - count[36]));
        });

        // 9. Recharge de l'alignement, puis tir avec destroyBlocks = false.
        backToMark(lane, yaw);
        aimAt(() -> mark[10].method_1031(0, 0.24, 0));
        waitTicks(5);
        run(c -> count[38] = ClientCosmos.alignments);
        // A full-length hold during the alignment cooldown; the client alignment count must not
        // change.
        holdUse(cfg.chargeTicks() + 10);
        waitTicks(10);
        run(c -> check("T9 recharge de l'alignement : un nouvel appui maintenu est refus\u00e9",
                ClientCosmos.alignments == count[38], ""));
        server(srv -> {
            class_3218 w = srv.method_30002();
            // destroyBlocks is switched off for every planet and for the supernova, then restored
            // after the check.
            for (CosmosConfig.PlanetConfig planet : cfg.planets) planet.strike.destroyBlocks = false;
            cfg.alignment.supernova.destroyBlocks = false;
            srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + DemoServerOps.player(srv, playerId()).method_5477().getString());
            cube[0] = HeliosChecks.stoneCube(w, mark[10].method_1031(0, 2, 0), 2);
            count[40] = HeliosChecks.countSolid(w, cube[0]);
            count[41] = DestructionManager.enqueuedTotal();
            // The target stands 3.5 blocks back towards the player and 2.5 across from the mark,
            // close enough to be hurt.
            targets[5] = HeliosChecks.target(w, mark[10].method_1020(lane[1].method_1021(3.5)).method_1019(lane[2].method_1021(-2.5))
                    .method_1031(0, 1.5, 0), false, "Sans destruction");
        });
        backToMark(lane, yaw);
        aimAt(() -> mark[10].method_1031(0, 2, 0));
        waitTicks(12);
        run(c -> count[42] = ClientCosmos.impacts);
        tap();
        waitUntil(c -> ClientCosmos.impacts > count[42], 80);
        waitTicks(30);
        server(srv -> {
            class_3218 w = srv.method_30002();
            int after = HeliosChecks.countSolid(w, cube[0]);
            int enqueued = DestructionManager.enqueuedTotal() - count[41];
            class_1309 target = w.method_14190(targets[5]) instanceof class_1309 living ? living : null;
            // Blocks and enqueued jobs must not change, and the target must be dead, missing or
            // below its maximum health.
            check("T9 destroyBlocks = false : aucun bloc touch\u00e9, mais la cible est bless\u00e9e",
                    after == count[40] && enqueued == 0 && (target == null || !target.method_5805()
                            || target.method_6032() < target.method_6063()),
                    count[40] + " \u2192 " + after + " blocs, " + enqueued
                            + " destruction lanc\u00e9e, cible " + HeliosChecks.describe(w, targets[5]));
            for (CosmosConfig.PlanetConfig planet : cfg.planets) planet.strike.destroyBlocks = true;
            cfg.alignment.supernova.destroyBlocks = true;
            DemoServerOps.player(srv, playerId()).method_7336(class_1934.field_9220);
        });
    }

    /**
     * Counts GravitonSeedEntity instances in the client world; the tests only compare it with
     * zero.
     */
    private static int countSeeds(class_310 c) {
        int n = 0;
        for (class_1297 e : c.field_1687.method_18112()) {
            if (e instanceof GravitonSeedEntity) n++;
        }
        return n;
    }

    private static void click() {
        // A click is a 2-tick hold, that is press, two ticks of waiting, release.
        holdUse(2);
    }

    private static void aimSeedAt(Supplier<class_243> target) {
        // Reads the config when the step runs, so speed or gravity changes made by earlier steps
        // are used. The angles are applied to both the current and the stored previous rotation.
        run(c -> {
            OblivionConfig cfg = ModItems.OBLIVION_CONFIG.local();
            float[] a = OblivionChecks.aimSeed(c.field_1724.method_33571(), target.get(), cfg.seedSpeed, cfg.seedGravity);
            c.field_1724.method_36456(a[0]);
            c.field_1724.method_36457(a[1]);
            c.field_1724.method_5847(a[0]);
            c.field_1724.field_5982 = a[0];
            c.field_1724.field_6004 = a[1];
        });
    }

    // -- le film ------------------------------------------------------------

    private static void oblivionVideoScript() {
        // Filled by the tracking step the first time the player's singularity is seen; later shots
        // orbit around it.
        final class_243[] center = new class_243[1];

        // OBLIVION goes into slot 1 while slot 0 stays selected, so the opening shot can show the
        // weapon being taken in hand at tick 20.
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            p.method_31548().method_5447(1, new class_1799(ModItems.OBLIVION));
            p.method_31548().field_7545 = 0;
            p.field_13987.method_14364(new class_2735(0));
            srv.method_30002().method_29199(12400L);
            srv.method_3734().method_44252(srv.method_3739(),
                    "advancement grant " + p.method_5477().getString() + " from omega_arsenal:oblivion");
            srv.method_3734().method_44252(srv.method_3739(),
                    "advancement grant " + p.method_5477().getString() + " only omega_arsenal:event_horizon");
        });
        waitTicks(40);

        // Vide les notifications et le chat, puis lance l'enregistrement.
        run(c -> {
            c.method_1566().method_2000();
            c.field_1705.method_1743().method_1808(false);
            c.field_1690.field_1842 = false;
            // Recording starts after the chat and notifications are cleared, so neither shows in
            // the video.
            FrameRecorder.start(outputDir.resolve("oblivion_raw.mp4"), 30);
            SOUND_LOG.reset();
            sampleFps = true;
            minFps = Integer.MAX_VALUE;
            DemoServerOps.resetTickProbe();
        });

        // 1. Plan d'ouverture autour du tireur ; l'arme passe en main au tick 20.
        cameraShot(80, t -> {
            class_243 eye = scene.shooter().method_1031(0, 1.4, 0);
            class_243 toTarget = scene.target().method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-toTarget.field_1350, 0, toTarget.field_1352);
            double a = Math.toRadians(class_3532.method_48781(t, 35, 65));
            class_243 dir = toTarget.method_1021(Math.cos(a)).method_1019(side.method_1021(Math.sin(a)));
            return new class_243[]{
                    eye.method_1019(dir.method_1021(class_3532.method_16436(t, 3.6, 3.0))).method_1031(0, 0.25, 0),
                    eye.method_1031(0, -0.1, 0)};
        }, tick -> {
            if (tick == 20) class_310.method_1551().field_1724.method_31548().field_7545 = 1;
        });

        aimSeedAt(() -> scene.target());
        waitTicks(24);
        click();
        waitTicks(18);

        // 2. Le graviton vole : la caméra suit la graine jusqu'à l'apparition de la singularité.

        int[] flight = {0};
        class_243[] lastSeed = new class_243[1];
        // A hand-written step, not a CameraStep. It keeps following the seed and, since it never
        // ends the camera, the next shot just takes it over.
        STEPS.add(c -> {
            class_1297 seed = null;
            // The last matching seed in the client entity list wins; with one seed in flight that
            // is the player's seed.
            for (class_1297 e : c.field_1687.method_18112()) if (e instanceof GravitonSeedEntity) seed = e;
            ClientSingularity own = ClientSingularities.ownedBy(c.field_1724.method_5628());
            // The last known seed position is kept, so the camera holds steady on the spot when
            // the seed disappears at impact.
            if (seed != null) lastSeed[0] = seed.method_19538();
            class_243 focus = lastSeed[0] != null ? lastSeed[0] : scene.shooter().method_1031(0, 1.6, 0);
            class_243 line = scene.target().method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
            class_243 cam = focus.method_1019(side.method_1021(14)).method_1019(line.method_1021(-12)).method_1031(0, 5, 0);
            if (flight[0] == 0) {
                c.field_1690.field_1842 = true;
                CinematicCamera.begin(cam, focus);
            } else {
                CinematicCamera.move(cam, focus);
            }
            flight[0]++;
            // Le centre de la singularité sert de point de visée aux plans suivants.
            if (own != null && center[0] == null) center[0] = own.center;
            // Ends once a singularity is seen and at least 9 ticks have passed, or after 201 ticks
            // in any case.
            return (own != null && flight[0] > 8) || flight[0] > 200; // singularité apparue, ou délai dépassé
        });

        // 3. Orbite autour de la singularité ; usage pressé au tick 160, relâché au tick 163.
        cameraShot(170, t -> {
            class_243 c0 = center[0] != null ? center[0] : scene.target();
            double angle = Math.toRadians(class_3532.method_48781(t, -40, 70));
            class_243 line = scene.target().method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
            class_243 dir = line.method_1021(-Math.cos(angle)).method_1019(side.method_1021(Math.sin(angle)));
            double dist = class_3532.method_48781(t, 56, 76);
            return new class_243[]{
                c0.method_1019(dir.method_1021(dist)).method_1031(0, class_3532.method_48781(t, 9, 22), 0),
                    c0.method_1031(0, 3, 0)};
        }, tick -> {
            if (tick == 160) pressUse(true);
            else if (tick == 163) pressUse(false);
        });

        // 4. Recul en hauteur, puis orbite finale.
        cameraShot(120, t -> {
            class_243 c0 = center[0] != null ? center[0] : scene.target();
            class_243 line = scene.target().method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
            class_243 dir = line.method_1021(-0.35).method_1019(side).method_1029();
            // k stays 0 for the first 18% of the shot, then eases over the rest. For example, t =
            // 0.59 gives inOutSine(0.5).
            float k = t < 0.18f ? 0 : Easing.inOutSine((t - 0.18f) / 0.82f);
            return new class_243[]{
                    c0.method_1019(dir.method_1021(class_3532.method_48781(k, 78, 150))).method_1031(0, class_3532.method_48781(k, 16, 46), 0),
                    c0.method_1031(0, class_3532.method_48781(k, 3, 8), 0)};
        });
        // Directly follows the recoil shot, so the two play as one continuous camera move.
        cameraShot(150, t -> {
            class_243 c0 = center[0] != null ? center[0] : scene.target();
            double angle = Math.toRadians(class_3532.method_48781(t, 200, 290));
            class_243 dir = new class_243(Math.cos(angle), 0, Math.sin(angle));
            return new class_243[]{c0.method_1019(dir.method_1021(class_3532.method_48781(t, 44, 38))).method_1031(0, class_3532.method_48781(t, 30, 22), 0), c0.method_1031(0, -6, 0)};
        });

        run(c -> {
            FrameRecorder.stop();
            sampleFps = false;
            SOUND_LOG.write(outputDir.resolve("sounds.json"));
            report("Vidéo OBLIVION : " + DemoServerOps.tickReport() + ", FPS min " + minFps);
        });
    }

    // -- les prises fixes ---------------------------------------------------

    private static final int MOUNTAIN_DIST = 128;

    /**
     * Radius and height are passed straight to MountainBuilder; the sample volumes after the shot
     * use 1.3 × radius.
     */
    private static final int MOUNTAIN_RADIUS = 80;

    private static final int MOUNTAIN_HEIGHT = 104;

    private static void oblivionUiScript() {
        final class_2338[] table = new class_2338[1];

        // Slot 1 gets OBLIVION and slot 2 the singularity core. A block is placed two blocks ahead
        // for the recipe screens.
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            p.method_31548().method_5447(1, new class_1799(ModItems.OBLIVION));
            p.method_31548().method_5447(2, new class_1799(ModMaterials.SINGULARITY_CORE));
            p.method_31548().field_7545 = 1;
            p.field_13987.method_14364(new class_2735(1));
            srv.method_30002().method_29199(6000L);
            class_243 forward = scene.target().method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            table[0] = class_2338.method_49638(scene.shooter().method_1019(forward.method_1021(2)));
            srv.method_30002().method_8501(table[0], class_2246.field_9980.method_9564());
            srv.method_3734().method_44252(srv.method_3739(),
                    "advancement grant " + p.method_5477().getString() + " everything");
        });

        waitTicks(60);

        run(c -> {
            c.method_1566().method_2000();
            c.field_1705.method_1743().method_1808(false);
            c.field_1724.method_31548().field_7545 = 1;
            // The overlay callback is registered at most once across all UI scripts through this
            // shared flag.
            if (!overlayRegistered) {
                overlayRegistered = true;
                HudRenderCallback.EVENT.register(DemoDirector::renderOverlay);
            }
            // Shift considéré comme enfoncé : les info-bulles s'affichent en version détaillée.
            SidedHooks.shiftDown = () -> true;
            overlayStack = new class_1799(ModItems.OBLIVION);
        });
        waitTicks(10);
        run(c -> screenshot("oblivion_infobulle"));

        // Le cœur de singularité, dans le même overlay.
        run(c -> overlayStack = new class_1799(ModMaterials.SINGULARITY_CORE));
        waitTicks(6);
        run(c -> screenshot("coeur_singularite_infobulle"));
        run(c -> {
            // The empty stack turns the overlay off, since renderOverlay returns early on an empty
            // stack.
            overlayStack = class_1799.field_8037;
            SidedHooks.shiftDown = class_437::method_25442;
        });

        // Les deux recettes, sur l'établi posé devant le joueur.
        class_1792 pl = ModMaterials.OMEGIUM_PLATING, co = ModMaterials.VOLTIUM_COIL, e = class_1802.field_38746, o = ModMaterials.OMEGIUM_INGOT;
        // Each recipe shot opens the grid at table[0], which the setup step filled before this
        // step runs.
        uiRecipeShot("oblivion_recette", table, new class_1792[]{
                pl, ModMaterials.SINGULARITY_CORE, pl, co, class_1802.field_49813, co, pl, ModMaterials.FOCUSING_LENS, pl});
        uiRecipeShot("coeur_singularite_recette", table, new class_1792[]{
                e, o, e, o, ModMaterials.ANNIHILATION_CORE, o, e, o, e});

        // -- l'objet dans le monde --------------------------------------------

        // Remet l'arme en main.
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            p.method_31548().method_5447(1, new class_1799(ModItems.OBLIVION));
            p.method_31548().field_7545 = 1;
            p.field_13987.method_14364(new class_2735(1));
        });
        run(c -> c.field_1724.method_31548().field_7545 = 1);
        waitTicks(20);
        // The shot follows the player's current position and yaw, so it frames the weapon wherever
        // the player stands. The capture is at tick 40 of 50.
        cameraShot(50, t -> {
            class_243 eye = class_310.method_1551().field_1724.method_19538().method_1031(0, 1.3, 0);
            class_243 look = class_243.method_1030(0, class_310.method_1551().field_1724.method_36454());
            class_243 side = new class_243(-look.field_1350, 0, look.field_1352);
            return new class_243[]{eye.method_1019(look.method_1021(2.1)).method_1019(side.method_1021(1.3)).method_1031(0, 0.25, 0),
                    eye.method_1019(side.method_1021(0.25))};
        }, tick -> {
            if (tick == 40) screenshot("oblivion_tenue");
        });

        // Vue de profil.
        cameraShot(50, t -> {
            class_243 eye = class_310.method_1551().field_1724.method_19538().method_1031(0, 1.3, 0);
            class_243 look = class_243.method_1030(0, class_310.method_1551().field_1724.method_36454());
            class_243 side = new class_243(-look.field_1350, 0, look.field_1352);
            return new class_243[]{eye.method_1019(side.method_1021(2.4)).method_1019(look.method_1021(0.4)).method_1031(0, 0.1, 0), eye.method_1019(look.method_1021(0.4))};
        }, tick -> {
            if (tick == 40) screenshot("oblivion_profil");
        });
        // Première personne
        waitTicks(10);
        run(c -> screenshot("oblivion_premiere_personne"));
    }

    /** Équipe l'entité de l'armure Aegis complète. */

    static void equipAegis(class_1309 entity) {
        // Fills the four slots in a fixed order. Tests remove pieces by slot, so each slot always
        // holds the same piece.
        entity.method_5673(class_1304.field_6169, new class_1799(ModArmor.AEGIS_HELMET));
        entity.method_5673(class_1304.field_6174, new class_1799(ModArmor.AEGIS_CHESTPLATE));
        entity.method_5673(class_1304.field_6172, new class_1799(ModArmor.AEGIS_LEGGINGS));
        entity.method_5673(class_1304.field_6166, new class_1799(ModArmor.AEGIS_BOOTS));
    }

    /** Objet dont l'infobulle est dessinée en overlay ; vide hors des captures d'infobulle. */
    static class_1799 overlayStack = class_1799.field_8037;
    /**
     * Shared by every script that shows tooltips and by registerTooltipOverlay, so one callback
     * serves them all.
     */
    private static boolean overlayRegistered;

    /**
     * AEGIS stills: tooltips, the upgrade forge, three views of the player, two mannequins, an
     * explosion near them, one near the player, then the first-person sleeve shots.
     */
    private static void aegisUiScript() {
        // Objet dont l'infobulle est capturée, puis nom de la capture.
        String[][] tips = {
                {"aegis_helmet", "aegis_casque_infobulle"},
                {"aegis_chestplate", "aegis_plastron_infobulle"},
                {"aegis_upgrade_smithing_template", "aegis_modele_infobulle"},
                {"containment_core", "aegis_noyau_infobulle"}
        };
        // Position de la table de forgeron posée près du tireur.
        final class_2338[] table = new class_2338[1];
        // Deux mannequins équipés : un zombie et un support d'armure.
        final UUID[] mannequins = new UUID[2];
        // The two mannequin spots, 3.6 blocks ahead and 1.3 blocks to each side, used later for
        // the mannequin and blast shots.
        final class_243[] spots = new class_243[2];
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            class_3218 world = srv.method_30002();
            // Clears the inventory, puts the weapon and core in slots 0 and 1, and selects slot 4,
            // so the player's hands are empty for the armour portraits.
            p.method_31548().method_5448();
            p.method_31548().method_5447(0, new class_1799(ModItems.OBLIVION));
            p.method_31548().method_5447(1, new class_1799(ModArmor.CONTAINMENT_CORE));
            p.method_31548().field_7545 = 4;
            p.field_13987.method_14364(new class_2735(4));
            equipAegis(p);
            // Midi.
            world.method_29199(6000L);
            class_243 forward = scene.target().method_1020(scene.shooter())
                    .method_18805(1.0, 0.0, 1.0).method_1029();
            class_243 side = new class_243(-forward.field_1350, 0.0, forward.field_1352);
            table[0] = class_2338.method_49638(
                    scene.shooter().method_1019(forward.method_1021(3.0)).method_1019(side.method_1021(-3.0)));
            world.method_8501(table[0], class_2246.field_16329.method_9564());   // table de forgeron
            // Tous les progrès accordés au joueur.
            srv.method_3734().method_44252(srv.method_3739(),
                    "advancement grant " + p.method_5477().getString() + " everything");

            spots[0] = scene.shooter().method_1019(forward.method_1021(3.6)).method_1019(side.method_1021(1.3));
            spots[1] = scene.shooter().method_1019(forward.method_1021(3.6)).method_1019(side.method_1021(-1.3));
            // Mannequins tournés vers le tireur.
            float yaw = (float) (class_3532.method_15349(-forward.field_1350, -forward.field_1352) * 57.2957763671875) - 90f;
            class_1642 zombie = class_1299.field_6051.method_5883(world);
            zombie.method_5808(spots[0].field_1352, spots[0].field_1351, spots[0].field_1350, yaw, 0f);
            // The same calls spawnStill makes, where the existing comment says they switch the AI
            // off, so the zombie stays in place.
            zombie.method_5977(true);
            zombie.method_5971();
            zombie.method_5847(yaw);
            zombie.method_5636(yaw);
            zombie.method_6092(new class_1293(class_1294.field_5918, 12_000, 0, false, false));
            equipAegis(zombie);
            world.method_8649(zombie);
            mannequins[0] = zombie.method_5667();

            class_1531 stand = new class_1531(world, spots[1].field_1352, spots[1].field_1351, spots[1].field_1350);
            stand.method_5808(spots[1].field_1352, spots[1].field_1351, spots[1].field_1350, yaw, 0f);
            equipAegis(stand);
            world.method_8649(stand);
            mannequins[1] = stand.method_5667();
        });
        waitTicks(40);
        // Boucliers remplis avant les captures.
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            ShieldManager.fill(p);
            net.minecraft.class_1297 z = srv.method_30002().method_14190(mannequins[0]);
            // Only filled if the zombie still exists and is a class_1309; the report prints the
            // number of active shields.
            if (z instanceof class_1309 zl) ShieldManager.fill(zl);
            report("AEGIS : boucliers actifs = " + ShieldManager.count()
                    + ", joueur " + ShieldManager.shield(p));
        });
        waitTicks(20);
        run(c -> {
            c.method_1566().method_2000();
            c.field_1705.method_1743().method_1808(false);
            if (!overlayRegistered) {
                overlayRegistered = true;
                HudRenderCallback.EVENT.register(DemoDirector::renderOverlay);
            }
        });
        // Each iteration captures its own t, so the overlay item and the file name of one step
        // always match.
        for (String[] t : tips) {
            run(c -> overlayStack = new class_1799(net.minecraft.class_7923.field_41178
                    .method_10223(OmegaArsenal.id(t[0]))));
            waitTicks(6);
            run(c -> screenshot(t[1]));
        }
        run(c -> overlayStack = class_1799.field_8037);

        // Ouvre la table de forgeron et y dépose les matériaux.
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            class_3218 world = srv.method_30002();
            p.method_17355(new net.minecraft.class_747((syncId, inv, player) -> new net.minecraft.class_4862(syncId, inv,
                    net.minecraft.class_3914.method_17392(world, table[0])),
                    net.minecraft.class_2561.method_43471("container.upgrade")));
            // The materials go into slots 0, 1 and 2 of the open class_4862, method_7623 is
            // called, and the report logs whatever slot 3 then holds.
            if (p.field_7512 instanceof net.minecraft.class_4862 handler) {
                handler.method_7611(0).method_53512(new class_1799(ModArmor.UPGRADE_TEMPLATE));
                handler.method_7611(1).method_53512(
                        new class_1799(class_1802.field_22028));
                handler.method_7611(2).method_53512(new class_1799(ModArmor.CONTAINMENT_CORE));
                handler.method_7623();
                report("AEGIS : forge → " + handler.method_7611(3).method_7677().method_7909());
            }
        });
        waitTicks(14);
        run(c -> screenshot("aegis_forge"));

        // Ferme l'interface.
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            p.method_7346();
        });
        waitTicks(10);

        // Vues autour du joueur : face, dos et profil.
        double[][] views = { {0, 2.4, 0.15, 0}, {180, 2.6, 0.35, 0}, {90, 2.5, 0.10, 0} };
        String[] names = { "aegis_face", "aegis_dos", "aegis_profil" };
        for (int i = 0; i < views.length; i++) {
            double[] v = views[i];
            String name = names[i];
            // These three shots and the mannequin shot are consecutive CameraSteps, so the camera
            // stays on between them.
            cameraShot(46, t -> {
                net.minecraft.class_746 pl = net.minecraft.class_310.method_1551().field_1724;
                class_243 eye = pl.method_19538().method_1031(0, 1.1, 0);
                // Direction horizontale décalée de v[0] degrés.
                class_243 look = class_243.method_1030(0, pl.method_43078() + (float) v[0]);
                return new class_243[] {
                        eye.method_1019(look.method_1021(v[1])).method_1031(0, v[2], 0),
                        eye.method_1031(0, 0.10, 0) };
            }, t -> { if (t == 40) screenshot(name); });
        }

        cameraShot(40, t -> {
            class_243 mid = spots[0].method_1019(spots[1]).method_1021(0.5).method_1031(0, 1.0, 0);
            class_243 forward = scene.target().method_1020(scene.shooter()).method_18805(1.0, 0.0, 1.0).method_1029();
            return new class_243[]{ mid.method_1019(forward.method_1021(-2.6)).method_1031(0, 0.5, 0), mid }; },
                t -> { if (t == 34) screenshot("aegis_mannequins"); });
        // Explosion près des mannequins.
        server(srv -> {
            class_3218 world = srv.method_30002();
            class_243 forward = scene.target().method_1020(scene.shooter()).method_18805(1.0, 0.0, 1.0).method_1029();
            class_243 side = new class_243(-forward.field_1350, 0.0, forward.field_1352);
            // 1.8 blocks to the side of the zombie's spot and 0.6 forward, at power 3 with no fire
            // flag.
            class_243 at = spots[0].method_1019(side.method_1021(1.8))
                    .method_1019(forward.method_1021(0.6)).method_1031(0, 0.5, 0);
            world.method_8537(null, at.field_1352, at.field_1351, at.field_1350, 3f, false,
                    net.minecraft.class_1937.class_7867.field_40888);
        });
        // A short 14-tick shot with the capture at tick 3, to catch the moment right after the
        // blast.
        cameraShot(14, t -> {
            class_243 mid = spots[0].method_1031(0, 1.0, 0);
            class_243 forward = scene.target().method_1020(scene.shooter()).method_18805(1.0, 0.0, 1.0).method_1029();
            class_243 side = new class_243(-forward.field_1350, 0.0, forward.field_1352);
            return new class_243[]{ mid.method_1019(forward.method_1021(-3.2))
                    .method_1019(side.method_1021(-1.2)).method_1031(0, 0.7, 0), mid }; },
                t -> { if (t == 3) screenshot("aegis_bulle"); });
        // Bilan du zombie, puis explosion devant le joueur passé en survie.
        server(srv -> {
            net.minecraft.class_1297 z = srv.method_30002().method_14190(mannequins[0]);
            if (z instanceof class_1309 zl)
                report(String.format("AEGIS : zombie après l'explosion : santé %.1f/%.1f, bouclier %.0f",
                        zl.method_6032(), zl.method_6063(), ShieldManager.shield(zl)));
            net.minecraft.class_3222 p = DemoServerOps.player(srv, playerId());
            // Set to the mode the scripts label as survival, so the explosion in front of the
            // player hits them.
            p.method_7336(net.minecraft.class_1934.field_9215);
            class_243 blast = p.method_19538().method_1019(
                    class_243.method_1030(0, p.method_36454()).method_1021(2.5)).method_1031(0, 0.5, 0);
            srv.method_30002().method_8537(null, blast.field_1352, blast.field_1351, blast.field_1350,
                    3f, false, net.minecraft.class_1937.class_7867.field_40888);
        });
        waitTicks(3);
        // Captured 3 ticks after the blast for the shield interface, then again 30 ticks later.
        run(c -> screenshot("aegis_interface"));
        waitTicks(30);
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            report(String.format("AEGIS : joueur après l'explosion : santé %.1f/%.1f, bouclier %.0f",
                    p.method_6032(), p.method_6063(), ShieldManager.shield(p)));
            p.method_7336(net.minecraft.class_1934.field_9220);
        });
        run(c -> screenshot("aegis_interface_apres"));

        aegisSleeveShots();
    }

    /**
     * Captures à la première personne du bras Aegis : de jour, en frappe, avec une carte,
     * en gaucher, puis de nuit sans et avec le bras.
     */
    private static void aegisSleeveShots() {
        // Empty hand in slot 4, a full shield, and the time set to the existing comment's noon,
        // for the day shots.
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            p.method_31548().method_5447(4, class_1799.field_8037);
            p.method_31548().field_7545 = 4;
            p.field_13987.method_14364(new class_2735(4));
            srv.method_30002().method_29199(6_000L);   // midi
            ShieldManager.fill(p);
        });
        run(c -> { c.field_1724.method_31548().field_7545 = 4;
            c.field_1724.method_36457(20f); c.field_1724.field_6004 = 20f;
            c.field_1690.field_1842 = false; c.field_1690.method_31043(net.minecraft.class_5498.field_26664); });
        waitTicks(70);
        run(c -> screenshot("aegis_bras"));
        // method_6104 with class_1268.field_5808, followed by a capture two ticks later while the
        // arm is still moving.
        run(c -> c.field_1724.method_6104(net.minecraft.class_1268.field_5808));
        waitTicks(2);
        run(c -> screenshot("aegis_bras_frappe"));
        waitTicks(10);
        // Carte en main, regard vers le bas.
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            // A class_1806.method_8005 stack built at the player's position goes into slot 4, and
            // the pitch drops to 62 for the capture.
            p.method_31548().method_5447(4, class_1806.method_8005(srv.method_30002(), p.method_31477(),
                    p.method_31479(), (byte) 0, true, false));
        });
        run(c -> { c.field_1724.method_36457(62f); c.field_1724.field_6004 = 62f; });
        waitTicks(50);
        run(c -> screenshot("aegis_bras_carte"));
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            p.method_31548().method_5447(4, class_1799.field_8037);
        });
        run(c -> { c.field_1724.method_36457(20f); c.field_1724.field_6004 = 20f; });
        // Main principale à gauche.
        run(c -> { c.field_1690.method_42552().method_41748(net.minecraft.class_1306.field_6182);
            c.field_1690.method_1643(); });
        waitTicks(20);
        run(c -> screenshot("aegis_bras_gaucher"));
        run(c -> { c.field_1690.method_42552().method_41748(net.minecraft.class_1306.field_6183);
            c.field_1690.method_1643(); });
        server(srv -> {   // minuit
            srv.method_30002().method_29199(18_000L);
            // Night, then 110 ticks of waiting, then two captures with the arm option off and on,
            // three ticks apart.
            srv.method_30002().method_27910(0, 6_000, true, false);
        });
        waitTicks(110);
        run(c -> ConfigManager.client().aegisFirstPersonArm = false);
        waitTicks(3);
        run(c -> screenshot("aegis_bras_sans"));
        run(c -> ConfigManager.client().aegisFirstPersonArm = true);
        waitTicks(3);
        run(c -> screenshot("aegis_bras_nuit"));
        server(srv -> {   // retour à midi
            srv.method_30002().method_29199(6_000L);
            srv.method_30002().method_27910(6_000, 0, false, false);
        });
    }

    /**
     * The AEGIS film: the armour is put on piece by piece, an enemy Annihilator shot hits the
     * player, then a singularity opens next to them, filmed from several angles.
     */
    private static void aegisVideoScript() {
        // 0 : lieu 1, 1 : tireur ennemi, 2 : singularité, 3 : lieu 2
        class_243[] pos = new class_243[4];
        // Holds the client's particle multiplier so it can be restored after recording.
        double[] particles = new double[1];
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            class_3218 world = srv.method_30002();
            class_243 line = scene.target().method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
            class_243 eye = scene.shooter().method_1031(0, 2.5, 0);
            pos[0] = AegisChecks.visibleTarget(srv, eye, line, side);
            pos[1] = scene.shooter().method_1031(0, 3.0, 0);
            // The second location is picked by AegisChecks.openGround with 55 and 15, and the
            // singularity opens 15 blocks to its side.
            pos[3] = AegisChecks.openGround(srv, scene.shooter(), pos[0], 55, 15);
            pos[2] = pos[3].method_1019(side.method_1021(15));

            p.method_31548().method_5448();
            p.method_31548().field_7545 = 4;
            p.field_13987.method_14364(new class_2735(4));
            // All four armour slots are cleared, because the film shows the armour being put on.
            for (class_1304 slot : new class_1304[]{class_1304.field_6169, class_1304.field_6174,
                    class_1304.field_6172, class_1304.field_6166}) {
                p.method_5673(slot, class_1799.field_8037);
            }
            p.method_7336(class_1934.field_9215); // survie
            p.method_6012();
            p.method_6033(p.method_6063());
            p.method_7344().method_7580(20);
            // Faces the player back towards the shooter platform, where the enemy shot comes from.
            float yaw = (float) (class_3532.method_15349(-line.field_1350, -line.field_1352) * 57.2957763671875) - 90;
            p.method_14251(world, pos[0].field_1352, pos[0].field_1351, pos[0].field_1350, yaw, 0);
            world.method_29199(12600);
            srv.method_3734().method_44252(srv.method_3739(),
                    "advancement grant " + p.method_5477().getString() + " everything");
            report(String.format("Vidéo AEGIS : lieu 1 à %.0f blocs de la plateforme, lieu 2 à %.0f blocs",
                    pos[0].method_1022(scene.shooter()), pos[3].method_1022(scene.shooter())));
        });
        waitTicks(60);
        run(client -> {
            client.method_1566().method_2000();
            client.field_1705.method_1743().method_1808(false);
            client.field_1724.method_31548().field_7545 = 4;
            // particules réduites pendant l'enregistrement, restaurées à la fin.
            particles[0] = ConfigManager.client().particleMultiplier;
            // Particles are cut to 35% while recording; the saved value is restored in the step
            // that stops the recorder.
            ConfigManager.client().particleMultiplier = 0.35;
            FrameRecorder.start(outputDir.resolve("aegis_raw.mp4"), 30);
            SOUND_LOG.reset();
            sampleFps = true;
            minFps = Integer.MAX_VALUE;
            DemoServerOps.resetTickProbe();
        });

        // Parallel arrays, feet first, so the armour is put on from the bottom up.
        class_1792[] kit = {ModArmor.AEGIS_BOOTS, ModArmor.AEGIS_LEGGINGS, ModArmor.AEGIS_CHESTPLATE,
                ModArmor.AEGIS_HELMET};
        class_1304[] slots = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174,
                class_1304.field_6169};

        cameraShot(150, f -> {
            class_243 c0 = class_310.method_1551().field_1724.method_19538();
            class_243 line = scene.target().method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-line.field_1350, 0, line.field_1352);
            double angle = Math.toRadians(class_3532.method_48781(f, -55, 65));
            class_243 dir = line.method_1021(-Math.cos(angle)).method_1019(side.method_1021(Math.sin(angle)));
            return new class_243[]{
                    c0.method_1019(dir.method_1021(class_3532.method_16436(f, 2.7, 3.3))).method_1031(0,
                            class_3532.method_16436(f, 1.1, 1.6), 0),
                    c0.method_1031(0, 1.0, 0)};
        }, tick -> {
            MinecraftServer srv = class_310.method_1551().method_1576();
            for (int i = 0; i < kit.length; i++) {
                // Pieces go on at ticks 12, 26, 40 and 54 (12 + 14i). Each happens on the server
                // through execute, since onTick runs on the client.
                if (tick == 12 + i * 14) {
                    int index = i;
                    srv.execute(() -> {
                        class_3222 p = DemoServerOps.player(srv, playerId());
                        p.method_5673(slots[index], new class_1799(kit[index]));
                    });
                }
            }
            // The shield is filled at tick 100, after all four pieces are on and shortly before
            // the enemy shot.
            if (tick == 100) {
                srv.execute(() -> ShieldManager.fill(DemoServerOps.player(srv, playerId())));
            }
        });

        cameraShot(44, f -> {
            class_243 c0 = class_310.method_1551().field_1724.method_19538();
            class_243 toEnemy = pos[1].method_1020(c0).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-toEnemy.field_1350, 0, toEnemy.field_1352);
            return new class_243[]{
                    c0.method_1019(toEnemy.method_1021(-5)).method_1019(side.method_1021(2)).method_1031(0, 2.2, 0),
                    c0.method_1019(toEnemy.method_1021(20)).method_1031(0, 3.0, 0)};
        }, tick -> {
            if (tick == 2) {
                MinecraftServer srv = class_310.method_1551().method_1576();
                // The shot goes from 3 blocks above the platform to one block above the player's
                // current feet, read on the server when the task runs.
                srv.execute(() -> enemyAnnihilator(srv, pos[1],
                        DemoServerOps.player(srv, playerId()).method_19538().method_1031(0, 1.0, 0)));
            }
        });

        // Frames the player from the first location while the shot lands; the look point follows
        // the player.
        cameraShot(110, f -> {
            class_243 c0 = pos[0];
            class_243 toEnemy = pos[1].method_1020(c0).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-toEnemy.field_1350, 0, toEnemy.field_1352);
            double distance = class_3532.method_48781(f, 34, 22);
            return new class_243[]{
                    c0.method_1019(side.method_1021(distance)).method_1019(toEnemy.method_1021(-8))
                            .method_1031(0, class_3532.method_48781(f, 14, 9), 0),
                    class_310.method_1551().field_1724.method_19538().method_1031(0, 1.0, 0)};
        });

        cameraShot(135, f -> {
            class_243 toSing = pos[2].method_1020(pos[3]).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-toSing.field_1350, 0, toSing.field_1352);
            class_243 player = class_310.method_1551().field_1724.method_19538();
            class_243 cam = pos[3].method_1019(toSing.method_1021(class_3532.method_16436(f, -7.5, -9.5)))
                    .method_1019(side.method_1021(class_3532.method_16436(f, 2.4, 3.6)))
                    .method_1031(0, class_3532.method_16436(f, 3.6, 6.0), 0);
            class_243 look = player.method_1031(0, 1.2, 0).method_35590(pos[2].method_1031(0, 2.0, 0), 0.45);
            return new class_243[]{cam, look};
        }, tick -> {
            MinecraftServer srv = class_310.method_1551().method_1576();
            // The teleport to the second location happens at tick 0 of this shot, facing the
            // singularity's spot.
            if (tick == 0) {
                srv.execute(() -> {
                    class_3222 p = DemoServerOps.player(srv, playerId());
                    p.method_18799(class_243.field_1353);
                    float yaw = (float) (class_3532.method_15349(pos[2].field_1350 - pos[3].field_1350,
                            pos[2].field_1352 - pos[3].field_1352) * 57.2957763671875) - 90;
                    p.method_14251(srv.method_30002(), pos[3].field_1352, pos[3].field_1351, pos[3].field_1350,
                            yaw, 0);
                    ShieldManager.fill(p);
                });
            }
            if (tick == 12) {
                // Opened at tick 12 with a null owner, so the player is a bystander to this
                // singularity.
                srv.execute(() -> SingularityManager.open(srv.method_30002(), pos[2], null, ModItems.OBLIVION));
            }
        });

        // plans larges sur la singularité, la caméra s'écarte et monte.
        cameraShot(80, f -> {
            class_243 toSing = pos[2].method_1020(pos[3]).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-toSing.field_1350, 0, toSing.field_1352);
            class_243 mid = pos[3].method_35590(pos[2], 0.4);
            return new class_243[]{
                    mid.method_1019(side.method_1021(class_3532.method_48781(f, 40, 46)))
                            .method_1019(toSing.method_1021(-6)).method_1031(0, class_3532.method_48781(f, 20, 26), 0),
                    mid.method_1031(0, class_3532.method_48781(f, -2, -6), 0)};
        });
        cameraShot(95, f -> {
            class_243 toSing = pos[2].method_1020(pos[3]).method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-toSing.field_1350, 0, toSing.field_1352);
            class_243 mid = pos[3].method_35590(pos[2], 0.4);
            return new class_243[]{
                    mid.method_1019(side.method_1021(class_3532.method_48781(f, 46, 60)))
                            .method_1019(toSing.method_1021(-6))
                            .method_1031(0, class_3532.method_48781(f, 26, 34), 0),
                    mid.method_1031(0, -8, 0)};
        });

        // This plain step is not a camera shot, so the camera ends and the player's own view,
        // pitched up 38°, is shown for 45 ticks.
        run(client -> {
            client.field_1724.method_36457(-38f);
            client.field_1724.field_6004 = -38f;
        });
        waitTicks(45);

        cameraShot(110, f -> {
            class_243 player = class_310.method_1551().field_1724.method_19538();
            double angle = Math.toRadians(class_3532.method_48781(f, 10, 95));
            class_243 dir = new class_243(Math.cos(angle), 0, Math.sin(angle));
            return new class_243[]{
                    player.method_1019(dir.method_1021(class_3532.method_16436(f, 4.4, 3.2)))
                            .method_1031(0, class_3532.method_16436(f, 2.2, 1.4), 0),
                    player.method_1031(0, 1.1, 0)};
        });

        // Stops recording and restores the saved particle multiplier in the same step.
        run(client -> {
            FrameRecorder.stop();
            sampleFps = false;
            ConfigManager.client().particleMultiplier = particles[0];
            SOUND_LOG.write(outputDir.resolve("sounds.json"));
            report("Vidéo AEGIS : " + DemoServerOps.tickReport() + ", FPS min " + minFps);
        });
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            report(String.format("Vidéo AEGIS : pilote %s, santé %.1f/%.0f, bouclier %.0f, absorbé %.0f",
                    p.method_5805() ? "vivant" : "mort", p.method_6032(), p.method_6063(),
                    ShieldManager.shield(p), ShieldManager.absorbed(p)));
        });
    }

    // tire une charge d'Annihilator ennemie de from vers to.
    private static void enemyAnnihilator(MinecraftServer srv, class_243 from, class_243 to) {
        // Builds a charge with a null owner and strength 0.6, spawns it, and tells clients within
        // 640 blocks with a fire payload whose shooter id is −1 and whose last value comes from
        // the world's method_8409().method_43055().
        class_3218 world = srv.method_30002();
        AnnihilatorConfig cfg = ModItems.ANNIHILATOR_CONFIG.local();
        class_243 dir = to.method_1020(from).method_1029();
        AnnihilationChargeEntity charge = AnnihilationChargeEntity.create(world, null, from, dir,
                cfg, 0.6f, ModItems.ANNIHILATOR.weaponId(), null);
        world.method_8649(charge);
        ModNetworking.sendAround(world, from, 640,
                new StrikeFirePayload(ModItems.ANNIHILATOR.weaponId(), -1, from, dir, to, 0.6f,
                        world.method_8409().method_43055()));
    }

    /**
     * table is read when the step runs, so an earlier server step can place the block first. 12
     * ticks open the screen before the capture, and 6 close it.
     */
    static void uiRecipeShot(String name, class_2338[] table, class_1792[] grid) {
        server(srv -> MaterialShowcase.openRecipe(DemoServerOps.player(srv, playerId()), table[0], grid));
        waitTicks(12);
        run(client -> screenshot(name));
        server(srv -> MaterialShowcase.closeRecipe(DemoServerOps.player(srv, playerId())));
        waitTicks(6);
    }

    /**
     * Same once-only registration used by the UI scripts, available to other code in the package.
     */
    static void registerTooltipOverlay() {
        if (!overlayRegistered) {
            overlayRegistered = true;
            HudRenderCallback.EVENT.register(DemoDirector::renderOverlay);
        }
    }

    /**
     * Draws an enlarged item and its tooltip over the HUD while overlayStack holds something; with
     * an empty stack it draws nothing.
     */
    static void renderOverlay(class_332 ctx, class_9779 counter) {
        if (overlayStack.method_7960()) {
            return;
        }
        class_310 client = class_310.method_1551();
        int w = ctx.method_51421();
        int h = ctx.method_51443();
        ctx.method_25294(0, 0, w, h, 0xE00C0714);
        // Scale = min(9, h / 34). For example, a 720-pixel height gives 21.2, so 9 is used; a
        // 204-pixel height gives 6.
        float scale = Math.min(9.0f, h / 34.0f);
        ctx.method_51448().method_22903();
        // Shifts by 8 × scale on each axis, half of the 16-unit item square, so the scaled item is
        // centred at 20% of the width and half the height.
        ctx.method_51448().method_46416(w * 0.2f - 8 * scale, h * 0.5f - 8 * scale, 0.0f);
        ctx.method_51448().method_22905(scale, scale, 1.0f);
        ctx.method_51427(overlayStack, 0, 0);
        ctx.method_51448().method_22909();
        // The tooltip is drawn unscaled at 38% of the width and 12% of the height, to the right of
        // the item.
        ctx.method_51446(client.field_1772, overlayStack, (int) (w * 0.38f), (int) (h * 0.12f));
    }

    /**
     * Presses or releases the use key directly. On press it also calls class_304.method_1420 once,
     * as holdUse does, and release only clears the state.
     */
    static void pressUse(boolean down) {
        class_310 c = class_310.method_1551();
        class_3675.class_306 key = KeyBindingHelper.getBoundKeyOf(c.field_1690.field_1904);
        class_304.method_1416(key, down);
        if (down) {
            class_304.method_1420(key);
        }
    }

    /** Exécute l'action sur le thread serveur, tick après tick, jusqu'à ce qu'elle renvoie true ou que le délai expire. */
    static void serverUntil(java.util.function.Predicate<net.minecraft.server.MinecraftServer> action, int timeout) {
        // One future at a time. A new attempt is posted only after the previous one finished and
        // returned false.
        java.util.concurrent.CompletableFuture<Boolean>[] future = new java.util.concurrent.CompletableFuture[1];
        int[] left = {timeout};
        STEPS.add(client -> {
            net.minecraft.server.MinecraftServer server = client.method_1576();
            // Without an integrated server, the step finishes at once without running the action.
            if (server == null) return true;
            if (future[0] == null) {
                future[0] = java.util.concurrent.CompletableFuture.supplyAsync(() -> action.test(server), server);
            }
            if (!future[0].isDone()) return false;
            boolean done;
            try {
                done = future[0].join();
            } catch (Exception e) {
                OmegaArsenal.LOGGER.error("[Demo] Opération serveur en erreur", e);
                // A failing attempt is logged and ends the step as if it had finished.
                done = true;
            }
            future[0] = null;
            // The timeout counts attempts, not ticks. For example, serverUntil(build, 1800) allows
            // 1800 attempts of build, each of which may take more than one tick.
            return done || --left[0] <= 0;
        });
    }

    /**
     * Vidéo de présentation d'HÉLIOS : une montagne est bâtie face au tireur, la charge et le tir
     * sont filmés, puis la tranche creusée dans la montagne est mesurée.
     */
    private static void heliosVideoScript() {
        class_243[] shooter = new class_243[1];
        float[] mtnYaw = new float[1];
        MountainBuilder[] mtn = new MountainBuilder[1];
        // Solid counts of the centre slice and both flanks before the shot, compared after the
        // film.
        int[] sliceBefore = new int[3]; // tranche et flancs avant, pour comparaison

        run(client -> {
            client.field_1690.method_42503().method_41748(18);
            client.field_1690.method_42528().method_41748(class_4063.field_18162);
        });
        server(s -> {
            class_3222 player = DemoServerOps.player(s, playerId());
            class_3218 level = s.method_30002();
            // 1. la montagne : point de départ à 58 blocs du tireur de la scène, dans l'axe de la cible
            class_243 horizontalView = scene.target().method_1020(scene.shooter()).method_18805(1, 0, 1).method_1029();
            // The start point is 58 blocks towards the target; the mountain's orientation is
            // chosen around it.
            shooter[0] = DemoServerOps.groundAt(s, scene.shooter().field_1352 + horizontalView.field_1352 * 58,
                    scene.shooter().field_1350 + horizontalView.field_1350 * 58);
            // l'orientation de la montagne reste à au moins 80° de la direction du village
            float shotYaw = DemoServerOps.lookAngles(shooter[0], scene.target())[0];
            int yBase = class_3532.method_15357(shooter[0].field_1351);
            // entre 60° et 120°, on retient l'orientation dont les sites sont les mieux notés
            double bestSiteScore = Double.MAX_VALUE;
            mtnYaw[0] = 90f;
            // Tries yaws 60, 70, … 120 and skips any within 80° of the target direction. If every
            // one is skipped, the initial 90 is kept.
            for (int yaw = 60; yaw <= 120; yaw += 10) {
                if (Math.abs(class_3532.method_15393(yaw - shotYaw)) < 80f) continue;
                class_243 direction = class_243.method_1030(0f, yaw);
                // 158 = 30 + 128: the shooter moves 30 blocks forward later and the mountain
                // centre is MOUNTAIN_DIST beyond that, so this samples the spot where the mountain
                // will really stand.
                class_243 center = shooter[0].method_1019(direction.method_1021(158));
                double score = MountainBuilder.siteScore(level, center, 96, yBase)
                        + MountainBuilder.siteScore(level, shooter[0].method_1019(direction.method_1021(30)), 20, yBase)
                        + Math.abs(yaw - 90) * 0.02;
                if (score < bestSiteScore) {
                    bestSiteScore = score;
                    mtnYaw[0] = yaw;
                }
            }
            // le tireur avance de 30 blocs dans cette direction
            class_243 shooterDirection = class_243.method_1030(0f, mtnYaw[0]);
            // The player is then placed 30 blocks along the chosen direction, on the ground, and
            // yBase is taken again there.
            shooter[0] = DemoServerOps.groundAt(s, shooter[0].field_1352 + shooterDirection.field_1352 * 30,
                    shooter[0].field_1350 + shooterDirection.field_1350 * 30);
            yBase = class_3532.method_15357(shooter[0].field_1351);
            class_243 center = shooter[0].method_1019(shooterDirection.method_1021(MOUNTAIN_DIST)); // centre de la montagne
            // The builder gets the centre at the shooter's ground level, the direction, the radius
            // and height constants, and 7L.
            mtn[0] = new MountainBuilder(level, new class_243(center.field_1352, yBase, center.field_1350),
                    shooterDirection, MOUNTAIN_RADIUS, MOUNTAIN_HEIGHT, 7L);
            // chunks chargés autour de la montagne et du tireur
            DemoServerOps.loadArea(level, class_2338.method_49638(center),
                    class_3532.method_15384(mtn[0].reach() / 16.0) + 1);
            DemoServerOps.loadArea(level, class_2338.method_49638(shooter[0]), 5);
            // clairière autour du tireur
            int trees = mtn[0].clearTrees(shooter[0], -44, 46, 40);
            report("Vidéo HÉLIOS : clairière, " + trees + " blocs d'arbres retirés");
            // 2. le tireur
            player.method_31548().method_5448();
            player.method_31548().method_5447(0, new class_1799(ModItems.HELIOS));
            // HÉLIOS in slot 0 but slot 4 selected, so the weapon is taken in hand at tick 20 of
            // the orbit shot.
            player.method_31548().field_7545 = 4;
            player.field_13987.method_14364(new class_2735(4));
            player.method_7336(class_1934.field_9220);
            player.method_14251(level, shooter[0].field_1352, shooter[0].field_1351, shooter[0].field_1350,
                    mtnYaw[0], 2f);
            level.method_29199(12350L);
            // tous les progrès accordés au joueur
            s.method_3734().method_44252(s.method_3739(),
                    "advancement grant " + player.method_5477().getString() + " everything");
            report(String.format("Vidéo HÉLIOS : montagne à %d blocs du tireur, lacet %.0f° (village à %.0f°), site %.1f",
                    MOUNTAIN_DIST, mtnYaw[0], shotYaw, bestSiteScore));
        });
        // 3. construction de la montagne par lots, 1800 tentatives au plus
        serverUntil(server -> mtn[0].build(45_000), 1_800);
        server(s -> {
            MountainBuilder built = mtn[0];
            // volumes de référence avant le tir : tranche centrale et deux flancs
            sliceBefore[0] = built.solidBetween(-2.5, 2.5);
            sliceBefore[1] = built.solidBetween(-built.radius * 1.3, -10);
            sliceBefore[2] = built.solidBetween(10, built.radius * 1.3);
            report(String.format("Montagne : %d colonnes, %d blocs posés, sommet à y=%d (%d blocs au-dessus de la plaine) ; tranche centrale %d blocs, moitiés %d / %d",
                    built.columns, built.blocks, built.topY, built.topY - built.baseY,
                    sliceBefore[0], sliceBefore[1], sliceBefore[2]));
            // 4. figurants immobiles le long de la ligne de tir
            s.method_30002();
            class_243 direction = class_243.method_1030(0f, mtnYaw[0]);
            class_243 left = new class_243(-direction.field_1350, 0, direction.field_1352);
            class_1299<?>[] spawnTypes = {
                    class_1299.field_6071, class_1299.field_6105, class_1299.field_6071,
                    class_1299.field_6117, class_1299.field_6147
            };
            for (int i = 0; i < spawnTypes.length; i++) {
                // Five figures at 27, 31.5, 36, 40.5 and 45 blocks, alternating 0.8 blocks to each
                // side and facing the player.
                spawnStill(s, spawnTypes[i], shooter[0].method_1019(direction.method_1021(27 + i * 4.5))
                        .method_1019(left.method_1021(i % 2 == 0 ? 0.8 : -0.8)), mtnYaw[0] + 180f);
            }
            // et quelques spectateurs sur les côtés
            for (int i = 0; i < 5; i++) {
                // i = 0…4 gives +6.5, −7.3, +8.1, −6.5 and +7.3 blocks across, at 30 + 3.2i blocks
                // ahead, each facing a different way.
                double lateral = (i % 2 == 0 ? 1 : -1) * (6.5 + i % 3 * 0.8);
                spawnStill(s, i < 3 ? class_1299.field_6115 : class_1299.field_6085,
                        shooter[0].method_1019(direction.method_1021(30 + i * 3.2))
                                .method_1019(left.method_1021(lateral)), mtnYaw[0] + 90 * i);
            }
        });
        // 220 ticks before recording starts, so the placed figures and chunks are ready on the
        // client.
        waitTicks(220);
        run(client -> {
            client.method_1566().method_2000(); // vide les notifications
            client.field_1705.method_1743().method_1808(false); // vide le chat
            client.field_1724.method_31548().field_7545 = 4;
            FrameRecorder.start(outputDir.resolve("helios_raw.mp4"), 30);
            SOUND_LOG.reset();
            sampleFps = true;
            minFps = Integer.MAX_VALUE;
            DemoServerOps.resetTickProbe();
        });

        // point au sol : distance devant le tireur, puis décalage latéral
        interface Ground { class_243 apply(double fwd, double right); }
        // Maps (forward, right) in the mountain's frame to a world point from the shooter, so the
        // shots below can be written in local distances.
        Ground ground = (fwd, right) -> {
            class_243 f = class_243.method_1030(0f, mtnYaw[0]);
            return shooter[0].method_1019(f.method_1021(fwd))
                    .method_1019(new class_243(-f.field_1350, 0, f.field_1352).method_1021(right));
        };
        // 5. ouverture : recul depuis le tireur, regard sur la montagne
        cameraShot(70, f -> {
            float s = Easing.smoothstep(f);
            return new class_243[]{
                    ground.apply(class_3532.method_16436(s, -5, -16), class_3532.method_16436(s, -2.5, -6))
                            .method_1031(0, class_3532.method_16436(s, 2.6, 9), 0),
                    mtn[0].local(0, 0, class_3532.method_48781(s, 44, 40))
            };
        });
        // orbite autour du joueur, qui prend l'arme en main au tick 20
        cameraShot(80, f -> {
            class_243 centre = class_310.method_1551().field_1724.method_19538();
            class_243 a = class_243.method_1030(0f, mtnYaw[0]);
            class_243 b = new class_243(-a.field_1350, 0, a.field_1352);
            double c = Math.toRadians(class_3532.method_48781(f, 55, 150));
            class_243 dir = a.method_1021(Math.cos(c)).method_1019(b.method_1021(Math.sin(c)));
            return new class_243[]{
                    centre.method_1019(dir.method_1021(class_3532.method_16436(f, 3.2, 3.8))).method_1031(0, class_3532.method_16436(f, 1.8, 2.0), 0),
                    centre.method_1031(0, 1.5, 0)
            };
        }, t -> { if (t == 20) class_310.method_1551().field_1724.method_31548().field_7545 = 0; });
        // derrière l'épaule : début du tir au tick 4
        cameraShot(45, f ->         {
                    class_243 centre = class_310.method_1551().field_1724.method_19538();
                    class_243 a = class_243.method_1030(0f, mtnYaw[0]);
                    class_243 b = new class_243(-a.field_1350, 0, a.field_1352);
                    return new class_243[]{
                            centre.method_1019(a.method_1021(class_3532.method_16436(f, -2.6, -2.1)))
                                    .method_1019(b.method_1021(-1.3)).method_1031(0, 2.2, 0),
                            centre.method_1019(a.method_1021(24)).method_1031(0, 3.5, 0)
                    };
                }, t -> { if (t == 4) pressUse(true); });
        // 6. vue latérale : la touche est relâchée au tick 6
        cameraShot(40, f -> new class_243[]{
                ground.apply(class_3532.method_16436(f, 20, 26), 34).method_1031(0, 9, 0),
                ground.apply(56, 0).method_1031(0, 8, 0)
        }, t -> { if (t == 6) pressUse(false); });
        // A plain wait ends the camera, so these 22 ticks show the player's view between the side
        // view and the next shot.
        waitTicks(22);
        cameraShot(46, f -> new class_243[]{ground.apply(class_3532.method_16436(f, 14, 8), 78)
                .method_1031(0, 20, 0), mtn[0].local(-36, 0, 48)});
        // 7. montée vers la montagne
        cameraShot(80, f -> {
            float s = Easing.smoothstep(f);
            return new class_243[]{
                    ground.apply(class_3532.method_16436(s, 6, 34), 0).method_1031(0, class_3532.method_48781(s, 24, 40), 0),
                    mtn[0].local(0, 0, class_3532.method_48781(s, 46, 56))
            };
        });
        // 8. travelling le long de la montagne
        cameraShot(100, f -> {
            double along = class_3532.method_16436(f, -78, 74);
            double vertical = class_3532.method_16436(f, 24, 18);
            return new class_243[]{
                    mtn[0].local(along, 0, vertical),
                    mtn[0].local(along + 30, 0, vertical - 7)
            };
        });
        // 9. plan large depuis l'arrière de la montagne
        cameraShot(90, f -> {
            float s = Easing.smoothstep(f);
            return new class_243[]{
                    mtn[0].local(class_3532.method_16436(s, -178, -160),
                            class_3532.method_16436(s, -55, -25),
                            class_3532.method_16436(s, 150, 138)),
                    mtn[0].local(-14, 0, 16)
            };
        });

        // 10. gros plan sur le joueur, regard légèrement baissé
        run(client -> {
            // The pitch is set while no shot is running; the next shot's look point stays fixed
            // while the player looks slightly down.
            client.field_1724.method_36457(6f);
            client.field_1724.field_6004 = 6f;
        });
        cameraShot(55, f -> {
            class_243 center = class_310.method_1551().field_1724.method_19538();
            class_243 forward = class_243.method_1030(0f, class_310.method_1551().field_1724.method_36454());
            class_243 right = new class_243(-forward.field_1350, 0, forward.field_1352);
            return new class_243[]{
                    center.method_1019(right.method_1021(2.4)).method_1019(forward.method_1021(-1.2)).method_1031(0, 2.3, 0),
                    center.method_1019(right.method_1021(0.3)).method_1019(forward.method_1021(1.2)).method_1031(0, 1.8, 0)
            };
        });

        // 11. plan final de recul
        cameraShot(80, f -> {
            float s = Easing.smoothstep(f);
            return new class_243[]{
                    ground.apply(class_3532.method_16436(s, -8, -24), class_3532.method_16436(s, -3, -7))
                            .method_1031(0, class_3532.method_16436(s, 4, 12), 0),
                    mtn[0].local(0, 0, 42)
            };
        });
        run(client -> {
            FrameRecorder.stop();
            sampleFps = false;
            SOUND_LOG.write(outputDir.resolve("sounds.json"));
            report("Vidéo HÉLIOS : " + DemoServerOps.tickReport() + ", FPS min " + minFps);
        });
        waitTicks(40);
        server(s -> {
            // Uses the last finished beam, reporting climb, terrain and entity figures when it had
            // a terrain job.
            ActiveBeam data = BeamManager.lastFinished();
            if (data != null && data.terrain() != null) {
                report(String.format("Vidéo HÉLIOS : rayon %.1f° → %.1f°, %d blocs vaporisés, %d vitrifiés, %d créature(s) touchée(s), %d brûlée(s) par la chaleur, %d éliminée(s) ; tick du rayon le plus coûteux %.2f ms (balayage %.2f ms)",
                        -data.pitch0(), -data.pitch(),
                        data.terrain().vaporized(), data.terrain().scorched(),
                        data.entitiesHit(), data.entitiesHeated(), data.kills(),
                        data.maxTickNanos() / 1e6, data.terrain().maxScanNanos() / 1e6));
            }
            // recompte des mêmes volumes après le tir
            MountainBuilder built = mtn[0];
            int sliceAfter = built.solidBetween(-2.5, 2.5);
            int leftSideAfter = built.solidBetween(-built.radius * 1.3, -10);
            int rightSideAfter = built.solidBetween(10, built.radius * 1.3);
            // Each flank percentage divides by max(1, before) so an empty baseline cannot divide
            // by zero.
            report(String.format("Montagne fendue : tranche centrale %d → %d blocs ; moitiés %d → %d (%.0f %%) et %d → %d (%.0f %%)",
                    sliceBefore[0], sliceAfter,
                    sliceBefore[1], leftSideAfter, 100.0 * leftSideAfter / Math.max(1, sliceBefore[1]),
                    sliceBefore[2], rightSideAfter, 100.0 * rightSideAfter / Math.max(1, sliceBefore[2])));
        });
    }

    /** Fait apparaître au sol un mob immobile et persistant. */
    private static void spawnStill(net.minecraft.server.MinecraftServer s, class_1299<?> type,
                                   class_243 at, float yaw) {
        // The mob stands on the ground under the given point. Types that are not a class_1308 are
        // skipped without any message.
        class_3218 world = s.method_30002();
        class_243 p = DemoServerOps.groundAt(s, at.field_1352, at.field_1350);
        if (type.method_5883(world) instanceof class_1308 mob) {
            mob.method_5808(p.field_1352, p.field_1351, p.field_1350, yaw, 0);
            mob.method_5847(yaw);
            mob.method_5636(yaw);
            mob.method_5943(world, world.method_8404(mob.method_24515()),
                    class_3730.field_16462, null);
            mob.method_5977(true); // IA coupée : le figurant reste immobile
            mob.method_5971();
            world.method_8649(mob);
        }
    }

    private static void heliosPosesScript() {
        // poses à essayer, séparées par « ; », chacune de sept valeurs séparées par des virgules
        String poses = System.getProperty("omega_arsenal.demo.poses",
                "0,0.2,0.28,0,0,0,0.62");
        // Each series must have at least seven comma-separated numbers. They are parsed while the
        // script is built, so a bad series throws out of buildScript instead of failing inside a
        // step.
        String[] series = poses.split(";");
        server(s -> {
            class_3222 player = DemoServerOps.player(s, playerId());
            player.method_31548().method_5448();
            player.method_31548().method_5447(0, new class_1799(ModItems.HELIOS));
            player.method_31548().field_7545 = 0;
            player.field_13987.method_14364(new class_2735(0));
            s.method_30002().method_29199(6000L);
        });
        run(client -> client.field_1724.method_31548().field_7545 = 0);
        // Aims 8 blocks above the target so the weapon is held raised for the pose captures.
        aimAt(() -> scene.target().method_1031(0, 8, 0));
        waitTicks(20);

        for (int i = 0; i < series.length; i++) {
            String[] values = series[i].split(",");
            float[] p = new float[7];
            for (int k = 0; k < 7; k++) p[k] = Float.parseFloat(values[k].trim());
            final int index = i;
            // Sets the renderer override when the step runs, so each pose's captures see only that
            // pose.
            run(client -> {
                HeliosItemRenderer.debugOverride = new WeaponDisplay.Transform(
                        p[0], p[1], p[2], p[3], p[4], p[5], p[6]);
                HeliosItemRenderer.debugMode = class_811.field_4320;
                report("Pose " + index + " : " + series[index]);
            });
            // trois cadrages relatifs au regard : face, profil, dessus
            double[][] views = {{35, 2.4, 0.15}, {90, 2.6, 0.05}, {180, 0.6, 2.4}};
            String[] names = {"face", "profil", "dessus"};
            for (int vue = 0; vue < views.length; vue++) {
                double[] view = views[vue];
                String name = "pose_" + index + "_" + names[vue];
                // Three 8-tick shots per pose, each captured at tick 6, named pose_<index>_<view>.
                cameraShot(8, f -> {
                    class_746 player = class_310.method_1551().field_1724;
                    class_243 eye = player.method_19538().method_1031(0, 1.4, 0);
                    class_243 dir = class_243.method_1030(0f, player.method_36454() + (float) view[0]);
                    return new class_243[]{
                            eye.method_1019(dir.method_1021(view[1])).method_1031(0, view[2], 0),
                            eye.method_1019(class_243.method_1030(0f, player.method_36454()).method_1021(0.4))
                    };
                }, t -> { if (t == 6) screenshot(name); });
            }
        }
    }

    /**
     * Démo du Helios : infobulles, recettes, portraits autour du joueur,
     * première personne, charge et tir, puis vue de côté du rayon et vue en
     * plongée sur la tranchée.
     */
    private static void heliosUiScript() {
        // table is filled by the setup step and read by uiRecipeShot; aim holds the point the
        // portraits are aimed at.
        final class_2338[] table = new class_2338[1];
        final class_243[] aim = new class_243[1];

        // Inventaire : le Helios et le cœur solaire, slot 0 sélectionné, heure de
        // jour, établi posé près du tireur et tous les succès accordés.
        server(srv -> {
            net.minecraft.class_3222 p = DemoServerOps.player(srv, playerId());
            p.method_31548().method_5448();
            p.method_31548().method_5447(0, new net.minecraft.class_1799(fr.briritia.omegaarsenal.registry.ModItems.HELIOS));
            p.method_31548().method_5447(1, new net.minecraft.class_1799(
                    fr.briritia.omegaarsenal.registry.ModMaterials.SOLAR_CORE));
            p.method_31548().field_7545 = 0;
            p.field_13987.method_14364(new net.minecraft.class_2735(0));
            srv.method_30002().method_29199(6000L);
            // Établi à deux blocs devant et trois blocs sur le côté du tireur.
            net.minecraft.class_243 fwd = scene.target().method_1020(scene.shooter())
                    .method_18805(1, 0, 1).method_1029();
            net.minecraft.class_243 side = new net.minecraft.class_243(-fwd.field_1350, 0, fwd.field_1352);
            table[0] = net.minecraft.class_2338.method_49638(scene.shooter()
                    .method_1019(fwd.method_1021(2)).method_1019(side.method_1021(-3)));
            // The block is placed 2 blocks ahead and 3 to the side, so it does not block the view
            // towards the target.
            srv.method_30002().method_8501(table[0], net.minecraft.class_2246.field_9980.method_9564());
            srv.method_3734().method_44252(srv.method_3739(),
                    "advancement grant " + p.method_5477().getString() + " everything");
            aim[0] = scene.target().method_1031(0, 1.0, 0);
        });
        waitTicks(60);

        run(client -> {
            client.method_1566().method_2000();
            client.field_1705.method_1743().method_1808(false);
            client.field_1724.method_31548().field_7545 = 0;
            if (!overlayRegistered) {
                overlayRegistered = true;
                net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback.EVENT
                        .register(DemoDirector::renderOverlay);
            }
            SidedHooks.shiftDown = () -> true;
            overlayStack = new net.minecraft.class_1799(fr.briritia.omegaarsenal.registry.ModItems.HELIOS);
        });
        waitTicks(10);

        // Infobulle du Helios, puis du cœur solaire.
        run(c -> screenshot("helios_infobulle"));
        run(c -> overlayStack = new net.minecraft.class_1799(
                fr.briritia.omegaarsenal.registry.ModMaterials.SOLAR_CORE));
        waitTicks(6);
        run(c -> screenshot("coeur_solaire_infobulle"));
        run(c -> {
            overlayStack = net.minecraft.class_1799.field_8037;
            SidedHooks.shiftDown = net.minecraft.class_437::method_25442;
        });

        // Recettes du Helios et du cœur solaire.
        net.minecraft.class_1792 pl = fr.briritia.omegaarsenal.registry.ModMaterials.OMEGIUM_PLATING;
        net.minecraft.class_1792 co = fr.briritia.omegaarsenal.registry.ModMaterials.VOLTIUM_COIL;
        net.minecraft.class_1792 le = fr.briritia.omegaarsenal.registry.ModMaterials.FOCUSING_LENS;
        net.minecraft.class_1792 gl = net.minecraft.class_1802.field_8801;
        net.minecraft.class_1792 bl = net.minecraft.class_1802.field_8894;
        // The recipe grids repeat the ones heliosTests crafts, so the screenshots show the recipes
        // the tests checked.
        uiRecipeShot("helios_recette", table, new net.minecraft.class_1792[]{
                pl, fr.briritia.omegaarsenal.registry.ModMaterials.SOLAR_CORE, pl,
                co, net.minecraft.class_1802.field_8668, co,
                pl, fr.briritia.omegaarsenal.registry.ModMaterials.FLUX_CELL, pl});
        uiRecipeShot("coeur_solaire_recette", table, new net.minecraft.class_1792[]{
                le, gl, le, bl, fr.briritia.omegaarsenal.registry.ModMaterials.ANNIHILATION_CORE, bl,
                le, gl, le});

        // Le Helios seul en main, visée sur la cible, puis trois portraits.
        server(srv -> {
            net.minecraft.class_3222 p = DemoServerOps.player(srv, playerId());
            p.method_31548().method_5448();
            p.method_31548().method_5447(0, new net.minecraft.class_1799(fr.briritia.omegaarsenal.registry.ModItems.HELIOS));
            p.method_31548().field_7545 = 0;
            p.field_13987.method_14364(new net.minecraft.class_2735(0));
        });
        run(c -> c.field_1724.method_31548().field_7545 = 0);
        aimAt(() -> aim[0]);
        waitTicks(20);
        // Chaque vue : angle autour du joueur, distance, hauteur.
        double[][] views = {{25.0, 2.6, 0.2}, {90.0, 2.7, 0.1}, {150.0, 2.8, 0.45}};
        String[] names = {"helios_face", "helios_profil", "helios_dos"};
        for (int i = 0; i < views.length; i++) {
            double[] v = views[i];
            String name = names[i];
            cameraShot(40, p -> {
                net.minecraft.class_746 player = net.minecraft.class_310.method_1551().field_1724;
                net.minecraft.class_243 eye = player.method_19538().method_1031(0, 1.35, 0);
                net.minecraft.class_243 f = net.minecraft.class_243.method_1030(0, player.method_36454() + (float) v[0]);
                return new net.minecraft.class_243[]{
                        eye.method_1019(f.method_1021(v[1])).method_1031(0, v[2], 0),
                        eye.method_1031(0, -0.05, 0)};
            }, tick -> {
                if (tick == 34) screenshot(name);
            });
        }
        waitTicks(10);
        run(c -> screenshot("helios_premiere_personne"));

        // Le joueur avancé de 18 blocs vers la cible, puis charge et tir.
        server(srv -> {
            net.minecraft.class_3222 p = DemoServerOps.player(srv, playerId());
            net.minecraft.class_243 f = scene.target().method_1020(scene.shooter())
                    .method_18805(1, 0, 1).method_1029();
            // The player stands 18 blocks towards the target facing it, with pitch 2, for the
            // charge and fire captures.
            net.minecraft.class_243 pos = DemoServerOps.groundAt(srv,
                    scene.shooter().field_1352 + f.field_1352 * 18.0,
                    scene.shooter().field_1350 + f.field_1350 * 18.0);
            float yaw = (float) Math.toDegrees(Math.atan2(-f.field_1352, f.field_1350));
            p.method_14251(srv.method_30002(), pos.field_1352, pos.field_1351, pos.field_1350,
                    yaw, 2.0f);
        });
        waitTicks(25);
        run(c -> {
            c.field_1724.method_36457(2.0f);
            c.field_1724.field_6004 = 2.0f;
        });
        waitTicks(5);
        run(c -> pressUse(true));
        // 24 ticks into the charge, the capture shows the weapon charging; the key is released
        // only once the beam exists.
        waitTicks(24);
        run(c -> screenshot("helios_charge"));
        waitUntil(c -> fr.briritia.omegaarsenal.client.helios.ClientBeams.local() != null, 60);
        run(c -> pressUse(false));
        waitTicks(6);
        run(c -> screenshot("helios_tir"));
        waitTicks(40);
        run(c -> screenshot("helios_rayon"));
        waitUntil(c -> fr.briritia.omegaarsenal.client.helios.ClientBeams.local() == null, 120);
        waitTicks(10);
        run(c -> screenshot("helios_refroidissement"));

        // Recharge, puis le tir et le rayon filmés de côté.
        server(srv -> {
            srv.method_3734().method_44252(srv.method_3739(),
                    "omega recharge " + DemoServerOps.player(srv, playerId()).method_5477().getString());
        });
        waitTicks(10);
        net.minecraft.class_243[] shot = new net.minecraft.class_243[2];
        run(c -> {
            // Turns 50° from the current yaw and stores the same value in the previous-yaw field,
            // so the side view sees the beam from across.
            c.field_1724.method_36456(c.field_1724.method_36454() + 50.0f);
            c.field_1724.field_5982 = c.field_1724.method_36454();
            c.field_1724.method_36457(2.0f);
            c.field_1724.field_6004 = 2.0f;
            net.minecraft.class_243 f = net.minecraft.class_243.method_1030(0, c.field_1724.method_36454());
            net.minecraft.class_243 sd = new net.minecraft.class_243(-f.field_1350, 0, f.field_1352);
            net.minecraft.class_243 eye = c.field_1724.method_19538().method_1031(0, 1.4, 0);
            // Fixed camera 30 blocks to one side, 18 ahead and 9 up, looking at a point 38 blocks
            // ahead and 6 up.
            shot[0] = eye.method_1019(sd.method_1021(-30.0)).method_1019(f.method_1021(18.0))
                    .method_1031(0, 9.0, 0);
            shot[1] = eye.method_1019(f.method_1021(38.0)).method_1031(0, 6.0, 0);
        });
        waitTicks(5);
        // Press at tick 2 and release at 60; captures at 70 and 115 catch the beam low and after
        // it has risen.
        cameraShot(170, p -> new net.minecraft.class_243[]{shot[0], shot[1]}, tick -> {
            if (tick == 2) pressUse(true);
            if (tick == 60) pressUse(false);
            if (tick == 70) screenshot("helios_rayon_cote");
            if (tick == 115) screenshot("helios_rayon_leve");
        });
        waitTicks(40);

        // Vue en plongée sur la tranchée laissée par le rayon.
        cameraShot(60, p -> {
            net.minecraft.class_243 f = net.minecraft.class_243.method_1030(0,
                    net.minecraft.class_310.method_1551().field_1724.method_36454());
            net.minecraft.class_243 eye = net.minecraft.class_310.method_1551().field_1724.method_19538();
            net.minecraft.class_243 sd = new net.minecraft.class_243(-f.field_1350, 0, f.field_1352);
            return new net.minecraft.class_243[]{
                    eye.method_1019(f.method_1021(-8.0)).method_1019(sd.method_1021(-14.0))
                            .method_1031(0, 38.0, 0),
                    eye.method_1019(f.method_1021(40.0))};
        }, tick -> {
            if (tick == 50) screenshot("helios_tranchee");
        });
    }

    /** Vide l'inventaire du joueur, lui donne le Cosmos en slot 0 et les objets en plus à la suite. */
    private static void giveCosmos(net.minecraft.server.MinecraftServer srv, net.minecraft.class_1799... extra) {
        // Clears the inventory first, so COSMOS is always in slot 0 and the extras follow from
        // slot 1.
        net.minecraft.class_3222 p = DemoServerOps.player(srv, playerId());
        p.method_31548().method_5448();
        p.method_31548().method_5447(0, new net.minecraft.class_1799(fr.briritia.omegaarsenal.registry.ModItems.COSMOS));
        for (int i = 0; i < extra.length; i++) p.method_31548().method_5447(1 + i, extra[i]);
        p.method_31548().field_7545 = 0;
        p.field_13987.method_14364(new net.minecraft.class_2735(0));
    }

    /**
     * Démo du Cosmos : infobulles, recettes, portraits autour du joueur,
     * première personne, tir au portail, vols vers les planètes avec leurs
     * impacts, alignement, puis cratère de la supernova.
     */
    private static void cosmosUiScript() {
        // line holds the standing point and the ground points 42 and 75 blocks further on; table
        // is the recipe block.
        final net.minecraft.class_2338[] table = new net.minecraft.class_2338[1];
        final net.minecraft.class_243[] line = new net.minecraft.class_243[3];

        // Inventaire : le Cosmos et le cœur stellaire, heure de jour, établi posé
        // près du tireur et tous les succès accordés.
        server(srv -> {
            giveCosmos(srv, new net.minecraft.class_1799(fr.briritia.omegaarsenal.registry.ModMaterials.STELLAR_CORE));
            net.minecraft.class_3222 p = DemoServerOps.player(srv, playerId());
            srv.method_30002().method_29199(6000L);
            // Établi à deux blocs devant et trois blocs sur le côté du tireur.
            net.minecraft.class_243 f = scene.target().method_1020(scene.shooter())
                    .method_18805(1, 0, 1).method_1029();
            net.minecraft.class_243 sd = new net.minecraft.class_243(-f.field_1350, 0, f.field_1352);
            table[0] = net.minecraft.class_2338.method_49638(scene.shooter()
                    .method_1019(f.method_1021(2)).method_1019(sd.method_1021(-3)));
            srv.method_30002().method_8501(table[0], net.minecraft.class_2246.field_9980.method_9564());
            srv.method_3734().method_44252(srv.method_3739(),
                    "advancement grant " + p.method_5477().getString() + " everything");
        });
        waitTicks(60);

        run(client -> {
            client.method_1566().method_2000();
            client.field_1705.method_1743().method_1808(false);
            client.field_1724.method_31548().field_7545 = 0;
            if (!overlayRegistered) {
                overlayRegistered = true;
                net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback.EVENT
                        .register(DemoDirector::renderOverlay);
            }
            SidedHooks.shiftDown = () -> true;
            overlayStack = new net.minecraft.class_1799(fr.briritia.omegaarsenal.registry.ModItems.COSMOS);
        });
        waitTicks(10);

        // Infobulles : le Cosmos, puis le cœur stellaire.
        run(c -> screenshot("cosmos_infobulle"));
        run(c -> overlayStack = new net.minecraft.class_1799(
                fr.briritia.omegaarsenal.registry.ModMaterials.STELLAR_CORE));
        waitTicks(6);
        run(c -> screenshot("coeur_stellaire_infobulle"));
        run(c -> {
            overlayStack = net.minecraft.class_1799.field_8037;
            SidedHooks.shiftDown = net.minecraft.class_437::method_25442;
        });

        // Recettes du Cosmos et du cœur stellaire.
        net.minecraft.class_1792 pl = fr.briritia.omegaarsenal.registry.ModMaterials.OMEGIUM_PLATING;
        net.minecraft.class_1792 co = fr.briritia.omegaarsenal.registry.ModMaterials.VOLTIUM_COIL;
        net.minecraft.class_1792 le = fr.briritia.omegaarsenal.registry.ModMaterials.FOCUSING_LENS;
        net.minecraft.class_1792 om = fr.briritia.omegaarsenal.registry.ModMaterials.OMEGIUM_INGOT;
        net.minecraft.class_1792 ey = net.minecraft.class_1802.field_8449;
        uiRecipeShot("cosmos_recette", table, new net.minecraft.class_1792[]{
                pl, fr.briritia.omegaarsenal.registry.ModMaterials.STELLAR_CORE, pl,
                co, net.minecraft.class_1802.field_8137, co,
                pl, fr.briritia.omegaarsenal.registry.ModMaterials.FLUX_CELL, pl});
        uiRecipeShot("coeur_stellaire_recette", table, new net.minecraft.class_1792[]{
                le, ey, le, om, fr.briritia.omegaarsenal.registry.ModMaterials.ANNIHILATION_CORE, om,
                le, ey, le});

        // Le Cosmos seul en main, visée sur la cible, puis trois portraits.
        server(srv -> giveCosmos(srv));
        run(c -> c.field_1724.method_31548().field_7545 = 0);
        aimAt(() -> scene.target().method_1031(0, 1.0, 0));
        waitTicks(20);
        // Chaque vue : angle autour du joueur, distance, hauteur.
        double[][] views = {{25.0, 2.6, 0.2}, {90.0, 2.7, 0.1}, {150.0, 2.8, 0.45}};
        String[] names = {"cosmos_face", "cosmos_profil", "cosmos_dos"};
        for (int i = 0; i < views.length; i++) {
            double[] v = views[i];
            String name = names[i];
            cameraShot(40, p -> {
                net.minecraft.class_746 player = net.minecraft.class_310.method_1551().field_1724;
                net.minecraft.class_243 eye = player.method_19538().method_1031(0, 1.35, 0);
                net.minecraft.class_243 f = net.minecraft.class_243.method_1030(0, player.method_36454() + (float) v[0]);
                return new net.minecraft.class_243[]{
                        eye.method_1019(f.method_1021(v[1])).method_1031(0, v[2], 0),
                        eye.method_1031(0, -0.05, 0)};
            }, tick -> {
                if (tick == 34) screenshot(name);
            });
        }

        // Première personne au repos.
        waitTicks(10);
        run(c -> screenshot("cosmos_premiere_personne"));

        // Tir au portail. line[0] = départ au sol, line[1] = à 42 blocs,
        // line[2] = à 75 blocs du départ, dans l'axe tireur-cible.
        server(srv -> {
            net.minecraft.class_3222 p = DemoServerOps.player(srv, playerId());
            net.minecraft.class_243 f = scene.target().method_1020(scene.shooter())
                    .method_18805(1, 0, 1).method_1029();
            net.minecraft.class_243 at = DemoServerOps.groundAt(srv,
                    scene.shooter().field_1352 + f.field_1352 * 18.0,
                    scene.shooter().field_1350 + f.field_1350 * 18.0);
            float yaw = (float) Math.toDegrees(Math.atan2(-f.field_1352, f.field_1350));
            p.method_14251(srv.method_30002(), at.field_1352, at.field_1351, at.field_1350, yaw, 2.0f);
            line[0] = at;
            line[1] = DemoServerOps.groundAt(srv,
                    at.field_1352 + f.field_1352 * 42.0, at.field_1350 + f.field_1350 * 42.0);
            line[2] = DemoServerOps.groundAt(srv,
                    at.field_1352 + f.field_1352 * 75.0, at.field_1350 + f.field_1350 * 75.0);
        });
        waitTicks(25);
        aimAt(() -> line[1].method_1031(0, 0.24, 0));
        waitTicks(5);
        // A manual tap with captures two and four ticks after release, to catch the portal and the
        // planet leaving.
        run(c -> pressUse(true));
        waitTicks(2);
        run(c -> pressUse(false));
        waitTicks(2);
        run(c -> screenshot("cosmos_portail"));
        waitTicks(2);
        run(c -> screenshot("cosmos_planete_depart"));
        waitTicks(30);

        // Caméra latérale fixe sur la ligne, puis sept tirs : un cliché en vol
        // et un autre trois ticks après l'impact.
        final net.minecraft.class_243[] flightCam = new net.minecraft.class_243[1];
        server(srv -> {
            net.minecraft.class_243 mid = line[0].method_35590(line[1], 0.55);
            net.minecraft.class_243 f = line[1].method_1020(line[0]).method_18805(1, 0, 1).method_1029();
            net.minecraft.class_243 sd = new net.minecraft.class_243(-f.field_1350, 0, f.field_1352);
            net.minecraft.class_243 pos = mid.method_1019(sd.method_1021(-26.0));
            double ground = DemoServerOps.groundAt(srv, pos.field_1352, pos.field_1350).field_1351;
            // The camera sits at least 4 blocks above its own ground and at least 7 above the
            // flight midpoint.
            flightCam[0] = new net.minecraft.class_243(pos.field_1352, Math.max(ground + 4, mid.field_1351 + 7), pos.field_1350);
        });
        // Seven 46-tick shots. No planet is loaded here, so the barrel order decides which planet
        // each one throws.
        for (int i = 1; i < 8; i++) {
            int planet = i;
            int[] impactTick = {-1};
            int[] before = {0};
            cameraShot(46, p -> new net.minecraft.class_243[]{
                    flightCam[0], line[0].method_35590(line[1], 0.55).method_1031(0, 2.0, 0)}, tick -> {
                // The impact count is read at tick 0; any later rise marks that shot's impact
                // tick.
                if (tick == 0) before[0] = fr.briritia.omegaarsenal.client.cosmos.ClientCosmos.impacts;
                if (tick == 3) pressUse(true);
                if (tick == 5) pressUse(false);
                if (tick == 10) screenshot("cosmos_vol_" + planet);
                if (impactTick[0] < 0 && tick > 0
                        && fr.briritia.omegaarsenal.client.cosmos.ClientCosmos.impacts > before[0]) {
                    impactTick[0] = tick;
                }
                // onTick runs for ticks 0 through 46, so impacts detected by tick 43 get their
                // capture three ticks later; later ones get none.
                if (impactTick[0] >= 0 && tick == impactTick[0] + 3) screenshot("cosmos_impact_" + planet);
            });
        }

        // Alignement visé sur line[2] et filmé de loin ; les clichés se calent sur
        // le départ de l'alignement, ou sur le tick 100 à défaut.
        waitTicks(20);
        aimAt(() -> line[2].method_1031(0, 0.02, 0));
        waitTicks(5);
        // Capture offsets are counted from the tick the alignment starts. The latest, 290, only
        // fits in the 380-tick shot if that start is at or before tick 90.
        final int[] shots = {40, 75, 105, 140, 175, 196, 203, 212, 235, 290};
        final String[] shotNames = {
                "formation", "orbites", "alignement", "chutes", "chutes_2",
                "soleil", "supernova", "supernova_2", "prisme", "aurore" };
        final int[] align = {-1, -1};
        final net.minecraft.class_243[] wideCam = new net.minecraft.class_243[1];
        server(srv -> {
            net.minecraft.class_243 f = line[2].method_1020(line[0]).method_18805(1, 0, 1).method_1029();
            net.minecraft.class_243 sd = new net.minecraft.class_243(-f.field_1350, 0, f.field_1352);
            net.minecraft.class_243 pos = line[2].method_1019(sd.method_1021(-120.0)).method_1019(f.method_1021(-50.0));
            double ground = DemoServerOps.groundAt(srv, pos.field_1352, pos.field_1350).field_1351;
            wideCam[0] = new net.minecraft.class_243(pos.field_1352, Math.max(ground + 6, line[2].field_1351 + 10), pos.field_1350);
        });
        cameraShot(380, p -> new net.minecraft.class_243[]{
                wideCam[0], line[2].method_1031(0, 40.0, 0)}, tick -> {
            if (tick == 1) align[0] = fr.briritia.omegaarsenal.client.cosmos.ClientCosmos.alignments;
            if (tick == 2) pressUse(true);
            // Releases when the client sees a new alignment, or at tick 100 regardless, and the
            // report prints which tick it was.
            if (align[1] < 0 && tick > 2
                    && (fr.briritia.omegaarsenal.client.cosmos.ClientCosmos.alignments > align[0] || tick >= 100)) {
                align[1] = tick;
                pressUse(false);
                report("Alignement parti au tick " + tick + " du plan");
            }
            for (int i = 0; i < shots.length; i++) {
                if (align[1] >= 0 && tick == align[1] + shots[i]) screenshot("cosmos_alignement_" + i + "_" + shotNames[i]);
            }
        });

        // Vue en plongée sur le cratère de la dernière supernova.
        waitTicks(120);
        cameraShot(60, p -> {
            // Falls back to line[2] when no supernova position was received, so the last shot
            // still has a target.
            net.minecraft.class_243 nova = fr.briritia.omegaarsenal.client.cosmos.ClientCosmos.lastSupernova;
            net.minecraft.class_243 target = nova != null ? nova : line[2];
            net.minecraft.class_243 f = target.method_1020(line[0]).method_18805(1, 0, 1).method_1029();
            return new net.minecraft.class_243[]{
                    target.method_1019(f.method_1021(-34.0)).method_1031(0, 46.0, 0), target};
        }, tick -> {
            if (tick == 50) screenshot("cosmos_cratere");
        });
    }

    /** Relève un point pour qu'il soit au moins à clearance au-dessus du sol côté client. */
    static net.minecraft.class_243 lift(net.minecraft.class_243 p, double clearance) {
        // Returns p unchanged when there is no client world. Otherwise it raises y to at least
        // ground + clearance. For example, y 60 over ground 64 with clearance 2.2 becomes 66.2.
        net.minecraft.class_310 c = net.minecraft.class_310.method_1551();
        if (c.field_1687 == null) return p;
        int ground = fr.briritia.omegaarsenal.client.fx.ClientTerrain.groundY(c.field_1687,
                net.minecraft.class_3532.method_15357(p.field_1352), net.minecraft.class_3532.method_15357(p.field_1350));
        return new net.minecraft.class_243(p.field_1352, Math.max(p.field_1351, ground + clearance), p.field_1350);
    }

    /** Incline la vue de fromPitch à toPitch sur ticks, avec lissage. */
    static void lookTween(float fromPitch, float toPitch, int ticks) {
        // Runs ticks + 1 times (tick 0 through ticks), easing with smoothstep, and copies the
        // current pitch into the previous-pitch field before each change. For example, 38 ticks
        // ends exactly on toPitch at the 39th call.
        int[] tick = {0};
        STEPS.add(c -> {
            float t = Easing.smoothstep((float) tick[0] / ticks);
            float pitch = net.minecraft.class_3532.method_16439(t, fromPitch, toPitch);
            c.field_1724.field_6004 = c.field_1724.method_36455();
            c.field_1724.method_36457(pitch);
            return ++tick[0] > ticks;
        });
    }

    /**
     * On the first tick of a shot, optionally queues the next Cosmos planet and
     * snaps the player's view onto {@code aim}.
     */
    private static void setupShot(int tick, int planet, class_243 aim) {
        // Does nothing after tick 0, which is why one Cosmos shot passes 0 itself when it wants
        // the setup mid-shot.
        if (tick != 0) {
            return;
        }
        class_310 c = class_310.method_1551();
        MinecraftServer srv = c.method_1576();
        // A negative planet leaves the barrel alone; otherwise the stack's COSMOS data is replaced
        // on the server with one whose next planet is set.
        if (planet >= 0 && srv != null) {
            srv.execute(() -> {
                class_1799 stack = cosmosStack(DemoServerOps.player(srv, playerId()));
                stack.method_57379(ModComponents.COSMOS, CosmosItem.data(stack).withNext(planet));
            });
        }
        if (aim != null) {
            float[] a = DemoServerOps.lookAngles(c.field_1724.method_33571(), aim);
            c.field_1724.method_36456(a[0]);
            c.field_1724.method_36457(a[1]);
            c.field_1724.method_5847(a[0]);
            c.field_1724.field_5982 = a[0];
            c.field_1724.field_6004 = a[1];
        }
    }

    /** Sets the planet the held Cosmos launches next. */
    private static void loadPlanet(int planet) {
        // Same change as setupShot's server part, queued as its own step and waited on.
        server(srv -> {
            class_1799 stack = cosmosStack(DemoServerOps.player(srv, playerId()));
            stack.method_57379(ModComponents.COSMOS, CosmosItem.data(stack).withNext(planet));
        });
    }

    // =================================================================
    // runs
    // =================================================================

    private static void cosmosVideoScript() {
        // Shooter position, axis, side axis and village centre, kept so client camera paths do not
        // need the server.
        final class_243[] v = new class_243[4]; // shooter, line, side, village
        final class_243[] taps = new class_243[5]; // ground points of the five impacts
        run(c -> {
            c.field_1690.method_42503().method_41748(18);
            c.field_1690.method_42528().method_41748(class_4063.field_18162);
        });

        // The village and the impact points, decided once on the server.
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            class_3218 world = srv.method_30002();
            class_243 line = scene.target().method_1020(scene.shooter()).method_18805(1.0, 0.0, 1.0).method_1029();
            class_243 side = new class_243(-line.field_1350, 0.0, line.field_1352);
            v[0] = scene.shooter();
            v[1] = line;
            v[2] = side;
            v[3] = scene.target();
            // Impact i: distance along the line from the shooter, offset to the side.
            double[][] layout = {{36, -5}, {48, 7}, {60, -8}, {72, 4}, {84, -6}};
            for (int i = 0; i < layout.length; i++) {
                class_243 at = scene.shooter().method_1019(line.method_1021(layout[i][0]))
                        .method_1019(side.method_1021(layout[i][1]));
                taps[i] = DemoServerOps.groundAt(srv, at.field_1352, at.field_1350);
            }
            DemoServerOps.loadArea(world, class_2338.method_49638(scene.target()), 7);
            // Spectators facing back along the line.
            float yaw = (float) Math.toDegrees(Math.atan2(-line.field_1352, line.field_1350));
            class_1299<?>[] spectators = {class_1299.field_6105, class_1299.field_6117, class_1299.field_6105,
                    class_1299.field_6071, class_1299.field_6117};
            for (int i = 0; i < taps.length; i++) { // one animal beside every impact point
                // One still animal 1.2 blocks beside each impact point, facing back towards the
                // shooter.
                spawnStill(srv, spectators[i], taps[i].method_1019(side.method_1021(1.2)), yaw + 180.0F);
            }
            for (int i = 0; i < 9; i++) { // and a ring of animals around the village
                // Nine animals at 40° steps with radii 5, 8 and 11 in turn; their yaws fan from
                // −48° to +48° around the backward direction.
                double a = i * Math.PI * 2.0 / 9.0;
                class_243 at = scene.target()
                        .method_1031(Math.cos(a) * (5 + i % 3 * 3), 0.0, Math.sin(a) * (5 + i % 3 * 3));
                spawnStill(srv, i % 3 == 0 ? class_1299.field_6117 : class_1299.field_6105, at,
                        yaw + 180.0F + (i - 4) * 12);
            }
            spawnStill(srv, class_1299.field_6134, scene.target().method_1019(side.method_1021(-4.0)), yaw + 180.0F);
            giveCosmos(srv);
            p.method_7336(class_1934.field_9220);
            p.method_14251(world, scene.shooter().field_1352, scene.shooter().field_1351, scene.shooter().field_1350,
                    yaw, 4.0F);
            world.method_29199(12600L);
            srv.method_3734().method_44252(
                    srv.method_3739(), "advancement grant " + p.method_5477().getString() + " everything");
            report(String.format("Vidéo COSMOS : village à %.0f blocs, points d'impact de %.0f à %.0f blocs",
                    scene.shooter().method_1022(scene.target()),
                    scene.shooter().method_1022(taps[0]), scene.shooter().method_1022(taps[4])));
        });
        // The first tap then throws planet 2; later shots set 4, 5, 6 and 7 through setupShot.
        loadPlanet(2);
        waitTicks(220);
        aimAt(() -> v[3].method_1031(0.0, 2.0, 0.0));
        run(c -> {
            // Toasts and chat stay off the recording.
            c.method_1566().method_2000();
            c.field_1705.method_1743().method_1808(false);
            c.field_1724.method_31548().field_7545 = 0;
            FrameRecorder.start(outputDir.resolve("cosmos_raw.mp4"), 30);
            SOUND_LOG.reset();
            sampleFps = true;
            minFps = Integer.MAX_VALUE;
            DemoServerOps.resetTickProbe();
        });

        // --- 1. Opening: the village seen from behind the shooter.
        cameraShot(70, t -> {
            float e = Easing.smoothstep(t);
            return new class_243[]{
                    lift(v[0].method_1020(v[1].method_1021(class_3532.method_16436(e, 7.5, 4.0)))
                            .method_1019(v[2].method_1021(-2.6))
                            .method_1031(0.0, class_3532.method_16436(e, 3.6, 2.7), 0.0), 2.2),
                    v[3].method_1031(0.0, 14.0, 0.0)};
        });

        // --- 2. Orbit around the player, then the first impact.
        cameraShot(70, t -> {
            class_243 p = class_310.method_1551().field_1724.method_19538();
            double a = Math.toRadians(class_3532.method_48781(Easing.smoothstep(t), 35, 125));
            class_243 dir = v[1].method_1021(Math.cos(a)).method_1019(v[2].method_1021(Math.sin(a)));
            return new class_243[]{
                    p.method_1019(dir.method_1021(class_3532.method_16436(t, 2.8, 2.4))).method_1031(0.0, 1.65, 0.0),
                    p.method_1019(v[1].method_1021(0.5)).method_1031(0.0, 1.35, 0.0)};
        });
        // Follows a run step, not a shot, so the camera has ended and this first tap is seen
        // through the player's view.
        aimAt(() -> taps[0].method_1019(v[2].method_1021(1.2)).method_1031(0.0, 1.2, 0.0));
        waitTicks(6);
        tap();
        waitTicks(34);

        // --- 3. Second impact, seen from the side.
        cameraShot(54, t -> {
            class_243 mid = v[0].method_35590(taps[1], 0.5);
            return new class_243[]{lift(mid.method_1019(v[2].method_1021(-30.0)).method_1031(0.0, 5.0, 0.0), 5.0),
                    mid.method_1031(0.0, 1.0, 0.0)};
        }, tick -> {
            // Tick 0 loads planet 4 and aims; the press and release at 6 and 8 make a tap.
            setupShot(tick, 4, taps[1].method_1019(v[2].method_1021(1.2)).method_1031(0.0, 1.2, 0.0));
            switch (tick) {
                case 6 -> pressUse(true);
                case 8 -> pressUse(false);
                default -> {
                }
            }
        });

        // --- 4. Third impact, seen from in front of the impact point.
        cameraShot(52,
                t -> new class_243[]{
                        lift(taps[2].method_1020(v[1].method_1021(16.0)).method_1019(v[2].method_1021(-9.0))
                                .method_1031(0.0, 2.5, 0.0), 2.5),
                        taps[2].method_1020(v[1].method_1021(4.0)).method_1031(0.0, 3.0, 0.0)},
                tick -> {
                    setupShot(tick, 5, taps[2].method_1019(v[2].method_1021(1.2)).method_1031(0.0, 1.2, 0.0));
                    if (tick == 5) {
                        pressUse(true);
                    }
                    if (tick == 7) {
                        pressUse(false);
                    }
                });

        // --- 5. Fourth impact, from ahead of the player.
        cameraShot(34, t -> {
            class_243 p = class_310.method_1551().field_1724.method_19538();
            return new class_243[]{
                    p.method_1019(v[1].method_1021(4.6)).method_1019(v[2].method_1021(2.5))
                            .method_1031(0.0, class_3532.method_16436(t, 1.95, 1.8), 0.0),
                    p.method_1019(v[1].method_1021(1.1)).method_1031(0.0, 1.45, 0.0)};
        }, tick -> {
            setupShot(tick, 6, taps[3].method_1019(v[2].method_1021(1.2)).method_1031(0.0, 1.2, 0.0));
            switch (tick) {
                case 10 -> pressUse(true);
                case 12 -> pressUse(false);
                default -> {
                }
            }
        });

        // --- 6. Fifth impact, wide between the last two impact points.
        cameraShot(66, t -> {
            class_243 mid = taps[3].method_35590(taps[4], 0.5);
            return new class_243[]{lift(mid.method_1019(v[2].method_1021(-26.0)).method_1019(v[1].method_1021(-6.0))
                    .method_1031(0.0, 8.0, 0.0), 5.0), mid.method_1031(0.0, 2.0, 0.0)};
        }, tick -> {
            if (tick == 16) {
                // Aim and planet are set mid-shot rather than on its first tick.
                setupShot(0, 7, taps[4].method_1019(v[2].method_1021(1.2)).method_1031(0.0, 1.2, 0.0));
            }
            switch (tick) {
                case 20 -> pressUse(true);
                case 22 -> pressUse(false);
                default -> {
                }
            }
        });

        // --- 7. Alignment: hold use until a new alignment starts, or the shot ends.
        final int[] align = {-1, -1};
        cameraShot(76, t -> {
            class_243 p = class_310.method_1551().field_1724.method_19538();
            return new class_243[]{
                    p.method_1019(v[2].method_1021(class_3532.method_16436(t, 1.25, 1.05)))
                            .method_1019(v[1].method_1021(class_3532.method_16436(t, 1.0, 0.8)))
                            .method_1031(0.0, class_3532.method_16436(t, 2.3, 2.15), 0.0),
                    p.method_1019(v[1].method_1021(0.75)).method_1019(v[2].method_1021(0.33))
                            .method_1031(0.0, 1.38, 0.0)};
        }, tick -> {
            // −1 keeps the barrel unchanged; the player only aims at the village for the
            // alignment.
            setupShot(tick, -1, v[3].method_1031(0.0, 0.05, 0.0));
            if (tick == 1) {
                align[0] = ClientCosmos.alignments; // alignments counted before the press
            }
            if (tick == 3) {
                pressUse(true);
            }
            // Releases on the first new alignment, or at tick 75 regardless, which is still inside
            // the 76-tick shot.
            if (align[1] < 0 && tick > 3 && (ClientCosmos.alignments > align[0] || tick >= 75)) {
                align[1] = tick;
                pressUse(false);
            }
        });
        run(c -> report("Vidéo COSMOS : alignement parti au tick " + align[1] + " du plan 8"));
        // A look tween is not a CameraStep, so the camera ends and the player's view tilts up over
        // 38 ticks.
        lookTween(4.0F, -26.0F, 38);

        // --- 8. The alignment and supernova from several angles.
        cameraShot(70, t -> new class_243[]{
                lift(v[0].method_1020(v[1].method_1021(class_3532.method_48781(t, 11, 13)))
                        .method_1019(v[2].method_1021(-7.0)).method_1031(0.0, 3.5, 0.0), 3.0),
                v[3].method_1031(0.0, 52.0, 0.0)});
        cameraShot(62, t -> new class_243[]{
                lift(v[3].method_1020(v[1].method_1021(class_3532.method_48781(t, 44, 40)))
                        .method_1019(v[2].method_1021(20.0)).method_1031(0.0, 4.0, 0.0), 3.0),
                v[3].method_1031(0.0, 50.0, 0.0)});
        cameraShot(42, t -> new class_243[]{
                lift(v[3].method_1019(v[2].method_1021(-115.0)).method_1020(v[1].method_1021(25.0))
                        .method_1031(0.0, 14.0, 0.0), 6.0),
                v[3].method_1031(0.0, class_3532.method_48781(t, 40, 22), 0.0)});
        cameraShot(70, t -> new class_243[]{
                lift(v[0].method_1020(v[1].method_1021(5.0)).method_1019(v[2].method_1021(-3.0))
                        .method_1031(0.0, class_3532.method_48781(t, 6, 8), 0.0), 4.0),
                v[3].method_1031(0.0, 20.0, 0.0)});
        cameraShot(62, t -> new class_243[]{
                lift(v[3].method_1020(v[1].method_1021(84.0)).method_1019(v[2].method_1021(30.0))
                        .method_1031(0.0, 12.0, 0.0), 11.0),
                v[3].method_1031(0.0, 46.0, 0.0)});
        cameraShot(100, t -> { // high sweep from above the shooter to beyond the village
            float e = Easing.smoothstep(t);
            class_243 from = v[0].method_1019(v[1].method_1021(20.0)).method_1031(0.0, 32.0, 0.0);
            class_243 to = v[3].method_1020(v[1].method_1021(26.0)).method_1019(v[2].method_1021(10.0))
                    .method_1031(0.0, 46.0, 0.0);
            return new class_243[]{
                    from.method_35590(to, e),
                    v[3].method_1019(v[1].method_1021(class_3532.method_48781(e, -10, 0)))};
        });
        // The recorder stops at tick 54, one tick before this last shot ends, so the cut happens
        // while the shot is still on screen.
        cameraShot(55, t -> { // closing shot: behind the player, looking up over the village
            class_243 p = class_310.method_1551().field_1724.method_19538();
            return new class_243[]{
                    p.method_1020(v[1].method_1021(class_3532.method_16436(t, 2.6, 3.4)))
                            .method_1019(v[2].method_1021(1.3))
                            .method_1031(0.0, class_3532.method_16436(t, 2.0, 2.3), 0.0),
                    v[3].method_1031(0.0, class_3532.method_48781(t, 26, 32), 0.0)};
        }, tick -> {
            if (tick == 0) {
                class_310 c = class_310.method_1551();
                c.field_1724.method_36457(8.0F);
                c.field_1724.field_6004 = 8.0F;
            }
            if (tick == 54) {
                FrameRecorder.stop();
            }
        });
        run(c -> {
            sampleFps = false;
            SOUND_LOG.write(outputDir.resolve("sounds.json"));
            report("Vidéo COSMOS : " + DemoServerOps.tickReport() + ", FPS min " + minFps);
        });
        waitTicks(20);
        server(srv -> {
            CosmosManager.Alignment a = CosmosManager.lastFinished();
            report(String.format("Vidéo COSMOS : %d impacts de planètes, %d supernova(s), alignement : %s",
                    CosmosManager.impacts, CosmosManager.supernovas,
                    a != null ? a.planetsLaunched + " planètes lâchées, supernova au tick " + a.supernovaAge
                            : "aucun"));
        });
    }

    private static void materialsScript() {
        final MaterialShowcase.Gallery[] gallery = new MaterialShowcase.Gallery[1];
        final class_243[][] views = new class_243[2][]; // [cave, End] viewpoints

        server(srv -> {
            class_2338 base = class_2338.method_49638(scene.shooter());
            // A checker that discards results, so ore placement runs without adding report lines.
            MaterialChecks.Checker silent = (name, ok, detail) -> {
            };
            MaterialChecks.overworldOres(srv, base, silent);
            MaterialChecks.endOres(srv, silent);
            srv.method_30002().method_29199(18000L);
            gallery[0] = MaterialShowcase.build(srv, DemoServerOps.player(srv, playerId()), scene.shooter());
            // Only exposed flux ores below y 40 count when looking for the cave viewpoint; the End
            // viewpoint uses every exposed omegium ore.
            views[0] = MaterialShowcase.viewpoint(srv.method_30002(),
                    MaterialChecks.lastFluxScan.exposed().stream()
                            .filter(pos -> pos.method_10264() < 40).toList(), 2.4);
            views[1] = MaterialShowcase.viewpoint(srv.method_3847(class_1937.field_25181),
                    MaterialChecks.lastOmegiumScan.exposed(), 2.8);
            report("Vitrine : grotte " + (views[0] != null ? views[0][1] : "aucune")
                    + ", End " + (views[1] != null ? views[1][1] : "aucun"));
        });
        waitTicks(80);

        run(c -> {
            FrameRecorder.start(outputDir.resolve("materials_raw.mp4"), 30);
            SOUND_LOG.reset();
        });
        // The gallery shots pass false for showPlayer; the last argument decides whether the
        // player is drawn.
        cameraShot(150, t -> { // gallery: ease-out approach from the entrance
            float e = (float) (1.0 - Math.pow(1.0f - t, 2));
            return new class_243[]{
                    gallery[0].at(class_3532.method_16436(e, -1.2, 0.6), class_3532.method_16436(e, 3.4, 3.0),
                            class_3532.method_16436(e, 1.3, 2.6)),
                    gallery[0].at(0, 2.6, 9.5)};
        }, tick -> {
            if (tick == 110) {
                screenshot("galerie");
            }
        }, false);
        cameraShot(60, t -> new class_243[]{
                gallery[0].at(0, 4.9, 6.2 + t * 0.3), gallery[0].at(0, 4.9, 9.6)}, tick -> {
            if (tick == 40) {
                screenshot("objets");
            }
        }, false);
        cameraShot(160, t -> { // lateral track along the ore displays
            double x = class_3532.method_16436(t, -3.8, 3.8);
            return new class_243[]{gallery[0].at(x, 2.4, 7.3), gallery[0].at(x, 2.0, 10.0)};
        }, tick -> {
            if (tick == 20) {
                screenshot("minerais_pierre");
            } else if (tick == 70) {
                screenshot("minerais_end");
            } else if (tick == 100) { // make the Flux ores resonate
                MinecraftServer srv = class_310.method_1551().method_1576();
                srv.execute(() -> gallery[0].fluxOres().forEach(
                        pos -> MaterialShowcase.resonate(srv.method_30002(), pos,
                                DemoServerOps.player(srv, playerId()))));
            } else if (tick == 130) {
                screenshot("minerais_abimes");
            }
        }, false);
        run(c -> {
            FrameRecorder.stop();
            SOUND_LOG.write(outputDir.resolve("sounds.json"));
        });

        // Larger GUI scale for the recipe screenshots.
        run(c -> {
            c.field_1690.method_42474().method_41748(3);
            c.method_15993();
        });
        recipeShot("recette_annihilator", MaterialChecks.annihilatorGrid(), gallery);
        recipeShot("recette_noyau", MaterialChecks.coreGrid(), gallery);
        class_1792 v = ModMaterials.VOLTIUM_INGOT;
        class_1792 oi = ModMaterials.OMEGIUM_INGOT;
        class_1792 fc = ModMaterials.FLUX_CRYSTAL;
        class_1792 r = class_1802.field_8725;
        // null cells are empty grid slots, passed as they are to MaterialShowcase.openRecipe.
        recipeShot("recette_blindage", new class_1792[]{null, oi, null, v, class_1802.field_22020, v, null, oi, null},
                gallery);
        recipeShot("recette_lentille", new class_1792[]{class_1802.field_27063, class_1802.field_27019,
                class_1802.field_27063, class_1802.field_27019, fc, class_1802.field_27019, class_1802.field_27063,
                class_1802.field_27019, class_1802.field_27063}, gallery);
        recipeShot("recette_cellule", new class_1792[]{class_1802.field_8280, v, class_1802.field_8280, fc, r, fc,
                class_1802.field_8280, v, class_1802.field_8280}, gallery);
        recipeShot("recette_bobine", new class_1792[]{v, r, v, r, class_1802.field_27051, r, v, r, v}, gallery);
        recipeShot("recette_lingot_omegium", new class_1792[]{ModMaterials.OMEGIUM_FRAGMENT, v,
                ModMaterials.OMEGIUM_FRAGMENT, v, null, v, ModMaterials.OMEGIUM_FRAGMENT, v,
                ModMaterials.OMEGIUM_FRAGMENT}, gallery);

        run(c -> {
            c.field_1690.method_42474().method_41748(2);
            c.method_15993();
        });

        // Cave view: spectate from the found viewpoint and calm the surroundings.
        server(srv -> {
            // Skipped when no cave viewpoint was found; viewShot then reports the missing view
            // instead of filming.
            if (views[0] != null) {
                class_3222 shooter = DemoServerOps.player(srv, playerId());
                MaterialShowcase.spectate(shooter, srv.method_30002(), views[0][2]);
                MaterialShowcase.calm(srv.method_30002(), class_2338.method_49638(views[0][1]));
            }
        });
        waitTicks(100);
        viewShot(views, 0, "grotte_flux", "grotte_flux_resonance");
        server(srv -> {
            if (views[1] != null) {
                MaterialShowcase.spectate(DemoServerOps.player(srv, playerId()),
                        srv.method_3847(class_1937.field_25181), views[1][2]);
            }
        });
        // A longer wait than for the cave, before filming the End view.
        waitTicks(200);
        viewShot(views, 1, "end_omegium", null);
    }

    /**
     * Opens the recipe on the gallery's block, read when the step runs, since the gallery is built
     * by an earlier step.
     */
    private static void recipeShot(String name, class_1792[] grid,
                                   MaterialShowcase.Gallery[] gallery) {
        server(srv -> MaterialShowcase.openRecipe(
                DemoServerOps.player(srv, playerId()), gallery[0].table(), grid));
        waitTicks(12);
        run(c -> screenshot(name));
        server(srv -> MaterialShowcase.closeRecipe(DemoServerOps.player(srv, playerId())));
        waitTicks(4);
    }

    private static void viewShot(class_243[][] views, int index, String name, String resonanceName) {
        // Reports a missing viewpoint once and then moves on; the filming step below returns at
        // once in that case.
        STEPS.add(c -> {
            if (views[index] == null) report("Vitrine : pas de point de vue pour " + name);
            return true;
        });
        int[] tick = {0};
        STEPS.add(c -> {
            class_243[] v = views[index];
            if (v == null) return true;
            if (tick[0] == 0) {
                c.field_1690.field_1842 = true;
                // Starts the camera without the player. The capture is at tick 40 and, when a
                // resonance name is given, a second one 18 ticks later at 58.
                CinematicCamera.begin(v[0], v[1], false);
            }
            if (tick[0] == 40) {
                screenshot(name);
                if (resonanceName != null) {
                    MinecraftServer srv = c.method_1576();
                    class_2338 ore = class_2338.method_49638(v[1]);
                    srv.execute(() -> MaterialShowcase.resonate(
                            srv.method_30002(), ore, DemoServerOps.player(srv, playerId())));
                }
            }
            if (resonanceName != null && tick[0] == 58) screenshot(resonanceName);
            // Ends after 63 calls (ticks 0 to 62), turning off the camera and the cinematic
            // setting it turned on.
            if (++tick[0] > 62) {
                CinematicCamera.end();
                c.field_1690.field_1842 = false;
                return true;
            }
            return false;
        });
    }

    // ======================================================================
    // Captures
    // ======================================================================

    /** Capture l'image rendue et l'enregistre dans le dossier de sortie. */
    static void screenshot(String name) {
        // Writes <name>.png to the output folder. The image is closed by try-with-resources, a
        // failure is logged and the run carries on, and only a successful save adds a report line.
        class_310 c = class_310.method_1551();
        try (class_1011 image = class_318.method_1663(c.method_1522())) {
            image.method_4314(outputDir.resolve(name + ".png"));
            report("Capture : " + name + ".png");
        } catch (Exception e) {
            OmegaArsenal.LOGGER.error("[Demo] Capture {} impossible", name, e);
        }
    }

    // ======================================================================
    // Scénario multijoueur sur serveur dédié
    // ======================================================================

    private static final class_243[] MP_TARGET = new class_243[1];

    /**
     * Multiplayer shooter: checks connection and config sync, fires the Annihilator at a point
     * picked on the client, then runs each weapon's multiplayer suite.
     */
    private static void mpShooterScript() {
        // How many players must be listed before the test continues, 1 by default.
        int players = Integer.getInteger("omega_arsenal.demo.waitPlayers", 1);
        waitUntil(c -> c.field_1687 != null && c.field_1724 != null && ticksInWorld > 80, 2400);
        // Connected to a remote server with no integrated one, which also means every server()
        // step would be skipped here.
        run(c -> check("MP connexion au serveur dédié", c.method_1558() != null
                && c.method_1576() == null,
                c.method_1558() != null ? c.method_1558().field_3761 : "?"));
        waitUntil(c -> c.method_1562().method_2880().size() >= players, 1800);
        run(c -> check("MP configuration reçue du serveur",
                ClientNetworking.configReceived > 0,
                ClientNetworking.configReceived + " paquet(s)"));
        chat("gamemode survival");
        chat("time set 4000");
        chat("weather clear");
        chat("effect give @s minecraft:resistance 900 4 true");
        chat("omega give");
        waitTicks(30);
        run(c -> {
            // The loop does not break, so if several hotbar slots hold the weapon, the last one is
            // selected.
            for (int i = 0; i < 9; i++) if (c.field_1724.method_31548().method_5438(i).method_31574(ModItems.ANNIHILATOR)) {
                c.field_1724.method_31548().field_7545 = i;
            }
            class_243 look = c.field_1724.method_5720().method_18805(1, 0, 1).method_1029();
            double x = c.field_1724.method_23317() + look.field_1352 * 70, z = c.field_1724.method_23321() + look.field_1350 * 70;
            int y = ClientTerrain.groundY(c.field_1687, class_3532.method_15357(x), class_3532.method_15357(z));
            // The target is 70 blocks ahead along the horizontal look direction, on the client's
            // ground height there.
            MP_TARGET[0] = new class_243(x, y, z);
            check("MP arme reçue par commande", c.field_1724.method_6047().method_31574(ModItems.ANNIHILATOR), "");
        });
        waitTicks(60);
        aimAt(() -> MP_TARGET[0].method_1031(0, 0.5, 0));
        run(c -> {
            FrameRecorder.start(outputDir.resolve("mp_shooter_raw.mp4"), 30);
            SOUND_LOG.reset();
        });
        waitTicks(10);
        // Aimed again after recording starts, so the video begins with the view on target.
        aimAt(() -> MP_TARGET[0].method_1031(0, 0.5, 0));
        holdUse(cfg().chargeTicks() + 14);
        // Attend la charge ou l'impact renvoyés par le serveur.
        waitUntil(c -> countCharges(c) > 0 || lastImpactPos != null, 60);
        run(c -> check("MP tir validé par le serveur (état FIRED + effets reçus)",
                ClientNetworking.fireReceived > 0,
                "états " + ClientNetworking.stateReceived + ", tirs " + ClientNetworking.fireReceived));
        waitUntil(c -> lastImpactPos != null, 200);
        run(c -> check("MP impact reçu", lastImpactPos != null && ClientNetworking.impactReceived > 0,
                lastImpactPos != null ? String.format("à %.0f blocs",
                        lastImpactPos.method_1022(c.field_1724.method_19538())) : "aucun"));
        run(c -> {
            StrikeImpactPayload impact = ClientNetworking.lastImpact;
            // The impact payload must carry the same blast radius (within 0.01) and fissure count
            // as the local config.
            check("MP paquet d'impact : souffle et fissures transmis (codec du serveur dédié)",
                    impact != null
                    && Math.abs(impact.blastRadius() - ModItems.ANNIHILATOR.cfg().strike.blastRadius) < 0.01
                    && impact.fissures() == ModItems.ANNIHILATOR.cfg().strike.fissures,
                    impact != null
                            ? String.format("souffle %.0f, %d fissure(s)",
                                    impact.blastRadius(), impact.fissures())
                            : "aucun");
        });
        waitTicks(40);
        run(c -> check("MP temps de recharge synchronisé",
                c.field_1724.method_7357().method_7904(ModItems.ANNIHILATOR), ""));
        holdUse(25);
        waitTicks(5);
        // Exactly one fire received in total: the 25-tick hold during the cooldown must not add
        // another.
        run(c -> check("MP pas de second tir pendant la recharge",
                ClientNetworking.fireReceived == 1, "tirs " + ClientNetworking.fireReceived));
        // 200 ticks after the cooldown check before the other weapon suites begin, in the order
        // listed.
        waitTicks(200);
        mpOblivion();
        mpAegis();
        mpHelios();
        mpCosmos();
        ToolScripts.mpTools();
        mpNemesis();
        run(c -> {
            FrameRecorder.stop();
            SOUND_LOG.write(outputDir.resolve("sounds.json"));
        });
    }

    /**
     * NÉMÉSIS à travers un vrai serveur dédié : l'appel, son plan, les tirs
     * orbitaux et la lance arrivent du serveur, puis la recharge se synchronise.
     */
    private static void mpNemesis() {
        // Trois husks immobiles servent de cibles.
        chat("clear @s");
        chat("omega give @s omega_arsenal:nemesis");
        chat("omega recharge");
        // Caret coordinates are relative to where the player faces: husks at 14, 19 and 24 blocks
        // ahead, the last two 5 blocks to each side.
        chat("summon minecraft:husk ^ ^ ^14 {NoAI:1b,PersistenceRequired:1b}");
        chat("summon minecraft:husk ^5 ^ ^19 {NoAI:1b,PersistenceRequired:1b}");
        chat("summon minecraft:husk ^-5 ^ ^24 {NoAI:1b,PersistenceRequired:1b}");
        waitTicks(30);
        // Counters before the call, so the checks measure only what this call brings.
        int[] before = new int[3];   // paquets reçus, tirs, lances
        run(c -> {
            for (int i = 0; i < 9; i++) if (c.field_1724.method_31548().method_5438(i).method_31574(ModItems.NEMESIS)) {
                c.field_1724.method_31548().field_7545 = i;
            }
            check("MP NÉMÉSIS reçu par commande", c.field_1724.method_6047().method_31574(ModItems.NEMESIS), "");
            before[0] = NemesisClient.received;
            before[1] = NemesisClient.shotsReceived;
            before[2] = NemesisClient.lances;
        });
        waitTicks(10);
        run(c -> pressUse(true));
        waitTicks(2);
        run(c -> pressUse(false));
        // Attend la séquence et son plan envoyés par le serveur.
        waitUntil(c -> {
            // Waits up to 80 ticks for a local sequence that already has its plan.
            NemesisClient.Sequence s = NemesisClient.local();
            return s != null && s.plan != null;
        }, 80);
        run(c -> {
            NemesisClient.Sequence s = NemesisClient.local();
            check("MP appel NÉMÉSIS : séquence et plan reçus du serveur dédié",
                    s != null && s.plan != null && s.plan.targetCount() >= 3,
                    s != null && s.plan != null
                            ? s.plan.targetCount() + " cible(s), " + s.plan.platforms.size() + " plateforme(s)"
                            : "aucun plan");
        });
        // Attend la fin de l'appel.
        waitUntil(c -> NemesisClient.local() == null, 260);
        waitTicks(20);
        run(c -> {
            int shots = NemesisClient.shotsReceived - before[1];
            int lances = NemesisClient.lances - before[2];
            check("MP tirs orbitaux et lance reçus", shots >= 3 && lances == 1,
                    shots + " tir(s), " + lances + " lance(s), "
                            + (NemesisClient.received - before[0]) + " paquet(s)");
            check("MP recharge du NÉMÉSIS synchronisée",
                    c.field_1724.method_7357().method_7904(ModItems.NEMESIS), "");
            check("MP caméra rendue au tireur à la fin de l'appel",
                    !CinematicCamera.isActive(), "");
        });
    }

    /**
     * COSMOS à travers un vrai serveur dédié : le tir planétaire et son impact,
     * le barillet rangé dans l'objet, puis l'alignement, ses huit chutes, la
     * supernova et sa recharge.
     */
    private static void mpCosmos() {
        class_243[] target = new class_243[2];
        int[] before = new int[4];   // impacts, planète suivante, alignements, impacts avant l'alignement
        chat("omega give @s omega_arsenal:cosmos");
        chat("omega recharge");
        waitTicks(30);
        run(c -> {
            for (int i = 0; i < 9; i++) if (c.field_1724.method_31548().method_5438(i).method_31574(ModItems.COSMOS)) {
                c.field_1724.method_31548().field_7545 = i;
            }
            // Tourne le joueur de 150° et remet son regard à l'horizontale.
            float yaw = c.field_1724.method_36454() + 150f;
            c.field_1724.method_36456(yaw);
            c.field_1724.field_5982 = yaw;
            c.field_1724.method_36457(0f);
            c.field_1724.field_6004 = 0f;
            check("MP COSMOS reçu par commande", c.field_1724.method_6047().method_31574(ModItems.COSMOS), "");
        });
        // Deux cibles loin devant : une pour le tir planétaire, une pour l'alignement.
        waitTicks(10);
        run(c -> {
            class_243 look = c.field_1724.method_5720().method_18805(1, 0, 1).method_1029();
            for (int k = 0; k < 2; k++) {
                // 38 blocks for the planetary shot and 92 for the alignment, both at the client's
                // ground height.
                double d = k == 0 ? 38 : 92;
                double x = c.field_1724.method_23317() + look.field_1352 * d, z = c.field_1724.method_23321() + look.field_1350 * d;
                target[k] = new class_243(x, ClientTerrain.groundY(c.field_1687, class_3532.method_15357(x), class_3532.method_15357(z)), z);
            }
            before[0] = ClientCosmos.impacts;
            before[1] = CosmosItem.nextPlanet(c.field_1724.method_6047());
        });
        aimAt(() -> target[0].method_1031(0, 0.24, 0));
        waitTicks(3);
        tap();
        // Tir planétaire : attend l'impact reçu du serveur.
        waitUntil(c -> ClientCosmos.impacts > before[0], 90);
        waitTicks(10);
        run(c -> {
            check("MP tir planétaire : planète rejouée par le client, impact reçu "
                            + "(paquet encodé par le serveur, décodé par le client)",
                    ClientCosmos.impacts > before[0],
                    ClientCosmos.received + " paquet(s) du COSMOS");
            int next = CosmosItem.nextPlanet(c.field_1724.method_6047());
            // The barrel must move one step, wrapping after eight. For example, 7 becomes 0.
            check("MP barillet synchronisé dans l'objet", next == (before[1] + 1) % 8,
                    before[1] + " → " + next);
        });
        // Alignement : maintient l'utilisation jusqu'au bout de la charge.
        waitTicks(15);
        aimAt(() -> target[1].method_1031(0, 0.02, 0));
        run(c -> {
            before[2] = ClientCosmos.alignments;
            before[3] = ClientCosmos.impacts;
            pressUse(true);
        });
        // Reads the config through get(), not local(), and allows 60 ticks beyond the charge time.
        waitUntil(c -> ClientCosmos.alignments > before[2],
                ModItems.COSMOS_CONFIG.get().chargeTicks() + 60);
        run(c -> {
            pressUse(false);
            check("MP alignement lancé au bout de la charge et reçu",
                    ClientCosmos.alignments > before[2], "");
        });
        // Attend les huit chutes puis la supernova.
        waitUntil(c -> ClientCosmos.supernovas > 0, 320);
        waitTicks(20);
        run(c -> {
            check("MP huit chutes puis supernova reçues",
                    ClientCosmos.supernovas > 0 && ClientCosmos.impacts >= before[3] + 8,
                    (ClientCosmos.impacts - before[3]) + " impact(s) de planètes");
            // The cooldown is read from the held stack's data at the client world's time, so it
            // only passes if the server synced it into the item.
            long cooldown = CosmosItem.data(c.field_1724.method_6047()).alignmentCooldown(c.field_1687.method_8510());
            check("MP recharge de l'alignement synchronisée (rangée dans l'objet)", cooldown > 0,
                    String.format("%.0f s", cooldown / 20f));
        });
        waitTicks(60);
    }

    /**
     * OBLIVION à travers un vrai serveur dédié : la singularité arrive en paquet,
     * sa croissance prédite suit le rayon reçu, l'effondrement est ordonné à
     * distance et la recharge se synchronise.
     */
    private static void mpOblivion() {
        class_243[] target = new class_243[1];
        boolean[] collapsed = {false};
        chat("omega give @s omega_arsenal:oblivion");
        chat("omega recharge");
        waitTicks(30);
        run(c -> {
            for (int i = 0; i < 9; i++) if (c.field_1724.method_31548().method_5438(i).method_31574(ModItems.OBLIVION)) {
                c.field_1724.method_31548().field_7545 = i;
            }
            // Un point au sol à 60 blocs, décalé de 70° par rapport au regard.
            class_243 look = c.field_1724.method_5720().method_18805(1, 0, 1).method_1029();
            // Rotates the horizontal look direction by 70° using cosine and sine, then goes 60
            // blocks along it.
            double a = Math.toRadians(70);
            class_243 dir = new class_243(look.field_1352 * Math.cos(a) - look.field_1350 * Math.sin(a), 0,
                    look.field_1352 * Math.sin(a) + look.field_1350 * Math.cos(a));
            double x = c.field_1724.method_23317() + dir.field_1352 * 60, z = c.field_1724.method_23321() + dir.field_1350 * 60;
            int y = ClientTerrain.groundY(c.field_1687, class_3532.method_15357(x), class_3532.method_15357(z));
            target[0] = new class_243(x, y, z);
            check("MP OBLIVION reçue par commande", c.field_1724.method_6047().method_31574(ModItems.OBLIVION), "");
        });
        waitTicks(20);
        aimSeedAt(() -> target[0]);
        waitTicks(4);
        click();
        waitUntil(c -> ClientSingularities.ownedBy(c.field_1724.method_5628()) != null, 240);
        run(c -> {
            ClientSingularity own = ClientSingularities.ownedBy(c.field_1724.method_5628());
            check("MP singularité reçue (paquet encodé par le serveur, décodé par le client)",
                    own != null && ClientNetworking.singularityReceived > 0,
                    ClientNetworking.singularityReceived + " paquet(s)"
                            + (own != null ? String.format(", à %.1f blocs du point visé",
                                    own.center.method_1022(target[0])) : ""));
        });
        waitTicks(70);
        run(c -> {
            ClientSingularity own = ClientSingularities.ownedBy(c.field_1724.method_5628());
            // After 70 ticks the predicted radius must be above 5 and within 3 blocks of the last
            // radius received.
            check("MP croissance synchronisée (rayon prédit = rayon reçu)",
                    own != null && own.radius > 5 && Math.abs(own.radius - own.syncedRadius) < 3,
                    own != null ? String.format("prédit %.1f, reçu %.1f, %d paquets",
                            own.radius, own.syncedRadius, ClientNetworking.singularityReceived) : "aucune");
        });
        click();
        int[] waited = {0};
        // Checks every client singularity owned by the player for phase 3 or higher, for up to 101
        // ticks.
        STEPS.add(c -> {
            for (ClientSingularity sg : ClientSingularities.all()) {
                if (sg.ownerId == c.field_1724.method_5628() && sg.phase >= 3) collapsed[0] = true;
            }
            return collapsed[0] || ++waited[0] > 100;
        });
        waitTicks(20);
        run(c -> {
            check("MP effondrement ordonné à distance puis reçu", collapsed[0], "");
            check("MP recharge de l'OBLIVION synchronisée",
                    c.field_1724.method_7357().method_7904(ModItems.OBLIVION), "");
        });
        waitTicks(80);
    }

    /**
     * AEGIS à travers un vrai serveur dédié : le bouclier arrive en paquet puis
     * encaisse une explosion sans que la santé baisse.
     */
    private static void mpAegis() {
        chat("omega aegis");
        chat("effect give @s minecraft:fire_resistance 120 0 true");
        chat("omega recharge");
        waitTicks(30);
        run(c -> {
            ClientShields.Shield s = ClientShields.local();
            // Capacity and shield must both be at least 599 after the recharge, and at least one
            // shield packet must have arrived.
            check("MP armure AEGIS : bouclier reçu (paquet encodé par le serveur, décodé par le client)",
                    s != null && s.capacity >= 599 && s.shield >= 599 && ClientShields.received > 0,
                    s != null ? String.format("%.0f / %.0f, %d paquet(s)",
                            s.shield, s.capacity, ClientShields.received) : "aucun");
        });
        // Une TNT à trois blocs, allumée par le serveur.
        chat("summon minecraft:tnt ~3 ~ ~ {fuse:1}");
        waitTicks(30);
        run(c -> {
            ClientShields.Shield s = ClientShields.local();
            // The shield must have dropped by more than one point while health stays within 0.01
            // of the maximum.
            check("MP le bouclier encaisse une explosion, santé intacte",
                    s != null && s.shield < s.capacity - 1f
                            && c.field_1724.method_6032() >= c.field_1724.method_6063() - 0.01f,
                    s != null ? String.format("bouclier %.0f / %.0f, santé %.1f",
                            s.shield, s.capacity, c.field_1724.method_6032()) : "aucun");
        });
        waitTicks(40);
    }

    private static void mpHelios() {
        chat("omega give @s omega_arsenal:helios");
        chat("omega recharge");
        waitTicks(30);
        run(c -> {
            for (int i = 0; i < 9; i++) {
                if (c.field_1724.method_31548().method_5438(i).method_31574(ModItems.HELIOS)) {
                    c.field_1724.method_31548().field_7545 = i;
                }
            }
            // Turns 110° the other way, so the beam does not cross the Cosmos test ground.
            float yaw = c.field_1724.method_36454() - 110f;
            c.field_1724.method_36456(yaw);
            c.field_1724.field_5982 = yaw;
            c.field_1724.method_36457(0f);
            c.field_1724.field_6004 = 0f;
            check("MP HÉLIOS reçu par commande", c.field_1724.method_6047().method_31574(ModItems.HELIOS), "");
        });
        // Axe de tir (bouche, direction) et nombre de blocs solides le long de cet axe,
        // mesuré avant le tir puis après l'extinction du rayon.
        final class_243[] reference = new class_243[2];
        final int[] solid = new int[2];
        waitTicks(10);
        run(c -> {
            class_243 dir = HeliosMath.direction(c.field_1724.method_36454(), 0f);
            reference[0] = HeliosMath.muzzle(c.field_1724.method_33571(), c.field_1724.method_36454(), 0f, true);
            reference[1] = dir;
            // Counts solids along the axis from 14 to 60 blocks with width 2.2 on the client,
            // before the beam.
            solid[0] = HeliosChecks.countSolidAlong(c.field_1687, reference[0], reference[1], 14.0, 60.0, 2.2);
            pressUse(true);
        });
        waitUntil(c -> ClientBeams.local() != null, ModItems.HELIOS_CONFIG.get().chargeTicks() + 60);
        run(c -> {
            pressUse(false);
            check("MP rayon lancé à pleine puissance et reçu (paquet encodé par le serveur, décodé par le client)",
                ClientBeams.local() != null && ClientBeams.received > 0,
                ClientBeams.received + " paquet(s)");
        });
        waitUntil(c -> ClientBeams.local() == null, 220);
        // Après l'extinction du rayon : tranchée et recharge vérifiées depuis le client
        waitTicks(40);
        run(c -> {
            solid[1] = HeliosChecks.countSolidAlong(c.field_1687, reference[0], reference[1], 14.0, 60.0, 2.2);
            check("MP la visée du tireur se lève aussi sur serveur dédié",
                ClientBeams.localClimbSeen >= 60f,
                String.format("cabrage %.1f°", ClientBeams.localClimbSeen));
            // The trench needs more than 20 solids before and under 20% after. For example, 150
            // before must drop below 30.
            check("MP tranchée creusée par le serveur, vue par le client",
                solid[0] > 20 && solid[1] < solid[0] * 0.2,
                solid[0] + " → " + solid[1] + " blocs solides le long de l'axe (14 à 60 blocs)");
            check("MP recharge de l'HÉLIOS synchronisée à l'extinction",
                c.field_1724.method_7357().method_7904(ModItems.HELIOS), "");
        });
        waitTicks(40);
    }

    /**
     * Witness client: spectates, films a camera that follows the remote shooter for up to 6000
     * ticks, then checks that packets for every weapon's effects arrived.
     */
    private static void mpWitnessScript() {
        waitUntil(c -> c.field_1687 != null && c.field_1724 != null && ticksInWorld > 60, 2400);
        chat("gamemode spectator");
        waitUntil(c -> shooter(c) != null, 1200);
        run(c -> {
            FrameRecorder.start(outputDir.resolve("mp_witness_raw.mp4"), 30);
            SOUND_LOG.reset();
        });
        // Caméra qui oscille lentement autour du joueur distant, tournée vers l'avant de celui-ci.
        final int[] t = {0};
        // t counts every call, with or without the shooter. Once it is past 900, a tick without
        // the shooter ends the step; otherwise it ends after 6000.
        STEPS.add(c -> {
            var shooter = shooter(c);
            if (shooter == null) {
                return ++t[0] > 900;
            }
            class_243 eye = shooter.method_33571();
            class_243 look = shooter.method_5720().method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-look.field_1350, 0, look.field_1352);
            // The angle swings between 15° and 65° around 40°, slowly, since sin(t/120) takes
            // about 754 ticks per cycle.
            double a = Math.toRadians(40 + 25 * Math.sin(t[0] / 120.0));
            class_243 dir = look.method_1021(Math.cos(a)).method_1019(side.method_1021(Math.sin(a)));
            class_243 cam = eye.method_1019(dir.method_1021(4.2)).method_1031(0, 0.6, 0);
            class_243 focus = eye.method_1019(look.method_1021(2.0)).method_1031(0, -0.3, 0);
            if (t[0] == 0) {
                c.field_1690.field_1842 = true;
                CinematicCamera.begin(cam, focus);
            } else {
                CinematicCamera.move(cam, focus);
            }
            return ++t[0] > 6000;
        });
        run(c -> {
            CinematicCamera.end();
            c.field_1690.field_1842 = false;
            FrameRecorder.stop();
            SOUND_LOG.write(outputDir.resolve("sounds.json"));
            // Each check only requires that at least one packet of its kind arrived, except the
            // beam, which needs more than 20.
            check("Témoin : charge et tir d'un joueur distant reçus",
                ClientNetworking.stateReceived > 0 && ClientNetworking.fireReceived > 0,
                "états " + ClientNetworking.stateReceived
                    + ", tirs " + ClientNetworking.fireReceived
                    + ", impacts " + ClientNetworking.impactReceived);
            check("Témoin : singularité d'un joueur distant reçue",
                ClientNetworking.singularityReceived > 0,
                ClientNetworking.singularityReceived + " paquet(s)");
            check("Témoin : bouclier AEGIS d'un joueur distant reçu",
                ClientShields.received > 0,
                ClientShields.received + " paquet(s)");
            check("Témoin : rayon HÉLIOS d'un joueur distant reçu et affiché",
                ClientBeams.started > 0 && ClientBeams.received > 20,
                ClientBeams.received + " paquet(s)");
            check("Témoin : COSMOS d'un joueur distant — impacts, alignement et supernova reçus",
                ClientCosmos.impacts > 0 && ClientCosmos.alignments > 0
                    && ClientCosmos.supernovas > 0,
                ClientCosmos.received + " paquet(s), "
                    + ClientCosmos.impacts + " impact(s)");
            check("Témoin : frappe NÉMÉSIS d'un joueur distant reçue (plan, tirs, lance)",
                NemesisClient.started > 0 && NemesisClient.shotsReceived > 0
                    && NemesisClient.lances > 0,
                NemesisClient.received + " paquet(s), "
                    + NemesisClient.shotsReceived + " tir(s)");
            check("Témoin : pouvoirs des outils d'un joueur distant reçus"
                    + " (arc du filon, lame d'énergie, onde de l'écho)",
                ClientToolFx.arcs > 0 && ClientToolFx.slashes > 0 && ClientToolFx.echoes > 0,
                ClientToolFx.received + " paquet(s)");
        });
    }

    /**
     * Returns the first other player in the client world whose name matches the expected shooter's
     * name, or null.
     */
    private static class_1297 shooter(class_310 c) {
        for (class_742 p : c.field_1687.method_18456()) {
            if (p != c.field_1724 && p.method_5477().getString().equals("OmegaPilot")) {
                return p;
            }
        }
        return null;
    }

    // --- primitives de scénario ---

    static void chat(String command) {
        // The command is sent without a leading slash, and four ticks pass before the next step.
        run(c -> c.field_1724.field_3944.method_45730(command));
        waitTicks(4);
    }

    /**
     * Checks each dummy's health loss against the configured strike damage and falloff at its
     * distance from the impact.
     */
    private static void verifyDamage(MinecraftServer srv, List<DemoServerOps.Dummy> dummies, class_243 impact) {
        class_3218 world = srv.method_30002();
        AnnihilatorConfig cfg = cfg();
        int ok = 0;
        StringBuilder detail = new StringBuilder();
        for (DemoServerOps.Dummy d : dummies) {
            // The distance is taken from a point 0.97 above the dummy's recorded position.
            double dist = d.pos().method_1031(0, 0.97, 0).method_1022(impact);
            class_1297 e = world.method_14190(d.uuid());
            float expected = (float) cfg.strike.damage * cfg.strike.falloffAt(dist);
            // Expected values one block further and one block closer allow for the impact point
            // being slightly off.
            float expectedNear = (float) cfg.strike.damage * cfg.strike.falloffAt(dist + 1.0);
            float expectedFar = (float) cfg.strike.damage * cfg.strike.falloffAt(Math.max(0, dist - 1.0));
            // A dummy that is gone or no longer a class_1309 counts as having lost all its
            // starting health.
            float lost = e instanceof class_1309 l ? d.health() - l.method_6032() : d.health();
            // The tolerance is max(20, 12%). For example, an expected 300 accepts 264 to 336.
            float tolerance = Math.max(20f, expected * 0.12f);
            boolean match = Math.abs(lost - expected) <= tolerance
                || Math.abs(lost - expectedNear) <= tolerance
                || Math.abs(lost - expectedFar) <= tolerance
                || (expected >= d.health() && lost >= d.health() - 1f);
            if (match) {
                ok++;
            }
            detail.append(String.format(" [%.0fm: %.0f/%.0f]", dist, lost, expected));
        }
        // Passes only if every dummy matched; the detail lists distance, actual and expected loss
        // for each.
        check("T2 dégâts dégressifs selon la distance", ok == dummies.size(),
            ok + "/" + dummies.size() + detail);
    }

    private static float energy(MinecraftServer srv) {
        class_3222 p = DemoServerOps.player(srv, playerId());
        // Always reads slot 0, so tests keep their energy weapon there; −1 means that slot holds
        // no EnergyWeapon.
        class_1799 stack = p.method_31548().method_5438(0);
        if (stack.method_7909() instanceof EnergyWeapon ew) {
            return ew.getEnergy(stack, p.method_37908().method_8510());
        }
        return -1f;
    }

    private static int countCharges(class_310 c) {
        int n = 0;
        for (class_1297 e : c.field_1687.method_18112()) {
            // Charges already detonated on the client are not counted, so the count drops to zero
            // as soon as the client sees the impact.
            if (e instanceof AnnihilationChargeEntity charge && !charge.clientDetonated) {
                n++;
            }
        }
        return n;
    }

    /**
     * Written by onImpact and read by steps. The Aegis test clears it before its shot; other tests
     * compare against it directly.
     */
    static class_243 lastImpactPos;

    // Mémorise la position du dernier impact signalé
    public static void onImpact(class_243 pos) {
        // Only keeps the latest position; an earlier impact not yet read is overwritten.
        lastImpactPos = pos;
    }

    private static class_243 lastImpact(class_310 c) {
        return lastImpactPos;
    }

    // --- rapport ---

    static void check(String name, boolean ok, String detail) {
        // Counts the result and adds a PASS or FAIL line. The detail is added after a dash only
        // when it is not empty.
        if (ok) {
            passed++;
        } else {
            failed++;
        }
        report((ok ? "PASS " : "FAIL ") + name + (detail.isEmpty() ? "" : " — " + detail));
    }

    /**
     * Added to the report file's list and logged at once, so progress can be followed while the
     * run goes on.
     */
    static void report(String line) {
        REPORT.add(line);
        OmegaArsenal.LOGGER.info("[OmegaTest] {}", line);
    }

    /**
     * The summary appears only when at least one check ran. The client's method_1592 is called
     * unless the exit property is "false".
     */
    private static void finish(class_310 client) {
        if (passed + failed > 0) {
            report(String.format("Bilan : %d réussi(s), %d échec(s)", passed, failed));
        }
        try {
            Files.write(outputDir.resolve("report.txt"), REPORT);
        } catch (Exception e) {
            OmegaArsenal.LOGGER.error("[Demo] Rapport non écrit", e);
        }
        if (Boolean.parseBoolean(System.getProperty("omega_arsenal.demo.exit", "true"))) {
            client.method_1592();
        }
    }

    // --- timeline ---

    private static AnnihilatorConfig cfg() {
        // The live local config, so values read here include any change an earlier step made.
        return ModItems.ANNIHILATOR_CONFIG.local();
    }

    /**
     * Read from the client whenever called, including from inside server tasks, so the player must
     * exist when those tasks run.
     */
    static UUID playerId() {
        return class_310.method_1551().field_1724.method_5667();
    }

    /**
     * A one-tick step: runs the action and finishes, so the next step starts on the following
     * tick.
     */
    static void run(Consumer<class_310> action) {
        STEPS.add(c -> {
            action.accept(c);
            return true;
        });
    }

    /**
     * Finishes on the ticks-th call. waitTicks(1), and likewise 0 or less, finishes on the first
     * call.
     */
    static void waitTicks(int ticks) {
        int[] left = {ticks};
        STEPS.add(c -> --left[0] <= 0);
    }

    /**
     * Tests the condition before counting down. If the timeout runs out, the script just
     * continues: no failure is reported, and the following checks decide.
     */
    static void waitUntil(Predicate<class_310> condition, int timeout) {
        int[] left = {timeout};
        STEPS.add(c -> condition.test(c) || --left[0] <= 0);
    }

    // Opération serveur : exécutée sur le thread du serveur intégré, puis le scénario
    // attend la fin de la tâche. Sans serveur intégré, l'étape est sautée.
    static void server(Consumer<MinecraftServer> action) {
        // The first call posts the action to the server's executor, later calls poll it, and an
        // exceptional result is logged before the step finishes.
        CompletableFuture<?>[] future = new CompletableFuture[1];
        STEPS.add(c -> {
            if (future[0] == null) {
                MinecraftServer srv = c.method_1576();
                if (srv == null) {
                    return true;
                }
                // The task runs on the server thread, so server-side changes happen there; the
                // client only waits for it to finish.
                future[0] = CompletableFuture.runAsync(() -> action.accept(srv), srv);
            }
            if (future[0].isDone()) {
                if (future[0].isCompletedExceptionally()) {
                    future[0].exceptionally(e -> {
                        OmegaArsenal.LOGGER.error("[Demo] Opération serveur en erreur", e);
                        return null;
                    });
                }
                future[0] = null;
                return true;
            }
            return false;
        });
    }

    /**
     * Evaluates the supplier when the step runs, so it can aim at points filled in by earlier
     * steps. The angles are written to both the current and the stored previous rotation.
     */
    static void aimAt(Supplier<class_243> target) {
        run(c -> {
            float[] a = DemoServerOps.lookAngles(c.field_1724.method_33571(), target.get());
            c.field_1724.method_36456(a[0]);
            c.field_1724.method_36457(a[1]);
            c.field_1724.method_5847(a[0]);
            c.field_1724.field_5982 = a[0];
            c.field_1724.field_6004 = a[1];
        });
    }

    /**
     * Three steps: press, wait, release. For example, holdUse(2) keeps the key down from the press
     * step through two wait ticks to the release step.
     */
    static void holdUse(int ticks) {
        run(c -> {
            class_3675.class_306 key = KeyBindingHelper.getBoundKeyOf(c.field_1690.field_1904);
            class_304.method_1416(key, true);
            class_304.method_1420(key);
        });
        waitTicks(ticks);
        run(c -> class_304.method_1416(
            KeyBindingHelper.getBoundKeyOf(c.field_1690.field_1904), false));
    }

    /**
     * A path returns a two-element array: camera position first, look target second.
     */
    @FunctionalInterface
    interface CameraPath {
        // [caméra, cible] pour l'avancement t du plan (0 → 1)
        class_243[] at(float t);
    }

    /**
     * Uses an empty tick callback and shows the player.
     */
    static void cameraShot(int ticks, CameraPath path) {
        cameraShot(ticks, path, t -> {
        });
    }

    // onTick reçoit le tick local du plan (0 → ticks).
    static void cameraShot(int ticks, CameraPath path, IntConsumer onTick) {
        // Shows the player by default; only the materials gallery turns this off.
        cameraShot(ticks, path, onTick, true);
    }

    /**
     * onTick runs before the path for each local tick from 0 to ticks, so there are ticks + 1
     * calls. t runs from 0 to exactly 1 on the last one.
     */
    static void cameraShot(int ticks, CameraPath path, IntConsumer onTick,
                           boolean showPlayer) {
        int[] tick = {0};
        STEPS.add(new CameraStep() {
            @Override
            public boolean tick(class_310 c) {
                onTick.accept(tick[0]);
                float t = (float) tick[0] / ticks;
                class_243[] p = path.at(t);
                // Tick 0 starts the camera and turns on the cinematic setting; later ticks only
                // move it.
                if (tick[0] == 0) {
                    c.field_1690.field_1842 = true;
                    CinematicCamera.begin(p[0], p[1], showPlayer);
                } else {
                    CinematicCamera.move(p[0], p[1]);
                }
                if (++tick[0] > ticks) {
                    // Looks at the next step: if it is also a CameraStep, the camera stays on and
                    // the next shot's begin replaces this one without a cut to the player's view.
                    boolean chained = stepIndex + 1 < STEPS.size()
                        && STEPS.get(stepIndex + 1) instanceof CameraStep;
                    if (!chained) {
                        CinematicCamera.end();
                        c.field_1690.field_1842 = false;
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
