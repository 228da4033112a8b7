/*
 * Starts a whole game session through the launcher's path, then checks in one pass that the mod's
 * registries hold their expected counts, that the Omegium pickaxe id is registered, that the
 * server reported no data problems, and that /omega info names a weapon with its config files. The
 * session is stopped in a finally block, so a failed assertion still shuts the server down.
 */
package fr.briritia.omegaarsenal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModBlocks;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModMaterials;
import fr.briritia.omegaarsenal.registry.ModTools;

import net.fabricmc.loader.impl.launch.GameSession;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The mod started through the launcher's own path, as a player starts the game. */
class ModStartTest {

    @Test
    void startsRegistersItsContentAndAnswersOmegaInfo() {
        GameSession game = GameSession.start(true, true);
        try {
            // These counts pin the registry contents: adding or removing an entry in any registry
            // class means updating the matching number here.
            assertEquals(5, ModItems.weapons().size());
            assertEquals(4, ModArmor.pieces().size());
            assertEquals(15, ModTools.all().size());
            assertEquals(9, ModBlocks.blocks().size());
            assertEquals(15, ModMaterials.items().size());
            assertTrue(class_7923.field_41178.method_10250(class_2960.method_60655("omega_arsenal", "omegium_pickaxe")));
            assertTrue(game.server().dataProblems().isEmpty(), game.server().dataProblems().toString());
            String info = game.execute("/omega info");
            assertTrue(info.contains("omega_arsenal:annihilator → "), info);
            assertTrue(info.contains("weapons/annihilator.json"), info);
            assertTrue(info.contains("tools.json"), info);
        } finally {
            game.stop();
        }
    }
}
