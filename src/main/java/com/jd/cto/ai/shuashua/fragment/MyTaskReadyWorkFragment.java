/*
 * Shows the user's unfinished task packages in a pull-to-refresh list and handles the actions on
 * each row: submitting a package for review, cancelling it, opening it for tagging, and opening a
 * web page to check it. initData posts the list request and forwards the raw reply to the handler,
 * which parses it with Gson into taskPackageList, the same list instance the adapter draws from.
 * The submit and cancel callbacks remove the item from that list and then post CHANGEREVIEW, which
 * broadcasts a local notice and redraws the adapter. Every failure ends in an ERROR message that
 * shows a fixed toast. The login flag, request parameters and login dialog used here come from
 * BaseFragment.
 */
package com.jd.cto.ai.shuashua.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.activity.BaseActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.adapter.ProgersssDialog;
import com.jd.cto.ai.shuashua.adapter.TaskPackageListReadyAdapter;
import com.jd.cto.ai.shuashua.api.ButtonInterface;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.UserTagTaskPackage;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.ai.shuashua.view.MyLinearLayoutManager;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.builder.PostFormBuilder;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 任务待完成列表
 */
public class MyTaskReadyWorkFragment extends BaseFragment {

    /**
     * Tag for the LogUtil.d calls that log each raw server reply.
     */
    private static final String TAG = "MyTaskReadyWorkFragment";

    /**
     * Pull-to-refresh list whose onRefresh runs initData. Each path that ends a load must call
     * refreshComplete, or the refresh header keeps spinning.
     */
    private XRecyclerView mRecyclerView;

    /**
     * Built around taskPackageList, so changing that list and calling notifyDataSetChanged is how
     * rows are updated.
     */
    private TaskPackageListReadyAdapter mAdapter;

    /**
     * Single backing list shared with the adapter. Each list reply clears and refills it, and a
     * successful submit or cancel removes one item. The row positions passed to the click
     * callbacks index into it.
     */
    private List<UserTagTaskPackage> taskPackageList = new ArrayList<>();

    private LinearLayout my_task_normal;

    /**
     * Cached root view. Because it is inflated only when null, a repeated onCreateView returns the
     * same view and does not set up the listeners or start the first load again.
     */
    private View view;


    /**
     * Message whose obj is the raw list reply string, parsed in the handler.
     */
    private static final int ResponseUserTaskpackagelist = 0x01;

    /**
     * Message for any failure. Its obj carries a text, but the handler shows only a fixed toast.
     */
    private static final int ERROR = -1;

    /**
     * Posted after a submit or cancel has removed an item from taskPackageList, so the handler can
     * broadcast and redraw.
     */
    private static final int CHANGEREVIEW = 2;

    /**
     * Shown while a submit or cancel request runs, and dismissed on each success, error and
     * exception path.
     */
    private ProgersssDialog progress;



    @Override
    protected boolean onMyTouchEvent(MotionEvent event) {
        // Touch events are never consumed here.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Recreated on every call, even when the cached view is reused, so the dialog is tied to
        // the current activity.
        progress = new ProgersssDialog(getActivity());

        if (view == null) {

            // Inflated with a null root, so the view is not attached here and any layout params
            // from its XML root are not applied.
            view = inflater.inflate(R.layout.frag_my_task_work, null);

            mRecyclerView = view.findViewById(R.id.mytasklist);

            my_task_normal = view.findViewById(R.id.my_task_normal);

            MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(App.getContext(), LinearLayoutManager.VERTICAL, false);

            mRecyclerView.setLayoutManager(linearLayoutManager);

            // The adapter gets the same list reference that the handler clears and refills.
            mAdapter = new TaskPackageListReadyAdapter(taskPackageList);

            mRecyclerView.setAdapter(mAdapter);

            mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);

            // The whole list comes from one request, so paging is off and onLoadMore stays empty.
            mRecyclerView.setLoadingMoreEnabled(false);

            mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

                @Override
                public void onRefresh() {
                    // An exception from initData stops the refresh spinner here, so the header
                    // does not hang.
                    try {

                        initData();

                        mRecyclerView.setVisibility(View.VISIBLE);

                    } catch (Exception e) {
                        e.printStackTrace();
                        mRecyclerView.refreshComplete();
                    }

                }

                @Override
                public void onLoadMore() {

                }
            });

            // Starts a refresh, so the first load runs through onRefresh and initData.
            mRecyclerView.refresh();

            //提交审核按钮
            mAdapter.buttonSetOnclick(new ButtonInterface() {
                @Override
                public void onclick(View view, int position) {
                    // A confirmation dialog is shown first, and nothing is sent unless the
                    // positive button is pressed.
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("");
                    dialog.setMessage("确定提交审核吗？");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // The progress dialog covers the time from here until one of the
                            // callbacks dismisses it.
                            progress.show();


                            try {
                                // The package and its uid are read when the dialog is confirmed,
                                // using the position captured when the button was clicked.
                                final UserTagTaskPackage userTagTaskPackage = taskPackageList.get(position);
                                final String userTagTaskPackageUID = userTagTaskPackage.getUid();

                                // POSTs the common parameters plus the package uid to the submit
                                // endpoint.
                                String url = NetUtilsKt.getServerBaseAddress("/userTagTaskPackageApp/userSubmitTaskPackage");
                                PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
                                postFormBuilder
                                        .addMapParams(commonParam)
                                        .addParams("UserTagTaskPackageUID",userTagTaskPackageUID)
                                        .build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                        progress.dismiss();

                                        // A network failure dismisses the progress dialog and
                                        // shows the generic error toast.
                                        handler.sendMessage(handler.obtainMessage(ERROR, e.getMessage()));

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {

                                        LogUtil.d(TAG,response);

                                        try {

                                            JSONObject jsonObject = new JSONObject(response);

                                            // getString and getInt throw if the key is missing or
                                            // of the wrong type. The catch below turns that into
                                            // ERROR.
                                            String state = jsonObject.getString("state");
                                            int code = jsonObject.getInt("code");

                                            // Success needs both conditions. For example, a reply
                                            // with state "ok" and code 1 goes to the else branch
                                            // and posts ERROR.
                                            if ("ok".equals(state) && code==0) {

                                                // The item is removed from the backing list on the
                                                // callback, by itself rather than by a position a
                                                // refresh may have shifted. The adapter is only told
                                                // afterwards, via the CHANGEREVIEW message.
                                                taskPackageList.remove(userTagTaskPackage);

                                                handler.sendMessage(handler.obtainMessage(CHANGEREVIEW,"success"));

                                            } else {

                                                // A not-logged-in reply opens the login dialog
                                                // instead of the error toast.
                                                if ("userNoLogin".equals(state)) {

                                                    showdialogTologin();


                                                } else {

                                                    handler.sendMessage(handler.obtainMessage(ERROR, jsonObject.getString("msg")));
                                                }
                                            }

                                            // Reached after every branch above, so the dialog
                                            // closes whatever the reply was.
                                            progress.dismiss();

                                        } catch (Exception e) {

                                            progress.dismiss();

                                            e.printStackTrace();

                                            handler.sendMessage(handler.obtainMessage(ERROR, e.getMessage()));

                                        }

                                    }
                                });
                            } catch (Exception e) {

                                // Catches failures before the request is sent, such as a position
                                // no longer in the list after a refresh shrank it. The dialog
                                // closes and no toast is shown.
                                progress.dismiss();

                                e.printStackTrace();
                            }


                        }
                    });
                    // Cancel only closes the dialog.
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });

                    dialog.show();
                }

                @Override
                public void deleteOnclick(View view, int position) {

                    // Same confirm-then-POST flow as submit, but for cancelling a package that has
                    // not started.
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setTitle("");
                    dialog.setMessage("确定删除吗？");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            progress.show();

                            try {

                                final UserTagTaskPackage userTagTaskPackage = taskPackageList.get(position);
                                // Sends the package uid and its related tag task uid, both read
                                // from the item captured at confirm time.
                                String url = NetUtilsKt.getServerBaseAddress("/userTagTaskPackageApp/cancelUnstartUserTagTask");
                                PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
                                postFormBuilder
                                        .addMapParams(commonParam)
                                        .addParams("relatedUserTagTaskPackageUID", userTagTaskPackage.getUid())
                                        .addParams("TagTaskUID", userTagTaskPackage.getRelatedTagTaskUID())
                                        .build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                        progress.dismiss();

                                        handler.sendMessage(handler.obtainMessage(ERROR, e.getMessage()));
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {

                                        LogUtil.d(TAG,response);

                                        try {

                                            JSONObject jsonObject = new JSONObject(response);

                                            String state = jsonObject.getString("state");
                                            int code = jsonObject.getInt("code");

                                            if ("ok".equals(state) && code==0) {

                                                // Removed by object reference, like in submit, so a
                                                // refresh in between does not remove the wrong row.
                                                taskPackageList.remove(userTagTaskPackage);

                                                handler.sendMessage(handler.obtainMessage(CHANGEREVIEW,"success"));

                                            } else {

                                                if ("userNoLogin".equals(state)) {

                                                    showdialogTologin();
                                                } else {
                                                    handler.sendMessage(handler.obtainMessage(ERROR, jsonObject.getString("msg")));
                                                }
                                            }

                                            progress.dismiss();

                                        } catch (Exception e) {

                                            progress.dismiss();

                                            e.printStackTrace();

                                            handler.sendMessage(handler.obtainMessage(ERROR, e.getMessage()));

                                        }
                                    }
                                });
                            } catch (Exception e) {

                                progress.dismiss();

                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });

                    dialog.show();
                }

                @Override
                public void onclickExam(View v, int position) {

                    if (taskPackageList.get(position).getAppcfg().indexOf("Android_ActivityId")==-1 && (taskPackageList.get(position).getAppcfg().indexOf("Android_ActivityId")!=-1
                            || taskPackageList.get(position).getAppcfg().indexOf("IOS_ViewControllerId")!=-1)) {
                        ToastUtils.showShort("这个任务只有IOS端才可以做哦！");

                        return;
                    }

                    // The native tagging screen or web page is chosen from keys parsed out of this
                    // package's appcfg.
                    UserTagTaskPackage userTagTaskPackage = taskPackageList.get(position);

                    Map<String,String> cfgs = new HashMap<>();

                    // appcfg is read as "key:value" pairs joined by "#". For example,
                    // "Android_ActivityId:Foo#url:/a" gives {Android_ActivityId=Foo, url=/a}.
                    // A segment without a ":" or without a value is skipped. If a value has more
                    // colons, only the text up to the second colon is kept.
                    String[] cfg = userTagTaskPackage.getAppcfg().split("#");

                    for (int i = 0;i < cfg.length; i++) {

                        // Each segment is split on ":". For example, "url:/a" gives ["url", "/a"],
                        // while "flag" gives one element and is skipped below.
                        String[] keyvalue = cfg[i].split(":");

                        if (keyvalue.length > 1) {
                            cfgs.put(keyvalue[0], keyvalue[1]);
                        }
                    }

                    // A native activity takes precedence. If appcfg has both Android_ActivityId
                    // and url, only the activity is launched.
                    if (cfgs.get("Android_ActivityId")!=null) {

                        //本地原生打标
                        try {

                            // The class name is the activity package plus the configured value.
                            // For example, Android_ActivityId:Foo loads
                            // com.jd.cto.ai.shuashua.activity.Foo. The context comes from the
                            // fragment's root view field, since the click parameter is named v.
                            Intent intent = new Intent(view.getContext(), Class.forName("com.jd.cto.ai.shuashua.activity."+ cfgs.get("Android_ActivityId")));

                            // The package uid is put under two keys that differ only in case,
                            // "userTagTaskPackageUID" and "UserTagTaskPackageUID", so the target
                            // activity can read either.
                            intent.putExtra("userTagTaskPackageUID",userTagTaskPackage.getUid()); //转参数
                            intent.putExtra("relatedTagTaskUID",userTagTaskPackage.getRelatedTagTaskUID());
                            intent.putExtra("tagCount",userTagTaskPackage.getTagedCount());

                            // An empty or null isReject is sent as "0", and a null reTagedCount as
                            // 0, so the target activity always receives a value.
                            intent.putExtra("isReject", TextUtils.isEmpty(userTagTaskPackage.getIsReject())?"0":userTagTaskPackage.getIsReject());
                            intent.putExtra("reTagedCount", userTagTaskPackage.getReTagedCount()==null?0:userTagTaskPackage.getReTagedCount());

                            intent.putExtra("taskSettleMinCount", userTagTaskPackage.getTaskSettleMinCount());

                            intent.putExtra("UserTagTaskPackageUID",userTagTaskPackage.getUid());

                            intent.putExtra("title",userTagTaskPackage.getTaskName());

                            // NEW_TASK is added because the intent can be built from a context
                            // that is not an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        } catch (ClassNotFoundException e) {
                            // If the named class does not exist, nothing is launched. The message
                            // is toasted only in the dev environment.
                            e.printStackTrace();

                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(e.getMessage());
                            }
                        }


                    } else if(cfgs.get("url")!=null) {

                        //h5打标
                        Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
                        intent.putExtra("title",userTagTaskPackage.getTaskName());
                        // The address is the server base, then the url value, then webcommonParam,
                        // then "&uid=" and "&M_UID=", both set to the package uid.
                        intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress()+cfgs.get("url")+webcommonParam+"&uid="+userTagTaskPackage.getUid()+"&M_UID="+userTagTaskPackage.getUid());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });


            // Check button: opens a web page only for packages whose appcfg mentions Modify_Url.
            mAdapter.modifyButtonSetOnclick(new TaskPackageListReadyAdapter.ModifyButtonInterface() {
                @Override
                public void onclick(View view, int position) {

                    // This is a plain substring test on the raw appcfg. The key/value parse
                    // follows only when it passes.
                    if (taskPackageList.get(position).getAppcfg().indexOf("Modify_Url")!=-1) {

                        UserTagTaskPackage userTagTaskPackage = taskPackageList.get(position);

                        Map<String,String> cfgs = new HashMap<>();

                        String[] cfg = userTagTaskPackage.getAppcfg().split("#");

                        for (int i = 0;i < cfg.length; i++) {

                            String[] keyvalue = cfg[i].split(":");

                            if (keyvalue.length > 1) {
                                cfgs.put(keyvalue[0], keyvalue[1]);
                            }
                        }

                        Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
                        intent.putExtra("title",userTagTaskPackage.getTaskName());
                        // Built the same way as the tagging page address, but with the Modify_Url
                        // value as the path.
                        intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress() + cfgs.get("Modify_Url")+webcommonParam+"&uid="+userTagTaskPackage.getUid() +"&M_UID="+userTagTaskPackage.getUid());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } else {

                        // Packages without Modify_Url only get this toast.
                        ToastUtils.showShort("此任务类型暂不支持核对！");
                    }

                }
            });
        }

        // Returns the cached view, whether new or reused.
        return view;
    }

    /**
     * Network callbacks post their results here, and list parsing, adapter updates, broadcasts and
     * toasts all happen in handleMessage.
     */
    private Handler handler = new BaseActivity.MyHandler(getActivity()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                //获取个人任务包列表
                case ResponseUserTaskpackagelist:
                    try {
                        // obj is the unparsed reply string that initData forwarded.
                        String response = (String) msg.obj;

                        // The state is read with org.json first. The same string is then parsed
                        // again with Gson's JsonParser to get the data array.
                        JSONObject jsonObject = new JSONObject(response);

                        String state = jsonObject.getString("state");

                        if ("ok".equals(state)) {

                            JsonParser parser = new JsonParser();  //创建JSON解析器

                            JsonObject data = parser.parse(response).getAsJsonObject();

                            // If "data" is missing, getAsJsonArray returns null, size() then
                            // throws, and the catch below ends the refresh.
                            JsonArray dataArray = data.getAsJsonArray("data");

                            Gson gson = new Gson();
                            // A token for one element type, because the array is converted item by
                            // item.
                            Type type = new TypeToken<UserTagTaskPackage>(){}.getType();

                            // Cleared only after the state is "ok", so a failed reply keeps the
                            // previous rows.
                            taskPackageList.clear();

                            for (int i = 0; i < dataArray.size(); i++) {

                                JsonElement j = dataArray.get(i);

                                UserTagTaskPackage userTagTaskPackage = gson.fromJson(j, type);

                                taskPackageList.add(userTagTaskPackage);
                            }

                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            // Called after each successful load, and also in initData when the
                            // user is not logged in.
                            mAdapter.setInitState(false);

                        } else if ("userNoLogin".equals(state)) {

                            // When not logged in, the refresh stops and the list is left as it
                            // was.
                            mRecyclerView.refreshComplete();

                        } else {

                            mRecyclerView.refreshComplete();

                            // The server message is shown only in the dev environment. Elsewhere
                            // the failure is silent apart from the stopped refresh.
                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }

                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                        mRecyclerView.refreshComplete();

                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }

                    }

                    break;

                case CHANGEREVIEW:

                    // A local broadcast with action "jerryreview" and changereview=yes lets other
                    // receivers in the app react to a submit or cancel.
                    Intent intent = new Intent("jerryreview");
                    intent.putExtra("changereview", "yes");
                    // Uses the root view's context, so this message relies on onCreateView having
                    // run.
                    LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);

                    // Redraws after the removal done in the network callback.
                    mAdapter.notifyDataSetChanged();

                    break;

                case ERROR:

                    // The text in msg.obj is ignored, and the same toast is shown for every error.
                    ToastUtils.showShort("出错了！");

                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Loads the list. When isLogin is false, no request is sent: the adapter is redrawn and the
     * refresh stopped, keeping the current rows. Callers catch the declared Exception and stop the
     * refresh themselves.
     */
    public void initData() throws Exception {

        if (!isLogin) {

            mAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
            mAdapter.setInitState(false);

        } else {
            String url = NetUtilsKt.getServerBaseAddress("/userTagTaskPackageApp/getUserTaskPackageList");

            PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
            // status "1" is sent with the common parameters to filter the packages this list
            // shows.
            postFormBuilder.addMapParams(commonParam)
                    .addParams("status", "1")
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            // A network failure ends the refresh and posts ERROR.
                            mRecyclerView.refreshComplete();
                            handler.sendMessage(handler.obtainMessage(ERROR, e.getMessage()));
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            LogUtil.d(TAG, response);

                            // The raw reply is handed to the handler, where parsing and all UI
                            // changes happen.
                            handler.sendMessage(handler.obtainMessage(ResponseUserTaskpackagelist, response));

                        }
                    });
        }
    }


    @Override
    public void onResume() {
        // Reloads on every resume while logged in, for example after returning from a tagging
        // screen or web page, so finished or changed packages are reflected.
        super.onResume();
        if(isLogin){
            try {

                initData();

                // Made visible whenever a reload is started from here.
                mRecyclerView.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
                mRecyclerView.refreshComplete();
            }
        }
    }

}
