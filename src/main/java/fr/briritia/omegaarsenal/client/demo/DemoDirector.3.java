package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.client.singularity.ClientSingularities;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularity;
import fr.briritia.omegaarsenal.client.singularity.LensingRenderer;
import fr.briritia.omegaarsenal.combat.ActiveSingularity;
import fr.briritia.omegaarsenal.config.SingularityConfig;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModEffects;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModMaterials;
import fr.briritia.omegaarsenal.world.SingularityJob;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2735;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

/**
 * Director of the demonstration suite.
 *
 * <p>Each phase interleaves {@link #server} tasks (state setup or checks on the logical server) with
 * {@link #run} tasks (actions and checks from the client).
 */
public final class DemoDirector {
    static DemoServerOps.Scene scene;
    static int minFps = Integer.MAX_VALUE;
    static boolean sampleFps;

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
        UUID[] item = new UUID[1];
        // 0 = server radius, 1 = client radius
        float[] radius = new float[2];

        // Crafting recipes: the singularity core, then OBLIVION.
        server(srv -> {
            class_1792 corner = class_1802.field_38746;
            class_1792 ingot = ModMaterials.OMEGIUM_INGOT;
            class_1799 core = MaterialChecks.craft(srv, corner, ingot, corner, ingot,
                    ModMaterials.ANNIHILATION_CORE, ingot, corner, ingot, corner);
            class_1792 plating = ModMaterials.OMEGIUM_PLATING;
            class_1792 coil = ModMaterials.VOLTIUM_COIL;
            class_1799 oblivion = MaterialChecks.craft(srv, plating, ModMaterials.SINGULARITY_CORE, plating, coil,
                    class_1802.field_49813, coil, plating, ModMaterials.FOCUSING_LENS, plating);
            check("T6 recettes : cœur de singularité et OBLIVION",
                    core.method_31574(ModMaterials.SINGULARITY_CORE) && oblivion.method_31574(ModItems.OBLIVION),
                    String.valueOf(core.method_7909()) + " / " + String.valueOf(oblivion.method_7909()));
        });

        server(srv -> {
            class_3222 player = DemoServerOps.player(srv, playerId());
            player.method_31548().method_5447(1, new class_1799(ModItems.OBLIVION));
            player.method_31548().field_7545 = 1;
            player.field_13987.method_14364(new class_2735(1));
            srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + player.method_5477().getString());

            // Ground point 58 blocks ahead along the shooter-target line and 32 blocks to the side.
            class_243 toTarget = scene.target().method_1020(scene.shooter()).method_18805(1.0, 0.0, 1.0).method_1029();
            class_243 perpendicular = new class_243(-toTarget.field_1350, 0.0, toTarget.field_1352);
            class_243 source = scene.shooter()
                    .method_1019(toTarget.method_1021(58.0))
                    .method_1019(perpendicular.method_1021(-32.0));
            points[0] = DemoServerOps.groundAt(srv, source.field_1352, source.field_1350);
            DemoServerOps.resetTickProbe();
        });
        run(client -> client.field_1724.method_31548().field_7545 = 1);
        waitTicks(30);

        aimSeedAt(() -> points[0]);
        run(client -> {
            sampleFps = true;
            minFps = Integer.MAX_VALUE;
            points[3] = client.field_1724.method_19538();
        });
        click();
        waitUntil(client -> countSeeds(client) > 0, 40);
        run(client -> check("T6 graine gravitationnelle lancée (trajectoire en cloche)",
                countSeeds(client) > 0, ""));

        waitUntil(client -> ClientSingularities.ownedBy(client.field_1724.method_5628()) != null, 220);
        run(client -> {
            ClientSingularity singularity = ClientSingularities.ownedBy(client.field_1724.method_5628());
            check("T6 singularité ouverte à l'impact de la graine",
                    singularity != null,
                    singularity != null ? String.format("à %.1f blocs du point visé",
                            singularity.center.method_1022(points[0])) : "aucune");
            points[1] = singularity != null ? singularity.center : points[0];
            points[2] = client.field_1724.method_19538();
        });

        // Control volume around the opening point, attraction and horizon probes, and an item to swallow.
        server(srv -> {
            counts[0] = DemoServerOps.countSolid(srv, points[1], 14);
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
                    if (after < before - 0.8) {
                        moved++;
                    }
                    distances.append(String.format(" [%.1f → %.1f]", before, after));
                    continue;
                }
                moved++; // consumed = strongly attracted
                distances.append(" [dévoré]");
            }
            check("T6 attraction : les créatures sont aspirées vers la singularité",
                    moved == probes[0].size(), moved + "/" + probes[0].size() + distances);
            class_1297 dead = world.method_14190(probes[1].get(0).uuid());
            check("T6 spaghettification : ce qui franchit la sphère meurt",
                    dead == null || !dead.method_5805(), "");
            class_1297 survivor = world.method_14190(probes[1].get(1).uuid());
            double held = survivor != null
                    ? survivor.method_19538().method_1022(probes[1].get(1).start()) : -1.0;
            check("T6 rien au-delà du rayon d'attraction",
                    survivor != null && held < 0.5,
                    String.format("déplacement %.2f", held));
            class_1297 looted = world.method_14190(item[0]);
            check("T6 les objets aspirés disparaissent", looted == null || looted.method_31481(), "");
            SingularityJob job = singularity != null ? singularity.terrain() : null;
            check("T6 le terrain est dévoré au fil de la croissance",
                    job != null && job.consumed() > 500,
                    (job != null ? job.consumed() + " blocs dévorés" : "aucun travail")
                            + String.format(", rayon %.1f", radius[0]));
        });

        run(client -> {
            ClientSingularity singularity = ClientSingularities.ownedBy(client.field_1724.method_5628());
            radius[1] = singularity != null ? singularity.radius : -1.0F;
            check("T6 rayon affiché par le client = rayon du serveur",
                    singularity != null && Math.abs(radius[1] - radius[0]) < 1.5,
                    String.format("client %.1f, serveur %.1f", radius[1], radius[0]));
            check("T6 le tireur n'est pas aspiré par sa propre singularité",
                    client.field_1724.method_19538().method_1022(points[2]) < 0.8,
                    String.format("déplacement %.2f", client.field_1724.method_19538().method_1022(points[2])));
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
            check("T6 effondrement ordonné à distance (clic droit)",
                    singularity != null && singularity.phase().ordinal() >= 2,
                    singularity != null ? singularity.phase().toString() : "aucune");
            radius[0] = singularity != null ? singularity.radiusAtCollapse() : radius[0];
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
                float expected = (float) config.collapseDamage
                        * config.collapseStrike(1.0).falloffAt(distance);
                float lost = creature instanceof class_1309 living
                        ? probe.health() - living.method_6032() : probe.health();
                if (Math.abs(lost - expected) <= Math.max(20.0F, expected * 0.15F)) {
                    falloffOk++;
                }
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
            counts[2] = OblivionChecks.countFused(world, points[1],
                    finalRadius - 1.0F, finalRadius + 3.0F);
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
            ModItems.OBLIVION_CONFIG.local().singularity.destroyBlocks = false;
            class_3222 player = DemoServerOps.player(srv, playerId());
            srv.method_3734().method_44252(srv.method_3739(), "omega recharge " + player.method_5477().getString());
            report(String.format("T6 recul du lancement : tireur déplacé de %.1f blocs",
                    points[2].method_1022(points[3])));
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
            points[3] = singularity != null ? singularity.center() : scene.shooter();
            double fromShooter = points[3].method_1022(scene.shooter());
            check("T6 ouverture en plein vol (second clic droit)",
                    singularity != null && fromShooter < 45.0,
                    String.format("à %.1f blocs du tireur", fromShooter));
            counts[3] = DemoServerOps.countSolid(srv, points[3], 26);
        });
        waitUntil(client -> ClientSingularities.ownedBy(client.field_1724.method_5628()) == null, 360);
        waitTicks(60);
        server(srv -> {
            counts[4] = DemoServerOps.countSolid(srv, points[3], 26);
            class_3222 player = DemoServerOps.player(srv, playerId());
            check("T6 effondrement automatique à pleine masse",
                    player.method_7357().method_7904(ModItems.OBLIVION)
                            && OblivionChecks.singularityOf(playerId()) == null,
                    "");
            check("T6 aucun bloc touché quand destroyBlocks = false",
                    counts[3] == counts[4], counts[3] + " → " + counts[4]);
            ModItems.OBLIVION_CONFIG.local().singularity.destroyBlocks = true;
        });
    }

}
