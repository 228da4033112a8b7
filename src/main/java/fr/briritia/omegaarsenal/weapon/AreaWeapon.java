package fr.briritia.omegaarsenal.weapon;

import fr.briritia.omegaarsenal.config.StrikeConfig;

/**
 * A weapon that detonates an area-of-effect, so tuning lives in the weapon
 * rather than in a shared global file.
 */
public interface AreaWeapon {
    /** Blast profile. */
    StrikeConfig strikeProfile();
}
