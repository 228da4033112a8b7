/*
 * Client-side visuals and audio for a planet-throwing weapon, driven by static handlers that other
 * code calls at each phase: charge start and tick, cancel, release, alignment trigger, cooldown
 * and ready. Two further entry points run per tick for a planet entity in flight, and once per
 * server payload for an impact or a supernova. Each handler reads or updates the shared
 * PlayerWeaponState (charge, fullTicks, heat), spawns particles through Spawn, queues longer-lived
 * effects in VfxManager and plays sounds. The local flag picks separate sound values and gates
 * camera kicks and HUD messages in the charge, release and alignment handlers. A planet index is
 * wrapped with floorMod and then indexes DUST, DEBRIS_HEAT and the PlanetRenderer color tables, so
 * every table needs one entry per planet index. Impact randomness comes from a generator seeded by
 * the payload, so the order of random draws shapes the pattern.
 */
package fr.briritia.omegaarsenal.client.cosmos;

import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.demo.DemoDirector;
import fr.briritia.omegaarsenal.client.fx.ClientTerrain;
import fr.briritia.omegaarsenal.client.fx.FxAnchors;
import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.hud.WeaponHud;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.particle.VoxelParticle;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.client.sound.FollowingLoopSound;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.client.vfx.BeamVfx;
import fr.briritia.omegaarsenal.client.vfx.DomeVfx;
import fr.briritia.omegaarsenal.client.vfx.EnergySphereVfx;
import fr.briritia.omegaarsenal.client.vfx.GlowBurstVfx;
import fr.briritia.omegaarsenal.client.vfx.LightningVfx;
import fr.briritia.omegaarsenal.client.vfx.ShockRingVfx;
import fr.briritia.omegaarsenal.client.vfx.TrailVfx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.combat.CosmosMath;
import fr.briritia.omegaarsenal.entity.PlanetEntity;
import fr.briritia.omegaarsenal.network.payload.CosmosPayload;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.weapon.impl.CosmosItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_638;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Client-side particle, sound, camera and HUD effects for the cosmos weapon.
 */
public final class CosmosFx {
    /**
     * Public accent colors reused in this class for portal rims, sparks, HUD messages and
     * alignment rings.
     */
    public static final int ACCENT = 0x8FA8FF;
    public static final int VIOLET = 0xE070FF;

    /**
     * Shared mutable JOML vector passed as the axis of the flat rings (the supernova's upright
     * ring uses X instead); nothing may modify it, or every later ring built from it would tilt.
     */
    private static final Vector3f UP = new Vector3f(0, 1, 0);
    /** Per-planet dust ramp colors, light to dark. */
    private static final int[][] DUST = {
            {0xC8C0B8, 0x8E8680, 0x5E5854}, {0xFFE27A, 0xD8A040, 0x7A5A32}, {0xFFFFFF, 0xD8E4F0, 0x8A9AAE},
            {0xF08A5A, 0xB0502A, 0x5E3020}, {0xF4DCB4, 0xD09860, 0x7A4E32}, {0xF8E8C0, 0xD8C090, 0x8A7A5A},
            {0xF4FFFF, 0xB8F0FF, 0x6AA8C8}, {0xA8C4FF, 0x4A6ACC, 0x1A244E},
    };
    /** Per-planet heat of the thrown debris. */
    private static final float[] DEBRIS_HEAT = {0.6f, 1.0f, 0.35f, 0.35f, 0.5f, 0.35f, 0.0f, 0.0f};

    private CosmosFx() {}

    /**
     * The wrap size for every planet index below, so DUST, DEBRIS_HEAT and the PlanetRenderer
     * tables need at least this many entries.
     */
    private static int planetCount() { return CosmosItem.PLANETS.length; }

    public static class_2561 planetName(int planet) {
        // floorMod keeps any int in range: with 8 planets, -1 becomes 7 and 9 becomes 1, so the
        // lookup key is always "planet.omega_arsenal." plus a real planet name.
        return class_2561.method_43471("planet.omega_arsenal." + CosmosItem.PLANETS[Math.floorMod(planet, planetCount())]);
    }

    // ===================== CHARGE =====================

    public static void onChargeStart(PlayerWeaponState s, class_1657 player, boolean local) {
        // The boolean supplier keeps the loop alive while s is charging or in the TRIGGER
        // animation; it reads s live on every call, so s must be the same object that later charge
        // updates mutate. Remote players get 1.6 where the local player gets 1.0.
        class_310.method_1551().method_1483().method_4873(new FollowingLoopSound(ModSounds.COSMOS_CHARGE, player,
                () -> s.charging || s.anim == PlayerWeaponState.Anim.TRIGGER, () -> local ? 1.0 : 1.6, () -> 1.0).once());
    }

    public static void tickCharge(PlayerWeaponState s, class_1657 player, boolean local) {
        class_5819 r = player.method_37908().field_9229;
        boolean fp = FxAnchors.isFirstPersonLocal(player);
        // Particles spawn on a shell around the muzzle and are attracted back to a freshly
        // computed muzzle each frame, so they converge on the hand even while the player moves.
        class_243 muzzle = FxAnchors.muzzle(player, 1f);
        float c = s.charge;
        // particle count grows with the charge
        int n = ParticleSprites.count((fp ? 1.2f : 3.0f) * (0.5f + c * 2.2f), r);
        for (int i = 0; i < n; i++) {
            // Shell radius is 0.45–0.95 in first person and 1.2–3.4 otherwise, which keeps
            // first-person streaks close to the view.
            double rad = fp ? (0.45 + r.method_43058() * 0.5) : (1.2 + r.method_43058() * 2.2);
            class_243 p0 = muzzle.method_1019(Spawn.unit(r).method_1021(rad));
            int rainbow = ColorUtil.rainbow(r.method_43057());
            // About half the streaks take a random rainbow hue and the rest ACCENT; attract
            // strength rises from 0.05 at c=0 to 0.12 at c=1.
            Spawn.streak(p0, class_243.field_1353).colors(0xFFFFFF, r.method_43057() < 0.5f ? rainbow : ACCENT)
                    .size(0.05f, 0.01f).life(14).stretch(2f)
                    .attract(() -> FxAnchors.muzzle(player, 1f), 0.05f + 0.07f * c, 0.15f);
        }
        // fullTicks acts as a one-shot latch: 0.999 allows for a float charge that never lands
        // exactly on 1, and setting it to 1 stops the message repeating every tick until fullTicks
        // is set back to 0.
        if (local && c >= 0.999f && s.fullTicks == 0) {
            s.fullTicks = 1;
            WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.cosmos.full"), VIOLET, 30);
        }
    }

    public static void onCancel(PlayerWeaponState s, class_1657 player, boolean local) {
        class_243 at = FxAnchors.muzzle(player, 1f);
        ClientSounds.play(ModSounds.COSMOS_CANCEL, at, local ? 0.8f : 1.2f, 1f);
        class_5819 r = player.method_37908().field_9229;
        // One burst on cancel, at rate 6 in first person and 16 otherwise, with lifetimes of 10–19
        // ticks.
        int n = ParticleSprites.count(FxAnchors.isFirstPersonLocal(player) ? 6f : 16f, r);
        for (int i = 0; i < n; i++) {
            Spawn.mote(at, Spawn.unit(r).method_1021(0.06 + r.method_43058() * 0.08))
                    .colors(0xFFFFFF, ACCENT).size(0.08f, 0f).life(10 + r.method_43048(10)).drag(0.88f);
        }
    }

    // ===================== RELEASE =====================

    public static void onFired(PlayerWeaponState s, class_1657 player, boolean local, int planet) {
        // Wrap before both the config lookup and the color table reads, so an out-of-range planet
        // id cannot index past them.
        int p = Math.floorMod(planet, planetCount());
        // This radius drives portal size, launch pitch and camera strength, so larger planets feel
        // heavier.
        double rad = ModItems.COSMOS_CONFIG.get().planet(p).radius;
        float r = (float) rad;
        boolean fp = FxAnchors.isFirstPersonLocal(player);
        // Anchor the portal to the hand muzzle and the live aim.
        Supplier<class_243> muzzle = () -> FxAnchors.muzzle(player, 1f);
        Supplier<class_243> aim = () -> player.method_5828(1f);
        class_243 at = muzzle.get();
        class_243 dir = aim.get();
        int c = PlanetRenderer.ATMOSPHERE[p];
        // Example for radius 2: first person gives 0.2+0.08=0.28; third person gives max(0.9,
        // 2.7)=2.7. The 0.9 floor keeps the portal of a small planet visible.
        float portalR = fp ? 0.2f + r * 0.04f : Math.max(0.9f, r * 1.35f);
        // Rim color alternates by index parity: even planets get ACCENT, odd ones VIOLET.
        VfxManager.add(new PortalVfx(muzzle, aim, portalR, c, (p % 2 == 0) ? ACCENT : VIOLET, 16));
        // flash at the muzzle in the planet's atmosphere color
        VfxManager.add(new GlowBurstVfx(at, 8, portalR * 0.5f, portalR * (fp ? 1.6f : 2.6f), 0xFFFFFF, c,
                fp ? 0.45f : 0.9f, ModRenderLayers.GLOW, false).attack(0f));

        // sparks burst out radially around the aim axis, with a swirl and a forward push
        class_5819 rand = player.method_37908().field_9229;
        // Rate 10 in first person and 34 otherwise.
        int n = ParticleSprites.count(fp ? 10f : 34f, rand);
        for (int i = 0; i < n; i++) {
            class_243 dirRad = Spawn.unit(rand);
            dirRad = dirRad.method_1020(dir.method_1021(dirRad.method_1026(dir))).method_1029();
            class_243 swirl = dir.method_1036(dirRad);
            // Velocity mixes an outward speed of 0.12–0.32 along dirRad, a fixed 0.12 along swirl
            // and a fixed 0.15 forward along the aim.
            class_243 v = dirRad.method_1021(0.12 + rand.method_43058() * 0.2).method_1019(swirl.method_1021(0.12))
                    .method_1019(dir.method_1021(0.15));
            // Sparks start at 0.8 of the portal radius, so they appear from just inside the rim
            // rather than from its center.
            double moteR = portalR * 0.8;
            Spawn.spark(at.method_1019(dirRad.method_1021(moteR)), v)
                    .colors(0xFFFFFF, rand.method_43056() ? c : ACCENT).size(fp ? 0.04f : 0.1f, 0.01f)
                    .life(8 + rand.method_43048(8)).drag(0.86f);
        }

        // Example: radius 1 gives 1.03 and radius 2 gives 0.81. Only the launch sound uses it; the
        // portal sound gets a random pitch of 0.9–1.1.
        float pitch = 1.25f - (float) rad * 0.22f;   // bigger planets a touch deeper
        ClientSounds.play(ModSounds.COSMOS_PORTAL, at, local ? 0.9f : 1.6f, 0.9f + rand.method_43057() * 0.2f);
        ClientSounds.play(ModSounds.COSMOS_LAUNCH, at, local ? 1.2f : 2.4f, pitch);
        // Each shot adds 0.25 heat, capped at 1, so four shots from cold reach full heat.
        s.heat = Math.min(1f, s.heat + 0.25f);

        if (local) {
            // Example for radius 1: a kick of 3.1, trauma of 0.22 and an FOV punch of 0.045.
            CameraEffects.kick(1.5f + r * 1.6f);
            CameraEffects.addTrauma(0.12f + r * 0.1f);
            CameraEffects.fovPunch(0.03f + r * 0.015f);
            WeaponHud.fired();
            WeaponHud.message(planetName(p), c, 30);
        }
    }

    // ===================== PLANETARY ALIGNMENT =====================

    public static void onTriggered(PlayerWeaponState s, class_1657 player, boolean local) {
        // The alignment trigger reuses the release pieces at larger, fixed sizes, uses VIOLET
        // instead of the planet's colors, and has deeper fixed pitches.
        class_243 at = FxAnchors.muzzle(player, 1f);
        boolean fp = FxAnchors.isFirstPersonLocal(player);
        // warp gate in front of the player
        VfxManager.add(new PortalVfx(() -> FxAnchors.muzzle(player, 1f), () -> player.method_5828(1f),
                fp ? 0.32f : 1.15f, 0xFFFFFF, VIOLET, 24));
        VfxManager.add(new GlowBurstVfx(at, 12, 0.8f, fp ? 2.4f : 7.0f, 0xFFFFFF, VIOLET, fp ? 0.5f : 1.0f,
                ModRenderLayers.FLARE, false).attack(0f).spin(0.1f));
        ClientSounds.play(ModSounds.COSMOS_PORTAL, at, local ? 1.2f : 2.4f, 0.7f);
        ClientSounds.play(ModSounds.COSMOS_LAUNCH, at, local ? 1.4f : 2.8f, 0.6f);
        // Alignment always sets heat to full, whatever it was before.
        s.heat = 1f;
        if (local) {
            CameraEffects.flash(0.3f, 0xC8A8FF);
            CameraEffects.kick(5f);
            CameraEffects.addTrauma(0.45f);
            CameraEffects.fovPunch(0.08f);
            WeaponHud.fired();
            WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.cosmos.alignment"), VIOLET, 60);
        }
    }

    // ===================== COOLDOWN =====================

    public static void onCooldownStart(PlayerWeaponState s, class_1657 player, boolean local) {
        ClientSounds.play(ModSounds.COSMOS_COOLDOWN, player.method_33571(), local ? 0.9f : 1.4f, 1f);
    }

    public static void tickCooldown(PlayerWeaponState s, class_1657 player, boolean local) {
        // Only when field_6012 is a multiple of 4, which gives at most one mote per four ticks,
        // and never in first person, so cooldown motes don't drift across the local view.
        if (player.field_6012 % 4 != 0 || FxAnchors.isFirstPersonLocal(player)) return;
        class_5819 r = player.method_37908().field_9229;
        class_243 at = FxAnchors.muzzle(player, 1f).method_1019(Spawn.jitter(r, 0.5));
        // Each mote drifts up at 0.03 plus a jitter of up to 0.04, starting within 0.5 of the
        // muzzle.
        Spawn.mote(at, new class_243(0, 0.03, 0).method_1019(Spawn.jitter(r, 0.04)))
                .colors(0xFFFFFF, ACCENT).size(0.06f, 0f).life(16 + r.method_43048(10)).drag(0.92f);
    }

    /**
     * There is no local flag here: the UI sound and HUD message play whenever this is called.
     */
    public static void onReady(class_1657 player) {
        ClientSounds.playUi(ModSounds.COSMOS_READY, 0.8f, 1f);
        WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.cosmos.ready"), 0x7DFFB2, 50);
    }

    // ===================== THE PLANET IN FLIGHT =====================

    /** Client tick for a planet in flight: trails and loop sound on the first tick, then wake particles. */
    public static void tickPlanet(class_1297 e) {
        if (!(e instanceof PlanetEntity pe)) return;
        class_310 mc = class_310.method_1551();
        // The wrapped index selects the trail and atmosphere colors and the wake case below.
        int p = Math.floorMod(pe.getPlanet(), planetCount());
        boolean falling = pe.isFalling();
        float sz = pe.getSize();

        // Runs only on the tick when clientTicks equals 1, so the trails and loop sound are added
        // once per planet instead of being stacked every tick. Each trail removes itself once
        // isClientStopped turns true.
        if (pe.clientTicks == 1) {
            if (falling) {
                VfxManager.add(new TrailVfx(pe, 30, sz * 1.8f, 0xFFF4D8, 0xFF5A20).stopWhen(pe::isClientStopped));
                // longer, thinner tail in the planet's trail color
                VfxManager.add(new TrailVfx(pe, 60, sz * 0.7f, 0xFFD8A0, PlanetRenderer.TRAIL[p]).stopWhen(pe::isClientStopped));
            } else {
                VfxManager.add(new TrailVfx(pe, 24, sz * 1.1f, PlanetRenderer.TRAIL[p], PlanetRenderer.ATMOSPHERE[p])
                        .stopWhen(pe::isClientStopped));
                // thin white core trail
                VfxManager.add(new TrailVfx(pe, 60, sz * 0.35f, 0xFFFFFF, PlanetRenderer.TRAIL[p])
                        .stopWhen(pe::isClientStopped));
            }
            // falling and sz are captured at the first tick, so the loop's numeric suppliers keep
            // those values. The boolean supplier re-reads the alive and stopped state live.
            // Example for sz=1: 3.4 when falling and 2.2 otherwise, and 1.35-0.3=1.05.
            mc.method_1483().method_4873(new FollowingLoopSound(ModSounds.COSMOS_PLANET_LOOP, pe,
                    () -> pe.method_5805() && !pe.isClientStopped(),
                    () -> (falling ? 2.4 : 1.2) + sz, () -> 1.35 - sz * 0.3));
        }
        if (pe.isClientStopped()) return;   // stopped on the client: no more wake
        class_5819 r = pe.method_37908().field_9229;
        class_243 c = pe.method_19538();
        class_243 dir = pe.getDirection();
        class_243 camPos = mc.field_1773.method_19418().method_19326();
        // near is the method_1025 value from planet to camera compared with 36; it cuts the wake
        // rate and suppresses lightning and fire close to the viewer.
        boolean near = c.method_1025(camPos) < 36.0;

        // wake particles; close to the camera the rate drops to a trickle
        int n = ParticleSprites.count(near ? 1.0f : (falling ? 6 : 4), r);
        for (int i = 0; i < n; i++) {
            // Wake particles start on a shell of 0.8–1.3 times the planet size and drift backward
            // at 0.05–0.15 against the flight direction, plus jitter.
            class_243 pos = c.method_1019(Spawn.unit(r).method_1021(sz * (0.8 + r.method_43058() * 0.5)));
            class_243 s = dir.method_1021(-(0.05 + r.method_43058() * 0.1)).method_1019(Spawn.jitter(r, 0.08));
            // Indices 1, 7, 3 and 6 get their own particle type; every other index falls back to
            // motes in its trail or atmosphere color.
            switch (p) {
                case 1 -> Spawn.ember(pos, s.method_1031(0, 0.05, 0)).colors(0xFFE27A, 0xC4441A)
                        .size(0.18f, 0.04f).life(18 + r.method_43048(12)).drag(0.92f).gravity(0.4f);
                case 7 -> Spawn.spark(pos, s.method_1021(2)).colors(0xFFFFFF, 0x6F8FFF)
                        .size(0.12f, 0.02f).life(8 + r.method_43048(6)).drag(0.85f).flicker(0.6f);
                case 3 -> Spawn.voxel(pos, s).colors(0xE0784A, 0x6E3A22, 1f).size(0.08f, 0.22f)
                        .life(18 + r.method_43048(10)).drag(0.9f).buoyancy(0.002f).spin(0.1f);
                case 6 -> Spawn.streak(pos, s.method_1021(2)).colors(0xFFFFFF, 0x9FF0FF)
                        .size(0.10f, 0.02f).life(14 + r.method_43048(10)).drag(0.9f).stretch(1.5f);
                default -> Spawn.mote(pos, s)
                        .colors(0xFFFFFF, r.method_43056() ? PlanetRenderer.TRAIL[p] : PlanetRenderer.ATMOSPHERE[p])
                        .size(0.14f + sz * 0.05f, 0f).life(16 + r.method_43048(14)).drag(0.93f);
            }
        }
        // Every fifth client tick, and only when far from the camera. a0 and a1 are random offsets
        // picked once, but the endpoints re-read the entity position, so the arc rides along with
        // the planet.
        if (p == 7 && pe.clientTicks % 5 == 0 && !near) {   // lightning arcs across the body
            class_243 a0 = Spawn.unit(r).method_1021(sz * 1.1);
            class_243 a1 = Spawn.unit(r).method_1021(sz * 1.3);
            VfxManager.add(new LightningVfx(() -> pe.method_19538().method_1019(a0), () -> pe.method_19538().method_1019(a1), 4, 5,
                    sz * 0.3f, 0.05f, 0xFFFFFF, 0x6F8FFF));
        }
        if (falling && !near) {   // falling: fiery wake plus glowing smoke puffs behind the planet
            // Fire embers spawn 0.8 sizes behind the center at rate 5; a smoke puff spawns 1.6
            // sizes behind on about 35% of ticks.
            int fire = ParticleSprites.count(5f, r);
            for (int i = 0; i < fire; i++) {
                class_243 pos = c.method_1019(dir.method_1021(-sz * 0.8)).method_1019(Spawn.jitter(r, sz * 1.6));
                Spawn.ember(pos, dir.method_1021(-0.2).method_1019(Spawn.jitter(r, 0.2)))
                        .colors(0xFFF4C0, 0xFF5A14).size(0.35f, 0.05f).life(12 + r.method_43048(10)).drag(0.9f);
            }
            if (r.method_43057() < 0.35f) {
                class_243 pos = c.method_1019(dir.method_1021(-sz * 1.6)).method_1019(Spawn.jitter(r, sz * 0.8));
                Spawn.voxel(pos, dir.method_1021(-0.04).method_1031(0, 0.04, 0))
                        .ramp(1f, 0xFFE8C8, 0xE0D8D0, 0xB8B2AC).colorTime(24).emissive(0.8f, 0.1f)
                        .size(sz * 0.2f, sz * 0.55f).life(26 + r.method_43048(16)).drag(0.94f).buoyancy(0.003f).spin(0.05f)
                        .shrinkTail(0.6f);
            }
        }
    }

    // ===================== IMPACT =====================

    /** Impact effects (position/size/radius/seed from the server payload). */
    public static void impact(CosmosPayload payload, @Nullable class_243 direction) {
        class_310 mc = class_310.method_1551();
        class_638 world = mc.field_1687;
        // Without a loaded world, nothing is spawned and no sound plays.
        if (world == null) return;
        int p = Math.floorMod(payload.planet(), planetCount());
        class_243 pos = payload.pos();
        // Floors keep a zero-size or zero-radius payload visible: size is at least 0.3 and radius
        // at least 2.
        float sz = Math.max(0.3f, payload.size());
        float rad = Math.max(2f, payload.radius());
        // Seeding from the payload replays the same draws for the same seed, but only while the
        // calls below consume r in the same order. Adding, removing or reordering a draw changes
        // every pattern after it, including those from samplePalette, which draws first.
        class_5819 r = class_5819.method_43049(payload.seed());
        int gy = ClientTerrain.groundY(world, class_3532.method_15357(pos.field_1352), class_3532.method_15357(pos.field_1350));
        // Example: with rad 4, an impact at y 70 over ground at 62 gives 8 < 6, which is false, so
        // it becomes an airburst with no ground rings, dome or debris.
        boolean land = pos.field_1351 - gy < rad * 1.5;   // ground shapes only near real ground
        // On land the ground point drops to the surface height if the impact point sits above it,
        // so rings and dust sit on the terrain.
        class_243 ground = new class_243(pos.field_1352, land ? Math.min(pos.field_1351, gy) : pos.field_1351, pos.field_1350);
        int c = PlanetRenderer.ATMOSPHERE[p];
        int trail = PlanetRenderer.TRAIL[p];
        // DUST needs one row per planet index, each ordered from light to dark for the cloud color
        // ramp.
        int[] dust = DUST[p];

        // crash effect along the incoming direction (straight down when unknown)
        VfxManager.add(new PlanetCrashVfx(pos, direction != null ? direction : new class_243(0, -1, 0), p, sz));
        // bright flash core
        VfxManager.add(new GlowBurstVfx(pos, 16, rad * 0.5f, rad * 2.6f, 0xFFFFFF, c, 1f, ModRenderLayers.GLOW, false)
                .attack(0f).fade(1.3f));
        VfxManager.add(new GlowBurstVfx(pos, 12, rad * 1.1f, rad * 2.8f, 0xFFFFFF, trail, 0.75f, ModRenderLayers.FLARE, true)
                .attack(0f).spin(0.02f));                   // slow spinning flare beams
        // expanding fireball sphere
        VfxManager.add(new EnergySphereVfx(pos, 18, rad * 0.95f, 0xFFFFFF, c, 0.95f, 0.35f).grow(0.30f));
        // Land impacts get two rings and a dust dome on the ground; airbursts get one ring
        // centered on the impact point.
        if (land) {
            // expanding shockwave ring just above the ground
            class_243 shock = ground.method_1031(0, 0.5, 0);
            VfxManager.add(new ShockRingVfx(shock, UP, 1.5f, rad * 2.4f, rad * 0.22f, 0xFFFFFF, c, 1f).ease(1.6f));
            // smaller, delayed second ring in the trail color
            VfxManager.add(new ShockRingVfx(shock, UP, 1.0f, rad * 1.7f, rad * 0.14f, trail, 0x202030, 0.8f).delayed(2));
            // dust dome rising off the ground
            VfxManager.add(new DomeVfx(ground, 22, rad * 0.5f, rad * 1.4f, 0.45f, dust[0], 0.3f).delayed(1));
        } else {
            VfxManager.add(new ShockRingVfx(pos, UP, 1.5f, rad * 2.0f, rad * 0.2f, 0xFFFFFF, c, 1f));
        }

        // ground debris: block pieces sampled from the blocks around the impact
        List<class_2680> palette = new ArrayList<>();
        List<class_2338> origins = new ArrayList<>();
        // palette and origins are filled in parallel, so index k pairs a block state with its
        // position. The fallback in samplePalette guarantees at least one entry, which keeps
        // nextInt(palette.size()) below valid.
        samplePalette(world, pos, rad, r, palette, origins);
        class_243 cam = mc.field_1773.method_19418().method_19326();
        // Example: rad 4 gives a rate of 18+20=38.
        int debris = ParticleSprites.count(18f + rad * 5f, r);
        // land is part of the loop condition, so airbursts throw no debris even though the palette
        // was still sampled and its draws were consumed.
        for (int i = 0; i < debris && land; i++) {
            int k = r.method_43048(palette.size());
            double a = r.method_43058() * Math.PI * 2;
            double d = r.method_43058() * rad * 0.6;
            // Pieces start within 0.6 rad of the ground point, lifted 0.5–1.5 above it.
            class_243 pieceAt = ground.method_1031(Math.cos(a) * d, 0.5 + r.method_43058(), Math.sin(a) * d);
            double h = 0.3 + r.method_43058() * 0.8;
            // Outward speed is 0.3–1.1 along the spawn angle and upward speed is 0.6–1.7; both are
            // scaled by 0.6+0.08*rad, which is 0.92 at rad 4.
            class_243 pv = new class_243(Math.cos(a) * h, 0.6 + r.method_43058() * 1.1, Math.sin(a) * h).method_1021(0.6 + rad * 0.08);
            // Heat is the planet's DEBRIS_HEAT scaled by 0.5–1, so an index with 0.0 always throws
            // cold debris.
            float heat = DEBRIS_HEAT[p] * (0.5f + r.method_43057() * 0.5f);
            Spawn.debris(pieceAt, pv, palette.get(k), origins.get(k), 0.2f + r.method_43057() * 0.45f, heat);
        }
        // dust clouds around the crater in the planet's dust colors
        int clouds = ParticleSprites.count(10f + rad * 4f, r);
        for (int i = 0; i < clouds; i++) {
            double a = r.method_43058() * Math.PI * 2;
            double d = rad * (0.3 + r.method_43058() * 0.8);
            class_243 cp = ground.method_1031(Math.cos(a) * d, 0.6 + r.method_43058() * rad * 0.4, Math.sin(a) * d);
            // This skip depends on the camera, so it changes how many draws r has consumed when it
            // fires; everything drawn later can then differ between viewers of the same payload.
            if (cp.method_1025(cam) < 36.0) continue;   // skip thick smoke close to the camera
            class_243 cv = new class_243(Math.cos(a) * 0.25, 0.08 + r.method_43058() * 0.2, Math.sin(a) * 0.25);
            Spawn.voxel(cp, cv).ramp(1f, dust[0], dust[1], dust[2]).colorTime(40)
                    .size(0.4f + r.method_43057() * 0.5f, 1.2f + r.method_43057() * rad * 0.25f)
                    .life(40 + r.method_43048(40)).drag(0.9f).buoyancy(0.003f).spin(0.08f).shrinkTail(0.5f);
        }
        // hot energy sparks thrown out into an upward fan
        int sparks = ParticleSprites.count(20f + rad * 3f, r);
        for (int i = 0; i < sparks; i++) {
            class_243 dirS = Spawn.unit(r);
            // Flipping a negative y keeps the whole fan in the upper hemisphere.
            if (dirS.field_1351 < 0) dirS = new class_243(dirS.field_1352, -dirS.field_1351, dirS.field_1350);
            Spawn.spark(pos.method_1031(0, 0.5, 0), dirS.method_1021(0.5 + r.method_43058() * 1.1))
                    .colors(0xFFFFFF, r.method_43056() ? c : trail).size(0.16f, 0.03f).life(10 + r.method_43048(12))
                    .drag(0.88f).gravity(0.3f);
        }
        // planet-specific impact signature
        signature(p, pos, ground, rad, sz, r);

        // With d the method_1022 value from camera to impact: rad 4 gives a divisor of 28, so d=14
        // gives 1.2-0.5=0.7. The result is clamped to 1 at d ≤ 5.6 and reaches 0 at d ≥ 33.6.
        float prox = (float) class_3532.method_15350(1.2 - cam.method_1022(pos) / (rad * 7.0), 0.0, 1.0);
        if (prox > 0) {
            // There is no local gate here; any nearby viewer shakes. Example: sz 1 at prox 0.7
            // gives (0.25+0.25)*0.7=0.35 trauma.
            CameraEffects.addTrauma((0.25f + sz * 0.25f) * prox);
            CameraEffects.flash(0.25f * prox, c);
        }
        // Index 6 selects the ice impact sound; every other index uses the generic one.
        ClientSounds.playFar(p == 6 ? ModSounds.COSMOS_IMPACT_ICE : ModSounds.COSMOS_IMPACT, pos,
                260f + rad * 10f, 1.25f - sz * 0.22f, 1f + sz * 0.3f);
        DemoDirector.onImpact(pos);
    }

    private static void signature(int p, class_243 pos, class_243 ground, float rad, float sz, class_5819 r) {
        // Any index without a case adds nothing beyond the shared impact effects.
        switch (p) {
            case 0 -> {   // stretched streaks bursting out of the impact point
                int n = ParticleSprites.count(40f, r);
                for (int i = 0; i < n; i++) {
                    class_243 v = Spawn.unit(r).method_1021(0.6 + r.method_43058() * 0.9).method_1031(0, 0.5, 0);
                    Spawn.streak(pos, v).colors(0xFFFFFF, 0xFFB060).size(0.12f, 0.02f)
                            .life(12 + r.method_43048(10)).drag(0.9f).gravity(0.5f).stretch(2f);
                }
            }
            case 1 -> {   // rising ember fountain + lingering dome
                // Embers get strong gravity (1.2) and high drag retention (0.96), so they climb
                // and fall back as a fountain; the dome appears 4 ticks later.
                int n = ParticleSprites.count(70f, r);
                for (int i = 0; i < n; i++) {
                    double a = r.method_43058() * Math.PI * 2;
                    class_243 v = new class_243(Math.cos(a) * (0.1 + r.method_43058() * 0.5), 0.7 + r.method_43058() * 1.1,
                            Math.sin(a) * (0.1 + r.method_43058() * 0.5));
                    Spawn.ember(ground.method_1031(0, 0.5, 0), v).colors(0xFFF4C0, 0xC4441A).size(0.3f, 0.08f)
                            .life(30 + r.method_43048(25)).drag(0.96f).gravity(1.2f);
                }
                VfxManager.add(new DomeVfx(ground, 60, rad * 0.8f, rad * 2.2f, 0.7f, 0xE8C860, 0.35f).delayed(4));
            }
            case 2 -> {   // raised ring + a ring of tall drifting clouds
                VfxManager.add(new ShockRingVfx(ground.method_1031(0, 1.2, 0), UP, 0.9f, rad * 2.2f, rad * 0.3f,
                        0x7FD4FF, 0x1A3A8A, 0.9f).delayed(1));
                int n = ParticleSprites.count(30f, r);
                for (int i = 0; i < n; i++) {
                    double a = r.method_43058() * Math.PI * 2;
                    class_243 pp = ground.method_1031(Math.cos(a) * rad * 0.8, 1.0 + r.method_43058() * 2.0, Math.sin(a) * rad * 0.8);
                    Spawn.voxel(pp, new class_243(Math.cos(a) * 0.35, 0.1, Math.sin(a) * 0.35))
                            .colors(0xFFFFFF, 0xC8D8E8, 1f).size(0.8f, 2.4f)
                            .life(40 + r.method_43048(30)).drag(0.9f).buoyancy(0.004f).spin(0.05f).shrinkTail(0.5f);
                }
            }
            case 3 -> {   // outward-drifting dust ring
                int n = ParticleSprites.count(34f, r);
                for (int i = 0; i < n; i++) {
                    double a = r.method_43058() * Math.PI * 2;
                    class_243 pp = ground.method_1031(Math.cos(a) * rad * 0.5, 0.8 + r.method_43058() * 1.5, Math.sin(a) * rad * 0.5);
                    class_243 v = new class_243(Math.cos(a) * (0.3 + r.method_43058() * 0.3), 0.06 + r.method_43058() * 0.12,
                            Math.sin(a) * (0.3 + r.method_43058() * 0.3));
                    Spawn.voxel(pp, v).ramp(1f, 0xF08A5A, 0xC8603A, 0x8A4A30)
                            .size(0.5f, 1.4f + r.method_43057()).life(40 + r.method_43048(30)).drag(0.9f)
                            .buoyancy(0.002f).spin(0.06f).shrinkTail(0.5f);
                }
            }
            case 4 -> {   // wide ring + swirling voxel dust tornado
                VfxManager.add(new ShockRingVfx(ground.method_1031(0, 0.8, 0), UP, 2.2f, rad * 3.2f, rad * 0.3f,
                        0xFFE2B0, 0xC4441A, 1f).ease(1.4f));
                // Rate 90 gives the densest signature; every particle is handed to storm, which
                // takes over its motion every tick.
                int n = ParticleSprites.count(90f, r);
                for (int i = 0; i < n; i++) {
                    float a = (float) (r.method_43058() * Math.PI * 2);
                    float d = rad * (0.4f + r.method_43057() * 1.1f);
                    float h = 1.0f + r.method_43057() * rad * 0.8f;
                    int band = r.method_43048(3);
                    // band is uniform over 0–2, so the three color pairs appear in roughly equal
                    // shares.
                    int[] pal = band == 0 ? new int[]{0xF4DCB4, 0xD8B890}
                            : band == 1 ? new int[]{0xD09860, 0x9A6A42} : new int[]{0xC4441A, 0x7A2A14}; // three color bands
                    VoxelParticle v = Spawn.voxel(ground.method_1031(Math.cos(a) * d, h, Math.sin(a) * d), class_243.field_1353)
                            .colors(pal[0], pal[1], 1f).size(0.6f + r.method_43057() * 0.6f, 1.6f + r.method_43057() * 1.4f)
                            .life(60 + r.method_43048(40)).drag(0.9f).spin(0.05f).shrinkTail(0.4f);
                    // storm reads a as the orbit angle, b as the orbit radius and c as the height
                    // above the anchor, so these must match the spawn position computed just
                    // above.
                    v.a = a; v.b = d; v.c = h; v.anchor = ground;
                    v.controller(CosmosFx::storm);   // orbit the ground anchor
                }
            }
            case 5 -> {   // wide raised ring + a low outward dust wash
                VfxManager.add(new ShockRingVfx(ground.method_1031(0, 1.5, 0), UP, 1.3f, rad * 3.0f, rad * 0.45f,
                        0xF8E8C0, 0x8A7A5A, 0.9f).ease(1.2f));
                int n = ParticleSprites.count(80f, r);
                for (int i = 0; i < n; i++) {
                    double a = r.method_43058() * Math.PI * 2;
                    double sp = 0.5 + r.method_43058() * 0.9;
                    class_243 v = new class_243(Math.cos(a) * sp, 0.05 + r.method_43058() * 0.12, Math.sin(a) * sp);
                    Spawn.mote(ground.method_1031(0, 1.5 + r.method_43058(), 0), v)
                            .colors(0xFFFFFF, r.method_43056() ? 0xF8E8C0 : 0xD8C090).size(0.22f, 0.02f)
                            .life(20 + r.method_43048(20)).drag(0.95f);
                }
            }
            case 6 -> {   // ice shards + lingering frost dome
                int n = ParticleSprites.count(60f, r);
                for (int i = 0; i < n; i++) {
                    class_243 v = Spawn.unit(r).method_1021(0.4 + r.method_43058() * 0.9).method_1031(0, 0.6, 0);
                    Spawn.streak(pos.method_1031(0, 0.5, 0), v).colors(0xFFFFFF, 0x9FF0FF).size(0.2f, 0.05f)
                            .life(20 + r.method_43048(14)).drag(0.92f).gravity(0.9f).stretch(1.6f);
                }
                VfxManager.add(new DomeVfx(ground, 70, rad * 0.9f, rad * 2.4f, 0.35f, 0xE8FFFF, 0.4f).delayed(2));
                VfxManager.add(new ShockRingVfx(ground.method_1031(0, 0.4, 0), UP, 0.7f, rad * 2.6f, rad * 0.5f,
                        0xE8FFFF, 0x6AA8C8, 0.7f).delayed(3));   // faint frost ring
            }
            case 7 -> {   // lightning bolts + lingering glowing cloud
                // Always five arcs, each starting 1 above ground and ending 1.2–2.2 rad out; start
                // and end are fixed at spawn, not tracked.
                int arcs = 5;
                for (int i = 0; i < arcs; i++) {
                    double a = r.method_43058() * Math.PI * 2;
                    double d = rad * (1.2 + r.method_43058());
                    class_243 end = ground.method_1031(Math.cos(a) * d, 0.5, Math.sin(a) * d);
                    class_243 start = ground.method_1031(0, 1.0, 0);
                    // A random delay of 0–3 ticks per arc staggers the strikes.
                    VfxManager.add(new LightningVfx(() -> start, () -> end, 10 + r.method_43048(8), 10,
                            1.2f, 0.12f, 0xFFFFFF, 0x6F8FFF).delayed(r.method_43048(4)));
                }
                int n = ParticleSprites.count(40f, r);
                for (int i = 0; i < n; i++) {
                    class_243 pp = ground.method_1019(Spawn.jitter(r, rad * 1.6)).method_1031(0, 0.8, 0);
                    Spawn.voxel(pp, Spawn.jitter(r, 0.15).method_1031(0, 0.06, 0))
                            .ramp(1f, 0x6F8FFF, 0x2A3A8A, 0x141A3A).emissive(0.6f, 0f)
                            .size(0.7f, 2.0f).life(50 + r.method_43048(30)).drag(0.92f).buoyancy(0.002f)
                            .spin(0.05f).shrinkTail(0.5f);
                }
            }
            default -> { }
        }
    }

    /** Orbits the particle around its ground anchor while it slowly rises. */
    private static void storm(VoxelParticle v) {
        // A particle without an anchor is left untouched and keeps its own motion.
        if (v.anchor == null) return;
        // Angular step example: b=10 gives 0.12*(1.2-0.5)=0.084 per call, while b ≥ 20 gives
        // 0.024, so outer particles orbit more slowly.
        v.a += 0.12f * (1.2f - Math.min(1f, v.b / 20f));
        v.c += 0.05f;   // rises as it orbits
        double tx = v.anchor.field_1352 + Math.cos(v.a) * v.b, tz = v.anchor.field_1350 + Math.sin(v.a) * v.b;
        // Velocity is replaced rather than added: each call closes half the horizontal gap to the
        // orbit point and 30% of the vertical gap, so the particle follows the moving target
        // without overshooting.
        v.velocity((tx - v.px()) * 0.5, (v.anchor.field_1351 + v.c - v.py()) * 0.3, (tz - v.pz()) * 0.5);
    }

    // ===================== ALIGNMENT & SUPERNOVA =====================

    /** Alignment start: beam from the owner's muzzle to the target, beam from the sky down to it, glows and rings. */
    public static void onAlignmentStart(ClientCosmos.Alignment a) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn without a loaded world.
        if (mc.field_1687 == null) return;
        class_1297 owner = mc.field_1687.method_8469(a.ownerId);
        // The hand beam is added only when the owner id resolves to a player in the client world;
        // the sky beam and rings are added either way.
        if (owner instanceof class_1657 pl) {
            VfxManager.add(new BeamVfx(FxAnchors.muzzle(pl, 1f), a.target, 14, 0.5f, 0xE8D8FF, 0.9f, 0.9f));
        }
        VfxManager.add(new BeamVfx(a.target, a.sky, 40, 3.2f, 0xB8A0FF, 0.75f, 0.35f));  // ray from the sky
        VfxManager.add(new GlowBurstVfx(a.target, 16, 2f, 10f, 0xFFFFFF, VIOLET, 0.9f, ModRenderLayers.GLOW, false).attack(0f));
        VfxManager.add(new GlowBurstVfx(a.sky, 36, 4f, 36f, 0xFFFFFF, ACCENT, 0.9f, ModRenderLayers.GLOW, false).attack(0.05f));
        // Ring reach is the orbit radius for planet index 7 at the alignment's orbit scale, plus
        // 10.
        VfxManager.add(new ShockRingVfx(a.sky, UP, 2.4f, (float) CosmosMath.orbitRadius(7, a.orbitScale) + 10f, 1.6f, 0xFFFFFF, 0x6A4AFF, 0.9f).ease(1.6f));
        VfxManager.add(new ShockRingVfx(a.target.method_1031(0, 0.4, 0), UP, 1.2f, a.spread + 8f, 0.8f, 0xE8D8FF, VIOLET, 0.8f));
        ClientSounds.playFar(ModSounds.COSMOS_PORTAL, a.sky, 360f, 0.55f, 1.4f);
    }

    /** The alignment's supernova detonation: flash, light columns, rainbow shockwaves and a dome.
     *  Purely visual; everything is sized to the server's reported {@code radius} (crater) / {@code size} (reach). */
    public static void onSupernova(CosmosPayload payload) {
        class_243 pos = payload.pos();
        // Example: radius 2 and size 10 give a crater of 4 (floor) and a reach of 10; reach is
        // never smaller than crater.
        float crater = Math.max(4f, payload.radius());
        float reach = Math.max(crater, payload.size());
        // The seed is passed through, so SupernovaVfx can derive its own random pattern from the
        // payload.
        VfxManager.add(new SupernovaVfx(pos, crater, reach, payload.seed()).start());

        // big glow flash and a slowly spinning flare
        VfxManager.add(new GlowBurstVfx(pos, 60, crater * 1.5f, crater * 6.0f, 0xFFFFFF, 0xFFD8F0, 1f,
                ModRenderLayers.GLOW, false).attack(0f).fade(1.2f));
        VfxManager.add(new GlowBurstVfx(pos, 30, crater * 3.0f, crater * 7.0f, 0xFFFFFF, 0xC8B8FF, 0.95f,
                ModRenderLayers.FLARE, true).attack(0f).spin(0.01f));
        // two vertical light columns into the sky
        VfxManager.add(new BeamVfx(pos, pos.method_1031(0, 260, 0), 70, crater * 0.45f, 0xFFFFFF, 1f, 0.2f));
        VfxManager.add(new BeamVfx(pos, pos.method_1031(0, 200, 0), 50, crater * 0.9f, 0xE8C8FF, 0.5f, 0f));

        // rainbow shockwaves — a cascade of rings expanding at different speeds, each a rainbow stop
        for (int i = 0; i < 7; i++) {
            // Hues are taken at 0, 1/7, …, 6/7, so the last ring stops short of wrapping back to
            // the first color.
            int color = ColorUtil.rainbow(i / 7f);
            // Ring i sits 0.8+0.25i up, expands at 2.8-0.18i (2.8 down to 1.72), reaches
            // reach*(1.25-0.06i) (1.25 down to 0.89) and starts 2i ticks late (0 to 12).
            VfxManager.add(new ShockRingVfx(pos.method_1031(0, 0.8 + i * 0.25, 0), UP, 2.8f - i * 0.18f,
                            reach * (1.25f - i * 0.06f), crater * 0.22f, 0xFFFFFF, color, 0.95f)
                    .ease(1.3f).delayed(i * 2));
        }
        // an upright ring around the X axis, and a dome
        VfxManager.add(new ShockRingVfx(pos.method_1031(0, crater * 0.5, 0), new Vector3f(1, 0, 0), 3f,
                reach * 0.9f, crater * 0.25f, 0xFFFFFF, 0xB080FF, 0.7f));
        // The dome starts 3 ticks after the flash and spans from the crater size out to 1.1 reach.
        VfxManager.add(new DomeVfx(pos, 40, crater, reach * 1.1f, 0.45f, 0xFFFFFF, 0.25f).delayed(3));
    }

    /** Sample visible surfaces around the crater for coloured debris; falls back to stone and dirt. */
    static void samplePalette(class_638 level, class_243 pos, float rad, class_5819 r,
                                      List<class_2680> palette, List<class_2338> origins) {
        class_2338.class_2339 bp = new class_2338.class_2339();
        // Up to 80 column tries, stopping early once 40 states are collected.
        for (int i = 0; i < 80 && palette.size() < 40; i++) {
            double a = r.method_43058() * Math.PI * 2;
            // The square root spreads columns evenly over the disc of radius 0.8 rad, instead of
            // clustering them near the center.
            double d = Math.sqrt(r.method_43058()) * rad * 0.8;
            int x = class_3532.method_15357(pos.field_1352 + Math.cos(a) * d), z = class_3532.method_15357(pos.field_1350 + Math.sin(a) * d);
            // Example: rad 4 at y 64.0 gives top=floor(65.2)=65, and the loop runs while y > 60.8,
            // so it checks y 65 down to 61.
            int top = class_3532.method_15357(pos.field_1351 + rad * 0.3);
            for (int y = top; y > pos.field_1351 - rad * 0.8; y--) {
                bp.method_10103(x, y, z);
                class_2680 st = level.method_8320(bp);
                // Only the first visible state per column is kept. Repeats are allowed, so the
                // most common surface block is picked most often for debris.
                if (SupernovaVfx.visible(st)) { palette.add(st); origins.add(bp.method_10062()); break; }
            }
        }
        // If no column hit a visible block, two entries are added at the impact block, which keeps
        // palette non-empty for the debris picks in impact.
        if (palette.isEmpty()) { palette.add(class_2246.field_10340.method_9564()); origins.add(class_2338.method_49638(pos));
            palette.add(class_2246.field_10566.method_9564()); origins.add(class_2338.method_49638(pos)); }
    }
}
