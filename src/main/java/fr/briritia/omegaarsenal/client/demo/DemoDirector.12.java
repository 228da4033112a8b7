package fr.briritia.omegaarsenal.client.demo;
import fr.briritia.omegaarsenal.util.Easing;
import fr.briritia.omegaarsenal.util.SidedHooks;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2338;
import net.minecraft.class_243;

public final class DemoDirector {

    /** Une action de la séquence ; retourne true quand elle est terminée. */
    @FunctionalInterface
    interface Step {
        boolean tick(net.minecraft.class_310 client);
    }

    static final List<Step> STEPS = new ArrayList<>();
    static DemoServerOps.Scene scene;

    static net.minecraft.class_1799 overlayStack = net.minecraft.class_1799.field_8037;
    private static boolean overlayRegistered;

    /**
     * Démo du Helios : infobulles, recettes, portraits autour du joueur,
     * première personne, charge et tir, puis vue de côté du rayon et vue en
     * plongée sur la tranchée.
     */
    private static void heliosUiScript() {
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
            c.field_1724.method_36456(c.field_1724.method_36454() + 50.0f);
            c.field_1724.field_5982 = c.field_1724.method_36454();
            c.field_1724.method_36457(2.0f);
            c.field_1724.field_6004 = 2.0f;
            net.minecraft.class_243 f = net.minecraft.class_243.method_1030(0, c.field_1724.method_36454());
            net.minecraft.class_243 sd = new net.minecraft.class_243(-f.field_1350, 0, f.field_1352);
            net.minecraft.class_243 eye = c.field_1724.method_19538().method_1031(0, 1.4, 0);
            shot[0] = eye.method_1019(sd.method_1021(-30.0)).method_1019(f.method_1021(18.0))
                    .method_1031(0, 9.0, 0);
            shot[1] = eye.method_1019(f.method_1021(38.0)).method_1031(0, 6.0, 0);
        });
        waitTicks(5);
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
            flightCam[0] = new net.minecraft.class_243(pos.field_1352, Math.max(ground + 4, mid.field_1351 + 7), pos.field_1350);
        });
        for (int i = 1; i < 8; i++) {
            int planet = i;
            int[] impactTick = {-1};
            int[] before = {0};
            cameraShot(46, p -> new net.minecraft.class_243[]{
                    flightCam[0], line[0].method_35590(line[1], 0.55).method_1031(0, 2.0, 0)}, tick -> {
                if (tick == 0) before[0] = fr.briritia.omegaarsenal.client.cosmos.ClientCosmos.impacts;
                if (tick == 3) pressUse(true);
                if (tick == 5) pressUse(false);
                if (tick == 10) screenshot("cosmos_vol_" + planet);
                if (impactTick[0] < 0 && tick > 0
                        && fr.briritia.omegaarsenal.client.cosmos.ClientCosmos.impacts > before[0]) {
                    impactTick[0] = tick;
                }
                if (impactTick[0] >= 0 && tick == impactTick[0] + 3) screenshot("cosmos_impact_" + planet);
            });
        }

        // Alignement visé sur line[2] et filmé de loin ; les clichés se calent sur
        // le départ de l'alignement, ou sur le tick 100 à défaut.
        waitTicks(20);
        aimAt(() -> line[2].method_1031(0, 0.02, 0));
        waitTicks(5);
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
        net.minecraft.class_310 c = net.minecraft.class_310.method_1551();
        if (c.field_1687 == null) return p;
        int ground = fr.briritia.omegaarsenal.client.fx.ClientTerrain.groundY(c.field_1687,
                net.minecraft.class_3532.method_15357(p.field_1352), net.minecraft.class_3532.method_15357(p.field_1350));
        return new net.minecraft.class_243(p.field_1352, Math.max(p.field_1351, ground + clearance), p.field_1350);
    }

    /** Incline la vue de fromPitch à toPitch sur ticks, avec lissage. */
    static void lookTween(float fromPitch, float toPitch, int ticks) {
        int[] tick = {0};
        STEPS.add(c -> {
            float t = Easing.smoothstep((float) tick[0] / ticks);
            float pitch = net.minecraft.class_3532.method_16439(t, fromPitch, toPitch);
            c.field_1724.field_6004 = c.field_1724.method_36455();
            c.field_1724.method_36457(pitch);
            return ++tick[0] > ticks;
        });
    }

}
