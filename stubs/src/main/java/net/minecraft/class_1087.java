// Stand-in for Minecraft's BakedModel (class_1087), for running the mod outside the game.
package net.minecraft;

public interface class_1087 {
    /** BakedModel.getQuads */
    default java.util.List method_4707(class_2680 p0, class_2350 p1, class_5819 p2) {
        throw new UnsupportedOperationException("class_1087.method_4707");
    }
}
