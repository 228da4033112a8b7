/*
 * Runs the server-side Némésis orbital strike sequences held in one static list. start registers a
 * Sequence for a player, counts it and broadcasts its start. tick, called with the running server,
 * advances each sequence and drops those that end, abort or belong to another server. Each
 * Sequence pins its owner in place, computes a NemesisPlan at NemesisPlan.LOCK, fires the planned
 * shots as their ticks arrive, detonates the lance at NemesisPlan.LANCE and stops at
 * NemesisPlan.END, broadcasting every step around the plan centre. The public counters and
 * lastFinished are only written here, and clear does not reset them.
 */
package fr.briritia.omegaarsenal.combat;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.config.CommonConfig;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.config.NemesisConfig;
import fr.briritia.omegaarsenal.config.StrikeConfig;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.NemesisPayload;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModDamageTypes;
import fr.briritia.omegaarsenal.util.SidedHooks;
import fr.briritia.omegaarsenal.weapon.impl.NemesisItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

/**
 * Séquences Tir orbital Némésis en cours, côté serveur.
 */
public final class NemesisManager {

    /**
     * Live sequences in start order. get and isProtected scan it linearly, and get returns the
     * first sequence whose owner UUID matches.
     */
    private static final List<Sequence> ACTIVE = new ArrayList<>();
    /**
     * Ids start at 1 and keep growing for the life of the class, since clear leaves this counter
     * untouched.
     */
    private static int nextId = 1;

    // statistiques
    public static int started;
    /**
     * Incremented once per detonated shot, so a sequence that runs to the end adds
     * plan.shots.size().
     */
    public static int shots;
    public static int lances;
    /**
     * finished and aborted never both count the same sequence, because tick returns right after
     * abort; a sequence dropped for belonging to another server counts in neither.
     */
    public static int finished;
    public static int aborted;

    /**
     * Set for every sequence tick removes, including aborted ones and those dropped for a server
     * mismatch, so readers should check its aborted flag.
     */
    @Nullable
    private static Sequence lastFinished;

    private NemesisManager() {}

    /**
     * Looks the owner up by UUID, whereas isProtected matches by entity id and world.
     */
    public static boolean isActive(UUID owner) { return get(owner) != null; }

    @Nullable
    public static Sequence get(UUID owner) {
        for (Sequence s : ACTIVE) if (s.ownerUuid.equals(owner)) return s;
        return null;
    }

    /**
     * Returns a copy, so callers can keep iterating it while tick removes entries from the live
     * list.
     */
    public static List<Sequence> active() { return List.copyOf(ACTIVE); }

    @Nullable
    public static Sequence lastFinished() { return lastFinished; }

    /**
     * Only players can be protected: the entity must carry a sequence's owner entity id and be in
     * that sequence's world. An empty list exits early.
     */
    public static boolean isProtected(class_1297 entity) {
        if (ACTIVE.isEmpty() || !(entity instanceof class_1657)) return false;
        for (Sequence s : ACTIVE) {
            if (s.ownerEntityId == entity.method_5628() && s.world == entity.method_37908()) return true;
        }
        return false;
    }

    /** Vrai si le joueur voit les commandes verrouillées (déploiement en cours). */
    public static boolean locksActions(class_1657 player) {
        // The client side has no ACTIVE entries, so it asks the SidedHooks predicate; the server
        // side answers from isProtected.
        return player.method_37908().field_9236
                ? SidedHooks.clientActionsLocked.test(player) : isProtected(player);
    }

    // --- déploiement ------------------------------------------------------------

    public static Sequence start(class_3218 world, class_3222 owner, NemesisItem weapon) {
        owner.method_5848();
        // The seed comes from the world's random source and goes into the start payload, and the
        // same value later feeds NemesisPlan.compute.
        Sequence sequence = new Sequence(nextId++, world, owner, weapon.cfg(),
                world.method_8409().method_43055());
        ACTIVE.add(sequence);
        started++;
        // No plan exists yet, so broadcast centres this payload on the owner's origin.
        sequence.broadcast(NemesisPayload.start(sequence.id, owner.method_5628(), sequence.origin,
                sequence.yaw, sequence.seed));
        if (ConfigManager.common().logStrikes) {
            OmegaArsenal.LOGGER.info("[Omega] Némésis #{} : appel de {} en ({}, {}, {})",
                    sequence.id, owner.method_5477().getString(),
                    String.format("%.1f", sequence.origin.field_1352),
                    String.format("%.1f", sequence.origin.field_1351),
                    String.format("%.1f", sequence.origin.field_1350));
        }
        return sequence;
    }

    /**
     * A sequence is removed when its world belongs to a different server than the one passed in,
     * or when Sequence.tick returns true after ending or aborting.
     */
    public static void tick(MinecraftServer server) {
        if (ACTIVE.isEmpty()) return;
        Iterator<Sequence> it = ACTIVE.iterator();
        while (it.hasNext()) {
            Sequence s = it.next();
            // The server check comes first and short-circuits, so a sequence from another server
            // is removed without being ticked.
            if (s.world.method_8503() != server || s.tick()) {
                it.remove();
                lastFinished = s;
            }
        }
    }

    /**
     * Empties only the list; nextId, the counters and lastFinished keep their values.
     */
    public static void clear() { ACTIVE.clear(); }

    // --- une séquence ------------------------------------------------------------

    public static final class Sequence {
        public final int id;
        final class_3218 world;
        final UUID ownerUuid;
        public final int ownerEntityId;
        private final NemesisConfig cfg;
        public final class_243 origin;
        public final float yaw;
        /** Inclinaison capturée à l'appel, bornée ; le porteur y est maintenu. */
        private final float pitch;
        public final long seed;

        /**
         * Null until age reaches NemesisPlan.LOCK (28). Until then broadcast uses origin and no
         * shot or lance can fire.
         */
        @Nullable public NemesisPlan plan;
        private int age;
        /**
         * Index of the next shot to fire. It only grows, so each planned shot fires at most once.
         */
        private int fired;

        /** Points réellement touchés par les tirs. */
        public final List<class_243> impacts = new ArrayList<>();
        /**
         * Stays -1 until the lance detonates, then holds the age it fired at (NemesisPlan.LANCE,
         * 150).
         */
        public int lanceAge = -1;
        public boolean aborted;

        Sequence(int id, class_3218 world, class_3222 owner, NemesisConfig cfg, long seed) {
            this.id = id;
            this.world = world;
            this.ownerUuid = owner.method_5667();
            this.ownerEntityId = owner.method_5628();
            this.cfg = cfg;
            this.origin = owner.method_19538();
            this.yaw = owner.method_36454();
            // Clamped to the range -20 to 25 degrees: a player looking down at 60 is held at 25.
            this.pitch = class_3532.method_15363(owner.method_36455(), -20f, 25f);
            this.seed = seed;
        }

        public int age() { return age; }

        /**
         * Returns true when the manager should drop the sequence, either after abort or once age
         * reaches NemesisPlan.END.
         */
        boolean tick() {
            class_3222 owner = world.method_8503().method_3760().method_14602(ownerUuid);
            // The reason is chosen in order: no player online gives "porteur déconnecté", a dead
            // player gives "porteur mort", and any other failure (other world or spectator) gives
            // "porteur parti".
            if (owner == null || !owner.method_5805() || owner.method_51469() != world || owner.method_7325()) {
                abort(owner == null ? "porteur déconnecté"
                        : !owner.method_5805() ? "porteur mort" : "porteur parti");
                return true;
            }
            // Age is incremented before anything else, so the first tick sees age 1 and the plan
            // is computed on the 28th tick.
            age++;
            holdOwner(owner);
            if (age == NemesisPlan.LOCK) {
                plan = NemesisPlan.compute(world, owner, cfg, seed);
                broadcast(NemesisPayload.plan(id, ownerEntityId, plan));
            }
            if (plan != null) {
                // A while loop lets several shots fire on one tick when rounding gives them the
                // same tick value, and any shot whose tick has already passed is caught up.
                while (fired < plan.shots.size() && age >= plan.shots.get(fired).tick()) {
                    fire(owner, fired++);
                }
                if (age == NemesisPlan.LANCE) lance(owner);
            }
            // Zeroes the same owner field that holdOwner clears every tick, then sends END.
            if (age >= NemesisPlan.END) {
                owner.field_6017 = 0;
                broadcast(NemesisPayload.event(id, NemesisPayload.END, ownerEntityId));
                finished++;
                return true;
            }
            return false;
        }

        /** Cage : le joueur reste en place et regarde dans la direction capturée. */
        private void holdOwner(class_3222 owner) {
            // The owner is teleported back only after drifting more than 0.2 blocks (squared
            // distance 0.04) from origin, so small jitter causes no teleport.
            if (owner.method_19538().method_1025(origin) > 0.04) {
                owner.field_13987.method_14363(origin.field_1352, origin.field_1351, origin.field_1350, yaw, pitch);
            }
            // Velocity is zeroed and yaw reapplied on every tick, so movement input never builds
            // up while the owner is held.
            owner.method_18799(class_243.field_1353);
            owner.field_6017 = 0;
            owner.method_5847(yaw);
            owner.method_5636(yaw);
        }

        private void fire(class_3222 owner, int index) {
            NemesisPlan.Shot shot = plan.shots.get(index);
            class_243 at = shot.aim();
            // réticule qui suit : la cible a pu bouger depuis le verrouillage
            if (shot.targetId() >= 0 && world.method_8469(shot.targetId()) instanceof class_1309 target
                    && target.method_5805() && target.method_5707(shot.aim()) < 48.0 * 48.0) {
                at = target.method_19538();
            }
            StrikeConfig strike = cfg.shot;
            // près du porteur, le tir ne détruit pas de blocs
            if (cfg.protectOwnerGround && horizontal(at, owner.method_19538()) < strike.impactRadius + 3.0) {
                // destroyBlocks is cleared on the object returned by scaled, not set directly on
                // cfg.shot.
                strike = strike.scaled(1.0, 1.0);
                strike.destroyBlocks = false;
            }
            StrikeManager.detonateQuiet(world, at, strike, owner,
                    ModDamageTypes.ORBITAL_STRIKE, "Tir orbital Némésis " + (index + 1));
            // Records the point actually struck, which may be the followed target's position
            // rather than the planned aim.
            impacts.add(at);
            shots++;
            broadcast(NemesisPayload.shot(id, ownerEntityId, index, at));
        }

        /**
         * Called only on the tick where age equals NemesisPlan.LANCE, with the plan already
         * computed.
         */
        private void lance(class_3222 owner) {
            lanceAge = age;
            lances++;
            StrikeManager.detonateQuiet(world, plan.lance, cfg.lance, owner,
                    ModDamageTypes.NEMESIS_LANCE, "Lance de Némésis");
            broadcast(NemesisPayload.lance(id, ownerEntityId, plan.lance));
            CommonConfig common = ConfigManager.common();
            if (common.grantAdvancements) {
                ModAdvancements.grant(owner, ModAdvancements.NEMESIS, "detonated");
                // Only shots with a real target count, so the five fallback ground points (id -1)
                // never earn the barrage advancement.
                if (plan.targetCount() >= 8) {
                    ModAdvancements.grant(owner, ModAdvancements.FIRE_AT_WILL, "barrage");
                }
            }
            if (common.logStrikes) {
                OmegaArsenal.LOGGER.info("[Omega] Némésis #{} : {} tir(s) sur {} cible(s), lance en ({}, {}, {})",
                        id, impacts.size(), plan.targetCount(),
                        String.format("%.1f", plan.lance.field_1352), String.format("%.1f", plan.lance.field_1351),
                        String.format("%.1f", plan.lance.field_1350));
            }
        }

        /**
         * Ignores height: a point 10 blocks straight above the owner is at distance 0.
         */
        private static double horizontal(class_243 a, class_243 b) {
            double dx = a.field_1352 - b.field_1352, dz = a.field_1350 - b.field_1350;
            return Math.sqrt(dx * dx + dz * dz);
        }

        /**
         * Sets the flag and counter and sends ABORT; the manager removes the sequence and records
         * it in lastFinished.
         */
        private void abort(String reason) {
            aborted = true;
            NemesisManager.aborted++;
            broadcast(NemesisPayload.event(id, NemesisPayload.ABORT, ownerEntityId));
            if (ConfigManager.common().logStrikes) {
                OmegaArsenal.LOGGER.info("[Omega] Némésis #{} interrompue : {}", id, reason);
            }
        }

        void broadcast(NemesisPayload payload) {
            // Payloads centre on origin before the plan exists and on the plan centre afterwards.
            // The range adds batteryHeight so players near the raised battery are still reached.
            class_243 at = plan != null ? plan.center : origin;
            ModNetworking.sendAround(world, at,
                    ConfigManager.common().effectBroadcastRange + cfg.batteryHeight, payload);
        }
    }
}
