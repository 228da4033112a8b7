/*
 * Carries each Nemesis event from server to client, with a body whose layout depends on the event
 * byte. write and read switch on the same byte. START sends origin, yaw and seed; PLAN hands off
 * to NemesisPlan; SHOT sends an index and a position; LANCE sends only a position; END, ABORT and
 * any other code send nothing past the header. read rebuilds the record through the static
 * factories, so fields an event does not carry come back as zero and the plan comes back null.
 */
package fr.briritia.omegaarsenal.network.payload;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.combat.NemesisPlan;

import net.minecraft.class_243;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.Nullable;

/**
 * Signal de la Némésis.
 *
 * Une famille d'événements selon {@link #event} ; seul PLAN transporte un {@link NemesisPlan}.
 */
public record NemesisPayload(int id, byte event, int ownerId,
                             class_243 pos, float yaw, long seed, int index,
                             @Nullable NemesisPlan plan) implements class_8710
{
    /**
     * These are the event codes shared by write and read. A code outside this set still decodes,
     * through the default branch, into a header-only payload.
     */
    public static final byte START = 0;
    public static final byte PLAN = 1;
    public static final byte SHOT = 2;
    public static final byte LANCE = 3;
    public static final byte END = 4;
    public static final byte ABORT = 5;

    public static final class_8710.class_9154<NemesisPayload> ID = new class_8710.class_9154<>(OmegaArsenal.id("nemesis"));
    public static final class_9139<class_9129, NemesisPayload> CODEC = class_8710.method_56484(
        (payload, buf) -> payload.write(buf),
        buf -> read(buf)
    );

    public static NemesisPayload start(int id, int ownerId, class_243 origin, float yaw, long seed)
    {
        return new NemesisPayload(id, START, ownerId, origin, yaw, seed, 0, null);
    }

    public static NemesisPayload plan(int id, int ownerId, NemesisPlan plan)
    {
        // Origin, yaw and seed are copied from the plan itself, so after this factory the record
        // fields agree with the plan. A null plan fails here.
        return new NemesisPayload(id, PLAN, ownerId, plan.origin, plan.yaw, plan.seed, 0, plan);
    }

    public static NemesisPayload shot(int id, int ownerId, int index, class_243 pos)
    {
        // Yaw and seed are zero; only the index and position describe the shot.
        return new NemesisPayload(id, SHOT, ownerId, pos, 0, 0, index, null);
    }

    public static NemesisPayload lance(int id, int ownerId, class_243 pos)
    {
        return new NemesisPayload(id, LANCE, ownerId, pos, 0, 0, 0, null);
    }

    public static NemesisPayload event(int id, byte event, int ownerId)
    {
        // The position is class_243.field_1353 and every other body field is zero, which is
        // exactly what read produces for END, ABORT and unknown codes.
        return new NemesisPayload(id, event, ownerId, class_243.field_1353, 0, 0, 0, null);
    }

    private void write(class_9129 buf)
    {
        buf.method_10804(this.id);
        buf.method_52997(this.event);
        // décalé de 1 : -1 s'encode en 0
        buf.method_10804(this.ownerId + 1);

        switch (this.event)
        {
            case START ->
            {
                StrikeFirePayload.writeVec(buf, this.pos);
                buf.method_52941(this.yaw);
                buf.method_52974(this.seed);
            }
            case PLAN ->
            {
                // A PLAN built through the record constructor with a null plan is refused here.
                // Otherwise only a header would be written while the reader expects plan bytes
                // after it.
                if (this.plan == null)
                {
                    throw new IllegalStateException("Némésis : paquet PLAN sans plan");
                }
                this.plan.write(buf);
            }
            case SHOT ->
            {
                buf.method_10804(this.index);
                StrikeFirePayload.writeVec(buf, this.pos);
            }
            case LANCE -> StrikeFirePayload.writeVec(buf, this.pos);
            // END, ABORT and unknown codes write only the header, matching read's default branch.
            default ->
            {
            }
        }
    }

    private static NemesisPayload read(class_9129 buf)
    {
        int id = buf.method_10816();
        byte event = buf.readByte();
        int owner = buf.method_10816() - 1;

        return switch (event)
        {
            // Arguments are read left to right — vector, then yaw, then seed — which is the same
            // order START wrote them.
            case START -> start(id, owner, StrikeFirePayload.readVec(buf),
                buf.readFloat(), buf.readLong());
            // The plan's bytes are consumed by NemesisPlan.read, so its format must match
            // NemesisPlan's own write.
            case PLAN -> plan(id, owner, NemesisPlan.read(buf));
            case SHOT -> shot(id, owner, buf.method_10816(), StrikeFirePayload.readVec(buf));
            case LANCE -> lance(id, owner, StrikeFirePayload.readVec(buf));
            default -> event(id, event, owner);
        };
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479()
    {
        return ID;
    }
}
