// Stand-in for DataFixerUpper's Codec, for running the mod outside the game.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Encodes values of {@code A} to a serialized form and decodes them back, through a
 * {@link DynamicOps}. Implementations give {@link #encode} and {@link #decode}.
 */
public interface Codec<A> {
    Codec<Boolean> BOOL = new PrimitiveCodec<>() {
        @Override
        public <T> DataResult<Boolean> read(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }

        @Override
        public <T> T write(DynamicOps<T> ops, Boolean value) {
            return ops.createBoolean(value);
        }

        @Override
        public String toString() {
            return "Bool";
        }
    };

    Codec<Integer> INT = new PrimitiveCodec<>() {
        @Override
        public <T> DataResult<Integer> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }

        @Override
        public <T> T write(DynamicOps<T> ops, Integer value) {
            return ops.createNumeric(value);
        }

        @Override
        public String toString() {
            return "Int";
        }
    };

    Codec<Long> LONG = new PrimitiveCodec<>() {
        @Override
        public <T> DataResult<Long> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::longValue);
        }

        @Override
        public <T> T write(DynamicOps<T> ops, Long value) {
            return ops.createNumeric(value);
        }

        @Override
        public String toString() {
            return "Long";
        }
    };

    Codec<Float> FLOAT = new PrimitiveCodec<>() {
        @Override
        public <T> DataResult<Float> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::floatValue);
        }

        @Override
        public <T> T write(DynamicOps<T> ops, Float value) {
            return ops.createNumeric(value);
        }

        @Override
        public String toString() {
            return "Float";
        }
    };

    Codec<Double> DOUBLE = new PrimitiveCodec<>() {
        @Override
        public <T> DataResult<Double> read(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::doubleValue);
        }

        @Override
        public <T> T write(DynamicOps<T> ops, Double value) {
            return ops.createNumeric(value);
        }

        @Override
        public String toString() {
            return "Double";
        }
    };

    Codec<String> STRING = new PrimitiveCodec<>() {
        @Override
        public <T> DataResult<String> read(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }

        @Override
        public <T> T write(DynamicOps<T> ops, String value) {
            return ops.createString(value);
        }

        @Override
        public String toString() {
            return "String";
        }
    };

    /** Encodes {@code input}, merged into {@code prefix} ({@code ops.empty()} for a fresh value). */
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    /** Decodes a value from {@code input}; the pair's second part is what was left unread. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }

    /** Decodes and keeps only the value. */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decode(ops, input).map(Pair::getFirst);
    }

    /** This codec as the value of key {@code name} in a map. A missing key is an error. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public <T> DataResult<Map<String, T>> encode(A input, DynamicOps<T> ops, Map<String, T> into) {
                return self.encodeStart(ops, input).map(value -> {
                    into.put(name, value);
                    return into;
                });
            }

            @Override
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) {
                    return DataResult.error(() -> "No key " + name + " in " + input.keySet());
                }
                DataResult<A> result = self.parse(ops, value);
                if (result.isError()) {
                    String message = result.error().get().message();
                    return DataResult.error(() -> name + ": " + message);
                }
                return result;
            }

            @Override
            public String toString() {
                return "Field[" + name + ": " + self + "]";
            }
        };
    }

    /** A codec of {@code S}, converting with {@code to} after decoding and {@code from} before encoding. */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
                return self.encode(from.apply(input), ops, prefix);
            }

            @Override
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) {
                return self.decode(ops, input).map(pair -> Pair.of(to.apply(pair.getFirst()), pair.getSecond()));
            }

            @Override
            public String toString() {
                return self + "[xmapped]";
            }
        };
    }

    /** {@link #INT} limited to [min, max] both ways; values outside are errors. */
    static Codec<Integer> intRange(int min, int max) {
        Function<Integer, DataResult<Integer>> check = value -> value >= min && value <= max
                ? DataResult.success(value)
                : DataResult.error(() -> "Value " + value + " outside of range [" + min + ":" + max + "]");
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(Integer input, DynamicOps<T> ops, T prefix) {
                return check.apply(input).flatMap(value -> INT.encode(value, ops, prefix));
            }

            @Override
            public <T> DataResult<Pair<Integer, T>> decode(DynamicOps<T> ops, T input) {
                return INT.decode(ops, input).flatMap(pair -> check.apply(pair.getFirst()).map(
                        value -> Pair.of(value, pair.getSecond())));
            }

            @Override
            public String toString() {
                return "IntRange[" + min + "-" + max + "]";
            }
        };
    }

    /** Encodes to an empty map and always decodes to {@code value.get()}. */
    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
                // Any prefix that is not empty is returned unchanged, even a number or a string.
                // DataFixerUpper's unit codec merges an empty map into the prefix, so it gives an
                // error when the prefix is not a map.
                return DataResult.success(ops.empty().equals(prefix) ? ops.createMap(new LinkedHashMap<>()) : prefix);
            }

            @Override
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return DataResult.success(Pair.of(value.get(), input));
            }

            @Override
            public String toString() {
                return "Unit";
            }
        };
    }
}
