// Stand-in for Minecraft's TreeConfiguredFeatures (class_6808), for running the mod outside the game.
package net.minecraft;

public final class class_6808 {
    /** OAK */
    public static final class_5321<class_2975<?, ?>> field_35905 = key("oak");
    /** BIRCH */
    public static final class_5321<class_2975<?, ?>> field_35907 = key("birch");
    /** SPRUCE */
    public static final class_5321<class_2975<?, ?>> field_35909 = key("spruce");
    /** PINE */
    public static final class_5321<class_2975<?, ?>> field_35910 = key("pine");
    /** FANCY_OAK */
    public static final class_5321<class_2975<?, ?>> field_35912 = key("fancy_oak");
    /** MEGA_SPRUCE */
    public static final class_5321<class_2975<?, ?>> field_35915 = key("mega_spruce");

    private class_6808() {
    }

    private static class_5321<class_2975<?, ?>> key(String id) {
        return class_5321.method_29179(class_7924.field_41239, class_2960.method_60656(id));
    }
}
