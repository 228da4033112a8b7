package fr.briritia.omegaarsenal.client.render;

import java.util.List;

import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Shared geometry emitters for FX meshes: textured quads (position, colour, UV0, full-bright light,
 * overlay, normal) and plain position + colour quads.
 */
public final class FxDraw {

    /** Full bright (block 15, sky 15). */
    private static final int FULL_BRIGHT = 0xF000F0;

    private FxDraw() {}

    /**
     * One textured mesh vertex.
     *
     * @param rgb   tint 0xRRGGBB
     * @param alpha 0..1 vertex alpha, clamped
     */
    public static void vertex(class_4588 vc, class_4587.class_4665 entry,
                              float x, float y, float z, float u, float v, int rgb, float alpha) {
        // Alpha is clamped, then truncated, so 0.5 gives 127, not 128. Every vertex carries the
        // same upward normal, whatever way its quad faces.
        vc.method_22918(entry.method_23761(), x, y, z)
                .method_1336((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, (int) (clamp01(alpha) * 255))
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(FULL_BRIGHT)
                .method_60831(entry, 0.0f, 1.0f, 0.0f);
    }

    /** Raw position + colour vertex, transformed by the given matrix. */
    public static void colorVertex(class_4588 vc, Matrix4f matrix,
                                   float x, float y, float z, int rgb, float alpha) {
        vc.method_22918(matrix, x, y, z)
                .method_1336((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, (int) (clamp01(alpha) * 255));
    }

    private static float clamp01(float v) {
        return v < 0.0f ? 0.0f : v > 1.0f ? 1.0f : v;
    }

    /** Camera-facing quad centred at ({@code cx},{@code cy},{@code cz}) rotated by {@code spin} radians
     *  about the view axis. {@code rgb}/{@code alpha} are the constant tint; {@code size <= 0} or
     *  negligible {@code alpha} emits nothing. */
    public static void billboard(class_4588 vc, class_4587.class_4665 entry, Quaternionf q,
                                 float cx, float cy, float cz, float size, float spin,
                                 int rgb, float alpha) {
        // An alpha of 0.003 or less would truncate to 0 of 255 anyway (0.003 * 255 = 0.77).
        if (alpha <= 0.003f || size <= 0f) return;
        float cs = (float) Math.cos(spin);
        float sn = (float) Math.sin(spin);
        // At spin 0 these are view X and Y rotated by q. size is a half-extent, so size 1 gives a
        // 2 x 2 quad.
        Vector3f right = q.transform(new Vector3f(cs, sn, 0f));
        Vector3f up = q.transform(new Vector3f(-sn, cs, 0f));
        right.mul(size);
        up.mul(size);
        // The corners go round the quad: bottom-left, top-left, top-right, bottom-right. V is 0 on
        // the +up edge.
        vertex(vc, entry, cx - right.x - up.x, cy - right.y - up.y, cz - right.z - up.z, 0f, 1f, rgb, alpha);
        vertex(vc, entry, cx - right.x + up.x, cy - right.y + up.y, cz - right.z + up.z, 0f, 0f, rgb, alpha);
        vertex(vc, entry, cx + right.x + up.x, cy + right.y + up.y, cz + right.z + up.z, 1f, 0f, rgb, alpha);
        vertex(vc, entry, cx + right.x - up.x, cy + right.y - up.y, cz + right.z - up.z, 1f, 1f, rgb, alpha);
    }

    /** Quad spanning the plane whose normal is {@code normal}, centred at ({@code cx},{@code cy},{@code cz}),
     *  rotated by {@code spin} radians about the normal. {@code size <= 0} or negligible {@code alpha}
     *  emits nothing. */
    public static void planeQuad(class_4588 vc, class_4587.class_4665 entry,
                                 float cx, float cy, float cz, Vector3f normal,
                                 float size, float spin, int rgb, float alpha) {
        if (alpha <= 0.003f || size <= 0f) return;
        // normal must be non-zero. Only its direction is used.
        Vector3f n = new Vector3f(normal).normalize();
        // Any vector not parallel to the normal gives a right-angled, unit basis.
        Vector3f u = (Math.abs(n.y) < 0.9f)
                ? new Vector3f(0f, 1f, 0f).cross(n).normalize()
                : new Vector3f(1f, 0f, 0f).cross(n).normalize();
        // Crossing with an axis nearly parallel to n would give a tiny vector that normalises
        // badly, hence the 0.9 test. For normal (0,1,0) X is used, so u = (0,0,1) and v = n x u =
        // (1,0,0).
        Vector3f v = new Vector3f(n).cross(u).normalize();
        float cs = (float) Math.cos(spin);
        float sn = (float) Math.sin(spin);
        // spin turns the in-plane axes. At spin 0, right is u and up is v, each scaled by size, so
        // size is half the edge length.
        Vector3f right = new Vector3f(u).mul(cs).add(new Vector3f(v).mul(sn)).mul(size);
        Vector3f up = new Vector3f(v).mul(cs).sub(new Vector3f(u).mul(sn)).mul(size);
        vertex(vc, entry, cx - right.x - up.x, cy - right.y - up.y, cz - right.z - up.z, 0f, 1f, rgb, alpha);
        vertex(vc, entry, cx - right.x + up.x, cy - right.y + up.y, cz - right.z + up.z, 0f, 0f, rgb, alpha);
        vertex(vc, entry, cx + right.x + up.x, cy + right.y + up.y, cz + right.z + up.z, 1f, 0f, rgb, alpha);
        vertex(vc, entry, cx + right.x - up.x, cy + right.y - up.y, cz + right.z - up.z, 1f, 1f, rgb, alpha);
    }

    /** Three axis-aligned, mutually orthogonal quads crossing at one point. */
    public static void star(class_4588 vc, class_4587.class_4665 entry,
                            float cx, float cy, float cz, float size, int rgb, float alpha) {
        // size is the half-extent along each axis. The three quads lie in the XY, YZ and XZ
        // planes.
        if (alpha <= 0.003f) return;
        float s = size;
        vertex(vc, entry, cx - s, cy - s, cz, 0f, 1f, rgb, alpha);
        vertex(vc, entry, cx - s, cy + s, cz, 0f, 0f, rgb, alpha);
        vertex(vc, entry, cx + s, cy + s, cz, 1f, 0f, rgb, alpha);
        vertex(vc, entry, cx + s, cy - s, cz, 1f, 1f, rgb, alpha);

        vertex(vc, entry, cx, cy - s, cz - s, 0f, 1f, rgb, alpha);
        vertex(vc, entry, cx, cy + s, cz - s, 0f, 0f, rgb, alpha);
        vertex(vc, entry, cx, cy + s, cz + s, 1f, 0f, rgb, alpha);
        vertex(vc, entry, cx, cy - s, cz + s, 1f, 1f, rgb, alpha);

        vertex(vc, entry, cx - s, cy, cz - s, 0f, 1f, rgb, alpha);
        vertex(vc, entry, cx - s, cy, cz + s, 0f, 0f, rgb, alpha);
        vertex(vc, entry, cx + s, cy, cz + s, 1f, 0f, rgb, alpha);
        vertex(vc, entry, cx + s, cy, cz - s, 1f, 1f, rgb, alpha);
    }

    /** Flat ring on an arbitrary plane, as radial position + colour quads through {@code pose}:
     *  alpha ramps {@code r0 -> r1} (0 -> {@code alpha}), then {@code r1 -> r2} (back to 0). */
    public static void ring(class_4588 vc, Matrix4f pose,
                            float cx, float cy, float cz, Vector3f normal,
                            float r0, float r1, float r2, int segments, int rgb, float alpha) {
        // With segments of 0 or less nothing is drawn, because the loop never runs.
        if (alpha <= 0.003f || r2 <= 0f) return;
        Vector3f n = new Vector3f(normal).normalize();
        Vector3f u = (Math.abs(n.y) < 0.9f)
                ? new Vector3f(0f, 1f, 0f).cross(n).normalize()
                : new Vector3f(1f, 0f, 0f).cross(n).normalize();
        Vector3f v = new Vector3f(n).cross(u).normalize();
        for (int i = 0; i < segments; ++i) {
            // Each segment spans 2π / segments. For example, 32 segments gives about 0.196 radians
            // and 8 vertices per segment.
            double a0 = Math.PI * 2.0 * i / segments;
            double a1 = Math.PI * 2.0 * (i + 1) / segments;
            float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
            float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
            // Unit direction at a0 / a1.
            float e0x = u.x * c0 + v.x * s0, e0y = u.y * c0 + v.y * s0, e0z = u.z * c0 + v.z * s0;
            float e1x = u.x * c1 + v.x * s1, e1y = u.y * c1 + v.y * s1, e1z = u.z * c1 + v.z * s1;
            // Inner band: from r0 at alpha 0 out to r1 at full alpha.
            colorVertex(vc, pose, cx + e0x * r0, cy + e0y * r0, cz + e0z * r0, rgb, 0f);
            colorVertex(vc, pose, cx + e0x * r1, cy + e0y * r1, cz + e0z * r1, rgb, alpha);
            colorVertex(vc, pose, cx + e1x * r1, cy + e1y * r1, cz + e1z * r1, rgb, alpha);
            colorVertex(vc, pose, cx + e1x * r0, cy + e1y * r0, cz + e1z * r0, rgb, 0f);
            // Outer band: from r1 at full alpha back to alpha 0 at r2. For example, r0 0.5, r1 1
            // and r2 1.5 give a soft ring that peaks at radius 1.
            colorVertex(vc, pose, cx + e0x * r1, cy + e0y * r1, cz + e0z * r1, rgb, alpha);
            colorVertex(vc, pose, cx + e0x * r2, cy + e0y * r2, cz + e0z * r2, rgb, 0f);
            colorVertex(vc, pose, cx + e1x * r2, cy + e1y * r2, cz + e1z * r2, rgb, 0f);
            colorVertex(vc, pose, cx + e1x * r1, cy + e1y * r1, cz + e1z * r1, rgb, alpha);
        }
    }

    /** Opaque solid-colour sphere of position + colour quads through {@code pose}. */
    public static void solidSphere(class_4588 vc, Matrix4f pose,
                                   float cx, float cy, float cz, float radius,
                                   int latitudes, int longitudes, int rgb) {
        if (radius <= 0f) return;
        for (int i = 0; i < latitudes; ++i) {
            // theta runs 0..π, from the +Y pole to the -Y pole. In the first and last rows two
            // vertices meet at a pole, so those quads collapse to triangles. 8 latitudes by 16
            // longitudes emits 128 quads, 512 vertices.
            double t0 = Math.PI * i / latitudes;
            double t1 = Math.PI * (i + 1) / latitudes;
            for (int j = 0; j < longitudes; ++j) {
                double p0 = Math.PI * 2.0 * j / longitudes;
                double p1 = Math.PI * 2.0 * (j + 1) / longitudes;
                solidVertex(vc, pose, cx, cy, cz, radius, t0, p0, rgb);
                solidVertex(vc, pose, cx, cy, cz, radius, t1, p0, rgb);
                solidVertex(vc, pose, cx, cy, cz, radius, t1, p1, rgb);
                solidVertex(vc, pose, cx, cy, cz, radius, t0, p1, rgb);
            }
        }
    }

    private static void solidVertex(class_4588 vc, Matrix4f pose,
                                    float cx, float cy, float cz, float radius,
                                    double theta, double phi, int rgb) {
        float sx = (float) (Math.sin(theta) * Math.cos(phi));
        float sy = (float) Math.cos(theta);
        float sz = (float) (Math.sin(theta) * Math.sin(phi));
        colorVertex(vc, pose, cx + sx * radius, cy + sy * radius, cz + sz * radius, rgb, 1f);
    }

    /** Glow sphere whose alpha is weighted by how face-on each surface point is to the origin
     *  (normal . position): {@code rimAlpha * (1 - |cos|)^rimPower + coreAlpha * |cos|}. */
    public static void fresnelSphere(class_4588 vc, Matrix4f pose,
                                     float cx, float cy, float cz, float radius,
                                     int latitudes, int longitudes, int rgb,
                                     float rimAlpha, float coreAlpha, float rimPower) {
        if (radius <= 0f || (rimAlpha <= 0.003f && coreAlpha <= 0.003f)) return;
        for (int i = 0; i < latitudes; ++i) {
            double t0 = Math.PI * i / latitudes;
            double t1 = Math.PI * (i + 1) / latitudes;
            for (int j = 0; j < longitudes; ++j) {
                double p0 = Math.PI * 2.0 * j / longitudes;
                double p1 = Math.PI * 2.0 * (j + 1) / longitudes;
                sphereVertex(vc, pose, cx, cy, cz, radius, t0, p0, rgb, rimAlpha, coreAlpha, rimPower);
                sphereVertex(vc, pose, cx, cy, cz, radius, t1, p0, rgb, rimAlpha, coreAlpha, rimPower);
                sphereVertex(vc, pose, cx, cy, cz, radius, t1, p1, rgb, rimAlpha, coreAlpha, rimPower);
                sphereVertex(vc, pose, cx, cy, cz, radius, t0, p1, rgb, rimAlpha, coreAlpha, rimPower);
            }
        }
    }

    private static void sphereVertex(class_4588 vc, Matrix4f pose,
                                     float cx, float cy, float cz, float radius,
                                     double theta, double phi, int rgb,
                                     float rimAlpha, float coreAlpha, float rimPower) {
        // Unit-sphere position = outward normal; n.p / |p| = cos(angle to the origin direction).
        float sx = (float) (Math.sin(theta) * Math.cos(phi));
        float sy = (float) Math.cos(theta);
        float sz = (float) (Math.sin(theta) * Math.sin(phi));
        float px = cx + sx * radius, py = cy + sy * radius, pz = cz + sz * radius;
        float d = (float) Math.sqrt(px * px + py * py + pz * pz);
        // Measured against the line from the origin to the point, not against the sphere's centre,
        // so the rim shifts as the sphere moves relative to the origin. If the point lies within
        // 1e-4 of the origin that direction is undefined, and the vertex gets the full core weight
        // (cosA = 1).
        float cosA = d > 1e-4f ? Math.abs((sx * px + sy * py + sz * pz) / d) : 1f;
        // With rimPower 2 and cosA 0.5, rim is 0.25 and alpha is 0.25 * rimAlpha + 0.5 *
        // coreAlpha. The sum is clamped to 0..1 when the vertex is written. rimPower 0 makes rim 1
        // everywhere, because Math.pow(0, 0) is 1.
        float rim = (float) Math.pow(1f - cosA, rimPower);
        float alpha = rim * rimAlpha + coreAlpha * cosA;
        colorVertex(vc, pose, px, py, pz, rgb, alpha);
    }

    /** Open hemispherical dome of textured quads: {@code radius} at the base ring, {@code apexHeight}
     *  at the top. U runs around (phi, offset by {@code scroll}, repeated 3 times), V along the
     *  latitude; alpha fades by up to 60% towards the apex. */
    public static void dome(class_4588 vc, class_4587.class_4665 entry,
                            float cx, float cy, float cz, float radius, float apexHeight,
                            int latitudes, int longitudes, int rgb, float alpha, float scroll) {
        for (int i = 0; i < latitudes; ++i) {
            // theta runs only 0..π/2. theta 0 is the base ring (full radius, height 0) and π/2 is
            // the apex (radius 0, height apexHeight).
            double t0 = Math.PI / 2.0 * i / latitudes;
            double t1 = Math.PI / 2.0 * (i + 1) / latitudes;
            for (int j = 0; j < longitudes; ++j) {
                double p0 = Math.PI * 2.0 * j / longitudes;
                double p1 = Math.PI * 2.0 * (j + 1) / longitudes;
                float vBot = (float) i / latitudes;
                float vTop = (float) (i + 1) / latitudes;
                // Alpha is strongest at the base ring and fades towards the apex.
                float aBot = alpha * (1f - 0.60f * vBot);
                // At the apex vTop is 1, so alpha drops to 0.4 of the base value.
                float aTop = alpha * (1f - 0.60f * vTop);
                float u0 = (float) j / longitudes + scroll;
                float u1 = (float) (j + 1) / longitudes + scroll;
                domeVertex(vc, entry, cx, cy, cz, radius, apexHeight, t0, p0, u0, vBot, rgb, aBot);
                domeVertex(vc, entry, cx, cy, cz, radius, apexHeight, t1, p0, u0, vTop, rgb, aTop);
                domeVertex(vc, entry, cx, cy, cz, radius, apexHeight, t1, p1, u1, vTop, rgb, aTop);
                domeVertex(vc, entry, cx, cy, cz, radius, apexHeight, t0, p1, u1, vBot, rgb, aBot);
            }
        }
    }

    private static void domeVertex(class_4588 vc, class_4587.class_4665 entry,
                                   float cx, float cy, float cz, float radius, float apexHeight,
                                   double theta, double phi, float u, float v, int rgb, float alpha) {
        float ring = (float) Math.cos(theta);
        // U is multiplied by 3 after scroll is added. A scroll of 0.1 therefore moves the texture
        // by 0.3 of a tile, and a scroll of 1/3 moves it a whole tile.
        vertex(vc, entry, cx + (float) Math.cos(phi) * ring * radius, cy + (float) Math.sin(theta) * apexHeight,
                cz + (float) Math.sin(phi) * ring * radius, u * 3f, v, rgb, alpha);
    }

    // Eye at the pose origin, used by the beam overload without an eye argument; only read, never written.
    private static final Vector3f EYE_AT_ORIGIN = new Vector3f();

    /** Camera-facing ribbon from {@code from} to {@code to}, width {@code width} (world units), with the
     *  eye at the origin. U runs {@code uFrom} at the from end to {@code uTo} at the to end. Vertex
     *  alphas are per end. */
    public static void beam(class_4588 vc, class_4587.class_4665 entry,
                            Vector3f from, Vector3f to, float width, int rgb,
                            float alphaFrom, float alphaTo, float uFrom, float uTo) {
        beam(vc, entry, from, to, width, rgb, alphaFrom, alphaTo, uFrom, uTo, EYE_AT_ORIGIN);
    }

    /** As {@link #beam(class_4588, class_4587.class_4665, Vector3f, Vector3f, float, int, float,
     *  float, float, float)} but the eye position is supplied directly. */
    public static void beam(class_4588 vc, class_4587.class_4665 entry,
                            Vector3f from, Vector3f to, float width, int rgb,
                            float alphaFrom, float alphaTo, float uFrom, float uTo, Vector3f eye) {
        Vector3f dir = new Vector3f(to).sub(from);
        // A beam shorter than 1e-4 has no direction to widen across, so nothing is emitted.
        if (dir.lengthSquared() < 1.0e-8f) return;
        Vector3f mid = new Vector3f(from).add(to).mul(0.5f).sub(eye);
        // This is perpendicular to both the beam and the line from the eye to its midpoint, so the
        // ribbon's flat side faces the eye.
        Vector3f side = new Vector3f(dir).cross(mid);
        if (side.lengthSquared() < 1.0e-8f) {
            // Beam points straight at the eye—any perpendicular works.
            side = new Vector3f(dir).cross(0f, 1f, 0f);
            if (side.lengthSquared() < 1.0e-8f) side.set(1f, 0f, 0f);
        }
        // width is the full width, split half to each side. For example, width 0.2 puts the edges
        // 0.1 either side of the axis.
        side.normalize().mul(width * 0.5f);
        vertex(vc, entry, from.x - side.x, from.y - side.y, from.z - side.z, uFrom, 1f, rgb, alphaFrom);
        vertex(vc, entry, from.x + side.x, from.y + side.y, from.z + side.z, uFrom, 0f, rgb, alphaFrom);
        vertex(vc, entry, to.x + side.x, to.y + side.y, to.z + side.z, uTo, 0f, rgb, alphaTo);
        vertex(vc, entry, to.x - side.x, to.y - side.y, to.z - side.z, uTo, 1f, rgb, alphaTo);
    }

    /** Lightning bolt along {@code points}: per segment, a wide glow ribbon at 35% alpha plus a core
     *  ribbon, both tapering towards the end of the path. */
    public static void bolt(class_4588 vc, Matrix4f pose, List<Vector3f> points,
                            float coreWidth, float glowWidth, int coreRgb, int glowRgb, float alpha) {
        for (int i = 0; i + 1 < points.size(); i++) {
            Vector3f a = points.get(i);
            Vector3f b = points.get(i + 1);
            // Taper towards the tip: width scales down along the path index.
            float taper = 1f - 0.5f * (i / (float) points.size());
            // For each segment the glow is emitted before the core.
            ribbon(vc, pose, a, b, glowWidth * taper, glowRgb, alpha * 0.35f);
            ribbon(vc, pose, a, b, coreWidth * taper, coreRgb, alpha);
        }
    }

    /** One colour quad between two points, facing an eye at the origin. */
    public static void ribbon(class_4588 vc, Matrix4f pose, Vector3f a, Vector3f b,
                              float width, int rgb, float alpha) {
        Vector3f dir = new Vector3f(b).sub(a);
        // This only faces the eye if a and b are given relative to the eye.
        Vector3f toCam = new Vector3f(a).add(b).mul(0.5f); // eye is at the origin
        Vector3f side = new Vector3f(dir).cross(toCam);
        // Unlike beam there is no fallback, so a segment pointing straight at the origin produces
        // no quad.
        if (side.lengthSquared() < 1.0e-8f) return;
        side.normalize().mul(width * 0.5f);
        colorVertex(vc, pose, a.x - side.x, a.y - side.y, a.z - side.z, rgb, alpha);
        colorVertex(vc, pose, a.x + side.x, a.y + side.y, a.z + side.z, rgb, alpha);
        colorVertex(vc, pose, b.x + side.x, b.y + side.y, b.z + side.z, rgb, alpha);
        colorVertex(vc, pose, b.x - side.x, b.y - side.y, b.z - side.z, rgb, alpha);
    }
}
