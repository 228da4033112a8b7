package fr.briritia.omegaarsenal.client.singularity;

import fr.briritia.omegaarsenal.combat.SingularityMath;
import fr.briritia.omegaarsenal.network.payload.SingularityPayload;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

import org.joml.Vector3f;

/**
 * Client-side mirror of one singularity: the latest authoritative payload plus the state the
 * client derives on its own (spin, a per-instance disc tilt seeded from the payload, and a
 * radius interpolated between ticks).
 */
public final class ClientSingularity {

    /**
     * Registry key; never changes.
     */
    public final int id;

    // ---- from the latest payload ----
    public class_243 center;
    public int ownerId;
    public byte phase;
    public int age;
    public int phaseAge;
    public float syncedRadius;
    public float maxRadius;
    public int growthTicks;
    public int holdTicks;
    public int implosionTicks;
    public float pullRadius;
    public float pullStrength;
    public float collapseRadius;
    public float collapseSpeed;
    public boolean destroysBlocks;
    public boolean friendlyFire;
    public long seed;

    // ---- derived ----
    /** Radius at the current tick; interpolated with {@link #prevRadius} for rendering. */
    public float radius;
    public float prevRadius;
    /** Unit normal of the accretion plane, randomised per spawn from the payload seed. */
    public final Vector3f diskNormal;
    /** Spin accumulator, faster with mass and during implosion. */
    public float spin;
    public float prevSpin;

    /** Ticks since the hole collapsed; drives its removal from the registry. */
    public int endAge = -1;

    /** Radius of the event horizon as a fraction of the outer disc radius. */
    public static final float HORIZON_FRACTION = 0.38F;

    ClientSingularity(SingularityPayload payload) {
        this.id = payload.id();

        class_5819 random = class_5819.method_43049(payload.seed());
        // Tilt between 10 and 24 degrees off vertical.
        float tilt = (float) Math.toRadians(10.0F + random.method_43057() * 14.0F);
        // A full turn in radians.
        float azimuth = random.method_43057() * 6.2831855F;
        this.diskNormal = new Vector3f(
                class_3532.method_15374(tilt) * class_3532.method_15362(azimuth), class_3532.method_15362(tilt),
                class_3532.method_15374(tilt) * class_3532.method_15374(azimuth)).normalize();

        // Fields are applied first because the radius depends on phase and age. prevRadius starts
        // equal so the first frame does not lerp from 0.
        apply(payload);
        this.radius = this.prevRadius = computeRadius();
    }

    /**
     * Overwrites every synced field but leaves radius, spin and diskNormal alone, so the radius
     * follows on the next tick.
     */
    void apply(SingularityPayload p) {
        this.center = p.center();
        this.ownerId = p.ownerId();
        this.phase = p.phase();
        this.age = p.age();
        this.phaseAge = p.phaseAge();
        this.syncedRadius = p.radius();
        this.maxRadius = p.maxRadius();
        this.growthTicks = p.growthTicks();
        this.holdTicks = p.holdTicks();
        this.implosionTicks = p.implosionTicks();
        this.pullRadius = p.pullRadius();
        this.pullStrength = p.pullStrength();
        this.collapseRadius = p.collapseRadius();
        this.collapseSpeed = p.collapseSpeed();
        this.destroysBlocks = p.destroysBlocks();
        this.friendlyFire = p.friendlyFire();
        this.seed = p.seed();
    }

    void tick() {
        // Ages advance locally between snapshots, and the next payload overwrites them.
        age++;
        phaseAge++;
        prevRadius = radius;
        radius = computeRadius();
        prevSpin = spin;
        // Spins up as it grows and furiously as it implodes.
        spin += 0.035F + 0.16F * mass() + (phase == SingularityPayload.IMPLODING ? 0.35F * implosion(0) : 0.0F);
        // endAge goes from -1 to 0 on the first tick at or after collapse.
        if (phase >= SingularityPayload.COLLAPSED) endAge++;
    }

    /**
     * The phase decides the radius: while growing the client replays the growth curve itself
     * between snapshots, a stable hole holds at its maximum radius, and later phases use the
     * synced radius.
     */
    private float computeRadius() {
        return switch (phase) {
            case 0 -> SingularityMath.radiusAt(age, growthTicks, maxRadius);
            case 1 -> maxRadius;
            default -> syncedRadius;
        };
    }

    /** Whether the hole is still open, i.e. has not collapsed yet. */
    public boolean isActive() {
        return phase <= SingularityPayload.IMPLODING;
    }

    public boolean isImploding() {
        return phase == SingularityPayload.IMPLODING;
    }

    public float radius(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevRadius, radius);
    }

    public float spin(float tickDelta) {
        return class_3532.method_16439(tickDelta, prevSpin, spin);
    }

    /** 0..1 mass fraction, for scaling brightness, pull and sound. */
    public float mass() {
        return SingularityMath.mass(radius, maxRadius);
    }

    /** 0..1 during IMPLODING, 0 before, 1 once COLLAPSED. */
    public float implosion(float tickDelta) {
        if (phase == SingularityPayload.IMPLODING) {
            // The floor of 1 avoids dividing by zero when implosionTicks is 0.
            return Easing.clamp01((phaseAge + tickDelta) / Math.max(1, implosionTicks));
        }
        return phase > SingularityPayload.IMPLODING ? 1.0F : 0.0F;
    }

    /** Event-horizon radius in blocks for this frame. */
    public float horizonRadius(float tickDelta) {
        // Never below 0.45 blocks before phase scaling.
        float base = Math.max(0.45F, radius(tickDelta) * HORIZON_FRACTION);
        // Opens with an overshoot during the first ticks.
        if (phase == SingularityPayload.GROWING && age < 12) {
            base *= Easing.outBack((age + tickDelta) / 12.0F);
        }
        // Collapses away with the matter rather than instantly.
        if (phase == SingularityPayload.IMPLODING) {
            base *= 1.0F - 0.85F * Easing.inCubic(implosion(tickDelta));
        } else if (phase > SingularityPayload.IMPLODING) {
            // Gives 0.15 at endAge 0, 0.05 at 5, and 0 from 8 on.
            base *= Math.max(0.0F, 0.15F - endAge * 0.02F);
        }
        return base;
    }

    /** Overall intensity: fades the effect in and lets the mass set how vivid it is. */
    public float intensity(float tickDelta) {
        // Fades in over 10 ticks. Even at mass 0 the factor is 0.35, and it reaches up to 1.6
        // during implosion.
        float opening = Easing.clamp01((age + tickDelta) / 10.0F);
        float mass = 0.35F + 0.65F * mass();
        if (phase == SingularityPayload.IMPLODING) mass += implosion(tickDelta) * 0.6F;
        return opening * mass;
    }

    /** Convenience: seconds until an uncontrolled implosion, or {@code -1} when not in STABLE. */
    public float secondsToAutoCollapse() {
        return phase == SingularityPayload.CRITICAL
                ? Math.max(0.0F, (holdTicks - phaseAge) / 20.0F) : -1.0F;
    }
}
