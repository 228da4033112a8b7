// Stand-in for Minecraft's ParticleTextureSheet (class_3999), for running the mod outside the game.
package net.minecraft;

@FunctionalInterface
public interface class_3999 {
    /** ParticleTextureSheet.TERRAIN_SHEET */
    class_3999 field_17827 = () -> "terrain_sheet";
    /** ParticleTextureSheet.PARTICLE_SHEET_OPAQUE */
    class_3999 field_17828 = () -> "particle_sheet_opaque";
    /** ParticleTextureSheet.PARTICLE_SHEET_TRANSLUCENT */
    class_3999 field_17829 = () -> "particle_sheet_translucent";

    String name();
}
