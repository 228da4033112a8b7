/*
 * Runs a BlastJob once with an unbounded time budget on the terrain below the player and checks
 * that a tick able to reach every column still stops near maxBlocksDestroyed and finishes the job.
 */
package fr.briritia.omegaarsenal.world;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.briritia.omegaarsenal.GameTest;
import fr.briritia.omegaarsenal.config.StrikeConfig;

import org.junit.jupiter.api.Test;

/** The shock wave beyond a strike's crater, run on the terrain around the player. */
class BlastJobTest extends GameTest {

    @Test
    void aTickThatReachesEveryColumnStopsAtTheBlockLimit() {
        game.ticks(20);
        StrikeConfig cfg = new StrikeConfig();
        cfg.impactRadius = 4.0;
        cfg.blastRadius = 40.0;
        cfg.shockwaveSpeed = 100.0;
        cfg.maxBlocksDestroyed = 50;
        BlastJob job = new BlastJob(world, player.method_24515().method_10074(), cfg, 1L, false, 0, null);
        // Long.MAX_VALUE removes any time limit, so only the block limit of 50 can end the tick.
        job.tick(Long.MAX_VALUE);
        // The count may pass 50 but must stay under 100.
        assertTrue(job.changed >= 50 && job.changed < 100, job.summary());
        assertTrue(job.isDone());
    }
}
