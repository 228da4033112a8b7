// Stand-in for Minecraft's ArmorStandEntity (class_1531), for running the mod outside the game.
package net.minecraft;

public class class_1531 extends class_1309 {
    public class_1531(class_1299<? extends class_1531> type, class_1937 world) {
        super(type, world);
    }

    public class_1531(class_1937 world, double x, double y, double z) {
        this(class_1299.field_6131, world);
        method_5814(x, y, z);
    }

    /** An armor stand breaks at the first real hit (the game's punch-to-break). */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_37908().field_9236 || method_31481()) {
            return false;
        }
        method_6033(0.0F);
        method_6078(source);
        method_5650(RemovalReason.KILLED);
        return true;
    }
}
