// Stand-in for Minecraft's RenderTickCounter (class_9779), for running the mod outside the game.
package net.minecraft;

@FunctionalInterface
public interface class_9779 {
    /** RenderTickCounter.getTickDelta */
    float method_60637(boolean ignoreFreeze);
}
