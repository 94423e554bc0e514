/*
 * Parses a received login packet. The constructor wraps and flips the bytes, readLoginInfo reads
 * the fixed 31-byte header, and parseTlvs then reads tag-length-value entries until the position
 * reaches the limit. parseTlvs needs readLoginInfo to have run, since the header's result code
 * picks the format: 274 means four-byte int lengths and any other value means two-byte short
 * lengths. Known tags become typed entries in a TlvContainer, tag 55 is read and dropped, and
 * unknown tags are skipped by their length. An exception stops parsing and is reported through
 * MonitorReporter, and the entries parsed so far are still returned.
 */
package jd.wjlogin_sdk.packet.tlv;

import jd.wjlogin_sdk.packet.LoginInfo;
import jd.wjlogin_sdk.tlvtype.TlvAccountInfo;
import jd.wjlogin_sdk.tlvtype.TlvByteArray;
import jd.wjlogin_sdk.tlvtype.TlvContainer;
import jd.wjlogin_sdk.tlvtype.TlvHexString;
import jd.wjlogin_sdk.tlvtype.TlvInt;
import jd.wjlogin_sdk.tlvtype.TlvKey;
import jd.wjlogin_sdk.tlvtype.TlvSessionString;
import jd.wjlogin_sdk.tlvtype.TlvString;
import jd.wjlogin_sdk.tlvtype.TlvTimePair;
import jd.wjlogin_sdk.tlvtype.TlvTimeStamp;
import jd.wjlogin_sdk.tlvtype.TlvVersionPair;
import jd.wjlogin_sdk.util.ByteUtil;
import jd.wjlogin_sdk.util.MonitorReporter;
import jd.wjlogin_sdk.util.StringCodec;

public final class TlvParser {
    /**
     * Set by readLoginInfo and null until then, so parseTlvs must not run first.
     */
    private LoginInfo loginInfo;
    private PacketBuffer reader;

    /**
     * The flip is needed because PacketBuffer(byte[]) leaves the position after the copied data;
     * without it the first read would underflow.
     */
    public TlvParser(byte[] data) {
        this.reader = new PacketBuffer(data);
        this.reader.flip();
    }

    // New protocol: TLV lengths are ints.
    private TlvContainer parseNewTlvs(TlvContainer container) {
        // A null container is replaced by a new one; parseTlvs always passes a fresh container.
        TlvContainer result = container == null ? new TlvContainer() : container;
        try {
            // The limit stays at the data length, so it is read once; the position is read again
            // after every entry.
            int limit = this.reader.getLimit();
            int pos = this.reader.getPosition();
            while (pos < limit) {
                // Every entry starts with a two-byte tag; what follows, including whether the
                // length is read here or inside a prefixed read, depends on the tag.
                switch (this.reader.readShort()) {
                    case 3:
                        // For tag 3 the int length covers four shorts (type, flag, name length,
                        // value length) plus the name and value bytes.
                        int len = this.reader.readInt();
                        TlvAccountInfo accountTlv = new TlvAccountInfo();
                        accountTlv.setAccountType(this.reader.readShort());
                        accountTlv.setAccountFlag(this.reader.readShort());
                        short nameLen = this.reader.readShort();
                        accountTlv.setAccountName(this.reader.readFixedString(nameLen));
                        short valueLen = this.reader.readShort();
                        accountTlv.setAccountValue(this.reader.readFixedString(valueLen));
                        result.add(accountTlv);
                        // 8 is the four shorts. For example, a 5-byte name and a 10-byte value
                        // give 23, and a declared length of 30 skips the 7 trailing bytes so the
                        // next tag lines up.
                        int consumed = ((nameLen + 8) + valueLen);
                        if (len > consumed) {
                            this.reader.readBytes(len - consumed);
                            break;
                        }
                        break;
                    case 10:
                        TlvKey keyTlv = new TlvKey();
                        // The length prefix is read inside readIntPrefixedBytes, and the bytes are
                        // converted by StringCodec.decodeToStringAlt.
                        keyTlv.setKey(StringCodec.decodeToStringAlt(this.reader.readIntPrefixedBytes()));
                        result.add(keyTlv);
                        break;
                    case 14:
                        // Tag 14 holds two ints, 8 bytes; anything past that in the declared
                        // length is skipped.
                        int len14 = this.reader.readInt();
                        TlvTimeStamp tsTlv = new TlvTimeStamp();
                        tsTlv.setCreateTime(this.reader.readInt());
                        tsTlv.setExpireTime(this.reader.readInt());
                        result.add(tsTlv);
                        if (len14 <= 8) {
                            break;
                        }
                        this.reader.readBytes(len14 - 8);
                        break;
                    case 16:
                        TlvHexString hexTlv = new TlvHexString();
                        // The value bytes are stored as a hex string through
                        // ByteUtil.parseByte2HexStr.
                        hexTlv.setValue(ByteUtil.parseByte2HexStr(this.reader.readIntPrefixedBytes()));
                        result.add(hexTlv);
                        break;
                    case 17:
                        TlvByteArray baTlv = new TlvByteArray();
                        baTlv.setValue(this.reader.readIntPrefixedBytes());
                        result.add(baTlv);
                        break;
                    case 21:
                        // One int, 4 bytes; any surplus in a longer declared length is skipped.
                        int len21 = this.reader.readInt();
                        TlvInt intTlv = new TlvInt();
                        intTlv.setValue(this.reader.readInt());
                        result.add(intTlv);
                        if (len21 <= 4) {
                            break;
                        }
                        this.reader.readBytes(len21 - 4);
                        break;
                    case 30:
                        TlvString strTlv = new TlvString();
                        strTlv.setValue(this.reader.readIntPrefixedString());
                        result.add(strTlv);
                        break;
                    case 55:
                        // Tag 55 is consumed so parsing can continue, but no entry is added.
                        this.reader.readIntPrefixedString();
                        break;
                    case 86:
                        TlvSessionString ssTlv = new TlvSessionString();
                        ssTlv.setValue(this.reader.readIntPrefixedString());
                        result.add(ssTlv);
                        break;
                    case 92:
                        TlvTimePair tpTlv = new TlvTimePair();
                        // The length is read after the object is created, but it is still the next
                        // field after the tag.
                        int len92 = this.reader.readInt();
                        tpTlv.setTime(this.reader.readInt());
                        result.add(tpTlv);
                        if (len92 <= 4) {
                            break;
                        }
                        this.reader.readBytes(len92 - 4);
                        break;
                    case 114:
                        TlvVersionPair vpTlv = new TlvVersionPair();
                        // Two shorts, 4 bytes; any excess is skipped.
                        int len114 = this.reader.readInt();
                        vpTlv.setMajor(this.reader.readShort());
                        vpTlv.setMinor(this.reader.readShort());
                        result.add(vpTlv);
                        if (len114 <= 4) {
                            break;
                        }
                        this.reader.readBytes(len114 - 4);
                        break;
                    default:
                        // Unknown tags are skipped by their int length; a negative or oversized
                        // length throws and ends parsing through the catch below.
                        this.reader.readBytes(this.reader.readInt());
                        break;
                }
                // Every branch at least reads the tag and so advances the position, so the loop
                // ends once the limit is reached or a read throws.
                pos = this.reader.getPosition();
            }
        } catch (Exception e) {
            // The exception is not rethrown: code 261 is reported, and whatever was added before
            // the failure is returned.
            MonitorReporter.reportException((short) 261, "getNewproTlv_Exception");
        }
        return result;
    }

    // Old protocol: TLV lengths are shorts.
    private TlvContainer parseOldTlvs(TlvContainer container) {
        // Same tags and value layouts as parseNewTlvs, with two-byte lengths in place of four-byte
        // ones.
        TlvContainer result = container == null ? new TlvContainer() : container;
        try {
            int limit = this.reader.getLimit();
            int pos = this.reader.getPosition();
            while (pos < limit) {
                short tag = this.reader.readShort();
                switch (tag) {
                    case 3:
                        short len = this.reader.readShort();
                        TlvAccountInfo accountTlv = new TlvAccountInfo();
                        accountTlv.setAccountType(this.reader.readShort());
                        accountTlv.setAccountFlag(this.reader.readShort());
                        short nameLen = this.reader.readShort();
                        accountTlv.setAccountName(this.reader.readFixedString(nameLen));
                        short valueLen = this.reader.readShort();
                        accountTlv.setAccountValue(this.reader.readFixedString(valueLen));
                        result.add(accountTlv);
                        // The same sum of 8 plus name and value lengths, narrowed to short to
                        // match the short length field.
                        short consumed = (short) (((nameLen + 8) + valueLen));
                        if (len > consumed) {
                            this.reader.readBytes(len - consumed);
                            break;
                        }
                        break;
                    case 10:
                        TlvKey keyTlv = new TlvKey();
                        keyTlv.setKey(StringCodec.decodeToStringAlt(this.reader.readShortPrefixedBytes()));
                        result.add(keyTlv);
                        break;
                    case 14:
                        // Here the surplus is skipped before the entry is added; the container
                        // ends up the same when the skip succeeds.
                        short len14 = this.reader.readShort();
                        TlvTimeStamp tsTlv = new TlvTimeStamp();
                        tsTlv.setCreateTime(this.reader.readInt());
                        tsTlv.setExpireTime(this.reader.readInt());
                        if (len14 > 8) {
                            this.reader.readBytes(len14 - 8);
                        }
                        result.add(tsTlv);
                        break;
                    case 16:
                        TlvHexString hexTlv = new TlvHexString();
                        hexTlv.setValue(ByteUtil.parseByte2HexStr(this.reader.readShortPrefixedBytes()));
                        result.add(hexTlv);
                        break;
                    case 17:
                        TlvByteArray baTlv = new TlvByteArray();
                        baTlv.setValue(this.reader.readShortPrefixedBytes());
                        result.add(baTlv);
                        break;
                    case 21:
                        // The short length is widened to int, so len21 - 4 is computed as an int.
                        int len21 = this.reader.readShort();
                        TlvInt intTlv = new TlvInt();
                        intTlv.setValue(this.reader.readInt());
                        result.add(intTlv);
                        if (len21 <= 4) {
                            break;
                        }
                        this.reader.readBytes(len21 - 4);
                        break;
                    case 30:
                        TlvString strTlv = new TlvString();
                        strTlv.setValue(this.reader.readShortPrefixedString());
                        result.add(strTlv);
                        break;
                    case 55:
                        this.reader.readShortPrefixedString();
                        break;
                    case 86:
                        TlvSessionString ssTlv = new TlvSessionString();
                        ssTlv.setValue(this.reader.readShortPrefixedString());
                        result.add(ssTlv);
                        break;
                    case 92:
                        TlvTimePair tpTlv = new TlvTimePair();
                        int len92 = this.reader.readShort();
                        tpTlv.setTime(this.reader.readInt());
                        result.add(tpTlv);
                        if (len92 <= 4) {
                            break;
                        }
                        this.reader.readBytes(len92 - 4);
                        break;
                    case 114:
                        TlvVersionPair vpTlv = new TlvVersionPair();
                        int len114 = this.reader.readShort();
                        vpTlv.setMajor(this.reader.readShort());
                        vpTlv.setMinor(this.reader.readShort());
                        result.add(vpTlv);
                        if (len114 <= 4) {
                            break;
                        }
                        this.reader.readBytes(len114 - 4);
                        break;
                    default:
                        // A negative short length, from a value of 0x8000 or more, makes readBytes
                        // throw and ends parsing.
                        this.reader.readBytes(this.reader.readShort());
                        break;
                }
                pos = this.reader.getPosition();
            }
        } catch (Exception e) {
            // Code 258 marks failures on this path.
            MonitorReporter.reportException((short) 258, "getOldproTlv_Exception");
        }
        return result;
    }

    public final LoginInfo readLoginInfo() {
        // Reads the header fields in exactly the order PacketWriter.setLoginInfo writes them, 31
        // bytes in all; each call replaces any earlier LoginInfo.
        this.loginInfo = new LoginInfo();
        this.loginInfo.setCommand(this.reader.readShort());
        this.loginInfo.setUin(this.reader.readLong());
        this.loginInfo.setAppId(this.reader.readInt());
        this.loginInfo.setClientVersion(this.reader.readInt());
        this.loginInfo.setSsoSeq(this.reader.readInt());
        this.loginInfo.setSubCommand(this.reader.readShort());
        this.loginInfo.setServiceType(this.reader.readShort());
        this.loginInfo.setEncryptType(this.reader.readShort());
        this.loginInfo.setResultCode(this.reader.readShort());
        this.loginInfo.setFlag(this.reader.readByte());
        return this.loginInfo;
    }

    public final TlvContainer parseTlvs() {
        TlvContainer container = new TlvContainer();
        // Throws NullPointerException if readLoginInfo has not been called.
        return this.loginInfo.getResultCode() == 274 ? parseNewTlvs(container) : parseOldTlvs(container);
    }
}
