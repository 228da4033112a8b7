/*
 * Configures a charge weapon that fires a beam for a fixed time. The constructor replaces the
 * inherited charge and energy defaults. Helpers turn the per-second settings into per-tick values
 * at 20 ticks per second and compute the beam radius at full range. validate runs the parent
 * checks first and then clamps each numeric field; the muzzle radius is bounded by the beam radius
 * clamped just before it.
 */
package fr.briritia.omegaarsenal.config;

public class HeliosConfig extends ChargeWeaponConfig {

    @Comment("Durée du rayon (secondes). Une fois lancé, il ne s'arrête qu'à la fin : "
            + "l'arme ne se contrôle plus.")
    public double beamSeconds = 5.0;

    @Comment("Portée du rayon (blocs) : tout ce qui se trouve sur la ligne est touché, "
            + "jusqu'à ce qu'un bloc indestructible l'arrête.")
    public double beamRange = 256.0;

    @Comment("Rayon du faisceau à pleine largeur (blocs).")
    public double beamRadius = 5.5;

    @Comment("Rayon du faisceau à la sortie du canon (blocs) : il s'élargit ensuite jusqu'à pleine largeur.")
    public double muzzleRadius = 0.35;

    @Comment("Distance (blocs) sur laquelle le faisceau s'élargit jusqu'à pleine largeur.")
    public double expandDistance = 26.0;

    @Comment("Évasement au-delà de la pleine largeur : blocs de rayon gagnés par bloc parcouru "
            + "(la tranchée s'élargit au loin).")
    public double beamSpread = 0.015;

    @Comment("Cabrage : de combien de degrés le rayon (et la visée du tireur) se lève pendant le tir. "
            + "L'arme est trop puissante pour être tenue : le tireur ne peut pas la rabaisser.")
    public double climbDegrees = 70.0;

    @Comment("Courbe du cabrage : 1 = régulier, plus grand = le rayon reste d'abord à l'horizontale "
            + "puis s'emballe.")
    public double climbCurve = 1.7;

    @Comment("Vitesse maximale à laquelle le tireur peut faire pivoter le rayon à l'horizontale (degrés/seconde).")
    public double traverseDegreesPerSecond = 45.0;

    @Comment("Dégâts par seconde dans le faisceau (ignorent l'armure vanilla ; l'armure AEGIS en arrête une partie).")
    public double damagePerSecond = 2400.0;

    @Comment("Chaleur rayonnante : les créatures à moins de ce nombre de blocs du bord du faisceau "
            + "s'embrasent et subissent une partie des dégâts (0 = désactivé).")
    public double heatRadius = 4.0;

    @Comment("Part des dégâts du faisceau subie dans la chaleur rayonnante (0 à 1).")
    public double heatDamageFraction = 0.10;

    @Comment("Durée (secondes) pendant laquelle les créatures touchées brûlent.")
    public double burnSeconds = 6.0;

    @Comment("Poussée exercée par le faisceau sur les créatures touchées (blocs/tick).")
    public double beamPush = 0.12;

    @Comment("Recul continu subi par le tireur pendant le tir (blocs/tick).")
    public double recoil = 0.012;

    @Comment("Destruction du terrain. false = mêmes dégâts, aucun bloc touché.")
    public boolean destroyBlocks = true;

    @Comment("Les blocs plus résistants que cette valeur survivent et arrêtent le rayon "
            + "(bedrock toujours protégée).")
    public double maxBlastResistance = 1200.0;

    @Comment("Nombre maximal de blocs vaporisés ou calcinés par tir.")
    public int maxBlocksDestroyed = 400_000;

    @Comment("Nombre maximal de blocs modifiés par tick (budget partagé avec les autres destructions).")
    public int blocksPerTick = 6000;

    @Comment("Les parois de la tranchée se vitrifient (roche en fusion, roche noire, basalte, "
            + "obsidienne, verre teinté).")
    public boolean scorchEdges = true;

    @Comment("Parois éclatées : la roche est arrachée par plaques autour du faisceau "
            + "(false = coupe parfaitement lisse).")
    public boolean roughWalls = true;

    @Comment("Des feux s'allument le long de la tranchée.")
    public boolean spawnFires = true;

    @Comment("Objets au sol, orbes d'expérience, projectiles et blocs qui tombent sont vaporisés par le faisceau.")
    public boolean vaporizeItems = true;

    @Comment("Le contenu des coffres traversés tombe au sol (false = vaporisé avec eux).")
    public boolean dropContainerContents = false;

    @Comment("Tir ami : le rayon touche aussi coéquipiers et animaux du tireur.")
    public boolean friendlyFire = false;

    @Comment("Le tireur peut être touché par son propre rayon (avec friendlyFire).")
    public boolean selfDamage = false;

    public HeliosConfig() {
        chargeTime = 1.8;
        overchargeHold = 0.0;
        cancelCooldown = 1.0;
        cooldown = 35.0;
        maxEnergy = 5000.0;
        energyCost = 3000.0;
        energyRegenPerSecond = 60.0;
    }

    public int beamTicks() {
        // 5.0 s gives 100 ticks, and at least 1.
        return Math.max(1, (int) Math.round(beamSeconds * 20.0));
    }

    public float traversePerTick() {
        // 45 degrees per second gives 2.25 degrees per tick.
        return (float) (traverseDegreesPerSecond / 20.0);
    }

    public float damagePerTick() {
        // 2400 per second gives 120 per tick.
        return (float) (damagePerSecond / 20.0);
    }

    public double farRadius() {
        // Full width plus the spread over the distance left after the beam has widened: 5.5 +
        // 0.015 × (256 − 26) = 8.95. The max(0) keeps the full width when the range is shorter
        // than expandDistance, for example range 20 gives 5.5.
        return beamRadius + beamSpread * Math.max(0.0, beamRange - expandDistance);
    }

    @Override
    public void validate() {
        // Runs first so the inherited charge and energy fields are checked before this weapon's
        // own fields.
        super.validate();
        beamSeconds = Validatable.clamp(beamSeconds, 0.25, 60.0);
        beamRange = Validatable.clamp(beamRange, 8.0, 512.0);
        beamRadius = Validatable.clamp(beamRadius, 0.5, 16.0);
        // Must follow the beamRadius clamp, so that the muzzle is never wider than the final full
        // width.
        muzzleRadius = Validatable.clamp(muzzleRadius, 0.1, beamRadius);
        expandDistance = Validatable.clamp(expandDistance, 1.0, 256.0);
        beamSpread = Validatable.clamp(beamSpread, 0.0, 0.2);
        heatRadius = Validatable.clamp(heatRadius, 0.0, 32.0);
        heatDamageFraction = Validatable.clamp(heatDamageFraction, 0.0, 1.0);
        climbDegrees = Validatable.clamp(climbDegrees, 0.0, 180.0);
        climbCurve = Validatable.clamp(climbCurve, 0.2, 5.0);
        traverseDegreesPerSecond = Validatable.clamp(traverseDegreesPerSecond, 0.0, 3600.0);
        damagePerSecond = Validatable.clamp(damagePerSecond, 0.0, 100_000.0);
        burnSeconds = Validatable.clamp(burnSeconds, 0.0, 60.0);
        beamPush = Validatable.clamp(beamPush, 0.0, 4.0);
        recoil = Validatable.clamp(recoil, 0.0, 1.0);
        maxBlastResistance = Validatable.clamp(maxBlastResistance, 0.0, 3_600_000.0);
        // Integer clamps: at least one block per tick, so the per-tick budget can never be zero.
        maxBlocksDestroyed = Validatable.clamp(maxBlocksDestroyed, 0, 1_000_000);
        blocksPerTick = Validatable.clamp(blocksPerTick, 1, 100_000);
    }
}
