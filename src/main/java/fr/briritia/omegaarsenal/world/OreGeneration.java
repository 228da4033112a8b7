/*
 * Declares four placed-feature registry keys under the mod's namespace and, in init, attaches them
 * to biomes through Fabric's BiomeModifications. Each selector adds a predicate on the common
 * config, so every vein can be turned off.
 */
package fr.briritia.omegaarsenal.world;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.config.ConfigManager;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.class_1972;
import net.minecraft.class_2893;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_7924;

/**
 * Ajout des minerais du mod aux biomes via la Fabric API. Chaque filon peut être
 * désactivé par la configuration commune.
 */
public final class OreGeneration {
    public static final class_5321<class_6796> VOLTIUM = key("ore_voltium");
    public static final class_5321<class_6796> FLUX_CRYSTAL = key("ore_flux_crystal");
    public static final class_5321<class_6796> FLUX_CRYSTAL_LARGE = key("ore_flux_crystal_large");
    public static final class_5321<class_6796> OMEGIUM = key("ore_omegium");

    private OreGeneration() {
    }

    private static class_5321<class_6796> key(String name) {
        return class_5321.method_29179(class_7924.field_41245, OmegaArsenal.id(name));
    }

    public static void init() {
        // All four veins share this generation step.
        class_2893.class_2895 step = class_2893.class_2895.field_13176;
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld()
                        .and(c -> ConfigManager.common().generateVoltiumOre),
                step, VOLTIUM);
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld()
                        .and(c -> ConfigManager.common().generateFluxCrystalOre),
                step, FLUX_CRYSTAL);
        // The large flux crystal vein uses the same switch as the normal one, so both are enabled
        // or disabled together.
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld()
                        .and(c -> ConfigManager.common().generateFluxCrystalOre),
                step, FLUX_CRYSTAL_LARGE);
        // Omégium : biomes de l'End, sauf le biome de l'île principale.
        BiomeModifications.addFeature(BiomeSelectors.foundInTheEnd()
                        .and(BiomeSelectors.excludeByKey(class_1972.field_9411))
                        .and(c -> ConfigManager.common().generateOmegiumOre),
                step, OMEGIUM);
    }
}
