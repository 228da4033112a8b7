package fr.briritia.omegaarsenal.network.payload;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Tir de frappe : origine, direction et cible du coup.
 *
 * @param weaponId  Arme dont la config s'applique
 * @param shooterId Entité tireuse
 * @param origin    Point de départ du tir
 * @param direction Direction du tir
 * @param target    Centre de l'impact
 * @param power     Puissance du tir
 * @param seed      Graine pour les effets
 */
public record StrikeFirePayload(class_2960 weaponId, int shooterId, class_243 origin, class_243 direction,
                                class_243 target, float power, long seed) implements class_8710
{
    public static final class_8710.class_9154<StrikeFirePayload> ID = new class_8710.class_9154<>(OmegaArsenal.id("strike_fire"));
    public static final class_9139<class_9129, StrikeFirePayload> CODEC = class_8710.method_56484(
        (payload, buf) -> payload.write(buf),
        buf -> read(buf)
    );

    private void write(class_9129 buf)
    {
        buf.method_10812(this.weaponId);
        // Sent as is, without the +1 shift used for owner ids in other payloads. read takes it
        // back unchanged.
        buf.method_10804(this.shooterId);
        writeVec(buf, this.origin);
        // direction en simple précision
        buf.method_52941((float) this.direction.field_1352);
        buf.method_52941((float) this.direction.field_1351);
        buf.method_52941((float) this.direction.field_1350);
        writeVec(buf, this.target);
        buf.method_52941(this.power);
        buf.method_52974(this.seed);
    }

    private static StrikeFirePayload read(class_9129 buf)
    {
        class_2960 id = buf.method_10810();
        int shooter = buf.method_10816();
        class_243 origin = readVec(buf);
        // The direction returns with float precision and may differ slightly from the server's
        // vector. Origin and target stay in double precision.
        class_243 dir = new class_243(buf.readFloat(), buf.readFloat(), buf.readFloat());
        class_243 target = readVec(buf);
        return new StrikeFirePayload(id, shooter, origin, dir, target, buf.readFloat(), buf.readLong());
    }

    /** Vecteur en double précision, partagé par les autres paquets. */
    static void writeVec(class_9129 buf, class_243 v)
    {
        // Every payload in this package uses this layout. Changing it changes all of them at once.
        buf.method_52940(v.field_1352);
        buf.method_52940(v.field_1351);
        buf.method_52940(v.field_1350);
    }

    /**
     * Must read x, y, z in the same order writeVec writes them.
     */
    static class_243 readVec(class_9129 buf)
    {
        return new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479()
    {
        return ID;
    }
}
