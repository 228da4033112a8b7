// Stand-in for DataFixerUpper's DynamicOps, for running the mod outside the game.
package com.mojang.serialization;

import java.util.Map;

/** How to build and read values of a serialized form {@code T} (e.g. JSON). */
public interface DynamicOps<T> {
    /** The "nothing" value, used as the prefix to encode into. */
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    T createBoolean(boolean value);

    /** A map value with these entries, in order. */
    T createMap(Map<String, T> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    /** The entries of a map value, in order; an error if {@code input} is not a map. */
    DataResult<Map<String, T>> getMap(T input);

    /** {@code value} if {@code prefix} is empty; a plain value cannot be merged into anything else. */
    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        if (!empty().equals(prefix)) {
            return DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix);
        }
        return DataResult.success(value);
    }
}
