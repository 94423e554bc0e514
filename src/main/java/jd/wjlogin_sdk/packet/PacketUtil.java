/*
 * Serializes login-request fields into a Packet as tag-length-value records. newRequest fills a
 * LoginInfo header for Packet.setHeader, and each write method then appends at most one record. A
 * record is either a 2-byte tag and 2-byte length followed by the value, or a tag followed
 * directly by a writeString call whose own 2-byte prefix acts as the length. For composite
 * records, the length is summed from byteLength before anything is written, so each sum must cover
 * exactly the bytes written after it. Records appear in the packet in the order the caller invokes
 * these methods.
 */
package jd.wjlogin_sdk.packet;

import android.text.TextUtils;

import jd.wjlogin_sdk.common.SdkConfig;
import jd.wjlogin_sdk.common.WJLoginExtendProxy;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.FBTokenInfo;
import jd.wjlogin_sdk.model.FLDeviceInfo;
import jd.wjlogin_sdk.model.QQTokenInfo;
import jd.wjlogin_sdk.model.WXTokenInfo;
import jd.wjlogin_sdk.tlvtype.tlv_0x4;
import jd.wjlogin_sdk.util.CommandCodes;
import jd.wjlogin_sdk.util.DeviceTokens;
import jd.wjlogin_sdk.util.Logger;
import jd.wjlogin_sdk.util.StringCodec;

import org.json.JSONException;
import org.json.JSONObject;

public final class PacketUtil {

    /**
     * Every header field except the command pair and the app id gets a fixed value. The result
     * field is set from dwAppID only when clientInfo is non-null; otherwise it is left unset here.
     */
    public static LoginInfo newRequest(short command, short subCommand, ClientInfo clientInfo, int appId) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setVersion((short) 0);
        loginInfo.setTimestamp(1L);
        loginInfo.setUin(1);
        loginInfo.setAppId(appId);
        loginInfo.setSessionId(0);
        loginInfo.setCommand(command);
        loginInfo.setSubCommand(subCommand);
        if (clientInfo != null) {
            loginInfo.setResult(clientInfo.getDwAppID());
        }
        loginInfo.setFlags((short) 273);
        loginInfo.setType((byte) 0);

        Logger.log("cmd=" + command + "  subCmd=" + subCommand);

        return loginInfo;
    }

    /**
     * Writes nothing when no device token is available, so this record is omitted rather than sent
     * empty.
     */
    public static void writeDeviceToken(Packet packet) {
        String deviceToken = DeviceTokens.getDeviceToken();
        if (deviceToken != null) {
            packet.writeShort((short) 55);
            packet.writeString(deviceToken);
        }
    }

    public static void writeFlagByte(Packet packet, byte b) {
        packet.writeShortPair((short) 20, (short) 1);
        packet.writeByte(b);
    }

    /**
     * Length 5 is one byte plus one 4-byte int. This is the same byte-then-int layout that
     * TlvParser's tag-34 case reads.
     */
    public static void writeFlagByteInt(Packet packet, byte b, int i) {
        packet.writeShortPair((short) 34, (short) 5);
        packet.writeByte(b);
        packet.writeInt(i);
    }

    public static void writeIntValue(Packet packet, int value) {
        packet.writeShortPair((short) 85, (short) 4);
        packet.writeInt(value);
    }

    /**
     * Length 5 here covers the int followed by the byte, the reverse of the order in
     * writeFlagByteInt.
     */
    public static void writeIntByte(Packet packet, int value, byte b) {
        packet.writeShortPair((short) 19, (short) 5);
        packet.writeInt(value);
        packet.writeByte(b);
    }

    public static void writeStringValue(Packet packet, String value) {
        // The record length is the text's byte count with no inner prefix. The text must therefore
        // go through writeRawString, not writeString.
        packet.writeShortPair((short) 36, packet.byteLength(value));
        packet.writeRawString(value);
    }

    /**
     * Example: a 3-byte first and a 5-byte second give 3 + 4 + 5 = 12, where 4 is the two 2-byte
     * prefixes that writeString adds.
     */
    public static void writeStringPair(Packet packet, String first, String second) {
        short totalLength = (short) ((short) (packet.byteLength(first) + 4) + packet.byteLength(second));
        packet.writeShortPair((short) 2, totalLength);
        packet.writeString(first);
        packet.writeString(second);
    }

    public static void writeDeviceInfo(Packet packet, ClientInfo clientInfo) {
        // Builds a JSON text from the optional union ids and sends it as the fourth prefixed
        // string, after device name, brand and model.
        JSONObject jsonObject = new JSONObject();

        // A JSONException is swallowed, so the record is still written with whatever keys were
        // added. With neither id set, the text is the empty object {}.
        try {
            if (!TextUtils.isEmpty(clientInfo.getUnionId())) {
                jsonObject.put("unionId", clientInfo.getUnionId());
            }

            if (!TextUtils.isEmpty(clientInfo.getSubunionId())) {
                jsonObject.put("subunionId", clientInfo.getSubunionId());
            }
        } catch (JSONException e) {
        }

        // 8 is the four 2-byte string prefixes. Each byteLength term must match one writeString
        // below.
        short length = (short) ((short) ((short) ((short) (packet.byteLength(clientInfo.getDeviceName()) + 8) + packet.byteLength(clientInfo.getDeviceBrand())) + packet.byteLength(clientInfo.getDeviceModel())) + packet.byteLength(jsonObject.toString()));
        packet.writeShortPair((short) 72, length);

        packet.writeString(clientInfo.getDeviceName());
        packet.writeString(clientInfo.getDeviceBrand());
        packet.writeString(clientInfo.getDeviceModel());
        packet.writeString(jsonObject.toString());
    }

    public static void writeClientInfo(Packet packet, ClientInfo clientInfo, String bssid, WJLoginExtendProxy extend) {
        // A null clientInfo writes an empty record under the same tag 8 used below.
        if (clientInfo == null) {
            packet.writeShortPair((short) 8, (short) 0);
            return;
        }
        // The total must include every string written below, including the literal version text.
        // Adding or removing a written field means updating this sum too. 27 = tag 3 (2) + app id
        // (2) + eleven 2-byte string prefixes (22) + the signature byte (1).
        short totals = (short) (packet.byteLength(clientInfo.getClientType()) + 27);
        totals = (short) (totals + packet.byteLength(clientInfo.getAppName()));

        String area, uuid;

        // When extend is present it supplies both uuid and area. The chosen values feed both the
        // length sum and the writes, so the two stay in step.
        if (extend != null) {
            uuid = extend.getUuid();
            area = extend.getArea();
        } else {
            uuid = clientInfo.getUuid();
            area = clientInfo.getArea();
        }
        totals = (short) (totals + packet.byteLength(area));

        // The SdkConfig values are fetched once into locals, so the strings counted are the same
        // strings written.
        String sdkId = SdkConfig.getSdkId();
        totals = (short) (totals + packet.byteLength(sdkId));
        totals = (short) (totals + packet.byteLength(bssid));
        totals = (short) (totals + packet.byteLength(clientInfo.getOsVer()));
        totals = (short) (totals + packet.byteLength(clientInfo.getScreen()));
        totals = (short) (totals + packet.byteLength(uuid));

        String sdkVersion = SdkConfig.getSdkVersion();
        totals = (short) (totals + packet.byteLength(sdkVersion));
        totals = (short) (totals + packet.byteLength("3.6.0"));
        totals = (short) (totals + packet.byteLength(clientInfo.getPartner()));

        // The order of the sum above does not matter; the byte layout is fixed by the order of the
        // writes below.
        packet.writeShortPair((short) 8, totals);
        packet.writeShortField((short) 3);
        packet.writeShortField(clientInfo.getDwAppID());
        packet.writeString(clientInfo.getClientType());
        packet.writeString(clientInfo.getOsVer());
        packet.writeString(sdkId);

        packet.writeString(clientInfo.getScreen());
        packet.writeString(clientInfo.getAppName());
        packet.writeString(bssid);
        packet.writeString(area);
        packet.writeString(uuid);

        // The single signature byte sits between the eighth and ninth strings, and it is the 1 in
        // the 27.
        packet.writeByte(clientInfo.getDwGetSig());
        packet.writeString("3.6.0");
        packet.writeString(sdkVersion);
        packet.writeString(clientInfo.getPartner());
    }

    public static void writeFacebookToken(Packet packet, FBTokenInfo fbTokenInfo) {
        // 18 is five 2-byte string prefixes (10) plus the expiration and refresh ints (8). A null
        // fbTokenInfo writes no record at all.
        short size = 18;
        if (fbTokenInfo != null) {
            size = (short) (size + packet.byteLength(fbTokenInfo.getAppid()));
            size = (short) (size + packet.byteLength(fbTokenInfo.getDeclinedPermissions()));
            size = (short) (size + packet.byteLength(fbTokenInfo.getPermissions()));
            size = (short) (size + packet.byteLength(fbTokenInfo.getToken()));
            size = (short) (size + packet.byteLength(fbTokenInfo.getUserid()));

            packet.writeShortPair((short) 105, size);
            packet.writeString(fbTokenInfo.getAppid());
            packet.writeString(fbTokenInfo.getDeclinedPermissions());
            packet.writeInt(fbTokenInfo.getExpirationDate());
            packet.writeString(fbTokenInfo.getPermissions());
            packet.writeInt(fbTokenInfo.getRefreshDate());
            packet.writeString(fbTokenInfo.getToken());
            packet.writeString(fbTokenInfo.getUserid());
        }
    }

    public static void writeFlDeviceInfo(Packet packet, FLDeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            // 52 is 22 string prefixes (44) plus the startNo and terminalType ints (8). A null
            // deviceInfo writes no record.
            short totals = (short) (packet.byteLength(deviceInfo.getModel()) + 52);
            totals = (short) (totals + packet.byteLength(deviceInfo.getImei()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getMacAddress()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getOpenUDID()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getIDFA()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getIp()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getLocalIP()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getUuid()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getAppId()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getChannelInfo()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getCountry()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getProvince()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getCity()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getClientVersion()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getDeviceType()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getLatitude()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getLongitude()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getNetworkType()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getOsPlatform()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getOsVersion()));

            totals = (short) (totals + packet.byteLength(deviceInfo.getResolution()));
            totals = (short) (totals + packet.byteLength(deviceInfo.getReserve()));

            packet.writeShortPair((short) 90, totals);
            packet.writeString(deviceInfo.getModel());
            packet.writeString(deviceInfo.getImei());
            packet.writeString(deviceInfo.getMacAddress());
            packet.writeString(deviceInfo.getOpenUDID());
            packet.writeString(deviceInfo.getIDFA());
            packet.writeString(deviceInfo.getIp());
            packet.writeString(deviceInfo.getLocalIP());
            packet.writeString(deviceInfo.getUuid());
            packet.writeString(deviceInfo.getAppId());
            packet.writeString(deviceInfo.getChannelInfo());
            packet.writeString(deviceInfo.getCountry());
            packet.writeString(deviceInfo.getProvince());
            packet.writeString(deviceInfo.getCity());
            packet.writeString(deviceInfo.getClientVersion());
            packet.writeString(deviceInfo.getDeviceType());
            packet.writeString(deviceInfo.getLatitude());
            packet.writeString(deviceInfo.getLongitude());
            packet.writeString(deviceInfo.getNetworkType());
            packet.writeString(deviceInfo.getOsPlatform());
            packet.writeString(deviceInfo.getOsVersion());
            packet.writeString(deviceInfo.getResolution());
            // The two ints come after resolution and before reserve, so reserve is the last field
            // of the record.
            packet.writeInt(deviceInfo.getStartNo());
            packet.writeInt(deviceInfo.getTerminalType());
            packet.writeString(deviceInfo.getReserve());
        }
    }

    public static void writeQqToken(Packet packet, QQTokenInfo qQTokenInfo) {
        // 4 is the two string prefixes. qQTokenInfo must be non-null, because its getters are
        // called unconditionally.
        short size = 4;
        size = (short) (size + packet.byteLength(qQTokenInfo.getAccessToken()));
        size = (short) (size + packet.byteLength(qQTokenInfo.getOpenid()));
        packet.writeShortPair((short) 32, size);
        packet.writeString(qQTokenInfo.getAccessToken());
        packet.writeString(qQTokenInfo.getOpenid());
    }

    public static void writeWxToken(Packet packet, WXTokenInfo wxTokenInfo) {
        // No separate length field is written. The prefix that writeString puts right after tag 28
        // serves as the record length.
        packet.writeShort((short) 28);
        packet.writeString(wxTokenInfo.getCode());
    }

    public static void writeVersionInfo(Packet packet, tlv_0x4 tlv4) {
        if (tlv4 == null) {
            packet.writeShortPair((short) 4, (short) 0);
        } else {
            // The length is fixed at 52 rather than computed, so the version and guid texts
            // together are expected to be 52 bytes, written raw without prefixes.
            packet.writeShortPair((short) 4, (short) 52);
            packet.writeRawString(tlv4.getStrHexVer());
            packet.writeRawString(tlv4.getstrHexGuid());
        }
    }

    public static void writeShortFlag(Packet packet, short i) {
        // The tag comes from CommandCodes.codeSeed, and length 2 covers the one short value.
        packet.writeShortPair(CommandCodes.codeSeed, (short) 2);
        packet.writeShortField(i);
    }

    public static void writeOptionalString(Packet packet, String str) {
        // Null and empty both produce tag 16 with length 0, so an absent value is marked
        // explicitly instead of being left out.
        if (str == null || str.length() == 0) {
            packet.writeShortPair((short) 16, (short) 0);
        } else {
            packet.writeShort((short) 16);
            packet.writeString(str);
        }
    }

    /**
     * Same layout as writeStringPair, under tag 18.
     */
    public static void writeSecondPair(Packet packet, String first, String second) {
        short totals = (short) (packet.byteLength(first) + 4);
        totals = (short) (totals + packet.byteLength(second));
        packet.writeShortPair((short) 18, totals);
        packet.writeString(first);
        packet.writeString(second);
    }

    public static void writeHexBytes(Packet packet, String str) {
        // Only the tag is written before the decoded bytes; this method adds no length of its own.
        byte[] buffer = StringCodec.decodeBytesAlt(str);
        packet.writeShort((short) 10);
        packet.writeBytes(buffer);
    }

    public static void writeTokenString(Packet packet, String str) {
        packet.writeShort((short) 23);
        packet.writeString(str);
    }

    /**
     * Handles empty input the same way as writeOptionalString, under tag 24.
     */
    public static void writeOptionalToken(Packet packet, String str) {
        if (str == null || str.length() == 0) {
            packet.writeShortPair((short) 24, (short) 0);
        } else {
            packet.writeShort((short) 24);
            packet.writeString(str);
        }
    }

    /**
     * This method, writeTextField26, writeTextField17 and writeText104 all write a tag then
     * writeString with no null or empty check.
     */
    public static void writeTextField25(Packet packet, String str) {
        packet.writeShort((short) 25);
        packet.writeString(str);
    }

    public static void writeTextField26(Packet packet, String str) {
        packet.writeShort((short) 26);
        packet.writeString(str);
    }

    public static void writeTextField17(Packet packet, String str) {
        packet.writeShort((short) 17);
        packet.writeString(str);
    }

    public static void writeOptionalField77(Packet packet, String str) {
        // Only null is skipped; an empty string is still written. writeNonEmptyText30 and
        // writeNonEmptyText87 differ here, since they skip empty text too.
        if (str != null) {
            packet.writeShort((short) 77);
            packet.writeString(str);
        }
    }

    public static void writeNonEmptyText30(Packet packet, String str) {
        if (!TextUtils.isEmpty(str)) {
            packet.writeShort((short) 30);
            packet.writeString(str);
        }
    }

    public static void writeNonEmptyText87(Packet packet, String str) {
        if (!TextUtils.isEmpty(str)) {
            packet.writeShort((short) 87);
            packet.writeString(str);
        }
    }

    public static void writeAddress101(Packet packet, String str) {
        // 8 is four string prefixes. The three leading strings are written empty, so only the
        // bytes of str add to the total; for example, a 10-byte str gives length 18.
        short totals = 8;
        if (str == null) {
            packet.writeShortPair((short) 101, (short) 0);
        } else {
            short totals2 = (short) (packet.byteLength("") + totals);
            totals2 = (short) (totals2 + packet.byteLength(""));
            totals2 = (short) (totals2 + packet.byteLength(""));
            short totals3 = (short) (totals2 + packet.byteLength(str));
            packet.writeShortPair((short) 101, totals3);
            packet.writeString("");
            packet.writeString("");
            packet.writeString("");
            packet.writeString(str);
        }
    }

    /**
     * Written unconditionally, even for null or empty str, like writeTokenString.
     */
    public static void writeText104(Packet packet, String str) {
        packet.writeShort((short) 104);
        packet.writeString(str);
    }
}
