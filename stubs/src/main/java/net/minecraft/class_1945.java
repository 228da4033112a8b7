// Stand-in for Minecraft's ModifiableWorld (class_1945), for running the mod outside the game.
package net.minecraft;

public interface class_1945 {
    /** setBlockState */
    boolean method_8652(class_2338 pos, class_2680 state, int flags);

    /** removeBlock */
    boolean method_8650(class_2338 pos, boolean move);

    /** breakBlock */
    boolean method_8651(class_2338 pos, boolean drop, class_1297 breakingEntity);

    /** spawnEntity */
    boolean method_8649(class_1297 entity);
}
