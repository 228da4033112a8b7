/*
 * Turns tool-effect payloads received by the client into layered visual effects. onPayload ignores
 * payloads while field_1687 is null. Otherwise it counts the payload and dispatches on its kind to
 * one builder per effect. Each builder bumps its own public counter and adds VfxManager effects
 * and Spawn particles built from the payload's origin, dir, value, extra and points. Unknown kinds
 * are counted in received but build nothing. The counters and lastEcho are static state shared
 * across all calls, and clear resets only lastEcho.
 */
package fr.briritia.omegaarsenal.client.tools;

import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.vfx.GlowBurstVfx;
import fr.briritia.omegaarsenal.client.vfx.LightningVfx;
import fr.briritia.omegaarsenal.client.vfx.ShockRingVfx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.network.payload.ToolFxPayload;

import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_5819;

import org.joml.Vector3f;

/**
 * Interprets tool-combat payloads client-side, composing the existing manual VFX primitives
 * (lightning arcs, glow bursts, shock rings) plus sparks and motes into layered effects.
 */
public final class ClientToolFx {
    private static final int VOLT_CORE = 0xEFFEFF;
    private static final int VOLT = 0x3DE8FF;
    private static final int FLUX = 0xB86BFF;
    private static final int FLUX_LIGHT = 0xDDBEFF;
    private static final int OMEGA_CYAN = 0x3DE8FF;
    private static final int OMEGA_VIOLET = 0xB23CFF;

    /** Counters of handled effects. */
    public static int received, arcs, chains, areas, resonances, shatters, echoes, slashes, tills;
    /** Last echo effect with a positive extra value, or null. */
    public static EchoVfx lastEcho;

    private ClientToolFx() {}

    public static void onPayload(ToolFxPayload p) {
        if (class_310.method_1551().field_1687 == null) return;
        // Counted before dispatch, so received also includes kinds that match no case.
        received++;
        switch (p.kind()) {
            case ToolFxPayload.ARC_BLOCKS -> blockArcs(p.points());
            case ToolFxPayload.ARC_CHAIN -> chain(p.points());
            case ToolFxPayload.AREA -> area(p);
            case ToolFxPayload.RESONANCE -> resonance(p);
            case ToolFxPayload.SHATTER -> shatter(p);
            case ToolFxPayload.ECHO -> echo(p);
            case ToolFxPayload.SLASH -> slash(p);
            case ToolFxPayload.TILL -> till(p);
            default -> {}
        }
    }

    /**
     * Every builder draws from the random source that Spawn provides.
     */
    private static class_5819 random() {
        return Spawn.random();
    }

    // --- jagged cyan arcs between point pairs ---

    private static void blockArcs(List<class_243> points) {
        arcs++;
        class_5819 random = random();
        // Points are taken in pairs (0→1, 2→3, …), so with five points the last one is left over
        // and draws nothing.
        for (int i = 0; i + 1 < points.size(); i += 2) {
            class_243 from = points.get(i);
            class_243 to = points.get(i + 1);
            VfxManager.add(new LightningVfx(() -> from, () -> to, 5, 5, 0.14f, 0.035f, VOLT_CORE, VOLT));
            VfxManager.add(new GlowBurstVfx(to, 6, 0.5f, 1.3f, 0xFFFFFF, OMEGA_CYAN, 0.55f, ModRenderLayers.GLOW, false));
            for (int k = 0; k < 4; k++) {
                // Each spark flies along a random unit direction at a speed between 0.08 and 0.22.
                Spawn.spark(to, Spawn.unit(random).method_1021(0.08 + random.method_43058() * 0.14))
                    .colors(0xFFFFFF, OMEGA_CYAN).size(0.08f, 0.01f).life(5 + random.method_43048(5));
            }
        }
    }

    // --- chain arcs that jump from point to point ---

    private static void chain(List<class_243> points) {
        chains++;
        class_5819 random = random();
        // The first point gets the opening burst, so this builder needs at least one point.
        class_243 first = points.get(0);
        VfxManager.add(new GlowBurstVfx(first, 7, 0.8f, 2.0f, 0xFFFFFF, OMEGA_CYAN, 0.7f, ModRenderLayers.GLOW, false));
        // Unlike blockArcs, consecutive points are linked, so n points give n − 1 hops.
        for (int i = 0; i + 1 < points.size(); i++) {
            class_243 from = points.get(i);
            class_243 to = points.get(i + 1);
            // Hops are staggered two ticks apart, so hop 3 starts at tick 6 and its second strand
            // at tick 7, making the chain appear to travel.
            int delay = i * 2;
            // core bolt + a second off-sync strand for the branching feel
            VfxManager.add(new LightningVfx(() -> from, () -> to, 8, 9, 0.32f, 0.06f, VOLT_CORE, VOLT).delayed(delay));
            VfxManager.add(new LightningVfx(() -> from, () -> to, 6, 7, 0.22f, 0.03f, VOLT_CORE, 0x6F8FFF)
                .delayed(delay + 1));
            VfxManager.add(new GlowBurstVfx(to, 8, 0.7f, 1.8f, 0xFFFFFF, OMEGA_CYAN, 0.7f, ModRenderLayers.GLOW, false)
                .delayed(delay));
            for (int k = 0; k < 10; k++) {
                Spawn.spark(to, Spawn.unit(random).method_1021(0.12 + random.method_43058() * 0.2))
                    .colors(0xFFFFFF, OMEGA_CYAN).size(0.1f, 0.02f).life(6 + random.method_43048(6));
            }
        }
    }

    // --- shockwave on the struck face, motes over the affected positions ---

    private static void area(ToolFxPayload p) {
        areas++;
        class_5819 random = random();
        class_243 normal = p.dir();
        // The ring and glow sit 0.52 units out along dir from the origin.
        class_243 face = p.origin().method_1019(normal.method_1021(0.52));
        // The ring takes its facing as a float vector, so the double normal is converted here.
        Vector3f n = new Vector3f((float) normal.field_1352, (float) normal.field_1351, (float) normal.field_1350);
        VfxManager.add(new ShockRingVfx(face, n, 0.45f, 2.4f, 0.22f, OMEGA_CYAN, OMEGA_VIOLET, 0.85f).ease(2.2f));
        VfxManager.add(new GlowBurstVfx(face, 8, 0.9f, 2.6f, 0xFFFFFF, OMEGA_VIOLET, 0.65f, ModRenderLayers.GLOW, false));
        for (class_243 at : p.points()) {
            for (int k = 0; k < 3; k++) {
                // Motes drift mostly along the normal at 0.04 to 0.10 per tick, with a small
                // random offset.
                class_243 v = normal.method_1021(0.04 + random.method_43058() * 0.06).method_1019(Spawn.jitter(random, 0.08));
                Spawn.mote(at.method_1019(Spawn.jitter(random, 0.8)), v)
                    .colors(0xFFFFFF, random.method_43056() ? OMEGA_CYAN : OMEGA_VIOLET).size(0.1f, 0f)
                    .life(12 + random.method_43048(10));
            }
        }
    }

    // --- expanding resonance wave scaled by level ---

    private static void resonance(ToolFxPayload p) {
        resonances++;
        class_5819 random = random();
        // The level in value drives the ring's outer radius and alpha, the glow size and alpha,
        // and the spark count.
        float level = p.value();
        class_243 at = p.origin();
        VfxManager.add(new ShockRingVfx(at, new Vector3f(0, 1, 0), 0.18f, 0.7f + 1.1f * level,
            0.08f, FLUX_LIGHT, FLUX, 0.45f + 0.4f * level).ease(1.6f));
        VfxManager.add(new GlowBurstVfx(at, 6, 0.4f, 1.0f + 1.4f * level, 0xFFFFFF, FLUX,
            0.25f + 0.35f * level, ModRenderLayers.GLOW, false));
        // Level 0 gives 3 sparks and level 1 gives 12; level 0.5 gives 3 + round(4.5) = 8.
        int n = 3 + Math.round(9f * level);
        for (int k = 0; k < n; k++) {
            Spawn.spark(at.method_1019(Spawn.jitter(random, 0.9)),
                    new class_243(0, 0.03 + random.method_43058() * 0.05, 0).method_1019(Spawn.jitter(random, 0.04)))
                .colors(0xFFFFFF, random.method_43056() ? FLUX : FLUX_LIGHT).size(0.07f, 0f)
                .life(10 + random.method_43048(10));
        }
    }

    // --- giant flash, bolts to hit positions, expanding ring ---

    private static void shatter(ToolFxPayload p) {
        shatters++;
        class_5819 random = random();
        class_243 at = p.origin();
        // Here value is a radius: the main flash reaches radius × 2.2 and the ring expands to
        // radius + 0.5.
        float radius = p.value();
        VfxManager.add(new GlowBurstVfx(at, 12, 1.2f, radius * 2.2f, 0xFFFFFF, FLUX, 0.9f, ModRenderLayers.GLOW, false));
        VfxManager.add(new GlowBurstVfx(at, 8, 0.6f, 2.2f, 0xFFFFFF, FLUX_LIGHT, 0.8f, ModRenderLayers.FLARE, false));
        // The ring is drawn 0.4 below the impact point.
        VfxManager.add(new ShockRingVfx(at.method_1031(0, -0.4, 0), new Vector3f(0, 1, 0), 0.6f, radius + 0.5f,
            0.20f, FLUX_LIGHT, FLUX, 0.9f).ease(2.0f));
        // crackling bolts from the impact to each hit position
        for (class_243 hit : p.points()) {
            VfxManager.add(new LightningVfx(() -> at, () -> hit, 6, 6, 0.2f, 0.045f, 0xFFFFFF, FLUX));
        }
        // debris burst
        for (int k = 0; k < 46; k++) {
            // Debris gets a random direction at speed 0.18 to 0.53 plus a 0.08 upward push, and
            // gravity then pulls it down.
            class_243 v = Spawn.unit(random).method_1021(0.18 + random.method_43058() * 0.35).method_1031(0, 0.08, 0);
            Spawn.spark(at, v).colors(0xFFFFFF, random.method_43056() ? FLUX : FLUX_LIGHT).size(0.13f, 0.02f)
                .life(10 + random.method_43048(10)).gravity(0.03f);
        }
    }

    // --- echo pulse ---

    private static void echo(ToolFxPayload p) {
        echoes++;
        EchoVfx vfx = new EchoVfx(p.origin(), p.value(), p.extra());
        // Only echoes with a positive extra replace lastEcho; others leave the previous one in
        // place.
        if (p.extra() > 0) lastEcho = vfx;
        VfxManager.add(vfx);
        VfxManager.add(new GlowBurstVfx(p.origin().method_1031(0, -0.3, 0), 10, 0.6f, 3.0f,
            0xFFFFFF, FLUX, 0.5f, ModRenderLayers.GLOW, false));
    }

    // --- slash arc; the first point, relative to the origin, carries its x/y parameters ---

    private static void slash(ToolFxPayload p) {
        slashes++;
        // The first point minus the origin carries the slash's two parameters in x and y, and its
        // z is unused. Without points the defaults 1.6 and 3.2 apply.
        class_243 params = p.points().isEmpty() ? new class_243(1.6, 3.2, 0) : p.points().get(0).method_1020(p.origin());
        VfxManager.add(new SlashVfx(p.origin(), p.dir(), p.value(), params.field_1352, params.field_1351, p.extra()));
    }

    // --- ground ring and rising motes over the given positions ---

    private static void till(ToolFxPayload p) {
        tills++;
        class_5819 random = random();
        VfxManager.add(new ShockRingVfx(p.origin().method_1031(0, 0.02, 0), new Vector3f(0, 1, 0), 0.35f, 1.9f,
            0.14f, OMEGA_CYAN, OMEGA_VIOLET, 0.6f).ease(2.0f));
        for (class_243 at : p.points()) {
            for (int k = 0; k < 2; k++) {
                // Multiplying the jitter by (1, 0, 1) spreads motes only horizontally, and they
                // rise at 0.03 to 0.07 per tick.
                Spawn.mote(at.method_1019(Spawn.jitter(random, 0.8).method_18805(1, 0, 1)), new class_243(0, 0.03 + random.method_43058() * 0.04, 0))
                    .colors(0xFFFFFF, random.method_43056() ? OMEGA_CYAN : OMEGA_VIOLET).size(0.08f, 0f).life(10 + random.method_43048(8));
            }
        }
    }

    /** Forgets the last echo effect. */
    public static void clear() {
        // The counters are left as they are.
        lastEcho = null;
    }
}
