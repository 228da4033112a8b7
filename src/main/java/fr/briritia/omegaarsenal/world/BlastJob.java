package fr.briritia.omegaarsenal.world;

import fr.briritia.omegaarsenal.config.StrikeConfig;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

import java.util.List;

import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2431;
import net.minecraft.class_2680;
import net.minecraft.class_2784;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_3532;
import net.minecraft.class_4770;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Applies the explosion's damage to the terrain, column by column, over several ticks.
 * <p>
 * Columns are visited in order of distance as an expanding shock front reaches them. In each
 * column the blocks above the ground are shredded with a radial probability curve, some are
 * thrown as flying debris or set on fire, the surface is scorched, and columns crossed by a
 * fissure are dug into.
 * <p>
 * The chunk-load check is cached per blast.
 */
final class BlastJob implements TerrainJob {

	/**
	 * Flag 18 is 2 | 16. Clients get the change, but neighbours are not notified. Fire and lava
	 * use 3 so that their neighbours are updated.
	 */
	private static final int FLAGS = 18;

	/** Columns inside this radius of the shelter point are left untouched. */
	static final double SHELTER = 8.0;

	private final class_3218 world;
	private final class_2338 center;
	private final StrikeConfig cfg;
	private final long seed;

	private final float crater;
	private final float inner;
	private final float outer;
	private final float speed;

	private final ColumnShape shape;
	private final List<Fissures.Crack> cracks;

	@Nullable
	private final class_243 shelter;
	private final boolean protectSpawn;
	private final class_2338 spawnPos;
	private final int spawnRadius;
	private final class_2784 border;

	private final int minY;
	private final int maxY;

	/**
	 * 0 means not yet checked (the default return value), 1 means loaded, 2 means not loaded. The
	 * answer is kept for the whole blast, so a chunk that loads later is still skipped.
	 */
	private final Long2ByteOpenHashMap chunkState = new Long2ByteOpenHashMap();
	/**
	 * pos is the column cursor in column() and dig(). Helpers called mid-loop use probe instead,
	 * so they must never move pos.
	 */
	private final class_2338.class_2339 pos = new class_2338.class_2339();
	private final class_2338.class_2339 probe = new class_2338.class_2339();

	private int cursor;
	private int delay;
	private int age;
	private int debrisLeft;

	int changed;
	int shredded;
	int flung;
	int burned;
	int scorched;
	int dug;
	int ticks;
	long nanos;

	BlastJob(class_3218 world, class_2338 center, StrikeConfig cfg, long seed, boolean protectSpawn, int startDelay, @Nullable class_243 shelter) {
		this.world = world;
		// Immutable copy, so a mutable position passed in cannot shift the blast centre later.
		this.center = center.method_10062();
		this.cfg = cfg;
		this.seed = seed;

		this.crater = (float) Math.max(1.0, cfg.impactRadius);
		// Example: impactRadius 10 gives crater 10 and inner 9.2. With blastRadius 5, outer
		// becomes 10.2.
		this.inner = crater * 0.92f;
		// The shock zone always keeps at least a one-block shell beyond the inner radius.
		this.outer = (float) Math.max(inner + 1.0f, cfg.blastRadius);
		this.speed = (float) cfg.shockwaveSpeed;
		this.shape = ColumnShape.of(class_3532.method_15386(outer));
		this.cracks = Fissures.of(seed, cfg.fissures, crater, outer);

		this.shelter = shelter;
		this.protectSpawn = protectSpawn;
		this.spawnPos = world.method_43126();
		this.spawnRadius = world.method_8503().method_3841();
		this.border = world.method_8621();

		// Only a vertical band around the impact is ever scanned.
		this.minY = Math.max(world.method_31607(), center.method_10264() - class_3532.method_15386(outer * 0.5f));
		// Example: outer 30 scans 15 blocks below the centre and 18 above, clamped to the world's
		// height.
		this.maxY = Math.min(world.method_31600() - 1, center.method_10264() + class_3532.method_15386(outer * 0.6f));

		this.delay = startDelay;
		// Only 60% of the configured debris count is thrown, rounded. For example, 25 gives 15.
		this.debrisLeft = (int) Math.round(cfg.flyingDebris * 0.6);
		this.chunkState.defaultReturnValue((byte) 0);
	}

	@Override
	public class_3218 world() {
		return world;
	}

	@Override
	public String summary() {
		return String.format(
			"Souffle terminé : %d blocs modifiés (%d arrachés dont %d projetés, %d en feu, %d roussis, %d creusés par %d fissure(s)) en %d ticks, %.1f ms serveur",
			changed, shredded, flung, burned, scorched, dug, cracks.size(), ticks, nanos / 1e6
		);
	}

	@Override
	public boolean isDone() {
		// The cap can be overshot by one column, because a column is only stopped from starting,
		// not from finishing.
		return cursor >= shape.size() || changed >= cfg.maxBlocksDestroyed;
	}

	@Override
	public int tick(long deadline) {
		// Delay ticks count neither as ticks nor as age, so the front starts from its first active
		// tick.
		if (delay > 0) {
			delay--;
			return 0;
		}

		long start = System.nanoTime();
		ticks++;
		age++;

		// Example: crater 10 and speed 2 give a front at 6.5 on the first active tick and 14.5 on
		// the fifth.
		float front = crater * 0.45f + speed * age;
		int changedThisTick = 0;
		int scanned = 0;

		while (cursor < shape.size() && changed + changedThisTick < cfg.maxBlocksDestroyed) {
			float d = shape.distances[cursor];
			// Stops at the first column beyond the front. This relies on shape distances never
			// decreasing along the cursor.
			if (d > front) break;
			// Crater columns still advance the cursor, so they are passed over exactly once.
			int packed = shape.offsets[cursor];
			cursor++;

			// Columns closer than `inner` are left untouched — they belong to the crater.
			if (d >= inner) changedThisTick += column(ColumnShape.dx(packed), ColumnShape.dz(packed), d);

			// The deadline is only consulted every 32 columns.
			if ((++scanned & 31) == 0 && System.nanoTime() > deadline) break;
		}

		changed += changedThisTick;
		nanos += System.nanoTime() - start;
		return changedThisTick;
	}

	// --- Whole-column pass -------------------------------------------------------------

	private int column(int dx, int dz, float d) {
		int x = center.method_10263() + dx;
		int z = center.method_10260() + dz;

		if (!isLoaded(x >> 4, z >> 4)) return 0;

		// Skip columns outside the world border, inside the protected spawn area or near the shelter.
		probe.method_10103(x, center.method_10264(), z);
		if (!border.method_11952(probe)) return 0;
		if (isSpawnProtected(x, z) || isSheltered(x, z)) return 0;

		// The heightmap gives the first free Y above the column, hence the -1.
		int top = Math.min(maxY, world.method_8624(class_2902.class_2903.field_13202, x, z) - 1);
		if (top < minY) return 0;

		// Walking down from the heightmap top, the first terrain block met is the ground.
		int ground = minY - 1;
		for (int y = top; y >= minY; y--) {
			pos.method_10103(x, y, z);
			class_2680 state = world.method_8320(pos);
			if (!state.method_26215() && isTerrain(state)) {
				ground = y;
				break;
			}
		}

		// p is 1 at inner and 0 at outer. Example: inner 9.2, outer 30 and d 19.6 give p = 0.5.
		float p = class_3532.method_15363(1.0f - (d - inner) / (outer - inner), 0.0f, 1.0f);
		Fissures.Hit fissure = Fissures.at(cracks, dx, dz, d, crater);
		int changes = 0;
		// d is at least inner, which is at least 0.92, so the division never sees zero. This is
		// the horizontal unit vector pointing away from the centre.
		class_243 out = new class_243(dx / d, 0.0, dz / d);

		// Everything above the ground may be shredded, thrown or set on fire.
		for (int y = top; y > ground; y--) {
			pos.method_10103(x, y, z);
			class_2680 state = world.method_8320(pos);
			// Blocks holding any fluid are kept.
			if (state.method_26215() || !state.method_26227().method_15769()) continue;

			float hardness = state.method_26214(world, pos);
			// Negative hardness marks unbreakable blocks.
			if (hardness < 0.0f) continue;
			if (state.method_26204().method_9520() > cfg.maxBlastResistance) continue;

			float r = random(x, y, z, 11);
			float chance;
			if (fissure != null) {
				// Every eligible block above the ground on a fissure goes.
				chance = 1.0f;
			} else if (BlockRules.isFragile(state, hardness)) {
				// Fragile blocks break more readily.
				chance = Math.min(1.0f, p * 1.5f + 0.08f);
			} else {
				// Blocks higher above the ground are more likely to go.
				float lift = Math.min(1.0f, 0.5f + (y - ground) * 0.07f);
				chance = (float) Math.pow(p, 0.75) * lift * 1.1f;
			}

			if (r < chance) {
				boolean fly = debrisLeft > 0 && p > 0.12f && random(x, y, z, 12) < 0.16f * p
						&& Debris.canFly(world, pos, state) && isAirAbove(x, y, z);

				if (fly) {
					// Some blocks are thrown outward as debris instead of vanishing.
					double push = 0.4 + 0.9 * p * (0.6 + 0.4 * random(x, y, z, 13));
					double lift = 0.3 + 0.7 * p * random(x, y, z, 14);
					double side = (random(x, y, z, 15) - 0.5) * 0.4;
					// The sideways term is perpendicular to out in the horizontal plane, scaled by
					// side in [-0.2, 0.2).
					class_243 velocity = out.method_1021(push).method_1031(-out.field_1350 * side, lift, out.field_1352 * side);

					// The copy keeps the debris position fixed while pos moves on.
					Debris.launch(world, pos.method_10062(), state, velocity);
					debrisLeft--;
					flung++;
				} else {
					world.method_8652(pos, class_2246.field_10124.method_9564(), FLAGS);
				}

				shredded++;
				changes++;
			} else if (cfg.spawnFires && state.method_50011()
					&& random(x, y, z, 16) < (state.method_26164(class_3481.field_15503) ? 0.10f : 0.24f) * p
					&& ignite(x, y, z)) {
				burned++;
				changes++;
			}
		}

		if (ground < minY) return changes; // no terrain was found in the scanned band
		pos.method_10103(x, ground, z);
		class_2680 surface = world.method_8320(pos);
		if (!surface.method_26227().method_15769()) return changes; // fluid surfaces are left alone

		if (fissure != null) {
			changes += dig(x, ground, z, fissure);
		} else if (cfg.scorchTerrain && random(x, ground, z, 17) < p * 0.85f && isAirAbove(x, ground, z)) {
			class_2680 burnt = BlockRules.styledSurface(cfg.wallStyle, surface, random(x, ground, z, 18));
			if (burnt != null) {
				world.method_8652(pos, burnt, FLAGS);
				scorched++;
				changes++;

				if (cfg.spawnFires && random(x, ground, z, 19) < 0.035f * p && placeFire(x, ground + 1, z)) {
					burned++;
				}
			}
		}

		return changes;
	}

	private int dig(int x, int y, int z, Fissures.Hit hit) {
		int changes = 0;
		// Example: ground 64 and depth 4 clear 64 down to 61, then replace the floor at 60.
		int bottom = y - hit.depth();

		for (int cy = y; cy > bottom && cy > minY; cy--) {
			pos.method_10103(x, cy, z);
			class_2680 state = world.method_8320(pos);
			if (!state.method_26215() && state.method_26214(world, pos) >= 0.0f && state.method_26204().method_9520() <= cfg.maxBlastResistance) {
				world.method_8652(pos, class_2246.field_10124.method_9564(), FLAGS);
				dug++;
				changes++;
			}
		}

		// The floor is only replaced when it lies above minY.
		if (bottom <= minY) return changes;
		pos.method_10103(x, bottom, z);
		class_2680 floor = world.method_8320(pos);
		if (!floor.method_26215() && floor.method_26214(world, pos) >= 0.0f && floor.method_26204().method_9520() <= cfg.maxBlastResistance) {
			// The floor of the crack is replaced; deep core cracks may get lava on top.
			world.method_8652(pos, random(x, bottom, z, 20) < 0.7f
					? class_2246.field_10092.method_9564()
					: class_2246.field_23869.method_9564(), FLAGS);
			changes++;

			if (hit.core() && hit.depth() >= 3 && random(x, bottom, z, 21) < 0.6f) {
				pos.method_10103(x, bottom + 1, z);
				world.method_8652(pos, class_2246.field_10164.method_9564(), 3);
				changes++;
			}
		}

		return changes;
	}

	// --- Fire, probing, guards ----------------------------------------------------------

	/** Sets fire above the block, or else next to it on a random horizontal side. */
	private boolean ignite(int x, int y, int z) {
		if (placeFire(x, y + 1, z)) return true;

		// The side is picked from the seed and the block position, so the same strike always picks
		// the same side.
		class_2350 side = class_2350.class_2353.field_11062.method_10183(class_5819.method_43049(seed ^ class_2338.method_10064(x, y, z)));
		return placeFire(x + side.method_10148(), y, z + side.method_10165());
	}

	private boolean placeFire(int x, int y, int z) {
		// Fire is never placed at or above the top of the scanned band.
		if (y >= maxY) return false;
		probe.method_10103(x, y, z);
		if (!world.method_8320(probe).method_26215()) return false;

		class_2680 fire = class_4770.method_24416(world, probe);
		if (!fire.method_26184(world, probe)) return false;

		world.method_8652(probe, fire, 3);
		return true;
	}

	private boolean isAirAbove(int x, int y, int z) {
		probe.method_10103(x, y + 1, z);
		return world.method_8320(probe).method_26215();
	}

	/** Blocks that count as the ground of a column. */
	static boolean isTerrain(class_2680 state) {
		return state.method_26164(class_3481.field_29822)
			|| state.method_26164(class_3481.field_15466)
			|| state.method_26164(class_3481.field_25806)
			|| state.method_26164(class_3481.field_25807)
			|| state.method_26164(class_3481.field_28992)
			|| state.method_26164(class_3481.field_28993)
			|| state.method_26164(class_3481.field_36265)
			|| state.method_26164(class_3481.field_21953)
			|| state.method_27852(class_2246.field_10491)
			|| state.method_27852(class_2246.field_27879)
			|| state.method_26164(class_3481.field_15467)
			|| state.method_27852(class_2246.field_10255)
			|| state.method_27852(class_2246.field_10460)
			|| state.method_27852(class_2246.field_10362)
			|| state.method_27852(class_2246.field_10194)
			|| state.method_27852(class_2246.field_9979)
			|| state.method_27852(class_2246.field_10344)
			|| state.method_27852(class_2246.field_10471)
			|| state.method_27852(class_2246.field_9987)
			|| !state.method_26227().method_15769()
			|| state.method_26204() instanceof class_2431;
	}

	private boolean isLoaded(int chunkX, int chunkZ) {
		long key = class_1923.method_8331(chunkX, chunkZ);
		byte cached = chunkState.get(key);
		if (cached == 0) {
			cached = world.method_14178().method_12123(chunkX, chunkZ) ? (byte) 1 : (byte) 2;
			chunkState.put(key, cached);
		}
		return cached == 1;
	}

	private boolean isSheltered(int x, int z) {
		if (shelter == null) return false;
		double dx = x + 0.5 - shelter.field_1352;
		double dz = z + 0.5 - shelter.field_1350;
		// Distance is measured from block centres, and the edge at exactly 8 blocks is not
		// sheltered.
		return dx * dx + dz * dz < SHELTER * SHELTER;
	}

	private boolean isSpawnProtected(int x, int z) {
		if (!protectSpawn || spawnRadius <= 0) return false;
		// Square (Chebyshev) distance. A radius of 0 or less disables the check.
		return Math.max(Math.abs(x - spawnPos.method_10263()), Math.abs(z - spawnPos.method_10260())) <= spawnRadius;
	}

	/** Stateless coordinate hash, deterministic per strike and per salt. */
	private float random(int x, int y, int z, int salt) {
		long h = seed + salt * -7046029254386353131L;
		h ^= x * 7146057691288625177L;
		h ^= y * -8306560040656073257L;
		h ^= z * -4417276706812531889L;
		h = (h ^ (h >>> 31)) * -4658895280553007687L;
		h ^= h >>> 29;
		// The top 24 bits divided by 2^24 give a value in [0, 1).
		return (h >>> 40) / (float) (1 << 24);
	}
}
