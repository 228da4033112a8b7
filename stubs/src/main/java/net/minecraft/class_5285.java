// Stand-in for Minecraft's GeneratorOptions (class_5285), for running the mod outside the game.
package net.minecraft;

public class class_5285 {
    private final long seed;
    private final boolean structures;
    private final boolean bonusChest;

    public class_5285(long seed, boolean structures, boolean bonusChest) {
        this.seed = seed;
        this.structures = structures;
        this.bonusChest = bonusChest;
    }

    /** getSeed */
    public long method_28028() {
        return seed;
    }
}
