package fr.briritia.omegaarsenal.config;

/**
 * Section de configuration qui borne, répare et migre ses propres champs après chaque lecture.
 */
public interface Validatable {

    /** Ramène chaque champ dans son domaine valide. */
    void validate();

    static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
