// Stand-in for Minecraft's ExperienceOrbEntity (class_1303), for running the mod outside the game.
package net.minecraft;

/**
 * Unlike the game's orbs, these never seek players or merge.
 */
public class class_1303 extends class_1297 {
    private int amount;

    public class_1303(class_1299<? extends class_1303> type, class_1937 world) {
        super(type, world);
    }

    public class_1303(class_1937 world, double x, double y, double z, int amount) {
        this(class_1299.field_6044, world);
        method_5814(x, y, z);
        this.amount = amount;
    }

    /** getExperienceAmount */
    public int method_5919() {
        return amount;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        fall(0.03, 0.98);
        if (field_6012 >= 6000) {
            method_31472();
        }
    }
}
