// Stand-in for Minecraft's RenderTickCounter (class_9779), for running the mod outside the game.
package net.minecraft;

public interface class_9779 {
    /** RenderTickCounter.getTickDelta */
    default float method_60637(boolean p0) {
        throw new UnsupportedOperationException("class_9779.method_60637");
    }
}
