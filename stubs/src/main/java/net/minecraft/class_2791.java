// Stand-in for Minecraft's Chunk (class_2791), for running the mod outside the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps states in plain per-section arrays with no heightmaps, lighting or block-entity updates,
 * unlike Minecraft's chunks.
 */
public abstract class class_2791 implements class_1922 {
    protected final class_1923 field_34538;
    protected final class_2826[] field_34545;
    private final int bottomY;
    private final int height;
    protected final Map<class_2338, class_2586> field_34543 = new HashMap<>();

    protected class_2791(class_1923 pos, int bottomY, int height) {
        this.field_34538 = pos;
        this.bottomY = bottomY;
        this.height = height;
        this.field_34545 = new class_2826[height >> 4];
        for (int i = 0; i < field_34545.length; i++) {
            field_34545[i] = new class_2826();
        }
    }

    /** getPos */
    public class_1923 method_12004() {
        return field_34538;
    }

    /** getSection */
    public class_2826 method_38259(int index) {
        return field_34545[index];
    }

    /** getSectionArray */
    public class_2826[] method_12006() {
        return field_34545;
    }

    @Override
    public int method_31607() {
        return bottomY;
    }

    @Override
    public int method_31605() {
        return height;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        if (method_31606(y)) {
            return class_2246.field_10124.method_9564();
        }
        return field_34545[method_31602(y)].method_12254(pos.method_10263() & 15, y & 15, pos.method_10260() & 15);
    }

    /** Stores a state (no side effects); the previous state. */
    public class_2680 setState(class_2338 pos, class_2680 state) {
        int y = pos.method_10264();
        if (method_31606(y)) {
            return class_2246.field_10124.method_9564();
        }
        return field_34545[method_31602(y)].method_12256(pos.method_10263() & 15, y & 15, pos.method_10260() & 15, state);
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return field_34543.get(pos);
    }

    /** Highest y + 1 in the column that matches the heightmap type, or the bottom when none. */
    public int topY(class_2902.class_2903 type, int x, int z) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        // The column is scanned from the top down on every call, skipping empty sections, whereas
        // Minecraft's chunks read a stored heightmap that block changes keep current.
        for (int s = field_34545.length - 1; s >= 0; s--) {
            if (field_34545[s].method_38292()) {
                continue;
            }
            for (int ly = 15; ly >= 0; ly--) {
                class_2680 state = field_34545[s].method_12254(x & 15, ly, z & 15);
                if (type.matches(state)) {
                    return bottomY + (s << 4) + ly + 1;
                }
            }
        }
        return bottomY;
    }
}
