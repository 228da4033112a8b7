// Stand-in for Minecraft's Dilation (class_5605), for running the mod outside the game.
package net.minecraft;

public class class_5605 {
    final float radius;

    public class_5605(float radius) {
        this.radius = radius;
    }
}
