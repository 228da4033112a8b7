/*
 * Registers three entity types in the registry class_7923.field_41177, one for each entity class
 * imported here, each keyed by OmegaArsenal.id of a name that is also passed as the builder's
 * final string argument. All of the work happens in static field initializers, so the
 * registrations run once, top to bottom, when the class is first initialized. The empty init()
 * exists only to trigger that initialization before anything reads the fields.
 */
package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.entity.AnnihilationChargeEntity;
import fr.briritia.omegaarsenal.entity.GravitonSeedEntity;
import fr.briritia.omegaarsenal.entity.PlanetEntity;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

/** Entity registration. */
public final class ModEntities {

    /**
     * The builder starts from the constructor reference and class_1311.field_17715; the chain is
     * the same for all three types except for the float pair, the integer 24 or 32, and the id
     * string.
     */
    public static final class_1299<AnnihilationChargeEntity> ANNIHILATION_CHARGE = class_2378.method_10230(
            class_7923.field_41177,
            OmegaArsenal.id("annihilation_charge"),
            class_1299.class_1300
                    .<AnnihilationChargeEntity>method_5903(AnnihilationChargeEntity::new, class_1311.field_17715)
                    .method_17687(0.9F, 0.9F)
                    .method_27299(24)
                    .method_27300(1)
                    .method_19947()
                    .method_5901()
                    .method_5904()
                    .method_5905("annihilation_charge"));

    /**
     * The field holds the object returned by the registry call, so code can use GRAVITON_SEED
     * directly wherever the registered type is needed.
     */
    public static final class_1299<GravitonSeedEntity> GRAVITON_SEED = class_2378.method_10230(
            class_7923.field_41177,
            OmegaArsenal.id("graviton_seed"),
            class_1299.class_1300
                    .<GravitonSeedEntity>method_5903(GravitonSeedEntity::new, class_1311.field_17715)
                    .method_17687(0.6F, 0.6F)
                    .method_27299(24)
                    .method_27300(1)
                    .method_19947()
                    .method_5901()
                    .method_5904()
                    .method_5905("graviton_seed"));

    /**
     * This type differs from the two above only in its float pair (1.0F instead of 0.9F or 0.6F)
     * and in passing 32 where they pass 24.
     */
    public static final class_1299<PlanetEntity> PLANET = class_2378.method_10230(
            class_7923.field_41177,
            OmegaArsenal.id("planet"),
            class_1299.class_1300
                    .<PlanetEntity>method_5903(PlanetEntity::new, class_1311.field_17715)
                    .method_17687(1.0F, 1.0F)
                    .method_27299(32)
                    .method_27300(1)
                    .method_19947()
                    .method_5901()
                    .method_5904()
                    .method_5905("planet"));

    /**
     * The private constructor blocks instances, since the class only holds static registrations.
     */
    private ModEntities() {
    }

    /** Forces class loading so the entity types register. */
    public static void init() {
    }
}
