// Stand-in for Minecraft's ChunkSection (class_2826), for running the mod outside the game: 16³ block states.
package net.minecraft;

public class class_2826 {
    private final class_2680[] states = new class_2680[4096];
    private int nonAir;

    /** getBlockState (local coordinates) */
    public class_2680 method_12254(int x, int y, int z) {
        class_2680 s = states[(y << 8) | (z << 4) | x];
        return s == null ? class_2246.field_10124.method_9564() : s;
    }

    /** setBlockState (local coordinates): the previous state */
    public class_2680 method_12256(int x, int y, int z, class_2680 state) {
        int i = (y << 8) | (z << 4) | x;
        class_2680 previous = states[i] == null ? class_2246.field_10124.method_9564() : states[i];
        boolean wasAir = previous.method_26215();
        boolean isAir = state.method_26215();
        states[i] = isAir ? null : state;
        if (wasAir && !isAir) {
            nonAir++;
        } else if (!wasAir && isAir) {
            nonAir--;
        }
        return previous;
    }

    /** isEmpty */
    public boolean method_38292() {
        return nonAir == 0;
    }
}
