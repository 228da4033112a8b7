package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.render.item.HeliosItemRenderer;
import fr.briritia.omegaarsenal.client.render.item.WeaponDisplay;
import fr.briritia.omegaarsenal.combat.ActiveBeam;
import fr.briritia.omegaarsenal.combat.BeamManager;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.util.Easing;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2735;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_4063;
import net.minecraft.class_746;
import net.minecraft.class_811;

public final class DemoDirector {

    /** Une étape se termine lorsque {@link #tick} renvoie true. */
    @FunctionalInterface
    interface Step { boolean tick(class_310 client); }

    static final List<Step> STEPS = new ArrayList<>();
    static final SoundLog SOUND_LOG = new SoundLog();
    static Path outputDir;
    static DemoServerOps.Scene scene;

    /** FPS minimal relevé pendant l'enregistrement. */
    static int minFps = Integer.MAX_VALUE;
    static boolean sampleFps;

    /** Exécute l'action sur le thread serveur, tick après tick, jusqu'à ce qu'elle renvoie true ou que le délai expire. */
    static void serverUntil(java.util.function.Predicate<net.minecraft.server.MinecraftServer> action, int timeout) {
        java.util.concurrent.CompletableFuture<Boolean>[] future = new java.util.concurrent.CompletableFuture[1];
        int[] left = {timeout};
        STEPS.add(client -> {
            net.minecraft.server.MinecraftServer server = client.method_1576();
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
                done = true;
            }
            future[0] = null;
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
            shooter[0] = DemoServerOps.groundAt(s, scene.shooter().field_1352 + horizontalView.field_1352 * 58,
                    scene.shooter().field_1350 + horizontalView.field_1350 * 58);
            // l'orientation de la montagne reste à au moins 80° de la direction du village
            float shotYaw = DemoServerOps.lookAngles(shooter[0], scene.target())[0];
            int yBase = class_3532.method_15357(shooter[0].field_1351);
            // entre 60° et 120°, on retient l'orientation dont les sites sont les mieux notés
            double bestSiteScore = Double.MAX_VALUE;
            mtnYaw[0] = 90f;
            for (int yaw = 60; yaw <= 120; yaw += 10) {
                if (Math.abs(class_3532.method_15393(yaw - shotYaw)) < 80f) continue;
                class_243 direction = class_243.method_1030(0f, yaw);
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
            shooter[0] = DemoServerOps.groundAt(s, shooter[0].field_1352 + shooterDirection.field_1352 * 30,
                    shooter[0].field_1350 + shooterDirection.field_1350 * 30);
            yBase = class_3532.method_15357(shooter[0].field_1351);
            class_243 center = shooter[0].method_1019(shooterDirection.method_1021(128)); // centre de la montagne
            mtn[0] = new MountainBuilder(level, new class_243(center.field_1352, yBase, center.field_1350),
                    shooterDirection, 80, 104, 7L);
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
                    128, mtnYaw[0], shotYaw, bestSiteScore));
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
                spawnStill(s, spawnTypes[i], shooter[0].method_1019(direction.method_1021(27 + i * 4.5))
                        .method_1019(left.method_1021(i % 2 == 0 ? 0.8 : -0.8)), mtnYaw[0] + 180f);
            }
            // et quelques spectateurs sur les côtés
            for (int i = 0; i < 5; i++) {
                double lateral = (i % 2 == 0 ? 1 : -1) * (6.5 + i % 3 * 0.8);
                spawnStill(s, i < 3 ? class_1299.field_6115 : class_1299.field_6085,
                        shooter[0].method_1019(direction.method_1021(30 + i * 3.2))
                                .method_1019(left.method_1021(lateral)), mtnYaw[0] + 90 * i);
            }
        });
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
        java.util.function.BiFunction<Double, Double, class_243> ground = (fwd, right) -> {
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
            report(String.format("Montagne fendue : tranche centrale %d → %d blocs ; moitiés %d → %d (%.0f %%) et %d → %d (%.0f %%)",
                    sliceBefore[0], sliceAfter,
                    sliceBefore[1], leftSideAfter, 100.0 * leftSideAfter / Math.max(1, sliceBefore[1]),
                    sliceBefore[2], rightSideAfter, 100.0 * rightSideAfter / Math.max(1, sliceBefore[2])));
        });
    }

    /** Fait apparaître au sol un mob immobile et persistant. */
    private static void spawnStill(net.minecraft.server.MinecraftServer s, class_1299<?> type,
                                   class_243 at, float yaw) {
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
        aimAt(() -> scene.target().method_1031(0, 8, 0));
        waitTicks(20);

        for (int i = 0; i < series.length; i++) {
            String[] values = series[i].split(",");
            float[] p = new float[7];
            for (int k = 0; k < 7; k++) p[k] = Float.parseFloat(values[k].trim());
            final int index = i;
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

}
