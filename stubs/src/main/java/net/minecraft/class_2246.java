// Stand-in for Minecraft's Blocks (class_2246), for running the mod outside the game:
// the vanilla blocks the mod and the stand-in world use, with the game's hardness, resistance and flags.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637().method_26250().method_9634().method_51371().method_42327()));
    public static final class_2248 field_10340 = register("stone", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6F).method_29292()));
    public static final class_2248 field_10474 = register("granite", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6F).method_29292()));
    public static final class_2248 field_10508 = register("diorite", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6F).method_29292()));
    public static final class_2248 field_10115 = register("andesite", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6F).method_29292()));
    public static final class_2248 field_28888 = register("deepslate", new class_2248(class_4970.class_2251.method_9637().method_9629(3F, 6F).method_29292().method_9626(class_2498.field_29033)));
    public static final class_2248 field_28896 = register("deepslate_tiles", new class_2248(class_4970.class_2251.method_9637().method_9629(3.5F, 6F).method_29292().method_9626(class_2498.field_29033)));
    public static final class_2248 field_27165 = register("tuff", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6F).method_29292()));
    public static final class_2248 field_27114 = register("calcite", new class_2248(class_4970.class_2251.method_9637().method_9629(0.75F, 0.75F).method_29292()));
    public static final class_2248 field_28049 = register("dripstone_block", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 1F).method_29292()));
    /**
     * Grass block, like mycelium below, is a plain block in this stub, while the game gives each
     * its own class that spreads onto nearby dirt.
     */
    public static final class_2248 field_10219 = register("grass_block", new class_2248(class_4970.class_2251.method_9637().method_9632(0.6F).method_9640().method_9626(class_2498.field_11535)));
    /**
     * Dirt, coarse dirt, gravel and clay set no sound group here; the game gives all four the
     * gravel sounds.
     */
    public static final class_2248 field_10566 = register("dirt", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5F)));
    public static final class_2248 field_10253 = register("coarse_dirt", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5F)));
    public static final class_2248 field_10520 = register("podzol", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5F)));
    public static final class_2248 field_10402 = register("mycelium", new class_2248(class_4970.class_2251.method_9637().method_9632(0.6F)));
    public static final class_2248 field_10194 = register("dirt_path", new class_2248(class_4970.class_2251.method_9637().method_9632(0.65F).partialShape()));
    public static final class_2248 field_10362 = register("farmland", new class_2344(class_4970.class_2251.method_9637().method_9632(0.6F).method_9640().partialShape()));
    public static final class_2248 field_10445 = register("cobblestone", new class_2248(class_4970.class_2251.method_9637().method_9629(2F, 6F).method_29292()));
    public static final class_2248 field_9989 = register("mossy_cobblestone", new class_2248(class_4970.class_2251.method_9637().method_9629(2F, 6F).method_29292()));
    /**
     * Sand, red sand and gravel are plain blocks in this stub and never fall, unlike the game's
     * falling blocks.
     */
    public static final class_2248 field_10102 = register("sand", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5F)));
    public static final class_2248 field_10534 = register("red_sand", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5F)));
    public static final class_2248 field_10255 = register("gravel", new class_2248(class_4970.class_2251.method_9637().method_9632(0.6F)));
    public static final class_2248 field_10460 = register("clay", new class_2248(class_4970.class_2251.method_9637().method_9632(0.6F)));
    public static final class_2248 field_9987 = register("bedrock", new class_2248(class_4970.class_2251.method_9637().method_9629(-1.0F, 3600000.0F).method_42327()));
    public static final class_2248 field_10382 = register("water", new class_2404(class_3611.WATER, class_4970.class_2251.method_9637().method_9632(100.0F).method_9634().method_51371().method_42327()));
    public static final class_2248 field_10164 = register("lava", new class_2404(class_3611.LAVA, class_4970.class_2251.method_9637().method_9632(100.0F).method_9634().method_51371().method_42327().method_9631(s -> 15)));
    /**
     * Every ore except nether quartz ore is a plain block here. In the game, coal, diamond,
     * emerald and lapis ores drop experience when mined, and redstone ore is its own block that
     * lights up when touched.
     */
    public static final class_2248 field_10571 = register("gold_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(3F, 3F).method_29292()));
    public static final class_2248 field_10212 = register("iron_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(3F, 3F).method_29292()));
    public static final class_2248 field_10418 = register("coal_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(3F, 3F).method_29292()));
    public static final class_2248 field_10080 = register("redstone_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(3F, 3F).method_29292()));
    public static final class_2248 field_10442 = register("diamond_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(3F, 3F).method_29292()));
    public static final class_2248 field_10013 = register("emerald_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(3F, 3F).method_29292()));
    public static final class_2248 field_27120 = register("copper_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(3F, 3F).method_29292()));
    public static final class_2248 field_29027 = register("deepslate_iron_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(4.5F, 3F).method_29292().method_9626(class_2498.field_29033)));
    public static final class_2248 field_29029 = register("deepslate_diamond_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(4.5F, 3F).method_29292().method_9626(class_2498.field_29033)));
    /**
     * Logs, like deepslate and basalt, are plain blocks here with no axis property, whereas the
     * game makes them pillar blocks that can lie along any axis.
     */
    public static final class_2248 field_10431 = register("oak_log", new class_2248(class_4970.class_2251.method_9637().method_9632(2.0F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10037 = register("spruce_log", new class_2248(class_4970.class_2251.method_9637().method_9632(2.0F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10511 = register("birch_log", new class_2248(class_4970.class_2251.method_9637().method_9632(2.0F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10010 = register("dark_oak_log", new class_2248(class_4970.class_2251.method_9637().method_9632(2.0F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10161 = register("oak_planks", new class_2248(class_4970.class_2251.method_9637().method_9629(2.0F, 3.0F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_9975 = register("spruce_planks", new class_2248(class_4970.class_2251.method_9637().method_9629(2.0F, 3.0F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10148 = register("birch_planks", new class_2248(class_4970.class_2251.method_9637().method_9629(2.0F, 3.0F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10075 = register("dark_oak_planks", new class_2248(class_4970.class_2251.method_9637().method_9629(2.0F, 3.0F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10563 = register("oak_stairs", new class_2510(class_4970.class_2251.method_9637().method_9629(2.0F, 3.0F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10569 = register("spruce_stairs", new class_2510(class_4970.class_2251.method_9637().method_9629(2.0F, 3.0F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10408 = register("birch_stairs", new class_2510(class_4970.class_2251.method_9637().method_9629(2.0F, 3.0F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10132 = register("dark_oak_stairs", new class_2510(class_4970.class_2251.method_9637().method_9629(2.0F, 3.0F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10503 = register("oak_leaves", new class_2397(class_4970.class_2251.method_9637().method_9632(0.2F).method_50013().method_22488().method_9626(class_2498.field_11535)));
    public static final class_2248 field_9988 = register("spruce_leaves", new class_2397(class_4970.class_2251.method_9637().method_9632(0.2F).method_50013().method_22488().method_9626(class_2498.field_11535)));
    public static final class_2248 field_10539 = register("birch_leaves", new class_2397(class_4970.class_2251.method_9637().method_9632(0.2F).method_50013().method_22488().method_9626(class_2498.field_11535)));
    public static final class_2248 field_10033 = register("glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_27115 = register("tinted_glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10157 = register("lime_stained_glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10317 = register("pink_stained_glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10049 = register("yellow_stained_glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10060 = register("blue_stained_glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10227 = register("orange_stained_glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10357 = register("green_stained_glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10399 = register("purple_stained_glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10248 = register("cyan_stained_glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10271 = register("light_blue_stained_glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10272 = register("red_stained_glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10574 = register("magenta_stained_glass", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10011 = register("blue_concrete", new class_2248(class_4970.class_2251.method_9637().method_9629(1.8F, 1.8F).method_29292()));
    public static final class_2248 field_10058 = register("red_concrete", new class_2248(class_4970.class_2251.method_9637().method_9629(1.8F, 1.8F).method_29292()));
    public static final class_2248 field_10434 = register("pink_concrete", new class_2248(class_4970.class_2251.method_9637().method_9629(1.8F, 1.8F).method_29292()));
    public static final class_2248 field_10308 = register("cyan_concrete", new class_2248(class_4970.class_2251.method_9637().method_9629(1.8F, 1.8F).method_29292()));
    public static final class_2248 field_10206 = register("purple_concrete", new class_2248(class_4970.class_2251.method_9637().method_9629(1.8F, 1.8F).method_29292()));
    public static final class_2248 field_10210 = register("orange_concrete", new class_2248(class_4970.class_2251.method_9637().method_9629(1.8F, 1.8F).method_29292()));
    public static final class_2248 field_10242 = register("light_blue_concrete", new class_2248(class_4970.class_2251.method_9637().method_9629(1.8F, 1.8F).method_29292()));
    public static final class_2248 field_10367 = register("green_concrete", new class_2248(class_4970.class_2251.method_9637().method_9629(1.8F, 1.8F).method_29292()));
    public static final class_2248 field_10421 = register("lime_concrete", new class_2248(class_4970.class_2251.method_9637().method_9629(1.8F, 1.8F).method_29292()));
    public static final class_2248 field_10542 = register("yellow_concrete", new class_2248(class_4970.class_2251.method_9637().method_9629(1.8F, 1.8F).method_29292()));
    public static final class_2248 field_10585 = register("magenta_concrete", new class_2248(class_4970.class_2251.method_9637().method_9629(1.8F, 1.8F).method_29292()));
    public static final class_2248 field_10415 = register("terracotta", new class_2248(class_4970.class_2251.method_9637().method_9629(1.25F, 4.2F).method_29292()));
    public static final class_2248 field_10184 = register("orange_terracotta", new class_2248(class_4970.class_2251.method_9637().method_9629(1.25F, 4.2F).method_29292()));
    public static final class_2248 field_10328 = register("red_terracotta", new class_2248(class_4970.class_2251.method_9637().method_9629(1.25F, 4.2F).method_29292()));
    public static final class_2248 field_9979 = register("sandstone", new class_2248(class_4970.class_2251.method_9637().method_9629(0.8F, 0.8F).method_29292()));
    public static final class_2248 field_10344 = register("red_sandstone", new class_2248(class_4970.class_2251.method_9637().method_9629(0.8F, 0.8F).method_29292()));
    public static final class_2248 field_10056 = register("stone_bricks", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6F).method_29292()));
    public static final class_2248 field_10552 = register("chiseled_stone_bricks", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6F).method_29292()));
    /**
     * The slab and the two walls are plain blocks in this stub, so they lack the game's slab type
     * and wall connection properties.
     */
    public static final class_2248 field_10131 = register("stone_brick_slab", new class_2248(class_4970.class_2251.method_9637().method_9629(2F, 6F).method_29292().partialShape()));
    public static final class_2248 field_10252 = register("stone_brick_wall", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6F).method_29292().partialShape()));
    public static final class_2248 field_10625 = register("cobblestone_wall", new class_2248(class_4970.class_2251.method_9637().method_9629(2F, 6F).method_29292().partialShape()));
    public static final class_2248 field_10596 = register("cobblestone_stairs", new class_2510(class_4970.class_2251.method_9637().method_9629(2.0F, 6.0F).method_29292()));
    public static final class_2248 field_10360 = register("smooth_stone", new class_2248(class_4970.class_2251.method_9637().method_9629(2F, 6F).method_29292()));
    public static final class_2248 field_10285 = register("glass_pane", new class_2389(class_4970.class_2251.method_9637().method_9632(0.3F).method_22488().method_9626(class_2498.field_11537)));
    public static final class_2248 field_10336 = register("torch", new class_2248(class_4970.class_2251.method_9637().method_9618().method_9634().method_9631(s -> 14)));
    public static final class_2248 field_10099 = register("wall_torch", new class_2555(class_4970.class_2251.method_9637().method_9618().method_9634().method_9631(s -> 14)));
    public static final class_2248 field_10036 = register("fire", new class_4770(class_4970.class_2251.method_9637().method_9618().method_9634().method_51371().method_42327().method_9631(s -> 15)));
    public static final class_2248 field_10034 = register("chest", new class_2281(class_4970.class_2251.method_9637().method_9632(2.5F).method_50013().method_9626(class_2498.field_11547)));
    /**
     * The crafting table and the smithing table are plain blocks here and open no screen when
     * used, unlike the game's.
     */
    public static final class_2248 field_9980 = register("crafting_table", new class_2248(class_4970.class_2251.method_9637().method_9632(2.5F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_16329 = register("smithing_table", new class_2248(class_4970.class_2251.method_9637().method_9632(2.5F).method_9626(class_2498.field_11547)));
    public static final class_2248 field_10504 = register("bookshelf", new class_2248(class_4970.class_2251.method_9637().method_9632(1.5F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_10293 = register("wheat", new class_2302(class_4970.class_2251.method_9637().method_9618().method_9634().method_9640()));
    public static final class_2248 field_10477 = register("snow", new class_2488(class_4970.class_2251.method_9637().method_9632(0.1F).partialShape().method_51371()));
    public static final class_2248 field_10491 = register("snow_block", new class_2248(class_4970.class_2251.method_9637().method_9632(0.2F)));
    public static final class_2248 field_27879 = register("powder_snow", new class_2248(class_4970.class_2251.method_9637().method_9632(0.25F).method_9634()));
    /**
     * Ice, packed ice and blue ice set no slipperiness in this stub, while the game makes all
     * three slippery.
     */
    public static final class_2248 field_10295 = register("ice", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5F).method_22488()));
    public static final class_2248 field_10225 = register("packed_ice", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5F)));
    public static final class_2248 field_10384 = register("blue_ice", new class_2248(class_4970.class_2251.method_9637().method_9632(2.8F)));
    public static final class_2248 field_10375 = register("tnt", new class_2530(class_4970.class_2251.method_9637().method_9618().method_50013()));
    public static final class_2248 field_10540 = register("obsidian", new class_2248(class_4970.class_2251.method_9637().method_9629(50F, 1200F).method_29292()));
    public static final class_2248 field_22423 = register("crying_obsidian", new class_2248(class_4970.class_2251.method_9637().method_9629(50F, 1200F).method_29292().method_9631(s -> 10)));
    public static final class_2248 field_22109 = register("ancient_debris", new class_2248(class_4970.class_2251.method_9637().method_9629(30F, 1200F).method_29292().method_9626(class_2498.field_22151)));
    /**
     * Magma block is a plain block here, whereas the game's damages entities standing on it.
     */
    public static final class_2248 field_10092 = register("magma_block", new class_2248(class_4970.class_2251.method_9637().method_9629(0.5F, 0.5F).method_29292().method_9631(s -> 3)));
    public static final class_2248 field_10174 = register("sea_lantern", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_9631(s -> 15).method_9626(class_2498.field_11537)));
    public static final class_2248 field_10171 = register("glowstone", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_9631(s -> 15).method_9626(class_2498.field_11537)));
    public static final class_2248 field_10135 = register("prismarine", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6F).method_29292()));
    public static final class_2248 field_10297 = register("dark_prismarine", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6F).method_29292()));
    /**
     * Hay block is a plain block in this stub, while the game's is a pillar block that softens
     * falls onto it.
     */
    public static final class_2248 field_10359 = register("hay_block", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5F)));
    public static final class_2248 field_10597 = register("vine", new class_2248(class_4970.class_2251.method_9637().method_9632(0.2F).method_9634().method_51371().method_50013()));
    public static final class_2248 field_10302 = register("cocoa", new class_2248(class_4970.class_2251.method_9637().method_9629(0.2F, 3.0F).method_9640().partialShape()));
    public static final class_2248 field_10479 = register("short_grass", new class_2248(class_4970.class_2251.method_9637().method_9618().method_9634().method_51371().method_50013()));
    public static final class_2248 field_10471 = register("end_stone", new class_2248(class_4970.class_2251.method_9637().method_9629(3F, 9F).method_29292()));
    public static final class_2248 field_16332 = register("bell", new class_2248(class_4970.class_2251.method_9637().method_9629(5F, 5F).method_29292().partialShape()));
    public static final class_2248 field_16541 = register("lantern", new class_2248(class_4970.class_2251.method_9637().method_9629(3.5F, 3.5F).method_29292().method_9631(s -> 15).partialShape()));
    /**
     * Bee nest is a plain block here, whereas the game's has a block entity that holds bees.
     */
    public static final class_2248 field_20421 = register("bee_nest", new class_2248(class_4970.class_2251.method_9637().method_9632(0.3F).method_50013().method_9626(class_2498.field_11547)));
    public static final class_2248 field_22091 = register("basalt", new class_2248(class_4970.class_2251.method_9637().method_9629(1.25F, 4.2F).method_29292()));
    public static final class_2248 field_23869 = register("blackstone", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6F).method_29292()));
    public static final class_2248 field_23873 = register("polished_blackstone", new class_2248(class_4970.class_2251.method_9637().method_9629(2F, 6F).method_29292()));
    public static final class_2248 field_23880 = register("gilded_blackstone", new class_2248(class_4970.class_2251.method_9637().method_9629(1.5F, 6F).method_29292()));
    public static final class_2248 field_28681 = register("moss_block", new class_2248(class_4970.class_2251.method_9637().method_9632(0.1F)));
    public static final class_2248 field_10201 = register("raw_gold_block", new class_2248(class_4970.class_2251.method_9637().method_9629(5F, 6F).method_29292()));
    public static final class_2248 field_22108 = register("netherite_block", new class_2248(class_4970.class_2251.method_9637().method_9629(50F, 1200F).method_29292().method_9626(class_2498.field_22150)));
    /**
     * Beacon is a plain block in this stub, while the game's beacon has its own class and a block
     * entity.
     */
    public static final class_2248 field_10327 = register("beacon", new class_2248(class_4970.class_2251.method_9637().method_9632(3.0F).method_9631(s -> 15)));
    public static final class_2248 field_27171 = register("lightning_rod", new class_2248(class_4970.class_2251.method_9637().method_9629(3F, 6F).method_29292().partialShape()));
    public static final class_2248 field_49803 = register("heavy_core", new class_2248(class_4970.class_2251.method_9637().method_9629(10.0F, 1200.0F).partialShape()));

    /**
     * Soul sand sets no velocity multiplier here, whereas the game slows entities walking on it.
     */
    public static final class_2248 field_10114 = register("soul_sand", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5F)));
    public static final class_2248 field_22090 = register("soul_soil", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5F)));
    public static final class_2248 field_37576 = register("mud", new class_2248(class_4970.class_2251.method_9637().method_9632(0.5F)));
    public static final class_2248 field_10213 = register("nether_quartz_ore", new class_2431(class_6019.method_35017(2, 5), class_4970.class_2251.method_9637().method_9629(3.0F, 3.0F).method_29292()));
    public static final class_2248 field_29219 = register("deepslate_coal_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(4.5F, 3.0F).method_29292().method_9626(class_2498.field_29033)));
    public static final class_2248 field_29221 = register("deepslate_copper_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(4.5F, 3.0F).method_29292().method_9626(class_2498.field_29033)));
    public static final class_2248 field_29026 = register("deepslate_gold_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(4.5F, 3.0F).method_29292().method_9626(class_2498.field_29033)));
    public static final class_2248 field_29030 = register("deepslate_redstone_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(4.5F, 3.0F).method_29292().method_9626(class_2498.field_29033)));
    public static final class_2248 field_10090 = register("lapis_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(3.0F, 3.0F).method_29292()));
    public static final class_2248 field_29028 = register("deepslate_lapis_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(4.5F, 3.0F).method_29292().method_9626(class_2498.field_29033)));
    public static final class_2248 field_29220 = register("deepslate_emerald_ore", new class_2248(class_4970.class_2251.method_9637().method_9629(4.5F, 3.0F).method_29292().method_9626(class_2498.field_29033)));

    private class_2246() {
    }

    private static class_2248 register(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), block);
    }

    /** Loads the class (and so registers every block); called by the stand-in bootstrap. */
    public static void bootstrap() {
    }
}
