// Stand-in for Minecraft's Camera (class_4184), for running the mod outside the game: placed at the focused
// entity's eyes (or four blocks behind them in third person), with its look rotation.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4184 {
    private class_243 pos = class_243.field_1353;
    private float yaw;
    private float pitch;
    private final Quaternionf rotation = new Quaternionf();

    /** Camera.update */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView,
            float tickDelta) {
        method_19325(class_3532.method_16439(tickDelta, focusedEntity.field_5982, focusedEntity.method_36454()),
                class_3532.method_16439(tickDelta, focusedEntity.field_6004, focusedEntity.method_36455()));
        class_243 eye = focusedEntity.method_5836(tickDelta);
        method_19322(thirdPerson ? eye.method_1020(class_243.method_1030(pitch, yaw).method_1021(inverseView ? -4.0 : 4.0))
                : eye);
    }

    /** Camera.setPos */
    protected void method_19322(class_243 pos) {
        this.pos = pos;
    }

    /** Camera.setRotation */
    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yaw), (float) -Math.toRadians(pitch), 0.0F);
    }

    /** Camera.getPos */
    public class_243 method_19326() {
        return pos;
    }

    /** Camera.getHorizontalPlane: the look direction */
    public Vector3f method_19335() {
        return rotation.transform(new Vector3f(0.0F, 0.0F, -1.0F));
    }

    /** Camera.getVerticalPlane: up */
    public Vector3f method_19336() {
        return rotation.transform(new Vector3f(0.0F, 1.0F, 0.0F));
    }

    /** Camera.getDiagonalPlane: left */
    public Vector3f method_35689() {
        return rotation.transform(new Vector3f(-1.0F, 0.0F, 0.0F));
    }

    /** Camera.getRotation */
    public Quaternionf method_23767() {
        return rotation;
    }
}
