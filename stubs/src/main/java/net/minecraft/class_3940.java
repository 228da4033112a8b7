// Stand-in for Minecraft's BillboardParticle (class_3940), for running the mod outside the game.
package net.minecraft;

public abstract class class_3940 extends class_703 {
    protected class_3940(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    protected class_3940(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        super(world, x, y, z, vx, vy, vz);
    }

    /** BillboardParticle.buildGeometry: one camera-facing quad */
    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        // This emits the particle's centre four times, relative to the camera. The game's quad has
        // size, rotation, texture coordinates, colour, light and tick interpolation.
        for (int i = 0; i < 4; i++) {
            vertexConsumer.method_22912((float) (field_3874 - camera.method_19326().field_1352),
                    (float) (field_3854 - camera.method_19326().field_1351), (float) (field_3871 - camera.method_19326().field_1350));
        }
    }

    /** BillboardParticle.getMinU */
    protected abstract float method_18133();

    /** BillboardParticle.getMaxU */
    protected abstract float method_18134();

    /** BillboardParticle.getMinV */
    protected abstract float method_18135();

    /** BillboardParticle.getMaxV */
    protected abstract float method_18136();
}
