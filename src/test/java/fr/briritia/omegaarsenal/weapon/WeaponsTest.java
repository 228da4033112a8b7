package fr.briritia.omegaarsenal.weapon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.briritia.omegaarsenal.GameTest;
import fr.briritia.omegaarsenal.combat.BeamManager;
import fr.briritia.omegaarsenal.combat.CosmosManager;
import fr.briritia.omegaarsenal.combat.NemesisManager;
import fr.briritia.omegaarsenal.combat.SingularityManager;
import fr.briritia.omegaarsenal.config.StrikeConfig;
import fr.briritia.omegaarsenal.entity.GravitonSeedEntity;
import fr.briritia.omegaarsenal.entity.PlanetEntity;
import fr.briritia.omegaarsenal.network.payload.StrikeImpactPayload;
import fr.briritia.omegaarsenal.registry.ModEffects;
import fr.briritia.omegaarsenal.registry.ModItems;

import net.minecraft.class_1299;
import net.minecraft.class_1439;
import net.minecraft.class_1642;
import net.minecraft.class_1799;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The five weapons, used through the player's own inputs. */
class WeaponsTest extends GameTest {

    /**
     * Static, so it carries over between tests. Each test moves 400 blocks along x, onto terrain
     * no earlier blast has touched.
     */
    private static int area;

    /** Each test in untouched terrain, arsenal recharged. */
    @BeforeEach
    void reset() {
        // Strikes still running are cleared and every entity with the omega_arsenal id prefix is
        // removed before recharging.
        fr.briritia.omegaarsenal.combat.StrikeManager.clear();
        world.entities().stream().filter(e -> e.method_5864().toString().startsWith("omega_arsenal:"))
                .forEach(net.minecraft.class_1297::method_31472);
        game.execute("/omega recharge");
        area += 400;
        player.method_14251(world, area + 0.5, 64.0, 0.5, 0.0F, 0.0F);
        game.ticks(20);
    }

    private static float energy(class_1799 stack) {
        // Energy depends on the current game time, because it regenerates over time.
        return ((EnergyWeapon) stack.method_7909()).getEnergy(stack, world.method_8510());
    }

    @Test
    void annihilatorChargedReleaseFiresAStrikeThatBlastsTerrainAndMobs() {
        class_1799 gun = hold(ModItems.ANNIHILATOR);
        class_1642 zombie = mob(class_1299.field_6051, area + 0.5, 40.5);
        long changes = world.blockChanges();
        player.method_36457(8.0F);
        // A 105 hold is a full charge that fires. The 30 hold in the next test is released too
        // early.
        game.execute("hold 105");
        assertTrue(energy(gun) < ModItems.ANNIHILATOR.getMaxEnergy());
        assertTrue(player.method_7357().method_7904(ModItems.ANNIHILATOR));
        assertTrue(waitFor(200, () -> !payloads(StrikeImpactPayload.ID.comp_2242()).isEmpty()));
        assertTrue(waitFor(40, () -> !world.method_8390(net.minecraft.class_1540.class, player.method_5829().method_1014(200),
                e -> true).isEmpty()), "flying debris, created through the FallingBlockEntity accessor");
        game.ticks(80);
        assertFalse(zombie.method_5805());
        assertTrue(world.blockChanges() - changes > 5000);
        assertTrue(advancementDone("weapon_of_mass_destruction"));
        // During the cooldown, pressing must not start using the weapon. The release ends the held
        // input for later tests.
        game.execute("press");
        assertFalse(player.method_6115(), "no second charge while the weapon cools down");
        game.execute("release");
    }

    @Test
    void annihilatorReleasedEarlyCancelsWithoutFiringAndEmptyEnergyIsDenied() {
        class_1799 gun = hold(ModItems.ANNIHILATOR);
        int impacts = payloads(StrikeImpactPayload.ID.comp_2242()).size();
        game.execute("hold 30");
        game.ticks(40);
        assertEquals(impacts, payloads(StrikeImpactPayload.ID.comp_2242()).size());
        // An early release costs no energy; the tolerance is 0.5.
        assertEquals(ModItems.ANNIHILATOR.getMaxEnergy(), energy(gun), 0.5F);
        game.execute("/omega recharge");
        // 10 is too little energy to fire, so the hold is answered with an energy message.
        ModItems.ANNIHILATOR.setEnergy(gun, world.method_8510(), 10.0F);
        String out = game.execute("hold 105");
        assertTrue(out.contains("energy"), out);
        assertTrue(energy(gun) > 10.0F, "energy regenerates over time");
    }

    @Test
    void strikeDamageFallsOffWithDistance() {
        StrikeConfig strike = ModItems.ANNIHILATOR.strikeProfile();
        // Expected falloff: 1.0 at 3 blocks, 0.8 at 15, 0.2 at 79 and 0.0 at 81.
        assertEquals(1.0F, strike.falloffAt(3.0));
        assertEquals(0.8F, strike.falloffAt(15.0));
        assertEquals(0.2F, strike.falloffAt(79.0));
        assertEquals(0.0F, strike.falloffAt(81.0));
    }

    @Test
    void oblivionSeedOpensASingularityThatPullsDevoursAndCollapses() {
        hold(ModItems.OBLIVION);
        class_1439 golem = mob(class_1299.field_6147, area + 0.5, 30.5);
        player.method_36457(-15.0F);
        game.execute("click");
        // The seed is checked 13 ticks after the first click. The second click opens the
        // singularity, and the third makes it collapse.
        game.ticks(13);
        assertEquals(1, world.method_8390(GravitonSeedEntity.class, player.method_5829().method_1014(64), e -> true).size());
        game.execute("click");
        assertTrue(waitFor(20, () -> !SingularityManager.active().isEmpty()));
        double before = golem.method_5707(SingularityManager.active().get(0).center());
        game.ticks(40);
        // The golem is either dead already or closer to the centre than it was.
        assertTrue(!golem.method_5805() || golem.method_5707(SingularityManager.active().get(0).center()) < before);
        game.execute("click");
        assertTrue(waitFor(200, () -> SingularityManager.active().isEmpty()));
        assertTrue(advancementDone("event_horizon"));
    }

    @Test
    void withoutRemoteControlASecondSeedIsRefused() {
        hold(ModItems.OBLIVION);
        var cfg = ModItems.OBLIVION.cfg();
        // With remoteControl off, the second click is refused with an action bar message, and only
        // one seed exists. The finally block restores the flag.
        cfg.remoteControl = false;
        try {
            player.method_36457(-60.0F);
            game.execute("click");
            game.ticks(14);
            String out = game.execute("click");
            assertTrue(out.contains("[action bar]"), out);
            assertEquals(1, world.method_8390(GravitonSeedEntity.class, player.method_5829().method_1014(200), e -> true).size());
        } finally {
            cfg.remoteControl = true;
            SingularityManager.clear();
        }
    }

    @Test
    void heliosSpinsUpFiresABeamThatBurnsAndCutsThenCoolsDown() {
        hold(ModItems.HELIOS);
        class_1642 zombie = mob(class_1299.field_6051, area + 0.5, 12.5);
        long changes = world.blockChanges();
        game.execute("press");
        assertTrue(waitFor(200, () -> BeamManager.isFiring(player.method_5667())));
        game.ticks(10);
        // The zombie is either dead or burning.
        assertTrue(!zombie.method_5805() || zombie.method_5809());
        assertTrue(waitFor(200, () -> !BeamManager.isFiring(player.method_5667())));
        game.execute("release");
        assertTrue(world.blockChanges() - changes > 500);
        assertTrue(player.method_7357().method_7904(ModItems.HELIOS));
    }

    @Test
    void cosmosTapFiresAPlanetAndTheAlignmentEndsInASupernovaThatCannotBeDoubled() {
        hold(ModItems.COSMOS);
        int impacts = CosmosManager.impacts;
        player.method_36457(10.0F);
        game.execute("use 3");
        assertTrue(waitFor(60, () -> CosmosManager.impacts > impacts));
        game.execute("/omega recharge");
        int novas = CosmosManager.supernovas;
        // While the alignment runs, a second hold is refused with an action bar message.
        game.execute("hold 130");
        assertTrue(CosmosManager.isAligning(player.method_5667()));
        String refused = game.execute("hold 30");
        assertTrue(refused.contains("[action bar]"), refused);
        assertTrue(waitFor(400, () -> CosmosManager.supernovas > novas));
        assertTrue(advancementDone("supernova"));
        // After the supernova, no planet may be left within range.
        assertTrue(world.method_8390(PlanetEntity.class, player.method_5829().method_1014(300), e -> true).isEmpty());
    }

    @Test
    void cosmosTapInANewWorldFiresAPlanetAfterAnAlignmentInTheLastOne() {
        hold(ModItems.COSMOS);
        game.execute("hold 130");
        assertTrue(CosmosManager.isAligning(player.method_5667()));
        stopGame();
        startGame();
        // reset is called by hand because @BeforeEach ran only before the first session.
        reset();
        hold(ModItems.COSMOS);
        int impacts = CosmosManager.impacts;
        game.execute("use 3");
        // An alignment started in the old session must not block a tap in the new one.
        assertTrue(waitFor(60, () -> CosmosManager.impacts > impacts), "the hold marked in the other world is over");
    }

    @Test
    void nemesisCallLocksTheCallerStrikesTargetsAndCannotBeCalledTwice() {
        hold(ModItems.NEMESIS);
        class_1642 zombie = mob(class_1299.field_6051, area + 6.5, 14.5);
        game.execute("click");
        assertTrue(NemesisManager.isActive(player.method_5667()));
        // While Nemesis is active, the caller's own mining is refused.
        assertTrue(game.execute("mine " + area + " 63 3").contains("refused"));
        game.execute("click");
        // A second call must not add a second active Nemesis.
        assertEquals(1, NemesisManager.active().size());
        assertTrue(waitFor(220, () -> !NemesisManager.isActive(player.method_5667())));
        assertFalse(zombie.method_5805());
        assertTrue(advancementDone("orbital_strike"));
        // The caller must survive the strike.
        assertTrue(player.method_5805());
    }
}
