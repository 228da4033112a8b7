/*
 * Checks each tool power by sending inputs to the test player in the shared GameTest session and
 * reading the counters kept in ToolStats. Before each test the player moves to a fresh strip 300
 * blocks further along x, and ToolStats is reset, so blocks and counts left by earlier tests do
 * not interfere. at() builds positions relative to that strip's origin x0, and set() places a
 * block there. finish() waits for the queued ToolJobs to drain before the assertions, because area
 * powers are carried out as jobs that can stay active.
 */
package fr.briritia.omegaarsenal.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.briritia.omegaarsenal.GameTest;
import fr.briritia.omegaarsenal.network.payload.ToolFxPayload;
import fr.briritia.omegaarsenal.registry.ModComponents;
import fr.briritia.omegaarsenal.registry.ModTools;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The three tool series' powers, used through the player's inputs. */
class ToolPowersTest extends GameTest {
    /**
     * Grows by 300 per test and is never reset, so each test gets a distinct x0 (300, 600, 900 and
     * so on in run order).
     */
    private static int area;
    private static int x0;

    @BeforeEach
    void freshGround() {
        area += 300;
        x0 = area;
        // Places the player at x0 + 0.5, 64, 0.5 with zero angles, the origin that at() offsets
        // from.
        player.method_14251(world, x0 + 0.5, 64.0, 0.5, 0.0F, 0.0F);
        player.method_5660(false);
        game.ticks(5);
        ToolStats.reset();
    }

    static class_2338 at(int dx, int y, int dz) {
        return new class_2338(x0 + dx, y, dz);
    }

    static void set(class_2338 pos, class_2248 block) {
        world.method_8652(pos, block.method_9564(), 3);
    }

    static void finish() {
        // Waits with a bound of 400 until no job is active, then 3 more ticks, so block changes
        // and counters are final before any assertion.
        waitFor(400, () -> ToolJobs.active() == 0);
        game.ticks(3);
    }

    @Test
    void voltiumPickaxeBreaksTheWholeVeinOfOneOreOnly() {
        class_1799 pick = hold(ModTools.VOLTIUM_PICKAXE);
        List<class_2338> vein = new ArrayList<>();
        // Six blocks in a row at y 62, dx -2 to 3, alternate between two block kinds that the
        // power must treat as one ore.
        for (int i = 0; i < 6; i++) {
            vein.add(at(i - 2, 62, 3));
            set(vein.get(i), i % 2 == 0 ? class_2246.field_10212 : class_2246.field_29027);
        }
        // The seventh block, at dx 3, y 61, z 4, touches the row's last block only along an edge,
        // so the vein search must follow such contacts.
        vein.add(at(3, 61, 4));
        set(vein.get(6), class_2246.field_10212);
        set(at(-3, 62, 3), class_2246.field_10418);
        set(at(6, 62, 3), class_2246.field_10212);
        game.execute("mine " + at(0, 62, 3).method_23854().replace(",", ""));
        finish();
        assertTrue(vein.stream().allMatch(p -> world.method_8320(p).method_26215()));
        assertTrue(world.method_8320(at(-3, 62, 3)).method_27852(class_2246.field_10418), "coal stays");
        assertTrue(world.method_8320(at(6, 62, 3)).method_27852(class_2246.field_10212), "lone iron stays");
        // Seven blocks: both the conduction count and the value read from the pick equal the vein
        // size, one unit per block.
        assertEquals(vein.size(), ToolStats.lastConduction);
        assertEquals(vein.size(), pick.method_7919());
        assertFalse(payloads(ToolFxPayload.ID.comp_2242()).isEmpty());
    }

    @Test
    void voltiumAxeFellsANaturalTreeButNotALogCabin() {
        hold(ModTools.VOLTIUM_AXE);
        // Builds a 2 × 2 trunk, dx 0 to 1 and z 4 to 5, from y 64 to 71: 8 levels × 4 = 32 blocks,
        // the count expected when the tree is felled.
        for (int y = 64; y < 72; y++) {
            for (int i = 0; i < 4; i++) {
                set(at(i % 2, y, 4 + i / 2), class_2246.field_10037);
            }
        }
        // A 6 × 6 layer at y 72 over the trunk, which feeds lastLeaves and must be gone
        // afterwards.
        for (int dx = -2; dx <= 3; dx++) {
            for (int dz = 2; dz <= 7; dz++) {
                set(at(dx, 72, dz), class_2246.field_9988);
            }
        }
        set(at(5, 64, 1), class_2246.field_10431);
        set(at(5, 65, 1), class_2246.field_10431);
        // Mining the lower of two stacked blocks of another kind, with no layer over them, must
        // convert just that one block.
        game.execute("mine " + at(5, 64, 1).method_23854().replace(",", ""));
        finish();
        assertEquals(1, ToolStats.lastConduction);
        assertTrue(world.method_8320(at(5, 65, 1)).method_27852(class_2246.field_10431), "the cabin keeps its other logs");
        game.execute("mine " + at(0, 64, 4).method_23854().replace(",", ""));
        finish();
        assertEquals(32, ToolStats.lastConduction);
        assertTrue(ToolStats.lastLeaves > 0);
        assertTrue(world.method_8320(at(1, 70, 5)).method_26215() && world.method_8320(at(0, 72, 4)).method_26215());
        assertTrue(advancementDone("electric_lumberjack"));
    }

    @Test
    void voltiumShovelTakesTheSoilPatchAndHoeHarvestsOnlyMatureCrops() {
        hold(ModTools.VOLTIUM_SHOVEL);
        // Five blocks in a row give the expected count of 5 from a single break.
        for (int i = 0; i < 5; i++) {
            set(at(i, 63, 3), class_2246.field_10460);
        }
        game.execute("mine " + at(0, 63, 3).method_23854().replace(",", ""));
        finish();
        assertEquals(5, ToolStats.lastConduction);
        hold(ModTools.VOLTIUM_HOE);
        class_2302 wheat = (class_2302) class_2246.field_10293;
        // The first three crops get the value 7 and the last gets 2, so 3 are harvested and
        // replanted (reading 0 afterwards) while the one at 2 is left.
        for (int i = 0; i < 4; i++) {
            set(at(i, 63, -3), class_2246.field_10362);
            world.method_8652(at(i, 64, -3), wheat.method_9828(i == 3 ? 2 : 7), 3);
        }
        game.execute("mine " + at(0, 64, -3).method_23854().replace(",", ""));
        finish();
        assertEquals(3, ToolStats.lastHarvest);
        assertEquals(3, ToolStats.lastReplanted);
        class_2680 young = world.method_8320(at(3, 64, -3));
        assertEquals(2, wheat.method_9829(young), "the young crop is left");
        assertEquals(0, wheat.method_9829(world.method_8320(at(1, 64, -3))), "replanted");
    }

    @Test
    void voltArcChainsFromAFullStrengthSwordHit() {
        hold(ModTools.VOLTIUM_SWORD);
        // Two mobs stand ahead of the player, the second 2.5 blocks behind the first, within reach
        // of the arc.
        class_1642 first = mob(class_1299.field_6051, x0 + 0.5, 2.5);
        class_1642 second = mob(class_1299.field_6051, x0 + 2.5, 5.0);
        // The 30-tick wait comes before the attack that has to count as full strength.
        game.ticks(30);
        player.method_36457(20.0F);
        game.execute("attack");
        assertTrue(first.method_6032() < first.method_6063());
        assertTrue(second.method_6032() < second.method_6063(), "the arc jumps to the next hostile mob");
        assertTrue(ToolStats.lastChain >= 1);
    }

    @Test
    void aWeakSwipeRightAfterAFullStrengthHitLandsWithoutAnArc() {
        hold(ModTools.VOLTIUM_SWORD);
        class_1642 first = mob(class_1299.field_6051, x0 + 0.5, 3.9);
        class_1642 second = mob(class_1299.field_6051, x0 + 0.5, 6.9);
        // The second pair is 3 blocks apart behind the player, like the first pair ahead of it.
        class_1642 weak = mob(class_1299.field_6051, x0 + 0.5, -2.9);
        class_1642 beside = mob(class_1299.field_6051, x0 + 0.5, -5.9);
        game.ticks(30);
        game.execute("look at " + (x0 + 0.5) + " 65 3.9");
        game.execute("attack");
        assertTrue(first.method_6032() < first.method_6063() && second.method_6032() < second.method_6063());
        // Attacking again right after the first hit, with no wait, is the weak swipe: the near mob
        // is hurt but the one beside it must keep full health.
        game.execute("look at " + (x0 + 0.5) + " 65 -2.9");
        game.execute("attack");
        assertTrue(weak.method_6032() < weak.method_6063(), "the weak swipe lands");
        assertEquals(beside.method_6063(), beside.method_6032(), "but does not arc");
    }

    @Test
    void fluxStreakRaisesResonanceAndThePickaxeSendsTheEcho() {
        class_1799 pick = hold(ModTools.FLUX_PICKAXE);
        // Four blocks mined in a row without finish() in between must push the resonance level to
        // at least 3.
        for (int i = 0; i < 4; i++) {
            game.execute("mine " + at(i, 63, 2).method_23854().replace(",", ""));
        }
        var level = pick.method_57824(ModComponents.RESONANCE);
        assertTrue(level != null && level.level() >= 3, String.valueOf(level));
        player.method_36457(-30.0F);
        int damage = pick.method_7919();
        // The click sends one echo, and afterwards the pick's value has risen and the player's
        // per-item check reports the pickaxe.
        game.execute("click");
        assertEquals(1, ToolStats.echoes);
        assertTrue(pick.method_7919() > damage);
        assertTrue(player.method_7357().method_7904(ModTools.FLUX_PICKAXE));
    }

    @Test
    void omegiumPickaxeMinesTheSquareOfTheFaceButNotHardBlocksOrChestsAndNotWhileSneaking() {
        hold(ModTools.OMEGIUM_PICKAXE);
        // A 5 × 5 wall at z 4, dx -2 to 2 and y 63 to 67; the view aims at dx 0, y 65, the middle
        // of the wall.
        for (int dx = -2; dx <= 2; dx++) {
            for (int y = 63; y <= 67; y++) {
                set(at(dx, y, 4), class_2246.field_10340);
            }
        }
        set(at(1, 66, 4), class_2246.field_10540);
        set(at(-1, 64, 4), class_2246.field_10034);
        player.method_36457(0.0F);
        game.execute("look at " + (x0 + 0.5) + " 65.5 4.0");
        game.execute("mine");
        finish();
        // Of the nine positions around dx 0, y 65, the two special blocks must remain and lastArea
        // reads 6, while dx 2 lies outside the square.
        assertEquals(6, ToolStats.lastArea);
        assertTrue(world.method_8320(at(1, 66, 4)).method_27852(class_2246.field_10540));
        assertTrue(world.method_8320(at(-1, 64, 4)).method_27852(class_2246.field_10034));
        assertFalse(world.method_8320(at(2, 65, 4)).method_26215(), "outside the 3 × 3");
        game.execute("sneak on");
        // While sneaking, mining dx -2, y 65 must leave its neighbour above at y 66 standing.
        game.execute("mine " + at(-2, 65, 4).method_23854().replace(",", ""));
        finish();
        assertFalse(world.method_8320(at(-2, 66, 4)).method_26215(), "sneaking disables the power");
        game.execute("sneak off");
    }

    @Test
    void omegiumHoeTillsTheSquareAndOmegaSlashHitsEachMobOnce() {
        hold(ModTools.OMEGIUM_HOE);
        game.execute("look at " + (x0 + 0.5) + " 64 3.5");
        game.execute("click");
        // Clicking with the hoe aimed at the ground 3.5 blocks ahead must till 8 blocks.
        assertEquals(8, ToolStats.lastTill);
        hold(ModTools.OMEGIUM_SWORD);
        // The two mobs stand 6.5 and 10.5 blocks ahead; the 20 ticks after the click let the slash
        // reach both, and it must count one hit on each.
        class_1642 a = mob(class_1299.field_6051, x0 + 0.5, 6.5);
        class_1642 b = mob(class_1299.field_6051, x0 + 0.5, 10.5);
        game.execute("look 0 0");
        game.execute("click");
        game.ticks(20);
        assertEquals(1, ToolStats.slashes);
        assertEquals(2, ToolStats.lastSlashHits);
        assertTrue(a.method_6032() < a.method_6063() && b.method_6032() < b.method_6063());
    }
}
