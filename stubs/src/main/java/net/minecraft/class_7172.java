// Stand-in for Minecraft's SimpleOption (class_7172), for running the mod outside the game.
package net.minecraft;

public class class_7172<T> {
    /** SimpleOption.setValue */
    public void method_41748(Object p0) {
        throw new UnsupportedOperationException("class_7172.method_41748");
    }

    /** SimpleOption.getValue */
    public Object method_41753() {
        throw new UnsupportedOperationException("class_7172.method_41753");
    }
}
