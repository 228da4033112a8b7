/*
 * Holds the Annihilator's tunable values: projectile flight, recoil, a versioned strike profile,
 * and charge and energy defaults that override those set by ChargeWeaponConfig. validate runs the
 * parent's checks, clamps each projectile field, restores a missing strike and migrates old files.
 * A strike equal to the former defaults is swapped for defaultStrike, and strikeProfile is raised
 * to PROFILE in either case. defaultStrike builds a new StrikeConfig with new lists on each call.
 */
package fr.briritia.omegaarsenal.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration de l'Annihilator : charge tirée en projectile, puis frappe
 * (dégâts, onde de choc, destruction du terrain).
 */
public class AnnihilatorConfig extends ChargeWeaponConfig {

    @Comment("Vitesse initiale de la charge d'annihilation (blocs par tick).")
    public double projectileSpeed = 2.6;

    @Comment("Vitesse maximale de la charge (blocs par tick).")
    public double projectileMaxSpeed = 7.5;

    /**
     * Per the field comment, speed is multiplied by this value each tick. At 1.07 it goes 2.6,
     * about 2.78, about 2.98, until projectileMaxSpeed caps it. validate keeps it between 1.0 and
     * 2.0.
     */
    @Comment("Accélération multiplicative par tick.")
    public double projectileAcceleration = 1.07;

    @Comment("Portée maximale (blocs) : au-delà, la charge détone d'elle-même.")
    public double maxRange = 400.0;

    @Comment("Recul subi par le tireur au moment du tir (blocs/tick).")
    public double recoil = 0.9;

    @Comment("Version du profil de frappe (ne pas modifier) : un fichier écrit "
            + "par une version précédente du mod, dont la frappe n'avait pas été "
            + "retouchée, reçoit automatiquement le nouveau profil (cratère, "
            + "souffle, débris, fissures).")
    public int strikeProfile = 0;

    @Comment("Profil de la frappe : dégâts, onde de choc et destruction.")
    public StrikeConfig strike = defaultStrike();

    /**
     * Current strike profile version. A file whose strikeProfile is lower goes through the
     * migration in validate.
     */
    private static final int PROFILE = 2;

    public AnnihilatorConfig() {
        this.chargeTime = 5.0;
        this.cooldown = 20.0;
        this.overchargeHold = 4.0;
        this.maxEnergy = 3000.0;
        this.energyCost = 1000.0;
        this.energyRegenPerSecond = 50.0;
    }

    @Override
    public void validate() {
        super.validate();
        projectileSpeed = Validatable.clamp(projectileSpeed, 0.2, 16.0);
        // The lower bound is the already-clamped projectileSpeed, so the maximum never falls below
        // the starting speed. For example, speed 5 with max 3 gives max 5.
        projectileMaxSpeed = Validatable.clamp(projectileMaxSpeed, projectileSpeed, 32.0);
        projectileAcceleration = Validatable.clamp(projectileAcceleration, 1.0, 2.0);
        maxRange = Validatable.clamp(maxRange, 8.0, 2048.0);
        recoil = Validatable.clamp(recoil, 0.0, 8.0);
        // A file that lacks the strike section leaves it null; it is replaced by fresh defaults
        // before the migration check.
        if (strike == null) {
            strike = defaultStrike();
        }
        // Migration : l'ancien défaut non retouché est remplacé par le nouveau
        // profil ; un profil personnalisé est conservé, seule sa version avance.
        if (strikeProfile < PROFILE) {
            // Example: an old file with strikeProfile 0 and the untouched former values
            // (impactRadius 22, damage 1000 and so on) receives the new defaultStrike. One with
            // damage 900 keeps its strike, and only its version moves to 2.
            if (isLegacyDefault(strike)) {
                strike = defaultStrike();
            }
            strikeProfile = PROFILE;
        }
        // Strike validation runs last, on whichever profile survived the migration.
        strike.validate();
    }

    public static StrikeConfig defaultStrike() {
        StrikeConfig s = new StrikeConfig();
        s.damage = 1200.0;
        s.damageRadius = 80.0;
        s.damageFalloff = new java.util.ArrayList<>(List.of(
                new StrikeConfig.FalloffBand(6.0, 1.0),
                new StrikeConfig.FalloffBand(20.0, 0.8),
                new StrikeConfig.FalloffBand(40.0, 0.55),
                new StrikeConfig.FalloffBand(60.0, 0.35),
                new StrikeConfig.FalloffBand(80.0, 0.2)));
        s.knockback = 4.2;
        s.knockbackUpward = 1.2;
        s.burnSeconds = 8.0;
        s.burnRadius = 60.0;
        s.statusEffects = new java.util.ArrayList<>(List.of(
                new StrikeConfig.EffectEntry("omega_arsenal:energy_burn", 6.0, 0, 40.0),
                new StrikeConfig.EffectEntry("minecraft:slowness", 6.0, 1, 80.0),
                new StrikeConfig.EffectEntry("minecraft:darkness", 4.0, 0, 70.0)));
        s.shockwaveSpeed = 3.0;
        s.impactRadius = 34.0;
        s.destructionRadius = 52.0;
        s.blastRadius = 120.0;
        s.craterDepthFactor = 0.55;
        s.maxBlocksDestroyed = 400_000;
        s.blocksPerTick = 6_000;
        s.flyingDebris = 450;
        s.fissures = 8;
        return s;
    }

    /** Reconnaît l'ancien profil de frappe par défaut, jamais retouché. */
    private static boolean isLegacyDefault(StrikeConfig s) {
        // Exact comparison: changing any one of these fields, however slightly, makes the profile
        // count as customised and keeps it.
        return s.impactRadius == 22.0 && s.destructionRadius == 40.0
                && s.damageRadius == 50.0 && s.maxBlocksDestroyed == 30_000
                && s.blocksPerTick == 1500 && s.damage == 1000.0
                && s.blastRadius == 0.0;
    }
}
