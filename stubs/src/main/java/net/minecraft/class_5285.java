// Stand-in for Minecraft's GeneratorOptions (class_5285), for running the mod outside the game: the seed (the
// stand-in world has no structures nor bonus chest).
package net.minecraft;

public class class_5285 {
    private final long seed;

    public class_5285(long seed, boolean structures, boolean bonusChest) {
        this.seed = seed;
    }

    /** getSeed */
    public long method_28028() {
        return seed;
    }
}
