/*
 * Runs one image-linking task screen: a master image at the top, a vertical list of the current
 * group's images and a bottom row of category buttons, where the user picks an image and taps a
 * category to link them. initDatas requests a group, and its reply fills itemsList,
 * unrelationsList, relationValuemap and relationnummap, then builds the buttons through initItems.
 * Each category tap posts a save; the reply updates the per-category counts and moves the
 * selection to the next image. The next-group button submits only once every image is counted,
 * then resetParams and initDatas load the following group. Every network callback hands its result
 * to the handler as a message tagged with one of the Response constants, and the ready flag blocks
 * taps while a request is in flight.
 */
package com.jd.cto.ai.shuashua.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.adapter.ImageRelationAdapter;
import com.jd.cto.ai.shuashua.adapter.ProgersssDialog;
import com.jd.cto.ai.shuashua.entity.TagImageRelationUserRecord;
import com.jd.cto.ai.shuashua.entity.TagImageUnrelation;
import com.jd.cto.ai.shuashua.entity.TagMasterImageRelationUserRecord;
import com.jd.cto.ai.shuashua.entity.TagTaskCatalogItem;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ScreenUtils;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.ai.shuashua.util.Util;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.builder.PostFormBuilder;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.cto.shuanshuan.http.utils.JsonToMap;
import com.jd.kotlin.utils.NetUtilsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ImageRelationActivity extends BaseActivity {
    @BindView(R.id.recycler_images)
    RecyclerView recycler_images;

    private ImageRelationAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;

    @BindView(R.id.sku_image)
    ImageView sku_image;
    @BindView(R.id.sku_progressnum)
    TextView sku_progressnum;

    @BindView(R.id.image_nextgroup)
    TextView image_nextgroup;
    @BindView(R.id.image_bottom)
    LinearLayout image_bottom;

    @BindView(R.id.relationtask_isdone_img)
    ImageView relationtask_isdone_img;

    @BindView(R.id.relation_linearLayout)
    LinearLayout relation_linearLayout;
    private ProgersssDialog progress;


    /**
     * Record returned by the latest save reply; its catalog item UID and item title drive the
     * count and label updates in the ResponseSubmitRelation case.
     */
    private TagImageRelationUserRecord tagImageRelationUserRecord;
    private List<TagTaskCatalogItem> itemsList = new ArrayList<>();

    //用于保存key=tagImageUnrelation的uid,value=tagImageRelationUserRecord的itemTitle
    private Map<String, String> relationValuemap = new HashMap<>();


    /**
     * Key is a catalog item uid, value is how many images of the current group are assigned to
     * that item. The next-group check sums the values against unrelationsList.size(): 5 images
     * with counts 2 and 2 leave 1 unassigned.
     */
    private Map<String, Integer> relationnummap = new HashMap<>();

    /**
     * The same list instance is handed to the adapter, so refilling it and calling
     * notifyDataSetChanged refreshes the list without a new adapter.
     */
    private List<TagImageUnrelation> unrelationsList = new ArrayList<>();

    private static final String TAG = "ImageRelationActivity";
    /**
     * Message codes for the handler. A network failure while loading a group arrives as
     * ResponseErrorMaster; a failed pick or submit arrives as -1.
     */
    private static final int ResponseGetMasterImage = 1;
    private static final int ResponseSubmitRelation = 2;
    private static final int ResponseSubmitMasterImage = 3;
    private static final int ResponseErrorMaster = 4;

    /**
     * Set when the target row lies below the visible rows, so a plain scroll only brings it into
     * view; the scroll listener then finishes aligning row mIndex to the top and clears the flag.
     */
    private boolean move = false;
    private int mIndex = 0;

    /**
     * Position of the selected image in unrelationsList; the next category tap links this image,
     * and a successful save advances it.
     */
    private int currentIndex = 0;
    private String relatedTagTaskUID;
    private String relatedUserTagTaskPackageUID;
    private Gson gson = new Gson();
    /**
     * Reused for each Gson conversion, reassigned to the target class before every fromJson call.
     */
    private Type type;
    /**
     * Master record of the current group; its uid goes with every save and submit. It stays null
     * until a group with a master record has loaded.
     */
    private TagMasterImageRelationUserRecord ur;

    /**
     * In normal mode the number of finished groups, shown against taskSettleMinCount; in reject
     * mode it is the denominator shown after reTagedCount.
     */
    private int tagedCount=0;
    private int taskSettleMinCount=0;
    private String isReject="0";//是否是驳回任务
    private int reTagedCount = 0;//驳回任务的累计完成任务组数

    /**
     * False until a group has loaded and while a save or submit is pending; the category buttons
     * and the next-group button do nothing while it is false.
     */
    private boolean ready=false;
    @Override
    protected int getContentView() {
        return R.layout.activity_image_relation;
    }


    @Override
    protected void init(Bundle savedInstanceState) {


        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 默认的就是LinearLayoutManager.VERTICAL
        recycler_images.setLayoutManager(mLinearLayoutManager);
        // 创建 Adapter
        adapter = new ImageRelationAdapter(unrelationsList, relationValuemap, this);
        // 给RecyclerView设置适配器
        recycler_images.setAdapter(adapter);

        //设置滑动监听
        recycler_images.addOnScrollListener(new ImageRelationActivity.RecyclerViewListener());
        // The launching screen supplies the progress counts, the reject marker, the task and
        // package UIDs and the title as extras.
        Intent intent = getIntent();

        tagedCount = intent.getIntExtra("tagCount", 0);
        taskSettleMinCount = intent.getIntExtra("taskSettleMinCount", 0);
        isReject = intent.getStringExtra("isReject");
        reTagedCount = intent.getIntExtra("reTagedCount", 0);

        // "0" means normal mode, shown as finished groups over the minimum count; any other value
        // shows reject progress as reTagedCount over tagedCount.
        if (isReject.equals("0")) {
            sku_progressnum.setText(String.format(getResources().getString(R.string.sku_progressnum), tagedCount, taskSettleMinCount));
        } else {
            sku_progressnum.setText(String.format(getResources().getString(R.string.sku_progressnum), reTagedCount, tagedCount));
        }

        relatedTagTaskUID = intent.getStringExtra("relatedTagTaskUID");
        relatedUserTagTaskPackageUID = intent.getStringExtra("UserTagTaskPackageUID");


        // Stays visible until the first load reply or load failure dismisses it in the handler.
        progress = new ProgersssDialog(this);
        progress.show();
        setTopTitle(getIntent().getStringExtra("title"));
        setTopLeftButton(R.drawable.back_white, new BaseActivity.OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Starts the first group load; the buttons stay inactive until its reply sets ready.
        initDatas();
    }

    @OnClick({R.id.image_nextgroup})
    public void onClick(View v) {
        // Ignores taps until a group has loaded and while a request is pending.
        if (ready) {
            switch (v.getId()) {
                case R.id.image_nextgroup://下一组
                    // Adds up the assigned counts. With 6 images and counts summing to 4, it
                    // reports 2 remaining and submits nothing; only a sum equal to the list size
                    // submits.
                    int assigned = 0;
                    for (String key : relationnummap.keySet()) {
                        assigned += relationnummap.get(key);
                    }
                    int remaining = unrelationsList.size() - assigned;
                    if (remaining > 0) {
                        ToastUtils.showShort("您还有" + remaining + "张任务没有选择!");
                    } else {
                        requestNextGroup();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Records the target in mIndex for the scroll listener and stops any running fling before
     * scrolling. Positions outside 0..getItemCount() only show a toast.
     */
    private void move(int n) {
        // n may equal getItemCount(). currentIndex is moved one past the last image before it wraps
        // back to 0.
        if (n >= 0 && n <= adapter.getItemCount()) {
            mIndex = n;
            recycler_images.stopScroll();
            smoothMoveToPosition(n);

        } else {
            ToastUtils.showShort("超出范围了");
            return;
        }

    }

    /**
     * Scrolls so that row n ends at the top. With the first visible row at 3, the last at 7 and n
     * = 5, the row is child 2, and scrolling by its top offset lines it up. A row above the
     * visible ones lands at the top by itself. A row below the visible ones is only brought into
     * view at the bottom, so move asks the listener to finish.
     */
    private void smoothMoveToPosition(int n) {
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
     * Instant counterpart of smoothMoveToPosition, with the same three cases.
     */
    private void moveToPosition(int n) {
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            recycler_images.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = recycler_images.getChildAt(n - firstItem).getTop();
            recycler_images.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            recycler_images.scrollToPosition(n);
            //这里这个变量是用在RecyclerView滚动监听里面的
            move = true;
        }
    }

    public void initDatas() {
        // Asks the service for the next group of the task package, sending commonParam with
        // service and action names and the package UID.
        String url = NetUtilsKt.getServerBaseAddress("/tagBaseApp/baseService");
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addMapParams(commonParam)
                .addParams("serviceName", "tagImageUncatalog")
                .addParams("serviceAction", "getMasterImageUnrelation")
                .addParams("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure goes to ResponseErrorMaster, which leaves ready false.
                handler.sendMessage(handler.obtainMessage(ResponseErrorMaster, e.getMessage()));
            }
            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(TAG, response);
                handler.sendMessage(handler.obtainMessage(ResponseGetMasterImage, response));
            }
        });
    }


    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The reply either ends the screen (no master record, or isDone) or replaces every
                // group list and rebuilds the buttons.
                case ResponseGetMasterImage: //获取下一组
                    String response;
                    try {
                        response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");//state为ok时，data为Map类型
                        String code = jsonObject.getString("code");
                        // Only state "ok" with code "0" counts as success; "userNoLogin" with
                        // "1000" asks for login, and anything else shows the server message only
                        // in the dev environment.
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(response).getAsJsonObject();
                            JsonObject dataObj = obj.getAsJsonObject("data");
                            // The map is used only to test whether the data carries an isDone key.
                            Map<String, Object> copyMap = JsonToMap.toMap(dataObj);
                            // A missing master record, or one serialized as JSON null, hides the
                            // work area and shows an image in its place; ready is not set on this
                            // path, so the buttons stay inactive.
                            if (dataObj.get("tagMasterImageRelationUserRecord") == null || dataObj.get("tagMasterImageRelationUserRecord").toString().replace("\"", "").equals("null")) {
                                relation_linearLayout.setVisibility(View.GONE);
                                relationtask_isdone_img.setVisibility(View.VISIBLE);
                                relationtask_isdone_img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.yichang_bohuirenwu));
                            } else {
                                // isDone shows the server message and a finished image; ready is
                                // still set below.
                                if (copyMap.containsKey("isDone")) {
                                    ToastUtils.showShort(dataObj.get("msg").getAsString());
                                    relation_linearLayout.setVisibility(View.GONE);
                                    relationtask_isdone_img.setVisibility(View.VISIBLE);
                                    relationtask_isdone_img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.zuihou_img_zuowan));
                                } else {
                                    JsonArray itemList = dataObj.getAsJsonArray("tagTaskCatalogItemList");
                                    JsonArray unrelationList = dataObj.getAsJsonArray("tagImageUnrelationList");
                                    JsonArray userRecordList = dataObj.getAsJsonArray("tagImageRelationUserRecordList");
                                    JsonElement masterItem = dataObj.get("tagMasterImageRelationUserRecord");
                                    type = new TypeToken<TagMasterImageRelationUserRecord>() {}.getType();
                                    ur = gson.fromJson(masterItem, type);

                                    // Counts restart at 0 for every category of the new group, so
                                    // sums from an earlier group never carry over.
                                    itemsList.clear();
                                    relationnummap.clear();
                                    type = new TypeToken<TagTaskCatalogItem>() {}.getType();
                                    for (int i = 0; i < itemList.size(); i++) {
                                        JsonElement j = itemList.get(i);
                                        TagTaskCatalogItem tagTaskCatalogItem = gson.fromJson(j, type);
                                        itemsList.add(tagTaskCatalogItem);
                                        relationnummap.put(tagTaskCatalogItem.getUid(), 0);
                                    }
                                    // An empty string marks an image as not yet assigned; the save
                                    // reply uses it to tell a first pick from a reassignment.
                                    unrelationsList.clear();
                                    relationValuemap.clear();
                                    type = new TypeToken<TagImageUnrelation>() {}.getType();
                                    for (int i = 0; i < unrelationList.size(); i++) {
                                        JsonElement j = unrelationList.get(i);
                                        type = new TypeToken<TagImageUnrelation>() {}.getType();
                                        TagImageUnrelation tagImageUnrelation = gson.fromJson(j, type);
                                        unrelationsList.add(tagImageUnrelation);
                                        //mapkey=imageunrelation的uid,value为imageRelation的itemtitle
                                        relationValuemap.put(tagImageUnrelation.getUid(), "");
                                    }

                                    // The master image is requested 200 wide and screenH*10/31
                                    // high, so a 1860-pixel screen asks for 600.
                                    int screenH = ScreenUtils.getScreenHeight(getApplicationContext());
                                    String jfsCode = Util.getJFSImage(ur.getImageUrl(), 200, screenH * 10 / 31);
                                    Glide.with(getApplicationContext()).load(jfsCode).into(sku_image);
                                    sku_image.setVisibility(View.VISIBLE);
                                    // Runs after itemsList is filled, because the button count and
                                    // width come from it.
                                    initItems();

                                    // Tapping a list image selects it; the next category tap links
                                    // that position.
                                    adapter.buttonSetOnclick(new ImageRelationAdapter.ButtonInterface() {
                                        @Override
                                        public void onclick(View view, int position) {
                                            currentIndex = position;
                                            adapter.setCurrentPositon(currentIndex);
                                            adapter.notifyDataSetChanged();

                                        }
                                    });

                                    adapter.notifyDataSetChanged();
                                }
                                ready = true;
                                // The next-group label shows the number of images in the group.
                                image_nextgroup.setText("下一组(" + unrelationsList.size() + ")");
                            }
                        } else if ("userNoLogin".equals(state) && code.equals("1000")) {
                            showdialogTologin();
                        } else {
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
                    // Dismissed on every path of this case, including parse exceptions.
                    progress.dismiss();
                    break;
                case ResponseErrorMaster:
                    progress.dismiss();
                    ready=false;
                    ToastUtils.showShort("出错了！");
                    break;
                // Save reply: moves one count from the image's previous category to the new one,
                // relabels the buttons, stores the new title and advances the selection.
                case ResponseSubmitRelation:
                    try {
                        response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(response).getAsJsonObject();
                            JsonObject dataObj = obj.getAsJsonObject("data");
                            type = new TypeToken<TagImageRelationUserRecord>() {}.getType();
                            tagImageRelationUserRecord = gson.fromJson(dataObj, type);

                            // First pick only adds one. Image unassigned, picked as A: A goes 0→1.
                            if (relationValuemap.get(unrelationsList.get(currentIndex).getUid()).equals("")) {//说明该完成图片是首次被选择
                                relationnummap.put(tagImageRelationUserRecord.getRelatedTagTaskCatalogItemUID(), (relationnummap.get(tagImageRelationUserRecord.getRelatedTagTaskCatalogItemUID()) + 1));
                                for (int i = 0; i < itemsList.size(); i++) {
                                    // Button i sits at child i+1 because child 0 of the bottom row
                                    // is the next-group button; each label reads title+count.
                                    TextView text = (TextView) image_bottom.getChildAt(i + 1);
                                    text.setText(itemsList.get(i).getItemTitle() + "+" + relationnummap.get(itemsList.get(i).getUid()));
                                }

                            } else {
                                // Reassignment: the previous category is found by its title,
                                // because relationValuemap stores titles, not UIDs. Image was B
                                // and is now A: B goes 1→0, A goes 0→1.
                                for (int i = 0; i < itemsList.size(); i++) {
                                    if (itemsList.get(i).getItemTitle().equals(relationValuemap.get(unrelationsList.get(currentIndex).getUid()))) {
                                        relationnummap.put(itemsList.get(i).getUid(), relationnummap.get(itemsList.get(i).getUid()) - 1);
                                    }
                                }
                                relationnummap.put(tagImageRelationUserRecord.getRelatedTagTaskCatalogItemUID(), (relationnummap.get(tagImageRelationUserRecord.getRelatedTagTaskCatalogItemUID()) + 1));
                                for (int i = 0; i < itemsList.size(); i++) {
                                    TextView text = (TextView) image_bottom.getChildAt(i + 1);
                                    text.setText(itemsList.get(i).getItemTitle() + "+" + relationnummap.get(itemsList.get(i).getUid()));
                                }
                            }
                            // Stored after the counts change, so a later reassignment of this
                            // image finds its current category.
                            relationValuemap.put(unrelationsList.get(currentIndex).getUid(), tagImageRelationUserRecord.getItemTitle());
                            adapter.notifyItemChanged(currentIndex);

                            // With 4 images, a pick on index 3 makes currentIndex 4. move accepts
                            // 4, then the wrap reports any unassigned images and returns the
                            // selection to 0.
                            currentIndex++;
                            move(currentIndex);
                            if (currentIndex == unrelationsList.size()) {
                                int assigned = 0;
                                for (String key : relationnummap.keySet()) {
                                    assigned += relationnummap.get(key);
                                }

                                int remaining = unrelationsList.size() - assigned;
                                if (remaining > 0) {
                                    ToastUtils.showShort("您还有" + remaining + "张任务没有选择!");
                                }
                                currentIndex = 0;
                                move(currentIndex);
                            }

                            // The adapter highlights the new currentIndex.
                            adapter.setCurrentPositon(currentIndex);
                            adapter.notifyDataSetChanged();
                            // Re-enables the buttons so the next pick can be sent.
                            ready = true;
                            progress.dismiss();

                        } else if ("userNoLogin".equals(state) && code.equals("1000")) {
                            progress.dismiss();
                            showdialogTologin();
                        } else {
                            // A refused pick can be tried again, as after a network error.
                            ready = true;
                            progress.dismiss();
                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        ready=true;
                        progress.dismiss();
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
                // Submit reply: updates the progress text, then resetParams and initDatas load the
                // next group. The load reply dismisses the progress dialog and sets ready again.
                case ResponseSubmitMasterImage://点击下一组
                    try {
                        response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            // Normal mode counts the submitted group locally.
                            if (isReject.equals("0")) {
                                tagedCount = tagedCount + 1;
                                sku_progressnum.setText("已完成"+tagedCount+"组 / "+taskSettleMinCount+"组");

                                // Offers the dialog at each multiple of the minimum: with a
                                // minimum of 10 it appears after groups 10, 20, 30 and so on.
                                if (tagedCount % taskSettleMinCount == 0) {
                                    showDialogMsg();
                                }
                                // resetParams must run before initDatas so the old buttons and
                                // lists are gone before the new reply fills them.
                                resetParams();
                                initDatas();
                            } else {
                                // Reject mode takes its progress from the remark field of the
                                // returned master record, with quotes stripped.
                                JsonParser parser = new JsonParser();
                                JsonObject obj = parser.parse(response).getAsJsonObject();
                                JsonObject dataObj = obj.getAsJsonObject("data");
                                JsonObject tagMasterImageRelationUserRecord = dataObj.getAsJsonObject("tagMasterImageRelationUserRecord");

                                Map<String, Object> copyMap = JsonToMap.toMap(tagMasterImageRelationUserRecord.toString());
                                sku_progressnum.setText("已完成"+copyMap.get("remark").toString().replace("\"", "")+"组");
                                resetParams();
                                initDatas();
                            }
                        } else if ("userNoLogin".equals(state) && code.equals("1000")) {
                            progress.dismiss();
                            showdialogTologin();
                        } else {
                            ready = true;
                            progress.dismiss();
                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
                // Network failure of a pick or submission. The buttons are re-enabled so the
                // action can be retried, as after a refused one.
                case -1:
                    progress.dismiss();
                    ready=true;
                    ToastUtils.showShort("出错了！");
                    break;
            }

        }
    };

    //自定义RecyclerView里面需要使用的监听器
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        //当RecyclerView滚动状态改变时调用
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Runs only after a flagged scroll has come to rest, aligning the target row to the
            // top.
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                //获取要置顶项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                // If the target is still not among the laid-out children, no correction is made;
                // move is already cleared, so no further correction follows.
                if (0 <= n && n < recycler_images.getChildCount()) {
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = recycler_images.getChildAt(n).getTop();
                    //最后的移动
                    recycler_images.smoothScrollBy(0, top);
                }
            }
        }

        //当RecyclerView滚动时调用
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Same correction as in onScrollStateChanged, applied after an instant scroll. During a
            // smooth scroll the target is not laid out yet, so that one is left to
            // onScrollStateChanged. Whichever callback corrects clears move, so it happens only
            // once.
            if (move && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                move = false;
                int n = mIndex - mLinearLayoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < recycler_images.getChildCount()) {
                    int top = recycler_images.getChildAt(n).getTop();
                    recycler_images.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * Builds one button per category, each (screen width − next-group button width) / category
     * count wide. On a 1080-pixel screen with a 280-pixel next-group button and 4 categories, each
     * button is 200 wide, plus a 5-pixel left margin.
     */
    public void initItems() {
        // 获取默认Display, 其中包含屏幕的一些数据
        //DisplayMetrics 提供了一种关于显示的通用信息, 如显示大小, 分辨率和字体
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;//获取屏幕分辨率宽度

        int nextwidth = image_nextgroup.getWidth();//下一组
        int screenRemian = screenW - nextwidth;
        int width = screenRemian / itemsList.size();//根据标签list的长度动态计算尺寸
        for (int i = 0; i < itemsList.size(); i++) {
            final TagTaskCatalogItem item = itemsList.get(i);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.setMargins(5, 0, 0, 0);
            TextView viewt = new TextView(ImageRelationActivity.this);
            viewt.setLayoutParams(lp);
            viewt.setText(item.getItemTitle());
            viewt.setTextSize(12);
            viewt.setTextColor(Color.WHITE);
            viewt.setBackgroundColor(Color.RED);
            viewt.setGravity(Gravity.CENTER);
            // Each listener captures its own item, so a tap sends that category's UID with the
            // selected image.
            viewt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ready is cleared before sending, so the button ignores taps until the reply
                    // handler sets it again.
                    if (ready){
                        ready = false;
                        // Sends only while currentIndex points to an existing image.
                        if (unrelationsList.size() > 0 && currentIndex < unrelationsList.size()) {
                            progress.show();
                            String url = NetUtilsKt.getServerBaseAddress("/tagBaseApp/baseService");
                            // Sends the category UID, the selected image's UID and the master
                            // record UID; the reply comes back as ResponseSubmitRelation.
                            PostFormBuilder builder = OkHttpUtils.post().url(url)
                                    .addMapParams(commonParam)
                                    .addParams("serviceName", "tagMasterImageRelationRecord")
                                    .addParams("serviceAction", "saveSelectedImageTagCatalogItem")
                                    .addParams("tagTaskCatalogItemUID", item.getUid())
                                    .addParams("tagImageUnrelationUID", unrelationsList.get(currentIndex).getUid())
                                    .addParams("tagMasterImageRelationUserRecordUID", ur.getUid());

                            builder.build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    // Network failure is reported as -1, which re-enables the
                                    // buttons.
                                    handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    LogUtil.d(TAG, response);
                                    handler.sendMessage(handler.obtainMessage(ResponseSubmitRelation, response));
                                }
                            });
                        }
                    }
                }
            });
            // Takes the bottom bar's current height so the buttons fill it.
            viewt.setHeight(image_bottom.getHeight());
            viewt.setGravity(Gravity.CENTER);
            // Inserted at i+1 to keep the next-group button at index 0; the label updates in the
            // handler and the removal in resetParams depend on this order.
            image_bottom.addView(viewt, i + 1);
            image_bottom.getChildAt(1);
        }
    }

    /**
     * Empties the group lists, removes the item buttons after the next-group button and gives the
     * RecyclerView a fresh adapter over the same lists. relationnummap is reset on the next load,
     * not here.
     */
    private void resetParams() {
        // The label stays empty until the next load reply writes the new image count.
        image_nextgroup.setText("");
        image_bottom.removeViews(1, image_bottom.getChildCount() - 1);
        sku_image.setVisibility(View.INVISIBLE);
        itemsList.clear();//清空标签
        unrelationsList.clear();
        relationValuemap.clear();
        currentIndex = 0;
        adapter = new ImageRelationAdapter(unrelationsList, relationValuemap, this);
        recycler_images.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void requestNextGroup() {
        // The progress dialog is shown and ready cleared before the check, and both are undone in
        // the else branch.
        progress.show();
        ready = false;
        // ur is null until a group has loaded, which is why the else branch shows a toast instead
        // of submitting, and leaves the screen as it was.
        if (ur != null) {
            String url = NetUtilsKt.getServerBaseAddress("/tagBaseApp/baseService");
            PostFormBuilder builder = OkHttpUtils.post().url(url)
                    .addMapParams(commonParam)
                    .addParams("serviceName", "tagMasterImageRelationRecord")
                    .addParams("serviceAction", "submitTagMasterImageRelation")
                    .addParams("tagMasterImageRelationUserRecordUID", ur.getUid());
            builder.build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Failure goes to -1, which re-enables the buttons so the submit can be tried
                    // again.
                    handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtil.d(TAG, response);
                    handler.sendMessage(handler.obtainMessage(ResponseSubmitMasterImage, response));
                }
            });
        } else {
            progress.dismiss();
            ready = true;
            ToastUtils.showShort("该任务已经结束了，快看看赚了多少");
        }
    }

    // 完成最小任务量的整数倍时，提示是否提交
    private void showDialogMsg() {

        // Builds a custom dialog offering to continue tagging or to open TagTaskActivity.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.tag_task_dialog, null);
        TextView tag_task_dialog_text = ll.findViewById(R.id.tag_task_dialog_text);
        TextView tag_task_dialog_title = ll.findViewById(R.id.tag_task_dialog_title);
        TextView tag_task_dialog_text2 = ll.findViewById(R.id.tag_task_dialog_text2);
        tag_task_dialog_title.setText("提示");
        // With a minimum of 10 and 30 finished groups, the text reads the minimum 10, 3 times, 30
        // groups in all.
        tag_task_dialog_text.setText("您已完成最小任务量" + taskSettleMinCount + "的" + tagedCount / taskSettleMinCount + "倍，共" + tagedCount + "组，");
        tag_task_dialog_text2.setText("现在提交么？");

        // The window is sized to 400 by 150 before the view is set and the dialog is shown.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
            param.height = 150;
            param.width = 400;
            dialog.getWindow().setAttributes(param);
        }

        dialog.setView(ll);
        // Tapping outside does not close it; one of the two buttons has to be chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The buttons are looked up in the inflated layout after show, and their listeners close
        // this same dialog.
        Button tag_task_dialog_continue = ll.findViewById(R.id.tag_task_dialog_continue);
        Button tag_task_dialog_audit = ll.findViewById(R.id.tag_task_dialog_audit);

        tag_task_dialog_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tag_task_dialog_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens TagTaskActivity with requestCode 1 as an extra; this activity is not
                // finished, so Back returns to it.
                Intent myIntent = new Intent(ImageRelationActivity.this, TagTaskActivity.class);
                myIntent.putExtra("requestCode", 1);
                startActivity(myIntent);
            }
        });
    }
}
