/*
 * Maps each display mode to a translate-rotate-scale transform, built by chaining set and
 * fallback. get returns the fallback for any mode without its own entry.
 */
package fr.briritia.omegaarsenal.client.render.item;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_4587;
import net.minecraft.class_7833;
import net.minecraft.class_811;

/**
 * Placement d'un modèle d'arme selon le contexte d'affichage. Un contexte non
 * défini retombe sur {@code fallback}.
 */
public final class WeaponDisplay {

    public record Transform(float tx, float ty, float tz, float rx, float ry, float rz, float scale) {
        /**
         * Order is translation, then Z, Y and X rotations, then uniform scale; zero angles are
         * skipped.
         */
        void apply(class_4587 matrices) {
            matrices.method_46416(tx, ty, tz);
            if (rz != 0f) matrices.method_22907(class_7833.field_40718.rotationDegrees(rz));
            if (ry != 0f) matrices.method_22907(class_7833.field_40716.rotationDegrees(ry));
            if (rx != 0f) matrices.method_22907(class_7833.field_40714.rotationDegrees(rx));
            matrices.method_22905(scale, scale, scale);
        }
    }

    private final Map<class_811, Transform> transforms = new EnumMap<>(class_811.class);
    /**
     * Used when fallback is never called: no offset, half scale.
     */
    private Transform fallback = new Transform(0, 0, 0, 0, 0, 0, 0.5f);

    public WeaponDisplay set(class_811 mode, Transform transform) {
        transforms.put(mode, transform);
        return this;
    }

    public WeaponDisplay fallback(Transform transform) {
        this.fallback = transform;
        return this;
    }

    public Transform get(class_811 mode) {
        return transforms.getOrDefault(mode, fallback);
    }
}
