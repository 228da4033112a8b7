package fr.briritia.omegaarsenal.client.nemesis;

import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.combat.NemesisPlan;
import fr.briritia.omegaarsenal.network.payload.NemesisPayload;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.Easing;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.Iterator;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

/**
 * Client-side view of every running grid. Each {@link Sequence} mirrors one that the server
 * controls: the few events that travel as packets are applied here, while the per-tick animation is
 * advanced locally from the sequence age.
 */
public final class NemesisClient {

    /** Active sequences for the current world, keyed by id. */
    private static final Int2ObjectOpenHashMap<Sequence> SEQUENCES = new Int2ObjectOpenHashMap<>();

    /** How many ticks a finished sequence is kept before it is removed. */
    private static final int LINGER = 60;

    /** The matrices of the frame being drawn, captured through {@link #captureView}. */
    static final Matrix4f VIEW = new Matrix4f();
    static final Matrix4f PROJECTION = new Matrix4f();
    static class_243 viewCamera = class_243.field_1353;

    /** Diagnostics. */
    public static int received, started, shotsReceived, lances;

    private NemesisClient() {}

    /** One nemesis sequence as the client sees it. */
    public static final class Sequence {
        public final int id;
        public final int ownerId;
        public final class_243 origin;
        public final float yaw;
        public final long seed;
        /** True when the local player owns this sequence. */
        public final boolean local;

        @Nullable public NemesisPlan plan;
        public int age;

        /** Where each shot landed, filled as the shots arrive. */
        public class_243[] impacts = new class_243[0];
        public int shotsLanded;
        /** Where the lance came down, once it does. */
        @Nullable public class_243 lancePos;
        /** The {@link #age} at which the lance came down, or -1. */
        public int lanceAge = -1;

        public int linger;

        private final IntOpenHashSet fired = new IntOpenHashSet();

        Sequence(int id, int ownerId, class_243 origin, float yaw, long seed, boolean local) {
            this.id = id;
            this.ownerId = ownerId;
            this.origin = origin;
            this.yaw = yaw;
            this.seed = seed;
            this.local = local;
        }

        /** True when the server aborted the sequence rather than ending it normally. */
        public boolean aborted;

        /** The {@link #age} at which the sequence stopped, or -1 while it runs. */
        public int stopAge = -1;

        /**
         * Age to render this frame. Once the sequence has stopped, the age stays where it stopped
         * instead of advancing with the partial tick.
         */
        public float age(float tickDelta) {
            return age + (isRunning() ? tickDelta : 0f);
        }

        /** Still advancing. */
        public boolean isRunning() {
            return stopAge < 0;
        }

        /** The horizontal facing of the sector, recovered from the stored yaw. */
        public class_243 facing() {
            return NemesisPlan.forward(yaw);
        }

        public class_243 center() {
            // Before the plan arrives, the center is assumed to be 20 blocks ahead of the origin.
            return plan != null ? plan.center : origin.method_1019(facing().method_1021(20.0));
        }

        /**
         * How dark the world has gone around this grid: it rises from age 28, deepens again from 122,
         * lifts from 170, and fades out while a stopped sequence lingers.
         */
        public float darkness(float tickDelta) {
            float age = age(tickDelta);
            // The first ramp reaches 0.62 by age 58 and the second adds 0.25 by 150, peaking at
            // 0.87 until 170; at age 185 the fade factor is 0.5, giving about 0.435.
            float d = 0.62f * Easing.smoothstep(Easing.clamp01((age - 28f) / 30f))
                    + 0.25f * Easing.smoothstep(Easing.clamp01((age - 122f) / 28f));
            d *= 1f - Easing.smoothstep(Easing.clamp01((age - 150f - 20f) / 30f));
            // After the stop the darkness reaches zero within 20 linger ticks.
            if (!isRunning()) d *= 1f - Easing.clamp01((linger + tickDelta) / 20f);
            return d;
        }

        boolean once(int event) {
            return fired.add(event);
        }
    }

    // -------------------------------------------------------------------------------
    // Network

    public static void onPayload(NemesisPayload p) {
        class_310 client = class_310.method_1551();
        // Packets that arrive with no world loaded are ignored.
        if (client.field_1687 == null) return;
        received++;

        switch (p.event()) {
            case NemesisPayload.START -> {
                boolean local = client.field_1724 != null && client.field_1724.method_5628() == p.ownerId();
                Sequence s = new Sequence(p.id(), p.ownerId(), p.pos(), p.yaw(), p.seed(), local);
                // A START for an id already present replaces the old sequence.
                SEQUENCES.put(p.id(), s);
                started++;
                VfxManager.add(new NemesisSkyVfx(s));
                if (local) NemesisDirector.begin(s);
            }
            case NemesisPayload.PLAN -> {
                Sequence s = SEQUENCES.get(p.id());
                if (s == null || p.plan() == null) return;
                s.plan = p.plan();
                // The impacts are sized to the plan's shot count, which bounds the SHOT index
                // check; a repeated PLAN discards the impacts already stored.
                s.impacts = new class_243[s.plan.shots.size()];
                // Skip ahead to the beat where the plan takes over.
                s.age = 28;
            }
            case NemesisPayload.SHOT -> {
                Sequence s = SEQUENCES.get(p.id());
                // Shots that arrive before the plan, or whose index falls outside the planned shot
                // count, are dropped.
                if (s == null || s.plan == null || p.index() < 0 || p.index() >= s.impacts.length) return;
                shotsReceived++;
                s.impacts[p.index()] = p.pos();
                // This is one past the highest index seen, not a count: if shot 4 arrives first it
                // becomes 5.
                s.shotsLanded = Math.max(s.shotsLanded, p.index() + 1);
                NemesisFx.shot(s, p.index(), p.pos());
            }
            case NemesisPayload.LANCE -> {
                Sequence s = SEQUENCES.get(p.id());
                if (s == null) return;
                lances++;
                s.lancePos = p.pos();
                // Jump ahead to the lance beat if it hasn't been reached yet.
                if (s.age < 150) s.age = 150;
                // Records the age after any jump, so it is at least 150.
                s.lanceAge = s.age;
                NemesisFx.lance(s, p.pos());
            }
            case NemesisPayload.END, NemesisPayload.ABORT -> {
                Sequence s = SEQUENCES.get(p.id());
                if (s == null) return;
                s.aborted = p.event() == NemesisPayload.ABORT;
                if (s.isRunning()) {
                    // A normal END holds the age at 200 or later so the closing beat still plays,
                    // while ABORT freezes it where it is; for example END at age 180 gives 200,
                    // ABORT at age 90 stays at 90.
                    s.stopAge = Math.max(s.age, s.aborted ? s.age : 200);
                    // Land the age exactly where the sequence stopped.
                    s.age = s.stopAge;
                }
                if (s.local) NemesisDirector.end(s);
            }
            default -> {}
        }
    }

    // -------------------------------------------------------------------------------
    // Tick

    public static void tick(class_310 client) {
        if (SEQUENCES.isEmpty()) return;
        Iterator<Sequence> it = SEQUENCES.values().iterator();
        while (it.hasNext()) {
            Sequence s = it.next();
            if (s.isRunning()) {
                s.age++;
                events(client, s);
                // Stops itself at age 210 even if no END packet arrives, and releases the director
                // for the owner.
                if (s.age >= 210) {
                    s.stopAge = s.age;
                    if (s.local) NemesisDirector.end(s);
                }
            } else if (++s.linger > LINGER) {
                // Removal goes through the iterator so the loop over the map stays valid.
                it.remove();
            }
        }
    }

    private static void events(class_310 client, Sequence s) {
        int t = s.age;
        class_1297 owner = client.field_1687 != null ? client.field_1687.method_8469(s.ownerId) : null;
        // Falls back to the sequence origin when the owner entity isn't loaded on this client.
        class_243 ownerPos = owner != null ? owner.method_19538() : s.origin;

        // Each cue is keyed by an id so it fires exactly once; checking with >= rather than ==
        // means a cue skipped over when the age jumps ahead still plays. Cue ids stay below 100 so
        // they never meet the lock ids, which start at 100.
        if (t >= 1 && s.once(0)) sound(s, ModSounds.NEMESIS_CALL, ownerPos, 1.0f, 1.0f);

        NemesisPlan plan = s.plan;
        if (plan == null) return;

        if (t >= 30 && s.once(1)) sound(s, ModSounds.NEMESIS_REPLY, ownerPos, 1.0f, 1.0f);

        // Each lock chirps as it comes up, with rising pitch.
        for (int i = 0; i < plan.shots.size(); i++) {
            if (t >= lockTick(i) && s.once(100 + i)) {
                // Players other than the owner hear the locks only within 96 blocks of the grid
                // center.
                if (s.local || near(client, plan.center, 96.0)) {
                    // The pitch rises by 0.06 per shot, so shot 5 plays at 1.3.
                    ClientSounds.playUi(ModSounds.NEMESIS_LOCK, s.local ? 0.55f : 0.30f, 1.0f + i * 0.06f);
                }
            }
        }

        if (t >= 58 && s.once(2)) {
            ClientSounds.playFar(ModSounds.NEMESIS_ARM, plan.center.method_1031(0.0, 20.0, 0.0),
                    260.0f, 1.0f, 1.2f);
        }
        if (t >= 60 && s.once(6)) {
            sound(s, ModSounds.NEMESIS_REPLY, ownerPos, 1.0f, 0.96f);
        }
        if (t >= 122 && s.once(3)) {
            ClientSounds.playFar(ModSounds.NEMESIS_CHARGE, plan.center.method_1031(0.0, 20.0, 0.0),
                    300.0f, 1.0f, 1.4f);
        }
        if (t >= 124 && s.once(7)) {
            sound(s, ModSounds.NEMESIS_REPLY, ownerPos, 1.0f, 1.02f);
        }
        if (t >= 142 && s.once(4)) {
            sound(s, ModSounds.NEMESIS_ORDER, ownerPos, 1.0f, 1.0f);
        }
        if (t >= 178 && s.once(5)) {
            sound(s, ModSounds.NEMESIS_REPLY, ownerPos, 1.0f, 0.92f);
        }
    }

    /** The age at which shot {@code i}'s lock comes up, staggered per shot. */
    public static int lockTick(int i) {
        // Shot 0 locks at age 34 and shot 5 at age 49.
        return 34 + i * 3;
    }

    private static boolean near(class_310 client, class_243 pos, double range) {
        // Compares squared distances, so the range is squared instead of taking a root.
        return client.field_1773.method_19418().method_19326().method_1025(pos) < range * range;
    }

    /** Plays a cue as UI sound for the owner, positioned in the world for everyone else. */
    static void sound(Sequence s, class_3414 sound, class_243 pos, float volume, float pitch) {
        if (s.local) {
            // The owner hears cues at 70% volume, capped at 1.
            ClientSounds.playUi(sound, Math.min(1.0f, volume * 0.7f), pitch);
        } else {
            ClientSounds.play(sound, pos, volume, pitch);
        }
    }

    /** Shakes the camera for the owner, or for a bystander within range, scaled by distance. */
    static void trauma(Sequence s, class_243 at, float amount, double range) {
        class_310 client = class_310.method_1551();
        double d = client.field_1773.method_19418().method_19326().method_1022(at);
        if (s.local || d < range) {
            // The scale falls from 1 at the impact point and is clamped to at least 0.35. With
            // range 40 and a distance of 30 it is 0.5; an owner beyond range still gets 0.35.
            CameraEffects.addTrauma(amount * (float) class_3532.method_15350(1.0 - d / (range * 1.5), 0.35, 1.0));
        }
    }

    // -------------------------------------------------------------------------------

    public static void clear() {
        // Ends the director for local sequences before dropping them, so it is not left running.
        for (Sequence s : SEQUENCES.values()) if (s.local) NemesisDirector.end(s);
        SEQUENCES.clear();
    }

    public static boolean isEmpty() {
        return SEQUENCES.isEmpty();
    }

    public static Iterable<Sequence> all() {
        return SEQUENCES.values();
    }

    @Nullable
    public static Sequence forOwner(int entityId) {
        for (Sequence s : SEQUENCES.values()) if (s.ownerId == entityId && s.isRunning()) return s;
        return null;
    }

    @Nullable
    public static Sequence local() {
        for (Sequence s : SEQUENCES.values()) if (s.local && s.isRunning()) return s;
        return null;
    }

    /** True when the entity is the local player and their own sequence is still running. */
    public static boolean locksLocal(class_1297 entity) {
        return !SEQUENCES.isEmpty() && entity == class_310.method_1551().field_1724 && local() != null;
    }

    /** The heaviest darkness near the camera, 0..1. */
    public static float darkness(float tickDelta) {
        if (SEQUENCES.isEmpty()) return 0f;
        class_243 cam = class_310.method_1551().field_1773.method_19418().method_19326();
        float best = 0f;
        for (Sequence s : SEQUENCES.values()) {
            // Darkness fades out with the distance between the camera and the grid.
            double d = cam.method_1022(s.center());
            // Full strength up to 200 blocks from the grid center, zero from 500; at 350 blocks it
            // is 0.5.
            float near = 1f - Easing.clamp01((float) ((d - 200.0) / 300.0));
            best = Math.max(best, s.darkness(tickDelta) * near);
        }
        return class_3532.method_15363(best, 0f, 1f);
    }

    /** Stores the matrices and camera position of the rendered frame. */
    public static void captureView(Matrix4f view, Matrix4f projection, class_243 camera) {
        VIEW.set(view);
        PROJECTION.set(projection);
        viewCamera = camera;
    }

}
