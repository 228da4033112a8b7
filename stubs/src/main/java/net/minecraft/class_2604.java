// Stand-in for Minecraft's EntitySpawnS2CPacket (class_2604), for running the mod outside the game.
package net.minecraft;

import java.util.UUID;

public class class_2604 implements class_2596<class_2602> {
    private final int id;
    private final UUID uuid;
    private final class_1299<?> type;
    private final double x;
    private final double y;
    private final double z;
    private final float pitch;
    private final float yaw;
    private final float headYaw;
    private final int entityData;
    private final class_243 velocity;

    public class_2604(class_1297 entity, class_3231 entry, int entityData) {
        this.id = entity.method_5628();
        this.uuid = entity.method_5667();
        this.type = entity.method_5864();
        class_243 pos = entry.method_60942();
        this.x = pos.field_1352;
        this.y = pos.field_1351;
        this.z = pos.field_1350;
        // Angles are kept as exact floats; the game's packet packs each one into a byte, in steps
        // of 360/256 degrees, so its getters return rounded angles.
        this.pitch = entry.method_60943();
        this.yaw = entry.method_60944();
        this.headYaw = entry.method_60945();
        this.entityData = entityData;
        this.velocity = entity.method_18798();
    }

    @Override
    public void method_11054(class_2602 listener) {
        listener.method_11112(this);
    }

    /** getEntityId */
    public int method_11167() {
        return id;
    }

    /** getUuid */
    public UUID method_11164() {
        return uuid;
    }

    /** getEntityType */
    public class_1299<?> method_11169() {
        return type;
    }

    public double method_11175() {
        return x;
    }

    public double method_11174() {
        return y;
    }

    public double method_11176() {
        return z;
    }

    /** getPitch */
    public float method_11171() {
        return pitch;
    }

    /** getYaw */
    public float method_11168() {
        return yaw;
    }

    /** getHeadYaw */
    public float method_43233() {
        return headYaw;
    }

    /** getEntityData */
    public int method_11166() {
        return entityData;
    }

    public class_243 velocity() {
        return velocity;
    }
}
