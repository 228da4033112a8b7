// Stand-in for Minecraft's ProjectileEntity (class_1676), for running the mod outside the game.
package net.minecraft;

public abstract class class_1676 extends class_1297 implements class_8046 {
    /** getOwner */
    @Override
    public class_1297 method_24921() {
        return null;
    }

    protected class_1676(class_1299<? extends class_1676> type, class_1937 world) {
        super(type, world);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
    }

    @Override
    protected void method_5749(class_2487 nbt) {
    }

    @Override
    protected void method_5652(class_2487 nbt) {
    }
}
