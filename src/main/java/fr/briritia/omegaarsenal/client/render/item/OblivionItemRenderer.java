/*
 * Renders the Oblivion weapon item in every display context from the cached JSON model, posed by
 * the weapon animator from the holder's state. render looks up that state only for hand contexts
 * with a known holder; otherwise state stays null and fixed defaults drive the look (glow 0.3,
 * spin speed 0.05, no heat or mass). The shell is drawn once with its texture, then three emissive
 * passes on the glow texture isolate the line parts, the gyro parts and "core" in turn. All parts
 * are shown again before renderChamber adds the void pocket, stars, firing flash and GUI halo at
 * the chamber. splitParts keeps the two part lists in instance fields across calls.
 */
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

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renderer item de l'Oblivion, construit depuis son modèle JSON « oblivion ».
 *
 * <p>La coque est rendue avec sa texture, puis trois passes émissives sur la
 * texture de glow : les lignes (tout sauf les gyros et le cœur), les gyros
 * (préfixe gyro_) et le cœur « core ». La chambre reçoit ensuite ses FX :
 * poche de vide + couronne dorée (mass), étoiles additives (glow), flash de
 * tir et halo en GUI.</p>
 */
public final class OblivionItemRenderer implements BuiltinItemRendererRegistry.DynamicItemRenderer {

    /**
     * Used both as the key for WeaponModelLoader.get and, through the loader, as the JSON file
     * name.
     */
    public static final class_2960 MODEL = OmegaArsenal.id("oblivion");
    private static final class_2960 TEXTURE = OmegaArsenal.id("textures/item/oblivion.png");
    private static final class_2960 GLOW_TEXTURE = OmegaArsenal.id("textures/item/oblivion_glow.png");

    /**
     * Plain 0xRRGGBB values with no alpha; scaled adds full alpha when they are used as tints.
     */
    private static final int VIOLET = 0xB86BFF;
    private static final int GOLD = 0xFFB347;

    // ---- Première personne ----
    public static final float FP_X = 0.00f;
    public static final float FP_Y = 0.020f;
    public static final float FP_Z = 0.00f;
    public static final float FP_YAW = 4f;
    public static final float FP_SCALE = 0.46f;
    public static final float MUZZLE_Y = 0.0f;
    public static final float MUZZLE_Z = -12.0f;

    /** Mêmes réglages, exposés aux FX. */
    public static final FxAnchors.MuzzleProfile PROFILE = new FxAnchors.MuzzleProfile(
            FP_X, FP_Y, FP_Z, FP_YAW, FP_SCALE, MUZZLE_Y, MUZZLE_Z);

    /**
     * Both first-person entries reuse the FP_* constants, with X and yaw negated for field_4321,
     * so placement stays in step with PROFILE; modes not set here use the 0.45-scale fallback.
     */
    private static final WeaponDisplay DISPLAY = new WeaponDisplay()
            .set(class_811.field_4322, new WeaponDisplay.Transform(FP_X, FP_Y, FP_Z, 0, FP_YAW, 0, FP_SCALE))
            .set(class_811.field_4321, new WeaponDisplay.Transform(-FP_X, FP_Y, FP_Z, 0, -FP_YAW, 0, FP_SCALE))
            .set(class_811.field_4320, new WeaponDisplay.Transform(0, 0.020f, 0.020f, 0, 0, 0, 0.70f))
            .set(class_811.field_4323, new WeaponDisplay.Transform(0, 0.020f, 0.020f, 0, 0, 0, 0.70f))
            .set(class_811.field_4317, new WeaponDisplay.Transform(0, 0, 0, 25, -135, 0, 0.44f))
            .set(class_811.field_4318, new WeaponDisplay.Transform(0, 0.05f, 0, 0, 0, 0, 0.38f))
            .set(class_811.field_4319, new WeaponDisplay.Transform(0, 0, 0, 0, 90, 0, 0.50f))
            .fallback(new WeaponDisplay.Transform(0, 0, 0, 0, 0, 0, 0.45f));

    /** Gyros extraits du JSON (préfixe gyro_) — plus lumineux avec spinSpeed. */
    private List<String> gyroParts;
    /** Toutes les autres pièces, hors gyros et « core ». */
    private List<String> lineParts;

    @Override
    public void render(class_1799 stack, class_811 mode, class_4587 matrices,
                       class_4597 consumers, int light, int overlay) {
        class_310 client = class_310.method_1551();
        float tickDelta = client.method_60646().method_60637(false);
        class_1309 holder = HeldItemContext.get();
        // GUI and other contexts count as not in hand, so they never get a state and always render
        // with the defaults.
        boolean inHand = mode.method_29998() || mode == class_811.field_4323
                || mode == class_811.field_4320;
        PlayerWeaponState state = (inHand && holder != null) ? ClientWeaponStates.get(holder) : null;

        WeaponModel model = WeaponModelLoader.get(MODEL);
        // Posing happens before any draw, since every pass below reads the posed parts.
        WeaponAnimator.pose(model, WeaponAnimationSet.OBLIVION, state, tickDelta);
        // Runs after the model is fetched because a resource reload can hand back a new model with
        // other parts.
        splitParts(model);

        matrices.method_22903();
        // Moves to the centre of the unit cube before the display transform is applied.
        matrices.method_46416(0.5f, 0.5f, 0.5f);
        DISPLAY.get(mode).apply(matrices);

        // Léger décalage en première personne quand l'arme est armée.
        if (mode.method_29998() && state != null) {
            // armed is either 0 or 1, so the offset is all or nothing; for field_4321 the X shift
            // is mirrored to +0.05.
            float armed = (state.anim == PlayerWeaponState.Anim.ARMED) ? 1f : 0f;
            matrices.method_46416(-0.05f * armed * (mode == class_811.field_4321 ? -1 : 1),
                    0.03f * armed, 0.04f * armed);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(2.0f * armed));
        }

        // Flips X and Y for every later draw, including the chamber effects.
        matrices.method_22905(-1.0f, -1.0f, 1.0f);

        // --- Coque (texture) ---
        model.method_32008().method_22699(matrices,
                consumers.getBuffer(class_1921.method_23578(TEXTURE)), light, overlay, 0xFFFFFFFF);

        float glow = (state != null) ? state.glow(tickDelta) : 0.3f;
        float heat = (state != null) ? state.heat(tickDelta) : 0f;
        float mass = (state != null) ? state.mass(tickDelta) : 0f;
        float spinSpeed = (state != null) ? state.spinSpeed : 0.05f;
        float time = ClientTime.seconds(tickDelta);
        // Passed as light to the emissive passes in place of the world light, so they draw at the
        // packed maximum whatever the surroundings.
        int full = 0x00F000F0;
        class_4588 glowBuffer = consumers.getBuffer(class_1921.method_23026(GLOW_TEXTURE));
        boolean cooling = state != null && state.anim == PlayerWeaponState.Anim.COOLDOWN;

        // --- Lignes (teinte d'état, unlit) ---
        model.isolate(lineParts);
        // Violet outside cooldown; during cooldown the tint follows heat between the dark and
        // orange colours. Brightness is 0.25 + 0.75 * glow, so the default glow 0.3 gives 0.475.
        int lineColor = cooling ? ColorUtil.lerpRgb(heat, 0x2A1A40, 0xFF6A2A) : VIOLET;
        model.method_32008().method_22699(matrices, glowBuffer, full, overlay,
                scaled(lineColor, 0.25f + 0.75f * glow));
        model.isolate(gyroParts);
        // Gyros dorés, plus intenses avec le glow et la vitesse de rotation.
        float gyroIntensity = Math.min(1f, 0.30f + 0.5f * glow + Math.min(0.4f, spinSpeed * 0.6f));
        model.method_32008().method_22699(matrices, glowBuffer, full, overlay,
                scaled(GOLD, gyroIntensity));

        // --- Cœur : doré pâle (glow) ou violet sombre (mass) ---
        model.isolate(List.of("core"));
        // Same 0.01 threshold as the void branch in renderChamber, so core and chamber switch
        // together. With mass the dark violet is held at 0.5; otherwise brightness is 0.55 + 0.45
        // * glow, 0.685 by default.
        int coreColor = (mass > 0.01f) ? 0x3A0F7A : 0xFFE2B0;
        model.method_32008().method_22699(matrices, glowBuffer, full, overlay,
                scaled(coreColor, mass > 0.01f ? 0.5f : 0.55f + 0.45f * glow));

        // Needed before the chamber pass and the next frame, since isolate leaves every part
        // outside the last list hidden.
        model.showAll();

        renderChamber(model, state, matrices, consumers, mode, glow, mass, time, tickDelta);
        matrices.method_22909();
    }

    /** Répartit les pièces du modèle en gyros et reste (lignes), hors « core ». */
    private void splitParts(WeaponModel model) {
        // Reuses the lists when their sizes plus one slot for "core" equal the model's part count;
        // only sizes are compared, not names.
        if (gyroParts != null && lineParts != null && lineParts.size() + gyroParts.size() + 1 == model.parts().size()) {
            return;
        }
        gyroParts = new ArrayList<>();
        lineParts = new ArrayList<>();
        for (String name : model.parts().keySet()) {
            if (name.startsWith("gyro_")) gyroParts.add(name);
            else if (!name.equals("core")) lineParts.add(name);
        }
    }

    private void renderChamber(WeaponModel model, PlayerWeaponState state, class_4587 matrices,
                               class_4597 consumers, class_811 mode, float glow, float mass,
                               float time, float tickDelta) {
        matrices.method_22903();
        // Applies the root, body and chamber transforms in turn so the effects sit at the posed
        // chamber. A missing part resolves to the empty part, which leaves them at the parent's
        // origin.
        model.method_32008().method_22703(matrices);
        model.part("body").method_22703(matrices);
        model.part("chamber").method_22703(matrices);

        // Seconds since the last shot, at 20 ticks per second. Example: 3 ticks ago with tickDelta
        // 0.5 gives 0.175 s, so the flash below has t = 0.583, size 0.64 and alpha 0.42. Without a
        // state, 10 s keeps the flash off.
        float sinceFire = state != null ? (ClientTime.ticks() - state.fireTick + tickDelta) / 20f : 10f;

        // --- Poche de vide (mass) : sphère pleine + couronne dorée ---
        if (mass > 0.01f) {
            // Radius grows with mass (0.085 at mass 0.5) and wobbles ±6% at 9 rad/s.
            float r = 0.05f + 0.07f * mass;
            r *= 1f + 0.06f * (float) Math.sin(time * 9f);
            class_4588 voidBuf = consumers.getBuffer(ModRenderLayers.voidLayer());
            Matrix4f m = matrices.method_23760().method_23761();
            FxDraw.solidSphere(voidBuf, m, 0, 0, 0, r, 8, 12, 0);
            // Ring axis tilted 0.45 rad off vertical and swung around Y at 3 rad/s.
            Vector3f tilt = new Vector3f(0, 1, 0).rotateX(0.45f).rotateY(time * 3f);
            FxDraw.ring(consumers.getBuffer(ModRenderLayers.additiveColor()), m,
                    0, 0, 0, tilt, r * 1.3f, r * 1.9f, r * 2.8f, 40, GOLD, 0.9f);
        }

        // --- Étoiles additives de la chambre ---
        class_4588 additive = consumers.getBuffer(ModRenderLayers.additive(ModRenderLayers.GLOW));
        if (mass > 0.01f) {
            // Recomputed with the same formula as the sphere so the star, at five times that
            // radius, matches it.
            float r = 0.05f + 0.07f * mass;
            r *= 1f + 0.06f * (float) Math.sin(time * 9f);
            FxDraw.star(additive, matrices.method_23760(), 0, 0, 0, r * 5.0f, 0x7A1BFF, 0.55f);
        } else {
            // Cœur doré pulsant + point blanc.
            float pulse = 1f + 0.12f * (float) Math.sin(time * 4f);
            FxDraw.star(additive, matrices.method_23760(), 0, 0, 0,
                    (0.10f + 0.08f * glow) * pulse, 0xFFD27A, 0.5f + 0.4f * glow);
            FxDraw.star(additive, matrices.method_23760(), 0, 0, 0, 0.05f * pulse, 0xFFFFFF, 0.7f);
        }
        if (sinceFire < 0.3f) {   // flash de tir
            float t = sinceFire / 0.3f;
            FxDraw.star(additive, matrices.method_23760(), 0, 0, 0, 0.9f * (1f - t * 0.5f), 0xFFFFFF, 1f - t);
        }
        // Only the field_4317 context gets this halo.
        if (mode == class_811.field_4317) {    // halo GUI local
            FxDraw.star(additive, matrices.method_23760(), 0, 0, 0, 0.16f, 0xC77DFF, 0.6f);
        }
        matrices.method_22909();
    }

    /**
     * Scales each channel and forces alpha to 0xFF. Example: GOLD at 0.48 gives r = round(255 *
     * 0.48) = 122, g = 86 and b = 34. The clamp keeps each channel within 0..255.
     */
    private static int scaled(int rgb, float intensity) {
        intensity = Easing.clamp01(intensity);
        int r = Math.round(((rgb >> 16) & 0xFF) * intensity);
        int g = Math.round(((rgb >> 8) & 0xFF) * intensity);
        int b = Math.round((rgb & 0xFF) * intensity);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
