// Stand-in for Minecraft's BufferAllocator (class_9799), for running the mod outside the game.
package net.minecraft;

public class class_9799 implements AutoCloseable {
    public class_9799(int size) {
    }

    @Override
    public void close() {
    }
}
