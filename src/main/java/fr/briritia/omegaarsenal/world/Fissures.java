/*
 * Builds seeded radial cracks around an impact and tests points against them. of spreads count
 * cracks around the circle with random jitter and lengths. angleAt and widthAt give each crack's
 * wavy bearing and tapering width at a distance. at uses both to return a depth and core flag for
 * the first crack covering a point.
 */
package fr.briritia.omegaarsenal.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.Nullable;

/**
 * Failles rayonnant depuis l'épicentre. La position d'une faille à distance d est
 * angle + ondulation(d), et sa largeur diminue en s'éloignant du cratère.
 */
public final class Fissures {
    private Fissures() {
    }

    public record Crack(double angle, double length, double phase) {
    }

    public record Hit(int depth, boolean core) {
    }

    public static List<Crack> of(long seed, int count, double crater, double outer) {
        List<Crack> list = new ArrayList<>();
        // No cracks when count is not positive or there is no ring between crater and outer.
        if (count <= 0 || outer <= crater) {
            return list;
        }
        Random r = new Random(seed ^ 0x5F1A2B3C4D5EL);
        double base = r.nextDouble() * Math.PI * 2.0;
        double slice = Math.PI * 2.0 / count;
        for (int i = 0; i < count; i++) {
            // Each crack sits in its own angular slice, jittered by up to ±30% of the slice.
            double angle = base + i * slice + (r.nextDouble() - 0.5) * slice * 0.6;
            // Example: crater 10, outer 50 gives a span of 36, so lengths fall between 29.8 and
            // 46.
            double length = crater + (outer * 0.92 - crater) * (0.55 + 0.45 * r.nextDouble());
            list.add(new Crack(angle, length, r.nextDouble() * 10.0));
        }
        return list;
    }

    public static double angleAt(Crack c, double d) {
        return c.angle + 0.10 * Math.sin(d * 0.085 + c.phase)
                + 0.045 * Math.sin(d * 0.21 + c.phase * 1.7);
    }

    /** Largeur de la faille à distance d. */
    public static double widthAt(Crack c, double d, double crater) {
        // Width is 6.2 at the crater edge (t = 0) and 1.6 at the tip (t = 1); the max(1.0, …)
        // keeps short cracks from dividing by zero.
        double t = (d - crater) / Math.max(1.0, c.length - crater);
        return 1.6 + 4.6 * Math.pow(Math.max(0.0, 1.0 - t), 0.7);
    }

    /** Première faille qui touche le point, ou null. */
    @Nullable
    public static Hit at(List<Crack> cracks, double dx, double dz, double d, double crater) {
        if (cracks.isEmpty() || d < crater * 0.9) {
            return null;
        }
        double phi = Math.atan2(dz, dx);
        // Cracks are checked in list order and the first match wins.
        for (Crack c : cracks) {
            if (d > c.length) {
                continue;
            }
            // Angular gap times d approximates the arc distance in blocks; wrap keeps the gap
            // within ±π.
            double off = Math.abs(wrap(phi - angleAt(c, d))) * d;
            double w = widthAt(c, d, crater) * 0.5;
            if (off < w) {
                double t = Math.min(1.0, Math.max(0.0, (d - crater) / Math.max(1.0, c.length - crater)));
                double in = off / w;
                // Depth runs from 11 at the crater edge to 3 at the tip, cut by up to 55% toward
                // the crack's side. Example: t = 0.5 gives 7 on the centreline and 3 near the
                // edge. The inner 55% of the half-width counts as core.
                int depth = (int) Math.round((3.0 + 8.0 * (1.0 - t)) * (1.0 - 0.55 * in * in));
                return new Hit(Math.max(1, depth), in < 0.55);
            }
        }
        return null;
    }

    private static double wrap(double a) {
        while (a > Math.PI) {
            a -= Math.PI * 2.0;
        }
        while (a < -Math.PI) {
            a += Math.PI * 2.0;
        }
        return a;
    }
}
