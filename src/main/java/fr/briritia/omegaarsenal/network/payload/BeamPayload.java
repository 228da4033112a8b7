/*
 * Carries one Helios beam update from server to client as a flat record, with an event byte of
 * START, TICK or END. write sends every field whatever the event, and read takes them back in
 * exactly the same order, so adding or moving a field means changing both methods together.
 * Positions go through StrikeFirePayload's shared vector helpers at double precision, while the
 * angles and radii travel as floats.
 */
package fr.briritia.omegaarsenal.network.payload;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.minecraft.class_243;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Signal du faisceau de l'Hélios.
 *
 * Trois événements : {@link #START}, {@link #TICK}, {@link #END}.
 */
public record BeamPayload(int id, byte event, int ownerId,
                          class_243 origin, float yaw, float pitch, float length,
                          boolean blocked, int age, int duration,
                          float pitch0, float climbDegrees, float climbCurve, float traverse,
                          float muzzleRadius, float radius, float expand, float spread,
                          boolean rightSide, long seed)
    implements class_8710
{
    /**
     * These are the event codes, sent as one byte. Because the full field set is written for every
     * event, an END still carries the whole geometry.
     */
    public static final byte START = 0;
    public static final byte TICK = 1;
    public static final byte END = 2;

    public static final class_8710.class_9154<BeamPayload> ID = new class_8710.class_9154<>(OmegaArsenal.id("helios_beam"));
    public static final class_9139<class_9129, BeamPayload> CODEC = class_8710.method_56484(
        (payload, buf) -> payload.write(buf),
        buf -> read(buf)
    );

    private void write(class_9129 buf)
    {
        buf.method_10804(this.id);
        buf.method_52997(this.event);
        // décalé de 1 : -1 s'encode en 0
        buf.method_10804(this.ownerId + 1);
        StrikeFirePayload.writeVec(buf, this.origin);
        buf.method_52941(this.yaw);
        buf.method_52941(this.pitch);
        buf.method_52941(this.length);
        buf.method_52964(this.blocked);
        buf.method_10804(this.age);
        buf.method_10804(this.duration);
        buf.method_52941(this.pitch0);
        buf.method_52941(this.climbDegrees);
        buf.method_52941(this.climbCurve);
        buf.method_52941(this.traverse);
        buf.method_52941(this.muzzleRadius);
        buf.method_52941(this.radius);
        buf.method_52941(this.expand);
        buf.method_52941(this.spread);
        buf.method_52964(this.rightSide);
        buf.method_52974(this.seed);
    }

    private static BeamPayload read(class_9129 buf)
    {
        // Constructor arguments are evaluated left to right, so this call reads the fields in
        // write's order. Subtracting one undoes the owner shift: an owner of -1 is written as 0
        // and comes back as -1.
        return new BeamPayload(buf.method_10816(), buf.readByte(), buf.method_10816() - 1,
            StrikeFirePayload.readVec(buf), buf.readFloat(), buf.readFloat(), buf.readFloat(),
            buf.readBoolean(), buf.method_10816(), buf.method_10816(),
            buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
            buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
            buf.readBoolean(), buf.readLong());
    }

    /**
     * Returns the ID registered in ModNetworking, which send checks before anything is written.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479()
    {
        return ID;
    }
}
