// Stand-in for Minecraft's TickableSoundInstance (class_1117), for running the mod outside the game.
package net.minecraft;

public interface class_1117 extends class_1113 {
    /** TickableSoundInstance.isDone */
    boolean method_4793();

    /** TickableSoundInstance.tick */
    void method_16896();
}
