/*
 * Carries one tool visual effect from server to client: a kind byte taken from the constants
 * below, an origin, a direction, a float value, an int extra and a list of points. CODEC binds the
 * private write and read methods, which must mirror each other field for field and in the same
 * order. Points travel as float offsets from the origin, and read adds the origin back. Their
 * count is capped at MAX_POINTS on both sides.
 */
package fr.briritia.omegaarsenal.network.payload;

import fr.briritia.omegaarsenal.OmegaArsenal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Effets visuels des outils, envoyés au client. Les points sont encodés relativement à l'origine.
 */
public record ToolFxPayload(byte kind, class_243 origin, class_243 dir, float value, int extra,
                            List<class_243> points) implements class_8710 {

    /**
     * Kind codes 0 to 7 are sent as the first byte; read passes any byte through without checking
     * it against these values.
     */
    public static final byte ARC_BLOCKS = 0;
    public static final byte ARC_CHAIN = 1;
    public static final byte AREA = 2;
    public static final byte RESONANCE = 3;
    public static final byte SHATTER = 4;
    public static final byte ECHO = 5;
    public static final byte SLASH = 6;
    public static final byte TILL = 7;

    /**
     * Upper bound on points per payload: write silently drops points beyond it, while read throws
     * on a larger count, so a payload produced by write never trips that check.
     */
    private static final int MAX_POINTS = 4096;

    public static final class_8710.class_9154<ToolFxPayload> ID =
            new class_8710.class_9154<>(OmegaArsenal.id("tool_fx"));

    public static final class_9139<class_9129, ToolFxPayload> CODEC =
            class_8710.method_56484(ToolFxPayload::write, ToolFxPayload::read);

    public static ToolFxPayload of(byte kind, class_243 origin, class_243 dir, float value, int extra,
                                   List<class_243> points) {
        return new ToolFxPayload(kind, origin, dir, value, extra, points);
    }

    private void write(class_9129 buf) {
        buf.method_52997(kind);
        StrikeFirePayload.writeVec(buf, origin);
        // The direction components are narrowed to float, so the receiver rebuilds dir with float
        // precision only.
        buf.method_52941((float) dir.field_1352);
        buf.method_52941((float) dir.field_1351);
        buf.method_52941((float) dir.field_1350);
        buf.method_52941(value);
        buf.method_10804(extra);
        // Example: a list of 5000 points writes n = 4096 and only the first 4096 entries, and the
        // rest are lost without error.
        int n = Math.min(points.size(), MAX_POINTS);
        buf.method_10804(n);
        for (int i = 0; i < n; i++) {
            class_243 p = points.get(i);
            // Subtracting the origin before the float cast keeps small offsets precise even when
            // absolute coordinates are large, since a float keeps fewer significant digits than a
            // double.
            buf.method_52941((float) (p.field_1352 - origin.field_1352));
            buf.method_52941((float) (p.field_1351 - origin.field_1351));
            buf.method_52941((float) (p.field_1350 - origin.field_1350));
        }
    }

    private static ToolFxPayload read(class_9129 buf) {
        byte kind = buf.readByte();
        class_243 origin = StrikeFirePayload.readVec(buf);
        // Java evaluates arguments left to right, so the three reads take the components in the
        // order write emitted them.
        class_243 dir = new class_243(buf.readFloat(), buf.readFloat(), buf.readFloat());
        float value = buf.readFloat();
        int extra = buf.method_10816();
        int n = buf.method_10816();
        // A negative count is refused as well, so a corrupted length never reaches the ArrayList
        // constructor or the loop.
        if (n < 0 || n > MAX_POINTS) {
            throw new IllegalArgumentException("Trop de points : " + n);
        }
        List<class_243> points = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Each point is rebuilt by passing the decoded offsets to origin.method_1031, which
            // reverses the subtraction done in write.
            points.add(origin.method_1031(buf.readFloat(), buf.readFloat(), buf.readFloat()));
        }
        return new ToolFxPayload(kind, origin, dir, value, extra, points);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
