package fr.briritia.omegaarsenal.client.render.item;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.nemesis.NemesisClient;
import fr.briritia.omegaarsenal.client.nemesis.NemesisPoses;
import fr.briritia.omegaarsenal.util.Easing;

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
 * Renderer de l'item NEMESIS (talkie). En main a la troisieme personne,
 * l'appareil suit le pitch du bras du porteur ; les parties luisantes
 * s'animent pendant une sequence active du porteur.
 */
public final class NemesisItemRenderer implements BuiltinItemRendererRegistry.DynamicItemRenderer {

	public static final class_2960 MODEL = OmegaArsenal.id("nemesis");
	private static final class_2960 TEXTURE = OmegaArsenal.id("textures/item/nemesis.png");
	private static final class_2960 GLOW_TEXTURE = OmegaArsenal.id("textures/item/nemesis_glow.png");

	private static final List<String> SCREEN = List.of("screen");
	private static final List<String> LEDS = List.of("tip", "led");
	private static final List<String> TALK = List.of("ptt");
	private static final List<String> STRIPES = List.of("stripe_left", "stripe_right", "knob");

	/** Transformations par mode d'affichage. */
	private static final WeaponDisplay DISPLAY = new WeaponDisplay()
			.set(class_811.field_4322, new WeaponDisplay.Transform(
					-0.03f, 0.12f, 0.02f, 78f, -18f, 0f, 0.20f))
			.set(class_811.field_4321, new WeaponDisplay.Transform(
					0.03f, 0.12f, 0.02f, 78f, 18f, 0f, 0.20f))
			.set(class_811.field_4320, new WeaponDisplay.Transform(
					0f, 0f, -0.04f, -90f, 0f, 0f, 0.22f))
			.set(class_811.field_4323, new WeaponDisplay.Transform(
					0f, 0f, -0.04f, -90f, 0f, 0f, 0.22f))
			.set(class_811.field_4317, new WeaponDisplay.Transform(
					0f, -0.28f, 0f, 90f, 28f, 0f, 0.42f))
			.set(class_811.field_4318, new WeaponDisplay.Transform(
					0f, 0.05f, 0f, 0f, 0f, 0f, 0.18f))
			.set(class_811.field_4319, new WeaponDisplay.Transform(
					0f, -0.22f, 0f, 90f, 180f, 0f, 0.34f))
			.fallback(new WeaponDisplay.Transform(0, 0, 0, 0, 0, 0, 0.20f));

	public static WeaponDisplay.Transform debugOverride;
	public static class_811 debugMode;

	@Override
	public void render(class_1799 stack, class_811 mode, class_4587 pose,
	                   class_4597 buffers, int light, int overlay) {
		// Sequence du porteur, seulement quand l'item est tenu en main
		class_1309 holder = HeldItemContext.get();
		boolean inHand = mode.method_29998()
				|| mode == class_811.field_4323
				|| mode == class_811.field_4320;
		float pt = class_310.method_1551().method_60646()
				.method_60637(true);
		// A sequence is looked up only for in-hand modes with a holder. Otherwise age stays -1.
		NemesisClient.Sequence sequence = inHand && holder != null
				? NemesisClient.forOwner(holder.method_5628()) : null;
		float age = sequence != null ? sequence.age(pt) : -1f;
		float time = ClientTime.seconds(pt);

		pose.method_22903();
		pose.method_46416(0.5f, 0.5f, 0.5f);
		WeaponDisplay.Transform t = debugOverride != null && debugMode == mode ? debugOverride : DISPLAY.get(mode);
		t.apply(pose);
		if (inHand && !mode.method_29998() && holder != null) {
			// En main a la troisieme personne, l'axe du talkie suit le bras du porteur.
			float armPitch = NemesisPoses.armPitch(holder, mode == class_811.field_4323);
			// A NaN pitch skips the arm rotation, leaving only the display transform.
			if (!Float.isNaN(armPitch)) {
				// Inclinaison supplementaire selon le pitch du bras.
				float tilt = 0.6f * Easing.clamp01((armPitch + 1.95f) / 1.95f);
				// Angles are in radians, and 1.5707964 is pi/2.
				pose.method_22907(class_7833.field_40714.rotation(armPitch - 1.5707964f - tilt));
			}
		}
		// The flip comes after the display transform and arm rotation, so those stay in unflipped
		// item space.
		pose.method_22905(-1f, -1f, 1f);

		WeaponModel model = WeaponModelLoader.get(MODEL);
		model.method_32008().method_22699(pose, buffers.getBuffer(class_1921.method_23578(TEXTURE)),
				light, overlay, 0xFFFFFFFF);

		// --- Parties emissives ---
		int FULL_BRIGHT = 0x00F000F0;
		class_4588 glowBuffer = buffers.getBuffer(class_1921.method_23026(GLOW_TEXTURE));
		// Ecran : respiration lente, scintillement vif pendant une sequence
		boolean active = sequence != null && age >= 0f && age < 200f;
		float screen = active ? 0.9f + 0.1f * (float) Math.sin(time * 37f)
				: 0.72f + 0.06f * (float) Math.sin(time * 2.3f);
		model.isolate(SCREEN);
		model.method_32008().method_22699(pose, glowBuffer, FULL_BRIGHT, overlay, scaled(0x7FE7FF, screen));
		// LED : clignotent vite pendant une sequence, sinon bref eclat periodique
		float led = active ? (((int) (time * 8f) & 1) == 0 ? 1f : 0.35f)
				: (time % 2.2f) < 0.18f ? 1f : 0.15f;
		model.isolate(LEDS);
		model.method_32008().method_22699(pose, glowBuffer, FULL_BRIGHT, overlay, scaled(0xFF2A1A, led));
		// Bouton PTT : allume quand le porteur parle pendant la sequence
		float talk = active && NemesisPoses.isTalking(age) ? 1f : 0.12f;
		model.isolate(TALK);
		model.method_32008().method_22699(pose, glowBuffer, FULL_BRIGHT, overlay, scaled(0xFF8A2A, talk));
		// Bandes et molette : montent en intensite a partir de 122, retombent a 0.6 des 160.
		float stripeGlow = 0.4f;
		if (active) {
			// The unfold goes from 0 at age 122 to 1 at 150, holds until 160, then drops to 0 so
			// the glow falls back to 0.6. At age 136 it is 0.5, giving a glow of 0.8.
			float unfold = Easing.clamp01((age - 122f) / 28f);
			if (age >= 160f) unfold = 0f;
			stripeGlow = 0.6f + 0.4f * unfold;
		}
		model.isolate(STRIPES);
		model.method_32008().method_22699(pose, glowBuffer, FULL_BRIGHT, overlay, scaled(0xFFB060, stripeGlow));

		// All parts are restored so later draws of this model are not limited to the stripes.
		model.showAll();
		pose.method_22909();
	}

	/** Multiplie une couleur par une intensite 0..1 (additif => eclairage). */
	private static int scaled(int rgb, float intensityMul) {
		// Channels are truncated, not rounded. For example, 0x7FE7FF at 0.5 gives 0xFF3F737F.
		intensityMul = Math.max(0f, Math.min(1f, intensityMul));
		int r = (int) (((rgb >> 16) & 0xFF) * intensityMul);
		int g = (int) (((rgb >> 8) & 0xFF) * intensityMul);
		int b = (int) ((rgb & 0xFF) * intensityMul);
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}
}
