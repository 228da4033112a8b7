/*
 * Defines a charge weapon whose release spends energy, starts a cooldown and hands an annihilation
 * strike to an ability object that reads this item's config. When the charge is released, fire
 * turns the ticks held past the charge time into an overcharge fraction. It builds an ability
 * context around a muzzle point beside the holding hand, then broadcasts the fired state and
 * counts the use. The interface overrides expose parts of the same config: the strike profile, aim
 * range, colours, equip sound and advancement. The tooltip methods print config values and the
 * stack's current energy.
 */
package fr.briritia.omegaarsenal.weapon.impl;

import fr.briritia.omegaarsenal.ability.AbilityContext;
import fr.briritia.omegaarsenal.ability.impl.AnnihilationStrikeAbility;
import fr.briritia.omegaarsenal.config.AnnihilatorConfig;
import fr.briritia.omegaarsenal.config.StrikeConfig;
import fr.briritia.omegaarsenal.config.WeaponConfig;
import fr.briritia.omegaarsenal.config.WeaponConfigHandle;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.SidedHooks;
import fr.briritia.omegaarsenal.weapon.AreaWeapon;
import fr.briritia.omegaarsenal.weapon.ChargeWeaponItem;
import fr.briritia.omegaarsenal.weapon.EnergyWeapon;
import fr.briritia.omegaarsenal.weapon.TooltipBuilder;
import fr.briritia.omegaarsenal.weapon.UltimateWeapon;
import fr.briritia.omegaarsenal.weapon.WeaponState;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3468;
import net.minecraft.class_3532;

public class AnnihilatorItem extends ChargeWeaponItem implements EnergyWeapon, AreaWeapon, UltimateWeapon {

    public static final int ACCENT = 0x3de8ff;
    public static final int SECONDARY = 0x9b3cff;

    /**
     * The ability receives cfg as a method reference rather than a config value, so it can fetch
     * the config through this item whenever it calls it.
     */
    private final AnnihilationStrikeAbility strike = new AnnihilationStrikeAbility(this::cfg);

    public AnnihilatorItem(class_1792.class_1793 settings, WeaponConfigHandle<AnnihilatorConfig> configHandle) {
        super(settings, configHandle);
    }

    public AnnihilatorConfig cfg() {
        // The cast relies on the handle passed to the constructor being typed to
        // AnnihilatorConfig.
        return (AnnihilatorConfig) config();
    }

    @Override
    public WeaponConfig energyConfig() {
        return cfg();
    }

    @Override
    public StrikeConfig strikeProfile() {
        return cfg().strike;
    }

    @Override
    public class_2960 ultimateAdvancement() {
        return ModAdvancements.WEAPON_OF_MASS_DESTRUCTION;
    }

    @Override
    public double aimRange() {
        return cfg().maxRange;
    }

    @Override
    public class_3414 equipSound() {
        return ModSounds.ANNIHILATOR_EQUIP;
    }

    @Override
    public int accentColor() {
        return ACCENT;
    }

    @Override
    public int secondaryColor() {
        return SECONDARY;
    }

    @Override
    protected void fire(class_3218 world, class_3222 player, class_1799 stack, class_1268 hand, int chargedTicks) {
        AnnihilatorConfig c = cfg();
        consumeEnergy(player, stack);
        startCooldown(player, c.cooldownTicks());
        // The overcharge is the share of the overcharge window held beyond the full charge,
        // clamped to 0..1. For example, with chargeTicks 40 and overchargeTicks 20, holding 50
        // ticks gives 10/20 = 0.5, holding 70 gives 1, and holding 30 clamps up to 0. A zero or
        // negative window skips the division and yields 0.
        float overcharge = c.overchargeTicks() > 0
                ? class_3532.method_15363((chargedTicks - c.chargeTicks()) / (float) c.overchargeTicks(), 0f, 1f)
                : 0f;
        class_243 direction = player.method_5720();
        strike.activate(new AbilityContext(world, player, this, stack, hand, overcharge,
                muzzlePosition(player, hand), direction, world.method_8409().method_43055()));
        // The cooldown length travels with the FIRED state, so receivers learn how long the weapon
        // stays locked.
        ModNetworking.broadcastState(player, WeaponState.FIRED, c.cooldownTicks());
        // Adds one to the player's statistic for this item after each successful shot.
        player.method_7259(class_3468.field_15372.method_14956(this));
    }

    /** Muzzle point ahead of the eyes, offset toward the side of the holding hand. */
    public static class_243 muzzlePosition(class_1309 user, class_1268 hand) {
        // The point is on the right exactly when the main arm and the held hand agree. A
        // right-handed player using the main hand gets the right side, and so does a left-handed
        // player using the off hand.
        boolean rightSide = (user.method_6068() == class_1306.field_6183) == (hand == class_1268.field_5808);
        // Multiplies by pi/180 to turn the yaw from degrees into radians.
        float yawRad = user.method_36454() * 0.017453292F;
        // Builds a horizontal unit vector to the player's right, or its negation for the left
        // side. At yaw 0, facing +Z, it is (-1, 0, 0).
        class_243 right = new class_243(-class_3532.method_15362(yawRad), 0, -class_3532.method_15374(yawRad))
                .method_1021(rightSide ? 1 : -1);
        // From the eye position, moves 1.3 blocks along the look vector, 0.32 blocks sideways and
        // 0.28 blocks down.
        return user.method_33571()
                .method_1019(user.method_5720().method_1021(1.3))
                .method_1019(right.method_1021(0.32))
                .method_1031(0, -0.28, 0);
    }

    @Override
    protected void appendStats(class_1799 stack, TooltipBuilder tooltip) {
        AnnihilatorConfig c = cfg();
        StrikeConfig s = c.strike;
        tooltip.stat("tooltip.omega_arsenal.damage", format(s.damage));
        tooltip.stat("tooltip.omega_arsenal.radius", class_2561.method_43469("tooltip.omega_arsenal.radius_value",
                format(s.impactRadius), format(s.damageRadius)));
        tooltip.stat("tooltip.omega_arsenal.charge",
                class_2561.method_43469("tooltip.omega_arsenal.seconds", format(c.chargeTime)));
        tooltip.stat("tooltip.omega_arsenal.cooldown",
                class_2561.method_43469("tooltip.omega_arsenal.seconds", format(c.cooldown)));
        // Energy depends on a world time, so the tooltip reads it at the client world time and
        // shows the floored value.
        float energy = getEnergy(stack, SidedHooks.clientWorldTime.getAsLong());
        tooltip.stat("tooltip.omega_arsenal.energy", class_2561.method_43469("tooltip.omega_arsenal.energy_value",
                format(Math.floor(energy)), format(c.maxEnergy), format(c.energyCost)));
    }

    @Override
    protected void appendControls(TooltipBuilder tooltip) {
        tooltip.control("tooltip.omega_arsenal.hold_use", "tooltip.omega_arsenal.do_charge");
        tooltip.control("tooltip.omega_arsenal.release", "tooltip.omega_arsenal.do_trigger");
    }

    @Override
    protected void appendDetails(class_1799 stack, TooltipBuilder tooltip) {
        AnnihilatorConfig c = cfg();
        StrikeConfig s = c.strike;
        tooltip.header(class_2561.method_43471("tooltip.omega_arsenal.strike_profile"));
        tooltip.stat("tooltip.omega_arsenal.destruction_radius",
                class_2561.method_43469("tooltip.omega_arsenal.blocks", format(s.destructionRadius)));
        tooltip.stat("tooltip.omega_arsenal.knockback", format(s.knockback));
        tooltip.stat("tooltip.omega_arsenal.max_blocks", format(s.maxBlocksDestroyed));
        // Each boolean option picks the yes or no translation key instead of printing a raw
        // boolean.
        tooltip.stat("tooltip.omega_arsenal.terrain", class_2561.method_43471(
                s.destroyBlocks ? "tooltip.omega_arsenal.yes" : "tooltip.omega_arsenal.no"));
        tooltip.stat("tooltip.omega_arsenal.friendly_fire", class_2561.method_43471(
                s.friendlyFire ? "tooltip.omega_arsenal.yes" : "tooltip.omega_arsenal.no"));
        tooltip.stat("tooltip.omega_arsenal.range",
                class_2561.method_43469("tooltip.omega_arsenal.blocks", format(c.maxRange)));
        tooltip.stat("tooltip.omega_arsenal.overcharge",
                class_2561.method_43469("tooltip.omega_arsenal.seconds", format(c.overchargeHold)));
    }
}
