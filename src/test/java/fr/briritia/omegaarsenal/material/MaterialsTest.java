/*
 * Drives a running game session through the test player to check the mod's ores, recipes and ore
 * generation. The helpers share GameTest's static game, world and player. mineWith places a block
 * and issues the mine command, and drops then totals the matching items found around that spot.
 * craft fills a crafting menu slot by slot and reads its result, and count scans a box for one
 * block kind. The last test starts a second session with a changed common config and restores the
 * flag in finally.
 */
package fr.briritia.omegaarsenal.material;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.briritia.omegaarsenal.GameTest;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModBlocks;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModMaterials;
import fr.briritia.omegaarsenal.registry.ModTools;

import net.minecraft.class_1542;
import net.minecraft.class_1714;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3914;
import net.minecraft.class_3956;
import net.minecraft.class_4862;
import net.minecraft.class_747;
import net.minecraft.class_2561;
import net.minecraft.class_9696;

import org.junit.jupiter.api.Test;

/** Ores, their drops and charge, the recipes and the ore generation. */
class MaterialsTest extends GameTest {

    /**
     * Waits two ticks before counting, then sums the counts of every entity matching item in the
     * box built around near with margin 3; the result is 0 when nothing of that item is there.
     */
    static int drops(class_1792 item, class_2338 near) {
        game.ticks(2);
        return world.method_8390(class_1542.class, new net.minecraft.class_238(near).method_1014(3),
                e -> e.method_6983().method_31574(item)).stream().mapToInt(e -> e.method_6983().method_7947()).sum();
    }

    /**
     * With a null tool nothing is put in hand, which the first ore test uses to mine without a
     * tool.
     */
    static int mineWith(class_1792 tool, class_2338 pos, net.minecraft.class_2248 block) {
        player.method_31548().method_5448();
        if (tool != null) {
            hold(tool);
        }
        world.method_8652(pos, block.method_9564(), 3);
        // The commas are stripped from the position string so the mine command receives three
        // space-separated numbers.
        game.execute("mine " + pos.method_23854().replace(",", ""));
        // Returns 1 or 0 from the state check at pos after mining, but the callers here ignore it
        // and assert on drops instead.
        return world.method_8320(pos).method_26215() ? 1 : 0;
    }

    @Test
    void oresDropTheirLootWithTheRightToolAndNothingWithout() {
        // Each case uses its own position, 6 blocks from its neighbours, so each drops call looks
        // at its own spot.
        class_2338 a = new class_2338(3, 63, 3);
        mineWith(null, a, ModBlocks.VOLTIUM_ORE);
        assertEquals(0, drops(ModMaterials.RAW_VOLTIUM, a));
        class_2338 b = new class_2338(-3, 63, 3);
        mineWith(ModTools.VOLTIUM_PICKAXE, b, ModBlocks.VOLTIUM_ORE);
        assertTrue(drops(ModMaterials.RAW_VOLTIUM, b) >= 1);
        class_2338 c = new class_2338(3, 63, -3);
        mineWith(ModTools.VOLTIUM_PICKAXE, c, ModBlocks.OMEGIUM_ORE);
        assertEquals(0, drops(ModMaterials.OMEGIUM_FRAGMENT, c), "voltium is too weak for omegium");
        class_2338 d = new class_2338(-3, 63, -3);
        mineWith(ModTools.OMEGIUM_PICKAXE, d, ModBlocks.OMEGIUM_ORE);
        assertTrue(drops(ModMaterials.OMEGIUM_FRAGMENT, d) >= 1);
    }

    @Test
    void fluxOreLightsUpOnContactAndGoesDarkOnARandomTick() {
        class_2338 pos = new class_2338(6, 63, 6);
        world.method_8652(pos, ModBlocks.FLUX_CRYSTAL_ORE.method_9564(), 3);
        player.method_31548().method_5448();
        // Starting to break the block is the contact that must switch the flux ore to its LIT
        // state.
        player.field_13974.startMining(pos, net.minecraft.class_2350.field_11036);
        class_2680 lit = world.method_8320(pos);
        assertTrue(lit.method_11654(ChargedOreBlock.LIT));
        assertEquals(9, lit.method_26213());
        assertTrue(lit.method_26229());
        // The random tick is called directly on the lit state with the world's random source, and
        // afterwards LIT must be false.
        lit.method_26199(world, pos, world.field_9229);
        assertFalse(world.method_8320(pos).method_11654(ChargedOreBlock.LIT));
    }

    /**
     * Opens a crafting menu, puts grid[i] into slot i + 1 (null means empty), calls the menu's
     * update and reads slot 0 before closing the menu; grid must hold at least nine entries, read
     * row by row.
     */
    static class_1799 craft(class_1792... grid) {
        player.method_17355(new class_747((id, inv, p) -> new class_1714(id, inv,
                class_3914.method_17392(world, player.method_24515())), class_2561.method_43471("container.crafting")));
        class_1714 table = (class_1714) player.field_7512;
        for (int i = 0; i < 9; i++) {
            // Slot 0 is the output, so the nine input indices are shifted by one.
            table.method_7611(i + 1).method_53512(grid[i] == null ? class_1799.field_8037 : new class_1799(grid[i]));
        }
        table.method_7623();
        class_1799 out = table.method_7611(0).method_7677();
        player.method_7346();
        return out;
    }

    @Test
    void recipesCraftCoresWeaponsToolsAndSmeltAndUpgrade() {
        class_1792 p = ModMaterials.OMEGIUM_PLATING, l = ModMaterials.FOCUSING_LENS, c = ModMaterials.VOLTIUM_COIL;
        assertTrue(craft(p, l, p, c, ModMaterials.ANNIHILATION_CORE, c, p, ModMaterials.FLUX_CELL, p).method_31574(ModItems.ANNIHILATOR));
        class_1792 o = ModMaterials.OMEGIUM_INGOT, e = class_1802.field_38746;
        assertTrue(craft(e, o, e, o, ModMaterials.ANNIHILATION_CORE, o, e, o, e).method_31574(ModMaterials.SINGULARITY_CORE));
        class_1792 v = ModMaterials.VOLTIUM_INGOT, s = class_1802.field_8600;
        assertTrue(craft(v, v, v, null, s, null, null, s, null).method_31574(ModTools.VOLTIUM_PICKAXE));
        assertTrue(craft(v, v, null, null, s, null, null, s, null).method_31574(ModTools.VOLTIUM_HOE));
        // Alternating sticks and ingots match no recipe, so the result must be empty.
        assertTrue(craft(s, v, s, v, s, v, s, v, s).method_7960());
        // The smelt check looks the raw voltium up in the server's recipes, without running a
        // furnace, and compares the result with the voltium ingot.
        var smelt = game.server().method_3772().method_8132(class_3956.field_17546,
                new class_9696(new class_1799(ModMaterials.RAW_VOLTIUM)), world);
        assertTrue(smelt.isPresent() && smelt.get().comp_1933().method_8110(world.method_30349()).method_31574(ModMaterials.VOLTIUM_INGOT));
        class_1799 chest = new class_1799(class_1802.field_22028);
        // The value 7 set on the piece is read back from the upgraded result, showing the piece's
        // own data carries over.
        chest.method_7974(7);
        player.method_17355(new class_747((id, inv, pl) -> new class_4862(id, inv, class_3914.method_17392(world, player.method_24515())),
                class_2561.method_43471("container.upgrade")));
        class_4862 forge = (class_4862) player.field_7512;
        // Slots 0 to 2 take the template, the base piece and the addition, and slot 3 holds the
        // result after the update.
        forge.method_7611(0).method_53512(new class_1799(ModArmor.UPGRADE_TEMPLATE));
        forge.method_7611(1).method_53512(chest);
        forge.method_7611(2).method_53512(new class_1799(ModArmor.CONTAINMENT_CORE));
        forge.method_7623();
        class_1799 upgraded = forge.method_7611(3).method_7677();
        player.method_7346();
        assertTrue(upgraded.method_31574(ModArmor.AEGIS_CHESTPLATE));
        assertEquals(7, upgraded.method_7919(), "the upgrade keeps the piece's own data");
    }

    /**
     * Counts the positions holding block in the box between (x - r, minY, z - r) and (x + r, maxY,
     * z + r); r spreads the box sideways, and minY and maxY bound it vertically.
     */
    static int count(class_3218 level, net.minecraft.class_2248 block, int x, int z, int r, int minY, int maxY) {
        int n = 0;
        for (class_2338 pos : class_2338.method_10097(new class_2338(x - r, minY, z - r), new class_2338(x + r, maxY, z + r))) {
            if (level.method_8320(pos).method_27852(block)) {
                n++;
            }
        }
        return n;
    }

    @Test
    void oreFeaturesGenerateInTheirBiomes() {
        // Voltium passes if either its stone or its deepslate form is found, with the deepslate
        // range sampled below y 0.
        assertTrue(count(world, ModBlocks.VOLTIUM_ORE, 400, 400, 24, 0, 80)
                + count(world, ModBlocks.DEEPSLATE_VOLTIUM_ORE, 400, 400, 24, -32, 0) > 0);
        assertTrue(count(world, ModBlocks.FLUX_CRYSTAL_ORE, 400, 400, 24, 0, 16)
                + count(world, ModBlocks.DEEPSLATE_FLUX_CRYSTAL_ORE, 400, 400, 24, -64, 0) > 0);
        assertEquals(0, count(world, ModBlocks.OMEGIUM_ORE, 400, 400, 24, -64, 80));
        class_3218 end = game.server().method_3847(class_1937.field_25181);
        // In the second level fetched from the server, omegium must be absent around 100, 100 but
        // present around x 2000, together with at least one block of the other kind in a radius of
        // 1.
        assertEquals(0, count(end, ModBlocks.OMEGIUM_ORE, 100, 100, 16, 0, 55), "not on the main island");
        assertTrue(count(end, ModBlocks.OMEGIUM_ORE, 2000, 0, 16, 0, 55) > 0);
        assertTrue(count(end, class_2246.field_10471, 2000, 0, 1, 0, 55) > 0);
    }

    @Test
    void aSwitchedOffOreIsNotGeneratedOnTheNextStart() {
        // common() returns the shared config object, so the flag set here reaches the new session,
        // and it must be reset in finally or later starts would lose voltium.
        var common = fr.briritia.omegaarsenal.config.ConfigManager.common();
        common.generateVoltiumOre = false;
        // A second session, separate from GameTest's own, whose world is generated with the flag
        // off.
        var next = net.fabricmc.loader.impl.launch.GameSession.start(true, true);
        try {
            class_3218 overworld = next.server().method_30002();
            next.ticks(1);
            assertEquals(0, count(overworld, ModBlocks.VOLTIUM_ORE, 0, 0, 40, 0, 80)
                    + count(overworld, ModBlocks.DEEPSLATE_VOLTIUM_ORE, 0, 0, 40, -32, 0));
            // Flux ore must still appear, showing that only the switched-off ore is affected.
            assertTrue(count(overworld, ModBlocks.FLUX_CRYSTAL_ORE, 0, 0, 40, -64, 16)
                    + count(overworld, ModBlocks.DEEPSLATE_FLUX_CRYSTAL_ORE, 0, 0, 40, -64, 16) > 0);
        } finally {
            common.generateVoltiumOre = true;
            next.stop();
        }
    }
}
