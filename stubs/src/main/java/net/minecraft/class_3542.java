// Stand-in for Minecraft's StringIdentifiable (class_3542), for running the mod outside the game.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.datafixers.util.Pair;

public interface class_3542 {
    /** asString */
    String method_15434();

    /** createCodec: an enum codec by {@link #method_15434()} name. */
    static <E extends Enum<E> & class_3542> class_7292<E> method_28140(Supplier<E[]> values) {
        return new class_7292<>(values.get());
    }

    class class_7292<E extends Enum<E> & class_3542> implements Codec<E> {
        private final Codec<E> delegate;

        class_7292(E[] values) {
            // Only the name form is read and written here; the game's codec also reads and writes
            // ordinal ids when the ops are compressed.
            this.delegate = Codec.STRING.xmap(name -> {
                for (E value : values) {
                    if (value.method_15434().equals(name)) {
                        return value;
                    }
                }
                throw new IllegalArgumentException("Unknown value: " + name);
            }, class_3542::method_15434);
        }

        @Override
        public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) {
            return delegate.encode(input, ops, prefix);
        }

        @Override
        public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
            try {
                return delegate.decode(ops, input);
            } catch (IllegalArgumentException e) {
                return DataResult.error(e::getMessage);
            }
        }
    }
}
