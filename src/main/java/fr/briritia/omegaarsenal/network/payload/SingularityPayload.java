/*
 * Carries a full snapshot of a singularity from server to client: its phase byte, ages, radii,
 * tick counts, pull and collapse settings, two flags and a seed. Every field is written in every
 * phase, so each packet gives the client the whole configuration, not just what changed. write and
 * read must keep the same field order, and the centre goes through StrikeFirePayload's
 * double-precision vector helpers.
 */
package fr.briritia.omegaarsenal.network.payload;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.minecraft.class_243;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Signal de la singularité.
 *
 * L'état courant est donné par {@link #phase}, dans un seul paquet.
 */
public record SingularityPayload(int id, byte phase, int ownerId,
                                 class_243 center, int age, int phaseAge,
                                 float radius, float maxRadius,
                                 int growthTicks, int holdTicks, int implosionTicks,
                                 float pullRadius, float pullStrength,
                                 float collapseRadius, float collapseSpeed,
                                 boolean destroysBlocks, boolean friendlyFire,
                                 long seed) implements class_8710
{
    /**
     * These are the phase codes, sent as one byte. The payload does not check that phases arrive
     * in order or that phaseAge stays within the matching tick count.
     */
    public static final byte GROWING = 0;
    public static final byte CRITICAL = 1;
    public static final byte IMPLODING = 2;
    public static final byte COLLAPSED = 3;
    public static final byte DONE = 4;

    public static final class_8710.class_9154<SingularityPayload> ID = new class_8710.class_9154<>(OmegaArsenal.id("singularity"));
    public static final class_9139<class_9129, SingularityPayload> CODEC = class_8710.method_56484(
        (payload, buf) -> payload.write(buf),
        buf -> read(buf)
    );

    private void write(class_9129 buf)
    {
        buf.method_10804(this.id);
        buf.method_52997(this.phase);
        // décalé de 1 : -1 s'encode en 0
        buf.method_10804(this.ownerId + 1);
        StrikeFirePayload.writeVec(buf, this.center);
        // The ages go as varints, so values up to 127 cost one byte each.
        buf.method_10804(this.age);
        buf.method_10804(this.phaseAge);
        buf.method_52941(this.radius);
        buf.method_52941(this.maxRadius);
        // The three tick counts are also varints, so short durations stay compact on the wire.
        buf.method_10804(this.growthTicks);
        buf.method_10804(this.holdTicks);
        buf.method_10804(this.implosionTicks);
        buf.method_52941(this.pullRadius);
        buf.method_52941(this.pullStrength);
        buf.method_52941(this.collapseRadius);
        buf.method_52941(this.collapseSpeed);
        buf.method_52964(this.destroysBlocks);
        buf.method_52964(this.friendlyFire);
        buf.method_52974(this.seed);
    }

    private static SingularityPayload read(class_9129 buf)
    {
        // Reads in write's order: id, phase, owner minus one, centre, the two ages, the two radii,
        // the three tick counts, the four pull and collapse floats, the two flags, and the seed.
        return new SingularityPayload(buf.method_10816(), buf.readByte(), buf.method_10816() - 1,
            StrikeFirePayload.readVec(buf), buf.method_10816(), buf.method_10816(),
            buf.readFloat(), buf.readFloat(), buf.method_10816(), buf.method_10816(),
            buf.method_10816(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
            buf.readFloat(), buf.readBoolean(), buf.readBoolean(), buf.readLong());
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479()
    {
        return ID;
    }
}
