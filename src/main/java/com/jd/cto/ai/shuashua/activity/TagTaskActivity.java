/*
 * Runs the main tabbed task screen, where four menu TextViews switch between fragments that are
 * created on first use and then hidden and shown inside R.id.content instead of being replaced. On
 * init it requests a server config value and, when BaseActivity marks the user as logged in, signs
 * in again with the stored credentials. Both network callbacks post the raw response string to the
 * handler, which parses it on the handler's thread, stores results in SharedPreferences and then
 * calls initView. initView picks the starting tab from the intent's "requestCode" extra and
 * registers a connectivity receiver once. The vID field remembers the last tapped menu id, and
 * clickMenuNet reuses it when connectivity returns.
 */
package com.jd.cto.ai.shuashua.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.application.AppManager;
import com.jd.cto.ai.shuashua.entity.TagUserLoginToken;
import com.jd.cto.ai.shuashua.entity.TagUserLoginTokenLog;
import com.jd.cto.ai.shuashua.fragment.AcceptTaskFragment;
import com.jd.cto.ai.shuashua.fragment.MyTaskFragment;
import com.jd.cto.ai.shuashua.fragment.UserselfCenterFragment;
import com.jd.cto.ai.shuashua.fragment.WebViewTaskSpaceFragment;
import com.jd.cto.ai.shuashua.util.Des3Util2;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.MD5Util;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.ai.shuashua.util.UpdateAppUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;
import com.tencent.android.tpush.XGPushManager;

import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONObject;

public class TagTaskActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private Gson gson = new Gson();
    /**
     * Reassigned in the handler to the TypeToken type of whichever entity is parsed next, so it
     * carries no meaning between messages.
     */
    private Type type;
    /**
     * Id of the view last passed to clickMenu; it is set even when the login prompt stops the
     * switch, and clickMenuNet reads it to decide which rebuilt fragment to show.
     */
    private int vID;

    /**
     * Each fragment stays null until its tab is first opened and is then kept for reuse;
     * clickMenuNet replaces the accept-task and user-center instances.
     */
    private AcceptTaskFragment frag_accept_task;
    private MyTaskFragment frag_my_task;
    private UserselfCenterFragment frag_userself_center;
    private WebViewTaskSpaceFragment frag_task_space;

    @BindView(R.id.accept_task)
    TextView tv_accept_task;
    @BindView(R.id.my_task)
    TextView tv_my_task;
    @BindView(R.id.task_space)
    TextView tv_task_space;
    @BindView(R.id.userself_center)
    TextView tv_userself_center;

    private static final String TAG = "TagTaskActivity";
    /**
     * Matched in onRequestPermissionsResult to recognise the storage permission answer.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 11;

    /**
     * Non-null only while registered; registerReceiver and onDestroy rely on this to avoid
     * registering twice or unregistering twice.
     */
    private TagTaskActivity.NetworkChangeReceiver networkChangeReceiver;
    private IntentFilter intentFilter;

    /**
     * Values of Message.what that the network callbacks use to tell the handler which response it
     * carries; -1 is used separately for sign-in transport errors.
     */
    private static final int ResponseSignin = 1;
    private static final int filtercountservice_escapetable = 2;

    /**
     * Inflates to_login_dialog into a new AlertDialog and asks for a 400 by 250 window. The
     * confirm button dismisses the dialog and opens LoginActivity, and the cancel image only
     * dismisses it. Each call builds a separate dialog.
     */
    public void showToLogin() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(TagTaskActivity.this);
        final AlertDialog dialog = builder.create();
        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.to_login_dialog, null);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams param = window.getAttributes();
            param.height = 250;
            param.width = 400;
            dialog.getWindow().setAttributes(param);
        }
        dialog.setView(ll);
        dialog.show();
        // The views are looked up after show, and each listener closes over the local dialog so it
        // dismisses only its own dialog.
        Button btn = ll.findViewById(R.id.to_login_sub);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(TagTaskActivity.this, LoginActivity.class);
                startActivity(i);
            }
        });

        ImageView cancel = ll.findViewById(R.id.to_login_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only initView registers the receiver, so it is still null here if initView never ran,
        // for example while the sign-in response was pending.
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.tag_task;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registers this activity with AppManager and starts an update check before any network
        // calls of its own.
        AppManager.getAppManager().addActivity(this);
        toolbar.setVisibility(View.GONE);
        UpdateAppUtils updateAppUtils = new UpdateAppUtils(this, false);
        updateAppUtils.updateApp();

        final SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
        String data = (String) spUthil.getData("tokenLogUID", "");
        try {
            // Fires the config request first; a failure while building it is only logged, so
            // sign-in still proceeds.
            getParam();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isLogin, relatedUserID and password come from BaseActivity. When logged in, initView
        // waits for the sign-in response to reach the handler, and it runs at once only if the
        // request itself throws.
        if (this.isLogin) {
            if (this.relatedUserID != null || this.password != null) {
                try {
                    setLoginRequest(relatedUserID, password);
                } catch (Exception e) {
                    initView();
                    e.printStackTrace();
                }
            }
        } else {
            initView();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result or a denial repeats the storage permission request and shows a toast. A
        // grant needs no further action.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    ToastUtils.showShort("请设置权限！");
                }
                return;
            }
        }
    }

    private void initView() {
        // The requestCode extra chooses the start tab: 1 is my-task, 2 is user-center, 3 is
        // task-space, and any other value, including a missing extra (-1), is accept-task.
        // onNewIntent calls this method again, so a new intent can switch tabs on the running
        // instance.
        int id = getIntent().getIntExtra("requestCode", -1);
        if (id == 1) {
            clickMenu(findViewById(R.id.my_task));
        } else if (id == 2) {
            clickMenu(findViewById(R.id.userself_center));
        } else if (id == 3) {
            clickMenu(findViewById(R.id.task_space));
        } else {
            clickMenu(findViewById(R.id.accept_task));
        }
        // Placed after the tab switch; the guard inside makes repeated initView calls harmless.
        registerReceiver();
    }

    private void registerReceiver() {
        if (networkChangeReceiver != null) {
            return;
        }
        intentFilter = new IntentFilter();
        // This is the platform connectivity-change broadcast, which NetworkChangeReceiver reacts
        // to.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new TagTaskActivity.NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }


    /**
     * Switches tabs in one transaction: it updates the highlight, hides every existing fragment,
     * then adds or shows the chosen one. My-task and task-space need login, so a logged-out user
     * gets the login dialog and the transaction is dropped uncommitted, although vID has already
     * changed.
     */
    public void clickMenu(View v) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (trans != null) {
            vID = v.getId();
            if (vID == R.id.my_task || vID == R.id.task_space) {
                if (!this.isLogin) {
                    showToLogin();
                    return;
                }
            }
            setMenuStyle(vID);
            hideFragment(trans);
            setFragment(vID, trans);
            // Allows committing from handler callbacks or onActivityResult after state may already
            // be saved; the change is then lost if the activity is recreated.
            trans.commitAllowingStateLoss();
        }
    }

    /**
     * Clears all four highlights and then selects the matching one. An unknown id leaves the
     * highlights unchanged.
     */
    private void setMenuStyle(int vID) {
        switch (vID) {
            case R.id.task_space:
                selected();
                tv_task_space.setSelected(true);
                break;
            case R.id.accept_task:
                selected();
                tv_accept_task.setSelected(true);
                break;
            case R.id.my_task:
                selected();
                tv_my_task.setSelected(true);
                break;
            case R.id.userself_center:
                selected();
                tv_userself_center.setSelected(true);
                break;
        }
    }

    public void selected() {
        tv_accept_task.setSelected(false);
        tv_my_task.setSelected(false);
        tv_task_space.setSelected(false);
        tv_userself_center.setSelected(false);
    }

    /**
     * Hides every fragment created so far, so that setFragment's add or show leaves exactly one
     * visible.
     */
    private void hideFragment(FragmentTransaction trans) {
        if (null != frag_accept_task) {
            trans.hide(frag_accept_task);
        }
        if (null != frag_my_task) {
            trans.hide(frag_my_task);
        }
        if (null != frag_userself_center) {
            trans.hide(frag_userself_center);
        }
        if (null != frag_task_space) {
            trans.hide(frag_task_space);
        }
    }

    /**
     * The first selection adds a new fragment, which is visible once added, so no show is needed.
     * Later selections show the kept instance, so its view state survives tab switches.
     */
    private void setFragment(int vID, FragmentTransaction trans) {
        switch (vID) {
            case R.id.task_space:
                if (frag_task_space == null) {
                    frag_task_space = new WebViewTaskSpaceFragment();
                    trans.add(R.id.content, frag_task_space);
                } else {
                    trans.show(frag_task_space);
                }
                break;
            case R.id.accept_task: //接任务
                if (frag_accept_task == null) {
                    frag_accept_task = new AcceptTaskFragment();
                    trans.add(R.id.content, frag_accept_task);
                } else {
                    trans.show(frag_accept_task);
                }
                break;
            case R.id.my_task: //我的任务
                if (null == frag_my_task) {
                    frag_my_task = new MyTaskFragment();
                    trans.add(R.id.content, frag_my_task);
                } else {
                    trans.show(frag_my_task);
                }
                break;
            case R.id.userself_center: //个人中心
                if (null == frag_userself_center) {
                    frag_userself_center = new UserselfCenterFragment();
                    trans.add(R.id.content, frag_userself_center);
                } else {
                    trans.show(frag_userself_center);
                }
                break;
        }
    }

    /**
     * Covers only the two fragments that clickMenuNet rebuilds; the my-task and task-space
     * fragments stay as they are.
     */
    private void hideFramentnet(FragmentTransaction trans) {
        if (null != frag_accept_task) {
            trans.hide(frag_accept_task);
        }
        if (null != frag_userself_center) {
            trans.hide(frag_userself_center);
        }
    }

    /**
     * Removes the old accept-task and user-center instances so that clickMenuNet can add fresh
     * ones without duplicates in R.id.content.
     */
    private void removeFrament(FragmentTransaction trans) {
        if (null != frag_accept_task) {
            trans.remove(frag_accept_task);
        }
        if (null != frag_userself_center) {
            trans.remove(frag_userself_center);
        }
    }

    /**
     * Rebuilds the accept-task and user-center fragments after the network comes back. It removes
     * the old ones, adds new ones, hides both, and shows one again only if vID is that tab. When
     * vID is my-task or task-space, both new fragments stay hidden and the current tab remains
     * visible.
     */
    public void clickMenuNet() {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        setMenuStyle(vID);
        removeFrament(trans);
        frag_accept_task = new AcceptTaskFragment();
        trans.add(R.id.content, frag_accept_task);
        frag_userself_center = new UserselfCenterFragment();
        trans.add(R.id.content, frag_userself_center);
        // Runs after the adds in the same transaction, so both new fragments start hidden until
        // the switch below shows one.
        hideFramentnet(trans);
        switch (vID) {
            case R.id.accept_task: //接任务
                trans.show(frag_accept_task);
                break;
            case R.id.userself_center: //个人中心
                trans.show(frag_userself_center);
                break;
        }
        trans.commitAllowingStateLoss();
    }

    /**
     * Reuses cash_alert_dialog as an offline notice with its title hidden and a single button that
     * only dismisses it.
     */
    private void showdialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(TagTaskActivity.this);
        final AlertDialog dialog = builder.create();
        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.cash_alert_dialog, null);
        TextView casd_alert_text = ll.findViewById(R.id.casd_alert_text);
        TextView casd_alert_title = ll.findViewById(R.id.casd_alert_title);
        casd_alert_title.setVisibility(View.GONE);
        casd_alert_text.setText("掉线了，网络链接异常!");
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.height = 250;//dilog显示的高度
        param.width = 400;//dilog显示时的宽度
        dialog.getWindow().setAttributes(param);
        dialog.setView(ll);
        dialog.show();
        Button btn = ll.findViewById(R.id.cash_alert_btn);
        btn.setText("稍后试试吧");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the sign-in form to /authApp/signInApp. The stored password is decoded with Des3Util2,
     * MD5-hashed, encoded again and hashed again before sending, and the device fields are decoded
     * before use. tokenLogUID from the previous sign-in is sent back, and it is empty when none
     * has been stored. Both callbacks only post to the handler, which does the parsing and UI
     * work.
     */
    public void setLoginRequest(String telNum, final String password) throws Exception {
        SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
        String tokenlogUid = (String) spUthil.getData("tokenLogUID", "");
        final String url = NetUtilsKt.getServerBaseAddress("/authApp/signInApp");
        OkHttpUtils
                .post()
                .url(url)
                .addParams("_ec_username", telNum)
                .addParams("password", MD5Util.MD5(Des3Util2.encode(MD5Util.MD5(Des3Util2.decode(password)))))
                .addParams("appversion", this.appversion)
                .addParams("osType", this.osType)
                .addParams("deviceNo", "android_" + Des3Util2.decode(deviceid))
                .addParams("deviceModelandRelease", Des3Util2.decode(deviceModelandRelease))
                .addParams("tokenLogUID", tokenlogUid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // The handler ignores the error text carried here and shows a generic
                        // toast, the start tab and the login dialog.
                        handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseSignin, response));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 opens my-task, and 201 or 202 opens user-center; the codes are distinct,
        // so at most one switch happens.
        if (resultCode == 10) {
            clickMenu(findViewById(R.id.my_task));
        }
        if (resultCode == 201 || resultCode == 202) {
            clickMenu(findViewById(R.id.userself_center));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so the activity and
        // its fragments survive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false); // 退出到后台，返回键也不销毁
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the messages posted by both network callbacks and dispatches on msg.what; every
     * branch catches its own exceptions.
     */
    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    ToastUtils.showShort("出错了！");
                    initView();
                    showToLogin();
                    break;
                // The config JSON must contain state, code and cfgvalue, or getString throws and
                // the catch below takes over. cfgvalue is stored as escapetableString only when
                // state is "ok" and code is "0". Server messages and exceptions are shown only in
                // the dev environment.
                case filtercountservice_escapetable:
                    try {
                        String response = (String) msg.obj;
                        JSONObject cfgObject = new JSONObject(response);
                        String state = cfgObject.getString("state");
                        String code = cfgObject.getString("code");
                        String cfgvalue = cfgObject.getString("cfgvalue");
                        if ("ok".equals(state) && code.equals("0")) {
                            if (null != cfgvalue) {
                                SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
                                spUthil.saveData("escapetableString", cfgvalue);
                            }
                        } else {
                            if(NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(cfgObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
                // On state "ok", data.userLoginToken gives the user id for push registration, and
                // data.tagUserLoginTokenLog gives the uid stored as tokenLogUID for the next
                // sign-in. Local login data is then saved and initView runs. Any other state, or
                // any parse failure, still runs initView and also shows the login dialog.
                case ResponseSignin:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state1 = jsonObject.getString("state");//返回result

                        if ("ok".equals(state1)) {//如果result=OK
                            JsonParser parser = new JsonParser();
                            // The response is parsed a second time with Gson's tree API, so nested
                            // objects can be deserialized straight into entity classes.
                            JsonObject obj = parser.parse(response).getAsJsonObject();
                            JsonObject data = obj.getAsJsonObject("data");

                            type = new TypeToken<TagUserLoginToken>() {
                            }.getType();
                            JsonElement user = data.get("userLoginToken");
                            TagUserLoginToken tagUser = gson.fromJson(user, type);
                            // Registers for push using the related user UID as the account.
                            XGPushManager.registerPush(getApplicationContext(), tagUser.getRelatedUserUID());

                            type = new TypeToken<TagUserLoginTokenLog>() {
                            }.getType();
                            JsonElement userLog = data.get("tagUserLoginTokenLog");
                            TagUserLoginTokenLog tagUserLoginTokenLog = gson.fromJson(userLog, type);
                            SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
                            spUthil.saveData("tokenLogUID", tagUserLoginTokenLog.getUid());

                            try {
                                // The password field is passed as stored (still encoded), while
                                // the device fields are decoded. A failure here is only logged, so
                                // initView still runs.
                                saveLocalMessage(tagUser, password, Des3Util2.decode(deviceid), Des3Util2.decode(deviceModelandRelease));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            initView();
                        } else {
                            initView();
                            showToLogin();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        initView();
                        showToLogin();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Sends BaseActivity's commonParam together with the config key. Errors are only logged, so a
     * failed request leaves any earlier escapetableString unchanged.
     */
    public void getParam() throws Exception {
        String url = NetUtilsKt.getServerBaseAddress("/appIndexPageApp/getCfgValueByKey");
        OkHttpUtils
                .post()
                .url(url)
                .addMapParams(this.commonParam)
                .addParams("cfgkey", "filtercountservice_escapetable")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d("BaseActivity", response);
                        handler.sendMessage(handler.obtainMessage(filtercountservice_escapetable, response));
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d("onNewIntent");
        // setIntent must come before initView, because initView reads requestCode from
        // getIntent().
        setIntent(intent);
        initView();
    }

    /**
     * Reacts to each connectivity broadcast by checking the active network. An available network
     * rebuilds fragments through clickMenuNet only in the dev environment; otherwise it is only
     * logged.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Takes the service from the application context rather than the context passed in.
            ConnectivityManager connectivityManager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                LogUtil.i("NETWORK", "network is Available");
                if (NetUtilsKt.isDevEnv()) {
                    clickMenuNet();
                }
            } else {
                LogUtil.i("NETWORK", "network is not Available");
            }
        }
    }
}
