// Stand-in for Minecraft's I18n (class_1074), for running the mod outside the game.
package net.minecraft;

public final class class_1074 {
    private class_1074() {
    }

    /** hasTranslation */
    public static boolean method_4663(String key) {
        return class_2477.method_10517().method_4678(key);
    }

    /** translate */
    public static String method_4662(String key, Object... args) {
        return class_2477.method_10517().format(key, args);
    }
}
