/*
 * Prepares and measures cosmos test areas in the server world. testPad lays layered columns over a
 * strip defined by a base point and two horizontal axes. The count overloads scan a sphere of
 * blocks around a point to tally matches for a predicate or a block set. solid and hues build on
 * that scan. The block sets group block types for those tallies.
 */
package fr.briritia.omegaarsenal.client.demo;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3532;

/**
 * Scene toolkit for the cosmos demos: a flat grass test pad and block probes
 * around an impact point.
 */
final class CosmosChecks {
	private CosmosChecks() {}

	/**
	 * Flag value passed with every block change testPad makes.
	 */
	private static final int FLAGS = 18;
	static final Set<class_2248> MOLTEN = Set.of(class_2246.field_10092, class_2246.field_22091, class_2246.field_10540, class_2246.field_23869);
	static final Set<class_2248> OXIDE = Set.of(class_2246.field_10328, class_2246.field_10184, class_2246.field_10344, class_2246.field_10534);
	static final Set<class_2248> FROZEN = Set.of(class_2246.field_10225, class_2246.field_10491, class_2246.field_27879);
	static final Set<class_2248> ABYSSAL = Set.of(class_2246.field_10384, class_2246.field_10135, class_2246.field_10297, class_2246.field_10174);
	static final Set<class_2248> PRISM_CONCRETE = Set.of(class_2246.field_10058, class_2246.field_10210, class_2246.field_10542, class_2246.field_10421,
			class_2246.field_10367, class_2246.field_10308, class_2246.field_10242, class_2246.field_10011, class_2246.field_10206, class_2246.field_10585,
			class_2246.field_10434);
	static final Set<class_2248> PRISM_GLASS = Set.of(class_2246.field_10272, class_2246.field_10227, class_2246.field_10049, class_2246.field_10157,
			class_2246.field_10357, class_2246.field_10248, class_2246.field_10271, class_2246.field_10060, class_2246.field_10399, class_2246.field_10574,
			class_2246.field_10317);
	/**
	 * Maps local strip coordinates to world space as base + fwd·forward + right·rightward. For
	 * example, forward 3 and rightward -1 lands three steps ahead and one to the left.
	 */
	static class_243 at(class_243 base, class_243 fwd, class_243 right, double forward, double rightward) {
		return base.method_1019(fwd.method_1021(forward)).method_1019(right.method_1021(rightward));
	}

	/**
	 * Rebuild a flat pad along {@code fwd}: stone deep down, two dirt layers,
	 * grass on top and air above. Returns the number of blocks changed.
	 */
	static int testPad(class_3218 level, class_243 base, class_243 fwd, class_243 right, int minF, int maxF, int halfWidth) {
		int surfaceY = class_3532.method_15357(base.field_1351);
		class_2338.class_2339 pos = new class_2338.class_2339();
		Set<Long> visitedColumns = new HashSet<>();
		int changed = 0;
		// Half-block steps stop rotated axes from skipping columns. The visited set then keeps
		// each column from being rebuilt twice.
		for (double f = minF; f <= maxF; f += 0.5) {
			for (double s = -halfWidth; s <= halfWidth; s += 0.5) {
				class_243 world = at(base, fwd, right, f, s);
				int x = class_3532.method_15357(world.field_1352);
				int z = class_3532.method_15357(world.field_1350);
				// Packs the column with y fixed at 0, so the key identifies one x/z column.
				if (!visitedColumns.add(class_2338.method_10064(x, 0, z))) {
					continue;
				}
				// With surfaceY 64: stone fills 54-60, dirt fills 61-62, grass sits at 63 and air
				// fills 64-80.
				for (int y = surfaceY - 10; y <= surfaceY + 16; y++) {
					pos.method_10103(x, y, z);
					class_2680 want = y < surfaceY - 3 ? class_2246.field_10340.method_9564()
							: y < surfaceY - 1 ? class_2246.field_10566.method_9564()
							: y == surfaceY - 1 ? class_2246.field_10219.method_9564()
							: class_2246.field_10124.method_9564();
					// Block states are shared instances, so a reference comparison is enough. Only
					// blocks that differ are set and counted.
					if (level.method_8320(pos) != want) {
						level.method_8652(pos, want, FLAGS);
						changed++;
					}
				}
			}
		}
		return changed;
	}

	static int count(class_3218 level, class_243 center, int radius, java.util.function.Predicate<class_2680> predicate) {
		int n = 0;
		class_2338.class_2339 pos = new class_2338.class_2339();
		int cx = class_3532.method_15357(center.field_1352);
		int cy = class_3532.method_15357(center.field_1351);
		int cz = class_3532.method_15357(center.field_1350);
		for (int x = -radius; x <= radius; x++) {
			for (int y = -radius; y <= radius; y++) {
				for (int z = -radius; z <= radius; z++) {
					// Keeps the scan to a sphere: with radius 2, the offset (2, 1, 0) has 5 > 4
					// and is skipped. Radius 0 probes only the center block.
					if (x * x + y * y + z * z > radius * radius) {
						continue;
					}
					pos.method_10103(cx + x, cy + y, cz + z);
					if (predicate.test(level.method_8320(pos))) {
						n++;
					}
				}
			}
		}
		return n;
	}

	static int count(class_3218 level, class_243 center, int radius, Set<class_2248> blocks) {
		return count(level, center, radius, s -> blocks.contains(s.method_26204()));
	}

	static int solid(class_3218 level, class_243 center, int radius) {
		// Counts non-air blocks with an empty fluid state, so waterlogged blocks are excluded.
		return count(level, center, radius, s -> !s.method_26215() && s.method_26227().method_15769());
	}

	static int hues(class_3218 level, class_243 center, int radius) {
		Set<class_2248> seen = new HashSet<>();
		// The predicate always returns false and is used only to collect the distinct concrete
		// types it sees. The result is therefore at most the size of PRISM_CONCRETE.
		count(level, center, radius, state -> {
			if (PRISM_CONCRETE.contains(state.method_26204())) {
				seen.add(state.method_26204());
			}
			return false;
		});
		return seen.size();
	}
}
