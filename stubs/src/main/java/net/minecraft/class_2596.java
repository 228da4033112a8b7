// Stand-in for Minecraft's Packet (class_2596), for running the mod outside the game.
package net.minecraft;

public interface class_2596<T> {
    /** apply: hands the packet to its listener */
    void method_11054(T listener);
}
