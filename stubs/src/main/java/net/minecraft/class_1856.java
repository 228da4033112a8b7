// Stand-in for Minecraft's Ingredient (class_1856), for running the mod outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class class_1856 implements Predicate<class_1799> {
    /** EMPTY */
    public static final class_1856 field_9017 = new class_1856(List.of(), null);

    private final List<class_1792> items;
    private final class_6862<class_1792> tag;

    private class_1856(List<class_1792> items, class_6862<class_1792> tag) {
        this.items = items;
        this.tag = tag;
    }

    /** ofItems */
    public static class_1856 method_8091(class_1935... items) {
        List<class_1792> list = new ArrayList<>();
        for (class_1935 item : items) {
            list.add(item.method_8389());
        }
        return new class_1856(List.copyOf(list), null);
    }

    /** fromTag */
    public static class_1856 method_8106(class_6862<class_1792> tag) {
        return new class_1856(List.of(), tag);
    }

    /** isEmpty */
    public boolean method_8103() {
        return items.isEmpty() && tag == null;
    }

    @Override
    public boolean test(class_1799 stack) {
        // A null stack matches an empty ingredient here, while the game's Ingredient returns false
        // for null.
        if (stack == null || stack.method_7960()) {
            return method_8103();
        }
        if (tag != null) {
            return stack.method_7909().method_40131().method_40220(tag);
        }
        return items.contains(stack.method_7909());
    }
}
