// Stand-in for Minecraft's ServerChunkManager (class_3215), for running the mod outside the game.
package net.minecraft;

public class class_3215 extends class_2802 {
    private final class_3218 world;
    private final class_2794 generator;
    private final class_7138 noiseConfig;

    public class_3215(class_3218 world, class_2794 generator, class_7138 noiseConfig) {
        this.world = world;
        this.generator = generator;
        this.noiseConfig = noiseConfig;
    }

    /** getChunkGenerator */
    public class_2794 method_12129() {
        return generator;
    }

    /** getNoiseConfig */
    public class_7138 method_41248() {
        return noiseConfig;
    }

    @Override
    public boolean method_12123(int chunkX, int chunkZ) {
        return world.method_8393(chunkX, chunkZ);
    }

    @Override
    public class_2818 method_21730(int chunkX, int chunkZ) {
        return world.method_8393(chunkX, chunkZ) ? world.method_8497(chunkX, chunkZ) : null;
    }

    /** getLoadedChunkCount */
    public int method_14151() {
        return world.chunkStorage().size();
    }
}
