// Stand-in for Minecraft's ItemTags (class_3489), for running the mod outside the game.
package net.minecraft;

public final class class_3489 {
    /** CLUSTER_MAX_HARVESTABLES */
    public static final class_6862<class_1792> field_29544 = of("cluster_max_harvestables");
    /** SWORDS */
    public static final class_6862<class_1792> field_42611 = of("swords");
    /** AXES */
    public static final class_6862<class_1792> field_42612 = of("axes");
    /** HOES */
    public static final class_6862<class_1792> field_42613 = of("hoes");
    /** PICKAXES */
    public static final class_6862<class_1792> field_42614 = of("pickaxes");
    /** SHOVELS */
    public static final class_6862<class_1792> field_42615 = of("shovels");

    private class_3489() {
    }

    private static class_6862<class_1792> of(String id) {
        return class_6862.method_40092(class_7924.of("item"), class_2960.method_60656(id));
    }
}
