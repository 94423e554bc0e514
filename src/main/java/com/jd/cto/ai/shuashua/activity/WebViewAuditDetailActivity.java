/*
 * Shows an audit-detail web page plus a button that adds the task package named by the
 * taskPackageUID extra to the user's audit package. When the view is set up, selfWebView posts to
 * an "is checking" endpoint; tapping the add button posts to the add endpoint. Both OkHttp
 * callbacks pass the raw response, or the error text, to the handler as a Message, and the handler
 * parses the JSON state, code and isExist or msg fields to set the button's text and clickability,
 * ask for login, or show a toast. A second button opens AuditPackageActivity.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.builder.PostFormBuilder;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;

import okhttp3.Call;

import org.json.JSONObject;

public class WebViewAuditDetailActivity extends BaseWebViewActivity {
    private static final String TAG = "WebViewAuditDetailActivity";
    /**
     * Message codes for the two requests; -1 is used by both requests for network errors.
     */
    private static final int ResponseGetisauditchecking = 1;
    private static final int ResponseAdd2auditpackage = 2;


    @BindView(R.id.add2auditpackagebtn)
    Button add2auditpackagebtn;

    /**
     * Both network callbacks route results through this handler, and all button and toast updates
     * happen in handleMessage.
     */
    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj carries the error text, but only a fixed toast is shown.
                case -1: {
                    ToastUtils.showShort("出错了！");
                    break;
                }
                case ResponseGetisauditchecking: {
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsobj = new JSONObject(response);
                        String state = jsobj.getString("state");
                        int code = jsobj.getInt("code");
                        String isExist = jsobj.getString("isExist");
                        // E.g. {"state":"ok","code":0,"isExist":"1"} disables the button with the
                        // added label, while isExist "0" re-enables it; a missing key makes
                        // getString throw and lands in the catch.
                        if ("ok".equals(state) && code == 0 && "1".equals(isExist)) {
                            //已存在审核包
                            add2auditpackagebtn.setText("已添加到任务包");
                            add2auditpackagebtn.setClickable(false);
                        } else if ("ok".equals(state) && code == 0 && "0".equals(isExist)) {
                            //不存在审核包
                            add2auditpackagebtn.setClickable(true);
                        } else if ("userNoLogin".equals(state) && code == 1000) {
                            // state "userNoLogin" with code 1000 means the user is not logged in;
                            // showdialogTologin comes from the base class.
                            showdialogTologin();
                        } else {
                            //出错
                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsobj.getString("msg"));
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

                case ResponseAdd2auditpackage: {
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsobj = new JSONObject(response);
                        String state = jsobj.getString("state");
                        int code = jsobj.getInt("code");
                        // On success the button is disabled so the same package is not added
                        // again.
                        if ("ok".equals(state) && code == 0) {
                            //已添加到审核包
                            add2auditpackagebtn.setText("已添加到任务包");
                            add2auditpackagebtn.setClickable(false);
                        } else if (code == 2) {
                            ToastUtils.showShort("您有5个审核包没有完成，请先完成审核！");
                        } else if ("userNoLogin".equals(state) && code == 1000) {
                            showdialogTologin();
                        } else {
                            //出错
                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsobj.getString("msg"));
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
        }
    };


    @Override
    protected void selfWebView() {
        String h5_url = getIntent().getStringExtra("h5_url");
        String title = getIntent().getStringExtra("title");
        webView.loadUrl(h5_url);
        setTopTitle(title);
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // Asked each time selfWebView runs, so the button matches the server state when the page
        // opens.
        String url = NetUtilsKt.getServerBaseAddress("/auditUserTagTaskPackageApp/isTaskPackageChecking");

        PostFormBuilder postformBuilder = OkHttpUtils.post()
                .url(url)
                .addMapParams(commonParam)
                .addParams("taskPackageUID",getIntent().getStringExtra("taskPackageUID"));
        postformBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The error text travels in msg.obj, but case -1 does not read it.
                handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(TAG, response);
                handler.sendMessage(handler.obtainMessage(ResponseGetisauditchecking,response));
            }

        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webview_audit;
    }

    /**
     * Opens AuditPackageActivity with the user's task-package list page as h5_url, using the
     * application as the Intent context.
     */
    @OnClick(R.id.go2auditpackagebtn)
    public void goclick(View v){
        //切换到审核Activity
        Intent intent = new Intent(getApplication(), AuditPackageActivity.class);
        intent.putExtra("title", "任务审核包");
        intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/userTagTaskPackageApp/getUserTaskPackageListPage") + webcommonParam);
        startActivity(intent);
    }

    @OnClick(R.id.add2auditpackagebtn)
    public void addclick(View v) {

        // The try covers only building and enqueuing the request; response failures arrive through
        // the handler.
        try {
            String url = NetUtilsKt.getServerBaseAddress("/auditUserTagTaskPackageApp/addUserTaskPckage2AuditPakcage");
            PostFormBuilder postformBuilder = OkHttpUtils.post()
                    .url(url)
                    .addMapParams(commonParam)
                    .addParams("taskPackageUID",getIntent().getStringExtra("taskPackageUID"));
            postformBuilder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtil.d(TAG, response);
                    handler.sendMessage(handler.obtainMessage(ResponseAdd2auditpackage,response));
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
