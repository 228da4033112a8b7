// Stand-in for Minecraft's DynamicRegistryManager (class_5455), for running the mod outside the game.
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {
    /** get: a static registry, or one read from the data packs */
    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);

    interface class_6890 extends class_5455 {
    }
}
