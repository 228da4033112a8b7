// Stand-in for Minecraft's ToastManager (class_374), for running the mod outside the game.
package net.minecraft;

public class class_374 {
    /** ToastManager.clear (no toast is shown here) */
    public void method_2000() {
    }
}
