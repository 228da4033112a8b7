// Stand-in for Minecraft's Util (class_156), for running the mod outside the game.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class class_156 {
    private class_156() {
    }

    /** memoize: caches each result by argument. */
    public static <T, R> Function<T, R> method_34866(Function<T, R> function) {
        Map<T, R> cache = new ConcurrentHashMap<>();
        return key -> cache.computeIfAbsent(key, function);
    }

    /** getMeasuringTimeMs */
    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }
}
