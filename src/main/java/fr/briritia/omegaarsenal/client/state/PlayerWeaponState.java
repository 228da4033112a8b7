/*
 * Holds one entity's client-side weapon visuals: the current and previous animation clip with
 * their start ticks, charge and cooldown progress, and several scalar channels each paired with a
 * prev field. The partialTick getters interpolate linearly from each prev field to the current
 * value, so rendering is smooth only when the prev field holds the previous tick's value. Clip
 * ages and seconds are measured against ClientTime.ticks.
 */
package fr.briritia.omegaarsenal.client.state;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.sound.FollowingLoopSound;
import fr.briritia.omegaarsenal.util.Easing;
import fr.briritia.omegaarsenal.weapon.ChargePhase;
import fr.briritia.omegaarsenal.weapon.WeaponItem;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/** Client-side animation/charge state for one holder of a weapon. */
public final class PlayerWeaponState {
    public final int entityId;
    public WeaponItem weapon;

    public enum Anim {
        IDLE, CHARGE_START, CHARGING, FULL, FIRE, RECOIL, COOLDOWN, CANCEL,
        LAUNCH, ARMED, TRIGGER, BEAM
    }

    public Anim anim = Anim.IDLE;
    public long animStart;
    /** Previous clip, kept for a short transition blend. */
    public Anim prevAnim = Anim.IDLE;
    public long prevAnimStart;

    public boolean charging;
    public float charge;
    public float prevCharge;
    /** Charge summed over time, in seconds at full charge: a steady phase for motions that speed up with the charge. */
    public float chargeTime, prevChargeTime;
    public ChargePhase phase = ChargePhase.NONE;
    public int fullTicks;
    /**
     * Ticks at full charge that overloadProgress treats as complete; with the default 80, 40 full
     * ticks give 0.5.
     */
    public int overchargeTicks = 80;
    public boolean halfSoundPlayed;
    public boolean awaitingServer;
    public long releaseTick;
    /**
     * Half of Long.MIN_VALUE reads as long ago while leaving room to subtract it from a current
     * tick without overflowing.
     */
    public long fireTick = Long.MIN_VALUE / 2;
    public long cooldownStart;
    public int cooldownTotal;

    public float spin, prevSpin;
    public float spinSpeed;
    public float glow, prevGlow;
    public float heat, prevHeat;
    public float mass, prevMass;

    /** Muzzle world position. */
    public class_243 muzzle = class_243.field_1353;
    /** Aim target position. */
    public class_243 target;

    public FollowingLoopSound chargeLoop;
    public FollowingLoopSound overchargeLoop;

    public long lastSeen;
    /** Whether the owning player currently holds this weapon. */
    public boolean holding;
    public boolean holdLock;
    public long holdLockSeen;

    /**
     * The new clip is timed from the current tick.
     */
    PlayerWeaponState(int entityId) {
        this.entityId = entityId;
        this.animStart = ClientTime.ticks();
    }

    public void setAnim(Anim next) {
        // Re-setting the same clip is ignored, so its start tick and the previous clip kept for
        // blending stay untouched.
        if (next == anim) return;
        prevAnim = anim;
        prevAnimStart = animStart;
        anim = next;
        animStart = ClientTime.ticks();
    }

    public int animAge() {
        return (int) (ClientTime.ticks() - animStart);
    }

    public float animSeconds(float partialTick) {
        // Adding partialTick makes seconds advance between ticks: 30 elapsed ticks at partial 0.5
        // give 30.5 / 20 = 1.525 s.
        return (ClientTime.ticks() - animStart + partialTick) / 20f;
    }

    public float prevAnimSeconds(float partialTick) {
        return (ClientTime.ticks() - prevAnimStart + partialTick) / 20f;
    }

    /** 0..1 smooth blend factor since the current clip started. */
    public float blend(float partialTick) {
        // The argument reaches 1 at 0.16 s, about 3.2 ticks, after setAnim.
        return Easing.smoothstep(animSeconds(partialTick) / 0.16f);
    }

    public float charge(float partialTick) {
        return class_3532.method_16439(partialTick, prevCharge, charge);
    }

    public float spin(float partialTick) {
        return class_3532.method_16439(partialTick, prevSpin, spin);
    }

    public float chargeTime(float partialTick) {
        return class_3532.method_16439(partialTick, prevChargeTime, chargeTime);
    }

    public float glow(float partialTick) {
        return class_3532.method_16439(partialTick, prevGlow, glow);
    }

    public float heat(float partialTick) {
        return class_3532.method_16439(partialTick, prevHeat, heat);
    }

    public float mass(float partialTick) {
        return class_3532.method_16439(partialTick, prevMass, mass);
    }

    public boolean isFull() {
        // Requires the charging flag as well, so a charge value left at 1 after release does not
        // count.
        return charging && charge >= 1.0f;
    }

    public float overloadProgress() {
        // A zero or negative limit returns 0 instead of dividing by it.
        return overchargeTicks <= 0 ? 0f : Easing.clamp01((float) fullTicks / overchargeTicks);
    }

    public float cooldownProgress(long now) {
        // No recorded cooldown counts as finished.
        if (cooldownTotal <= 0) return 1f;
        // With cooldownStart 100, total 40 and now 120 this gives 20 / 40 = 0.5.
        return Easing.clamp01((now - cooldownStart) / (float) cooldownTotal);
    }
}
