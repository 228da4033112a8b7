// Stand-in for Minecraft's ParticleFactory (class_707), for running the mod outside the game.
package net.minecraft;

@FunctionalInterface
public interface class_707<T extends class_2394> {
    /** ParticleFactory.createParticle */
    class_703 method_3090(T parameters, class_638 world, double x, double y, double z, double vx, double vy, double vz);
}
