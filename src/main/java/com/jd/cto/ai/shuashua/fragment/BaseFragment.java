/*
 * Base fragment that loads the signed-in user's session data from SharedPreferencesUtil into
 * package-visible fields, forwards the host activity's touch events to subclasses, and offers
 * login prompts and sign-out. onCreateView and onResume both rebuild the token, the ids, the
 * commonParam request map and the webcommonParam query string. Subclasses must therefore call
 * super.onCreateView before sending requests, and they see fresh values after returning to the
 * screen. The host must be a BaseActivity: the touch listener is registered in onCreateView and
 * removed in onDestroy. showdialogTologin clears stored credentials, posts a sign-out request
 * whose reply reaches mHandler, and blocks with a dialog until the user picks login or cancel.
 */
package com.jd.cto.ai.shuashua.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.activity.BaseActivity;
import com.jd.cto.ai.shuashua.activity.LoginActivity;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.ai.shuashua.util.Util;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.cto.shuanshuan.http.utils.JsonToMap;
import com.jd.kotlin.utils.NetUtilsKt;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Subclasses implement onMyTouchEvent and read the session fields below after super.onCreateView
 * has run.
 */
public abstract class BaseFragment extends Fragment{

    /**
     * Boxed and null until onCreateView reads it from preferences; a missing entry defaults to
     * false.
     */
    Boolean isLogin;
    /**
     * Copied from preferences in onCreateView and onResume, with an empty string as the default
     * for each.
     */
    String uid,relatedUserUID,relatedUserID,token,password,deviceModelandRelease,deviceid;
    /**
     * Rebuilt as a new map on each load with the keys appst (the token), osType and appversion;
     * subclasses pass it as POST parameters, and the sign-out request uses a copy of it.
     */
    Map<String,String> commonParam;
    /**
     * Starts empty and is recomputed from relatedUserID only when an escape table is stored.
     */
    String relatedUserId = "";
    /**
     * Query string appended to web URLs, e.g. token T, osType A and version 1.0 give
     * ?appst=T&osType=A&appversion=1.0; the values are joined as they are, without URL encoding.
     */
    String escapetableString,webcommonParam;
    private Map<String,Object> escapetableMap;
    public String className;

    /**
     * Both are read once when the fragment instance is built, not on each resume.
     */
    String appversion = App.getVersionName();
    String osType = App.getCfgKey("OS_Type");

    /**
     * Registered with the host BaseActivity so that its touch events are passed to the concrete
     * fragment's onMyTouchEvent.
     */
    BaseActivity.MyTouchListener myTouchListener=new BaseActivity.MyTouchListener() {
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return onMyTouchEvent(event);
        }
    };

    protected abstract boolean onMyTouchEvent(MotionEvent event);

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the hosting activity does not derive from
        // BaseActivity.
        BaseActivity baseActivity = ((BaseActivity)getActivity());
        baseActivity.registerMyTouchListener(myTouchListener);
        SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
        token = (String)spUthil.getData("token","");
        relatedUserUID = (String)spUthil.getData("relatedUserUID","");
        relatedUserID = (String)spUthil.getData("relatedUserID","");
        uid = (String)spUthil.getData("uid","");
        isLogin = (Boolean)spUthil.getData("isLogin",false);
        password = (String)spUthil.getData("password","");
        // A fresh map replaces the old one, so a map emptied by showdialogTologin is filled again
        // here.
        commonParam = new HashMap<>();
        commonParam.put("appst",token);
        deviceid = (String) spUthil.getData("deviceid","");
        deviceModelandRelease = (String) spUthil.getData("deviceModelandRelease","");
        commonParam.put("osType",osType);
        commonParam.put("appversion",appversion);
        escapetableString = (String)spUthil.getData("escapetableString","");
        // relatedUserId is only set when an escape table is stored; otherwise it keeps its previous
        // value. webcommonParam does not depend on the table and is always set.
        if(!Util.isEmpty(escapetableString)) {
            escapetableMap = new HashMap<>();
            escapetableMap = JsonToMap.toMap(escapetableString);
            // Start from the raw id, then replace each table value with its key after stripping
            // double quotes; e.g. the entry "a":"x" turns relatedUserID x1x into a1a. Each
            // replacement acts on the previous result, so overlapping values make the outcome
            // depend on the map's iteration order.
            relatedUserId = relatedUserID;
            try {
                for (Map.Entry<String, Object> entry : escapetableMap.entrySet()) {
                    String key = entry.getKey();
                    key = key.replace("\"", "");
                    String value = entry.getValue().toString();
                    value = value.replace("\"", "");
                    relatedUserId = relatedUserId.replace(value, key);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        webcommonParam = "?appst="+token+"&osType="+osType+"&appversion="+appversion;
        // Returns the Fragment default view; subclasses call this for the state it loads and
        // supply their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the onCreateView load so that values changed while the fragment was off screen,
        // such as after LoginActivity, are picked up.
        SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
        token = (String)spUthil.getData("token","");
        relatedUserUID = (String)spUthil.getData("relatedUserUID","");
        relatedUserID = (String)spUthil.getData("relatedUserID","");
        uid = (String)spUthil.getData("uid","");
        isLogin = (Boolean)spUthil.getData("isLogin",false);
        password = (String)spUthil.getData("password","");
        commonParam = new HashMap<>();
        commonParam.put("appst",token);
        deviceid = (String) spUthil.getData("deviceid","");
        deviceModelandRelease = (String) spUthil.getData("deviceModelandRelease","");
        commonParam.put("osType",osType);
        commonParam.put("appversion",appversion);
        escapetableString = (String)spUthil.getData("escapetableString","");
        if(!Util.isEmpty(escapetableString)) {
            escapetableMap = new HashMap<>();
            escapetableMap = JsonToMap.toMap(escapetableString);
            relatedUserId = relatedUserID;
            try {
                for (Map.Entry<String, Object> entry : escapetableMap.entrySet()) {
                    String key = entry.getKey();
                    key = key.replace("\"", "");
                    String value = entry.getValue().toString();
                    value = value.replace("\"", "");
                    relatedUserId = relatedUserId.replace(value, key);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        webcommonParam = "?appst="+token+"&osType="+osType+"&appversion="+appversion;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseActivity baseActivity = ((BaseActivity)getActivity());
        // Pairs with the registration in onCreateView; getActivity() must still return the
        // BaseActivity here.
        baseActivity.unRegisterMyTouchListener(myTouchListener);
    }

    public void showProgressDialog(){
        if(getActivity()!=null){

        }
    }

    public void dismissProgressDialog(){
        if(getActivity()!=null){

        }
    }

    public void showToLogin(){
        // Prompt with a login button and a cancel icon; the window is sized to 400 by 250 pixels
        // before the content view is set.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.create();
        LinearLayout ll = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_login_dialog, null);
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.height = 250;
        param.width = 400;
        dialog.getWindow().setAttributes(param);
        dialog.setView(ll);
        dialog.show();
        //登录
        Button btn = ll.findViewById(R.id.to_login_sub);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(getActivity(), LoginActivity.class);
                startActivity(i);
            }
        });
        //取消
        ImageView cancle = ll.findViewById(R.id.to_login_cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    //登录信息失效框
    public void showdialogTologin(){
        // Removes only token, relatedUserUID, uid and isLogin from preferences; other stored
        // values such as password and relatedUserID stay.
        SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
        spUthil.removeData("token");
        spUthil.removeData("relatedUserUID");
        spUthil.removeData("uid");
        spUthil.removeData("isLogin");
        XGPushManager.unregisterPush(getActivity().getApplicationContext());
        // Copy before clearing, so the sign-out request still carries the old token while this
        // fragment's commonParam stays empty until the next onCreateView or onResume.
        Map<String, String> commonParamTmp = new HashMap<>(commonParam);
        commonParam.clear();
        String url = NetUtilsKt.getServerBaseAddress("/authApp/signOutApp");
        // Asynchronous: the dialog below is shown without waiting, and the reply arrives on
        // mHandler as ResponseSingout or ResponseError.
        OkHttpUtils.post().url(url).addMapParams(commonParamTmp).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e,int id) {
                mHandler.sendMessage(mHandler.obtainMessage(ResponseError, e.getMessage()));
            }
            @Override
            public void onResponse(String response,int id) {
                mHandler.sendMessage(mHandler.obtainMessage(ResponseSingout, response));
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = builder.create();
        LinearLayout ll = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.to_login_dialog, null);
        TextView textView = ll.findViewById(R.id.to_login_text);
        textView.setText("登录信息失效啦，请重新登录！");
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.height = 250;
        param.width = 400;
        dialog.getWindow().setAttributes(param);
        dialog.setView(ll);
        // Not cancelable, so the back key and outside taps cannot dismiss it; the user must pick
        // one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
        //登录
        Button btn = ll.findViewById(R.id.to_login_sub);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(getActivity(), LoginActivity.class);
                startActivity(i);
            }
        });
        //取消
        ImageView cancle = ll.findViewById(R.id.to_login_cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel leaves the login flow for TagTaskActivity and passes requestCode 1 as an
                // extra.
                Intent i = new Intent(getActivity(), TagTaskActivity.class);
                i.putExtra("requestCode", 1);
                startActivity(i);
            }
        });
    }
    /**
     * Handles the sign-out reply. State ok with code 0, or state userNoLogin with code 1000,
     * counts as done; any other reply, or a parse failure, shows a toast only in the dev
     * environment.
     */
    private Handler mHandler = new BaseActivity.MyHandler(getActivity()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ResponseSingout:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if(("ok".equals(state)&&code.equals("0"))||("userNoLogin".equals(state)&&code.equals("1000"))){
                        }else {
                            if(NetUtilsKt.isDevEnv()){
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        if(NetUtilsKt.isDevEnv()){
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
            }
        }
    };
    /**
     * This code is also posted by showdialogTologin, and this handler has no case for
     * it, so errors there are ignored.
     */
    static final int ResponseError = -1;
    private static final int ResponseSingout = 2;

    public void hideSoftKeyboard() {
        // Uses the decor view's window token, so the keyboard closes whichever view holds focus;
        // this requires the fragment to be attached to an activity.
        InputMethodManager manager = ((InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (manager != null) {
            manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

        }
    }

}
