// Stand-in for Minecraft's SpriteProvider (class_4002), for running the mod outside the game.
package net.minecraft;

public interface class_4002 {
    /** SpriteProvider.getSprite */
    default class_1058 method_18139(class_5819 p0) {
        throw new UnsupportedOperationException("class_4002.method_18139");
    }
}
