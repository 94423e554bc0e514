/*
 * Shows a list of the user's task packages, requested with status "0", with pull-to-refresh and
 * load-more, and opens a detail page or an audit-result web page for a tapped item. onCreateView
 * builds and wires the view once, then starts a refresh; refresh goes through initData for the
 * first page, and load-more posts the same request with an offset. Both network callbacks forward
 * the raw response string to handler, which parses it, replaces or extends taskPackageList (the
 * list the adapter was given), and ends the matching spinner. page is shared between onLoadMore
 * and handler, and handler steps it back on some failures.
 */
package com.jd.cto.ai.shuashua.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jd.cto.ai.shuashua.activity.WebViewUserSettleDetailActivity;
import com.jd.cto.ai.shuashua.adapter.TaskPackageListFinishAdapter;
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
 * @description 已完成
 */
public class MyTaskFinishWorkFragment extends BaseFragment {
    private static final String TAG = "MyTaskFinishWorkFragment";
    private final static int ResponseUserTaskpackagelist = 1;
    /**
     * Message codes sent to handler; onLoadMore posts this one and initData
     * ResponseUserTaskpackagelist.
     */
    private final static int ResponseUserTaskpackagelistMore = 2;
    /**
     * Empty-state layout, hidden in onRefresh once initData has returned without throwing.
     */
    private LinearLayout my_task_normal;
    private XRecyclerView mRecyclerView;
    private TaskPackageListFinishAdapter mAdapter;
    /**
     * Handler clears and refills this on a refresh and appends to it on load-more, then calls
     * notifyDataSetChanged; the click callbacks index it by adapter position.
     */
    private List<UserTagTaskPackage> taskPackageList = new ArrayList<>();
    /**
     * Cached root view, so a second onCreateView call returns the same view without inflating or
     * wiring listeners again.
     */
    private View view;

    /**
     * Zero-based page index for load-more; the request offset is page * 10, so page 2 asks for
     * offset 20.
     */
    private int page = 0;

    public MyTaskFinishWorkFragment() {
    }


    @Override
    protected boolean onMyTouchEvent(MotionEvent ev) {
        return false;
    }


    /* 页面展示view */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the first call builds the view; later calls skip all wiring and reuse it.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_my_task_work, null);
            mRecyclerView = view.findViewById(R.id.mytasklist);
            my_task_normal = view.findViewById(R.id.my_task_normal);

            MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(App.getContext(), MyLinearLayoutManager.VERTICAL,
                    false);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            // The adapter is given taskPackageList itself, and handler mutates that list before
            // notifying.
            mAdapter = new TaskPackageListFinishAdapter(taskPackageList);
            mRecyclerView.setAdapter(mAdapter);

            //下拉刷新
            mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
            //到底加载刷新（效果）
            mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
            //设置可以加载刷新
            mRecyclerView.setLoadingMoreEnabled(true);

            //刷新按钮监听
            mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Resets paging so the first load-more after a refresh asks for offset 10.
                    page = 0;
                    try {
                        initData();
                        my_task_normal.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mRecyclerView.refreshComplete();
                    }
                }

                @Override
                public void onLoadMore() {
                    // The page counter is advanced before the request and is rolled back on an
                    // error or a non-ok state (not on an empty result), so a failed load asks for
                    // the same offset next time.
                    page++;
                    // Same endpoint and status as initData; only the offset parameter is added.
                    String url = NetUtilsKt.getServerBaseAddress("/userTagTaskPackageApp/getUserTaskPackageList");
                    OkHttpUtils.post().url(url).addMapParams(commonParam)
                            .addParams("status", "0")
                            .addParams("offset", String.valueOf(page * 10))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // The spinner is ended here because the ResponseError branch
                                    // in handler only shows a toast.
                                    page--;
                                    mRecyclerView.loadMoreComplete();
                                    handler.sendMessage(handler.obtainMessage(ResponseError, e.getMessage()));
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    LogUtil.d(TAG, response);
                                    // Parsing and list changes happen in handler, not in this
                                    // callback.
                                    handler.sendMessage(handler.obtainMessage(ResponseUserTaskpackagelistMore, response));
                                }
                            });
                }
            });
            // Runs the refresh flow, which calls onRefresh, so the first page loads as soon as the
            // view is built.
            mRecyclerView.refresh();

            mAdapter.buttonSetOnclick(new ButtonInterface() {
                @Override
                public void onclick(View view, int position) {

                    Intent intent = new Intent(getActivity(), WebViewUserSettleDetailActivity.class);
                    // position is used directly as an index into taskPackageList, so it must match
                    // the adapter's order.
                    String relatedUserTagTaskPackageUID = taskPackageList.get(position).getUid().toString();
                    intent.putExtra("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID);
                    startActivity(intent);
                }


                @Override
                public void deleteOnclick(View view, int position) {

                }

                @Override
                public void onclickExam(View view, int position) {
                    // appcfg is a '#'-separated list of key:value pairs. For example,
                    // "AuditResult_Url:/a.html#K:1" yields AuditResult_Url=/a.html and K=1.
                    // Without that key a toast is shown instead.
                    if (taskPackageList.get(position).getAppcfg().indexOf("AuditResult_Url") != -1) {
                        UserTagTaskPackage tagTaskPackage = taskPackageList.get(position);
                        Map<String, String> cfgs = new HashMap<>();
                        String[] cfg = tagTaskPackage.getAppcfg().split("#");
                        for (int i = 0; i < cfg.length; i++) {
                            // Each pair is split on ':', so an entry without a colon or value is
                            // skipped, and a value that itself contains ':' is cut at the first colon.
                            String[] keyvalue = cfg[i].split(":");
                            if (keyvalue.length > 1) {
                                cfgs.put(keyvalue[0], keyvalue[1]);
                            }
                        }
                        Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
                        intent.putExtra("title", tagTaskPackage.getTaskName());
                        // The URL is base address + configured path + webcommonParam, followed by
                        // the uid sent twice, as uid and as M_UID.
                        intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress() + cfgs.get("AuditResult_Url") + webcommonParam + "&uid=" + tagTaskPackage.getUid() + "&M_UID=" + tagTaskPackage.getUid());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort("此任务类型暂不支持查看审核结果！");
                    }
                }
            });

        }
        return view;


    }

    /**
     * Loads the first page, without an offset parameter. When the user is not logged in, no
     * request is sent: the list is left unchanged, redrawn, and the refresh spinner is stopped.
     */
    public void initData() throws Exception {
        if (!isLogin) {
            mAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
            mAdapter.setInitState(false);
            return;
        }

        String url = NetUtilsKt.getServerBaseAddress("/userTagTaskPackageApp/getUserTaskPackageList");
        OkHttpUtils.post().url(url).addMapParams(commonParam)
                .addParams("status", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The spinner is stopped here because the ResponseError branch does not
                        // stop it.
                        mRecyclerView.refreshComplete();
                        handler.sendMessage(handler.obtainMessage(ResponseError, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseUserTaskpackagelist, response));
                    }
                });

    }


    /**
     * Receives both requests' responses as messages. Each first-page branch calls refreshComplete
     * and each load-more branch calls loadMoreComplete, whether the result is success, a non-ok
     * state or a parse exception.
     */
    private Handler handler = new BaseActivity.MyHandler(getActivity()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ResponseError:           // 出错了
                    ToastUtils.showShort("出错了！");
                    break;
                case ResponseUserTaskpackagelist:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if "state" is missing, which lands in the catch below.
                        String state = jsonObject.getString("state");
                        if ("ok".equals(state)) {
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObjectGson = parser.parse(response).getAsJsonObject();
                            JsonArray jarray = jsonObjectGson.getAsJsonArray("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<UserTagTaskPackage>() {
                            }.getType();
                            // Clearing first makes a refresh replace the list instead of appending
                            // to it.
                            taskPackageList.clear();
                            for (int i = 0; i < jarray.size(); i++) {
                                JsonElement j = jarray.get(i);
                                UserTagTaskPackage userTagTaskPackage = gson.fromJson(j, type);
                                taskPackageList.add(userTagTaskPackage);
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            mAdapter.setInitState(false);
                        } else if ("userNoLogin".equals(state)) {
                            // On the first page a userNoLogin state only stops the spinner; the
                            // load-more branch also opens the login dialog.
                            mRecyclerView.refreshComplete();

                        } else {
                            mRecyclerView.refreshComplete();
                            // Server messages are shown only in the dev environment; otherwise the
                            // failure is silent.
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
                case ResponseUserTaskpackagelistMore:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        if ("ok".equals(state)) {
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObjectGson = parser.parse(response).getAsJsonObject();
                            JsonArray jarray = jsonObjectGson.getAsJsonArray("data");
                            // An empty page leaves page advanced. For example, if offset 30 comes
                            // back empty, the next load-more asks for offset 40.
                            if (jarray.size() <= 0) {
                                mRecyclerView.loadMoreComplete();
                            } else {
                                Gson gson = new Gson();
                                Type type = new TypeToken<UserTagTaskPackage>() {
                                }.getType();
                                for (int i = 0; i < jarray.size(); i++) {
                                    JsonElement j = jarray.get(i);
                                    UserTagTaskPackage userTagTaskPackage = gson.fromJson(j, type);
                                    taskPackageList.add(userTagTaskPackage);
                                }
                                mAdapter.notifyDataSetChanged();
                                mRecyclerView.loadMoreComplete();
                            }
                        } else if ("userNoLogin".equals(state)) {
                            // Rolls back so the same offset is requested again after logging in.
                            page--;
                            mRecyclerView.loadMoreComplete();
                            showdialogTologin();
                        } else {
                            page--;
                            mRecyclerView.loadMoreComplete();
                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure here ends the spinner but, unlike the non-ok states,
                        // leaves page advanced.
                        e.printStackTrace();
                        mRecyclerView.loadMoreComplete();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
            }

        }

    };
}
