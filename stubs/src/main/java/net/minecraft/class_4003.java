// Stand-in for Minecraft's SpriteBillboardParticle (class_4003), for running the mod outside the game:
// sprites are not stitched into an atlas, so the UVs span the whole texture.
package net.minecraft;

public abstract class class_4003 extends class_3940 {
    /** SpriteBillboardParticle.sprite */
    protected class_1058 field_17886;

    protected class_4003(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    protected class_4003(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        super(world, x, y, z, vx, vy, vz);
    }

    /** SpriteBillboardParticle.setSprite */
    protected void method_18141(class_1058 sprite) {
        this.field_17886 = sprite;
    }

    /**
     * Fixed at 0 here; Minecraft returns the sprite's own bounds in the atlas.
     */
    @Override
    protected float method_18133() {
        return 0.0F;
    }

    @Override
    protected float method_18134() {
        return 1.0F;
    }

    @Override
    protected float method_18135() {
        return 0.0F;
    }

    @Override
    protected float method_18136() {
        return 1.0F;
    }
}
