package fr.briritia.omegaarsenal.weapon;

import java.util.Locale;

import net.minecraft.class_2561;

/**
 * The phases of a charged shot, from {@link #IGNITION} up to {@link #OVERCHARGE}.
 *
 * <p>Each phase owns a base {@linkplain #threshold progress threshold} and a small
 * stable {@linkplain #number number}.
 *
 * <p>{@link #of} maps progress to a phase and never mutates charge state.
 */
public enum ChargePhase {
    NONE(0.0F),
    /**
     * IGNITION shares threshold 0 with NONE. of() tells them apart only by the charging flag,
     * never by progress.
     */
    IGNITION(0.0F),
    BUILDUP(0.20F),
    ACCUMULATION(0.40F),
    CONVERGENCE(0.60F),
    CRITICAL(0.80F),
    OVERCHARGE(1.0F);

    private final float threshold;

    ChargePhase(float threshold) {
        this.threshold = threshold;
    }

    /** Base progress in {@code [0,1]} at which this phase begins. */
    public float threshold() {
        return threshold;
    }

    /** Stable 0-6 number of this phase. */
    public int number() {
        // This is the ordinal, so reordering or inserting constants changes every number after
        // that point.
        return ordinal();
    }

    /** Localized phase name. */
    public class_2561 displayName() {
        return class_2561.method_43471("phase.omega_arsenal."
                + name().toLowerCase(Locale.ROOT));
    }

    /** The phase a charge is in at {@code progress}, or {@link #NONE} when not charging. */
    public static ChargePhase of(float progress, boolean charging) {
        if (!charging) {
            return NONE;
        }
        // Checked from the highest threshold down, so the first match is the highest phase
        // reached. Progress above 1 stays OVERCHARGE, and negative progress while charging gives
        // IGNITION.
        if (progress >= OVERCHARGE.threshold) return OVERCHARGE;
        if (progress >= CRITICAL.threshold) return CRITICAL;
        if (progress >= CONVERGENCE.threshold) return CONVERGENCE;
        if (progress >= ACCUMULATION.threshold) return ACCUMULATION;
        if (progress >= BUILDUP.threshold) return BUILDUP;
        return IGNITION;
    }
}
