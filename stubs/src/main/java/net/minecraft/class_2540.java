// Stand-in for Minecraft's PacketByteBuf (class_2540), for running the mod outside the game:
// a growing heap buffer with the game's VarInt, string and identifier encodings.
package net.minecraft;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

public class class_2540 extends UnpooledHeapByteBuf {
    public class_2540() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    static void writeVarInt(ByteBuf buf, int value) {
        while ((value & -128) != 0) {
            buf.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    static int readVarInt(ByteBuf buf) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) {
                throw new IllegalStateException("VarInt too big");
            }
        } while ((b & 128) != 0);
        return value;
    }

    static void writeVarLong(ByteBuf buf, long value) {
        while ((value & -128L) != 0L) {
            buf.writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    static long readVarLong(ByteBuf buf) {
        long value = 0L;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (long) (b & 127) << shift;
            shift += 7;
            if (shift > 70) {
                throw new IllegalStateException("VarLong too big");
            }
        } while ((b & 128) != 0);
        return value;
    }

    static void writeString(ByteBuf buf, String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalStateException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }

    static String readString(ByteBuf buf, int maxLength) {
        int length = readVarInt(buf);
        // Unlike the game's buffer, which throws Netty's DecoderException here and also rejects a
        // negative length, this throws IllegalStateException, and a negative length only fails
        // when the array is allocated.
        if (length > maxLength * 3) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed");
        }
        byte[] bytes = new byte[length];
        buf.readBytes(bytes);
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed");
        }
        return value;
    }

    /** writeVarInt */
    public class_2540 method_10804(int value) {
        writeVarInt(this, value);
        return this;
    }

    /** readVarInt */
    public int method_10816() {
        return readVarInt(this);
    }

    /** writeString */
    public class_2540 method_10814(String value) {
        writeString(this, value, 32767);
        return this;
    }

    /** readString */
    public String method_19772() {
        return readString(this, 32767);
    }

    /** writeIdentifier */
    public class_2540 method_10812(class_2960 id) {
        return method_10814(id.toString());
    }

    /** readIdentifier */
    public class_2960 method_10810() {
        return class_2960.parse(method_19772());
    }

    /** writeDouble */
    public class_2540 method_52940(double v) {
        writeDouble(v);
        return this;
    }

    /** writeFloat */
    public class_2540 method_52941(float v) {
        writeFloat(v);
        return this;
    }

    /** writeBoolean */
    public class_2540 method_52964(boolean v) {
        writeBoolean(v);
        return this;
    }

    /** writeLong */
    public class_2540 method_52974(long v) {
        writeLong(v);
        return this;
    }

    /** writeByte (the tsv's "writeInt" guess: every caller pairs it with readByte) */
    public class_2540 method_52997(int v) {
        writeByte(v);
        return this;
    }
}
