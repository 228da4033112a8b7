// Stand-in for Fabric API's FabricItemGroupEntries, for running the mod outside the game.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1935;

/** The ordered stacks of one tab, as the creative inventory would list them. */
public class FabricItemGroupEntries implements class_1761.class_7704 {
    private final List<class_1799> stacks;

    public FabricItemGroupEntries(List<class_1799> stacks) {
        this.stacks = stacks;
    }

    public List<class_1799> getDisplayStacks() {
        return stacks;
    }

    @Override
    public void method_45421(class_1935 item) {
        stacks.add(new class_1799(item));
    }

    /** Inserts the items right after the first stack of {@code after}, or at the end when absent. */
    public void addAfter(class_1935 after, class_1935... items) {
        int index = -1;
        for (int i = 0; i < stacks.size(); i++) {
            if (stacks.get(i).method_7909() == after.method_8389()) {
                index = i;
                break;
            }
        }
        List<class_1799> added = new ArrayList<>();
        for (class_1935 item : items) {
            added.add(new class_1799(item));
        }
        if (index < 0) {
            stacks.addAll(added);
        } else {
            stacks.addAll(index + 1, added);
        }
    }
}
