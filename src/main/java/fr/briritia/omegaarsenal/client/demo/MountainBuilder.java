/*
 * Raises one noise-shaped mountain into a server world in resumable batches and offers helpers
 * that work in its frame. The constructor fixes a horizontal forward/side frame and a square of
 * columns around the centre. Each call to build fills whole x-rows through column, which samples
 * heightAt and slopeAt to pick surface skins and records tree spots. Only after the last row does
 * build grow those trees, using registry features or a hand-built fallback. clearTrees,
 * solidBetween and the static siteScore reuse the frame or the world separately, and hash gives
 * per-block draws fixed by the seed.
 */
package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.util.Noise;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2397;
import net.minecraft.class_243;
import net.minecraft.class_2488;
import net.minecraft.class_2680;
import net.minecraft.class_2794;
import net.minecraft.class_2902;
import net.minecraft.class_2975;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_6808;
import net.minecraft.class_6880;
import net.minecraft.class_7138;
import net.minecraft.class_7924;

/**
 * Builds one mountain as a noise-shaped heightfield, column row by column row under a per-call block budget,
 * with snow, grass, scree and banded rock skins, then grows trees on its lower grassy slopes.
 */
final class MountainBuilder {
    /** Notify clients, skip neighbour and shape updates. */
    private static final int FLAGS = 18;

    /** Overlapping domes: along and across offset in blocks, then radius and height as fractions of the
     *  mountain's, then the falloff exponent. */
    private static final double[][] PEAKS = {
            {  0.0,   0.0, 0.90, 1.00, 1.3},
            { 12.0, -42.0, 0.58, 0.74, 1.15},
            {  4.0,  46.0, 0.52, 0.63, 1.15},
            { 34.0,   8.0, 0.50, 0.48, 1.1},
            {-30.0, -10.0, 0.50, 0.42, 1.1}
    };

    final class_3218 world;
    final class_243 center;
    final class_243 forward; // horizontal unit
    final class_243 side;    // horizontal unit
    final int radius;
    final int height;
    final int baseY;
    final long seed;

    /**
     * Inclusive world bounds of the square that build and solidBetween scan, reach blocks either
     * side of the centre's floored x and z.
     */
    private final int minX;
    private final int maxX;
    private final int minZ;
    private final int maxZ;
    /**
     * Next x row for build to fill. It starts at minX, and build treats the mountain as finished
     * once it passes maxX.
     */
    private int row;
    /**
     * Tree spots that column records while rows are filled; build grows them and then empties the
     * list at the end.
     */
    private final List<class_2338> trees = new ArrayList<>();

    /** Blocks placed so far. */
    int blocks;
    /** Columns raised so far, and the highest column top. */
    int columns;
    /**
     * Stays Integer.MIN_VALUE until the first column is raised; solidBetween then falls back to
     * baseY + height.
     */
    int topY = Integer.MIN_VALUE;

    MountainBuilder(class_3218 world, class_243 center, class_243 forward, int radius, int height, long seed) {
        this.world = world;
        this.center = center;
        // Drops the vertical part before normalising, so the frame stays level even if the given
        // direction tilts.
        this.forward = forward.method_18805(1, 0, 1).method_1029();
        // Turns (x, z) a quarter turn to (-z, x), so side is level, of unit length and at right
        // angles to forward: the dot product -fz·fx + fx·fz is zero.
        this.side = new class_243(-this.forward.field_1350, 0, this.forward.field_1352);
        this.radius = radius;
        this.height = height;
        this.baseY = class_3532.method_15357(center.field_1351);
        this.seed = seed;
        // The 1.25 factor leaves room for the noisy outline in heightAt, which stretches the
        // radius by 1 + 0.2 times noise. For example, radius 100 gives reach 127, so the square is
        // 255 by 255 columns.
        int reach = class_3532.method_15384(radius * 1.25) + 2;
        this.minX = class_3532.method_15357(center.field_1352) - reach;
        this.maxX = class_3532.method_15357(center.field_1352) + reach;
        this.minZ = class_3532.method_15357(center.field_1350) - reach;
        this.maxZ = class_3532.method_15357(center.field_1350) + reach;
        this.row = minX;
    }

    /**
     * Same formula the constructor uses for the bounds, so the two must change together.
     */
    int reach() {
        return class_3532.method_15384(radius * 1.25) + 2;
    }

    /** World position on the mountain's (along, across, up) ground frame. */
    class_243 local(double along, double across, double up) {
        // Origin is the centre's x and z at baseY, not at the centre's own y, so up is measured
        // from the floored base.
        return new class_243(center.field_1352, baseY, center.field_1350)
                .method_1019(forward.method_1021(along))
                .method_1019(side.method_1021(across))
                .method_1031(0, up, 0);
    }

    /** Fill column-rows until the budget is spent. True once every column is placed and the trees are grown. */
    boolean build(int budget) {
        int placed = 0;
        // The budget is checked only between rows, so a started row is always finished. With
        // budget 100 and rows of 255 columns, one call can place a whole row's blocks.
        while (row <= maxX && placed < budget) {
            for (int z = minZ; z <= maxZ; z++) {
                placed += column(row, z);
            }
            row++;
        }
        blocks += placed;
        // Trees are not grown until every row is filled, so they stand on final terrain.
        if (row <= maxX) {
            return false;
        }
        // Seeding from the mountain seed makes the species picks and fallback heights repeat for
        // the same list of spots.
        class_5819 random = class_5819.method_43049(seed);
        // Looks up the two configured tree features in the world's registry; either may be absent,
        // and the loop below allows for that.
        Optional<class_6880.class_6883<class_2975<?, ?>>> spruce = world.method_30349()
                .method_30530(class_7924.field_41239).method_40264(class_6808.field_35909);
        Optional<class_6880.class_6883<class_2975<?, ?>>> pine = world.method_30349()
                .method_30530(class_7924.field_41239).method_40264(class_6808.field_35910);
        for (class_2338 pos : trees) {
            // About a third pine, the rest spruce; a hand-built spruce stands in where the feature fails.
            Optional<class_6880.class_6883<class_2975<?, ?>>> feature = random.method_43057() < 0.35f ? pine : spruce;
            // A spot counts as grown only if the feature exists and its placement reports success.
            boolean grown = feature.isPresent() && feature.get().comp_349()
                    .method_12862(world, world.method_14178().method_12129(), random, pos);
            if (!grown) {
                // Fallback trunk height is 7 plus a draw below 4, so 7 to 10 logs.
                simpleSpruce(pos, 7 + random.method_43048(4));
            }
        }
        // Emptying the list makes later calls, which skip the row loop, return true without
        // planting again.
        trees.clear();
        return true;
    }

    /** Height above base at (along, across). -1 outside the noisy outline. */
    double heightAt(double lx, double lz) {
        double dist = Math.sqrt(lx * lx + lz * lz);
        double theta = Math.atan2(lz, lx);
        // The outline noise is sampled on a circle around a fixed point, driven by cos and sin of
        // the angle, so it depends only on direction and joins up at ±π without a seam.
        double outline = 1.0 + 0.2 * Noise.smooth((float) (Math.cos(theta) * 1.4 + 20), 3.5f,
                (float) (Math.sin(theta) * 1.4 + 20), seed + 1);
        double rho = dist / (radius * outline);
        // rho is distance as a fraction of the local outline radius; 1 or more is outside the
        // mountain.
        if (rho >= 1) return -1;
        double max = 0;
        double sum = 0;
        for (double[] p : PEAKS) {
            double d = Math.sqrt((lx - p[0]) * (lx - p[0]) + (lz - p[1]) * (lz - p[1]));
            // Each dome falls from height·p[3] at its centre to zero at radius·p[2]. For the main
            // dome at d = 0.45·radius the clamp gives 0.5 and 0.5^1.3 ≈ 0.41, so about 41% of
            // height.
            double c = height * p[3] * Math.pow(class_3532.method_15350(1 - d / (radius * p[2]), 0, 1), p[4]);
            max = Math.max(max, c);
            sum += c;
        }
        // Tallest dome or a scaled dome average, whichever is higher, faded out toward the rim.
        double m = Math.max(max, 0.55 * sum / PEAKS.length * 2.2) * class_3532.method_15350((1 - rho) * 4, 0, 1);
        // Ridged noise at two scales: 1 - |noise| folds into crease lines.
        double rid = 1 - Math.abs(Noise.smooth((float) (lx / 30.0), 0.5f, (float) (lz / 30.0), seed + 2));
        // The rim fade above stays at full strength until rho reaches 0.75 and reaches zero at the
        // rim.
        double rid2 = 1 - Math.abs(Noise.smooth((float) (lx / 13.0), 7.5f, (float) (lz / 13.0), seed + 3));
        double ridged = 0.6 * rid + 0.4 * rid2;
        // Small-scale detail, faded out near the rim.
        double detail = Noise.smooth((float) (lx / 8.0), 2.5f, (float) (lz / 8.0), seed + 4);
        // A ridged value of 0 keeps 74% of the dome height and 1 gives 108%. The detail term fades
        // in from the rim and is at full strength inside rho = 2/3.
        return m * (0.74 + 0.34 * Math.pow(ridged, 1.6))
                + 2.5 * detail * class_3532.method_15350(3 * (1 - rho), 0, 1);
    }

    private double slopeAt(double lx, double lz) {
        // Central differences one block to each side, halved, give the height change per block.
        // Next to the rim, a -1 from outside the outline makes the slope jump.
        double gx = heightAt(lx + 1, lz) - heightAt(lx - 1, lz);
        double gz = heightAt(lx, lz + 1) - heightAt(lx, lz - 1);
        return Math.sqrt(gx * gx + gz * gz) * 0.5;
    }

    private int column(int x, int z) {
        double wx = x + 0.5 - center.field_1352;
        double wz = z + 0.5 - center.field_1350;
        // Dot products with forward and side invert local(), giving the column centre's along and
        // across offsets.
        double lx = wx * forward.field_1352 + wz * forward.field_1350;
        double lz = wx * side.field_1352 + wz * side.field_1350;
        double h = heightAt(lx, lz);
        // Heights below 0.5 would round to no block above the base.
        if (h < 0.5) return 0;
        int top = baseY + (int) Math.round(h);
        // Compared against natural ground so that trees and plants do not count as terrain.
        int ground = naturalGround(x, z);
        if (top <= ground) return 0; // existing terrain already stands taller here
        columns++;
        topY = Math.max(topY, top);

        double surface = top - baseY;
        double slope = slopeAt(lx, lz);
        // The snow line wanders about 60 blocks above the base by up to 7 times the noise.
        double snowLine = 60.0f + 7f * Noise.smooth((float) (lx / 22.0), 5.5f, (float) (lz / 22.0), seed + 5);
        // The skins are checked in order: snowy excludes grassy, and scree applies only where
        // neither holds. Anything steeper falls to banded rock.
        boolean snowy = surface >= snowLine && slope < 2.4;
        boolean grassy = !snowy && surface < 46.0f + 6f * Noise.smooth((float) (lx / 18.0), 6.5f,
                (float) (lz / 18.0), seed + 6) && slope < 1.1;
        boolean scree = !snowy && !grassy && slope < 1.45;

        class_2338.class_2339 pos = new class_2338.class_2339();
        int placed = 0;
        // Start just below both the natural ground and the base so nothing is left open underneath.
        int bottom = Math.min(ground, baseY) - 2;
        // Fills from two below the lower of ground and base up to top. For example, ground 70,
        // base 64 and top 100 place 39 blocks from y 62.
        for (int y = bottom; y <= top; y++) {
            int depth = top - y;
            class_2680 state;
            // Snow covers the top three layers. Only columns more than 12 above the snow line mix
            // in the second state, at about 12%.
            if (snowy && depth <= 2) {
                state = surface > snowLine + 12 && hash(x, y, z, 7) < 0.12f
                        ? class_2246.field_10225.method_9564() : class_2246.field_10491.method_9564();
            } else if (grassy && depth == 0) {
                state = class_2246.field_10219.method_9564();
            } else if (grassy && depth <= 3) {
                state = class_2246.field_10566.method_9564();
            } else if (scree && depth <= 1) {
                // Scree mixes four states at about 30%, 20%, 12% and 38% across its top two
                // layers.
                float r = hash(x, y, z, 8);
                state = r < 0.30f ? class_2246.field_10255.method_9564()
                        : r < 0.5f ? class_2246.field_10115.method_9564()
                        : r < 0.62f ? class_2246.field_10253.method_9564() : class_2246.field_10340.method_9564();
            } else {
                // Everything below the skins and every steep face uses the banded rock.
                state = rock(x, y, z);
            }
            pos.method_10103(x, y, z);
            world.method_8652(pos, state, FLAGS);
            placed++;
        }
        // Clear whatever stood above the new surface.
        int worldTop = world.method_8624(class_2902.class_2903.field_13202, x, z);
        // Runs up to the heightmap top, so blocks left from earlier terrain cannot float over the
        // new surface.
        for (int y = top + 1; y < worldTop; y++) {
            pos.method_10103(x, y, z);
            if (!world.method_8320(pos).method_26215()) {
                world.method_8652(pos, class_2246.field_10124.method_9564(), FLAGS);
            }
        }
        // Besides snowy columns, gentle non-grassy columns within 6 of the snow line also get a
        // snow layer.
        if (snowy || (surface > snowLine - 6 && !grassy && slope < 1.2)) {
            // A hash in [0, 1) gives 1, 2 or 3 layers.
            int layers = 1 + (int) (hash(x, top, z, 9) * 3);
            pos.method_10103(x, top + 1, z);
            world.method_8652(pos, class_2246.field_10477.method_9564().method_11657(class_2488.field_11518, layers), FLAGS);
            placed++;
        } else if (grassy && surface < 44 && slope < 0.95 && hash(x, top, z, 10) < 0.035f) {
            // About 3.5% of low, gentle grass columns become tree spots. They are grown later, so
            // they do not count toward placed.
            trees.add(new class_2338(x, top + 1, z));
        } else if (grassy && hash(x, top, z, 11) < 0.12f) {
            // About 12% of the remaining grass columns get one block on top.
            pos.method_10103(x, top + 1, z);
            world.method_8652(pos, class_2246.field_10479.method_9564(), FLAGS);
        }
        // Counts filled and topping blocks only, not the air written while clearing.
        return placed;
    }

    private class_2680 rock(int x, int y, int z) {
        // Rare single-block picks come first, at about 0.4%, 0.2% and 0.1%, ahead of the strata.
        float o = hash(x, y, z, 12);
        if (o < 0.004f) return class_2246.field_10418.method_9564();
        if (o < 0.006f) return class_2246.field_10212.method_9564();
        if (o < 0.007f) return class_2246.field_27120.method_9564();
        // Noise bends the height before it is split into 5-block layers. For example, y 67 with
        // noise 0.5 gives band 69 and layer 13.
        double band = y + 4.0f * Noise.smooth(x / 28.0f, 1.5f, z / 28.0f, seed + 13);
        int layer = class_3532.method_15357(band / 5.0);
        // Hashing only the layer index makes all columns share one stratum choice at a given band,
        // which draws level rock bands across the mountain.
        float r = hash(0, layer, 0, 14);
        if (r < 0.16f) return class_2246.field_10115.method_9564();
        if (r < 0.24f) return class_2246.field_27165.method_9564();
        if (r < 0.30f) return class_2246.field_10508.method_9564();
        if (r < 0.36f) return class_2246.field_10474.method_9564();
        return class_2246.field_10340.method_9564();
    }

    /** Highest block that is not air, log, leaves or replaceable. */
    private int naturalGround(int x, int z) {
        // Starts one below the heightmap top and walks down past air, logs, leaves and replaceable
        // blocks.
        int y = world.method_8624(class_2902.class_2903.field_13202, x, z) - 1;
        class_2338.class_2339 pos = new class_2338.class_2339(x, y, z);
        int bottom = world.method_31607();
        // If it reaches the world bottom, that bottom y is returned unchecked.
        while (y > bottom) {
            pos.method_33098(y);
            class_2680 state = world.method_8320(pos);
            if (state.method_26215() || state.method_26164(class_3481.field_15475)
                    || state.method_26164(class_3481.field_15503) || state.method_45474()) {
                y--;
            } else {
                return y;
            }
        }
        return y;
    }

    /** Erases the trees standing in a noisy-edged region of the (along, across) frame around origin,
     *  together with the leaves and attached blocks around their logs. Returns the number of blocks removed. */
    int clearTrees(class_243 origin, double alongMin, double alongMax, double acrossHalf) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        LongOpenHashSet seen = new LongOpenHashSet();
        // Scans a square 16 blocks wider than the farthest bound, so the noise-stretched edge
        // still falls inside it.
        double reach = Math.max(Math.max(-alongMin, alongMax), acrossHalf) + 16;
        int removed = 0;
        for (int x = class_3532.method_15357(origin.field_1352 - reach); x <= class_3532.method_15357(origin.field_1352 + reach); x++) {
            for (int z = class_3532.method_15357(origin.field_1350 - reach); z <= class_3532.method_15357(origin.field_1350 + reach); z++) {
                double wx = x + 0.5 - origin.field_1352;
                double wz = z + 0.5 - origin.field_1350;
                double along = wx * forward.field_1352 + wz * forward.field_1350;
                double across = wx * side.field_1352 + wz * side.field_1350;
                // Noise-scaled bounds give the region a wavy edge.
                double edge = 1.0 + 0.18 * Noise.smooth(x / 14.0f, 9.5f, z / 14.0f, seed + 20);
                // Bounds are multiplied by the noise, so alongMin should be negative or zero for
                // the region to include the origin side.
                if (along < alongMin * edge || along > alongMax * edge || Math.abs(across) > acrossHalf * edge) {
                    continue;
                }
                int top = world.method_8624(class_2902.class_2903.field_13202, x, z);
                int ground = naturalGround(x, z);
                // Seed the flood with the logs standing above the natural ground.
                for (int y = ground + 1; y < top; y++) {
                    pos.method_10103(x, y, z);
                    // seen holds packed positions and stops a block from being queued twice.
                    if (world.method_8320(pos).method_26164(class_3481.field_15475) && seen.add(pos.method_10063())) {
                        queue.add(pos.method_10062());
                    }
                }
            }
        }
        // Collect every log connected to the seeds (capped), then erase them with their surroundings.
        List<class_2338> logs = new ArrayList<>();
        // The search stops at 60000 logs; anything left in the queue then stays standing.
        while (!queue.isEmpty() && logs.size() < 60000) {
            class_2338 p = queue.poll();
            // Skips a queued block that is no longer a log.
            if (!world.method_8320(p).method_26164(class_3481.field_15475)) {
                continue;
            }
            logs.add(p);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        class_2338 n = p.method_10069(dx, dy, dz);
                        // Neighbours include diagonals, so branches joined only by an edge or a
                        // corner still join the group. Non-logs are marked as seen too and are
                        // never tested again.
                        if (seen.add(n.method_10063()) && world.method_8320(n).method_26164(class_3481.field_15475)) {
                            queue.add(n);
                        }
                    }
                }
            }
        }
        // Each log clears a box of 9×8×9 around itself, from 3 below to 4 above. Blocks already
        // turned to air no longer match, so shared boxes do not count a block twice.
        for (class_2338 p : logs) {
            world.method_8652(p, class_2246.field_10124.method_9564(), FLAGS);
            removed++;
            for (int dx = -4; dx <= 4; dx++) {
                for (int dy = -3; dy <= 4; dy++) {
                    for (int dz = -4; dz <= 4; dz++) {
                        pos.method_10103(p.method_10263() + dx, p.method_10264() + dy, p.method_10260() + dz);
                        class_2680 state = world.method_8320(pos);
                        if (state.method_26164(class_3481.field_15503) || state.method_27852(class_2246.field_10597)
                                || state.method_27852(class_2246.field_20421) || state.method_27852(class_2246.field_10302)) {
                            world.method_8652(pos, class_2246.field_10124.method_9564(), FLAGS);
                            removed++;
                        }
                    }
                }
            }
        }
        return removed;
    }

    private void simpleSpruce(class_2338 base, int trunk) {
        class_2680 log = class_2246.field_10037.method_9564();
        class_2680 leaves = class_2246.field_9988.method_9564().method_11657(class_2397.field_11200, true);
        // Logs fill base up to trunk − 1, and one leaves block caps the top.
        for (int i = 0; i < trunk; i++) {
            world.method_8652(base.method_10086(i), log, FLAGS);
        }
        world.method_8652(base.method_10086(trunk), leaves, FLAGS);
        // Layers run downward from the top log. For trunk 8 the radii are 1, 1, 1, 1, 2, 1 at y 7
        // down to 2, and the bottom two logs stay bare.
        for (int layer = 0; layer < trunk - 2; layer++) {
            int y = trunk - 1 - layer;
            int r = layer % 2 == 0 ? Math.min(3, 1 + layer / 3) : Math.max(1, layer / 3);
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // The trunk column is skipped, and cells with |dx|+|dz| above r+1 are cut;
                    // this clips the corners only when r is 2 or 3.
                    if (dx == 0 && dz == 0 || Math.abs(dx) + Math.abs(dz) > r + 1) continue;
                    class_2338 p = base.method_10069(dx, y, dz);
                    // Only air is replaced, so the fallback never overwrites the terrain around
                    // it.
                    if (world.method_8320(p).method_26215()) {
                        world.method_8652(p, leaves, FLAGS);
                    }
                }
            }
        }
    }

    private float hash(int x, int y, int z, int salt) {
        // Each coordinate and the salt are multiplied by its own constant, then mixed with
        // shift-xor-multiply steps. Different salts give separate draws for the same block.
        long h = seed + salt * -7046029254386353131L;
        h ^= x * 7146057691288625177L;
        h ^= y * -8306560040656073257L;
        h ^= z * -4417276706812531889L;
        h = (h ^ h >>> 31) * -4658895280553007687L;
        h ^= h >>> 29;
        // The top 24 bits over 2^24 give a value from 0 up to just below 1.
        return (h >>> 40) / 16777216.0f;
    }

    /** Solid blocks above the base inside the mountain's outline, between two across-offsets. */
    int solidBetween(double from, double to) {
        int count = 0;
        class_2338.class_2339 pos = new class_2338.class_2339();
        // Two blocks of headroom cover the top-column snow layer, trees and plants.
        int yTop = (topY == Integer.MIN_VALUE ? baseY + height : topY) + 2;
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double wx = x + 0.5 - center.field_1352;
                double wz = z + 0.5 - center.field_1350;
                double lz = wx * side.field_1352 + wz * side.field_1350;
                // Keeps only columns whose across offset lies in [from, to].
                if (lz < from || lz > to) continue;
                double lx = wx * forward.field_1352 + wz * forward.field_1350;
                // Counts inside the mountain footprint only, including columns that column left
                // alone because ground stood higher.
                if (heightAt(lx, lz) < 0.5) continue;
                for (int y = baseY + 1; y <= yTop; y++) {
                    pos.method_10103(x, y, z);
                    if (world.method_8320(pos).method_51367()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /** Lower is better: water columns weigh heavily, plus the mean offset of the generated floor from baseY,
     *  sampled every 16 blocks inside the disc. */
    static double siteScore(class_3218 world, class_243 center, int radius, int baseY) {
        // Uses the chunk generator's predicted heights, not placed blocks, so a site can be scored
        // before anything is built.
        class_2794 gen = world.method_14178().method_12129();
        class_7138 noise = world.method_14178().method_41248();
        int water = 0;
        double dev = 0;
        int n = 0;
        // Samples start at -radius and step 16, so they hit the centre only when radius is a
        // multiple of 16. A radius of 5 gives a single sample outside the disc and a score of
        // Double.MAX_VALUE.
        for (int dx = -radius; dx <= radius; dx += 16) {
            for (int dz = -radius; dz <= radius; dz += 16) {
                if (dx * dx + dz * dz > radius * radius) continue;
                int x = class_3532.method_15357(center.field_1352) + dx;
                int z = class_3532.method_15357(center.field_1350) + dz;
                int surface = gen.method_16397(x, z, class_2902.class_2903.field_13194, world, noise);
                int floor = gen.method_16397(x, z, class_2902.class_2903.field_13195, world, noise);
                // A first heightmap above the second at the same spot is what the method counts as
                // a water column.
                if (surface > floor) water++;
                dev += Math.abs(floor - baseY);
                n++;
            }
        }
        // Each water sample adds 6. For example, 3 water samples and a mean floor offset of 5
        // score 23.
        return n == 0 ? Double.MAX_VALUE : water * 6.0 + dev / n;
    }
}
