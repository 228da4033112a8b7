/*
 * A particle drawn as a lit, spinning cube whose size, colour and glow follow its age. Builder
 * calls set fields after construction. Each tick saves the previous position and angles, moves,
 * then applies drag, damping and spin. Render blends those two states with tickDelta to place
 * eight rotated corners, then emits each face as four vertices.
 */
package fr.briritia.omegaarsenal.client.particle;

import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_3999;
import net.minecraft.class_4003;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_638;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A textured cube rendered by hand as six quads.
 * <p>
 * A builder configures it, and an optional {@link #controller} runs every tick in place of the
 * default buoyancy/gravity step.
 *
 * <p>Positions are interpolated between ticks and the camera position is subtracted when the
 * quads are emitted. Rotation is accumulated per tick from the spin rates and interpolated.
 */
public class VoxelParticle extends class_4003 {

    /**
     * Each row lists the four corner indices of one face, in emit order, and matches the NORMALS
     * row at the same index. Indices 0 to 3 go round the -z square and 4 to 7 round the +z square.
     */
    private static final int[][] FACES = {
            {5, 1, 2, 6}, {0, 4, 7, 3}, {3, 7, 6, 2},
            {0, 1, 5, 4}, {4, 5, 6, 7}, {1, 0, 3, 2}
    };
    /**
     * These are unrotated face normals. Render rotates them by the cube's quaternion and uses them
     * only for shading.
     */
    private static final float[][] NORMALS = {
            {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}
    };

    // ---- look -------------------------------------------------------------------------- //
    private int colorStart = 0xFFFFFF;
    private int colorEnd = 0x777777;
    private float colorPower = 1f;
    /**
     * When non-null, the ramp replaces the colorStart/colorEnd pair.
     */
    private int[] ramp;
    private float colorTime = -1f;       // <= 0 means "over the whole life"
    private float emissiveStart;
    private float emissiveEnd;
    private float sizeStart = 0.5f;
    private float sizeEnd = 0.5f;
    /**
     * This is the closing fraction of life over which the cube shrinks to nothing; 0 turns the
     * shrink off.
     */
    private float shrinkTail = 0.3f;

    // ---- motion ------------------------------------------------------------------------ //
    private float drag = 0.92f;
    /**
     * Added to vertical velocity each tick, but only when no controller is set.
     */
    private float buoyancy;
    /**
     * Angles in radians, with a spin rate added to each per tick; the prev copies feed render
     * interpolation.
     */
    private float yaw, pitch, roll;
    private float prevYaw, prevPitch, prevRoll;
    private float spinYaw, spinPitch, spinRoll;
    private Controller controller;

    public float extraX, extraY, extraZ;

    public class_243 anchor;

    /** Per-particle scratch values for controllers (angles, fractions...). */
    public float a, b, c;

    /**
     * The constructor starts with collision off, gravity 0, a life of 60 ticks and a random
     * orientation on each axis. The prev angles are copied so the first frame does not swing in
     * from zero. It takes a sprite only once the voxel set exists, and it counts itself toward the
     * spawn estimate.
     */
    public VoxelParticle(class_638 world, double x, double y, double z, double vx, double vy, double vz) {
        super(world, x, y, z);
        field_3852 = vx;
        field_3869 = vy;
        field_3850 = vz;
        field_3862 = false;
        field_3844 = 0f;
        field_3847 = 60;
        yaw = field_3840.method_43057() * 6.2831855f;
        pitch = field_3840.method_43057() * 6.2831855f;
        roll = field_3840.method_43057() * 6.2831855f;
        prevYaw = yaw;
        prevPitch = pitch;
        prevRoll = roll;
        if (ParticleSprites.voxel != null) {
            method_18141(ParticleSprites.voxel.method_18139(field_3840));
        }
        ParticleSprites.onSpawned(1);
    }

    // ---- builder ----------------------------------------------------------------------- //

    public VoxelParticle colors(int start, int end, float power) {
        this.colorStart = start;
        this.colorEnd = end;
        this.colorPower = power;
        return this;
    }

    /**
     * The varargs array is kept as passed, and colorPower is the same field that colors() sets.
     */
    public VoxelParticle ramp(float power, int... colors) {
        this.ramp = colors;
        this.colorPower = power;
        return this;
    }

    /** Ticks over which the colour runs its course; <= 0 uses the whole life. */
    public VoxelParticle colorTime(float ticks) {
        this.colorTime = ticks;
        return this;
    }

    public VoxelParticle emissive(float start, float end) {
        this.emissiveStart = start;
        this.emissiveEnd = end;
        return this;
    }

    public VoxelParticle size(float start, float end) {
        this.sizeStart = start;
        this.sizeEnd = end;
        return this;
    }

    public VoxelParticle life(int ticks) {
        // Clamped to at least 1 so the divisions by life in lifeProgress and render never divide
        // by zero.
        this.field_3847 = Math.max(1, ticks);
        return this;
    }

    public VoxelParticle drag(float drag) {
        this.drag = drag;
        return this;
    }

    public VoxelParticle buoyancy(float perTick) {
        this.buoyancy = perTick;
        return this;
    }

    /**
     * Only the default tick step reads this, subtracting 0.04 × strength from vertical velocity
     * each tick.
     */
    public VoxelParticle gravity(float strength) {
        this.field_3844 = strength;
        return this;
    }

    /**
     * Draws one random rate per axis, centred on zero and scaled by amount. Calling it again
     * re-rolls all three.
     */
    public VoxelParticle spin(float amount) {
        this.spinYaw = (field_3840.method_43057() - 0.5f) * amount;
        this.spinPitch = (field_3840.method_43057() - 0.5f) * amount;
        this.spinRoll = (field_3840.method_43057() - 0.5f) * amount;
        return this;
    }

    public VoxelParticle shrinkTail(float fraction) {
        this.shrinkTail = fraction;
        return this;
    }

    public VoxelParticle collides(boolean collides) {
        this.field_3862 = collides;
        return this;
    }

    public VoxelParticle controller(Controller controller) {
        this.controller = controller;
        return this;
    }

    public double px() {
        return field_3874;
    }

    public double py() {
        return field_3854;
    }

    public double pz() {
        return field_3871;
    }

    public int age() {
        return field_3866;
    }

    /**
     * During a controller update, age has already been incremented, so this runs above 0 up to
     * exactly 1 on the last moving tick.
     */
    public float lifeProgress() {
        return (float) field_3866 / field_3847;
    }

    /** Mutators for {@link Controller}s. */
    public void velocity(double vx, double vy, double vz) {
        field_3852 = vx;
        field_3869 = vy;
        field_3850 = vz;
    }

    /**
     * Adds a spring-like pull toward the target, then caps the speed. Example: at the origin at
     * rest, target (10,0,0) and strength 0.1 give vx = 1, and maxSpeed 0.5 scales that to 0.5. The
     * move happens later in the tick.
     */
    public void pull(double tx, double ty, double tz, double strength, double maxSpeed) {
        double dx = tx - field_3874;
        double dy = ty - field_3854;
        double dz = tz - field_3871;
        field_3852 += dx * strength;
        field_3869 += dy * strength;
        field_3850 += dz * strength;

        double speed = Math.sqrt(field_3852 * field_3852 + field_3869 * field_3869 + field_3850 * field_3850);
        if (speed > maxSpeed) {
            double k = maxSpeed / speed;
            field_3852 *= k;
            field_3869 *= k;
            field_3850 *= k;
        }
    }

    // ---- tick -------------------------------------------------------------------------- //

    @Override
    public void method_3070() {
        // Saving the last state before anything moves gives render its interpolation start point.
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        prevYaw = yaw;
        prevPitch = pitch;
        prevRoll = roll;

        // The comparison uses the age before increment, so a life of 60 moves on 60 ticks and the
        // 61st call ends the particle through method_3085.
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }

        // A controller fully replaces the buoyancy/gravity step, but drag, damping and spin still
        // apply after it.
        if (controller != null) {
            controller.update(this);
        } else {
            // Example: buoyancy 0.01 with gravity 1 lowers vertical velocity by 0.03 per tick.
            field_3869 += buoyancy - 0.04f * field_3844;
        }

        // Drag is applied after the move, so 0.92 keeps 92% of the speed for the next tick.
        method_3069(field_3852, field_3869, field_3850);
        field_3852 *= drag;
        field_3869 *= drag;
        field_3850 *= drag;

        // When the move sets field_3845, horizontal speed drops to 70% and spin to 80% each tick,
        // which settles the cube.
        if (field_3845) {
            field_3852 *= 0.7;
            field_3850 *= 0.7;
            spinYaw *= 0.8f;
            spinPitch *= 0.8f;
            spinRoll *= 0.8f;
        }

        yaw += spinYaw;
        pitch += spinPitch;
        roll += spinRoll;
    }

    @Override
    public class_3999 method_18122() {
        return class_3999.field_17828;
    }

    // ---- render ------------------------------------------------------------------------ //

    @Override
    public void method_3074(class_4588 vc, class_4184 camera, float tickDelta) {
        // t is the life fraction including the partial tick, clamped to 0..1.
        float t = Easing.clamp01((field_3866 + tickDelta) / field_3847);
        // half is half the edge length; sizes 0.5 to 0.5 give 0.25.
        float half = Easing.lerp(Easing.outCubic(t), sizeStart, sizeEnd) * 0.5f;
        // With shrinkTail 0.3, the window starts at t = 0.7, and t = 0.85 sits halfway in before
        // inQuad is applied.
        if (shrinkTail > 0f && t > 1f - shrinkTail) {
            half *= 1f - Easing.inQuad((t - (1f - shrinkTail)) / shrinkTail);
        }
        if (half <= 0.002f) {
            return;
        }

        class_243 cam = camera.method_19326();
        // The camera offset is subtracted in double before the cast to float, so precision is kept
        // far from the origin.
        float px = (float) (class_3532.method_16436(tickDelta, field_3858, field_3874) - cam.field_1352);
        float py = (float) (class_3532.method_16436(tickDelta, field_3838, field_3854) - cam.field_1351);
        float pz = (float) (class_3532.method_16436(tickDelta, field_3856, field_3871) - cam.field_1350);

        // Colour keys on age against colorTime when set, otherwise on life progress.
        float ct = colorTime > 0f ? Easing.clamp01((field_3866 + tickDelta) / colorTime) : t;
        // colorPower above 1 holds the start colour longer; ct 0.5 with power 2 gives heat 0.25.
        float heat = (float) Math.pow(ct, colorPower);
        int rgb = ramp != null
                ? ColorUtil.ramp(heat, ramp)
                : ColorUtil.lerpRgb(heat, colorStart, colorEnd);

        float emissive = Easing.lerp(heat, emissiveStart, emissiveEnd);
        int light = light(tickDelta, emissive);

        Quaternionf q = new Quaternionf().rotationYXZ(
                class_3532.method_16439(tickDelta, prevYaw, yaw),
                class_3532.method_16439(tickDelta, prevPitch, pitch),
                class_3532.method_16439(tickDelta, prevRoll, roll)
        );

        // corner = centre + quat * corner
        Vector3f[] corners = new Vector3f[8];
        for (int i = 0; i < 8; i++) {
            // The x sign flips whenever bits 0 and 1 differ, so indices 0, 1, 2, 3 trace (-,-),
            // (+,-), (+,+), (-,+) in x,y round the square.
            float sx = (((i & 1) == 0 ? 1 : 0) == ((i & 2) == 0 ? 1 : 0)) ? -half : half;
            float sy = (i & 2) == 0 ? -half : half;
            float sz = (i & 4) == 0 ? -half : half;
            // Each corner is rotated about the cube centre, then moved to the camera-relative
            // position.
            corners[i] = q.transform(new Vector3f(sx, sy, sz)).add(px, py, pz);
        }

        float minU = method_18133();
        float maxU = method_18134();
        float minV = method_18135();
        float maxV = method_18136();

        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;

        Vector3f n = new Vector3f();
        for (int f = 0; f < 6; f++) {
            q.transform(NORMALS[f][0], NORMALS[f][1], NORMALS[f][2], n);
            // Cheap hemisphere lighting: top faces read brighter so cubes keep their shape.
            float shade = 0.72f + 0.28f * n.y + 0.06f * n.x;
            // Full emissive moves shade 85% of the way toward 1, so glowing cubes lose most of
            // their face contrast.
            shade = Easing.lerp(emissive * 0.85f, shade, 1f);

            int[] face = FACES[f];
            // Sprite UV corners are assigned in the same order on each face, so every face shows
            // the whole sprite.
            emit(vc, corners[face[0]], minU, maxV, r * shade, g * shade, b * shade, light);
            emit(vc, corners[face[1]], maxU, maxV, r * shade, g * shade, b * shade, light);
            emit(vc, corners[face[2]], maxU, minV, r * shade, g * shade, b * shade, light);
            emit(vc, corners[face[3]], minU, minV, r * shade, g * shade, b * shade, light);
        }
    }

    /**
     * Alpha is always 1 here, so any fading comes only from size and colour.
     */
    private static void emit(class_4588 vc, Vector3f p, float u, float v, float r, float g, float b, int light) {
        vc.method_22912(p.x, p.y, p.z)
                .method_22913(u, v)
                .method_22915(r, g, b, 1f)
                .method_60803(light);
    }

    /**
     * Splits packed light into its high and low 16 bits and raises each to at least emissive ×
     * 240. Example: emissive 0.5 lifts both to 120 in a dark spot.
     */
    private int light(float tickDelta, float emissive) {
        int world = method_3068(tickDelta);
        int block = world & 0xFFFF;
        int sky = (world >> 16) & 0xFFFF;
        block = Math.max(block, (int) (emissive * 240f));
        sky = Math.max(sky, (int) (emissive * 240f));
        return (sky << 16) | block;
    }

    /**
     * Called once per tick after the age increment and before the move, and it changes the
     * particle through its public mutators.
     */
    @FunctionalInterface
    public interface Controller {
        void update(VoxelParticle particle);
    }
}
