// Stand-in for Minecraft's UpdateSelectedSlotS2CPacket (class_2735), for running the mod outside the game.
package net.minecraft;

public class class_2735 implements class_2596<class_2602> {
    private final int slot;

    public class_2735(int slot) {
        this.slot = slot;
    }

    /** getSlot */
    public int method_11803() {
        return slot;
    }

    @Override
    public void method_11054(class_2602 listener) {
        listener.method_11135(this);
    }
}
