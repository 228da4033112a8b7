package fr.briritia.omegaarsenal.armor;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.util.DebugFlags;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.class_8103;
import net.minecraft.class_8110;

import org.jetbrains.annotations.Nullable;

/**
 * Aegis Omega : protection partielle contre les armes de l'arsenal, et bouclier de confinement
 * quand le set est complet.
 */
public final class AegisArmor {
    /** Sources d'une arme Ω : protection partielle selon la pièce portée. */
    public static final class_6862<class_8110> OMEGA_WEAPON = class_6862.method_40092(class_7924.field_42534, OmegaArsenal.id("omega_weapon"));

    /**
     * Static helpers only; this class has no instances.
     */
    private AegisArmor() {}

    /** Slots de l'Aegis dans l'ordre casque → bottes. */
    private static final class_1304[] SLOTS = {
            class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};

    public static AegisConfig cfg() {
        return ModArmor.CONFIG.get();
    }

    public static boolean isAegis(class_1799 stack) {
        return stack.method_7909() instanceof AegisArmorItem;
    }

    /** Nombre de pièces Aegis réellement portées par l'entité. */
    public static int pieces(class_1309 entity) {
        int n = 0;
        for (class_1304 slot : SLOTS) {
            class_1799 stack = entity.method_6118(slot);
            // A piece counts only when its own slot matches the slot it occupies, so an Aegis item
            // in a foreign slot adds nothing.
            if (stack.method_7909() instanceof AegisArmorItem item && item.method_7685() == slot) n++;
        }
        return n;
    }

    public static boolean isFullSet(@Nullable class_1297 entity) {
        // Null and non-living entities are never a full set.
        return entity instanceof class_1309 living && pieces(living) == SLOTS.length;
    }

    /** Fraction des dégâts Ω arrêtée par le porteur (somme des pièces portées). */
    public static float omegaProtection(class_1309 entity) {
        AegisConfig cfg = cfg();
        double total = 0;
        for (class_1304 slot : SLOTS) {
            class_1799 stack = entity.method_6118(slot);
            if (stack.method_7909() instanceof AegisArmorItem item && item.method_7685() == slot) {
                total += cfg.protection(slot);
            }
        }
        // The sum is capped at 1. Defaults 0.15+0.30+0.25+0.15 = 0.85, so 15 % of Ω damage gets
        // through. Config sums above 1 mean full Ω immunity.
        return (float) Math.min(1.0, total);
    }

    /** Ancrage gravitationnel : insensible aux singularités (et atténué pour l'effondrement). */
    public static boolean isAnchored(@Nullable class_1297 entity) {
        // Both the config flag and a full set are needed.
        return cfg().anchoring && isFullSet(entity);
    }

    /** Stabilisateurs : ni effets (brûlure/écrasement/lenteur) ni embrasement. */
    public static boolean isStabilized(@Nullable class_1297 entity) {
        return cfg().stabilizers && isFullSet(entity);
    }

    /** Facteur appliqué aux chocs violents (onde, effondrement) sur ce porteur. */
    public static double knockbackFactor(class_1297 entity) {
        // With the default 0.25, a full set takes a quarter of the knockback.
        return isAnchored(entity) ? cfg().anchoredKnockback : 1.0;
    }

    /**
     * Épicentre de l'impact de zone en cours de traitement, ou null. Le bouclier absorbe depuis
     * ce point plutôt que depuis la position de la source.
     */
    @Nullable
    static class_243 impactOrigin;

    /** Point commun aux appels de {@link #onDamage} d'un même impact de zone. */
    public static void withImpactOrigin(class_243 origin, Runnable hit) {
        // The previous origin is saved and restored so nested impacts fall back to the outer
        // epicentre. The finally block resets it even if hit throws.
        class_243 previous = impactOrigin;
        impactOrigin = origin;
        try {
            hit.run();
        } finally {
            impactOrigin = previous;
        }
    }

    /**
     * Traite les dégâts reçus par un porteur d'Aegis et renvoie ceux qui restent après la
     * protection Ω et le bouclier.
     */
    public static float onDamage(class_1309 entity, class_1282 source, float amount) {
        // In these cases the amount passes through unchanged, before any pieces are counted.
        if (amount <= 0 || entity.method_37908().field_9236 || !entity.method_5805() || entity.method_5679(source)) {
            return amount;
        }
        int pieces = pieces(entity);
        if (pieces == 0) return amount;
        AegisConfig cfg = cfg();
        boolean full = pieces == SLOTS.length;

        // Amortisseurs gravitationnels : zéro dégât de chute.
        if (full && cfg.fallDamageImmunity && source.method_48789(class_8103.field_42250)) {
            return 0;
        }
        if (source.method_48789(OMEGA_WEAPON)) {
            // With a full default set, 100 Ω damage becomes 15.
            amount *= 1.0F - omegaProtection(entity);
        }
        // Bouclier de confinement : absorbe tout dégât Ω résiduel, et (selon la config) le reste
        // des explosions et du feu, en le comptant dans sa jauge.
        boolean shielded = full && amount > 0 && (source.method_48789(OMEGA_WEAPON)
                || cfg.shieldAbsorbsExplosions && source.method_48789(class_8103.field_42249)
                || cfg.shieldAbsorbsFire && source.method_48789(class_8103.field_42246));
        // && binds tighter than ||, so each config flag only gates its own tag. Ω damage is always
        // shielded on a full set.
        if (shielded) {
            // L'épicentre commun d'un impact de zone prime sur la position de la source.
            class_243 origin = impactOrigin != null ? impactOrigin : source.method_5510();
            amount = ShieldManager.absorb(entity, amount, source.method_48789(OMEGA_WEAPON), origin);
        }
        // The 0.05 threshold matches the "%.1f" format: anything lower would print as 0.0.
        if (full && amount >= 0.05F && DebugFlags.DIAGNOSTICS && entity instanceof class_1657) {
            OmegaArsenal.LOGGER.info("[AEGIS] {} : {} dégâts non absorbés ({})",
                    entity.method_5477().getString(), String.format("%.1f", amount),
                    source.method_5525());
        }
        return amount;
    }
}
