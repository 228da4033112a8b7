// Stand-in for Minecraft's Items (class_1802), for running the mod outside the game:
// a block item for every stand-in block, and the plain vanilla items the mod refers to.
package net.minecraft;

import java.util.EnumMap;
import java.util.List;

/**
 * Registers the items in the order of the static fields when the class loads, then the static loop
 * gives a BlockItem to every remaining registered block that is not technical, has no item under
 * its id yet and is not a wall torch. Minecraft instead builds each block item by hand, and here
 * bootstrap only forces the class to load.
 */
public final class class_1802 {
    /** AIR */
    public static final class_1792 field_8162 = register("air", new class_1747(class_2246.field_10124, new class_1792.class_1793()));
    /** GLASS */
    public static final class_1792 field_8280 = block(class_2246.field_10033);
    /** GLOWSTONE */
    public static final class_1792 field_8801 = block(class_2246.field_10171);
    /** BEACON */
    public static final class_1792 field_8668 = block(class_2246.field_10327);
    /** NETHERITE_BLOCK */
    public static final class_1792 field_22018 = block(class_2246.field_22108);
    /** ANCIENT_DEBRIS */
    public static final class_1792 field_22019 = block(class_2246.field_22109);
    /** TINTED_GLASS */
    public static final class_1792 field_27019 = block(class_2246.field_27115);
    /** LIGHTNING_ROD */
    public static final class_1792 field_27051 = block(class_2246.field_27171);
    /** DEEPSLATE_DIAMOND_ORE */
    public static final class_1792 field_29022 = block(class_2246.field_29029);
    /** RAW_GOLD_BLOCK */
    public static final class_1792 field_33507 = block(class_2246.field_10201);
    /** HEAVY_CORE */
    public static final class_1792 field_49813 = block(class_2246.field_49803);
    /** STICK */
    public static final class_1792 field_8600 = plain("stick");
    /** DIAMOND */
    public static final class_1792 field_8477 = plain("diamond");
    /** REDSTONE */
    public static final class_1792 field_8725 = plain("redstone");
    /** WHEAT_SEEDS */
    public static final class_1792 field_8317 = register("wheat_seeds", new class_1747(class_2246.field_10293, new class_1792.class_1793()));
    /** WHEAT */
    public static final class_1792 field_8861 = plain("wheat");
    /** BLAZE_ROD */
    public static final class_1792 field_8894 = plain("blaze_rod");
    /** ENDER_EYE */
    public static final class_1792 field_8449 = plain("ender_eye");
    /** NETHER_STAR */
    public static final class_1792 field_8137 = register("nether_star", new class_1792(new class_1792.class_1793()
            .method_7894(class_1814.field_8907).method_57349(class_9334.field_49641, true)));
    /** AMETHYST_SHARD */
    public static final class_1792 field_27063 = plain("amethyst_shard");
    /** ECHO_SHARD */
    public static final class_1792 field_38746 = plain("echo_shard");
    /** RAW_GOLD */
    public static final class_1792 field_33402 = plain("raw_gold");
    /** RAW_IRON */
    public static final class_1792 field_33400 = plain("raw_iron");
    /** COAL */
    public static final class_1792 field_8713 = plain("coal");
    /** END_CRYSTAL */
    public static final class_1792 field_8301 = plain("end_crystal");
    /** NETHERITE_INGOT */
    public static final class_1792 field_22020 = register("netherite_ingot", new class_1792(new class_1792.class_1793().method_24359()));
    /** SHIELD */
    public static final class_1792 field_8255 = register("shield", new class_1819(new class_1792.class_1793().method_7895(336)));
    /** NETHERITE_SWORD */
    public static final class_1792 field_22022 = register("netherite_sword", new class_1829(class_1834.field_22033,
            new class_1792.class_1793().method_24359().method_57348(class_1829.method_57394(class_1834.field_22033, 3, -2.4F))));
    /** NETHERITE_AXE */
    public static final class_1792 field_22025 = register("netherite_axe", new class_1743(class_1834.field_22033,
            new class_1792.class_1793().method_24359().method_57348(class_1766.method_57346(class_1834.field_22033, 5.0F, -3.0F))));
    /** NETHERITE_HOE */
    public static final class_1792 field_22026 = register("netherite_hoe", new class_1794(class_1834.field_22033,
            new class_1792.class_1793().method_24359().method_57348(class_1766.method_57346(class_1834.field_22033, -4.0F, 0.0F))));
    /** NETHERITE_UPGRADE_SMITHING_TEMPLATE */
    public static final class_1792 field_41946 = plain("netherite_upgrade_smithing_template");
    /** FILLED_MAP */
    public static final class_1792 FILLED_MAP = register("filled_map", new class_1806(new class_1792.class_1793()));
    private static final class_6880<class_1741> NETHERITE = class_2378.method_47985(class_7923.field_48976,
            class_2960.method_60656("netherite"), new class_1741(netheriteDefense(), 15,
                    class_6880.method_40223(class_3414.method_47908(class_2960.method_60656("item.armor.equip_netherite"))),
                    () -> class_1856.method_8091(field_22020),
                    List.of(new class_1741.class_9196(class_2960.method_60656("netherite"))), 3.0F, 0.1F));
    /** NETHERITE_HELMET */
    public static final class_1792 field_22027 = armor("netherite_helmet", class_1738.class_8051.field_41934);
    /** NETHERITE_CHESTPLATE */
    public static final class_1792 field_22028 = armor("netherite_chestplate", class_1738.class_8051.field_41935);
    /** NETHERITE_LEGGINGS */
    public static final class_1792 field_22029 = armor("netherite_leggings", class_1738.class_8051.field_41936);
    /** NETHERITE_BOOTS */
    public static final class_1792 field_22030 = armor("netherite_boots", class_1738.class_8051.field_41937);

    static {
        for (class_2248 block : class_7923.field_41175) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            if (!class_1792.BLOCK_ITEMS.containsKey(block) && !block.settings().isTechnical()
                    && !class_7923.field_41178.method_10250(id) && !id.method_12832().endsWith("wall_torch")) {
                block(block);
            }
        }
    }

    private class_1802() {
    }

    private static EnumMap<class_1738.class_8051, Integer> netheriteDefense() {
        EnumMap<class_1738.class_8051, Integer> map = new EnumMap<>(class_1738.class_8051.class);
        map.put(class_1738.class_8051.field_41934, 3);
        map.put(class_1738.class_8051.field_41935, 8);
        map.put(class_1738.class_8051.field_41936, 6);
        map.put(class_1738.class_8051.field_41937, 3);
        return map;
    }

    private static class_1792 armor(String id, class_1738.class_8051 type) {
        return register(id, new class_1738(NETHERITE, type, new class_1792.class_1793().method_24359()
                .method_7895(type.method_56690(37))));
    }

    private static class_1792 block(class_2248 block) {
        return register(class_7923.field_41175.method_10221(block).method_12832(),
                new class_1747(block, new class_1792.class_1793()));
    }

    /**
     * Items made here, such as redstone, ender eye, end crystal and the netherite upgrade
     * template, are plain items with no use behaviour, unlike Minecraft, where they are special
     * item classes that place wire, throw the eye, place the crystal or act as a smithing
     * template.
     */
    private static class_1792 plain(String id) {
        return register(id, new class_1792(new class_1792.class_1793()));
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), item);
    }

    /** Loads the class (and so registers every item); called by the stand-in bootstrap. */
    public static void bootstrap() {
    }
}
