// Stand-in for Minecraft's Registries (class_7923), for running the mod outside the game.
package net.minecraft;

/**
 * Only eleven registries are defined here, a small subset of Minecraft's Registries, so code that
 * reads any other vanilla registry finds nothing.
 */
public final class class_7923 {
    /** SOUND_EVENT */
    public static final class_2378<class_3414> field_41172 = new class_2370<>(class_7924.of("sound_event"));
    /** STATUS_EFFECT */
    public static final class_2378<class_1291> field_41174 = new class_2370<>(class_7924.of("mob_effect"));
    /** BLOCK */
    public static final class_7922<class_2248> field_41175 = new class_2370<>(class_7924.field_41254,
            class_2960.method_60656("air"));
    /** ENTITY_TYPE */
    public static final class_7922<class_1299<?>> field_41177 = new class_2370<>(class_7924.of("entity_type"),
            class_2960.method_60656("pig"));
    /** ITEM */
    public static final class_7922<class_1792> field_41178 = new class_2370<>(class_7924.of("item"),
            class_2960.method_60656("air"));
    /** PARTICLE_TYPE */
    public static final class_2378<class_2396<?>> field_41180 = new class_2370<>(class_7924.of("particle_type"));
    /** ITEM_GROUP */
    public static final class_2378<class_1761> field_44687 = new class_2370<>(class_7924.of("item_group"));
    /** ARMOR_MATERIAL */
    public static final class_2378<class_1741> field_48976 = new class_2370<>(class_7924.of("armor_material"));
    /** DATA_COMPONENT_TYPE */
    public static final class_2378<class_9331<?>> field_49658 = new class_2370<>(class_7924.of("data_component_type"));
    /** ATTRIBUTE */
    public static final class_2378<class_1320> field_41190 = new class_2370<>(class_7924.of("attribute"));
    /** FLUID */
    public static final class_7922<class_3611> field_41173 = new class_2370<>(class_7924.of("fluid"),
            class_2960.method_60656("empty"));

    private class_7923() {
    }
}
