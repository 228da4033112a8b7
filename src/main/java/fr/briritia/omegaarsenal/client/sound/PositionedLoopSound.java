/*
 * Uses the same fade-and-ease scheme as FollowingLoopSound, but anchored at a point that only
 * moveTo changes. No entity is checked: only the alive supplier decides when fading starts. Fading
 * is slower, at 0.08 per tick, so it takes about thirteen ticks from full. Volume and pitch close
 * 25% and 20% of their gaps per tick.
 */
package fr.briritia.omegaarsenal.client.sound;

import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;

import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_243;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/**
 * A looping sound anchored at a position that an owner can move. Volume/pitch are
 * driven by suppliers each tick; once {@code alive} turns false the sound fades out
 * and stops itself when its fade reaches zero.
 */
public class PositionedLoopSound extends class_1101 {
    private final BooleanSupplier alive;
    private final DoubleSupplier targetVolume;
    private final DoubleSupplier targetPitch;
    private float fade = 1.0f;

    public PositionedLoopSound(class_3414 sound, class_243 pos, BooleanSupplier alive,
                               DoubleSupplier volume, DoubleSupplier pitch) {
        super(sound, class_3419.field_15248, class_1113.method_43221());
        this.alive = alive;
        this.targetVolume = volume;
        this.targetPitch = pitch;
        this.field_5446 = true;
        this.field_5451 = 0;
        this.field_5442 = 0.01f;
        this.field_5441 = (float) pitch.getAsDouble();
        this.field_5439 = pos.field_1352;
        this.field_5450 = pos.field_1351;
        this.field_5449 = pos.field_1350;
    }

    @Override public boolean method_4785() { return true; }

    /**
     * The tick method never touches the position, so an owner must call this whenever the anchor
     * moves.
     */
    public void moveTo(class_243 pos) {
        this.field_5439 = pos.field_1352;
        this.field_5450 = pos.field_1351;
        this.field_5449 = pos.field_1350;
    }

    @Override
    public void method_16896() {
        // fade only ever decreases, so once fading starts it runs to the stop even if alive turns
        // true again.
        if (!alive.getAsBoolean()) {
            fade -= 0.08f;
            if (fade <= 0) { method_24876(); return; }
        }
        // The configured volume times the clamped fade is the target; easing then follows it.
        float target = ClientSounds.volume((float) targetVolume.getAsDouble()) * Math.max(0, fade);
        this.field_5442 += (target - this.field_5442) * 0.25f;
        this.field_5442 = Math.max(0.0001f, this.field_5442);
        float p = (float) targetPitch.getAsDouble();
        this.field_5441 += (p - this.field_5441) * 0.20f;
    }
}
