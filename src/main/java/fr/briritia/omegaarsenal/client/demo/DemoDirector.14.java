package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.armor.ClientShields;
import fr.briritia.omegaarsenal.client.cosmos.ClientCosmos;
import fr.briritia.omegaarsenal.client.fx.ClientTerrain;
import fr.briritia.omegaarsenal.client.nemesis.NemesisClient;
import fr.briritia.omegaarsenal.client.network.ClientNetworking;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularities;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularity;
import fr.briritia.omegaarsenal.network.payload.StrikeImpactPayload;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.weapon.impl.CosmosItem;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1011;
import net.minecraft.class_1792;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

public final class DemoDirector {

    @FunctionalInterface
    interface Step { boolean tick(class_310 client); }

    static final List<Step> STEPS = new ArrayList<>();
    static final SoundLog SOUND_LOG = new SoundLog();
    private static int ticksInWorld;
    static Path outputDir;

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
    static class_243 lastImpactPos;

    private static void mpShooterScript() {
        int players = Integer.getInteger("omega_arsenal.demo.waitPlayers", 1);
        waitUntil(c -> c.field_1687 != null && c.field_1724 != null && ticksInWorld > 80, 2400);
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
            for (int i = 0; i < 9; i++) if (c.field_1724.method_31548().method_5438(i).method_31574(ModItems.ANNIHILATOR)) {
                c.field_1724.method_31548().field_7545 = i;
            }
            class_243 look = c.field_1724.method_5720().method_18805(1, 0, 1).method_1029();
            double x = c.field_1724.method_23317() + look.field_1352 * 70, z = c.field_1724.method_23321() + look.field_1350 * 70;
            int y = ClientTerrain.groundY(c.field_1687, class_3532.method_15357(x), class_3532.method_15357(z));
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
        run(c -> check("MP pas de second tir pendant la recharge",
                ClientNetworking.fireReceived == 1, "tirs " + ClientNetworking.fireReceived));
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
        chat("summon minecraft:husk ^ ^ ^14 {NoAI:1b,PersistenceRequired:1b}");
        chat("summon minecraft:husk ^5 ^ ^19 {NoAI:1b,PersistenceRequired:1b}");
        chat("summon minecraft:husk ^-5 ^ ^24 {NoAI:1b,PersistenceRequired:1b}");
        waitTicks(30);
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
            check("MP croissance synchronisée (rayon prédit = rayon reçu)",
                    own != null && own.radius > 5 && Math.abs(own.radius - own.syncedRadius) < 3,
                    own != null ? String.format("prédit %.1f, reçu %.1f, %d paquets",
                            own.radius, own.syncedRadius, ClientNetworking.singularityReceived) : "aucune");
        });
        click();
        int[] waited = {0};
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
            check("MP le bouclier encaisse une explosion, santé intacte",
                    s != null && s.shield < s.capacity - 1f
                            && c.field_1724.method_6032() >= c.field_1724.method_6063() - 0.01f,
                    s != null ? String.format("bouclier %.0f / %.0f, santé %.1f",
                            s.shield, s.capacity, c.field_1724.method_6032()) : "aucun");
        });
        waitTicks(40);
    }
}
