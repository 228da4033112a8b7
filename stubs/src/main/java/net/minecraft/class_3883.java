// Stand-in for Minecraft's FeatureRendererContext (class_3883), for running the mod outside the game.
package net.minecraft;

public interface class_3883<T extends class_1297, M> {
    /** FeatureRendererContext.getTexture */
    default class_2960 method_3931(class_1297 p0) {
        throw new UnsupportedOperationException("class_3883.method_3931");
    }

    /** FeatureRendererContext.getModel */
    default class_583 method_4038() {
        throw new UnsupportedOperationException("class_3883.method_4038");
    }
}
