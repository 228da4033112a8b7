// Stand-in for Fabric API's BiomeSelectionContext, for running the mod outside the game.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.class_1959;
import net.minecraft.class_5321;

public interface BiomeSelectionContext {
    class_5321<class_1959> getBiomeKey();

    /** The dimension the biome generates in ("overworld", "the_nether", "the_end"). */
    String dimension();
}
