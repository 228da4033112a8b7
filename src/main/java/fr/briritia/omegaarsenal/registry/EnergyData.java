package fr.briritia.omegaarsenal.registry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Charge d'un outil technologique, calculée de façon paresseuse : on ne stocke que la charge
 * à un instant donné (timestamp en ticks monde) puis on interpole la régénération au besoin.
 */
public record EnergyData(float stored, long timestamp) {

    public static final Codec<EnergyData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("stored").forGetter(EnergyData::stored),
            Codec.LONG.fieldOf("timestamp").forGetter(EnergyData::timestamp)
    ).apply(instance, EnergyData::new));

    public static final class_9139<ByteBuf, EnergyData> PACKET_CODEC = class_9139.method_56435(
            class_9135.field_48552, EnergyData::stored,
            class_9135.field_48551, EnergyData::timestamp,
            EnergyData::new);

    /** Charge effective à l'instant donné, avec régénération interpolée et plafonnement à {@code max}. */
    public float current(long worldTime, float regenPerTick, float max) {
        // A timestamp later than worldTime counts as zero elapsed ticks, so the charge never drops
        // below stored here.
        long elapsed = Math.max(0L, worldTime - this.timestamp);
        // For example, stored 10, 40 ticks elapsed at 0.5 per tick gives 30, limited to max. A
        // stored value above max also comes back as max.
        return Math.min(max, this.stored + elapsed * regenPerTick);
    }
}
