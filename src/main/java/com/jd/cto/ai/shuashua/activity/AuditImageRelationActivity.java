/*
 * Runs an image-relation audit screen: it loads one group (a master image plus a list of related
 * image records) from the server, lets the user mark each related image right or wrong, saves each
 * mark with its own request, and then submits the group and loads the next one. Every network
 * reply is posted to handler, and handleMessage parses it and updates the list, the marks map, the
 * counters and the labels, so that state changes in one place. The ready flag serialises requests:
 * each request clears it and every reply path sets it again, and onClick ignores taps while it is
 * false. Marking and submitting read auditUserRecord, so they depend on a group load having
 * succeeded first. move, smoothMoveToPosition and the scroll listener together scroll the list so
 * that the row being audited is brought to the top.
 */
package com.jd.cto.ai.shuashua.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.adapter.AuditImageRelationAdapter;
import com.jd.cto.ai.shuashua.adapter.ProgersssDialog;
import com.jd.cto.ai.shuashua.entity.AuditTagMasterImageRelationUserRecord;
import com.jd.cto.ai.shuashua.entity.TagImageRelationUserRecord;
import com.jd.cto.ai.shuashua.util.JsonUtil;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ScreenUtils;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.ai.shuashua.util.Util;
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

public class AuditImageRelationActivity extends BaseActivity {
    private static final String TAG = "AuditImageRelationActivity";
    @BindView(R.id.recycler_images)
    RecyclerView recycler_images;
    @BindView(R.id.sku_image)
    ImageView sku_image;
    @BindView(R.id.image_nextgroup)
    TextView image_nextgroup;
    @BindView(R.id.audit_image_relation_inf)
    TextView auditImageRelationInf;
    @BindView(R.id.audit_image_relation_jindu)
    TextView auditImageRelationJindu;
    @BindView(R.id.image_right)
    TextView image_right;
    @BindView(R.id.image_wrong)
    TextView image_wrong;
    @BindView(R.id.image_bottom)
    LinearLayout imageBottom;
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    private AuditImageRelationAdapter auditImageRelationAdapter;
    private List<TagImageRelationUserRecord> tagImageRelationUserRecordList;
    private AuditTagMasterImageRelationUserRecord auditUserRecord;
    private ProgersssDialog progress;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Each network reply is posted to handler with one of these codes as msg.what, and the code
     * selects the matching branch in handleMessage.
     */
    private static final int ResponseAuditError = 0;
    private static final int ResponseGetImage = 1;
    private static final int ResponseSubmitImage = 2;
    private static final int ResponseSaveRelation = 3;
    private static final int ResponseAuditReport = 4;
    /**
     * Both counts come from the auditUserTagTaskPackage map of the load reply and are shown only
     * in the progress label. targetCount is read from the key tagedCount.
     */
    int auditedCount;
    int targetCount;
    //跳转标志
    private boolean move = false;
    /**
     * Row that move() last aimed at. When smoothMoveToPosition sets move to true, the scroll
     * listener reads mIndex to align that row once the scroll has brought it on screen.
     */
    private int mIndex = 0;
    /**
     * Starts false, so taps are ignored until the first load reply has been handled.
     */
    private boolean ready = false;
    //gson
    private Gson gson = new Gson();
    /**
     * Reused for both Gson conversions in the load branch; it is reassigned before each one.
     */
    private Type type;
    private String auditPackageUID;
    //关联按钮点击
    private int currentIndex = 0;
    /**
     * 审核状态:1 正确 0 错误
     */
    private String auditStatus = "0";

    //关联界面工作记录
    private Map<String, Integer> relationnummap = new HashMap<>();
    /**
     * Filled by JsonUtil.ObjToMap from data.auditUserTagTaskPackage. Its counts go through
     * Integer.parseInt, so a non-numeric value throws and is handled by the load branch's catch.
     */
    Map<String, Object> auditUserTagTaskPackage;


    /**
     * 返回布局
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_audit_image_relation;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recycler_images.setLayoutManager(mLinearLayoutManager);
        tagImageRelationUserRecordList = new ArrayList<>();
        // The adapter is given the same list and map instances. Rows change only by filling or
        // clearing these objects in place and then calling notifyDataSetChanged, so neither field
        // may be replaced by a new object.
        auditImageRelationAdapter = new AuditImageRelationAdapter(tagImageRelationUserRecordList, relationnummap, this);
        recycler_images.setAdapter(auditImageRelationAdapter);
        // Needed for the second stage of smoothMoveToPosition when the target row starts below the
        // visible range.
        recycler_images.addOnScrollListener(new RecyclerViewListener());


        // Sent with every request as the package being audited. The web report page also receives
        // it.
        auditPackageUID = getIntent().getStringExtra("auditPackageUID");
        setTopTitle(getIntent().getStringExtra("title"));

        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                AuditImageRelationActivity.this.finish();
            }
        });

        // Shown before the first load. Every branch of the load reply, and the error branch,
        // dismisses it.
        progress = new ProgersssDialog(AuditImageRelationActivity.this);
        progress.show();
        //初始化数据
        initDatas();

    }

    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Shared by the onError of all three requests. Only the gate and the dialog are
                // restored, and currentIndex and the marks are left as they were, so the same
                // image can simply be marked again.
                case ResponseAuditError:
                    ready = true;
                    progress.dismiss();
                    ToastUtils.showShort("出错了！");
                    break;

                case ResponseGetImage://获取审核关联包数据
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        // getString throws when state or code is missing, which sends the reply to
                        // the catch below. A reply with any other state/code pair changes nothing
                        // but the gate.
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonParser parser = new JsonParser();
                            // The reply is parsed a second time with Gson's parser so that its
                            // parts can be handed to gson.fromJson as JsonElements.
                            JsonObject obj = parser.parse(response).getAsJsonObject();
                            JsonObject dataObj=obj.getAsJsonObject("data");

                            //先拿到数据集
                            JsonArray userRecordListList = dataObj.getAsJsonArray("tagImageRelationUserRecordList");
                            JsonElement auditTagMasterImageRelationUserRecord = obj.getAsJsonObject("data")
                                    .get("auditTagMasterImageRelationUserRecord");

                            //头图信息
                            type = new TypeToken<AuditTagMasterImageRelationUserRecord>() {
                            }.getType();
                            auditUserRecord = gson.fromJson(auditTagMasterImageRelationUserRecord, type);

                            //关联界面
                            type = new TypeToken<TagImageRelationUserRecord>() {
                            }.getType();

                            // Records are appended, so the list must already be empty, either from
                            // init or from resetParams before a reload.
                            for (int i = 0; i < userRecordListList.size(); i++) {
                                JsonElement j = userRecordListList.get(i);
                                TagImageRelationUserRecord tagImageRelationUserRecord = gson.fromJson(j, type);
                                tagImageRelationUserRecordList.add(tagImageRelationUserRecord);
                            }
                            //解析当前阶段和目标阶段
                            auditUserTagTaskPackage= JsonUtil.ObjToMap(dataObj,"auditUserTagTaskPackage");
                            auditedCount = Integer.parseInt(JsonUtil.getMapValueByKey(auditUserTagTaskPackage,"auditedCount"));
                            targetCount = Integer.parseInt(JsonUtil.getMapValueByKey(auditUserTagTaskPackage,"tagedCount"));

                            //属性设置
                            auditImageRelationJindu.setText(
                                    "进度：" + auditedCount + "组 / " + targetCount + "组"
                            );
                            // Example: a group of 8 records shows "本组共8张图，已经审核0张，还有8张".
                            int allCount = tagImageRelationUserRecordList.size();
                            auditImageRelationInf.setText(
                                    "本组共" + allCount + "张图，已经审核0张，还有" + allCount + "张"
                            );

                            int screenH = ScreenUtils.getScreenHeight(AuditImageRelationActivity.this.getApplicationContext());
                            // The image is requested at width 200 and a height of about 10/31 of
                            // the screen. On a 1920-pixel screen this is 19200/31, which integer
                            // division gives as 619.
                            Glide.with(AuditImageRelationActivity.this.getApplicationContext()).load(Util.getJFSImage(auditUserRecord.getImageUrl(), 200, screenH * 10 / 31)).into(sku_image);
                            sku_image.setVisibility(View.VISIBLE);
                            // Tapping a row makes it the target of the next mark, so images can be
                            // marked out of order. The adapter highlights the chosen position.
                            auditImageRelationAdapter.buttonSetOnclick(new AuditImageRelationAdapter.ButtonInterface() {
                                @Override
                                public void onclick(View view, int position) {
                                    currentIndex = position;
                                    auditImageRelationAdapter.setCurrentPositon(currentIndex);
                                    auditImageRelationAdapter.notifyDataSetChanged();
                                }
                            });
                            auditImageRelationAdapter.notifyDataSetChanged();

                        }else if ("error".equals(state) && code.equals("3")){
                            ll_all.removeAllViews();
                            BridgeWebView webView = new BridgeWebView(context);
                            ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            webView.setLayoutParams(vlp);
                            WebSettings settings = webView.getSettings();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                            }
                            settings.setJavaScriptEnabled(true);
                            settings.setJavaScriptCanOpenWindowsAutomatically(true);
                            settings.setAllowFileAccess(false);
                            settings.setSavePassword(false);
                            webView.loadUrl(NetUtilsKt.getServerBaseAddress("/auditMasterImageRelationApp/genericAuditReportPage") + webcommonParam + "&auditPackageUID=" + auditPackageUID);
                            ll_all.addView(webView);
                        }
                        // Reached by every parsed reply, including the state/code pairs that
                        // neither branch handles.
                        ready = true;
                        progress.dismiss();
                    } catch (Exception e) {
                        ready = true;
                        progress.dismiss();
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }else {
                            ToastUtils.showShort("出错了！");
                        }
                    }

                    break;

                case ResponseSubmitImage://点击下一组 提交返回
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            // The new group is requested only after clearing, so the appended
                            // records belong only to the next group. resetParams closes the gate.
                            // The lines after this branch reopen it before that load returns.
                            resetParams();
                            initDatas();
                        }
                        // The gate is reopened for any parsed reply, also a refused submit.
                        ready = true;
                        progress.dismiss();
                    } catch (Exception e) {
                        ready = true;
                        progress.dismiss();
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }else {
                            ToastUtils.showShort("出错了！");
                        }
                    }
                    break;

                // Handles the reply to a single mark. On success the mark is recorded and the
                // cursor moves to the next image.
                case ResponseSaveRelation://保存关联  重置参数
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            // The auditStatus field was set by onClick before the request, so the
                            // value stored is the mark that was sent. The map is keyed by uid, so
                            // marking an image again replaces its entry and it is still counted
                            // once.
                            relationnummap.put(tagImageRelationUserRecordList.get(currentIndex).getUid(), Integer.parseInt(auditStatus));
                            // Moves the cursor to the next row and scrolls there.
                            currentIndex++;
                            move(currentIndex);
                            int tmpRight = 0;
                            int tmpWrong = 0;
                            // The counts are rebuilt from the map on each save. Example: {a:1,
                            // b:0, c:1} gives tmpRight 2 and tmpWrong 1.
                            for (String key :
                                    relationnummap.keySet()) {
                                if (1 == relationnummap.get(key)) {
                                    tmpRight++;
                                } else {
                                    tmpWrong++;
                                }
                            }
                            // When the last row has just been saved, the cursor wraps to 0 and the
                            // list scrolls to the top. Example: 5 images with 4 marked (one
                            // skipped by tapping) shows "您还有1张任务没有选择!".
                            if (currentIndex == tagImageRelationUserRecordList.size()) {
                                //最后一个元素
                                int tmpRemains = tagImageRelationUserRecordList.size() - tmpRight - tmpWrong;
                                if (tmpRemains > 0) {
                                    ToastUtils.showShort("您还有" + tmpRemains + "张任务没有选择!");
                                } else {
                                    ToastUtils.showShort("本组共" + tagImageRelationUserRecordList.size() + "张图片,已审核完成,继续下一组吧! ");
                                }
                                currentIndex=0;
                                move(currentIndex);
                            }
                            // The buttons show the running totals for this group. resetParams
                            // restores their plain labels.
                            image_right.setText("标注正确+" + tmpRight);
                            image_wrong.setText("标注有误+" + tmpWrong);
                            auditImageRelationInf.setText(
                                    "本组共" + tagImageRelationUserRecordList.size() + "张图，已经审核" + (tmpRight + tmpWrong) + "张，还有" + (tagImageRelationUserRecordList.size() - tmpRight - tmpWrong) + "张"
                            );

                            // The highlight moves to the new cursor, which is 0 after a wrap.
                            auditImageRelationAdapter.setCurrentPositon(currentIndex);
                            auditImageRelationAdapter.notifyDataSetChanged();
                        }
                        // The gate is reopened for any parsed reply, also a refused save.
                        ready = true;
                        progress.dismiss();
                    } catch (Exception e) {
                        ready = true;
                        progress.dismiss();
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            LogUtil.d(e.getMessage());
                            ToastUtils.showShort(e.getMessage());
                        } else {
                            ToastUtils.showShort("出错了！");
                        }

                    }
                    break;
            }
        }
    };


    /**
     * Clears all per-group state before the next group is loaded. The list and map are cleared in
     * place because the adapter holds the same objects. sku_image stays hidden until the load
     * reply shows it again.
     */
    private void resetParams() {
        sku_image.setVisibility(View.INVISIBLE);
        image_right.setText("标注正确");
        image_wrong.setText("标注有误");
        tagImageRelationUserRecordList.clear();
        relationnummap.clear();
        currentIndex = 0;
        ready = false;
        auditStatus = "0";
        move = false;
        mIndex = 0;
        auditImageRelationAdapter.notifyDataSetChanged();
    }

    /**
     * The first ready check drops taps while a request is in flight. For the right and wrong
     * buttons, rightOrWrong checks the gate again and is the step that closes it.
     */
    @OnClick({R.id.image_right, R.id.image_wrong, R.id.image_nextgroup})
    public void onClick(View v) {
        if (ready) { //加入点击判断,上一次没完成不允许点击下一次

            switch (v.getId()) {
                case R.id.image_right:
                    // The mark is stored in the field as well as passed on, because the save-reply
                    // branch reads the field.
                    auditStatus = "1";
                    // The mark is counted when its save succeeds (ResponseSaveRelation).
                    rightOrWrong(auditStatus);
                    break;
                case R.id.image_wrong:
                    auditStatus = "0";

                    rightOrWrong(auditStatus);
                    break;
                // Submitting is refused until every image in the group has a mark, and while the
                // group has no images (its data has not arrived). The remaining count is list size
                // minus distinct marked uids.
                case R.id.image_nextgroup://点击下一组
                    int tmpRight = 0;
                    int tmpWrong = 0;
                    for (String key :
                            relationnummap.keySet()) {
                        if (1 == relationnummap.get(key)) {
                            tmpRight++;
                        } else {
                            tmpWrong++;
                        }
                    }
                    // Example: 6 images with 4 marked gives 2 remaining, and the submit is
                    // refused. With 0 images, remains is 0 and size is 0, so nothing happens.
                    int tmpRemains = tagImageRelationUserRecordList.size() - tmpRight - tmpWrong;
                    if (tmpRemains > 0) {
                        ToastUtils.showShort("您还有" + tmpRemains + "张任务没有选择!");
                        return;
                    } else if (tagImageRelationUserRecordList.size() > 0) {
                        requestNextGroup();
                    }
                    break;
            }
        }
    }

    /**
     * Requests the current group of this package. It neither shows the dialog nor touches ready:
     * init shows the dialog first, and after a successful submit the submit branch reopens the
     * gate. The reply goes to ResponseGetImage, and a failure goes to ResponseAuditError.
     */
    public void initDatas() {
        String url = NetUtilsKt.getServerBaseAddress("/tagBaseApp/baseService");
        OkHttpUtils.post().url(url)
                .addMapParams(commonParam)
                .addParams("serviceName", "auditTagMasterImageRelationUserRecord")
                .addParams("serviceAction", "getAuditMasterImageRelation")
                .addParams("auditPackageUID", auditPackageUID)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                handler.sendMessage(handler.obtainMessage(ResponseAuditError, e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(TAG, response);
                handler.sendMessage(handler.obtainMessage(ResponseGetImage, response));
            }
        });
    }

    /**
     * 点击下一组  提交本组审核结果
     */
    public void requestNextGroup() {
        // The gate closes here, so no mark or second submit can start until the submit reply is
        // handled.
        progress.show();
        ready=false;
        String url = NetUtilsKt.getServerBaseAddress("/tagBaseApp/baseService");
        OkHttpUtils.post().url(url)
                .addMapParams(commonParam)
                .addParams("serviceName", "auditTagMasterImageRelationUserRecord")
                .addParams("serviceAction", "submitAuditMasterImageRelation")
                .addParams("auditTagMasterImageRelationUserRecordUID", auditUserRecord.getUid())
                .addParams("auditPackageUID", auditPackageUID)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                handler.sendMessage(handler.obtainMessage(ResponseAuditError, e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(TAG, response);
                handler.sendMessage(handler.obtainMessage(ResponseSubmitImage, response));
            }
        });
    }

    /**
     * 审核状态点击  保存关联审核结果
     */
    public void rightOrWrong(String auditStatus) {
        if (ready) {
            ready = false;
            if (tagImageRelationUserRecordList.size() > 0) {
                if (currentIndex < tagImageRelationUserRecordList.size()) {
                    progress.show();
                    String url = NetUtilsKt.getServerBaseAddress("/tagBaseApp/baseService");
                    OkHttpUtils.post().url(url)
                            .addMapParams(commonParam)
                            .addParams("serviceName", "auditTagMasterImageRelationUserRecord")
                            .addParams("serviceAction", "saveAuditImageRelation")
                            .addParams("auditStatus", auditStatus)
                            .addParams("tagImageRelationUserRecordUID", tagImageRelationUserRecordList.get(currentIndex).getUid())
                            .addParams("auditTagMasterImageRelationUserRecordUID", auditUserRecord.getUid())
                            .addParams("auditPackageUID", auditPackageUID)
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            handler.sendMessage(handler.obtainMessage(ResponseAuditError, e.getMessage()));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.d(TAG, response);
                            handler.sendMessage(handler.obtainMessage(ResponseSaveRelation, response));
                        }
                    });
                }
            }
        }
    }

    //RecyclerView　移动到当前位置，
    private void move(int n) {
        // mIndex is stored for the scroll listener. stopScroll halts any running scroll so that
        // the new target takes over.
        if (n >= 0 && n <= auditImageRelationAdapter.getItemCount()) {
            mIndex = n;
            recycler_images.stopScroll();
            smoothMoveToPosition(n);
        } else {
            Toast.makeText(this, "超出范围了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 滑动到指定位置
     */
    private void smoothMoveToPosition(int n) {
        // Example for the three cases: with rows 3 to 7 visible, n=2 scrolls to row 2 directly.
        // n=5 is child 2, so the list scrolls by that child's top to bring it to the top. n=10 is
        // first scrolled into view and then aligned by the listener, because move is set.
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            recycler_images.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int top = recycler_images.getChildAt(n - firstItem).getTop();
            recycler_images.smoothScrollBy(0, top);
        } else {
            recycler_images.smoothScrollToPosition(n);
            move = true;
        }
    }

    /**
     * Finishes the scroll started by smoothMoveToPosition for a row that was below the screen.
     * Whichever callback first sees move set clears it and scrolls by the row's top. The child
     * index is the target position minus the first visible position, checked against the child
     * count because the row may not be laid out yet.
     */
    public class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recycler_images.getChildCount()) {
                    int top = recycler_images.getChildAt(n).getTop();
                    recycler_images.smoothScrollBy(0, top);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (move) {
                move = false;
                int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recycler_images.getChildCount()) {
                    int top = recycler_images.getChildAt(n).getTop();
                    recycler_images.scrollBy(0, top);
                }
            }
        }
    }

}
