// Stand-in for Minecraft's Biome (class_1959), for running the mod outside the game.
package net.minecraft;

public class class_1959 {
    private final String dimension;
    private class_5485 generation = new class_5485(java.util.List.of());

    public class_1959(String dimension) {
        this.dimension = dimension;
    }

    /** The dimension the biome generates in. */
    public String dimension() {
        return dimension;
    }

    /** getGenerationSettings */
    public class_5485 method_30970() {
        return generation;
    }

    /** Set once per server, with the biome modifications applied, as the game does at its start. */
    public void setGeneration(class_5485 generation) {
        this.generation = generation;
    }
}
