package fr.briritia.omegaarsenal.config;

/**
 * Configuration commune aux armes à charge maintenue. Le joueur maintient
 * l'utilisation : l'arme charge en 5 phases de 20 % ; à 100 %, la surcharge
 * peut être maintenue au plus {@link #overchargeHold} secondes avant
 * déclenchement automatique. Relâcher avant 100 % annule la charge avec un
 * petit temps de recharge.
 */
public class ChargeWeaponConfig extends WeaponConfig {

    @Comment("Durée de la charge complète (secondes). La charge passe par 5 phases de 20 %.")
    public double chargeTime = 5.0;

    @Comment("Durée maximale de maintien en surcharge (secondes) avant déclenchement automatique.")
    public double overchargeHold = 4.0;

    @Comment("Petit temps de recharge (secondes) si la charge est relâchée avant 100 %.")
    public double cancelCooldown = 1.0;

    @Comment("Tolérance réseau (ticks) acceptée par le serveur sur la fin de charge.")
    public int fireToleranceTicks = 3;

    /**
     * Seconds become ticks at 20 per second; 5.0 s gives 100 ticks. The result is at least 1, and
     * after validate() the minimum is 5 ticks.
     */
    public int chargeTicks() {
        return Math.max(1, (int) Math.round(chargeTime * 20.0));
    }

    /**
     * 4.0 s gives 80 ticks. A value of 0 is allowed and means firing as soon as the charge reaches
     * 100 %.
     */
    public int overchargeTicks() {
        return Math.max(0, (int) Math.round(overchargeHold * 20.0));
    }

    /**
     * There is no floor here; validate() keeps the value between 0 and 60 s, so 0 to 1200 ticks.
     * 1.0 s gives 20 ticks.
     */
    public int cancelCooldownTicks() {
        return (int) Math.round(cancelCooldown * 20.0);
    }

    @Override
    public void validate() {
        super.validate();
        chargeTime = Validatable.clamp(chargeTime, 0.25, 120.0);
        overchargeHold = Validatable.clamp(overchargeHold, 0.0, 120.0);
        cancelCooldown = Validatable.clamp(cancelCooldown, 0.0, 60.0);
        fireToleranceTicks = Validatable.clamp(fireToleranceTicks, 0, 10);
    }
}
