// Stand-in for Minecraft's ItemFrameEntity (class_1533), for running the mod outside the game.
package net.minecraft;

public class class_1533 extends class_1530 {
    private class_1799 held = class_1799.field_8037;

    public class_1533(class_1299<? extends class_1533> type, class_1937 world) {
        super(type, world);
    }

    public class_1533(class_1299<? extends class_1533> type, class_1937 world, class_2338 pos, class_2350 facing) {
        super(type, world, pos);
        this.facing = facing;
        method_5814(pos.method_10263() + 0.5 - facing.method_10148() * 0.46875, pos.method_10264() + 0.5
                - facing.method_10164() * 0.46875, pos.method_10260() + 0.5 - facing.method_10165() * 0.46875);
    }

    /** setHeldItemStack */
    public void method_6933(class_1799 stack, boolean update) {
        // Keeps the full count and ignores update, whereas Minecraft's frame holds a single item.
        this.held = stack.method_7972();
    }

    /** getHeldItemStack */
    public class_1799 method_6940() {
        return held;
    }
}
