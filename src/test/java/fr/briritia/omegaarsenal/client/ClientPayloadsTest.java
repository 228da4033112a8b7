/*
 * Exercises server-to-client payloads by playing the game and watching the client react: counters
 * kept by the client receivers are read before an action and must grow after it, and client state
 * such as weapon charge, entities, singularities, shields, beams and sequences is checked once the
 * server has sent. Tests that start long effects wait for them to end so the next one begins
 * clean. The last test reconnects the client to see a remote connection swap the active config.
 */
package fr.briritia.omegaarsenal.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.briritia.omegaarsenal.client.armor.ClientShields;
import fr.briritia.omegaarsenal.client.cosmos.ClientCosmos;
import fr.briritia.omegaarsenal.client.helios.ClientBeams;
import fr.briritia.omegaarsenal.client.nemesis.NemesisClient;
import fr.briritia.omegaarsenal.client.network.ClientNetworking;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularities;
import fr.briritia.omegaarsenal.client.state.ClientWeaponStates;
import fr.briritia.omegaarsenal.client.tools.ClientToolFx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.combat.NemesisManager;
import fr.briritia.omegaarsenal.combat.SingularityManager;
import fr.briritia.omegaarsenal.config.ConfigHandle;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.entity.AnnihilationChargeEntity;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.CosmosPayload;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModTools;

import net.minecraft.standin.Drawn;

import org.junit.jupiter.api.Test;

/** Each server-to-client payload, sent by the server as the game plays, handled by the mod's client receiver. */
class ClientPayloadsTest extends ClientTest {

    @Test
    void weaponStateChargesTheClientWeapon() {
        hold(ModItems.ANNIHILATOR);
        // The counters carry over from earlier tests, so each check compares to a value read just
        // before the action rather than to zero.
        int before = ClientNetworking.stateReceived;
        game.execute("press");
        play(10);
        assertTrue(ClientNetworking.stateReceived > before);
        assertTrue(ClientWeaponStates.get(me()).charging);
        game.execute("release");
    }

    @Test
    void strikeFireShowsTheShotAndItsProjectileReachesTheClientWorld() {
        hold(ModItems.ANNIHILATOR);
        // A fixed look angle makes the shot's path repeatable; the fire payload must arrive within
        // 5 ticks and the projectile reach the client world soon after.
        player.method_36457(8.0F);
        int fired = ClientNetworking.fireReceived;
        game.execute("hold 105");
        assertTrue(waitFor(5, () -> ClientNetworking.fireReceived > fired));
        assertTrue(waitFor(5, () -> !clientEntities(AnnihilationChargeEntity.class).isEmpty()));
        // Not asserted: it only waits for the projectile to go so it does not carry into the next
        // test.
        waitFor(200, () -> clientEntities(AnnihilationChargeEntity.class).isEmpty());
    }

    @Test
    void strikeImpactStartsAnImpactSequence() {
        hold(ModItems.ANNIHILATOR);
        player.method_36457(8.0F);
        int impacts = ClientNetworking.impactReceived;
        game.execute("hold 105");
        assertTrue(waitFor(200, () -> ClientNetworking.impactReceived > impacts));
        // One more tick lets the client start the impact sequence before active effects are
        // counted.
        game.ticks(1);
        assertTrue(VfxManager.count() > 0);
    }

    @Test
    void singularityOpensOnTheClientAndIsLensed() {
        hold(ModItems.OBLIVION);
        player.method_36457(-15.0F);
        // Two clicks 13 ticks apart open the singularity; after a third click the test waits up to
        // 200 ticks for the server to have none active.
        game.execute("click");
        game.ticks(13);
        game.execute("click");
        assertTrue(waitFor(20, () -> !ClientSingularities.all().isEmpty()));
        play(20);
        // The lens pass is looked for only after 20 frames with the singularity present on the
        // client.
        assertTrue(Drawn.counts().containsKey("shader pass omega_arsenal:singularity_lens"), Drawn.counts().toString());
        game.execute("click");
        assertTrue(waitFor(200, () -> SingularityManager.active().isEmpty()));
    }

    @Test
    void shieldStateReachesTheLocalShield() {
        int before = ClientShields.received;
        game.execute("/omega aegis");
        play(5);
        assertTrue(ClientShields.received > before);
        assertTrue(ClientShields.local().capacity > 0);
    }

    @Test
    void heliosBeamFiresAndLimitsTheMouseTurn() {
        hold(ModItems.HELIOS);
        game.execute("press");
        assertTrue(waitFor(200, () -> ClientBeams.local() != null));
        float yaw = me().method_36454();
        // A 2000-unit mouse move would swing about 300° unhindered; with the beam on, yaw must
        // move under 30°, and the server's yaw must match the client's within 1.0E-4.
        client.turn(2000, 0);
        assertTrue(Math.abs(me().method_36454() - yaw) < 30.0F, "the beam's traverse limits a 300° swing");
        assertEquals(me().method_36454(), player.method_36454(), 1.0E-4F);
        assertTrue(waitFor(200, () -> ClientBeams.local() == null));
        game.execute("release");
    }

    @Test
    void cosmosPlanetImpactReachesTheClient() {
        int impacts = ClientCosmos.impacts;
        // Sent directly rather than caused by play: an impact 8 blocks along z from the player,
        // with fixed arguments so the client has a known payload to handle.
        ModNetworking.send(player, CosmosPayload.impact(player.method_5628(), player.method_19538().method_1031(0, 0, 8),
                2, 1.0F, 4.0F, 7L));
        game.ticks(2);
        assertTrue(ClientCosmos.impacts > impacts);
        assertTrue(VfxManager.count() > 0);
    }

    @Test
    void areaMiningShowsItsToolEffect() {
        hold(ModTools.OMEGIUM_PICKAXE);
        int areas = ClientToolFx.areas;
        // The command uses area, the x the reset moved the player to, so the mining happens on
        // untouched ground.
        game.execute("mine " + area + " 58 3");
        game.ticks(1);
        assertTrue(ClientToolFx.areas > areas);
    }

    @Test
    void nemesisCallStartsTheLocalSequence() {
        hold(ModItems.NEMESIS);
        int started = NemesisClient.started;
        game.execute("click");
        assertTrue(waitFor(5, () -> NemesisClient.local() != null));
        assertTrue(NemesisClient.started > started);
        play(60);
        assertTrue(Drawn.counts().containsKey("shader pass omega_arsenal:nemesis_grade"));
        assertTrue(waitFor(220, () -> !NemesisManager.isActive(player.method_5667())));
    }

    @Test
    void serverConfigIsAppliedOnARemoteConnectionAndDroppedOnDisconnect() {
        // Any one handle serves: in single player get() is the local object, a remote connection
        // puts another in its place, and disconnecting brings the local one back.
        ConfigHandle<?> handle = ConfigManager.handles().iterator().next();
        assertSame(handle.local(), handle.get(), "single player keeps the local files");
        client.disconnect();
        client.connect(true);
        assertNotSame(handle.local(), handle.get());
        client.disconnect();
        assertSame(handle.local(), handle.get());
        // Reconnecting in single player leaves a client player for any test that runs after this
        // one.
        client.connect(false);
        assertNotNull(me());
    }
}
