/*
 * Builds and measures test scenes on the server world, all along one line from a muzzle point in a
 * direction. clearLane and cone carve or raise blocks, stoneCube builds a block cube, and target
 * and item spawn marked targets whose UUIDs the caller keeps. countSolid, countSolidAlong,
 * coneSolid and coneTop later count what survived, and describe and alive report on a target by
 * its UUID. onAxis, coneHeight and the 0.5-centred cell tests give shaping and measuring the same
 * geometry. hillYaw picks a heading by sampling ground heights through DemoServerOps.
 */
package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.armor.ShieldManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

/**
 * Small pure-server geometry and test-target helpers.
 */
final class HeliosChecks {
    /**
     * Flag value passed with every block write here, so clearing, cubes and cones are all written
     * the same way.
     */
    private static final int FLAGS = 18;

    private HeliosChecks() {
    }

    /**
     * Returns the point `distance` along dir from muzzle; when dir has unit length, distance is in
     * blocks.
     */
    static class_243 onAxis(class_243 muzzle, class_243 dir, double distance) {
        return muzzle.method_1019(dir.method_1021(distance));
    }

    /**
     * Clears a cylinder of radius `radius` around the axis, from `from` to `to`, by sampling the
     * axis every half block and testing each cell of a cube around the sample. Overlapping samples
     * revisit cells, which does no harm because clearing is idempotent.
     */
    static void clearLane(class_3218 world, class_243 muzzle, class_243 dir, double from, double to, double radius) {
        class_2338.class_2339 cell = new class_2338.class_2339();
        for (double d = from; d <= to; d += 0.5) {
            class_243 c = onAxis(muzzle, dir, d);
            // The cube half-size is the radius rounded up, e.g. radius 1.5 gives r = 2, a 5x5x5
            // cube per sample.
            int r = class_3532.method_15384(radius);
            for (int x = -r; x <= r; x++) {
                for (int y = -r; y <= r; y++) {
                    for (int z = -r; z <= r; z++) {
                        cell.method_10102(c.field_1352 + x, c.field_1351 + y, c.field_1350 + z);
                        class_243 v = class_243.method_24953(cell).method_1020(muzzle);
                        double t = v.method_1026(dir);
                        // t is the projection of the cell centre's offset on dir; offset length
                        // squared minus t squared is the squared distance from the axis, valid for
                        // a unit dir. Cells past either end or outside the radius are skipped.
                        if (t < from || t > to || v.method_1027() - t * t > radius * radius) continue;
                        // Only cells not already empty are written, which saves block updates on
                        // air.
                        if (!world.method_8320(cell).method_26215()) {
                            world.method_8652(cell, class_2246.field_10124.method_9564(), FLAGS);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills a (2*half+1)-wide cube centred on the block holding `center` and returns only its
     * inner 3x3x3 positions, so later counts ignore the outer layers. With half = 0 just one
     * position comes back; with half >= 1 there are 27.
     */
    static List<class_2338> stoneCube(class_3218 world, class_243 center, int half) {
        class_2338 c = class_2338.method_49638(center);
        List<class_2338> core = new ArrayList<>();
        for (int x = -half; x <= half; x++) {
            for (int y = -half; y <= half; y++) {
                for (int z = -half; z <= half; z++) {
                    class_2338 p = c.method_10069(x, y, z);
                    world.method_8652(p, class_2246.field_10340.method_9564(), FLAGS);
                    if (Math.abs(x) <= 1 && Math.abs(y) <= 1 && Math.abs(z) <= 1) {
                        core.add(p);
                    }
                }
            }
        }
        return core;
    }

    /**
     * Counts the given positions whose state fails method_26215; an empty list gives 0.
     */
    static int countSolid(class_3218 world, List<class_2338> positions) {
        int n = 0;
        for (class_2338 p : positions) {
            class_2680 state = world.method_8320(p);
            if (!state.method_26215()) n++;
        }
        return n;
    }

    /**
     * Clears a 3x4x3 box around the feet cell, from one below to two above, then spawns a
     * configured mob at `center` lowered by 0.95 and returns its UUID. With aegis set, the gear
     * goes on before the mob joins the world, and ShieldManager is told of the change and fills
     * the shield only after it has joined.
     */
    static UUID target(class_3218 world, class_243 center, boolean aegis, String label) {
        class_2338 feet = class_2338.method_49637(center.field_1352, center.field_1351 - 0.95, center.field_1350);
        for (class_2338 p : class_2338.method_10097(feet.method_10069(-1, -1, -1), feet.method_10069(1, 2, 1))) {
            if (!world.method_8320(p).method_26215()) {
                world.method_8652(p, class_2246.field_10124.method_9564(), FLAGS);
            }
        }

        class_1642 zombie = class_1299.field_6051.method_5883(world);
        zombie.method_5808(center.field_1352, center.field_1351 - 0.95, center.field_1350, 0, 0);
        zombie.method_5943(world, world.method_8404(zombie.method_24515()), class_3730.field_16462, null);
        zombie.method_7217(false);
        zombie.method_5772();
        // Every equipment slot is emptied so spawn-time gear does not alter test results.
        for (class_1304 slot : class_1304.values()) zombie.method_5673(slot, class_1799.field_8037);
        zombie.method_5996(class_5134.field_23724).method_6192(0.0);
        zombie.method_6033(zombie.method_6063());
        zombie.method_5977(true);
        zombie.method_5875(true);
        zombie.method_5971();
        zombie.method_5665(class_2561.method_43470(label));
        // Effect lasts 12000 ticks with amplifier 0 and both trailing flags false.
        zombie.method_6092(new class_1293(class_1294.field_5918, 12000, 0, false, false));
        if (aegis) DemoDirector.equipAegis(zombie);
        world.method_8649(zombie);
        if (aegis) {
            ShieldManager.onEquipmentChange(zombie);
            ShieldManager.fill(zombie);
        }
        return zombie.method_5667();
    }

    /**
     * Spawns a stack of three items at `at` and returns its UUID so the caller can look it up
     * later.
     */
    static UUID item(class_3218 world, class_243 at) {
        class_1542 item = new class_1542(world, at.field_1352, at.field_1351, at.field_1350,
                new class_1799(class_1802.field_8477, 3));
        item.method_5875(true);
        item.method_18799(class_243.field_1353);
        item.method_6989();
        world.method_8649(item);
        return item.method_5667();
    }

    /**
     * Gives "mort" when the UUID resolves to no living entity or to a dead one; otherwise health
     * to one decimal, max health and shield, e.g. "12.5/20 PV, bouclier 4".
     */
    static String describe(class_3218 world, UUID uuid) {
        if (!(world.method_14190(uuid) instanceof class_1309 living) || !living.method_5805()) return "mort";
        return String.format("%.1f/%.0f PV, bouclier %.0f", living.method_6032(), living.method_6063(),
                ShieldManager.shield(living));
    }

    /**
     * Uses the same test as the early return in describe, so the two agree on what counts as dead.
     */
    static boolean alive(class_3218 world, UUID uuid) {
        return world.method_14190(uuid) instanceof class_1309 living && living.method_5805();
    }

    /**
     * Counts non-empty cells in the same cylinder clearLane carves, so a count taken after
     * clearing measures what it missed. Samples are a whole block apart, and the seen set of cell
     * keys stops a cell reached from two samples being counted twice.
     */
    static int countSolidAlong(class_1937 world, class_243 muzzle, class_243 dir,
                               double from, double to, double radius) {
        int n = 0;
        class_2338.class_2339 cell = new class_2338.class_2339();
        int r = class_3532.method_15384(radius);
        HashSet<Long> seen = new HashSet<>();
        for (double d = from; d <= to; d += 1.0) {
            class_243 c = onAxis(muzzle, dir, d);
            for (int x = -r; x <= r; x++) {
                for (int y = -r; y <= r; y++) {
                    for (int z = -r; z <= r; z++) {
                        cell.method_10102(c.field_1352 + x, c.field_1351 + y, c.field_1350 + z);
                        class_243 v = class_243.method_24953(cell).method_1020(muzzle);
                        double t = v.method_1026(dir);
                        if (t < from || t > to || v.method_1027() - t * t > radius * radius) continue;
                        if (!seen.add(cell.method_10063())) continue;
                        if (!world.method_8320(cell).method_26215()) n++;
                    }
                }
            }
        }
        return n;
    }

    /**
     * Profile height of the cone at horizontal offset (dx, dz), or -1 at or beyond the radius.
     * Example: radius 10, height 8, offset (3, 4) gives rho 0.5, and 8 * 0.5^1.2 = 3.48 rounds to
     * 3; the centre gives 8.
     */
    static int coneHeight(double dx, double dz, int radius, int height) {
        double rho = Math.sqrt(dx * dx + dz * dz) / radius;
        return rho >= 1.0 ? -1 : (int) Math.round(height * Math.pow(1.0 - rho, 1.2));
    }

    /** Stone ground plus an axisymmetric stone cone, with the space above it cleared. */
    static void cone(class_3218 world, class_243 center, int baseY, int radius, int height) {
        class_2338.class_2339 cell = new class_2338.class_2339();
        int cx = class_3532.method_15357(center.field_1352), cz = class_3532.method_15357(center.field_1350);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int h = coneHeight(dx, dz, radius, height);
                if (h < 0) continue;
                // Each column inside the disk is solid from two below baseY up to its profile
                // height.
                for (int y = baseY - 2; y <= baseY + h; y++) {
                    cell.method_10103(cx + dx, y, cz + dz);
                    world.method_8652(cell, class_2246.field_10340.method_9564(), FLAGS);
                }
                // The space above the profile up to four blocks over the peak is emptied, so
                // nothing older shows through the cone.
                for (int y = baseY + h + 1; y <= baseY + height + 4; y++) {
                    cell.method_10103(cx + dx, y, cz + dz);
                    if (!world.method_8320(cell).method_26215()) {
                        world.method_8652(cell, class_2246.field_10124.method_9564(), FLAGS);
                    }
                }
            }
        }
    }

    static int coneSolid(class_3218 world, class_243 muzzle, class_243 forward, class_243 across, double along,
                         int baseY, int radius, int height, double from, double to) {
        return coneScan(world, muzzle, forward, across, along, baseY, radius, height, from, to, false);
    }

    /**
     * Uses a lateral band of -2 to 2 and asks for the highest hit rather than the count.
     */
    static int coneTop(class_3218 world, class_243 muzzle, class_243 forward, class_243 across, double along,
                       int baseY, int radius, int height) {
        return coneScan(world, muzzle, forward, across, along, baseY, radius, height, -2, 2, true);
    }

    /**
     * Rebuilds the cone's footprint around the point `along` on the forward axis and keeps only
     * columns whose centre offset, projected on across, lies between from and to. Within each
     * column it checks only from baseY+1 up to the profile height, counting cells that pass
     * method_51367 and tracking the tallest one above baseY. highest stays -1 if no cell passes.
     */
    private static int coneScan(class_3218 world, class_243 muzzle, class_243 forward, class_243 across, double along,
                                int baseY, int radius, int height, double from, double to, boolean top) {
        class_243 center = onAxis(muzzle, forward, along);
        int cx = class_3532.method_15357(center.field_1352), cz = class_3532.method_15357(center.field_1350);
        class_2338.class_2339 cell = new class_2338.class_2339();
        int count = 0;
        int highest = -1;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int h = coneHeight(dx, dz, radius, height);
                if (h < 0) continue;
                double lateral = (cx + dx + 0.5 - center.field_1352) * across.field_1352 +
                        (cz + dz + 0.5 - center.field_1350) * across.field_1350;
                if (lateral < from || lateral > to) continue;
                for (int y = baseY + 1; y <= baseY + h; y++) {
                    cell.method_10103(cx + dx, y, cz + dz);
                    if (world.method_8320(cell).method_51367()) {
                        count++;
                        highest = Math.max(highest, y - baseY);
                    }
                }
            }
        }
        return top ? highest : count;
    }

    /** Scans headings in ten-degree steps, away from avoidYaw, and returns the one with the highest ground. */
    static float hillYaw(MinecraftServer server, class_243 from, double minDist, double maxDist, float avoidYaw) {
        // Any score beats negative infinity, so the first heading not skipped replaces this start
        // value. At most 12 of the 36 headings fall inside the 60-degree window, so some heading
        // always does.
        float best = avoidYaw + 90f;
        double bestScore = Double.NEGATIVE_INFINITY;
        for (int a = 0; a < 360; a += 10) {
            float yaw = a;
            if (Math.abs(class_3532.method_15393(yaw - avoidYaw)) < 60f) continue;
            class_243 dir = class_243.method_1030(0f, yaw);
            // The score starts at 0, so ground below `from` never scores below 0. Ties keep the
            // earlier heading because the test is strict; with minDist above maxDist no samples
            // are taken and every heading scores 0.
            double score = 0.0;
            for (double d = minDist; d <= maxDist; d += 8.0) {
                class_243 ground = DemoServerOps.groundAt(server,
                        from.field_1352 + dir.field_1352 * d, from.field_1350 + dir.field_1350 * d);
                score = Math.max(score, ground.field_1351 - from.field_1351);
            }
            if (score > bestScore) { bestScore = score; best = yaw; }
        }
        return best;
    }
}
