/*
 * Holds the numbers and switches for the tool powers as public mutable fields, each paired with a
 * @Comment text. validate() clamps every numeric field in place to a fixed range and leaves the
 * booleans as they are. The *Ticks methods turn second-based durations into ticks at 20 per
 * second, so their results are bounded only once validate() has run. VoltArc, for one, reads
 * voltiumChainTargets, voltiumChainRange and voltiumChainDamage from here to size its chain.
 */
package fr.briritia.omegaarsenal.tool;

import fr.briritia.omegaarsenal.config.Comment;
import fr.briritia.omegaarsenal.config.Validatable;

/**
 * Tool powers. Every limit and scale is a plain number here rather than a constant in the code.
 */
public class ToolsConfig implements Validatable {

    /**
     * Booleans such as this one and voltiumTreeLeaves have no range, so validate() does not touch
     * them.
     */
    @Comment("Marcher accroupi coupe les pouvoirs des outils (un seul bloc cassé, pas de filon, pas de 3 × 3).")
    public boolean sneakDisablesPowers = true;

    // ── Voltium — Conduction ─────────────────────────────────────────────────
    @Comment("Voltium, pioche (Conduction) : blocs d'un même filon de minerai cassés d'un coup, au plus.")
    public int voltiumVeinMax = 32;
    @Comment("Voltium, hache (Conduction) : bûches d'un même arbre abattues d'un coup, au plus.")
    public int voltiumTreeMax = 192;
    @Comment("Voltium, hache : les feuilles de l'arbre abattu tombent aussitôt (avec leur butin habituel).")
    public boolean voltiumTreeLeaves = true;
    @Comment("Voltium, pelle (Conduction) : blocs meubles reliés (argile, gravier, sable, neige…) cassés d'un coup, au plus.")
    public int voltiumSoilMax = 24;
    @Comment("Voltium, houe (Conduction) : cultures mûres reliées récoltées et replantées d'un coup, au plus.")
    public int voltiumHarvestMax = 64;
    @Comment("Voltium : blocs cassés par tick le long de l'arc (vitesse à laquelle l'arc remonte le filon).")
    public int voltiumBlocksPerTick = 2;

    // ── Voltium — Conduction : l'arc en chaîne (épée) ────────────────────────
    @Comment("Voltium, épée : ennemis touchés par l'arc électrique après la cible (coups à pleine puissance).")
    public int voltiumChainTargets = 3;
    /**
     * VoltArc searches a box grown by this many blocks, then keeps only entities whose squared
     * distance is at most this value squared and that the previous target can see.
     */
    @Comment("Voltium, épée : portée d'un saut de l'arc (blocs).")
    public double voltiumChainRange = 6.0;
    /**
     * VoltArc multiplies the strike by this for the first jump, then by 0.75 per jump, and stops
     * once the value falls to 0.05 or below; a 10-damage strike with the defaults deals 6.0, 4.5
     * and 3.375 to three targets.
     */
    @Comment("Voltium, épée : part des dégâts du coup transmise au premier saut (puis ×0,75 à chaque saut).")
    public double voltiumChainDamage = 0.6;

    // ── Flux — Résonance ─────────────────────────────────────────────────────
    @Comment("Flux (Résonance) : niveaux de résonance des outils ; chaque bloc cassé à la suite en ajoute un.")
    public int fluxResonanceMax = 8;
    /**
     * Each field is clamped on its own, so the top bonus is this value times fluxResonanceMax,
     * which reaches 4.0 × 64 at the limits.
     */
    @Comment("Flux : vitesse de minage gagnée par niveau (0,125 = +12,5 % : deux fois plus vite au maximum).")
    public double fluxResonanceSpeedPerLevel = 0.125;
    /**
     * Read through fluxResonanceWindowTicks(); the default 1.5 s is 30 ticks.
     */
    @Comment("Flux : secondes sans casser de bloc avant que la résonance retombe.")
    public double fluxResonanceWindow = 1.5;

    @Comment("Flux, épée : niveaux de résonance ; chaque coup à la suite en ajoute un, le dernier déclenche l'éclat.")
    public int fluxSwordResonanceMax = 5;
    @Comment("Flux, épée : dégâts gagnés par niveau de résonance (0,1 = +10 %).")
    public double fluxSwordBonusPerLevel = 0.1;
    @Comment("Flux, épée : secondes sans frapper avant que la résonance retombe.")
    public double fluxSwordWindow = 3.0;
    @Comment("Flux, épée : dégâts de l'éclat de résonance autour de la cible.")
    public double fluxShatterDamage = 8.0;
    @Comment("Flux, épée : rayon de l'éclat (blocs).")
    public double fluxShatterRadius = 3.5;

    @Comment("Flux, pioche (clic droit) : rayon de l'écho qui révèle les minerais à travers la roche (blocs).")
    public int fluxEchoRadius = 24;
    @Comment("Flux, pioche : secondes pendant lesquelles les minerais révélés restent visibles.")
    public double fluxEchoDuration = 12.0;
    @Comment("Flux, pioche : temps de recharge de l'écho (secondes).")
    public double fluxEchoCooldown = 20.0;

    // ── Omégium — Amplitude ──────────────────────────────────────────────────
    @Comment("Omégium (Amplitude) : rayon de la zone minée autour du bloc visé (1 = 3 × 3, 2 = 5 × 5, 0 = désactivé).")
    public int omegiumAreaRadius = 1;
    @Comment("Omégium : un bloc voisin n'est cassé que si sa dureté dépasse d'au plus tant celle du bloc visé (l'obsidienne ne part pas avec la pierre).")
    public double omegiumHardnessTolerance = 3.5;

    @Comment("Omégium, épée (clic droit) : dégâts de la lame d'énergie, en multiple des dégâts de l'épée.")
    public double omegiumSlashDamage = 1.5;
    @Comment("Omégium, épée : portée de la lame (blocs) ; elle s'arrête au premier mur.")
    public double omegiumSlashRange = 24.0;
    @Comment("Omégium, épée : vitesse de la lame (blocs par tick).")
    public double omegiumSlashSpeed = 1.6;
    @Comment("Omégium, épée : largeur de la lame (blocs).")
    public double omegiumSlashWidth = 3.2;
    @Comment("Omégium, épée : temps de recharge de la lame (secondes).")
    public double omegiumSlashCooldown = 1.5;

    /** Flux — Résonance window, in ticks. */
    public int fluxResonanceWindowTicks() {
        // Math.round gives a long, which is cast back to int; 1.5 s becomes 30 ticks, and the 0.1
        // s floor set by validate() gives 2.
        return (int) Math.round(fluxResonanceWindow * 20);
    }

    /** Flux — sword resonance window, in ticks. */
    public int fluxSwordWindowTicks() {
        return (int) Math.round(fluxSwordWindow * 20);
    }

    /** Flux — Echo lifetime, in ticks. */
    public int fluxEchoDurationTicks() {
        // Within validate()'s range of 1 to 120 s this is 20 to 2400 ticks; the default 12 s is
        // 240.
        return (int) Math.round(fluxEchoDuration * 20);
    }

    /** Flux — Echo recovery, in ticks. */
    public int fluxEchoCooldownTicks() {
        // A cooldown of 0 s, which validate() allows, yields 0 ticks.
        return (int) Math.round(fluxEchoCooldown * 20);
    }

    /** Omégium — slash cooldown, in ticks. */
    public int omegiumSlashCooldownTicks() {
        return (int) Math.round(omegiumSlashCooldown * 20);
    }

    /**
     * Each assignment replaces the field in place, so every reader of this object sees the clamped
     * values from then on.
     */
    @Override
    public void validate() {
        // Out-of-range values are clamped to a playable limit.
        voltiumVeinMax = Validatable.clamp(voltiumVeinMax, 1, 1024);
        voltiumTreeMax = Validatable.clamp(voltiumTreeMax, 1, 2048);
        voltiumSoilMax = Validatable.clamp(voltiumSoilMax, 1, 1024);
        voltiumHarvestMax = Validatable.clamp(voltiumHarvestMax, 1, 1024);
        voltiumBlocksPerTick = Validatable.clamp(voltiumBlocksPerTick, 1, 64);
        // A floor of 0 lets the chain be turned off: VoltArc's loop then makes no jump and records
        // 0 in ToolStats.lastChain.
        voltiumChainTargets = Validatable.clamp(voltiumChainTargets, 0, 16);
        voltiumChainRange = Validatable.clamp(voltiumChainRange, 1.0, 32.0);
        // The upper bound of 10 lets the first jump deal more than the original strike.
        voltiumChainDamage = Validatable.clamp(voltiumChainDamage, 0.0, 10.0);
        fluxResonanceMax = Validatable.clamp(fluxResonanceMax, 1, 64);
        fluxResonanceSpeedPerLevel = Validatable.clamp(fluxResonanceSpeedPerLevel, 0.0, 4.0);
        fluxResonanceWindow = Validatable.clamp(fluxResonanceWindow, 0.1, 60.0);
        fluxSwordResonanceMax = Validatable.clamp(fluxSwordResonanceMax, 1, 64);
        fluxSwordBonusPerLevel = Validatable.clamp(fluxSwordBonusPerLevel, 0.0, 4.0);
        fluxSwordWindow = Validatable.clamp(fluxSwordWindow, 0.1, 60.0);
        fluxShatterDamage = Validatable.clamp(fluxShatterDamage, 0.0, 1000.0);
        fluxShatterRadius = Validatable.clamp(fluxShatterRadius, 0.0, 16.0);
        fluxEchoRadius = Validatable.clamp(fluxEchoRadius, 4, 64);
        fluxEchoDuration = Validatable.clamp(fluxEchoDuration, 1.0, 120.0);
        fluxEchoCooldown = Validatable.clamp(fluxEchoCooldown, 0.0, 600.0);
        // At the top bound of 3 the mined area is 7 × 7, following the 2r + 1 pattern in the
        // field's own text.
        omegiumAreaRadius = Validatable.clamp(omegiumAreaRadius, 0, 3);
        omegiumHardnessTolerance = Validatable.clamp(omegiumHardnessTolerance, 0.0, 1000.0);
        omegiumSlashDamage = Validatable.clamp(omegiumSlashDamage, 0.0, 100.0);
        omegiumSlashRange = Validatable.clamp(omegiumSlashRange, 1.0, 64.0);
        omegiumSlashSpeed = Validatable.clamp(omegiumSlashSpeed, 0.2, 8.0);
        omegiumSlashWidth = Validatable.clamp(omegiumSlashWidth, 0.5, 12.0);
        omegiumSlashCooldown = Validatable.clamp(omegiumSlashCooldown, 0.0, 60.0);
    }
}
