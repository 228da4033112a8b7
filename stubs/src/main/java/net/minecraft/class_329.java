// Stand-in for Minecraft's InGameHud (class_329), for running the mod outside the game.
package net.minecraft;

public class class_329 {
    /** InGameHud.getChatHud */
    public class_338 method_1743() {
        throw new UnsupportedOperationException("class_329.method_1743");
    }
}
