// Stand-in for Minecraft's StatusEffectInstance (class_1293), for running the mod outside the game.
package net.minecraft;

/**
 * Counts an effect's duration down at each update; unlike the game, where -1 means endless, a
 * duration of -1 here ends the effect at its first update, and method_5590 compares only amplifier
 * and duration.
 */
public class class_1293 implements Comparable<class_1293> {
    private final class_6880<class_1291> type;
    private int duration;
    private int amplifier;
    private final boolean ambient;
    private final boolean showParticles;

    public class_1293(class_6880<class_1291> type, int duration) {
        this(type, duration, 0);
    }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true);
    }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean visible) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = visible;
    }

    /** getEffectType */
    public class_6880<class_1291> method_5579() {
        return type;
    }

    /** getDuration */
    public int method_5584() {
        return duration;
    }

    /** getAmplifier */
    public int method_5578() {
        return amplifier;
    }

    /** isAmbient */
    public boolean method_5591() {
        return ambient;
    }

    /** shouldShowParticles */
    public boolean method_5581() {
        return showParticles;
    }

    /** upgrade: keeps the stronger, then the longer effect */
    public boolean method_5590(class_1293 other) {
        if (other.amplifier > amplifier || other.amplifier == amplifier && other.duration > duration) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            return true;
        }
        return false;
    }

    /** update: ticks the effect; false once it has run out */
    public boolean method_5585(class_1309 entity) {
        if (duration > 0) {
            if (type.comp_349().method_5552(duration, amplifier) && !type.comp_349().method_5572(entity, amplifier)) {
                return false;
            }
            duration--;
        }
        return duration > 0;
    }

    @Override
    public int compareTo(class_1293 o) {
        return Integer.compare(o.duration, duration);
    }

    @Override
    public String toString() {
        return type.method_40230().map(k -> k.method_29177().toString()).orElse("?") + " x " + (amplifier + 1)
                + ", Duration: " + duration;
    }
}
