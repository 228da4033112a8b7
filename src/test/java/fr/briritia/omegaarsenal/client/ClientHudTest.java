/*
 * Drives the game with its client and checks what the HUD draws: the Annihilator's charge phases
 * and name, the Aegis shield banner with its 600 value, the Nemesis cinematic with a subtitle, and
 * an item tooltip whose details appear while Shift is held. Text is gathered frame by frame into
 * the shared hud set by play, or read from Drawn right after a tooltip draw.
 */
package fr.briritia.omegaarsenal.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.briritia.omegaarsenal.combat.NemesisManager;
import fr.briritia.omegaarsenal.registry.ModItems;

import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.standin.Drawn;

import org.junit.jupiter.api.Test;

/** The three HUD layers, drawn through the HUD callback the mod registered, and an item tooltip drawn over them. */
class ClientHudTest extends ClientTest {

    @Test
    void weaponHudShowsTheChargePhasesAndTheReadout() {
        // Pressing and playing 105 ticks runs the charge from phase 1 to phase 5, so both labels
        // end up in the collected text.
        hold(ModItems.ANNIHILATOR);
        game.execute("press");
        play(105);
        game.execute("release");
        assertTrue(hud.contains("PHASE 1 · Ignition") && hud.contains("PHASE 5 · Critical"), hud.toString());
        assertTrue(hud.contains("Annihilator"), hud.toString());
    }

    @Test
    void aegisHudShowsTheShield() {
        game.execute("/omega aegis");
        play(20);
        assertTrue(hud.contains("CONTAINMENT SHIELD ONLINE"), hud.toString());
        assertTrue(Drawn.text().contains("600"), Drawn.text().toString());
    }

    @Test
    void nemesisHudShowsTheCinematicAndItsSubtitles() {
        hold(ModItems.NEMESIS);
        game.execute("click");
        play(60);
        assertTrue(hud.contains("NEMESIS"), hud.toString());
        assertTrue(hud.contains("Nemesis, this is Player. Requesting fire support."), hud.toString());
        // Waiting for the Nemesis sequence to end keeps it from running into the next test.
        assertTrue(waitFor(220, () -> !NemesisManager.isActive(player.method_5667())));
    }

    @Test
    void itemTooltipDrawsTheItemsOwnLinesAndItsDetailsWithShift() {
        class_332 context = new class_332(480, 270);
        class_1799 stack = new class_1799(ModItems.ANNIHILATOR);
        context.method_51446(client.client().field_1772, stack, 0, 0);
        assertTrue(Drawn.text().contains("Hold Shift for details"), Drawn.text().toString());
        // Shift is switched off again right after the second draw, so later tests do not run with
        // it held; the check then looks for the detail header.
        client.execute("shift on");
        context.method_51446(client.client().field_1772, stack, 0, 0);
        client.execute("shift off");
        assertTrue(Drawn.text().contains("◆ Strike profile"), Drawn.text().toString());
    }
}
