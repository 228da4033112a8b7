package fr.briritia.omegaarsenal.config;

import java.util.function.Supplier;

import net.minecraft.class_2960;

/**
 * Configuration d'une arme, rangée dans la catégorie {@code weapons}.
 * Hérite de {@link ConfigHandle}.
 */
public final class WeaponConfigHandle<T extends WeaponConfig> extends ConfigHandle<T> {
    WeaponConfigHandle(class_2960 weaponId, Class<T> type, Supplier<T> defaults) {
        // The category is always "weapons", whatever the weapon id.
        super(weaponId, "weapons", type, defaults);
    }

    /** Identifiant de l'arme. */
    public class_2960 weaponId() {
        // This is the same value as id(). It is exposed under a weapon-specific name.
        return id();
    }
}
