/*
 * Drives a hold-to-charge weapon through the item use cycle on the server. Using the item runs the
 * charge checks and, unless something denies it, starts a use and broadcasts CHARGING. Each use
 * tick derives the charged ticks, broadcasting FULL once and stopping the use after the overcharge
 * window. Release then fires, denies, or cancels with a cooldown. Subclasses supply the effect in
 * fire and may react through the no-op hooks, while checkCanFire reuses the rules in
 * checkCanCharge.
 */
package fr.briritia.omegaarsenal.weapon;

import fr.briritia.omegaarsenal.config.ChargeWeaponConfig;
import fr.briritia.omegaarsenal.config.WeaponConfigHandle;
import fr.briritia.omegaarsenal.network.ModNetworking;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

/**
 * Framework for weapons with a charge (and optional overcharge) stage before firing.
 * Implements the vanilla charge via use + release-to-use; the actual effect is
 * left to {@link #fire}.
 */
public abstract class ChargeWeaponItem extends WeaponItem {
    /**
     * Reported use length; charged ticks are always computed as this value minus the remaining use
     * ticks.
     */
    public static final int USE_DURATION = 72000;

    protected ChargeWeaponItem(class_1792.class_1793 settings, WeaponConfigHandle<? extends ChargeWeaponConfig> configHandle) {
        super(settings, configHandle);
    }

    public ChargeWeaponConfig chargeConfig() {
        return (ChargeWeaponConfig) config();
    }

    @Override
    public int method_7881(class_1799 stack, class_1309 user) {
        return USE_DURATION;
    }

    @Override
    public class_1839 method_7853(class_1799 stack) {
        // No item-use animation; the release-to-use mechanics still run.
        return class_1839.field_8952;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        DenyReason deny = checkCanCharge(user, stack);
        if (deny != null) {
            // Denial feedback only goes to server players; on the client the use simply fails.
            if (user instanceof class_3222 player) {
                deny(player, deny);
            }
            return class_1271.method_22431(stack);
        }

        user.method_6019(hand); // starts the charge
        if (user instanceof class_3222 player) {
            // Only the server player triggers the start hook and the CHARGING broadcast, whose
            // payload is the ticks needed for a full charge.
            onChargeStarted((class_3218) world, player, stack);
            ModNetworking.broadcastState(player, WeaponState.CHARGING, chargeConfig().chargeTicks());
        }
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
        if (world.field_9236 || !(user instanceof class_3222 player)) {
            return;
        }
        // Example with chargeTicks 40 and overchargeTicks 20: at charged 40 onFullyCharged runs
        // and FULL goes out with payload 20, and at 60 the use is stopped.
        int charged = USE_DURATION - remainingUseTicks;
        ChargeWeaponConfig cfg = chargeConfig();
        int required = cfg.chargeTicks();

        // Equality makes the full-charge hook and FULL broadcast happen on one tick, not on every
        // tick past full.
        if (charged == required) {
            onFullyCharged((class_3218) world, player, stack);
            ModNetworking.broadcastState(player, WeaponState.FULL, cfg.overchargeTicks());
        }
        // Overcharge: holding too far past full aborts the use.
        if (charged >= required + cfg.overchargeTicks()) {
            player.method_6075();
        }
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        if (world.field_9236 || !(user instanceof class_3222 player)) {
            return;
        }
        class_3218 serverWorld = (class_3218) world;
        ChargeWeaponConfig cfg = chargeConfig();
        int charged = method_7881(stack, user) - remainingUseTicks;
        // fireToleranceTicks lets a slightly early release count as full: with chargeTicks 40 and
        // tolerance 3, releasing at 37 fires while 36 cancels.
        if (charged + cfg.fireToleranceTicks >= cfg.chargeTicks()) {
            DenyReason deny = checkCanFire(player, stack);
            if (deny == null) {
                fire(serverWorld, player, stack, player.method_6058(), charged); // apply the specific effect
                return;
            }
            deny(player, deny); // e.g. no energy -> not fired, not on cooldown
            return;
        }
        // A short release costs cancelCooldownTicks, which is skipped when zero or in creative
        // with the cooldown bypass, and reports the charged ticks as payload.
        onChargeCancelled(serverWorld, player, stack, charged);
        startCooldown(player, cfg.cancelCooldownTicks());
        ModNetworking.broadcastState(player, WeaponState.CANCELLED, charged);
    }

    @Nullable
    protected DenyReason checkCanCharge(class_1657 player, class_1799 stack) {
        if (player.method_7325()) {
            return DenyReason.UNAVAILABLE;
        }
        if (isCoolingDown(player)) {
            return DenyReason.COOLDOWN;
        }
        if (this instanceof EnergyWeapon energy && !energy.hasEnergyFor(player, stack)) {
            return DenyReason.NO_ENERGY;
        }
        return null;
    }

    /** At release: the active item must still be a charge weapon, then the charge checks apply again. */
    @Nullable
    protected DenyReason checkCanFire(class_3222 player, class_1799 stack) {
        // Checks the player's active item, so any charge weapon passes here; cooldown and energy
        // are then checked again at release.
        if (!(player.method_6030().method_7909() instanceof ChargeWeaponItem)) {
            return DenyReason.UNAVAILABLE;
        }
        return checkCanCharge(player, stack);
    }

    /** Charge fraction in [0,1] while this weapon is being charged, else 0. */
    public float chargeProgress(class_1309 user) {
        // Zero unless the user is mid-use with this exact item; 20 used ticks of a 40-tick charge
        // give 0.5, capped at 1 during overcharge.
        if (!user.method_6115() || user.method_6030().method_7909() != this) {
            return 0.0F;
        }
        return Math.min(1.0F, (float) user.method_6048() / chargeConfig().chargeTicks());
    }

    // Hooks (defaults no-op)
    protected void onChargeStarted(class_3218 world, class_3222 player, class_1799 stack) {
    }

    protected void onFullyCharged(class_3218 world, class_3222 player, class_1799 stack) {
    }

    protected void onChargeCancelled(class_3218 world, class_3222 player, class_1799 stack, int chargedTicks) {
    }

    /**
     * Called only after the release checks pass; energy use, cooldown and any broadcast are up to
     * the implementation.
     */
    protected abstract void fire(class_3218 serverWorld, class_3222 player, class_1799 stack, class_1268 hand, int chargedTicks);
}
