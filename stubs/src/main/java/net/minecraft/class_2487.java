// Stand-in for Minecraft's NbtCompound (class_2487), for running the mod outside the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    /** putInt */
    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    /** getInt */
    public int method_10550(String key) {
        return entries.get(key) instanceof Integer i ? i : 0;
    }

    /** contains */
    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }
}
