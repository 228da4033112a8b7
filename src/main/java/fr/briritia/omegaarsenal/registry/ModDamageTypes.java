/*
 * Declares registry keys for the mod's damage types and builds damage sources from them. The keys
 * only name entries. create() resolves a key through the world's registry on each call, so the
 * matching damage type must be present there when create() runs.
 */
package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8110;

import org.jetbrains.annotations.Nullable;

/** Types de dégâts propres à l'Arsenal (sources de mort personnalisées). */
public final class ModDamageTypes {

    public static final class_5321<class_8110> ANNIHILATION = key("annihilation");
    public static final class_5321<class_8110> ENERGY_BURN = key("energy_burn");
    public static final class_5321<class_8110> SINGULARITY = key("singularity");
    public static final class_5321<class_8110> GRAVITATIONAL_COLLAPSE = key("gravitational_collapse");
    public static final class_5321<class_8110> SOLAR_BEAM = key("solar_beam");
    public static final class_5321<class_8110> PLANET_IMPACT = key("planet_impact");
    public static final class_5321<class_8110> SUPERNOVA = key("supernova");
    public static final class_5321<class_8110> VOLTIUM_ARC = key("voltium_arc");
    public static final class_5321<class_8110> FLUX_SHATTER = key("flux_shatter");
    public static final class_5321<class_8110> OMEGA_SLASH = key("omega_slash");
    public static final class_5321<class_8110> ORBITAL_STRIKE = key("orbital_strike");
    public static final class_5321<class_8110> NEMESIS_LANCE = key("nemesis_lance");

    private ModDamageTypes() {
    }

    /**
     * Creating a key needs no registry access, so all the constants above can be built at class
     * load, long before a world exists.
     */
    private static class_5321<class_8110> key(String name) {
        return class_5321.method_29179(class_7924.field_42534, OmegaArsenal.id(name));
    }

    /** Construit une source de dégâts du type donné. */
    public static class_1282 create(class_1937 world, class_5321<class_8110> key, @Nullable class_1297 source,
                                    @Nullable class_1297 attacker) {
        // Resolves the key from the given world's registry manager on every call instead of
        // caching it. The source and attacker arguments are marked nullable and are passed
        // unchanged to the class_1282 constructor.
        return new class_1282(world.method_30349().method_30530(class_7924.field_42534).method_40290(key),
                source, attacker);
    }
}
