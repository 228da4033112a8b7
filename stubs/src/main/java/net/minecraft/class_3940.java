// Stand-in for Minecraft's BillboardParticle (class_3940), for running the mod outside the game.
package net.minecraft;

public abstract class class_3940 extends class_703 {
    /** BillboardParticle.getMinU */
    public float method_18133() {
        throw new UnsupportedOperationException("class_3940.method_18133");
    }

    /** BillboardParticle.getMaxU */
    public float method_18134() {
        throw new UnsupportedOperationException("class_3940.method_18134");
    }

    /** BillboardParticle.getMinV */
    public float method_18135() {
        throw new UnsupportedOperationException("class_3940.method_18135");
    }

    /** BillboardParticle.getMaxV */
    public float method_18136() {
        throw new UnsupportedOperationException("class_3940.method_18136");
    }
}
