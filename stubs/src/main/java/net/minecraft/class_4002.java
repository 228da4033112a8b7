// Stand-in for Minecraft's SpriteProvider (class_4002), for running the mod outside the game.
package net.minecraft;

public interface class_4002 {
    /** SpriteProvider.getSprite */
    class_1058 method_18139(class_5819 random);
}
