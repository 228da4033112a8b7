// Stand-in for Minecraft's Particle (class_703), for running the mod outside the game: position, velocity,
// age and a simple stop against solid blocks; the geometry is only counted.
package net.minecraft;

public abstract class class_703 {
    /** Particle.world */
    protected final class_638 field_3851;
    /** Particle.prevPosX */
    protected double field_3858;
    /** Particle.prevPosY */
    protected double field_3838;
    /** Particle.prevPosZ */
    protected double field_3856;
    /** Particle.x */
    protected double field_3874;
    /** Particle.y */
    protected double field_3854;
    /** Particle.z */
    protected double field_3871;
    /** Particle.velocityX */
    protected double field_3852;
    /** Particle.velocityY */
    protected double field_3869;
    /** Particle.velocityZ */
    protected double field_3850;
    /** Particle.onGround */
    protected boolean field_3845;
    /** Particle.collidesWithWorld */
    protected boolean field_3862 = true;
    /** Particle.dead */
    protected boolean field_3843;
    /** Particle.age */
    protected int field_3866;
    /** Particle.maxAge */
    protected int field_3847;
    /** Particle.gravityStrength */
    protected float field_3844;
    /** Particle.velocityMultiplier */
    protected float field_28786 = 0.98F;
    /** Particle.random */
    protected final class_5819 field_3840 = class_5819.method_43047();

    protected class_703(class_638 world, double x, double y, double z) {
        this.field_3851 = world;
        this.field_3874 = this.field_3858 = x;
        this.field_3854 = this.field_3838 = y;
        this.field_3871 = this.field_3856 = z;
        this.field_3847 = (int) (4.0F / (field_3840.method_43057() * 0.9F + 0.1F));
    }

    protected class_703(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        this(world, x, y, z);
        // Velocity is kept as given; the game's constructor adds a random spread and rescales the
        // speed.
        this.field_3852 = vx;
        this.field_3869 = vy;
        this.field_3850 = vz;
    }

    /** Particle.tick */
    public void method_3070() {
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }
        field_3869 -= 0.04 * field_3844;
        method_3069(field_3852, field_3869, field_3850);
        field_3852 *= field_28786;
        field_3869 *= field_28786;
        field_3850 *= field_28786;
        if (field_3845) {
            field_3852 *= 0.7;
            field_3850 *= 0.7;
        }
    }

    /** Particle.move: stops at a solid block when it collides with the world */
    public void method_3069(double dx, double dy, double dz) {
        // Only the block at the particle's point is tested, axis by axis, where the game sweeps
        // the particle's bounding box against block shapes.
        if (field_3862 && field_3851 != null) {
            if (solid(field_3874 + dx, field_3854, field_3871)) {
                dx = 0;
                field_3852 = 0;
            }
            if (solid(field_3874 + dx, field_3854, field_3871 + dz)) {
                dz = 0;
                field_3850 = 0;
            }
            boolean falling = dy < 0;
            if (solid(field_3874 + dx, field_3854 + dy, field_3871 + dz)) {
                dy = 0;
                field_3869 = 0;
            }
            field_3845 = falling && dy == 0;
        }
        field_3874 += dx;
        field_3854 += dy;
        field_3871 += dz;
    }

    private boolean solid(double x, double y, double z) {
        class_2338 pos = class_2338.method_49637(x, y, z);
        return field_3851.method_8320(pos).method_26212(field_3851, pos);
    }

    /** Particle.markDead */
    public void method_3085() {
        field_3843 = true;
    }

    /** Particle.isAlive */
    public boolean method_3086() {
        return !field_3843;
    }

    /** Particle.getBrightness: no light engine here, full bright */
    protected int method_3068(float tickDelta) {
        // Always full bright here; the game reads the world light at the particle's block.
        return 0xF000F0;
    }

    /** Particle.buildGeometry */
    public abstract void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta);

    /** Particle.getType */
    public abstract class_3999 method_18122();
}
