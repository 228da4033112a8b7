package fr.briritia.omegaarsenal.client;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import fr.briritia.omegaarsenal.GameTest;

import net.fabricmc.loader.impl.launch.ClientSession;
import net.minecraft.class_746;
import net.minecraft.standin.Drawn;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** The game with its client beside the server (single player), started through the launcher's client half. */
abstract class ClientTest extends GameTest {
    protected static ClientSession client;
    /** The HUD text drawn in the frames played since the test began. */
    protected static final Set<String> hud = new LinkedHashSet<>();
    /** Each test plays on untouched ground, away from the craters of the others. */
    protected static int area;

    @BeforeAll
    static void startClient() {
        // JUnit runs GameTest's @BeforeAll first, so the session exists when the client joins it.
        client = ClientSession.start(game, false);
    }

    @AfterAll
    static void stopClient() {
        // This runs before GameTest's stopGame, so the client leaves before the server stops.
        client.disconnect();
    }

    @BeforeEach
    void reset() {
        // Releases any input left held and refills energy and cooldowns, so each test starts with
        // a ready weapon.
        game.execute("release");
        game.execute("/omega recharge");
        // area is static and grows by 400 per test (400, 800, …), so no test lands in another's
        // crater.
        area += 400;
        player.method_14251(world, area + 0.5, 64.0, 0.5, 0.0F, 0.0F);
        // One tick lets the teleport settle before hud is cleared, so that frame's text is not
        // kept.
        game.ticks(1);
        hud.clear();
    }

    /** Lets ticks pass (a client tick and a frame after each), keeping the HUD text drawn. */
    protected static void play(int ticks) {
        for (int i = 0; i < ticks; i++) {
            game.ticks(1);
            hud.addAll(Drawn.text());
        }
    }

    protected static class_746 me() {
        return client.client().field_1724;
    }

    /** The client world's copies of one kind of entity. */
    protected static <T> List<T> clientEntities(Class<T> type) {
        return client.client().field_1687.entities().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
