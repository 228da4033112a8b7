// Stand-in for Minecraft's EntityRenderDispatcher (class_898), for running the mod outside the game.
package net.minecraft;

public class class_898 {
    /** EntityRenderDispatcher.camera */
    public class_4184 field_4686;

    /** EntityRenderDispatcher.getRotation */
    public org.joml.Quaternionf method_24197() {
        throw new UnsupportedOperationException("class_898.method_24197");
    }
}
