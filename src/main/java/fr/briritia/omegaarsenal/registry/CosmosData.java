/*
 * Immutable per-item cosmos state: the index of the next planet and the world tick at which
 * alignment becomes available again. CODEC saves both values under two named fields, and
 * PACKET_CODEC sends the same two values over the network. The with methods return changed copies
 * instead of changing the record.
 */
package fr.briritia.omegaarsenal.registry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * État « cosmos » d'un item : index de la prochaine planète et instant (ticks monde) où
 * l'alignement redevient disponible.
 */
public record CosmosData(int nextPlanet, long alignmentReadyAt) {

    /**
     * Starting value, with planet 0 and a ready time of 0, so alignmentCooldown returns 0 for any
     * non-negative world time.
     */
    public static final CosmosData DEFAULT = new CosmosData(0, 0L);

    public static final Codec<CosmosData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("next_planet").forGetter(CosmosData::nextPlanet),
            Codec.LONG.fieldOf("alignment_ready_at").forGetter(CosmosData::alignmentReadyAt)
    ).apply(instance, CosmosData::new));

    public static final class_9139<ByteBuf, CosmosData> PACKET_CODEC = class_9139.method_56435(
            class_9135.field_48550, CosmosData::nextPlanet,
            class_9135.field_48551, CosmosData::alignmentReadyAt,
            CosmosData::new);

    /**
     * Keeps the ready time and replaces only the planet index; no range check is made on the index
     * here.
     */
    public CosmosData withNext(int planet) {
        return new CosmosData(planet, alignmentReadyAt);
    }

    public CosmosData withReadyAt(long time) {
        return new CosmosData(nextPlanet, time);
    }

    /** Cooldown restant de l'alignement, en ticks (jamais négatif). */
    public long alignmentCooldown(long worldTime) {
        // Example: ready at 1200 with world time 1000 gives 200, while at time 1500 the difference
        // is -300 and is clamped to 0.
        return Math.max(0L, alignmentReadyAt - worldTime);
    }
}
