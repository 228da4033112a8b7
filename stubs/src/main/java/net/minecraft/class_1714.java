// Stand-in for Minecraft's CraftingScreenHandler (class_1714), for running the mod outside the game:
// slot 0 is the result, slots 1 to 9 the 3×3 grid.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1714 extends class_1703 {
    private final class_1277 result = new class_1277(1);
    private final class_1277 grid = new class_1277(9);
    private final class_3914 context;

    /**
     * Unlike the game's handler, no player inventory slots follow the grid, and playerInventory is
     * ignored.
     */
    public class_1714(int syncId, class_1661 playerInventory, class_3914 context) {
        super(syncId);
        this.context = context;
        method_7621(new class_1735(result, 0));
        for (int i = 0; i < 9; i++) {
            method_7621(new class_1735(grid, i));
        }
    }

    @Override
    public void method_7623() {
        List<class_1799> stacks = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            stacks.add(grid.method_5438(i));
        }
        class_9694 input = new class_9694(3, 3, stacks);
        class_1937 world = context.world();
        class_1799 out = world.method_8503() == null ? class_1799.field_8037
                : world.method_8503().method_3772().method_8132(class_3956.field_17545, input, world)
                        .map(e -> e.comp_1933().method_8116(input, world.method_30349())).orElse(class_1799.field_8037);
        result.method_5447(0, out);
    }
}
