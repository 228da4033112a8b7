/*
 * Configures a charge weapon with two modes chosen by how long the button is held: a press shorter
 * than tapSeconds fires the next planet in a cycle, and a longer hold charges the alignment, which
 * costs the inherited energyCost. The constructor replaces the inherited charge and energy
 * defaults. validate clamps every setting and rebuilds the planet list to exactly as many entries
 * as defaultPlanets returns. The default planets are built by a private helper that derives the
 * falloff bands and the burn radius from each planet's damage radius.
 */
package fr.briritia.omegaarsenal.config;

import java.util.ArrayList;
import java.util.List;

public class CosmosConfig extends ChargeWeaponConfig {

    @Comment("En dessous de cette durée d'appui (secondes), le clic est un tir planétaire ; "
            + "au-delà, l'arme se charge pour l'alignement planétaire.")
    public double tapSeconds = 0.30;

    @Comment("Énergie consommée par tir planétaire (l'alignement consomme 'energyCost').")
    public double shotEnergyCost = 350.0;

    @Comment("Temps de recharge (secondes) entre deux tirs planétaires.")
    public double shotCooldown = 0.45;

    @Comment("Portée d'un tir planétaire (blocs) : au-delà, la planète explose en l'air.")
    public double shotRange = 220.0;

    @Comment("Recul du tireur à chaque tir planétaire (0.18 : il recule d'environ 0.4 bloc).")
    public double recoil = 0.18;

    @Comment("Les huit planètes, tirées dans l'ordre (Mercure → Neptune), puis on recommence. "
            + "radius : taille (blocs), speed : vitesse (blocs/tick), lightning : éclairs "
            + "autour de l'impact, strike : impact.")
    public List<PlanetConfig> planets = defaultPlanets();

    @Comment("Alignement planétaire (maintenir clic droit).")
    public AlignmentConfig alignment = new AlignmentConfig();

    public CosmosConfig() {
        chargeTime = 3.0;
        overchargeHold = 0.0;
        cancelCooldown = 0.3;
        cooldown = 60.0;
        maxEnergy = 6000.0;
        energyCost = 4500.0;
        energyRegenPerSecond = 90.0;
    }

    /**
     * At 20 ticks per second: 0.30 s gives round(6.0) = 6 ticks. The floor of 1 keeps even a tiny
     * value at one tick.
     */
    public int tapTicks() {
        return Math.max(1, (int) Math.round(tapSeconds * 20.0));
    }

    public int shotCooldownTicks() {
        // 0.45 s gives 9 ticks; 0 is allowed and means no wait between shots.
        return Math.max(0, (int) Math.round(shotCooldown * 20.0));
    }

    /**
     * floorMod wraps any index, negative ones too: 9 gives 1 (venus) and -1 gives 7 (neptune). The
     * list must not be empty, which validate ensures by filling it to eight entries.
     */
    public PlanetConfig planet(int index) {
        return planets.get(Math.floorMod(index, planets.size()));
    }

    @Override
    public void validate() {
        super.validate();
        // super.validate has already run, so chargeTime is the parent-validated value. The upper
        // bound keeps a tap shorter than a full charge: with chargeTime 3.0 a tap lasts at most
        // 2.95 s.
        tapSeconds = Validatable.clamp(tapSeconds, 0.05, chargeTime - 0.05);
        shotEnergyCost = Validatable.clamp(shotEnergyCost, 0.0, maxEnergy);
        shotCooldown = Validatable.clamp(shotCooldown, 0.0, 60.0);
        shotRange = Validatable.clamp(shotRange, 8.0, 512.0);
        recoil = Validatable.clamp(recoil, 0.0, 5.0);
        // A fresh default list on each call, so the padded entries are new objects that the config
        // owns.
        List<PlanetConfig> defaults = defaultPlanets();
        if (planets == null) planets = new ArrayList<>();
        // Nulls are removed before padding, and padding goes by position, not by id. Five entries
        // with one null keep four; slots 4 to 7 are then filled with the default jupiter to
        // neptune. If earth is missing from the middle it is not restored, and mars moves up a
        // slot.
        planets.removeIf(p -> p == null);
        while (planets.size() < defaults.size()) planets.add(defaults.get(planets.size()));
        while (planets.size() > defaults.size()) planets.remove(planets.size() - 1);
        // Each planet clamps its own values and validates its strike.
        for (PlanetConfig p : planets) p.validate();
        if (alignment == null) alignment = new AlignmentConfig();
        alignment.validate();
    }

    /**
     * One projectile of the cycle. The field defaults match a small first planet and are used when
     * no helper sets them.
     */
    public static class PlanetConfig implements Validatable {
        public String id = "mercury";
        public double radius = 0.5;
        public double speed = 3.0;
        public int lightning = 0;
        public StrikeConfig strike = new StrikeConfig();

        @Override
        public void validate() {
            // A null or blank id becomes "planet".
            if (id == null || id.isBlank()) id = "planet";
            radius = Validatable.clamp(radius, 0.1, 8.0);
            speed = Validatable.clamp(speed, 0.2, 12.0);
            lightning = Validatable.clamp(lightning, 0, 16);
            if (strike == null) strike = new StrikeConfig();
            strike.validate();
        }
    }

    /**
     * Builds a planet from its headline numbers. The falloff bands sit at 30 %, 60 % and 100 % of
     * damageRadius with factors 1.0, 0.6 and 0.3, so earth (radius 10) gets bands at 3, 6 and 10.
     * Lightning stays 0 unless the caller sets it.
     */
    private static PlanetConfig planet(String id, double radius, double speed,
                                       double damage, double damageRadius, double crater,
                                       double ravage, double knockback, String wall, boolean fires) {
        PlanetConfig p = new PlanetConfig();
        p.id = id;
        p.radius = radius;
        p.speed = speed;
        StrikeConfig s = p.strike;
        s.damage = damage;
        s.damageRadius = damageRadius;
        s.damageFalloff = new ArrayList<>(List.of(
                new StrikeConfig.FalloffBand(damageRadius * 0.3, 1.0),
                new StrikeConfig.FalloffBand(damageRadius * 0.6, 0.6),
                new StrikeConfig.FalloffBand(damageRadius, 0.3)));
        s.knockback = knockback;
        s.knockbackUpward = 0.7;
        // Burning and fires are tied to the same flag, and the burn radius is 0.6 × damageRadius.
        s.burnSeconds = fires ? 5.0 : 0.0;
        s.burnRadius = damageRadius * 0.6;
        // Each planet gets its own list, so the effects added to uranus and neptune are not
        // shared.
        s.statusEffects = new ArrayList<>();
        s.shockwaveSpeed = 1.6;
        s.impactRadius = crater;
        s.destructionRadius = ravage;
        s.craterDepthFactor = 0.7;
        s.maxBlocksDestroyed = 12_000;
        s.blocksPerTick = 1500;
        s.wallStyle = wall;
        s.spawnFires = fires;
        return p;
    }

    public static List<PlanetConfig> defaultPlanets() {
        List<PlanetConfig> out = new ArrayList<>();
        // id, radius, speed, damage, damageRadius, crater, ravage, knockback, wall, fires
        out.add(planet("mercury", 0.45, 4.5, 160, 7, 2.5, 4.5, 1.2, "scorched", true));
        PlanetConfig venus = planet("venus", 0.7, 3.4, 220, 9, 3.2, 6.0, 1.4, "molten", true);
        // These replace the helper's values: 10 s and radius 8 instead of 5 s and 9 × 0.6 = 5.4.
        venus.strike.burnSeconds = 10.0;
        venus.strike.burnRadius = 8.0;
        out.add(venus);
        out.add(planet("earth", 0.75, 3.2, 260, 10, 3.6, 7.0, 1.6, "scorched", true));
        out.add(planet("mars", 0.6, 3.6, 240, 9, 3.4, 6.5, 1.5, "oxide", true));
        PlanetConfig jupiter = planet("jupiter", 1.6, 2.3, 480, 16, 6.5, 11.0, 2.6, "scorched", true);
        // A faster shockwave than the helper's 1.6.
        jupiter.strike.shockwaveSpeed = 2.0;
        out.add(jupiter);
        PlanetConfig saturn = planet("saturn", 1.4, 2.5, 420, 15, 5.5, 12.0, 2.4, "scorched", true);
        // A shallower crater than the helper's 0.7.
        saturn.strike.craterDepthFactor = 0.45;
        out.add(saturn);
        PlanetConfig uranus = planet("uranus", 1.0, 2.9, 320, 12, 4.5, 8.0, 1.8, "frozen", false);
        uranus.strike.statusEffects.add(new StrikeConfig.EffectEntry("minecraft:slowness", 8.0, 3, 10.0));
        uranus.strike.statusEffects.add(new StrikeConfig.EffectEntry("minecraft:mining_fatigue", 8.0, 1, 10.0));
        out.add(uranus);
        PlanetConfig neptune = planet("neptune", 1.0, 2.9, 340, 12, 4.5, 8.0, 1.8, "abyssal", false);
        neptune.strike.statusEffects.add(new StrikeConfig.EffectEntry("minecraft:slowness", 4.0, 1, 12.0));
        // Neptune is the only default planet with lightning.
        neptune.lightning = 3;
        out.add(neptune);
        return out;
    }

    /**
     * Timing and scale of the alignment, whose sequence ends with the supernova strike.
     */
    public static class AlignmentConfig implements Validatable {

        @Comment("Portée de visée de l'alignement (blocs) : le système solaire se forme au-dessus du point visé.")
        public double range = 256.0;

        @Comment("Altitude du Soleil au-dessus du point visé (blocs).")
        public double skyHeight = 72.0;

        @Comment("Échelle du système solaire dans le ciel (1 = orbites de 13 à 64 blocs).")
        public double orbitScale = 1.0;

        @Comment("Durées (secondes) : formation du système, alignement des planètes, "
                + "intervalle entre deux chutes, chute du Soleil.")
        public double formationSeconds = 2.5;
        public double alignSeconds = 1.0;
        public double rainIntervalSeconds = 0.5;
        public double sunFallSeconds = 2.0;

        @Comment("Les planètes tombent en cercle autour du point visé, jusqu'à cette distance (blocs).")
        public double landingSpread = 18.0;

        @Comment("Pendant l'alignement, chaque planète frappe plus fort : dégâts × damageMultiplier, "
                + "rayons × sizeMultiplier.")
        public double damageMultiplier = 1.3;
        public double sizeMultiplier = 1.25;

        @Comment("La supernova : dégâts, onde de choc, cratère aux parois prismatiques.")
        public StrikeConfig supernova = defaultSupernova();

        public int formationTicks() {
            // 2.5 s gives 50 ticks. As with the other three conversions, the result is at least 1.
            return Math.max(1, (int) Math.round(formationSeconds * 20.0));
        }

        public int alignTicks() {
            return Math.max(1, (int) Math.round(alignSeconds * 20.0));
        }

        public int intervalTicks() {
            return Math.max(1, (int) Math.round(rainIntervalSeconds * 20.0));
        }

        public int sunFallTicks() {
            return Math.max(1, (int) Math.round(sunFallSeconds * 20.0));
        }

        @Override
        public void validate() {
            range = Validatable.clamp(range, 16.0, 512.0);
            skyHeight = Validatable.clamp(skyHeight, 24.0, 200.0);
            orbitScale = Validatable.clamp(orbitScale, 0.25, 4.0);
            formationSeconds = Validatable.clamp(formationSeconds, 0.25, 30.0);
            alignSeconds = Validatable.clamp(alignSeconds, 0.05, 30.0);
            rainIntervalSeconds = Validatable.clamp(rainIntervalSeconds, 0.05, 10.0);
            sunFallSeconds = Validatable.clamp(sunFallSeconds, 0.25, 30.0);
            landingSpread = Validatable.clamp(landingSpread, 0.0, 96.0);
            damageMultiplier = Validatable.clamp(damageMultiplier, 0.0, 20.0);
            sizeMultiplier = Validatable.clamp(sizeMultiplier, 0.25, 4.0);
            // A missing supernova section gets the defaults again before it is validated.
            if (supernova == null) supernova = defaultSupernova();
            supernova.validate();
        }
    }

    /**
     * Four falloff bands out to 70 blocks, matching damageRadius, so the damage drops from full at
     * 10 blocks to 15 % at the edge.
     */
    public static StrikeConfig defaultSupernova() {
        StrikeConfig s = new StrikeConfig();
        s.damage = 1600;
        s.damageRadius = 70;
        s.damageFalloff = new ArrayList<>(List.of(
                new StrikeConfig.FalloffBand(10.0, 1.0),
                new StrikeConfig.FalloffBand(25.0, 0.7),
                new StrikeConfig.FalloffBand(45.0, 0.4),
                new StrikeConfig.FalloffBand(70.0, 0.15)));
        s.knockback = 3.6;
        s.knockbackUpward = 1.2;
        s.burnSeconds = 10.0;
        s.burnRadius = 40.0;
        s.statusEffects = new ArrayList<>(List.of(
                new StrikeConfig.EffectEntry("omega_arsenal:energy_burn", 6.0, 0, 30.0),
                new StrikeConfig.EffectEntry("minecraft:blindness", 2.0, 0, 50.0)));
        s.shockwaveSpeed = 2.8;
        s.impactRadius = 20.0;
        s.destructionRadius = 38.0;
        s.craterDepthFactor = 0.65;
        s.maxBlocksDestroyed = 120_000;
        s.blocksPerTick = 2500;
        s.wallStyle = "prismatic";
        s.spawnFires = false;
        return s;
    }
}
