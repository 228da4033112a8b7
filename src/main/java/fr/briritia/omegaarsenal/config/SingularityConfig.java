/*
 * Describes the life of a singularity in ticks (growth, hold at full mass, implosion), along with
 * its pull, devouring, terrain limits and the gravitational wave of its collapse. The tick helpers
 * turn second values into tick counts with floors. collapseStrike turns the wave fields into a
 * StrikeConfig that has block destruction switched off. validate clamps every value, and some
 * bounds depend on fields clamped before them.
 */
package fr.briritia.omegaarsenal.config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Profil de la singularit&#233; ouverte par la graine d'Oblivion. */
public class SingularityConfig implements Validatable {

    @Comment("Dur\u00e9e de croissance (secondes) jusqu'\u00e0 la masse maximale.")
    public double growthSeconds = 10.0;
    @Comment("Rayon maximal de d\u00e9voration (blocs) : tout ce qui entre dans cette sph\u00e8re dispara\u00eet.")
    public double maxRadius = 30.0;
    @Comment("Temps (secondes) pass\u00e9 \u00e0 pleine masse avant l'effondrement automatique.")
    public double holdSeconds = 2.5;

    @Comment("Dur\u00e9e de l'implosion (secondes) entre l'ordre d'effondrement et l'onde gravitationnelle.")
    public double implosionSeconds = 0.7;

    @Comment("Rayon d'attraction (blocs).")
    public double pullRadius = 80.0;
    @Comment("Force d'attraction \u00e0 pleine masse, mesur\u00e9e \u00e0 10 blocs du centre (blocs/tick\u00b2).")
    public double pullStrength = 0.11;
    @Comment("D\u00e9g\u00e2ts par seconde subis dans la sph\u00e8re de d\u00e9voration (ignorent l'armure).")
    public double horizonDamagePerSecond = 300.0;

    @Comment("Objets au sol, orbes d'exp\u00e9rience et projectiles aspir\u00e9s disparaissent.")
    public boolean consumeItems = true;
    @Comment("Destruction du terrain. false = attraction, d\u00e9g\u00e2ts et effondrement identiques, aucun bloc touch\u00e9.")
    public boolean destroyBlocks = true;
    @Comment("Nombre maximal de blocs d\u00e9vor\u00e9s ou transform\u00e9s par singularit\u00e9.")
    public int maxBlocksDestroyed = 160000;
    @Comment("Nombre maximal de blocs d\u00e9vor\u00e9s par tick (la d\u00e9voration suit la croissance).")
    public int blocksPerTick = 3000;
    @Comment("Les blocs plus r\u00e9sistants que cette valeur survivent (bedrock toujours prot\u00e9g\u00e9e).")
    public double maxBlastResistance = 1200.0;
    @Comment("\u00c9paisseur (blocs) de la paroi de roche fusionn\u00e9e autour de la sph\u00e8re d\u00e9vor\u00e9e (0 = aucune).")
    public double fusedShell = 1.6;
    @Comment("Rayon de la zone ravag\u00e9e par l'effondrement, en multiple du rayon final (feuillages, verre, plantes, bois).")
    public double ravageFactor = 1.75;

    @Comment("Onde gravitationnelle de l'effondrement : rayon (blocs).")
    public double collapseRadius = 120.0;
    @Comment("Vitesse de propagation de l'onde d'effondrement (blocs/tick).")
    public double collapseSpeed = 3.2;
    @Comment("D\u00e9g\u00e2ts de l'onde d'effondrement pr\u00e8s du centre (att\u00e9nu\u00e9s avec la distance).")
    public double collapseDamage = 600.0;
    @Comment("Att\u00e9nuation des d\u00e9g\u00e2ts de l'onde : jusqu'\u00e0 'upTo' blocs du centre, d\u00e9g\u00e2ts \u00d7 'multiplier'.")
    public List<StrikeConfig.FalloffBand> collapseFalloff = new ArrayList<>(java.util.List.of(
            new StrikeConfig.FalloffBand(12.0, 1.0),
            new StrikeConfig.FalloffBand(30.0, 0.7),
            new StrikeConfig.FalloffBand(60.0, 0.4),
            new StrikeConfig.FalloffBand(120.0, 0.15)));
    @Comment("Projection de l'onde (\u2248 blocs/tick au centre) et composante verticale.")
    public double collapseKnockback = 4.0;
    public double collapseUpward = 1.3;
    @Comment("\u00c9crasement gravitationnel (gravit\u00e9 d\u00e9multipli\u00e9e, saut impossible) : rayon (blocs) et dur\u00e9e (secondes).")
    public double crushRadius = 64.0;
    public double crushSeconds = 10.0;

    @Comment("Tir ami : false = le tireur, ses co\u00e9quipiers et ses animaux ne sont ni attir\u00e9s ni bless\u00e9s.")
    public boolean friendlyFire = false;
    @Comment("Le tireur peut-il \u00eatre aspir\u00e9 ou bless\u00e9 par sa propre singularit\u00e9 (ignor\u00e9 si friendlyFire = false) ?")
    public boolean selfDamage = false;

    /**
     * Multiplies by 20 ticks per second, rounds, and keeps a floor of 20: the default 10 s gives
     * 200 ticks.
     */
    public int growthTicks() {
        return Math.max(20, (int) Math.round(growthSeconds * 20));
    }

    /**
     * The floor is 0, so a hold of 0 s yields 0 ticks; the default 2.5 s gives 50.
     */
    public int holdTicks() {
        return Math.max(0, (int) Math.round(holdSeconds * 20));
    }

    /**
     * The floor is 4 ticks; the default 0.7 s gives 14.
     */
    public int implosionTicks() {
        return Math.max(4, (int) Math.round(implosionSeconds * 20));
    }

    /** Frappe d'effondrement : l'onde gravitationnelle, sans destruction de blocs. */
    public StrikeConfig collapseStrike(double finalRadius) {
        // Builds a new strike on each call from the wave fields. The falloff list is new but holds
        // the same FalloffBand objects, so s.validate() below clamps their multipliers in place on
        // this config too.
        StrikeConfig s = new StrikeConfig();
        s.damage = collapseDamage;
        s.damageRadius = collapseRadius;
        s.damageFalloff = new ArrayList<>(collapseFalloff);
        s.knockback = collapseKnockback;
        s.knockbackUpward = collapseUpward;
        s.burnSeconds = 0.0;
        s.burnRadius = 0.0;
        // With the defaults (crushSeconds 10, crushRadius 64), this gives gravity crush for 10 s
        // within 64 blocks, slowness at amplifier 1 for 6 s within 64 blocks, and nausea for 6 s
        // within 38.4 blocks.
        s.statusEffects = new ArrayList<>(List.of(
                new StrikeConfig.EffectEntry("omega_arsenal:gravity_crush", crushSeconds, 0, crushRadius),
                new StrikeConfig.EffectEntry("minecraft:slowness", crushSeconds * 0.6, 1, crushRadius),
                new StrikeConfig.EffectEntry("minecraft:nausea", 6.0, 0, crushRadius * 0.6)));
        s.friendlyFire = friendlyFire;
        s.selfDamage = selfDamage;
        s.shockwaveSpeed = collapseSpeed;
        // The crater radius follows the final radius passed in, with a minimum of 1 block.
        // destructionRadius is set to the same value so that the rule destructionRadius ≥
        // impactRadius already holds, and destroyBlocks is switched off. StrikeConfig validation
        // later caps impactRadius at 96.
        s.impactRadius = Math.max(1.0, finalRadius);
        s.destructionRadius = s.impactRadius;
        s.destroyBlocks = false;
        // Applies StrikeConfig's own bounds to the result, so callers receive an already clamped
        // strike whose bands are sorted.
        s.validate();
        return s;
    }

    @Override
    public void validate() {
        // The 1 s floor gives at least 20 growth ticks, matching the floor in growthTicks.
        growthSeconds = Validatable.clamp(growthSeconds, 1.0, 120.0);
        maxRadius = Validatable.clamp(maxRadius, 2.0, 64.0);
        holdSeconds = Validatable.clamp(holdSeconds, 0.0, 60.0);
        implosionSeconds = Validatable.clamp(implosionSeconds, 0.2, 5.0);
        // maxRadius is clamped first because it is the lower bound here, which keeps the pull
        // sphere at least as large as the devouring sphere: maxRadius 50 with pullRadius 40 yields
        // pullRadius 50.
        pullRadius = Validatable.clamp(pullRadius, maxRadius, 256.0);
        pullStrength = Validatable.clamp(pullStrength, 0.0, 2.0);
        horizonDamagePerSecond = Validatable.clamp(horizonDamagePerSecond, 0.0, 1000000.0);
        maxBlocksDestroyed = Validatable.clamp(maxBlocksDestroyed, 0, 2000000);
        blocksPerTick = Validatable.clamp(blocksPerTick, 16, 50000);
        maxBlastResistance = Validatable.clamp(maxBlastResistance, 0.0, 10000000.0);
        fusedShell = Validatable.clamp(fusedShell, 0.0, 8.0);
        ravageFactor = Validatable.clamp(ravageFactor, 1.0, 3.0);
        collapseRadius = Validatable.clamp(collapseRadius, 1.0, 256.0);
        collapseSpeed = Validatable.clamp(collapseSpeed, 0.2, 32.0);
        collapseDamage = Validatable.clamp(collapseDamage, 0.0, 1000000.0);
        // A null band list becomes empty, null bands are dropped, and the rest are sorted by upTo
        // in ascending order, the order that StrikeConfig.falloffAt's first-match search expects.
        if (collapseFalloff == null) collapseFalloff = new ArrayList<>();
        collapseFalloff.removeIf(b -> b == null);
        collapseFalloff.sort(Comparator.comparingDouble(b -> b.upTo));
        collapseKnockback = Validatable.clamp(collapseKnockback, 0.0, 20.0);
        collapseUpward = Validatable.clamp(collapseUpward, 0.0, 10.0);
        crushRadius = Validatable.clamp(crushRadius, 0.0, 256.0);
        crushSeconds = Validatable.clamp(crushSeconds, 0.0, 600.0);
    }
}
