// Stand-in for Minecraft's BakedModel (class_1087), for running the mod outside the game.
package net.minecraft;

import java.util.List;

public interface class_1087 {
    /** BakedModel.getQuads */
    List<class_777> method_4707(class_2680 state, class_2350 face, class_5819 random);

    /** BakedModel.getParticleSprite: null where the stand-in has none (a model no JSON gave) */
    default class_1058 particleSprite() {
        return null;
    }

    /** BakedModel.isBuiltin: drawn by code (parent builtin/entity), not from quads */
    default boolean builtin() {
        return false;
    }
}
