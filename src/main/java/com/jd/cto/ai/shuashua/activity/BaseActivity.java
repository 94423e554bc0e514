package com.jd.cto.ai.shuashua.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.TagUserLoginToken;
import com.jd.cto.ai.shuashua.util.Des3Util2;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Base for the app's screens: puts the subclass layout under a toolbar (title, left icon, right
 * text), binds the views with ButterKnife, and loads the login state and request parameters from
 * shared preferences before init runs, again on each resume.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Bound from activity_base, so every subclass has these four toolbar views whatever its own
     * layout holds.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_left)
    ImageView toolbar_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.toolbar_right)
    TextView toolbar_right;

    /**
     * The following fields are refilled by loadLocalMessage on create and on every resume.
     * Subclasses read them instead of the preferences.
     */
    Context context;
    Boolean isFirstIn;
    Boolean isLogin;
    String relatedUserID, token, password, deviceModelandRelease, deviceid;
    Map<String, String> commonParam;
    String webcommonParam;

    /**
     * Field initialisers run when the activity object is constructed, before onCreate, so both
     * values are read once per instance.
     */
    String appversion = App.getVersionName();
    String osType = App.getCfgKey("OS_Type");

    /**
     * Listeners are called in the order they were registered.
     */
    private List<MyTouchListener> myTouchListeners = new ArrayList<>();

    /**
     * Layout id that is inflated into base_content, below the toolbar.
     */
    protected abstract int getContentView();

    /**
     * Runs once from onCreate, after binding and after loadLocalMessage, so the views and
     * commonParam are ready. savedInstanceState is passed through unchanged and is null on a fresh
     * start.
     */
    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_base);
        FrameLayout base_content = findViewById(R.id.base_content);
        // attachToRoot is true, so the subclass layout becomes a child of base_content before
        // ButterKnife searches the window.
        LayoutInflater.from(this).inflate(getContentView(), base_content, true);
        // The views must be bound before init, which uses them.
        ButterKnife.bind(this);
        // Runs before init, so requests made from init already carry the token.
        loadLocalMessage();
        init(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a login or logout made in another screen.
        loadLocalMessage();
    }

    private void loadLocalMessage() {
        SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
        // The defaults apply when a key is absent: isFirstIn true, isLogin false, the strings
        // empty. Each cast assumes the stored value has the default's type.
        isFirstIn = (Boolean) spUthil.getData("isFirstIn", true);
        token = (String) spUthil.getData("token", "");
        relatedUserID = (String) spUthil.getData("relatedUserID", "");
        isLogin = (Boolean) spUthil.getData("isLogin", false);
        password = (String) spUthil.getData("password", "");
        deviceid = (String) spUthil.getData("deviceid", "");
        deviceModelandRelease = (String) spUthil.getData("deviceModelandRelease", "");
        // A fresh map each time, so a value left over from an earlier session cannot stay in the
        // request parameters.
        commonParam = new HashMap<>();
        commonParam.put("appst", token);
        commonParam.put("osType", osType);
        commonParam.put("appversion", appversion);
        // As in BaseFragment, the page parameters do not wait for the start-up config call's
        // escape table.
        webcommonParam = "?appst=" + token + "&osType=" + osType + "&appversion=" + appversion;
    }

    /**
     * Stores a successful login. The password arrives Des3-encoded; the device id and the model
     * arrive raw and are stored Des3-encoded, the way they are read back.
     */
    public void saveLocalMessage(TagUserLoginToken user, String protectpsd, String deviceNo, String deviceModelAndRelease) throws Exception {
        SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
        spUthil.saveData("token", user.getToken());
        // relatedUserUID and uid are written here but not read back by loadLocalMessage.
        spUthil.saveData("relatedUserUID", user.getRelatedUserUID());
        spUthil.saveData("relatedUserID", user.getRelatedUserID());
        spUthil.saveData("uid", user.getUid());
        spUthil.saveData("isLogin", true);
        spUthil.saveData("password", protectpsd);
        // If encode throws, the keys above stay written and the exception reaches the caller.
        spUthil.saveData("deviceid", Des3Util2.encode(deviceNo));
        spUthil.saveData("deviceModelandRelease", Des3Util2.encode(deviceModelAndRelease));
    }

    public void setTopTitle(String title) {
        toolbar_title.setText(title);
    }

    /**
     * Makes the icon visible. Each call replaces the previous listener.
     */
    public void setTopLeftButton(int iconResId, OnClickListener onClickListener) {
        toolbar_left.setImageResource(iconResId);
        toolbar_left.setVisibility(View.VISIBLE);
        toolbar_left.setOnClickListener(onClickListener);
    }

    public void setTopRightButton(String text, OnClickListener onClickListener) {
        toolbar_right.setText(text);
        toolbar_right.setVisibility(View.VISIBLE);
        toolbar_right.setOnClickListener(onClickListener);
    }

    /**
     * Callback of the toolbar buttons. It is also a View.OnClickListener whose onClick(View) calls
     * onClick(), so subclasses may implement either method.
     */
    public interface OnClickListener extends View.OnClickListener {
        default void onClick() {
        }

        @Override
        default void onClick(View v) {
            onClick();
        }
    }

    /**
     * Receives every touch event of the activity before its views do.
     */
    public interface MyTouchListener {
        boolean onTouchEvent(MotionEvent event);
    }

    /**
     * There is no duplicate check, so a listener registered twice runs twice per event. unRegister
     * removes one occurrence only.
     */
    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Return values are ignored, so the event always goes on to the views. A listener must not
        // register or unregister during this loop, or the iteration throws
        // ConcurrentModificationException.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Handler of the thread that creates it (the main thread at every site). The callers hand in
     * their activity, or null from a fragment's field initialiser; it is not kept.
     */
    public static class MyHandler extends Handler {
        public MyHandler(Activity activity) {
        }
    }

    //登录信息失效框
    public void showdialogTologin() {
        SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
        spUthil.removeData("token");
        spUthil.removeData("relatedUserUID");
        spUthil.removeData("uid");
        spUthil.removeData("isLogin");
        XGPushManager.unregisterPush(getApplicationContext());
        // The server request uses a copy, because the shared map is cleared right after.
        Map<String, String> commonParamTmp = new HashMap<>(commonParam);
        // Until the next onResume reloads it, later requests of this activity go out without
        // appst, osType or appversion.
        commonParam.clear();
        String url = NetUtilsKt.getServerBaseAddress("/authApp/signOutApp");
        OkHttpUtils.post().url(url).addMapParams(commonParamTmp).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // signOutHandler has no case for -1, so a failed sign-out request is dropped
                // without a message.
                signOutHandler.sendMessage(signOutHandler.obtainMessage(-1, e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                signOutHandler.sendMessage(signOutHandler.obtainMessage(ResponseSingout, response));
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.to_login_dialog, null);
        TextView textView = ll.findViewById(R.id.to_login_text);
        textView.setText("登录信息失效啦，请重新登录！");
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        // Raw pixels, not dp: the dialog is 400 wide and 250 high on every screen density.
        param.height = 250;
        param.width = 400;
        dialog.getWindow().setAttributes(param);
        dialog.setView(ll);
        // The user must choose to log in or go to TagTaskActivity.
        dialog.setCancelable(false);
        dialog.show();
        //登录
        Button btn = ll.findViewById(R.id.to_login_sub);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(BaseActivity.this, LoginActivity.class);
                startActivity(i);
            }
        });
        //取消
        ImageView cancle = ll.findViewById(R.id.to_login_cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(BaseActivity.this, TagTaskActivity.class);
                i.putExtra("requestCode", 1);
                startActivity(i);
            }
        });
    }

    /**
     * Distinct from -1, which marks a network error.
     */
    private static final int ResponseSingout = 2;

    private Handler signOutHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the server reply is handled. Whatever it says, the local logout above has
            // already happened.
            switch (msg.what) {
                case ResponseSingout:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        // Success, or "userNoLogin" with code 1000 (already signed out), is
                        // accepted silently.
                        if (!(("ok".equals(state) && code.equals("0")) || ("userNoLogin".equals(state) && code.equals("1000")))) {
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

    public void hideSoftKeyboard() {
        InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (manager != null) {
            // The decor view's token covers whichever view in the window holds the focus.
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
