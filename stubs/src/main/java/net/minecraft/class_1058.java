// Stand-in for Minecraft's Sprite (class_1058), for running the mod outside the game.
package net.minecraft;

public class class_1058 {
    /** Sprite.getContents */
    public class_7764 method_45851() {
        throw new UnsupportedOperationException("class_1058.method_45851");
    }
}
