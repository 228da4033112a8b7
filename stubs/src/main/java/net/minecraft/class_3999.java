// Stand-in for Minecraft's ParticleTextureSheet (class_3999), for running the mod outside the game.
package net.minecraft;

public interface class_3999 {
    /** ParticleTextureSheet.PARTICLE_SHEET_OPAQUE */
    class_3999 field_17828 = null;
}
