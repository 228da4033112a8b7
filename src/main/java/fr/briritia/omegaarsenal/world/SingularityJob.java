/*
 * Tears down terrain around a centre point over many ticks, walking the offsets of a precomputed
 * CraterShape with a single cursor that only moves forward. While the radius is still growing,
 * setRadius raises the limit and every breakable block up to it is removed. After one call to
 * collapse fixes the final radius, the same scan continues into a fused shell, where blocks are
 * swapped for replacements chosen by fuse, and then into a halo, where blocks are removed with a
 * chance that falls off with distance. Each tick stops on a per-tick count, a global cap or a
 * nanoTime deadline, and every roll is derived from the seed and coordinates, so one block always
 * gets the same outcome.
 */
package fr.briritia.omegaarsenal.world;

import fr.briritia.omegaarsenal.config.SingularityConfig;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

import net.minecraft.class_1263;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2404;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2784;
import net.minecraft.class_3218;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

/**
 * Effondrement d'une singularité : les blocs sont dévorés au fil du rayon, puis une
 * ceinture fondue et un halo soufflé sont laissés, traités par paquets dans les chunks chargés.
 */
public final class SingularityJob implements TerrainJob {
    /**
     * Passed as the update flags on every block write in this job.
     */
    private static final int FLAGS = 18;

    private final class_3218 world;
    private final class_2338 center;
    private final SingularityConfig cfg;
    private final long seed;
    private final CraterShape shape;
    private final boolean protectSpawn;
    private final class_2338 spawnPos;
    private final int spawnRadius;
    private final class_2784 border;
    private final int bottomY;
    private final int topY;
    /**
     * Per-chunk cache: 0 means not yet checked, 1 loaded, 2 not loaded; an entry is never cleared,
     * so a chunk seen unloaded stays skipped for the rest of the job.
     */
    private final Long2ByteOpenHashMap chunkState = new Long2ByteOpenHashMap();
    /**
     * Reused for every block; fuse reads it too, so it must already hold the current block when
     * fuse is called.
     */
    private final class_2338.class_2339 pos = new class_2338.class_2339();

    private float limit;
    /**
     * A negative value means collapse has not been called yet; process then treats every block it
     * reaches as core.
     */
    private float finalRadius = -1f;
    private float ravageRadius;
    private boolean finished;
    /**
     * Index of the next offset to process in shape's arrays; it only increases.
     */
    private int cursor;

    /**
     * Total blocks changed across all ticks, checked against cfg.maxBlocksDestroyed.
     */
    int changed;
    int consumed;
    int fused;
    int ravaged;
    int ticks;
    long nanos;

    public SingularityJob(class_3218 world, class_2338 center, SingularityConfig cfg, long seed, boolean protectSpawn) {
        this.world = world;
        this.center = center.method_10062();
        this.cfg = cfg;
        this.seed = seed;
        // The shape is sized once here, so every radius this job receives later is clamped to
        // shape.radius.
        this.shape = CraterShape.of(shapeRadius(cfg));
        this.protectSpawn = protectSpawn;
        this.spawnPos = world.method_43126();
        this.spawnRadius = world.method_8503().method_3841();
        this.border = world.method_8621();
        this.bottomY = world.method_31607();
        this.topY = world.method_31600();
        this.chunkState.defaultReturnValue((byte) 0);
    }

    /** Rayon max du masque de forme, dimensionné sur le plus grand halo que le job peut viser. */
    public static int shapeRadius(SingularityConfig cfg) {
        // Example: maxRadius 20, ravageFactor 1.5 and fusedShell 3 give max(30, 23) + 1 = 31.
        return class_3532.method_15384(Math.max(cfg.maxRadius * cfg.ravageFactor,
                cfg.maxRadius + cfg.fusedShell) + 1.0);
    }

    /** Étend le rayon effectif tant que le job n'est pas terminé, borné par le masque. */
    public void setRadius(float radius) {
        // The limit only grows: with limit 5, a call with 3 leaves it at 5. Calls after collapse
        // are ignored.
        if (!finished) limit = Math.min(Math.max(limit, radius), shape.radius);
    }

    /** Ouvre la phase de traîne : le rayon terminal est connu, les blocs se consument jusqu'à lui. */
    public void collapse(float radius) {
        // The final radius cannot fall below the limit already reached, because blocks up to that
        // distance may already be gone.
        finalRadius = Math.min(Math.max(limit, radius), shape.radius);
        limit = finalRadius;
        // Example: finalRadius 10 with ravageFactor 1.5 gives a halo out to 15, unless
        // shape.radius is smaller.
        ravageRadius = Math.min((float) (finalRadius * cfg.ravageFactor), shape.radius);
        finished = true;
    }

    public int consumed() { return consumed; }
    public int fused() { return fused; }
    public int ravaged() { return ravaged; }
    public long nanos() { return nanos; }

    /** Distance (en blocs, depuis le centre) du dernier bloc traité. */
    public float consumedRadius() {
        // cursor - 1 is the last offset processed; the result is 0 before any progress.
        return cursor > 0 && cursor <= shape.size() ? shape.distances[cursor - 1] : 0f;
    }

    /** Jusqu'où le job scanne : une fois terminé, jusqu'au plus loin de la ceinture et du halo. */
    private float target() {
        // Example: finalRadius 10 and fusedShell 3 give a shell edge at 13; a halo at 15 makes the
        // target 15, while a halo at 12 leaves it at 13.
        return finished ? Math.max(ravageRadius, finalRadius + (float) cfg.fusedShell) : limit;
    }

    @Override
    public class_3218 world() {
        return world;
    }

    @Override
    public boolean isDone() {
        // Before collapse the job is never done; after it, the job ends when the offsets run out,
        // the next one lies beyond target, or the global cap is reached.
        return finished && (cursor >= shape.size() || shape.distances[cursor] > target()
                || changed >= cfg.maxBlocksDestroyed);
    }

    @Override
    public String summary() {
        return String.format("Singularité : %d blocs dévorés, %d fusionnés, %d soufflés (rayon %.1f) en %d ticks, %.1f ms serveur",
                consumed, fused, ravaged, finalRadius, ticks, nanos / 1e6);
    }

    @Override
    public int tick(long deadline) {
        long start = System.nanoTime();
        final float target = target();
        final int[] offsets = shape.offsets;
        final float[] distances = shape.distances;
        // Returning early here leaves ticks unchanged, so ticks counts only the ticks that had
        // work to do.
        if (cursor >= offsets.length || distances[cursor] > target) return 0;
        ticks++;

        int changedThisTick = 0;
        int scanned = 0;
        while (cursor < offsets.length && distances[cursor] <= target
                && changedThisTick < cfg.blocksPerTick && this.changed < cfg.maxBlocksDestroyed) {
            if (process(offsets[cursor], distances[cursor])) {
                changedThisTick++;
                this.changed++;
            }
            cursor++;
            // nanoTime is read only once every 256 scanned offsets, for example at 256 and 512, so
            // a tick can run slightly past its deadline.
            if ((++scanned & 0xFF) == 0 && System.nanoTime() > deadline) break;
        }
        nanos += System.nanoTime() - start;
        return changedThisTick;
    }

    private boolean process(int packed, float dist) {
        int x = center.method_10263() + CraterShape.dx(packed);
        int y = center.method_10264() + CraterShape.dy(packed);
        int z = center.method_10260() + CraterShape.dz(packed);
        // x >> 4 and z >> 4 give chunk coordinates; topY is exclusive.
        if (y < bottomY || y >= topY || !isLoaded(x >> 4, z >> 4)) return false;

        pos.method_10103(x, y, z);
        if (!this.border.method_11952(pos) || isSpawnProtected(x, z)) return false;

        class_2680 state = this.world.method_8320(pos);
        if (state.method_26215()) return false;
        float hardness = state.method_26214(this.world, pos);
        if (hardness < 0f) return false; // incassable
        if (state.method_26204().method_9520() > cfg.maxBlastResistance) return false;

        // Until collapse, finalRadius is -1, so this branch takes every block.
        if (finalRadius < 0f || dist <= finalRadius) {
            // Ame de la singularité : tout y disparaît, avec ses possessions.
            if (state.method_31709()) {
                class_2586 be = this.world.method_8321(pos);
                if (be instanceof class_1263 inv) inv.method_5448();
            }
            this.world.method_8652(pos, class_2246.field_10124.method_9564(), FLAGS);
            consumed++;
            return true;
        }

        float depth = dist - finalRadius;
        if (depth <= cfg.fusedShell) {
            // The chance to keep shrinks from 1 at the core edge to 0.45 at the outer edge of the
            // shell; with fusedShell 3 and depth 1.5 it is 0.725. The 0.01 floor prevents division
            // by zero when fusedShell is 0.
            float keep = 1f - (depth / (float) Math.max(0.01, cfg.fusedShell)) * 0.55f;
            if (random(x, y, z, 1) < keep) {
                // Salt 1 decides whether the block is kept and salt 2 picks its replacement, so
                // the two choices do not depend on each other.
                class_2680 fusedState = fuse(state, random(x, y, z, 2));
                if (fusedState != null) {
                    this.world.method_8652(pos, fusedState, FLAGS);
                    fused++;
                    return true;
                }
            }
            return false;
        }

        // Traîne de la déflagration : les blocs fragiles cèdent d'abord, les structurels
        // plus rarement et surtout près de la ceinture.
        float inner = finalRadius + (float) cfg.fusedShell;
        // Nothing is removed beyond the halo, or when the halo does not reach past the fused
        // shell.
        if (dist > ravageRadius || ravageRadius <= inner) return false;
        // Example: inner edge 13, halo 15, distance 14 gives p = 0.5, so a fragile block goes if
        // rc < 0.55 and a structural one if rc < 0.175.
        float p = 1f - (dist - inner) / (ravageRadius - inner);
        class_2338 canonical = BlockRules.canonical(state, pos);
        // The roll is keyed on the position from BlockRules.canonical instead of pos, so blocks
        // that map to the same position get the same result.
        float rc = random(canonical.method_10263(), canonical.method_10264(), canonical.method_10260(), 3);
        boolean remove = BlockRules.isFragile(state, hardness)
                ? rc < p * 1.1f
                : BlockRules.isStructural(state) && rc < p * p * 0.7f;
        if (remove) {
            this.world.method_8652(pos, class_2246.field_10124.method_9564(), FLAGS);
            ravaged++;
            return true;
        }
        return false;
    }

    /** Ceinture fondue : bloc de remplacement tiré selon {@code r} ; fluides et blocs non solides à part. */
    @Nullable
    private class_2680 fuse(class_2680 state, float r) {
        // The cumulative thresholds below give shares of 36, 18, 10, 14, 6, 5 and 11 percent.
        if (state.method_26204() instanceof class_2404) return class_2246.field_23869.method_9564();
        if (!state.method_26212(this.world, pos)) return class_2246.field_10124.method_9564();
        if (r < 0.36f) return class_2246.field_23869.method_9564();
        if (r < 0.54f) return class_2246.field_10540.method_9564();
        if (r < 0.64f) return class_2246.field_22423.method_9564();
        if (r < 0.78f) return class_2246.field_22091.method_9564();
        if (r < 0.84f) return class_2246.field_23880.method_9564();
        if (r < 0.89f) return class_2246.field_10092.method_9564();
        return class_2246.field_28888.method_9564();
    }

    private boolean isLoaded(int chunkX, int chunkZ) {
        long key = class_1923.method_8331(chunkX, chunkZ);
        byte cached = chunkState.get(key);
        if (cached == 0) {
            // The result is stored as 1 or 2 so that 0 stays free to mean not yet checked.
            cached = this.world.method_14178().method_12123(chunkX, chunkZ) ? (byte) 1 : (byte) 2;
            chunkState.put(key, cached);
        }
        return cached == 1;
    }

    private boolean isSpawnProtected(int x, int z) {
        // The protected area is a square around the spawn position; a spawn radius of 0 turns
        // protection off.
        return protectSpawn && this.spawnRadius > 0
                && Math.max(Math.abs(x - this.spawnPos.method_10263()), Math.abs(z - this.spawnPos.method_10260())) <= this.spawnRadius;
    }

    /** Pseudo-aléatoire déterministe par bloc et par canal, dans [0, 1). */
    private float random(int x, int y, int z, int salt) {
        long h = seed;
        // Each product is computed in long, so the coordinates and salt are widened before mixing.
        h += salt * -7046029254386353131L;
        h ^= x * 7146057691288625177L;
        h ^= y * -8306560040656073257L;
        h ^= z * -4417276706812531889L;
        h = (h ^ (h >>> 31)) * -4658895280553007687L;
        h ^= h >>> 29;
        // The top 24 bits divided by 2^24 give a value from 0 up to just below 1.
        return (h >>> 40) / (float) (1L << 24);
    }
}
