/*
 * Implements a weapon whose successive clicks drive one SingularityManager session per player.
 * Where field_9236 is false, every click from a class_3222 player first passes acceptClick. Then
 * either the manager's Control state absorbs the click (remote control on) or a busy player is
 * denied (remote control off). Only a click left over after that is checked by checkCanLaunch and
 * launches. launch spends energy, spawns a GravitonSeedEntity at AnnihilatorItem's muzzle,
 * registers it with the manager, applies recoil, ray-casts for a target point and tells nearby
 * clients about the shot. Tooltips read OblivionConfig and its nested SingularityConfig.
 */
package fr.briritia.omegaarsenal.weapon.impl;

import fr.briritia.omegaarsenal.combat.SingularityManager;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.config.OblivionConfig;
import fr.briritia.omegaarsenal.config.SingularityConfig;
import fr.briritia.omegaarsenal.config.WeaponConfig;
import fr.briritia.omegaarsenal.config.WeaponConfigHandle;
import fr.briritia.omegaarsenal.entity.GravitonSeedEntity;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.StrikeFirePayload;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.SidedHooks;
import fr.briritia.omegaarsenal.weapon.EnergyWeapon;
import fr.briritia.omegaarsenal.weapon.TooltipBuilder;
import fr.briritia.omegaarsenal.weapon.UltimateWeapon;
import fr.briritia.omegaarsenal.weapon.WeaponItem;
import fr.briritia.omegaarsenal.weapon.WeaponState;
import fr.briritia.omegaarsenal.world.DestructionManager;
import fr.briritia.omegaarsenal.world.SingularityJob;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3468;
import net.minecraft.class_3959;

import org.jetbrains.annotations.Nullable;

/**
 * The Oblivion Cannon.
 *
 * Right click launches a graviton seed. Clicking again while it flies opens a singularity, and clicking while the
 * singularity grows collapses it. Launching can push the player back - see {@link OblivionConfig}.
 */
public class OblivionItem extends WeaponItem implements EnergyWeapon, UltimateWeapon {

    /* ============================== colours ============================== */

    /** Event-horizon violet. */
    public static final int ACCENT = 0xC77DFF;
    /** Hawking gold. */
    public static final int SECONDARY = 0xFFB347;

    public OblivionItem(class_1792.class_1793 properties, WeaponConfigHandle<OblivionConfig> config) {
        super(properties, config);
    }

    /**
     * Casts the handle's config to OblivionConfig, matching the handle type the constructor
     * accepts.
     */
    public OblivionConfig cfg() {
        return (OblivionConfig) config();
    }

    @Override
    public WeaponConfig energyConfig() {
        return cfg();
    }

    @Override
    public class_2960 ultimateAdvancement() {
        return ModAdvancements.EVENT_HORIZON;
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
     * A fixed 160 blocks, not a config value. launch also uses it as the length of its aiming ray.
     */
    @Override
    public double aimRange() {
        return 160;
    }

    @Override
    @Nullable
    public class_3414 equipSound() {
        return ModSounds.OBLIVION_EQUIP;
    }

    /* ============================== prewarm ============================== */

    @Override
    public void prewarm() {
        // Prewarms DestructionManager with a radius that SingularityJob derives from the
        // singularity config, rather than passing a config object as NemesisItem does.
        DestructionManager.prewarm(SingularityJob.shapeRadius(cfg().singularity));
    }

    /* ============================== use ============================== */

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 weapon = player.method_5998(hand);
        // When field_9236 is true the handler returns method_22428 at once, so every state change
        // below happens only where it is false.
        if (level.field_9236) return class_1271.method_22428(weapon);

        if (player instanceof class_3222 p) {
            // every click routes through the manager first
            if (!SingularityManager.acceptClick(p, level.method_8510())) return class_1271.method_22428(weapon);

            OblivionConfig c = cfg();
            // With remote control on, the manager's Control state decides: ANCHORED or COLLAPSE
            // end the click with method_22428, BUSY ends it with method_22431, and any other value
            // falls through to a new launch.
            if (c.remoteControl) {
                SingularityManager.Control control = SingularityManager.control(p);
                if (control == SingularityManager.Control.ANCHORED || control == SingularityManager.Control.COLLAPSE) return class_1271.method_22428(weapon);
                if (control == SingularityManager.Control.BUSY) return class_1271.method_22431(weapon);
            } else if (SingularityManager.isBusy(p.method_5667())) {
                // no remote control: one seed at a time
                deny(p, DenyReason.UNAVAILABLE);
                return class_1271.method_22431(weapon);
            }

            // Launch checks run only after the manager has had its chance at the click, so a click
            // the manager absorbs never reaches the cooldown or energy checks.
            DenyReason deny = checkCanLaunch(p, weapon);
            if (deny != null) {
                deny(p, deny);
                return class_1271.method_22431(weapon);
            }
            launch((class_3218) level, p, weapon, hand);
            return class_1271.method_22428(weapon);
        }
        return class_1271.method_22428(weapon);
    }

    @Nullable
    private DenyReason checkCanLaunch(class_3222 player, class_1799 weapon) {
        if (player.method_7325()) return DenyReason.UNAVAILABLE;
        if (isCoolingDown(player)) return DenyReason.COOLDOWN;
        if (!hasEnergyFor(player, weapon)) return DenyReason.NO_ENERGY;
        return null;
    }

    private void launch(class_3218 level, class_3222 player, class_1799 weapon, class_1268 hand) {
        OblivionConfig c = cfg();
        // Energy is spent first. The seed is then built from the aim direction and the muzzle
        // position shared with AnnihilatorItem.
        consumeEnergy(player, weapon);

        class_243 direction = player.method_5720();
        class_243 origin = AnnihilatorItem.muzzlePosition(player, hand);

        GravitonSeedEntity seed = GravitonSeedEntity.create(level, player, origin, direction, c, weaponId());
        level.method_8649(seed);
        // The seed is registered under the player's method_5667 key, the same key isBusy is asked
        // with on later clicks.
        SingularityManager.trackSeed(player.method_5667(), seed);

        // launch recoil pushes the player back against the aim direction
        if (c.recoil > 0) {
            // The horizontal push is the aim direction reversed and scaled by recoil. The vertical
            // part is half that and never below 0.05. Aiming down at y -0.8 with recoil 1.2 lifts
            // by 0.48, while aiming up at y 0.5 gives -0.3, which is raised to 0.05.
            player.method_5762(-direction.field_1352 * c.recoil, Math.max(0.05, -direction.field_1351 * c.recoil * 0.5), -direction.field_1350 * c.recoil);
            player.field_6037 = true;
        }

        class_243 eye = player.method_33571();
        // The ray runs from the eye for aimRange() blocks along the aim. When its result type is
        // field_1333 the far endpoint becomes the target; otherwise the hit position does.
        class_239 aim = level.method_17742(new class_3959(eye,
                eye.method_1019(direction.method_1021(aimRange())),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        class_243 target = aim.method_17783() == class_239.class_240.field_1333
                ? eye.method_1019(direction.method_1021(aimRange()))
                : aim.method_17784();

        // Clients within the common effectBroadcastRange of the muzzle get the weapon id, the
        // shooter id, origin, direction, target, a 0.0F value and a fresh value from
        // level.method_8409().
        ModNetworking.sendAround(level, origin, ConfigManager.common().effectBroadcastRange,
                new StrikeFirePayload(weaponId(), player.method_5628(), origin, direction,
                        target, 0.0F, level.method_8409().method_43055()));
        // FIRED is broadcast with length 0, unlike HeliosItem, which sends its beam length.
        ModNetworking.broadcastState(player, WeaponState.FIRED, 0);
        player.method_7259(class_3468.field_15372.method_14956(this));
    }

    /* ============================== tooltip ============================== */

    @Override
    protected void appendStats(class_1799 weapon, TooltipBuilder tt) {
        OblivionConfig c = cfg();
        SingularityConfig s = c.singularity;

        tt.stat("tooltip.omega_arsenal.oblivion.devour",
                class_2561.method_43469("tooltip.omega_arsenal.blocks", format(s.maxRadius)));
        tt.stat("tooltip.omega_arsenal.oblivion.pull",
                class_2561.method_43469("tooltip.omega_arsenal.blocks", format(s.pullRadius)));
        tt.stat("tooltip.omega_arsenal.oblivion.collapse", class_2561.method_43469("tooltip.omega_arsenal.oblivion.collapse_value",
                format(s.collapseDamage), format(s.collapseRadius)));
        tt.stat("tooltip.omega_arsenal.oblivion.growth",
                class_2561.method_43469("tooltip.omega_arsenal.seconds", format(s.growthSeconds)));
        tt.stat("tooltip.omega_arsenal.cooldown",
                class_2561.method_43469("tooltip.omega_arsenal.seconds", format(c.cooldown)));

        // Energy is read at the client world time from SidedHooks and floored before display.
        float energy = getEnergy(weapon, SidedHooks.clientWorldTime.getAsLong());
        tt.stat("tooltip.omega_arsenal.energy", class_2561.method_43469("tooltip.omega_arsenal.energy_value",
                format(Math.floor(energy)), format(c.maxEnergy), format(c.energyCost)));
    }

    @Override
    protected void appendControls(TooltipBuilder tt) {
        // Three rows, one per click stage: launching, clicking during flight and clicking during
        // growth.
        tt.control("tooltip.omega_arsenal.oblivion.click", "tooltip.omega_arsenal.oblivion.do_launch");
        tt.control("tooltip.omega_arsenal.oblivion.click_flight", "tooltip.omega_arsenal.oblivion.do_open");
        tt.control("tooltip.omega_arsenal.oblivion.click_growth", "tooltip.omega_arsenal.oblivion.do_collapse");
    }

    @Override
    protected void appendDetails(class_1799 weapon, TooltipBuilder tt) {
        OblivionConfig c = cfg();
        SingularityConfig s = c.singularity;
        tt.header(class_2561.method_43471("tooltip.omega_arsenal.oblivion.profile"));
        tt.stat("tooltip.omega_arsenal.oblivion.horizon", class_2561.method_43469("tooltip.omega_arsenal.oblivion.per_second",
                format(s.horizonDamagePerSecond)));
        tt.stat("tooltip.omega_arsenal.oblivion.crush", class_2561.method_43469("tooltip.omega_arsenal.oblivion.crush_value",
                format(s.crushRadius), format(s.crushSeconds)));
        // Block limit, terrain and friendly fire come from the singularity config; only the flight
        // time row reads OblivionConfig itself.
        tt.stat("tooltip.omega_arsenal.max_blocks", format(s.maxBlocksDestroyed));
        tt.stat("tooltip.omega_arsenal.terrain", class_2561.method_43471(s.destroyBlocks
                ? "tooltip.omega_arsenal.yes" : "tooltip.omega_arsenal.no"));
        tt.stat("tooltip.omega_arsenal.friendly_fire", class_2561.method_43471(s.friendlyFire
                ? "tooltip.omega_arsenal.yes" : "tooltip.omega_arsenal.no"));
        tt.stat("tooltip.omega_arsenal.oblivion.flight",
                class_2561.method_43469("tooltip.omega_arsenal.seconds", format(c.seedFlightSeconds)));
    }
}
