/*
 * Sets the class_1921.method_23579 layer for every mod block except RAW_VOLTIUM_BLOCK. It also
 * registers a model loading plugin that, after baking, wraps the mod's glow-bearing models in
 * EmissiveBakedModel and counts them per load.
 */
package fr.briritia.omegaarsenal.client.render.block;

import fr.briritia.omegaarsenal.registry.ModBlocks;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelModifier;
import net.fabricmc.fabric.api.renderer.v1.Renderer;
import net.fabricmc.fabric.api.renderer.v1.RendererAccess;
import net.minecraft.class_1087;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * Sets the block render layers of the mod's blocks and wraps the mod's baked models that
 * contain glow quads in an {@link EmissiveBakedModel}.
 */
public final class EmissiveModels {
	private static int wrapped;

	private EmissiveModels() {
	}

	public static void register() {
		for (class_2248 block : ModBlocks.blocks()) {
			if (block != ModBlocks.RAW_VOLTIUM_BLOCK) {
				BlockRenderLayerMap.INSTANCE.putBlock(block, class_1921.method_23579());
			}
		}

		ModelLoadingPlugin.register(context -> {
			// Count restarts with every model load.
			wrapped = 0;
			context.modifyModelAfterBake().register(EmissiveModels::wrap);
		});
	}

	private static class_1087 wrap(@Nullable class_1087 model, ModelModifier.AfterBake.Context context) {
		// Returning an already wrapped model unchanged keeps a second pass from nesting wrappers.
		if (model == null || model instanceof EmissiveBakedModel) {
			return model;
		}

		// If there is no resource id, this falls back to the top-level id's comp_2875; if neither
		// exists, the model is left alone.
		class_2960 id = context.resourceId() != null
			? context.resourceId()
			: context.topLevelId() != null ? context.topLevelId().comp_2875() : null;

		// Only ids in the omega_arsenal namespace are considered, so models from other namespaces
		// pass through untouched.
		if (id == null || !"omega_arsenal".equals(id.method_12836())) {
			return model;
		}

		Renderer renderer = RendererAccess.INSTANCE.getRenderer();

		// Without a renderer no materials can be made, so the model stays as it is. hasGlow runs
		// last because it scans every quad.
		if (renderer == null || !EmissiveBakedModel.hasGlow(model)) {
			return model;
		}

		wrapped++;

		return new EmissiveBakedModel(model, renderer);
	}

	/**
	 * Reports how many models were wrapped since the plugin last reset the count.
	 */
	public static int wrappedCount() {
		return wrapped;
	}
}
