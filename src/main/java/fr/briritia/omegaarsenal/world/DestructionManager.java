package fr.briritia.omegaarsenal.world;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.config.CommonConfig;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.config.StrikeConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * File de jobs terrain, traitée par ticks avec un nombre limité de jobs actifs et un
 * chronomètre par tick (charge réelle en ms). Le terrain s'efface progressivement.
 */
public final class DestructionManager {
    /**
     * Both collections are shared by every world. ACTIVE is capped by
     * maxConcurrentDestructionJobs, and PENDING is drained in FIFO order.
     */
    private static final List<TerrainJob> ACTIVE = new ArrayList<>();
    private static final ArrayDeque<TerrainJob> PENDING = new ArrayDeque<>();
    private static int enqueued;

    private DestructionManager() {
    }

    /** Soufflement optionnel + écorchement. */
    public static void enqueue(class_3218 world, class_2338 center, StrikeConfig cfg,
                               long seed, boolean protectSpawn) {
        enqueue(world, center, cfg, seed, protectSpawn, null);
    }

    public static void enqueue(class_3218 world, class_2338 center, StrikeConfig cfg,
                               long seed, boolean protectSpawn, @Nullable class_243 shelter) {
        // A blast pass is queued only when blastRadius exceeds impactRadius. It goes in before the
        // destruction job, so FIFO order starts it first. Both get a 2-tick start delay.
        if (cfg.blastRadius > cfg.impactRadius) {
            enqueue(new BlastJob(world, center, cfg, seed, protectSpawn, 2, shelter));
        }
        enqueue(new DestructionJob(world, center, cfg, seed, protectSpawn, 2));
    }

    /** Enfile un job terrain arbitraire. */
    public static void enqueue(TerrainJob job) {
        PENDING.add(job);
        enqueued++;
    }

    /** Nombre total de jobs enfilés depuis le chargement. */
    public static int enqueuedTotal() {
        return enqueued;
    }

    /**
     * Pré-calcul des formes en arrière-plan, pour que le premier impact n'ait pas à les construire.
     */
    public static void prewarm(StrikeConfig cfg) {
        prewarm(DestructionJob.shapeRadius(cfg));
        if (cfg.blastRadius > cfg.impactRadius) {
            int r = (int) Math.ceil(cfg.blastRadius);
            // Only warms the shape ahead of time; the returned value is discarded.
            CompletableFuture.runAsync(() -> ColumnShape.of(r));
        }
    }

    public static void prewarm(int radius) {
        CompletableFuture.runAsync(() -> CraterShape.of(radius));
    }

    public static int activeCount() {
        return ACTIVE.size() + PENDING.size();
    }

    /** Fait avancer les jobs actifs dans le budget de temps du tick. */
    public static void tick(MinecraftServer server) {
        CommonConfig common = ConfigManager.common();

        while (ACTIVE.size() < common.maxConcurrentDestructionJobs && !PENDING.isEmpty()) {
            ACTIVE.add(PENDING.poll());
        }
        if (ACTIVE.isEmpty()) {
            return;
        }

        // One deadline is shared by all active jobs in this tick, so jobs later in the list get
        // whatever time is left. Each still runs until its first clock check.
        long deadline = System.nanoTime() + (long) (common.destructionMaxMillisPerTick * 1e6);

        Iterator<TerrainJob> it = ACTIVE.iterator();
        while (it.hasNext()) {
            TerrainJob job = it.next();
            // Jobs tied to another server, or left over when the server stops running, are dropped
            // without a summary.
            if (job.world().method_8503() != server || !server.method_3806()) {
                it.remove();
                continue;
            }

            job.tick(deadline);
            if (job.isDone()) {
                it.remove();
                if (common.logStrikes) {
                    OmegaArsenal.LOGGER.info("[Omega] {}", job.summary());
                }
            }
        }
    }

    /** Abandonne tous les jobs, actifs et en attente. */
    public static void clear() {
        ACTIVE.clear();
        PENDING.clear();
    }
}
