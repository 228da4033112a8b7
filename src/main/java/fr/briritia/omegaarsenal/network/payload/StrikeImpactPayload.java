/*
 * Carries a strike impact from server to client: the weapon identifier, shooter, position, impact,
 * destruction and damage radii, shockwave speed, block-destruction flag, seed, blast radius and
 * fissure count. write and read keep one fixed order. blastRadius and fissures come after the
 * seed, so any new field must be inserted at the same spot in both methods.
 */
package fr.briritia.omegaarsenal.network.payload;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Signal d'impact d'une frappe : position et rayons de l'impact.
 */
public record StrikeImpactPayload(class_2960 weaponId, int shooterId, class_243 pos,
                                  float impactRadius, float destructionRadius,
                                  float damageRadius, float shockwaveSpeed,
                                  boolean destroysBlocks, long seed,
                                  float blastRadius, int fissures) implements class_8710
{
    public static final class_8710.class_9154<StrikeImpactPayload> ID = new class_8710.class_9154<>(OmegaArsenal.id("strike_impact"));
    public static final class_9139<class_9129, StrikeImpactPayload> CODEC = class_8710.method_56484(
        (payload, buf) -> payload.write(buf),
        buf -> read(buf)
    );

    private void write(class_9129 buf)
    {
        buf.method_10812(this.weaponId);
        // shooterId is written as is, without the +1 shift used by the beam, cosmos, nemesis and
        // singularity payloads, so a negative id takes five varint bytes.
        buf.method_10804(this.shooterId);
        // The impact position is three doubles, written through StrikeFirePayload's shared helper.
        StrikeFirePayload.writeVec(buf, this.pos);
        buf.method_52941(this.impactRadius);
        buf.method_52941(this.destructionRadius);
        buf.method_52941(this.damageRadius);
        buf.method_52941(this.shockwaveSpeed);
        buf.method_52964(this.destroysBlocks);
        buf.method_52974(this.seed);
        buf.method_52941(this.blastRadius);
        // fissures is a varint, so counts up to 127 take a single byte.
        buf.method_10804(this.fissures);
    }

    private static StrikeImpactPayload read(class_9129 buf)
    {
        // Positional read: identifier, shooter, position, the four radius and speed floats, the
        // flag, the seed, then blast radius and fissures.
        return new StrikeImpactPayload(buf.method_10810(), buf.method_10816(),
            StrikeFirePayload.readVec(buf),
            buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
            buf.readBoolean(), buf.readLong(), buf.readFloat(), buf.method_10816());
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479()
    {
        return ID;
    }
}
