// Stand-in for Minecraft's InputUtil (class_3675), for running the mod outside the game.
package net.minecraft;

public class class_3675 {
    public static class class_306 {

    }
}
