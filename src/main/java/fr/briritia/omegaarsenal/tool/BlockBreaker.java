package fr.briritia.omegaarsenal.tool;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Breaks blocks on behalf of a tool power, just as if the player mined them: the
 * vanilla break goes through their interaction manager (loot of the held tool, one point
 * of wear per block, statistics and Fabric events included).
 */
public final class BlockBreaker {
	/// Depth of the breaks in progress (they can nest).
	private static int depth;

	private BlockBreaker() {
	}

	/// True while a tool power is itself breaking blocks: the
	/// `PlayerBlockBreakEvents` hooks of {@link ToolAbilities} then set off no power.
	public static boolean active() {
		return depth > 0;
	}

	/// Breaks {@code pos} as the player would, with the item in hand. Returns true if the block
	/// went; nothing is done if the player changed worlds or the spot is already empty.
	static boolean breakAs(class_3222 player, class_3218 world, class_2338 pos) {
		if (player.method_51469() != world || world.method_8320(pos).method_26215())
			return false;
		depth++;
		try {
			return player.field_13974.method_14266(pos);
		} finally {
			depth--;
		}
	}
}
