/*
 * Keeps one Shield record per entity ID, created and updated by onPayload from server
 * ShieldPayloads and removed on the OFF event or once its entity is gone from the world. tick()
 * runs per client tick, easing the displayed value toward the real one and decaying the impact
 * pulse while saving the previous values so renderers can interpolate with the tick delta.
 * energyColor and energyIntensity turn that state into colour and glow strength for the armor
 * renderer and HUD. Hit, break and fill events trigger bubbles, sparks, sounds, HUD messages and
 * camera trauma, and all records are dropped when no world is loaded.
 */
package fr.briritia.omegaarsenal.client.armor;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.hud.WeaponHud;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.network.payload.ShieldPayload;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.ColorUtil;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/** Replicated shield state and client feedback. The server sends the values and events;
 *  the client handles interpolation, camera trauma, sparks and the audio cues. */
public final class ClientShields {
    /**
     * Keyed by entity ID; renderers read it through get(), local(), energyColor and
     * energyIntensity.
     */
    private static final Map<Integer, Shield> SHIELDS = new HashMap<>();
    /** Count of shield payloads received by this client. */
    public static int received;

    public static final class Shield {
        public final int entityId;
        /**
         * prevShield holds the displayed value from the previous tick, not the previous real
         * shield, so renderers interpolate it with shown.
         */
        public float shield, prevShield;
        public float capacity;
        /**
         * Displayed value eased toward shield by tick(); seeded directly when the shield turns on.
         */
        public float shown;
        /**
         * Half of Long.MIN_VALUE keeps now minus this value large and positive without
         * overflowing, so the first event passes every cooldown check.
         */
        public long lastHit = Long.MIN_VALUE / 2;
        public long lastBreak = Long.MIN_VALUE / 2;
        public long lastFull = Long.MIN_VALUE / 2;
        /** Tick of the last hit sound; hit sounds play at most once every 4 ticks. */
        public long lastSound = Long.MIN_VALUE / 2;
        /** Normalized direction of the last hit, as sent by the server. */
        public class_243 hitDir = new class_243(0, 1, 0);
        /**
         * Impact pulse in [0, 1], raised by each hit and multiplied by 0.82 every tick.
         */
        public float impact, prevImpact;
        /**
         * At most one live bubble per shield; a new one replaces it only after it has died.
         */
        @Nullable
        ShieldBubbleVfx bubble;

        Shield(int entityId) {
            this.entityId = entityId;
        }

        public float fraction() {
            // Zero capacity yields 0 instead of dividing by zero; the result is clamped to [0, 1].
            return capacity > 0 ? class_3532.method_15363(shield / capacity, 0.0f, 1.0f) : 0.0f;
        }

        /** Fraction of the smoothed, displayed shield value. */
        public float shownFraction() {
            return capacity > 0 ? class_3532.method_15363(shown / capacity, 0.0f, 1.0f) : 0.0f;
        }

        public boolean broken() {
            // Requires positive capacity, so a record without capacity never reads as broken.
            return capacity > 0 && shield <= 0.0f;
        }

        public float impact(float tickDelta) {
            return class_3532.method_16439(tickDelta, prevImpact, impact);
        }
    }

    private ClientShields() {
    }

    @Nullable
    public static Shield get(int entityId) {
        return SHIELDS.get(entityId);
    }

    /** The local player's shield, or null. */
    @Nullable
    public static Shield local() {
        class_310 client = class_310.method_1551();
        return client.field_1724 != null ? SHIELDS.get(client.field_1724.method_5628()) : null;
    }

    public static void onPayload(ShieldPayload payload) {
        received++;
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null) {
            return;
        }
        // OFF deletes the record outright and plays no effects.
        if (payload.event() == ShieldPayload.OFF) {
            SHIELDS.remove(payload.entityId());
            return;
        }
        Shield s = SHIELDS.computeIfAbsent(payload.entityId(), Shield::new);
        // The previous value detects transitions such as recovering from empty and sizes the hit
        // impact.
        float before = s.shield;
        s.shield = payload.shield();
        s.capacity = payload.capacity();
        // On ON the gauge starts at the real value instead of easing up from zero, unless a
        // displayed value already exists.
        if (s.shown <= 0.0f && payload.event() == ShieldPayload.ON) {
            s.shown = s.shield;
        }
        class_1297 entity = client.field_1687.method_8469(payload.entityId());
        boolean local = client.field_1724 != null && payload.entityId() == client.field_1724.method_5628();
        long now = ClientTime.ticks();
        switch (payload.event()) {
            case ShieldPayload.STATE -> {
                // The recharge sound plays only for the local player and only on the step from
                // empty to positive.
                if (before <= 0.0f && s.shield > 0.0f && entity != null && local) {
                    ClientSounds.play(ModSounds.AEGIS_SHIELD_RECHARGE, entity.method_19538(), 0.7f, 1.0f);
                }
            }
            case ShieldPayload.HIT, ShieldPayload.BREAK -> {
                class_243 dir = new class_243(payload.dirX(), payload.dirY(), payload.dirZ());
                // A near-zero direction keeps the previous hitDir rather than normalising a zero
                // vector.
                if (dir.method_1027() > 1.0e-4) {
                    s.hitDir = dir.method_1029();
                }
                s.lastHit = now;
                // Each hit adds 0.55 plus up to 0.45 for shield lost per 120 points, capped at 1.
                // Example: 200 down to 140 adds 0.55 + 0.225 = 0.775.
                s.impact = Math.min(1.0f, s.impact + 0.55f + 0.45f * Math.min(1.0f, (before - s.shield) / 120.0f));
                if (entity != null) {
                    showBubble(s, entity);
                    // Hit sounds are throttled to one per 4 ticks; pitch rises with the remaining
                    // fraction, from 0.9 when empty to 1.15 when full.
                    if (now - s.lastSound >= 4) {
                        s.lastSound = now;
                        ClientSounds.play(ModSounds.AEGIS_SHIELD_HIT, entity.method_19538(),
                                0.9f, 0.9f + 0.25f * s.fraction());
                    }
                }
                if (local) {
                    // Only hits on the local player flash the HUD and shake the camera.
                    AegisHud.onLocalHit(s.impact);
                    CameraEffects.addTrauma(0.08f);
                }
                // BREAK also runs the hit handling above, then adds the shatter, the break sound,
                // a HUD message and stronger camera trauma.
                if (payload.event() == ShieldPayload.BREAK) {
                    s.lastBreak = now;
                    if (entity != null) {
                        shatter(entity, s);
                        ClientSounds.play(ModSounds.AEGIS_SHIELD_BREAK, entity.method_19538(), 1.3f, 1.0f);
                    }
                    if (local) {
                        WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.aegis.broken"), 0xFF5A5A, 60);
                        CameraEffects.addTrauma(0.30f);
                    }
                }
            }
            case 3 -> {
                // Runs only if the shield was below 99.9 % before this event, so repeated payloads
                // at full stay silent.
                if (before < s.capacity * 0.999f && entity != null) {
                    s.lastFull = now;
                    showBubble(s, entity);
                    // For other entities the full sound only plays when recovering from a break.
                    if (local || before <= 0.0f) {
                        ClientSounds.play(ModSounds.AEGIS_SHIELD_FULL, entity.method_19538(), 0.8f, 1.0f);
                    }
                    if (local) {
                        WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.aegis.full"), 0x5CF2FF, 40);
                    }
                }
            }
            case 5 -> {
                // Event 5 only shows a HUD message, and only for the local player.
                if (local && entity != null) {
                    WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.aegis.online"), 0x5CF2FF, 50);
                }
            }
            default -> {
            }
        }
    }

    private static void showBubble(Shield s, class_1297 entity) {
        // Reuses a live bubble so rapid hits do not stack bubbles.
        if (s.bubble == null || !s.bubble.alive()) {
            s.bubble = new ShieldBubbleVfx(entity.method_5628(), s);
            VfxManager.add(s.bubble);
        }
    }

    private static void shatter(class_1297 entity, Shield s) {
        class_5819 random = entity.method_37908().field_9229;
        class_243 c = entity.method_5829().method_1005();
        float r = ShieldBubbleVfx.radius(entity);
        // Sparks start on a sphere of the bubble radius around the bounding-box centre and fly
        // outward at 0.15 to 0.45 with a 0.05 upward push, living 12 to 23 ticks.
        int n = ParticleSprites.count(46.0f, random);
        for (int i = 0; i < n; i++) {
            class_243 dir = Spawn.unit(random);
            class_243 at = c.method_1019(dir.method_1021(r));
            Spawn.spark(at, dir.method_1021(0.15 + random.method_43058() * 0.30).method_1031(0, 0.05, 0))
                    .colors(0xFFFFFF, random.method_43056() ? 0x5CF2FF : 0x2A8CFF)
                    .size(0.14f, 0.03f).life(12 + random.method_43048(12)).drag(0.90f);
        }
    }

    public static void tick(class_310 client) {
        if (client.field_1687 == null) {
            // Without a world every record is dropped.
            SHIELDS.clear();
            return;
        }
        // Drop shields whose entity is no longer in the world.
        SHIELDS.values().removeIf(s -> client.field_1687.method_8469(s.entityId) == null);
        for (Shield s : SHIELDS.values()) {
            // The previous values are stored first so the old and new values bracket this tick for
            // interpolation.
            s.prevShield = s.shown;
            // Ease the displayed value toward the real one.
            s.shown += (s.shield - s.shown) * 0.35f;
            s.prevImpact = s.impact;
            // Impact decays geometrically: 1.0 falls to about 0.14 after 10 ticks.
            s.impact *= 0.82f;
        }
    }

    /** Shield energy colour: cyan above 35 %, shifting toward orange below that, blinking
     *  red when broken, and flashing toward white on impact. */
    public static int energyColor(int entityId, float tickDelta) {
        Shield s = SHIELDS.get(entityId);
        if (s == null || s.capacity <= 0.0f) {
            // Untracked or zero-capacity entities get plain cyan.
            return 0x5CF2FF;
        }
        float f = s.fraction();
        float time = ClientTime.seconds(tickDelta);
        if (s.broken()) {
            // The blink weight swings between 0.35 and 1.0 about 2.2 times per second.
            float blink = 0.35f + 0.65f * (0.5f + 0.5f * class_3532.method_15374(time * 14.0f));
            return ColorUtil.lerpRgb(1.0f - blink, 0xFF3A2A, 0x3A0A06);
        }
        // Below 35 % the colour blends from orange when empty to cyan at the threshold; a fraction
        // of 0.175 gives the halfway mix.
        int base = f > 0.35f ? 0x5CF2FF : ColorUtil.lerpRgb(f / 0.35f, 0xFFB030, 0x5CF2FF);
        return ColorUtil.lerpRgb(s.impact(tickDelta), base, 0xFFFFFF);
    }

    /** Glow intensity: breathing, scaled by charge and boosted on impact; fixed while broken. */
    public static float energyIntensity(int entityId, float tickDelta) {
        Shield s = SHIELDS.get(entityId);
        float time = ClientTime.seconds(tickDelta);
        // Breathing between 0.64 and 1.0, with the phase offset by entity ID so wearers do not
        // pulse in unison.
        float breathe = 0.82f + 0.18f * class_3532.method_15374(time * 2.2f + entityId);
        if (s == null || s.capacity <= 0.0f) {
            return 0.55f * breathe;
        }
        if (s.broken()) {
            return 0.90f;
        }
        // Charge sets a base from 0.55 to 1.0, scaled by breathing, plus up to 0.5 from impact,
        // capped at 1. Example: half charge, breathing 1 and no impact give 0.775.
        return Math.min(1.0f, (0.55f + 0.45f * s.fraction()) * breathe + s.impact(tickDelta) * 0.5f);
    }

    public static void clear() {
        SHIELDS.clear();
    }
}
