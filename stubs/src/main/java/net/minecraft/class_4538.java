// Stand-in for Minecraft's WorldView (class_4538), for running the mod outside the game.
package net.minecraft;

public interface class_4538 extends class_1920, class_1941 {
    /** isChunkLoaded */
    boolean method_8393(int chunkX, int chunkZ);

    /** isChunkLoaded */
    default boolean method_22340(class_2338 pos) {
        return method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    /** isClient */
    boolean method_8608();

    /** getTopY */
    int method_8624(class_2902.class_2903 heightmap, int x, int z);

    /** isAir */
    default boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }

    /** getRegistryManager */
    class_5455 method_30349();
}
