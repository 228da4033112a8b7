// Stand-in for Minecraft's Uniform (class_278), for running the mod outside the game.
package net.minecraft;

public class class_278 {
    /** Uniform.set */
    public void method_1251(float p0) {
        throw new UnsupportedOperationException("class_278.method_1251");
    }

    /** Uniform.set */
    public void method_1255(float p0, float p1) {
        throw new UnsupportedOperationException("class_278.method_1255");
    }
}
