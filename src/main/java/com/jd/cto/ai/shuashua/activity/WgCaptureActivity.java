/*
 * Scans a QR code from a PC login screen and lets the user grant or cancel that PC login.
 * handleResult stores the scanned text as userloginQRCodeUID and asks the server for its status.
 * Each of the three requests reports back through handler with its own message code, and parsing
 * happens in handleMessage. A status "2" reply opens a full-screen dialog whose buttons send the
 * grant or cancel request with the same UID. A reply of "3" or "4" closes the activity. Scanning
 * resumes through restartPreview only after a status check or an error, and only while the dialog
 * is hidden.
 */
package com.jd.cto.ai.shuashua.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.entity.UserLoginQrcode;
import com.jd.cto.ai.shuashua.util.Des3Util2;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 玩工扫码 退出登录
 */
public class WgCaptureActivity extends CaptureActivity {
    private static final String TAG = "WgCaptureActivity";
    /**
     * Assigned again in onCreate; used as the Toast context for a failed scan.
     */
    protected Activity mActivity = this;
    /**
     * appst, osType and appversion come from the intent and go unchanged into every request.
     */
    private String appst;
    /**
     * Starts as "" in onCreate, so if decoding fails the requests send "android_" as the device
     * number.
     */
    private String deviceNo;
    private String appversion;
    private String osType;
    /**
     * Message codes for the handler; 0 is used by every request's onError.
     */
    private static final int ResponseUserCodeStatus = 1;
    private static final int ResponseUserLoginWithCode =2;
    private static final int ResponseUserCannelLoginWithCode = 3;
    /**
     * Holds the last scanned text; all three requests send it, so grant and cancel act on the code
     * shown in the dialog.
     */
    private String userloginQRCodeUID;
    AlertDialog.Builder builder;
    /**
     * Created once in onCreate and reused, so isShowing can be checked before each restart of the
     * preview.
     */
    AlertDialog dialogPcLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every field is filled before super.onCreate runs.
        mActivity = this;
        deviceNo="";
        builder = new AlertDialog.Builder(this,R.style.GiftDialog);
        dialogPcLogin = builder.create();
        appst = getIntent().getStringExtra("appst");
        osType = getIntent().getStringExtra("osType");
        appversion = getIntent().getStringExtra("appversion");
        try {
            // The intent's deviceNo is passed through Des3Util2.decode; an exception is only
            // printed and deviceNo keeps "".
            deviceNo = Des3Util2.decode(getIntent().getStringExtra("deviceNo"));
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void handleResult(String resultString) {
        // An empty decode shows a toast and restarts the camera at once; a non-empty one waits for
        // the server reply.
        if (TextUtils.isEmpty(resultString)) {
            Toast.makeText(mActivity, R.string.scan_failed, Toast.LENGTH_SHORT).show();
            restartPreview();
        } else {
            userloginQRCodeUID = resultString;
            scanQRCodeStatus();
        }
    }

    /**
     * Each request callback posts its reply here, and the reply is handled by msg.what.
     */
    private Handler handler = new BaseActivity.MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.showShort("出错了！");
                    // A failed scan request opens no dialog: the camera reads the next code.
                    if (!dialogPcLogin.isShowing()) restartPreview();
                    break;
                case ResponseUserCodeStatus:
                    String response = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        // A missing "state" or "code" makes getString throw, so the catch below
                        // runs.
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(response).getAsJsonObject();
                            // A reply without "data" gives null here, and the next get throws
                            // NullPointerException, which the catch handles.
                            JsonObject obj1 = obj.getAsJsonObject("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<UserLoginQrcode>(){}.getType();
                            JsonElement userloginQRCode = obj1.get("userloginQRCode");
                            UserLoginQrcode userLoginQrcode = gson.fromJson(userloginQRCode, type);
                            // Status "2" after scanning opens the grant dialog; with any other
                            // status, as with a refused reply, the camera reads the next code.
                            if (userLoginQrcode != null && userLoginQrcode.getStatus().equals("2")){
                                showDialogPcLogin(userloginQRCodeUID);
                            }
                        }else {
                            // The server's msg is shown only in the development environment;
                            // otherwise a refused reply is silent.
                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    // This runs after the try and after the catch, so a reply that fails to parse
                    // also returns to scanning.
                    if (!dialogPcLogin.isShowing()) restartPreview();
                    break;
                // The grant reply closes everything only for status "3"; with any other result the
                // dialog stays open and the user can tap again.
                case ResponseUserLoginWithCode:
                    String response1 = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(response1);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(response1).getAsJsonObject();
                            JsonObject obj1 = obj.getAsJsonObject("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<UserLoginQrcode>(){}.getType();
                            JsonElement userloginQRCode = obj1.get("userloginQRCode");
                            UserLoginQrcode userLoginQrcode = gson.fromJson(userloginQRCode, type);
                            if (userLoginQrcode != null && userLoginQrcode.getStatus().equals("3")){
                                // finish only schedules closing, so the toast and dismiss that
                                // follow still run.
                                finish();
                                ToastUtils.showShort("登录授权成功");
                                dialogPcLogin.dismiss();
                            }

                        }else {
                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
                // The cancel reply mirrors the grant case but expects status "4".
                case ResponseUserCannelLoginWithCode:
                    String response2 = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(response2);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(response2).getAsJsonObject();
                            JsonObject obj1 = obj.getAsJsonObject("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<UserLoginQrcode>(){}.getType();
                            JsonElement userloginQRCode = obj1.get("userloginQRCode");
                            UserLoginQrcode userLoginQrcode = gson.fromJson(userloginQRCode, type);
                            if (userLoginQrcode != null && userLoginQrcode.getStatus().equals("4")){
                                finish();
                                ToastUtils.showShort("取消授权成功");
                                dialogPcLogin.dismiss();
                            }
                        }else {
                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 直接调用PC端的二维码接口 扫描PC登录
     */
    private void scanQRCodeStatus() {
        // The status, grant and cancel requests all post to the same service URL; only
        // serviceAction and the message code differ.
        String url = NetUtilsKt.getEcodeServerBaseAddress("/tagBaseApp/baseService");
        OkHttpUtils.post()
                .url(url)
                .addParams("serviceName", "userLoginQrcode")
                .addParams("serviceAction", "scanQRCodeStatus")
                .addParams("appst", appst)
                .addParams("deviceNo", "android_"+deviceNo)
                .addParams("osType", osType)
                .addParams("appversion", appversion)
                .addParams("userloginQRCodeUID",userloginQRCodeUID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error text is put in the message but case 0 shows a fixed toast and
                        // does not read it.
                        handler.sendMessage(handler.obtainMessage(0, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseUserCodeStatus, response));
                    }
                });
    }

    /**
     * The dialog is shown first and its window content is then replaced by activity_wg_capture,
     * with full display width and matching height. New listeners are set on each showing.
     */
    private void showDialogPcLogin(String resultString) {
        dialogPcLogin.setCanceledOnTouchOutside(true);
        dialogPcLogin.show();
        Window dialogWindow =dialogPcLogin.getWindow();
        dialogWindow.setContentView(R.layout.activity_wg_capture);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.width = getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(p);
        // These lookups work only after setContentView above has put the layout into the dialog
        // window.
        TextView wgcapture_close = dialogPcLogin.findViewById(R.id.wgcapture_close);
        TextView wgcapture_login = dialogPcLogin.findViewById(R.id.wgcapture_login);
        ImageView wgcapture_outlogin = dialogPcLogin.findViewById(R.id.wgcapture_outlogin);
        wgcapture_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grantPCLoginWithCode();

            }
        });
        wgcapture_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close ends the activity without a server call; the pending PC login is left
                // unanswered.
                finish();
                dialogPcLogin.dismiss();
            }
        });
        wgcapture_outlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image button sends the cancel request; its reply is handled under
                // ResponseUserCannelLoginWithCode.
                cannelPCLoginWithCode();
            }
        });
    }

    /**
     * Sends the grant action for the stored UID; its reply is handled under
     * ResponseUserLoginWithCode.
     */
    private void grantPCLoginWithCode() {
        String url = NetUtilsKt.getEcodeServerBaseAddress("/tagBaseApp/baseService");
        OkHttpUtils.post()
                .url(url)
                .addParams("serviceName", "userLoginQrcode")
                .addParams("serviceAction", "grantPCLoginWithCode")
                .addParams("appst", appst)
                .addParams("deviceNo", "android_"+deviceNo)
                .addParams("osType", osType)
                .addParams("appversion", appversion)
                .addParams("userloginQRCodeUID",userloginQRCodeUID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(0, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseUserLoginWithCode, response));
                    }
                });
    }

    /**
     * Same request as grant except for serviceAction "cancelPCLoginWithCode".
     */
    private void cannelPCLoginWithCode() {
        String url = NetUtilsKt.getEcodeServerBaseAddress("/tagBaseApp/baseService");
        OkHttpUtils.post()
                .url(url)
                .addParams("serviceName", "userLoginQrcode")
                .addParams("serviceAction", "cancelPCLoginWithCode")
                .addParams("appst", appst)
                .addParams("deviceNo", "android_"+deviceNo)
                .addParams("osType", osType)
                .addParams("appversion", appversion)
                .addParams("userloginQRCodeUID",userloginQRCodeUID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(0, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseUserCannelLoginWithCode, response));
                    }
                });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


}
