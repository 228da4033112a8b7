// Stand-in for Minecraft's VertexFormat (class_293), for running the mod outside the game.
package net.minecraft;

public class class_293 {
    public enum class_5596 {
        field_27382 /* constant QUADS (likely) */;
    }
}
