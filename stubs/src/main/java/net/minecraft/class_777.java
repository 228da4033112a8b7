// Stand-in for Minecraft's BakedQuad (class_777), for running the mod outside the game.
package net.minecraft;

public class class_777 {
    /** BakedQuad.getSprite */
    public class_1058 method_35788() {
        throw new UnsupportedOperationException("class_777.method_35788");
    }
}
