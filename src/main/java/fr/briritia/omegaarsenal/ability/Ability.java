package fr.briritia.omegaarsenal.ability;

/** Comportement d'un clic droit sur une arme : exécuté UNIQUEMENT côté serveur. */
@FunctionalInterface
public interface Ability {
    /**
     * @param ctx tout le contexte du tir : acteur, arme, surcharge, origine, direction et graine
     */
    void activate(AbilityContext ctx);
}
