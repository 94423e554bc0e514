/*
 * Parses a received byte array. readHeader reads a 31-byte header into a LoginInfo. readTlvs then
 * walks the remaining bytes as a sequence of records, each starting with a 2-byte tag, and turns
 * known tags into typed objects collected in a TlvContainer. Both methods share one reader
 * position, so readHeader must be called first; otherwise the header bytes would be read as
 * records. Unknown tags are skipped by their length, and any exception stops parsing and returns
 * what was collected so far.
 */
package jd.wjlogin_sdk.packet;

import jd.wjlogin_sdk.tlvtype.TlvAccountInfo;
import jd.wjlogin_sdk.tlvtype.TlvAddress;
import jd.wjlogin_sdk.tlvtype.TlvContainer;
import jd.wjlogin_sdk.tlvtype.TlvCounter;
import jd.wjlogin_sdk.tlvtype.TlvDeviceInfo;
import jd.wjlogin_sdk.tlvtype.TlvDisplayName;
import jd.wjlogin_sdk.tlvtype.TlvByteArray;
import jd.wjlogin_sdk.tlvtype.TlvExtra;
import jd.wjlogin_sdk.tlvtype.TlvFlagInt;
import jd.wjlogin_sdk.tlvtype.TlvHexString;
import jd.wjlogin_sdk.tlvtype.TlvInt;
import jd.wjlogin_sdk.tlvtype.TlvKey;
import jd.wjlogin_sdk.tlvtype.TlvMessage;
import jd.wjlogin_sdk.tlvtype.TlvQuestion;
import jd.wjlogin_sdk.tlvtype.TlvRawBytes;
import jd.wjlogin_sdk.tlvtype.TlvRemark;
import jd.wjlogin_sdk.tlvtype.TlvSessionString;
import jd.wjlogin_sdk.tlvtype.TlvString;
import jd.wjlogin_sdk.tlvtype.TlvTimeStamp;
import jd.wjlogin_sdk.tlvtype.TlvUrl;
import jd.wjlogin_sdk.util.ByteUtil;
import jd.wjlogin_sdk.util.MonitorReporter;
import jd.wjlogin_sdk.util.PacketBuffer;
import jd.wjlogin_sdk.util.StringCodec;

public final class TlvParser {
    private LoginInfo loginInfo;

    private PacketBuffer reader;

    public TlvParser(byte[] base) {
        // Nothing is parsed here; reading starts only when readHeader or readTlvs is called.
        this.reader = new PacketBuffer(base);
        this.reader.flip();
    }

    public final LoginInfo readHeader() {
        this.loginInfo = new LoginInfo();
        // Consumes 2+8+4+4+4+2+2+2+2+1 = 31 bytes in exactly this order, and the TLV area starts
        // right after them.
        this.loginInfo.setVersion(this.reader.readShort());
        this.loginInfo.setTimestamp(this.reader.readLong());
        this.loginInfo.setUin(this.reader.readInt());
        this.loginInfo.setAppId(this.reader.readInt());
        this.loginInfo.setSessionId(this.reader.readInt());
        this.loginInfo.setCommand(this.reader.readShort());
        this.loginInfo.setSubCommand(this.reader.readShort());
        this.loginInfo.setResult(this.reader.readShort());
        this.loginInfo.setFlags(this.reader.readShort());
        this.loginInfo.setType(this.reader.readByte());
        return this.loginInfo;
    }

    public final TlvContainer readTlvs() {
        TlvContainer tlvContainer = new TlvContainer();

        try {
            PacketBuffer reader = this.reader;
            // The limit is read once. The loop stops when the shared position reaches it, so each
            // case must move the position past its whole record to keep the next tag aligned.
            int limit = reader.getLimit();
            for (int i = reader.getPosition(); i < limit; i = reader.getPosition()) {
                // A value outside the listed cases falls through the switch to the skip at the end
                // of the loop body.
                int type = this.reader.readShort();
                switch (type) {

                    case 3:
                        // Records read with an explicit length follow a pattern. The known fields
                        // are read, then any declared bytes beyond them are skipped, so extra
                        // trailing data does not misalign the next tag.
                        short length = this.reader.readShort();

                        TlvAccountInfo tlv_0x3 = new TlvAccountInfo();
                        tlv_0x3.setType(this.reader.readShort());
                        tlv_0x3.setSubType(this.reader.readShort());

                        short length1 = this.reader.readShort();
                        tlv_0x3.setName(this.reader.readString(length1));

                        short length2 = this.reader.readShort();
                        tlv_0x3.setValue(this.reader.readString(length2));

                        // skip any trailing bytes of the value not read above
                        short consumed = (short) (length1 + 8 + length2);
                        // 8 is type and sub-type (4) plus the two string length shorts (4).
                        // Example: a 5-byte name and a 10-byte value give 23, so with a declared
                        // length of 30 the last 7 bytes are skipped. A length at or below the
                        // consumed count skips nothing.
                        if (length > consumed) {
                            this.reader.readBytes(length - consumed);
                        }
                        tlvContainer.add(tlv_0x3);
                        continue;

                    case 10:
                        TlvKey tlv_0xa = new TlvKey();
                        // No length is read before readLengthBytes or readLengthString here, so
                        // these calls take the record's length themselves.
                        tlv_0xa.setKey(StringCodec.decodeToStringAlt(this.reader.readLengthBytes()));
                        tlvContainer.add(tlv_0xa);
                        continue;

                    case 14:
                        length = this.reader.readShort();

                        TlvTimeStamp tlv_0xe = new TlvTimeStamp();
                        tlv_0xe.setTime(this.reader.readInt());
                        tlv_0xe.setNonce(this.reader.readInt());

                        tlvContainer.add(tlv_0xe);
                        // 8 is the time and nonce ints; only a surplus beyond them is skipped.
                        if (length > 8) {
                            this.reader.readBytes(length - 8);
                        }
                        continue;

                    case 15:
                        length = this.reader.readShort();

                        TlvExtra tlv_0xf = new TlvExtra();
                        length1 = this.reader.readShort();
                        tlv_0xf.setFirst(this.reader.readString(length1));

                        length2 = this.reader.readShort();
                        tlv_0xf.setSecond(this.reader.readBytes(length2));

                        tlvContainer.add(tlv_0xf);
                        // 4 is the two 2-byte length prefixes. Unlike tag 3, the second part is
                        // kept as raw bytes.
                        consumed = (short) (length1 + length2 + 4);
                        if (length > consumed) {
                            this.reader.readBytes(length - consumed);
                        }
                        continue;

                    case 16:
                        TlvHexString tlv_0x10 = new TlvHexString();
                        // The bytes are stored as the string that ByteUtil.parseByte2HexStr
                        // returns, not as an array as in tag 17.
                        tlv_0x10.setHex(ByteUtil.parseByte2HexStr(this.reader.readLengthBytes()));
                        tlvContainer.add(tlv_0x10);
                        continue;

                    case 17:
                        TlvByteArray tlv_0x11 = new TlvByteArray();
                        // Kept as raw bytes. Tag 35 reads the same way but into a different type.
                        tlv_0x11.setValue(this.reader.readLengthBytes());
                        tlvContainer.add(tlv_0x11);
                        continue;

                    case 21:
                        length = this.reader.readShort();

                        TlvInt tlv_0x15 = new TlvInt();
                        tlv_0x15.setValue(this.reader.readInt());

                        tlvContainer.add(tlv_0x15);
                        if (length > 4) {
                            this.reader.readBytes(length - 4);
                        }
                        continue;

                    case 23:
                        // Tags 23, 24, 30, 36, 38, 50, 78 and 86 each hold one length-prefixed
                        // string and differ only in the type that stores it.
                        TlvDisplayName tlv_0x17 = new TlvDisplayName();
                        tlv_0x17.setValue(this.reader.readLengthString());
                        tlvContainer.add(tlv_0x17);
                        continue;

                    case 24:
                        TlvRemark tlv_0x18 = new TlvRemark();
                        tlv_0x18.setValue(this.reader.readLengthString());
                        tlvContainer.add(tlv_0x18);
                        continue;

                    case 27:
                        length = this.reader.readShort();

                        TlvCounter tlv_0x1b = new TlvCounter();
                        tlv_0x1b.setValue(this.reader.readInt());

                        tlvContainer.add(tlv_0x1b);
                        if (length > 4) {
                            this.reader.readBytes(length - 4);
                        }
                        continue;

                    case 29:
                        length = this.reader.readShort();

                        TlvDeviceInfo tlv_0x1d = new TlvDeviceInfo();
                        length1 = this.reader.readShort();
                        tlv_0x1d.setName(this.reader.readString(length1));

                        tlv_0x1d.setCode(this.reader.readInt());

                        length2 = this.reader.readShort();
                        tlv_0x1d.setTag(this.reader.readString(length2));

                        short length3 = this.reader.readShort();
                        tlv_0x1d.setAddress(this.reader.readString(length3));

                        short length4 = this.reader.readShort();
                        tlv_0x1d.setModel(this.reader.readString(length4));

                        tlv_0x1d.setStatus(this.reader.readByte());
                        tlvContainer.add(tlv_0x1d);

                        // 13 is four string length prefixes (8) plus the code int (4) plus the
                        // status byte (1).
                        consumed = (short) (length1 + length2 + length3 + length4 + 13);
                        if (length > consumed) {
                            this.reader.readBytes(length - consumed);
                        }
                        continue;

                    case 30:
                        TlvString tlv_0x1e = new TlvString();
                        tlv_0x1e.setValue(this.reader.readLengthString());
                        tlvContainer.add(tlv_0x1e);
                        continue;

                    case 34:
                        length = this.reader.readShort();

                        TlvFlagInt tlv_0x22 = new TlvFlagInt();
                        tlv_0x22.setFlag(this.reader.readByte());
                        tlv_0x22.setCode(this.reader.readInt());
                        tlvContainer.add(tlv_0x22);

                        // 5 is the flag byte plus the code int, which is the layout that
                        // PacketUtil.writeFlagByteInt produces.
                        if (length > 5) {
                            this.reader.readBytes(length - 5);
                        }
                        continue;

                    case 35:
                        TlvRawBytes tlv_0x23 = new TlvRawBytes();
                        tlv_0x23.setValue(this.reader.readLengthBytes());
                        tlvContainer.add(tlv_0x23);
                        continue;

                    case 36:
                        TlvMessage tlv_0x24 = new TlvMessage();
                        tlv_0x24.setValue(this.reader.readLengthString());
                        tlvContainer.add(tlv_0x24);
                        continue;

                    case 38:
                        TlvAddress tlv_0x26 = new TlvAddress();
                        tlv_0x26.setValue(this.reader.readLengthString());
                        tlvContainer.add(tlv_0x26);
                        continue;

                    case 50:
                        TlvQuestion tlv_0x32 = new TlvQuestion();
                        tlv_0x32.setValue(this.reader.readLengthString());
                        tlvContainer.add(tlv_0x32);
                        continue;

                    case 78:
                        TlvUrl tlv_0x4e = new TlvUrl();
                        tlv_0x4e.setValue(this.reader.readLengthString());
                        tlvContainer.add(tlv_0x4e);
                        continue;

                    case 55:
                        // Tags 55 and 77 are consumed to keep the position aligned but add nothing
                        // to the container.
                        this.reader.readLengthString();
                        continue;

                    case 77:
                        this.reader.readLengthString();
                        continue;

                    case 86:
                        TlvSessionString tlv_0x56 = new TlvSessionString();
                        tlv_0x56.setValue(this.reader.readLengthString());
                        tlvContainer.add(tlv_0x56);
                        continue;
                }

                // unknown tag: skip its value
                short length4 = this.reader.readShort();
                this.reader.readBytes(length4);
            }

        } catch (Exception e) {
            // Any exception ends parsing. Records added before it stay in the returned container,
            // and the report uses code 258 with a fixed message.
            MonitorReporter.reportException((short) 258, "getTLV_Exception");
        }

        // Never null. If no bytes remain after the header, the loop does not run and the container
        // is empty.
        return tlvContainer;
    }
}
