/*
 * Accumulates an outgoing binary message. setHeader appends a 31-byte header and keeps the
 * LoginInfo, later write calls append body fields in call order, and toBytes returns everything
 * written so far. PacketUtil builds tag-length records on top of these methods and sizes them with
 * byteLength before it writes the values.
 */
package jd.wjlogin_sdk.packet;

import jd.wjlogin_sdk.util.PacketBuffer;

public final class Packet {
    private PacketBuffer buffer = new PacketBuffer();
    private LoginInfo header;

    public Packet() {}

    private Packet(LoginInfo loginInfo) {
        buffer.writeShort(loginInfo.getVersion());
        buffer.writeShort(loginInfo.getCommand());
        buffer.writeInt(loginInfo.getUin());
        buffer.writeLong(loginInfo.getTimestamp());
        buffer.writeShort(loginInfo.getFlags());
        buffer.writeInt(loginInfo.getAppId());
        buffer.writeInt(loginInfo.getSessionId());
        buffer.writeShort(loginInfo.getSubCommand());
        buffer.writeByte(loginInfo.getType());
        buffer.writeShort(loginInfo.getResult());
    }

    private void writeLong(long v) {
        buffer.writeLong(v);
    }

    private LoginInfo getHeader() {
        return header;
    }

    /**
     * The same as writeString.
     */
    private void writeShortPrefixedString(String str) {
        buffer.writeString(str);
    }

    /**
     * Counts bytes in the platform default charset. Null gives 0, and text over 32767 bytes wraps
     * negative in the short cast.
     */
    public final short byteLength(String value) {
        return (value == null) ? 0 : (short) value.getBytes().length;
    }

    public final void writeByte(byte value) {
        buffer.writeByte(value);
    }

    public final void writeInt(int value) {
        buffer.writeInt(value);
    }

    /**
     * Writes 2+2+4+8+2+4+4+2+1+2 = 31 bytes at the end of the buffer, so it must come before any
     * body field.
     */
    public final void setHeader(LoginInfo loginInfo) {
        this.header = loginInfo;
        buffer.writeShort(loginInfo.getVersion());
        buffer.writeShort(loginInfo.getCommand());
        buffer.writeInt(loginInfo.getUin());
        buffer.writeLong(loginInfo.getTimestamp());
        buffer.writeShort(loginInfo.getFlags());
        buffer.writeInt(loginInfo.getAppId());
        buffer.writeInt(loginInfo.getSessionId());
        buffer.writeShort(loginInfo.getSubCommand());
        buffer.writeByte(loginInfo.getType());
        buffer.writeShort(loginInfo.getResult());
    }

    public final void writeShort(short i) {
        buffer.writeShort(i);
    }

    /**
     * Writes the tag, then the length. The caller must follow with exactly that many value bytes.
     */
    public final void writeShortPair(short i, short j) {
        buffer.writeShort(i);
        buffer.writeShort(j);
    }

    public final void writeBytes(byte[] bytes) {
        buffer.writeBytes(bytes);
    }

    public final byte[] toBytes() {
        return buffer.toByteArray();
    }

    public final void writeString(String s) {
        buffer.writeString(s);
    }

    public final void writeShortField(short i){
        buffer.writeShort(i);
    }

    /**
     * Unlike writeString, no 2-byte length prefix precedes the text, which is what PacketUtil's
     * length sums assume.
     */
    public final void writeRawString(String s){
        buffer.writeRawString(s);
    }
}
