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

}
