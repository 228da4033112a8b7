// Stand-in for Minecraft's IntProperty (class_2758), for running the mod outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2758 extends class_2769<Integer> {
    private final List<Integer> values;

    private class_2758(String name, int min, int max) {
        super(name, Integer.class);
        List<Integer> list = new ArrayList<>();
        // Unlike the game's IntProperty, which rejects a min below 0 or a max not above min, no
        // range check is made here.
        for (int i = min; i <= max; i++) {
            list.add(i);
        }
        this.values = List.copyOf(list);
    }

    /** of */
    public static class_2758 method_11867(String name, int min, int max) {
        return new class_2758(name, min, max);
    }

    @Override
    public List<Integer> method_11898() {
        return values;
    }

    @Override
    public String method_11901(Integer value) {
        return value.toString();
    }
}
