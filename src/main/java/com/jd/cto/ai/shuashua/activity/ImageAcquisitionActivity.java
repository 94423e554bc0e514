/*
 * Shows the image collection items of one labeling task package in a two-column grid and lets the
 * user submit the package. init reads the task and package ids from the launching intent, wires
 * the list to its adapter and starts the item-list request. Both network requests post their raw
 * response string to the shared handler, which parses it, refreshes the list, the catalog title
 * and the flag field, and updates the submit button. Tapping an item opens
 * ImageAcquisitionAddimgActivity while flag is "false", and a local broadcast from that flow
 * reloads the list. The submit request reads tagTaskCatalog, so it relies on a list load having
 * filled it.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.adapter.ImageAcquisitionFileAdapter;
import com.jd.cto.ai.shuashua.adapter.ProgersssDialog;
import com.jd.cto.ai.shuashua.entity.TagImageCollectionItem;
import com.jd.cto.ai.shuashua.entity.TagTaskCatalog;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.builder.PostFormBuilder;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.cto.shuanshuan.http.utils.JsonToMap;
import com.jd.kotlin.utils.NetUtilsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class ImageAcquisitionActivity extends BaseActivity {

    /**
     * Log tag for the raw response bodies written by both request callbacks.
     */
    private static final String TAG = "ImageAcquisitionActivity";
    /**
     * Message codes for the shared handler; -1 is used for transport errors, so these two must
     * stay distinct from -1 and from each other.
     */
    private static final int ResponseGetTagImageCollectionItemList = 1;
    private static final int ResponseAddTagImageCollection = 2;
    /**
     * 用户选择接受任务数
     */
    private int tagedCount = 0;
    /**
     * 用户每个包的单位任务的最小提交数
     */
    private int taskSettleMinCount = 0;
    @BindView(R.id.image_acquisition_tasktype)
    TextView image_acquisition_tasktype;
    @BindView(R.id.image_acquisition_taskname)
    TextView image_acquisition_taskname;
    @BindView(R.id.image_acquisition_submit)
    Button image_acquisition_submit;
    @BindView(R.id.image_acquisition_recyclerview)
    RecyclerView image_acquisition_recyclerview;

    /**
     * 图像集类别数据
     */
    private TagTaskCatalog tagTaskCatalog;

    /**
     * 图像集子类数据
     */
    private List<TagImageCollectionItem> tagImageCollectionItemList = new ArrayList<>();

    private Type type;
    private Gson gson = new Gson();
    /**
     * 图像标签任务Id
     */
    private String relatedTagTaskUID;

    /**
     * 用户标记任务包Id
     */
    private String relatedUserTagTaskPackageUID;
    private ProgersssDialog progress;
    private StaggeredGridLayoutManager layoutManager;
    private ImageAcquisitionFileAdapter imageAcquisitionFileAdapter;
    /**
     * 接收广播，添加完图像后刷新本页面
     */
    private android.support.v4.content.LocalBroadcastManager broadcastManager;
    /**
     * Completion state kept as the server's string, "true" or "false"; it stays null until the
     * first successful list load and is read again on every item tap, so the submit handler
     * setting it to "true" also blocks further taps.
     */
    private String flag;

    @Override
    protected int getContentView() {
        return R.layout.activity_image_acquisition;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //创建进度条
        progress = new ProgersssDialog(this);
        // Registered before the first load so a refresh broadcast is never missed; onDestroy
        // unregisters it.
        registerReceiver();
        //获取上一页面传来的数据
        Intent intent = getIntent();
        // Missing extras give 0 for the counts and null for the ids.
        tagedCount = intent.getIntExtra("tagCount", 0);
        taskSettleMinCount = intent.getIntExtra("taskSettleMinCount", 0);
        relatedTagTaskUID = intent.getStringExtra("relatedTagTaskUID");
        relatedUserTagTaskPackageUID = intent.getStringExtra("UserTagTaskPackageUID");

        /**
         * 设置标题
         */
        setTopTitle(getIntent().getStringExtra("title"));
        // The back button only finishes this activity.
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                ImageAcquisitionActivity.this.finish();
            }
        });
        /**
         * 创建布局管理器
         */
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two columns laid out vertically, so items of different heights are staggered.
        image_acquisition_recyclerview.setLayoutManager(layoutManager);
        /**
         * 创建适配器，将数据传给适配器
         */
        imageAcquisitionFileAdapter = new ImageAcquisitionFileAdapter(tagImageCollectionItemList);
        // The adapter is built around the same list object that the handler later clears and
        // refills, so a reload only needs notifyDataSetChanged.
        image_acquisition_recyclerview.setAdapter(imageAcquisitionFileAdapter);

        // A failure while building or sending the request would leave the dialog shown by initData
        // open, so it is dismissed here.
        try {
            initData();
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog and posts the task and package ids to the item-list endpoint; the
     * response or error is forwarded to the handler as a message, and each handler branch for it
     * dismisses the dialog.
     */
    private void initData() {
        //显示进度条
        progress.show();
        String url = NetUtilsKt.getServerBaseAddress("/tagImageCollectionUserRecordApp/getTagImageCollectionItemList");
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        // Parameters shared by requests come from commonParam of the base activity before the two
        // ids are added.
        postFormBuilder.addMapParams(commonParam)
                .addParams("relatedTagTaskUID", relatedTagTaskUID)
                .addParams("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception text travels as obj, but the -1 case shows a fixed toast
                        // and does not read it.
                        ImageAcquisitionActivity.this.handler.sendMessage(ImageAcquisitionActivity.this.handler.obtainMessage(-1, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        // The body is handed over as a string so that parsing and view updates
                        // happen in handleMessage rather than inside this callback.
                        ImageAcquisitionActivity.this.handler.sendMessage(ImageAcquisitionActivity.this.handler.obtainMessage(ResponseGetTagImageCollectionItemList, response));
                    }
                });

    }

    /**
     * Single dispatcher for both requests: msg.what selects the case and msg.obj carries the raw
     * response body. Each case checks state and code first: "ok" with "0" is success,
     * "userNoLogin" with "1000" opens the login dialog, and other results show the server's msg
     * only in the dev environment.
     */
    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    ToastUtils.showShort("出错了！");
                    progress.dismiss();
                    break;
                case ResponseGetTagImageCollectionItemList:
                    try {
                        String respones = (String) msg.obj;
                        // org.json is used only to read state and code; the body is parsed again
                        // with Gson below to map the data object.
                        JSONObject jsonObject = new JSONObject(respones);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            //使用gson来将json字符串转化为对象
                            JsonParser jsonParser = new JsonParser();
                            JsonElement je = jsonParser.parse(respones);
                            JsonObject parent = je.getAsJsonObject();
                            JsonObject child = parent.getAsJsonObject("data");
                            /**
                             * 判断是否有isDone字段，代表接口已完成，客户端无需走下面的流程，只需提示即可
                             */
                            Map<String, Object> map = JsonToMap.toMap(child);
                            // When data carries isDone, only the server's msg is shown and the
                            // list, title and button are left as they were; the dialog is still
                            // dismissed after this block.
                            if (map.containsKey("isDone")) {
                                ToastUtils.showShort(child.get("msg").getAsString());
                            } else {
                                JsonArray jsonA = child.getAsJsonArray("tagTaskCatalogCollectionItemList");
                                // Token for a single item, applied element by element so each
                                // array entry becomes one TagImageCollectionItem.
                                Type oneObjectType = new TypeToken<TagImageCollectionItem>() {
                                }.getType();
                                // Cleared and refilled in place instead of replaced, keeping the
                                // object handed to the adapter in init; a reload returning 3 items
                                // after an earlier load of 5 leaves exactly 3.
                                tagImageCollectionItemList.clear();
                                for (int i = 0; i < jsonA.size(); i++) {
                                    JsonElement j = jsonA.get(i);
                                    TagImageCollectionItem tagImageCollectionItem = gson.fromJson(j, oneObjectType);
                                    tagImageCollectionItemList.add(tagImageCollectionItem);
                                }
                                JsonElement catalogElement = child.get("tagtaskCatalog");
                                type = new TypeToken<TagTaskCatalog>() {
                                }.getType();
                                // Gson returns null for an absent tagtaskCatalog element, hence
                                // the null check before the title is set.
                                tagTaskCatalog = gson.fromJson(catalogElement, type);
                                //给顶部赋值
                                if (tagTaskCatalog != null) {
                                    image_acquisition_taskname.setText(tagTaskCatalog.getCatalogTitle());
                                }
                                // "true" means the package was already submitted, so the button
                                // gets its completed text and background and stops taking clicks;
                                // "false" leaves the button as the layout defined it.
                                flag = child.get("flag").getAsString();
                                if (flag.equals("true")) {
                                    image_acquisition_submit.setText("已完成");
                                    image_acquisition_submit.setBackground(getResources().getDrawable(R.drawable.tucai_btn_butijiao));
                                    image_acquisition_submit.setClickable(false);
                                }
                                //给子元素设置点击事件
                                imageAcquisitionFileAdapter.buttonSetOnclick(new ImageAcquisitionFileAdapter.ButtonInterface() {
                                    @Override
                                    public void onclick(View view, int position) {
                                        if (flag.equals("false")) {
                                            // The adapter reports the row minus one; adding the one
                                            // back gives the tapped row's item.
                                            TagImageCollectionItem tagImageCollectionItem = tagImageCollectionItemList.get(position + 1);
                                            // The extras carry the tapped item's fields plus this
                                            // activity's package id to the add-image screen.
                                            Intent intent = new Intent(ImageAcquisitionActivity.this, ImageAcquisitionAddimgActivity.class);
                                            intent.putExtra("itemTitle", tagImageCollectionItem.getItemTitle());
                                            intent.putExtra("minImage", tagImageCollectionItem.getMinImage());
                                            intent.putExtra("maxImage", tagImageCollectionItem.getMaxImage());
                                            intent.putExtra("relatedTagImageCollectionItemUID", tagImageCollectionItem.getUid());
                                            intent.putExtra("relatedTagTaskCatalogUID", tagImageCollectionItem.getRelatedTagTaskCatalogUID());
                                            intent.putExtra("relatedTagTaskUID", tagImageCollectionItem.getRelatedTagTaskUID());
                                            intent.putExtra("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID);
                                            intent.putExtra("rectName", tagImageCollectionItem.getRectName());
                                            startActivity(intent);
                                        } else {
                                            ToastUtils.showShort("您已经提交信息，不可再修改，快去审核吧！");
                                        }
                                    }
                                });
                                //更新ui
                                imageAcquisitionFileAdapter.notifyDataSetChanged();
                            }
                            progress.dismiss();
                        } else if ("userNoLogin".equals(state) && code.equals("1000")) {
                            progress.dismiss();
                            showdialogTologin();
                        } else {
                            progress.dismiss();
                            // Other failures reach the user only in the dev environment; elsewhere
                            // the dialog simply closes.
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
                // Submit result: on success flag becomes "true" and the button is disabled, which
                // also makes later item taps show the already-submitted toast.
                case ResponseAddTagImageCollection:
                    try {
                        String respones = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(respones);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            //使用gson来将json字符串转化为对象
                            JsonParser jsonParser = new JsonParser();
                            JsonElement je = jsonParser.parse(respones);
                            JsonObject parent = je.getAsJsonObject();
                            parent.getAsJsonObject("data");
                            ToastUtils.showShort("提交成功，快去审核吧！");
                            flag = "true";
                            //隐藏进度条
                            progress.dismiss();
                            if (flag.equals("true")) {
                                image_acquisition_submit.setText("已完成");
                                image_acquisition_submit.setBackground(getResources().getDrawable(R.drawable.tucai_btn_butijiao));
                                image_acquisition_submit.setClickable(false);
                            }
                        } else if ("error".equals(state) && code.equals("2")) {
                            ToastUtils.showShort(jsonObject.getString("msg"));
                            progress.dismiss();
                        }else if ("userNoLogin".equals(state) && code.equals("1000")) {
                            progress.dismiss();
                            showdialogTologin();
                        } else {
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
            }
        }
    };


    /**
     * ButterKnife routes taps on the submit button here through
     * ImageAcquisitionActivity_ViewBinding.
     */
    @OnClick(R.id.image_acquisition_submit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_acquisition_submit:
                try {
                    // subTagImageCollection dereferences tagTaskCatalog; before a successful list
                    // load that throws, and this catch closes the dialog it had already shown.
                    subTagImageCollection();
                } catch (Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Posts the catalog, task and package ids to the submit endpoint and forwards the result to
     * the handler as ResponseAddTagImageCollection, or as -1 on a transport error.
     */
    private void subTagImageCollection() {
        //显示进度条
        progress.show();
        String url = NetUtilsKt.getServerBaseAddress("/tagImageCollectionUserRecordApp/subTagImageCollection");
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.addMapParams(commonParam). //其它必须包含的参数
                addParams("relatedTagTaskCatalogUID", tagTaskCatalog.getUid()).
                addParams("relatedTagTaskUID", relatedTagTaskUID).
                addParams("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ImageAcquisitionActivity.this.handler.sendMessage(ImageAcquisitionActivity.this.handler.obtainMessage(-1, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        ImageAcquisitionActivity.this.handler.sendMessage(ImageAcquisitionActivity.this.handler.obtainMessage(ResponseAddTagImageCollection, response));
                    }
                });
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver imagesChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose changeAcquisitionaddimg extra is "yes" trigger a reload; other
            // values on the same action are ignored.
            String changeAcquisitionaddimg = intent.getStringExtra("changeAcquisitionaddimg");
            if ("yes".equals(changeAcquisitionaddimg)) {
                // new Handler() binds to the looper of the thread running onReceive, so the reload
                // is queued there and runs after onReceive returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same guard as in init: a failure while starting the request must not
                            // leave the progress dialog open.
                            initData();
                        } catch (Exception e) {
                            progress.dismiss();
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    };

    /**
     * 注册接收器
     */
    private void registerReceiver() {
        // The receiver listens only for the local action exampleAcquisitionaddimg within this
        // app's process.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("exampleAcquisitionaddimg");
        broadcastManager.registerReceiver(imagesChangedReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in init so a later broadcast cannot reload a destroyed
        // activity.
        broadcastManager.unregisterReceiver(imagesChangedReceiver);
    }
}
