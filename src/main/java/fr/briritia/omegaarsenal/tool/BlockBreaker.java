package fr.briritia.omegaarsenal.tool;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Casse des blocs pour le compte d'un pouvoir d'outil, comme si le joueur les minait lui-même : la
 * cassure vanilla passe par son gestionnaire d'interaction (butin de l'outil en main, un point
 * d'usure par bloc, statistiques et événements Fabric compris).
 */
public final class BlockBreaker {
	/// Profondeur des cassures en cours (elles peuvent s'imbriquer).
	private static int depth;

	private BlockBreaker() {
	}

	/// Vrai pendant qu'un pouvoir d'outil casse lui-même des blocs : les crochets
	/// `PlayerBlockBreakEvents` de {@link ToolAbilities} ne relancent alors aucun pouvoir.
	public static boolean active() {
		return depth > 0;
	}

	/// Casse {@code pos} comme le joueur avec l'objet qu'il a en main. Renvoie vrai si le bloc est
	/// parti ; rien n'est fait si le joueur a changé de monde ou si la place est déjà vide.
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
