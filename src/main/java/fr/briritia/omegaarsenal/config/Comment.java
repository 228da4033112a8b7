package fr.briritia.omegaarsenal.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Commentaire écrit dans le fichier de configuration au-dessus du champ.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Comment {
    /**
     * The text written above the field. Runtime retention is needed so it can be read by
     * reflection when the file is written.
     */
    String value();
}
