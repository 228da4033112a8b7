package fr.briritia.omegaarsenal.client.demo;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularities;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularity;
import fr.briritia.omegaarsenal.config.OblivionConfig;
import fr.briritia.omegaarsenal.entity.GravitonSeedEntity;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModMaterials;
import fr.briritia.omegaarsenal.util.Easing;
import fr.briritia.omegaarsenal.util.SidedHooks;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2735;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public final class DemoDirector {

    static final List<Step> STEPS = new ArrayList<>();

    static final SoundLog SOUND_LOG = new SoundLog();

    static Path outputDir;

    static DemoServerOps.Scene scene;

    static int minFps = Integer.MAX_VALUE;

    static boolean sampleFps;

    /** Une étape consomme 1 tick ; elle rend {@code true} quand elle a fini. */
    @FunctionalInterface
    interface Step {
        boolean tick(class_310 client);
    }

    private record HeliosConfigAccess(float cost, float regen) {
        HeliosConfigAccess() {
            this((float) ModItems.HELIOS_CONFIG.local().energyCost, ModItems.HELIOS_CONFIG.local().energyRegenPerTick());
        }
    }

    /** Position de la caméra et point visé, pour une avancée {@code t} du plan. */
    @FunctionalInterface
    interface IntFunctionPath {
        class_243[] at(float t);
    }

    private static int countSeeds(class_310 c) {
        int n = 0;
        for (class_1297 e : c.field_1687.method_18112()) {
            if (e instanceof GravitonSeedEntity) n++;
        }
        return n;
    }

    private static void click() {
        holdUse(2);
    }

    private static void aimSeedAt(Supplier<class_243> target) {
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
        final class_243[] center = new class_243[1];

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
        STEPS.add(c -> {
            class_1297 seed = null;
            for (class_1297 e : c.field_1687.method_18112()) if (e instanceof GravitonSeedEntity) seed = e;
            ClientSingularity own = ClientSingularities.ownedBy(c.field_1724.method_5628());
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
            float k = t < 0.18f ? 0 : Easing.inOutSine((t - 0.18f) / 0.82f);
            return new class_243[]{
                    c0.method_1019(dir.method_1021(class_3532.method_48781(k, 78, 150))).method_1031(0, class_3532.method_48781(k, 16, 46), 0),
                    c0.method_1031(0, class_3532.method_48781(k, 3, 8), 0)};
        });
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

    static class_1799 overlayStack = class_1799.field_8037;

    private static boolean overlayRegistered;

    private static final int MOUNTAIN_DIST = 128;

    private static final int MOUNTAIN_RADIUS = 80;

    private static final int MOUNTAIN_HEIGHT = 104;

    private static void oblivionUiScript() {
        final class_2338[] table = new class_2338[1];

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
            overlayStack = class_1799.field_8037;
            SidedHooks.shiftDown = class_437::method_25442;
        });

        // Les deux recettes, sur l'établi posé devant le joueur.
        class_1792 pl = ModMaterials.OMEGIUM_PLATING, co = ModMaterials.VOLTIUM_COIL, e = class_1802.field_38746, o = ModMaterials.OMEGIUM_INGOT;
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
        entity.method_5673(class_1304.field_6169, new class_1799(ModArmor.AEGIS_HELMET));
        entity.method_5673(class_1304.field_6174, new class_1799(ModArmor.AEGIS_CHESTPLATE));
        entity.method_5673(class_1304.field_6172, new class_1799(ModArmor.AEGIS_LEGGINGS));
        entity.method_5673(class_1304.field_6166, new class_1799(ModArmor.AEGIS_BOOTS));
    }

}
