// Stand-in for Minecraft's VertexSorter (class_8251), for running the mod outside the game.
package net.minecraft;

/**
 * BY_Z here has no sorting method and orders nothing; the game's sorts vertices by z.
 */
public interface class_8251 {
    /** VertexSorter.BY_Z */
    class_8251 field_43361 = new class_8251() {
    };
}
