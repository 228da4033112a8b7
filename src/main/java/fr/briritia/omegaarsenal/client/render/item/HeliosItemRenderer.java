package fr.briritia.omegaarsenal.client.render.item;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.animation.WeaponAnimationSet;
import fr.briritia.omegaarsenal.client.animation.WeaponAnimator;
import fr.briritia.omegaarsenal.client.fx.FxAnchors;
import fr.briritia.omegaarsenal.client.render.FxDraw;
import fr.briritia.omegaarsenal.client.render.ModRenderLayers;
import fr.briritia.omegaarsenal.client.state.ClientWeaponStates;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_811;

/**
 * Renderer de l'item HELIOS : modele texture, parties luisantes pilotees par
 * l'etat client de l'arme (charge, chaleur, rayon) et halo de lentille.
 */
public final class HeliosItemRenderer implements BuiltinItemRendererRegistry.DynamicItemRenderer {

	public static final class_2960 MODEL = OmegaArsenal.id("helios");
	private static final class_2960 TEXTURE = OmegaArsenal.id("textures/item/helios.png");
	private static final class_2960 GLOW_TEXTURE = OmegaArsenal.id("textures/item/helios_glow.png");

	private static final int GOLD = 0xFFC247;
	private static final int WHITE_HOT = 0xFFF4D8;

	// Preset first-person main droite, partage avec le profil de bouche.
	public static final float FP_X = -0.10f, FP_Y = 0.26f, FP_Z = 0.16f;
	public static final float FP_YAW = 2.0f, FP_SCALE = 0.42f;

	/** Position de la bouche du canon dans l'espace du modele. */
	public static final float MUZZLE_Y = 0.0f;
	public static final float MUZZLE_Z = -25.5f;
	/** Profil exporte : rendu et FX derivent du MEME bloc, deboguer le rendu debogue les FX. */
	public static final FxAnchors.MuzzleProfile PROFILE = new FxAnchors.MuzzleProfile(
            FP_X, FP_Y, FP_Z, FP_YAW, FP_SCALE, MUZZLE_Y, MUZZLE_Z);

	/**
	 * The first two entries reuse the FP_* values shared with PROFILE, so muzzle FX stay aligned.
	 * The second mirrors X and yaw.
	 */
	private static final WeaponDisplay DISPLAY = new WeaponDisplay()
			.set(class_811.field_4322,
					new WeaponDisplay.Transform(FP_X, FP_Y, FP_Z, 0f, FP_YAW, 0f, FP_SCALE))
			.set(class_811.field_4321,
					new WeaponDisplay.Transform(-FP_X, FP_Y, FP_Z, 0f, -FP_YAW, 0f, FP_SCALE))
			.set(class_811.field_4320, new WeaponDisplay.Transform(
					0.25f, 0.22f, 0.5f, 6f, -20f, 0f, 0.62f))
			.set(class_811.field_4323, new WeaponDisplay.Transform(
					-0.25f, 0.22f, 0.5f, 6f, 20f, 0f, 0.62f))
			.set(class_811.field_4317, new WeaponDisplay.Transform(
					0f, 0f, 0f, 25f, -135f, 0f, 0.36f))
			.set(class_811.field_4318, new WeaponDisplay.Transform(
					0f, 0.05f, 0f, 0f, 0f, 0f, 0.30f))
			.set(class_811.field_4319, new WeaponDisplay.Transform(
					0f, 0f, 0f, 0f, 90f, 0f, 0.40f))
			.fallback(new WeaponDisplay.Transform(0, 0, 0, 0, 0, 0, 0.36f));

	/** Override de debug, applique quand debugMode correspond au mode rendu. */
	public static WeaponDisplay.Transform debugOverride;
	public static class_811 debugMode;

	private List<String> ringParts;
	private List<String> lineParts;
	private List<String> radiatorParts;

	@Override
	public void render(class_1799 stack, class_811 mode, class_4587 pose,
	                   class_4597 buffers, int light, int overlay) {
		class_310 mc = class_310.method_1551();
		float pt = mc.method_60646().method_60637(false);
		class_1309 holder = HeldItemContext.get();
		boolean inHand = mode.method_29998()
				|| mode == class_811.field_4323
				|| mode == class_811.field_4320;
		// Only in-hand modes with a known holder get a state. Every other mode falls back to the
		// idle values below.
		PlayerWeaponState state = inHand && holder != null ? ClientWeaponStates.get(holder) : null;

		WeaponModel model = WeaponModelLoader.get(MODEL);
		WeaponAnimator.pose(model, WeaponAnimationSet.HELIOS, state, pt);
		splitParts(model);

		pose.method_22903();
		pose.method_46416(0.5f, 0.5f, 0.5f);
		// The override applies only when it is set and debugMode equals the current mode.
		WeaponDisplay.Transform t = debugOverride != null && debugMode == mode
				? debugOverride : DISPLAY.get(mode);
		t.apply(pose);
		if (mode.method_29998() && state != null) {
			// The left-hand flag is the mode whose DISPLAY entry mirrors FP_X and FP_YAW.
			applyFirstPersonMotion(pose, state, pt, mode == class_811.field_4321);
		}
		// The flip comes after the display transform and first-person motion, so those offsets
		// stay in unflipped item space.
		pose.method_22905(-1f, -1f, 1f); // convention item/* : modele importe Y-up en Y-down

		model.method_32008().method_22699(pose, buffers.getBuffer(class_1921.method_23578(TEXTURE)),
				light, overlay, 0xFFFFFFFF);

		// --- Parties luisantes ---
		float charge = state != null ? state.charge(pt) : 0f;
		// Without a state, glow 0.25 and spin 0.04 keep a faint resting glow.
		float glow = state != null ? state.glow(pt) : 0.25f;
		float heat = state != null ? state.heat(pt) : 0f;
		float spin = state != null ? state.spinSpeed : 0.04f;
		boolean beam = state != null && (state.anim == PlayerWeaponState.Anim.BEAM
				|| state.anim == PlayerWeaponState.Anim.FIRE);
		float time = ClientTime.seconds(pt);
		// Both light halves are set to 0xF0, the maximum, so the emissive parts ignore world
		// lighting.
		int FULL_BRIGHT = 0x00F000F0;
		class_4588 glowBuffer = buffers.getBuffer(class_1921.method_23026(GLOW_TEXTURE));

		// Lignes engravees : or virant a l'orange-rouge avec la chaleur, blanc chaud pendant le tir.
		model.isolate(lineParts);
		int lineColor = beam ? WHITE_HOT : ColorUtil.lerpRgb(heat, GOLD, 0xFF4A10);
		float lineIntensity = 0.25f + 0.75f * glow;
		model.method_32008().method_22699(pose, glowBuffer, FULL_BRIGHT, overlay, scaled(lineColor, lineIntensity));

		// Anneaux : intensite liee a la vitesse de rotation, plus clairs pendant le tir.
		model.isolate(ringParts);
		// The spin term caps at 0.5 once spin reaches 1, and the total caps at 1. For example,
		// glow 0.5 and spin 0.6 give 0.3 + 0.2 + 0.3 = 0.8.
		float ringIntensity = Math.min(1f, 0.3f + 0.4f * glow + Math.min(0.5f, spin * 0.5f));
		model.method_32008().method_22699(pose, glowBuffer, FULL_BRIGHT, overlay,
				scaled(beam ? 0xFFF0C0 : GOLD, ringIntensity));

		// Coeur + lentille.
		model.isolate(List.of("core"));
		// While firing, the core pulses between 0.7 and 1.0 of its intensity.
		float coreFlush = beam ? 0.85f + 0.15f * (float) Math.sin(time * 37f) : 1f;
		int coreColor = beam ? WHITE_HOT
				: ColorUtil.lerpRgb(Math.max(charge, glow * 0.6f), 0xB8420E, 0xFFD27A);
		model.method_32008().method_22699(pose, glowBuffer, FULL_BRIGHT, overlay,
				scaled(coreColor, (0.45f + 0.55f * Math.max(glow, charge)) * coreFlush));
		model.isolate(List.of("lens"));
		model.method_32008().method_22699(pose, glowBuffer, FULL_BRIGHT, overlay,
				scaled(beam ? 0xFFFFFF : 0xFFE6A8, 0.4f + 0.6f * Math.max(glow, charge)));

		// Ailettes de dissipation : couleur et intensite suivent la chaleur.
		model.isolate(radiatorParts);
		model.method_32008().method_22699(pose, glowBuffer, FULL_BRIGHT, overlay,
				scaled(heatColor(heat), 0.15f + 0.85f * heat));

		// All parts must be visible again before the lens glow walks the part hierarchy. Otherwise
		// the last isolate call, the radiators, would still apply.
		model.showAll();
		renderLensGlow(model, state, pose, buffers, mode, charge, beam, time, pt);
		pose.method_22909();
	}

	/** Chaleur 0..1 -> brun sombre, orange-rouge, jaune pale. */
	private static int heatColor(float heat) {
		if (heat < 0.5f) {
			return ColorUtil.lerpRgb(heat * 2f, 0x3A0C04, 0xFF4A10);
		}
		return ColorUtil.lerpRgb((heat - 0.5f) * 2f, 0xFF4A10, 0xFFD070);
	}

	private void splitParts(WeaponModel model) {
		// Cache simple : recalcule seulement si le nombre de parties ne correspond plus
		if (ringParts != null && ringParts.size() + lineParts.size()
				+ radiatorParts.size() + 2 == model.parts().size()) return;
		ringParts = new ArrayList<>();
		lineParts = new ArrayList<>();
		radiatorParts = new ArrayList<>();
		for (String name : model.parts().keySet()) {
			if (name.startsWith("ring_")) ringParts.add(name);
			else if (name.startsWith("radiator_")) radiatorParts.add(name);
			else if (!name.equals("core") && !name.equals("lens")) lineParts.add(name);
		}
	}

	/**
	 * Mouvement first-person : rapprochement progressif avec la charge,
	 * legere vibration et inclinaison pendant le rayon.
	 */
	private void applyFirstPersonMotion(class_4587 pose, PlayerWeaponState state, float pt, boolean leftHand) {
		float aim = Easing.smoothstep(state.charge(pt));
		// Decalage lateral en miroir pour la main gauche.
		float side = leftHand ? -1f : 1f;
		pose.method_46416(-0.03f * aim * side, 0.025f * aim, 0.05f * aim);
		// Rayon actif : vibration haute frequence et inclinaison.
		if (state.anim == PlayerWeaponState.Anim.BEAM) {
			float t = ClientTime.seconds(pt);
			pose.method_22904(0.006f * Math.sin(t * 53f),
					0.006f * Math.sin(t * 47f + 1f),
					0.02f);
			pose.method_22907(class_7833.field_40714.rotationDegrees(-1.5f));
		}
	}

	private void renderLensGlow(WeaponModel model, PlayerWeaponState state, class_4587 pose,
			class_4597 buffers, class_811 mode, float charge, boolean beam, float time, float pt) {
		// Matrice isolee, placee sur la lentille via la hierarchie des parties.
		pose.method_22903();
		// Part transforms are applied parent first (root, body, barrel, emitter, lens), so the
		// glow lands on the lens as posed by WeaponAnimator.pose. Changing this order moves the
		// halo off the lens.
		model.method_32008().method_22703(pose);
		model.part("body").method_22703(pose);
		model.part("barrel").method_22703(pose);
		model.part("emitter").method_22703(pose);
		model.part("lens").method_22703(pose);
		// This moves one model pixel toward the muzzle side, which has negative Z like MUZZLE_Z.
		pose.method_46416(0f, 0f, -1f / 16f); // legerement devant la lentille
		class_4588 add = buffers.getBuffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
		// Ticks since the last shot plus the partial tick, divided by 20 ticks per second. For
		// example, 3 ticks plus 0.5 gives 0.175 s. With no state, 10 s keeps the flash below from
		// firing.
		float sinceFire = state != null ? ((ClientTime.ticks() - state.fireTick + pt) / 20f) : 10f;

		if (beam) {
			float flicker = 1f + 0.1f * (float) Math.sin(time * 31f);
			FxDraw.star(add, pose.method_23760(), 0, 0, 0, (mode.method_29998() ? 0.35f : 0.55f) * flicker, 0xFFB347, 0.9f);
			FxDraw.star(add, pose.method_23760(), 0, 0, 0, (mode.method_29998() ? 0.18f : 0.28f) * flicker, 0xFFFFFF, 1f);
		} else if (state != null && state.charging) {
			// Spin-up / charge continu : croit avec la charge, palpite de plus en plus vite
			float flicker = 1f + 0.15f * (float) Math.sin(time * 8f + 30f * state.chargeTime(pt));
			// Charge is squared, so the star grows slowly at first. At charge 0.5 its size is 0.05
			// + 0.075 = 0.125 before flicker.
			FxDraw.star(add, pose.method_23760(), 0, 0, 0, (0.05f + 0.3f * charge * charge) * flicker, GOLD, 0.5f + 0.5f * charge);
			FxDraw.star(add, pose.method_23760(), 0, 0, 0, (0.02f + 0.12f * charge) * flicker, 0xFFFFFF, 0.6f + 0.4f * charge);
		} else if (mode == class_811.field_4317 || state == null || state.anim == PlayerWeaponState.Anim.IDLE) {
			// Veille : petite etoile doree
			FxDraw.star(add, pose.method_23760(), 0, 0, 0, 0.07f + 0.01f * (float) Math.sin(time * 2.5f), GOLD, 0.45f);
		}
		// Flash bref juste apres le tir
		if (sinceFire < 0.3f) {
			// Over 0.3 s the flash shrinks from 1.4 to 0.7 and fades from 1 to 0. At 0.175 s, k is
			// about 0.58.
			float k = sinceFire / 0.3f;
			FxDraw.star(add, pose.method_23760(), 0, 0, 0, 1.4f * (1f - 0.5f * k), 0xFFFFFF, 1f - k);
		}
		pose.method_22909();
	}

	/** Multiplie une couleur RGB par une intensite 0..1 (additif => eclairage). */
	private static int scaled(int rgb, float intensityMul) {
		// Values are rounded and alpha is forced opaque. For example, 0xFFC247 at 0.5 gives
		// 0xFF806124.
		intensityMul = Easing.clamp01(intensityMul);
		int r = Math.round(((rgb >> 16) & 0xFF) * intensityMul);
		int g = Math.round(((rgb >> 8) & 0xFF) * intensityMul);
		int b = Math.round((rgb & 0xFF) * intensityMul);
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}
}
