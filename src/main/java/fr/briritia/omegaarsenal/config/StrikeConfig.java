/*
 * Holds the parameters of one strike: damage with distance bands, knockback, fire, status effects,
 * shockwave speed, and limits on terrain destruction. falloffAt reads the bands to give a damage
 * multiplier for a distance and relies on validate having sorted them. validate clamps every value
 * and repairs the lists and the wall style, and scaled produces a resized copy that has already
 * been validated.
 */
package fr.briritia.omegaarsenal.config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Param&#232;tres d'une frappe : d&#233;g&#226;ts, onde de choc, destruction du terrain
 * et effets.
 */
public class StrikeConfig implements Validatable {

    @Comment("D\u00e9g\u00e2ts au centre de l'impact (avant att\u00e9nuation par la distance).")
    public double damage = 1000.0;
    @Comment("Rayon (blocs) dans lequel les entit\u00e9s subissent des d\u00e9g\u00e2ts.")
    public double damageRadius = 50.0;
    /**
     * The default bands reach 50 blocks, the same as the default damageRadius.
     */
    @Comment("Att\u00e9nuation des d\u00e9g\u00e2ts : jusqu'\u00e0 'upTo' blocs du centre, d\u00e9g\u00e2ts \u00d7 'multiplier'.")
    public List<FalloffBand> damageFalloff = new ArrayList<>(List.of(
            new FalloffBand(5.0, 1.0),
            new FalloffBand(15.0, 0.75),
            new FalloffBand(30.0, 0.5),
            new FalloffBand(50.0, 0.25)));

    @Comment("Force de projection de l'onde de choc (\u2248 blocs/tick au centre).")
    public double knockback = 3.2;
    @Comment("Composante verticale ajout\u00e9e \u00e0 la projection.")
    public double knockbackUpward = 0.9;

    @Comment("Dur\u00e9e (secondes) d'embrasement au centre ; diminue avec la distance. 0 = pas de feu.")
    public double burnSeconds = 8.0;
    @Comment("Rayon (blocs) dans lequel les entit\u00e9s prennent feu.")
    public double burnRadius = 30.0;

    @Comment("Effets de statut appliqu\u00e9s dans leur rayon (identifiant, dur\u00e9e en secondes, amplificateur).")
    public List<EffectEntry> statusEffects = new ArrayList<>(List.of(
            new EffectEntry("omega_arsenal:energy_burn", 6.0, 0, 28.0),
            new EffectEntry("minecraft:slowness", 6.0, 1, 50.0),
            new EffectEntry("minecraft:darkness", 4.0, 0, 45.0)));

    @Comment("Tir ami : false = le tireur, ses co\u00e9quipiers et ses animaux apprivois\u00e9s sont \u00e9pargn\u00e9s.")
    public boolean friendlyFire = false;
    @Comment("Le tireur peut-il se blesser lui-m\u00eame (ignor\u00e9 si friendlyFire = false) ?")
    public boolean selfDamage = false;
    @Comment("Les entit\u00e9s non vivantes (bateaux, wagonnets, cristaux\u2026) sont aussi touch\u00e9es.")
    public boolean damageNonLivingEntities = true;

    @Comment("Vitesse de propagation de l'onde de choc (blocs par tick).")
    public double shockwaveSpeed = 2.4;

    @Comment("Destruction du terrain. false = d\u00e9g\u00e2ts et effets visuels identiques, mais aucun bloc d\u00e9truit.")
    public boolean destroyBlocks = true;
    @Comment("Rayon (blocs) du crat\u00e8re o\u00f9 tout est pulv\u00e9ris\u00e9.")
    public double impactRadius = 22.0;
    @Comment("Rayon (blocs) de la zone ravag\u00e9e autour du crat\u00e8re (feuillages, verre, plantes, sol br\u00fbl\u00e9\u2026).")
    public double destructionRadius = 40.0;
    @Comment("Profondeur du crat\u00e8re relativement \u00e0 son rayon (0.6 = cuvette plus large que profonde).")
    public double craterDepthFactor = 0.6;
    @Comment("Rayon (blocs) du souffle, au-del\u00e0 de la zone ravag\u00e9e : constructions et arbres arrach\u00e9s "
            + "(de moins en moins loin du crat\u00e8re), ce qui reste prend feu, le sol est roussi. 0 = pas de souffle.")
    public double blastRadius = 0.0;
    @Comment("Nombre maximal de blocs projet\u00e9s en l'air par la frappe (vrais blocs qui retombent et "
            + "se posent autour du crat\u00e8re, sans rien l\u00e2cher s'ils se brisent). 0 = aucun.")
    public int flyingDebris = 0;
    @Comment("Nombre de fissures qui rayonnent du crat\u00e8re \u00e0 travers la zone du souffle "
            + "(tranch\u00e9es au fond de magma et de lave). 0 = aucune.")
    public int fissures = 0;
    @Comment("Nombre maximal de blocs d\u00e9truits ou transform\u00e9s par frappe.")
    public int maxBlocksDestroyed = 30000;
    @Comment("Nombre maximal de blocs modifi\u00e9s par tick (la destruction se propage progressivement).")
    public int blocksPerTick = 1500;
    @Comment("Les blocs plus r\u00e9sistants que cette valeur survivent (obsidienne = 1200, bedrock = 3600000).")
    public double maxBlastResistance = 1200.0;
    @Comment("Calcine le pourtour du crat\u00e8re (roche noire, magma, terre br\u00fbl\u00e9e, sable vitrifi\u00e9).")
    public boolean scorchTerrain = true;
    @Comment("Aspect de la paroi : scorched (roche calcin\u00e9e), molten (roche en fusion), "
            + "oxide (terre rouille), frozen (glace et neige), abyssal (glace bleue et prismarine), "
            + "prismatic (arc-en-ciel de b\u00e9ton et de verre).")
    public String wallStyle = "scorched";
    @Comment("Allume des feux r\u00e9siduels autour du crat\u00e8re.")
    public boolean spawnFires = true;
    @Comment("Les coffres et conteneurs d\u00e9truits lib\u00e8rent leur contenu.")
    public boolean dropContainerContents = true;

    /** Multiplicateur de d\u00e9g\u00e2ts appliqu\u00e9 &#224; une distance donn&#233;e du centre. */
    public float falloffAt(double distance) {
        // Anything beyond damageRadius gets 0, whatever the bands say. After that the first band
        // whose upTo covers the distance wins, which is only right when the bands are in ascending
        // order, as validate leaves them. With the defaults, 12 blocks skips the 5.0 band and
        // returns 0.75 from the 15.0 band, and 60 blocks returns 0.
        if (distance > damageRadius) return 0.0f;
        for (FalloffBand band : damageFalloff) {
            if (distance <= band.upTo) {
                return (float) band.multiplier;
            }
        }
        // Reached when the distance is inside damageRadius but past the last band, and the last
        // band's multiplier then carries on: bands ending at 7 with damageRadius 10 give that
        // multiplier at 9 blocks. With no bands at all, the result is full damage, 1.0.
        return damageFalloff.isEmpty() ? 1.0f : (float) damageFalloff.get(damageFalloff.size() - 1).multiplier;
    }

    @Override
    public void validate() {
        damage = Validatable.clamp(damage, 0.0, 1000000.0);
        damageRadius = Validatable.clamp(damageRadius, 1.0, 256.0);
        if (damageFalloff == null) damageFalloff = new ArrayList<>();
        damageFalloff.removeIf(b -> b == null);
        // Sorting, together with clamping each multiplier to 0–100, prepares the list for
        // falloffAt. Bands with equal upTo keep their relative order because List.sort is stable.
        damageFalloff.sort(Comparator.comparingDouble(b -> b.upTo));
        for (FalloffBand band : damageFalloff) {
            band.multiplier = Validatable.clamp(band.multiplier, 0.0, 100.0);
        }
        knockback = Validatable.clamp(knockback, 0.0, 20.0);
        knockbackUpward = Validatable.clamp(knockbackUpward, 0.0, 10.0);
        burnSeconds = Validatable.clamp(burnSeconds, 0.0, 600.0);
        burnRadius = Validatable.clamp(burnRadius, 0.0, 256.0);
        if (statusEffects == null) statusEffects = new ArrayList<>();
        // Entries with no effect id are dropped, while seconds, amplifier and radius are kept as
        // given.
        statusEffects.removeIf(e -> e == null || e.effect == null);
        shockwaveSpeed = Validatable.clamp(shockwaveSpeed, 0.2, 32.0);
        impactRadius = Validatable.clamp(impactRadius, 0.0, 96.0);
        // impactRadius is clamped first because it is the lower bound of destructionRadius, which
        // is in turn the lower bound of blastRadius: impactRadius 30 with destructionRadius 20
        // gives destructionRadius 30.
        destructionRadius = Validatable.clamp(destructionRadius, impactRadius, 120.0);
        craterDepthFactor = Validatable.clamp(craterDepthFactor, 0.1, 1.5);
        // A zero or negative blastRadius becomes exactly 0, meaning no blast; any positive value
        // is raised to at least destructionRadius and capped at 200.
        blastRadius = blastRadius <= 0.0 ? 0.0 : Validatable.clamp(blastRadius, destructionRadius, 200.0);
        flyingDebris = Validatable.clamp(flyingDebris, 0, 2000);
        fissures = Validatable.clamp(fissures, 0, 16);
        maxBlocksDestroyed = Validatable.clamp(maxBlocksDestroyed, 0, 2000000);
        blocksPerTick = Validatable.clamp(blocksPerTick, 16, 50000);
        maxBlastResistance = Validatable.clamp(maxBlastResistance, 0.0, 10000000.0);
        // WALL_STYLES.contains is an exact, case-sensitive match, so "Molten" or a null style
        // falls back to "scorched".
        if (wallStyle == null || !WALL_STYLES.contains(wallStyle)) {
            wallStyle = "scorched";
        }
    }

    /**
     * The accepted wallStyle names, held in an immutable list built by List.of.
     */
    public static final java.util.List<String> WALL_STYLES = java.util.List.of(
            "scorched", "molten", "oxide", "frozen", "abyssal", "prismatic");

    /** Copie &#224; l'&#233;chelle : d&#233;g&#226;ts multipli&#233;s par {@code damage}, rayons par {@code size}. */
    public StrikeConfig scaled(double damage, double size) {
        StrikeConfig c = new StrikeConfig();
        c.damage = this.damage * damage;
        c.damageRadius = this.damageRadius * size;
        // Bands and effect entries are rebuilt as new objects, so neither the lists nor their
        // items are shared with this config.
        c.damageFalloff = new ArrayList<>();
        for (FalloffBand band : this.damageFalloff) {
            c.damageFalloff.add(new FalloffBand(band.upTo * size, band.multiplier));
        }
        // Knockback, burn time, shockwave speed and crater depth factor are copied unchanged; only
        // distances, damage and counts are rescaled.
        c.knockback = this.knockback;
        c.knockbackUpward = this.knockbackUpward;
        c.burnSeconds = this.burnSeconds;
        c.burnRadius = this.burnRadius * size;
        c.statusEffects = new ArrayList<>();
        for (EffectEntry e : this.statusEffects) {
            c.statusEffects.add(new EffectEntry(e.effect, e.seconds, e.amplifier, e.radius * size));
        }
        c.friendlyFire = this.friendlyFire;
        c.selfDamage = this.selfDamage;
        c.damageNonLivingEntities = this.damageNonLivingEntities;
        c.shockwaveSpeed = this.shockwaveSpeed;
        c.destroyBlocks = this.destroyBlocks;
        c.impactRadius = this.impactRadius * size;
        c.destructionRadius = this.destructionRadius * size;
        c.craterDepthFactor = this.craterDepthFactor;
        c.blastRadius = this.blastRadius * size;
        // Debris scales with area and the block budget with volume: size 2 turns flyingDebris 100
        // into 400 and maxBlocksDestroyed 30000 into 240000. Math.min caps the block budget at
        // 2000000 before the int cast.
        c.flyingDebris = (int) Math.round(this.flyingDebris * size * size);
        c.fissures = this.fissures;
        c.maxBlocksDestroyed = (int) Math.min(2000000, this.maxBlocksDestroyed * size * size * size);
        c.blocksPerTick = this.blocksPerTick;
        c.maxBlastResistance = this.maxBlastResistance;
        c.scorchTerrain = this.scorchTerrain;
        c.wallStyle = this.wallStyle;
        c.spawnFires = this.spawnFires;
        c.dropContainerContents = this.dropContainerContents;
        // The final validate clamps the scaled values again: at size 6, damageRadius 50 becomes
        // 300 and is cut to 256, and impactRadius 22 becomes 132 and is cut to 96.
        c.validate();
        return c;
    }

    /**
     * One falloff band: targets within upTo blocks take damage multiplied by multiplier. The
     * no-arg constructor leaves both fields at 0.
     */
    public static class FalloffBand {
        public double upTo;
        public double multiplier;

        public FalloffBand() {
        }

        public FalloffBand(double upTo, double multiplier) {
            this.upTo = upTo;
            this.multiplier = multiplier;
        }
    }

    /**
     * One status effect, given as an id, a duration in seconds, an amplifier and the radius it
     * reaches; StrikeConfig.validate removes entries whose id is null.
     */
    public static class EffectEntry {
        public String effect;
        public double seconds;
        public int amplifier;
        public double radius;

        public EffectEntry() {
        }

        public EffectEntry(String effect, double seconds, int amplifier, double radius) {
            this.effect = effect;
            this.seconds = seconds;
            this.amplifier = amplifier;
            this.radius = radius;
        }
    }
}
