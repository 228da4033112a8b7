package fr.briritia.omegaarsenal.world;

import net.minecraft.class_3218;

/**
 * Tâche de terrain étalée dans le temps, exécutée par paquets bornés en temps de tick.
 */
public interface TerrainJob {
    class_3218 world();

    /** Traite des blocs jusqu'à expiration de {@code deadline} (nanoTime) ; renvoie le nombre modifié. */
    int tick(long deadline);

    /**
     * May stay false while tick returns 0, for example while a job waits for more radius.
     */
    boolean isDone();

    String summary();
}
