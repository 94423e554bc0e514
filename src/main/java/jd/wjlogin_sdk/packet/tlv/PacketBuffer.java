/*
 * Builds and reads big-endian binary packets on top of a java.nio ByteBuffer. Each writer calls
 * ensureCapacity, puts the value at the buffer's position, adds its size to dataLength and then
 * rewrites the long at byte offset 2 with the new dataLength, so that slot always ends up holding
 * the total length. Readers use the buffer's own position, so a buffer built from received bytes
 * must be flipped before any read. toByteArray also flips, which leaves the position and the limit
 * at the end of the data.
 */
package jd.wjlogin_sdk.packet.tlv;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class PacketBuffer {
    private static final int DEFAULT_SIZE = 1024;
    private ByteBuffer buffer;
    /**
     * Allocated size that ensureCapacity compares against; 1024 for a buffer made with the
     * no-argument constructor.
     */
    private int capacity;
    /**
     * Count of bytes written, or the array length for the byte-array constructor; toByteArray
     * copies exactly this many bytes.
     */
    private int dataLength;
    /**
     * Bytes consumed by the read methods, kept alongside the buffer position but never used to
     * position a read.
     */
    private int readPos;

    public PacketBuffer() {
        this.buffer = ByteBuffer.allocate(DEFAULT_SIZE);
        this.capacity = DEFAULT_SIZE;
    }

    /**
     * The copied bytes leave the position at the end, so call flip() before reading. capacity is
     * left at 0 here.
     */
    public PacketBuffer(byte[] data) {
        this.dataLength = data.length;
        this.buffer = ByteBuffer.allocate(this.dataLength);
        this.buffer.put(data);
    }

    /**
     * Counts bytes from String.getBytes(), which uses the platform default charset; null counts as
     * 0.
     */
    public static int utf8Length(String str) {
        return str == null ? 0 : str.getBytes().length;
    }

    private boolean isFullyRead() {
        return this.readPos >= this.dataLength;
    }

    /**
     * Guards the bulk reads. A negative count, such as a short length prefix of 0x8000 or more
     * read back as negative, throws BufferUnderflowException before any byte is taken, and so does
     * a count larger than what is left before the limit.
     */
    private void checkReadable(int count) {
        if (count < 0 || count > this.buffer.remaining()) {
            throw new BufferUnderflowException();
        }
    }

    // Stores the current data length at byte offset 2 of the packet.
    private void writeLengthHeader() {
        // Absolute put, so the position does not move and this can run after every write; while
        // fewer than 10 bytes exist it writes ahead of the position, and the next writes cover
        // those bytes.
        this.buffer.putLong(2, this.dataLength);
    }

    public final void flip() {
        ((Buffer) this.buffer).flip();
    }

    /**
     * Grows to capacity plus dataLength plus the request, not just what is needed: with capacity
     * 1024, dataLength 1020 and 8 more bytes, 1028 > 1024, so the new capacity is 1024 + 1020 + 8
     * = 2052. The old bytes are copied through toByteArray, and the new buffer's position ends
     * right after them.
     */
    private void ensureCapacity(int extraNeeded) {
        if (this.dataLength + extraNeeded > this.capacity) {
            this.capacity = (this.capacity + this.dataLength) + extraNeeded;
            ByteBuffer expanded = ByteBuffer.allocate(this.capacity);
            expanded.put(toByteArray());
            this.buffer = expanded;
        }
    }

    /**
     * Same count as utf8Length, narrowed to short, so a byte count above 32767 wraps to a negative
     * value.
     */
    public static short shortUtf8Length(String str) {
        if (str == null) {
            return 0;
        }
        return (short) str.getBytes().length;
    }

    public final void writeByte(byte value) {
        ensureCapacity(1);
        this.buffer.put(value);
        this.dataLength++;
        writeLengthHeader();
    }

    public final void writeShort(short value) {
        ensureCapacity(2);
        this.buffer.putShort(value);
        this.dataLength += 2;
        writeLengthHeader();
    }

    public final void writeInt(int value) {
        ensureCapacity(4);
        this.buffer.putInt(value);
        this.dataLength += 4;
        writeLengthHeader();
    }

    public final void writeLong(long value) {
        ensureCapacity(8);
        this.buffer.putLong(value);
        this.dataLength += 8;
        writeLengthHeader();
    }

    /**
     * Writes a two-byte length and then the bytes; a null string writes nothing at all, not even a
     * zero prefix.
     */
    public final void writeString(String str) {
        if (str != null) {
            byte[] bytes = str.getBytes();
            short len = (short) bytes.length;
            writeShort(len);
            ensureCapacity(len);
            this.buffer.put(bytes);
            this.dataLength += len;
            writeLengthHeader();
        }
    }

    /**
     * Same as writeString but with a four-byte int prefix; null writes nothing.
     */
    public final void writeIntPrefixedString(String str) {
        if (str != null) {
            byte[] bytes = str.getBytes();
            int len = bytes.length;
            writeInt(len);
            ensureCapacity(len);
            this.buffer.put(bytes);
            this.dataLength += len;
            writeLengthHeader();
        }
    }

    /**
     * No length prefix, so the reader must learn the size some other way, as readFixedString does.
     */
    public final void writeRawString(String str) {
        if (str != null) {
            byte[] bytes = str.getBytes();
            int len = bytes.length;
            ensureCapacity(len);
            this.buffer.put(bytes);
            this.dataLength += len;
            writeLengthHeader();
        }
    }

    /**
     * Int length prefix followed by the raw bytes; null writes nothing.
     */
    public final void writeBytes(byte[] data) {
        if (data != null) {
            int len = data.length;
            writeInt(len);
            ensureCapacity(len);
            this.buffer.put(data);
            this.dataLength += len;
            writeLengthHeader();
        }
    }

    /**
     * Flips first so reading starts at offset 0, then copies dataLength bytes, which leaves the
     * position at the end of the data with the limit there too.
     */
    public final byte[] toByteArray() {
        flip();
        byte[] result = new byte[this.dataLength];
        for (int i = 0; i < this.dataLength; i++) {
            result[i] = this.buffer.get();
        }
        return result;
    }

    /**
     * Bulk read checked by checkReadable, so a negative or too-large count throws before readPos
     * moves.
     */
    public final byte[] readBytes(int count) {
        checkReadable(count);
        byte[] result = new byte[count];
        for (int i = 0; i < count; i++) {
            result[i] = this.buffer.get();
        }
        this.readPos += count;
        return result;
    }

    /**
     * Single-value reads skip checkReadable; ByteBuffer.get itself throws BufferUnderflowException
     * when too few bytes remain.
     */
    public final byte readByte() {
        this.readPos++;
        return this.buffer.get();
    }

    public final short readShort() {
        this.readPos = (short) (this.readPos + 2);
        return this.buffer.getShort();
    }

    public final int readInt() {
        this.readPos += 4;
        return this.buffer.getInt();
    }

    public final long readLong() {
        this.readPos += 8;
        return this.buffer.getLong();
    }

    /**
     * TlvParser compares this with getLimit to know when every TLV has been consumed.
     */
    public final int getPosition() {
        return this.buffer.position();
    }

    public final int getLimit() {
        return this.buffer.limit();
    }

    /**
     * Reads a four-byte length, checks it against the remaining bytes, then decodes that many
     * bytes with the platform default charset.
     */
    public final String readIntPrefixedString() {
        int len = readInt();
        checkReadable(len);
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = this.buffer.get();
        }
        this.readPos += len;
        return new String(bytes);
    }

    /**
     * The short prefix is signed, so a length of 0x8000 or more comes back negative and
     * checkReadable rejects it.
     */
    public final String readShortPrefixedString() {
        short len = readShort();
        checkReadable(len);
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = this.buffer.get();
        }
        this.readPos += len;
        return new String(bytes);
    }

    public final byte[] readIntPrefixedBytes() {
        int len = readInt();
        checkReadable(len);
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = this.buffer.get();
        }
        this.readPos += len;
        return bytes;
    }

    public final byte[] readShortPrefixedBytes() {
        short len = readShort();
        checkReadable(len);
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = this.buffer.get();
        }
        this.readPos += len;
        return bytes;
    }

    /**
     * For fields whose length was read separately, such as the account name and value in
     * TlvParser.
     */
    public final String readFixedString(int len) {
        checkReadable(len);
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = this.buffer.get();
        }
        this.readPos += len;
        return new String(bytes);
    }
}
