// Stand-in for Minecraft's SinglePartEntityModel (class_5597), for running the mod outside the game.
package net.minecraft;

public abstract class class_5597<E extends class_1297> extends class_583<E> {
    /** SinglePartEntityModel.getPart */
    public class_630 method_32008() {
        throw new UnsupportedOperationException("class_5597.method_32008");
    }
}
