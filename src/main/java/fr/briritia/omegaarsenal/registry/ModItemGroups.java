/*
 * Builds the mod's own creative tab and also inserts the same items into five vanilla tabs. The
 * tab is registered in a static initializer, but its icon and entries lambdas read ModItems,
 * ModArmor, ModTools, ModMaterials and ModBlocks only when they are invoked, not while this field
 * initializes. init() does not touch that tab; it registers one modifyEntriesEvent listener per
 * vanilla tab. Each listener places items with addAfter, anchored on a vanilla item or on a mod
 * item that an earlier call in the same listener has already inserted.
 */
package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.weapon.WeaponItem;

import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1935;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

/** The single "The Arsenal" creative tab. */
public final class ModItemGroups {

    /**
     * ModItems.ANNIHILATOR is read inside the icon supplier rather than here, so the item only has
     * to exist when the icon is first requested.
     */
    public static final class_1761 ARSENAL = class_2378.method_10230(
            class_7923.field_44687,
            OmegaArsenal.id("arsenal"),
            FabricItemGroup.builder()
                    .method_47321(class_2561.method_43471("itemGroup.omega_arsenal.arsenal"))
                    // The tab icon is the Annihilator.
                    .method_47320(() -> new class_1799(ModItems.ANNIHILATOR))
                    .method_47317((context, entries) -> {
                        // Weapons come first, in ModItems registration order: annihilator,
                        // oblivion, helios, cosmos, nemesis.
                        for (WeaponItem weapon : ModItems.weapons()) {
                            entries.method_45421(weapon);
                        }
                        // Armor pieces.
                        for (var armorPiece : ModArmor.pieces()) {
                            entries.method_45421(armorPiece);
                        }
                        // These two sit between the armor pieces and the tools, although ModArmor
                        // is their owner.
                        entries.method_45421(ModArmor.UPGRADE_TEMPLATE);
                        entries.method_45421(ModArmor.CONTAINMENT_CORE);
                        // Tools.
                        for (var tool : ModTools.all()) {
                            entries.method_45421(tool);
                        }
                        // Crafting components, then raw materials, then blocks.
                        for (class_1792 part : ModMaterials.components()) {
                            entries.method_45421(part);
                        }
                        // materials() is ordered strongest first, so this block runs from Omegium
                        // ingot down to raw Voltium, right after the components.
                        for (class_1792 ingredient : ModMaterials.materials()) {
                            entries.method_45421(ingredient);
                        }
                        // Ores come before storage blocks, so blocks close the tab.
                        for (var ore : ModBlocks.ores()) {
                            entries.method_45421(ore);
                        }
                        for (var block : ModBlocks.storageBlocks()) {
                            entries.method_45421(block);
                        }
                    })
                    .method_47324());

    private ModItemGroups() {
    }

    /** Places the Arsenal items into the vanilla tabs. */
    public static void init() {
        // Core materials & components.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(entries -> {
            // RAW_VOLTIUM takes its own anchor, apart from the four refined materials placed on
            // the next line.
            entries.addAfter(class_1802.field_33402, ModMaterials.RAW_VOLTIUM);
            // The four items are inserted in the given order after class_1802.field_22020, which
            // ends with OMEGIUM_INGOT as the anchor for the components.
            entries.addAfter(class_1802.field_22020,
                    ModMaterials.VOLTIUM_INGOT, ModMaterials.FLUX_CRYSTAL,
                    ModMaterials.OMEGIUM_FRAGMENT, ModMaterials.OMEGIUM_INGOT);
            // Components go directly after the Omegium Ingot, in reverse list order.
            entries.addAfter(ModMaterials.OMEGIUM_INGOT, reversed(ModMaterials.components()));
            // This call must stay after the components call, because SINGULARITY_CORE is only in
            // this tab once that call has inserted it.
            entries.addAfter(ModMaterials.SINGULARITY_CORE, ModArmor.CONTAINMENT_CORE);
            // The template is anchored on a vanilla item, so its position does not depend on the
            // component placement above.
            entries.addAfter(class_1802.field_41946, ModArmor.UPGRADE_TEMPLATE);
        });

        // Armor and melee weapons.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40202).register(entries -> {
            // The four Aegis pieces follow class_1802.field_22030 in order from helmet to boots.
            entries.addAfter(class_1802.field_22030, ModArmor.AEGIS_HELMET,
                    ModArmor.AEGIS_CHESTPLATE, ModArmor.AEGIS_LEGGINGS, ModArmor.AEGIS_BOOTS);
            // Swords and axes.
            entries.addAfter(class_1802.field_22022,
                    ModTools.VOLTIUM_SWORD, ModTools.FLUX_SWORD, ModTools.OMEGIUM_SWORD);
            // The same three axes are added again in the tools tab below, so each axe appears in
            // two vanilla tabs.
            entries.addAfter(class_1802.field_22025,
                    ModTools.VOLTIUM_AXE, ModTools.FLUX_AXE, ModTools.OMEGIUM_AXE);
        });

        // Tools.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
            // Twelve tools hang off one anchor, grouped by tier from Voltium to Omegium, with each
            // tier ordered shovel, pickaxe, axe, hoe.
            entries.addAfter(class_1802.field_22026,
                    ModTools.VOLTIUM_SHOVEL, ModTools.VOLTIUM_PICKAXE,
                    ModTools.VOLTIUM_AXE, ModTools.VOLTIUM_HOE,
                    ModTools.FLUX_SHOVEL, ModTools.FLUX_PICKAXE,
                    ModTools.FLUX_AXE, ModTools.FLUX_HOE,
                    ModTools.OMEGIUM_SHOVEL, ModTools.OMEGIUM_PICKAXE,
                    ModTools.OMEGIUM_AXE, ModTools.OMEGIUM_HOE);
        });

        // Ores.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40743).register(entries -> {
            entries.addAfter(class_1802.field_29022,
                    ModBlocks.VOLTIUM_ORE, ModBlocks.DEEPSLATE_VOLTIUM_ORE,
                    ModBlocks.FLUX_CRYSTAL_ORE, ModBlocks.DEEPSLATE_FLUX_CRYSTAL_ORE);
            // OMEGIUM_ORE and RAW_VOLTIUM_BLOCK each get their own vanilla anchor instead of
            // joining the four-ore group above.
            entries.addAfter(class_1802.field_22019, ModBlocks.OMEGIUM_ORE);
            entries.addAfter(class_1802.field_33507, ModBlocks.RAW_VOLTIUM_BLOCK);
        });

        // Storage blocks.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40195).register(entries -> {
            // Storage blocks follow one anchor in tier order: Voltium, Flux crystal, Omegium.
            entries.addAfter(class_1802.field_22018,
                    ModBlocks.VOLTIUM_BLOCK, ModBlocks.FLUX_CRYSTAL_BLOCK, ModBlocks.OMEGIUM_BLOCK);
        });
    }

    /**
     * Copies the list back to front into an array so it fits addAfter's varargs; with the eight
     * components, i = 0 takes index 7 (VOLTIUM_COIL) and i = 7 takes index 0 (STELLAR_CORE), and
     * an empty list gives an empty array.
     */
    private static class_1935[] reversed(List<class_1792> items) {
        class_1935[] out = new class_1935[items.size()];
        for (int i = 0; i < items.size(); i++) {
            out[i] = items.get(items.size() - 1 - i);
        }
        return out;
    }
}
