package fr.briritia.omegaarsenal.client.singularity;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_243;
import net.minecraft.class_276;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5944;
import net.minecraft.class_6367;
import net.minecraft.class_8251;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Vector4f;

/**
 * The gravitational-lensing post pass and the expanding shockwave ripples.
 *
 * The singularity lens and the ripple are drawn in the same full-screen pass, which reads one copy of
 * the scene and writes the distorted frame back.
 */
public final class LensingRenderer {

	/**
	 * Ripples are appended in launch order, so the last entry is the newest. Expired ones are
	 * removed only inside render().
	 */
	private static final List<Ripple> RIPPLES = new ArrayList<>();
	@Nullable
	private static class_5944 program;
	@Nullable
	private static class_6367 copy;

	/** Number of frames the pass has actually drawn. */
	public static int framesRendered;

	private record Ripple(class_243 center, float speed, float maxRadius, long start) { }

	private LensingRenderer() { }

	/** Hand the post shader over once it has finished loading. */
	public static void setProgram(class_5944 shader) {
		program = shader;
	}

	public static boolean isReady() {
		return program != null;
	}

	/** Launch an expanding lensing ripple from `center` at `speed` blocks/tick, fading out at `maxRadius`. */
	public static void ripple(class_243 center, float speed, float maxRadius) {
		RIPPLES.add(new Ripple(center, speed, maxRadius, ClientTime.ticks()));
	}

	public static void clear() {
		RIPPLES.clear();
	}

	/**
	 * Run the lensing pass: the nearest singularity's lens and the most recent ripple, drawn together
	 * in one full-screen stage.
	 */
	public static void render(WorldRenderContext ctx) {
		// Skipped until the shader is loaded, or when the effect is turned off in the config.
		if (program == null || !ConfigManager.client().lensingEffect) return;

		float tickDelta = ctx.tickCounter().method_60637(false);
		long now = ClientTime.ticks();
		// Example: speed 2 and maxRadius 40 expire once the elapsed ticks times 2 exceed 44, which
		// is after 22 ticks.
		RIPPLES.removeIf(r -> (now - r.start) * r.speed > r.maxRadius * 1.1f);

		// Lens the nearest active singularity with a visible horizon.
		class_243 cameraPos = ctx.camera().method_19326();
		ClientSingularity target = null;
		double best = Double.MAX_VALUE;
		for (ClientSingularity s : ClientSingularities.all()) {
			// Inactive singularities, and any whose horizon is under 0.05, never win the
			// nearest-target search.
			if (!s.isActive() || s.horizonRadius(tickDelta) < 0.05f) continue;
			double d = cameraPos.method_1025(s.center);
			if (d < best) { best = d; target = s; }
		}

		// Only the most recent ripple is drawn.
		Ripple ripple = RIPPLES.isEmpty() ? null : RIPPLES.get(RIPPLES.size() - 1);
		if (target == null && ripple == null) return;

		Matrix4f projection = ctx.projectionMatrix();
		Matrix4f view = ctx.positionMatrix();

		class_310 mc = class_310.method_1551();
		class_276 main = mc.method_1522();
		// The divisor is floored at 1, so a zero height cannot divide by zero.
		float aspect = (float) main.field_1482 / Math.max(1, main.field_1481);

		// Project the event horizon into post-shader UV space.
		float[] lens = null;
		if (target != null) {
			lens = project(target.center, cameraPos, view, projection);
			if (lens != null) {
				// m11 / w gives the projected scale per block at that depth, halved for the [0,1]
				// mapping. Example: m11 = 1.73 and w = 10 give about 0.087 per block, so a 2-block
				// horizon spans 0.17.
				float apparentR = projection.m11() / lens[3] * 0.5f;
				float shaderRadius = target.horizonRadius(tickDelta) * apparentR;
				// The implosion adds to the intensity rather than to the horizon size.
				float inten = Math.min(1.4f, target.intensity(tickDelta)
						+ target.implosion(tickDelta) * 0.5f);
				lens = new float[] { lens[0], lens[1], lens[2], shaderRadius, inten };
			}
		}

		float[] wave = null; // (cx, cy, radius, width, strength)
		if (ripple != null) {
			float[] p = project(ripple.center, cameraPos, view, projection);
			if (p != null) {
				float front = (now - ripple.start + tickDelta) * ripple.speed;
				float apparentR = projection.m11() / p[3] * 0.5f;
				float fade = 1f - class_3532.method_15363(front / ripple.maxRadius, 0f, 1f);
				// The ripple band is 6 blocks wide at that depth, never under 0.01. Strength falls
				// with the square of the remaining fade.
				wave = new float[] { p[0], p[1], front * apparentR, Math.max(0.01f, 6f * apparentR), 0.02f * fade * fade };
			}
		}

		if (lens == null && wave == null) return;
		// A horizon projected smaller than 0.0008 or larger than 3 is not lensed. The ripple can
		// still draw alone.
		if (lens != null && (lens[3] < 0.0008f || lens[3] > 3.0f)) lens = null;
		if (lens == null && wave == null) return;

		class_6367 buffer = copy(main);
		buffer.method_29329(main);
		// Blit the colour of the main framebuffer into the copy (read/draw framebuffer, colour bit, nearest).
		GlStateManager._glBindFramebuffer(36008, main.field_1476);
		GlStateManager._glBindFramebuffer(36009, buffer.field_1476);
		GlStateManager._glBlitFrameBuffer(
				0, 0, main.field_1482, main.field_1481,
				0, 0, buffer.field_1482, buffer.field_1481,
				16384,
				9728);
		main.method_1235(false);

		class_5944 shader = program;
		shader.method_35785("Aspect").method_1251(aspect);
		shader.method_35785("Time").method_1251(ClientTime.seconds(tickDelta));
		if (lens != null) {
			float shaderRadius = lens[3];
			shader.method_35785("Center").method_1255(lens[0], lens[1]);
			shader.method_35785("CenterDepth").method_1251(lens[2]);
			shader.method_35785("Horizon").method_1251(shaderRadius);
			// The Einstein ring sits in a band just outside the shadow, and the lensed extent is capped.
			shader.method_35785("Einstein").method_1251(shaderRadius * 1.9f);
			shader.method_35785("Extent").method_1251(Math.min(1.6f, shaderRadius * 7.5f));
			shader.method_35785("Swirl").method_1251(0.9f);
			shader.method_35785("Intensity").method_1251(lens[4]);
		} else {
			// The program is shared across frames, so Intensity is zeroed rather than keeping last
			// frame's lens.
			shader.method_35785("Intensity").method_1251(0f);
		}
		if (wave != null) {
			shader.method_35785("RippleCenter").method_1255(wave[0], wave[1]);
			shader.method_35785("RippleRadius").method_1251(wave[2]);
			shader.method_35785("RippleWidth").method_1251(wave[3]);
			shader.method_35785("RippleStrength").method_1251(wave[4]);
		} else {
			shader.method_35785("RippleStrength").method_1251(0f);
		}

		RenderSystem.setShader(() -> shader);
		RenderSystem.setShaderTexture(0, buffer.method_30277());
		RenderSystem.setShaderTexture(1, buffer.method_30278());
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);
		// Blending is off, so the quad's output replaces the pixels instead of mixing with them.
		RenderSystem.disableBlend();
		RenderSystem.disableCull();

		// Draw a fullscreen quad in a unit orthographic projection.
		Matrix4f oldProjection = RenderSystem.getProjectionMatrix();
		class_8251 oldSorting = RenderSystem.getVertexSorting();
		RenderSystem.setProjectionMatrix(new Matrix4f().setOrtho(0, 1, 0, 1, -1, 1),
				class_8251.field_43361);
		Matrix4fStack modelView = RenderSystem.getModelViewStack();
		modelView.pushMatrix();
		modelView.identity();
		RenderSystem.applyModelViewMatrix();

		class_287 builder = class_289.method_1348().method_60827(
				class_293.class_5596.field_27382, class_290.field_1585);
		// Texture coordinates equal positions, so the copy is sampled one-to-one across the
		// screen.
		builder.method_22912(0f, 0f, 0f).method_22913(0f, 0f);
		builder.method_22912(1f, 0f, 0f).method_22913(1f, 0f);
		builder.method_22912(1f, 1f, 0f).method_22913(1f, 1f);
		builder.method_22912(0f, 1f, 0f).method_22913(0f, 1f);
		class_286.method_43433(builder.method_60800());

		modelView.popMatrix();
		RenderSystem.applyModelViewMatrix();
		RenderSystem.setProjectionMatrix(oldProjection, oldSorting);
		RenderSystem.enableCull();
		RenderSystem.depthMask(true);
		RenderSystem.enableDepthTest();
		// This counts only frames that reached the draw, not early returns.
		framesRendered++;
	}

	/** Screen x/y/z mapped to [0,1] plus the clip-space w; null when the point is behind the camera. */
	@Nullable
	private static float[] project(class_243 world, class_243 cameraPos, Matrix4f view, Matrix4f projection) {
		Vector4f p = new Vector4f((float) (world.field_1352 - cameraPos.field_1352),
				(float) (world.field_1351 - cameraPos.field_1351),
				(float) (world.field_1350 - cameraPos.field_1350), 1f);
		view.transform(p);
		projection.transform(p);
		// At or near w = 0 the point is behind or on the camera plane, and dividing by it would
		// blow up.
		if (p.w <= 0.05f) return null;
		// Maps NDC [-1,1] to [0,1]: -1 becomes 0 and 1 becomes 1.
		float x = p.x / p.w * 0.5f + 0.5f;
		float y = p.y / p.w * 0.5f + 0.5f;
		float z = p.z / p.w * 0.5f + 0.5f;
		return new float[] { x, y, z, p.w };
	}

	private static class_6367 copy(class_276 main) {
		if (copy == null) {
			copy = new class_6367(main.field_1482, main.field_1481, true, class_310.field_1703);
			copy.method_58226(9729); // linear filtering
		} else if (copy.field_1482 != main.field_1482 || copy.field_1481 != main.field_1481) {
			copy.method_1234(main.field_1482, main.field_1481, class_310.field_1703);
			// Linear filtering is set again after each resize so it does not rely on what the
			// resize leaves in place.
			copy.method_58226(9729);
		}
		return copy;
	}
}
