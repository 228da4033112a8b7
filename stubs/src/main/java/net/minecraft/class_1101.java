// Stand-in for Minecraft's MovingSoundInstance (class_1101), for running the mod outside the game.
package net.minecraft;

public abstract class class_1101 extends class_1102 implements class_1117 {
    /** MovingSoundInstance.setDone */
    public void method_24876() {
        throw new UnsupportedOperationException("class_1101.method_24876");
    }
}
