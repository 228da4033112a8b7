// Stand-in for Minecraft's ItemGroups (class_7706), for running the mod outside the game.
// Each vanilla tab lists the vanilla items the stand-in defines, in registration order.
package net.minecraft;

/**
 * Only five of the vanilla tabs are registered; Minecraft also has tabs such as redstone, food and
 * drinks, spawn eggs and search.
 */
public final class class_7706 {
    /** BUILDING_BLOCKS */
    public static final class_5321<class_1761> field_40195 = register("building_blocks");
    /** NATURAL */
    public static final class_5321<class_1761> field_40743 = register("natural_blocks");
    /** COMBAT */
    public static final class_5321<class_1761> field_40202 = register("combat");
    /** TOOLS */
    public static final class_5321<class_1761> field_41060 = register("tools_and_utilities");
    /** INGREDIENTS */
    public static final class_5321<class_1761> field_41062 = register("ingredients");

    private class_7706() {
    }

    private static class_5321<class_1761> register(String id) {
        class_5321<class_1761> key = class_5321.method_29179(class_7924.of("item_group"), class_2960.method_60656(id));
        class_2378.method_10230(class_7923.field_44687, key.method_29177(), new class_1761.class_7913()
                .method_47321(class_2561.method_43471("itemGroup." + id))
                .method_47317((context, entries) -> {
                    for (class_1792 item : class_7923.field_41178) {
                        class_2960 itemId = class_7923.field_41178.method_10221(item);
                        if (itemId.method_12836().equals("minecraft") && item != class_1802.field_8162) {
                            entries.method_45421(item);
                        }
                    }
                })
                .method_47324());
        return key;
    }
}
