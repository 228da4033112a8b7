// Stand-in for Fabric API's EventFactory, for running the mod outside the game.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {
    }

    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new ArrayBacked<>(type, invokerFactory);
    }

    private static final class ArrayBacked<T> extends Event<T> {
        private final Class<? super T> type;
        private final Function<T[], T> factory;
        private final List<T> listeners = new ArrayList<>();

        ArrayBacked(Class<? super T> type, Function<T[], T> factory) {
            this.type = type;
            this.factory = factory;
            rebuild();
        }

        /**
         * Null listeners are accepted here and fail only when the invoker runs, unlike Fabric,
         * which rejects them on registration.
         */
        @Override
        public synchronized void register(T listener) {
            listeners.add(listener);
            rebuild();
        }

        @SuppressWarnings("unchecked")
        private void rebuild() {
            T[] array = (T[]) Array.newInstance(type, listeners.size());
            invoker = factory.apply(listeners.toArray(array));
        }
    }
}
