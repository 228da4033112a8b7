package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.armor.ShieldManager;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModItems;
import java.util.UUID;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1531;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1806;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2596;
import net.minecraft.class_2735;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

public final class DemoDirector {
    static DemoServerOps.Scene scene;

    /** Objet dont l'infobulle est dessinée en overlay ; vide hors des captures d'infobulle. */
    static class_1799 overlayStack = class_1799.field_8037;
    private static boolean overlayRegistered;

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
        final class_243[] spots = new class_243[2];
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            class_3218 world = srv.method_30002();
            p.method_31548().method_5448();
            p.method_31548().method_5447(0, new class_1799(ModItems.OBLIVION));
            p.method_31548().method_5447(1, new class_1799(ModArmor.CONTAINMENT_CORE));
            p.method_31548().field_7545 = 4;
            p.field_13987.method_14364((class_2596) new class_2735(4));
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
            net.minecraft.class_1703 h = p.field_7512;
            if (h instanceof net.minecraft.class_4862 handler) {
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
            class_243 at = spots[0].method_1019(side.method_1021(1.8))
                    .method_1019(forward.method_1021(0.6)).method_1031(0, 0.5, 0);
            world.method_8537(null, at.field_1352, at.field_1351, at.field_1350, 3f, false,
                    net.minecraft.class_1937.class_7867.field_40888);
        });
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
            p.method_7336(net.minecraft.class_1934.field_9215);
            class_243 blast = p.method_19538().method_1019(
                    class_243.method_1030(0, p.method_36454()).method_1021(2.5)).method_1031(0, 0.5, 0);
            srv.method_30002().method_8537(null, blast.field_1352, blast.field_1351, blast.field_1350,
                    3f, false, net.minecraft.class_1937.class_7867.field_40888);
        });
        waitTicks(3);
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
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
            p.method_31548().method_5447(4, class_1799.field_8037);
            p.method_31548().field_7545 = 4;
            p.field_13987.method_14364((class_2596) new class_2735(4));
            srv.method_30002().method_29199(6_000L);   // midi
            ShieldManager.fill(p);
        });
        run(c -> { c.field_1724.method_31548().field_7545 = 4;
            c.field_1724.method_36457(20f); c.field_1724.field_6004 = 20f;
            c.field_1690.field_1842 = false; c.field_1690.method_31043(net.minecraft.class_5498.field_26664); });
        waitTicks(70);
        run(c -> screenshot("aegis_bras"));
        run(c -> c.field_1724.method_6104(net.minecraft.class_1268.field_5808));
        waitTicks(2);
        run(c -> screenshot("aegis_bras_frappe"));
        waitTicks(10);
        // Carte en main, regard vers le bas.
        server(srv -> {
            class_3222 p = DemoServerOps.player(srv, playerId());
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

}
