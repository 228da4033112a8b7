// Stand-in for Minecraft's Sprite (class_1058), for running the mod outside the game: a named texture,
// not stitched into an atlas.
package net.minecraft;

public class class_1058 {
    private final class_7764 contents;

    public class_1058(class_2960 id) {
        this.contents = new class_7764(id);
    }

    /** Sprite.getMinU (the whole texture: no atlas) */
    public float method_4594() {
        // Fixed at 0 here, where the game gives the sprite's position in the atlas.
        return 0.0F;
    }

    /** Sprite.getMaxU */
    public float method_4577() {
        return 1.0F;
    }

    /** Sprite.getMinV */
    public float method_4593() {
        return 0.0F;
    }

    /** Sprite.getMaxV */
    public float method_4575() {
        return 1.0F;
    }

    /** Sprite.getContents */
    public class_7764 method_45851() {
        return contents;
    }
}
