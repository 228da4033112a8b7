// Stand-in for Minecraft's ComponentType (class_9331), for running the mod outside the game.
package net.minecraft;

import com.mojang.serialization.Codec;

/**
 * method_57880 keeps a missing packet codec as null, whereas the game derives one from the codec
 * and fails when neither was given.
 */
public interface class_9331<T> {
    /** getCodec: null for transient components */
    Codec<T> method_57875();

    /** getPacketCodec */
    class_9139<? super class_9129, T> method_57876();

    /** builder */
    static <T> class_9332<T> method_57873() {
        return new class_9332<>();
    }

    class class_9332<T> {
        private Codec<T> codec;
        private class_9139<? super class_9129, T> packetCodec;

        /** codec */
        public class_9332<T> method_57881(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /** packetCodec */
        public class_9332<T> method_57882(class_9139<? super class_9129, T> packetCodec) {
            this.packetCodec = packetCodec;
            return this;
        }

        /** build */
        public class_9331<T> method_57880() {
            Codec<T> c = codec;
            class_9139<? super class_9129, T> p = packetCodec;
            return new class_9331<>() {
                @Override
                public Codec<T> method_57875() {
                    return c;
                }

                @Override
                public class_9139<? super class_9129, T> method_57876() {
                    return p;
                }

                @Override
                public String toString() {
                    class_2960 id = class_7923.field_49658.method_10221(this);
                    return id == null ? "ComponentType" : id.toString();
                }
            };
        }
    }
}
