package fr.briritia.omegaarsenal.client.fx;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;

import org.joml.Vector3f;

/**
 * Resolves the world-space origin of the weapon's muzzle tip for the client effects. In first person
 * the model-space muzzle offset is projected through the camera basis, corrected for the field of
 * view, so effects stay anchored to the rendered tip.
 */
public final class FxAnchors {

    /**
     * Per-item muzzle profile: first-person offsets, yaw and scale, plus the muzzle offset in model
     * pixels. {@code fpScale}/{@code fpYaw} scale and rotate the muzzle offset.
     */
    public record MuzzleProfile(float fpX, float fpY, float fpZ, float fpYaw,
                                float fpScale, float muzzleY, float muzzleZ) {
    }

    /**
     * Keyed by item. Registering the same item again replaces the earlier profile.
     */
    private static final Map<class_1792, MuzzleProfile> PROFILES = new HashMap<>();

    /** Fallback profile for items without a registered one. */
    private static final MuzzleProfile DEFAULT = new MuzzleProfile(0.0F, 0.05F, 0F, 4.0F, 0.5F, -0.5F, -19F);

    private FxAnchors() {
    }

    public static void register(class_1792 item, MuzzleProfile profile) {
        PROFILES.put(item, profile);
    }

    private static MuzzleProfile profile(class_1309 entity) {
        class_1799 stack = entity.method_6115() ? entity.method_6030() : entity.method_6047();
        MuzzleProfile p = PROFILES.get(stack.method_7909());
        if (p == null) {
            p = PROFILES.get(entity.method_6079().method_7909());
        }
        return p != null ? p : DEFAULT;
    }

    public static boolean isFirstPersonLocal(class_1309 entity) {
        class_310 mc = class_310.method_1551();
        // All three conditions must hold. Any other viewer or camera setup uses the third-person
        // path.
        return entity == mc.field_1724 && mc.field_1690.method_31044().method_31034()
                && mc.method_1560() == entity;
    }

    /**
     * The world-space muzzle tip for any holder: first person projects the muzzle offset through the
     * camera basis; third person offsets from the eye along the interpolated head look.
     */
    public static class_243 muzzle(class_1309 entity, float pt) {
        // mainHand is true when both comparisons agree, so flipping either the arm setting or the
        // hand mirrors the muzzle to the other side.
        class_1268 hand = entity.method_6115() ? entity.method_6058() : class_1268.field_5808;
        boolean mainHand = (entity.method_6068() == class_1306.field_6183)
                == (hand == class_1268.field_5808);
        if (isFirstPersonLocal(entity)) {
            class_310 mc = class_310.method_1551();
            class_4184 cam = mc.field_1773.method_19418();
            Vector3f f = cam.method_19335();
            Vector3f u = cam.method_19336();
            Vector3f l = cam.method_35689();
            class_243 c = cam.method_19326();

            MuzzleProfile p = profile(entity);
            // Model pixels to offset units at 16 pixels each. With DEFAULT, s = 0.5/16 = 0.03125,
            // so muzzleZ -19 becomes -0.59375.
            float s = p.fpScale() / 16F;
            double yaw = Math.toRadians(p.fpYaw());
            // With DEFAULT: ox ≈ 0.56 - sin(4°)·0.594 ≈ 0.519, oy = -0.47 + 0.0156 ≈ -0.454, and
            // oz ≈ -0.72 - 0.592 ≈ -1.312.
            double ox = 0.56 + p.fpX() - (Math.sin(yaw) * -(p.muzzleZ() * s));
            double oy = -0.52 + p.fpY() - (p.muzzleY() * s);
            double oz = -0.72 + p.fpZ() + (Math.cos(yaw) * (p.muzzleZ() * s));

            int fov = mc.field_1690.method_41808().method_41753();
            // Ratio against a 70-degree reference. At 70 it is 1 and at 90 it is about 1.43. Only
            // the sideways and vertical offsets are scaled, not depth.
            double tan = Math.tan(Math.toRadians(fov) / 2.0) / Math.tan(Math.toRadians(70D) / 2.0);
            double cx = (mainHand ? 1 : -1) * ox * tan;
            double cy = oy * tan;
            // Negated so that a negative oz, which is in front, becomes distance along f.
            double cz = -oz;

            // Subtracting l means a positive cx moves the point to the right-hand side.
            return c.method_1031(f.x * cz, f.y * cz, f.z * cz)
                    .method_1031(-l.x * cx, -l.y * cx, -l.z * cx)
                    .method_1031(u.x * cy, u.y * cy, u.z * cy);
        }

        // 0.017453292 is π/180. Yaw and pitch are blended by pt between the two stored values.
        float yawR = class_3532.method_16439(pt, entity.field_6259, entity.field_6241) * 0.017453292F;
        float pitchR = class_3532.method_16439(pt, entity.field_6004, entity.method_36455()) * 0.017453292F;
        class_243 look = new class_243(
                -class_3532.method_15374(yawR) * class_3532.method_15362(pitchR),
                -class_3532.method_15374(pitchR),
                class_3532.method_15362(yawR) * class_3532.method_15362(pitchR));
        // Horizontal vector at right angles to the yaw, flipped for the other hand.
        class_243 side = new class_243(-class_3532.method_15362(yawR), 0, -class_3532.method_15374(yawR))
                .method_1021(mainHand ? 1 : -1);
        // Eye height, then 1.35 along the look, 0.3 to the side and 0.32 down.
        return entity.method_30950(pt).method_1031(0, entity.method_5751(), 0)
                .method_1019(look.method_1021(1.35)).method_1019(side.method_1021(0.3)).method_1031(0, -0.32, 0);
    }

    /** The interpolated view direction of the entity. */
    public static class_243 look(class_1309 entity, float pt) {
        return entity.method_5828(pt);
    }
}
