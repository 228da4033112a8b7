// Stand-in for Minecraft's PacketDecoder (class_9141), for running the mod outside the game.
package net.minecraft;

@FunctionalInterface
public interface class_9141<I, T> {
    T decode(I buf);
}
