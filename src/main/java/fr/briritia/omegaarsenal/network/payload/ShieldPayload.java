/*
 * Carries one shield update for an entity: its current charge, its capacity, an event byte, and a
 * direction given as three floats. The codec writes the seven fields in a fixed order and read
 * rebuilds them positionally in the same order.
 */
package fr.briritia.omegaarsenal.network.payload;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Bouclier porté par une entité : charge, capacité, impacts et transitions.
 */
public record ShieldPayload(int entityId, float shield, float capacity, byte event,
        float dirX, float dirY, float dirZ) implements class_8710 {

    /**
     * These are the event codes from STATE to ON. The direction is written whatever the event.
     */
    public static final byte STATE = 0, HIT = 1, BREAK = 2, FULL = 3, OFF = 4, ON = 5;

    public static final class_8710.class_9154<ShieldPayload> ID = new class_8710.class_9154<>(OmegaArsenal.id("shield"));
    public static final class_9139<class_9129, ShieldPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> payload.write(buf),
            buf -> read(buf));

    private static ShieldPayload read(class_9129 buf) {
        // The argument order mirrors write: entity id, charge, capacity, event, then the
        // direction's three components.
        return new ShieldPayload(buf.method_10816(), buf.readFloat(), buf.readFloat(), buf.readByte(), buf.readFloat(),
                buf.readFloat(), buf.readFloat());
    }

    private void write(class_9129 buf) {
        buf.method_10804(this.entityId);
        buf.method_52941(this.shield);
        buf.method_52941(this.capacity);
        buf.method_52997(this.event);
        buf.method_52941(this.dirX);
        buf.method_52941(this.dirY);
        buf.method_52941(this.dirZ);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
