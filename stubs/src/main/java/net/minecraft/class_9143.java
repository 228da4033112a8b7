// Stand-in for Minecraft's ValueFirstEncoder (class_9143), for running the mod outside the game.
package net.minecraft;

@FunctionalInterface
public interface class_9143<O, T> {
    void encode(T value, O buf);
}
