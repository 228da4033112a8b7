// Stand-in for Minecraft's PlayerInventory (class_1661), for running the mod outside the game.
package net.minecraft;

public class class_1661 implements class_1263 {
    /** main */
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    /** armor (feet, legs, chest, head) */
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    /** offHand */
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);
    /** selectedSlot */
    public int field_7545;
    /** player */
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    /** getMainHandStack */
    public class_1799 method_7391() {
        return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037;
    }

    /** insertStack: merges into matching stacks, then fills empty main slots; true when all went in */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        if (stack.method_7946()) {
            // Only main slots are merged into, in index order; Minecraft first tries the selected
            // hotbar slot and then the off hand before the main slots.
            for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
                class_1799 slot = field_7547.get(i);
                if (!slot.method_7960() && class_1799.method_31577(slot, stack)) {
                    int move = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                    if (move > 0) {
                        slot.method_7933(move);
                        stack.method_7934(move);
                    }
                }
            }
        }
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                int move = Math.min(stack.method_7947(), stack.method_7914());
                field_7547.set(i, stack.method_46651(move));
                stack.method_7934(move);
            }
        }
        return stack.method_7960();
    }

    @Override
    public int method_5439() {
        return field_7547.size() + field_7548.size() + field_7544.size();
    }

    private class_2371<class_1799> list(int slot) {
        return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544;
    }

    private int index(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return list(slot).get(index(slot));
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        list(slot).set(index(slot), stack == null ? class_1799.field_8037 : stack);
    }

    @Override
    public void method_5448() {
        field_7547.clear();
        field_7548.clear();
        field_7544.clear();
    }

    /** updateItems: every stack ticks in the player's inventory */
    public void method_7381() {
        for (int i = 0; i < field_7547.size(); i++) {
            field_7547.get(i).method_7917(field_7546.method_37908(), field_7546, i, i == field_7545);
        }
        for (int i = 0; i < field_7548.size(); i++) {
            // Armor and the off hand always get false for selected here, while Minecraft passes
            // selectedSlot == i for every list, so an armor piece at the selected index ticks as
            // selected there.
            field_7548.get(i).method_7917(field_7546.method_37908(), field_7546, i, false);
        }
        field_7544.get(0).method_7917(field_7546.method_37908(), field_7546, 0, false);
    }
}
