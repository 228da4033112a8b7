// Stand-in for Minecraft's ClientPlayPacketListener (class_2602), for running the mod outside the game.
package net.minecraft;

public interface class_2602 {
    /** onEntitySpawn */
    void method_11112(class_2604 packet);

    /** onUpdateSelectedSlot */
    void method_11135(class_2735 packet);
}
