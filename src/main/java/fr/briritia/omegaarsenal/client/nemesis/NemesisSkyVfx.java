/*
 * Each frame, draws the sky half of a Nemesis sequence from the shared Sequence state. Red lock
 * lasers run from platforms to targets until each shot fires. From age 54, a glowing sun appears
 * at each platform; it charges, flashes at its shot tick, then slides toward the battery, joined
 * by two rotating rings and a pulsing battery core. The tick method keeps the effect alive while
 * the sequence runs and for a short linger. The render method derives all timing from seq.age and
 * a fade driven by linger.
 */
package fr.briritia.omegaarsenal.client.nemesis;

import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.vfx.Vfx;
import fr.briritia.omegaarsenal.client.vfx.VfxRenderContext;
import fr.briritia.omegaarsenal.combat.NemesisPlan;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Vector3f;

/**
 * Effets de ciel de la séquence relayée par {@link NemesisClient} : lasers de
 * verrouillage vers les cibles, puis pour chaque plateforme un soleil de charge
 * qui converge vers la batterie, des anneaux d'énergie et le cœur de la
 * batterie. Les positions lointaines sont ramenées à portée d'image.
 */
public final class NemesisSkyVfx implements Vfx {
	private static final int LASER = 0xFF2A1A;
	private static final int AMBER = 0xFFB060;
	private final NemesisClient.Sequence seq;

	public NemesisSkyVfx(NemesisClient.Sequence seq) {
		this.seq = seq;
	}

	@Override
	public boolean tick() {
		// Alive up to linger 30, but fade reaches zero at linger 20, so the last ticks draw
		// nothing.
		return this.seq.isRunning() || this.seq.linger <= 30;
	}

	@Override
	public void render(VfxRenderContext ctx) {
		NemesisPlan plan = this.seq.plan;
		if (plan == null) return;
		float age = this.seq.age(ctx.tickDelta);
		// Example: linger 10, tickDelta 0 gives a fade of 0.5.
		float fade = this.seq.isRunning() ? 1f : 1f - Easing.clamp01((this.seq.linger + ctx.tickDelta) / 20f);
		class_4587.class_4665 entry = ctx.matrices.method_23760();
		renderLasers(ctx, entry, plan, age, fade);
		if (age < 54f) return;
		float appear = Easing.smoothstep(Easing.clamp01((age - 54f) / 10f));
		float replay = Easing.clamp01((age - 150f - 4f) / 18f);
		float amp = appear * (1f - replay) * fade;
		if (amp <= 0.003f) return;
		class_310 client = class_310.method_1551();
		// Option value ×16 ×0.7, capped at 140; for example 12 gives 134.4 and 16 gives 179.2,
		// which is capped to 140.
		double clamp = Math.min(140.0, client.field_1690.method_38521() * 16 * 0.7);
		class_4588 glow = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
		class_4588 ring = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.RING));
		class_4588 beamBuf = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.BEAM));
		// Convergence eases from 0 at age 122 to 1 at age 142.
		float conv = Easing.inOutSine(Easing.clamp01((age - 122f) / 20f));
		Sky battery = sky(ctx, plan.battery, clamp);
		// Anneaux d'énergie convergents : relâchés large puis resserrés vers la batterie
		double maxR = 0.0;
		// The largest platform-to-battery distance sets the outer ring radius.
		for (class_243 p : plan.platforms) maxR = Math.max(maxR, p.method_1020(plan.battery).method_37267());
		// At full convergence the ring tightens to 35% of that radius.
		float ringR = (float) (maxR * (1.0 - 0.65 * conv)) * appear;
		FxDraw.planeQuad(ring, entry, battery.x, battery.y, battery.z, new Vector3f(0f, 1f, 0f),
				ringR * 1.12f * battery.scale, age * 0.01f, AMBER, 0.55f * amp);
		FxDraw.planeQuad(ring, entry, battery.x, battery.y, battery.z, new Vector3f(0f, 1f, 0f),
				ringR * 0.80f * battery.scale, -age * 0.015f, 0x7FE7FF, 0.30f * amp);
		for (int i = 0; i < plan.platforms.size(); i++) {
			class_243 target = plan.platforms.get(i);
			// Moves each sun along its platform-to-battery line, ending at 35% of the original
			// offset, the same factor the ring uses.
			class_243 pos = plan.battery.method_1019(target.method_1020(plan.battery).method_1021(1.0 - 0.65 * conv));
			Sky s = sky(ctx, pos, clamp);
			// Suns appear one after another, 1.2 ticks apart, each over 6 ticks.
			float appear1 = Easing.smoothstep(Easing.clamp01((age - 54f - i * 1.2f) / 6f));
			// With no shot for this index, tick 66 is used.
			int shotTick = i < plan.shots.size() ? plan.shots.get(i).tick() : 66;
			// Math.max keeps the divisor at least 1 when the shot tick is at or before 59.
			float charge = Easing.clamp01((age - 58f) / Math.max(1f, shotTick - 58));
			// The flash decays linearly over the 6 ticks after the shot.
			float flash = age >= shotTick ? Easing.clamp01(1f - (age - shotTick) / 6f) : 0f;
			// At full charge and the shot tick, intensity is 1.0, falling to 0.55 once the flash
			// is gone, plus up to 0.6 from convergence.
			float intensity = (0.45f + 0.55f * charge * charge) * (age >= shotTick ? (0.55f + 0.45f * flash) : 1f)
					+ 0.6f * conv;
			float size = (5.0f + 4.0f * intensity + 10f * flash) * s.scale;
			FxDraw.billboard(glow, entry, ctx.cameraRotation, s.x, s.y, s.z, size * 2.6f, 0f, AMBER,
					0.5f * appear1 * amp);
			FxDraw.billboard(glow, entry, ctx.cameraRotation, s.x, s.y, s.z, size, 0f, 0xFFFFFF,
					Math.min(1f, intensity) * appear1 * amp);
			// Rayon qui aspire l'énergie vers la batterie
			if (conv > 0.01f) {
				Vector3f from = new Vector3f(s.x, s.y, s.z);
				Vector3f to = new Vector3f(battery.x, battery.y, battery.z);
				FxDraw.beam(beamBuf, entry, from, to, 1.2f * battery.scale, 0x7FE7FF, 0.8f * conv * amp,
						0.9f * conv * amp, -age * 0.2f, -age * 0.2f + 3f);
			}
		}
		// Cœur géant de la batterie
		float core = conv * (1f - Easing.clamp01((age - 150f) / 4f));
		if (core > 0.01f) {
			// A sine pulse of ±8% on the core size.
			float sz = (4.0f + 22.0f * core) * (1f + 0.08f * (float) Math.sin(age * 0.9f)) * battery.scale;
			FxDraw.billboard(glow, entry, ctx.cameraRotation, battery.x, battery.y, battery.z, sz * 2.2f, 0f,
					0x7FE7FF, 0.6f * core * amp);
			FxDraw.billboard(glow, entry, ctx.cameraRotation, battery.x, battery.y, battery.z, sz, 0f,
					0xFFFFFF, core * amp);
			class_4588 flareBuf = ctx.buffer(ModRenderLayers.additiveOverlay(ModRenderLayers.FLARE));
			FxDraw.billboard(flareBuf, entry, ctx.cameraRotation, battery.x, battery.y, battery.z, sz * 2.6f,
					age * 0.02f, 0xFFFFFF, 0.5f * core * amp);
		}
	}

	private void renderLasers(VfxRenderContext ctx, class_4587.class_4665 entry, NemesisPlan plan,
			float age, float fade) {
		class_310 client = class_310.method_1551();
		class_4588 beam = ctx.buffer(ModRenderLayers.additiveColor());
		class_4588 glow = ctx.buffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
		for (int i = 0; i < plan.shots.size(); i++) {
			NemesisPlan.Shot shot = plan.shots.get(i);
			float lockAge = age - NemesisClient.lockTick(i);
			// A laser shows only from its lock tick until its shot tick.
			if (lockAge < 0f || age >= shot.tick()) continue;
			class_243 target = shot.aim();
			class_1297 e = shot.targetId() >= 0 && client.field_1687 != null ? client.field_1687.method_8469(shot.targetId()) : null;
			// A live entity is tracked at mid-height with frame interpolation. Otherwise the
			// stored aim point is used.
			if (e != null && e.method_5805()) target = e.method_30950(ctx.tickDelta).method_1031(0.0, e.method_17682() * 0.5, 0.0);
			class_243 from = plan.platforms.get(shot.platform());
			// Fades in over 3 ticks after the lock.
			float on = Easing.clamp01(lockAge / 3f) * fade;
			float flick = 0.75f + 0.25f * (float) Math.sin((age + i) * 2.1f);
			Vector3f tp = ctx.rel(target);
			FxDraw.ribbon(beam, entry.method_23761(), ctx.rel(from), tp, 0.06f, LASER,
					0.55f * on * flick);
			FxDraw.billboard(glow, entry, ctx.cameraRotation, tp.x, tp.y, tp.z, 0.7f, 0f, LASER,
					0.9f * on * flick);
		}
	}

	/**
	 * Camera-relative position after clamping, with the factor applied to it.
	 */
	private record Sky(float x, float y, float z, float scale) {}

	/** Écrête une position monde à portée d'image (caméra à l'origine dans {@code ctx}). */
	private static Sky sky(VfxRenderContext ctx, class_243 world, double clamp) {
		class_243 rel = world.method_1020(ctx.cameraPos);
		double d = rel.method_1033();
		// Example: distance 280 with clamp 140 gives k = 0.5. Callers multiply sizes by scale, so
		// a pulled-in element keeps its on-screen size.
		double k = d > clamp ? clamp / d : 1.0;
		return new Sky((float) (rel.field_1352 * k), (float) (rel.field_1351 * k), (float) (rel.field_1350 * k), (float) k);
	}
}
