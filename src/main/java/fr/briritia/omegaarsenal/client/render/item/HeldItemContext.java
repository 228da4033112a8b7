package fr.briritia.omegaarsenal.client.render.item;

import net.minecraft.class_1309;

import org.jetbrains.annotations.Nullable;

/**
 * Thread-local holder of the entity whose held item is currently being rendered, so that
 * built-in item renderers, which get no entity, can look it up.
 */
public final class HeldItemContext {

    /**
     * One slot per thread, so a renderer only sees the entity set on its own thread.
     */
    private static final ThreadLocal<class_1309> HOLDER = new ThreadLocal<>();

    private HeldItemContext() {}

    /**
     * Replaces any earlier entity; pushes do not nest.
     */
    public static void push(class_1309 entity) { HOLDER.set(entity); }

    /**
     * After this, get returns null until the next push.
     */
    public static void pop() { HOLDER.remove(); }

    public static @Nullable class_1309 get() { return HOLDER.get(); }
}
