// Stand-in for Minecraft's Window (class_1041), for running the mod outside the game.
package net.minecraft;

public class class_1041 {
    /** Window.getHandle */
    public long method_4490() {
        throw new UnsupportedOperationException("class_1041.method_4490");
    }
}
