// Stand-in for Minecraft's CraftingRecipeInput (class_9694), for running the mod outside the game.
package net.minecraft;

import java.util.List;

public record class_9694(int width, int height, List<class_1799> stacks) implements class_9695 {
    @Override
    public class_1799 method_59984(int slot) {
        return stacks.get(slot);
    }

    @Override
    public int method_59983() {
        return stacks.size();
    }

    /** create */
    public static class_9694 method_59986(int width, int height, List<class_1799> stacks) {
        return new class_9694(width, height, List.copyOf(stacks));
    }

    public class_1799 at(int x, int y) {
        return stacks.get(y * width + x);
    }
}
