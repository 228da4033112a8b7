// Stand-in for Minecraft's ChatHud (class_338), for running the mod outside the game.
package net.minecraft;

public class class_338 {
    /** ChatHud.clear */
    public void method_1808(boolean p0) {
        throw new UnsupportedOperationException("class_338.method_1808");
    }
}
