/*
 * Drives a looping sound attached to an entity. Each tick it copies the entity's position and
 * eases volume and pitch toward the supplier targets. Once the entity is removed or alive reports
 * false, it lowers a fade factor by 0.2 per tick until the sound stops itself. The volume target
 * passes through ClientSounds.volume, so the config setting applies.
 */
package fr.briritia.omegaarsenal.client.sound;

import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_1297;
import net.minecraft.class_3414;
import net.minecraft.class_3419;

/**
 * A looping sound that follows an entity and fades out gracefully instead of cutting.
 * Volume / pitch are driven by suppliers and re-read each tick.
 */
public class FollowingLoopSound extends class_1101 {
    private final class_1297 entity;
    private final Supplier<Boolean> alive;
    private final DoubleSupplier targetVolume;
    private final DoubleSupplier targetPitch;
    private float fade = 1.0f;

    public FollowingLoopSound(class_3414 sound, class_1297 entity, Supplier<Boolean> alive,
                              DoubleSupplier volume, DoubleSupplier pitch) {
        super(sound, class_3419.field_15248, class_1113.method_43221());
        this.entity = entity;
        this.alive = alive;
        this.targetVolume = volume;
        this.targetPitch = pitch;
        this.field_5446 = true;
        this.field_5451 = 0;
        // Starting near silence lets the first ticks ramp up toward the target instead of jumping
        // in.
        this.field_5442 = 0.01f;
        this.field_5441 = (float) pitch.getAsDouble();
        this.field_5439 = entity.method_23317();
        this.field_5450 = entity.method_23318();
        this.field_5449 = entity.method_23321();
    }

    @Override public boolean method_4785() { return true; }

    /**
     * Clears the repeat flag so the sound plays through once, and returns this for chaining after
     * the constructor.
     */
    public FollowingLoopSound once() {
        this.field_5446 = false;
        return this;
    }

    @Override
    public void method_16896() {
        // fade is never raised again, so fading continues even if alive later returns true.
        if (entity.method_31481() || !alive.get()) {
            // From 1.0 this reaches zero in about five ticks, after which the sound stops.
            fade -= 0.20f;
            if (fade <= 0) { method_24876(); return; }
        }
        this.field_5439 = entity.method_23317();
        this.field_5450 = entity.method_23320();
        this.field_5449 = entity.method_23321();
        float target = ClientSounds.volume((float) targetVolume.getAsDouble()) * Math.max(0, fade);
        // Each tick closes 35% of the gap: from 0.01 toward 1.0 the first tick gives 0.01 + 0.99 ×
        // 0.35 ≈ 0.357.
        this.field_5442 += (target - this.field_5442) * 0.35f;
        // The floor keeps the volume strictly positive while faded, until the stop call ends the
        // sound.
        this.field_5442 = Math.max(0.0001f, this.field_5442);
        float p = (float) targetPitch.getAsDouble();
        // Pitch eases the same way but closes 30% of its gap per tick.
        this.field_5441 += (p - this.field_5441) * 0.30f;
    }
}
