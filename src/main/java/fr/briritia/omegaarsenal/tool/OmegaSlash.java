/*
 * Launches a travelling blade along the caster's look direction. launch clips the path against
 * blocks, captures the caster, a weapon copy and the config values into an Active entry, and
 * broadcasts sound and effects. The static ACTIVE list is shared by every level, and tick must be
 * called repeatedly from outside to advance each slash; a slash is dropped when it reaches its
 * range or its owner is removed or changes level, and clear empties the list. On each call an
 * Active moves speed blocks, sweeps the new segment for living targets and damages each one at
 * most once.
 */
package fr.briritia.omegaarsenal.tool;

import fr.briritia.omegaarsenal.combat.TargetRules;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.ToolFxPayload;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModDamageTypes;
import fr.briritia.omegaarsenal.registry.ModSounds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1890;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_5134;

/** Omegium Slash: a blade that travels a straight line up to the first wall, damaging every affected entity it crosses. */
public final class OmegaSlash {
    private static final int DURABILITY_COST = 2;
    /**
     * Half of the blade's vertical reach used by crosses; the broad-phase box pads 1.9 vertically
     * so it covers this plus a tall entity's half height.
     */
    private static final double HALF_HEIGHT = 0.9;
    /**
     * An ArrayList with no locking, appended by launch and pruned by tick, so launch, tick and
     * clear must all run on one thread.
     */
    private static final List<Active> ACTIVE = new ArrayList<>();

    private OmegaSlash() {}

    static class_1271<class_1799> use(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (level instanceof class_3218 server && player instanceof class_3222 serverPlayer) {
            launch(server, serverPlayer, stack);
        }
        return class_1271.method_29237(stack, level.method_8608());
    }

    static void launch(class_3218 server, class_3222 caster, class_1799 stack) {
        ToolsConfig cfg = ToolAbilities.config();
        class_243 dir = caster.method_5828(1.0F).method_1029();
        // Starts 0.7 blocks ahead of the eyes along the look direction and 0.3 lower, so the blade
        // appears in front of the caster rather than inside its head.
        class_243 origin = caster.method_33571().method_1019(dir.method_1021(0.7)).method_1031(0.0, -0.3, 0.0);

        double range = cfg.omegiumSlashRange;
        // Clips against block collision shapes and ignores fluids; a block hit shortens the range
        // to the wall distance, floored at 0.5 so a slash cast against a wall still travels a
        // little.
        var hit = server.method_17742(new class_3959(origin, origin.method_1019(dir.method_1021(range)),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, caster));
        if (hit.method_17783() == class_239.class_240.field_1332) {
            range = Math.max(0.5, hit.method_17784().method_1022(origin));
        }

        // Scales the caster's attack damage attribute by the configured multiplier: 8 attack
        // damage at 1.5 gives 12 per hit before enchantment bonuses.
        float damage = (float) (caster.method_45325(class_5134.field_23721) * cfg.omegiumSlashDamage);
        // This random seed is only handed to clients through the payload; the server-side travel
        // does not use it.
        int seed = server.field_9229.method_43054();
        // The Active keeps a copy of the stack, so the durability damage below and later inventory
        // changes don't alter the weapon used for enchantment damage.
        ACTIVE.add(new Active(server, caster, stack.method_7972(), origin, dir, range, cfg.omegiumSlashSpeed, cfg.omegiumSlashWidth * 0.5, damage));
        ToolStats.slashes++;
        ToolStats.lastSlashRange = range;

        caster.method_7357().method_7906(stack.method_7909(), cfg.omegiumSlashCooldownTicks());
        server.method_43128(null, origin.field_1352, origin.field_1351, origin.field_1350, ModSounds.TOOL_OMEGIUM_SLASH, class_3419.field_15248,
                1.0F, 0.92F + server.field_9229.method_43057() * 0.16F);
        // The single extra point is origin offset by speed on x and full width on y, which packs
        // those two values into the payload's point list; players within 96 blocks receive it.
        ModNetworking.sendAround(server, origin, 96.0, ToolFxPayload.of(ToolFxPayload.SLASH, origin, dir,
                (float) range, seed, List.of(origin.method_1031(cfg.omegiumSlashSpeed, cfg.omegiumSlashWidth, 0.0))));
        stack.method_7970(DURABILITY_COST, caster, class_1304.field_6173);
    }

    static void tick() {
        // Each Active returns false once it is finished or its owner is gone, which removes it in
        // the same pass.
        ACTIVE.removeIf(slash -> !slash.tick());
    }

    static void clear() {
        ACTIVE.clear();
    }

    public static int active() {
        return ACTIVE.size();
    }

    private static final class Active {
        private final class_3218 level;
        private final class_3222 owner;
        private final class_1799 weapon;
        private final class_243 origin;
        private final class_243 dir;
        private final double range;
        private final double speed;
        private final double halfWidth;
        private final float damage;
        /**
         * Network ids of entities already damaged, so an entity caught by overlapping swept boxes
         * over several ticks is hit only once per slash.
         */
        private final Set<Integer> hit = new HashSet<>();
        private double traveled;

        Active(class_3218 level, class_3222 owner, class_1799 weapon, class_243 origin, class_243 dir, double range, double speed, double halfWidth, float damage) {
            this.level = level;
            this.owner = owner;
            this.weapon = weapon;
            this.origin = origin;
            this.dir = dir;
            this.range = range;
            this.speed = speed;
            this.halfWidth = halfWidth;
            this.damage = damage;
        }

        boolean tick() {
            // If the owner was removed or moved to another level, the slash ends at once without
            // recording hit stats or granting the advancement.
            if (owner.method_31481() || owner.method_51469() != level) {
                return false;
            }
            double from = traveled;
            // With range 10 and speed 3 the segments are 0-3, 3-6, 6-9 and then 9-10, and the
            // fourth call finishes the slash.
            traveled = Math.min(range, traveled + speed);
            class_243 a = origin.method_1019(dir.method_1021(from));
            class_243 b = origin.method_1019(dir.method_1021(traveled));
            // Broad-phase box around the segment, padded by half width plus 1 sideways and 1.9
            // vertically; crosses then does the exact test.
            class_238 swept = new class_238(a, b).method_1009(halfWidth + 1.0, 1.9, halfWidth + 1.0);
            for (class_1309 entity : level.method_8390(class_1309.class, swept,
                    e -> e != owner && e.method_5805() && !e.method_7325()
                            && TargetRules.isAffected(e, owner, false, false))) {
                if (!hit.contains(entity.method_5628()) && crosses(entity, a, b)) {
                    hit.add(entity.method_5628());
                    var source = ModDamageTypes.create(level, ModDamageTypes.OMEGA_SLASH, owner, owner);
                    // Damage is enchantment-adjusted from the copied weapon against this target
                    // and damage source.
                    entity.method_5643(source, class_1890.method_60120(level, weapon, entity, source, damage));
                    // Passing the negated direction makes the knockback push the target forward
                    // along the blade's travel.
                    entity.method_6005(0.7, -dir.field_1352, -dir.field_1350);
                }
            }
            if (traveled >= range) {
                // Hit stats and the advancement are recorded only on the tick the blade reaches
                // its range, and the grant needs three distinct targets.
                ToolStats.lastSlashHits = hit.size();
                if (hit.size() >= 3) {
                    ModAdvancements.grant(owner, ModAdvancements.OMEGA_SLASH, "hit");
                }
                return false;
            }
            return true;
        }

        /** True when the entity's box center lies within the blade's width and height of the segment. */
        private boolean crosses(class_1309 entity, class_243 a, class_243 b) {
            class_243 c = entity.method_5829().method_1005();
            class_243 ab = b.method_1020(a);
            double len2 = ab.method_1027();
            // Projects the center onto segment a-b and clamps the result to its ends; a
            // near-zero-length segment falls back to a to avoid dividing by zero.
            double t = len2 < 1.0E-9 ? 0.0 : class_3532.method_15350(c.method_1020(a).method_1026(ab) / len2, 0.0, 1.0);
            class_243 closest = a.method_1019(ab.method_1021(t));
            class_243 d = c.method_1020(closest);
            double vertical = Math.abs(d.field_1351);
            double lateral = Math.sqrt(d.field_1352 * d.field_1352 + d.field_1350 * d.field_1350);
            // Example: with a half width of 1.5, an entity 0.6 wide and 1.95 tall passes when its
            // center is within 1.8 blocks horizontally and 1.875 vertically of the closest point.
            return lateral <= halfWidth + entity.method_17681() * 0.5 && vertical <= HALF_HEIGHT + entity.method_17682() * 0.5;
        }
    }
}
