/*
 * Builds a reproducible test arena by writing blocks straight into the level. build picks a point
 * a given distance along the player's facing, requests the chunks around it, and passes the
 * surface position to buildAt. buildAt seeds one random source from the center's x and z. It then
 * paves a disc, raises the tower, places seven houses, tries sixteen trees and optionally spawns
 * targets, all drawing from that single source in that order. Adding, removing or reordering a
 * draw therefore shifts everything after it. Every block goes through set with FLAGS, and heights
 * come from the single heightmap query in ground.
 */
package fr.briritia.omegaarsenal.command;

import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1531;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2510;
import net.minecraft.class_2555;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_2975;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3730;
import net.minecraft.class_5819;
import net.minecraft.class_6808;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Test arena tooling: a paved disc around the center, a watchtower, wooden houses, trees, and
 * named target mobs plus armor stands.
 */
public final class ArenaBuilder {
    private static final int FLAGS = 2 | 16; // update clients, no neighbor shape updates

    private ArenaBuilder() {
    }

    /**
     * Builds the arena `distance` blocks in front of the player, loading the surrounding chunks
     * first. Returns the center.
     */
    public static class_2338 build(class_3222 player, int distance) {
        class_3218 level = player.method_51469();
        // Degrees to radians, since 0.017453292 is pi/180.
        float yawRad = player.method_36454() * 0.017453292F;
        // Forward direction from yaw is (-sin, cos). For example, yaw 0 gives (0, 1), so distance
        // 20 puts the center 20 blocks along +z.
        double forwardX = -class_3532.method_15374(yawRad);
        double forwardZ = class_3532.method_15362(yawRad);
        int cx = class_3532.method_15357(player.method_23317() + forwardX * distance);
        int cz = class_3532.method_15357(player.method_23321() + forwardZ * distance);
        // cx >> 4 is the chunk coordinate. The 7x7 chunk square reaches at least 48 blocks past
        // the center on every side, which covers the farthest tree spot buildAt uses (just under
        // 44 blocks).
        for (int ox = -3; ox <= 3; ox++) {
            for (int oz = -3; oz <= 3; oz++) {
                level.method_8497((cx >> 4) + ox, (cz >> 4) + oz);
            }
        }
        // The center sits on the surface height of its column, not at the player's height.
        class_2338 center = new class_2338(cx, ground(level, cx, cz), cz);
        buildAt(level, center, true);
        return center;
    }

    /**
     * The reusable test-arena layout on a fixed point: paved disc, watchtower, houses, trees, and
     * optionally the targets. Seeded by the center, so the same spot gives the same layout.
     */
    public static void buildAt(class_3218 level, class_2338 center, boolean spawnTargets) {
        int cx = center.method_10263();
        int cz = center.method_10260();
        // The seed depends only on the center's x and z; center (10, 5) seeds 10*31+5 = 315.
        class_5819 rng = class_5819.method_43049(cx * 31L + cz);
        // disc of radius 6 paved just below the ground surface
        for (int ox = -6; ox <= 6; ox++) {
            for (int oz = -6; oz <= 6; oz++) {
                // Keeps cells within radius 6 (36 = 6*6). Each column is paved one below its own
                // surface, so the pavement follows uneven ground, with about a 30% share of
                // field_9989 among the field_10445.
                if (ox * ox + oz * oz <= 36) {
                    int y = ground(level, cx + ox, cz + oz) - 1;
                    set(level, new class_2338(cx + ox, y, cz + oz),
                            rng.method_43057() < 0.3F ? class_2246.field_9989.method_9564() : class_2246.field_10445.method_9564());
                }
            }
        }
        // watchtower at the center
        tower(level, center.method_10069(0, 0, 0), 18);
        // houses in a ring around the tower
        String[] woods = {"oak", "spruce", "birch", "dark_oak"};
        int houses = 7;
        for (int i = 0; i < houses; i++) {
            // Seven base angles about 0.9 rad apart, each shifted by up to 0.4 rad.
            // method_43048(9) gives 0..8, so houses stand 16 to 24 blocks out.
            double angle = i * (Math.PI * 2.0 / houses) + rng.method_43057() * 0.4;
            double radius = 16 + rng.method_43048(9);
            int hx = cx + class_3532.method_15357(Math.cos(angle) * radius);
            int hz = cz + class_3532.method_15357(Math.sin(angle) * radius);
            // i % 4 cycles the four woods, so houses 0 and 4, 1 and 5, and 2 and 6 share a wood.
            house(level, new class_2338(hx, ground(level, hx, hz), hz), woods[i % woods.length], rng);
        }
        // oak or birch trees, only on grass or dirt
        class_6880<class_2975<?, ?>> oak = level.method_30349()
                .method_30530(class_7924.field_41239).method_40290(class_6808.field_35905);
        class_6880<class_2975<?, ?>> birch = level.method_30349()
                .method_30530(class_7924.field_41239).method_40290(class_6808.field_35907);
        // Sixteen attempts between 10 and 44 blocks out. A tree is only grown when the block under
        // the surface is field_10219 or field_10566, so fewer than sixteen may appear.
        for (int i = 0; i < 16; i++) {
            double angle = rng.method_43058() * Math.PI * 2.0;
            double radius = 10 + rng.method_43058() * 34;
            int tx = cx + class_3532.method_15357(Math.cos(angle) * radius);
            int tz = cz + class_3532.method_15357(Math.sin(angle) * radius);
            class_2338 at = new class_2338(tx, ground(level, tx, tz), tz);
            if (level.method_8320(at.method_10074()).method_27852(class_2246.field_10219) || level.method_8320(at.method_10074()).method_27852(class_2246.field_10566)) {
                (rng.method_43056() ? oak : birch).comp_349().method_12862(level, level.method_14178().method_12129(), rng, at);
            }
        }
        // named target mobs and armor stands
        if (spawnTargets) {
            // 14 mobs within 38 blocks, plus 14 / 4 = 3 armor stands.
            spawnTargets(level, center, rng, 14, 38.0);
        }
    }

    /**
     * Spawns a mix of four mob types, AI disabled and named "Cible", on the ground within
     * `maxRadius` of the center, plus a few armor stands.
     */
    public static void spawnTargets(class_3218 level, class_2338 center, class_5819 rng, int count, double maxRadius) {
        int cx = center.method_10263();
        int cz = center.method_10260();
        for (int i = 0; i < count; i++) {
            double angle = rng.method_43058() * Math.PI * 2.0;
            // Distance runs from 2 up to maxRadius, so no target is placed on the center column
            // itself.
            double radius = 2 + rng.method_43058() * (maxRadius - 2);
            int mx = cx + class_3532.method_15357(Math.cos(angle) * radius);
            int mz = cz + class_3532.method_15357(Math.sin(angle) * radius);
            class_2338 at = new class_2338(mx, ground(level, mx, mz), mz);
            // i % 4 cycles the four types; with count 14 that gives 4, 4, 3 and 3 of each.
            class_1299<? extends class_1308> type = switch (i % 4) {
                case 0 -> class_1299.field_6051;
                case 1 -> class_1299.field_6071;
                case 2 -> class_1299.field_6137;
                default -> class_1299.field_6105;
            };
            // Creation can return null, in which case that target is skipped without retrying.
            class_1308 mannequin = type.method_5883(level);
            if (mannequin != null) {
                // Placed in the middle of the block with a random yaw. Setup finishes before
                // method_8649 adds the entity to the level.
                mannequin.method_5808(at.method_10263() + 0.5, at.method_10264(), at.method_10260() + 0.5, rng.method_43057() * 360F, 0F);
                mannequin.method_5943(level, level.method_8404(at), class_3730.field_16462, null);
                mannequin.method_5977(true);
                mannequin.method_5971();
                mannequin.method_5665(class_2561.method_43470("Cible").method_27692(class_124.field_1061));
                level.method_8649(mannequin);
            }
        }
        // armor stands as non-mob targets
        for (int i = 0; i < count / 4; i++) {
            class_1531 stand = class_1299.field_6131.method_5883(level);
            if (stand != null) {
                // nextInt(24) - 12 gives offsets -12..11. Stands fill a 24x24 square near the
                // center, not the circle used for the mobs.
                int sx = cx + rng.method_43048(24) - 12;
                int sz = cz + rng.method_43048(24) - 12;
                stand.method_5808(sx + 0.5, ground(level, sx, sz), sz + 0.5, rng.method_43057() * 360F, 0F);
                level.method_8649(stand);
            }
        }
    }

    /**
     * Surface height of one column. Buildings stand on this y, and the disc is paved at y - 1.
     */
    private static int ground(class_3218 level, int x, int z) {
        return level.method_8624(class_2902.class_2903.field_13203, x, z);
    }

    private static void set(class_3218 level, class_2338 pos, class_2680 state) {
        level.method_8652(pos, state, FLAGS);
    }

    /**
     * 5x5 hollow tower of the given height with windows on every side, topped by a 7x7 roof,
     * battlements and a lantern.
     */
    private static void tower(class_3218 level, class_2338 base, int height) {
        // Only the outer ring (|ox| or |oz| == 2) is written; blocks already inside the tower are
        // left as they are.
        for (int y = 0; y < height; y++) {
            for (int ox = -2; ox <= 2; ox++) {
                for (int oz = -2; oz <= 2; oz++) {
                    boolean wall = Math.abs(ox) == 2 || Math.abs(oz) == 2;
                    if (wall) {
                        // Windows sit at y 3, 8 and 13 in the middle of each side. Rows with y % 7
                        // == 0 (0, 7, 14) use field_10552, but a window wins where both apply.
                        boolean window = y % 5 == 3 && (ox == 0 || oz == 0);
                        set(level, base.method_10069(ox, y, oz),
                                window ? class_2246.field_10285.method_9564()
                                        : (y % 7 == 0 ? class_2246.field_10552.method_9564()
                                        : class_2246.field_10056.method_9564()));
                    }
                }
            }
        }
        // The roof layer is 7x7, one block wider than the walls on each side.
        for (int ox = -3; ox <= 3; ox++) {
            for (int oz = -3; oz <= 3; oz++) {
                set(level, base.method_10069(ox, height, oz), class_2246.field_10131.method_9564());
                // On the outer ring, cells whose ox + oz is even get a battlement, so gaps
                // alternate. Every corner has an even sum (e.g. -3 + -3 = -6), so corners are
                // always filled.
                if ((Math.abs(ox) == 3 || Math.abs(oz) == 3) && ((ox + oz) & 1) == 0) {
                    set(level, base.method_10069(ox, height + 1, oz), class_2246.field_10252.method_9564());
                }
            }
        }
        set(level, base.method_10069(0, height + 1, 0), class_2246.field_16541.method_9564());
    }

    /**
     * Wooden house 7 or 9 wide, 7 deep, 4 high, with a pitched roof and a few furnishings.
     */
    private static void house(class_3218 level, class_2338 base, String wood, class_5819 rng) {
        // Block ids are built from the wood prefix, e.g. "spruce" gives "spruce_planks",
        // "spruce_log" and "spruce_stairs".
        class_2680 planks = block(wood + "_planks");
        class_2680 log = block(wood + "_log");
        class_2680 stairs = block(wood + "_stairs");
        // w is 3 or 4, giving a width of 2w + 1 = 7 or 9; the depth is fixed at 7.
        int w = 3 + rng.method_43048(2);
        int d = 3;
        int h = 4;
        // Every cell also gets a field_10445 floor one below the base, under the walls as well as
        // inside.
        for (int ox = -w; ox <= w; ox++) {
            for (int oz = -d; oz <= d; oz++) {
                set(level, base.method_10069(ox, -1, oz), class_2246.field_10445.method_9564());
                for (int y = 0; y < h; y++) {
                    boolean wall = Math.abs(ox) == w || Math.abs(oz) == d;
                    class_2338 pos = base.method_10069(ox, y, oz);
                    // Corners take logs and are checked first, so they never become doors or
                    // windows.
                    if (Math.abs(ox) == w && Math.abs(oz) == d) {
                        set(level, pos, log);
                    } else if (wall) {
                        // The door is a two-high gap in the middle of the oz = -d wall, filled
                        // with the same block used to clear the interior.
                        boolean door = oz == -d && ox == 0 && y < 2;
                        // Windows at y = 1: two on each long wall at |ox| == 2, and one centered
                        // on each short wall.
                        boolean window = y == 1 && ((Math.abs(oz) == d && Math.abs(ox) == 2) || (Math.abs(ox) == w && oz == 0));
                        set(level, pos, door ? class_2246.field_10124.method_9564()
                                : (window ? class_2246.field_10285.method_9564() : planks));
                    } else {
                        set(level, pos, class_2246.field_10124.method_9564());
                    }
                }
            }
        }
        // roof: stair rows with a ridge
        for (int i = 0; i <= d + 1; i++) {
            for (int ox = -w - 1; ox <= w + 1; ox++) {
                int y = h + i;
                set(level, base.method_10069(ox, y, -d - 1 + i), stairs.method_11657(class_2510.field_11571, class_2350.field_11035));
                set(level, base.method_10069(ox, y, d + 1 - i), stairs.method_11657(class_2510.field_11571, class_2350.field_11043));
                if (i == d + 1) {
                    set(level, base.method_10069(ox, y, 0), planks);
                }
            }
            // Fills the gable ends at x = ±w between the two stair rows: oz -3..3 when i = 0, only
            // 0 when i = 3, and nothing when i = 4.
            for (int oz = -d - 1 + i + 1; oz <= d + 1 - i - 1; oz++) {
                set(level, base.method_10069(-w, h + i, oz), planks);
                set(level, base.method_10069(w, h + i, oz), planks);
            }
        }
        // furnishings
        set(level, base.method_10069(0, 0, 0), class_2246.field_9980.method_9564());
        set(level, base.method_10069(w - 1, 0, d - 1), class_2246.field_10034.method_9564());
        set(level, base.method_10069(-w + 1, 2, 0), class_2246.field_10099.method_9564().method_11657(class_2555.field_11731, class_2350.field_11034));
    }

    /**
     * Looks the name up as an id in the default namespace and returns that block's default state.
     */
    private static class_2680 block(String name) {
        return class_7923.field_41175.method_10223(class_2960.method_60656(name)).method_9564();
    }
}
