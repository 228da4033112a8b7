/*
 * Registers the Aegis armour set when the class loads: its armour material, four pieces that share
 * the material, the containment core component and the smithing upgrade template. Static fields
 * initialise from top to bottom, so CONFIG and AEGIS_MATERIAL are set before the pieces that read
 * the material. Calling init() from mod setup triggers the loading, and pieces() returns the four
 * pieces from helmet to boots.
 */
package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.armor.AegisArmorItem;
import fr.briritia.omegaarsenal.armor.AegisConfig;
import fr.briritia.omegaarsenal.config.ConfigHandle;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.material.ArsenalItem;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1856;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_8052;
import net.minecraft.class_9334;

/**
 * Panoplie Aegis : matériau commun, quatre pièces, composant et modèle de forge.
 */
public final class ModArmor {

    /**
     * Config for this armour, registered with ConfigManager under the aegis id, with
     * AegisConfig::new passed as the factory.
     */
    public static final ConfigHandle<AegisConfig> CONFIG =
            ConfigManager.registerArmor(OmegaArsenal.id("aegis"), AegisConfig.class, AegisConfig::new);

    /**
     * The material is registered under the same aegis id. The repair ingredient is given as a
     * lambda, so ModMaterials.OMEGIUM_INGOT is read only when that supplier is called, not during
     * this initialiser.
     */
    public static final class_6880<class_1741> AEGIS_MATERIAL = class_2378.method_47985(class_7923.field_48976,
            OmegaArsenal.id("aegis"), new class_1741(
                    defense(), 18, ModSounds.AEGIS_EQUIP,
                    () -> class_1856.method_8091(ModMaterials.OMEGIUM_INGOT),
                    List.of(new class_1741.class_9196(OmegaArsenal.id("aegis"))), 4f, 0.15f));

    /** Multiplicateur de durabilité des pièces. */
    private static final int DURABILITY = 45;

    /**
     * Declared in helmet, chestplate, leggings, boots order, which is the order pieces() returns.
     */
    public static final AegisArmorItem AEGIS_HELMET = piece("aegis_helmet", class_1738.class_8051.field_41934);
    public static final AegisArmorItem AEGIS_CHESTPLATE = piece("aegis_chestplate", class_1738.class_8051.field_41935);
    public static final AegisArmorItem AEGIS_LEGGINGS = piece("aegis_leggings", class_1738.class_8051.field_41936);
    public static final AegisArmorItem AEGIS_BOOTS = piece("aegis_boots", class_1738.class_8051.field_41937);

    /**
     * Registered through ModMaterials.registerComponent with the ARMOR_COMPONENT kind and the
     * colour 0x5CF2FF.
     */
    public static final class_1792 CONTAINMENT_CORE = ModMaterials.registerComponent("containment_core",
            ArsenalItem.Kind.ARMOR_COMPONENT, 0x5CF2FF, new class_1792.class_1793()
                    .method_7894(class_1814.field_8904).method_24359().method_7889(16)
                    .method_57349(class_9334.field_49641, true));

    /** Modèle de forge de l'amélioration Aegis. */
    public static final class_1792 UPGRADE_TEMPLATE =
            class_2378.method_10230(class_7923.field_41178, OmegaArsenal.id("aegis_upgrade_smithing_template"),
                    new class_8052(
                            text("applies_to").method_27692(class_124.field_1078),
                            text("ingredients").method_27692(class_124.field_1078),
                            class_2561.method_43471("upgrade.omega_arsenal.aegis_upgrade").method_27692(class_124.field_1080),
                            text("base_slot_description"), text("additions_slot_description"),
                            List.of(class_2960.method_60656("item/empty_armor_slot_helmet"),
                                    class_2960.method_60656("item/empty_armor_slot_chestplate"),
                                    class_2960.method_60656("item/empty_armor_slot_leggings"),
                                    class_2960.method_60656("item/empty_armor_slot_boots")),
                            List.of(OmegaArsenal.id("item/empty_slot_omegium_plating"),
                                    OmegaArsenal.id("item/empty_slot_containment_core"))));

    private ModArmor() {
    }

    /**
     * Builds the per-slot defense map that the material takes: 4, 9, 7 and 4 for the four slots
     * the pieces use, plus 13 for field_48838, which no piece here uses. It runs while
     * AEGIS_MATERIAL initialises, before any piece exists.
     */
    private static EnumMap<class_1738.class_8051, Integer> defense() {
        EnumMap<class_1738.class_8051, Integer> map = new EnumMap<>(class_1738.class_8051.class);
        map.put(class_1738.class_8051.field_41934, 4);
        map.put(class_1738.class_8051.field_41935, 9);
        map.put(class_1738.class_8051.field_41936, 7);
        map.put(class_1738.class_8051.field_41937, 4);
        map.put(class_1738.class_8051.field_48838, 13);
        return map;
    }

    /**
     * Registers an AegisArmorItem for the given slot under name and gives it durability from the
     * slot's method_56690 applied to DURABILITY. It reads AEGIS_MATERIAL, which the declaration
     * order has already set.
     */
    private static AegisArmorItem piece(String name, class_1738.class_8051 type) {
        return class_2378.method_10230(class_7923.field_41178, OmegaArsenal.id(name),
                new AegisArmorItem(AEGIS_MATERIAL, type, new class_1792.class_1793()
                        .method_7895(type.method_56690(DURABILITY))
                        .method_7894(class_1814.field_8904).method_24359()));
    }

    /**
     * Builds a translatable text under the template's key prefix; for example, key applies_to
     * gives item.omega_arsenal.smithing_template.aegis_upgrade.applies_to.
     */
    private static class_5250 text(String key) {
        return class_2561.method_43471("item.omega_arsenal.smithing_template.aegis_upgrade." + key);
    }

    /**
     * Returns an immutable list of the four worn pieces only, without CONTAINMENT_CORE or
     * UPGRADE_TEMPLATE.
     */
    public static List<AegisArmorItem> pieces() {
        return List.of(AEGIS_HELMET, AEGIS_CHESTPLATE, AEGIS_LEGGINGS, AEGIS_BOOTS);
    }

    /** Force le chargement de la classe (et donc l'enregistrement des objets). */
    public static void init() {
    }
}
