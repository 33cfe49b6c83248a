// Stand-in for Minecraft's packet buffer: booleans, doubles, var-ints and length-limited UTF-8
// strings, written at the end and read from the front.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int readIndex;

    private byte readByte() {
        byte[] bytes = out.toByteArray();
        if (readIndex >= bytes.length) throw new IndexOutOfBoundsException("No bytes left to read");
        return bytes[readIndex++];
    }

    private byte[] readBytes(int length) {
        if (length > readableBytes()) throw new IndexOutOfBoundsException("Not enough bytes to read " + length);
        byte[] bytes = new byte[length];
        System.arraycopy(out.toByteArray(), readIndex, bytes, 0, length);
        readIndex += length;
        return bytes;
    }

    public int readableBytes() { return out.size() - readIndex; }

    public class_2540 writeBoolean(boolean value) {
        out.write(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() { return readByte() != 0; }

    public class_2540 writeDouble(double value) {
        out.writeBytes(ByteBuffer.allocate(8).putDouble(value).array());
        return this;
    }

    public double readDouble() { return ByteBuffer.wrap(readBytes(8)).getDouble(); }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public class_2540 method_10788(String value, int maxLength) {
        // Throws IllegalArgumentException here, where the game's buffer throws Netty's
        // EncoderException.
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        out.writeBytes(bytes);
        return this;
    }

    public String method_10800(int maxLength) {
        int length = method_10816();
        // Errors throw IllegalArgumentException here, not the game's DecoderException, and a
        // negative length fails with NegativeArraySizeException, where the game checks for it
        // first.
        if (length > maxLength * 3) throw new IllegalArgumentException("String too long (" + length + " bytes, max " + maxLength * 3 + ")");
        String value = new String(readBytes(length), StandardCharsets.UTF_8);
        if (value.length() > maxLength) throw new IllegalArgumentException("String too long (" + value.length() + " characters, max " + maxLength + ")");
        return value;
    }
}
