/*
 * Plays one-shot sounds on the client and scales every volume by the configured sound-volume
 * setting. Positional and distant sounds go through schedule. It plays a sound at once when the
 * delay is zero or less. Otherwise it queues a Delayed record stamped with the tick the sound is
 * due. tick must run once per client tick: it advances the shared counter and plays the entries
 * that are due, while clear drops whatever is still queued. UI sounds never enter the queue.
 */
package fr.briritia.omegaarsenal.client.sound;

import fr.briritia.omegaarsenal.config.ConfigManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

public final class ClientSounds {
    /** Block-distance-per-tick approximation of ~343 m/s. */
    public static final float SOUND_SPEED_BLOCKS_PER_TICK = 17.15f;

    private static final List<Delayed> DELAYED = new ArrayList<>();
    private static final class_5819 RANDOM = class_5819.method_43047();
    /**
     * Advanced only by tick, so a queued delay counts calls to tick rather than wall time; playAt
     * values are compared against it.
     */
    private static long now;

    private ClientSounds() {}

    public static void tick() {
        // Incrementing before the check means a sound queued with delay 1 while now is N gets
        // playAt N+1 and plays on the very next call.
        now++;
        if (DELAYED.isEmpty()) return;
        Iterator<Delayed> it = DELAYED.iterator();
        while (it.hasNext()) {
            Delayed d = it.next();
            if (now >= d.playAt) {
                class_310.method_1551().method_1483().method_4873(d.sound);
                it.remove();
            }
        }
    }

    public static void clear() {
        DELAYED.clear();
    }

    public static float volume(float base) {
        return base * (float) ConfigManager.client().soundVolume;
    }

    public static void play(class_3414 sound, class_243 pos, float volume, float pitch) {
        play(sound, pos, volume, pitch, 0);
    }

    /**
     * Positional one-shot, scaled by the configured sound volume; a non-zero {@code delayTicks}
     * postpones playback by that many client ticks.
     */
    public static void play(class_3414 sound, class_243 pos, final float volume, float pitch, int delayTicks) {
        final float v = volume(volume);
        // Scaled volumes at or below 0.001 are dropped before any instance is built, so a
        // configured volume of 0 mutes these sounds entirely.
        if (v <= 0.001f) return;
        class_1113 instance = new class_1109(
            sound, class_3419.field_15248, v, pitch, RANDOM, pos.field_1352, pos.field_1351, pos.field_1350);
        schedule(instance, delayTicks);
    }

    /**
     * Distant one-shot: large base volume, audible up to {@code range} blocks,
     * with a delay derived from sound-speed propagation when configured.
     */
    public static void playFar(class_3414 sound, class_243 pos, float range, float pitch, float loudness) {
        class_310 mc = class_310.method_1551();
        // Nothing plays while field_1724 is null.
        if (mc.field_1724 == null) return;
        // Distance is measured from the camera position, not from the player.
        double distance = mc.field_1773.method_19418().method_19326().method_1022(pos);
        if (distance > range) return;
        // Base volume grows with range: up to 16 blocks it stays at the floor of 1, and range 64
        // gives 4. It is then scaled by the config and multiplied by loudness.
        float vol = volume(Math.max(1.0f, range / 16.0f)) * loudness;
        // With delay enabled, a sound 171.5 blocks away waits (int)(171.5 / 17.15) = 10 ticks;
        // anything closer than 17.15 blocks truncates to 0 and plays at once.
        int delay = ConfigManager.client().delayDistantSounds
            ? (int) (distance / SOUND_SPEED_BLOCKS_PER_TICK) : 0;
        class_1113 instance = new class_1109(
            sound, class_3419.field_15248, vol, pitch, RANDOM, pos.field_1352, pos.field_1351, pos.field_1350);
        schedule(instance, delay);
    }

    public static void playUi(class_3414 sound, float volume, float pitch) {
        float v = volume(volume);
        if (v > 0.001f) class_310.method_1551().method_1483().method_4873(class_1109.method_4757(sound, pitch, v));
    }

    private static void schedule(class_1113 instance, int delayTicks) {
        if (delayTicks <= 0) class_310.method_1551().method_1483().method_4873(instance);
        else DELAYED.add(new Delayed(instance, now + delayTicks));
    }

    private record Delayed(class_1113 sound, long playAt) {}
}
