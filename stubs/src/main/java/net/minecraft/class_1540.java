// Stand-in for Minecraft's FallingBlockEntity (class_1540), for running the mod outside the game.
package net.minecraft;

public class class_1540 extends class_1297 {
    private class_2680 blockState = class_2246.field_10102.method_9564();
    /** timeFalling */
    public int field_7192;
    /** dropItem */
    public boolean field_7193 = true;

    public class_1540(class_1299<? extends class_1540> type, class_1937 world) {
        super(type, world);
    }

    private class_1540(class_1937 world, double x, double y, double z, class_2680 state) {
        this(class_1299.field_6089, world);
        this.blockState = state;
        method_5808(x, y, z, 0.0F, 0.0F);
    }

    /** getBlockState */
    public class_2680 method_6962() {
        return blockState;
    }

    /** Falls, then settles as a block where it lands (or drops as an item when it cannot). */
    @Override
    public void method_5773() {
        if (blockState.method_26215()) {
            method_31472();
            return;
        }
        super.method_5773();
        field_7192++;
        fall(0.04, 0.98);
        class_1937 world = method_37908();
        if (world.field_9236) {
            return;
        }
        class_2338 pos = method_24515();
        if (method_24828()) {
            class_2680 here = world.method_8320(pos);
            method_31472();
            if (here.method_45474()) {
                world.method_8652(pos, blockState, 3);
            } else if (field_7193) {
                class_2248.method_9577(world, pos, new class_1799(blockState.method_26204()));
            }
        } else if (field_7192 > 600 || pos.method_10264() < world.method_31607()) {
            method_31472();
        }
    }
}
