// Stand-in for Minecraft's BakedQuad (class_777), for running the mod outside the game.
package net.minecraft;

public class class_777 {
    private final class_1058 sprite;

    public class_777(class_1058 sprite) {
        this.sprite = sprite;
    }

    /** BakedQuad.getSprite */
    public class_1058 method_35788() {
        return sprite;
    }
}
