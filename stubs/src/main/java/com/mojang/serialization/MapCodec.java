// Stand-in for DataFixerUpper's MapCodec, for running the mod outside the game.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Encodes a value as some entries of a map, and decodes it from them. */
public abstract class MapCodec<A> {
    /** Adds the entries of {@code input} to {@code into} and returns it. */
    public abstract <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> into);

    /** Reads a value from the entries of a map. */
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input);

    /** This field as part of a record of {@code O}, read from an {@code O} with {@code getter}. */
    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** A codec of the whole map value. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                DataResult<Map<String, T>> start = ops.empty().equals(prefix)
                        ? DataResult.success(new LinkedHashMap<>())
                        : ops.getMap(prefix);
                return start.flatMap(into -> self.encode(input, ops, into)).map(ops::createMap);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, map)).map(value -> Pair.of(value, input));
            }

            @Override
            public String toString() {
                return self.toString();
            }
        };
    }
}
