/*
 * Registers five weapon items, each preceded by a config handle from ConfigManager.registerWeapon
 * that the item receives in its constructor. The weapon() helper registers each item in
 * class_7923.field_41178 and appends it to WEAPONS, so the list fills in field declaration order.
 * weapons() and the id lookup both read that list. The empty init() is called to make sure the
 * initializers have run before either lookup is used.
 */
package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.config.AnnihilatorConfig;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.config.CosmosConfig;
import fr.briritia.omegaarsenal.config.HeliosConfig;
import fr.briritia.omegaarsenal.config.NemesisConfig;
import fr.briritia.omegaarsenal.config.OblivionConfig;
import fr.briritia.omegaarsenal.config.WeaponConfigHandle;
import fr.briritia.omegaarsenal.weapon.WeaponItem;
import fr.briritia.omegaarsenal.weapon.impl.AnnihilatorItem;
import fr.briritia.omegaarsenal.weapon.impl.CosmosItem;
import fr.briritia.omegaarsenal.weapon.impl.HeliosItem;
import fr.briritia.omegaarsenal.weapon.impl.NemesisItem;
import fr.briritia.omegaarsenal.weapon.impl.OblivionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Item registration. */
public final class ModItems {

    /** Every registered weapon, in registration order, for the creative tab. */
    private static final List<WeaponItem> WEAPONS = new ArrayList<>();

    // Each weapon's config handle is created BEFORE its item, because the item takes the handle
    // as a constructor argument.
    public static final WeaponConfigHandle<AnnihilatorConfig> ANNIHILATOR_CONFIG =
            ConfigManager.registerWeapon(OmegaArsenal.id("annihilator"), AnnihilatorConfig.class, AnnihilatorConfig::new);

    /**
     * All five weapons share one settings chain (the integer 1, class_1814.field_8904 and a final
     * method_24359 call); only the item class and its config handle differ.
     */
    public static final AnnihilatorItem ANNIHILATOR = weapon("annihilator", new AnnihilatorItem(
            new class_1792.class_1793()
                    .method_7889(1)
                    .method_7894(class_1814.field_8904)
                    .method_24359(),
            ANNIHILATOR_CONFIG));

    /**
     * Each handle is declared just above its item, because the item's initializer reads it and
     * would see null if the order were swapped.
     */
    public static final WeaponConfigHandle<OblivionConfig> OBLIVION_CONFIG =
            ConfigManager.registerWeapon(OmegaArsenal.id("oblivion"), OblivionConfig.class, OblivionConfig::new);

    public static final OblivionItem OBLIVION = weapon("oblivion", new OblivionItem(
            new class_1792.class_1793()
                    .method_7889(1)
                    .method_7894(class_1814.field_8904)
                    .method_24359(),
            OBLIVION_CONFIG));

    public static final WeaponConfigHandle<HeliosConfig> HELIOS_CONFIG =
            ConfigManager.registerWeapon(OmegaArsenal.id("helios"), HeliosConfig.class, HeliosConfig::new);

    public static final HeliosItem HELIOS = weapon("helios", new HeliosItem(
            new class_1792.class_1793()
                    .method_7889(1)
                    .method_7894(class_1814.field_8904)
                    .method_24359(),
            HELIOS_CONFIG));

    public static final WeaponConfigHandle<CosmosConfig> COSMOS_CONFIG =
            ConfigManager.registerWeapon(OmegaArsenal.id("cosmos"), CosmosConfig.class, CosmosConfig::new);

    public static final CosmosItem COSMOS = weapon("cosmos", new CosmosItem(
            new class_1792.class_1793()
                    .method_7889(1)
                    .method_7894(class_1814.field_8904)
                    .method_24359(),
            COSMOS_CONFIG));

    public static final WeaponConfigHandle<NemesisConfig> NEMESIS_CONFIG =
            ConfigManager.registerWeapon(OmegaArsenal.id("nemesis"), NemesisConfig.class, NemesisConfig::new);

    public static final NemesisItem NEMESIS = weapon("nemesis", new NemesisItem(
            new class_1792.class_1793()
                    .method_7889(1)
                    .method_7894(class_1814.field_8904)
                    .method_24359(),
            NEMESIS_CONFIG));

    /**
     * The private constructor blocks instances; the class is only a holder for static
     * registrations.
     */
    private ModItems() {
    }

    /** Registers a weapon and adds it to the tab list. */
    private static <T extends WeaponItem> T weapon(String name, T item) {
        // The weapon is registered under OmegaArsenal.id(name) in the same item registry that
        // ModMaterials uses.
        class_2378.method_10230(class_7923.field_41178, OmegaArsenal.id(name), item);
        // WEAPONS is declared above every weapon field, so it is already initialized when these
        // calls run; declared below them, it would still be null here.
        WEAPONS.add(item);
        return item;
    }

    /** All weapons, for the creative tab. */
    public static List<WeaponItem> weapons() {
        // Returns a read-only view rather than a copy: callers cannot add to it, but it still
        // reflects the backing list.
        return Collections.unmodifiableList(WEAPONS);
    }

    /** Finds a weapon by its id. */
    public static WeaponItem weapon(class_2960 id) {
        // Does a linear scan over the registered weapons, comparing each weaponId() with equals;
        // the first match is returned.
        for (WeaponItem weapon : WEAPONS) {
            if (weapon.weaponId().equals(id)) {
                return weapon;
            }
        }
        // An id that matches no weapon gives null, so callers get no exception for an unknown id.
        return null;
    }

    /** Forces class loading so the items register before anything reads them. */
    public static void init() {
    }
}
