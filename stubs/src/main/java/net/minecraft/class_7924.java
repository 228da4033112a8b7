// Stand-in for Minecraft's RegistryKeys (class_7924), for running the mod outside the game.
package net.minecraft;

public final class class_7924 {
    /** BLOCK */
    public static final class_5321<class_2378<class_2248>> field_41254 = of("block");
    /** ENCHANTMENT */
    public static final class_5321<class_2378<class_1887>> field_41265 = of("enchantment");
    /** DAMAGE_TYPE */
    public static final class_5321<class_2378<class_8110>> field_42534 = of("damage_type");
    /** CONFIGURED_FEATURE */
    public static final class_5321<class_2378<class_2975<?, ?>>> field_41239 = of("worldgen/configured_feature");
    /** PLACED_FEATURE */
    public static final class_5321<class_2378<class_6796>> field_41245 = of("worldgen/placed_feature");
    /** BIOME */
    public static final class_5321<class_2378<class_1959>> field_41236 = of("worldgen/biome");

    private class_7924() {
    }

    /**
     * This is public here, whereas Minecraft's helper is private.
     */
    public static <T> class_5321<class_2378<T>> of(String id) {
        return class_5321.method_29180(class_2960.method_60656(id));
    }
}
