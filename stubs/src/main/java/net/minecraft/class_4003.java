// Stand-in for Minecraft's SpriteBillboardParticle (class_4003), for running the mod outside the game.
package net.minecraft;

public abstract class class_4003 extends class_3940 {
    /** SpriteBillboardParticle.setSprite */
    public void method_18141(class_1058 p0) {
        throw new UnsupportedOperationException("class_4003.method_18141");
    }
}
