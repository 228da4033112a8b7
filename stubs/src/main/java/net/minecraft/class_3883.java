// Stand-in for Minecraft's FeatureRendererContext (class_3883), for running the mod outside the game.
package net.minecraft;

public interface class_3883<T extends class_1297, M extends class_583<T>> {
    /** FeatureRendererContext.getModel */
    M method_4038();

    /** FeatureRendererContext.getTexture */
    class_2960 method_3931(T entity);
}
