package fr.briritia.omegaarsenal.client.helios;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.combat.HeliosMath;
import fr.briritia.omegaarsenal.network.payload.BeamPayload;
import fr.briritia.omegaarsenal.registry.ModItems;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Iterator;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side registry of live {@link ClientBeam}s, keyed by id.
 *
 * <p>While the local player's own beam fires, their pitch follows the beam's climb curve,
 * mouse yaw is limited to a per-tick budget of the beam's {@code traverse}, and recoil plus
 * camera effects (trauma, vignette, FOV bias) are applied.
 */
public final class ClientBeams {

    private static final Int2ObjectOpenHashMap<ClientBeam> BEAMS = new Int2ObjectOpenHashMap<>();

    /** Number of beam payloads received. */
    public static int received;
    /** Number of beams created. */
    public static int started;

    /** Largest climb below the starting pitch seen for the local beam. */
    public static float localClimbSeen;

    /** Yaw the mouse may still turn this tick, in degrees. */
    private static float yawBudget;

    private ClientBeams() {
    }

    // ---------------------------------------------------------------- lifecycle

    /** Creates, updates or ends a beam from a server payload. */
    public static void onPayload(BeamPayload payload) {
        received++;
        class_310 client = class_310.method_1551();
        // Payloads that arrive without a world are dropped but still counted in received.
        if (client.field_1687 == null) return;

        ClientBeam beam = BEAMS.get(payload.id());
        // Event 2 ends the beam.
        if (payload.event() == BeamPayload.END) {
            // The ended check stops a duplicate end from triggering onBeamEnd twice.
            if (beam != null && !beam.ended) {
                beam.end();
                HeliosFx.onBeamEnd(beam);
            }
            return;
        }
        if (beam == null) {
            // Ownership is decided once, at creation, by comparing the owner entity id with the
            // local player's id.
            boolean local = client.field_1724 != null && payload.ownerId() == client.field_1724.method_5628();
            beam = new ClientBeam(payload, local);
            BEAMS.put(payload.id(), beam);
            started++;
            if (local) {
                // Both the climb tracker and the yaw budget restart for each new local beam.
                localClimbSeen = 0;
                yawBudget = beam.traverse;
            }
            VfxManager.add(new HeliosBeamVfx(beam));
            HeliosFx.onBeamStart(beam);
        } else {
            beam.onPayload(payload);
        }
    }

    // ---------------------------------------------------------------- per-tick simulation

    public static void tick(class_310 client) {
        if (BEAMS.isEmpty()) return;
        long now = ClientTime.ticks();
        Iterator<ClientBeam> it = BEAMS.values().iterator();
        while (it.hasNext()) {
            ClientBeam beam = it.next();
            // The beam ticks before steer() so steering reads the freshly advanced age.
            beam.tick();
            if (beam.local && !beam.ended && client.field_1724 != null) {
                steer(client.field_1724, beam);
            }
            HeliosFx.tickBeam(beam, now);
            // Removal goes through the iterator so the map can shrink during the loop.
            if (beam.isGone()) {
                it.remove();
            }
        }
    }

    /** Drives the scheduled pitch, the yaw budget, recoil and camera effects for the local beam. */
    private static void steer(class_746 player, ClientBeam beam) {
        float pitch = beam.predictedPitch();
        player.method_36457(pitch);
        // Keeps the running maximum of pitch0 minus the scheduled pitch; it is reset only when a
        // new local beam starts.
        localClimbSeen = Math.max(localClimbSeen, beam.pitch0 - pitch);
        // The yaw budget is refilled every tick.
        yawBudget = beam.traverse;

        // Not clamped, so if age passes duration, trauma and vignette grow past 0.68 and 0.53,
        // their values at progress 1.
        float progress = (float) beam.age / beam.duration;
        double recoil = ModItems.HELIOS_CONFIG.get().recoil;
        if (recoil > 0) {
            // Push the player back along their horizontal facing.
            class_243 back = HeliosMath.direction(player.method_36454(), 0f).method_1021(-recoil);
            // Vertical velocity is 0, so recoil only pushes horizontally.
            player.method_5762(back.field_1352, 0, back.field_1350);
        }
        CameraEffects.sustainTrauma(0.38f + 0.3f * progress);
        CameraEffects.setVignette(0.28f + 0.25f * progress, 0xFFA030);
        CameraEffects.setFovBias(0.05f);
    }

    /**
     * Turns mouse movement into yaw for the local player while their beam fires, limited by the
     * remaining yaw budget; vertical movement is ignored.
     *
     * @return {@code true} when constrained (the caller must skip the normal turn);
     *     {@code false} when no local beam is active and the normal turn should run.
     */
    public static boolean constrainLook(class_1297 entity, double cursorDeltaX, double cursorDeltaY) {
        ClientBeam beam = local();
        if (beam == null) return false;
        // Same 0.15 factor as the vanilla mouse turn.
        float wanted = (float) cursorDeltaX * 0.15f;
        // Example: traverse 2 and cursorDeltaX 20 give wanted 3, allowed 2 and a budget of 0; any
        // further mouse movement this tick turns nothing.
        float allowed = class_3532.method_15363(wanted, -yawBudget, yawBudget);
        yawBudget -= Math.abs(allowed);
        entity.method_36456(entity.method_36454() + allowed);
        // The previous yaw moves by the same amount, so frame interpolation shows the turn at once
        // instead of smearing it.
        entity.field_5982 += allowed;
        return true;
    }

    // ---------------------------------------------------------------- queries

    @Nullable
    public static ClientBeam local() {
        // Returns the first match in map iteration order; normally at most one local beam is
        // active.
        for (ClientBeam beam : BEAMS.values()) {
            if (beam.local && !beam.ended) return beam;
        }
        return null;
    }

    /** The first still-active beam owned by {@code entityId}, if any. */
    @Nullable
    public static ClientBeam activeFor(int entityId) {
        for (ClientBeam beam : BEAMS.values()) {
            if (beam.ownerId == entityId && !beam.ended) return beam;
        }
        return null;
    }

    public static boolean isFiring(class_1297 entity) {
        return activeFor(entity.method_5628()) != null;
    }

    public static int count() {
        return BEAMS.size();
    }

    public static Iterable<ClientBeam> all() {
        return BEAMS.values();
    }

    /** Drops every beam. */
    public static void clear() {
        BEAMS.clear();
    }
}
