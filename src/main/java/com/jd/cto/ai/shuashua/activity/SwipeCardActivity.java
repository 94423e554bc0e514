/*
 * Runs a swipe-to-classify screen. It loads the user's ID-card number and name, then fetches a
 * batch of unclassified images and the catalog items they may be assigned to. The images are
 * stacked as cards in a RecyclerView, with one grid button per item plus a delete button. Every
 * network reply goes as a Message to one Handler, whose switch on msg.what parses the JSON,
 * updates the shared lists, counters and views, and starts the next request. A click submits the
 * top card and holds the ready flag false until its reply or error is handled. An emptied list
 * triggers the next batch fetch.
 */
package com.jd.cto.ai.shuashua.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.adapter.OverLayCardLayoutManager;
import com.jd.cto.ai.shuashua.adapter.ProgersssDialog;
import com.jd.cto.ai.shuashua.adapter.SwipeCardUncatalogAdapter;
import com.jd.cto.ai.shuashua.entity.CardConfig;
import com.jd.cto.ai.shuashua.entity.TagImageUncatalog;
import com.jd.cto.ai.shuashua.entity.TagTaskCatalogItem;
import com.jd.cto.ai.shuashua.entity.UserBaseInfo;
import com.jd.cto.ai.shuashua.entity.UserCardInfo;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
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

public class SwipeCardActivity extends BaseActivity {

    /**
     * Message code for transport failures of a submission. Unlike -1, which the three load
     * requests use, its case also sets ready back to true so the buttons accept clicks again.
     */
    private static final int ResponseErrorSubmit = 6;
    /**
     * Every reply arrives as a String in msg.obj. state "ok" with code 0 is success, "userNoLogin"
     * with code 1000 opens the login prompt, and any other reply only shows its msg as a toast
     * when NetUtilsKt.isDevEnv() is true.
     */
    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Load chain: inituseridcard (ResponseUserCard), then initPersonalInf
            // (ResponseUserBaseInfo), then getUncatalog (ResponseSwipeCardData). Each step starts the
            // next only on success, so the adapter has both the ID number and the name when it is
            // built.
            switch(msg.what){
                // Reads the name from data. The progress dialog stays open on success because the
                // load chain continues, and it is dismissed on every other path.
                case ResponseUserBaseInfo://===获取个人信息===
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if state or code is missing. That lands in the catch
                        // below, which closes the dialog and ends the chain.
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state)&&"0".equals(code)) {
                            JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                            type = new TypeToken<UserBaseInfo>(){}.getType();
                            JsonElement userbaseinfo = obj.get("data");
                            UserBaseInfo userBaseInfo = gson.fromJson(userbaseinfo,type);
                            // A missing data object or name gives an empty string, so the adapter
                            // built later gets "" instead of null from this step.
                            username = userBaseInfo!=null&&userBaseInfo.getName()!=null?userBaseInfo.getName():"";
                            getUncatalog(relatedTagTaskUID,userTagTaskPackageUID);
                        } else if ("userNoLogin".equals(state)&&"1000".equals(code)){
                            progress.dismiss();
                            showdialogTologin();
                        }else {
                            progress.dismiss();
                            if (NetUtilsKt.isDevEnv())
                                ToastUtils.showShort(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv())
                            ToastUtils.showShort(e.getMessage());
                    }
                    break;
                // Reads the card number from data.iUserIDCard. A reply without a data object makes
                // dataObj null, and the following get throws into the catch block.
                case ResponseUserCard: //===实名认证===
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state)&&"0".equals(code)) {
                            JsonParser parser = new JsonParser();
                            JsonObject obj = parser.parse(response).getAsJsonObject();
                            JsonObject dataObj = obj.getAsJsonObject("data");
                            Type cardType = new TypeToken<UserCardInfo>(){}.getType();
                            JsonElement useridcard = dataObj.get("iUserIDCard");
                            UserCardInfo userCardInfo = gson.fromJson(useridcard, cardType);
                            // As with the name, a missing card or card number falls back to "".
                            userIdcardnum = userCardInfo!=null&&userCardInfo.getCardNO()!=null?userCardInfo.getCardNO():"";
                           initPersonalInf();
                        } else if ("userNoLogin".equals(state)&&"1000".equals(code)){
                            progress.dismiss();
                            showdialogTologin();
                        }else {
                            progress.dismiss();
                            if (NetUtilsKt.isDevEnv())
                                ToastUtils.showShort(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv())
                            ToastUtils.showShort(e.getMessage());
                    }
                    break;
                // Handles the batch reply, which comes both from the initial chain and from each
                // refill after the last card is used. Here code is read with getInt, while the two
                // earlier cases read it as a string.
                case ResponseSwipeCardData://===获取任务包===
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        int code = jsonObject.getInt("code");
                        if ("ok".equals(state)&&code==0) {
                            JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                            JsonObject dataObj = obj.getAsJsonObject("data");

                            Map<String, Object> copyMap = new HashMap<>();
                            // The map is used only to test for an isDone key. If the key is
                            // present, the task package is finished: the server msg is shown and
                            // the swipe layout is swapped for an image.
                            copyMap = JsonToMap.toMap(dataObj);

                            if(copyMap.containsKey("isDone")){
                                ToastUtils.showShort(dataObj.get("msg").getAsString());
                                activity_swipe_card.setVisibility(View.GONE);
                                swipetask_isdone_img.setVisibility(View.VISIBLE);
                                swipetask_isdone_img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.zuihou_img_zuowan));

                            }else{
                                // The catalog items replace itemsList on every batch, and initBtns
                                // builds one button per entry.
                                JsonArray items = dataObj.getAsJsonArray("catalogItems");
                                Type itemType = new TypeToken<TagTaskCatalogItem>(){}.getType();
                                itemsList.clear();
                                for (int i = 0; i < items.size(); i++) {
                                    JsonElement j = items.get(i);
                                    TagTaskCatalogItem tagTaskCatalogItem = gson.fromJson(j, itemType);
                                    itemsList.add(tagTaskCatalogItem);
                                }

                                // Catches three cases: an absent field, a JSON null, and the
                                // string "null". For example, the string value "null" has toString
                                // "\"null\"", which becomes null once the quotes are stripped. All
                                // three show a different drawable from the finished case.
                                if(dataObj.get("imageUncatalogList")!=null && !"null".equals(dataObj.get("imageUncatalogList").toString().replace("\"",""))){

                                    JsonArray uncatalog = dataObj.getAsJsonArray("imageUncatalogList");
                                    Type uncatalogType = new TypeToken<TagImageUncatalog>(){}.getType();
                                    uncatalogList.clear();
                                    // An empty array is treated like isDone and shows the same
                                    // finished drawable.
                                    if(uncatalog ==null || uncatalog.size() == 0){
                                        activity_swipe_card.setVisibility(View.GONE);
                                        swipetask_isdone_img.setVisibility(View.VISIBLE);
                                        swipetask_isdone_img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.zuihou_img_zuowan));
                                    }else{
                                        for (int i = 0; i < uncatalog.size(); i++) {
                                            JsonElement j = uncatalog.get(i);
                                            TagImageUncatalog tagImageUncatalog = gson.fromJson(j, uncatalogType);
                                            uncatalogList.add(tagImageUncatalog);
                                        }

                                        // The grid is hidden whenever a batch runs out, and it is
                                        // shown again here only when the new batch has images.
                                        if(uncatalogList.size()>0){
                                            gl.setVisibility(View.VISIBLE);
                                        }

                                        // A new layout manager and adapter are made for each
                                        // batch. The handler's later removals from uncatalogList
                                        // are followed by notifyDataSetChanged on this adapter.
                                        mRv.setLayoutManager(new OverLayCardLayoutManager());
                                        adapter = new SwipeCardUncatalogAdapter(uncatalogList,username, userIdcardnum, relatedUserID);
                                        mRv.setAdapter(adapter);
                                        initBtns();
                                    }

                                }else{
                                    activity_swipe_card.setVisibility(View.GONE);
                                    swipetask_isdone_img.setVisibility(View.VISIBLE);
                                    swipetask_isdone_img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.yichang_bohuirenwu));
                                }
                            }
                        } else if ("userNoLogin".equals(state)&&code==1000){
                            showdialogTologin();
                        } else {
                            if (NetUtilsKt.isDevEnv())
                                ToastUtils.showShort(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv())
                            ToastUtils.showShort(e.getMessage());
                    }
                    // Runs after success, failure and exceptions alike, because this case ends the
                    // load chain.
                    progress.dismiss();
                    break;
                // Success of a classify click. The top card is the last list element, the same
                // index size - 1 that the click handlers submitted.
                case ResponseSwipeCardSubmit://===滑动分类===
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        int code = jsonObject.getInt("code");
                        if ("ok".equals(state)&&code==0) {
                            // Normal mode keeps a local count. For example, with
                            // taskSettleMinCount 50, going from tagedCount 49 to 50 gives 50 % 50
                            // == 0 and opens the dialog, and it opens again at 100.
                            if(isReject.equals("0")){
                                if(uncatalogList.size()>0) {
                                    uncatalogList.remove(uncatalogList.size() - 1);
                                    adapter.notifyDataSetChanged();
                                    // Each accepted submission moves the bar by one. setProgress
                                    // clamps at the max set in init.
                                    progressBar.setProgress(progressBar.getProgress() + 1);

                                    tagedCount = tagedCount + 1;
                                    taged_totalCount.setText("已完成" + tagedCount + "张" + " / " + taskSettleMinCount + "张");
                                    if(tagedCount%taskSettleMinCount==0){
                                        showDialogMsg();
                                    }

                                    // Removing the last card hides the buttons and fetches the
                                    // next batch. ResponseSwipeCardData shows them again if images
                                    // come back.
                                    if (uncatalogList.size() == 0) {
                                        gl.setVisibility(View.GONE);
                                        getUncatalog(relatedTagTaskUID,userTagTaskPackageUID);
                                    }
                                }

                            }else{
                                // Reject mode keeps no local count. The label shows data.remark
                                // from the reply with its quotes stripped, and no denominator.
                                Map<String, Object> copyMap = new HashMap<>();
                                copyMap = JsonToMap.toMap(jsonObject.get("data").toString());
                                taged_totalCount.setText("已完成" + copyMap.get("remark").toString().replace("\"","")+ "张");

                                if(uncatalogList.size()>0) {
                                    uncatalogList.remove(uncatalogList.size() - 1);
                                    adapter.notifyDataSetChanged();
                                    progressBar.setProgress(progressBar.getProgress() + 1);

                                    if (uncatalogList.size() == 0) {
                                        gl.setVisibility(View.GONE);
                                        getUncatalog(relatedTagTaskUID,userTagTaskPackageUID);
                                    }
                                }

                            }

                        } else if ("userNoLogin".equals(state)&&code==1000){
                            showdialogTologin();
                        } else {
                            if (NetUtilsKt.isDevEnv())
                                ToastUtils.showShort(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        // Any exception still closes the dialog and re-arms clicks. The same calls
                        // after the try repeat this, which has no further effect.
                        progress.dismiss();
                        ready = true;
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv())
                            ToastUtils.showShort(e.getMessage());
                    }
                    // ready is restored after every outcome, including error states from the
                    // server, so the card that was not removed can be submitted again.
                    progress.dismiss();
                    ready = true;
                    break;
                // Success of the delete button. The top card is removed without moving the
                // progress bar or tagedCount. A refill is fetched when the list empties, as with a
                // classify click.
                case ResponseSwipeCardDelSubmit://===提交删除===
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        int code = jsonObject.getInt("code");
                        if ("ok".equals(state)&&code==0) {

                            if(uncatalogList.size()>0) {
                                uncatalogList.remove(uncatalogList.size() - 1);
                                adapter.notifyDataSetChanged();
                                if (uncatalogList.size() == 0) {
                                    gl.setVisibility(View.GONE);
                                    getUncatalog(relatedTagTaskUID,userTagTaskPackageUID);
                                }
                            }
                            // In reject mode the label is refreshed from data.remark, the same way
                            // as after a classify click.
                            if(!isReject.equals("0")){
                                Map<String, Object> copyMap = new HashMap<>();
                                copyMap = JsonToMap.toMap(jsonObject.get("data").toString());
                                taged_totalCount.setText("已完成" + copyMap.get("remark").toString().replace("\"","")+ "张");
                            }
                        } else if ("userNoLogin".equals(state)&&code==1000){
                            showdialogTologin();
                        } else {
                            if (NetUtilsKt.isDevEnv())
                                ToastUtils.showShort(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        progress.dismiss();
                        ready = true;
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv())
                            ToastUtils.showShort(e.getMessage());
                    }
                    progress.dismiss();
                    ready = true;
                    break;
                // A submission failed to reach the server. The card stays in the list and ready is
                // set back to true for a retry.
                case ResponseErrorSubmit://===提交出错===
                    progress.dismiss();
                    ToastUtils.showShort("出错了！!");
                    ready = true;
                    break;
                // One of the load requests failed. The chain stops there, the dialog closes, and
                // no batch is shown.
                case -1:
                    progress.dismiss();
                    ToastUtils.showShort("出错了！");
                    break;
            }
        }
    };

    /**
     * The fields below come from the layout that getContentView returns: the swipe area that gets
     * hidden when work runs out, the card list, the count label, the button grid, the end-state
     * image and the progress bar.
     */
    @BindView(R.id.activity_swipe_card)
    RelativeLayout activity_swipe_card;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.taged_totalCount)
    TextView taged_totalCount;
    @BindView(R.id.grid)
    GridLayout gl;
    @BindView(R.id.swipetask_isdone_img)
    ImageView swipetask_isdone_img;
    @BindView(R.id.swipe_progressbar)
    ProgressBar progressBar;
    private List<List<TagTaskCatalogItem>> tagList = new ArrayList<>();
    /**
     * Catalog items of the latest batch. Their order sets each button's grid cell in initBtns.
     */
    private List<TagTaskCatalogItem> itemsList = new ArrayList<>();
    /**
     * Images of the current batch. The last element is the visible top card, and every click or
     * reply works on index size - 1.
     */
    private List<TagImageUncatalog> uncatalogList = new ArrayList<>();
    /**
     * In normal mode this counts tagged images, starting from the tagCount extra and advancing on
     * each accepted classify. In reject mode it is only the denominator of the first label.
     */
    private int tagedCount = 0;
    /**
     * Sets the progress bar max and the period of the submit dialog.
     */
    private int taskSettleMinCount = 0;
    /**
     * "0" selects normal mode. Any other value makes the labels use reTagedCount or the server's
     * remark.
     */
    private String isReject = "0";
    /**
     * Used only for the first label in reject mode.
     */
    private int reTagedCount= 0;
    private ProgersssDialog progress;
    private static final int ResponseUserBaseInfo = 1;
    private static final int ResponseUserCard = 2;
    private static final int ResponseSwipeCardData = 3;
    private static final int ResponseSwipeCardSubmit = 4;
    private static final int ResponseSwipeCardDelSubmit = 5;
    /**
     * Set only by getUncatalog. The other requests build their URL in a local variable.
     */
    private String url;
    private Gson gson = new Gson();
    private static final String TAG = "SwipeCardActivity";
    /**
     * Holds the type used in the base-info step. The other steps use local Type variables.
     */
    private Type type;
    private SwipeCardUncatalogAdapter adapter;
    /**
     * Taken from the intent extras. Both are sent with every batch fetch, and
     * userTagTaskPackageUID is also sent with every submission.
     */
    private String relatedTagTaskUID,userTagTaskPackageUID;
    /**
     * Filled in by the load chain before the adapter is created, which is why the batch request
     * runs last.
     */
    private String username;
    private String userIdcardnum;
    /**
     * Click guard. It is cleared when a submission starts and set again when the handler finishes
     * a submit, delete or submit-error message.
     */
    private boolean ready = true;

    @Override
    protected int getContentView() {
        return R.layout.activity_swipe_card;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The screen title comes from the caller's "title" extra. The back button just finishes
        // the activity.
        setTopTitle(getIntent().getStringExtra("title"));
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Runs before any batch is shown, because the layout manager and adapter are created only
        // later, in the handler.
        CardConfig.initConfig(this);
        Intent intent = getIntent();
        relatedTagTaskUID = intent.getStringExtra("relatedTagTaskUID");
        userTagTaskPackageUID = intent.getStringExtra("UserTagTaskPackageUID");

        // Missing integer extras default to 0.
        tagedCount = intent.getIntExtra("tagCount",0);
        taskSettleMinCount = intent.getIntExtra("taskSettleMinCount",0);
        isReject = intent.getStringExtra("isReject");

        reTagedCount = intent.getIntExtra("reTagedCount",0);

        // In both modes the bar counts up from tagCount toward taskSettleMinCount. The max is set
        // first, since setProgress clamps to the max in force.
        progressBar.setMax(taskSettleMinCount);
        progressBar.setProgress(tagedCount);

        // Example labels: normal mode with tagCount 12 and minimum 50 reads 已完成12张 / 50张. Reject
        // mode with reTagedCount 3 and tagCount 10 reads 已完成3张 / 10张.
        if(isReject.equals("0")){
            taged_totalCount.setText("已完成" + tagedCount + "张" + " / " + taskSettleMinCount + "张");
        }else{
            taged_totalCount.setText("已完成" + reTagedCount + "张" + " / " + tagedCount + "张");
        }


        // The dialog opened here stays up until the load chain finishes or fails in the handler.
        progress = new ProgersssDialog(this);
        progress.show();

        // Only the request setup can throw here. Replies and failures arrive later through the
        // handler.
        try {
            inituseridcard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ===实名认证====
     */
    private void inituseridcard() {
        // First step of the load chain. The reply goes to ResponseUserCard and a transport error
        // to -1, both through the handler so that views are changed only in handleMessage.
        String url = NetUtilsKt.getServerBaseAddress("/UserCardInfoApp/getUserAuthInfoAndBanlance");
        OkHttpUtils.post()
                .url(url).addMapParams(this.commonParam)
                .build().execute(new StringCallback() {
            public void onError(Call call, Exception e, int id) {
                handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
            }

            public void onResponse(String response, int id) {
                LogUtil.d(TAG, response);
                handler.sendMessage(handler.obtainMessage(ResponseUserCard, response));
            }
        });
    }

    /**
     * ===获取个人信息====
     */
    private void initPersonalInf() {
        // Second step. The reply goes to ResponseUserBaseInfo, which calls getUncatalog.
        String url = NetUtilsKt.getServerBaseAddress("/userBaseInfoApp/getUserBaseInfo");
        OkHttpUtils.post()
                .url(url).addMapParams(this.commonParam)
                .build().execute(new StringCallback() {
            public void onError(Call call, Exception e, int id) {
                handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
            }

            public void onResponse(String response, int id) {
                LogUtil.d(TAG, response);
                handler.sendMessage(handler.obtainMessage(ResponseUserBaseInfo, response));
            }
        });
    }


    /**
     * 获得该用户的任务包中，滑动分类需要的图片及对应的分类项
     */
    public void getUncatalog(String relatedTagTaskUID,String UserTagTaskPackageUID) {
        // Fetches a batch with the two UIDs. The package UID is sent under
        // relatedUserTagTaskPackageUID here, while submissions send it as UserTagTaskPackageUID.
        // The reply is handled as ResponseSwipeCardData.
        url = NetUtilsKt.getServerBaseAddress("/tagImageUncatalogApp/getImageUncatalog");
        OkHttpUtils.post()
                .url(url).addMapParams(this.commonParam)
                .addParams("relatedTagTaskUID", relatedTagTaskUID)
                .addParams("relatedUserTagTaskPackageUID", UserTagTaskPackageUID)
                .build().execute(new StringCallback() {
            public void onError(Call call, Exception e, int id) {
                handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
            }

            public void onResponse(String response, int id) {
                LogUtil.d(TAG, response);
                handler.sendMessage(handler.obtainMessage(ResponseSwipeCardData, response));
            }
        });
    }

    /**
     * Adds one view per catalog item to the four-column grid, then a delete view in the next cell.
     * The row is i/4 and the column is i%4, so six items fill cells (0,0) to (0,3), then (1,0) and
     * (1,1), and the delete view goes to (1,2).
     */
    public void initBtns() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        for(int i=0;i<itemsList.size();i++) {
            final TagTaskCatalogItem item = itemsList.get(i);
            String url = item.getButtonImgUrl();
            View viewt;
            // Items without a button image URL get a text label with their title. Items with one
            // get an image loaded by Glide.
            if (TextUtils.isEmpty(url)) {
                viewt = new TextView(this);
                ((TextView) viewt).setText(item.getItemTitle());
                ((TextView) viewt).setTextSize(10);
                ((TextView) viewt).setTextColor(Color.WHITE);
                ((TextView) viewt).setBackgroundColor(Color.parseColor("#e74b41"));
                ((TextView) viewt).setGravity(Gravity.CENTER);
            } else {
                viewt = new ImageView(this);
                ((ImageView) viewt).setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(item.getButtonImgUrl()).into(((ImageView) viewt));
            }
            viewt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks while a submission is pending or when no card is left.
                    if(uncatalogList.size()>0 && ready){

                        ready = false;
                        // Always submits the top card, the last list element, which the reply
                        // handler later removes.
                        final int positon = uncatalogList.size() - 1;
                        TagImageUncatalog catalog = uncatalogList.get(positon);

                        final String tagTaskCatalogUID = catalog.getRelatedTagCatalogUID();
                        final String tagTaskCatalogItemUID = item.getUid();
                        final String tagImageUncatalogUID = catalog.getUid();
                        // The card's times value is sent back as a string along with its catalog,
                        // item and image UIDs.
                        final String times = String.valueOf(catalog.getTimes());
                        String url = NetUtilsKt.getServerBaseAddress("/tagImageUncatalogApp/saveUserCatalogeImageRecod");
                        progress.show();
                        OkHttpUtils.post()
                                .url(url).addMapParams(commonParam)
                                .addParams("UserTagTaskPackageUID", userTagTaskPackageUID)
                                .addParams("TagTaskCatalogUID", tagTaskCatalogUID)
                                .addParams("TagTaskCatalogItemUID", tagTaskCatalogItemUID)
                                .addParams("TagImageUncatalogUID", tagImageUncatalogUID)
                                .addParams("times", times)
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Transport errors use ResponseErrorSubmit instead of -1, so ready
                                // is restored and the card stays.
                                handler.sendMessage(handler.obtainMessage(ResponseErrorSubmit, e.getMessage()));
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                LogUtil.d(TAG, response);
                                handler.sendMessage(handler.obtainMessage(ResponseSwipeCardSubmit, response));
                            }
                        });
                    }

                }
            });
            // Each cell is 160 by 100 pixels. The side margin splits the rest of the screen width
            // into tenths: on a 1080-pixel screen, (1080 - 640) / 10 = 44 pixels on each side of
            // each button.
            GridLayout.Spec rowSepc = GridLayout.spec(i/4);
            GridLayout.Spec columnSepc = GridLayout.spec(i%4);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSepc, columnSepc);
            params.width = 160;
            params.height = 100;
            int margin  = (screenW - (params.width*4))/10;
            params.setMargins(margin,20,margin,10);
            gl.addView(viewt,params);

        }


        // The delete view uses the same save endpoint as the item buttons.
        View viewt = new ImageView(this);
        viewt.setBackground(getResources().getDrawable(R.drawable.tagtaskdelete));
        viewt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(uncatalogList.size()>0 && ready) {
                    ready = false;
                    final int positon = uncatalogList.size() - 1;
                    TagImageUncatalog catalog = uncatalogList.get(positon);

                    final String tagTaskCatalogUID = catalog.getRelatedTagCatalogUID();
                    // The item UID "-1" and times "1" identify the request as a delete. Its reply
                    // is handled as ResponseSwipeCardDelSubmit, which leaves the counters
                    // unchanged.
                    final String tagTaskCatalogItemUID = "-1";
                    final String tagImageUncatalogUID = catalog.getUid();
                    final String times = "1";
                    try {
                        String url = NetUtilsKt.getServerBaseAddress("/tagImageUncatalogApp/saveUserCatalogeImageRecod");
                        progress.show();
                        OkHttpUtils.post()
                                .url(url).addMapParams(commonParam)
                                .addParams("UserTagTaskPackageUID", userTagTaskPackageUID)
                                .addParams("TagTaskCatalogUID", tagTaskCatalogUID)
                                .addParams("TagTaskCatalogItemUID", tagTaskCatalogItemUID)
                                .addParams("TagImageUncatalogUID", tagImageUncatalogUID)
                                .addParams("times", times)
                                .build().execute(new StringCallback() {
                            public void onError(Call call, Exception e, int id) {
                                handler.sendMessage(handler.obtainMessage(ResponseErrorSubmit, e.getMessage()));
                            }

                            public void onResponse(String response, int id) {
                                LogUtil.d(TAG, response);
                                handler.sendMessage(handler.obtainMessage(ResponseSwipeCardDelSubmit, response));
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                        // Shown only if building or sending the request throws at once. Later
                        // failures go through onError.
                        ToastUtils.showShort("网络不佳，请稍后重试");
                    }
                }
            }
        });
        // Placed in the cell after the last item, so with eight items it starts row 2 at column 0.
        GridLayout.Spec rowSepc = GridLayout.spec(itemsList.size()/4);
        GridLayout.Spec columnSepc = GridLayout.spec(itemsList.size()%4);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSepc, columnSepc);
        params.width = 160;
        params.height = 100;
        int margin  = (screenW -(params.width*4))/10;
        params.setMargins(margin,20,margin,10);
        gl.addView(viewt,params);

    }


    /**
     * Shows the submit prompt when tagedCount reaches a multiple of taskSettleMinCount. For
     * example, minimum 50 and tagedCount 100 give a multiple of 2 in the text. Continue only
     * closes the dialog. The other button opens TagTaskActivity with requestCode 1 as an extra and
     * leaves this activity running.
     */
    private void showDialogMsg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final    AlertDialog dialog = builder.create();
        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.tag_task_dialog, null);
        TextView tag_task_dialog_text = ll.findViewById(R.id.tag_task_dialog_text);
        TextView tag_task_dialog_title = ll.findViewById(R.id.tag_task_dialog_title);
        TextView tag_task_dialog_text2 = ll.findViewById(R.id.tag_task_dialog_text2);
        tag_task_dialog_title.setText("提示");
        tag_task_dialog_text.setText("您已完成最小任务量" + taskSettleMinCount+"的"+(tagedCount/taskSettleMinCount)+"倍，共"+tagedCount+"张，");
        tag_task_dialog_text2.setText("现在提交么？");

        // The window size is set in pixels on the dialog's window before the custom layout is
        // attached and the dialog is shown.
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();

        param.height = 150;
        param.width = 400;
        dialog.getWindow().setAttributes(param);

        dialog.setView(ll);
        // Only the two buttons in the layout close the dialog, because touches outside it are
        // ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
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
                Intent myIntent=new Intent(SwipeCardActivity.this,TagTaskActivity.class);
                myIntent.putExtra("requestCode", 1);
                startActivity(myIntent);
            }
        });
    }

}
