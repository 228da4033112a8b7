/*
 * Defines the mod's VFX render layers once, either as static constants or as factories keyed by
 * texture id, all built with class_1921.method_24049 and the same class_293.class_5596.field_27382
 * mode, and hands them out through static getters. inkColor, voidLayer, the additive colour layers
 * and the planet layers return the same instance on every call. additive, additiveOverlay and
 * translucent return a layer bound to whichever texture id the caller passes. The overlay variants
 * add the NO_DEPTH_TEST phase, whose start and end actions both run RenderSystem.disableDepthTest.
 */
package fr.briritia.omegaarsenal.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.briritia.omegaarsenal.OmegaArsenal;

import java.util.function.Function;

import net.minecraft.class_156;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_4668;

/**
 * Render layers and VFX textures used by the mod's effects.
 */
public final class ModRenderLayers extends class_1921 {
	/**
	 * Each id is made by OmegaArsenal.id from a PNG path under textures/vfx; within this class
	 * only PLANETS is bound, by the three planet layers below.
	 */
	public static final class_2960 GLOW = OmegaArsenal.id("textures/vfx/glow.png");
	public static final class_2960 FLARE = OmegaArsenal.id("textures/vfx/flare.png");
	public static final class_2960 RING = OmegaArsenal.id("textures/vfx/ring.png");
	public static final class_2960 NOISE = OmegaArsenal.id("textures/vfx/energy_noise.png");
	public static final class_2960 BEAM = OmegaArsenal.id("textures/vfx/beam.png");
	public static final class_2960 SMOKE = OmegaArsenal.id("textures/vfx/smoke.png");
	public static final class_2960 HEX = OmegaArsenal.id("textures/vfx/hex_shield.png");
	public static final class_2960 SOLAR = OmegaArsenal.id("textures/vfx/solar_flow.png");
	public static final class_2960 PLANETS = OmegaArsenal.id("textures/vfx/planets.png");
	public static final class_2960 PORTAL = OmegaArsenal.id("textures/vfx/portal.png");

	/**
	 * Binds the PLANETS texture with a 65536 buffer. PLANET_ITEM repeats this setup but with a
	 * 16384 buffer and field_21345 instead of field_21344 for method_23603.
	 */
	private static final class_1921 PLANET = class_1921.method_24049("omega_planet", class_290.field_1580, class_293.class_5596.field_27382, 65536, false, false, class_1921.class_4688.method_23598()
		.method_34578(field_29414)
		.method_34577(new class_4668.class_4683(PLANETS, false, false))
		.method_23615(field_21364)
		.method_23603(field_21344)
		.method_23616(field_21349)
		.method_23617(false));

	/** Variant of {@link #PLANET} for item rendering, with a smaller buffer. */
	private static final class_1921 PLANET_ITEM = class_1921.method_24049("omega_planet_item", class_290.field_1580, class_293.class_5596.field_27382, 16384, false, false, class_1921.class_4688.method_23598()
		.method_34578(field_29414)
		.method_34577(new class_4668.class_4683(PLANETS, false, false))
		.method_23615(field_21364)
		.method_23603(field_21345)
		.method_23616(field_21349)
		.method_23617(false));

	/**
	 * Shares the PLANETS texture with the two planet layers, but passes true as the sixth argument
	 * and swaps method_23615 to field_21370 and method_23616 to field_21350.
	 */
	private static final class_1921 PLANET_RINGS = class_1921.method_24049("omega_planet_rings", class_290.field_1580, class_293.class_5596.field_27382, 16384, false, true, class_1921.class_4688.method_23598()
		.method_34578(field_29414)
		.method_34577(new class_4668.class_4683(PLANETS, false, false))
		.method_23615(field_21370)
		.method_23603(field_21345)
		.method_23616(field_21350)
		.method_23617(false));

	/** "Overlay" means overlay: no depth test at all for marks that must paint over everything. */
	private static final class_4668.class_4675 NO_DEPTH_TEST =
		new class_4668.class_4675("omega_no_depth_test", RenderSystem::disableDepthTest, RenderSystem::disableDepthTest);

	/**
	 * The lambda binds whatever id it receives, so additive(GLOW) and additive(BEAM) yield layers
	 * that differ only in texture. The factory is passed through class_156.method_34866 before it
	 * is stored.
	 */
	private static final Function<class_2960, class_1921> ADDITIVE = class_156.method_34866(id -> class_1921.method_24049(
		"omega_additive",
		class_290.field_1580,
		class_293.class_5596.field_27382,
		4096,
		false,
		true,
		class_1921.class_4688.method_23598()
			.method_34578(field_29414)
			.method_34577(new class_4668.class_4683(id, false, false))
			.method_23615(field_21367)
			.method_23603(field_21345)
			.method_23616(field_21350)
			.method_23617(false)
	));

	/** Like {@link #ADDITIVE}, but drawn without depth testing. */
	private static final Function<class_2960, class_1921> ADDITIVE_OVERLAY = class_156.method_34866(id -> class_1921.method_24049(
		"omega_additive_overlay",
		class_290.field_1580,
		class_293.class_5596.field_27382,
		1024,
		false,
		true,
		class_1921.class_4688.method_23598()
			.method_34578(field_29414)
			.method_34577(new class_4668.class_4683(id, false, false))
			.method_23615(field_21367)
			.method_23603(field_21345)
			.method_23604(field_21346)
			.method_23607(NO_DEPTH_TEST)
			.method_23616(field_21350)
			.method_23617(false)
	));

	/**
	 * There is no method_34577 call, so no texture is bound, and the vertex format is field_1576
	 * rather than field_1580. The overlay twin below adds NO_DEPTH_TEST and
	 * method_23604(field_21346), takes a 1048576 buffer and passes false as the sixth argument.
	 */
	private static final class_1921 ADDITIVE_COLOR = class_1921.method_24049(
		"omega_additive_color",
		class_290.field_1576,
		class_293.class_5596.field_27382,
		4096,
		false,
		true,
		class_1921.class_4688.method_23598()
			.method_34578(field_29429)
			.method_23615(field_21367)
			.method_23603(field_21345)
			.method_23616(field_21350)
			.method_23617(false)
	);

	/** Solid-luminance additive with no texture and no depth test. */
	private static final class_1921 ADDITIVE_COLOR_OVERLAY = class_1921.method_24049(
		"omega_additive_color_overlay",
		class_290.field_1576,
		class_293.class_5596.field_27382,
		1048576,
		false,
		false,
		class_1921.class_4688.method_23598()
			.method_34578(field_29429)
			.method_23615(field_21367)
			.method_23603(field_21345)
			.method_23604(field_21346)
			.method_23607(NO_DEPTH_TEST)
			.method_23616(field_21350)
			.method_23617(false)
	);

	/** Untextured colour layer for ink-like marks. */
	private static final class_1921 INK_COLOR = class_1921.method_24049(
		"omega_ink_color",
		class_290.field_1576,
		class_293.class_5596.field_27382,
		8192,
		false,
		true,
		class_1921.class_4688.method_23598()
			.method_34578(field_29442)
			.method_23615(field_21370)
			.method_23603(field_21345)
			.method_23616(field_21350)
			.method_23617(false)
	);

	/**
	 * Compared with ADDITIVE, this uses field_38344 for method_34578, field_21370 for method_23615
	 * and an extra method_23611(field_21385) phase. Like ADDITIVE, it binds the id it is given.
	 */
	private static final Function<class_2960, class_1921> TRANSLUCENT = class_156.method_34866(id -> class_1921.method_24049(
		"omega_translucent",
		class_290.field_1580,
		class_293.class_5596.field_27382,
		4096,
		false,
		true,
		class_1921.class_4688.method_23598()
			.method_34578(field_38344)
			.method_34577(new class_4668.class_4683(id, false, false))
			.method_23615(field_21370)
			.method_23603(field_21345)
			.method_23616(field_21350)
			.method_23611(field_21385)
			.method_23617(false)
	));

	/**
	 * Uses the same untextured format and method_34578 argument as INK_COLOR, but the field_21364
	 * and field_21349 settings and the false sixth argument match PLANET instead.
	 */
	private static final class_1921 VOID = class_1921.method_24049(
		"omega_void",
		class_290.field_1576,
		class_293.class_5596.field_27382,
		8192,
		false,
		false,
		class_1921.class_4688.method_23598()
			.method_34578(field_29442)
			.method_23615(field_21364)
			.method_23603(field_21345)
			.method_23616(field_21349)
			.method_23617(false)
	);

	/**
	 * Extending class_1921 lets the unqualified field_ constants and method_24049 above resolve as
	 * inherited members. This constructor only forwards its arguments to super.
	 */
	private ModRenderLayers(String name, class_293 format, class_293.class_5596 drawMode, int expectedBufferSize, boolean hasCrumbling, boolean translucent, Runnable startAction, Runnable endAction) {
		super(name, format, drawMode, expectedBufferSize, hasCrumbling, translucent, startAction, endAction);
	}

	/**
	 * Every call goes through the ADDITIVE factory with the given id, whereas the colour, ink,
	 * void and planet getters return fixed instances.
	 */
	public static class_1921 additive(class_2960 texture) {
		return ADDITIVE.apply(texture);
	}

	/**
	 * Same as additive but uses ADDITIVE_OVERLAY, so the result also carries NO_DEPTH_TEST and a
	 * 1024 buffer.
	 */
	public static class_1921 additiveOverlay(class_2960 texture) {
		return ADDITIVE_OVERLAY.apply(texture);
	}

	public static class_1921 additiveColor() {
		return ADDITIVE_COLOR;
	}

	public static class_1921 additiveColorOverlay() {
		return ADDITIVE_COLOR_OVERLAY;
	}

	public static class_1921 translucent(class_2960 texture) {
		return TRANSLUCENT.apply(texture);
	}

	public static class_1921 inkColor() {
		return INK_COLOR;
	}

	public static class_1921 voidLayer() {
		return VOID;
	}

	public static class_1921 planet() {
		return PLANET;
	}

	public static class_1921 planetItem() {
		return PLANET_ITEM;
	}

	public static class_1921 planetRings() {
		return PLANET_RINGS;
	}
}
