// Stand-in for Minecraft's DataTracker (class_2945), for running the mod outside the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2945 {
    private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();

    private final class_1297 trackedEntity;
    private final Object[] values;
    private boolean dirty;

    private class_2945(class_1297 entity, Object[] values) {
        this.trackedEntity = entity;
        this.values = values;
    }

    /** registerData: ids continue from the superclass' ids */
    public static synchronized <T> class_2940<T> method_12791(Class<? extends class_1297> entityClass,
            class_2941<T> handler) {
        // Ids are unbounded here, while the game's DataTracker throws for an id above 254.
        int id = nextId(entityClass);
        NEXT_IDS.put(entityClass, id + 1);
        return new class_2940<>(id, handler);
    }

    private static int nextId(Class<?> type) {
        Integer own = NEXT_IDS.get(type);
        if (own != null) {
            return own;
        }
        Class<?> parent = type.getSuperclass();
        return parent == null || parent == Object.class ? 0 : nextId(parent);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T method_12789(class_2940<T> data) {
        Object value = data.comp_2327() < values.length ? values[data.comp_2327()] : null;
        if (value == null) {
            throw new IllegalStateException("Data " + data.comp_2327() + " not defined for " + trackedEntity);
        }
        return (T) value;
    }

    /** set */
    public <T> void method_12778(class_2940<T> data, T value) {
        // A change marks the tracker dirty but, unlike the game, never calls the entity's
        // onTrackedDataSet.
        if (!value.equals(values[data.comp_2327()])) {
            values[data.comp_2327()] = value;
            dirty = true;
        }
    }

    /** isDirty */
    public boolean method_12790() {
        return dirty;
    }

    /** A copy of every value, for the client's copy of the entity (stand-in network). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object[] snapshot(Map<Integer, class_2941<?>> handlers) {
        Object[] out = values.clone();
        dirty = false;
        return out;
    }

    /** Applies the values sent by the server. */
    public void apply(Object[] serverValues) {
        System.arraycopy(serverValues, 0, values, 0, Math.min(values.length, serverValues.length));
    }

    public static class class_9222 {
        private final class_1297 entity;
        private Object[] values = new Object[0];

        public class_9222(class_1297 entity) {
            this.entity = entity;
        }

        /** add */
        public <T> class_9222 method_56912(class_2940<T> data, T value) {
            if (data.comp_2327() >= values.length) {
                values = java.util.Arrays.copyOf(values, data.comp_2327() + 1);
            }
            if (values[data.comp_2327()] != null) {
                throw new IllegalArgumentException("Duplicate id value for " + data.comp_2327() + "!");
            }
            values[data.comp_2327()] = value;
            return this;
        }

        /** build */
        public class_2945 method_56914() {
            // Unfilled ids pass here, while the game's build rejects them; this stub only fails
            // later in get.
            return new class_2945(entity, values);
        }
    }
}
