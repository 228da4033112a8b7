package fr.briritia.omegaarsenal.weapon;

import fr.briritia.omegaarsenal.config.WeaponConfig;
import fr.briritia.omegaarsenal.config.WeaponConfigHandle;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.SidedHooks;
import fr.briritia.omegaarsenal.world.DestructionManager;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;

import org.jetbrains.annotations.Nullable;

/**
 * Shared base for weapons: config handle, cooldown, denial feedback, tooltip
 * layout and energy bar. {@link ChargeWeaponItem} adds a charge phase and an
 * optional overcharge phase.
 */
public abstract class WeaponItem extends class_1792 {
    /**
     * Fixed at construction. Only the config it points to can change.
     */
    private final WeaponConfigHandle<? extends WeaponConfig> configHandle;

    /**
     * The ordinal is sent in the DENIED broadcast, so reordering these constants changes what
     * receivers see.
     */
    public enum DenyReason {
        NO_ENERGY("message.omega_arsenal.no_energy"),
        COOLDOWN("message.omega_arsenal.cooldown"),
        UNAVAILABLE("message.omega_arsenal.unavailable");

        private final String key;

        DenyReason(String key) {
            this.key = key;
        }

        public String key() {
            return key;
        }
    }

    protected WeaponItem(class_1792.class_1793 settings, WeaponConfigHandle<? extends WeaponConfig> configHandle) {
        super(settings);
        this.configHandle = configHandle;
    }

    /** This weapon's id in the config. */
    public final class_2960 weaponId() {
        return configHandle.weaponId();
    }

    public final WeaponConfigHandle<? extends WeaponConfig> configHandle() {
        return configHandle;
    }

    /** Current config, read from the handle on each call. */
    public WeaponConfig config() {
        return configHandle.get();
    }

    /** Accent color (UI, name, charge effects). */
    public abstract int accentColor();

    /** Secondary color for blends (energy bar); defaults to the accent. */
    public int secondaryColor() {
        return accentColor();
    }

    /** Aim distance. */
    public double aimRange() {
        return 128.0;
    }

    /** Whether the weapon is held with both hands. */
    public boolean isTwoHanded() {
        return true;
    }

    /** Whether the weapon is carried on the shoulder. */
    public boolean shoulderMounted() {
        return false;
    }

    /** Sound played on equip, or null. */
    @Nullable
    public class_3414 equipSound() {
        return null;
    }

    /** Hook: warm-up; area weapons pre-allocate their destruction pool. */
    public void prewarm() {
        // Non-area weapons have nothing to warm up.
        if (this instanceof AreaWeapon area) {
            DestructionManager.prewarm(area.strikeProfile());
        }
    }

    /** Error feedback to the player only (translatable message) + sync for local sound/FX. */
    protected void deny(class_3222 player, DenyReason reason) {
        player.method_7353(class_2561.method_43471(reason.key()).method_27692(class_124.field_1061), true);
        // The message goes to the action bar (overlay flag true). The broadcast carries the reason
        // ordinal.
        ModNetworking.broadcastState(player, WeaponState.DENIED, reason.ordinal());
    }

    public boolean isCoolingDown(class_1657 player) {
        return player.method_7357().method_7904(this);
    }

    public void startCooldown(class_1657 player, int ticks) {
        // No cooldown in creative when the config ignores it
        if (ticks > 0 && !(player.method_31549().field_7477 && config().creativeIgnoresCooldown)) {
            player.method_7357().method_7906(this, ticks);
        }
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43471(method_7866(stack)).method_27694(s -> s.method_36139(accentColor()).method_10982(true));
    }

    /**
     * Tooltip skeleton: weapon sub-title, stats, controls, then details behind
     * Shift. Not overridable: customization goes through the hooks below, so
     * layout and spacing stay the same for every weapon.
     */
    @Override
    public final void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        TooltipBuilder builder = new TooltipBuilder(tooltip, accentColor());
        // The subtitle key is this item's translation key plus ".class".
        builder.subtitle(class_2561.method_43471(method_7876() + ".class"));
        builder.blank();
        appendStats(stack, builder);
        builder.blank();
        appendControls(builder);
        // Unless the client installs a real hook, this reads false, so only the hint line appears.
        if (SidedHooks.shiftDown.getAsBoolean()) {
            builder.blank();
            appendDetails(stack, builder);
        } else {
            builder.hint("tooltip.omega_arsenal.more");
        }
    }

    /** Stat rows: override in concrete weapons to list their stats. */
    protected void appendStats(class_1799 stack, TooltipBuilder tooltip) {
    }

    /** Control/behavior rows: override in concrete weapons to describe their inputs. */
    protected void appendControls(TooltipBuilder tooltip) {
    }

    /** Optional detail rows shown behind Shift, below the main block. */
    protected void appendDetails(class_1799 stack, TooltipBuilder tooltip) {
    }

    /**
     * Tooltip stat value: whole values without noise (350 instead of 350.0),
     * one decimal otherwise. Locale.ROOT keeps the decimal separator a dot
     * everywhere.
     */
    protected static String format(double value) {
        // The 1e-6 tolerance makes float noise like 349.9999999 print as 350. Otherwise one
        // decimal is shown, e.g. 350.25 prints "350.3".
        if (Math.abs(value - Math.rint(value)) < 1.0e-6) {
            return String.valueOf((long) Math.rint(value));
        }
        return String.format(Locale.ROOT, "%.1f", value);
    }

    // Durability-style energy bar (energy weapons only)
    @Override
    public boolean method_31567(class_1799 stack) {
        if (this instanceof EnergyWeapon energy) {
            // Without a client clock (-1), the stored level is read without regeneration. The bar
            // stays hidden until energy is more than 0.5 below max.
            return energy.getEnergy(stack, SidedHooks.clientWorldTime.getAsLong()) < energy.getMaxEnergy() - 0.5F;
        }
        return false;
    }

    @Override
    public int method_31569(class_1799 stack) {
        if (this instanceof EnergyWeapon energy) {
            float ratio = energy.getEnergy(stack, SidedHooks.clientWorldTime.getAsLong()) / energy.getMaxEnergy();
            // Scales the ratio to the 13-step bar. For example, a ratio of 0.5 gives round(6.5) =
            // 7.
            return Math.round(13.0F * ratio);
        }
        // Non-energy weapons report a full bar, but method_31567 keeps it hidden.
        return 13;
    }

    @Override
    public int method_31571(class_1799 stack) {
        if (this instanceof EnergyWeapon energy) {
            float ratio = energy.getEnergy(stack, SidedHooks.clientWorldTime.getAsLong()) / energy.getMaxEnergy();
            // Gradient from the secondary to the accent color
            return ColorUtil.lerpRgb(ratio, secondaryColor(), accentColor());
        }
        return accentColor();
    }

    // Non-breaking: a weapon, not a pickaxe
    @Override
    public boolean method_7885(class_2680 state, class_1937 world, class_2338 pos, class_1657 miner) {
        return false;
    }

    // Component changes (energy, cooldown) never replay the hand update animation
    @Override
    public boolean allowComponentsUpdateAnimation(class_1657 player, class_1268 hand, class_1799 oldStack, class_1799 newStack) {
        return false;
    }

    @Override
    public int method_7837() {
        return 0;
    }
}
