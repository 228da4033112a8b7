package fr.briritia.omegaarsenal.util;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;
import java.util.function.Predicate;

import net.minecraft.class_1297;

/**
 * Client-side integration points. The defaults are server-safe no-ops so common
 * code can query them without any side guard and never references a
 * client-only class.
 */
public final class SidedHooks {
    // -1 when there is no client world clock; the client overrides this with the
    // real world time.
    public static LongSupplier clientWorldTime = () -> -1L;
    /**
     * These fields are public and reassignable so client code can install real behaviour. Until it
     * does, queries get false, 0 or a no-op here, and predicates answer false.
     */
    public static BooleanSupplier shiftDown = () -> false;
    public static IntSupplier aegisPiecesWorn = () -> 0;
    public static Consumer<class_1297> projectileClientTick = entity -> {};
    public static Consumer<class_1297> seedClientTick = entity -> {};
    public static Consumer<class_1297> planetClientTick = entity -> {};
    public static Predicate<class_1297> clientBeamActive = entity -> false;
    public static Predicate<class_1297> clientActionsLocked = entity -> false;

    private SidedHooks() {
    }
}
