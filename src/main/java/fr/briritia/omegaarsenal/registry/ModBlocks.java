/*
 * Registers the mod's ores and storage blocks when the class loads, each with a matching
 * ArsenalBlockItem under the same id. Every block goes through register(), which also appends it
 * to BLOCKS in declaration order. blocks() gives a read-only view of that list, while ores() and
 * storageBlocks() return fixed groupings. init() exists only to force the class to load.
 */
package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.material.AmbientBlock;
import fr.briritia.omegaarsenal.material.AmbientOreBlock;
import fr.briritia.omegaarsenal.material.ArsenalBlockItem;
import fr.briritia.omegaarsenal.material.ChargedOreBlock;
import fr.briritia.omegaarsenal.material.OreAmbience;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_2766;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_6016;
import net.minecraft.class_6019;
import net.minecraft.class_7923;

/** Blocs de base et leurs items. */
public final class ModBlocks {

    /**
     * Declared before the block fields because static initialisers run in order: those fields call
     * register(), which adds to this list and would find it null if it were declared later.
     */
    private static final List<class_2248> BLOCKS = new ArrayList<>();

    /**
     * The five ores pass true for describe and the storage blocks pass false; register hands that
     * flag to ArsenalBlockItem.
     */
    public static final class_2248 VOLTIUM_ORE = register("voltium_ore", new AmbientOreBlock(class_6016.method_34998(0),
            OreAmbience.VOLTIUM, ore(class_3620.field_16023).method_9629(3f, 3f)), new class_1792.class_1793(), true);

    public static final class_2248 DEEPSLATE_VOLTIUM_ORE = register("deepslate_voltium_ore", new AmbientOreBlock(class_6016.method_34998(0),
            OreAmbience.VOLTIUM,
            ore(class_3620.field_33532).method_9629(4.5f, 3f).method_9626(class_2498.field_29033)), new class_1792.class_1793(), true);

    /**
     * Both flux ores use fluxLight, so their value for method_9631 follows the block's LIT
     * property instead of being fixed.
     */
    public static final class_2248 FLUX_CRYSTAL_ORE = register("flux_crystal_ore", new ChargedOreBlock(class_6019.method_35017(3, 7),
            OreAmbience.FLUX, ore(class_3620.field_16023).method_9629(3f, 3f).method_9631(ModBlocks::fluxLight)), new class_1792.class_1793(), true);

    public static final class_2248 DEEPSLATE_FLUX_CRYSTAL_ORE = register("deepslate_flux_crystal_ore", new ChargedOreBlock(class_6019.method_35017(3, 7),
            OreAmbience.FLUX, ore(class_3620.field_33532).method_9629(4.5f, 3f)
            .method_9626(class_2498.field_29033).method_9631(ModBlocks::fluxLight)), new class_1792.class_1793(), true);

    /**
     * The omegium ore passes a constant 5 to method_9631 where the flux ores use fluxLight. It
     * also takes 22f and 1200f for method_9629, where the other ores take 3f or 4.5f with 3f.
     */
    public static final class_2248 OMEGIUM_ORE = register("omegium_ore", new AmbientOreBlock(class_6016.method_34998(0),
            OreAmbience.OMEGIUM, ore(class_3620.field_15986).method_9629(22f, 1200f)
            .method_9631(state -> 5).method_9626(class_2498.field_22151)),
            new class_1792.class_1793().method_7894(class_1814.field_8907).method_24359(), true);

    /**
     * The only storage block built as a plain class_2248 instead of an AmbientBlock, so it has no
     * OreAmbience.
     */
    public static final class_2248 RAW_VOLTIUM_BLOCK = register("raw_voltium_block", new class_2248(class_4970.class_2251.method_9637()
            .method_31710(class_3620.field_15978).method_51368(class_2766.field_12653).method_29292()
            .method_9629(5f, 6f)), new class_1792.class_1793(), false);

    public static final class_2248 VOLTIUM_BLOCK = register("voltium_block", new AmbientBlock(OreAmbience.VOLTIUM_BLOCK,
            class_4970.class_2251.method_9637().method_31710(class_3620.field_16026).method_51368(class_2766.field_18284)
                    .method_29292().method_9629(5f, 6f).method_9626(class_2498.field_11533)),
            new class_1792.class_1793(), false);

    public static final class_2248 FLUX_CRYSTAL_BLOCK = register("flux_crystal_block", new AmbientBlock(OreAmbience.FLUX_BLOCK,
            class_4970.class_2251.method_9637().method_31710(class_3620.field_16014).method_51368(class_2766.field_12647)
                    .method_29292().method_9629(5f, 6f).method_9631(state -> 10)
                    .method_9626(class_2498.field_27197)), new class_1792.class_1793().method_7894(class_1814.field_8907), false);

    public static final class_2248 OMEGIUM_BLOCK = register("omegium_block", new AmbientBlock(OreAmbience.OMEGIUM_BLOCK,
            class_4970.class_2251.method_9637().method_31710(class_3620.field_16009).method_51368(class_2766.field_12653)
                    .method_29292().method_9629(50f, 1200f).method_9631(state -> 7)
                    .method_9626(class_2498.field_22150)),
            new class_1792.class_1793().method_7894(class_1814.field_8903).method_24359(), false);

    private ModBlocks() {
    }

    /**
     * Returns 9 when LIT is true and 3 otherwise; it reads ChargedOreBlock.LIT, and only the two
     * ChargedOreBlock settings use it.
     */
    private static int fluxLight(class_2680 state) {
        return state.method_11654(ChargedOreBlock.LIT) ? 9 : 3;
    }

    /**
     * Shared starting settings for every ore: the given map colour, the same instrument and the
     * method_29292 flag. Callers then add strength, sound and light values.
     */
    private static class_4970.class_2251 ore(class_3620 color) {
        return class_4970.class_2251.method_9637()
                .method_31710(color)
                .method_51368(class_2766.field_12653)
                .method_29292();
    }

    /**
     * Registers the block and then an item for it under the same id, so every block from this
     * class gets exactly one item and appears in BLOCKS.
     */
    private static class_2248 register(String name, class_2248 block, class_1792.class_1793 itemSettings, boolean describe) {
        class_2378.method_10230(class_7923.field_41175, OmegaArsenal.id(name), block);
        class_2378.method_10230(class_7923.field_41178, OmegaArsenal.id(name),
                new ArsenalBlockItem(block, itemSettings, describe));
        BLOCKS.add(block);
        return block;
    }

    /**
     * Wraps BLOCKS as an unmodifiable view: callers cannot add or remove entries, but they see the
     * list's current contents.
     */
    public static List<class_2248> blocks() {
        return Collections.unmodifiableList(BLOCKS);
    }

    /**
     * Fixed list of the five ore blocks, built independently of BLOCKS.
     */
    public static List<class_2248> ores() {
        return List.of(VOLTIUM_ORE, DEEPSLATE_VOLTIUM_ORE, FLUX_CRYSTAL_ORE, DEEPSLATE_FLUX_CRYSTAL_ORE, OMEGIUM_ORE);
    }

    /**
     * Lists the raw voltium block after the voltium block, which differs from the order of the
     * declarations above.
     */
    public static List<class_2248> storageBlocks() {
        return List.of(VOLTIUM_BLOCK, RAW_VOLTIUM_BLOCK, FLUX_CRYSTAL_BLOCK, OMEGIUM_BLOCK);
    }

    /** Force le chargement de la classe (et donc l'enregistrement des objets). */
    public static void init() {
    }
}
