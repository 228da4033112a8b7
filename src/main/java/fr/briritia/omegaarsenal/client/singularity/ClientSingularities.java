/*
 * Keeps a client-side registry of singularities in a static map keyed by payload id, and turns
 * them into world and camera effects. onPayload creates an entry on first sight, which starts its
 * visuals and looping sound, or updates it and reacts when its phase changes. tick advances every
 * entry, drops finished ones and folds the open ones into shared targets for darkness, FOV bias,
 * vignette and shake. It also nudges the local player's velocity and spawns infalling particles.
 * Renderers and the HUD read the results through darkness, nearestProximity, isLocalPulled and
 * massFor.
 */
package fr.briritia.omegaarsenal.client.singularity;

import fr.briritia.omegaarsenal.armor.AegisArmor;
import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.hud.WeaponHud;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.client.sound.PositionedLoopSound;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.combat.SingularityMath;
import fr.briritia.omegaarsenal.network.payload.SingularityPayload;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.Easing;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.jetbrains.annotations.Nullable;

/**
 * Client registry of every live black hole, keyed by entity id and driven by
 * {@link SingularityPayload} snapshots.
 *
 * <p>The registry also owns the cross-cutting state its effects reach for (world darkness,
 * camera FOV and vignette, whether the local player is being pulled) so that every consumer
 * reads one source of truth.
 */
public final class ClientSingularities {

    /** Insertion-ordered map of tracked singularities. */
    private static final Int2ObjectLinkedOpenHashMap<ClientSingularity> ALL = new Int2ObjectLinkedOpenHashMap<>();

    /** Smoothed darkening applied to the world. */
    private static float darkness;
    /**
     * Previous tick's darkness, kept so darkness(tickDelta) can interpolate between ticks.
     */
    private static float prevDarkness;
    /** Whether the local player was pulled this tick; drives the vignette. */
    private static boolean localPulled;

    private ClientSingularities() {}

    public static Collection<ClientSingularity> all() {
        // Read-only view over the live map values, so callers see later additions and removals but
        // cannot change the registry.
        return Collections.unmodifiableCollection(ALL.values());
    }

    /** The active singularity owned by {@code entityId}, or {@code null}. */
    @Nullable
    public static ClientSingularity ownedBy(int entityId) {
        // Linear scan in insertion order; the first open hole with a matching owner wins.
        for (ClientSingularity s : ALL.values()) {
            if (s.ownerId == entityId && s.isActive()) return s;
        }
        return null;
    }

    public static float massFor(int entityId) {
        ClientSingularity s = ownedBy(entityId);
        // Returns 0 when the entity owns no open singularity, so callers need no null check.
        return s != null ? s.mass() : 0.0F;
    }

    public static boolean isLocalPulled() {
        return localPulled;
    }

    /**
     * Apply one snapshot. Creating, updating and reacting to state all happen here. Unknown ids
     * that are already several ticks old (a late-joining client) are adopted mid-flight rather
     * than re-running the opening stinger.
     */
    public static void onPayload(class_310 client, SingularityPayload payload) {
        class_638 level = client.field_1687;
        if (level == null) return;

        ClientSingularity singularity = ALL.get(payload.id());
        if (singularity == null) {
            // An unknown id whose first snapshot is already at or past COLLAPSED is ignored; there
            // is nothing open to show.
            if (payload.phase() >= SingularityPayload.COLLAPSED) return; // never seen it alive
            singularity = new ClientSingularity(payload);
            ALL.put(singularity.id, singularity);
            // Only fresh holes play the opening effect: at age 5 it plays, while at age 30 the
            // entry is adopted silently.
            start(client, singularity, payload.age() < 8);
            return;
        }

        byte previous = singularity.phase;
        singularity.apply(payload);
        // Phase reactions fire only when a snapshot changes the phase, so repeated snapshots in
        // the same phase play nothing.
        if (singularity.phase != previous) onPhase(client, singularity, previous);
    }

    private static void start(class_310 client, ClientSingularity s, boolean playOpening) {
        VfxManager.add(new SingularityVfx(s));
        // The sound's predicate and both value lambdas read the live entry, so the loop follows
        // removal, mass and implosion rather than values captured at start.
        client.method_1483().method_4873(new PositionedLoopSound(
                ModSounds.OBLIVION_SINGULARITY_LOOP, s.center, () -> ALL.containsKey(s.id) && s.isActive(),
                () -> 0.7 + s.mass() * 1.6 + (s.isImploding() ? 1.2 : 0.0),
                () -> 0.55 + s.mass() * 0.35 + (s.isImploding() ? 0.45 * s.implosion(0) : 0.0)));

        if (playOpening) {
            SingularityVfx.opening(s);
            ClientSounds.playFar(ModSounds.OBLIVION_OPEN, s.center, 240, 1.0F, 1.0F);
            if (client.field_1724 != null && client.field_1724.method_5628() == s.ownerId) {
                WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.oblivion.opened"), 0xC77DFF, 60);
            }
        }
    }

    private static void onPhase(class_310 client, ClientSingularity s, byte previous) {
        switch (s.phase) {
            // Phase 1 plays a far-reaching cue; phase 2 plays another and tells the owner through
            // the HUD.
            case 1 -> ClientSounds.playFar(ModSounds.OBLIVION_CRITICAL, s.center, 200, 1.0F, 0.9F);
            case 2 -> {
                ClientSounds.playFar(ModSounds.OBLIVION_IMPLODE, s.center, 260, 1.0F, 1.2F);
                if (client.field_1724 != null && client.field_1724.method_5628() == s.ownerId) {
                    WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.oblivion.collapse"), 0xFFB347, 60);
                }
            }
            // Phase 3 hands the end of the hole to a separate collapse effect.
            case 3 -> VfxManager.add(new CollapseSequence(s));
            default -> {}
        }
    }

    public static void tick(class_310 client) {
        prevDarkness = darkness;
        localPulled = false;

        // With nothing tracked, or no world loaded, darkness decays by 10% per tick, about 0.35 of
        // its value after 10 ticks. Camera effects reset at once.
        if (ALL.isEmpty() || client.field_1687 == null) {
            // Ease out whatever the last singularity left behind so a removal never pops.
            darkness *= 0.9F;
            CameraEffects.setFovBias(0.0F);
            CameraEffects.setAmbientVignette(0.0F, 0);
            // The map is emptied only when the world is gone, so entries cannot leak across
            // worlds.
            if (client.field_1687 == null) ALL.clear();
            return;
        }
        class_638 level = client.field_1687;
        class_243 eye = client.field_1773.method_19418().method_19326();

        float darknessTarget = 0.0F;
        float fovTarget = 0.0F;
        float vignetteTarget = 0.0F;

        Iterator<ClientSingularity> it = ALL.values().iterator();
        while (it.hasNext()) {
            ClientSingularity s = it.next();
            s.tick();
            // Removal counts endAge, which increments only once phase is at or past COLLAPSED: 120
            // ticks after that, or 40 ticks once the phase is DONE.
            if (s.endAge > 120 || (s.phase == SingularityPayload.DONE && s.endAge > 40)) {
                it.remove();
                continue;
            }
            if (!s.isActive()) continue;

            double distance = eye.method_1022(s.center);
            float mass = s.mass();
            // An imploding hole pulls at full mass regardless of its shrinking radius.
            double reach = SingularityMath.pullRadius(s.pullRadius, s.isImploding() ? 1.0F : mass);
            // Proximity falls off over three times the pull reach. With reach 10 and the camera 15
            // away, proximity is 1 - 15/30 = 0.5 and effect is 0.25.
            float proximity = (float) class_3532.method_15350(1.0 - distance / (reach * 3.0), 0.0, 1.0);
            float effect = proximity * proximity;

            // Each target keeps the strongest hole's value rather than summing. At proximity 0.5
            // and mass 0.5, darkness aims at sqrt(0.5) * 0.65 ≈ 0.46.
            darknessTarget = Math.max(darknessTarget, (float) Math.sqrt(proximity) * (0.4F + 0.5F * mass)
                    + (s.isImploding() ? 0.1F * (float) Math.sqrt(proximity) : 0.0F));
            fovTarget = Math.max(fovTarget, effect * 0.12F * mass);

            float shake = proximity * (0.012F + 0.03F * mass) + (s.isImploding() ? proximity * 0.06F : 0.0F);
            if (shake > 0.001F) CameraEffects.addTrauma(shake);

            pullLocalPlayer(client, s, mass, reach);

            // Particles spawn only for holes within 220 blocks of the camera.
            if (distance < 220.0) spawnMatter(level, s, mass, eye);

            // localPulled stays true for the rest of this loop once set, so later holes in the
            // same tick also raise the vignette.
            if (localPulled) vignetteTarget = Math.max(vignetteTarget, 0.25F + 0.45F * proximity);
        }

        // Darkness moves 6% of the way to its target each tick, so it ramps in and out smoothly.
        darkness += (darknessTarget - darkness) * 0.06F;
        CameraEffects.setFovBias(fovTarget);
        CameraEffects.setAmbientVignette(vignetteTarget, 0x2A0A4A);
    }

    private static void pullLocalPlayer(class_310 client, ClientSingularity s, float mass, double reach) {
        class_746 player = client.field_1724;
        // Returns early for the player states tested here, and for any player AegisArmor reports
        // as anchored.
        if (player == null || player.method_7325()
                || (player.method_7337() && player.method_31549().field_7479)) return;
        if (AegisArmor.isAnchored(player)) return;
        // Without friendly fire, the owner is exempt. So is a player the check counts as allied
        // with the owner entity, when that entity is loaded.
        if (!s.friendlyFire) {
            if (player.method_5628() == s.ownerId) return;
            class_1297 entity = client.field_1687.method_8469(s.ownerId);
            if (entity != null && player.method_5722(entity)) return;
        }
        class_243 feet = player.method_5829().method_1005();
        // Compares squared distance with reach squared, so no square root is needed.
        if (feet.method_1025(s.center) > reach * reach) return;

        class_243 offset = SingularityMath.pull(s.center, feet, mass, s.radius, s.pullStrength, s.isImploding());
        // Existing velocity is damped to 98.5% before the pull is added, which keeps repeated
        // pulls from piling up without bound.
        player.method_18799(player.method_18798().method_1021(0.985).method_1019(offset));
        localPulled = true;
    }

    /**
     * Stream infalling block debris, dust and light streaks around the hole, skipping any that
     * would spawn right next to the camera.
     */
    private static void spawnMatter(class_638 level, ClientSingularity s, float mass, class_243 eye) {
        class_5819 random = level.field_9229;
        float radius = s.radius;
        float horizon = s.horizonRadius(0);
        // Copies the float disc normal into a double vector for the cross products below.
        class_243 normal = new class_243(s.diskNormal.x(), s.diskNormal.y(), s.diskNormal.z());

        // Debris copied from the blocks around the hole and drawn into it.
        int infall = ParticleSprites.count(4 + mass * 26, random);
        class_2338.class_2339 cursor = new class_2338.class_2339();
        for (int i = 0; i < infall; i++) {
            class_243 side = Spawn.unit(random);
            double distance = radius + 0.5 + random.method_43058() * 2.5;
            class_243 at = s.center.method_1019(side.method_1021(distance));
            cursor.method_10102(at.field_1352, at.field_1351, at.field_1350);
            // Shifting by 4 turns block coordinates into chunk coordinates, so sampling never
            // reads an unloaded chunk.
            if (!level.method_8393(cursor.method_10263() >> 4, cursor.method_10260() >> 4)) continue;
            class_2680 state = level.method_8320(cursor);
            // Skips empty states, states holding fluid and the render type tested here, and any
            // point within 3 blocks of the eye, since 9 is 3 squared.
            if (state.method_26215() || !state.method_26227().method_15769()
                    || state.method_26217() == class_2464.field_11455
                    || at.method_1025(eye) < 9.0) continue;
            // The cross product with the disc normal gives a direction that swirls around the
            // hole. The small negative term along side adds a slight inward drift.
            class_243 tangent = normal.method_1036(side);
            class_243 velocity = tangent.method_1021(0.08 + random.method_43058() * 0.1)
                    .method_1019(side.method_1021(-0.05));
            Spawn.debris(class_243.method_24953(cursor).method_1019(Spawn.jitter(random, 0.5)), velocity, state,
                    cursor.method_10062(), 0.22F + random.method_43057() * 0.45F, 0)
                    .attract(s.center, 0.02F + 0.045F * mass, Math.max(0.6F, horizon * 1.05F), normal, 0.9F);
        }

        // Dust around the outer radius, spiralling inward.
        int dust = ParticleSprites.count(2 + mass * 8, random);
        for (int i = 0; i < dust; i++) {
            class_243 side = Spawn.unit(random);
            class_243 at = s.center.method_1019(side.method_1021(radius * (0.95 + random.method_43058() * 0.3)));
            // Dust is skipped within 5 blocks of the eye, since 25 is 5 squared.
            if (at.method_1025(eye) < 25.0) continue;
            class_243 velocity = side.method_1021(-(0.12 + mass * 0.25))
                    .method_1019(normal.method_1036(side).method_1021(0.15));
            Spawn.voxel(at, velocity)
                    .colors(0x3A3440, 0x0A0810, 1.0F).size(0.35F + random.method_43057() * 0.4F, 0.05F)
                    .life(14 + random.method_43048(10)).drag(0.99F).buoyancy(0).spin(0.2F);
        }

        int photons = ParticleSprites.count(3 + mass * 10, random);
        class_243 a = anyPerpendicular(normal);
        // With a unit normal, a and b form an orthonormal basis of the disc plane, so cos/sin
        // combinations below trace a circle in it.
        class_243 b = normal.method_1036(a);
        for (int i = 0; i < photons; i++) {
            double theta = random.method_43058() * Math.PI * 2;
            // Streaks start between 1.5 and 3.4 horizon radii out.
            double rad = horizon * (1.5 + random.method_43058() * 1.9);
            class_243 ring = a.method_1021(Math.cos(theta)).method_1019(b.method_1021(Math.sin(theta)));
            // Adds a small offset of up to an eighth of the horizon radius along the normal, to
            // either side of the plane.
            class_243 at = s.center.method_1019(ring.method_1021(rad))
                    .method_1019(normal.method_1021((random.method_43058() - 0.5) * horizon * 0.25));
            class_243 direction = normal.method_1036(ring).method_1021(0.35 + 0.4 * mass);
            int color = random.method_43057() < 0.5F ? 0xFFE2B0 : 0xFF8A2A;
            // The attract supplier returns this captured vector, so later reassignment of s.center
            // does not move an existing streak's target.
            final class_243 center = s.center;
            Spawn.streak(at, direction)
                    .colors(0xFFFFFF, color).size(0.07F + 0.05F * mass, 0.02F).life(18 + random.method_43048(14))
                    .drag(0.97F).stretch(2.2F)
                    .attract(() -> center, 0.012F + 0.02F * mass, horizon);
        }
    }

    /** Any unit vector perpendicular to {@code axis}. */
    static class_243 anyPerpendicular(class_243 axis) {
        // The reference axis is chosen so it is never nearly parallel to axis. Disc normals sit 10
        // to 24 degrees off vertical, so y is about 0.91 to 0.98 and the x axis is used.
        class_243 reference = Math.abs(axis.field_1351) < 0.9 ? new class_243(0, 1, 0) : new class_243(1, 0, 0);
        return reference.method_1036(axis).method_1029();
    }

    /** Darkening of the world, smoothed; 0 = untouched. */
    public static float darkness(float tickDelta) {
        // Interpolates the previous and current tick values by tickDelta.
        return class_3532.method_16439(tickDelta, prevDarkness, darkness);
    }

    /** Highest pull proximity (0..1) felt at {@code point}, across every live gravity well. */
    public static float nearestProximity(class_243 point) {
        float best = 0.0F;
        for (ClientSingularity s : ALL.values()) {
            if (!s.isActive()) continue;
            double reach = SingularityMath.pullRadius(s.pullRadius, s.mass());
            // Unlike tick, falloff here spans one reach, not three, and uses the hole's mass even
            // while imploding. With reach 10 and a point 4 away, proximity is 0.6.
            best = Math.max(best, Easing.clamp01((float) (1.0 - point.method_1022(s.center) / reach)));
        }
        return best;
    }

    /** Drop every tracked singularity and its lensing references. */
    public static void clear() {
        ALL.clear();
        prevDarkness = darkness = 0.0F;
        localPulled = false;
        // Lensing references are dropped along with the entries so the renderer holds nothing
        // stale.
        LensingRenderer.clear();
    }
}
