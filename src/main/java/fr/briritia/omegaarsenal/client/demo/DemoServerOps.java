package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.command.ArenaBuilder;
import fr.briritia.omegaarsenal.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

/**
 * Opérations côté serveur des scénarios de démonstration : joueur, scène de tir, sol, comptage
 * de blocs, mannequins d'essai et sonde de durée des ticks serveur. Tout se passe dans l'Overworld.
 */
final class DemoServerOps {
    /** Tick serveur le plus long depuis la dernière remise à zéro (ns). */
    static volatile long maxTickNanos;

    private static volatile long tickStart;
    private static volatile long totalNanos;
    private static volatile int ticks;
    private static boolean probeInstalled;

    private DemoServerOps() {
    }

    /** Position du tireur et de la cible (un village d'essai). */
    record Scene(class_243 shooter, class_243 target) {
    }

    /** Un mannequin d'essai : son identité, sa position de départ et sa vie de départ. */
    record Dummy(UUID uuid, class_243 pos, float health) {
    }

    static class_3222 player(MinecraftServer srv, UUID id) {
        return srv.method_3760().method_14602(id);
    }

    /**
     * Prépare le terrain d'essai : un village (la disposition de {@code /omega arena}, avec ou sans
     * cibles) à {@code distance} blocs devant le point d'apparition, et le joueur posé au sol face à lui,
     * l'ANNIHILATOR dans le premier emplacement.
     */
    static Scene setupScene(MinecraftServer srv, UUID playerId, boolean targets, double distance) {
        class_3218 world = srv.method_30002();
        class_2338 spawn = world.method_43126();
        class_243 shooter = groundAt(srv, spawn.method_10263() + 0.5, spawn.method_10260() + 0.5);
        class_243 target = groundAt(srv, shooter.field_1352, shooter.field_1350 + distance);
        loadArea(world, class_2338.method_49638(target), 4);
        ArenaBuilder.buildAt(world, class_2338.method_49638(target), targets); // la cible reste au sol, au pied de la tour
        class_3222 player = player(srv, playerId);
        if (player != null) {
            float[] look = lookAngles(shooter.method_1031(0, player.method_5751(), 0), target);
            player.method_14251(world, shooter.field_1352, shooter.field_1351, shooter.field_1350, look[0], look[1]);
            player.method_5847(look[0]);
            player.method_31548().method_5447(0, new class_1799(ModItems.ANNIHILATOR));
            player.method_31548().field_7545 = 0;
        }
        return new Scene(shooter, target);
    }

    /** Mesure la durée de chaque tick serveur (enregistré une fois, avant tout serveur). */
    static void installTickProbe() {
        if (probeInstalled) {
            return;
        }
        probeInstalled = true;
        ServerTickEvents.START_SERVER_TICK.register(server -> tickStart = System.nanoTime());
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (tickStart == 0) {
                return;
            }
            long took = System.nanoTime() - tickStart;
            totalNanos += took;
            ticks++;
            maxTickNanos = Math.max(maxTickNanos, took);
        });
    }

    static void resetTickProbe() {
        maxTickNanos = 0;
        totalNanos = 0;
        ticks = 0;
    }

    static String tickReport() {
        double average = ticks == 0 ? 0.0 : totalNanos / 1e6 / ticks;
        return String.format(Locale.ROOT, "ticks serveur %d, moyenne %.2f ms, maximum %.2f ms", ticks, average,
                maxTickNanos / 1e6);
    }

    /** Point de surface d'une colonne (bloc de collision le plus haut + 1), après chargement du tronçon. */
    static class_243 groundAt(MinecraftServer srv, double x, double z) {
        class_3218 world = srv.method_30002();
        int bx = class_3532.method_15357(x);
        int bz = class_3532.method_15357(z);
        world.method_8497(bx >> 4, bz >> 4);
        return new class_243(x, world.method_8624(class_2902.class_2903.field_13197, bx, bz), z);
    }

    /** Nombre de blocs non vides dans une sphère. */
    static int countSolid(MinecraftServer srv, class_243 center, int radius) {
        class_3218 world = srv.method_30002();
        class_2338 c = class_2338.method_49638(center);
        int count = 0;
        for (class_2338 pos : class_2338.method_10097(c.method_10069(-radius, -radius, -radius),
                c.method_10069(radius, radius, radius))) {
            if (pos.method_10262(c) <= radius * radius && !world.method_8320(pos).method_26215()) {
                count++;
            }
        }
        return count;
    }

    /** Charge (et garde chargés) les tronçons à {@code chunkRadius} tronçons autour d'un point. */
    static void loadArea(class_3218 world, class_2338 center, int chunkRadius) {
        int cx = center.method_10263() >> 4;
        int cz = center.method_10260() >> 4;
        for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                world.method_17988(cx + dx, cz + dz, true);
            }
        }
    }

    /** Lacet et tangage (degrés, conventions du jeu) pour regarder de {@code from} vers {@code to}. */
    static float[] lookAngles(class_243 from, class_243 to) {
        class_243 d = to.method_1020(from);
        float yaw = (float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350));
        float pitch = (float) -Math.toDegrees(Math.atan2(d.field_1351, d.method_37267()));
        return new float[]{yaw, pitch};
    }

    /**
     * Un mannequin immobile par distance autour du centre (zombies nommés, sans IA, persistants),
     * régulièrement répartis en angle.
     */
    static List<Dummy> spawnDummies(MinecraftServer srv, class_243 center, double[] distances) {
        class_3218 world = srv.method_30002();
        List<Dummy> out = new ArrayList<>();
        for (int i = 0; i < distances.length; i++) {
            double angle = i * (Math.PI * 2.0 / distances.length);
            class_243 at = groundAt(srv, center.field_1352 + Math.cos(angle) * distances[i],
                    center.field_1350 + Math.sin(angle) * distances[i]);
            class_1308 dummy = class_1299.field_6051.method_5883(world);
            if (dummy == null) {
                continue;
            }
            dummy.method_5808(at.field_1352, at.field_1351, at.field_1350, 0.0F, 0.0F);
            dummy.method_5977(true);
            dummy.method_5971();
            dummy.method_5665(class_2561.method_43470("Mannequin " + (int) distances[i]));
            dummy.method_5996(class_5134.field_23716).method_6192(1000.0);
            dummy.method_5996(class_5134.field_23724).method_6192(0.0);
            dummy.method_6033(1000.0F);
            world.method_8649(dummy);
            out.add(new Dummy(dummy.method_5667(), at, dummy.method_6032()));
        }
        return out;
    }

    /** Distance à l'impact et dégâts encaissés, mannequin par mannequin. */
    static String dummyReport(MinecraftServer srv, List<Dummy> dummies, class_243 impact) {
        class_3218 world = srv.method_30002();
        StringBuilder out = new StringBuilder();
        for (Dummy d : dummies) {
            double distance = d.pos().method_1031(0, 0.97, 0).method_1022(impact);
            float health = world.method_14190(d.uuid()) instanceof class_1309 living && living.method_5805()
                    ? living.method_6032() : 0.0F;
            out.append(String.format(Locale.ROOT, " [%.1f m : %.1f dégâts]", distance, d.health() - health));
        }
        return out.toString();
    }
}
