package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.cosmos.ClientCosmos;
import fr.briritia.omegaarsenal.client.state.ClientWeaponStates;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.combat.CosmosManager;
import fr.briritia.omegaarsenal.config.CosmosConfig;
import fr.briritia.omegaarsenal.entity.PlanetEntity;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModMaterials;
import fr.briritia.omegaarsenal.weapon.impl.CosmosItem;
import fr.briritia.omegaarsenal.world.DestructionManager;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2735;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

public final class DemoDirector {

    static final SoundLog SOUND_LOG = new SoundLog();
    static DemoServerOps.Scene scene;

    static int minFps = Integer.MAX_VALUE;
    static boolean sampleFps;

    /**
     * Essais du COSMOS : recettes, tirs planétaires, alignement et supernova,
     * vérifiés côté serveur et côté client.
     */
    private static void cosmosTests() {
        class_243[] lane = new class_243[3];          // feet[0], axis[1], across[2]
        float[] yaw = new float[1];
        UUID[] draw = new UUID[8];                    // zombies cibles
        float[] energy = new float[12];               // énergie, ticks et mesures de départ
        int[] count = new int[48];                    // comptes de blocs, d'impacts et valeurs de départ
        class_243[] mark = new class_243[12];         // points visés
        class_243[] crater = new class_243[12];       // points d'impact réels
        boolean[] flag = new boolean[12];
        List<class_2338>[] cube = new List[1];        // cube de pierre de l'essai sans destruction

        class_1792 PLATING = ModMaterials.OMEGIUM_PLATING, COIL = ModMaterials.VOLTIUM_COIL,
                LENS = ModMaterials.FOCUSING_LENS, INGOT = ModMaterials.OMEGIUM_INGOT,
                STELLAR = ModMaterials.STELLAR_CORE, EYE = class_1802.field_8449;
        CosmosConfig cfg = ModItems.COSMOS_CONFIG.local();

        // 1. Recettes du cœur stellaire et du COSMOS.
        server(srv -> {
            class_1799 annihilator = MaterialChecks.craft(srv, LENS, EYE, LENS, INGOT, ModMaterials.ANNIHILATION_CORE, INGOT, LENS, EYE, LENS);
            class_1799 cosmos = MaterialChecks.craft(srv, PLATING, STELLAR, PLATING, COIL, class_1802.field_8137, COIL, PLATING, ModMaterials.FLUX_CELL, PLATING);
            check("T9 recettes : c\u0153ur stellaire, puis COSMOS autour d'une \u00e9toile du Nether",
                    annihilator.method_31574(STELLAR) && cosmos.method_31574(ModItems.COSMOS),
                    annihilator.method_7909() + " / " + cosmos.method_7909());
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
            yaw[0] = (float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350));
            for (int i = 0; i <= 4; i++) DemoServerOps.loadArea(w, class_2338.method_49638(feet.method_1019(d.method_1021(i * 30))), 3);
            int terrain = CosmosChecks.testPad(w, feet, d, across, -4, 132, 26);
            report("T9 terrain d'essai du COSMOS : " + terrain + " blocs pos\u00e9s");

            // Points visés de chaque planète, au niveau du sol.
            double[][] offsets = {
                    {26, -10}, {26, 10}, {44, -15}, {44, 0}, {44, 16}, {64, -14}, {64, 4}, {64, 20}
            };
            for (int i = 0; i < offsets.length; i++) {
                class_243 p2 = CosmosChecks.at(feet, d, across, offsets[i][0], offsets[i][1]);
                mark[i] = new class_243(p2.field_1352, Math.floor(feet.field_1351), p2.field_1350);
            }
            mark[8] = new class_243(CosmosChecks.at(feet, d, across, 106, 0).field_1352, Math.floor(feet.field_1351),
                    CosmosChecks.at(feet, d, across, 106, 0).field_1350);     // cible de l'alignement
            mark[9] = new class_243(CosmosChecks.at(feet, d, across, 34, -22).field_1352, Math.floor(feet.field_1351),
                    CosmosChecks.at(feet, d, across, 34, -22).field_1350);    // tir pendant l'alignement
            mark[10] = new class_243(CosmosChecks.at(feet, d, across, 30, 22).field_1352, Math.floor(feet.field_1351),
                    CosmosChecks.at(feet, d, across, 30, 22).field_1350);     // recharge et essai sans destruction
            draw[0] = HeliosChecks.target(w, mark[4].method_1019(across.method_1021(4)).method_1031(0, 1.5, 0), false, "Jupiter 4");
            draw[1] = HeliosChecks.target(w, mark[0].method_1019(d.method_1021(-18)).method_1031(0, 1.5, 0), false, "Loin de Mercure");
            draw[2] = HeliosChecks.target(w, mark[8].method_1031(0, 1.5, 0), false, "Supernova 0");
            draw[3] = HeliosChecks.target(w, mark[8].method_1019(d.method_1021(-30)).method_1031(0, 1.5, 0), false, "Supernova 30");
            draw[4] = HeliosChecks.target(w, CosmosChecks.at(feet, d, across, 16, 24).method_1031(0, 1.5, 0), false, "Supernova 90");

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
            energy[0] = cosmosEnergy(srv); energy[1] = w.method_8510();
            count[0] = CosmosManager.impacts;
            count[1] = CosmosChecks.solid(w, mark[0], 5);
            for (int i = 0; i < 8; i++) count[8 + i] = CosmosChecks.solid(w, mark[i], 8);
            count[16] = CosmosChecks.count(w, mark[1], 7, CosmosChecks.MOLTEN);
            count[17] = CosmosChecks.count(w, mark[3], 7, CosmosChecks.OXIDE);
            count[18] = CosmosChecks.count(w, mark[6], 7, CosmosChecks.FROZEN);
            count[19] = CosmosChecks.count(w, mark[7], 7, CosmosChecks.ABYSSAL);
        });

        // 4. Premier tir planétaire : Mercure.
        aimAt(() -> mark[0].method_1031(0, 0.24, 0));
        run(c -> count[2] = ClientCosmos.impacts);
        waitTicks(3);
        tap();
        waitTicks(2);
        run(c -> {
            flag[0] = c.field_1724.method_7357().method_7904(ModItems.COSMOS);
            for (class_1297 e : c.field_1687.method_18112()) {
                if (e instanceof PlanetEntity planet && !planet.isFalling() && planet.getPlanet() == 0) flag[1] = true;
            }
            PlayerWeaponState st = ClientWeaponStates.get(c.field_1724);
            flag[2] = st != null && st.anim == PlayerWeaponState.Anim.FIRE;
        });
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
            check("T9 barillet : Mercure partie, V\u00e9nus charg\u00e9e", CosmosItem.nextPlanet(cosmosStack(p)) == 1,
                    "prochaine plan\u00e8te " + CosmosItem.nextPlanet(cosmosStack(p)));
            float spent = energy[0] - cosmosEnergy(srv);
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
            int planet = i;
            backToMark(lane, yaw);
            aimAt(() -> mark[planet].method_1031(0, 0.24, 0));
            waitTicks(8);
            run(c -> count[20 + planet] = ClientCosmos.impacts);
            tap();
            waitUntil(c -> ClientCosmos.impacts > count[20 + planet], 90);
            waitTicks(8);
            server(srv -> crater[planet] = CosmosManager.lastImpact);
        }
        waitTicks(40);
        server(srv -> {
            class_3218 w = srv.method_30002();
            class_3222 p = DemoServerOps.player(srv, playerId());
            int launched = CosmosManager.impacts - count[0];
            check("T9 les huit plan\u00e8tes partent dans l'ordre du barillet, qui revient \u00e0 Mercure",
                    launched == 8 && CosmosItem.nextPlanet(cosmosStack(p)) == 0, launched + " impacts");
            StringBuilder sizes = new StringBuilder();
            int[] sphereCraters = new int[8];
            for (int i = 0; i < 8; i++) {
                sphereCraters[i] = count[8 + i] - CosmosChecks.solid(w, mark[i], 8);
                sizes.append(i == 0 ? "" : ", ").append(CosmosItem.PLANETS[i]).append(' ').append(sphereCraters[i]);
            }
            report("T9 blocs retir\u00e9s par plan\u00e8te : " + sizes);
            check("T9 Jupiter creuse bien plus que Mercure", sphereCraters[4] > sphereCraters[0] * 3,
                    sphereCraters[4] + " contre " + sphereCraters[0]);
            int venusWalls = CosmosChecks.count(w, crater[1] != null ? crater[1] : mark[1], 7, CosmosChecks.MOLTEN) - count[16];
            int marsWalls = CosmosChecks.count(w, crater[3] != null ? crater[3] : mark[3], 7, CosmosChecks.OXIDE) - count[17];
            int uranusWalls = CosmosChecks.count(w, crater[6] != null ? crater[6] : mark[6], 8, CosmosChecks.FROZEN) - count[18];
            int neptuneWalls = CosmosChecks.count(w, crater[7] != null ? crater[7] : mark[7], 8, CosmosChecks.ABYSSAL) - count[19];
            check("T9 parois propres \u00e0 chaque plan\u00e8te : roche en fusion (V\u00e9nus), rouille (Mars), glace (Uranus), glace des abysses (Neptune)",
                    venusWalls > 3 && marsWalls > 3 && uranusWalls > 3 && neptuneWalls > 3,
                    String.format("magma/basalte %d, terre cuite rouge %d, glace/neige %d, glace bleue/prismarine %d", venusWalls, marsWalls, uranusWalls, neptuneWalls));
            check("T9 d\u00e9g\u00e2ts : zombie \u00e0 4 blocs de l'impact de Jupiter tu\u00e9, zombie \u00e0 18 blocs de Mercure \u00e9pargn\u00e9",
                    !HeliosChecks.alive(w, draw[0]) && HeliosChecks.alive(w, draw[1]),
                    HeliosChecks.describe(w, draw[0]) + " / " + HeliosChecks.describe(w, draw[1]));
        });

        // 6. Alignement : appui maintenu pendant toute la charge.
        server(srv -> {
            class_3218 w = srv.method_30002();
            class_3222 p = DemoServerOps.player(srv, playerId());
            srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + p.method_5477().getString());
            energy[2] = cosmosEnergy(srv); energy[3] = w.method_8510();
            count[30] = CosmosManager.impacts; count[31] = CosmosManager.supernovas;
            count[32] = CosmosChecks.solid(w, mark[8], 16);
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
            pressUse(true);
        });
        // Attend que le client reçoive l'alignement.
        waitUntil(c -> ClientCosmos.alignments > count[34], cfg.chargeTicks() + 40);
        run(c -> { pressUse(false); energy[5] = ClientTime.ticks() - energy[4]; });
        waitTicks(10);
        server(srv -> {
            List<CosmosManager.Alignment> active = CosmosManager.active();
            flag[3] = active.size() == 1 && active.get(0).target.method_1022(mark[8]) < 3.0;
            if (!active.isEmpty()) {
                report(String.format("T9 alignement : cible \u00e0 %.1f bloc(s) du point vis\u00e9",
                        active.get(0).target.method_1022(mark[8])));
            }
        });
        run(c -> {
            PlayerWeaponState st = ClientWeaponStates.get(c.field_1724);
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
        run(c -> energy[6] = SOUND_LOG.heard("omega_arsenal:weapon.denied"));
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
            int bombs = CosmosManager.impacts - count[30];
            check("T9 les huit plan\u00e8tes tombent une \u00e0 une, puis le Soleil : supernova",
                    a != null && a.planetsLaunched == 8 && a.supernovaAge == a.timeline.supernova()
                            && CosmosManager.supernovas == count[31] + 1 && bombs == 9,
                    a != null ? String.format("%d plan\u00e8tes l\u00e2ch\u00e9es, supernova au tick %d (pr\u00e9vu %d), %d impacts (8 chutes + 1 tir)",
                            a.planetsLaunched, a.supernovaAge, a.timeline.supernova(), bombs) : "aucun alignement termin\u00e9");
            int removed = count[32] - CosmosChecks.solid(w, mark[8], 16);
            int walls = CosmosChecks.count(w, mark[8], 32, state -> CosmosChecks.PRISM_CONCRETE.contains(state.method_26204())
                    || CosmosChecks.PRISM_GLASS.contains(state.method_26204()) || state.method_27852(class_2246.field_10171)) - count[33];
            int bands = CosmosChecks.hues(w, mark[8], 32);
            check("T9 crat\u00e8re de la supernova : grand, parois arc-en-ciel (b\u00e9ton, verre teint\u00e9, pierre lumineuse)",
                    removed > 3000 && walls > 300 && bands >= 9,
                    String.format("%d blocs retir\u00e9s (rayon 16), %d blocs prismatiques, %d couleurs", removed, walls, bands));
            check("T9 supernova : zombies \u00e0 0 et 30 blocs tu\u00e9s, zombie \u00e0 90 blocs \u00e9pargn\u00e9",
                    !HeliosChecks.alive(w, draw[2]) && !HeliosChecks.alive(w, draw[3]) && HeliosChecks.alive(w, draw[4]),
                    HeliosChecks.describe(w, draw[2]) + " / " + HeliosChecks.describe(w, draw[3]) + " / " + HeliosChecks.describe(w, draw[4]));
            class_8779 advancement = srv.method_3851().method_12896(ModAdvancements.SUPERNOVA);
            check("T9 progr\u00e8s \u00ab Supernova \u00bb", advancement != null
                    && p.method_14236().method_12882(advancement).method_740(), "");
            float spent = energy[2] - cosmosEnergy(srv);
            float regenerated = (float) cfg.energyRegenPerSecond / 20f * (w.method_8510() - energy[3]);
            float expected = (float) (cfg.energyCost + cfg.shotEnergyCost);
            long ready = CosmosItem.data(cosmosStack(p)).alignmentCooldown(w.method_8510());
            check("T9 \u00e9nergie de l'alignement consomm\u00e9e, recharge de l'alignement lanc\u00e9e",
                    spent <= expected + 1 && spent + regenerated >= expected - 1 && ready > 600,
                    String.format("d\u00e9pens\u00e9 %.0f (+%.0f r\u00e9g\u00e9n\u00e9r\u00e9s, attendu %.0f), alignement de nouveau pr\u00eat dans %.0f s",
                            spent, regenerated, expected, ready / 20f));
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
        holdUse(cfg.chargeTicks() + 10);
        waitTicks(10);
        run(c -> check("T9 recharge de l'alignement : un nouvel appui maintenu est refus\u00e9",
                ClientCosmos.alignments == count[38], ""));
        server(srv -> {
            class_3218 w = srv.method_30002();
            for (CosmosConfig.PlanetConfig planet : cfg.planets) planet.strike.destroyBlocks = false;
            cfg.alignment.supernova.destroyBlocks = false;
            srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + DemoServerOps.player(srv, playerId()).method_5477().getString());
            cube[0] = HeliosChecks.stoneCube(w, mark[10].method_1031(0, 2, 0), 2);
            count[40] = HeliosChecks.countSolid(w, cube[0]);
            count[41] = DestructionManager.enqueuedTotal();
            draw[5] = HeliosChecks.target(w, mark[10].method_1020(lane[1].method_1021(3.5)).method_1019(lane[2].method_1021(-2.5))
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
            class_1309 target = w.method_14190(draw[5]) instanceof class_1309 living ? living : null;
            check("T9 destroyBlocks = false : aucun bloc touch\u00e9, mais la cible est bless\u00e9e",
                    after == count[40] && enqueued == 0 && (target == null || !target.method_5805()
                            || target.method_6032() < target.method_6063()),
                    count[40] + " \u2192 " + after + " blocs, " + enqueued
                            + " destruction lanc\u00e9e, cible " + HeliosChecks.describe(w, draw[5]));
            for (CosmosConfig.PlanetConfig planet : cfg.planets) planet.strike.destroyBlocks = true;
            cfg.alignment.supernova.destroyBlocks = true;
            DemoServerOps.player(srv, playerId()).method_7336(class_1934.field_9220);
        });
    }

}
