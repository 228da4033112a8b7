/*
 * Wraps a baked model so that, under a Fabric renderer, each of its quads is re-sent with a
 * material chosen for that quad. Glow quads get an emissive material and the rest get the
 * renderer's default. EmissiveModels checks hasGlow before constructing this wrapper.
 * emitBlockQuads and emitItemQuads both feed into emit, which walks the same seven face slots that
 * hasGlow scans.
 */
package fr.briritia.omegaarsenal.client.render.block;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.renderer.v1.Renderer;
import net.fabricmc.fabric.api.renderer.v1.material.RenderMaterial;
import net.fabricmc.fabric.api.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.renderer.v1.model.ForwardingBakedModel;
import net.fabricmc.fabric.api.renderer.v1.render.RenderContext;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_1920;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_5819;
import net.minecraft.class_777;

import org.jetbrains.annotations.Nullable;

/**
 * Re-emits a wrapped model's quads, giving quads whose sprite path ends in {@code _glow} or
 * {@code _glow_lit} an emissive material without diffuse shading or ambient occlusion.
 */
public final class EmissiveBakedModel extends ForwardingBakedModel {
	// All six faces plus null for the non-culled quads.
	private static final class_2350[] FACES = {
		class_2350.field_11033, class_2350.field_11036, class_2350.field_11043,
		class_2350.field_11035, class_2350.field_11039, class_2350.field_11034, null
	};

	/**
	 * Both materials are obtained from the renderer once, at construction, and reused for every
	 * quad.
	 */
	private final RenderMaterial standard;
	private final RenderMaterial glow;

	EmissiveBakedModel(class_1087 wrapped, Renderer renderer) {
		// Sets the wrapped field inherited from ForwardingBakedModel, which emit reads.
		this.wrapped = wrapped;
		this.standard = renderer.materialFinder().find();
		this.glow = renderer.materialFinder().emissive(true).disableDiffuse(true).ambientOcclusion(TriState.FALSE).find();
	}

	public static boolean isGlow(class_777 quad) {
		// Only the end of the path is checked: "core_glow" and "core_glow_lit" match, but
		// "glow_core" does not.
		String path = quad.method_35788().method_45851().method_45816().method_12832();
		return path.endsWith("_glow") || path.endsWith("_glow_lit");
	}

	public static boolean hasGlow(class_1087 model) {
		// The fixed seed makes the scan repeatable. A null state is used, and the scan stops at
		// the first glow quad.
		class_5819 random = class_5819.method_43049(42L);

		for (class_2350 face : FACES) {
			for (class_777 quad : model.method_4707(null, face, random)) {
				if (isGlow(quad)) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public boolean isVanillaAdapter() {
		// Returning false makes the Fabric renderer call the emit methods below rather than take
		// the vanilla quads directly.
		return false;
	}

	@Override
	public void emitBlockQuads(class_1920 blockView, class_2680 state, class_2338 pos, Supplier<class_5819> randomSupplier, RenderContext context) {
		emit(state, randomSupplier, context);
	}

	@Override
	public void emitItemQuads(class_1799 stack, Supplier<class_5819> randomSupplier, RenderContext context) {
		// Items have no block state, so null is passed on to the wrapped model.
		emit(null, randomSupplier, context);
	}

	private void emit(@Nullable class_2680 state, Supplier<class_5819> randomSupplier, RenderContext context) {
		QuadEmitter emitter = context.getEmitter();

		for (class_2350 face : FACES) {
			for (class_777 quad : wrapped.method_4707(state, face, randomSupplier.get())) {
				// The face doubles as the cull face, null for the unculled set. emit() then
				// submits the quad so the emitter can be filled again.
				emitter.fromVanilla(quad, isGlow(quad) ? glow : standard, face);
				emitter.emit();
			}
		}
	}
}
