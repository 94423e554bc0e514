/*
 * Assembles an outgoing login packet in one PacketBuffer. setLoginInfo writes a 31-byte header (a
 * short, a long, three ints, four shorts and a byte) in the order TlvParser.readLoginInfo reads it
 * back, and the other methods append TLV fields after it. setLoginInfo should come first so the
 * header sits at offset 0; PacketBuffer then keeps the long at offset 2 equal to the total length.
 * toByteArray returns the finished bytes.
 */
package jd.wjlogin_sdk.packet.tlv;

import jd.wjlogin_sdk.packet.LoginInfo;

public final class PacketWriter {
    private LoginInfo loginInfo;
    /**
     * Starts at the 1024-byte default and grows as fields are appended.
     */
    private PacketBuffer buffer = new PacketBuffer();

    public PacketWriter() {
    }

    /**
     * Writes the same header as setLoginInfo but does not keep the LoginInfo.
     */
    private PacketWriter(LoginInfo info) {
        this.buffer.writeShort(info.getCommand());
        this.buffer.writeLong(info.getUin());
        this.buffer.writeInt(info.getAppId());
        this.buffer.writeInt(info.getClientVersion());
        this.buffer.writeInt(info.getSsoSeq());
        this.buffer.writeShort(info.getSubCommand());
        this.buffer.writeShort(info.getServiceType());
        this.buffer.writeShort(info.getEncryptType());
        this.buffer.writeShort(info.getResultCode());
        this.buffer.writeByte(info.getFlag());
    }

    public final void setLoginInfo(LoginInfo info) {
        this.loginInfo = info;
        this.buffer.writeShort(info.getCommand());
        this.buffer.writeLong(info.getUin());
        this.buffer.writeInt(info.getAppId());
        this.buffer.writeInt(info.getClientVersion());
        this.buffer.writeInt(info.getSsoSeq());
        this.buffer.writeShort(info.getSubCommand());
        this.buffer.writeShort(info.getServiceType());
        this.buffer.writeShort(info.getEncryptType());
        this.buffer.writeShort(info.getResultCode());
        this.buffer.writeByte(info.getFlag());
    }

    private void writeByte(byte value) {
        this.buffer.writeByte(value);
    }

    public final void writeShort(short value) {
        this.buffer.writeShort(value);
    }

    public final void writeInt(int value) {
        this.buffer.writeInt(value);
    }

    /**
     * Writes a tag followed by an int; TlvWriters uses it for a tag with its length, or with 0 for
     * an empty field.
     */
    public final void writeShortInt(short tag, int value) {
        this.buffer.writeShort(tag);
        this.buffer.writeInt(value);
    }

    public final void writeBytes(byte[] data) {
        this.buffer.writeBytes(data);
    }

    /**
     * Two-byte length prefix, then the bytes; null writes nothing.
     */
    public final void writeShortPrefixedString(String str) {
        this.buffer.writeString(str);
    }

    /**
     * Byte count under the platform default charset, narrowed to short; TlvWriters sums these to
     * work out TLV lengths before writing.
     */
    public final short shortUtf8Length(String str) {
        if (str == null) {
            return 0;
        }
        return (short) str.getBytes().length;
    }

    public final void writeTag(short tag) {
        this.buffer.writeShort(tag);
    }

    public final byte[] toByteArray() {
        return this.buffer.toByteArray();
    }

    private void writeLengthPrefixed(String str) {
        this.buffer.writeIntPrefixedString(str);
    }

    public final void writeIntPrefixedString(String str) {
        this.buffer.writeIntPrefixedString(str);
    }

    private void writeLong(long value) {
        this.buffer.writeLong(value);
    }

    public final void writeRawString(String str) {
        this.buffer.writeRawString(str);
    }

    private LoginInfo getLoginInfo() {
        return this.loginInfo;
    }

    private int utf8Length(String str) {
        return str == null ? 0 : str.getBytes().length;
    }
}
