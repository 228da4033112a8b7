/*
 * Counts client ticks for timing effects; seconds adds the partial tick and divides by 20 ticks
 * per second.
 */
package fr.briritia.omegaarsenal.client;

public final class ClientTime {

    private static long ticks;

    private ClientTime() {
    }

    public static void tick() {
        ticks++;
    }

    public static long ticks() {
        return ticks;
    }

    public static float seconds(final float tickDelta) {
        return (ticks + tickDelta) / 20.0F;
    }
}
