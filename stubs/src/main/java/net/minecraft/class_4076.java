// Stand-in for Minecraft's ChunkSectionPos (class_4076), for running the mod outside the game.
package net.minecraft;

public class class_4076 extends class_2382 {
    private class_4076(int x, int y, int z) {
        super(x, y, z);
    }

    /** getSectionCoord */
    public static int method_18675(int coord) {
        return coord >> 4;
    }
}
