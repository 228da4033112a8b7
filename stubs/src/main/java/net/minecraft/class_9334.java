// Stand-in for Minecraft's DataComponentTypes (class_9334), for running the mod outside the game.
package net.minecraft;

import com.mojang.serialization.Codec;

/**
 * Registered at class load; the types given a null codec are transient here though the game gives
 * them codecs, and enchantments is a plain map rather than the game's component.
 */
public final class class_9334 {
    /** MAX_STACK_SIZE */
    public static final class_9331<Integer> field_50071 = register("max_stack_size", Codec.INT);
    /** MAX_DAMAGE */
    public static final class_9331<Integer> field_50072 = register("max_damage", Codec.INT);
    /** DAMAGE */
    public static final class_9331<Integer> field_49629 = register("damage", Codec.INT);
    /** RARITY */
    public static final class_9331<class_1814> field_50073 = register("rarity", null);
    /** ENCHANTMENT_GLINT_OVERRIDE */
    public static final class_9331<Boolean> field_49641 = register("enchantment_glint_override", Codec.BOOL);
    /** FIRE_RESISTANT */
    public static final class_9331<class_3902> field_50076 = register("fire_resistant", null);
    /** ATTRIBUTE_MODIFIERS */
    public static final class_9331<class_9285> field_49636 = register("attribute_modifiers", null);
    /** ENCHANTMENTS */
    public static final class_9331<java.util.Map<class_6880<class_1887>, Integer>> field_49633 = register("enchantments", null);
    /** TOOL */
    public static final class_9331<class_9424> field_50077 = register("tool", null);
    /** CUSTOM_NAME */
    public static final class_9331<class_2561> field_49631 = register("custom_name", null);

    private class_9334() {
    }

    private static <T> class_9331<T> register(String id, Codec<T> codec) {
        return class_2378.method_10230(class_7923.field_49658, class_2960.method_60656(id),
                class_9331.<T>method_57873().method_57881(codec).method_57880());
    }
}
