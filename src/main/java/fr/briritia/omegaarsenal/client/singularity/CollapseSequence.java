package fr.briritia.omegaarsenal.client.singularity;

import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.fx.ClientTerrain;
import fr.briritia.omegaarsenal.client.fx.Spawn;
import fr.briritia.omegaarsenal.client.hud.WeaponHud;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.client.vfx.GlowBurstVfx;
import fr.briritia.omegaarsenal.client.vfx.LightningVfx;
import fr.briritia.omegaarsenal.client.vfx.ShockRingVfx;
import fr.briritia.omegaarsenal.client.vfx.Vfx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.client.vfx.VfxRenderContext;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5819;
import net.minecraft.class_638;

import org.joml.Vector3f;

/**
 * The expansion moment of a collapse: the void is shown advancing outward from the centre at
 * `collapseSpeed` blocks/tick.
 *
 * The expanding sphere only draws until the front has passed about 1.1 times `collapseRadius`,
 * after which the sequence goes quiet.
 */
public final class CollapseSequence implements Vfx {

	private final class_243 center;
	private final float radius;
	private final float collapseRadius;
	private final float speed;
	private final Vector3f diskNormal;

	private final class_5819 random;

	private final boolean nearGround;
	private final class_243 ground;

	private int age;
	private boolean frontPassed;

	/**
	 * Floors keep the effect visible for tiny or zero synced values: radius is at least 2,
	 * collapseRadius at least twice radius, speed at least 0.5 blocks/tick. With a synced radius
	 * of 1 and a collapse radius of 0, radius becomes 2 and collapseRadius 4.
	 */
	CollapseSequence(ClientSingularity s) {
		this.center = s.center;
		this.radius = Math.max(2f, s.syncedRadius);
		this.collapseRadius = Math.max(radius * 2f, s.collapseRadius);
		this.speed = Math.max(0.5f, s.collapseSpeed);
		// Kept as a private copy. Every later mutating JOML call works on a fresh vector built
		// from it, so this one never changes.
		this.diskNormal = new Vector3f(s.diskNormal);
		this.random = class_5819.method_43049(s.seed ^ 0x5DEECE66DL);

		// Ground effects are flattened onto the surface below the core, but only when the core is
		// near a surface.
		class_638 world = class_310.method_1551().field_1687;
		// With no world loaded, the core's own truncated height is used. The difference is then
		// under 1 block, against a threshold of at least 3.2, so nearGround is true.
		int groundY = world != null
				? ClientTerrain.groundY(
						world, class_3532.method_15357(center.field_1352), class_3532.method_15357(center.field_1350))
				: (int) center.field_1351;
		// Example: with radius 5 the core counts as near ground when it is less than 8 blocks
		// above groundY. Ground higher than the core gives a negative difference and also counts.
		this.nearGround = center.field_1351 - groundY < radius * 1.6;
		// The min keeps the ground anchor from ever sitting above the core.
		this.ground = new class_243(center.field_1352,
				nearGround ? Math.min(center.field_1351, groundY) : center.field_1351, center.field_1350);

		// All one-shot effects fire here in the constructor, before the first tick.
		start(class_310.method_1551());
	}

	/** Block states thrown out as debris from the core. */
	private static final List<class_2680> FUSED = List.of(
			class_2246.field_23869.method_9564(),
			class_2246.field_10540.method_9564(),
			class_2246.field_22423.method_9564(),
			class_2246.field_22091.method_9564(),
			class_2246.field_23880.method_9564(),
			class_2246.field_10092.method_9564());

	private void start(class_310 mc) {
		// A blinding core that inflates and then vanishes as the front clears it.
		VfxManager.add(new GlowBurstVfx(center, 16, radius * 0.6f, radius * 3.8f,
				0xFFFFFF, 0xC77DFF, 1.0f, ModRenderLayers.GLOW, false).attack(0).fade(1.2f));
		VfxManager.add(new GlowBurstVfx(center, 30, radius * 2.5f, radius * 5.5f,
				0xFFF2DA, 0x7A1BFF, 0.85f, ModRenderLayers.FLARE, true).attack(0).spin(-0.02f));

		// The expansion shell in the disk plane.
		VfxManager.add(new ShockRingVfx(center, new Vector3f(diskNormal), speed * 1.25f,
				collapseRadius * 0.9f, radius * 0.35f, 0xFFF2DA, 0xFF8A2A, 1.0f).ease(1.6f));
		// A second ring on a plane crossing the disk, one tick later.
		VfxManager.add(new ShockRingVfx(center,
				new Vector3f(diskNormal).cross(0, 1, 0).lengthSquared() > 1.0e-4f
						? new Vector3f(diskNormal).cross(0, 1, 0).normalize() : new Vector3f(1, 0, 0),
				speed * 1.1f, collapseRadius * 0.7f, radius * 0.25f, 0xFFFFFF, 0x7A1BFF, 0.8f)
						.ease(1.8f).delayed(1));

		// Flat rings rolling along the ground when the event happens near it.
		if (nearGround) {
			// Raised 0.8 so the flat rings sit above the surface rather than inside it.
			class_243 flat = ground.method_1031(0, 0.8, 0);
			VfxManager.add(new ShockRingVfx(flat, new Vector3f(0, 1, 0), speed,
					collapseRadius, radius * 0.3f, 0xFFFFFF, 0xC77DFF, 1.0f));
			VfxManager.add(new ShockRingVfx(flat, new Vector3f(0, 1, 0), speed * 0.7f,
					collapseRadius * 0.8f, radius * 0.2f, 0xFFD27A, 0x3A0F7A, 0.8f).delayed(4));
		}

		// The screen-space lensing ripple.
		LensingRenderer.ripple(center, speed, collapseRadius);

		class_243 cam = mc.field_1773.method_19418().method_19326();
		double d = cam.method_1022(center);
		// The flash is weaker when the collapse is off to the side of where the player is looking.
		float gaze = 1f;
		if (mc.field_1724 != null) {
			class_243 look = mc.field_1724.method_5828(1);
			// The dot term is floored at 0, so gaze runs from 0.4 when looking away to 1.0 when
			// looking straight at the centre.
			gaze = 0.4f + 0.6f * (float) Math.max(0, look.method_1026(center.method_1020(cam).method_1029()));
		}
		// Full strength up to d = 135. It fades linearly to the 0.15 floor, which is reached at d
		// = 517.5.
		float proximity = (float) class_3532.method_15350(1.3 - d / 450.0, 0.15, 1.0);
		CameraEffects.flash(0.9f * proximity * gaze, 0xF4E8FF);
		CameraEffects.addTrauma(0.25f * proximity);
		// Example: with radius 5, a camera closer than 9 gets the heavy shake now.
		if (d < radius * 1.8) {
			frontPassed = true; // already inside, no crossing left to time
			CameraEffects.addTrauma(1.0f);
			CameraEffects.fovPunch(0.15f);
		}
		ClientSounds.playFar(ModSounds.OBLIVION_COLLAPSE, center, 900f, 1.0f, 1.2f);
		// Warn players within reach of the wave.
		if (mc.field_1724 != null && d < collapseRadius * 1.5) {
			WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.oblivion.wave"),
					0xC77DFF, 50);
		}
	}

	@Override
	public boolean tick() {
		// Incremented first, so the first tick sees age 1 and the burst below covers ticks 1 to 5.
		age++;
		class_310 mc = class_310.method_1551();
		class_638 world = mc.field_1687;
		// With no world the sequence ends at once.
		if (world == null) return false;

		float r = radius;
		class_243 cam = mc.field_1773.method_19418().method_19326();

		// ---- The core bursts in the first few frames.
		if (age <= 5) {
			// Fused debris thrown out from the core.
			int motes = ParticleSprites.count(60, random);
			for (int i = 0; i < motes; i++) {
				class_243 dir = Spawn.unit(random);
				class_243 m = center.method_1019(dir.method_1021(r * (0.7 + random.method_43058() * 0.35)));
				if (m.method_1025(cam) < 16) continue;
				class_243 vel = new class_243(dir.field_1352, dir.field_1351 * 0.45, dir.field_1350)
						.method_1021(0.6 + random.method_43058() * 1.0)
						.method_1031(0, 0.22, 0);
				var st = FUSED.get(random.method_43048(FUSED.size()));
				Spawn.debris(m, vel, st,
						class_2338.method_49638(m),
						0.3f + random.method_43057() * 0.6f, 0.4f + random.method_43057() * 0.6f);
			}
			// The flash - streaks shoved away from the core.
			int out = ParticleSprites.count(40, random);
			for (int i = 0; i < out; i++) {
				class_243 dir = Spawn.unit(random);
				Spawn
						.streak(center.method_1019(dir.method_1021(r * 0.3)),
								dir.method_1021(1.5 + random.method_43058() * 2.5))
						.colors(0xFFFFFF, random.method_43056() ? 0xC77DFF : 0xFFB347)
						.size(0.3f, 0.05f).life(12 + random.method_43048(8)).stretch(4).drag(0.94f);
			}
		}

		// ---- Then the expansion front.
		float front = speed * age;

		// Smoke and lifted blocks along the front, only when the collapse is near the ground.
		if (nearGround && front <= collapseRadius * 1.05f && age >= 2) {
			int puffs = ParticleSprites.count(
					Math.min(42f, front * 0.55f), random);
			for (int i = 0; i < puffs; i++) {
				double theta = random.method_43058() * Math.PI * 2;
				double rr = front;
				double px = ground.field_1352 + Math.cos(theta) * rr;
				double pz = ground.field_1350 + Math.sin(theta) * rr;
				int gy = ClientTerrain.groundY(
						world, class_3532.method_15357(px), class_3532.method_15357(pz));
				// Columns whose ground differs from the anchor by more than 1.5r, such as cliffs
				// or pits, get no smoke.
				if (Math.abs(gy - ground.field_1351) > r * 1.5) continue;
				class_243 sp = new class_243(px, gy + 0.4 + random.method_43058() * 1.5, pz);
				if (sp.method_1025(cam) < 36) continue;
				class_243 vel = new class_243(Math.cos(theta) * (0.35 + random.method_43058() * 0.45),
						0.12 + random.method_43058() * 0.25,
						Math.sin(theta) * (0.35 + random.method_43058() * 0.45));
				Spawn.voxel(sp, vel)
						.ramp(0.85f, 0x9A8CA8, 0x6E6278, 0x4A4452).colorTime(40)
						.size(0.5f + random.method_43057() * 0.6f, 1.4f + random.method_43057() * 1.2f)
						.life(26 + random.method_43048(24)).drag(0.90f).buoyancy(0.006f).spin(0.08f).shrinkTail(0.7f);
			}

			// Surface blocks at the front kicked up and outward.
			int chunks = ParticleSprites.count(
					Math.min(14f, front * 0.3f), random);
			for (int i = 0; i < chunks; i++) {
				double theta = random.method_43058() * Math.PI * 2;
				double rr = front;
				int cx = class_3532.method_15357(ground.field_1352 + Math.cos(theta) * rr);
				int cz = class_3532.method_15357(ground.field_1350 + Math.sin(theta) * rr);
				class_2338 sp = new class_2338(
						cx, ClientTerrain.groundY(world, cx, cz) - 1, cz);
				class_2680 st = world.method_8320(sp);
				// A state that fails either test is skipped, so only states passing both are
				// thrown.
				if (st.method_26215() || st.method_26217() == class_2464.field_11455) continue;
				class_243 vel = new class_243(Math.cos(theta) * (0.3 + random.method_43058() * 0.5),
						0.5 + random.method_43058() * 0.8,
						Math.sin(theta) * (0.3 + random.method_43058() * 0.5));
				Spawn.debris(class_243.method_24953(sp).method_1031(0, 0.6, 0),
						vel, st, sp, 0.15f + random.method_43057() * 0.3f, 0f);
			}
		}

		// The shockwave overtaking the observer - camera shake and a thud.
		if (!frontPassed && front >= cam.method_1022(center)) {
			frontPassed = true;
			// Strength falls off with distance from the centre.
			double d = cam.method_1022(center);
			// Example: with collapseRadius 40 the divisor is 100. k stays at 1.0 up to d = 30 and
			// reaches the 0.12 floor from d = 118.
			float k = (float) class_3532.method_15350(1.3 - d / (collapseRadius * 2.5),
					0.12, 1.0);
			CameraEffects.addTrauma(k);
			CameraEffects.fovPunch(0.10f * k);
			ClientSounds.playUi(ModSounds.OBLIVION_SHOCKWAVE, 1.1f * k, 1.0f);
		}

		// Activity around the disk, fading out over the first 180 ticks.
		if (age < 180) {
			// t falls from 1 to 0 over 180 ticks. At age 90 the ember budget is 5 and the arc
			// chance is 0.1 per tick.
			float t = 1f - age / 180f;
			class_243 axis = new class_243(diskNormal.x, diskNormal.y, diskNormal.z);
			class_243 perp = ClientSingularities.anyPerpendicular(axis);
			class_243 perp2 = axis.method_1036(perp);

			// Embers orbiting in the disk plane.
			int hot = ParticleSprites.count(10 * t, random);
			for (int i = 0; i < hot; i++) {
				double a = random.method_43058() * Math.PI * 2;
				double rr = r * (0.3 + random.method_43058() * 0.5);
				class_243 radial = perp.method_1021(Math.cos(a)).method_1019(perp2.method_1021(Math.sin(a)));
				class_243 sp = center.method_1019(radial.method_1021(rr));
				// Velocity along the orbit tangent, with a slight upward drift.
				class_243 vel = axis.method_1036(radial).method_1021(0.15).method_1031(0, 0.02, 0);
				Spawn.ember(sp, vel)
						.colors(0xFFE2B0, 0x7A1BFF).size(0.14f, 0.03f).life(40 + random.method_43048(40));
			}

			// The occasional lightning arc between two points around the core.
			if (age < 120 && random.method_43057() < 0.2f * t) {
				class_243 arcFrom = center.method_1019(Spawn.unit(random).method_1021(r * 0.8));
				class_243 arcTo = center.method_1019(Spawn.unit(random).method_1021(r * 0.8));
				// Both endpoints are fixed at spawn, so each arc stays where it was launched.
				VfxManager.add(
						new LightningVfx(
								() -> arcFrom, () -> arcTo, 3 + random.method_43048(3), 8, 0.6f, 0.1f, 0xFFFFFF, 0xC77DFF));
			}

			// Dark crust drifting slowly up around the core.
			if (age % 2 == 0 && age < 140) {
				class_243 from = center.method_1019(Spawn.unit(random)
						.method_1021(r * random.method_43058() * 0.7));
				Spawn.voxel(from, new class_243(0, 0.05, 0))
						.ramp(0.8f, 0x2A2432, 0x16121C)
						.size(0.8f, 2.6f).life(90 + random.method_43048(50))
						.drag(0.95f).buoyancy(0.004f).spin(0.05f).shrinkTail(0.5f);
			}
		}

		// The sequence lives 200 ticks, 20 past the last disk activity.
		return age < 200;
	}

	@Override
	public void render(VfxRenderContext ctx) {
		float time = age + ctx.tickDelta;
		float front = speed * time;
		// Nothing left to draw once the front is well past the collapse radius.
		if (front > collapseRadius * 1.1f) return;

		float fade = Easing.clamp01(front / collapseRadius);
		// Alpha falls quadratically with the front: at half of collapseRadius it is 0.25. From
		// collapseRadius up to the cutoff it is 0.
		float a = (1f - fade) * (1f - fade);
		int col = ColorUtil.lerpRgb(fade, 0xFFF2DA, 0x7A1BFF);

		Vector3f p = ctx.rel(center);
		// Silhouette with a glowing rim rather than a flat-lit blob.
		// Fewer segments when the camera is far from the centre.
		double dist = ctx.distanceTo(center);
		// Beyond 250 the sphere uses 14x20 segments instead of 22x34.
		int lat = dist > 250 ? 14 : 22;
		int lon = dist > 250 ? 20 : 34;
		FxDraw.fresnelSphere(ctx.buffer(ModRenderLayers.additiveColor()), ctx.matrices.method_23760().method_23761(),
				p.x, p.y, p.z, front, lat, lon, col, 0.85f * a, 0.03f * a, 2.6f);

		// A brief blinding pulse at the origin during the first ten ticks.
		if (time < 10f) {
			// The pulse radius grows from 0.4r to 1.2r over 10 ticks while its alpha drops from
			// 0.9 to 0.
			float inner = Easing.clamp01(time / 10f);
			FxDraw.fresnelSphere(ctx.buffer(ModRenderLayers.additiveColor()), ctx.matrices.method_23760().method_23761(),
					p.x, p.y, p.z, radius * (0.4f + 0.8f * inner), 16, 24, 0xFFFFFF,
					0.9f * (1f - inner), 0.4f * (1f - inner), 1.4f);
		}
	}
}
