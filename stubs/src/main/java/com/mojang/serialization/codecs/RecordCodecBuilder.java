// Stand-in for DataFixerUpper's RecordCodecBuilder, for running the mod outside the game.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * One field {@code F} of a record {@code O}: how to read it from an {@code O} and its map codec.
 * {@code RecordCodecBuilder.create(i -> i.group(a, b).apply(i, Ctor::new))} makes the record's codec.
 */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    /** The field read from an {@code O} by {@code getter} and written by {@code codec}. */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    /** A codec of {@code O} as a map of its fields. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    /** A map codec of {@code O} made of its fields. */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec;
    }

    /** Groups fields of {@code O}; the group's {@code apply} gives the constructor. */
    public static final class Instance<O> {
        private Instance() {
        }

        public <T1> Group1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
            return new Group1<>(f1);
        }

        public <T1, T2> Group2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new Group2<>(f1, f2);
        }

        public <T1, T2, T3> Group3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
                                                        RecordCodecBuilder<O, T3> f3) {
            return new Group3<>(f1, f2, f3);
        }

        /**
         * Four fields is the largest group this stub offers. DataFixerUpper's Instance has group
         * overloads for up to sixteen fields, each with a matching apply.
         */
        public <T1, T2, T3, T4> Group4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> f1,
                                                                RecordCodecBuilder<O, T2> f2,
                                                                RecordCodecBuilder<O, T3> f3,
                                                                RecordCodecBuilder<O, T4> f4) {
            return new Group4<>(f1, f2, f3, f4);
        }
    }

    /** One field, waiting for its constructor. */
    public static final class Group1<O, T1> {
        private final RecordCodecBuilder<O, T1> f1;

        private Group1(RecordCodecBuilder<O, T1> f1) {
            this.f1 = f1;
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> function) {
            return record(List.of(f1), values -> function.apply((T1) values[0]));
        }
    }

    /** Two fields, waiting for their constructor. */
    public static final class Group2<O, T1, T2> {
        private final RecordCodecBuilder<O, T1> f1;
        private final RecordCodecBuilder<O, T2> f2;

        private Group2(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            this.f1 = f1;
            this.f2 = f2;
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> function) {
            return record(List.of(f1, f2), values -> function.apply((T1) values[0], (T2) values[1]));
        }
    }

    /** Three fields, waiting for their constructor. */
    public static final class Group3<O, T1, T2, T3> {
        private final RecordCodecBuilder<O, T1> f1;
        private final RecordCodecBuilder<O, T2> f2;
        private final RecordCodecBuilder<O, T3> f3;

        private Group3(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) {
            this.f1 = f1;
            this.f2 = f2;
            this.f3 = f3;
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<T1, T2, T3, O> function) {
            return record(List.of(f1, f2, f3),
                    values -> function.apply((T1) values[0], (T2) values[1], (T3) values[2]));
        }
    }

    /** Four fields, waiting for their constructor. */
    public static final class Group4<O, T1, T2, T3, T4> {
        private final RecordCodecBuilder<O, T1> f1;
        private final RecordCodecBuilder<O, T2> f2;
        private final RecordCodecBuilder<O, T3> f3;
        private final RecordCodecBuilder<O, T4> f4;

        private Group4(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                       RecordCodecBuilder<O, T4> f4) {
            this.f1 = f1;
            this.f2 = f2;
            this.f3 = f3;
            this.f4 = f4;
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, O> function) {
            return record(List.of(f1, f2, f3, f4),
                    values -> function.apply((T1) values[0], (T2) values[1], (T3) values[2], (T4) values[3]));
        }
    }

    private static <O> RecordCodecBuilder<O, O> record(List<RecordCodecBuilder<O, ?>> fields,
                                                       Function<Object[], O> constructor) {
        return new RecordCodecBuilder<>(Function.identity(), new RecordMapCodec<>(fields, constructor));
    }

    /** Writes every field of the record into one map and builds the record back from them. */
    private static final class RecordMapCodec<O> extends MapCodec<O> {
        private final List<RecordCodecBuilder<O, ?>> fields;
        private final Function<Object[], O> constructor;

        RecordMapCodec(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
            this.fields = fields;
            this.constructor = constructor;
        }

        @Override
        public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> into) {
            for (RecordCodecBuilder<O, ?> field : fields) {
                DataResult<Map<String, T>> result = encodeField(field, input, ops, into);
                if (result.isError()) {
                    return result;
                }
            }
            return DataResult.success(into);
        }

        private static <O, F, T> DataResult<Map<String, T>> encodeField(RecordCodecBuilder<O, F> field, O input,
                                                                       DynamicOps<T> ops, Map<String, T> into) {
            return field.codec.encode(field.getter.apply(input), ops, into);
        }

        @Override
        public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
            Object[] values = new Object[fields.size()];
            List<String> errors = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                DataResult<?> result = fields.get(i).codec.decode(ops, input);
                if (result.isError()) {
                    errors.add(result.error().get().message());
                } else {
                    values[i] = result.result().orElse(null);
                }
            }
            if (!errors.isEmpty()) {
                String message = String.join("; ", errors);
                return DataResult.error(() -> message);
            }
            return DataResult.success(constructor.apply(values));
        }

        @Override
        public String toString() {
            List<String> names = new ArrayList<>();
            for (RecordCodecBuilder<O, ?> field : fields) {
                names.add(field.codec.toString());
            }
            return "RecordCodec" + names;
        }
    }
}
