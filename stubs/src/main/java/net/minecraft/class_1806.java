// Stand-in for Minecraft's FilledMapItem (class_1806), for running the mod outside the game.
package net.minecraft;

public class class_1806 extends class_1792 {
    public class_1806(class_1793 settings) {
        super(settings);
    }

    /** createMap: a map item centred on the given block column (the map data itself is not drawn) */
    public static class_1799 method_8005(class_1937 world, int x, int z, byte scale, boolean showIcons,
            boolean unlimitedTracking) {
        class_1799 stack = new class_1799(class_1802.FILLED_MAP);
        stack.method_57379(class_9334.field_49631, class_2561.method_43470("Map " + x + ", " + z + " (1:" + (1 << scale) + ")"));
        return stack;
    }
}
