/*
 * Computes per-frame full-screen effect intensities from the active Nemesis sequences and draws
 * them in one shader pass over a copy of the current frame. render() records the camera view, asks
 * state() for the most influential sequence's State, copies the main frame's colour and depth into
 * the cached snapshot from copy(), sets the shader uniforms from that State, and draws a unit quad
 * with orthographic matrices. Nothing is drawn until setProgram() has supplied a shader. The
 * shader, the snapshot and the counters are static and shared by all calls.
 */
package fr.briritia.omegaarsenal.client.nemesis;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.combat.NemesisPlan;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.util.Easing;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_243;
import net.minecraft.class_276;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_5944;
import net.minecraft.class_6367;
import net.minecraft.class_8251;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Vector4f;

/**
 * Full-screen grade of the cinematic: feed perturbation and glitch, storm,
 * impact / negative, rays, chromatic aberration and flash, composited in one
 * fullscreen pass from a private snapshot of the frame.
 *
 * <p>Scope: applies to the local player's sequences at full strength, and to
 * remote ones for a bystander, fading out between 90 and 150 blocks.
 */
public final class NemesisGrade {
    /**
     * Null until setProgram is called; until then render returns before drawing.
     */
    @Nullable private static class_5944 program;
    /**
     * Snapshot kept across frames and rebuilt by copy() only when the main frame's size changes.
     */
    @Nullable private static class_6367 copy;

    /** Frame counters for diagnostics. */
    public static int framesRendered;
    /**
     * Incremented only on frames where the pass actually draws.
     */
    public static int feedFrames;
    public static int impactFrames;

    private NemesisGrade() {}

    public static void setProgram(class_5944 shader) {
        program = shader;
    }

    public static boolean isReady() {
        return program != null;
    }

    /** Effect parameters for one frame. Pure computation. */
    public record State(float feed, float glitch, float storm, float impact,
            boolean negative, float rays, float[] rayCenter, float chroma, float flash) {
        /**
         * The 0.002 cut-off skips the pass when every intensity is negligible; the negative flag
         * is not checked, and storm alone is enough to draw.
         */
        boolean isEmpty() {
            return feed <= 0.002F && glitch <= 0.002F && storm <= 0.002F
                    && impact <= 0.002F && rays <= 0.002F && chroma <= 0.002F
                    && flash <= 0.002F;
        }
    }

    /**
     * The intensities for this frame, or {@code null} when no sequence is in
     * range. When several sequences overlap, the most influential one wins.
     */
    @Nullable
    public static State state(float tickDelta, class_243 camera, Matrix4f view, Matrix4f projection) {
        // A State is built for every sequence above the weight cut-off, but only the one with the
        // highest weight is kept; on a tie the first one stays, because the comparison is strict.
        State best = null;
        float bestWeight = 0.0F;
        for (NemesisClient.Sequence s : NemesisClient.all()) {
            float weight = influence(s, camera);
            if (weight <= 0.001F) continue;
            State st = stateOf(s, tickDelta, camera, view, projection, weight);
            if (weight > bestWeight) {
                best = st;
                bestWeight = weight;
            }
        }
        return best;
    }

    /** 1.0 for the local player; 90→150 fade for bystanders. */
    private static float influence(NemesisClient.Sequence s, class_243 camera) {
        if (s.local) return 1.0F;
        double d = camera.method_1022(s.center());
        // Example: a remote sequence at d = 120 gives (120 - 90) / 60 = 0.5, so its weight is 0.5.
        // At 90 or closer the weight is 1; at 150 or beyond it is 0.
        return 1.0F - Easing.clamp01((float) ((d - 90.0) / 60.0));
    }

    private static State stateOf(NemesisClient.Sequence s, float tickDelta, class_243 camera,
            Matrix4f view, Matrix4f projection, float weight) {
        float a = s.age(tickDelta);
        // Once the sequence stops running, everything fades out over 12 ticks of linger. For
        // example, linger 6 with tickDelta 0 gives out = 0.5.
        float out = s.isRunning() ? 1.0F : 1.0F - Easing.clamp01((s.linger + tickDelta) / 12.0F);
        NemesisPlan plan = s.plan;

        // --- Feed theater: perturbation in, tearing between locks, glitch out.
        float feed = 0.0F;
        float glitch = 0.0F;
        // Feed and glitch apply only to the local player and are scaled by out alone, since a
        // local sequence always has weight 1.
        if (s.local && NemesisDirector.isFeed(s, a)) {
            feed = 1.0F;
            // Glitch fades out after tick 28 and comes back from tick 49,
            // with brief tearing right after each lock.
            glitch = Math.max(1.0F - Easing.clamp01((a - 28.0F) / 5.0F),
                    Easing.clamp01((a - 49.0F) / 3.0F));
            if (plan != null) {
                for (int i = 0; i < plan.shots.size(); i++) {
                    float t = a - NemesisClient.lockTick(i);
                    // Each lock adds 0.25 of tearing for 1.5 ticks after its lock tick. It never
                    // lowers a stronger glitch.
                    if (t >= 0.0F && t < 1.5F) glitch = Math.max(glitch, 0.25F);
                }
            }
        }

        // --- Storm follows the sequence's darkness.
        float storm = 0.9F * s.darkness(tickDelta);

        // --- Shots and the lance: camera-space, screen-dressed.
        float impact = 0.0F;
        boolean negative = false;
        float chroma = 0.0F;
        float flash = 0.0F;
        float rays = 0.0F;
        float[] rayCenter = {0.5F, 0.5F};
        if (plan != null) {
            for (NemesisPlan.Shot shot : plan.shots) {
                float t = a - shot.tick();
                if (t >= 0.0F && t < 1.0F) impact = 1.0F;
                // Each shot gives one tick of full impact, plus chroma that decays from 0.7 over 5
                // ticks. At t = 2 chroma is 0.7 * 0.6 = 0.42; overlapping shots keep the larger
                // value.
                if (t >= 0.0F && t < 5.0F) chroma = Math.max(chroma, 0.7F * (1.0F - t / 5.0F));
            }
            // From here t is measured from the lance at tick 150.
            float t = a - 150.0F;
            if (t >= 0.0F && t < 2.0F) {
                impact = 1.0F;
            } else if (t >= 2.0F && t < 3.5F) {
                impact = 1.0F;
                negative = true; // inverted
            }
            if (t >= 3.5F && t < 10.0F) {
                // Flash starts when the negative ends and decays from 0.4 to 0 by t = 10. At t =
                // 6.75 it is 0.4 * (1 - 3.25/6.5) = 0.2.
                flash = 0.4F * (1.0F - (t - 3.5F) / 6.5F);
            }
            if (t >= 0.0F && t < 10.0F) {
                rays = 0.85F * (1.0F - t / 10.0F);
                // Lance chroma starts at 1 and decays more slowly than the shot chroma. At t = 7
                // it is 0.5, and the larger of the two is kept.
                chroma = Math.max(chroma, 1.0F - t / 14.0F);
                float[] c = project(plan.lance.method_1031(0, 6.0, 0), camera, view, projection);
                // If project returns null, the rays stay centred on the screen at (0.5, 0.5).
                if (c != null) rayCenter = c;
            }
        }

        // Photosensitivity setting: scales impact and flash.
        float k = (float) ConfigManager.client().screenFlash;
        // Only values below 1 reduce impact and flash; larger values leave them unchanged. The
        // negative flag is not affected.
        if (k < 1.0F) {
            impact *= k;
            flash *= k;
        }

        // Storm, impact, rays, chroma and flash are scaled by distance weight as well as by the
        // fade-out.
        float w = weight * out;
        return new State(feed * out, glitch * out, storm * w, impact * w, negative,
                rays * w, rayCenter, chroma * w, flash * w);
    }

    public static void render(WorldRenderContext ctx) {
        if (NemesisClient.isEmpty()) return;
        float tickDelta = ctx.tickCounter().method_60637(false);
        Matrix4f projection = ctx.projectionMatrix();
        Matrix4f view = ctx.positionMatrix();
        class_243 camera = ctx.camera().method_19326();
        // Runs before the shader and config checks, so the view is recorded even when the grade is
        // off or no shader is set.
        NemesisClient.captureView(view, projection, camera);
        if (program == null || !ConfigManager.client().nemesisGrade) return;
        State st = state(tickDelta, camera, view, projection);
        if (st == null || st.isEmpty()) return;
        if (st.feed() > 0.5F) feedFrames++;
        if (st.impact() > 0.5F) impactFrames++;

        class_310 client = class_310.method_1551();
        class_276 main = client.method_1522();
        class_6367 buffer = copy(main);
        // The depth is copied before the colour blit, so the snapshot holds both for the shader to
        // sample.
        buffer.method_29329(main); // snapshot depth

        // Copy the colour of the main frame into the snapshot
        // (read/draw framebuffer, colour buffer bit, nearest filter).
        GlStateManager._glBindFramebuffer(36008, main.field_1476);
        GlStateManager._glBindFramebuffer(36009, buffer.field_1476);
        GlStateManager._glBlitFrameBuffer(0, 0, main.field_1482, main.field_1481,
                0, 0, buffer.field_1482, buffer.field_1481,
                16384, 9728);

        // Called after the snapshot has been filled and before the quad is drawn.
        main.method_1235(false);

        // Near and far planes recovered from the perspective projection.
        float m22 = projection.m22();
        float m32 = projection.m32();
        // These formulas hold for a standard OpenGL perspective matrix. With near = 1 and far = 3,
        // m22 = -2 and m32 = -3, so -3/(-3) = 1 and -3/(-1) = 3.
        float near = m32 / (m22 - 1.0F);
        float far = m32 / (m22 + 1.0F);

        class_5944 shader = program;
        shader.method_35785("ScreenSize").method_1255(main.field_1482, main.field_1481);
        // Math.max keeps the aspect finite when the frame height is 0.
        shader.method_35785("Aspect").method_1251((float) main.field_1482 / Math.max(1, main.field_1481));
        shader.method_35785("Near").method_1251(near);
        shader.method_35785("Far").method_1251(far);
        shader.method_35785("Time").method_1251(ClientTime.seconds(tickDelta));

        shader.method_35785("Feed").method_1251(st.feed());
        shader.method_35785("Glitch").method_1251(st.glitch());
        shader.method_35785("Storm").method_1251(st.storm());

        shader.method_35785("Impact").method_1251(st.impact());
        shader.method_35785("Negative").method_1251(st.negative() ? 1.0F : 0.0F);
        shader.method_35785("Rays").method_1251(st.rays());
        shader.method_35785("RayCenter").method_1255(st.rayCenter()[0], st.rayCenter()[1]);
        shader.method_35785("Chroma").method_1251(st.chroma());
        shader.method_35785("Flash").method_1251(st.flash());

        RenderSystem.setShader(() -> shader);
        RenderSystem.setShaderTexture(0, buffer.method_30277());
        // Sampler1 receives the snapshot's depth.
        RenderSystem.setShaderTexture(1, buffer.method_30278());
        // With depth test and depth writes off, the quad is never depth-rejected and leaves the
        // scene depth untouched; both are turned back on after the draw.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableBlend();
        RenderSystem.disableCull();

        Matrix4f previousProjection = RenderSystem.getProjectionMatrix();
        class_8251 previousSorting = RenderSystem.getVertexSorting();
        // The previous projection and sorting are saved above and restored after the draw. With a
        // 0..1 orthographic projection, the unit quad covers the whole viewport.
        RenderSystem.setProjectionMatrix(new Matrix4f().setOrtho(0.0F, 1.0F, 0.0F, 1.0F, -1.0F, 1.0F),
                class_8251.field_43361);
        Matrix4fStack modelView = RenderSystem.getModelViewStack();
        modelView.pushMatrix();
        // With an identity model-view matrix, the quad's vertex positions map straight through the
        // orthographic projection; the stack is popped afterwards.
        modelView.identity();
        RenderSystem.applyModelViewMatrix();

        class_287 builder = class_289.method_1348()
                .method_60827(class_293.class_5596.field_27382, class_290.field_1585);
        // Each texture coordinate equals its vertex position, so every screen point samples the
        // same point of the snapshot.
        builder.method_22912(0.0F, 0.0F, 0.0F).method_22913(0.0F, 0.0F);
        builder.method_22912(1.0F, 0.0F, 0.0F).method_22913(1.0F, 0.0F);
        builder.method_22912(1.0F, 1.0F, 0.0F).method_22913(1.0F, 1.0F);
        builder.method_22912(0.0F, 1.0F, 0.0F).method_22913(0.0F, 1.0F);
        class_286.method_43433(builder.method_60800());

        modelView.popMatrix();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.setProjectionMatrix(previousProjection, previousSorting);
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        framesRendered++;
    }

    /** Perspective-project a world point to normalised screen (null if behind). */
    @Nullable
    static float[] project(class_243 world, class_243 cameraPos, Matrix4f view, Matrix4f projection) {
        Vector4f p = new Vector4f(
                (float) (world.field_1352 - cameraPos.field_1352),
                (float) (world.field_1351 - cameraPos.field_1351),
                (float) (world.field_1350 - cameraPos.field_1350), 1.0F);
        view.transform(p);
        projection.transform(p);
        // Points behind or almost level with the camera have w near or below zero, so they return
        // null instead of giving a flipped or huge result.
        if (p.w <= 0.05F) return null;
        // Maps normalised device coordinates from -1..1 to 0..1. For example, x = 0 becomes 0.5,
        // the screen centre.
        return new float[] {p.x / p.w * 0.5F + 0.5F, p.y / p.w * 0.5F + 0.5F};
    }

    private static class_6367 copy(class_276 main) {
        // Created on first use at the main frame's size; later calls reuse it and resize it only
        // when the width or height differs.
        if (copy == null) {
            copy = new class_6367(main.field_1482, main.field_1481, true, class_310.field_1703);
            copy.method_58226(9728);
        } else if (copy.field_1482 != main.field_1482 || copy.field_1481 != main.field_1481) {
            copy.method_1234(main.field_1482, main.field_1481, class_310.field_1703);
            // The filter mode is set again after a resize, with the same value used at creation.
            copy.method_58226(9728);
        }
        return copy;
    }
}
