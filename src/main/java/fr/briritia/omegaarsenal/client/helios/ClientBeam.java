package fr.briritia.omegaarsenal.client.helios;

import fr.briritia.omegaarsenal.client.fx.FxAnchors;
import fr.briritia.omegaarsenal.client.sound.PositionedLoopSound;
import fr.briritia.omegaarsenal.combat.HeliosMath;
import fr.briritia.omegaarsenal.network.payload.BeamPayload;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side state of one beam, built from server payloads.
 *
 * <p>The previous and current tick's origin, yaw, pitch and length are kept so rendering can
 * interpolate between ticks; the newest payload's values are applied on the next tick.
 *
 * <p>Ended beams linger for {@link #AFTERGLOW} ticks so the fade-out and the molten cut marks
 * can play out before the beam is dropped.
 */
public final class ClientBeam {

    /** Ticks an ended beam keeps rendering its afterimage and molten marks (~7 seconds). */
    public static final int AFTERGLOW = 140;
    /** Capacity of the cut mark ring buffer. */
    private static final int MAX_CUTS = 240;

    public final int id;
    public final int ownerId;
    /** Whether this is the observing player's own beam. */
    public final boolean local;
    public final int duration;
    public final float pitch0;
    public final float climbDegrees;
    public final float climbCurve;
    public final float traverse;
    public final HeliosMath.Profile profile;
    public final boolean rightSide;
    public final long seed;

    /** Ticks elapsed; advanced locally for the own beam, taken from payloads for remote ones. */
    public int age;
    public boolean ended;
    /** Ticks since the end packet arrived; drives the afterglow fade and removal. */
    public int sinceEnd;

    // Interpolated state (previous tick's values → current tick's values).
    private class_243 origin, prevOrigin;
    private float yaw, prevYaw;
    private float pitch, prevPitch;
    private float length, prevLength;
    /** Whether the beam ends against something it hit. */
    public boolean blocked;
    // Targets from the newest payload, applied on the next tick.
    private class_243 targetOrigin;
    private float targetYaw, targetPitch, targetLength;

    /** Cut marks as a ring buffer: x, y, z and the tick they were cut. */
    public final double[] cuts = new double[MAX_CUTS * 4];
    public int cutCount;
    private int cutCursor;

    /** Front point of the molten cut (the cut sound follows it); null once the beam ends. */
    @Nullable
    public class_243 cutFront;

    /** The looping cut sound, if playing. */
    @Nullable
    public PositionedLoopSound cutSound;

    ClientBeam(BeamPayload p, boolean local) {
        this.id = p.id();
        this.ownerId = p.ownerId();
        this.local = local;
        // Clamped to at least 1 so progress() and predictedPitch() never divide by zero; a payload
        // duration of 0 or less becomes 1.
        this.duration = Math.max(1, p.duration());
        this.pitch0 = p.pitch0();
        this.climbDegrees = p.climbDegrees();
        this.climbCurve = p.climbCurve();
        this.traverse = p.traverse();
        this.profile = new HeliosMath.Profile(p.muzzleRadius(), p.radius(), p.expand(), p.spread());
        this.rightSide = p.rightSide();
        this.seed = p.seed();
        this.age = p.age();

        // All three slots start equal, so the first frames interpolate from the spawn point rather
        // than from a missing previous value.
        this.targetOrigin = this.origin = this.prevOrigin = p.origin();
        this.targetYaw = this.yaw = this.prevYaw = p.yaw();
        this.targetPitch = this.pitch = this.prevPitch = p.pitch();
        this.targetLength = this.length = this.prevLength = p.length();
        this.blocked = p.blocked();
    }

    /** Stores a newer server snapshot. */
    void onPayload(BeamPayload p) {
        this.targetOrigin = p.origin();
        this.targetYaw = p.yaw();
        this.targetPitch = p.pitch();
        this.targetLength = p.length();
        this.blocked = p.blocked();
        if (!local) {
            // Max keeps a remote beam's age from going backwards when an older payload arrives
            // late; the own beam ignores payload age entirely.
            this.age = Math.max(this.age, p.age());
        }
    }

    void tick() {
        // Previous values are copied before the ended check, so one tick after ending, previous
        // and current are equal and the beam freezes in place.
        prevOrigin = origin;
        prevYaw = yaw;
        prevPitch = pitch;
        prevLength = length;

        if (ended) {
            sinceEnd++;
            return;
        }
        if (local) {
            // The own beam advances its age locally; remote beams take theirs from payloads.
            age++;
        }

        origin = targetOrigin;
        // Shortest-path angle blend so a wrap through ±180° never spins backwards.
        yaw = prevYaw + class_3532.method_15393(targetYaw - prevYaw);
        pitch = targetPitch;
        length = targetLength;
    }

    void end() {
        // A repeated end keeps the original sinceEnd count instead of restarting the afterglow.
        if (!ended) {
            ended = true;
            this.sinceEnd = 0;
        }
    }

    // ---------------------------------------------------------------- sampling

    /** Interpolated progress through the beam's duration, in [0, 1]. */
    public float progress(float tickDelta) {
        // Once ended, tickDelta is dropped so progress holds at age / duration instead of creeping
        // forward between ticks.
        return Easing.clamp01((age + (ended ? 0 : tickDelta)) / duration);
    }

    /** Pitch the climb curve schedules for the current age. */
    public float predictedPitch() {
        return HeliosMath.pitchAt(pitch0, (float) age / duration, climbDegrees, climbCurve);
    }

    /** Fades in over the first few ticks and out over 7 ticks after the end. */
    public float intensity(float tickDelta) {
        if (ended) {
            // Example: sinceEnd 3, tickDelta 0.5 gives 1 - 3.5 / 7 = 0.5; it reaches 0 at sinceEnd
            // 7, long before removal after AFTERGLOW.
            return Easing.clamp01(1f - (sinceEnd + tickDelta) / 7f);
        }
        // Age 0 with tickDelta 0 gives 1/3; full strength once age + tickDelta reaches 2.
        return Easing.clamp01((age + tickDelta + 1f) / 3f);
    }

    /** Whether an ended beam has outlived its afterglow. */
    public boolean isGone() {
        // Strictly greater, so removal happens on the tick sinceEnd reaches AFTERGLOW + 1.
        return ended && sinceEnd > AFTERGLOW;
    }

    /** The firing player, from the local world, if they are loaded and still present. */
    @Nullable
    public class_1657 owner() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) return null;
        class_1297 e = client.field_1687.method_8469(ownerId);
        return e instanceof class_1657 p ? p : null;
    }

    /** Interpolated world-space muzzle origin (tracks the owner's pose for the own beam). */
    public class_243 origin(float tickDelta) {
        // Only the own beam follows the live player; if that player is not loaded, the
        // payload-driven origin is used instead.
        class_1657 owner = local ? owner() : null;
        if (owner != null) {
            if (FxAnchors.isFirstPersonLocal(owner)) {
                return FxAnchors.muzzle(owner, tickDelta);
            }
            // Follow the owner's interpolated aim so the beam stays on the hand.
            float yaw = class_3532.method_16439(tickDelta, owner.field_5982, owner.method_36454());
            float pitch = class_3532.method_16439(tickDelta, owner.field_6004, owner.method_36455());
            return HeliosMath.muzzle(owner.method_5836(tickDelta), yaw, pitch, rightSide);
        }
        return prevOrigin.method_35590(origin, tickDelta);
    }

    /**
     * Interpolated world-space aim direction: the owner's view for the own beam, otherwise built
     * from the interpolated yaw and pitch.
     */
    public class_243 direction(float tickDelta) {
        class_1657 owner = local ? owner() : null;
        if (owner != null) {
            return owner.method_5828(tickDelta);
        }
        // tick() keeps yaw unwrapped by adding the shortest delta, so a plain lerp here never
        // sweeps the long way around.
        float y = class_3532.method_16439(tickDelta, prevYaw, yaw);
        float p = class_3532.method_16439(tickDelta, prevPitch, pitch);
        return HeliosMath.direction(y, p);
    }

    public float length(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevLength, length);
    }

    public float yaw() {
        return yaw;
    }

    public float pitch() {
        return pitch;
    }

    public float length() {
        return length;
    }

    // ---------------------------------------------------------------- molten cuts

    /** Records one cut mark, overwriting the oldest once the ring is full. */
    void addCut(class_243 at, long tick) {
        // Slot k occupies cuts[4k..4k+3]. The cursor wraps at MAX_CUTS, so the 241st cut
        // overwrites slot 0. Slots are not in age order once the ring has wrapped.
        int i = cutCursor * 4;
        cuts[i] = at.field_1352;
        cuts[i + 1] = at.field_1351;
        cuts[i + 2] = at.field_1350;
        // The tick is stored as a double; it stays exact for any realistic tick count.
        cuts[i + 3] = tick;
        cutCursor = (cutCursor + 1) % MAX_CUTS;
        // cutCount saturates at MAX_CUTS, so readers can scan slots 0 to cutCount - 1 without
        // tracking the cursor.
        cutCount = Math.min(MAX_CUTS, cutCount + 1);
    }
}
