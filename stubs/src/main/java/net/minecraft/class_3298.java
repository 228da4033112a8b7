// Stand-in for Minecraft's Resource (class_3298), for running the mod outside the game.
package net.minecraft;

public class class_3298 {
    /** Resource.getReader */
    public java.io.BufferedReader method_43039() {
        throw new UnsupportedOperationException("class_3298.method_43039");
    }
}
