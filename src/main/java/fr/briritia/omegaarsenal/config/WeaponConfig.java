package fr.briritia.omegaarsenal.config;

/**
 * Options communes à toutes les armes : cadence par un temps de recharge en secondes, et réserve
 * d'énergie consommée par tir et régénérée au fil du temps.
 */
public class WeaponConfig implements Validatable {
    /** Temps de recharge après un tir, en secondes (défaut 20). */
    @Comment("Temps de recharge (secondes) après un tir.")
    public double cooldown = 20.0;

    @Comment("Réserve d'énergie maximale de l'arme.")
    public double maxEnergy = 3000.0;

    @Comment("Énergie consommée par tir.")
    public double energyCost = 1000.0;

    @Comment("Énergie régénérée par seconde (même rangée dans l'inventaire).")
    public double energyRegenPerSecond = 50.0;

    @Comment("En créatif, les tirs ne consomment pas d'énergie.")
    public boolean creativeIgnoresEnergy = true;

    @Comment("En créatif, pas de temps de recharge.")
    public boolean creativeIgnoresCooldown = false;

    public int cooldownTicks() {
        // Seconds become ticks at 20 per second and are rounded, so 1.5 s gives 30 ticks and 0.02
        // s gives 0.
        return (int) Math.round(cooldown * 20.0);
    }

    public float energyRegenPerTick() {
        // At the default 50 per second, this is 2.5 energy per tick.
        return (float) (energyRegenPerSecond / 20.0);
    }

    @Override
    public void validate() {
        cooldown = Validatable.clamp(cooldown, 0.0, 3600.0);
        maxEnergy = Validatable.clamp(maxEnergy, 1.0, 1_000_000.0);
        // This must follow the maxEnergy clamp, so a single shot never costs more than a full
        // reserve.
        energyCost = Validatable.clamp(energyCost, 0.0, maxEnergy);
        energyRegenPerSecond = Validatable.clamp(energyRegenPerSecond, 0.0, 1_000_000.0);
    }
}
