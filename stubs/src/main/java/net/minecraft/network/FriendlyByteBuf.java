// Stand-in for Minecraft's FriendlyByteBuf: ints and floats written to a growable byte buffer and read back in order.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    private ByteBuffer bytes = ByteBuffer.allocate(16); // its position is where the next write goes
    private int readIndex;

    public FriendlyByteBuf writeInt(int value) {
        if (bytes.remaining() < Integer.BYTES) {
            bytes = ByteBuffer.allocate(bytes.capacity() * 2).put(bytes.flip());
        }
        bytes.putInt(value);
        return this;
    }

    public int readInt() {
        if (readIndex + Integer.BYTES > bytes.position()) {
            throw new IndexOutOfBoundsException("read past the " + bytes.position() + " bytes written");
        }
        int value = bytes.getInt(readIndex);
        readIndex += Integer.BYTES;
        return value;
    }

    public FriendlyByteBuf writeFloat(float value) { return writeInt(Float.floatToIntBits(value)); }

    public float readFloat() { return Float.intBitsToFloat(readInt()); }
}
