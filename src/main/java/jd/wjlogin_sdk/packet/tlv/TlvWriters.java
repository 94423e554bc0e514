/*
 * Static helpers that build the header info for a login request and append TLV fields to a
 * PacketWriter. Each field is a two-byte tag, a four-byte length and the value; a missing or empty
 * value is usually sent as its tag with length 0. For fields made of several strings, the length
 * is worked out first by summing byte counts from shortUtf8Length plus a constant for the
 * fixed-size parts, so the sum and the writes that follow must cover the same values.
 */
package jd.wjlogin_sdk.packet.tlv;

import android.text.TextUtils;
import android.util.Log;

import jd.wjlogin_sdk.common.SdkConfig;
import jd.wjlogin_sdk.common.WJLoginExtendProxy;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.FLDeviceInfo;
import jd.wjlogin_sdk.packet.LoginInfo;
import jd.wjlogin_sdk.tlvtype.tlv_0x4;
import jd.wjlogin_sdk.util.Logger;
import jd.wjlogin_sdk.util.StringCodec;

import org.json.JSONException;
import org.json.JSONObject;

public final class TlvWriters {
    /**
     * Fixes most header fields (command 1, uin 0, app id 1, sequence 0, sub command 15, flag 0);
     * the encrypt type field takes the client's dwAppID only when clientInfo is not null.
     */
    public static LoginInfo createLoginInfo(short command, short serviceType, ClientInfo clientInfo, int appVersion) {
        LoginInfo info = new LoginInfo();
        info.setCommand((short) 1);
        info.setUin(0L);
        info.setAppId(1);
        info.setClientVersion(appVersion);
        info.setSsoSeq(0);
        info.setSubCommand((short) 15);
        info.setServiceType(serviceType);
        if (clientInfo != null) {
            info.setEncryptType(clientInfo.getDwAppID());
        }
        // 274 is the result code TlvParser.parseTlvs checks to pick four-byte TLV lengths, which
        // match the int lengths these writers use.
        info.setResultCode((short) 274);
        info.setFlag((byte) 0);
        Logger.debug("cmd=15  subCmd=" + serviceType);
        return info;
    }

    /**
     * Null or empty writes tag 16 with length 0; otherwise the int prefix written with the string
     * serves as the length.
     */
    public static void writeTlv16(PacketWriter writer, String str) {
        if (str == null || str.length() == 0) {
            writer.writeShortInt((short) 16, 0);
            return;
        }
        writer.writeShort((short) 16);
        writer.writeIntPrefixedString(str);
    }

    public static void writeClientInfo(PacketWriter writer, ClientInfo clientInfo) {
        JSONObject json = new JSONObject();
        // A JSONException is swallowed, so the JSON text can lack keys; it is still measured and
        // sent.
        try {
            json.put("unionId", clientInfo.getUnionId());
            json.put("subunionId", clientInfo.getSubunionId());
        } catch (JSONException e) {
        }
        // 8 covers the four two-byte string prefixes; for example, name 3 bytes, brand 2, model 2
        // and JSON 30 give 8 + 37 = 45.
        int len = (((writer.shortUtf8Length(clientInfo.getDeviceName()) + 8) + writer.shortUtf8Length(clientInfo.getDeviceBrand())) + writer.shortUtf8Length(clientInfo.getDeviceModel())) + writer.shortUtf8Length(json.toString());
        writer.writeShortInt((short) 72, len);
        writer.writeShortPrefixedString(clientInfo.getDeviceName());
        writer.writeShortPrefixedString(clientInfo.getDeviceBrand());
        writer.writeShortPrefixedString(clientInfo.getDeviceModel());
        writer.writeShortPrefixedString(json.toString());
        // Logging only; nothing in this block goes into the packet.
        if (Logger.enabled) {
            Log.i("LoginSDK.NPMsgProcess", " len:" + len + "getClientType:" + clientInfo.getClientType()
                    + "  getAppName:" + clientInfo.getAppName() + "  getArea:" + clientInfo.getArea()
                    + "  getDwAppClientVer:" + SdkConfig.getSdkVersion() + "  getOsVer:" + clientInfo.getOsVer()
                    + "  getScreen" + clientInfo.getScreen() + "  getArea:" + clientInfo.getArea()
                    + "  getUuid:" + clientInfo.getUuid() + "  getDwGetSig:" + clientInfo.getDwGetSig());
        }
    }

    public static void writeAppInfo(PacketWriter writer, ClientInfo clientInfo, String wSDKVersion, WJLoginExtendProxy proxy) {
        // Null clientInfo sends tag 8 with length 0.
        if (clientInfo == null) {
            writer.writeShortInt((short) 8, 0);
            return;
        }
        // 30 is the fixed part: 11 two-byte string prefixes (22), plus the short 3, the short
        // dwAppID and the int dwGetSig (8). The string byte counts are added in a different order
        // from the writes, which does not change the sum.
        int len = (writer.shortUtf8Length(clientInfo.getClientType()) + 30)
                + writer.shortUtf8Length(clientInfo.getAppName());
        String uuid;
        String area;
        // Values from the extend proxy take precedence over the client info.
        if (proxy != null) {
            uuid = proxy.getUuid();
            area = proxy.getArea();
        } else {
            uuid = clientInfo.getUuid();
            area = clientInfo.getArea();
        }
        len += writer.shortUtf8Length(area);
        String sdkVersion = SdkConfig.getSdkVersion();
        len += writer.shortUtf8Length(sdkVersion)
                + writer.shortUtf8Length(wSDKVersion)
                + writer.shortUtf8Length(clientInfo.getOsVer())
                + writer.shortUtf8Length(clientInfo.getScreen())
                + writer.shortUtf8Length(uuid)
                + writer.shortUtf8Length("3.6.0");
        // The channel and partner complete the 11 strings counted in the 30.
        String sdkChannel = SdkConfig.getSdkChannel();
        int len2 = (len
                + writer.shortUtf8Length(sdkChannel))
                + writer.shortUtf8Length(clientInfo.getPartner());
        writer.writeShortInt(
                (short) 8, len2);
        // The body opens with a literal short 3 and the client's dwAppID as a short, then the
        // strings, with dwGetSig as an int after the uuid.
        writer.writeTag((short) 3);
        writer.writeTag(clientInfo.getDwAppID());
        writer.writeShortPrefixedString(clientInfo.getClientType());
        writer.writeShortPrefixedString(clientInfo.getOsVer());
        writer.writeShortPrefixedString(sdkVersion);
        writer.writeShortPrefixedString(clientInfo.getScreen());
        writer.writeShortPrefixedString(clientInfo.getAppName());
        writer.writeShortPrefixedString(wSDKVersion);
        writer.writeShortPrefixedString(area);
        writer.writeShortPrefixedString(uuid);
        writer.writeInt(clientInfo.getDwGetSig());
        // The same literal is measured in len above, so changing one requires changing the other.
        writer.writeShortPrefixedString("3.6.0");
        writer.writeShortPrefixedString(sdkChannel);
        writer.writeShortPrefixedString(clientInfo.getPartner());
    }

    /**
     * Unlike the other writers, a null deviceInfo writes nothing, not even the tag.
     */
    public static void writeDeviceInfo(PacketWriter writer, FLDeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            // 52 is 22 two-byte string prefixes (44) plus startNo and terminalType as ints (8);
            // the 22 byte counts follow the write order below.
            writer.writeShortInt((short) 90, (writer.shortUtf8Length(deviceInfo.getModel()) + 52) + writer.shortUtf8Length(deviceInfo.getImei()) + writer.shortUtf8Length(deviceInfo.getMacAddress()) + writer.shortUtf8Length(deviceInfo.getOpenUDID()) + writer.shortUtf8Length(deviceInfo.getIDFA()) + writer.shortUtf8Length(deviceInfo.getIp()) + writer.shortUtf8Length(deviceInfo.getLocalIP()) + writer.shortUtf8Length(deviceInfo.getUuid()) + writer.shortUtf8Length(deviceInfo.getAppId()) + writer.shortUtf8Length(deviceInfo.getChannelInfo()) + writer.shortUtf8Length(deviceInfo.getCountry()) + writer.shortUtf8Length(deviceInfo.getProvince()) + writer.shortUtf8Length(deviceInfo.getCity()) + writer.shortUtf8Length(deviceInfo.getClientVersion()) + writer.shortUtf8Length(deviceInfo.getDeviceType()) + writer.shortUtf8Length(deviceInfo.getLatitude()) + writer.shortUtf8Length(deviceInfo.getLongitude()) + writer.shortUtf8Length(deviceInfo.getNetworkType()) + writer.shortUtf8Length(deviceInfo.getOsPlatform()) + writer.shortUtf8Length(deviceInfo.getOsVersion()) + writer.shortUtf8Length(deviceInfo.getResolution()) + writer.shortUtf8Length(deviceInfo.getReserve()));
            writer.writeShortPrefixedString(deviceInfo.getModel());
            writer.writeShortPrefixedString(deviceInfo.getImei());
            writer.writeShortPrefixedString(deviceInfo.getMacAddress());
            writer.writeShortPrefixedString(deviceInfo.getOpenUDID());
            writer.writeShortPrefixedString(deviceInfo.getIDFA());
            writer.writeShortPrefixedString(deviceInfo.getIp());
            writer.writeShortPrefixedString(deviceInfo.getLocalIP());
            writer.writeShortPrefixedString(deviceInfo.getUuid());
            writer.writeShortPrefixedString(deviceInfo.getAppId());
            writer.writeShortPrefixedString(deviceInfo.getChannelInfo());
            writer.writeShortPrefixedString(deviceInfo.getCountry());
            writer.writeShortPrefixedString(deviceInfo.getProvince());
            writer.writeShortPrefixedString(deviceInfo.getCity());
            writer.writeShortPrefixedString(deviceInfo.getClientVersion());
            writer.writeShortPrefixedString(deviceInfo.getDeviceType());
            writer.writeShortPrefixedString(deviceInfo.getLatitude());
            writer.writeShortPrefixedString(deviceInfo.getLongitude());
            writer.writeShortPrefixedString(deviceInfo.getNetworkType());
            writer.writeShortPrefixedString(deviceInfo.getOsPlatform());
            writer.writeShortPrefixedString(deviceInfo.getOsVersion());
            writer.writeShortPrefixedString(deviceInfo.getResolution());
            // The two ints sit between the resolution and reserve strings, inside the length
            // counted above.
            writer.writeInt(deviceInfo.getStartNo());
            writer.writeInt(deviceInfo.getTerminalType());
            writer.writeShortPrefixedString(deviceInfo.getReserve());
        }
    }

    public static void writeVersionTlv(PacketWriter writer, tlv_0x4 tlv) {
        // Null sends tag 4 with length 0.
        if (tlv == null) {
            writer.writeShortInt((short) 4, 0);
            return;
        }
        // The length is a constant 52 rather than computed, and the two strings go out with no
        // prefix, so together they must be 52 bytes for the entry to match its declared length.
        writer.writeShortInt((short) 4, 52);
        writer.writeRawString(tlv.getStrHexVer());
        writer.writeRawString(tlv.getstrHexGuid());
    }

    public static void writeTlv10(PacketWriter writer, String strHexPasswd) {
        // No empty check here: tag 10 is always written.
        byte[] bPasswd = StringCodec.decodeBytesAlt(strHexPasswd);
        writer.writeShort((short) 10);
        // writeBytes adds the int length that serves as the TLV length; TlvParser reads tag 10
        // back as int-prefixed bytes.
        writer.writeBytes(bPasswd);
    }

    public static void writeTlv93(PacketWriter writer, String strHexGetSig) {
        // Same null-or-empty rule as writeTlv16, under tag 93.
        if (strHexGetSig == null || strHexGetSig.length() == 0) {
            writer.writeShortInt((short) 93, 0);
            return;
        }
        writer.writeShort((short) 93);
        writer.writeIntPrefixedString(strHexGetSig);
    }

    public static void writeTlv24(PacketWriter writer, String lastLoginExt) {
        // Tag 24, with the same null-or-empty rule.
        if (lastLoginExt == null || lastLoginExt.length() == 0) {
            writer.writeShortInt((short) 24, 0);
            return;
        }
        writer.writeShort((short) 24);
        writer.writeIntPrefixedString(lastLoginExt);
    }

    public static void writeTlv103(PacketWriter writer, String lastLoginInfoStr) {
        // TextUtils.isEmpty gives the same null-or-empty check as the other writers.
        if (TextUtils.isEmpty(lastLoginInfoStr)) {
            writer.writeShortInt((short) 103, 0);
            return;
        }
        writer.writeShort((short) 103);
        writer.writeIntPrefixedString(lastLoginInfoStr);
    }
}
