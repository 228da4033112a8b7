/*
 * Registers the crafting materials and components as ArsenalItem instances, each tagged with an
 * ArsenalItem.Kind and an RGB accent. Every registration goes through register, which puts the
 * item in the registry class_7923.field_41178 and appends it to ITEMS. The package-level
 * registerComponent also uses that path, so items() lists those other registries' items too, after
 * the ones declared here. components() and materials() return fixed lists, which ModItemGroups
 * uses for its creative tab and, reversed, for a vanilla tab.
 */
package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.material.ArsenalItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

/**
 * Crafting materials and components.
 *
 * <p>Tiers, weakest to strongest: <b>Voltium</b>, <b>Flux</b>, <b>Omegium</b>.</p>
 */
public final class ModMaterials {

    // Accent colors (RGB) for the shared item glint.
    private static final int VOLTIUM = 0x3DE8FF;
    private static final int FLUX = 0xB86BFF;
    private static final int OMEGIUM = 0x8E7BFF;
    /**
     * CORE colors only ANNIHILATION_CORE and SINGULARITY colors only SINGULARITY_CORE; the three
     * tier colors are shared by materials and components alike.
     */
    private static final int CORE = 0xE8FFFF;
    private static final int SINGULARITY = 0xFFB347;
    // Helios solar gold / Cosmos stellar blue.
    private static final int SOLAR = 0xFFC247;
    /**
     * SOLAR and STELLAR each color exactly one item, SOLAR_CORE and STELLAR_CORE respectively.
     */
    private static final int STELLAR = 0x8FA8FF;
    // Nemesis uplink accent.
    private static final int UPLINK = 0xFF8A2A;

    /**
     * ITEMS must be declared above every register call, because static fields initialize top to
     * bottom and a later declaration would leave it null when register runs.
     */
    private static final List<class_1792> ITEMS = new ArrayList<>();

    // Raw materials.
    public static final class_1792 RAW_VOLTIUM = register("raw_voltium", ArsenalItem.Kind.MATERIAL, VOLTIUM,
            new class_1792.class_1793());
    /**
     * Voltium-tier entries pass bare settings, while Flux and Omegium entries add a class_1814
     * value, and Omegium entries also call method_24359.
     */
    public static final class_1792 VOLTIUM_INGOT = register("voltium_ingot", ArsenalItem.Kind.MATERIAL, VOLTIUM,
            new class_1792.class_1793());
    public static final class_1792 FLUX_CRYSTAL = register("flux_crystal", ArsenalItem.Kind.MATERIAL, FLUX,
            new class_1792.class_1793().method_7894(class_1814.field_8907));
    public static final class_1792 OMEGIUM_FRAGMENT = register("omegium_fragment", ArsenalItem.Kind.MATERIAL, OMEGIUM,
            new class_1792.class_1793().method_7894(class_1814.field_8903).method_24359());
    public static final class_1792 OMEGIUM_INGOT = register("omegium_ingot", ArsenalItem.Kind.MATERIAL, OMEGIUM,
            new class_1792.class_1793().method_7894(class_1814.field_8903).method_24359());

    // Crafting components.
    public static final class_1792 VOLTIUM_COIL = register("voltium_coil", ArsenalItem.Kind.COMPONENT, VOLTIUM,
            new class_1792.class_1793().method_7894(class_1814.field_8907));
    public static final class_1792 FLUX_CELL = register("flux_cell", ArsenalItem.Kind.COMPONENT, FLUX,
            new class_1792.class_1793().method_7894(class_1814.field_8907));
    public static final class_1792 FOCUSING_LENS = register("focusing_lens", ArsenalItem.Kind.COMPONENT, FLUX,
            new class_1792.class_1793().method_7894(class_1814.field_8907));
    public static final class_1792 OMEGIUM_PLATING = register("omegium_plating", ArsenalItem.Kind.COMPONENT, OMEGIUM,
            new class_1792.class_1793().method_7894(class_1814.field_8903).method_24359());
    /**
     * ANNIHILATION_CORE and the four weapon cores below share one settings chain:
     * class_1814.field_8904, method_24359, the integer 16, and class_9334.field_49641 set to true.
     * Only the name, Kind and accent differ between them.
     */
    public static final class_1792 ANNIHILATION_CORE = register("annihilation_core", ArsenalItem.Kind.COMPONENT, CORE,
            new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359().method_7889(16)
                    .method_57349(class_9334.field_49641, true));

    /** The Omegium-tier base for the Oblivion weapon. */
    public static final class_1792 SINGULARITY_CORE = register("singularity_core", ArsenalItem.Kind.OBLIVION_COMPONENT,
            SINGULARITY,
            new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359().method_7889(16)
                    .method_57349(class_9334.field_49641, true));

    /** The Omegium-tier base for the Helios weapon. */
    public static final class_1792 SOLAR_CORE = register("solar_core", ArsenalItem.Kind.HELIOS_COMPONENT, SOLAR,
            new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359().method_7889(16)
                    .method_57349(class_9334.field_49641, true));

    /** The Omegium-tier base for the Cosmos weapon. */
    public static final class_1792 STELLAR_CORE = register("stellar_core", ArsenalItem.Kind.COSMOS_COMPONENT, STELLAR,
            new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359().method_7889(16)
                    .method_57349(class_9334.field_49641, true));

    /** The Omegium-tier base for the Nemesis weapon. */
    public static final class_1792 UPLINK_CORE = register("uplink_core", ArsenalItem.Kind.NEMESIS_COMPONENT, UPLINK,
            new class_1792.class_1793().method_7894(class_1814.field_8904).method_24359().method_7889(16)
                    .method_57349(class_9334.field_49641, true));

    /**
     * The private constructor blocks instances of this registry holder.
     */
    private ModMaterials() {
    }

    /** Package-level access to {@link #register} for other registries. */
    static class_1792 registerComponent(String name, ArsenalItem.Kind kind, int accent, class_1792.class_1793 settings) {
        // Delegates unchanged, so items registered from other classes also land in ITEMS and show
        // up in items().
        return register(name, kind, accent, settings);
    }

    private static class_1792 register(String name, ArsenalItem.Kind kind, int accent, class_1792.class_1793 settings) {
        // The registry key is OmegaArsenal.id(name), so each name passed here must differ from
        // every other item name in the mod.
        class_1792 item = class_2378.method_10230(class_7923.field_41178, OmegaArsenal.id(name),
                new ArsenalItem(settings, kind, accent));
        // Items are appended in call order, so ITEMS follows field declaration order here,
        // followed by anything added through registerComponent.
        ITEMS.add(item);
        return item;
    }

    /** All items registered here. */
    public static List<class_1792> items() {
        // Returns a read-only view of ITEMS that still reflects later registrations.
        return Collections.unmodifiableList(ITEMS);
    }

    /** The crafting components, strongest first. */
    public static List<class_1792> components() {
        // This list is built fresh and immutable on each call, with eight entries; ModItemGroups
        // depends on this exact order both for its own tab and, reversed, for the entries after
        // OMEGIUM_INGOT.
        return List.of(STELLAR_CORE, SOLAR_CORE, SINGULARITY_CORE, ANNIHILATION_CORE,
                OMEGIUM_PLATING, FOCUSING_LENS, FLUX_CELL, VOLTIUM_COIL);
    }

    /** The raw and refined crafting ingredients. */
    public static List<class_1792> materials() {
        // This is the reverse of the declaration order above, giving Omegium ingot first and raw
        // Voltium last; the returned list is immutable.
        return List.of(OMEGIUM_INGOT, OMEGIUM_FRAGMENT, FLUX_CRYSTAL, VOLTIUM_INGOT, RAW_VOLTIUM);
    }

    /** Forces class loading so the items register before anything reads them. */
    public static void init() {
    }
}
