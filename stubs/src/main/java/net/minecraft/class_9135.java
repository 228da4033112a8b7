// Stand-in for Minecraft's PacketCodecs (class_9135), for running the mod outside the game.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public interface class_9135 {
    /** BYTE */
    class_9139<ByteBuf, Byte> field_48548 = class_9139.method_56438((v, b) -> b.writeByte(v), ByteBuf::readByte);
    /** BOOL */
    class_9139<ByteBuf, Boolean> field_48547 = class_9139.method_56438((v, b) -> b.writeBoolean(v), ByteBuf::readBoolean);
    /** INTEGER */
    class_9139<ByteBuf, Integer> field_49675 = class_9139.method_56438((v, b) -> b.writeInt(v), ByteBuf::readInt);
    /** VAR_INT */
    class_9139<ByteBuf, Integer> field_48550 = class_9139.method_56438(
            (v, b) -> class_2540.writeVarInt(b, v), class_2540::readVarInt);
    /** VAR_LONG */
    class_9139<ByteBuf, Long> field_48551 = class_9139.method_56438(
            (v, b) -> class_2540.writeVarLong(b, v), class_2540::readVarLong);
    /** FLOAT */
    class_9139<ByteBuf, Float> field_48552 = class_9139.method_56438((v, b) -> b.writeFloat(v), ByteBuf::readFloat);
    /** DOUBLE */
    class_9139<ByteBuf, Double> field_48553 = class_9139.method_56438((v, b) -> b.writeDouble(v), ByteBuf::readDouble);

    /** string: UTF-8, length-prefixed, at most {@code maxLength} characters. */
    static class_9139<ByteBuf, String> method_56364(int maxLength) {
        return class_9139.method_56438((v, b) -> class_2540.writeString(b, v, maxLength),
                b -> class_2540.readString(b, maxLength));
    }
}
