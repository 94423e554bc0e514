/*
 * Runs a phone-number login screen: the user asks for an SMS code and submits it, and the activity
 * then chains server calls (validate the code, register with a password from
 * Util.getRandomString(12), sign in) to get a login token that is saved and used for push
 * registration before TagTaskActivity opens. A second path logs in through an installed
 * third-party app: a broadcast delivers a token, WJLoginHelper exchanges it for an A2 value, and
 * the server says whether that account already has a phone. The screen then switches to a bind
 * mode, where the same SMS validation leads to a bind request and then the same sign-in. Every
 * network callback posts its raw response to one Handler, keyed by the Response* constants, so all
 * parsing and each next step run on the main thread. Fields such as telNum, code, deviceid,
 * orginPwd, isJDLogin and firstBind carry state between steps, so they must be set before the
 * request that reads them.
 */
package com.jd.cto.ai.shuashua.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.adapter.ProgersssDialog;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.TagUserLoginToken;
import com.jd.cto.ai.shuashua.entity.TagUserLoginTokenLog;
import com.jd.cto.ai.shuashua.util.Des3Util2;
import com.jd.cto.ai.shuashua.util.KeyCodeTimer;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.MD5Util;
import com.jd.cto.ai.shuashua.util.PhoneFormatCheckUtils;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.ai.shuashua.util.UserUtil;
import com.jd.cto.ai.shuashua.util.Util;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.cto.shuanshuan.http.utils.JsonToMap;
import com.jd.kotlin.utils.NetUtilsKt;
import com.tencent.android.tpush.XGPushManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

import okhttp3.Call;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "LoginActivity";
    private String telNum;// 电话号码
    private String code;// 短信验证码
    /**
     * These are the Message.what values used by handler. Each success callback tags its raw
     * response with one of them so handleMessage picks the parsing branch, and every transport
     * failure is posted as -1 instead.
     */
    private static final int ResponseSignin = 1;// 登录
    private static final int ResponseGetMsgcode = 2;// 获取短信
    private static final int ResponseValidateMsgcode = 3;// 验证是否是有效短信
    private static final int ResponseRegister = 4;// 激活
    private static final int ResponseLoginJDPin = 5;// 通过jdpin登录应用
    private static final int ResponseBindJDPin = 6;// jdpin绑定手机号
    /**
     * Built from the telephony device id, ANDROID_ID and Build.SERIAL joined by underscores, and
     * sent as deviceNo with an android_ prefix. It is recomputed each time a login or bind is
     * about to start.
     */
    private String deviceid;// 设备device
    private String deviceModelandRelease;// 手机型号和版本号
    /**
     * Shared by the request builders, each of which overwrites it before posting; setLoginRequest
     * uses its own local url instead.
     */
    private String url;
    @BindView(R.id.login_message_phonenum)
    EditText login_message_phonenum;// 登陆手机号
    @BindView(R.id.login_message_phonenum_close)
    ImageView login_message_phonenum_close;//输入框右侧删除按钮
    @BindView(R.id.login_message_keycode)
    EditText login_message_keycode; // 短信验证码
    @BindView(R.id.login_message_button)
    Button login_message_button;// 短信验证码登陆
    @BindView(R.id.login_send_sms)
    Button login_send_sms;// 发送验证码
    @BindView(R.id.bind_telnum_button)
    Button bind_telnum_button;//绑定已有手机号
    /**
     * Countdown bound to the send-SMS button. It is rebuilt in init, after a successful send and
     * in onResume, and its remaining time is written to preferences in onDestroy.
     */
    private KeyCodeTimer kc;
    private ProgersssDialog progress;// 进度条
    @BindView(R.id.login_cancle)
    ImageView login_cancle;// 关闭按钮
    @BindView(R.id.protocol_check)
    CheckBox protocol_check;
    /**
     * Both the login and the bind button request READ_PHONE_STATE under 102, and only the 102
     * branch of onRequestPermissionsResult continues the flow.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE_LOGIN_BUTTON = 101;
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE_MESSAGE_BUTTON = 102;
    /**
     * Generated once per activity instance and sent to the server only in derived forms: password
     * is MD5 of the Des3 encoding of MD5(orginPwd), and conformPassword is the Des3 encoding of
     * MD5(orginPwd). Registration or bind, and then sign-in, must use this same instance value,
     * and after sign-in it is handed to saveLocalMessage in Des3-encoded form.
     */
    private String orginPwd = Util.getRandomString(12);//真实密码
    private TagUserLoginToken tagUserLoginToken;
    private Intent intent;
    /**
     * Reused for the TagUserLoginTokenLog parse in the register branch, together with the gson
     * field below.
     */
    private Type type;// gson解析类型
    private Gson gson = new Gson();
    //京东相关start////////////////////////////////////////////////////////////////////////////////////
    @BindView(R.id.jd_thridlogin_btn)
    ImageView jd_thridlogin_btn;//京东授权登录
    @BindView(R.id.jd_thridlogin_text)
    TextView jd_thridlogin_text;//京东授权登录
    private BroadcastReceiver jdResponseReceiver;
    private String thirdToken;
    private WJLoginHelper helper;
    private boolean isJdAppSupport;
    /**
     * Static, so it is shared by all instances of this activity. Each instance copies it into
     * curretRegistjdToken when it registers its receiver or resumes, and a receiver acts only
     * while the two values match, so only the most recently registered or resumed instance handles
     * the token broadcast.
     */
    private static long registjdToken;
    private long curretRegistjdToken;
    /**
     * isJDLogin decides what a successful code validation leads to: a bind request when true,
     * registration when false. firstBind is true when the third-party account has no phone on the
     * server yet, and it makes the bind button show a confirmation dialog first.
     */
    private boolean isJDLogin = false;
    private boolean firstBind = false;
    /**
     * jpin comes from the loginWithJDPin response and is sent again by requestBindTelnum. a2 is
     * read from the helper after a token login succeeds and is posted as wsKey.
     */
    private String jpin;
    private String a2;
    //京东相关end///////////////////////////////////////////////////////////////////////////////////

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The progress dialog is shown by setLoginRequest and dismissed by the handler on every
        // sign-in outcome, including transport errors.
        toolbar.setVisibility(View.GONE);
        progress = new ProgersssDialog(LoginActivity.this);
        String relateduserid = null;
        try {
            // relatedUserID is Des3-decoded to prefill the number. When it is empty, relateduserid
            // stays null, setText(null) leaves the field empty and the clear button is hidden.
            if (!Util.isEmpty(relatedUserID)) relateduserid = Des3Util2.decode(relatedUserID);
            login_message_phonenum.setText(relateduserid);
            if (relateduserid != null && !"".equals(relateduserid)) {
                login_message_phonenum_close.setVisibility(View.VISIBLE);
            } else {
                login_message_phonenum_close.setVisibility(View.GONE);
            }
            // The countdown lasts 120000 ms and ticks every 1000 ms, which gives 120 one-second
            // steps on the button.
            kc = new KeyCodeTimer(login_send_sms, 120000, 1000);// 120秒
            // While the agreement box is checked its text turns opaque red (0xffFF0000), and when
            // unchecked it goes back to the gray text color.
            protocol_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        protocol_check.setTextColor(0xffFF0000);
                    } else {
                        protocol_check.setTextColor(getResources().getColor(R.color.text_gray));
                    }
                }
            });
            // Because the field was just set to relateduserid, this equality holds whenever the
            // decoded id is non-empty, so a prefilled number also arrives with the agreement
            // checked.
            if (!Util.isEmpty(relateduserid) && login_message_phonenum.getText().toString().equals(relateduserid)) {//只有手机号账号正常登陆后才自动勾选同意协议框
                protocol_check.setChecked(true);
            }

            // onTextChanged shows the clear button only while the field has text. afterTextChanged
            // decodes relatedUserID again on every edit and keeps the agreement box checked only
            // while the field equals that decoded number, so editing away from it clears consent
            // and typing it back restores it.
            login_message_phonenum.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                    if (login_message_phonenum.getText().length() == 0) {
                        login_message_phonenum_close.setVisibility(View.GONE);
                    } else {
                        login_message_phonenum_close
                                .setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    String relatedid = "";
                    try {
                        // If decoding fails, relatedid stays empty, and the else branch below then
                        // unchecks the box.
                        relatedid = Des3Util2.decode(relatedUserID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!Util.isEmpty(relatedid) && login_message_phonenum.getText().toString().equals(relatedid)) {//只有手机号账号正常登陆后才自动勾选同意协议框
                        protocol_check.setChecked(true);
                    } else {
                        protocol_check.setChecked(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**京东授权登录配置 */
        initLoginHelper();
        initThirdLoginSetting();
    }

    private void initLoginHelper() {
        helper = UserUtil.getWJLoginHelper();
        helper.setDevelop(0);
    }

    /**
     * 京东授权登录配置
     */
    private void initThirdLoginSetting() {
        // This installed-app check decides both whether the third-party entry is shown and whether
        // the receiver is registered. onDestroy unregisters under the same flag, so the two stay
        // paired; change both together.
        isJdAppSupport = helper.isJDAppInstalled();
        if (isJdAppSupport) {
            jd_thridlogin_btn.setVisibility(View.VISIBLE);
            jd_thridlogin_text.setVisibility(View.VISIBLE);
            setFlickerAnimation(jd_thridlogin_btn);
            initJDReceiver();
        } else {
            jd_thridlogin_btn.setVisibility(View.GONE);
            jd_thridlogin_text.setVisibility(View.GONE);
        }
    }

    /**
     * 光闪动效果
     *
     * @param iv_chat_head
     */
    private void setFlickerAnimation(ImageView iv_chat_head) {
        // Alpha goes from 1 to 0 over 800 ms. A repeat count of 3 in REVERSE mode gives four
        // passes (out, in, out, in), about 3200 ms, ending fully visible.
        final Animation animation = new AlphaAnimation(1, 0); // Change alpha
        animation.setDuration(800); // duration - 800 ms
        animation.setInterpolator(new LinearInterpolator()); // do not
        // alter
        // animation
        // rate
        animation.setRepeatCount(3); // Repeat animation 3 times
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the
        // end so the button will
        // fade back in
        iv_chat_head.setAnimation(animation);
    }

    /**
     * The null check makes registration happen once per instance. Registering also stamps both the
     * static and the instance token with the current time, which makes this instance the active
     * one.
     */
    private void initJDReceiver() {
        if (jdResponseReceiver == null) {
            jdResponseReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts that reach an instance whose stamp is older than the static one
                    // are ignored, so a stale activity does not start a second login.
                    if (curretRegistjdToken == registjdToken) {
                        // The token is kept in a field because toLoginByToken reads thirdToken
                        // rather than taking it as a parameter. An empty or missing extra ends the
                        // flow with a failure toast.
                        thirdToken = intent.getStringExtra("thirdToken");
                        if (!TextUtils.isEmpty(thirdToken))
                            toLoginByToken();
                        else
                            ToastUtils.showShort("授权登录失败");
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.jd.wjloginclient.jdloginreceiver");
            curretRegistjdToken = registjdToken = System.currentTimeMillis();
            registerReceiver(jdResponseReceiver, filter);
        }
    }

    /**
     * loginWithToken reports through loginWithTokenOnCommonCallback; only its onSuccess continues,
     * by reading A2 and calling the server.
     */
    private void toLoginByToken() {
        UserUtil.getWJLoginHelper().loginWithToken(thirdToken, loginWithTokenOnCommonCallback);
    }

    private OnCommonCallback loginWithTokenOnCommonCallback = new OnCommonCallback() {
        @Override
        public void onSuccess() {
            LogUtil.i(TAG, "授权登录成功");
            // a2 must be read before requestLoginWithJDPin, which posts this field as wsKey.
            a2 = UserUtil.getWJLoginHelper().getA2();
            requestLoginWithJDPin();
        }

        @Override
        public void onError(ErrorResult error) {
            LogUtil.i(TAG, "授权登录 error");
            Toast.makeText(LoginActivity.this, "授权登录 error=" + error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFail(FailResult failResult) {
            LogUtil.i(TAG, "授权登录" + failResult.getMessage());
            Toast.makeText(LoginActivity.this, "授权登录 fail=" + failResult.getMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 授权登陆应用接口
     */
    private void requestLoginWithJDPin() {
        try {
            // The server's reply is handled in the ResponseLoginJDPin branch, which decides
            // between the direct-bind and first-bind layouts.
            url = NetUtilsKt.getServerBaseAddress("/authApp/loginWithJDPin");
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("wsKey", a2)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            // A -1 message makes the handler dismiss any progress dialog and show
                            // a generic error toast; the exception text is passed in obj but not
                            // displayed.
                            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.d(TAG, response);
                            handler.sendMessage(handler.obtainMessage(ResponseLoginJDPin, response));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过京东登录选择跳转
     *
     * @param telNum
     * @param isFirstBind
     */
    private void toJDMainActivity(String telNum, boolean isFirstBind) {
        // No new activity is started here; the same screen switches into bind mode by hiding the
        // SMS login button and third-party entry, showing the bind button, putting telNum in the
        // field and checking the agreement. With isFirstBind false the clear button is hidden, and
        // the caller has already disabled the field so the server's number cannot be changed.
        login_message_button.setVisibility(View.GONE);
        bind_telnum_button.setVisibility(View.VISIBLE);
        login_message_phonenum.setText(telNum);
        jd_thridlogin_btn.setVisibility(View.GONE);
        jd_thridlogin_text.setVisibility(View.GONE);
        if (!isFirstBind) {
            login_message_phonenum_close.setVisibility(View.GONE);
        }
        protocol_check.setChecked(true);
    }

    /**
     * 控件点击事件
     */
    @Override
    @OnClick({R.id.login_message_phonenum_close, R.id.login_send_sms, R.id.login_message_button, R.id.jd_thridlogin_btn, R.id.login_agreement1, R.id.login_agreement2, R.id.login_agreement3, R.id.login_cancle, R.id.bind_telnum_button})
    public void onClick(View v) {
        Intent intent;
        // The login and bind cases fill deviceid before any request because loginMessageButton and
        // requestBindTelnum send it as deviceNo.
        switch (v.getId()) {
            case R.id.login_message_phonenum_close:
                login_message_phonenum.setText("");
                login_message_phonenum_close.setVisibility(View.GONE);
                break;
            case R.id.login_send_sms:// 获取验证码
                loginMsgSend();
                break;
            case R.id.login_message_button:// 登录
                // Without READ_PHONE_STATE the click only requests it and returns. The grant then
                // arrives in onRequestPermissionsResult under 102, which rebuilds deviceid and
                // continues with confirmJDLogin or loginMessageButton according to firstBind.
                if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(LoginActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_READ_PHONE_STATE_MESSAGE_BUTTON);
                    return;
                }
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String androidID = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // For example, a device id of 123, an ANDROID_ID of abc and a SERIAL of XYZ give
                // 123_abc_XYZ, which requests send as android_123_abc_XYZ.
                deviceid = tm.getDeviceId() + "_" + androidID + "_"
                        + android.os.Build.SERIAL;
                // For example, MODEL M1 with RELEASE 9 gives M1_9. Only setLoginRequest sends this
                // value.
                deviceModelandRelease = android.os.Build.MODEL + "_"
                        + android.os.Build.VERSION.RELEASE;
                hideSoftKeyboard();
                loginMessageButton();
                break;
            case R.id.bind_telnum_button://绑定jdpin后，绑定手机号
                if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(LoginActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_READ_PHONE_STATE_MESSAGE_BUTTON);
                    return;
                }
                tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                androidID = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                deviceid = tm.getDeviceId() + "_" + androidID + "_"
                        + android.os.Build.SERIAL;
                deviceModelandRelease = android.os.Build.MODEL + "_"
                        + android.os.Build.VERSION.RELEASE;
                // On a first bind the user confirms the typed number before anything is sent.
                // Otherwise validation starts at once, and because isJDLogin is true by then, a
                // valid code leads to requestBindTelnum.
                if (firstBind)
                    confirmJDLogin();
                else
                    loginMessageButton();
                break;
            case R.id.jd_thridlogin_btn:// 京东登录
                // Third-party login requires the agreement box to be checked; otherwise only the
                // agreement dialog appears.
                if (protocol_check.isChecked()) {
                    onClickJDThirdLogin();
                } else {
                    showProtocalDialog();
                }

                break;
            case R.id.login_agreement1:// 用户协议
                intent = new Intent(LoginActivity.this, WebViewCommonActivity.class);
                intent.putExtra("title", "用户协议");
                // Each agreement page opens in WebViewCommonActivity, with a title extra and an
                // h5_url built from the server base address.
                intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress() + "/H5/protocol/user.html ");
                startActivity(intent);
                break;
            case R.id.login_agreement2:// 业务协议
                intent = new Intent(LoginActivity.this, WebViewCommonActivity.class);
                intent.putExtra("title", "业务协议");
                intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress() + "/H5/protocol/service.html");
                startActivity(intent);
                break;
            case R.id.login_agreement3:// 隐私政策
                intent = new Intent(LoginActivity.this, WebViewCommonActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress() + "/H5/protocol/Privacy.html");
                startActivity(intent);
                break;
            case R.id.login_cancle:// 关闭按钮
                // Closing opens TagTaskActivity with the extra requestCode set to 2, the same as
                // the back key in onKeyDown.
                intent = new Intent(LoginActivity.this, TagTaskActivity.class);
                intent.putExtra("requestCode", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * 第三方登陆按钮
     */
    private void onClickJDThirdLogin() {
        // This local name hides the field. isJDAppSupportAPI is a separate check from the
        // installed check made in init: if it fails, a toast asks for an update; otherwise
        // openJDApp launches the app with the thirdPartyLogin action. openJDCommonCallback reports
        // only launch errors, and the receiver from initJDReceiver is what consumes a returned
        // thirdToken.
        boolean isJdAppSupport = helper.isJDAppSupportAPI();
        if (!isJdAppSupport)
            Toast.makeText(LoginActivity.this, "抱歉，您安装的京东商城版本过低，请更新京东商城app", Toast.LENGTH_LONG).show();
        else
            helper.openJDApp(App.getInstance(), "jdLogin.openApp.jdMobile://virtual?action=thirdPartyLogin", openJDCommonCallback);
    }

    /**
     * This is the shared failure dialog for sign-in, register and bind errors. Its window is sized
     * 400 by 250 before it is shown, and the isDestroyed check skips showing it when a late
     * network response arrives after the activity is gone.
     */
    private void showDialogMsg() {
        Builder builder = new Builder(
                LoginActivity.this);
        final AlertDialog dialog = builder.create();
        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.cash_alert_dialog, null);
        TextView casd_alert_text = ll.findViewById(R.id.casd_alert_text);
        TextView casd_alert_title = ll.findViewById(R.id.casd_alert_title);
        casd_alert_title.setText("登录提示");
        casd_alert_text.setText("登录失败了，请重新使用短信登录");

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams param = window.getAttributes();
            param.height = 250;
            param.width = 400;
            window.setAttributes(param);
        }
        dialog.setView(ll);
        if (!isDestroyed()){
            dialog.show();
        }

        Button btn = ll.findViewById(R.id.cash_alert_btn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uses the same layout and size as showDialogMsg, with agreement text instead. It appears when
     * a login is tried without the agreement box checked.
     */
    private void showProtocalDialog() {
        Builder builder = new Builder(
                LoginActivity.this);
        final AlertDialog dialog = builder.create();
        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.cash_alert_dialog, null);
        TextView casd_alert_text = ll.findViewById(R.id.casd_alert_text);
        TextView casd_alert_title = ll.findViewById(R.id.casd_alert_title);
        casd_alert_title.setText("授权提示");
        casd_alert_text.setText("您需同意《用户协议》《业务协议》《隐私协议》方可使用本软件");

        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();  //获取当前window的布局参数
        param.height = 250;
        param.width = 400;
        dialog.getWindow().setAttributes(param);
        dialog.setView(ll);
        dialog.show();

        Button btn = ll.findViewById(R.id.cash_alert_btn);
        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Request code 101 does nothing here. For 102, a grant rebuilds deviceid and resumes the
        // bind or login flow. A refusal asks again under code 1, which no case matches, so after
        // granting at that point the user taps the button again.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE_LOGIN_BUTTON:
                break;
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE_MESSAGE_BUTTON:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tm = (TelephonyManager) this
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    String androidID = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    deviceid = tm.getDeviceId() + "_" + androidID
                            + "_"
                            + android.os.Build.SERIAL;
                    deviceModelandRelease = android.os.Build.MODEL + "_"
                            + android.os.Build.VERSION.RELEASE;
                    if (firstBind)
                        confirmJDLogin();
                    else
                        loginMessageButton();
                } else {
                    ActivityCompat.requestPermissions(LoginActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            1);
                    ToastUtils.showShort("请设置权限！");
                }
                break;
        }
    }

    /**
     * Re-enabling the field lets the user edit the number when they choose modify. Only the
     * confirm button goes on to loginMessageButton; modify just closes the dialog.
     */
    private void confirmJDLogin() {
        login_message_phonenum.setEnabled(true);
        Builder builder = new Builder(
                LoginActivity.this);

        final AlertDialog dialog = builder.create();
        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.tag_task_dialog, null);
        TextView tag_task_dialog_text = ll.findViewById(R.id.tag_task_dialog_text);
        TextView tag_task_dialog_title = ll.findViewById(R.id.tag_task_dialog_title);
        tag_task_dialog_title.setText("确认使用该手机号登录吗?");
        tag_task_dialog_text.setText("京东帐号只能关联一个手机号");

        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();  //获取当前window的布局参数
        // The window is set to 400 by 250 before setView and show.
        param.height = 150;
        param.width = 400;
        dialog.getWindow().setAttributes(param);

        dialog.setView(ll);
        dialog.show();

        Button tag_task_dialog_continue = ll.findViewById(R.id.tag_task_dialog_continue);
        Button tag_task_dialog_audit = ll.findViewById(R.id.tag_task_dialog_audit);
        tag_task_dialog_continue.setText("确定");
        tag_task_dialog_audit.setText("修改");

        tag_task_dialog_continue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loginMessageButton();
            }
        });
        tag_task_dialog_audit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 得到手机号码，按钮发送消息
     */
    private void loginMsgSend() {
        // Checks run in this order: empty, then format, then the request. The number is
        // Des3-encoded, and deviceType is sent empty. The countdown starts only in the handler,
        // after the server answers with code "0", so a failed send leaves the button usable.
        telNum = login_message_phonenum.getText().toString();
        if (TextUtils.isEmpty(telNum)) {
            ToastUtils.showShort("请输入手机号!");
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(telNum)) {
            ToastUtils.showShort("手机号输入错误!");
        } else {
            url = NetUtilsKt.getServerBaseAddress("/msgCodeApp/getMsgCode");
            try {
                OkHttpUtils
                        .post()
                        .url(url)
                        .addParams("_ec_telphone", Des3Util2.encode(telNum))
                        .addParams("deviceType", "")
                        .addParams("appversion", appversion)
                        .addParams("osType", osType)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                handler.sendMessage(handler.obtainMessage(-1,
                                        e.getMessage()));
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtil.d(TAG, response);
                                handler.sendMessage(handler.obtainMessage(
                                        ResponseGetMsgcode, response));
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 得到手机号和验证码后的接口调用,按钮登陆
     */
    private void loginMessageButton() {
        // telNum and code are stored in fields because the register, bind and sign-in steps that
        // follow a successful validation read them from there. Checks run in this order: empty,
        // then format, then the agreement box, then the request.
        telNum = login_message_phonenum.getText().toString();
        code = login_message_keycode.getText().toString();
        if (TextUtils.isEmpty(telNum) || TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入手机号和验证码!");
        } else if (!PhoneFormatCheckUtils.isPhoneLegal(telNum)) {
            ToastUtils.showShort("手机号输入错误!");
        } else if (!protocol_check.isChecked()) {
            showProtocalDialog();
        } else {
            // This only validates the code. The ResponseValidateMsgcode branch then picks
            // requestBindTelnum or requestPasswordLogin according to isJDLogin.
            url = NetUtilsKt.getServerBaseAddress("/msgCodeApp/validateMsgCode");
            try {
                OkHttpUtils
                        .post()
                        .url(url)
                        .addParams("_ec_telphone", Des3Util2.encode(telNum))
                        .addParams("code", code)
                        .addParams("appversion", appversion)
                        .addParams("osType", osType)
                        .addParams("deviceNo", "android_" + deviceid)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e,
                                                int id) {
                                e.printStackTrace();
                                handler.sendMessage(handler.obtainMessage(-1,
                                        e.getMessage()));
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                LogUtil.d(TAG, response);
                                handler.sendMessage(handler.obtainMessage(
                                        ResponseValidateMsgcode, response));

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 账号安全登录接口调用
     */
    private void requestPasswordLogin() {
        try {
            // Reuses the telNum and code that loginMessageButton stored. A success reply carries
            // the TagUserLoginTokenLog whose uid becomes tokenLogUID for setLoginRequest.
            url = NetUtilsKt.getServerBaseAddress("/authApp/registerTagUserByMsgCode");
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("_ec_telphone", Des3Util2.encode(telNum))
                    .addParams("code", code)
                    .addParams(
                            "password",
                            MD5Util.MD5(Des3Util2
                                    .encode(MD5Util.MD5(orginPwd))))
                    .addParams("conformPassword",
                            Des3Util2.encode(MD5Util.MD5(orginPwd)))
                    .addParams("deviceNo", "android_" + deviceid)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            handler.sendMessage(handler.obtainMessage(-1,
                                    e.getMessage()));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.d(TAG, response);
                            handler.sendMessage(handler.obtainMessage(
                                    ResponseRegister, response));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登陆的最后一个接口，通过username和password获得usertoken
     *
     * @param telNum
     * @param password
     * @throws Exception
     */
    public void setLoginRequest(String telNum, String password,
                                String tokenlogUid) throws Exception {
        // Shows progress before posting; the ResponseSignin and -1 branches dismiss it. The
        // password parameter is not read, because the posted password is derived from orginPwd.
        // Encoding errors are thrown to the caller, and both callers catch them.
        progress.show();
        String url = NetUtilsKt.getServerBaseAddress("/authApp/signInApp");
        OkHttpUtils
                .post()
                .url(url)
                .addParams("_ec_username", Des3Util2.encode(telNum))
                .addParams("password",
                        MD5Util.MD5(Des3Util2.encode(MD5Util.MD5(orginPwd))))
                .addParams("deviceNo", "android_" + deviceid)
                .addParams("deviceModelandRelease", deviceModelandRelease)
                .addParams("tokenLogUID", tokenlogUid).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(-1,
                                e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseSignin,
                                response));
                    }
                });
    }

    /**
     * 绑定已有手机号码
     */
    private void requestBindTelnum() {
        try {
            // deviceid is rebuilt here, and code is read again from the field, so the bind request
            // uses whatever is in the code box at this moment.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String androidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            deviceid = tm.getDeviceId() + "_" + androidID + "_"
                    + android.os.Build.SERIAL;
            code = login_message_keycode.getText().toString();
            url = NetUtilsKt.getServerBaseAddress("/authApp/bandJdpinWithMphone");
            // Posts the jpin from the loginWithJDPin reply with the entered number, the code and
            // the derived passwords. The reply is handled in the ResponseBindJDPin branch, which
            // goes on to sign in.
            OkHttpUtils
                    .post()
                    .url(url)
                    .addParams("jpin", jpin)
                    .addParams("telphone", telNum)
                    .addParams("code", code)
                    .addParams("password", MD5Util.MD5(Des3Util2.encode(MD5Util.MD5(orginPwd))))
                    .addParams("conformPassword", Des3Util2.encode(MD5Util.MD5(orginPwd)))
                    .addParams("deviceNo", "android_" + deviceid)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.d(TAG, response);
                            handler.sendMessage(handler.obtainMessage(ResponseBindJDPin, response));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制线程组件
     */
    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                if (progress.isShowing()) {
                    progress.dismiss();
                }

                ToastUtils.showShort("出错了！");
            }
            JSONObject jsonObject;
            if (msg.what == ResponseSignin) {
                try {
                    String response = (String) msg.obj;
                    jsonObject = new JSONObject(response);
                    // Only state "ok" counts as success. data.userLoginToken is parsed with Gson
                    // into tagUserLoginToken, which is saved and supplies the push registration
                    // id.
                    if ("ok".equals(jsonObject.getString("state"))) {
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(response);
                        JsonObject obj = el.getAsJsonObject();
                        JsonObject data = obj.getAsJsonObject("data");

                        Gson gson = new Gson();
                        Type type = new TypeToken<TagUserLoginToken>() {
                        }.getType();
                        JsonElement user = data.get("userLoginToken");
                        tagUserLoginToken = gson.fromJson(user, type);

                        // If encoding fails, protectpsd stays null and is still passed on to
                        // saveLocalMessage.
                        String protectpsd = null;
                        try {
                            protectpsd = Des3Util2.encode(orginPwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            saveLocalMessage(tagUserLoginToken, protectpsd,
                                    deviceid, deviceModelandRelease);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Push registration uses the token's relatedUserUID before moving on to
                        // TagTaskActivity.
                        XGPushManager.registerPush(
                                getApplicationContext(), tagUserLoginToken.getRelatedUserUID());

                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        intent = new Intent(LoginActivity.this, TagTaskActivity.class);
                        startActivity(intent);
                    } else {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        // On failure the user sees the generic dialog, and the server's msg is
                        // shown as a toast only when NetUtilsKt.isDevEnv is true.
                        showDialogMsg();

                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(jsonObject.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    showDialogMsg();
                    if (NetUtilsKt.isDevEnv()) {
                        ToastUtils.showShort(e.getMessage());
                    }
                }

            }
            if (msg.what == ResponseGetMsgcode) {// 获取验证码回调
                String response = (String) msg.obj;
                try {
                    jsonObject = new JSONObject(response);
                    // Code "0" means sent, and "1" shows the server's msg; any other code is
                    // ignored. A new 120-second timer is built when none exists or the button
                    // shows its idle text "获取验证码"; otherwise the existing timer is started again.
                    if ("0".equals(jsonObject.getString("code"))) {
                        ToastUtils.showShort("验证码发送成功！");
                        if (kc == null || login_send_sms.getText().toString().equals("获取验证码")) {
                            kc = new KeyCodeTimer(login_send_sms, 120000, 1000);// 120秒
                        }
                        kc.start();
                    } else if ("1".equals(jsonObject.getString("code"))) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (NetUtilsKt.isDevEnv()) {
                        ToastUtils.showShort(e.getMessage());
                    }
                }

            }

            if (msg.what == ResponseValidateMsgcode) {// 验证验证码回调
                try {
                    String response = (String) msg.obj;
                    JSONObject jsonObject1 = new JSONObject(response);
                    // Code "0" moves on to bind or register according to isJDLogin, and "1" shows
                    // a failure toast; any other code does nothing.
                    if ("0".equals(jsonObject1.getString("code"))) {
                        if (isJDLogin) {
                            requestBindTelnum();
                        } else {
                            requestPasswordLogin();
                        }
                    } else if ("1".equals(jsonObject1.getString("code"))) {
                        ToastUtils.showShort("验证码验证失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (NetUtilsKt.isDevEnv()) {
                        ToastUtils.showShort(e.getMessage());
                    }
                }

            }
            if (msg.what == ResponseRegister) {// 注册回调
                try {
                    String response = (String) msg.obj;
                    JSONObject jsonObject1 = new JSONObject(response);
                    // On state "ok", data is parsed as TagUserLoginTokenLog. Its uid is saved
                    // under the tokenLogUID preference and passed to setLoginRequest, which
                    // completes the sign-in.
                    if ("ok".equals(jsonObject1.getString("state"))) {
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(response);
                        JsonObject obj = el.getAsJsonObject();
                        JsonObject data = obj.getAsJsonObject("data");
                        TagUserLoginTokenLog token = new TagUserLoginTokenLog();
                        type = new TypeToken<TagUserLoginTokenLog>() {
                        }.getType();

                        token = gson.fromJson(data, type);
                        SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
                        String tokenlogUid = token.getUid();
                        spUthil.saveData("tokenLogUID", token.getUid());

                        try {
                            setLoginRequest(telNum, orginPwd, tokenlogUid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        showDialogMsg();

                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(jsonObject1.getString("msg"));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDialogMsg();
                    if (NetUtilsKt.isDevEnv()) {
                        ToastUtils.showShort(e.getMessage());
                    }
                }

            }
            if (msg.what == ResponseLoginJDPin) {//jdpin登录回调
                try {
                    String response = (String) msg.obj;
                    JSONObject jsonObject1 = new JSONObject(response);
                    String state = jsonObject1.getString("state");
                    int code = jsonObject1.getInt("code");
                    // Both state "ok" and code 0 are required; any other reply ends the flow
                    // without a message.
                    if ("ok".equals(state) && code == 0) {

                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(response);
                        JsonObject obj = el.getAsJsonObject();
                        JsonObject dataObj = obj.getAsJsonObject("data");
                        Map<String, Object> copyMap = new HashMap<String, Object>();
                        copyMap = JsonToMap.toMap(dataObj);

                        // isLoginJD must equal 1. jpin is taken from the map's string form with
                        // every double quote removed, the same way telnumber is read below.
                        if (Integer.parseInt(copyMap.get("isLoginJD").toString()) == 1) {//登录京东成功>如果已登录，则判断是否绑定过手机号(isRegisterApp)，否则绑定
                            ToastUtils.showShort("授权登录成功");
                            jpin = copyMap.get("jpin").toString().replace("\"", "");
                            int isRegisterApp = Integer.parseInt(copyMap.get("isRegisterApp").toString());
                            // isRegisterApp 1 with a jdPinUser object locks the field to the
                            // server's number. isRegisterApp 0 leaves the field editable and
                            // prefilled with helper.getUserAccount(). Other values change no
                            // layout, but isJDLogin is still set.
                            if (isRegisterApp == 1) {//已绑定手机号则直接登录
                                if (copyMap.get("jdPinUser") != null) {
                                    firstBind = false;
                                    login_message_phonenum.setEnabled(false);
                                    copyMap = JsonToMap.toMap(dataObj.getAsJsonObject("jdPinUser"));
                                    toJDMainActivity(copyMap.get("telnumber").toString().replace("\"", ""), firstBind);
                                }
                            }
                            if (isRegisterApp == 0) {//未绑定手机号则需要输入
                                firstBind = true;
                                login_message_phonenum.setEnabled(true);
                                toJDMainActivity(helper.getUserAccount(), firstBind);//设置京东帐号名
                            }
                            // From now on, a successful code validation goes to requestBindTelnum
                            // instead of registration.
                            isJDLogin = true;
                        } else {
                            isJDLogin = false;
                            ToastUtils.showShort("授权登录失败!");
                        }
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed, or a missing key, resets isJDLogin so that
                    // the SMS flow registers normally.
                    isJDLogin = false;
                    ToastUtils.showShort("授权登录失败!");
                    e.printStackTrace();
                    if (NetUtilsKt.isDevEnv()) {
                        ToastUtils.showShort(e.getMessage());
                    }
                }
            }
            if (msg.what == ResponseBindJDPin) {//绑定已有手机账号后登录回调
                try {
                    String response = (String) msg.obj;
                    JSONObject jsonObject1 = new JSONObject(response);
                    String state = jsonObject1.getString("state");
                    int code = jsonObject1.getInt("code");
                    if ("ok".equals(state) && code == 0) {
                        JsonParser parser = new JsonParser();
                        JsonElement el = parser.parse(response);
                        JsonObject obj = el.getAsJsonObject();
                        JsonObject dataObj = obj.getAsJsonObject("data");
                        Map<String, Object> copyMap = new HashMap<String, Object>();
                        copyMap = JsonToMap.toMap(dataObj);
                        String tagtokenlogUid = "";
                        // The token log is optional. Without it, tokenLogUID stays "" and sign-in
                        // still runs; with it, its uid is also saved to preferences.
                        if (copyMap.get("tagUserLoginTokenLog") != null) {
                            tagtokenlogUid = JsonToMap.toMap(dataObj.getAsJsonObject("tagUserLoginTokenLog")).get("uid").toString().replace("\"", "");
                            SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
                            spUthil.saveData("tokenLogUID", tagtokenlogUid);
                        }
                        try {
                            setLoginRequest(telNum, orginPwd, tagtokenlogUid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Code 2 means the number is already linked to another account; other
                        // failing codes are ignored.
                        if (2 == code) {
                            ToastUtils.showShort("该手机号已关联其他账号，请更换手机号码！");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDialogMsg();
                    if (NetUtilsKt.isDevEnv()) {
                        ToastUtils.showShort(e.getMessage());
                    }
                }
            }
        }
    };

    /**
     * A successful launch needs no action here, because the login result arrives separately
     * through the broadcast receiver. Errors and failures are shown as toasts of their toString.
     */
    private OnCommonCallback openJDCommonCallback = new OnCommonCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(ErrorResult error) {
            ToastUtils.showShort(error.toString());
        }

        @Override
        public void onFail(FailResult failResult) {
            ToastUtils.showShort(failResult.toString());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistration uses the same flag as registration in initThirdLoginSetting.
        if (isJdAppSupport) {
            unregisterReceiver(jdResponseReceiver);
        }
        if (progress.isShowing()) {
            progress.dismiss();
        }
        // The remaining countdown is saved before kc is cleared, so the next instance can resume
        // it through getCountTime.
        saveCountTime();
        kc = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restamping on resume makes this instance's receiver the one that answers the next token
        // broadcast and makes older instances ignore it.
        curretRegistjdToken = registjdToken = System.currentTimeMillis();
        // When the previous instance left time on the countdown, the current timer is cancelled
        // and a new one is started for the remaining milliseconds.
        if (getCountTime() > 0) {//再次启动后倒计时器继续工作
            if (kc != null) {
                kc.cancel();
            }
            kc = new KeyCodeTimer(login_send_sms, getCountTime(), 1000);
            kc.start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent;
        // Back also opens TagTaskActivity with requestCode 2 before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(LoginActivity.this, TagTaskActivity.class);
            intent.putExtra("requestCode", 2);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveCountTime() {
        SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
        // Saves both the countdown's remaining time and the wall-clock time of saving, which
        // getCountTime needs to work out the elapsed time.
        spUtil.putLong("msgCountTime", kc.getCountTime());
        long curTime = System.currentTimeMillis();
        spUtil.putLong("msgCurTime", curTime);
    }

    private long getCountTime() {
        SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();
        long countTime = spUtil.getLong("msgCountTime", 0);
        long lastTime = spUtil.getLong("msgCurTime", 0);
        long curTime = System.currentTimeMillis();
        // For example, with 90000 ms saved at time T and a check at T+30000, 90000 - 30000 leaves
        // 60000 ms. At T+95000, or when nothing was saved (0), the result is -1, which onResume
        // treats as no countdown.
        if (countTime > 0 && (curTime - lastTime < countTime)) {
            countTime = countTime - curTime + lastTime;
        } else {
            countTime = -1;
        }
        return countTime;
    }
}
