/*
 * Carves one impact crater into a server world, a bounded number of blocks per tick. The
 * constructor fixes the geometry from the strike config. Each tick call then walks the offset and
 * distance lists of a CraterShape from a saved cursor and passes each entry to process. process
 * puts a block in one of three zones: the noise-edged crater core, where it is removed or launched
 * as debris; the charred shell just outside, where it is restyled; or the ravage ring, where
 * fragile and structural blocks are knocked out and exposed terrain is burnt. Every choice uses a
 * position-seeded random, so the result does not depend on how the walk is split across ticks.
 */
package fr.briritia.omegaarsenal.world;

import fr.briritia.omegaarsenal.config.StrikeConfig;
import fr.briritia.omegaarsenal.util.Noise;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

import net.minecraft.class_1263;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2784;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_4770;

final class DestructionJob implements TerrainJob {

    /**
     * One flag value is used for every removal and restyle, while maybeIgnite places fire with 3
     * instead.
     */
    private static final int FLAGS = 18;

    /** Largeur minimale de la coquille carbonisée, en blocs (bornée en fraction du rayon pour les petits impacts). */
    private static final float MIN_SHELL_BLOCKS = 1.3f;
    /**
     * Lower bound of the shell as a fraction of the crater radius; for large craters it wins over
     * MIN_SHELL_BLOCKS.
     */
    private static final float SHELL = 0.2f;

    private final class_3218 world;
    private final class_2338 center;
    private final StrikeConfig cfg;
    private final long seed;

    // Géométrie
    private final CraterShape shape;
    private final float craterRadius;   // rayon du cratère (surface déformée par le bruit)
    private final float ravageRadius;   // >= craterRadius (rayonnement destructeur)
    private final float depthFactor;
    private final float shell;          // coquille carbonisée en fraction du rayon

    // Accès monde / garde-fous
    private final boolean protectSpawn;
    private final class_2338 spawnPos;
    private final int spawnRadius;
    private final class_2784 border;
    private final int bottomY;
    private final int topY;
    /**
     * Per-chunk cache keyed by packed chunk coordinates: 0 (the default return) means not yet
     * checked, 1 loaded, 2 not loaded.
     */
    private final Long2ByteOpenHashMap chunkState = new Long2ByteOpenHashMap();
    /**
     * Mutable positions reused for every block to avoid allocation; above is overwritten by the
     * ejecta check, isExposed and maybeIgnite.
     */
    private final class_2338.class_2339 pos = new class_2338.class_2339();
    private final class_2338.class_2339 above = new class_2338.class_2339();

    // Progression
    private int cursor;                 // index dans la liste d'offsets
    private int delay;                  // ticks de différé local
    private int ejectaLeft;             // éjectas restants
    private final float ejectaChance;

    // Statistiques
    int ejected;
    int changed;
    int destroyed;
    int scorched;
    int fires;
    int ticks;
    long nanos;

    DestructionJob(class_3218 world, class_2338 center, StrikeConfig cfg, long seed,
                   boolean protectSpawn, int startDelay) {
        this.world = world;
        this.center = center.method_10062();
        this.cfg = cfg;
        this.seed = seed;
        // The 0.5 floor keeps the nd division in process away from zero.
        this.craterRadius = (float) Math.max(0.5, cfg.impactRadius);
        this.ravageRadius = (float) Math.max(craterRadius, cfg.destructionRadius);
        this.depthFactor = (float) cfg.craterDepthFactor;
        this.shell = shell(craterRadius);
        // The list radius comes from shapeRadius rather than ravageRadius, so offsets also reach
        // the noisy edge plus shell.
        this.shape = CraterShape.of(shapeRadius(cfg));

        this.protectSpawn = protectSpawn;
        // Spawn, border and height limits are read once, so later changes to them do not affect a
        // running job.
        this.spawnPos = world.method_43126();
        this.spawnRadius = world.method_8503().method_3841();
        this.border = world.method_8621();
        this.bottomY = world.method_31607();
        this.topY = world.method_31600();

        this.delay = startDelay;
        chunkState.defaultReturnValue((byte) 0);

        // Example: flyingDebris 100 gives 40 ejecta; with craterRadius 10 the chance is 40 /
        // (π·100·3 ≈ 942.5) · 1.3 ≈ 0.055 per eligible block.
        this.ejectaLeft = (int) Math.round(cfg.flyingDebris * 0.4);
        // Probabilité d'éjection par bloc, proportionnelle au nombre d'éjectas disponibles.
        this.ejectaChance = ejectaLeft <= 0 ? 0f
                : Math.min(1f, (float) ejectaLeft
                / (float) (Math.PI * craterRadius * craterRadius * 3.0) * 1.3f);
    }

    @Override
    public class_3218 world() {
        return world;
    }

    @Override
    public String summary() {
        return String.format("Destruction termin\u00e9e : %d blocs modifi\u00e9s (%d pulv\u00e9ris\u00e9s dont %d projet\u00e9s, %d calcin\u00e9s, %d feux) en %d ticks, %.1f ms serveur",
                changed, destroyed, ejected, scorched, fires, ticks, nanos / 1e6);
    }

    @Override
    public boolean isDone() {
        // The job also ends early once the global block cap is reached, even with offsets left.
        return cursor >= shape.size() || changed >= cfg.maxBlocksDestroyed;
    }

    @Override
    public int tick(long deadlineNanos) {
        // The start delay is spent before any work; these ticks return 0 and add nothing to ticks
        // or nanos.
        if (delay > 0) {
            delay--;
            return 0;
        }
        long t0 = System.nanoTime();
        ticks++;

        // The budget limits changed blocks, not visited ones, so a tick may scan many skipped
        // offsets.
        int budget = cfg.blocksPerTick;
        int changedThisTick = 0;
        int budgetCheck = 0;

        int[] offsets = shape.offsets;
        float[] distances = shape.distances;

        while (cursor < offsets.length && changedThisTick < budget && changed < cfg.maxBlocksDestroyed) {
            int packed = offsets[cursor];
            float dist = distances[cursor];
            cursor++;

            if (process(packed, dist)) {
                changedThisTick++;
                changed++;
            }

            // Vérifier le chronomètre seulement de temps en temps.
            if ((++budgetCheck & 255) == 0 && System.nanoTime() > deadlineNanos) {
                break;
            }
        }

        nanos += System.nanoTime() - t0;
        return changedThisTick;
    }

    /** Épaisseur de la coquille carbonisée pour un rayon d'impact donné. */
    static float shell(float craterRadius) {
        // Example: radius 4 gives 1.3/4 = 0.325; radius 10 gives 0.13, raised to 0.2. The switch
        // happens at radius 6.5.
        return Math.max(SHELL, MIN_SHELL_BLOCKS / craterRadius);
    }

    /** Rayon de la liste d'écorchement — doit couvrir aussi la coquille. */
    static int shapeRadius(StrikeConfig cfg) {
        float crater = (float) Math.max(0.5, cfg.impactRadius);
        float ravage = (float) Math.max(crater, cfg.destructionRadius);
        // Example: impact 10, destruction 15 gives max(15, 10·1.4 = 14) = 15; with destruction 8
        // the ravage is 10 and the result is 14.
        return class_3532.method_15386(Math.max(ravage, crater * (1f + shell(crater) + 0.2f)));
    }

    /** Traite un bloc de la liste. Retourne vrai si le monde a été modifié. */
    private boolean process(int packed, float dist) {
        int dx = CraterShape.dx(packed);
        int dy = CraterShape.dy(packed);
        int dz = CraterShape.dz(packed);

        int x = center.method_10263() + dx;
        int y = center.method_10264() + dy;
        int z = center.method_10260() + dz;

        // The height check runs before the chunk lookup and before any block read.
        if (y < bottomY || y >= topY) {
            return false;
        }
        // Unloaded chunks are skipped, never loaded; because the cache keeps the first answer, a
        // chunk that loads later is still skipped by this job.
        if (!isLoaded(x >> 4, z >> 4)) {
            return false;
        }

        pos.method_10103(x, y, z);
        if (!border.method_11952(pos) || isSpawnProtected(x, z)) {
            return false;
        }

        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) {
            return false;
        }
        float hardness = state.method_26214(world, pos);
        if (hardness < 0f) {
            return false; // bedrock & co
        }
        if (state.method_26204().method_9520() > cfg.maxBlastResistance) {
            return false;
        }

        // Below the centre the vertical offset is divided by depthFactor: with factor 2, dy = -6
        // counts as -3, which deepens the bowl; a factor below 1 flattens it.
        float effY = dy < 0 ? dy / depthFactor : dy;
        float distSq = dx * dx + effY * effY + dz * dz;
        // nd is the stretched distance in crater radii, compared against the noisy edge.
        float nd = class_3532.method_15355(distSq) / craterRadius;

        // ── Cratère + coquille carbonisée ────────────────────────────────────
        float edge = 1f + Noise.fbm(x * 0.11f, y * 0.11f,
                z * 0.11f, seed) * 0.18f;

        if (nd < edge) {
            // Only blocks no lower than 3 below the centre may fly, while ejecta remain, and only
            // if Debris accepts them.
            if (ejectaLeft > 0 && dy >= -3 && random(x, y, z, 5) < ejectaChance
                    && Debris.canFly(world, pos, state)) {
                // Assez meuble : le bloc se transforme en éjectas au lieu de disparaître.
                // Direction radiale (ou aléatoire au centre) + poussée et hauteur variables.
                above.method_10103(x, y + 1, z);
                // A covered block cannot be launched and falls through to plain destruction.
                if (world.method_8320(above).method_26215()) {
                    float h = class_3532.method_15355(dx * dx + dz * dz);
                    // Horizontal push is the unit radial direction; within 0.5 blocks of the
                    // vertical axis it is random instead.
                    double ox = (h > 0.5f ? dx / h : random(x, y, z, 6) - 0.5);
                    double oz = (h > 0.5f ? dz / h : random(x, y, z, 7) - 0.5);
                    double push = 0.45 + 0.6 * random(x, y, z, 8);
                    double lift = 0.8 + 0.6 * random(x, y, z, 9);
                    Debris.launch(world, pos.method_10062(), state,
                            new class_243(ox * push, lift, oz * push));
                    ejectaLeft--;
                    ejected++;
                    destroyed++;
                    return true;
                }
            }
            return destroy(state);
        }

        float r1 = random(x, y, z, 1);

        // t runs from 0 at the edge to 1 at the shell's outer limit, so the scorch chance falls
        // linearly: with shell 0.2 and nd = edge + 0.05, t = 0.25 and the chance is 75%.
        if (cfg.scorchTerrain && nd < edge + shell) {
            float t = (nd - edge) / shell;
            if (r1 < 1f - t) {
                class_2680 glazing = BlockRules.styledWall(cfg.wallStyle, state,
                        random(x, y, z, 2), dx, dz);
                if (glazing != null) {
                    set(glazing);
                    scorched++;
                    maybeIgnite(x, y, z, 0.07f);
                    return true;
                }
            }
        }

        // ── Au-delà du rayonnement destructeur : ne rien toucher ────────────
        if (dist > ravageRadius || ravageRadius <= craterRadius) {
            return false;
        }

        // ── Zone d'écorchement : destruction de la structure ────────────────
        float p = 1f - (dist - craterRadius) / (ravageRadius - craterRadius);
        if (p <= 0f) {
            return false;
        }

        // Tirage sur la position canonique du bloc : tous ses morceaux partagent le même sort.
        class_2338 canonical = BlockRules.canonical(state, pos);
        float rc = random(canonical.method_10263(), canonical.method_10264(), canonical.method_10260(), 3);

        if (BlockRules.isFragile(state, hardness)) {
            return rc < p * 1.15f && destroy(state);
        }
        if (BlockRules.isStructural(state)) {
            return rc < p * p * 0.85f && destroy(state);
        }

        // Terrain : carbonisé s'il est exposé.
        if (cfg.scorchTerrain && rc < p * 0.9f) {
            class_2680 burnt = BlockRules.styledSurface(cfg.wallStyle, state, r1);
            if (burnt != null && isExposed(x, y, z)) {
                set(burnt);
                scorched++;
                maybeIgnite(x, y, z, 0.05f * p);
                return true;
            }
        }
        return false;
    }

    /** Détruit le bloc (conteneurs vidés si configuré), sans allocation. */
    private boolean destroy(class_2680 state) {
        // When contents should not drop, an inventory block entity is emptied before the block is
        // replaced by air.
        if (!cfg.dropContainerContents && state.method_31709()) {
            class_2586 be = world.method_8321(pos);
            if (be instanceof class_1263 inv) {
                inv.method_5448();
            }
        }
        world.method_8652(pos, class_2246.field_10124.method_9564(), FLAGS);
        destroyed++;
        return true;
    }

    /** Pose un bloc sans mise à jour des voisins (hot path). */
    private void set(class_2680 state) {
        world.method_8652(pos, state, FLAGS);
    }

    private boolean isExposed(int x, int y, int z) {
        above.method_10103(x, y + 1, z);
        return world.method_8320(above).method_26215();
    }

    private void maybeIgnite(int x, int y, int z, float chance) {
        if (!cfg.spawnFires || random(x, y, z, 4) >= chance) {
            return;
        }
        above.method_10103(x, y + 1, z);
        // Fire needs air above inside the height limit and a fire state that accepts the spot.
        if (y + 1 < topY && world.method_8320(above).method_26215()) {
            class_2680 fire = class_4770.method_24416(world, above);
            if (fire.method_26184(world, above)) {
                world.method_8652(above, fire, 3);
                fires++;
            }
        }
    }

    /** Cache local des chunks chargés (évite un lookup par bloc). */
    private boolean isLoaded(int cx, int cz) {
        long key = class_1923.method_8331(cx, cz);
        byte state = chunkState.get(key);
        // Only the first query per chunk reaches the chunk manager.
        if (state == 0) {
            state = world.method_14178().method_12123(cx, cz) ? (byte) 1 : (byte) 2;
            chunkState.put(key, state);
        }
        return state == 1;
    }

    private boolean isSpawnProtected(int x, int z) {
        // Square area, not a circle: with spawnRadius 16 and spawn at (0, 0), a block at (10, -16)
        // has max(10, 16) = 16 and is protected.
        return protectSpawn && spawnRadius > 0
                && Math.max(Math.abs(x - spawnPos.method_10263()), Math.abs(z - spawnPos.method_10260())) <= spawnRadius;
    }

    /** Pseudo-aléatoire déterministe par position (indépendant de l'ordre de traitement). */
    private float random(int x, int y, int z, int salt) {
        // Each decision uses its own salt (1 to 9), so draws at one position are independent. The
        // top 24 bits over 2^24 give a float in [0, 1).
        long h = seed + salt * -7046029254386353131L;
        h ^= x * 7146057691288625177L;
        h ^= y * -8306560040656073257L;
        h ^= z * -4417276706812531889L;
        h = (h ^ (h >>> 31)) * -4658895280553007687L;
        h ^= h >>> 29;
        return (float) (h >>> 40) / (1 << 24);
    }
}
