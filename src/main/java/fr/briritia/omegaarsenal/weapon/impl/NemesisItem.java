/*
 * Implements an instant-call weapon with no charge phase. Where field_9236 is false, a click by a
 * class_3222 player is refused while NemesisManager already has a run for that player, or while
 * energy is short. Otherwise energy is spent and a cooldown starts that covers the whole
 * NemesisPlan plus the configured cooldown. NemesisManager then takes over, and the same length is
 * broadcast as TRIGGERED. prewarm readies DestructionManager for both the shot and lance strike
 * configs, and the tooltips read those two StrikeConfig objects.
 */
package fr.briritia.omegaarsenal.weapon.impl;

import fr.briritia.omegaarsenal.combat.NemesisManager;
import fr.briritia.omegaarsenal.combat.NemesisPlan;
import fr.briritia.omegaarsenal.config.NemesisConfig;
import fr.briritia.omegaarsenal.config.StrikeConfig;
import fr.briritia.omegaarsenal.config.WeaponConfig;
import fr.briritia.omegaarsenal.config.WeaponConfigHandle;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.SidedHooks;
import fr.briritia.omegaarsenal.weapon.EnergyWeapon;
import fr.briritia.omegaarsenal.weapon.TooltipBuilder;
import fr.briritia.omegaarsenal.weapon.UltimateWeapon;
import fr.briritia.omegaarsenal.weapon.WeaponItem;
import fr.briritia.omegaarsenal.weapon.WeaponState;
import fr.briritia.omegaarsenal.world.DestructionManager;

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
 * The Omega Nemesis Array.
 *
 * Right click calls in the array, which fires shots at up to {@code maxTargets} targets and a final lance strike.
 * Calling it consumes energy and starts the cooldown right away; it cannot be called without enough energy.
 */
public class NemesisItem extends WeaponItem implements EnergyWeapon, UltimateWeapon {

    /* ============================== colours ============================== */

    /** Dusk on the horizon. */
    public static final int ACCENT = 0xFF8A2A;
    public static final int SECONDARY = 0x7FE7FF;

    public NemesisItem(class_1792.class_1793 properties, WeaponConfigHandle<NemesisConfig> config) {
        super(properties, config);
    }

    /**
     * Casts the handle's config to NemesisConfig, matching the handle type the constructor
     * accepts.
     */
    public NemesisConfig cfg() {
        return (NemesisConfig) config();
    }

    @Override
    public WeaponConfig energyConfig() {
        return cfg();
    }

    @Override
    public class_2960 ultimateAdvancement() {
        return ModAdvancements.NEMESIS;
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
     * Returns false, while the other two items here keep the inherited isTwoHanded value.
     */
    @Override
    public boolean isTwoHanded() {
        return false;
    }

    @Override
    @Nullable
    public class_3414 equipSound() {
        return ModSounds.NEMESIS_EQUIP;
    }

    /* ============================== prewarm ============================== */

    @Override
    public void prewarm() {
        // Both strike configs are passed, one call each, matching the two kinds of strike shown in
        // the tooltip.
        DestructionManager.prewarm(cfg().shot);
        DestructionManager.prewarm(cfg().lance);
    }

    /* ============================== use ============================== */

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 weapon = player.method_5998(hand);
        // The method_7325 check runs on both sides before anything else. It is the only path here
        // that returns method_22430.
        if (player.method_7325()) return class_1271.method_22430(weapon);

        // Only this branch does any work. Every other path returns method_22428 without spending
        // energy or starting anything.
        if (!level.field_9236 && player instanceof class_3222 p) {
            // One run per player, keyed by method_5667: a second click during a run fails quietly
            // with no deny message.
            if (NemesisManager.isActive(p.method_5667())) return class_1271.method_22431(weapon);

            // Energy is checked before it is consumed, so a short stack gets the NO_ENERGY reason
            // and nothing else changes.
            if (!hasEnergyFor(p, weapon)) {
                deny(p, DenyReason.NO_ENERGY);
                return class_1271.method_22431(weapon);
            }
            consumeEnergy(p, weapon);
            // The cooldown covers the run plus the rest period. With an END of 200 ticks and a
            // cooldownTicks() of 600, the weapon is locked for 800 ticks from the click.
            startCooldown(p, NemesisPlan.END + cfg().cooldownTicks());

            NemesisManager.start((class_3218) level, p, this);
            // The broadcast length repeats the cooldown sum, so clients get the same span the
            // server locked.
            ModNetworking.broadcastState(p, WeaponState.TRIGGERED, NemesisPlan.END + cfg().cooldownTicks());
            p.method_7259(class_3468.field_15372.method_14956(this));
            return class_1271.method_22428(weapon);
        }
        return class_1271.method_22428(weapon);
    }

    /* ============================== tooltip ============================== */

    @Override
    protected void appendStats(class_1799 weapon, TooltipBuilder tt) {
        NemesisConfig c = cfg();
        StrikeConfig shot = c.shot;
        StrikeConfig lance = c.lance;

        // maxTargets is passed as a raw int, while the other figures go through format.
        tt.stat("tooltip.omega_arsenal.nemesis.shots", class_2561.method_43469("tooltip.omega_arsenal.nemesis.shots_value",
                c.maxTargets, format(shot.damage), format(c.radius)));
        tt.stat("tooltip.omega_arsenal.nemesis.lance", class_2561.method_43469("tooltip.omega_arsenal.nemesis.lance_value",
                format(lance.damage), format(lance.impactRadius)));
        // Duration is a fixed 10.0 seconds, not read from the config.
        tt.stat("tooltip.omega_arsenal.nemesis.duration", class_2561.method_43469("tooltip.omega_arsenal.seconds",
                format(10.0)));
        tt.stat("tooltip.omega_arsenal.cooldown",
                class_2561.method_43469("tooltip.omega_arsenal.seconds", format(c.cooldown)));

        float energy = getEnergy(weapon, SidedHooks.clientWorldTime.getAsLong());
        tt.stat("tooltip.omega_arsenal.energy", class_2561.method_43469("tooltip.omega_arsenal.energy_value",
                format(Math.floor(energy)), format(c.maxEnergy), format(c.energyCost)));
    }

    @Override
    protected void appendControls(TooltipBuilder tt) {
        tt.control("tooltip.omega_arsenal.nemesis.right_click", "tooltip.omega_arsenal.nemesis.do_call");
    }

    @Override
    protected void appendDetails(class_1799 weapon, TooltipBuilder tt) {
        NemesisConfig c = cfg();
        tt.stat("tooltip.omega_arsenal.nemesis.craters", class_2561.method_43469("tooltip.omega_arsenal.nemesis.craters_value",
                format(c.shot.impactRadius), format(c.lance.impactRadius)));
        // Terrain reads yes when either the shot or the lance config destroys blocks.
        tt.stat("tooltip.omega_arsenal.terrain", class_2561.method_43471(c.shot.destroyBlocks || c.lance.destroyBlocks
                ? "tooltip.omega_arsenal.yes" : "tooltip.omega_arsenal.no"));
        // Invulnerability is always shown as yes; no setting feeds it.
        tt.stat("tooltip.omega_arsenal.nemesis.invulnerable", class_2561.method_43471("tooltip.omega_arsenal.yes"));
    }
}
