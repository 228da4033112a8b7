package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.armor.ClientShields;
import fr.briritia.omegaarsenal.client.cosmos.ClientCosmos;
import fr.briritia.omegaarsenal.client.helios.ClientBeams;
import fr.briritia.omegaarsenal.client.nemesis.NemesisClient;
import fr.briritia.omegaarsenal.client.network.ClientNetworking;
import fr.briritia.omegaarsenal.client.tools.ClientToolFx;
import fr.briritia.omegaarsenal.combat.HeliosMath;
import fr.briritia.omegaarsenal.config.AnnihilatorConfig;
import fr.briritia.omegaarsenal.entity.AnnihilationChargeEntity;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.weapon.EnergyWeapon;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3675;
import net.minecraft.class_742;
import net.minecraft.server.MinecraftServer;

public final class DemoDirector {

    @FunctionalInterface
    interface Step {
        boolean tick(class_310 c);
    }

    static final List<Step> STEPS = new ArrayList<>();
    private static int stepIndex;
    private static int ticksInWorld;
    static Path outputDir;
    private static int passed;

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
            check("MP tranchée creusée par le serveur, vue par le client",
                solid[0] > 20 && solid[1] < solid[0] * 0.2,
                solid[0] + " → " + solid[1] + " blocs solides le long de l'axe (14 à 60 blocs)");
            check("MP recharge de l'HÉLIOS synchronisée à l'extinction",
                c.field_1724.method_7357().method_7904(ModItems.HELIOS), "");
        });
        waitTicks(40);
    }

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
        STEPS.add(c -> {
            var shooter = shooter(c);
            if (shooter == null) {
                return ++t[0] > 900;
            }
            class_243 eye = shooter.method_33571();
            class_243 look = shooter.method_5720().method_18805(1, 0, 1).method_1029();
            class_243 side = new class_243(-look.field_1350, 0, look.field_1352);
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
        run(c -> c.field_1724.field_3944.method_45730(command));
        waitTicks(4);
    }

    private static void verifyDamage(MinecraftServer srv, List<DemoServerOps.Dummy> dummies, class_243 impact) {
        class_3218 world = srv.method_30002();
        AnnihilatorConfig cfg = cfg();
        int ok = 0;
        StringBuilder detail = new StringBuilder();
        for (DemoServerOps.Dummy d : dummies) {
            double dist = d.pos().method_1031(0, 0.97, 0).method_1022(impact);
            class_1297 e = world.method_14190(d.uuid());
            float expected = (float) cfg.strike.damage * cfg.strike.falloffAt(dist);
            float expectedNear = (float) cfg.strike.damage * cfg.strike.falloffAt(dist + 1.0);
            float expectedFar = (float) cfg.strike.damage * cfg.strike.falloffAt(Math.max(0, dist - 1.0));
            float lost = e instanceof class_1309 l ? d.health() - l.method_6032() : d.health();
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
        check("T2 dégâts dégressifs selon la distance", ok == dummies.size(),
            ok + "/" + dummies.size() + detail);
    }

    private static float energy(MinecraftServer srv) {
        class_3222 p = DemoServerOps.player(srv, playerId());
        class_1799 stack = p.method_31548().method_5438(0);
        if (stack.method_7909() instanceof EnergyWeapon ew) {
            return ew.getEnergy(stack, p.method_37908().method_8510());
        }
        return -1f;
    }

    private static int countCharges(class_310 c) {
        int n = 0;
        for (class_1297 e : c.field_1687.method_18112()) {
            if (e instanceof AnnihilationChargeEntity charge && !charge.clientDetonated) {
                n++;
            }
        }
        return n;
    }

    static class_243 lastImpactPos;

    // Mémorise la position du dernier impact signalé
    public static void onImpact(class_243 pos) {
        lastImpactPos = pos;
    }

    private static class_243 lastImpact(class_310 c) {
        return lastImpactPos;
    }

    // --- rapport ---

    private static int failed;
    private static final List<String> REPORT = new ArrayList<>();
    static final SoundLog SOUND_LOG = new SoundLog();

    static void check(String name, boolean ok, String detail) {
        if (ok) {
            passed++;
        } else {
            failed++;
        }
        report((ok ? "PASS " : "FAIL ") + name + (detail.isEmpty() ? "" : " — " + detail));
    }

    static void report(String line) {
        REPORT.add(line);
        OmegaArsenal.LOGGER.info("[OmegaTest] {}", line);
    }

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
        return ModItems.ANNIHILATOR_CONFIG.local();
    }

    static UUID playerId() {
        return class_310.method_1551().field_1724.method_5667();
    }

    static void run(Consumer<class_310> action) {
        STEPS.add(c -> {
            action.accept(c);
            return true;
        });
    }

    static void waitTicks(int ticks) {
        int[] left = {ticks};
        STEPS.add(c -> --left[0] <= 0);
    }

    static void waitUntil(Predicate<class_310> condition, int timeout) {
        int[] left = {timeout};
        STEPS.add(c -> condition.test(c) || --left[0] <= 0);
    }

    // Opération serveur : exécutée sur le thread du serveur intégré, puis le scénario
    // attend la fin de la tâche. Sans serveur intégré, l'étape est sautée.
    static void server(Consumer<MinecraftServer> action) {
        CompletableFuture<?>[] future = new CompletableFuture[1];
        STEPS.add(c -> {
            if (future[0] == null) {
                MinecraftServer srv = c.method_1576();
                if (srv == null) {
                    return true;
                }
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

    interface CameraStep extends Step {
    }

    @FunctionalInterface
    interface IntFunctionPath {
        // [caméra, cible] pour l'avancement t du plan (0 → 1)
        class_243[] at(float t);
    }

    static void cameraShot(int ticks, IntFunctionPath path) {
        cameraShot(ticks, path, t -> {
        });
    }

    // onTick reçoit le tick local du plan (0 → ticks).
    static void cameraShot(int ticks, IntFunctionPath path, IntConsumer onTick) {
        cameraShot(ticks, path, onTick, true);
    }

    static void cameraShot(int ticks, IntFunctionPath path, IntConsumer onTick,
                           boolean showPlayer) {
        int[] tick = {0};
        STEPS.add(new CameraStep() {
            @Override
            public boolean tick(class_310 c) {
                onTick.accept(tick[0]);
                float t = (float) tick[0] / ticks;
                class_243[] p = path.at(t);
                if (tick[0] == 0) {
                    c.field_1690.field_1842 = true;
                    CinematicCamera.begin(p[0], p[1], showPlayer);
                } else {
                    CinematicCamera.move(p[0], p[1]);
                }
                if (++tick[0] > ticks) {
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
