/*
 * Tracks each stack's weapon energy as a stored level plus a timestamp, and computes regeneration
 * from world time on read. Checks and consumption read the regenerated level, subtract the cost
 * and write it back clamped. Creative players skip the cost when the config allows it.
 */
package fr.briritia.omegaarsenal.weapon;

import fr.briritia.omegaarsenal.config.WeaponConfig;
import fr.briritia.omegaarsenal.registry.EnergyData;
import fr.briritia.omegaarsenal.registry.ModComponents;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3532;

/** Energy weapons: energy cost, regeneration, creative bypass. */
public interface EnergyWeapon {
    WeaponConfig energyConfig();

    default float getMaxEnergy() {
        return (float) energyConfig().maxEnergy;
    }

    default float getEnergyCost() {
        return (float) energyConfig().energyCost;
    }

    default float getEnergy(class_1799 stack, long worldTime) {
        EnergyData data = stack.method_57824(ModComponents.ENERGY);
        // A stack without energy data counts as full.
        if (data == null) {
            return getMaxEnergy();
        }
        // worldTime < 0 = no world clock on this side: report the stored level
        // without regeneration.
        if (worldTime < 0L) {
            return Math.min(getMaxEnergy(), data.stored());
        }
        return data.current(worldTime, energyConfig().energyRegenPerTick(), getMaxEnergy());
    }

    default void setEnergy(class_1799 stack, long worldTime, float value) {
        // Clamped to [0, max]; storing the timestamp makes later regeneration count from this
        // moment.
        stack.method_57379(ModComponents.ENERGY, new EnergyData(class_3532.method_15363(value, 0.0F, getMaxEnergy()), worldTime));
    }

    default boolean bypassesEnergy(class_1657 player) {
        return player.method_31549().field_7477 && energyConfig().creativeIgnoresEnergy;
    }

    default boolean hasEnergyFor(class_1657 player, class_1799 stack) {
        // The 0.001 margin absorbs float error, so 9.9995 energy still pays a cost of 10.
        return bypassesEnergy(player) || getEnergy(stack, player.method_37908().method_8510()) + 0.001F >= getEnergyCost();
    }

    default void consumeEnergy(class_1657 player, class_1799 stack) {
        if (bypassesEnergy(player)) {
            return;
        }
        long now = player.method_37908().method_8510();
        // Regeneration up to now is folded in before the cost is subtracted; an overdraw lands at
        // 0 through the clamp.
        setEnergy(stack, now, getEnergy(stack, now) - getEnergyCost());
    }
}
