/*
 * Packs every Cosmos event — impact, alignment start, supernova and alignment end — into one
 * record keyed by the event byte. Unlike NemesisPayload, every field is written whatever the
 * event, so read needs no branch and takes the fields back in write's order. The impact factory
 * fills the fields an impact does not use with neutral values.
 */
package fr.briritia.omegaarsenal.network.payload;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.minecraft.class_243;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Signal de Cosmos.
 *
 * Une famille d'événements selon {@link #event}, dans un seul paquet.
 */
public record CosmosPayload(int id, byte event, int ownerId,
                            class_243 pos, class_243 target,
                            int planet, float size, float radius,
                            float angle, float orbitScale, int formation,
                            int align, int interval, int sunFall,
                            float spread, long seed) implements class_8710
{
    public static final byte IMPACT = 0;
    public static final byte ALIGN_START = 1;
    public static final byte SUPERNOVA = 2;
    public static final byte ALIGN_END = 3;

    public static final class_8710.class_9154<CosmosPayload> ID = new class_8710.class_9154<>(OmegaArsenal.id("cosmos"));
    public static final class_9139<class_9129, CosmosPayload> CODEC = class_8710.method_56484(
        (payload, buf) -> payload.write(buf),
        buf -> read(buf)
    );

    /**
     * Builds an impact with id 0, target equal to pos and orbitScale 1, and leaves angle,
     * formation, align, interval, sunFall and spread at zero. Those zeros still travel on the
     * wire, because write sends every field.
     */
    public static CosmosPayload impact(int ownerId, class_243 pos, int planet, float size,
                                       float radius, long seed)
    {
        return new CosmosPayload(0, IMPACT, ownerId, pos, pos, planet, size, radius,
            0, 1, 0, 0, 0, 0, 0, seed);
    }

    private void write(class_9129 buf)
    {
        buf.method_10804(this.id);
        buf.method_52997(this.event);
        // décalé de 1 : -1 s'encode en 0
        buf.method_10804(this.ownerId + 1);
        // pos and target are written as three doubles each, 24 bytes per vector.
        StrikeFirePayload.writeVec(buf, this.pos);
        StrikeFirePayload.writeVec(buf, this.target);
        // planet, formation, align, interval and sunFall go as varints, so values from 0 to 127
        // cost one byte each.
        buf.method_10804(this.planet);
        buf.method_52941(this.size);
        buf.method_52941(this.radius);
        buf.method_52941(this.angle);
        buf.method_52941(this.orbitScale);
        buf.method_10804(this.formation);
        buf.method_10804(this.align);
        buf.method_10804(this.interval);
        buf.method_10804(this.sunFall);
        buf.method_52941(this.spread);
        buf.method_52974(this.seed);
    }

    private static CosmosPayload read(class_9129 buf)
    {
        // Each field is read in its own statement, so the order can be checked against write line
        // by line.
        int id = buf.method_10816();
        byte event = buf.readByte();
        // Subtracting one restores the owner that write shifted, so a sent -1 arrives as -1.
        int owner = buf.method_10816() - 1;
        class_243 pos = StrikeFirePayload.readVec(buf);
        class_243 target = StrikeFirePayload.readVec(buf);
        int planet = buf.method_10816();
        float size = buf.readFloat();
        float radius = buf.readFloat();
        float angle = buf.readFloat();
        float orbitScale = buf.readFloat();
        int formation = buf.method_10816();
        int align = buf.method_10816();
        int interval = buf.method_10816();
        int sunFall = buf.method_10816();
        float spread = buf.readFloat();
        long seed = buf.readLong();
        return new CosmosPayload(id, event, owner, pos, target, planet, size, radius,
            angle, orbitScale, formation, align, interval, sunFall, spread, seed);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479()
    {
        return ID;
    }
}
