// Stand-in for Minecraft's BuiltBuffer (class_9801), for running the mod outside the game.
package net.minecraft;

public class class_9801 {
    private final int vertices;

    /**
     * Holds only a vertex count, with none of the vertex data the game's holds.
     */
    public class_9801(int vertices) {
        this.vertices = vertices;
    }

    public int vertices() {
        return vertices;
    }
}
