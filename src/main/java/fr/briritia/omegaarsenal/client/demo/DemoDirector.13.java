package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.client.cosmos.ClientCosmos;
import fr.briritia.omegaarsenal.combat.CosmosManager;
import fr.briritia.omegaarsenal.registry.ModComponents;
import fr.briritia.omegaarsenal.registry.ModMaterials;
import fr.briritia.omegaarsenal.util.Easing;
import fr.briritia.omegaarsenal.weapon.impl.CosmosItem;
import java.nio.file.Path;
import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_4063;
import net.minecraft.server.MinecraftServer;

public final class DemoDirector {

    static final SoundLog SOUND_LOG = new SoundLog();
    static Path outputDir;
    static DemoServerOps.Scene scene;
    static int minFps = Integer.MAX_VALUE;
    static boolean sampleFps;

    /**
     * On the first tick of a shot, optionally queues the next Cosmos planet and
     * snaps the player's view onto {@code aim}.
     */
    private static void setupShot(int tick, int planet, class_243 aim) {
        if (tick != 0) {
            return;
        }
        class_310 c = class_310.method_1551();
        MinecraftServer srv = c.method_1576();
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
        server(srv -> {
            class_1799 stack = cosmosStack(DemoServerOps.player(srv, playerId()));
            stack.method_57379(ModComponents.COSMOS, CosmosItem.data(stack).withNext(planet));
        });
    }

    // =================================================================
    // runs
    // =================================================================

    private static void cosmosVideoScript() {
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
            class_1299<?>[] field = {class_1299.field_6105, class_1299.field_6117, class_1299.field_6105,
                    class_1299.field_6071, class_1299.field_6117};
            for (int i = 0; i < taps.length; i++) { // one animal beside every impact point
                spawnStill(srv, field[i], taps[i].method_1019(side.method_1021(1.2)), yaw + 180.0F);
            }
            for (int i = 0; i < 9; i++) { // and a ring of animals around the village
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
            setupShot(tick, -1, v[3].method_1031(0.0, 0.05, 0.0));
            if (tick == 1) {
                align[0] = ClientCosmos.alignments; // alignments counted before the press
            }
            if (tick == 3) {
                pressUse(true);
            }
            if (align[1] < 0 && tick > 3 && (ClientCosmos.alignments > align[0] || tick >= 75)) {
                align[1] = tick;
                pressUse(false);
            }
        });
        run(c -> report("Vidéo COSMOS : alignement parti au tick " + align[1] + " du plan 8"));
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
            MaterialChecks.Checker silent = (name, ok, detail) -> {
            };
            MaterialChecks.overworldOres(srv, base, silent);
            MaterialChecks.endOres(srv, silent);
            srv.method_30002().method_29199(18000L);
            gallery[0] = MaterialShowcase.build(srv, DemoServerOps.player(srv, playerId()), scene.shooter());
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
        waitTicks(200);
        viewShot(views, 1, "end_omegium", null);
    }

}
