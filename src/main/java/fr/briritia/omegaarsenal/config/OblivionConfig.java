/*
 * Holds the settings of a launcher whose seed flies under its own gravity and then opens a
 * singularity, which the nested SingularityConfig describes. validate clamps the launch values,
 * recreates a null singularity and then validates it.
 */
package fr.briritia.omegaarsenal.config;

/** Oblivion : lanceur de graine gravitationnelle. */
public class OblivionConfig extends WeaponConfig {

    @Comment("Vitesse de lancement de la graine gravitationnelle (blocs/tick).")
    public double seedSpeed = 1.9;
    @Comment("Gravit\u00e9 appliqu\u00e9e \u00e0 la graine (blocs/tick\u00b2) : trajectoire en cloche.")
    public double seedGravity = 0.03;
    @Comment("Dur\u00e9e de vol maximale (secondes) : pass\u00e9 ce d\u00e9lai, la singularit\u00e9 s'ouvre l\u00e0 o\u00f9 se trouve la graine.")
    public double seedFlightSeconds = 6.0;
    @Comment("Recul subi par le tireur au lancement (blocs/tick).")
    public double recoil = 0.6;
    @Comment("Commande \u00e0 distance : un clic droit pendant le vol ouvre la singularit\u00e9 sur place, "
            + "puis un autre pendant la croissance d\u00e9clenche l'effondrement.")
    public boolean remoteControl = true;

    @Comment("Profil de la singularit\u00e9 : croissance, attraction, d\u00e9voration, effondrement.")
    public SingularityConfig singularity = new SingularityConfig();

    public OblivionConfig() {
        cooldown = 45.0;
        maxEnergy = 4000.0;
        energyCost = 2500.0;
        energyRegenPerSecond = 50.0;
    }

    /**
     * Converts the flight time to ticks at 20 per second, rounded, with a floor of 10. The default
     * 6.0 s gives 120 ticks, and an unvalidated 0.3 s would give 6 and be raised to 10.
     */
    public int seedLifeTicks() {
        return Math.max(10, (int) Math.round(seedFlightSeconds * 20));
    }

    @Override
    public void validate() {
        super.validate();
        seedSpeed = Validatable.clamp(seedSpeed, 0.2, 8.0);
        // Zero gravity is allowed, which gives a straight flight; the speed keeps a floor of 0.2
        // blocks per tick.
        seedGravity = Validatable.clamp(seedGravity, 0.0, 0.5);
        seedFlightSeconds = Validatable.clamp(seedFlightSeconds, 0.5, 60.0);
        recoil = Validatable.clamp(recoil, 0.0, 8.0);
        if (singularity == null) singularity = new SingularityConfig();
        singularity.validate();
    }
}
