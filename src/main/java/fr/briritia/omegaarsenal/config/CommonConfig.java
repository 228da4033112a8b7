/*
 * Holds server-wide settings with defaults for effect range, block destruction limits,
 * progression, strike logging and ore generation. validate clamps only the three numeric limits
 * and leaves each boolean switch as read.
 */
package fr.briritia.omegaarsenal.config;

/**
 * Réglages globaux (côté serveur) : portée des effets, garde-fous de la
 * destruction de terrain, progression.
 */
public class CommonConfig implements Validatable {

    @Comment("Distance (blocs) jusqu'à laquelle les joueurs reçoivent les effets de tir et d'impact.")
    public double effectBroadcastRange = 640.0;

    /**
     * This is the value /omega info prints as the global destruction switch.
     */
    @Comment("Interrupteur global : false = aucune arme ne détruit de bloc sur ce serveur.")
    public boolean allowBlockDestruction = true;

    @Comment("Nombre maximal de destructions de terrain traitées en parallèle (les suivantes attendent).")
    public int maxConcurrentDestructionJobs = 4;

    @Comment("Temps serveur maximal (ms) consacré à la destruction de blocs par tick, toutes frappes confondues.")
    public double destructionMaxMillisPerTick = 12.0;

    @Comment("Respecter la protection du spawn et la bordure du monde lors de la destruction.")
    public boolean respectSpawnProtection = true;

    @Comment("Accorder les progrès (\"Arme de destruction massive\"…).")
    public boolean grantAdvancements = true;

    @Comment("Écrire un résumé de chaque frappe dans les logs (blocs détruits, entités touchées, durée).")
    public boolean logStrikes = true;

    @Comment("Générer le minerai de voltium dans l'Overworld (nouveaux chunks, prochain démarrage).")
    public boolean generateVoltiumOre = true;

    @Comment("Générer le minerai de cristal de flux dans les abîmes de l'Overworld (nouveaux chunks, prochain démarrage).")
    public boolean generateFluxCrystalOre = true;

    @Comment("Générer le minerai d'omégium sur les îles extérieures de l'End (nouveaux chunks, prochain démarrage).")
    public boolean generateOmegiumOre = true;

    @Override
    public void validate() {
        effectBroadcastRange = Validatable.clamp(effectBroadcastRange, 32.0, 4096.0);
        // At least one concurrent job and 1 ms per tick are kept. For example, 0 becomes 1 for
        // both, and 100 ms becomes 45.
        maxConcurrentDestructionJobs = Validatable.clamp(maxConcurrentDestructionJobs, 1, 32);
        destructionMaxMillisPerTick = Validatable.clamp(destructionMaxMillisPerTick, 1.0, 45.0);
    }
}
