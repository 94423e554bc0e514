/*
 * Runs the final step of a phone-plus-code sign-up. The screen prefills a random hashed password
 * and lets the user opt to type their own. It then posts a registration request and, if the server
 * answers "ok", at once posts a sign-in request with the same phone and password. Both HTTP
 * callbacks pass their raw response to one Handler tagged with a message code, and the Handler
 * does the JSON parsing, preference writes and navigation. The registration reply supplies the
 * token-log UID that sign-in sends, so sign-in only runs after a successful registration.
 */
package com.jd.cto.ai.shuashua.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.application.AppManager;
import com.jd.cto.ai.shuashua.entity.TagUserLoginToken;
import com.jd.cto.ai.shuashua.entity.TagUserLoginTokenLog;
import com.jd.cto.ai.shuashua.util.Des3Util2;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.MD5Util;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.ai.shuashua.util.Util;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;
import com.tencent.android.tpush.XGPushManager;

import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONObject;

public class LoginModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginModifyPwdActivity";
    /**
     * Message codes for the handler; network failures from either request use -1 instead.
     */
    private static final int ResponseRegister = 1;
    private static final int ResponseSignin = 2;
    @BindView(R.id.register_modify_password)
    EditText register_modify_password;
    @BindView(R.id.register_modify_confirmpassword)
    EditText register_modify_confirmpassword;
    /**
     * When checked, the password fields are cleared and shown for manual entry; when unchecked,
     * they are hidden and refilled with a random value.
     */
    @BindView(R.id.auto_login_check)
    CheckBox auto_login_check;
    @BindView(R.id.login_pwdconfirm_ll)
    LinearLayout login_pwdconfirm_ll;//密码确认布局
    @BindView(R.id.user_telnum)
    TextView user_telnum;

    private String url;
    private Intent intent;
    /**
     * Raw text read at click time; sign-in reuses it and it is encoded for local saving, so it
     * must stay unchanged between registration and sign-in.
     */
    private String password;
    private String confirmPassword;
    private String telNum,code,deviceid,deviceModelandRelease;
    /**
     * Null until a registration reply arrives; sent as tokenLogUID by setLoginRequest.
     */
    private String tokenlogUid;
    /**
     * Shared scratch field, reassigned before each Gson parse.
     */
    Type type;
    Gson gson = new Gson();

    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A -1 message only shows a toast, not the failure dialog; the ifs that follow do not
            // match it.
            if(msg.what == -1){
                ToastUtils.showShort("出错了！");
            }
            if (msg.what == ResponseRegister) {
                try {
                    String response = (String) msg.obj;
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "state" is missing, and the outer catch
                    // turns that into the failure dialog.
                    if ("ok".equals(jsonObject.getString("state"))) {
                        JsonParser parser = new JsonParser();
                        // The same response text is parsed a second time with Gson so that "data"
                        // can be mapped onto the entity.
                        JsonObject object = parser.parse(response).getAsJsonObject();
                        JsonObject data = object.getAsJsonObject("data");
                        type = new TypeToken<TagUserLoginTokenLog>() {
                        }.getType();
                        TagUserLoginTokenLog user = gson.fromJson(data, type);
                        SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();//获取用户的UID
                        // Kept in the field for the sign-in request and in preferences for later
                        // screens.
                        tokenlogUid = user.getUid();
                        spUthil.saveData("tokenLogUID", user.getUid());
                        try {
                            // Chains straight into sign-in; an encoding exception here is only
                            // printed, and the user sees nothing.
                            setLoginRequest(telNum, password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any non-"ok" state shows the generic dialog; the server's own message
                        // appears only in the dev environment.
                        showDialogMsg();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(jsonObject.getString("msg"));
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
            if (msg.what == ResponseSignin) {
                try {
                    String response = (String) msg.obj;
                    JSONObject jsonObject = new JSONObject(response);
                    if ("ok".equals(jsonObject.getString("state"))) {
                        JsonParser parser = new JsonParser();
                        JsonObject object = parser.parse(response).getAsJsonObject();
                        JsonObject data = object.getAsJsonObject("data");
                        type = new TypeToken<TagUserLoginToken>() {
                        }.getType();
                        // The sign-in "data" object carries two nested objects, each mapped to its
                        // own entity type.
                        JsonElement userLoginToken = data.get("userLoginToken");
                        TagUserLoginToken user = gson.fromJson(userLoginToken, type);

                        type = new TypeToken<TagUserLoginTokenLog>() {
                        }.getType();
                        JsonElement tagUserLoginTokenLog = data.get("tagUserLoginTokenLog");
                        TagUserLoginTokenLog userlog = gson.fromJson(tagUserLoginTokenLog, type);
                        SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();//获取用户的UID
                        // Overwrites the UID that was saved at registration with the one from the
                        // sign-in reply.
                        spUthil.saveData("tokenLogUID", userlog.getUid());
                        // Stays null if encoding fails, and saveLocalMessage is still called with
                        // that null.
                        String protectpsd = null;
                        try {
                            protectpsd = Des3Util2.encode(password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            saveLocalMessage(user, protectpsd, deviceid, deviceModelandRelease);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        XGPushManager.registerPush(getApplicationContext(), user.getRelatedUserUID());//信鸽推送
                        // The next screen is started before AppManager closes the activity stack.
                        intent = new Intent(LoginModifyPwdActivity.this, TagTaskActivity.class);
                        startActivity(intent);
                        AppManager.finishAllActivity();
                    } else {
                        showDialogMsg();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(jsonObject.getString("msg"));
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
     * Builds the same fixed login-failure dialog for every failed stage. It returns early when the
     * activity is finishing, because a dialog cannot be attached to a closing window.
     */
    private void showDialogMsg() {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginModifyPwdActivity.this);
        final AlertDialog dialog = builder.create();
        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.cash_alert_dialog, null);
        TextView casd_alert_text = ll.findViewById(R.id.casd_alert_text);
        TextView casd_alert_title = ll.findViewById(R.id.casd_alert_title);
        casd_alert_title.setText("登录提示");
        casd_alert_text.setText("登录失败了，请确认登录名和密码");

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams param = window.getAttributes();
            // Fixed pixel size, 250 high by 400 wide, regardless of screen density.
            param.height = 250;
            param.width = 400;
            dialog.getWindow().setAttributes(param);
        }
        dialog.setView(ll);
        dialog.show();
        // The button lives in the inflated layout, so it is looked up there and simply dismisses
        // the dialog.
        Button btn = ll.findViewById(R.id.cash_alert_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login_modify_pwd;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // toolbar is inherited from BaseActivity; this screen has no toolbar.
        toolbar.setVisibility(View.GONE);

        try {
            //先生成随机密码
            String tempPassword = MD5Util.MD5(Des3Util2.encode(Util.getRandomString(8)));
            // Both fields get the same value so that validation passes without any typing. If
            // generation throws, they stay empty, and a click asks for a password.
            register_modify_password.setText(tempPassword);
            register_modify_confirmpassword.setText(tempPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent = getIntent();
        // Extras may be null; onClick checks telNum and code before any request.
        telNum = intent.getStringExtra("telphone");
        code = intent.getStringExtra("code");
        deviceid = intent.getStringExtra("deviceid");
        deviceModelandRelease = intent.getStringExtra("deviceModelandRelease");
        user_telnum.setText(telNum);

        auto_login_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    login_pwdconfirm_ll.setVisibility(View.VISIBLE);
                    register_modify_password.setText("");
                    register_modify_confirmpassword.setText("");
                } else {
                    login_pwdconfirm_ll.setVisibility(View.GONE);
                    try {
                        //先生成随机密码
                        String tempPassword = MD5Util.MD5(Des3Util2.encode(Util.getRandomString(8)));
                        register_modify_password.setText(tempPassword);
                        register_modify_confirmpassword.setText(tempPassword);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    @OnClick({R.id.register_modify_button, R.id.register_modify_arrow_left, R.id.register_modify_backto_login})
    public void onClick(View v) {
        // The three ids are bound through @OnClick, so this method is only reached for them.
        switch (v.getId()) {
            case R.id.register_modify_button:
                password = register_modify_password.getText().toString();
                confirmPassword = register_modify_confirmpassword.getText().toString();
                // Checks run in this order: phone and code first, then empty fields, then length,
                // then match. For example, "abc12" stops at the length check (5 < 6), and "abcdef"
                // with "abcdeg" stops at the match check.
                if (TextUtils.isEmpty(telNum) || TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("手机号或者验证码为空！");
                    return;
                }
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
                    ToastUtils.showShort("请输入密码！");
                    return;
                }
                if (password.length() < 6) {
                    ToastUtils.showShort("密码位数不可少于六位！");
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    ToastUtils.showShort("两次密码输入不一致！");
                    return;
                }
                // The password is sent as MD5 of 3DES of MD5, while the confirmation is sent as
                // 3DES of MD5. Encoding exceptions land in this catch and are only printed.
                try {
                    url = NetUtilsKt.getServerBaseAddress("/authApp/registerTagUserByMsgCode");
                    OkHttpUtils
                            .post()
                            .url(url)
                            .addParams("_ec_telphone", Des3Util2.encode(telNum))
                            .addParams("code", code)
                            .addParams("password", MD5Util.MD5(Des3Util2.encode(MD5Util.MD5(password))))
                            .addParams("conformPassword", Des3Util2.encode(MD5Util.MD5(confirmPassword)))
                            .addParams("deviceNo", "android_" + deviceid)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    e.printStackTrace();
                                    // The exception message rides along as obj, but the handler
                                    // ignores it.
                                    handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    LogUtil.d(TAG, response);
                                    // The raw body is passed on unparsed; all decoding happens in
                                    // the handler.
                                    handler.sendMessage(handler.obtainMessage(ResponseRegister, response));
                                }
                            })
                    ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The arrow and the back-to-login link both just close this screen.
            case R.id.register_modify_arrow_left:
                finish();
                break;
            case R.id.register_modify_backto_login:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Applies the same password transform as registration, so both requests send the same value
     * for the same input. tokenlogUid must already be set from the registration reply. Encoding
     * exceptions propagate to the caller.
     */
    public void setLoginRequest(String telNum, String password) throws Exception {
        String url = NetUtilsKt.getServerBaseAddress("/authApp/signInApp");
        OkHttpUtils
                .post()
                .url(url)
                .addParams("_ec_username", Des3Util2.encode(telNum))
                .addParams("password", MD5Util.MD5(Des3Util2.encode(MD5Util.MD5(password))))
                .addParams("deviceNo", "android_" + deviceid)
                .addParams("deviceModelandRelease", deviceModelandRelease)
                .addParams("tokenLogUID", tokenlogUid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(-1,e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseSignin, response));
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens LoginActivity and finishes this screen, then still returns the result of the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // back button
            Intent myIntent = new Intent(this, LoginActivity.class);
            startActivity(myIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
