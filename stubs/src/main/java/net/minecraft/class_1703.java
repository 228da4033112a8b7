// Stand-in for Minecraft's ScreenHandler (class_1703), for running the mod outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    /** syncId */
    public final int field_7763;
    private final List<class_1735> slots = new ArrayList<>();

    protected class_1703(int syncId) {
        this.field_7763 = syncId;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slots.add(slot);
        return slot;
    }

    /** getSlot */
    public class_1735 method_7611(int index) {
        return slots.get(index);
    }

    /** sendContentUpdates: recomputes the outputs from the inputs */
    public void method_7623() {
    }

    /** onClosed: returns the inputs to the player */
    public void method_7595(class_1657 player) {
    }
}
