// Stand-in for Minecraft's ToastManager (class_374), for running the mod outside the game.
package net.minecraft;

public class class_374 {
    /** ToastManager.clear */
    public void method_2000() {
        throw new UnsupportedOperationException("class_374.method_2000");
    }
}
