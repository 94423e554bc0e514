/*
 * Shows a pull-to-refresh list of the user's task packages, fetched from getUserTaskPackageList
 * with status "2", which loads more rows as the user scrolls. A refresh resets page to 0 and calls
 * initData for the first page. A load-more raises page and asks for offset page*10. Both request
 * callbacks only forward the raw response string to the handler, which reads the JSON into
 * UserTagTaskPackage objects, replaces or extends the list it shares with the adapter, and stops
 * the matching spinner. A local broadcast reloads the first page; its receiver is registered in
 * onCreateView and removed in onDetach.
 */
package com.jd.cto.ai.shuashua.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.jd.cto.ai.shuashua.adapter.TaskPackageListReviewAdapter;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.UserTagTaskPackage;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.ai.shuashua.view.MyLinearLayoutManager;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MyTaskReviewWorkFragment extends BaseFragment {
    private XRecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter by reference, so the handler changes it in place and then
     * calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private List<UserTagTaskPackage> taskPackageList = new ArrayList<UserTagTaskPackage>();
    private TaskPackageListReviewAdapter mAdapter;
    private LocalBroadcastManager broadcastManager;
    /**
     * Index of the last page requested by load-more; 0 is the first page from initData. It is
     * raised before each load-more request and stepped back when that request fails or gets a
     * non-ok state.
     */
    private int page = 0;
    /**
     * Message codes for the handler: 1 carries a first-page response, which replaces the list, and
     * 2 carries a load-more response, which is appended.
     */
    private static final int ResponseUserTaskpackagelist = 1;
    private static final int ResponseUserTaskpackagelistMore = 2;
    private static final String TAG = "MyTaskReviewWorkFragment";
    private LinearLayout my_task_normal;

    /**
     * Request callbacks only post messages here, so all parsing and list changes run inside
     * handleMessage. Network errors arrive as what = -1 and only show a generic toast; the failed
     * request's own onError has already ended its refresh or load-more spinner.
     */
    private Handler handler = new BaseActivity.MyHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ResponseUserTaskpackagelist: {
                    try {
                        String response = (String) msg.obj;
                        // The state and msg fields are read with org.json, and the same string is
                        // parsed a second time with Gson below to reach the data array.
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        if ("ok".equals(state)) {
                            JsonParser parser = new JsonParser();
                            JsonObject json = parser.parse(response).getAsJsonObject();
                            // If "data" is missing, getAsJsonArray returns null and array.size()
                            // throws. If "data" is JSON null, the cast throws. Either way the
                            // catch below stops the refresh spinner.
                            JsonArray array = json.getAsJsonArray("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<UserTagTaskPackage>() {
                            }.getType();
                            // The list is cleared only once the state is "ok", so a failed or
                            // logged-out refresh keeps the rows already shown.
                            taskPackageList.clear();
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                UserTagTaskPackage userTagTaskPackage = gson.fromJson(j, type);
                                taskPackageList.add(userTagTaskPackage);
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.refreshComplete();
                            mAdapter.setInitState(false);
                        } else if ("userNoLogin".equals(state)) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.refreshComplete();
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
                }
                break;
                case ResponseUserTaskpackagelistMore: {
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        if ("ok".equals(state)) {
                            JsonParser parser = new JsonParser();
                            JsonObject json = parser.parse(response).getAsJsonObject();
                            JsonArray array = json.getAsJsonArray("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<UserTagTaskPackage>() {
                            }.getType();
                            // An empty page means there is nothing further to show. The break
                            // leaves the switch without notifying the adapter. page is not stepped
                            // back here, so if page was 2 (offset 20) and came back empty, the
                            // next scroll asks for page 3, offset 30.
                            if (array.size() <= 0) {
                                mRecyclerView.loadMoreComplete();
                                break;
                            }
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                UserTagTaskPackage userTagTaskPackage = gson.fromJson(j, type);
                                taskPackageList.add(userTagTaskPackage);
                            }
                            mAdapter.notifyDataSetChanged();
                            mRecyclerView.loadMoreComplete();
                        } else if ("userNoLogin".equals(state)) {
                            // Unlike a first-page load, a load-more that reports not logged in
                            // opens the login prompt. On this path and the non-ok branch below the
                            // page is stepped back, so the same offset is asked for next time.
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
                        e.printStackTrace();
                        mRecyclerView.loadMoreComplete();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                }
                break;
                // msg.obj holds the exception message, but only the fixed text is shown.
                case ResponseError: {
                    ToastUtils.showShort("出错了！");
                }
                break;
            }
        }
    };
    private View view;

    @Override
    protected boolean onMyTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs on every onCreateView call, before the cached-view check, and is paired with the
        // unregister in onDetach.
        registerReceiver();
        // The inflated view is kept in a field. When the fragment's view is created again, the
        // same view is returned and the adapter, listener and first refresh are not set up a
        // second time.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_my_task_work, null);
            mRecyclerView = view.findViewById(R.id.mytasklist);
            my_task_normal = view.findViewById(R.id.my_task_normal);
            MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(App.getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            // The adapter gets the same list object that the handler fills.
            mAdapter = new TaskPackageListReviewAdapter(taskPackageList);
            mRecyclerView.setAdapter(mAdapter);
            // The same style is passed for both the refresh and load-more progress indicators.
            mRecyclerView.setRefreshProgressStyle(ProgressStyle.BallSpinFadeLoader);
            mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
            mRecyclerView.setLoadingMoreEnabled(true);
            mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Resetting page before initData makes the next load-more ask for offset 10
                    // again.
                    page = 0;
                    try {
                        initData();
                        // Hidden right after the request is sent; initData returns before any
                        // response arrives.
                        my_task_normal.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mRecyclerView.refreshComplete();
                    }
                }
                @Override
                public void onLoadMore() {
                    page++;
                    String url = NetUtilsKt.getServerBaseAddress("/userTagTaskPackageApp/getUserTaskPackageList");
                    // Paging is by offset with 10 rows per page: page 1 sends "10" and page 3
                    // sends "30". The first-page request in initData sends no offset at all.
                    OkHttpUtils.post().url(url).addMapParams(commonParam)
                            .addParams("status", "2")
                            .addParams("offset", String.valueOf(page * 10))
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Stepping page back on a network failure makes the next
                                    // scroll ask for the same offset again. The spinner is stopped
                                    // here because the handler's error case only shows a toast.
                                    page--;
                                    mRecyclerView.loadMoreComplete();
                                    handler.sendMessage(handler.obtainMessage(ResponseError, e.getMessage()));
                                }
                                @Override
                                public void onResponse(String response, int id) {
                                    LogUtil.d(TAG, response);
                                    // The response goes through the handler, so the JSON is parsed
                                    // and the list is changed on the handler's thread rather than
                                    // inside the HTTP callback.
                                    handler.sendMessage(handler.obtainMessage(ResponseUserTaskpackagelistMore, response));
                                }
                            });
                }
            });
            // Starts the first load through the refresh path, so it goes through onRefresh and
            // initData like a user pull.
            mRecyclerView.refresh();
        }
        return view;
    }

    /**
     * Loads the first page: without a login it sends nothing and only stops the spinner, keeping
     * the current rows. Otherwise it posts status "2" with the shared parameters and leaves the
     * reply to the handler. It can throw, so both callers catch and stop the refresh spinner.
     */
    public void initData() throws Exception{
        if (!isLogin) {
            //未登录情况
            mAdapter.notifyDataSetChanged();
            mRecyclerView.refreshComplete();
            mAdapter.setInitState(false);
        } else {
            String url = NetUtilsKt.getServerBaseAddress("/userTagTaskPackageApp/getUserTaskPackageList");
            OkHttpUtils.post().url(url).addMapParams(commonParam)
                    .addParams("status", "2")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only the refresh spinner is stopped here; page is not touched
                            // because first-page loads always use page 0.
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
    }


    private void registerReceiver() {
        // getActivity() is available here because onCreateView runs after the fragment is
        // attached.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this exact action string reach reviewChangeReceiver.
        intentFilter.addAction("jerryreview");
        broadcastManager.registerReceiver(reviewChangeReceiver, intentFilter);
    }

    private BroadcastReceiver reviewChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A reload happens only when the "changereview" extra equals "yes". A missing extra
            // gives null, and "yes".equals(null) is false, so nothing is reloaded.
            String change = intent.getStringExtra("changereview");
            if ("yes".equals(change)) {
                // This Handler is bound to the looper of the thread running onReceive, so initData
                // runs on that thread after onReceive returns, not inside the broadcast delivery.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The first page is loaded again, so paging starts over from it.
                            page = 0;
                            initData();
                        } catch (Exception e) {
                            e.printStackTrace();
                            mRecyclerView.refreshComplete();
                        }
                    }
                });
            }
        }
    };


    @Override
    public void onDetach() {
        super.onDetach();
        // broadcastManager is set in registerReceiver, which onCreateView always calls, so the
        // unregister depends on a view having been created first.
        broadcastManager.unregisterReceiver(reviewChangeReceiver);
    }
}
