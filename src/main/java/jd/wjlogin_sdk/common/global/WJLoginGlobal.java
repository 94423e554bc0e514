/*
 * Builds, encrypts and sends the global-site account requests and turns their encrypted replies
 * back into caller callbacks and statistics reports. Each public method bumps the shared
 * requestSequence, fills a Packet with a header number pair and TLV fields through PacketUtil,
 * encrypts it with a fresh key from DecryptorJni, stamps lastRequestTime and hands the body to a
 * RequestManager whose success listener keeps that key. The private handle methods take an
 * encrypted reply plus such a key, decrypt it, split it with PacketParser and branch on the
 * header's return flag: 0 leads to success, sometimes after saving login data, other flags build a
 * FailResult, and exceptions end in a default failure or error -102. Most handlers report the
 * outcome under the same number pair their request header carries. Country codes are also cached
 * in SharedPreferences with a fetch time, and a built-in list stands in whenever neither the cache
 * nor the server supplies one.
 */
package jd.wjlogin_sdk.common.global;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Date;

import jd.wjlogin_sdk.common.SdkConfig;
import jd.wjlogin_sdk.common.facerecognition.WJLoginFaceRecognition;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.config.AppConfig;
import jd.wjlogin_sdk.model.FBTokenInfo;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.model.SuccessResult;
import jd.wjlogin_sdk.packet.LoginInfo;
import jd.wjlogin_sdk.packet.Packet;
import jd.wjlogin_sdk.packet.PacketParser;
import jd.wjlogin_sdk.packet.PacketUtil;
import jd.wjlogin_sdk.tlvtype.TlvAccountInfo;
import jd.wjlogin_sdk.tlvtype.TlvByteArray;
import jd.wjlogin_sdk.tlvtype.TlvContainer;
import jd.wjlogin_sdk.tlvtype.TlvCountryCodes;
import jd.wjlogin_sdk.tlvtype.TlvErrorCode;
import jd.wjlogin_sdk.tlvtype.TlvHexString;
import jd.wjlogin_sdk.tlvtype.TlvInt;
import jd.wjlogin_sdk.tlvtype.TlvKey;
import jd.wjlogin_sdk.tlvtype.TlvPicData;
import jd.wjlogin_sdk.tlvtype.TlvSessionString;
import jd.wjlogin_sdk.tlvtype.TlvString;
import jd.wjlogin_sdk.tlvtype.TlvTimeStamp;
import jd.wjlogin_sdk.util.AppUtil;
import jd.wjlogin_sdk.util.ByteUtil;
import jd.wjlogin_sdk.util.ClientInfo2;
import jd.wjlogin_sdk.util.DecryptorJni;
import jd.wjlogin_sdk.util.DeviceUtil;
import jd.wjlogin_sdk.util.RequestCodec;
import jd.wjlogin_sdk.util.SharedPrefs;
import jd.wjlogin_sdk.util.task.ReportSender;
import jd.wjlogin_sdk.util.task.RequestManager;

/**
 * 全球站登录相关接口
 */
public class WJLoginGlobal extends WJLoginFaceRecognition {

	/**
	 * Only delegates to WJLoginFaceRecognition; being protected, code outside the package can
	 * reach it only through a subclass.
	 */
	protected WJLoginGlobal() {
		super();
	}

	// 处理登录类请求的返回结果，成功时保存账号信息
	private void handleLoginCommonResponse(String stEncryptKey, String strAccount, String stDesKey,
			OnCommonCallback callback) {
		// Every exit of this method, including decryption or parsing exceptions caught below, ends
		// in one callback at most and uses the 19/7 pair for reporting, except the short-reply
		// branch, which reports nothing.
		try {
			// stDesKey has to be the key the request body was encrypted with; RequestCodec.decrypt
			// turns the encrypted reply text back into raw packet bytes.
			byte[] responseData = RequestCodec.decrypt(stEncryptKey, stDesKey);
			// Replies under 31 bytes are not handed to PacketParser at all: handleShortResponse
			// gets the bytes and the caller only sees error -102.
			if (responseData.length < 31) { // 如果返回数据长度低于最小值。
				handleShortResponse(responseData);
				if (callback != null) {
					callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
				}
			} else {
				// PacketParser splits the bytes into a LoginInfo header, whose return flag picks
				// the branch below, and a TlvContainer whose getters return null for fields the
				// reply lacks.
				PacketParser packetParser = new PacketParser(responseData);
				LoginInfo loginInfo = packetParser.getLoginInfo();
				TlvContainer tlvContainer = packetParser.getTlvContainer();
				byte bLoginRetflag = loginInfo.getRetFlag();
				if (bLoginRetflag == 0) { // 成功的返回码
					// saveLoginInfo stores what the container holds for strAccount; success is
					// then judged by reading A2 and PIN back, not by the flag alone.
					saveLoginInfo(tlvContainer, strAccount);
					// Both values must be non-empty: a reply with flag 0 that yields no A2 or no
					// PIN is downgraded to error -102 and reported with result -2 instead of 0.
					if (!TextUtils.isEmpty(getA2()) && !TextUtils.isEmpty(getPin())) {
						// 成功的回调。
						if (callback != null) {
							callback.onSuccessHandleInner();
						}
						reportResult(bLoginRetflag, (short) 19, (short) 7);
					} else { // 没有获取到A2或者PIN
						if (callback != null) {
							callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
						}
						reportResult((byte) -2, (short) 19, (short) 7);
					}
				} else { // 不成功的返回码
					// A nonzero flag is passed on as a failure; fillFailResult merges the flag
					// with the account TLV, which may be null, into a fresh FailResult.
					TlvAccountInfo tlvAccountInfo = tlvContainer.getTlvAccountInfo();
					FailResult failResult = new FailResult();
					fillFailResult(failResult, bLoginRetflag, tlvAccountInfo); // 错误码，txt等
					if (callback != null) {
						callback.onFailHandleInner(failResult);
					}
					reportResult(bLoginRetflag, (short) 19, (short) 7);
				} // end if is success
			} // end if responseData.length
		} catch (Exception e) {
			// Exceptions from decryption, parsing or the callbacks themselves land here; the
			// report uses -2 so they stay apart from real server flags.
			if (callback != null) {
				callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
			}
			reportResult((byte) -2, (short) 19, (short) 7);
		}
	}

	// 处理登录的返回结果
	private void handleLoginResponse(String stEncryptKey, final String strAccount, String stDesKey,
			OnLoginCallback callback) {
		// Same flow as handleLoginCommonResponse, but the server's own answers are reported per
		// account through reportAccountResult under 18/1, failures carry extra picture, integer
		// and jump data, and an escaped exception gives a default FailResult rather than error
		// -102.
		try {
			byte[] responseData = RequestCodec.decrypt(stEncryptKey, stDesKey);
			if (responseData.length < 31) { // 如果返回数据长度低于最小值。
				handleShortResponse(responseData);
				if (callback != null) {
					callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
				}
			} else {
				PacketParser packetParser = new PacketParser(responseData);
				LoginInfo loginInfo = packetParser.getLoginInfo();
				TlvContainer tlvContainer = packetParser.getTlvContainer();
				byte bLoginRetflag = loginInfo.getRetFlag();
				if (bLoginRetflag == 0) { // 成功的返回码
					// The account is saved with the login data so later reads of A2 and PIN refer
					// to this account.
					saveLoginInfo(tlvContainer, strAccount);
					if (!TextUtils.isEmpty(getA2()) && !TextUtils.isEmpty(getPin())) {
						// 成功的回调。
						if (callback != null) {
							callback.onSuccessHandleInner();
						}
						// reportAccountResult adds strAccount to the report; the missing A2 or PIN
						// case below uses plain reportResult and -2, so no account is attached
						// there.
						reportAccountResult(strAccount, bLoginRetflag, (short) 18, (short) 1);
					} else { // 没有获取到A2或者PIN
						if (callback != null) {
							callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
						}
						reportResult((byte) -2, (short) 18, (short) 1);
					}
				} else { // 不成功的返回码
					// All five TLVs are optional and read once; each one is copied into the
					// FailResult only when present, so a reply with just a flag still produces a
					// valid failure object.
					TlvAccountInfo tlvAccountInfo = tlvContainer.getTlvAccountInfo();
					TlvInt tlvIntValue = tlvContainer.getTlvInt();
					TlvPicData tlvPicData = tlvContainer.getTlvPicData();
					TlvByteArray tlvByteArray = tlvContainer.getTlvByteArray();
					TlvString tlvStringSession = tlvContainer.getTlvString();
					FailResult failResult = new FailResult();
					fillFailResult(failResult, bLoginRetflag, tlvAccountInfo); // 错误码，txt等
					// The integer TLV goes into intVal unchanged; without it intVal keeps whatever
					// default FailResult has.
					if (tlvIntValue != null) {
						failResult.setIntVal(tlvIntValue.getValue());
					}
					// A picture TLV asks for an image code; toPicDataInfo converts it so the
					// caller can show it and later pass it back as imageCodeInfo to
					// JDGlobalLoginWithPassword.
					if (tlvPicData != null) {// 图片验证码
						PicDataInfo picDataInfo = toPicDataInfo(tlvPicData);
						failResult.setPicDataInfo(picDataInfo);
					}
					// createJumpResult combines the byte-array and string TLVs, either of which
					// may be null, and attachJumpResult places the result on the FailResult.
					JumpResult jumpResult = this.createJumpResult(tlvByteArray, tlvStringSession);
					attachJumpResult(failResult, jumpResult);
					if (callback != null) {
						callback.onFailHandleInner(failResult);
					}
					// Reported with the real server flag and the account, matching the success
					// branch above.
					reportAccountResult(strAccount, bLoginRetflag, (short) 18, (short) 1);
				} // end if is success
			} // end if responseData.length
		} catch (Exception e) {
			// The caller gets createDefaultFailResult here, not error -102, so an unreadable reply
			// looks like an ordinary failed login to the callback.
			if (callback != null) {
				callback.onFailHandleInner(createDefaultFailResult());
			}
			reportAccountResult(strAccount, (byte) -2, (short) 18, (short) 1);
		}
	}

	// 执行退出登录时的返回结果处理
	private void handleExitLoginResponse(String stEncryptKey, String stDesKey, OnCommonCallback callback) {
		// No stored login data is read or written here; the reply only decides which callback
		// fires and what is reported under 18/3, the pair globalExitLogin puts in its header.
		try {
			byte[] responseData = RequestCodec.decrypt(stEncryptKey, stDesKey);
			if (responseData.length < 31) { // 如果返回数据长度低于最小值。
				handleShortResponse(responseData);
				if (callback != null) {
					callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
				}
			} else {
				PacketParser packetParser = new PacketParser(responseData);
				LoginInfo loginInfo = packetParser.getLoginInfo();
				TlvContainer tlvContainer = packetParser.getTlvContainer();
				byte bLoginRetflag = loginInfo.getRetFlag();
				// Flag 0 needs no TLVs at all for success.
				if (bLoginRetflag == 0) { // 成功的返回码
					if (callback != null) {
						callback.onSuccessHandleInner();
					}
					reportResult(bLoginRetflag, (short) 18, (short) 3);
				} else { // 不成功的返回码
					// A nonzero flag becomes a FailResult built from the flag and the optional
					// account TLV.
					TlvAccountInfo tlvAccountInfo = tlvContainer.getTlvAccountInfo();
					FailResult failResult = new FailResult();
					fillFailResult(failResult, bLoginRetflag, tlvAccountInfo); // 错误码，txt等
					if (callback != null) {
						callback.onFailHandleInner(failResult);
					}
					reportResult(bLoginRetflag, (short) 18, (short) 3);
				}
			}
		} catch (Exception e) {
			// Exceptions give a default FailResult and a -2 report.
			if (callback != null) {
				callback.onFailHandleInner(createDefaultFailResult());
			}
			reportResult((byte) -2, (short) 18, (short) 3);
		}
	}

	// 执行刷新图片验证码时的结果处理
	private void handleRefreshImageCodeResponse(String stEncryptKey, String stDesKey,
			OnDataCallback<PicDataInfo> callback) {
		// Reply for the 18/2 image-code refresh; a new picture is delivered as the success value,
		// not through a FailResult.
		try {
			byte[] responseData = RequestCodec.decrypt(stEncryptKey, stDesKey);
			if (responseData.length < 31) { // 如果返回数据长度低于最小值。
				handleShortResponse(responseData);
				if (callback != null) {
					callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
				}
			} else {
				PacketParser packetParser = new PacketParser(responseData);
				LoginInfo loginInfo = packetParser.getLoginInfo();
				TlvContainer tlvContainer = packetParser.getTlvContainer();
				byte bLoginRetflag = loginInfo.getRetFlag();
				// Flag 0 is not enough on its own: the reply must also hold a picture TLV,
				// otherwise the caller gets a default FailResult.
				if (bLoginRetflag == 0) { // 成功的返回码
					TlvPicData tlvPicData = tlvContainer.getTlvPicData();
					if (tlvPicData != null) {
						if (callback != null) {
							callback.onSuccessHandleInner(toPicDataInfo(tlvPicData));
						}
					} else {
						if (callback != null) {
							callback.onFailHandleInner(createDefaultFailResult());
						}
					}
					// Reported with flag 0 even when no picture came back, since the report
					// follows the server flag rather than the callback that was chosen.
					reportResult(bLoginRetflag, (short) 18, (short) 2);
				} else { // 不成功的返回码
					// Any nonzero flag is a plain failure built from the flag and optional account
					// TLV.
					TlvAccountInfo tlvAccountInfo = tlvContainer.getTlvAccountInfo();
					FailResult failResult = new FailResult();
					fillFailResult(failResult, bLoginRetflag, tlvAccountInfo); // 错误码，txt等
					if (callback != null) {
						callback.onFailHandleInner(failResult);
					}
					reportResult(bLoginRetflag, (short) 18, (short) 2);
				}
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onFailHandleInner(createDefaultFailResult());
			}
			reportResult((byte) -2, (short) 18, (short) 2);
		}
	}

	// 返回缓存的国家码列表，没有缓存时使用默认列表
	private static void notifyCountryCodeListFallback(OnDataCallback<SuccessResult> callback) {
		// With a null callback the method does nothing, the cache write below included.
		if (callback != null) {
			// This preference key is the same one handleCountryCodeListResponse writes and
			// globalSendGetCountryCodeList reads, so all three share one cached list.
			SharedPreferences prefs = SharedPrefs.getPrefs(SdkConfig.context);
			String countryCodeList = prefs.getString("global_wjregister_country_code_list", "");
			// Built-in JSON text grouped under single-character keys, used only when the cache
			// holds nothing.
			String fallbackList =
					"{\"*\":[{\"\u4e2d\u56fd\u6fb3\u95e8\":\"853\"},{\"\u4e2d\u56fd\u53f0\u6e7e\":\"886\"},{\"\u4e2d\u56fd\u9999\u6e2f\":\"852\"},{\"\u65b0\u52a0\u5761\":\"65\"},{\"\u9a6c\u6765\u897f\u4e9a\":\"60\"},{\"\u6fb3\u5927\u5229\u4e9a\":\"61\"},{\"\u52a0\u62ff\u5927\":\"1\"},{\"\u7f8e\u56fd\":\"1\"},{\"\u65b0\u897f\u5170\":\"64\"},{\"\u65e5\u672c\":\"81\"},{\"\u97e9\u56fd\":\"82\"}],\"A\":[{\"\u963f\u5c14\u5df4\u5c3c\u4e9a\":\"355\"},{\"\u963f\u5c14\u53ca\u5229\u4e9a\":\"213\"},{\"\u963f\u5bcc\u6c57\":\"93\"},{\"\u963f\u6839\u5ef7\":\"54\"},{\"\u7231\u5c14\u5170\":\"353\"},{\"\u57c3\u53ca\":\"20\"},{\"\u7231\u6c99\u5c3c\u4e9a\":\"372\"},{\"\u57c3\u585e\u4fc4\u6bd4\u4e9a\":\"251\"},{\"\u963f\u8054\u914b\":\"971\"},{\"\u963f\u9c81\u5df4\":\"297\"},{\"\u963f\u66fc\":\"968\"},{\"\u5b89\u9053\u5c14\":\"376\"},{\"\u5b89\u54e5\u62c9\":\"244\"},{\"\u5b89\u572d\u62c9\":\"1264\"},{\"\u5b89\u63d0\u74dc\u548c\u5df4\u5e03\u8fbe\":\"1268\"},{\"\u6fb3\u5927\u5229\u4e9a\":\"61\"},{\"\u5965\u5730\u5229\":\"43\"},{\"\u963f\u585e\u62dc\u7586\":\"994\"}],\"B\":[{\"\u5df4\u5df4\u591a\u65af\":\"1268\"},{\"\u5df4\u5e03\u4e9a\u65b0\u51e0\u5185\u4e9a\":\"675\"},{\"\u5df4\u54c8\u9a6c\":\"1242\"},{\"\u767d\u4fc4\u7f57\u65af\":\"375\"},{\"\u767e\u6155\u5927\u4e09\u89d2\":\"1441\"},{\"\u5df4\u57fa\u65af\u5766\":\"92\"},{\"\u5df4\u62c9\u572d\":\"595\"},{\"\u5df4\u6797\":\"973\"},{\"\u5df4\u62ff\u9a6c\":\"507\"},{\"\u4fdd\u52a0\u5229\u4e9a\":\"359\"},{\"\u5df4\u897f\":\"55\"},{\"\u8d1d\u5b81\":\"229\"},{\"\u6bd4\u5229\u65f6\":\"32\"},{\"\u51b0\u5c9b\":\"354\"},{\"\u535a\u8328\u74e6\u7eb3\":\"267\"},{\"\u6ce2\u591a\u9ece\u5404\":\"1787\"},{\"\u6ce2\u5170\":\"48\"},{\"\u73bb\u5229\u7ef4\u4e9a\":\"591\"},{\"\u4f2f\u5229\u5179\":\"501\"},{\"\u6ce2\u65af\u5c3c\u4e9a\u548c\u9ed1\u585e\u54e5\u7ef4\u90a3\":\"387\"},{\"\u4e0d\u4e39\":\"975\"},{\"\u5e03\u57fa\u7eb3\u6cd5\u7d22\":\"226\"},{\"\u5e03\u9686\u8fea\":\"257\"}],\"C\":[{\"\u8d64\u9053\u51e0\u5185\u4e9a\":\"240\"}],\"D\":[{\"\u4e39\u9ea6\":\"45\"},{\"\u5fb7\u56fd\":\"49\"},{\"\u4e1c\u5e1d\u6c76\":\"670\"},{\"\u591a\u54e5\":\"228\"},{\"\u591a\u7c73\u5c3c\u52a0\u5171\u548c\u56fd\":\"1767\"}],\"E\":[{\"\u5384\u7acb\u7279\u91cc\u4e9a\":\"291\"},{\"\u4fc4\u7f57\u65af\":\"7\"}],\"F\":[{\"\u6cd5\u56fd\":\"33\"},{\"\u6cd5\u7f57\u7fa4\u5c9b\":\"298\"},{\"\u6cd5\u5c5e\u572d\u4e9a\u90a3\":\"594\"},{\"\u6590\u6d4e\u7fa4\u5c9b\":\"679\"},{\"\u83f2\u5f8b\u5bbe\":\"63\"},{\"\u82ac\u5170\":\"358\"},{\"\u4f5b\u5f97\u89d2\":\"238\"}],\"G\":[{\"\u5188\u6bd4\u4e9a\":\"220\"},{\"\u683c\u9675\u5170\":\"299\"},{\"\u683c\u6797\u7eb3\u8fbe\":\"1473\"},{\"\u683c\u9c81\u5409\u4e9a\":\"995\"},{\"\u54e5\u4f26\u6bd4\u4e9a\":\"57\"},{\"\u54e5\u65af\u8fbe\u9ece\u52a0\":\"506\"},{\"\u74dc\u5fb7\u7f57\u666e\":\"590\"},{\"\u5173\u5c9b\":\"1671\"},{\"\u53e4\u5df4\":\"53\"},{\"\u572d\u4e9a\u90a3\":\"592\"}],\"H\":[{\"\u97e9\u56fd\":\"82\"},{\"\u6d77\u5730\":\"509\"},{\"\u54c8\u8428\u514b\u65af\u5766\":\"7\"},{\"\u9ed1\u5c71\":\"382\"},{\"\u8377\u5170\":\"31\"},{\"\u6d2a\u90fd\u62c9\u65af\":\"504\"}],\"J\":[{\"\u52a0\u7eb3\":\"233\"},{\"\u52a0\u62ff\u5927\":\"1\"},{\"\u67ec\u57d4\u5be8\":\"855\"},{\"\u52a0\u84ec\":\"241\"},{\"\u5409\u5e03\u63d0\":\"253\"},{\"\u6377\u514b\":\"420\"},{\"\u5409\u5c14\u5409\u65af\u65af\u5766\":\"996\"},{\"\u6d25\u5df4\u5e03\u97e6\":\"263\"},{\"\u51e0\u5185\u4e9a\":\"224\"},{\"\u51e0\u5185\u4e9a\u6bd4\u7ecd\":\"245\"}],\"K\":[{\"\u5f00\u66fc\u7fa4\u5c9b\":\"1345\"},{\"\u5580\u9ea6\u9686\":\"237\"},{\"\u5361\u5854\u5c14\":\"974\"},{\"\u514b\u7f57\u5730\u4e9a\":\"385\"},{\"\u79d1\u6469\u7f57\":\"269\"},{\"\u80af\u5c3c\u4e9a\":\"254\"},{\"\u79d1\u7279\u8fea\u74e6\":\"225\"},{\"\u79d1\u5a01\u7279\":\"965\"},{\"\u5e93\u514b\u7fa4\u5c9b\":\"682\"}],\"L\":[{\"\u83b1\u7d22\u6258\":\"266\"},{\"\u8001\u631d\":\"856\"},{\"\u62c9\u8131\u7ef4\u4e9a\":\"371\"},{\"\u9ece\u5df4\u5ae9\":\"961\"},{\"\u5229\u6bd4\u91cc\u4e9a\":\"231\"},{\"\u5229\u6bd4\u4e9a\":\"218\"},{\"\u5217\u652f\u6566\u58eb\u767b\":\"4175\"},{\"\u7acb\u9676\u5b9b\":\"370\"},{\"\u7f57\u9a6c\u5c3c\u4e9a\":\"40\"},{\"\u5362\u68ee\u5821\":\"352\"},{\"\u5362\u65fa\u8fbe\":\"250\"}],\"M\":[{\"\u9a6c\u8fbe\u52a0\u65af\u52a0\":\"261\"},{\"\u9a6c\u5c14\u4ee3\u592b\":\"960\"},{\"\u9a6c\u8033\u4ed6\":\"356\"},{\"\u9a6c\u6765\u897f\u4e9a\":\"60\"},{\"\u9a6c\u62c9\u7ef4\":\"265\"},{\"\u9a6c\u91cc\":\"223\"},{\"\u6bdb\u91cc\u6c42\u65af\":\"230\"},{\"\u6bdb\u91cc\u5854\u5c3c\u4e9a\":\"222\"},{\"\u9a6c\u5176\u987f\":\"389\"},{\"\u9a6c\u63d0\u5c3c\u514b\":\"596\"},{\"\u7f8e\u56fd\":\"1\"},{\"\u7f8e\u5c5e\u8428\u6469\u4e9a\":\"684\"},{\"\u7f8e\u5c5e\u7ef4\u5c14\u4eac\u7fa4\u5c9b\":\"1340\"},{\"\u8499\u53e4\":\"976\"},{\"\u5b5f\u52a0\u62c9\":\"880\"},{\"\u8499\u7279\u585e\u62c9\u7279\":\"1664\"},{\"\u5bc6\u514b\u7f57\u5c3c\u897f\u4e9a\":\"691\"},{\"\u79d8\u9c81\":\"51\"},{\"\u6469\u5c14\u591a\u74e6\":\"373\"},{\"\u6469\u6d1b\u54e5\":\"212\"},{\"\u6469\u7eb3\u54e5\":\"377\"},{\"\u83ab\u6851\u6bd4\u514b\":\"258\"},{\"\u58a8\u897f\u54e5\":\"52\"}],\"N\":[{\"\u7eb3\u7c73\u6bd4\u4e9a\":\"0264\"},{\"\u5357\u975e\":\"27\"},{\"\u5384\u74dc\u591a\u5c14\":\"593\"},{\"\u5357\u82cf\u4e39\":\"211\"},{\"\u5c3c\u6cca\u5c14\":\"977\"},{\"\u5c3c\u52a0\u62c9\u74dc\":\"505\"},{\"\u5c3c\u65e5\u5c14\":\"227\"},{\"\u5c3c\u65e5\u5229\u4e9a\":\"234\"},{\"\u632a\u5a01\":\"47\"}],\"P\":[{\"\u5e15\u52b3\":\"680\"},{\"\u8461\u8404\u7259\":\"351\"}],\"R\":[{\"\u65e5\u672c\":\"81\"},{\"\u745e\u5178\":\"46\"},{\"\u745e\u58eb\":\"41\"}],\"S\":[{\"\u8428\u5c14\u74e6\u591a\":\"503\"},{\"\u585e\u5c14\u7ef4\u4e9a\":\"381\"},{\"\u585e\u62c9\u5229\u6602\":\"232\"},{\"\u585e\u5185\u52a0\u5c14\":\"221\"},{\"\u585e\u6d66\u8def\u65af\":\"357\"},{\"\u585e\u820c\u5c14\":\"248\"},{\"\u8428\u6469\u4e9a\":\"685\"},{\"\u6c99\u7279\u963f\u62c9\u4f2f\":\"966\"},{\"\u5723\u591a\u7f8e\u548c\u666e\u6797\u897f\u6bd4\":\"239\"},{\"\u5723\u57fa\u8328\u548c\u5c3c\u7ef4\u65af\":\"1869\"},{\"\u5723\u5362\u897f\u4e9a\":\"1758\"},{\"\u5723\u9a6c\u529b\u8bfa\":\"378\"},{\"\u5723\u6587\u68ee\u7279\u548c\u683c\u6797\u7eb3\u4e01\u65af\":\"1784\"},{\"\u65af\u91cc\u5170\u5361\":\"94\"},{\"\u65af\u6d1b\u4f10\u514b\":\"421\"},{\"\u65af\u6d1b\u6587\u5c3c\u4e9a\":\"386\"},{\"\u65af\u5a01\u58eb\u5170\":\"0268\"},{\"\u82cf\u4e39\":\"249\"},{\"\u82cf\u91cc\u5357\":\"597\"},{\"\u6240\u7f57\u95e8\u7fa4\u5c9b\":\"677\"},{\"\u7d22\u9a6c\u91cc\":\"252\"}],\"T\":[{\"\u6cf0\u56fd\":\"66\"},{\"\u6c64\u52a0\":\"676\"},{\"\u5766\u6851\u5c3c\u4e9a\":\"255\"},{\"\u5854\u5409\u514b\u65af\u5766\":\"992\"},{\"\u7279\u514b\u65af\u548c\u51ef\u79d1\u65af\u7fa4\u5c9b\":\"1649\"},{\"\u7279\u7acb\u5c3c\u8fbe\u548c\u591a\u5df4\u54e5\":\"1868\"},{\"\u571f\u8033\u5176\":\"90\"},{\"\u7a81\u5c3c\u65af\":\"216\"},{\"\u56fe\u74e6\u5362\":\"688\"}],\"W\":[{\"\u74e6\u52aa\u963f\u56fe\":\"678\"},{\"\u5371\u5730\u9a6c\u62c9\":\"502\"},{\"\u59d4\u5185\u745e\u62c9\":\"58\"},{\"\u6587\u83b1\":\"673\"},{\"\u4e4c\u5e72\u8fbe\":\"256\"},{\"\u4e4c\u514b\u5170\":\"380\"},{\"\u4e4c\u62c9\u572d\":\"598\"},{\"\u4e4c\u5179\u522b\u514b\u65af\u5766\":\"998\"}],\"X\":[{\"\u897f\u73ed\u7259\":\"34\"},{\"\u5e0c\u814a\":\"30\"},{\"\u65b0\u52a0\u5761\":\"65\"},{\"\u65b0\u5580\u91cc\u591a\u5c3c\u4e9a\":\"687\"},{\"\u65b0\u897f\u5170\":\"64\"},{\"\u5308\u7259\u5229\":\"36\"},{\"\u53d9\u5229\u4e9a\":\"963\"}],\"Y\":[{\"\u7259\u4e70\u52a0\":\"1876\"},{\"\u4e9a\u7f8e\u5c3c\u4e9a\":\"374\"},{\"\u4e5f\u95e8\":\"967\"},{\"\u610f\u5927\u5229\":\"39\"},{\"\u4f0a\u62c9\u514b\":\"964\"},{\"\u4f0a\u6717\":\"98\"},{\"\u5370\u5ea6\":\"91\"},{\"\u5370\u5ea6\u5c3c\u897f\u4e9a\":\"62\"},{\"\u82f1\u56fd\":\"44\"},{\"\u82f1\u5c5e\u7ef4\u5c14\u4eac\u7fa4\u5c9b\":\"1284\"},{\"\u4ee5\u8272\u5217\":\"972\"},{\"\u7ea6\u65e6\":\"962\"},{\"\u8d8a\u5357\":\"84\"}],\"Z\":[{\"\u8d5e\u6bd4\u4e9a\":\"260\"},{\"\u4e4d\u5f97\":\"235\"},{\"\u667a\u5229\":\"56\"},{\"\u4e2d\u975e\":\"236\"},{\"\u4e2d\u56fd\":\"86\"},{\"\u4e2d\u56fd\u6fb3\u95e8\":\"853\"},{\"\u4e2d\u56fd\u53f0\u6e7e\":\"886\"},{\"\u4e2d\u56fd\u9999\u6e2f\":\"852\"}]}";
			String newCountryCodeList = "";
			// Example: an empty cache gives newCountryCodeList = fallbackList; a cached list is
			// returned as it is.
			if (TextUtils.isEmpty(countryCodeList)) {
				newCountryCodeList = fallbackList;
			} else {
				newCountryCodeList = countryCodeList;
			}
			// Writes only when the chosen text differs from the cache, which happens only in the
			// empty-cache case; the built-in list is then committed so later reads find it.
			if (!TextUtils.equals(countryCodeList, newCountryCodeList)) {
				SharedPrefs.edit(SdkConfig.context).putString("global_wjregister_country_code_list", newCountryCodeList)
						.commit();
			}
			// The fallback is delivered as success, so a caller with a callback gets a list
			// whether it came from the server earlier, the cache or the built-in text.
			SuccessResult successResult = new SuccessResult();
			successResult.setStrVal(newCountryCodeList);
			callback.onSuccessHandleInner(successResult);
		}
	}

	// 执行刷新A2时的结果处理
	private void handleRefreshA2Response(String stEncryptKey, String stDesKey, OnCommonCallback callback) {
		// Reply for the 18/4 A2 refresh; only this handler writes A2 through saveA2 rather than
		// saveLoginInfo.
		try {
			byte[] responseData = RequestCodec.decrypt(stEncryptKey, stDesKey);
			if (responseData.length < 31) { // 如果返回数据长度低于最小值。
				handleShortResponse(responseData);
				if (callback != null) {
					callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
				}
			} else {
				PacketParser packetParser = new PacketParser(responseData);
				LoginInfo loginInfo = packetParser.getLoginInfo();
				TlvContainer tlvContainer = packetParser.getTlvContainer();
				byte bLoginRetflag = loginInfo.getRetFlag();
				if (bLoginRetflag == 0) { // 成功的返回码
					// saveA2 needs both the key TLV and its timestamp TLV; if either is missing
					// nothing is stored and the caller gets error -102.
					TlvKey tlvKey = tlvContainer.getTlvKey();
					TlvTimeStamp tlvTimeStamp = tlvContainer.getTlvTimeStamp();
					if (tlvKey != null && tlvTimeStamp != null) {
						saveA2(tlvKey, tlvTimeStamp);
						// 成功的回调。
						if (callback != null) {
							callback.onSuccessHandleInner();
						}
					} else { // 解析不到A2的情况
						if (callback != null) {
							callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
						}
					}
					// Reported with flag 0 even when the A2 fields were missing, because the
					// report follows the server flag.
					reportResult(bLoginRetflag, (short) 18, (short) 4);
				} else { // 不成功的返回码
					// A nonzero flag leaves the stored A2 untouched and returns a FailResult.
					TlvAccountInfo tlvAccountInfo = tlvContainer.getTlvAccountInfo();
					FailResult failResult = new FailResult();
					fillFailResult(failResult, bLoginRetflag, tlvAccountInfo); // 错误码，txt等
					if (callback != null) {
						callback.onFailHandleInner(failResult);
					}
					reportResult(bLoginRetflag, (short) 18, (short) 4);
				}
			}
		} catch (Exception e) {
			// Exceptions give a default FailResult and a -2 report.
			if (callback != null) {
				callback.onFailHandleInner(createDefaultFailResult());
			}
			reportResult((byte) -2, (short) 18, (short) 4);
		}
	}

	// 解析得到国家码列表后的回调事件。
	private void handleCountryCodeListResponse(String stEncryptKey, String stDesKey,
			OnDataCallback<SuccessResult> callback) {
		// Unlike the other handlers, a short reply, a nonzero flag and an exception all fall back
		// to the cached or built-in list as success, and nothing is passed to reportResult.
		try {
			byte[] responseData = RequestCodec.decrypt(stEncryptKey, stDesKey);
			if (responseData.length < 31) { // 如果返回数据长度低于最小值。
				handleShortResponse(responseData);
				if (callback != null) {
					// The fallback also checks for null, so this guard only avoids an extra call.
					notifyCountryCodeListFallback(callback);
				}
			} else {
				PacketParser packetParser = new PacketParser(responseData);
				LoginInfo loginInfo = packetParser.getLoginInfo();
				TlvContainer tlvContainer = packetParser.getTlvContainer();
				byte bLoginRetflag = loginInfo.getRetFlag();
				if (bLoginRetflag == 0) { // 成功的返回码
					// The country-code TLV is the only field read on success.
					TlvCountryCodes tlvCountryCodes = tlvContainer.getTlvCountryCodes();
					// Stays empty when the TLV is absent, which skips caching and leads to the
					// built-in text below.
					String countryCodeList = "";
					if (tlvCountryCodes != null) {
						countryCodeList = tlvCountryCodes.getValue();
						// The fetch time is stored as the decimal text of epoch milliseconds;
						// globalSendGetCountryCodeList feeds it to AppUtil.daysSince to judge
						// freshness.
						Date now = new Date();
						long nowTime = now.getTime();
						// Time and list are committed separately, time first, each with its own
						// synchronous commit.
						SharedPrefs.edit(SdkConfig.context)
								.putString("global_wjregister_country_code_list_time", "" + nowTime).commit();
						// A TLV with an empty value still overwrites the cache with an empty list
						// and a fresh time; globalSendGetCountryCodeList then finds the list empty
						// and asks the server again instead of using the cache.
						SharedPrefs.edit(SdkConfig.context)
								.putString("global_wjregister_country_code_list", countryCodeList).commit();
					}
					if (callback != null) {
						SuccessResult result = new SuccessResult();
						result.setStrVal(countryCodeList);
						// Example: no TLV, or a TLV with an empty value, leaves countryCodeList
						// empty, so the caller receives the built-in text; a non-empty value
						// passes through unchanged.
						if (TextUtils.isEmpty(countryCodeList)) {
							// 默认填充国家码列表
							result.setStrVal("{\"*\":[{\"\u4e2d\u56fd\u6fb3\u95e8\":\"853\"},{\"\u4e2d\u56fd\u53f0\u6e7e\":\"886\"},{\"\u4e2d\u56fd\u9999\u6e2f\":\"852\"},{\"\u65b0\u52a0\u5761\":\"65\"},{\"\u9a6c\u6765\u897f\u4e9a\":\"60\"},{\"\u6fb3\u5927\u5229\u4e9a\":\"61\"},{\"\u52a0\u62ff\u5927\":\"1\"},{\"\u7f8e\u56fd\":\"1\"},{\"\u65b0\u897f\u5170\":\"64\"},{\"\u65e5\u672c\":\"81\"},{\"\u97e9\u56fd\":\"82\"}],\"A\":[{\"\u963f\u5c14\u5df4\u5c3c\u4e9a\":\"355\"},{\"\u963f\u5c14\u53ca\u5229\u4e9a\":\"213\"},{\"\u963f\u5bcc\u6c57\":\"93\"},{\"\u963f\u6839\u5ef7\":\"54\"},{\"\u7231\u5c14\u5170\":\"353\"},{\"\u57c3\u53ca\":\"20\"},{\"\u7231\u6c99\u5c3c\u4e9a\":\"372\"},{\"\u57c3\u585e\u4fc4\u6bd4\u4e9a\":\"251\"},{\"\u963f\u8054\u914b\":\"971\"},{\"\u963f\u9c81\u5df4\":\"297\"},{\"\u963f\u66fc\":\"968\"},{\"\u5b89\u9053\u5c14\":\"376\"},{\"\u5b89\u54e5\u62c9\":\"244\"},{\"\u5b89\u572d\u62c9\":\"1264\"},{\"\u5b89\u63d0\u74dc\u548c\u5df4\u5e03\u8fbe\":\"1268\"},{\"\u6fb3\u5927\u5229\u4e9a\":\"61\"},{\"\u5965\u5730\u5229\":\"43\"},{\"\u963f\u585e\u62dc\u7586\":\"994\"}],\"B\":[{\"\u5df4\u5df4\u591a\u65af\":\"1268\"},{\"\u5df4\u5e03\u4e9a\u65b0\u51e0\u5185\u4e9a\":\"675\"},{\"\u5df4\u54c8\u9a6c\":\"1242\"},{\"\u767d\u4fc4\u7f57\u65af\":\"375\"},{\"\u767e\u6155\u5927\u4e09\u89d2\":\"1441\"},{\"\u5df4\u57fa\u65af\u5766\":\"92\"},{\"\u5df4\u62c9\u572d\":\"595\"},{\"\u5df4\u6797\":\"973\"},{\"\u5df4\u62ff\u9a6c\":\"507\"},{\"\u4fdd\u52a0\u5229\u4e9a\":\"359\"},{\"\u5df4\u897f\":\"55\"},{\"\u8d1d\u5b81\":\"229\"},{\"\u6bd4\u5229\u65f6\":\"32\"},{\"\u51b0\u5c9b\":\"354\"},{\"\u535a\u8328\u74e6\u7eb3\":\"267\"},{\"\u6ce2\u591a\u9ece\u5404\":\"1787\"},{\"\u6ce2\u5170\":\"48\"},{\"\u73bb\u5229\u7ef4\u4e9a\":\"591\"},{\"\u4f2f\u5229\u5179\":\"501\"},{\"\u6ce2\u65af\u5c3c\u4e9a\u548c\u9ed1\u585e\u54e5\u7ef4\u90a3\":\"387\"},{\"\u4e0d\u4e39\":\"975\"},{\"\u5e03\u57fa\u7eb3\u6cd5\u7d22\":\"226\"},{\"\u5e03\u9686\u8fea\":\"257\"}],\"C\":[{\"\u8d64\u9053\u51e0\u5185\u4e9a\":\"240\"}],\"D\":[{\"\u4e39\u9ea6\":\"45\"},{\"\u5fb7\u56fd\":\"49\"},{\"\u4e1c\u5e1d\u6c76\":\"670\"},{\"\u591a\u54e5\":\"228\"},{\"\u591a\u7c73\u5c3c\u52a0\u5171\u548c\u56fd\":\"1767\"}],\"E\":[{\"\u5384\u7acb\u7279\u91cc\u4e9a\":\"291\"},{\"\u4fc4\u7f57\u65af\":\"7\"}],\"F\":[{\"\u6cd5\u56fd\":\"33\"},{\"\u6cd5\u7f57\u7fa4\u5c9b\":\"298\"},{\"\u6cd5\u5c5e\u572d\u4e9a\u90a3\":\"594\"},{\"\u6590\u6d4e\u7fa4\u5c9b\":\"679\"},{\"\u83f2\u5f8b\u5bbe\":\"63\"},{\"\u82ac\u5170\":\"358\"},{\"\u4f5b\u5f97\u89d2\":\"238\"}],\"G\":[{\"\u5188\u6bd4\u4e9a\":\"220\"},{\"\u683c\u9675\u5170\":\"299\"},{\"\u683c\u6797\u7eb3\u8fbe\":\"1473\"},{\"\u683c\u9c81\u5409\u4e9a\":\"995\"},{\"\u54e5\u4f26\u6bd4\u4e9a\":\"57\"},{\"\u54e5\u65af\u8fbe\u9ece\u52a0\":\"506\"},{\"\u74dc\u5fb7\u7f57\u666e\":\"590\"},{\"\u5173\u5c9b\":\"1671\"},{\"\u53e4\u5df4\":\"53\"},{\"\u572d\u4e9a\u90a3\":\"592\"}],\"H\":[{\"\u97e9\u56fd\":\"82\"},{\"\u6d77\u5730\":\"509\"},{\"\u54c8\u8428\u514b\u65af\u5766\":\"7\"},{\"\u9ed1\u5c71\":\"382\"},{\"\u8377\u5170\":\"31\"},{\"\u6d2a\u90fd\u62c9\u65af\":\"504\"}],\"J\":[{\"\u52a0\u7eb3\":\"233\"},{\"\u52a0\u62ff\u5927\":\"1\"},{\"\u67ec\u57d4\u5be8\":\"855\"},{\"\u52a0\u84ec\":\"241\"},{\"\u5409\u5e03\u63d0\":\"253\"},{\"\u6377\u514b\":\"420\"},{\"\u5409\u5c14\u5409\u65af\u65af\u5766\":\"996\"},{\"\u6d25\u5df4\u5e03\u97e6\":\"263\"},{\"\u51e0\u5185\u4e9a\":\"224\"},{\"\u51e0\u5185\u4e9a\u6bd4\u7ecd\":\"245\"}],\"K\":[{\"\u5f00\u66fc\u7fa4\u5c9b\":\"1345\"},{\"\u5580\u9ea6\u9686\":\"237\"},{\"\u5361\u5854\u5c14\":\"974\"},{\"\u514b\u7f57\u5730\u4e9a\":\"385\"},{\"\u79d1\u6469\u7f57\":\"269\"},{\"\u80af\u5c3c\u4e9a\":\"254\"},{\"\u79d1\u7279\u8fea\u74e6\":\"225\"},{\"\u79d1\u5a01\u7279\":\"965\"},{\"\u5e93\u514b\u7fa4\u5c9b\":\"682\"}],\"L\":[{\"\u83b1\u7d22\u6258\":\"266\"},{\"\u8001\u631d\":\"856\"},{\"\u62c9\u8131\u7ef4\u4e9a\":\"371\"},{\"\u9ece\u5df4\u5ae9\":\"961\"},{\"\u5229\u6bd4\u91cc\u4e9a\":\"231\"},{\"\u5229\u6bd4\u4e9a\":\"218\"},{\"\u5217\u652f\u6566\u58eb\u767b\":\"4175\"},{\"\u7acb\u9676\u5b9b\":\"370\"},{\"\u7f57\u9a6c\u5c3c\u4e9a\":\"40\"},{\"\u5362\u68ee\u5821\":\"352\"},{\"\u5362\u65fa\u8fbe\":\"250\"}],\"M\":[{\"\u9a6c\u8fbe\u52a0\u65af\u52a0\":\"261\"},{\"\u9a6c\u5c14\u4ee3\u592b\":\"960\"},{\"\u9a6c\u8033\u4ed6\":\"356\"},{\"\u9a6c\u6765\u897f\u4e9a\":\"60\"},{\"\u9a6c\u62c9\u7ef4\":\"265\"},{\"\u9a6c\u91cc\":\"223\"},{\"\u6bdb\u91cc\u6c42\u65af\":\"230\"},{\"\u6bdb\u91cc\u5854\u5c3c\u4e9a\":\"222\"},{\"\u9a6c\u5176\u987f\":\"389\"},{\"\u9a6c\u63d0\u5c3c\u514b\":\"596\"},{\"\u7f8e\u56fd\":\"1\"},{\"\u7f8e\u5c5e\u8428\u6469\u4e9a\":\"684\"},{\"\u7f8e\u5c5e\u7ef4\u5c14\u4eac\u7fa4\u5c9b\":\"1340\"},{\"\u8499\u53e4\":\"976\"},{\"\u5b5f\u52a0\u62c9\":\"880\"},{\"\u8499\u7279\u585e\u62c9\u7279\":\"1664\"},{\"\u5bc6\u514b\u7f57\u5c3c\u897f\u4e9a\":\"691\"},{\"\u79d8\u9c81\":\"51\"},{\"\u6469\u5c14\u591a\u74e6\":\"373\"},{\"\u6469\u6d1b\u54e5\":\"212\"},{\"\u6469\u7eb3\u54e5\":\"377\"},{\"\u83ab\u6851\u6bd4\u514b\":\"258\"},{\"\u58a8\u897f\u54e5\":\"52\"}],\"N\":[{\"\u7eb3\u7c73\u6bd4\u4e9a\":\"0264\"},{\"\u5357\u975e\":\"27\"},{\"\u5384\u74dc\u591a\u5c14\":\"593\"},{\"\u5357\u82cf\u4e39\":\"211\"},{\"\u5c3c\u6cca\u5c14\":\"977\"},{\"\u5c3c\u52a0\u62c9\u74dc\":\"505\"},{\"\u5c3c\u65e5\u5c14\":\"227\"},{\"\u5c3c\u65e5\u5229\u4e9a\":\"234\"},{\"\u632a\u5a01\":\"47\"}],\"P\":[{\"\u5e15\u52b3\":\"680\"},{\"\u8461\u8404\u7259\":\"351\"}],\"R\":[{\"\u65e5\u672c\":\"81\"},{\"\u745e\u5178\":\"46\"},{\"\u745e\u58eb\":\"41\"}],\"S\":[{\"\u8428\u5c14\u74e6\u591a\":\"503\"},{\"\u585e\u5c14\u7ef4\u4e9a\":\"381\"},{\"\u585e\u62c9\u5229\u6602\":\"232\"},{\"\u585e\u5185\u52a0\u5c14\":\"221\"},{\"\u585e\u6d66\u8def\u65af\":\"357\"},{\"\u585e\u820c\u5c14\":\"248\"},{\"\u8428\u6469\u4e9a\":\"685\"},{\"\u6c99\u7279\u963f\u62c9\u4f2f\":\"966\"},{\"\u5723\u591a\u7f8e\u548c\u666e\u6797\u897f\u6bd4\":\"239\"},{\"\u5723\u57fa\u8328\u548c\u5c3c\u7ef4\u65af\":\"1869\"},{\"\u5723\u5362\u897f\u4e9a\":\"1758\"},{\"\u5723\u9a6c\u529b\u8bfa\":\"378\"},{\"\u5723\u6587\u68ee\u7279\u548c\u683c\u6797\u7eb3\u4e01\u65af\":\"1784\"},{\"\u65af\u91cc\u5170\u5361\":\"94\"},{\"\u65af\u6d1b\u4f10\u514b\":\"421\"},{\"\u65af\u6d1b\u6587\u5c3c\u4e9a\":\"386\"},{\"\u65af\u5a01\u58eb\u5170\":\"0268\"},{\"\u82cf\u4e39\":\"249\"},{\"\u82cf\u91cc\u5357\":\"597\"},{\"\u6240\u7f57\u95e8\u7fa4\u5c9b\":\"677\"},{\"\u7d22\u9a6c\u91cc\":\"252\"}],\"T\":[{\"\u6cf0\u56fd\":\"66\"},{\"\u6c64\u52a0\":\"676\"},{\"\u5766\u6851\u5c3c\u4e9a\":\"255\"},{\"\u5854\u5409\u514b\u65af\u5766\":\"992\"},{\"\u7279\u514b\u65af\u548c\u51ef\u79d1\u65af\u7fa4\u5c9b\":\"1649\"},{\"\u7279\u7acb\u5c3c\u8fbe\u548c\u591a\u5df4\u54e5\":\"1868\"},{\"\u571f\u8033\u5176\":\"90\"},{\"\u7a81\u5c3c\u65af\":\"216\"},{\"\u56fe\u74e6\u5362\":\"688\"}],\"W\":[{\"\u74e6\u52aa\u963f\u56fe\":\"678\"},{\"\u5371\u5730\u9a6c\u62c9\":\"502\"},{\"\u59d4\u5185\u745e\u62c9\":\"58\"},{\"\u6587\u83b1\":\"673\"},{\"\u4e4c\u5e72\u8fbe\":\"256\"},{\"\u4e4c\u514b\u5170\":\"380\"},{\"\u4e4c\u62c9\u572d\":\"598\"},{\"\u4e4c\u5179\u522b\u514b\u65af\u5766\":\"998\"}],\"X\":[{\"\u897f\u73ed\u7259\":\"34\"},{\"\u5e0c\u814a\":\"30\"},{\"\u65b0\u52a0\u5761\":\"65\"},{\"\u65b0\u5580\u91cc\u591a\u5c3c\u4e9a\":\"687\"},{\"\u65b0\u897f\u5170\":\"64\"},{\"\u5308\u7259\u5229\":\"36\"},{\"\u53d9\u5229\u4e9a\":\"963\"}],\"Y\":[{\"\u7259\u4e70\u52a0\":\"1876\"},{\"\u4e9a\u7f8e\u5c3c\u4e9a\":\"374\"},{\"\u4e5f\u95e8\":\"967\"},{\"\u610f\u5927\u5229\":\"39\"},{\"\u4f0a\u62c9\u514b\":\"964\"},{\"\u4f0a\u6717\":\"98\"},{\"\u5370\u5ea6\":\"91\"},{\"\u5370\u5ea6\u5c3c\u897f\u4e9a\":\"62\"},{\"\u82f1\u56fd\":\"44\"},{\"\u82f1\u5c5e\u7ef4\u5c14\u4eac\u7fa4\u5c9b\":\"1284\"},{\"\u4ee5\u8272\u5217\":\"972\"},{\"\u7ea6\u65e6\":\"962\"},{\"\u8d8a\u5357\":\"84\"}],\"Z\":[{\"\u8d5e\u6bd4\u4e9a\":\"260\"},{\"\u4e4d\u5f97\":\"235\"},{\"\u667a\u5229\":\"56\"},{\"\u4e2d\u975e\":\"236\"},{\"\u4e2d\u56fd\":\"86\"},{\"\u4e2d\u56fd\u6fb3\u95e8\":\"853\"},{\"\u4e2d\u56fd\u53f0\u6e7e\":\"886\"},{\"\u4e2d\u56fd\u9999\u6e2f\":\"852\"}]}");
						}
						callback.onSuccessHandleInner(result);
					}
				} else { // 不成功的返回码
					// A nonzero flag is never shown as a failure; the caller gets the cached or
					// built-in list.
					notifyCountryCodeListFallback(callback);
				}
			}
		} catch (Exception e) {
			// Exceptions also end in the fallback list, so no exception from this method reaches a
			// failure callback.
			notifyCountryCodeListFallback(callback);
		}
	}

	// 获取短信验证码的返回结果
	private void handleMessageCodeResponse(String stEncryptKey, String stDesKey, OnDataCallback<SuccessResult> callback) {
		// Reply for the 19/4 SMS-code request; both success and failure carry a number from the
		// error-code TLV.
		try {
			byte[] responseData = RequestCodec.decrypt(stEncryptKey, stDesKey);
			if (responseData.length < 31) { // 如果返回数据长度低于最小值。
				handleShortResponse(responseData);
				if (callback != null) {
					callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
				}
			} else {
				PacketParser packetParser = new PacketParser(responseData);
				LoginInfo loginInfo = packetParser.getLoginInfo();
				TlvContainer tlvContainer = packetParser.getTlvContainer();
				byte bLoginRetflag = loginInfo.getRetFlag();
				if (bLoginRetflag == 0) { // 成功的返回码
					if (callback != null) { 
						// On success the error-code TLV's value becomes the result's intVal; it is
						// read only when a callback exists.
						int nextTime = tlvContainer.getTlvErrorCode().getValue();
						SuccessResult result = new SuccessResult();
						result.setIntVal(nextTime);
						callback.onSuccessHandleInner(result);
					}
					// Reported with the server flag under 19/4 whether or not a callback was
					// given.
					reportResult(bLoginRetflag, (short) 19, (short) 4);
				} else { // 不成功的返回码
					TlvAccountInfo tlvAccountInfo = tlvContainer.getTlvAccountInfo();
					// On failure the same TLV is optional and, when present, fills intVal of the
					// FailResult.
					TlvErrorCode tlvErrorCode = tlvContainer.getTlvErrorCode();
					FailResult failResult = new FailResult();
					fillFailResult(failResult, bLoginRetflag, tlvAccountInfo); // 错误码，txt等
					if (tlvErrorCode != null) {
						failResult.setIntVal(tlvErrorCode.getValue());
					}
					if (callback != null) {
						callback.onFailHandleInner(failResult);
					}
					reportResult(bLoginRetflag, (short) 19, (short) 4);
				}
			}
		} catch (Exception e) {
			// Exceptions give a default FailResult and a -2 report.
			if (callback != null) {
				callback.onFailHandleInner(createDefaultFailResult());
			}
			reportResult((byte) -2, (short) 19, (short) 4);
		}
	}

	// 执行绑定账户的时候结果处理
	private void handleBindAccountResponse(String stEncryptKey, String stDesKey, OnCommonCallback callback) {
		// Reply for the 18/6 bind-and-login request started by globalBindAccountLogin.
		try {
			byte[] responseData = RequestCodec.decrypt(stEncryptKey, stDesKey);
			if (responseData.length < 31) { // 如果返回数据长度低于最小值。
				handleShortResponse(responseData);
				if (callback != null) {
					callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
				}
			} else {
				PacketParser packetParser = new PacketParser(responseData);
				LoginInfo loginInfo = packetParser.getLoginInfo();
				TlvContainer tlvContainer = packetParser.getTlvContainer();
				byte bLoginRetflag = loginInfo.getRetFlag();
				if (bLoginRetflag == 0) { // 成功的返回码
					// Saved with a null account, and unlike the password login no A2 or PIN check
					// follows: flag 0 alone counts as success.
					saveLoginInfo(tlvContainer, null);
					if (callback != null) {
						callback.onSuccessHandleInner();
					}
					reportResult(bLoginRetflag, (short) 18, (short) 6);
				} else { // 不成功的返回码
					// A nonzero flag becomes a FailResult from the flag and the optional account
					// TLV.
					TlvAccountInfo tlvAccountInfo = tlvContainer.getTlvAccountInfo();
					FailResult failResult = new FailResult();
					this.fillFailResult(failResult, bLoginRetflag, tlvAccountInfo);
					if (callback != null) {
						callback.onFailHandleInner(failResult);
					}
					reportResult(bLoginRetflag, (short) 18, (short) 6);
				}
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onFailHandleInner(createDefaultFailResult());
			}
			reportResult((byte) -2, (short) 18, (short) 6);
		}
	}

	// 检查是否需要图形验证码的返回结果
	private void handleIsNeedImageCodeResponse(String stEncryptKey, String stDesKey, OnCommonCallback callback) {
		// This handler has no minimum-length branch: any decrypted reply goes straight to
		// PacketParser, and if parsing throws, the catch sends a default FailResult.
		try { // try获取data解析
			byte[] responseData = RequestCodec.decrypt(stEncryptKey, stDesKey);
			PacketParser packetParser = new PacketParser(responseData);
			LoginInfo loginInfo = packetParser.getLoginInfo();
			TlvContainer tlvContainer = packetParser.getTlvContainer();
			byte bLoginRetflag = loginInfo.getRetFlag();
			// Flag 0 means no image code is needed; unlike every other branch here it reports
			// nothing.
			if (bLoginRetflag == 0) { // 返回码==0
				if (callback != null) { // 成功的回调。
					callback.onSuccessHandleInner();
				}
			} else if (bLoginRetflag == 3) { // 返回码==3
				if (callback != null) { // 弹出图形验证码，错误码返回处理
					TlvPicData tlvPicData = tlvContainer.getTlvPicData(); // nullable
					PicDataInfo picDataInfo = null;
					if (tlvPicData != null) {
						picDataInfo = toPicDataInfo(tlvPicData);
					}
					FailResult failResult = new FailResult();
					failResult.setPicDataInfo(picDataInfo);
					callback.onFailHandleInner(failResult);
				}
				reportResult(bLoginRetflag, (short) 19, (short) 2);
			} else { // 其他情况。
				// Any other flag is an ordinary failure with the flag and optional account TLV.
				TlvAccountInfo tlvAccountInfo = tlvContainer.getTlvAccountInfo();
				FailResult failResult = new FailResult();
				fillFailResult(failResult, bLoginRetflag, tlvAccountInfo); // 错误码，txt等
				if (callback != null) {
					callback.onFailHandleInner(failResult);
				}
				reportResult(bLoginRetflag, (short) 19, (short) 2);
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onFailHandleInner(createDefaultFailResult());
			}
			reportResult((byte) -2, (short) 19, (short) 2);
		}
	}

	// 验证图形验证码的返回结果
	private void handleCheckImageCodeResponse(String stEncryptKey, String stDesKey, OnCommonCallback callback) {
		// Reply for the 19/3 image-code check; failures may carry an integer, a new picture and
		// jump data.
		try {
			byte[] responseData = RequestCodec.decrypt(stEncryptKey, stDesKey);
			if (responseData.length < 31) { // 如果返回数据长度低于最小值。
				handleShortResponse(responseData);
				if (callback != null) {
					callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
				}
			} else {
				PacketParser packetParser = new PacketParser(responseData);
				LoginInfo loginInfo = packetParser.getLoginInfo();
				TlvContainer tlvContainer = packetParser.getTlvContainer();
				byte bLoginRetflag = loginInfo.getRetFlag();
				if (bLoginRetflag == 0) { // 成功的返回码
					if (callback != null) {
						callback.onSuccessHandleInner();
					}
					reportResult(bLoginRetflag, (short) 19, (short) 3);
				} else { // 不成功的返回码
					TlvAccountInfo tlvAccountInfo = tlvContainer.getTlvAccountInfo();
					TlvPicData tlvPicData = tlvContainer.getTlvPicData();
					// Each TLV here is optional and copied only when present.
					TlvErrorCode tlvErrorCode = tlvContainer.getTlvErrorCode();
					TlvHexString tlvHexString = tlvContainer.getTlvHexString();
					TlvSessionString tlvSessionString = tlvContainer.getTlvSessionString();
					FailResult failResult = new FailResult();
					fillFailResult(failResult, bLoginRetflag, tlvAccountInfo);
					if (tlvErrorCode != null) {
						failResult.setIntVal(tlvErrorCode.getValue());
					}
					if (tlvPicData != null) {
						failResult.setPicDataInfo(toPicDataInfo(tlvPicData));
					}
					// Jump data here is built from the hex and session TLVs rather than
					// createJumpResult; it stays null unless the hex TLV is present.
					JumpResult jumpResult = null;
					if (tlvHexString != null) {
						jumpResult = new JumpResult();
						// The hex text is decoded to bytes and then to a String with the platform
						// default charset; example: hex "6162" gives bytes 0x61 0x62 and token
						// "ab". An empty hex value leaves the token unset.
						if (!TextUtils.isEmpty(tlvHexString.getValue())) {
							// 将十六进制字符串转换为token
							jumpResult.setToken(new String(ByteUtil.parseHexStr2Byte(tlvHexString.getValue())));
						}
					}
					// The URL is attached only when a JumpResult already exists, so a session TLV
					// without the hex TLV is dropped.
					if (tlvSessionString != null && jumpResult != null) {
						jumpResult.setUrl(tlvSessionString.getValue());
					}
					// null is passed through when there is no jump data.
					failResult.setJumpResult(jumpResult);
					if (callback != null) {
						callback.onFailHandleInner(failResult);
					}
					reportResult(bLoginRetflag, (short) 19, (short) 3);
				}
			}
		} catch (Exception e) {
			// Exceptions give a default FailResult and a -2 report.
			if (callback != null) {
				callback.onFailHandleInner(createDefaultFailResult());
			}
			reportResult((byte) -2, (short) 19, (short) 3);
		}
	}

	// 全球站版本处理设置登录密码的全球站回包。
	private void handleSetLoginPasswordResponse(String stEncryptKey, String stDesKey, OnCommonCallback callback) {
		// Only relays the outcome of the 19/6 request; no login data is saved even on success.
		try {
			byte[] responseData = RequestCodec.decrypt(stEncryptKey, stDesKey);
			if (responseData.length < 31) { // 如果返回数据长度低于最小值。
				handleShortResponse(responseData);
				if (callback != null) {
					callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
				}
			} else {
				PacketParser packetParser = new PacketParser(responseData);
				LoginInfo loginInfo = packetParser.getLoginInfo();
				TlvContainer tlvContainer = packetParser.getTlvContainer();
				byte bLoginRetflag = loginInfo.getRetFlag();
				// Flag 0 needs no TLVs for success.
				if (bLoginRetflag == 0) { // 成功的返回码
					if (callback != null) {
						callback.onSuccessHandleInner();
					}
					reportResult(bLoginRetflag, (short) 19, (short) 6);
				} else { // 不成功的返回码
					TlvAccountInfo tlvAccountInfo = tlvContainer.getTlvAccountInfo();
					FailResult failResult = new FailResult();
					fillFailResult(failResult, bLoginRetflag, tlvAccountInfo);
					if (callback != null) {
						callback.onFailHandleInner(failResult);
					}
					reportResult(bLoginRetflag, (short) 19, (short) 6);
				}
			}
		} catch (Exception e) {
			// Exceptions give a default FailResult and a -2 report.
			if (callback != null) {
				callback.onFailHandleInner(createDefaultFailResult());
			}
			reportResult((byte) -2, (short) 19, (short) 6);
		}
	}

	// 处理FB登录的返回结果
	private void handleFBLoginResponse(String stEncryptKey, String stDesKey, OnCommonCallback callback) {
		// Like the password login it saves login data and checks A2 and PIN on success, but it has
		// no minimum-length branch and sends error -102 rather than a default FailResult when an
		// exception escapes.
		try { // try获取data解析
			byte[] responseData = RequestCodec.decrypt(stEncryptKey, stDesKey);
			PacketParser packetParser = new PacketParser(responseData);
			LoginInfo loginInfo = packetParser.getLoginInfo();
			TlvContainer tlvContainer = packetParser.getTlvContainer();
			byte bLoginRetflag = loginInfo.getRetFlag();
			if (bLoginRetflag == 0) { // 成功返回码
				// Saved with a null account, as the request carries no account name.
				this.saveLoginInfo(tlvContainer, null);
				// A flag of 0 without both A2 and PIN is turned into error -102 and reported as
				// -2.
				if (!TextUtils.isEmpty(this.getA2()) && !TextUtils.isEmpty(this.getPin())) {
					if (callback != null) {
						callback.onSuccessHandleInner();
					}
					this.reportResult(bLoginRetflag, (short) 21, (short) 1);
				} else {
					if (callback != null) {
						callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
					}
					this.reportResult((byte) -2, (short) 21, (short) 1);
				}
			} else {
				TlvAccountInfo tlvAccountInfo = tlvContainer.getTlvAccountInfo();
				FailResult failResult = new FailResult();
				this.fillFailResult(failResult, bLoginRetflag, tlvAccountInfo); // 错误码，txt等
				// Unlike handleLoginResponse, the jump result goes straight onto the FailResult
				// without attachJumpResult.
				JumpResult jumpResult = this.createJumpResult(tlvContainer.getTlvByteArray(), tlvContainer.getTlvString());
				failResult.setJumpResult(jumpResult);
				if (callback != null) {
					callback.onFailHandleInner(failResult);
				}
				this.reportResult(bLoginRetflag, (short) 21, (short) 1);
			}
		} catch (Exception e) {
			// Any exception, including one from parsing a short reply, ends here.
			if (callback != null) {
				callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
			}
			this.reportResult((byte) -2, (short) 21, (short) 1);
		}
	}

	/*
	 * 通过密码登录全球站账号
	 * 
	 * @param strAccount 账号或者手机号
	 * 
	 * @param strPassword 密码
	 * 
	 * @param imageCodeInfo 图形验证码实体，可以为空。
	 * 
	 * @param callback 回调
	 */
	public void JDGlobalLoginWithPassword(String strAccount, String strPassword, PicDataInfo imageCodeInfo,
			OnLoginCallback callback) {
		// Builds the 18/1 request that handleLoginResponse reports under; any exception before the
		// listeners are set means nothing was sent.
		try {
			// requestSequence is shared by every request builder in this class and goes into the
			// header, so each packet carries the next number.
			requestSequence++;
			Packet packet = new Packet();
			packet.setHeader(PacketUtil.createHeader((short) 18, (short) 1, SdkConfig.getAppId(), requestSequence));
			PacketUtil.addAccountAndPassword(packet, strAccount, strPassword);
			PacketUtil.addDeviceInfo(packet, SdkConfig.getDeviceInfo());
			// shoujiqianghao is passed through as stored by the superclass, the same way in every
			// builder here.
			PacketUtil.addClientInfo(packet, SdkConfig.getAppId(), ClientInfo2.getClientInfo(SdkConfig.context),
					shoujiqianghao);
			PacketUtil.addDefaultInfo(packet);
			PacketUtil.addAppId(packet, SdkConfig.getAppId());
			PacketUtil.addExtraInfo(packet, getExtraInfo());
			PacketUtil.addDeviceId(packet, DeviceUtil.getDeviceId(SdkConfig.context));
			// Added only when the caller passes image code data, such as the PicDataInfo from an
			// earlier failed attempt; with null the packet has no image-code TLV.
			if (imageCodeInfo != null) {
				PacketUtil.addImageCode(packet, imageCodeInfo.getStEncryptKey(), imageCodeInfo.getAuthCode());
			}
			// A new key is generated for every request; it encrypts this body and must reach the
			// success listener, since the reply is decrypted with the same key.
			DecryptorJni.init();
			String stDesKey = DecryptorJni.jniRandomKey();
			String stEncryptKey = RequestCodec.encrypt(packet.toBytes(), stDesKey);
			// lastRequestTime is shared state that every sending method here updates.
			lastRequestTime = System.currentTimeMillis();
			RequestManager requestManager = new RequestManager(1, ReportSender.getUrl("applogin_v2"));
			requestManager.setDebug(AppConfig.debug);
			// Debug builds also switch the manager to mode 2; otherwise its default mode is kept.
			if (AppConfig.debug) {
				requestManager.setMode(2);
			}
			requestManager.setBody(stEncryptKey);
			requestManager.prepare();
			// The success listener keeps strAccount and stDesKey so the reply can be decrypted and
			// saved for the right account.
			requestManager.setSuccessListener(new PasswordLoginSuccessCallback(this, strAccount, stDesKey, callback));
			requestManager.setErrorListener(new PasswordLoginErrorListener(this, callback, strAccount));
		} catch (Exception e) {
			if (callback != null) {
				callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
			}
		}
	}

	/**
	 * 绑定账号后登录全球站。
	 */
	public void globalBindAccountLogin(String uuid, OnCommonCallback callback) {
		// Sends header 18/6 with the uuid in place of account and password, and without the
		// default-info or image-code TLVs the password login adds.
		try {
			requestSequence++;
			Packet packet = new Packet();
			packet.setHeader(PacketUtil.createHeader((short) 18, (short) 6, SdkConfig.getAppId(), requestSequence));
			PacketUtil.addDeviceInfo(packet, SdkConfig.getDeviceInfo());
			PacketUtil.addClientInfo(packet, SdkConfig.getAppId(), ClientInfo2.getClientInfo(SdkConfig.context),
					shoujiqianghao);
			PacketUtil.addUuid(packet, uuid);
			PacketUtil.addAppId(packet, SdkConfig.getAppId());
			PacketUtil.addExtraInfo(packet, getExtraInfo());
			PacketUtil.addDeviceId(packet, DeviceUtil.getDeviceId(SdkConfig.context));
			DecryptorJni.init();
			String stDesKey = DecryptorJni.jniRandomKey();
			String stEncryptKey = RequestCodec.encrypt(packet.toBytes(), stDesKey);
			lastRequestTime = System.currentTimeMillis();
			RequestManager requestManager = new RequestManager(1, ReportSender.getUrl("applogin_v2"));
			requestManager.setDebug(AppConfig.debug);
			if (AppConfig.debug) {
				requestManager.setMode(2);
			}
			requestManager.setBody(stEncryptKey);
			requestManager.prepare();
			// The listener keeps the key needed to decrypt the bind reply.
			requestManager.setSuccessListener(new BindAccountSuccessCallback(this, stDesKey, callback));
			requestManager.setErrorListener(new BindAccountErrorListener(this, callback));
		} catch (Exception e) {
			if (callback != null) {
				callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
			}
		}
	}

	/*
	 * 验证图形验证码
	 * 
	 * @param dataInfo 图形验证码实体
	 * 
	 * @param strAccount 账号或手机号
	 * 
	 * @param strImageCode 用户输入的图形验证码
	 * 
	 * @param fromNewSms 为true时附带图形验证码信息
	 * 
	 * @param isMobile true为手机登录，false为邮箱账号登录
	 * 
	 * @param callback 回调
	 */
	public void globalCheckImageCodeAndAccount(final PicDataInfo dataInfo, final String strAccount,
			final String strImageCode, final boolean fromNewSms, final boolean isMobile, OnCommonCallback callback) {
		// Sends header 19/3 with the account and the typed image code.
		try {
			requestSequence++;
			Packet packet = new Packet();
			packet.setHeader(PacketUtil.createHeader((short) 19, (short) 3, SdkConfig.getAppId(), requestSequence));
			PacketUtil.addDeviceInfo(packet, SdkConfig.getDeviceInfo());
			PacketUtil.addClientInfo(packet, SdkConfig.getAppId(), ClientInfo2.getClientInfo(SdkConfig.context),
					shoujiqianghao);
			PacketUtil.addAccount(packet, strAccount);
			PacketUtil.addVerifyCode(packet, strImageCode);
			// The type TLV is 1 for a mobile number and 2 for an email account.
			if (isMobile) {
				PacketUtil.addType(packet, (short) 1);
			} else {
				PacketUtil.addType(packet, (short) 2);
			}
			// dataInfo is read only when fromNewSms is true; if it is null then, the resulting
			// exception lands in the catch and the caller gets error -102 with nothing sent.
			if (fromNewSms) {
				PacketUtil.addImageCode(packet, dataInfo.getStEncryptKey(), dataInfo.getAuthCode());
			}
			PacketUtil.addAppId(packet, SdkConfig.getAppId());
			PacketUtil.addExtraInfo(packet, getExtraInfo());
			PacketUtil.addDeviceId(packet, DeviceUtil.getDeviceId(SdkConfig.context));
			lastRequestTime = System.currentTimeMillis();
			DecryptorJni.init();
			String stDesKey = DecryptorJni.jniRandomKey();
			String stEncryptKey = RequestCodec.encrypt(packet.toBytes(), stDesKey);
			RequestManager requestManager = new RequestManager(1, ReportSender.getUrl("applogin_v2"));
			requestManager.setDebug(AppConfig.debug);
			if (AppConfig.debug) {
				requestManager.setMode(2);
			}
			requestManager.setBody(stEncryptKey);
			requestManager.prepare();
			// The listener keeps the key needed to decrypt the check reply.
			requestManager.setSuccessListener(new CheckImageCodeSuccessCallback(this, stDesKey, callback));
			requestManager.setErrorListener(new CheckImageCodeErrorListener(this, callback));
		} catch (Exception e) {
			if (callback != null) {
				callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
			}
		}
	}

	/*
	 * 验证短信验证码
	 * 
	 * @param strAccount 账号或者手机号
	 * 
	 * @param strPassword 用户输入的密码
	 * 
	 * @param strMessageCode 短信验证码
	 * 
	 * @param isMobile 电话或者邮箱
	 * 
	 * @param callback 回调
	 */
	public void globalCheckMessageCode(String strAccount, String strPassword, String strMessageCode, boolean isMobile,
			OnCommonCallback callback) {
		// Sends header 19/5 with account, SMS code, type and password.
		try {
			requestSequence++;
			Packet packet = new Packet();
			packet.setHeader(PacketUtil.createHeader((short) 19, (short) 5, SdkConfig.getAppId(), requestSequence));
			PacketUtil.addDeviceInfo(packet, SdkConfig.getDeviceInfo());
			PacketUtil.addClientInfo(packet, SdkConfig.getAppId(), ClientInfo2.getClientInfo(SdkConfig.context),
					shoujiqianghao);
			PacketUtil.addAccount(packet, strAccount);
			// The SMS code travels in the verify-code TLV, the same field the image code uses in
			// the image-code check.
			PacketUtil.addVerifyCode(packet, strMessageCode);
			// The type TLV is 1 for a mobile number and 2 for an email account.
			if (isMobile) {
				PacketUtil.addType(packet, (short) 1);
			} else {
				PacketUtil.addType(packet, (short) 2);
			}
			PacketUtil.addPassword(packet, strPassword);
			PacketUtil.addAppId(packet, SdkConfig.getAppId());
			PacketUtil.addExtraInfo(packet, getExtraInfo());
			PacketUtil.addDeviceId(packet, DeviceUtil.getDeviceId(SdkConfig.context));
			lastRequestTime = System.currentTimeMillis();
			RequestManager manager = new RequestManager(1, ReportSender.getUrl("applogin_v2"));
			DecryptorJni.init();
			String stDesKey = DecryptorJni.jniRandomKey();
			String stEncryptKey = RequestCodec.encrypt(packet.toBytes(), stDesKey);
			manager.setDebug(AppConfig.debug);
			if (AppConfig.debug) {
				manager.setMode(2);
			}
			manager.setBody(stEncryptKey);
			manager.prepare();
			// The listener keeps the key needed to decrypt the reply.
			manager.setSuccessListener(new CheckMessageCodeSuccessCallback(this, stDesKey, callback));
			manager.setErrorListener(new CheckMessageCodeErrorListener(this, callback));
		} catch (Exception e) {
			if (callback != null) {
				callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
			}
		}
	}

	// 执行退出登录操作，同时清除本地登录状态。
	public void globalExitLogin(OnCommonCallback callback) {
		// Logs out locally first and then tells the server under header 18/3.
		try {
			requestSequence++;
			Packet packet = new Packet();
			packet.setHeader(PacketUtil.createHeader((short) 18, (short) 3, SdkConfig.getAppId(), requestSequence));
			PacketUtil.addDeviceInfo(packet, SdkConfig.getDeviceInfo());
			// PIN and A2 are read before clearLocalOnlineState below, with null swapped for an
			// empty string, so the request carries the values held before the clear.
			PacketUtil.addPin(packet, getPin() == null ? "" : getPin());
			PacketUtil.addClientInfo(packet, SdkConfig.getAppId(), ClientInfo2.getClientInfo(SdkConfig.context),
					shoujiqianghao);
			PacketUtil.addA2(packet, getA2() == null ? "" : getA2());
			PacketUtil.addAppId(packet, SdkConfig.getAppId());
			PacketUtil.addExtraInfo(packet, getExtraInfo());
			PacketUtil.addDeviceId(packet, DeviceUtil.getDeviceId(SdkConfig.context));
			// Local state is cleared and SdkConfig reset before the request is even encrypted, so
			// the device is logged out locally whatever the server answers.
			clearLocalOnlineState();
			SdkConfig.reset();
			lastRequestTime = System.currentTimeMillis();
			// Unlike the other builders, no debug flag or mode is set on this manager.
			RequestManager requestManager = new RequestManager(1, ReportSender.getUrl("applogin_v2"));
			DecryptorJni.init();
			String stDesKey = DecryptorJni.jniRandomKey();
			String stEncryptKey = RequestCodec.encrypt(packet.toBytes(), stDesKey);
			requestManager.setBody(stEncryptKey);
			requestManager.prepare();
			requestManager.setSuccessListener(new ExitLoginSuccessCallback(this, stDesKey, callback));
			requestManager.setErrorListener(new ExitLoginErrorListener(this, callback));
		} catch (Exception e) {
			// reset runs again here so a failure while building still leaves SdkConfig reset;
			// whether clearLocalOnlineState ran depends on where the exception was thrown.
			SdkConfig.reset();
			e.printStackTrace();
			if (callback != null) {
				callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
			}
		}
	}

	/*
	 * 全球站facebook登录
	 * 
	 * @param fbInfo fb的信息
	 * 
	 * @param callback 回调
	 */
	public void globalFBLogin(FBTokenInfo fbInfo, OnCommonCallback callback) {
		// Sends header 21/1 and, when token data is given, one extra TLV of type 105 written by
		// hand rather than through PacketUtil.
		try {
			requestSequence++;
			Packet packet = new Packet();
			packet.setHeader(PacketUtil.createHeader((short) 21, (short) 1, SdkConfig.getAppId(), requestSequence));
			PacketUtil.addDeviceInfo(packet, SdkConfig.getDeviceInfo());
			PacketUtil.addClientInfo(packet, SdkConfig.getAppId(), ClientInfo2.getClientInfo(SdkConfig.context),
					shoujiqianghao);
			PacketUtil.addDefaultInfo(packet);
			PacketUtil.addAppId(packet, SdkConfig.getAppId());
			PacketUtil.addExtraInfo(packet, getExtraInfo());
			PacketUtil.addDeviceId(packet, DeviceUtil.getDeviceId(SdkConfig.context));
			// With fbInfo null the type-105 TLV is left out and the request still goes out with
			// device, client and default info only.
			if (fbInfo != null) {
				// 0x0069 FB登录信息，长度为固定部分加上各字符串字段的长度
				int nTotalLength = 18;
				nTotalLength += packet.getStringLength(fbInfo.getAppid());
				nTotalLength += packet.getStringLength(fbInfo.getDeclinedPermissions());
				nTotalLength += packet.getStringLength(fbInfo.getPermissions());
				nTotalLength += packet.getStringLength(fbInfo.getToken());
				nTotalLength += packet.getStringLength(fbInfo.getUserid());
				// The fields follow the type and length in this fixed order: app id, declined
				// permissions, expiration date, permissions, refresh date, token, user id.
				packet.writeTypeAndLength((short) 105, (short) nTotalLength);
				packet.writeString(fbInfo.getAppid());
				packet.writeString(fbInfo.getDeclinedPermissions());
				packet.writeDate(fbInfo.getExpirationDate());
				packet.writeString(fbInfo.getPermissions());
				packet.writeDate(fbInfo.getRefreshDate());
				packet.writeString(fbInfo.getToken());
				packet.writeString(fbInfo.getUserid());
			}
			DecryptorJni.init();
			String stDesKey = DecryptorJni.jniRandomKey();
			String stEncryptKey = RequestCodec.encrypt(packet.toBytes(), stDesKey);
			lastRequestTime = System.currentTimeMillis();
			RequestManager manager = new RequestManager(1, ReportSender.getUrl("applogin_v2"));
			manager.setDebug(AppConfig.debug);
			if (AppConfig.debug) {
				manager.setMode(2);
			}
			manager.setBody(stEncryptKey);
			manager.prepare();
			// The listener keeps the key needed to decrypt the reply.
			manager.setSuccessListener(new FBLoginSuccessCallback(this, stDesKey, callback));
			manager.setErrorListener(new FBLoginErrorListener(this, callback));
		} catch (Exception e) {
			if (callback != null) {
				callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
			}
		}
	}

	/*
	 * 获取短信验证码
	 * 
	 * @param strAccount 账号或手机号
	 * 
	 * @param strImageCode 用户所输入的图形验证码
	 * 
	 * @param fromNewSms 为true时类型为1，否则为2
	 * 
	 * @param callback 回调
	 */
	public void globalGetMessageCode(String strAccount, String strImageCode, boolean fromNewSms,
			OnDataCallback<SuccessResult> callback) {
		// Sends header 19/4 with the account and the image code the user typed.
		try {
			requestSequence++;
			Packet packet = new Packet();
			packet.setHeader(PacketUtil.createHeader((short) 19, (short) 4, SdkConfig.getAppId(), requestSequence));
			PacketUtil.addDeviceInfo(packet, SdkConfig.getDeviceInfo());
			PacketUtil.addClientInfo(packet, SdkConfig.getAppId(), ClientInfo2.getClientInfo(SdkConfig.context),
					shoujiqianghao);
			PacketUtil.addAccount(packet, strAccount);
			// The image code travels in the verify-code TLV.
			PacketUtil.addVerifyCode(packet, strImageCode);
			// Here the type TLV follows fromNewSms, not mobile versus email: 1 when true, 2
			// otherwise.
			if (fromNewSms) {
				PacketUtil.addType(packet, (short) 1);
			} else {
				PacketUtil.addType(packet, (short) 2);
			}
			PacketUtil.addAppId(packet, SdkConfig.getAppId());
			PacketUtil.addExtraInfo(packet, getExtraInfo());
			PacketUtil.addDeviceId(packet, DeviceUtil.getDeviceId(SdkConfig.context));
			lastRequestTime = System.currentTimeMillis();
			RequestManager requestManager = new RequestManager(1, ReportSender.getUrl("applogin_v2"));
			DecryptorJni.init();
			String stDesKey = DecryptorJni.jniRandomKey();
			String stEncryptKey = RequestCodec.encrypt(packet.toBytes(), stDesKey);
			requestManager.setDebug(AppConfig.debug);
			if (AppConfig.debug) {
				requestManager.setMode(2);
			}
			requestManager.setBody(stEncryptKey);
			requestManager.prepare();
			// The listener keeps the key needed to decrypt the reply.
			requestManager.setSuccessListener(new GetMessageCodeSuccessCallback(this, stDesKey, callback));
			requestManager.setErrorListener(new GetMessageCodeErrorListener(this, callback));
		} catch (Exception e) {
			if (callback != null) {
				callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
			}
		}
	}

	// 检查是否需要显示图形验证码
	public void globalIsNeedImageCode(OnCommonCallback callback) {
		// Sends header 19/2 with only device, client, app id, extra info and device id;
		// handleIsNeedImageCodeResponse reports under the same pair and treats flag 3 as needing
		// an image code.
		try {
			requestSequence++;
			Packet packet = new Packet();
			packet.setHeader(PacketUtil.createHeader((short) 19, (short) 2, SdkConfig.getAppId(), requestSequence));
			PacketUtil.addDeviceInfo(packet, SdkConfig.getDeviceInfo());
			PacketUtil.addClientInfo(packet, SdkConfig.getAppId(), ClientInfo2.getClientInfo(SdkConfig.context),
					shoujiqianghao);
			PacketUtil.addAppId(packet, SdkConfig.getAppId());
			PacketUtil.addExtraInfo(packet, getExtraInfo());
			PacketUtil.addDeviceId(packet, DeviceUtil.getDeviceId(SdkConfig.context));
			lastRequestTime = System.currentTimeMillis();
			RequestManager manager = new RequestManager(1, ReportSender.getUrl("applogin_v2"));
			DecryptorJni.init();
			String stDesKey = DecryptorJni.jniRandomKey();
			String stEncryptKey = RequestCodec.encrypt(packet.toBytes(), stDesKey);
			manager.setDebug(AppConfig.debug);
			if (AppConfig.debug) {
				manager.setMode(2);
			}
			manager.setBody(stEncryptKey);
			manager.prepare();
			// The listener keeps the key needed to decrypt the reply.
			manager.setSuccessListener(new IsNeedImageCodeSuccessCallback(this, stDesKey, callback));
			manager.setErrorListener(new IsNeedImageCodeErrorListener(this, callback));
		} catch (Exception e) {
			if (callback != null) {
				callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
			}
		}
	}

	// 刷新A2
	public void globalRefreshA2(OnCommonCallback callback) {
		// Sends header 18/4 carrying the current A2 and PIN.
		try {
			// Sends only when an A2 exists, has not expired and shouldRefreshA2 agrees; otherwise
			// the method returns without calling the callback at all.
			if (this.isExistsA2() && !this.isA2Expired() && this.shouldRefreshA2()) {
				requestSequence++;
				Packet packet = new Packet();
				packet.setHeader(PacketUtil.createHeader((short) 18, (short) 4, SdkConfig.getAppId(), requestSequence));
				PacketUtil.addDeviceInfo(packet, SdkConfig.getDeviceInfo());
				PacketUtil.addClientInfo(packet, SdkConfig.getAppId(), ClientInfo2.getClientInfo(SdkConfig.context),
						shoujiqianghao);
				// A2 and PIN are added as they are, without the null-to-empty swap globalExitLogin
				// uses.
				PacketUtil.addA2(packet, getA2());
				PacketUtil.addPin(packet, getPin());
				PacketUtil.addAppId(packet, SdkConfig.getAppId());
				PacketUtil.addExtraInfo(packet, getExtraInfo());
				PacketUtil.addDeviceId(packet, DeviceUtil.getDeviceId(SdkConfig.context));
				lastRequestTime = System.currentTimeMillis();
				RequestManager manager = new RequestManager(1, ReportSender.getUrl("applogin_v2"));
				DecryptorJni.init();
				String stDesKey = DecryptorJni.jniRandomKey();
				String stEncryptKey = RequestCodec.encrypt(packet.toBytes(), stDesKey);
				manager.setDebug(AppConfig.debug);
				if (AppConfig.debug) {
					manager.setMode(2);
				}
				manager.setBody(stEncryptKey);
				manager.prepare();
				// The listener keeps the key needed to decrypt the reply.
				manager.setSuccessListener(new RefreshA2SuccessCallback(this, stDesKey, callback));
				manager.setErrorListener(new RefreshA2ErrorListener(this, callback));
			}
		} catch (Exception e) {
			if (callback != null) {
				callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
			}
		}
	}

	// 刷新图形验证码
	public void globalRefreshImageCode(PicDataInfo fromPicDataInfo, OnDataCallback<PicDataInfo> callback) {

		// Sends header 18/2; a null fromPicDataInfo makes the image-code step throw, so the catch
		// sends error -102 and nothing goes out.
		try {
			requestSequence++;
			Packet packet = new Packet();
			packet.setHeader(PacketUtil.createHeader((short) 18, (short) 2, SdkConfig.getAppId(), requestSequence));
			PacketUtil.addDeviceInfo(packet, SdkConfig.getDeviceInfo());
			PacketUtil.addClientInfo(packet, SdkConfig.getAppId(), ClientInfo2.getClientInfo(SdkConfig.context),
					shoujiqianghao);
			// 这里有可能Null
			PacketUtil.addImageCode(packet, fromPicDataInfo.getStEncryptKey(), fromPicDataInfo.getAuthCode());
			PacketUtil.addAppId(packet, SdkConfig.getAppId());
			PacketUtil.addExtraInfo(packet, getExtraInfo());
			PacketUtil.addDeviceId(packet, DeviceUtil.getDeviceId(SdkConfig.context));
			DecryptorJni.init();
			String stDesKey = DecryptorJni.jniRandomKey();
			String stEncryptKey = RequestCodec.encrypt(packet.toBytes(), stDesKey);
			lastRequestTime = System.currentTimeMillis();
			RequestManager manager = new RequestManager(1, ReportSender.getUrl("applogin_v2"));
			manager.setDebug(AppConfig.debug);
			if (AppConfig.debug) {
				manager.setMode(2);
			}
			manager.setBody(stEncryptKey);
			manager.prepare();
			// The listener keeps the key needed to decrypt the reply.
			manager.setSuccessListener(new RefreshImageCodeSuccessCallback(this, stDesKey, callback));
			manager.setErrorListener(new RefreshImageCodeErrorListener(this, callback));
		} catch (Exception e) {
			if (callback != null) {
				callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
			}
		}
	}

	// 发送国家码列表命令
	public void globalSendGetCountryCodeList(OnDataCallback<SuccessResult> callback) {
		// Serves the cached list while it is fresh and non-empty, otherwise asks the server under
		// header 19/1.
		try {
			SharedPreferences prefs = SharedPrefs.getPrefs(SdkConfig.context);
			// The time is written only when a server reply carried a country-code TLV.
			String getCountryCodeListTime = prefs.getString("global_wjregister_country_code_list_time", "");
			// 缓存时间存在且未过期时直接返回缓存的国家码列表
			if (!TextUtils.isEmpty(getCountryCodeListTime)
					&& AppUtil.daysSince(getCountryCodeListTime) <= 1) {
				// A fresh time with an empty list falls through to the network request below.
				String countryCodeListHand = prefs.getString("global_wjregister_country_code_list", "");
				if (!TextUtils.isEmpty(countryCodeListHand)) {
					if (callback != null) {
						SuccessResult result = new SuccessResult();
						result.setStrVal(countryCodeListHand);
						callback.onSuccessHandleInner(result);
					}
					// Returning here skips requestSequence and lastRequestTime, and it returns
					// even when callback is null.
					return;
				}
			}
			requestSequence++;
			Packet packet = new Packet();
			// This request carries only extra info and device id, without device, client or app id
			// TLVs.
			packet.setHeader(PacketUtil.createHeader((short) 19, (short) 1, SdkConfig.getAppId(), requestSequence));
			PacketUtil.addExtraInfo(packet, getExtraInfo());
			PacketUtil.addDeviceId(packet, DeviceUtil.getDeviceId(SdkConfig.context));
			lastRequestTime = System.currentTimeMillis();
			RequestManager manager = new RequestManager(1, ReportSender.getUrl("applogin_v2"));
			DecryptorJni.init();
			String stDesKey = DecryptorJni.jniRandomKey();
			String stEncryptKey = RequestCodec.encrypt(packet.toBytes(), stDesKey);
			manager.setDebug(AppConfig.debug);
			if (AppConfig.debug) {
				manager.setMode(2);
			}
			manager.setBody(stEncryptKey);
			manager.prepare();
			// The listener keeps the key needed to decrypt the reply.
			manager.setSuccessListener(new CountryCodeListSuccessCallback(this, stDesKey, callback));
			manager.setErrorListener(new CountryCodeListErrorListener(this, callback));
		} catch (Exception e) {
			// Build or encryption failures also end in the cached or built-in list, delivered as
			// success.
			notifyCountryCodeListFallback(callback);
		}

	}

	/*
	 * 设置登录密码
	 * 
	 * @param strTelOrAccount 手机号
	 * 
	 * @param strPassword 密码
	 * 
	 * @param strMessageCode 短信验证码
	 * 
	 * @param isMobile True 是移动电话，False 是邮箱账号
	 * 
	 * @param callback 回调
	 */
	public void globalSetLoginPassword(String strTelOrAccount, String strPassword, String strMessageCode,
			boolean isMobile, OnCommonCallback callback) {
		// Sends header 19/6 with account, SMS code, type and new password.
		try {
			requestSequence++;
			Packet packet = new Packet();
			packet.setHeader(PacketUtil.createHeader((short) 19, (short) 6, SdkConfig.getAppId(), requestSequence));
			PacketUtil.addDeviceInfo(packet, SdkConfig.getDeviceInfo());
			PacketUtil.addClientInfo(packet, SdkConfig.getAppId(), ClientInfo2.getClientInfo(SdkConfig.context),
					shoujiqianghao);
			PacketUtil.addAccount(packet, strTelOrAccount);
			PacketUtil.addVerifyCode(packet, strMessageCode);
			// The type TLV is 1 for a mobile number and 2 for an email account.
			if (isMobile) {
				PacketUtil.addType(packet, (short) 1);
			} else {
				PacketUtil.addType(packet, (short) 2);
			}
			PacketUtil.addPassword(packet, strPassword);
			PacketUtil.addAppId(packet, SdkConfig.getAppId());
			PacketUtil.addVerifyCode(packet, strMessageCode);
			PacketUtil.addExtraInfo(packet, getExtraInfo());
			PacketUtil.addDeviceId(packet, DeviceUtil.getDeviceId(SdkConfig.context));
			lastRequestTime = System.currentTimeMillis();
			RequestManager requestManager = new RequestManager(1, ReportSender.getUrl("applogin_v2"));
			DecryptorJni.init();
			String stDesKey = DecryptorJni.jniRandomKey();
			String stEncryptKey = RequestCodec.encrypt(packet.toBytes(), stDesKey);
			requestManager.setDebug(AppConfig.debug);
			if (AppConfig.debug) {
				requestManager.setMode(2);
			}
			requestManager.setBody(stEncryptKey);
			requestManager.prepare();
			// Besides the key, the success listener receives the account, SMS code, mobile flag
			// and password passed in.
			requestManager.setSuccessListener(new SetLoginPasswordSuccessCallback(this, strTelOrAccount, strMessageCode,
					isMobile, strPassword, stDesKey, callback));
			requestManager.setErrorListener(new SetLoginPasswordErrorListener(this, callback));
		} catch (Exception e) {
			if (callback != null) {
				callback.onErrorHandleInner(AppUtil.getErrorResult(-102));
			}
		}
	}
}
