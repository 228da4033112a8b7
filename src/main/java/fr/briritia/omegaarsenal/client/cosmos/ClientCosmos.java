/*
 * Keeps the client's record of cosmos alignments and reacts to each server cosmos event. onPayload
 * sorts payloads by event. An impact marks the nearest matching planet entity and starts impact
 * effects. An alignment start stores a new Alignment by id and registers an OrreryVfx that reads
 * that same object. A supernova or end only sets flags on the stored alignment. tick must run once
 * per client tick: it is the only thing that advances each alignment's age and drops finished
 * ones, so the orrery and activeFor see the timeline move only through it.
 */
package fr.briritia.omegaarsenal.client.cosmos;

import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.combat.CosmosMath;
import fr.briritia.omegaarsenal.entity.PlanetEntity;
import fr.briritia.omegaarsenal.network.payload.CosmosPayload;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/** Client-side presentation state for cosmos alignments. */
public final class ClientCosmos {

    /** Client copy of an alignment payload plus an age counter. */
    public static final class Alignment {
        public final int id;
        public final int ownerId;
        public final class_243 sky;
        public final class_243 target;
        public final float alignAngle;
        public final float orbitScale;
        public final float spread;
        public final long seed;
        public final CosmosMath.Timeline timeline;
        /**
         * Raised by one in each tick(); a SUPERNOVA payload can jump it forward to the supernova
         * tick.
         */
        public int age;
        public boolean supernova;
        public boolean ended;
        /**
         * Counts ticks since the alignment ended or ran 60 ticks past its supernova; tick()
         * removes the alignment once this passes 20.
         */
        public int sinceEnd;

        Alignment(CosmosPayload p) {
            this.id = p.id();
            this.ownerId = p.ownerId();
            this.sky = p.pos();
            this.target = p.target();
            this.alignAngle = p.angle();
            this.orbitScale = p.orbitScale();
            this.spread = p.spread();
            this.seed = p.seed();
            this.timeline = new CosmosMath.Timeline(p.formation(), p.align(), p.interval(), p.sunFall());
        }

        /** @return whether the given planet has been launched by {@code tick} */
        public boolean launched(int planet, float tick) {
            // The tick is a float, so a render-time tick with its partial fraction can be passed
            // directly.
            return tick >= timeline.launchTick(planet);
        }
    }

    /** live alignments keyed by alignment id */
    private static final Int2ObjectOpenHashMap<Alignment> ALIGNMENTS = new Int2ObjectOpenHashMap<>();

    /**
     * Counts every payload, including those ignored below because no world is loaded.
     */
    public static int received;
    public static int impacts;
    public static int alignments;
    public static int supernovas;

    @Nullable
    public static class_243 lastTarget;

    @Nullable
    public static class_243 lastSupernova;

    private ClientCosmos() {}

    /** Handles a cosmos event sent by the server. */
    public static void onPayload(CosmosPayload p) {
        received++;

        class_310 mc = class_310.method_1551();
        // With no world loaded the event is dropped entirely: nothing is stored and no effect or
        // counter beyond received changes.
        if (mc.field_1687 == null) {
            return;
        }

        switch (p.event()) {
            case CosmosPayload.IMPACT -> {
                impacts++;
                CosmosFx.impact(p, hidePlanet(mc, p));
            }
            case CosmosPayload.ALIGN_START -> {
                alignments++;
                Alignment a = new Alignment(p);
                // Any alignment already stored under the same id is replaced.
                ALIGNMENTS.put(a.id, a);
                lastTarget = a.target;
                VfxManager.add(new OrreryVfx(a));
                CosmosFx.onAlignmentStart(a);
            }
            case CosmosPayload.SUPERNOVA -> {
                supernovas++;
                lastSupernova = p.pos();

                // An unknown id still updates the counters and plays the supernova effect, only
                // without flagging an alignment.
                Alignment a = ALIGNMENTS.get(p.id());
                if (a != null) {
                    a.supernova = true;
                    // Moves age forward to the supernova tick without ever moving it back: age 150
                    // with supernova 180 becomes 180, while age 200 stays 200.
                    a.age = Math.max(a.age, a.timeline.supernova());
                }

                CosmosFx.onSupernova(p);
            }
            case CosmosPayload.ALIGN_END -> {
                Alignment a = ALIGNMENTS.get(p.id());
                if (a != null) {
                    a.ended = true;
                }
            }
            default -> {}
        }
    }

    /** marks the nearest matching planet within 24 blocks as impacted and returns its direction */
    @Nullable
    private static class_243 hidePlanet(class_310 mc, CosmosPayload p) {
        PlanetEntity best = null;
        // Starts at 24 squared (576) and is compared with squared distances, so only planets
        // strictly within 24 blocks can match.
        double bestSq = 24.0 * 24.0;
        for (class_1297 entity : mc.field_1687.method_18112()) {
            if (entity instanceof PlanetEntity planet
                    && !planet.clientImpacted
                    && planet.getPlanet() == p.planet()) {
                double d = entity.method_19538().method_1025(p.pos());
                if (d < bestSq) {
                    best = planet;
                    bestSq = d;
                }
            }
        }

        if (best == null) {
            // CosmosFx.impact then receives null as the direction.
            return null;
        }

        best.clientImpacted = true;
        return best.getDirection();
    }

    public static void tick() {
        if (ALIGNMENTS.isEmpty()) {
            return;
        }

        // Removing through the values view deletes the entries from the map itself.
        ALIGNMENTS.values().removeIf(a -> {
            a.age++;

            // once ended or well past the supernova, linger another 20 ticks before removal
            if (a.ended || a.age > a.timeline.supernova() + 60) {
                a.sinceEnd++;
            }

            // Example with supernova at 200 and no end event: sinceEnd starts counting at age 261
            // and reaches 21 at age 281, when the entry is removed.
            return a.sinceEnd > 20;
        });
    }

    /** the first alignment of this owner that has not gone supernova, {@code null} when none */
    @Nullable
    public static Alignment activeFor(int ownerId) {
        // When an owner has several such alignments, the hash map's iteration order decides which
        // one is returned.
        for (Alignment a : ALIGNMENTS.values()) {
            if (a.ownerId == ownerId && !a.supernova) {
                return a;
            }
        }

        return null;
    }

    public static int count() {
        return ALIGNMENTS.size();
    }

    public static void clear() {
        // Only the alignments are dropped; the counters and the last target and supernova
        // positions keep their values.
        ALIGNMENTS.clear();
    }
}
