// Stand-in for Minecraft's Particle (class_703), for running the mod outside the game.
package net.minecraft;

public abstract class class_703 {
    /** Particle.prevPosY */
    public double field_3838;

    /** Particle.random */
    public class_5819 field_3840;

    /** Particle.gravityStrength */
    public float field_3844;

    /** Particle.onGround */
    public boolean field_3845;

    /** Particle.maxAge */
    public int field_3847;

    /** Particle.velocityZ */
    public double field_3850;

    /** Particle.velocityX */
    public double field_3852;

    /** Particle.y */
    public double field_3854;

    /** Particle.prevPosZ */
    public double field_3856;

    /** Particle.prevPosX */
    public double field_3858;

    /** Particle.collidesWithWorld */
    public boolean field_3862;

    /** Particle.age */
    public int field_3866;

    /** Particle.velocityY */
    public double field_3869;

    /** Particle.z */
    public double field_3871;

    /** Particle.x */
    public double field_3874;

    /** Particle.getBrightness */
    public int method_3068(float p0) {
        throw new UnsupportedOperationException("class_703.method_3068");
    }

    /** Particle.move */
    public void method_3069(double p0, double p1, double p2) {
        throw new UnsupportedOperationException("class_703.method_3069");
    }

    /** Particle.tick */
    public void method_3070() {
        throw new UnsupportedOperationException("class_703.method_3070");
    }

    /** Particle.buildGeometry */
    public void method_3074(class_4588 p0, class_4184 p1, float p2) {
        throw new UnsupportedOperationException("class_703.method_3074");
    }

    /** Particle.markDead */
    public void method_3085() {
        throw new UnsupportedOperationException("class_703.method_3085");
    }

    /** Particle.isAlive */
    public boolean method_3086() {
        throw new UnsupportedOperationException("class_703.method_3086");
    }

    /** Particle.getType */
    public class_3999 method_18122() {
        throw new UnsupportedOperationException("class_703.method_18122");
    }
}
