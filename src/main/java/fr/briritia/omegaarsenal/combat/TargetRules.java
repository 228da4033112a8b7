package fr.briritia.omegaarsenal.combat;

import fr.briritia.omegaarsenal.config.StrikeConfig;

import net.minecraft.class_1297;
import net.minecraft.class_1303;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_6025;

import org.jetbrains.annotations.Nullable;

/**
 * Single source of truth for who gets hit, with the configured friendly-fire and self-damage
 * policy applied on top of vanilla team rules, pet protection and shared mounts.
 */
public final class TargetRules {
    private TargetRules() {
    }

    public static boolean isAffected(class_1297 target, @Nullable class_1297 owner, StrikeConfig cfg) {
        // A non-living target needs damageNonLivingEntities, unless it is a dropped item or
        // experience orb.
        return isAffected(target, owner, cfg.friendlyFire, cfg.selfDamage)
                && (target instanceof class_1309 || cfg.damageNonLivingEntities || isLoose(target));
    }

    /**
     * Loose objects (dropped items, experience orbs) are always affected, even when non-living
     * entities are spared.
     */
    public static boolean isLoose(class_1297 target) {
        return target instanceof class_1542
                || target instanceof class_1303;
    }

    /**
     * Variant taking the friendly-fire and self-damage flags directly.
     */
    public static boolean isAffected(class_1297 target, @Nullable class_1297 owner, boolean friendlyFire, boolean selfDamage) {
        // These checks come before the owner test, so they also apply to ownerless blasts.
        if (!target.method_5805() || target.method_7325()) {
            return false;
        }
        // With no owner there is no friendly-fire or self-damage rule to apply.
        if (owner == null) {
            return true;
        }
        if (target == owner) {
            // The owner is hit only when both flags are set. selfDamage alone never hurts the
            // owner.
            return friendlyFire && selfDamage;
        }
        if (!friendlyFire) {
            // Allies, the owner's pets and shared mounts are spared.
            if (target.method_5722(owner)) {
                return false;
            }
            // A pet with a null owner UUID fails equals, so it is not spared.
            if (target instanceof class_6025 tame && owner.method_5667().equals(tame.method_6139())) {
                return false;
            }
            // Mounts are checked in both directions, rider and ridden.
            if (target.method_5626(owner) || owner.method_5626(target)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Players in creative flight are immune to knockback.
     */
    public static boolean canBeKnockedBack(class_1297 target) {
        if (target instanceof class_1657 player) {
            // A player is knocked back unless both conditions hold at once.
            return !player.method_7337() || !player.method_31549().field_7479;
        }
        // Living non-players always return true. Other entities return true only when method_5740
        // is false.
        return !target.method_5740() || target instanceof class_1309;
    }
}
