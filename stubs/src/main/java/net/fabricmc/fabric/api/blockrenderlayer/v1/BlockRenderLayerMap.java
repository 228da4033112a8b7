// Stand-in for Fabric API's BlockRenderLayerMap, for running the mod outside the game.
package net.fabricmc.fabric.api.blockrenderlayer.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1921;
import net.minecraft.class_2248;

public final class BlockRenderLayerMap {
    public static final BlockRenderLayerMap INSTANCE = new BlockRenderLayerMap();

    private final Map<class_2248, class_1921> blocks = new HashMap<>();

    private BlockRenderLayerMap() {
    }

    public void putBlock(class_2248 block, class_1921 layer) {
        blocks.put(block, layer);
    }

    /** The layer set for a block, or null. */
    public class_1921 get(class_2248 block) {
        return blocks.get(block);
    }
}
