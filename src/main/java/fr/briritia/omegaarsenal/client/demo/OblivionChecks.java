package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.combat.ActiveSingularity;
import fr.briritia.omegaarsenal.combat.SingularityManager;
import fr.briritia.omegaarsenal.entity.GravitonSeedEntity;
import fr.briritia.omegaarsenal.registry.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Outils de vérification pour la démonstration de l'Oubli : sondes
 * posées autour d'un centre, objet témoin, comptage des blocs fondus et
 * visée de la graine.
 */
final class OblivionChecks {

    /**
     * Une sonde posée pour la démonstration : identifiant, position de
     * départ, vie au moment de la pose et distance au centre.
     */
    record Probe(UUID uuid, class_243 start, float health, double distance) {}

    /** Les sept blocs reconnus comme fondus. */
    private static final Set<class_2248> FUSED = Set.of(class_2246.field_23869, class_2246.field_10540, class_2246.field_22423, class_2246.field_22091, class_2246.field_23880, class_2246.field_10092, class_2246.field_28888);

    /**
     * Holder of static helpers only; never instantiated.
     */
    private OblivionChecks() {
    }

    /** La singularité active de ce joueur, ou {@code null} s'il n'en a pas. */
    static @Nullable ActiveSingularity singularityOf(UUID owner) {
        // Returns the first active singularity whose owner matches; later matches are ignored, and
        // a null owner throws here rather than returning null.
        for (ActiveSingularity s : SingularityManager.active()) {
            if (owner.equals(s.ownerUuid())) return s;
        }
        return null;
    }

    /**
     * Pose une sonde par distance demandée, en spirale autour du centre,
     * au niveau du sol.
     */
    static List<Probe> spawnProbes(MinecraftServer server, class_243 center, double[] distances, float health, boolean mobile, String label) {
        class_3218 world = server.method_30002();
        List<Probe> out = new ArrayList<>();
        for (int i = 0; i < distances.length; i++) {
            // Each probe turns 2.39996 rad (about 137.5°) from the previous one, starting at 0.7
            // rad, so any number of probes spreads around the centre instead of lining up.
            double a = 0.7 + i * 2.39996; // angle d'or, spirale uniforme
            double x = center.field_1352 + Math.cos(a) * distances[i];
            double z = center.field_1350 + Math.sin(a) * distances[i];
            // The column is loaded before its height is read and the mob is placed on it.
            DemoServerOps.loadArea(world, class_2338.method_49637(x, 0, z), 0);
            int y = world.method_8624(class_2902.class_2903.field_13203, class_3532.method_15357(x), class_3532.method_15357(z));
            class_1308 mob = class_1299.field_6051.method_5883(world);
            // A failed creation skips that distance, so the returned list can be shorter than
            // distances and its indices no longer match.
            if (mob == null) continue;
            mob.method_5808(x, y, z, 0, 0);
            mob.method_5943(world, world.method_8404(mob.method_24515()), class_3730.field_16462, null);
            mob.method_5673(class_1304.field_6169, class_1799.field_8037); // rien sur la tête
            mob.method_5996(class_5134.field_23716).method_6192(health);
            mob.method_5996(class_5134.field_23724).method_6192(0); // sans armure
            mob.method_6033(health);
            mob.method_5971(); // jamais retiré du monde
            mob.method_5977(!mobile);
            mob.method_6092(new class_1293(class_1294.field_5918, 6000, 0, false, false));
            if (mobile) mob.method_6092(new class_1293(class_1294.field_5909, 6000, 9, false, false));
            // %.0f rounds half up to whole metres: label "A" at 7.5 gives "A 8 m".
            mob.method_5665(class_2561.method_43470(String.format("%s %.0f m", label, distances[i])));
            world.method_8649(mob);
            // The distance is measured in three dimensions from the recorded start, so it exceeds
            // distances[i] when the ground sits above or below the centre.
            out.add(new Probe(mob.method_5667(), mob.method_19538(), mob.method_6032(), mob.method_19538().method_1022(center)));
        }
        return out;
    }

    /** Pose un objet témoin au sol, à la distance donnée du centre sur l'axe X. */
    static UUID spawnItem(MinecraftServer server, class_243 center, double distance) {
        class_3218 world = server.method_30002();
        // The item always lies on the +X side, with no offset on Z.
        double x = center.field_1352 + distance, z = center.field_1350;
        int y = world.method_8624(class_2902.class_2903.field_13203, class_3532.method_15357(x), class_3532.method_15357(z));
        class_1542 item = new class_1542(world, x, y + 0.5, z, new class_1799(class_1802.field_8477, 3));
        item.method_6982(32767); // jamais ramassé
        world.method_8649(item);
        return item.method_5667();
    }

    /**
     * Compte les blocs fondus dans la coquille sphérique comprise entre
     * {@code inner} et {@code outer} autour du centre.
     */
    static int countFused(class_3218 world, class_243 center, float inner, float outer) {
        // Offsets are taken from the centre's block, so radii are measured between whole block
        // coordinates, not from the exact centre.
        class_2338 centre = class_2338.method_49638(center);
        class_2338.class_2339 cursor = new class_2338.class_2339();
        // Every position of a cube of side 2·span+1 is read; span 10 means 9261 reads.
        int span = class_3532.method_15386(outer);
        int n = 0;
        for (int dx = -span; dx <= span; dx++) {
            for (int dy = -span; dy <= span; dy++) {
                for (int dz = -span; dz <= span; dz++) {
                    double r = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    // Both bounds are inclusive: inner 0 counts the centre block, and inner
                    // greater than outer counts nothing.
                    if (r < inner || r > outer) continue;
                    cursor.method_10103(centre.method_10263() + dx, centre.method_10264() + dy, centre.method_10260() + dz);
                    class_2680 state = world.method_8320(cursor);
                    if (FUSED.contains(state.method_26204())) n++;
                }
            }
        }
        return n;
    }

    /**
     * Cherche, en simulant la trajectoire de la graine, le tangage qui la
     * fait retomber à la distance horizontale de la cible. Renvoie le
     * lacet et ce tangage.
     */
    static float[] aimSeed(class_243 eye, class_243 target, double speed, double gravity) {
        // Only the pitch is searched; the yaw is kept from the flat aim.
        float[] flat = DemoServerOps.lookAngles(eye, target);
        // Horizontal distance only; height is handled by the stop on falling below the target's
        // height.
        double wanted = Math.hypot(target.field_1352 - eye.field_1352, target.field_1350 - eye.field_1350);
        float best = flat[1];
        double bestError = Double.MAX_VALUE;
        // arrêt dès qu'un tir vers le bas atteint une précision suffisante
        for (float elevation = -45; elevation <= 35 && (elevation <= 0 || bestError >= 1.5); elevation += 0.25f) {
            float pitch = -elevation;
            double rad = Math.toRadians(pitch);
            // Velocity lies in a vertical plane, so its z part is the horizontal travel whatever
            // the yaw.
            class_243 v = new class_243(0, Math.sin(rad), Math.cos(rad)).method_1021(speed);
            double d = 0;
            double y = eye.field_1351;
            boolean down = false;
            int ticks = ModItems.OBLIVION_CONFIG.local().seedLifeTicks();
            for (int k = 0; k < ticks; k++) {
                // Drag 0.995 per tick; the aim only holds while this matches how the seed actually
                // moves.
                v = GravitonSeedEntity.step(v, (float) gravity, 0.995f);
                d += v.field_1350;
                y += v.field_1351;
                // A shot counts as landed only once it falls to the target's height; crossing that
                // height on the way up does not stop it.
                if (v.field_1351 < 0 && y <= target.field_1351) {
                    down = true;
                    break;
                }
            }
            // The 1000 penalty ranks any landing shot above any that never comes down within the
            // seed's life, unless its miss exceeds 1000 blocks.
            double error = Math.abs(d - wanted) + (down ? 0 : 1000);
            if (error < bestError) {
                bestError = error;
                best = elevation;
            }
        }
        return new float[]{flat[0], best};
    }
}
