/*
 * Checks that each tool's item model from the client's model lookup is an EmissiveBakedModel, then
 * plays one frame holding the Voltium sword and expects Drawn to report 2 for "item quad
 * emissive".
 */
package fr.briritia.omegaarsenal.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import fr.briritia.omegaarsenal.client.render.block.EmissiveBakedModel;
import fr.briritia.omegaarsenal.registry.ModTools;

import net.minecraft.class_1792;
import net.minecraft.standin.Drawn;

import org.junit.jupiter.api.Test;

/** The item models baked at the client's resource reload, wrapped by EmissiveModels where they glow. */
class ClientModelsTest extends ClientTest {

    @Test
    void toolModelsAreLoadedWrappedAndTheirGlowDrawnEmissive() {
        for (class_1792 tool : ModTools.all()) {
            assertInstanceOf(EmissiveBakedModel.class, client.client().method_1480().method_4012().method_3304(tool), tool.toString());
        }
        hold(ModTools.VOLTIUM_SWORD);
        play(1);
        assertEquals(2, Drawn.count("item quad emissive", 0), Drawn.counts().toString());
    }
}
