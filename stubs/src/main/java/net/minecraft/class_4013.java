// Stand-in for Minecraft's SynchronousResourceReloader (class_4013), for running the mod outside the game.
package net.minecraft;

public interface class_4013 {
    /** SynchronousResourceReloader.reload */
    void method_14491(class_3300 manager);
}
