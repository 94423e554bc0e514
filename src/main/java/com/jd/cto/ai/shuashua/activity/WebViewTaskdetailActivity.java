/*
 * Shows a task detail page in a web view and, beneath it, lets the user sign up for, claim and
 * start the task. selfWebView reads the task uid, appcfg, surplus and taskType from the launching
 * intent and loads the page. For type "1000" it bridges a form the page submits. For other types
 * it fires status requests for the sign-up count and for whether the task is already in the user's
 * package. Network replies are posted as Messages to one handler, whose what code picks the
 * parser; it updates the appointment, claim and start buttons and stores the parsed
 * UserTagTaskPackage, which clickButton later reads to choose the next screen.
 */
package com.jd.cto.ai.shuashua.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.entity.UserTagTaskPackage;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.cto.shuanshuan.http.utils.JsonToMap;
import com.jd.kotlin.utils.NetUtilsKt;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * webView, commonParam, webcommonParam, setTopTitle and setTopLeftButton are used here without
 * being declared in this class, so they come from the BaseWebViewActivity hierarchy.
 */
public class WebViewTaskdetailActivity extends BaseWebViewActivity {
    private static final String TAG = "WebViewTaskdetailActivity";

    @BindView(R.id.add2packagebtn)
    TextView add2packagebtn;

    @BindView(R.id.appointment)
    TextView appointment;

    @BindView(R.id.beginTagTaskbtn)
    TextView beginTagTaskbtn;

    @BindView(R.id.ll_task)
    LinearLayout ll_task;
    /**
     * Uid of the task shown. It is sent as TagTaskUID or relatedTagTaskUID in every request this
     * activity makes outside the bridge.
     */
    private String tagTaskUID;

    /**
     * Filled only from the "data" object of a successful existence or claim reply. The start
     * button and the status case read it, and a null value there ends in their catch blocks.
     */
    private UserTagTaskPackage userTagTaskPackage;
    private String taskType;
    /**
     * A '#'-separated config string from the intent. Its only use here is the substring checks
     * that decide whether a task can be claimed and started on this platform.
     */
    private String appcfg;
    /**
     * Remaining stock from the intent, defaulting to -1 when absent. Only exactly 0 marks the task
     * as sold out; -1 still runs the existence check.
     */
    private int surplus;
    /**
     * Shared by both launch paths for the next screen. selfWebView declares its own local intent,
     * which hides this field.
     */
    private Intent intent;
    /**
     * The last sign-up count read from the statistics reply, kept as text. It starts at "0" so a
     * successful sign-up before any count arrives shows 1.
     */
    private String appointCount= "0";


    @Override
    protected int getContentView() {
        return R.layout.activity_webview_taskdetail;
    }


    @Override
    protected void selfWebView() {
        ll_task.setVisibility(View.GONE);
        Intent intent =getIntent();
        String tagTaskUrl = intent.getStringExtra("tagTaskUrl");

        tagTaskUID = intent.getStringExtra("tagTaskUID");
        // getExtras() is dereferenced directly, so the activity must be started with extras. The
        // "" default keeps the later indexOf checks away from a null appcfg.
        appcfg = intent.getExtras().getString("appcfg", "");
        surplus = intent.getIntExtra("surplus",-1);
        taskType =intent.getStringExtra("taskType");
        // The page URL is loaded before the bridge handler is registered below.
        webView.loadUrl(tagTaskUrl);
        setTopTitle("任务详情");
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                WebViewTaskdetailActivity.this.finish();
            }
        });

        // Type "1000" tasks run entirely inside the page. The native task bar stays hidden, and
        // the page submits its form through the "requestFunc" bridge handler.
        if("1000".equals(taskType)){
            ll_task.setVisibility(View.GONE);
            webView.registerHandler("requestFunc", new BridgeHandler() {
                @Override
                public void handler(String data, final CallBackFunction function) {
                    LogUtil.d("UserSettleActivity",data);
                    try {
                        // Every key below is read with get(), so a payload missing any of them
                        // throws JSONException. That lands in the outer catch, and the page's
                        // callback is never invoked.
                        JSONObject jsonObject = new JSONObject(data);
                        String url=jsonObject.get("url").toString();
                        String TagTaskUID = jsonObject.get("TagTaskUID").toString();
                        String name=jsonObject.get("name").toString();
                        String education=jsonObject.get("education").toString();
                        String telnumber=jsonObject.get("telnumber").toString();
                        String advantage=jsonObject.get("advantage").toString();
                        String openStatus=jsonObject.get("openStatus").toString();

                       // The url given by the page is passed through getServerBaseAddress to form
                       // the address the form fields are posted to.
                       String address = NetUtilsKt.getServerBaseAddress(url);

                        OkHttpUtils.post().url(address)
                                .addMapParams(commonParam)
                                .addParams("name",name)
                                .addParams("education",education)
                                .addParams("telnumber",telnumber)
                                .addParams("advantage",advantage)
                                .addParams("TagTaskUID",TagTaskUID)
                                .addParams("openStatus",openStatus)
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int code) {
                                // The page tells outcomes apart only by the strings "isError" and
                                // "isOk". Only a reply with state "ok" and code 0 counts as "isOk".
                                function.onCallBack("isError");

                            }

                            @Override
                            public void onResponse(String response, int code) {
                                LogUtil.d(TAG,response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    function.onCallBack("ok".equals(jsonObject.getString("state")) && jsonObject.getInt("code") == 0 ? "isOk" : "isError");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    function.onCallBack("isError");
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // Other task types show the native bar with the appointment, claim and start buttons.
            ll_task.setVisibility(View.VISIBLE);
            // Signing up stays disabled until the statistics reply proves the user may still sign
            // up.
            appointment.setClickable(false);

            try {
                // The sign-up statistics come from the dispatch server, while the package checks
                // below use the regular server base address.
                String url = NetUtilsKt.getDispatchServerBaseAddress("/userAppointmentOrderApp/getTaskAppointmentStatics");
                OkHttpUtils.post().url(url)
                        .addMapParams(commonParam)
                        .addParams("relatedTagTaskUID",tagTaskUID)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int code) {
                        // The -1 case shows a fixed toast and does not read the message text
                        // passed as obj.
                        handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));

                    }

                    @Override
                    public void onResponse(String response, int code) {
                        LogUtil.d(TAG,response);
                        handler.sendMessage(handler.obtainMessage(ResponseAppointmentStatics, response));
                    }
                });
                // When no stock remains, the claim button is relabelled and disabled, and the
                // existence check is skipped. The start button therefore never appears through
                // this path.
                if(surplus==0){
                    add2packagebtn.setText("已抢光 !");
                    add2packagebtn.setTextSize(14);
                    add2packagebtn.setClickable(false);
                }else{
                    appointment.setClickable(false);
                    // Asks whether the task is already in the user's package. The reply goes to
                    // ResponseAddIs2UsertaskPackage, which may swap the claim button for the start
                    // button.
                    String url1 = NetUtilsKt.getServerBaseAddress("/userTagTaskPackageApp/isAdd2UserTaskPackage");
                    OkHttpUtils.post().url(url1)
                            .addMapParams(commonParam)
                            .addParams("TagTaskUID",tagTaskUID)
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int code) {
                            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));

                        }

                        @Override
                        public void onResponse(String response, int code) {
                            LogUtil.d(TAG,response);
                            handler.sendMessage(handler.obtainMessage(ResponseAddIs2UsertaskPackage, response));
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * what codes for handler messages; -1 marks any request or parse failure. Codes 1, 2, 4 and 5
     * carry the raw response string as obj, and 6 carries an exam task uid.
     */
    private static final int ResponseAddIs2UsertaskPackage=1;
    //添加任务 ,addTagTask2User
    private static final int ResponseAddTagtask2user =2;
    /**
     * Shares its launch logic with the start button. Its case reads userTagTaskPackage rather than
     * msg.obj.
     */
    private static final int ResponseCheckExamtagtaskStatus =3;
    //查询小任务的报名统计信息。/userAppointmentOrderApp/getTaskAppointmentStatics
    private static  final int ResponseAppointmentStatics =4;
    //用户报名任务，/userAppointmentOrderApp/userAppiontmentTask
    private static  final int ResponseUserAppiontmentTask =5;
    /**
     * obj is the exam task uid whose results page is opened.
     */
    private static  final int ResponseCheckExam =6;


    /**
     * Every network callback in this class reports through this handler, so each UI update for
     * those replies is made in handleMessage.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new MyHandler(WebViewTaskdetailActivity.this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    ToastUtils.showShort("出错了！");
                    break;

                case ResponseUserAppiontmentTask:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        // code is read as a string here, so numeric 0 in the JSON compares as "0".
                        String code = jsonObject.getString("code");

                        // Anything other than an ok reply with code "0" leaves the button and text
                        // unchanged, with no toast.
                        if("ok".equals(state)&&code.equals("0")){
                                // The count is increased locally rather than fetched again. With
                                // appointCount "12" the button reads 已报名 followed by 13 人. A
                                // non-numeric count throws and is caught below.
                                appointment.setText("已报名\n"+(Integer.parseInt(appointCount)+1)+" 人");
                                ToastUtils.showShort("报名成功!");
                                appointment.setClickable(false);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
                case ResponseAppointmentStatics:
                    try {
                        // Each parse error in this case is caught below, and only dev builds
                        // surface it as a toast.
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if("ok".equals(state)&&code.equals("0")){
                            // The same response is parsed a second time with Gson, because the
                            // nested data and statistics objects are read as JsonObjects.
                            JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                            JsonObject dataObj = obj.getAsJsonObject("data");

                            // A data object that is absent or serialises as "null" skips all
                            // button updates, so the appointment button stays disabled.
                            if(null!= dataObj && !"null".equals(dataObj.toString())) {
                                JsonElement isUserAppointment = dataObj.get("isUserAppiontment");
                                // isUserAppiontment has three states: "0" means signing up is
                                // closed, "1" means the user may still sign up, and any other
                                // value means the user has already signed up. Only "1" makes the
                                // button clickable. A missing key makes isUserAppointment null and
                                // drops into the catch.
                                if(isUserAppointment.getAsString().equals("0")){
                                    appointment.setText("不可报名");
                                    appointment.setClickable(false);
                                }else  if(isUserAppointment.getAsString().equals("1")){

                                    // The statistics block is optional. Without it, appointCount
                                    // keeps its previous value, initially "0".
                                    JsonObject userAppointmentStatistics = dataObj.getAsJsonObject("userAppointmentStatistics");
                                    if(null!=userAppointmentStatistics&& !"null".equals(userAppointmentStatistics.toString())) {
                                        Map<String, Object> staticMap = JsonToMap.toMap(userAppointmentStatistics);
                                         // Double quotes in the value's text are removed, so
                                         // "\"12\"" becomes 12. This text is both displayed and
                                         // later parsed when a sign-up succeeds.
                                         appointCount=  staticMap.get("appointCount").toString().replace("\"","");
                                    }
                                    appointment.setText("报名\n"+appointCount+" 人");
                                    appointment.setClickable(true);
                                }else{
                                    // Same count extraction as the sign-up-open branch, but the
                                    // button shows 已报名 and stays disabled.
                                    JsonObject userAppointmentStatistics = dataObj.getAsJsonObject("userAppointmentStatistics");
                                    if(null!=userAppointmentStatistics&& !"null".equals(userAppointmentStatistics.toString())) {
                                        Map<String, Object> staticMap = JsonToMap.toMap(userAppointmentStatistics);
                                        appointCount=  staticMap.get("appointCount").toString().replace("\"","");
                                    }
                                    appointment.setText("已报名\n"+appointCount+" 人");
                                    appointment.setClickable(false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
                case ResponseCheckExam: {
                    Intent intent = new Intent(WebViewTaskdetailActivity.this, WebViewFinishActivity.class);
                    // The exam uid is appended with '&', so it joins whatever query text
                    // webcommonParam already carries.
                    intent.putExtra("h5_url",
                             NetUtilsKt.getServerBaseAddress("/examTagImageApp/getExamImageTagTaskResultListPage")+webcommonParam+"&relatedExamTagTaskUID="+msg.obj.toString());
                    intent.putExtra("title", "练习题");
                    // FLAG_ACTIVITY_NEW_TASK is added on every screen launch in this class.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                }
               case ResponseCheckExamtagtaskStatus:
                       try {
                           // appcfg is split on '#' into entries and each entry on ':' into key
                           // and value. For example, "Android_ActivityId:Foo#url:/x" maps
                           // Android_ActivityId to Foo and url to /x. An entry without ':' throws
                           // ArrayIndexOutOfBoundsException, and only the text between the first
                           // and second ':' is kept as the value.
                           Map<String,String> cfgs = new HashMap<String,String>();
                           String[]  cfg = userTagTaskPackage.getAppcfg().split("#");
                           for (int i =0;i<cfg.length;i++){
                               String[] keyvalue =cfg[i].split(":");
                               cfgs.put(keyvalue[0],keyvalue[1]);
                           }


                           // A native screen wins over a web page when both keys are present. The
                           // class is looked up by simple name in this package, so an unknown name
                           // throws ClassNotFoundException and ends in the catch.
                           if (null!=cfgs.get("Android_ActivityId")) {
                               intent = new Intent(WebViewTaskdetailActivity.this,
                                       Class.forName("com.jd.cto.ai.shuashua.activity."+cfgs.get("Android_ActivityId")));
                               intent.putExtra("userTagTaskPackageUID", userTagTaskPackage.getUid());
                               intent.putExtra("relatedTagTaskUID", userTagTaskPackage.getRelatedTagTaskUID());
                               intent.putExtra("tagCount", userTagTaskPackage.getTagedCount());
                               // An empty or null reject flag is sent as "0", and a null re-tag
                               // count as 0, so the next screen always receives values for these
                               // keys.
                               intent.putExtra("isReject", TextUtils.isEmpty(userTagTaskPackage.getIsReject()) ? "0" : userTagTaskPackage.getIsReject());
                               intent.putExtra("reTagedCount",userTagTaskPackage.getReTagedCount()==null?0:userTagTaskPackage.getReTagedCount());
                               intent.putExtra("taskSettleMinCount", userTagTaskPackage.getTaskSettleMinCount());
                               // The package uid is sent under both userTagTaskPackageUID and
                               // UserTagTaskPackageUID.
                               intent.putExtra("UserTagTaskPackageUID",userTagTaskPackage.getUid());
                               intent.putExtra("title",userTagTaskPackage.getTaskName());
                               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                               startActivity(intent);
                           }else if (null!=cfgs.get("url")) {
                               intent = new Intent(WebViewTaskdetailActivity.this, WebViewCommonActivity.class);
                               intent.putExtra("title",userTagTaskPackage.getTaskName());
                               intent.putExtra("h5_url",
                                       NetUtilsKt.getServerBaseAddress()+cfgs.get("url")+webcommonParam+"&uid="+ userTagTaskPackage.getUid());
                               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                               startActivity(intent);
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                           if (NetUtilsKt.isDevEnv()) {
                               ToastUtils.showShort(e.getMessage());
                           }
                       }
                       break;
                case ResponseAddIs2UsertaskPackage:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        // code is read as an int here, so a non-numeric code throws and is caught
                        // below.
                        int code = jsonObject.getInt("code");
                        // isExist may be absent, as in the not-logged-in reply; it then reads as "".
                        String isExist = jsonObject.optString("isExist");

                        if("ok".equals(state)&&code==0){
                            // "1" means the task is already in the user's package. Its data is
                            // kept so the start button can launch it, and the claim button is
                            // replaced by the start button.
                            if ( "1".equals(isExist)) {
                                JsonParser parser = new JsonParser();
                                JsonObject obj = parser.parse(response).getAsJsonObject();
                                Gson gson = new Gson();
                                Type type = new TypeToken<UserTagTaskPackage>() {
                                }.getType();
                                JsonElement element = obj.get("data");

                                userTagTaskPackage = gson.fromJson(element, type);

                                beginTagTaskbtn.setVisibility(View.VISIBLE);
                                add2packagebtn.setVisibility(View.GONE);

                            }else if ("0".equals(isExist)) {
                                //尚未领取，保留领取按钮
                            }else{
                                // Any other isExist value, including the empty default, is
                                // reported only in dev builds.
                                if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsonObject.getString("msg"));}
                            }
                        } else if ("userNoLogin".equals(state) && code == 1000) {
                            showdialogTologin();
                        } else {
                            if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(jsonObject.getString("msg"));}
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
                case ResponseAddTagtask2user:

                    try {
                                String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        int code = jsonObject.getInt("code");
                        // A successful claim stores the new package and swaps the buttons, the
                        // same as the already-claimed case above.
                        if ("ok".equals(state) && code == 0) {

                                    JsonParser parser = new JsonParser();
                                    JsonObject obj = parser.parse(response).getAsJsonObject();
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<UserTagTaskPackage>() {
                                    }.getType();
                                    JsonElement element = obj.get("data");

                                    userTagTaskPackage = gson.fromJson(element, type);

                                    beginTagTaskbtn.setVisibility(View.VISIBLE);
                                    add2packagebtn.setVisibility(View.GONE);

                            }else{
                            // Only this exact server message is shown to every user. In dev
                            // builds, the msg is toasted again below.
                            if (jsonObject.getString("msg").equals("您还有5任务包没有完成，请先完成任务")) {
                                ToastUtils.showShort(jsonObject.getString("msg"));

                            }
                                if (NetUtilsKt.isDevEnv() ) {
                                    ToastUtils.showShort(jsonObject.getString("msg"));
                                }
                            }

                        // The login check runs after the branch above, so a userNoLogin reply
                        // first goes through the msg lookups there. A reply without msg ends in
                        // the catch, which shows the failure dialog instead.
                        if ("userNoLogin".equals(state) && code == 1000) {
                            showdialogTologin();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse failure of a claim reply, including a missing key, shows the
                        // retry dialog.
                        showDialogMsg();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
            }
        }
    };



    /**
     * Dispatches on the clicked view's id, and ids not listed are ignored.
     */
    public void clickButton(View view) {
        switch (view.getId()) {
            case R.id.go2packagebtn:
                // Result code 10 is returned to the caller before the activity closes.
                setResult(10);
                finish();
                break;
            case R.id.appointment:
                try {
                    // The sign-up reply is handled in ResponseUserAppiontmentTask, which disables
                    // the button on success.
                    String url = NetUtilsKt.getDispatchServerBaseAddress("/userAppointmentOrderApp/userAppiontmentTask");
                    OkHttpUtils.post().url(url)
                            .addMapParams(commonParam)
                            .addParams("relatedTagTaskUID",tagTaskUID)
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int code) {
                            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));

                        }

                        @Override
                        public void onResponse(String response, int code) {
                            LogUtil.d(TAG,response);
                            handler.sendMessage(handler.obtainMessage(ResponseUserAppiontmentTask, response));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case R.id.add2packagebtn:
                // In effect the toast fires only when appcfg lacks "Android_ActivityId" and
                // contains "IOS_ViewControllerId". "IOS_ViewControllerId:X" is blocked, while ""
                // or "Android_ActivityId:Foo" goes on to the exam check.
                if(appcfg.indexOf("Android_ActivityId")==-1&&(appcfg.indexOf("Android_ActivityId")!=-1||appcfg.indexOf("IOS_ViewControllerId")!=-1)){
                       ToastUtils.showShort("这个任务只有IOS端才可以领取哦！");
                    return;
                }



             try {
                 // Claiming first checks the user's exam status for this task. The claim request
                 // is sent only from inside this reply, so both requests always run in that order.
                 String url = NetUtilsKt.getServerBaseAddress("/examTagImageApp/checkUserExamImagTagTaskStatus");
                 OkHttpUtils.post().url(url)
                         .addMapParams(commonParam)
                         .addParams("relatedTagTaskUID", tagTaskUID)
                         .build().execute(new StringCallback() {
                     @Override
                     public void onError(Call call, Exception e, int code) {
                         handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));

                     }

                     @Override
                     public void onResponse(String response, int code) {
                         LogUtil.d(TAG, response);

                         try {
                             JSONObject jsonObject = new JSONObject(response);
                             String state = jsonObject.getString("state");
                             int i = jsonObject.getInt("code");
                             if ("ok".equals(state) && i == 0){
                                 //未通过考试且有relatedExamTagTaskUID时先查看考试结果，否则直接添加任务
                                 JSONObject obj1 =  jsonObject.getJSONObject("data");
                                 // An unpassed exam with a real exam uid opens the exam results
                                 // instead of claiming. org.json's getString returns "null" for a
                                 // JSON null, hence that comparison. For example, isPassed "0"
                                 // with relatedExamTagTaskUID null falls through to the claim.
                                 if(obj1.getString("isPassed").equals("0")&&(!obj1.getString("relatedExamTagTaskUID").equals("null")&&!obj1.getString("relatedExamTagTaskUID").equals(""))) {
                                     String relatedExamTagTaskUID = obj1.getString("relatedExamTagTaskUID");
                                     handler.sendMessage(handler.obtainMessage(ResponseCheckExam,relatedExamTagTaskUID));
                                 }else{
                                     try {
                                         // Claims the task into the user's package. The reply is
                                         // parsed in ResponseAddTagtask2user.
                                         String url = NetUtilsKt.getServerBaseAddress("/userTagTaskPackageApp/addTagTask2User");
                                         OkHttpUtils.post().url(url)
                                                 .addMapParams(commonParam)
                                                 .addParams("TagTaskUID", tagTaskUID)
                                                 .build().execute(new StringCallback() {
                                             @Override
                                             public void onError(Call call, Exception e, int code) {
                                                 handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));

                                             }

                                             @Override
                                             public void onResponse(String response, int code) {
                                                 LogUtil.d(TAG, response);
                                                 handler.sendMessage(handler.obtainMessage(ResponseAddTagtask2user, response));
                                             }
                                         });
                                     } catch (Exception e) {
                                         e.printStackTrace();
                                     }
                                 }
                             } else if ("userNoLogin".equals(state)) {
                                 showdialogTologin();
                             } else {
                                     // The server msg is passed as obj, but the -1 case shows its
                                     // fixed text instead.
                                     handler.sendMessage(handler.obtainMessage(-1, jsonObject.getString("msg")));

                             }
                         } catch (Exception e) {
                             e.printStackTrace();
                             handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));

                         }


                     }
                 });
             } catch (Exception e) {
                 e.printStackTrace();
             }

                break;
            case R.id.beginTagTaskbtn:
                // This uses the same appcfg test as the claim button, with a message about doing
                // the task rather than claiming it.
                if(appcfg.indexOf("Android_ActivityId")==-1&&(appcfg.indexOf("Android_ActivityId")!=-1||appcfg.indexOf("IOS_ViewControllerId")!=-1)){
                       ToastUtils.showShort("这个任务只有IOS端才可以做哦！");
                    return;
                }

                try {
                    Map<String,String> cfgs = new HashMap<String,String>();
                    // userTagTaskPackage is set only by an existence or claim reply; before that
                    // it is null, and this line throws into the catch. The button is shown only
                    // after such a reply.
                    String[]  cfg = userTagTaskPackage.getAppcfg().split("#");
                    for (int i =0;i<cfg.length;i++){
                        String[] keyvalue =cfg[i].split(":");
                        cfgs.put(keyvalue[0],keyvalue[1]);
                    }


                    // The launch mirrors the ResponseCheckExamtagtaskStatus case, with the same
                    // key parsing, class lookup and extras.
                    if (null!=cfgs.get("Android_ActivityId")) {
                        intent = new Intent(WebViewTaskdetailActivity.this,
                                Class.forName("com.jd.cto.ai.shuashua.activity."+cfgs.get("Android_ActivityId")));
                        intent.putExtra("userTagTaskPackageUID", userTagTaskPackage.getUid());
                        intent.putExtra("relatedTagTaskUID", userTagTaskPackage.getRelatedTagTaskUID());
                        intent.putExtra("tagCount", userTagTaskPackage.getTagedCount());
                        intent.putExtra("isReject", TextUtils.isEmpty(userTagTaskPackage.getIsReject()) ? "0" : userTagTaskPackage.getIsReject());
                        intent.putExtra("reTagedCount",userTagTaskPackage.getReTagedCount()==null?0:userTagTaskPackage.getReTagedCount());
                        intent.putExtra("taskSettleMinCount", userTagTaskPackage.getTaskSettleMinCount());
                        intent.putExtra("UserTagTaskPackageUID",userTagTaskPackage.getUid());
                        intent.putExtra("title",userTagTaskPackage.getTaskName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else if (null!=cfgs.get("url")) {
                        intent = new Intent(WebViewTaskdetailActivity.this, WebViewCommonActivity.class);
                        intent.putExtra("title",userTagTaskPackage.getTaskName());
                        intent.putExtra("h5_url",
                                NetUtilsKt.getServerBaseAddress()+cfgs.get("url")+webcommonParam+"&uid="+ userTagTaskPackage.getUid()+"&M_UID="+ userTagTaskPackage.getUid());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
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

    /**
     * Shown when a claim reply cannot be parsed. The dialog uses a custom layout with a single
     * button that dismisses it.
     */
    private void showDialogMsg() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.cash_alert_dialog, null);
        TextView casd_alert_text = ll.findViewById(R.id.casd_alert_text);
        TextView casd_alert_title = ll.findViewById(R.id.casd_alert_title);
        casd_alert_title.setText("添加任务提示");
        casd_alert_text.setText("添加任务失败，请重新请求");
        // The window attributes are set before show(), with a height of 250 and a width of 400 in
        // pixels.
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.height = 250;
        param.width = 400;
        dialog.getWindow().setAttributes(param);
        dialog.setView(ll);
        dialog.show();
        // The button is looked up in the inflated layout after show(). ll is already inflated, so
        // it is found either way.
        Button btn = ll.findViewById(R.id.cash_alert_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dialog.dismiss();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // webView.onPause is called only on HONEYCOMB and later. onResume below makes its matching
        // call without a version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
