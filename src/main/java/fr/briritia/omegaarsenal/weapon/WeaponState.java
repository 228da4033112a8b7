package fr.briritia.omegaarsenal.weapon;

/**
 * State of a weapon, broadcast for its presentation (animation, sound, FX).
 */
public enum WeaponState {
    /**
     * The ordinal is the wire id read by byId. Add new states at the end, or ids already in use
     * will change meaning.
     */
    IDLE,
    CHARGING,
    FULL,
    FIRED,
    CANCELLED,
    COOLDOWN,
    DENIED,
    TRIGGERED;

    private static final WeaponState[] VALUES = values();

    /** Resolves an ordinal off the wire; unknown/out-of-range ids fall back to IDLE. */
    public static WeaponState byId(int id) {
        return id >= 0 && id < VALUES.length ? VALUES[id] : IDLE;
    }
}
