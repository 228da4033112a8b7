// Stand-in for Minecraft's InputUtil (class_3675), for running the mod outside the game.
package net.minecraft;

public class class_3675 {
    /** A key or mouse button, by its name ("key.mouse.right"...). */
    public static final class class_306 {
        private static final java.util.Map<String, class_306> KEYS = new java.util.HashMap<>();
        private final String name;

        private class_306(String name) {
            this.name = name;
        }

        public static synchronized class_306 of(String name) {
            return KEYS.computeIfAbsent(name, class_306::new);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
