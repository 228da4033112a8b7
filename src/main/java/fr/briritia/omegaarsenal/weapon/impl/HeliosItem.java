/*
 * Implements a charged beam weapon on top of ChargeWeaponItem. The use handler first refuses any
 * press while a beam is running. For class_3222 players it then runs checkCanCharge, and only
 * after that hands the press to the parent's charging logic. When the parent calls fire, energy is
 * spent, BeamManager starts the beam, the FIRED state is broadcast for beamTicks(), and the
 * SUNRISE advancement may be granted. Every stat, colour and range comes from HeliosConfig through
 * cfg(), which each tooltip method reads on every call.
 */
package fr.briritia.omegaarsenal.weapon.impl;

import fr.briritia.omegaarsenal.combat.BeamManager;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.config.HeliosConfig;
import fr.briritia.omegaarsenal.config.WeaponConfig;
import fr.briritia.omegaarsenal.config.WeaponConfigHandle;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.SidedHooks;
import fr.briritia.omegaarsenal.weapon.ChargeWeaponItem;
import fr.briritia.omegaarsenal.weapon.EnergyWeapon;
import fr.briritia.omegaarsenal.weapon.TooltipBuilder;
import fr.briritia.omegaarsenal.weapon.UltimateWeapon;
import fr.briritia.omegaarsenal.weapon.WeaponItem;
import fr.briritia.omegaarsenal.weapon.WeaponState;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3468;

import org.jetbrains.annotations.Nullable;

/**
 * The Helios Laser Tripod.
 *
 * Holding use spins the tripod up for {@code chargeTime} seconds, after which it projects a continuous beam for
 * {@code beamSeconds} seconds. Releasing early cancels the spin-up.
 */
public class HeliosItem extends ChargeWeaponItem implements EnergyWeapon, UltimateWeapon {

    /* ============================== colours ============================== */

    /** Beam gold. */
    public static final int ACCENT = 0xFFC247;
    /** Muzzle heat warning. */
    public static final int SECONDARY = 0xFF6A1F;

    public HeliosItem(class_1792.class_1793 properties, WeaponConfigHandle<HeliosConfig> config) {
        super(properties, config);
    }

    /**
     * Casts the handle's config to HeliosConfig. The constructor only takes a
     * WeaponConfigHandle<HeliosConfig>, which is what this cast leans on. Every other method here
     * reads its numbers through it.
     */
    public HeliosConfig cfg() {
        return (HeliosConfig) config();
    }

    /**
     * Hands the same HeliosConfig to the energy interface, so the maxEnergy and energyCost shown
     * in the tooltip come from that one object.
     */
    @Override
    public WeaponConfig energyConfig() {
        return cfg();
    }

    @Override
    public class_2960 ultimateAdvancement() {
        return ModAdvancements.SUNRISE;
    }

    @Override
    public int accentColor() {
        return ACCENT;
    }

    @Override
    public int secondaryColor() {
        return SECONDARY;
    }

    /**
     * Aim range follows the configured beamRange, the same value shown as the third figure of the
     * beam tooltip row.
     */
    @Override
    public double aimRange() {
        return cfg().beamRange;
    }

    @Override
    public boolean shoulderMounted() {
        return true;
    }

    @Override
    @Nullable
    public class_3414 equipSound() {
        return ModSounds.HELIOS_EQUIP;
    }

    /* ============================== use ============================== */

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 weapon = player.method_5998(hand);
        // field_9236 selects which source is asked: the SidedHooks.clientBeamActive predicate, or
        // BeamManager.isFiring keyed by the player's method_5667 value.
        boolean firing = level.field_9236
                ? SidedHooks.clientBeamActive.test(player)
                : BeamManager.isFiring(player.method_5667());
        // A running beam ends the press here, so holding use during the beam never reaches the
        // parent's charge logic.
        if (firing) return class_1271.method_22431(weapon);

        if (player instanceof class_3222 p) {
            // freshPress is taken before the deny check so the reason is sent only on a press
            // BeamManager reports as fresh. Later calls while the button stays down are rejected
            // silently with the same result.
            boolean fresh = BeamManager.freshPress(p, level.method_8510());
            WeaponItem.DenyReason deny = checkCanCharge(p, weapon);
            if (deny != null) {
                if (fresh) this.deny(p, deny);
                return class_1271.method_22431(weapon);
            }
        }
        // Players that are not class_3222, and class_3222 players that pass checkCanCharge,
        // continue into ChargeWeaponItem's handling.
        return super.method_7836(level, player, hand);
    }

    /* ============================== fire ============================== */

    @Override
    protected void fire(class_3218 level, class_3222 player, class_1799 weapon, class_1268 hand, int charge) {
        HeliosConfig c = cfg();
        // Energy is spent first, then the beam starts, and beamTicks() is passed as the length of
        // the broadcast FIRED state.
        consumeEnergy(player, weapon);

        BeamManager.start(level, player, this, hand);
        ModNetworking.broadcastState(player, WeaponState.FIRED, c.beamTicks());
        player.method_7259(class_3468.field_15372.method_14956(this));
        // The advancement is granted with the criterion "fired" only when the common config's
        // grantAdvancements flag is on.
        if (ConfigManager.common().grantAdvancements) ModAdvancements.grant(player, ModAdvancements.SUNRISE, "fired");
    }

    /* ============================== tooltip ============================== */

    @Override
    protected void appendStats(class_1799 weapon, TooltipBuilder tt) {
        HeliosConfig c = cfg();
        // Beam widths are shown as diameters. A beamRadius of 1.5 shows 3.0, and a farRadius() of
        // 2.3 doubles to 4.6 and is rounded to 5 before formatting.
        tt.stat("tooltip.omega_arsenal.helios.beam", class_2561.method_43469("tooltip.omega_arsenal.helios.beam_value",
                format(c.beamRadius * 2.0), format(Math.round(c.farRadius() * 2.0)), format(c.beamRange)));
        tt.stat("tooltip.omega_arsenal.damage",
                class_2561.method_43469("tooltip.omega_arsenal.helios.per_second", format(c.damagePerSecond)));
        tt.stat("tooltip.omega_arsenal.helios.duration",
                class_2561.method_43469("tooltip.omega_arsenal.seconds", format(c.beamSeconds)));
        tt.stat("tooltip.omega_arsenal.helios.spin_up",
                class_2561.method_43469("tooltip.omega_arsenal.seconds", format(c.chargeTime)));
        tt.stat("tooltip.omega_arsenal.cooldown",
                class_2561.method_43469("tooltip.omega_arsenal.seconds", format(c.cooldown)));

        // Energy is read at the client world time from SidedHooks and floored, so 37.8 shows as
        // 37.
        float energy = getEnergy(weapon, SidedHooks.clientWorldTime.getAsLong());
        tt.stat("tooltip.omega_arsenal.energy", class_2561.method_43469("tooltip.omega_arsenal.energy_value",
                format(Math.floor(energy)), format(c.maxEnergy), format(c.energyCost)));
    }

    @Override
    protected void appendControls(TooltipBuilder tt) {
        tt.control("tooltip.omega_arsenal.hold_use", "tooltip.omega_arsenal.helios.do_spin_up");
        tt.control("tooltip.omega_arsenal.helios.full_power", "tooltip.omega_arsenal.helios.do_fire");
        tt.control("tooltip.omega_arsenal.helios.release_early", "tooltip.omega_arsenal.helios.do_cancel");
    }

    @Override
    protected void appendDetails(class_1799 weapon, TooltipBuilder tt) {
        HeliosConfig c = cfg();
        tt.header(class_2561.method_43471("tooltip.omega_arsenal.helios.profile"));
        tt.stat("tooltip.omega_arsenal.helios.climb", class_2561.method_43469("tooltip.omega_arsenal.helios.climb_value",
                format(c.climbDegrees), format(c.beamSeconds)));
        tt.stat("tooltip.omega_arsenal.helios.traverse", class_2561.method_43469("tooltip.omega_arsenal.helios.traverse_value",
                format(c.traverseDegreesPerSecond)));
        tt.stat("tooltip.omega_arsenal.helios.burn", class_2561.method_43469("tooltip.omega_arsenal.seconds",
                format(c.burnSeconds)));
        // The heat row appears only for a positive heatRadius. Its damage is damagePerSecond times
        // heatDamageFraction, so 20 and 0.25 give 5 per second.
        if (c.heatRadius > 0) {
            tt.stat("tooltip.omega_arsenal.helios.heat", class_2561.method_43469("tooltip.omega_arsenal.helios.heat_value",
                    format(c.heatRadius), format(c.damagePerSecond * c.heatDamageFraction)));
        }
        tt.stat("tooltip.omega_arsenal.max_blocks", format(c.maxBlocksDestroyed));
        // Boolean settings map to the shared yes or no translation keys.
        tt.stat("tooltip.omega_arsenal.terrain", class_2561.method_43471(c.destroyBlocks
                ? "tooltip.omega_arsenal.yes" : "tooltip.omega_arsenal.no"));
        tt.stat("tooltip.omega_arsenal.friendly_fire", class_2561.method_43471(c.friendlyFire
                ? "tooltip.omega_arsenal.yes" : "tooltip.omega_arsenal.no"));
    }
}
