// Stand-in for Minecraft's ParticleManager (class_702), for running the mod outside the game.
package net.minecraft;

public class class_702 {
    /** ParticleManager.getDebugString */
    public String method_3052() {
        throw new UnsupportedOperationException("class_702.method_3052");
    }

    /** ParticleManager.addParticle */
    public void method_3058(class_703 p0) {
        throw new UnsupportedOperationException("class_702.method_3058");
    }
}
