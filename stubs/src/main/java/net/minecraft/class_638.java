// Stand-in for Minecraft's ClientWorld (class_638), for running the mod outside the game: the client's view of
// a dimension — the server world's chunks (shared storage), its own copies of the entities, the time sent by
// the server, and the sky colours a frame reads.
package net.minecraft;

import java.util.List;

public class class_638 extends class_1937 {
    private static final class_243 DAY_SKY = new class_243(0.471, 0.655, 1.0);

    public class_638(class_5321<class_1937> key, class_5455 registries, ChunkStorage storage) {
        super(key, registries, true, storage);
    }

    /** ClientWorld.playSound: a sound the local player makes is played at once (the server sends it to the others) */
    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
            float volume, float pitch) {
        if (except != null && except == class_310.method_1551().field_1724) {
            method_8486(x, y, z, sound, category, volume, pitch, false);
        }
    }

    /** ClientWorld.playSound (local): heard through the sound manager */
    @Override
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch,
            boolean useDistance) {
        class_310.method_1551().method_1483().method_4873(
                new class_1109(sound, category, volume, pitch, field_9229, x, y, z));
    }

    @Override
    protected class_2818 loadChunk(int chunkX, int chunkZ) {
        return null;
    }

    @Override
    public net.minecraft.server.MinecraftServer method_8503() {
        return null;
    }

    @Override
    public List<class_742> method_18456() {
        return entities().stream().filter(e -> e instanceof class_742).map(e -> (class_742) e).toList();
    }

    /** World.getTopY: an unloaded chunk is empty on the client */
    @Override
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        return method_8393(x >> 4, z >> 4) ? super.method_8624(heightmap, x, z) : method_31607();
    }

    /** ClientWorld.getEntities */
    public Iterable<class_1297> method_18112() {
        return entities();
    }

    /** Adds an entity sent by the server (ClientWorld.addEntity). */
    @Override
    public void addEntity(class_1297 entity) {
        entity.method_51502(this);
        super.addEntity(entity);
    }

    /** ClientWorld.removeEntity */
    public void method_2945(int entityId, class_1297.RemovalReason reason) {
        class_1297 entity = method_8469(entityId);
        if (entity != null) {
            entity.method_5650(reason);
            removeEntity(entity);
        }
    }

    /** World.addParticle, on the client: made by the particle manager (ClientWorld.addParticle). */
    @Override
    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        class_310.method_1551().field_1713.method_3056(particle, x, y, z, vx, vy, vz);
    }

    /** ClientWorld.doRandomBlockDisplayTicks: random blocks around the player show their ambience. */
    public void method_2941(int centerX, int centerY, int centerZ) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int i = 0; i < 667; i++) {
            pos.method_10103(centerX + field_9229.method_43048(16) - field_9229.method_43048(16),
                    centerY + field_9229.method_43048(16) - field_9229.method_43048(16),
                    centerZ + field_9229.method_43048(16) - field_9229.method_43048(16));
            class_2680 state = method_8320(pos);
            state.method_26204().method_9496(state, this, pos, field_9229);
        }
    }

    /** The time of day and world time sent by the server (WorldTimeUpdateS2CPacket). */
    public void setTime(long time, long timeOfDay) {
        this.time = time;
        this.timeOfDay = timeOfDay;
    }

    /** Daylight, 0 at midnight to 1 at noon. */
    private float daylight(float tickDelta) {
        double angle = ((timeOfDay + tickDelta) % 24000L) / 24000.0 - 0.25;
        return (float) Math.max(0.0, Math.min(1.0, Math.cos(angle * 2.0 * Math.PI) * 2.0 + 0.5));
    }

    /** ClientWorld.getSkyColor */
    public class_243 method_23777(class_243 cameraPos, float tickDelta) {
        return DAY_SKY.method_1021(daylight(tickDelta));
    }

    /** ClientWorld.getCloudsColor */
    public class_243 method_23785(float tickDelta) {
        float k = daylight(tickDelta) * 0.9F + 0.1F;
        return new class_243(k, k, k);
    }

    /** ClientWorld.getSkyBrightness */
    public float method_23783(float tickDelta) {
        return daylight(tickDelta) * 0.8F + 0.2F;
    }
}
