/*
 * Tunable values for the Aegis set, read through AegisArmor.cfg(). validate clamps the numeric
 * fields into range and leaves the booleans as they are. The helpers turn slots and per-second
 * values into what the damage and shield code consumes.
 */
package fr.briritia.omegaarsenal.armor;

import fr.briritia.omegaarsenal.config.Comment;
import fr.briritia.omegaarsenal.config.Validatable;

import net.minecraft.class_1304;

public class AegisConfig implements Validatable {
    @Comment("Part des dégâts des armes Ω (Annihilator, Oblivion, brûlure énergétique) arrêtée par le casque (0 à 1).")
    public double omegaProtectionHead = 0.15;
    @Comment("… par le plastron.")
    public double omegaProtectionChest = 0.30;
    @Comment("… par les jambières.")
    public double omegaProtectionLegs = 0.25;
    @Comment("… par les bottes. Les quatre pièces : 85 %.")
    public double omegaProtectionFeet = 0.15;

    @Comment("Bouclier de confinement (armure complète) : points de dégâts absorbés avant la santé.")
    public double shieldCapacity = 600.0;
    @Comment("Délai (secondes) sans être touché avant que le bouclier ne se recharge.")
    public double shieldRechargeDelay = 4.0;
    @Comment("Recharge du bouclier (points par seconde).")
    public double shieldRechargePerSecond = 50.0;
    @Comment("Le bouclier absorbe aussi les explosions ordinaires (TNT, creepers, cristaux…).")
    public boolean shieldAbsorbsExplosions = true;
    @Comment("Le bouclier absorbe aussi le feu (flammes, lave, sol brûlant) : les cratères en feu ne l'entament que lui.")
    public boolean shieldAbsorbsFire = true;

    @Comment("Ancrage gravitationnel (armure complète) : insensible à l'attraction des singularités.")
    public boolean anchoring = true;
    @Comment("Projection des ondes de choc et d'effondrement subie avec l'armure complète (1 = normale).")
    public double anchoredKnockback = 0.25;

    @Comment("Stabilisateurs (armure complète) : ni effets (brûlure, écrasement, lenteur, nausée, obscurité) ni embrasement venant des armes Ω.")
    public boolean stabilizers = true;

    @Comment("Amortisseurs gravitationnels (armure complète) : aucun dégât de chute.")
    public boolean fallDamageImmunity = true;

    /**
     * Maps one of the four Aegis slots to its protection fraction. Any other slot gets 0, so it
     * adds nothing to AegisArmor.omegaProtection.
     */
    public double protection(class_1304 slot) {
        return switch (slot) {
            case field_6169 -> omegaProtectionHead;
            case field_6174 -> omegaProtectionChest;
            case field_6172 -> omegaProtectionLegs;
            case field_6166 -> omegaProtectionFeet;
            default -> 0;
        };
    }

    /**
     * Converts seconds to ticks at 20 per second, rounded: 4.0 s gives 80 ticks, and the 600 s cap
     * gives at most 12000.
     */
    public int rechargeDelayTicks() { return (int) Math.round(shieldRechargeDelay * 20.0); }
    /**
     * Gives the per-tick share of the per-second rate: 50 / 20 = 2.5 points each tick.
     */
    public float rechargePerTick() { return (float) (shieldRechargePerSecond / 20.0); }

    /**
     * Protection fractions and knockback are kept within 0..1, capacity and recharge rate are
     * capped at 1e6, and the delay at 600 s. Each fraction is clamped on its own, so their sum can
     * exceed 1; AegisArmor.omegaProtection caps that sum at full protection.
     */
    @Override
    public void validate() {
        omegaProtectionHead = Validatable.clamp(omegaProtectionHead, 0, 1);
        omegaProtectionChest = Validatable.clamp(omegaProtectionChest, 0, 1);
        omegaProtectionLegs = Validatable.clamp(omegaProtectionLegs, 0, 1);
        omegaProtectionFeet = Validatable.clamp(omegaProtectionFeet, 0, 1);
        shieldCapacity = Validatable.clamp(shieldCapacity, 0, 1e6);
        shieldRechargeDelay = Validatable.clamp(shieldRechargeDelay, 0, 600);
        shieldRechargePerSecond = Validatable.clamp(shieldRechargePerSecond, 0, 1e6);
        anchoredKnockback = Validatable.clamp(anchoredKnockback, 0, 1);
    }
}
