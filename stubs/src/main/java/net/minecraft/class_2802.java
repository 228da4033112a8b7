// Stand-in for Minecraft's ChunkManager (class_2802), for running the mod outside the game.
package net.minecraft;

public abstract class class_2802 {
    /** isChunkLoaded */
    public abstract boolean method_12123(int chunkX, int chunkZ);

    /** getWorldChunk: the loaded chunk, or null */
    public abstract class_2818 method_21730(int chunkX, int chunkZ);
}
