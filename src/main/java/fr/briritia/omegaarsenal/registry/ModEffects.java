package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.effect.EnergyBurnStatusEffect;
import fr.briritia.omegaarsenal.effect.GravityCrushStatusEffect;

import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/** Effets de statut personnalisés (enregistrés au chargement de la classe). */
public final class ModEffects {

    /**
     * Both effects register as soon as this class loads. init() exists so setup can trigger that
     * before first use.
     */
    public static final class_6880<class_1291> ENERGY_BURN = class_2378.method_47985(class_7923.field_41174,
            OmegaArsenal.id("energy_burn"), new EnergyBurnStatusEffect());

    /**
     * Registered as a registry entry, and GRAVITY_CRUSH holds that returned entry rather than the
     * bare effect.
     */
    public static final class_6880<class_1291> GRAVITY_CRUSH = class_2378.method_47985(class_7923.field_41174,
            OmegaArsenal.id("gravity_crush"), new GravityCrushStatusEffect());

    private ModEffects() {
    }

    /** Force le chargement de la classe (et donc l'enregistrement des objets). */
    public static void init() {
    }
}
