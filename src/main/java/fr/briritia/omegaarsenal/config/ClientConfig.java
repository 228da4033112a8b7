/*
 * Holds client-only display, camera and audio settings with their defaults. validate clamps every
 * numeric field into the range stated in its comment and leaves the boolean switches as loaded.
 */
package fr.briritia.omegaarsenal.config;

/**
 * Configuration purement client : intensité des effets visuels, son, HUD.
 */
public class ClientConfig implements Validatable {

    @Comment("Multiplicateur de particules (0 = minimum, 1 = normal, 3 = démesuré).")
    public double particleMultiplier = 1.0;

    @Comment("Intensité des secousses de caméra (0 = désactivées, 1 = normal, 2 = maximum).")
    public double cameraShake = 1.0;

    @Comment("Intensité des flashs lumineux plein écran (0 = désactivés, 1 = normal).")
    public double screenFlash = 1.0;

    @Comment("Zoom pendant la charge et à-coup de champ de vision au tir.")
    public boolean fovEffects = true;

    @Comment("Volume des sons de l'arsenal (0 à 2).")
    public double soundVolume = 1.0;

    @Comment("Les sons lointains arrivent avec le retard dû à la vitesse du son.")
    public boolean delayDistantSounds = true;

    @Comment("Afficher l'interface de l'arme (charge, énergie, refroidissement, messages).")
    public boolean showHud = true;

    @Comment("Caméra cinématique : après le tir, la caméra suit la charge puis filme l'impact (quelques secondes).")
    public boolean impactCamera = false;

    /**
     * validate bounds this to 200..16000, so a 0 in the file still allows 200 particles.
     */
    @Comment("Nombre maximal de particules voxel (fumée, feu, débris) vivantes en même temps.")
    public int maxVoxelParticles = 7000;

    @Comment("Distorsion de l'image autour des singularités (lentille gravitationnelle, post-traitement).")
    public boolean lensingEffect = true;

    @Comment("Ciel et brouillard assombris à l'approche d'une singularité.")
    public boolean singularityAtmosphere = true;

    @Comment("Armure AEGIS complète : fins crochets de visière aux coins de l'écran.")
    public boolean aegisVisor = true;

    @Comment("Bulle hexagonale du bouclier de confinement quand il encaisse un impact.")
    public boolean aegisShieldBubble = true;

    @Comment("Armure AEGIS : la manche du plastron recouvre le bras en vue à la première personne.")
    public boolean aegisFirstPersonArm = true;

    @Comment("NÉMÉSIS : caméra cinématique pendant l'appel radio (10 s). false = vue normale, immobile.")
    public boolean nemesisCinematic = true;

    @Comment("NÉMÉSIS : étalonnage plein écran (vue du satellite, ciel d'orage, images d'impact des tirs).")
    public boolean nemesisGrade = true;

    @Override
    public void validate() {
        // Each clamp matches the range given in the field's @Comment. For example, a screenFlash
        // of 1.5 becomes 1.0 and a negative soundVolume becomes 0.
        particleMultiplier = Validatable.clamp(particleMultiplier, 0.0, 3.0);
        cameraShake = Validatable.clamp(cameraShake, 0.0, 2.0);
        screenFlash = Validatable.clamp(screenFlash, 0.0, 1.0);
        soundVolume = Validatable.clamp(soundVolume, 0.0, 2.0);
        maxVoxelParticles = Validatable.clamp(maxVoxelParticles, 200, 16000);
    }
}
