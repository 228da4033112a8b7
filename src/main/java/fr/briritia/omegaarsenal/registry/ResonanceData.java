package fr.briritia.omegaarsenal.registry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * The player's Resonance state.
 *
 * @param level    current resonance level
 * @param lastTick the tick the level was recorded at
 */
public record ResonanceData(int level, long lastTick) {

	public static final Codec<ResonanceData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.INT.fieldOf("level").forGetter(ResonanceData::level),
			Codec.LONG.fieldOf("last_tick").forGetter(ResonanceData::lastTick)
	).apply(instance, ResonanceData::new));

	public static final class_9139<ByteBuf, ResonanceData> PACKET_CODEC = class_9139.method_56435(
			class_9135.field_48550, ResonanceData::level,
			class_9135.field_48551, ResonanceData::lastTick,
			ResonanceData::new
	);

	/** The level as decayed at {@code now}: 0 once the resonance window has elapsed idle. */
	public int levelAt(long now, int windowTicks) {
		// The window is inclusive: with lastTick 100 and a 40-tick window, tick 140 still returns
		// the level and tick 141 returns 0. A now earlier than lastTick also keeps the level.
		return now - lastTick <= windowTicks ? level : 0;
	}
}
