/*
 * Holds the identifiers of the mod's advancements and a helper that awards one criterion of one
 * advancement to a server player. The helper does nothing when no advancement with that identifier
 * is loaded.
 */
package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

/** Succès de l'Arsenal et utilitaire de déclenchement. */
public final class ModAdvancements {

    public static final class_2960 WEAPON_OF_MASS_DESTRUCTION = OmegaArsenal.id("weapon_of_mass_destruction");
    public static final class_2960 EVENT_HORIZON = OmegaArsenal.id("event_horizon");
    public static final class_2960 INDESTRUCTIBLE = OmegaArsenal.id("indestructible");
    public static final class_2960 SUNRISE = OmegaArsenal.id("sunrise");
    public static final class_2960 SUPERNOVA = OmegaArsenal.id("supernova");
    public static final class_2960 ELECTRIC_LUMBERJACK = OmegaArsenal.id("electric_lumberjack");
    public static final class_2960 OMEGA_SLASH = OmegaArsenal.id("omega_slash");
    /**
     * The constant name and the id path differ: NEMESIS refers to the orbital_strike advancement.
     */
    public static final class_2960 NEMESIS = OmegaArsenal.id("orbital_strike");
    public static final class_2960 FIRE_AT_WILL = OmegaArsenal.id("fire_at_will");

    private ModAdvancements() {
    }

    /** Accorde un critère de succès à un joueur serveur, si le succès existe. */
    public static void grant(class_3222 player, class_2960 advancementId, String criterion) {
        // Looks the id up through the player's server advancement loader; the lookup gives null
        // when no advancement has that id.
        class_8779 entry = player.field_13995.method_3851().method_12896(advancementId);
        // Skipping the null case means an absent advancement is ignored quietly instead of failing
        // the caller.
        if (entry != null) {
            // Awards only the named criterion through the player's own advancement tracker.
            player.method_14236().method_12878(entry, criterion);
        }
    }
}
