// Stand-in for Minecraft's NoiseConfig (class_7138), for running the mod outside the game (the terrain is flat).
package net.minecraft;

public class class_7138 {
    private final long seed;

    public class_7138(long seed) {
        this.seed = seed;
    }

    public long seed() {
        return seed;
    }
}
