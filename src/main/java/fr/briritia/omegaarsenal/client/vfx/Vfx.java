package fr.briritia.omegaarsenal.client.vfx;

/** Un effet visuel autonome : possède sa propre logique d'âge et son rendu dans le niveau. */
public interface Vfx {

    /** Avance la logique d'un tick. Retourne false quand l'effet est terminé. */
    boolean tick();

    /** Émet la géométrie dans le contexte courant (coordonnées relatives à la caméra). */
    void render(VfxRenderContext ctx);

    /** Si vrai, rendu après les effets de lentille du frame et non avant. */
    default boolean afterLens() {
        // By default, effects draw before the frame's lens effects.
        return false;
    }
}
