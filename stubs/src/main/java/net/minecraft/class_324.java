// Stand-in for Minecraft's BlockColors (class_324), for running the mod outside the game: no biome tints
// here, so every block keeps its texture's colour (-1).
package net.minecraft;

public class class_324 {
    /** BlockColors.getColor */
    public int method_1697(class_2680 state, class_1920 world, class_2338 pos, int tintIndex) {
        return -1;
    }
}
