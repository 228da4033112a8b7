// Stand-in for Minecraft's Biome (class_1959), for running the mod outside the game.
package net.minecraft;

public class class_1959 {
    private final String dimension;

    public class_1959(String dimension) {
        this.dimension = dimension;
    }

    /** The dimension the biome generates in. */
    public String dimension() {
        return dimension;
    }
}
