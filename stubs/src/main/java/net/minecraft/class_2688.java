// Stand-in for Minecraft's State (class_2688), for running the mod outside the game.
package net.minecraft;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_2688<O, S> {
    protected final O field_24739;
    private final Map<class_2769<?>, Comparable<?>> entries;
    private Map<class_2769<?>, Map<Comparable<?>, S>> withTable = Map.of();

    protected class_2688(O owner, Map<class_2769<?>, Comparable<?>> entries) {
        this.field_24739 = owner;
        this.entries = Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }

    /** getEntries */
    public Map<class_2769<?>, Comparable<?>> method_11656() {
        return entries;
    }

    /** contains */
    public boolean method_28498(class_2769<?> property) {
        return entries.containsKey(property);
    }

    /** get */
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = entries.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + field_24739);
        }
        return property.method_11902().cast(value);
    }

    /** with */
    public <T extends Comparable<T>, V extends T> S method_11657(class_2769<T> property, V value) {
        Map<Comparable<?>, S> row = withTable.get(property);
        if (row == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + field_24739);
        }
        S state = row.get(value);
        if (state == null) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + field_24739);
        }
        return state;
    }

    /** Links every state to its neighbours (one property changed); called by the state manager. */
    void createWithTable(Map<Map<class_2769<?>, Comparable<?>>, S> states) {
        Map<class_2769<?>, Map<Comparable<?>, S>> table = new HashMap<>();
        for (class_2769<?> property : entries.keySet()) {
            Map<Comparable<?>, S> row = new HashMap<>();
            for (Comparable<?> value : property.method_11898()) {
                Map<class_2769<?>, Comparable<?>> key = new LinkedHashMap<>(entries);
                key.put(property, value);
                row.put(value, states.get(key));
            }
            table.put(property, row);
        }
        this.withTable = table;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(String.valueOf(field_24739));
        if (!entries.isEmpty()) {
            out.append('[');
            boolean first = true;
            for (Map.Entry<class_2769<?>, Comparable<?>> e : entries.entrySet()) {
                // The value is written with its own toString rather than the property's name
                // method, as the game's State does, so an enum value can print differently.
                out.append(first ? "" : ",").append(e.getKey().method_11899()).append('=').append(e.getValue());
                first = false;
            }
            out.append(']');
        }
        return out.toString();
    }
}
