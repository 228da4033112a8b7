// Stand-in for Minecraft's ModelData (class_5609), for running the mod outside the game.
package net.minecraft;

public class class_5609 {
    /** ModelData.getRoot */
    public class_5610 method_32111() {
        throw new UnsupportedOperationException("class_5609.method_32111");
    }
}
