/*
 * Holds the settings of a weapon that fires one orbital shot at each target within a radius of its
 * holder and then a final lance strike, with each strike described by its own StrikeConfig. The
 * constructor replaces the inherited cooldown and energy defaults, and defaultShot and
 * defaultLance build the two strike profiles. validate clamps this class's numbers, rebuilds a
 * null strike from its default and then validates both strikes.
 */
package fr.briritia.omegaarsenal.config;

import java.util.ArrayList;
import java.util.List;

/** Radio N&#233;m&#233;sis. */
public class NemesisConfig extends WeaponConfig {

    @Comment("Rayon (blocs) dans lequel la radio choisit ses cibles autour du porteur.")
    public double radius = 64.0;
    @Comment("Nombre maximal de cibles (un tir orbital par cible).")
    public int maxTargets = 8;
    @Comment("Les cr\u00e9atures pacifiques (villageois, animaux, golems) sont aussi prises pour cibles. "
            + "false = seulement les monstres, les cr\u00e9atures qui attaquent le porteur et les autres joueurs.")
    public boolean targetPassiveMobs = false;
    @Comment("Hauteur (blocs) de la batterie orbitale au-dessus du champ de bataille (effet visuel).")
    public double batteryHeight = 150.0;
    @Comment("Les tirs proches du porteur ne creusent pas le sol sous ses pieds (d\u00e9g\u00e2ts inchang\u00e9s).")
    public boolean protectOwnerGround = true;

    @Comment("Tir orbital sur chaque cible : d\u00e9g\u00e2ts, onde de choc, crat\u00e8re.")
    public StrikeConfig shot = defaultShot();
    @Comment("Lance de N\u00e9m\u00e9sis : la frappe finale, au centre du champ de bataille.")
    public StrikeConfig lance = defaultLance();

    /**
     * Replaces the inherited defaults; the energy cost is set equal to the maximum energy, both
     * 1000.
     */
    public NemesisConfig() {
        cooldown = 45.0;
        maxEnergy = 1000.0;
        energyCost = 1000.0;
        energyRegenPerSecond = 20.0;
    }

    /**
     * Each call builds a new StrikeConfig with new lists, so configs filled from this factory
     * never share a falloff or effect list. The last band ends at 7.0, the same as damageRadius,
     * so a target 6 blocks away falls in that band and takes 240 × 0.3 = 72.
     */
    public static StrikeConfig defaultShot() {
        StrikeConfig s = new StrikeConfig();
        s.damage = 240.0;
        s.damageRadius = 7.0;
        s.damageFalloff = new ArrayList<>(java.util.List.of(
                new StrikeConfig.FalloffBand(2.5, 1.0),
                new StrikeConfig.FalloffBand(5.0, 0.6),
                new StrikeConfig.FalloffBand(7.0, 0.3)));
        s.knockback = 1.6;
        s.knockbackUpward = 0.9;
        s.burnSeconds = 4.0;
        s.burnRadius = 4.0;
        s.statusEffects = new ArrayList<>();
        s.shockwaveSpeed = 1.8;
        s.impactRadius = 4.0;
        s.destructionRadius = 7.0;
        s.craterDepthFactor = 0.85;
        s.maxBlocksDestroyed = 3000;
        s.blocksPerTick = 1500;
        s.wallStyle = "scorched";
        s.spawnFires = true;
        return s;
    }

    /**
     * Built the same way at a larger scale: the bands reach 32, matching damageRadius, so a target
     * 10 blocks away falls in the 14.0 band and takes 900 × 0.7 = 630. The energy burn entry
     * reaches 14 blocks, well inside the 32-block damage zone.
     */
    public static StrikeConfig defaultLance() {
        StrikeConfig s = new StrikeConfig();
        s.damage = 900.0;
        s.damageRadius = 32.0;
        s.damageFalloff = new ArrayList<>(java.util.List.of(
                new StrikeConfig.FalloffBand(6.0, 1.0),
                new StrikeConfig.FalloffBand(14.0, 0.7),
                new StrikeConfig.FalloffBand(22.0, 0.4),
                new StrikeConfig.FalloffBand(32.0, 0.15)));
        s.knockback = 3.0;
        s.knockbackUpward = 1.2;
        s.burnSeconds = 8.0;
        s.burnRadius = 18.0;
        s.statusEffects = new ArrayList<>(java.util.List.of(
                new StrikeConfig.EffectEntry("omega_arsenal:energy_burn", 6.0, 0, 14.0)));
        s.shockwaveSpeed = 2.4;
        s.impactRadius = 15.0;
        s.destructionRadius = 30.0;
        s.craterDepthFactor = 0.75;
        s.maxBlocksDestroyed = 60000;
        s.blocksPerTick = 3000;
        s.wallStyle = "molten";
        s.spawnFires = true;
        return s;
    }

    @Override
    public void validate() {
        // Superclass checks run first, then these bounds; a null shot or lance is replaced by its
        // default, so the two validate calls below never receive null.
        super.validate();
        radius = Validatable.clamp(radius, 8.0, 192.0);
        maxTargets = Validatable.clamp(maxTargets, 1, 16);
        batteryHeight = Validatable.clamp(batteryHeight, 40.0, 320.0);
        if (shot == null) shot = defaultShot();
        shot.validate();
        if (lance == null) lance = defaultLance();
        lance.validate();
    }
}
