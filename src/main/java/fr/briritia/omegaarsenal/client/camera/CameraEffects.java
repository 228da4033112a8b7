package fr.briritia.omegaarsenal.client.camera;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

/**
 * All camera feedback in one place: shake, kick, FOV punch, zoom, FOV bias, screen flash,
 * vignettes and a cinematic FOV/roll track. Values are stepped per tick and interpolated
 * per frame; callers feed them via the static API.
 */
public final class CameraEffects {

    /**
     * Each effect keeps a previous and current value so rendering can interpolate between ticks.
     */
    private static float trauma, prevTrauma;
    private static float kick, prevKick, kickVelocity;
    private static float fovPunch, prevFovPunch;
    private static float zoomTarget, zoom, prevZoom;
    private static float flash, prevFlash;
    private static int flashColor = 0xFFFFFF;
    private static float vignette;
    private static int vignetteColor = 0x3DE8FF;
    private static float ambientVignette;
    private static int ambientVignetteColor = 0x2A0A4A;
    private static float fovBias, prevFovBias, fovBiasTarget;
    /**
     * Picked once per run so the shake pattern differs between sessions.
     */
    private static final float SEED = (float) (Math.random() * 100.0);
    // Cinematic camera: a multiplicative FOV track plus roll. Identity at rest so every
    // other effect stacks on top untouched.
    private static float cineFov = 1f, prevCineFov = 1f;
    private static float cineRoll, prevCineRoll;

    private CameraEffects() {}

    /** Adds trauma (0..1 scale), scaled by the shake config option. */
    public static void addTrauma(float amount) {
        // A cameraShake setting of 0 turns this into a no-op; trauma never exceeds 1.
        trauma = Math.min(1f, trauma + amount * (float) ConfigManager.client().cameraShake);
    }

    /** Holds the screen shaking at least at this trauma level. Never lowers a higher
     *  trauma already present; the decay then carries it out. */
    public static void sustainTrauma(float level) {
        trauma = Math.max(trauma, Math.min(1f, level * (float) ConfigManager.client().cameraShake));
    }

    /** Kicks the camera up (degrees). */
    public static void kick(float degrees) {
        // Adds velocity, not angle; tick() turns it into kick. The shake config does not scale it.
        kickVelocity += degrees * 0.55f;
    }

    /** Punches the FOV, which then snaps back. */
    public static void fovPunch(float deltaFov) {
        // Max, not sum, so overlapping punches do not stack.
        if (ConfigManager.client().fovEffects) fovPunch = Math.max(fovPunch, deltaFov);
    }

    /** Sets a steady FOV reduction target (zoom), 0 to release. */
    public static void setZoomTarget(float fovDrop) {
        zoomTarget = ConfigManager.client().fovEffects ? fovDrop : 0f;
    }

    /** Screen flash, peak-held so simultaneous triggers don't stack. */
    public static void flash(float intensity, int color) {
        float scaled = intensity * (float) ConfigManager.client().screenFlash;
        // Compared after scaling; only a stronger flash replaces the color.
        if (scaled > flash) {
            flash = Math.min(1f, scaled);
            flashColor = color;
        }
    }

    /** Steady colored vignette, 0..1. */
    public static void setVignette(float intensity, int color) {
        // Not decayed by tick(); it stays until set again or reset().
        vignette = intensity;
        vignetteColor = color;
    }

    /** Ambient vignette, kept separate from the steady vignette. */
    public static void setAmbientVignette(float intensity, int color) {
        ambientVignette = intensity;
        ambientVignetteColor = color;
    }

    /** Signed steady FOV bias; 0 releases. */
    public static void setFovBias(float target) {
        fovBiasTarget = ConfigManager.client().fovEffects ? target : 0f;
    }

    /** Drives the cinematic camera track: a multiplicative FOV (below 1 pulls in) and a
     *  roll in degrees. The previous values are kept so render interpolation stays smooth. */
    public static void setCinematic(float fovMultiplier, float rollDegrees) {
        // Meant to be called once per tick; a second call in the same tick overwrites the previous
        // values used for interpolation.
        prevCineFov = cineFov;
        prevCineRoll = cineRoll;
        cineFov = fovMultiplier;
        cineRoll = rollDegrees;
    }

    /** Sets the cinematic camera without interpolating from the previous values. */
    public static void snapCinematic(float fovMultiplier, float rollDegrees) {
        cineFov = prevCineFov = fovMultiplier;
        cineRoll = prevCineRoll = rollDegrees;
    }

    /** Hard-resets the cinematic camera to neutral. */
    public static void clearCinematic() {
        cineFov = prevCineFov = 1f;
        cineRoll = prevCineRoll = 0f;
    }

    public static void tick() {
        prevTrauma = trauma;
        // Linear decay: full trauma clears in about 23 ticks, and because shake uses trauma², it
        // fades faster than that.
        trauma = Math.max(0f, trauma - 0.045f);
        prevKick = kick;
        // Velocity is added before both values damp. For example, kick(10) gives velocity 5.5,
        // kick 4.29 after one tick and about 5.28 after the next, then it settles back toward 0.
        kick += kickVelocity;
        kickVelocity *= 0.45f;
        kick *= 0.78f;
        prevFovPunch = fovPunch;
        fovPunch *= 0.82f;
        prevZoom = zoom;
        // Closes 12% of the remaining gap each tick; the bias below closes 8%.
        zoom += (zoomTarget - zoom) * 0.12f; // eased in/out
        prevFovBias = fovBias;
        fovBias += (fovBiasTarget - fovBias) * 0.08f;
        prevFlash = flash;
        flash *= 0.84f;
        // Snaps to 0 so the geometric decay does not leave an endless faint overlay.
        if (flash < 0.004f) flash = 0f;
    }

    /** Clears all accumulated effects so nothing carries over. */
    public static void reset() {
        trauma = prevTrauma = 0f;
        kick = prevKick = kickVelocity = 0f;
        fovPunch = prevFovPunch = 0f;
        zoom = zoomTarget = prevZoom = 0f;
        flash = prevFlash = 0f;
        vignette = 0f;
        ambientVignette = 0f;
        fovBias = fovBiasTarget = prevFovBias = 0f;
        clearCinematic();
    }

    /** Applies cinematic roll, shake and kick to the view. */
    public static void applyView(class_4587 matrices, float tickDelta) {
        float roll = class_3532.method_16439(tickDelta, prevCineRoll, cineRoll);
        if (Math.abs(roll) > 0.01f) matrices.method_22907(class_7833.field_40718.rotationDegrees(roll));

        float tr = class_3532.method_16439(tickDelta, prevTrauma, trauma);
        float k = class_3532.method_16439(tickDelta, prevKick, kick);
        // Skips the rotations entirely when both trauma and kick are negligible.
        if (tr > 0.001f || Math.abs(k) >= 0.01f) {
            float shake = tr * tr;
            float t = ClientTime.seconds(tickDelta) * 22f;
            // Different seed offsets and rates keep yaw, pitch and roll from moving in step. At
            // full trauma, yaw and pitch reach ±2.6° and roll reaches ±3.8°.
            float yaw = 2.6f * shake * noise(t, SEED);
            float pitch = 2.6f * shake * noise(t, SEED + 31.7f) - k;
            float rolled = 3.8f * shake * noise(t * 0.8f, SEED + 71.3f);
            matrices.method_22907(class_7833.field_40718.rotationDegrees(rolled));
            matrices.method_22907(class_7833.field_40714.rotationDegrees(pitch));
            matrices.method_22907(class_7833.field_40716.rotationDegrees(yaw));
        }
    }

    /** Summed-sines pseudo-noise of ~zero mean, range ~[-1, 1]. */
    private static float noise(float t, float seed) {
        // The weights sum to 1, so the result never leaves [-1, 1].
        return (float) (Math.sin(t * 1.7 + seed) * 0.5
                + Math.sin(t * 3.1 + seed * 2.1) * 0.3
                + Math.sin(t * 7.3 + seed * 3.7) * 0.2);
    }

    /** FOV multiplier from punch, zoom, bias and the cinematic track. */
    public static double fovMultiplier(float tickDelta) {
        float punch = class_3532.method_16439(tickDelta, prevFovPunch, fovPunch);
        float z = class_3532.method_16439(tickDelta, prevZoom, zoom);
        float bias = class_3532.method_16439(tickDelta, prevFovBias, fovBias);
        // Additive terms are combined first, then scaled by the cinematic track. For example,
        // punch 0.1, zoom 0.3 and cinematic 0.8 give 0.8 × 0.8 = 0.64.
        return (1.0 + punch - z + bias) * class_3532.method_16439(tickDelta, prevCineFov, cineFov);
    }

    /** @return the current flash overlay alpha, 0..1. */
    public static float flashAlpha(float tickDelta) {
        return Easing.clamp01(class_3532.method_16439(tickDelta, prevFlash, flash));
    }

    /** @return the flash overlay color. */
    public static int flashColor() {
        return flashColor;
    }

    /** @return the active steady-vignette strength. */
    public static float vignette() {
        return vignette;
    }

    /** @return the active steady-vignette color. */
    public static int vignetteColor() {
        return vignetteColor;
    }

    /** @return the ambient vignette strength. */
    public static float ambientVignette() {
        return ambientVignette;
    }

    /** @return the ambient vignette color. */
    public static int ambientVignetteColor() {
        return ambientVignetteColor;
    }
}
