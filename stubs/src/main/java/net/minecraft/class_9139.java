// Stand-in for Minecraft's PacketCodec (class_9139), for running the mod outside the game.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.datafixers.util.Function3;

/**
 * Lacks Minecraft's combinators such as xmap and collect; only building from an encoder and a
 * decoder, and tuples of two or three fields, exist here.
 */
public interface class_9139<B, V> extends class_9141<B, V>, class_9143<B, V> {
    /** of(encoder, decoder) */
    static <B, V> class_9139<B, V> method_56438(class_9143<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return decoder.decode(buf);
            }

            @Override
            public void encode(V value, B buf) {
                encoder.encode(value, buf);
            }
        };
    }

    /** tuple of two fields */
    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2, BiFunction<T1, T2, C> to) {
        return method_56438((value, buf) -> {
            c1.encode(f1.apply(value), buf);
            c2.encode(f2.apply(value), buf);
        }, buf -> to.apply(c1.decode(buf), c2.decode(buf)));
    }

    /** tuple of three fields */
    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> c1, Function<C, T1> f1,
            class_9139<? super B, T2> c2, Function<C, T2> f2, class_9139<? super B, T3> c3, Function<C, T3> f3,
            Function3<T1, T2, T3, C> to) {
        return method_56438((value, buf) -> {
            c1.encode(f1.apply(value), buf);
            c2.encode(f2.apply(value), buf);
            c3.encode(f3.apply(value), buf);
        }, buf -> {
            T1 a = c1.decode(buf);
            T2 b = c2.decode(buf);
            return to.apply(a, b, c3.decode(buf));
        });
    }
}
