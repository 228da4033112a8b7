// Stand-in for Minecraft's EntityModel (class_583), for running the mod outside the game.
package net.minecraft;

public abstract class class_583<T extends class_1297> extends class_3879 {
    /** EntityModel.setAngles */
    public void method_2819(class_1297 p0, float p1, float p2, float p3, float p4, float p5) {
        throw new UnsupportedOperationException("class_583.method_2819");
    }
}
