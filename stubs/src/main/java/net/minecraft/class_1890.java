// Stand-in for Minecraft's EnchantmentHelper (class_1890), for running the mod outside the game.
package net.minecraft;

import java.util.Map;

/**
 * Levels are read from a map component. Only sharpness changes damage here, for example level 3
 * gives 0.5 × 3 + 0.5 = 2 extra, while Minecraft also applies every other damage enchantment on
 * the stack, such as smite against undead.
 */
public final class class_1890 {
    private class_1890() {
    }

    /** getLevel */
    public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) {
        Map<class_6880<class_1887>, Integer> map = stack.method_57825(class_9334.field_49633, Map.<class_6880<class_1887>, Integer>of());
        for (Map.Entry<class_6880<class_1887>, Integer> e : map.entrySet()) {
            if (e.getKey() == enchantment || e.getKey().method_40230().isPresent()
                    && e.getKey().method_40230().equals(enchantment.method_40230())) {
                return e.getValue();
            }
        }
        return 0;
    }

    /** The level of an enchantment by id (stand-in helper). */
    public static int levelById(class_1799 stack, String id) {
        Map<class_6880<class_1887>, Integer> map = stack.method_57825(class_9334.field_49633, Map.<class_6880<class_1887>, Integer>of());
        for (Map.Entry<class_6880<class_1887>, Integer> e : map.entrySet()) {
            if (e.getKey().method_40230().map(k -> k.method_29177().method_12832().equals(id)).orElse(false)) {
                return e.getValue();
            }
        }
        return 0;
    }

    /** getDamage: sharpness adds 0.5 × level + 0.5 to a melee hit */
    public static float method_60120(class_3218 world, class_1799 stack, class_1297 target, class_1282 source, float baseDamage) {
        int sharpness = levelById(stack, "sharpness");
        return sharpness > 0 ? baseDamage + 0.5F * sharpness + 0.5F : baseDamage;
    }
}
