package fr.briritia.omegaarsenal.world;

import fr.briritia.omegaarsenal.combat.HeliosMath;
import fr.briritia.omegaarsenal.config.HeliosConfig;
import fr.briritia.omegaarsenal.util.Noise;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.Arrays;

import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2530;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2784;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_3218;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

/**
 * The Helios beam's terrain work: the volume crossed by the beam is scanned into queues,
 * then the queued removals and scorches are carried out a few blocks per tick.
 *
 * <p>Cells inside the beam radius are vaporized; cells in a thin shell around it may be
 * scorched into melted walls, with occasional fires on top.</p>
 */
public final class BeamJob implements TerrainJob {

    /** Set-block flags used for vaporized and scorched blocks. */
    private static final int FLAGS = 18;

    /** Width of the scorched shell around the beam, in blocks. */
    private static final double SHELL = 1.3;

    /** Extra reach of rough walls, as a fraction of the radius, and the noise frequency used for them. */
    private static final double ROUGHNESS = 0.3d;
    private static final float ROUGH_SCALE = 0.3f;

    /** Time budget of a single scan, in nanoseconds; the remaining slabs are left to the next scan. */
    private static final long SCAN_BUDGET_NANOS = 8_000_000L;
    /** Axis point of each slab at its last scan, used to skip slabs that barely moved. */
    private final double[] lastAxis;
    /** Cells already queued for removal. */
    private final LongOpenHashSet handled = new LongOpenHashSet();
    /** Shell cells already considered for scorching. */
    private final LongOpenHashSet shell = new LongOpenHashSet();

    private static final class_2680 AIR = class_2246.field_10124.method_9564();

    private final class_3218 world;
    private final HeliosConfig cfg;
    private final long seed;
    private final boolean protectSpawn;
    private final class_2338 spawnPos;
    private final int spawnRadius;
    private final class_2784 border;
    private final int bottomY;
    private final int topY;

    /** Chunks looked up during the current scan, including unloaded ones (null). */
    private final Long2ObjectOpenHashMap<class_2818> chunks = new Long2ObjectOpenHashMap<>();

    /** Last chunk looked up: consecutive cells mostly lie in the same chunk. */
    private long lastChunkKey = Long.MIN_VALUE;
    @Nullable private net.minecraft.class_2818 lastChunk;

    /** Positions queued for removal, then for scorching. */
    private final LongArrayFIFOQueue removals = new LongArrayFIFOQueue();
    private final LongArrayFIFOQueue scorches = new LongArrayFIFOQueue();

    /**
     * Scratch positions shared by scanning and ticking, so scan() and tick() must not run at the
     * same time.
     */
    private final class_2338.class_2339 pos = new class_2338.class_2339();
    private final class_2338.class_2339 above = new class_2338.class_2339();

    private boolean beamOver;

    /**
     * changed counts vaporized plus scorched blocks, not fires, and is what the per-tick and total
     * limits check.
     */
    int changed;
    int vaporized;
    int scorched;
    int fires;
    int ticks;
    /**
     * Time spent in tick(), in nanoseconds.
     */
    long nanos;
    // Time spent scanning the beam volume.
    long scanNanos;
    long maxScanNanos;
    int deferred;

    public BeamJob(class_3218 world, HeliosConfig cfg, long seed, boolean protectSpawn) {
        this.world = world;
        this.cfg = cfg;
        this.seed = seed;
        this.protectSpawn = protectSpawn;
        // Spawn, border and height limits are read once here; later changes to them are not seen
        // by this job.
        this.spawnPos = world.method_43126();
        this.spawnRadius = world.method_8503().method_3841();
        this.border = world.method_8621();
        this.bottomY = world.method_31607();
        this.topY = world.method_31600();
        // Three doubles (x, y, z) per slab; NaN marks a slab never scanned.
        this.lastAxis = new double[(class_3532.method_15384(cfg.beamRange) + 2) * 3];
        Arrays.fill(this.lastAxis, Double.NaN);
    }

    /**
     * Scans the volume crossed by the beam and queues removals and scorches. The scan stops
     * early once the time budget runs out; slabs whose axis point barely moved since their
     * last scan are skipped.
     */
    public void scan(class_243 origin, class_243 dir, double length, HeliosMath.Profile profile) {
        if (beamOver || changed >= cfg.maxBlocksDestroyed) return;
        long start = System.nanoTime();

        chunks.clear();
        // The cache is rebuilt each scan, so a chunk cached as unloaded is looked up again once it
        // may have loaded.
        lastChunkKey = Long.MIN_VALUE;
        lastChunk = null;

        double ox = origin.field_1352, oy = origin.field_1351, oz = origin.field_1350;
        double dx = dir.field_1352, dy = dir.field_1351, dz = dir.field_1350;
        double shellWidth = cfg.scorchEdges ? SHELL : 0d;
        double roughness = cfg.roughWalls ? ROUGHNESS : 0d;
        // One slab per started block of length (10.2 gives 11), capped to the slabs lastAxis can
        // hold.
        int slabs = Math.min(class_3532.method_15384(length), lastAxis.length / 3);

        // Half-extent along X and Z of a unit disc perpendicular to the beam.
        double sx = Math.sqrt(Math.max(0d, 1d - dx * dx));
        double sz = Math.sqrt(Math.max(0d, 1d - dz * dz));
        // With dir of unit length, a cell at vertical offset s from this column has squared
        // distance qa*s² + qb*s + qc + outer² from the axis, so solving the quadratic for ≤ 0
        // gives the s range inside the outer radius.
        double qa = 1d - dy * dy;

        for (int k = 0; k < slabs; k++) {
            // The budget is only checked between slabs: a started slab always finishes, and a cut
            // scan leaves later slabs without an updated lastAxis, so they are scanned next time.
            if (System.nanoTime() - start > SCAN_BUDGET_NANOS) { deferred++; break; }
            double mid = k + 0.5d;
            double px = ox + dx * mid, py = oy + dy * mid, pz = oz + dz * mid;

            // A slab whose axis point barely moved since its last scan would find the same cells again.
            int i = k * 3;
            if (!Double.isNaN(lastAxis[i])) {
                double mx = px - lastAxis[i], my = py - lastAxis[i + 1], mz = pz - lastAxis[i + 2];
                // 0.040 is 0.2 squared.
                if (mx * mx + my * my + mz * mz < 0.040d) continue; // moved less than 0.2 blocks
            }
            lastAxis[i] = px; lastAxis[i + 1] = py; lastAxis[i + 2] = pz;

            // Bounds the box and the quadratic using the radius at the slab's far end k + 1; each
            // cell is then classified with the radius at its own projection t.
            double outer = profile.radiusAt(k + 1) * (1d + roughness) + shellWidth;
            double outer2 = outer * outer;

            // outer * sx is the disc's half-width along X; 0.6 * |dx| covers the axis moving ±0.5
            // * dx across the slab, plus a 0.1 margin.
            int x0 = class_3532.method_15357(px - outer * sx - 0.6d * Math.abs(dx));
            int x1 = class_3532.method_15357(px + outer * sx + 0.6d * Math.abs(dx));
            int z0 = class_3532.method_15357(pz - outer * sz - 0.6d * Math.abs(dz));
            int z1 = class_3532.method_15357(pz + outer * sz + 0.6d * Math.abs(dz));

            for (int x = x0; x <= x1; x++) {
                double a = x + 0.5d - ox;
                for (int z = z0; z <= z1; z++) {
                    double b = z + 0.5d - oz;
                    double ab = a * dx + b * dz;

                    // [s1, s2]: parameters where the column falls within the slab [k, k+1[.
                    double s1, s2;
                    // A near-horizontal beam would divide by almost zero: slab membership then no
                    // longer depends on y, so the whole column is either in this slab or skipped.
                    if (Math.abs(dy) > 1.0E-9d) {
                        double v1 = (k - ab) / dy, v2 = (k + 1 - ab) / dy;
                        s1 = Math.min(v1, v2); s2 = Math.max(v1, v2);
                    } else {
                        if (ab < k || ab >= k + 1) continue;
                        s1 = -1.0E9d; s2 = 1.0E9d;
                    }
                    // Intersection with the outer shell around the beam axis.
                    double qb = -2d * ab * dy, qc = a * a + b * b - ab * ab - outer2;
                    if (qa > 1.0E-9d) {
                        double disc = qb * qb - 4d * qa * qc;
                        if (disc < 0d) continue;
                        double sq = Math.sqrt(disc);
                        // The roots narrow [s1, s2] from the slab window to the part that is also
                        // inside the outer radius.
                        s1 = Math.max(s1, (-qb - sq) / (2d * qa));
                        s2 = Math.min(s2, (-qb + sq) / (2d * qa));
                    } else if (qc > 0d) continue; // parallel to the ray, outside: never reached

                    // Vertical window actually crossed by the column on this slab.
                    int y0 = Math.max(bottomY, class_3532.method_15384(s1 + oy - 0.5d));
                    int y1 = Math.min(topY - 1, class_3532.method_15357(s2 + oy - 0.5d));

                    for (int y = y0; y <= y1; y++) {
                        // Projection of the cell onto the beam axis.
                        double vy = y + 0.5d - oy;
                        double t = ab + vy * dy;
                        // Outside the slab: left to the neighbouring slab.
                        if (t < k || t >= k + 1) continue;
                        double d2 = a * a + vy * vy + b * b - t * t;
                        double r = profile.radiusAt(t);
                        if (d2 <= r * r) {
                            core(x, y, z);
                        } else if (d2 <= outer2) {
                            edge(x, y, z, d2, r, shellWidth, roughness);
                        }
                    }
                }
            }
        }
        long spent = System.nanoTime() - start;
        scanNanos += spent;
        if (spent > maxScanNanos) maxScanNanos = spent;
    }

    /** Cell inside the beam radius: queued for removal. */
    private void core(int x, int y, int z) {
        net.minecraft.class_2680 state = stateAt(x, y, z);
        if (state == null || state.method_26215()) return;

        long packed = class_2338.method_10064(x, y, z);
        // The cell is marked handled before the border, spawn and stopsBeam filters, so a rejected
        // cell is never tried again by later scans.
        if (handled.add(packed)) {
            enqueueRemoval(packed, state, x, y, z);
        }
    }

    /** Cell outside the beam radius: removed if within the rough wall, otherwise possibly scorched. */
    private void edge(int x, int y, int z, double d2, double r, double shellWidth, double roughness) {
        net.minecraft.class_2680 state = stateAt(x, y, z);
        if (state == null || state.method_26215() || handled.contains(class_2338.method_10064(x, y, z))) return;

        double reach = r;
        if (roughness > 0d) {
            float n = Noise.smooth(x * ROUGH_SCALE, y * ROUGH_SCALE, z * ROUGH_SCALE, seed);
            // The noise is scaled by 1.8 and clamped to [0, 1], so reach stays between r and r *
            // (1 + roughness), e.g. r = 4 gives at most 5.2.
            reach = r * (1d + roughness * class_3532.method_15363(n * 1.8f, 0f, 1f));
        }
        if (d2 <= reach * reach) {
            handled.add(class_2338.method_10064(x, y, z));
            enqueueRemoval(class_2338.method_10064(x, y, z), state, x, y, z);
            return;
        }

        double wall = reach + shellWidth;
        // Roughly 70% of the shell cells get scorched.
        if (shellWidth > 0d && d2 <= wall * wall && shell.add(class_2338.method_10064(x, y, z))) {
            if (random(x, y, z, 1) <= 0.70f) scorches.enqueue(class_2338.method_10064(x, y, z));
        }
    }

    private void enqueueRemoval(long packed, net.minecraft.class_2680 state, int x, int y, int z) {
        pos.method_10103(x, y, z);
        if (border.method_11952(pos) && !isSpawnProtected(x, z)
                && !HeliosMath.stopsBeam(state, world, pos, cfg.maxBlastResistance)) {
            removals.enqueue(packed);
        }
    }

    @Nullable
    private net.minecraft.class_2680 stateAt(int x, int y, int z) {
        if (y < bottomY || y >= topY) return null;
        // Arithmetic shift and the & 15 masks below give the chunk and the in-chunk coordinate for
        // negative values too.
        int cx = x >> 4, cz = z >> 4;
        long key = class_1923.method_8331(cx, cz);

        net.minecraft.class_2818 chunk;
        if (key == lastChunkKey) {
            chunk = lastChunk;
        } else {
            chunk = chunks.get(key);
            // Unloaded chunks are cached as null too, so they are not looked up again.
            if (chunk == null && !chunks.containsKey(key)) {
                chunk = world.method_14178().method_21730(cx, cz);
                chunks.put(key, chunk);
            }
            lastChunkKey = key;
            lastChunk = chunk;
        }
        if (chunk == null) return null; // unloaded chunk: skipped rather than loaded

        class_2826 section = chunk.method_38259(chunk.method_31602(y));
        return section.method_38292() ? AIR : section.method_12254(x & 15, y & 15, z & 15);
    }

    public void finish() {
        beamOver = true;
        chunks.clear();
        lastChunk = null;
    }

    @Override
    public class_3218 world() { return world; }

    /**
     * Done only after finish(): either both queues are drained or the total cap is reached, since
     * && binds tighter than ||.
     */
    @Override
    public boolean isDone() { return beamOver && (removals.isEmpty() && scorches.isEmpty() || changed >= cfg.maxBlocksDestroyed); }

    public int vaporized() { return vaporized; }

    public int scorched() { return scorched; }

    public int pending() { return removals.size() + scorches.size(); }

    public long scanNanos() { return scanNanos; }

    public long maxScanNanos() { return maxScanNanos; }

    public int deferredScans() { return deferred; }

    @Override
    public String summary() {
        return String.format(
                "Rayon HÉLIOS : %d blocs vaporisés, %d vitrifiés, %d feux, en %d ticks (%.1f ms de balayage dont %d étalé(s), %.1f ms de destruction)",
                vaporized, scorched, fires, ticks, scanNanos / 1_000_000d, deferred, nanos / 1_000_000d);
    }

    @Override
    public int tick(long deadline) {
        // An idle call does not count as a tick.
        if (removals.isEmpty() && scorches.isEmpty()) return 0;
        long start = System.nanoTime();
        ticks++;
        int changedThisTick = 0;
        int scanned = 0;

        // Removals go first; scorching starts only once every removal is done. Both stop at
        // the per-tick and total limits.
        while (!removals.isEmpty() && changedThisTick < cfg.blocksPerTick && changed < cfg.maxBlocksDestroyed) {
            // Dequeued cells that are already air are dropped without counting against the limits.
            if (vaporize(removals.dequeueLong())) { changedThisTick++; changed++; }
            scanned++;
            // The clock is read only every 128 dequeues, so a tick can overrun its deadline by up
            // to 127 blocks; returning here skips scorching for this tick.
            if ((scanned & 127) == 0 && System.nanoTime() > deadline) {
                nanos += System.nanoTime() - start;
                return changedThisTick;
            }
        }

        // If the per-tick limit stopped the loop above, removals is not empty and no scorching
        // happens this tick.
        while (removals.isEmpty() && !scorches.isEmpty() && changedThisTick < cfg.blocksPerTick && changed < cfg.maxBlocksDestroyed) {
            if (scorch(scorches.dequeueLong())) { changedThisTick++; changed++; }
            scanned++;
            if ((scanned & 127) == 0 && System.nanoTime() > deadline) break;
        }

        nanos += System.nanoTime() - start;
        return changedThisTick;
    }

    private boolean vaporize(long packed) {
        pos.method_16363(packed);
        net.minecraft.class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return false;

        // TNT is primed before it is removed; containers drop or discard their contents.
        if (state.method_27852(net.minecraft.class_2246.field_10375)) {
            class_2530.method_10738(world, pos);
        } else if (state.method_31709()) {
            class_2586 blockEntity = world.method_8321(pos);
            if (blockEntity instanceof class_1263 inventory) {
                if (cfg.dropContainerContents) class_1264.method_5451(world, pos, inventory);
                else inventory.method_5448();
            }
        }
        // Unlike the fire placement with flags 3, FLAGS leaves out flag 1, so removals send no
        // neighbour updates.
        world.method_8652(pos, AIR, FLAGS);
        vaporized++;
        return true;
    }

    private boolean scorch(long packed) {
        pos.method_16363(packed);
        net.minecraft.class_2680 state = world.method_8320(pos);
        if (state.method_26215() || !border.method_11952(pos) || isSpawnProtected(pos.method_10263(), pos.method_10260())) return false;
        // Unbreakable or too resistant blocks are left alone.
        float hardness = state.method_26214(world, pos);
        if (hardness < 0f || state.method_26204().method_9520() > cfg.maxBlastResistance) return false;

        float r = random(pos.method_10263(), pos.method_10264(), pos.method_10260(), 2);
        // meltWall may return null, in which case the cell is left as it is and not counted.
        net.minecraft.class_2680 next = BlockRules.isFragile(state, hardness) ? AIR : BlockRules.meltWall(state, r);
        if (next == null) return false;
        world.method_8652(pos, next, FLAGS);
        scorched++;

        if (cfg.spawnFires && !next.method_26215() && random(pos.method_10263(), pos.method_10264(), pos.method_10260(), 3) < 0.14f) {
            above.method_10103(pos.method_10263(), pos.method_10264() + 1, pos.method_10260());
            // The fire is placed only within build height and on air.
            if (above.method_10264() < topY && world.method_8320(above).method_26215()) {
                world.method_8652(above, net.minecraft.class_2246.field_10036.method_9564(), 3);
                fires++;
            }
        }
        return true;
    }

    private boolean isSpawnProtected(int x, int z) {
        // The protected area is a square of half-side spawnRadius around spawn; a radius of 0
        // disables it.
        return protectSpawn && spawnRadius > 0
                && Math.max(Math.abs(x - spawnPos.method_10263()), Math.abs(z - spawnPos.method_10260())) <= spawnRadius;
    }

    /** Deterministic value in [0, 1) for a cell and salt. */
    private float random(int x, int y, int z, int salt) {
        long h = seed + salt * -7046029254386353131L;
        h ^= x * 7146057691288625177L; h ^= y * -8306560040656073257L; h ^= z * -4417276706812531889L;
        h = (h ^ (h >>> 31)) * -4658895280553007687L;
        h ^= h >>> 29;
        // The top 24 bits divided by 2^24 give a float in [0, 1) without rounding up to 1.
        return (h >>> 40) / (float) (1 << 24);
    }
}
