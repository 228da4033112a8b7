// Stand-in for Minecraft's BiomeKeys (class_1972), for running the mod outside the game.
package net.minecraft;

public final class class_1972 {
    /** PLAINS */
    public static final class_5321<class_1959> field_9451 = key("plains");
    /** THE_END */
    public static final class_5321<class_1959> field_9411 = key("the_end");
    /** END_HIGHLANDS */
    public static final class_5321<class_1959> field_9442 = key("end_highlands");

    private class_1972() {
    }

    private static class_5321<class_1959> key(String id) {
        return class_5321.method_29179(class_7924.field_41236, class_2960.method_60656(id));
    }
}
