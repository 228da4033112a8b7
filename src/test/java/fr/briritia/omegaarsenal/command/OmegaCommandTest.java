/*
 * Starts its own server with an operator player, apart from the shared base class, and runs /omega
 * sub-commands as typed text, checking both the reply and the effect on inventory, equipment,
 * shield, weapon energy, cooldowns, config files or world. count and configSyncs read the player's
 * inventory slots and the config packets sent so far. The last test starts a second session
 * without operator rights to see the command refused.
 */
package fr.briritia.omegaarsenal.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.briritia.omegaarsenal.armor.ShieldManager;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.network.payload.ConfigSyncPayload;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModTools;
import fr.briritia.omegaarsenal.weapon.EnergyWeapon;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.launch.GameSession;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1531;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3244;
import net.minecraft.class_3222;
import net.minecraft.class_9129;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each /omega sub-command typed by the player, through the dispatcher the mod registered. */
class OmegaCommandTest {
    static GameSession game;
    static class_3222 player;

    @BeforeAll
    static void start() {
        game = GameSession.start(true, true);
        player = game.player();
    }

    @AfterAll
    static void stop() {
        game.stop();
    }

    @BeforeEach
    void emptyInventory() {
        // Only the inventory is emptied between tests; world changes and the sent-packet history
        // persist across them.
        player.method_31548().method_5448();
    }

    /**
     * Counts slots holding the item, not item totals: one stack of 64 counts as 1.
     */
    static int count(net.minecraft.class_1792 item) {
        int n = 0;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            if (player.method_31548().method_5438(i).method_31574(item)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Decodes every config-sync packet sent to the target so far, in send order, so tests compare
     * the list size before and after an action.
     */
    static List<ConfigSyncPayload> configSyncs(class_3222 target) {
        return target.field_13987.sentPackets().stream()
                .filter(p -> p instanceof class_3244.CustomPayloadPacket c && c.channel().equals(ConfigSyncPayload.ID.comp_2242()))
                .map(p -> {
                    class_9129 buf = new class_9129(game.server().method_30611());
                    buf.writeBytes(((class_3244.CustomPayloadPacket) p).bytes());
                    return ConfigSyncPayload.CODEC.decode(buf);
                }).toList();
    }

    @Test
    void giveDefaultsToTheAnnihilatorAndNamedWeaponsAndUnknownIds() {
        // With no arguments give hands the Annihilator to the caller; an unknown weapon id and an
        // unknown player name are reported in the reply.
        assertTrue(game.execute("/omega give").contains("Gave Annihilator to 1 player(s)"));
        assertEquals(1, count(ModItems.ANNIHILATOR));
        game.execute("/omega give @a omega_arsenal:helios");
        assertEquals(1, count(ModItems.HELIOS));
        assertTrue(game.execute("/omega give Player omega_arsenal:banana").contains("Unknown weapon"));
        assertTrue(game.execute("/omega give Nobody").contains("No player was found"));
    }

    @Test
    void giveWithAFullInventoryDropsTheWeapon() {
        // 36 stacks of 64 fill the main slots so the weapon cannot be stored; after one tick
        // exactly one dropped item with Nemesis must lie within 4 blocks.
        for (int i = 0; i < 36; i++) {
            player.method_31548().method_7394(new class_1799(class_1802.field_8600, 64));
        }
        game.execute("/omega give @s omega_arsenal:nemesis");
        game.ticks(1);
        assertEquals(0, count(ModItems.NEMESIS));
        assertTrue(player.method_51469().method_8390(class_1542.class, player.method_5829().method_1014(4),
                e -> e.method_6983().method_31574(ModItems.NEMESIS)).size() == 1);
    }

    @Test
    void aegisEquipsTheSetMovesTheOldPieceAndFillsTheShield() {
        // A non-Aegis helmet in the head slot must end up back in the inventory once the set is
        // equipped, hence the count of 1.
        player.method_5673(class_1304.field_6169, new class_1799(class_1802.field_22027));
        game.execute("/omega aegis");
        assertTrue(player.method_6118(class_1304.field_6169).method_31574(ModArmor.AEGIS_HELMET));
        assertTrue(player.method_6118(class_1304.field_6166).method_31574(ModArmor.AEGIS_BOOTS));
        assertEquals(1, count(class_1802.field_22027));
        // Two ticks let the shield start charging before it is read.
        game.ticks(2);
        assertTrue(ShieldManager.shield(player) > 0.0F);
    }

    @Test
    void toolsGivesASeriesOrAllAndRefusesUnknownSeries() {
        // Naming the flux series gives only its tools, so no Voltium pickaxe; an unknown series is
        // refused, and with no series every series is given, Omegium hoe included.
        game.execute("/omega tools @s flux");
        assertEquals(1, count(ModTools.FLUX_PICKAXE));
        assertEquals(0, count(ModTools.VOLTIUM_PICKAXE));
        assertTrue(game.execute("/omega tools @s plasma").contains("Unknown series"));
        game.execute("/omega tools");
        assertEquals(1, count(ModTools.OMEGIUM_HOE));
    }

    @Test
    void rechargeRefillsEnergyAndClearsCooldowns() {
        game.execute("/omega give @s omega_arsenal:oblivion");
        class_1799 stack = player.method_6047();
        EnergyWeapon weapon = ModItems.OBLIVION;
        // Energy at 10 and a 400 cooldown put the weapon well below ready, so recharge must
        // restore max energy within 0.01 and lift the cooldown.
        weapon.setEnergy(stack, player.method_37908().method_8510(), 10.0F);
        player.method_7357().method_7906(ModItems.OBLIVION, 400);
        game.execute("/omega recharge");
        assertEquals(weapon.getMaxEnergy(), weapon.getEnergy(stack, player.method_37908().method_8510()), 0.01F);
        assertFalse(player.method_7357().method_7904(ModItems.OBLIVION));
    }

    @Test
    void reloadReadsEditedFilesAndSyncsEveryPlayer() throws Exception {
        Path tools = ConfigManager.handle(ModTools.CONFIG.id()).file();
        String text = Files.readString(tools, StandardCharsets.UTF_8);
        // Rewrites voltiumVeinMax in the tools file to 7 by regex, keeping the rest, so reload has
        // a visible edit to pick up.
        Files.writeString(tools, text.replaceFirst("\"voltiumVeinMax\": \\d+", "\"voltiumVeinMax\": 7"), StandardCharsets.UTF_8);
        int before = configSyncs(player).size();
        assertTrue(game.execute("/omega reload").contains("reloaded"));
        assertEquals(7, ModTools.CONFIG.get().voltiumVeinMax);
        List<ConfigSyncPayload> syncs = configSyncs(player);
        // A reload sends one sync per config handle, so the count grows by exactly the number of
        // handles, and the last one carries the new value.
        assertEquals(before + ConfigManager.handles().size(), syncs.size());
        assertTrue(syncs.get(syncs.size() - 1).json().contains("\"voltiumVeinMax\":7"));
        // The edited file is deleted and config reloaded so the value 7 does not stay in force for
        // later tests.
        Files.delete(tools);
        game.execute("/omega reload");
    }

    @Test
    void joiningPlayerReceivesEveryConfig() {
        // The join happened when the session started, so at least one sync per handle is already
        // in the history; a reload in another test may add more.
        assertTrue(configSyncs(player).size() >= ConfigManager.handles().size());
    }

    @Test
    void arenaBuildsAheadOfThePlayerAndRefusesOutOfRangeDistances() {
        // Distances outside 20 to 300 are refused with the argument range messages.
        assertTrue(game.execute("/omega arena 19").contains("must not be less than 20"));
        assertTrue(game.execute("/omega arena 301").contains("must not be more than 300"));
        // Yaw 0 fixes which way is ahead, so the built arena can be checked at fixed coordinates
        // about 60 blocks along z.
        player.method_36456(0.0F);
        String out = game.execute("/omega arena 60");
        assertTrue(out.contains("Test arena built at"), out);
        var world = player.method_51469();
        var box = player.method_5829().method_1014(140);
        // 14 mobs named Cible and 3 entities of the second class must appear within 140 blocks.
        assertEquals(14, world.method_8390(class_1308.class, box,
                m -> m.method_16914() && m.method_5797().getString().equals("Cible")).size());
        assertEquals(3, world.method_8390(class_1531.class, box, e -> true).size());
        assertFalse(world.method_8320(new net.minecraft.class_2338(2, 70, 60)).method_26215());
        assertTrue(world.method_8320(new net.minecraft.class_2338(4, 63, 60)).method_27852(net.minecraft.class_2246.field_10445)
                || world.method_8320(new net.minecraft.class_2338(4, 63, 60)).method_27852(net.minecraft.class_2246.field_9989));
    }

    @Test
    void nonOperatorsCannotUseTheCommand() {
        // The second session's player is started without operator rights; the dispatcher then
        // reports the command as unknown and the hand stays empty.
        GameSession guest = GameSession.start(true, false);
        try {
            String out = guest.execute("/omega give");
            assertTrue(out.contains("Unknown or incomplete command"), out);
            assertTrue(guest.player().method_6047().method_7960());
        } finally {
            guest.stop();
        }
    }
}
