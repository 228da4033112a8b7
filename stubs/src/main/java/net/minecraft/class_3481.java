// Stand-in for Minecraft's BlockTags (class_3481), for running the mod outside the game.
package net.minecraft;

public final class class_3481 {
    /** SAND */
    public static final class_6862<class_2248> field_15466 = of("sand");
    /** ICE */
    public static final class_6862<class_2248> field_15467 = of("ice");
    /** WOODEN_SLABS */
    public static final class_6862<class_2248> field_15468 = of("wooden_slabs");
    /** PLANKS */
    public static final class_6862<class_2248> field_15471 = of("planks");
    /** LOGS */
    public static final class_6862<class_2248> field_15475 = of("logs");
    /** WOOL_CARPETS */
    public static final class_6862<class_2248> field_15479 = of("wool_carpets");
    /** WOOL */
    public static final class_6862<class_2248> field_15481 = of("wool");
    /** IMPERMEABLE */
    public static final class_6862<class_2248> field_15490 = of("impermeable");
    /** WOODEN_TRAPDOORS */
    public static final class_6862<class_2248> field_15491 = of("wooden_trapdoors");
    /** WOODEN_DOORS */
    public static final class_6862<class_2248> field_15494 = of("wooden_doors");
    /** WOODEN_STAIRS */
    public static final class_6862<class_2248> field_15502 = of("wooden_stairs");
    /** LEAVES */
    public static final class_6862<class_2248> field_15503 = of("leaves");
    /** BEDS */
    public static final class_6862<class_2248> field_16443 = of("beds");
    /** WOODEN_FENCES */
    public static final class_6862<class_2248> field_17619 = of("wooden_fences");
    /** CROPS */
    public static final class_6862<class_2248> field_20341 = of("crops");
    /** FIRE */
    public static final class_6862<class_2248> field_21952 = of("fire");
    /** NYLIUM */
    public static final class_6862<class_2248> field_21953 = of("nylium");
    /** FENCE_GATES */
    public static final class_6862<class_2248> field_25147 = of("fence_gates");
    /** BASE_STONE_OVERWORLD */
    public static final class_6862<class_2248> field_25806 = of("base_stone_overworld");
    /** BASE_STONE_NETHER */
    public static final class_6862<class_2248> field_25807 = of("base_stone_nether");
    /** STONE_ORE_REPLACEABLES */
    public static final class_6862<class_2248> field_28992 = of("stone_ore_replaceables");
    /** DEEPSLATE_ORE_REPLACEABLES */
    public static final class_6862<class_2248> field_28993 = of("deepslate_ore_replaceables");
    /** DIRT */
    public static final class_6862<class_2248> field_29822 = of("dirt");
    /** TERRACOTTA */
    public static final class_6862<class_2248> field_36265 = of("terracotta");
    /** INCORRECT_FOR_NETHERITE_TOOL */
    public static final class_6862<class_2248> field_49925 = of("incorrect_for_netherite_tool");
    /** INCORRECT_FOR_DIAMOND_TOOL */
    public static final class_6862<class_2248> field_49926 = of("incorrect_for_diamond_tool");
    /** INCORRECT_FOR_IRON_TOOL */
    public static final class_6862<class_2248> field_49927 = of("incorrect_for_iron_tool");
    /** MINEABLE_AXE */
    public static final class_6862<class_2248> field_33713 = of("mineable/axe");
    /** MINEABLE_HOE */
    public static final class_6862<class_2248> field_33714 = of("mineable/hoe");
    /** MINEABLE_PICKAXE */
    public static final class_6862<class_2248> field_33715 = of("mineable/pickaxe");
    /** MINEABLE_SHOVEL */
    public static final class_6862<class_2248> field_33716 = of("mineable/shovel");
    /** NEEDS_IRON_TOOL */
    public static final class_6862<class_2248> field_33718 = of("needs_iron_tool");
    /** NEEDS_DIAMOND_TOOL */
    public static final class_6862<class_2248> field_33717 = of("needs_diamond_tool");
    /** NEEDS_STONE_TOOL */
    public static final class_6862<class_2248> field_33719 = of("needs_stone_tool");
    /** SWORD_EFFICIENT */
    public static final class_6862<class_2248> SWORD_EFFICIENT = of("sword_efficient");

    private class_3481() {
    }

    private static class_6862<class_2248> of(String id) {
        return class_6862.method_40092(class_7924.field_41254, class_2960.method_60656(id));
    }
}
