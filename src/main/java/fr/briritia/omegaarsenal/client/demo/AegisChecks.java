package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.armor.ShieldManager;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModEffects;

import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3726;
import net.minecraft.class_3730;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Scene kit for the aegis demos: spawning a clean test dummy, finding open
 * surface spots for targets, and reading back what survived of a subject
 * (health, shield, displacement, effects).
 */
final class AegisChecks {
    /**
     * Static helpers only; every read goes back to the server world by UUID, so a Subject stays
     * valid after the mob is unloaded or dies.
     */
    private AegisChecks() {}

	/** Identity and baseline of a spawned subject, the reference point for every later read. */
	record Subject(UUID uuid, class_243 start, String label) {}

	/** How much armor a spawned subject wears. */
	enum Kit {
		NONE,
		CHEST_ONLY,
		FULL
	}

	/**
	 * Spawn a test dummy at the given angle/radius from {@code center}: stripped
	 * of gear, no armor value, the given health, persistent and heavily slowed,
	 * then dressed according to {@code kit}.
	 */
	static Subject spawn(MinecraftServer server, class_243 center, double angleRad, double radius, float health,
			Kit kit, String label) {
		class_3218 level = server.method_30002();
		double x = center.field_1352 + Math.cos(angleRad) * radius;
		double z = center.field_1350 + Math.sin(angleRad) * radius;
		// The area is loaded before the surface height is read, so the height comes from loaded
		// terrain.
		DemoServerOps.loadArea(level, class_2338.method_49637(x, 0, z), 0);
		int y = level.method_8624(class_2902.class_2903.field_13197, class_3532.method_15357(x), class_3532.method_15357(z));
		class_1308 mob = class_1299.field_6051.method_5883(level);
		mob.method_5808(x, y, z, 0.0F, 0.0F);
		mob.method_5943(level, level.method_8404(mob.method_24515()), class_3730.field_16462, null);
		if (mob instanceof class_1642 zombie) {
			zombie.method_7217(false);
		}
		mob.method_5772();
		// Every slot is emptied before the kit is applied, so CHEST_ONLY really leaves only the
		// chestplate and FULL starts from bare slots.
		for (class_1304 slot : class_1304.values()) {
			mob.method_5673(slot, class_1799.field_8037);
		}
		// The maximum is raised before the current health is set, so the new health is not capped
		// by the old maximum.
		mob.method_5996(class_5134.field_23716).method_6192(health);
		mob.method_5996(class_5134.field_23724).method_6192(0.0);
		mob.method_6033(health);
		mob.method_5971();
		// 6000 ticks is about five minutes at 20 ticks per second; amplifier 9 is the tenth level
		// of the effect.
		mob.method_6092(new class_1293(class_1294.field_5909, 6000, 9, false, false));
		if (kit == Kit.FULL) {
			DemoDirector.equipAegis(mob);
		} else if (kit == Kit.CHEST_ONLY) {
			mob.method_5673(class_1304.field_6174, new class_1799(ModArmor.AEGIS_CHESTPLATE));
		}
		mob.method_5665(class_2561.method_43470(label));
		level.method_8649(mob);
		// The baseline is read after placement, so its y is the whole-block surface height from
		// above.
		return new Subject(mob.method_5667(), mob.method_19538(), label);
	}

	/**
	 * Find a surface point for a mob with a free line of sight from
	 * {@code eye}, no fluid underfoot and no trees nearby, probing several
	 * distances and angles off {@code line}. Falls back to the first probed
	 * point, which may still be unusable.
	 */
	static class_243 visibleTarget(MinecraftServer server, class_243 eye, class_243 line, class_243 side) {
		return visibleTarget(server, eye, line, side, 6);
	}

	/**
	 * As {@link #visibleTarget(MinecraftServer, class_243, class_243, class_243)}
	 * but rejecting any surface with trees within {@code forestRadius} blocks.
	 */
	static class_243 visibleTarget(MinecraftServer server, class_243 eye, class_243 line, class_243 side, int forestRadius) {
		class_3218 level = server.method_30002();
		class_243 fallback = null;
		// Distances start at 75 and alternate outward (65, 85, 55, 95), so the first acceptable
		// point is close to the preferred range. Five distances by six angles give at most 30
		// probes.
		for (double dist : new double[] {75, 65, 85, 55, 95}) {
			for (double degrees : new double[] {30, 40, 20, 50, 60, 15}) {
				double rad = Math.toRadians(degrees);
				class_243 dir = line.method_1021(Math.cos(rad)).method_1019(side.method_1021(Math.sin(rad)));
				double x = eye.field_1352 + dir.field_1352 * dist;
				double z = eye.field_1350 + dir.field_1350 * dist;
				DemoServerOps.loadArea(level, class_2338.method_49637(x, 0, z), 1);
				int y = level.method_8624(class_2902.class_2903.field_13197, class_3532.method_15357(x), class_3532.method_15357(z));
				class_243 point = new class_243(x, y, z);
				// The fallback is the first probed point, whatever its ground, so callers can get
				// a point in fluid, under trees or out of sight.
				if (fallback == null) {
					fallback = point;
				}
				if (level.method_8320(class_2338.method_49637(x, y - 1, z)).method_26227().method_15769()
						&& !underTrees(level, x, z, forestRadius)) {
					// The ray is aimed 0.6 above the ground point, so terrain right at the foot
					// does not count as a block.
					class_3965 hit = level.method_17742(new class_3959(eye, point.method_1031(0, 0.6, 0),
							class_3959.class_3960.field_17558, class_3959.class_242.field_1348, class_3726.method_16194()));
					// A hit within 2 blocks of the point still counts as visible, so surfaces that
					// catch the ray near the target are accepted.
					if (hit.method_17783() == class_239.class_240.field_1333 || hit.method_17784().method_1022(point) < 2.0) {
						return point;
					}
				}
			}
		}
		return fallback;
	}

	/**
	 * An open surface point (no fluid underfoot, no trees within
	 * {@code forestRadius}) at {@code minDist} or more from {@code avoid}.
	 * Falls back to the first probed point.
	 */
	static class_243 openGround(MinecraftServer server, class_243 center, class_243 avoid, double minDist, int forestRadius) {
		class_3218 level = server.method_30002();
		class_243 fallback = null;
		// Five rings by 16 directions, 22.5° apart (k·π/8), give at most 80 probes, nearest ring
		// first.
		for (double dist : new double[] {60, 75, 90, 105, 120}) {
			for (int k = 0; k < 16; k++) {
				double angle = k * Math.PI / 8.0;
				double x = center.field_1352 + Math.cos(angle) * dist;
				double z = center.field_1350 + Math.sin(angle) * dist;
				// Points closer than minDist to avoid are skipped before any loading. If every
				// point is skipped, fallback stays null and null is returned.
				if (Math.hypot(x - avoid.field_1352, z - avoid.field_1350) < minDist) {
					continue;
				}
				DemoServerOps.loadArea(level, class_2338.method_49637(x, 0, z), 2);
				int y = level.method_8624(class_2902.class_2903.field_13197, class_3532.method_15357(x), class_3532.method_15357(z));
				class_243 point = new class_243(x, y, z);
				if (fallback == null) {
					fallback = point;
				}
				if (level.method_8320(class_2338.method_49637(x, y - 1, z)).method_26227().method_15769()
						&& !underTrees(level, x, z, forestRadius)) {
					return point;
				}
			}
		}
		return fallback;
	}

	/** True when any sampled column within {@code radius} blocks has leaves above its ground. */
	private static boolean underTrees(class_3218 level, double x, double z, int radius) {
		// Columns are sampled every 3 blocks. Radius 6 gives offsets -6, -3, 0, 3, 6, so 25
		// columns. Radius 4 gives -4, -1, 2 and never reaches +4. Radius 0 checks only the centre
		// column.
		for (int dx = -radius; dx <= radius; dx += 3) {
			for (int dz = -radius; dz <= radius; dz += 3) {
				int bx = class_3532.method_15357(x) + dx;
				int bz = class_3532.method_15357(z) + dz;
				int surface = level.method_8624(class_2902.class_2903.field_13197, bx, bz);
				int ground = level.method_8624(class_2902.class_2903.field_13203, bx, bz);
				// The two height readings differ only where something above the ground is counted
				// in one and not the other. That difference is taken as trees.
				if (surface != ground) {
					return true;
				}
			}
		}
		return false;
	}

    static @Nullable class_1309 get(MinecraftServer server, Subject subject) {
		// Null when no entity has this UUID or the entity is not living.
		return server.method_30002().method_14190(subject.uuid()) instanceof class_1309 living ? living : null;
    }

    static boolean alive(MinecraftServer server, Subject subject) {
		class_1309 entity = get(server, subject);
		return entity != null && entity.method_5805();
    }

	/** Horizontal displacement since spawn; -1 when the mob is gone. */
	static double horizontalShift(MinecraftServer server, Subject subject) {
		class_1309 entity = get(server, subject);
		if (entity == null) {
			return -1;
		}
		// Only x and z count, so falling or being launched does not add to the shift.
		return Math.hypot(entity.method_23317() - subject.start().field_1352,
				entity.method_23321() - subject.start().field_1350);
    }

	/** Refill the subject's shield. */
	static void fillShield(MinecraftServer server, Subject subject) {
		class_1309 entity = get(server, subject);
		if (entity != null) {
			ShieldManager.fill(entity);
		}
	}

	/** One-line report: health, shield pool, absorbed amount, drift and active effects. */
	static String describe(MinecraftServer server, Subject subject) {
		class_1309 entity = get(server, subject);
		// A mob that is gone and a dead mob both read as dead.
		if (entity == null || !entity.method_5805()) {
			return subject.label() + " : mort";
		}
		StringBuilder effects = new StringBuilder();
		if (entity.method_6059(ModEffects.ENERGY_BURN)) {
			effects.append(" brûlure");
		}
		if (entity.method_6059(ModEffects.GRAVITY_CRUSH)) {
			effects.append(" écrasement");
		}
		if (entity.method_5809()) {
			effects.append(" en feu");
		}
		// The maximum health is formatted separately with no decimals. The shift is read again
		// through horizontalShift, which does its own lookup.
		return String.format("%s : santé %.1f/%s, bouclier %.0f (absorbé %.0f), déplacement %.1f%s",
				subject.label(), entity.method_6032(), String.format("%.0f", entity.method_6063()),
				ShieldManager.shield(entity), ShieldManager.absorbed(entity), horizontalShift(server, subject),
				effects.isEmpty() ? "" : ", effets :" + effects);
	}
}
