// Stand-in for Minecraft's ChatHud (class_338), for running the mod outside the game.
package net.minecraft;

public class class_338 {
    /** ChatHud.clear (the stand-in draws no chat: the launcher prints the messages) */
    public void method_1808(boolean clearHistory) {
    }
}
