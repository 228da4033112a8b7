// Stand-in for Minecraft's TntEntity (class_1541), for running the mod outside the game.
package net.minecraft;

public class class_1541 extends class_1297 implements class_8046 {
    private int fuse = 80;
    private class_1309 causingEntity;

    public class_1541(class_1299<? extends class_1541> type, class_1937 world) {
        super(type, world);
    }

    public class_1541(class_1937 world, double x, double y, double z, class_1309 igniter) {
        this(class_1299.field_6063, world);
        method_5814(x, y, z);
        double angle = world.field_9229.method_43058() * Math.PI * 2;
        method_18800(-Math.sin(angle) * 0.02, 0.2, -Math.cos(angle) * 0.02);
        this.causingEntity = igniter;
    }

    /** setFuse */
    public void method_6967(int fuse) {
        this.fuse = fuse;
    }

    /** getFuse */
    public int method_6969() {
        return fuse;
    }

    @Override
    public class_1297 method_24921() {
        return causingEntity;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        fall(0.04, 0.98);
        // The game's TNT also shows smoke on the client each tick before exploding, but this stub
        // adds no particles.
        if (--fuse <= 0) {
            method_31472();
            if (!method_37908().field_9236) {
                method_37908().method_8537(this, method_23317(), method_23323(0.0625), method_23321(), 4.0F, false,
                        class_1937.class_7867.field_40891);
            }
        }
    }
}
