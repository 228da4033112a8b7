/*
 * Registers three item data component types, energy, cosmos and resonance. Each one takes its save
 * codec and its sync packet codec from the matching data record. Registration happens when the
 * class loads, which init() triggers.
 */
package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.minecraft.class_2378;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

/** Composants de données des items technologiques. */
public final class ModComponents {

    /**
     * EnergyData holds a charge and the tick it was recorded, so readers compute the current
     * charge from world time instead of rewriting this component every tick.
     */
    public static final class_9331<EnergyData> ENERGY = class_2378.method_10230(class_7923.field_49658,
            OmegaArsenal.id("energy"), class_9331.<EnergyData>method_57873()
                    .method_57881(EnergyData.CODEC).method_57882(EnergyData.PACKET_CODEC).method_57880());

    /**
     * Persists and syncs the next planet index and alignment ready time held in CosmosData.
     */
    public static final class_9331<CosmosData> COSMOS = class_2378.method_10230(class_7923.field_49658,
            OmegaArsenal.id("cosmos"), class_9331.<CosmosData>method_57873()
                    .method_57881(CosmosData.CODEC).method_57882(CosmosData.PACKET_CODEC).method_57880());

    public static final class_9331<ResonanceData> RESONANCE = class_2378.method_10230(class_7923.field_49658,
            OmegaArsenal.id("resonance"), class_9331.<ResonanceData>method_57873()
                    .method_57881(ResonanceData.CODEC).method_57882(ResonanceData.PACKET_CODEC).method_57880());

    private ModComponents() {
    }

    /** Force le chargement de la classe (et donc l'enregistrement des composants). */
    public static void init() {
    }
}
