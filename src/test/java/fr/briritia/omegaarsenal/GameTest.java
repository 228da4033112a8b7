package fr.briritia.omegaarsenal;

import java.util.List;

import net.fabricmc.loader.impl.launch.GameSession;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_8779;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/** A fresh server with one operator player for each test class, started through the launcher's own path. */
public abstract class GameTest {
    protected static GameSession game;
    protected static class_3222 player;
    protected static class_3218 world;

    @BeforeAll
    protected static void startGame() {
        // Each test class gets its own session, and the static fields are shared by every test in
        // it, so tests see each other's changes to the world. OmegaCommandTest passes false as the
        // second flag to get a player without operator rights.
        game = GameSession.start(true, true);
        player = game.player();
        world = player.method_51469();
    }

    @AfterAll
    protected static void stopGame() {
        game.stop();
    }

    /** Empties the inventory and puts the item in the selected hotbar slot. */
    protected static class_1799 hold(class_1792 item) {
        player.method_31548().method_5448();
        // The selected slot and the filled slot must both be 0, or the player holds nothing.
        player.method_31548().field_7545 = 0;
        class_1799 stack = new class_1799(item);
        player.method_31548().field_7547.set(0, stack);
        return stack;
    }

    /** A still, named mob standing on the ground. */
    protected static <T extends class_1308> T mob(class_1299<T> type, double x, double z) {
        T mob = type.method_5883(world);
        // Height is taken from the column at floor(x), floor(z). For x = 3.5 that is column 3, so
        // the mob lands on top of that block.
        mob.method_5808(x, world.method_8624(net.minecraft.class_2902.class_2903.field_13197, (int) Math.floor(x),
                (int) Math.floor(z)), z, 0.0F, 0.0F);
        mob.method_5977(true);
        mob.method_5665(net.minecraft.class_2561.method_43470("Cible"));
        world.method_8649(mob);
        return mob;
    }

    /** The custom payloads sent to the player on one channel. */
    protected static List<class_3244.CustomPayloadPacket> payloads(class_2960 channel) {
        // This holds every payload sent since the session began, not just those from the current
        // test. Callers compare counts taken before and after.
        return player.field_13987.sentPackets().stream()
                .filter(p -> p instanceof class_3244.CustomPayloadPacket c && c.channel().equals(channel))
                .map(p -> (class_3244.CustomPayloadPacket) p).toList();
    }

    protected static boolean advancementDone(String id) {
        class_8779 entry = game.server().method_3851().method_12896(OmegaArsenal.id(id));
        return player.method_14236().method_12882(entry).method_740();
    }

    /** Lets ticks pass until the condition holds (at most {@code max} ticks). */
    protected static boolean waitFor(int max, java.util.function.BooleanSupplier condition) {
        // The condition is checked before each tick, so one that already holds costs no tick.
        // After max ticks it is checked once more, which makes max + 1 checks in all.
        for (int i = 0; i < max; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            game.ticks(1);
        }
        return condition.getAsBoolean();
    }
}
