/*
 * Shows a task screen with a banner carousel, a one-line news ticker, a pull-to-refresh task list
 * that loads more pages on scroll, and a panel for the user's latest dispatched order. Each loader
 * posts a request with commonParam, and its callback only forwards the raw response string to the
 * handler as a message whose code names the request. handleMessage parses the JSON and updates the
 * fields and views. onCreateView builds the view once and starts the banner, list and news loads,
 * while onResume fetches the dispatch order again whenever the user is logged in. requestFlag and
 * loading keep list requests from overlapping, and page counts the extra pages loaded.
 */
package com.jd.cto.ai.shuashua.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.activity.BaseActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.activity.WebViewFinishActivity;
import com.jd.cto.ai.shuashua.activity.WebViewTaskdetailActivity;
import com.jd.cto.ai.shuashua.adapter.TaskListAdapter;
import com.jd.cto.ai.shuashua.api.ButtonInterface;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.AppBannerView;
import com.jd.cto.ai.shuashua.entity.AppNewsView;
import com.jd.cto.ai.shuashua.entity.TagTask;
import com.jd.cto.ai.shuashua.entity.TagTaskComment;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.ai.shuashua.util.Util;
import com.jd.cto.ai.shuashua.view.MyLinearLayoutManager;
import com.jd.cto.ai.shuashua.view.MyRecyclerView;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.cto.shuanshuan.http.utils.JsonToMap;
import com.jd.kotlin.utils.NetUtilsKt;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Uses the inherited isLogin, commonParam, webcommonParam and showToLogin. Every action that opens
 * a page first checks isLogin and sends a logged-out user to login instead.
 */
public class AcceptTaskFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "AcceptTaskFragment";
    private View view;
    private RollPagerView mRollViewPager;
    private BannerAdapter bannerAdapter;
    private List<AppBannerView> bannerViews = new ArrayList<>();
    private View popview;
    private List<TagTask> taskList = new ArrayList<>();
    /**
     * Comment data for the list. Each extra page merges into it, and a full reload replaces it
     * with a new map object. The adapter keeps whichever map it was built with, so after a
     * replacement initTagTask must build a new adapter.
     */
    private Map<String, TagTaskComment> taskCommentMap = new HashMap<>();
    private Intent intent;
    private MyRecyclerView taskListRecyclerView;
    private ViewFlipper viewFlipper;
    private TextView task_kuaibao_more;
    private TaskListAdapter taskadapter;
    private ImageView fu_btn_fabu;
    private RelativeLayout relative_dispatch;
    private TextView dispatch_packageno;
    private TextView dispatch_packagedate;
    private TextView dispatch_tagtaskname;
    private TextView dispatch_tagtaskdetail;
    private TextView permoney;
    private TextView dispatch_accept;
    private TextView dispatch_refuse;
    private TextView dispatch_close;
    private TextView dispatch_more;
    private ImageView dispatch_taskimg;
    /**
     * Fields of the order shown in the dispatch panel. initDispatch sets it and dispatchAccept
     * reads the uid from it, so accept and refuse depend on a panel having been filled first.
     */
    private Map<String, Object> dispatchOrderMap;
    private ImageView money_img;
    private ImageView task_difficulty;
    /**
     * Arms the sound and vibration for the dispatch panel; playDispatchAlert clears it after the
     * first alert.
     */
    private boolean alertPending;
    private List<AppNewsView> newsViews = new ArrayList<>();
    private SwipeRefreshLayout refresh;
    /**
     * True while a next-page request started by the scroll listener is in flight. The getMoreTask
     * network callbacks clear it.
     */
    private boolean loading = false;
    /**
     * Gate shared by refresh and next-page requests. It is cleared before either request and set
     * again only in the handler, after ResponseTagtask, ResponseTagtaskMore or ResponseError, so a
     * second list request does not start while one is pending.
     */
    private boolean requestFlag = true;
    /**
     * Count of extra pages loaded after the first; pull-to-refresh resets it to 0.
     */
    private int page = 0;
    /**
     * Set when a next page comes back empty, and reset when the view is created and on every
     * pull-to-refresh.
     */
    public static boolean isEnd = false;
    /**
     * 应答-获取banner消息
     */
    private static final int ResponseAppbanner = 1;

    /**
     * 应答-获取任务列表
     */
    private static final int ResponseTagtask = 2;

    /**
     * 应答-获取快报列表
     */
    private static final int ResponseKuaibao = 3;

    /**
     * 应答-获取更多任务列表
     */
    private static final int ResponseTagtaskMore = 4;

    /**
     * 应答-分派单获取
     */
    private static final int ResponseUserDispatchOrder = 5;

    /**
     * 应答-更新分派单
     */
    private static final int ResponseUserReceiveDispatchOrder = 6;

    /**
     * All response handling runs here. The network callbacks only post messages, with the raw
     * response as obj and the what code naming the request. Each case reads state and code with
     * org.json, then reads the data with Gson.
     */
    private Handler handler = new BaseActivity.MyHandler(getActivity()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Every failed request lands here, so this case stops the refresh spinner and
                // reopens requestFlag; it leaves the dispatch panel and the loading flag alone.
                case ResponseError:
                    ToastUtils.showShort("出错了！");
                    refresh.setRefreshing(false);
                    requestFlag = true;
                    break;
                // After an accept or refuse the panel is hidden whatever the outcome, including a
                // parse failure. Only state ok with code 0 shows the success toast.
                case ResponseUserReceiveDispatchOrder:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            ToastUtils.showShort("成功!");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    // Runs after both the success path and the catch.
                    relative_dispatch.setVisibility(View.GONE);
                    break;
                case ResponseUserDispatchOrder:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        // Only state ok with code 0 is parsed; any other reply leaves the panel as
                        // it was.
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonObject obj_res = new JsonParser().parse(response).getAsJsonObject();
                            JsonObject obj_data = obj_res.getAsJsonObject("data");
                            if (obj_data != null && !"null".equals(obj_data.toString())) {
                                // A JSON null prints as null, so either field being null hides the
                                // panel. An absent field makes get return null, and the exception
                                // that follows hides the panel in the catch.
                                if (obj_data.get("dispatchUserTaskOrder").toString().replace("\"", "").equals("null") ||
                                        obj_data.get("tagTask").toString().replace("\"", "").equals("null")) {
                                    relative_dispatch.setVisibility(View.GONE);
                                } else {
                                    JsonObject obj_dispatchorder = obj_data.getAsJsonObject("dispatchUserTaskOrder");
                                    JsonObject obj_tagtask = obj_data.getAsJsonObject("tagTask");
                                    initDispatch(obj_dispatchorder, obj_tagtask);
                                }

                            } else {
                                relative_dispatch.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        // Errors thrown part way through initDispatch, after it has already made
                        // the panel visible, also end here, so the panel is hidden again.
                        e.printStackTrace();
                        relative_dispatch.setVisibility(View.GONE);
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
                case ResponseTagtaskMore:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonObject obj_res = new JsonParser().parse(response).getAsJsonObject();
                            JsonArray array = obj_res.getAsJsonArray("data");
                            // An empty page marks the end of the list. page is not stepped back
                            // here, so a later scroll asks for the following offset.
                            if (array.size() <= 0) {
                                isEnd = true;
                            } else {
                                Gson gson = new Gson();
                                Type type = new TypeToken<TagTask>() {
                                }.getType();
                                for (int i = 0; i < array.size(); i++) {
                                    JsonElement j = array.get(i);
                                    TagTask tagTask = gson.fromJson(j, type);
                                    taskList.add(tagTask);
                                }
                                // New comments merge into the same map object the adapter holds,
                                // so the adapter sees them without being rebuilt.
                                JsonObject arrayComment = obj_res.getAsJsonObject("tagTaskCommentDiclist");
                                Map<String, TagTaskComment> taskCommentMapTmp = gson.fromJson(arrayComment, new TypeToken<Map<String, TagTaskComment>>() {
                                }.getType());
                                taskCommentMap.putAll(taskCommentMapTmp);

                                // Cached row views are dropped before the adapter is told the data
                                // changed.
                                taskListRecyclerView.getRecycledViewPool().clear();
                            }
                            refresh.setRefreshing(false);
                            taskadapter.notifyDataSetChanged();
                        } else {
                            // A reply that is not ok steps page back, so the next scroll requests
                            // the same offset again. An exception while parsing does not step it
                            // back.
                            page--;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        refresh.setRefreshing(false);
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    } finally {
                        // Runs on every path, so requestFlag always reopens and the spinner stops
                        // once this reply is handled.
                        requestFlag = true;
                        refresh.setRefreshing(false);
                    }
                    break;
                case ResponseKuaibao:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        // Only state is checked here, while the other cases also require code 0.
                        if ("ok".equals(state)) {
                            JsonObject obj_res = new JsonParser().parse(response).getAsJsonObject();
                            JsonArray array = obj_res.getAsJsonArray("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<AppNewsView>() {
                            }.getType();
                            // Items are appended without clearing the list. viewFlipperStart then
                            // adds a view for every entry in newsViews.
                            for (int i = 0; i < array.size(); i++) {
                                JsonElement j = array.get(i);
                                AppNewsView appNewView = gson.fromJson(j, type);
                                newsViews.add(appNewView);
                            }
                            viewFlipperStart();
                        } else {
                            refresh.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        refresh.setRefreshing(false);
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;

                case ResponseTagtask:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonObject obj_res = new JsonParser().parse(response).getAsJsonObject();
                            JsonArray array = obj_res.getAsJsonArray("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<TagTask>() {
                            }.getType();
                            // On a full reload the list is cleared in place, which keeps the
                            // object the adapter holds. The comment map, however, is replaced by a
                            // new object below, so initTagTask has to rebuild the adapter.
                            taskList.clear();
                            // A null or empty data array leaves the list empty, and the adapter is
                            // still rebuilt.
                            if (array != null && array.size() != 0) {
                                for (int i = 0; i < array.size(); i++) {
                                    JsonElement j = array.get(i);
                                    TagTask tagTask = gson.fromJson(j, type);
                                    taskList.add(tagTask);
                                }
                            }
                            JsonObject arrayComment = obj_res.getAsJsonObject("tagTaskCommentDiclist");
                            taskCommentMap.clear();
                            taskCommentMap = gson.fromJson(arrayComment, new TypeToken<Map<String, TagTaskComment>>() {
                            }.getType());
                            initTagTask();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    } finally {
                        requestFlag = true;
                        refresh.setRefreshing(false);
                    }
                    break;

                case ResponseAppbanner:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        // Only code 0 decides here; state is read but plays no part in the check.
                        if (code != null && code.equals("0")) {
                            JsonObject obj_res = new JsonParser().parse(response).getAsJsonObject();
                            JsonObject obj_data = obj_res.getAsJsonObject("data");
                            Gson gson = new Gson();
                            JsonArray arr = obj_data.getAsJsonArray("AppBannerViewList");
                            Type item = new TypeToken<AppBannerView>() {
                            }.getType();
                            List<AppBannerView> tempBannerViews = new ArrayList<>();
                            for (int i = 0; i < arr.size(); i++) {
                                JsonElement j = arr.get(i);
                                AppBannerView bannerView = gson.fromJson(j, item);
                                tempBannerViews.add(bannerView);
                            }
                            // The field is replaced so that the banner click listener, which looks
                            // up bannerViews by position, reads the same list the new adapter
                            // shows.
                            bannerViews = tempBannerViews;
                            bannerAdapter = new BannerAdapter(tempBannerViews);
                            mRollViewPager.setAdapter(bannerAdapter);
                            taskListRecyclerView.getRecycledViewPool().clear();
                            bannerAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Adds one single-line TextView, ellipsized at the end, for each news item, then starts
     * flipping. It walks all of newsViews, so a second call would add the earlier items again.
     */
    private void viewFlipperStart() {
        for (int i = 0; i < newsViews.size(); i++) {
            TextView tv = new TextView(App.getContext());
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setMaxLines(1);
            tv.setText(newsViews.get(i).getContent());
            tv.setTextColor(Color.parseColor("#3B3B3B"));
            viewFlipper.addView(tv);
        }
        viewFlipper.startFlipping();
    }

    /**
     * Base-class touch hook; this fragment returns false for every event.
     */
    @Override
    protected boolean onMyTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Builds the layout and looks up every view once, wires the panel buttons, then starts the
     * banner, list and news loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        isEnd = false;
        // The inflated view is kept across calls. Later calls return it without running the init
        // or resetting alertPending, though isEnd is still reset.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_accept_task,
                    container, false);
            popview = inflater.inflate(R.layout.cash_alert_dialog, container, false);

            taskListRecyclerView = view.findViewById(R.id.tasklist);
            mRollViewPager = view.findViewById(R.id.roll_view_pager);
            viewFlipper = view.findViewById(R.id.task_kuaibao);
            task_kuaibao_more = view.findViewById(R.id.task_kuaibao_more);
            fu_btn_fabu = view.findViewById(R.id.fu_btn_fabu);
            refresh = view.findViewById(R.id.accept_refresh);
            relative_dispatch = view.findViewById(R.id.relative_dispatch);
            dispatch_packageno = view.findViewById(R.id.dispatch_packageno);
            dispatch_packagedate = view.findViewById(R.id.dispatch_packagedate);
            dispatch_tagtaskname = view.findViewById(R.id.dispatch_tagtaskname);
            dispatch_tagtaskdetail = view.findViewById(R.id.dispatch_tagtaskdetail);
            permoney = view.findViewById(R.id.permoney);
            dispatch_accept = view.findViewById(R.id.dispatch_accept);
            dispatch_refuse = view.findViewById(R.id.dispatch_refuse);
            dispatch_close = view.findViewById(R.id.dispatch_close);
            dispatch_taskimg = view.findViewById(R.id.dispatch_taskimg);
            money_img = view.findViewById(R.id.money_img);
            task_difficulty = view.findViewById(R.id.task_difficulty);
            dispatch_more = view.findViewById(R.id.dispatch_more);
            // The four panel buttons go to this fragment's onClick, which switches on the view id.
            dispatch_close.setOnClickListener(this);
            dispatch_more.setOnClickListener(this);
            dispatch_accept.setOnClickListener(this);
            dispatch_refuse.setOnClickListener(this);
            // Arms the alert for the first dispatch order shown after this view is built.
            alertPending = true;
            // The loaders run in this order. An exception in one skips the ones after it and is
            // only printed, and the view is still returned.
            try {
                initSwitchPics(view);
                initTaskLists(view);
                initViewFlipper(view);
                initBtnFabu();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        } else {
            return view;
        }
    }

    /**
     * Plays the default notification sound and starts vibrating. It only does this the first time
     * after the view is built, because alertPending is set true only in onCreateView when the view is
     * inflated.
     */
    private void playDispatchAlert() {
        if (alertPending) {
            Uri notification = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(App.getContext().getApplicationContext(), notification);
            r.play();
            Vibrator vibrator = (Vibrator) App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // In Android's vibration pattern the first value is a delay, so this waits 100 ms,
                // vibrates 400 ms, pauses 100 ms and vibrates 400 ms again.
                long[] pattern = {100, 400, 100, 400};
                // Repeat index -1 plays the pattern once, so the vibration ends by itself.
                vibrator.vibrate(pattern, -1);
            }
            alertPending = false;
        }
    }

    /**
     * Opens the publish page for a logged-in user. The page address is the server base address for
     * the post-task path with webcommonParam appended.
     */
    private void initBtnFabu() throws Exception {
        fu_btn_fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    showToLogin();
                } else {
                    Intent intent = new Intent(getContext(), WebViewFinishActivity.class);
                    intent.putExtra("title", "免费发布任务");
                    intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/userPostTaskApp/getPostTaskPage") + webcommonParam);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows an adapter over the current bannerViews at once, then posts the banner request. The
     * handler's ResponseAppbanner case later swaps in a new list and adapter. Slides change every
     * 2000 ms with a 500 ms animation.
     */
    public void initSwitchPics(View view) throws Exception {
        mRollViewPager.setPlayDelay(2000);
        mRollViewPager.setAnimationDurtion(500);
        bannerAdapter = new BannerAdapter(bannerViews);
        taskListRecyclerView.getRecycledViewPool().clear();
        bannerAdapter.notifyDataSetChanged();
        String url = NetUtilsKt.getServerBaseAddress("/appIndexPageApp/getAppBannerData");
        OkHttpUtils.post()
                .url(url)
                .addMapParams(commonParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(ResponseError, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseAppbanner, response));
                    }
                });

        mRollViewPager.setAdapter(bannerAdapter);
        //设置指示器
        mRollViewPager.setHintView(new ColorPointHintView(getContext(), Color.WHITE, Color.GRAY));
        mRollViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!isLogin) {
                    showToLogin();
                } else {
                    // The banner's androidParams choose the page, and the text after the first ':'
                    // is a path on the server base address. Without '#' the whole rest is the
                    // path. With '#' the path ends at '#', and the task parameter starts eight
                    // characters after '#'. For example, "p:/d#abcdefgUID=7" gives path "/d" and
                    // parameter "UID=7". With no ':', indexOf gives -1 and the path starts at
                    // index 0.
                    String url = bannerViews.get(position).getAndroidParams();
                    int targetParamsFlagIndex = bannerViews.get(position).getAndroidParams().indexOf("#");
                    if (targetParamsFlagIndex < 0) {
                        // 无 # 参数：打开普通 h5 页面
                        intent = new Intent(getActivity(), WebViewCommonActivity.class);
                        intent.putExtra("title", "");
                        url = bannerViews.get(position).getAndroidParams().substring
                                (bannerViews.get(position).getAndroidParams().indexOf(":") + 1);
                        intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress() + url);
                    } else {
                        // 含 # 参数：打开任务详情页，# 之后第 8 位起为任务参数
                        intent = new Intent(getActivity(), WebViewTaskdetailActivity.class);
                        url = bannerViews.get(position).getAndroidParams().substring
                                (bannerViews.get(position).getAndroidParams().indexOf(":") + 1, targetParamsFlagIndex);
                        String tagtaskuid = bannerViews.get(position).getAndroidParams().substring(targetParamsFlagIndex + 8);
                        // The task URL joins the server base, the path, webcommonParam, '&' and
                        // the raw parameter. The tagTaskUID extra keeps only the text after the
                        // parameter's first '=', so "UID=7" gives "7"; with no '=' it keeps the
                        // whole parameter.
                        intent.putExtra("tagTaskUrl", NetUtilsKt.getServerBaseAddress() + url + webcommonParam + "&" + tagtaskuid);
                        intent.putExtra("tagTaskUID", tagtaskuid.substring(tagtaskuid.indexOf("=") + 1));
                    }
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Asks for the user's last dispatch order with status 2. The reply goes to
     * ResponseUserDispatchOrder, which fills or hides the panel. For a logged-out user the panel
     * is just hidden.
     */
    public void initDispatchInfo(View v) {
        if (!isLogin) {
            relative_dispatch.setVisibility(View.GONE);
        } else {
            String url = NetUtilsKt.getDispatchServerBaseAddress("/DispatchUserTaskOrderApp/getLastUserDispatchOrder");
            OkHttpUtils.post()
                    .url(url)
                    .addMapParams(commonParam)
                    .addParams("status", "2")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            handler.sendMessage(handler.obtainMessage(ResponseError, e.getMessage()));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.d(TAG, response);
                            handler.sendMessage(handler.obtainMessage(ResponseUserDispatchOrder, response));
                        }
                    });
        }
    }

    /**
     * Sends the user's answer for the order in the panel; onClick passes "1" for accept and "0"
     * for refuse. Quotes are stripped from the uid the same way as in initDispatch. The reply goes
     * to ResponseUserReceiveDispatchOrder, which hides the panel.
     */
    public void dispatchAccept(String status) {
        String url = NetUtilsKt.getDispatchServerBaseAddress("/dispatchUserTaskOrderApp/userRecivierDispatchOrder");
        OkHttpUtils.post()
                .url(url)
                .addMapParams(commonParam)
                .addParams("dispatchUserTaskOrderUID", dispatchOrderMap.get("uid").toString().replace("\"", ""))
                .addParams("status", status)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(ResponseError, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseUserReceiveDispatchOrder, response));
                    }
                });
    }

    /**
     * Fills the panel from the order and task objects, makes it visible and plays the alert. A
     * missing key fails on toString, and the exception reaches the handler's catch, which hides
     * the panel again.
     */
    public void initDispatch(JsonObject objdis, JsonObject objtag) {
        relative_dispatch.setVisibility(View.VISIBLE);
        dispatchOrderMap = JsonToMap.toMap(objdis);
        Map<String, Object> tagtaskOrderMap = JsonToMap.toMap(objtag);
        // Every read in this method strips '"' before use, so a value that prints with its JSON
        // quotes still reads right.
        dispatch_packageno.setText("派单号: " + dispatchOrderMap.get("dispatchUserNO").toString().replace("\"", ""));
        // Shows only the first ten characters of dateCreated; a shorter value throws
        // StringIndexOutOfBoundsException.
        dispatch_packagedate.setText("日期: " + dispatchOrderMap.get("dateCreated").toString().replace("\"", "").substring(0, 10));
        Glide.with(App.getContext()).load(tagtaskOrderMap.get("imgageurl").toString().replace("\"", "")).into(dispatch_taskimg);
        dispatch_tagtaskname.setText(tagtaskOrderMap.get("taskName").toString().replace("\"", ""));
        dispatch_tagtaskdetail.setText(tagtaskOrderMap.get("taskDesc").toString().replace("\"", ""));
        // Difficulty 1 to 5 picks an image. Any other value leaves whatever image the view showed
        // before.
        switch (tagtaskOrderMap.get("difficulty").toString().replace("\"", "")) {
            case "1":
                task_difficulty.setImageResource(R.drawable.difficulty_level_1);
                break;
            case "2":
                task_difficulty.setImageResource(R.drawable.difficulty_level_2);
                break;
            case "3":
                task_difficulty.setImageResource(R.drawable.difficulty_level_3);
                break;
            case "4":
                task_difficulty.setImageResource(R.drawable.difficulty_level_4);
                break;
            case "5":
                task_difficulty.setImageResource(R.drawable.difficulty_level_5);
                break;
        }
        String unit = "";
        // jifen must parse as an integer or NumberFormatException is thrown. Below 100 it is shown
        // as is with 分. From 100 up it is divided by 100 and rounded half-up to two places: 250
        // gives 250.0 / 100.0 = 2.50, doubleValue 2.5, so the text is "2.5元/". For 99 the text is
        // "99分/".
        int jifenValue = Integer.parseInt(tagtaskOrderMap.get("jifen").toString().replace("\"", ""));
        BigDecimal a1 = new BigDecimal(Double.toString(jifenValue));
        BigDecimal a2 = new BigDecimal(Double.toString(100));
        double jifenlate = a1.divide(a2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        if (jifenValue < 100) {
            unit = unit + jifenValue + "分/";
        } else {
            unit = unit + jifenlate + "元/";
        }
        // Appends the counting unit. Codes 0 to 6 each pick one, and any other code falls back to
        // 张, the same unit as code 1.
        switch (tagtaskOrderMap.get("jifentype").toString().replace("\"", "")) {
            case "0":
                unit = unit + "条";
                break;
            case "1":
                unit = unit + "张";
                break;
            case "2":
                unit = unit + "框";
                break;
            case "3":
                unit = unit + "点";
                break;
            case "4":
                unit = unit + "个";
                break;
            case "5":
                unit = unit + "组";
                break;
            case "6":
                unit = unit + "例";
                break;
            default:
                unit = unit + "张";
                break;
        }
        // Task type 1000 throws away the price text built above, shows 面议 and hides the money
        // icon; every other type shows the icon.
        switch (tagtaskOrderMap.get("taskType").toString().replace("\"", "")) {
            case "1000":
                money_img.setVisibility(View.GONE);
                unit = "面议";
                break;
            default:
                money_img.setVisibility(View.VISIBLE);
                break;
        }
        permoney.setText(unit);

        relative_dispatch.setVisibility(View.VISIBLE);


        // Sound and vibration happen only for the first order shown after the view is built, since
        // playDispatchAlert clears alertPending.
        playDispatchAlert();
    }

    /**
     * Sets the refresh colour and pull-to-refresh listener, then loads the first page.
     */
    public void initTaskLists(View view) throws Exception {
        if (!taskListRecyclerView.hasImageView()) {
            taskListRecyclerView.addImageView(fu_btn_fabu);
        }
        refresh.setColorSchemeColors(getContext().getResources().getColor(R.color.users_bg));
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                try {
                    isEnd = false;
                    if (requestFlag) {
                        requestFlag = false;
                        initData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The first load runs without checking requestFlag and leaves it true.
        initData();
    }

    /**
     * Loads the first page of online tasks with status 2 and no offset. The reply goes to
     * ResponseTagtask, which replaces the whole list; getMoreTask posts to the same path with an
     * offset.
     */
    public void initData() throws Exception {
        String url = NetUtilsKt.getServerBaseAddress("/tagTaskApp/getTagTaskOfOnlineList");
        OkHttpUtils.post()
                .url(url)
                .addMapParams(commonParam)
                .addParams("status", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(ResponseError, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseTagtask, response));
                    }
                });
    }

    /**
     * News items slide in and out every 3000 ms. A tap on the ticker or on the more label opens
     * the same news page, and the news request fills the ticker through ResponseKuaibao.
     */
    public void initViewFlipper(View view) throws Exception {
        viewFlipper.setInAnimation(getContext(), R.anim.kuaibao_in);
        viewFlipper.setOutAnimation(getContext(), R.anim.kuaibao_out);
        viewFlipper.setFlipInterval(3000);
        viewFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    showToLogin();
                } else {
                    Intent myintent = new Intent(App.getContext(), WebViewCommonActivity.class);
                    myintent.putExtra("title", "快报");
                    myintent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/newsViewApp/getAppNewsPage") + webcommonParam);
                    getActivity().startActivity(myintent);
                }
            }
        });
        task_kuaibao_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin) {
                    showToLogin();
                } else {
                    Intent myintent = new Intent(App.getContext(), WebViewCommonActivity.class);
                    myintent.putExtra("title", "快报");
                    myintent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/newsViewApp/getAppNewsPage") + webcommonParam);
                    getActivity().startActivity(myintent);
                }
            }
        });
        String url = NetUtilsKt.getServerBaseAddress("/appIndexPageApp/getAppNewsView");
        OkHttpUtils.post()
                .url(url)
                .addMapParams(commonParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(ResponseError, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseKuaibao, response));
                    }
                });
    }

    /**
     * Works on the list passed to its constructor. Its own field shadows the fragment's
     * bannerViews, and the handler builds a new adapter whenever the banner list changes.
     */
    public class BannerAdapter extends StaticPagerAdapter {
        private List<AppBannerView> bannerViews = new ArrayList<>();

        public BannerAdapter(List<AppBannerView> bannerViews) {
            this.bannerViews = bannerViews;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Each page builds a new ImageView and loads the image URL from Util.getJFSImage,
            // passing the screen width in pixels and 170.
            ImageView view = new ImageView(container.getContext());
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenW = dm.widthPixels;
            Glide.with(AcceptTaskFragment.this.getContext())
                    .load(Util.getJFSImage(bannerViews.get(position).getImageurl(), screenW, 170))
                    .into(view);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            return view;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return bannerViews == null ? 0 : bannerViews.size();
        }
    }

    /**
     * Handles the four dispatch panel buttons wired in onCreateView; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent myintent = null;
        switch (v.getId()) {
            case R.id.dispatch_more:
                myintent = new Intent(getActivity(), WebViewCommonActivity.class);
                myintent.putExtra("title", "派单信息");
                myintent.putExtra("h5_url", NetUtilsKt.getDispatchServerBaseAddress("/DispatchUserTaskOrderApp/getUserDispatchOrderListPage") + webcommonParam);
                startActivity(myintent);
                break;
            case R.id.dispatch_accept:
                dispatchAccept("1");
                break;
            case R.id.dispatch_refuse:
                dispatchAccept("0");
                break;
            case R.id.dispatch_close:
                relative_dispatch.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds a new adapter around taskList and taskCommentMap, then adds the scroll listener for
     * next pages and the row click handler. The handler calls it after each full reload, so the
     * adapter holds the current comment map.
     */
    public void initTagTask() throws Exception {
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(App.getContext(), MyLinearLayoutManager.VERTICAL, false);
        taskListRecyclerView.setLayoutManager(linearLayoutManager);

        taskadapter = new TaskListAdapter(taskList, taskCommentMap, getContext());
        taskListRecyclerView.setAdapter(taskadapter);
        taskListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A next page loads when the last visible row is the last item and the user
                // scrolls down. With 10 items and position 9 last visible, 10 < 11 holds and it
                // loads; with position 8, 10 < 10 fails.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                //dy>0 表示向下滑动
                if (!loading && (totalItemCount < (lastVisibleItem + 2)) && (dy > 0)) {
                    // Both guards must allow it. loading clears when the network callback returns,
                    // and requestFlag clears only when the handler finishes the reply.
                    if (requestFlag) {
                        loading = true;//使用布尔型变量避免重复请求
                        requestFlag = false;
                        getMoreTask();
                    }
                }
            }
        });
        taskadapter.buttonSetOnclick(new ButtonInterface() {
            @Override
            public void onclick(View view, int position) {
                if (!isLogin) {
                    showToLogin();
                } else {
                    // position indexes taskList, the same list object the adapter shows.
                    TagTask tagTask = taskList.get(position);
                    String tagtaskuid = tagTask.getUid();
                    String taskUrl = NetUtilsKt.getServerBaseAddress("/tagTaskApp/getTagTaskDetailPage") + webcommonParam + "&TagTaskUID=" + tagTask.getUid();
                    Intent myintent = new Intent(App.getContext(), WebViewTaskdetailActivity.class);
                    myintent.putExtra("tagTaskUrl", taskUrl);
                    myintent.putExtra("tagTaskUID", tagtaskuid);
                    myintent.putExtra("appcfg", tagTask.getAppcfg());
                    myintent.putExtra("taskType", tagTask.getTaskType());
                    // Remaining capacity is taskCount minus lockedTaskCount, so 50 and 12 give 38.
                    // The detail page is started with request code 1.
                    int surplus = tagTask.getTaskCount() - tagTask.getLockedTaskCount();
                    myintent.putExtra("surplus", surplus);
                    AcceptTaskFragment.this.startActivityForResult(myintent, 1);
                }
            }

            @Override
            public void deleteOnclick(View view, int position) {

            }

            @Override
            public void onclickExam(View view, int position) {
            }
        });
    }

    /**
     * Fetches the last dispatch order again on each resume for a logged-in user, so a closed panel
     * can come back. The sound and vibration still play only once per built view.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isLogin) {
            try {
                initDispatchInfo(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            relative_dispatch.setVisibility(View.GONE);
        }

    }

    /**
     * Requests the next page of online tasks. The reply goes to ResponseTagtaskMore, which appends
     * it to the list.
     */
    private void getMoreTask() {
        // Pages are 10 items each, so page 1 requests offset 10. A failed request or a non-ok
        // response steps page back, so the next scroll asks for the same offset again.
        page++;

        String url = NetUtilsKt.getServerBaseAddress("/tagTaskApp/getTagTaskOfOnlineList");
        OkHttpUtils.post()
                .url(url)
                .addMapParams(commonParam)
                .addParams("status", "2")
                .addParams("offset", String.valueOf(page * 10))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure page steps back here, and the ResponseError case reopens
                        // requestFlag.
                        page--;
                        handler.sendMessage(handler.obtainMessage(ResponseError, e.getMessage()));
                        loading = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseTagtaskMore, response));
                        // loading clears right after the message is posted, before the handler
                        // parses it; requestFlag stays closed until the handler is done.
                        loading = false;
                    }
                });
    }

}
