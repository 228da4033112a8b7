/*
 * Keeps the shared sprite sets for the mod's particles and scales how many particles get spawned.
 * tick refreshes a live-particle estimate by parsing the text from mc.field_1713.method_3052(),
 * and onSpawned raises that estimate between refreshes. multiplier combines the configured
 * multiplier, a client option mode and that estimate, and count applies the result to a nominal
 * amount.
 */
package fr.briritia.omegaarsenal.client.particle;

import fr.briritia.omegaarsenal.config.ConfigManager;

import net.minecraft.class_310;
import net.minecraft.class_4002;
import net.minecraft.class_4066;
import net.minecraft.class_5819;

public final class ParticleSprites {

    public static class_4002 spark;
    public static class_4002 mote;
    public static class_4002 streak;
    public static class_4002 voxel;
    public static class_4002 ember;
    public static class_4002 glow;

    private static int liveEstimate;
    private static int refreshCountdown;

    private ParticleSprites() {}

    /**
     * refreshCountdown starts at 0, so the first call parses at once and later calls parse only
     * every fifth time; text that fails to parse resets the estimate to 0.
     */
    public static void tick(class_310 mc) {
        if (--refreshCountdown > 0) {
            return;
        }
        refreshCountdown = 5;
        try {
            liveEstimate = Integer.parseInt(mc.field_1713.method_3052().trim());
        } catch (NumberFormatException e) {
            liveEstimate = 0;
        }
    }

    public static float multiplier() {
        class_310 mc = class_310.method_1551();
        float base = (float) ConfigManager.client().particleMultiplier;
        class_4066 mode = mc.field_1690.method_42475().method_41753();
        if (mode == class_4066.field_18198) {
            base *= 0.5f;
        } else if (mode == class_4066.field_18199) {
            base *= 0.2f;
        }
        // Example: multiplier 1.0, mode field_18198 and limit 1000 with 800 live gives 1.0 × 0.5 ×
        // 0.45 = 0.225.
        int limit = ConfigManager.client().maxVoxelParticles;
        if (liveEstimate > limit) {
            base *= 0.1f;
        } else if (liveEstimate > limit * 0.7f) {
            base *= 0.45f;
        }
        return base;
    }

    /**
     * Rounds at random so averages keep the fraction: a scaled value of 2.3 yields 2, plus 1 when
     * the random float falls below 0.3.
     */
    public static int count(float nominal, class_5819 random) {
        float scaled = nominal * multiplier();
        int whole = (int) scaled;
        return whole + (random.method_43057() < (scaled - whole) ? 1 : 0);
    }

    public static void onSpawned(int n) {
        liveEstimate += n;
    }

}
