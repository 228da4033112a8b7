// Stand-in for Minecraft's EntityView (class_1924), for running the mod outside the game.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

public interface class_1924 {
    /** getOtherEntities */
    List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate);

    /** getEntitiesByClass */
    <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate);

    /** getEntitiesByType */
    <T extends class_1297> List<T> method_18023(class_5575<class_1297, T> filter, class_238 box, Predicate<? super T> predicate);

    /** getPlayers */
    List<? extends class_1657> method_18456();
}
