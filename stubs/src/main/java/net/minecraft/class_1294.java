// Stand-in for Minecraft's StatusEffects (class_1294), for running the mod outside the game.
package net.minecraft;

/**
 * Registers only five effects, a small subset of the game's full list.
 */
public final class class_1294 {
    /** SLOWNESS */
    public static final class_6880<class_1291> field_5909 = register("slowness", new class_1291(class_4081.field_18272, 0x8BAFE0)
            .method_5566(class_5134.field_23719, class_2960.method_60656("effect.slowness"), -0.15, class_1322.class_1323.field_6331));
    /** RESISTANCE */
    public static final class_6880<class_1291> field_5907 = register("resistance", new class_1291(class_4081.field_18271, 0x9146F0));
    /** FIRE_RESISTANCE */
    public static final class_6880<class_1291> field_5918 = register("fire_resistance", new class_1291(class_4081.field_18271, 0xFF9900));
    /** SATURATION */
    public static final class_6880<class_1291> field_5922 = register("saturation", new class_1291(class_4081.field_18271, 0xF82423));
    /** DARKNESS */
    public static final class_6880<class_1291> field_38092 = register("darkness", new class_1291(class_4081.field_18272, 0x292721));

    private class_1294() {
    }

    private static class_6880<class_1291> register(String id, class_1291 effect) {
        return class_2378.method_47985(class_7923.field_41174, class_2960.method_60656(id), effect);
    }
}
