/*
 * Runs a screen where the user draws crop boxes on one downloaded picture, names each crop, and
 * sends the crops to a server one picture at a time. init reads the task and package UIDs from the
 * Intent, sets up the thumbnail list, and asks for the first picture. Every request posts its
 * reply to handler, which parses the JSON, rebuilds the title grid, restores saved boxes and calls
 * loadImage; loadImage downloads the bitmap on a worker thread and posts udpUIRunnable to show it.
 * urList and listBit are the same objects the adapter reads, and clickFlag blocks clickButton from
 * the time a request starts until its reply or picture is handled.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.adapter.PrintImageAdapter;
import com.jd.cto.ai.shuashua.adapter.ProgersssDialog;
import com.jd.cto.ai.shuashua.api.ButtonInterface;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.TagImageUncatalog;
import com.jd.cto.ai.shuashua.entity.TagPrintImageCatalogingUserRecord;
import com.jd.cto.ai.shuashua.entity.TagTaskCatalogItem;
import com.jd.cto.ai.shuashua.util.BitmapUtil;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ScreenUtils;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.ai.shuashua.util.Util;
import com.jd.cto.ai.shuashua.view.MyCropView;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.utils.JsonToMap;
import com.jd.kotlin.utils.NetUtilsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @ClassName ImagePrintActivity
 */
public class ImagePrintActivity extends BaseActivity {
    private static final String TAG = "ImagePrintActivity";
    /**
     * Last downloaded picture. It is written by the worker thread in loadImage and read by
     * udpUIRunnable only after handler.post, so it is set before it is used.
     */
    private Bitmap bit;

    @BindView(R.id.myCropView)
    MyCropView myCropView; // 自定义截图 view;

    @BindView(R.id.image_print_all_list) //截图完成 recycle_view;
    RecyclerView image_print_all_list;
    private PrintImageAdapter printImageAdapter; // 截图完成 recycle_view adapter;
    /**
     * Crop records for the current picture, kept in the same order as the crop view's masks, so
     * one index selects both on delete. The adapter holds this exact list object, so it is cleared
     * and changed in place and never reassigned.
     */
    private List<TagPrintImageCatalogingUserRecord> urList=new ArrayList(); // 建立一个ur List

    @BindView(R.id.image_print_all_rl) //截图集合显示页面
    RelativeLayout image_print_all_rl;

    @BindView(R.id.image_print_taged_totalCount)
    TextView image_print_taged_totalCount; //显示完成百分比

    private List<TagTaskCatalogItem> itemsList = new ArrayList<>(); // 栅格图片列表
    @BindView(R.id.image_print_grid)
    GridLayout image_print_grid; // 栅格图片

    private TagImageUncatalog tagImageUncatalog; // 单张图片
    /**
     * Crop thumbnails keyed by record UID and shared with the adapter. A submit fills it from
     * croppedImage; udpUIRunnable fills it by cutting each saved box out of the downloaded
     * picture.
     */
    private Map<String, Bitmap> listBit = new HashMap(); // 建立一个Bit List
    /**
     * Bitmap from the last successful cut. The submit branch logs its size, and the submit reply
     * stores it in listBit under the new record's UID.
     */
    private Bitmap croppedImage; // 已截图

    @BindView(R.id.image_print_cropImageCurrent)
    ImageView image_print_cropImageCurrent; // 截图

    @BindView(R.id.image_print_itemtitle)
    EditText image_print_itemtitle; // 标题

    @BindView(R.id.image_print_submit_ll)
    LinearLayout image_print_submit_ll; //标注图过度界面

    @BindView(R.id.image_print_bottom)
    LinearLayout image_print_bottom;


    @BindView(R.id.image_print_cut)
    TextView image_print_cut; // 截图 button

    /**
     * Number shown on the cut button as "截图+n". It comes from the server's "count" after a submit
     * or delete, from the number of restored boxes on first load, and is reset to 0 when the
     * picture changes.
     */
    private int cropCount; // 截图计数
    /**
     * Starts from the "tagCount" extra and goes up by one each time the user moves past a picture
     * that had at least one successful submit (see skipFlag).
     */
    private int tagedCount =0; //已完成数量
    /**
     * Progress target from the "taskSettleMinCount" extra. When it is above 0 and tagedCount is a
     * multiple of it, showDialogMsg runs; for example, a target of 10 triggers the dialog at 10,
     * 20, 30.
     */
    private int taskSettleMinCount = 0;
    /**
     * Set to the same UID as tagImageUncatalogUID in loadImage, and sent as TagImageUncatalogUID
     * by the "next" request so the server knows which picture to move past.
     */
    private String preTagImageUncatalogUID; //上次标注的图片UID
    /**
     * UID of the picture on screen, sent with submit and skip requests.
     */
    private String tagImageUncatalogUID; // 图片UID
    private String printImgeUrl; // 图片URL
    /**
     * Box text from the crop view, sent with the submit. Stored records are read back as the part
     * after the first '#', split on ':' into x, y, width and height.
     */
    private String tagPrintImgXYWH; // 截图位置信息
    private String tagPrintSession; // 截图框标注信息
    private String tagPrintImgDesc; // 图片标注说明
    private String itemTitle; // 标注名称
    private String delUrRecordUid; // 记录删除
    private String relatedTagTaskUID;
    private String relatedUserTagTaskPackageUID; // 标注任务包UID
    /**
     * Shared request address, overwritten right before each request is built.
     */
    private String url; // 公用

    @BindView(R.id.print_relative)
    RelativeLayout print_relative;

    @BindView(R.id.printtask_isdone_img)
    ImageView printtask_isdone_img;

    private Gson gson = new Gson(); // 创建gson
    private Type type; // gson类型转换
    private TagPrintImageCatalogingUserRecord tagPrintImageCatalogingUserRecord; // 返回单张标注列表
    private ProgersssDialog progress; // 加载框
    /**
     * Set by a successful submit and read by getNextOnlyOneUntagedImgePrint, which counts the
     * picture once and clears the flag. The skip reply also clears it, so a skipped picture is
     * never counted.
     */
    private boolean skipFlag; //跳过按钮

    /**
     * Click gate for clickButton. It starts false, is set false when a request starts, and is set
     * true again once the reply or the downloaded picture is handled.
     */
    private boolean clickFlag=false;

    // 返回参数
    private static final int ResponseError = -1;
    /**
     * Message codes for handler. ResponseErrorOnlyone differs from ResponseError only in leaving
     * clickFlag unchanged.
     */
    private static final int ResponseGetOnlyOneUntagedImage = 1;
    private static final int ResponseCroppedImageSubmit = 2;
    private static final int ResponseCroppedImageDel = 3;
    private static final int ResponseSkipImage = 4;
    private static final int ResponseGetNextOneUntagedImage = 5;
    private static final int ResponseErrorOnlyone = 6;

    //个别标注项移除一个
    private int delpositon;

    @Override
    protected int getContentView() {
        return R.layout.activity_image_print;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The dialog shown here stays up through the first request and, on success, until
        // udpUIRunnable displays the picture.
        progress = new ProgersssDialog(this); // 初始加载框
        progress.show(); // 显示加载框

        setTopTitle(getIntent().getStringExtra("title"));
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        /**
        * 首次获取标注任务信息
        * relatedTagTaskUID : 标注任务UID
        * relatedUserTagTaskPackageUID : 标注任务包UID
        * */
        Intent intent = getIntent();
        relatedTagTaskUID = intent.getStringExtra("relatedTagTaskUID");
        relatedUserTagTaskPackageUID=intent.getStringExtra("UserTagTaskPackageUID");
        // Both counts default to 0 when the extra is missing. With 0 as the target, the multiple
        // check in getNextOnlyOneUntagedImgePrint is skipped.
        tagedCount=intent.getIntExtra("tagCount",0); //已完成
        taskSettleMinCount=intent.getIntExtra("taskSettleMinCount",0); //总量
        // Shows finished and target counts, e.g. tagCount 3 and taskSettleMinCount 10 give "已完成3张
        // / 10张".
        image_print_taged_totalCount.setText("已完成"+tagedCount+"张 / "+taskSettleMinCount+"张");

        // 标注项目列表发送layout
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getContext());
        // 设置布局管理器
        image_print_all_list.setLayoutManager(linearLayoutManager);
        // 设置adapter里面注意要传全局的集合
        printImageAdapter = new PrintImageAdapter(urList,listBit);
        // The adapter shows urList with thumbnails looked up in listBit, so any change to either
        // needs a notify before the list is shown again.
        image_print_all_list.setAdapter(printImageAdapter);
        printImageAdapter.buttonSetOnclick(new ButtonInterface() {
            @Override
            public void onclick(View view, int position) {

                // The adapter's delete button removes the record at this position. The position is
                // kept so the reply handler can remove the same index; the loading dialog covers
                // the list until that reply, so no second delete can overwrite it.
                TagPrintImageCatalogingUserRecord tagPrintImageCatalogingUserRecord=urList.get(position);

                delUrRecordUid=tagPrintImageCatalogingUserRecord.getUid();

                delpositon=position;

                progress.show(); // 显示加载框
                // Clearing the gate blocks every other button until the delete reply arrives and
                // handler sets it back.
                clickFlag=false;
                croppedImageDel(delUrRecordUid);
            }

            @Override
            public void onclickExam(View view, int position) {

            }

            @Override
            public void deleteOnclick(View view, int position) {

            }
        });

        // 首次获取第一张图片
        getOnlyOneUntagedImage();

    };

    /**
    *  测试 本地图片
    *
    * */
    private void testLocalImage(){
        // Builds a picture entry by hand and runs it through the same loadImage path as a server
        // reply.
        tagImageUncatalog=new TagImageUncatalog();
        tagImageUncatalog.setImageUrl("http");
        loadImage();
    }

    /**
     * 单击响应事件
     */
    public void clickButton(View v) {
        // Every button is ignored while a request or the first download is pending, so two
        // requests never change the shared fields at the same time.
        if(clickFlag){
            switch (v.getId()) {
                case R.id.image_print_back: // 上一张
                    myCropView.backToOrigin();
                    break;
                case R.id.image_print_next: // 下一张
                    // Moving on requires at least one crop for this picture; with none, the user
                    // has to use skip, which does not count toward tagedCount.
                    if (urList.size()<1){
                        ToastUtils.showShort("您没有截图,不能获取下一张! \n\n若要跳过,请选择跳过功能!");
                    }else{
                        progress.show(); // 显示加载框
                        clickFlag=false;
                        getNextOnlyOneUntagedImgePrint();
                    }
                    break;
                case R.id.image_print_submit: // 提交截图
                    // Relies on croppedImage having been set by an earlier successful cut on this
                    // picture.
                    LogUtil.d(TAG, "************* croppedImage: " +"width:"+croppedImage.getWidth()+",height:"+croppedImage.getHeight());
                    // Box position and full box text are read from the crop view at submit time,
                    // not at cut time, and are sent as tagPrintImgXYWH and tagPrintSession.
                    tagPrintImgXYWH=myCropView.getBitmapXYWH();
                    tagPrintSession=myCropView.getBitmapXYAll();
                    LogUtil.d(TAG, "************* tagPrintImgXYWH:"+tagPrintImgXYWH);
                    LogUtil.d(TAG, "************* tagPrintSession:"+tagPrintSession);
                    croppedImageSubmit();
                    break;
                case R.id.image_print_skip: // 跳过
                    // Only the positive button sends the skip request; cancel just closes the
                    // dialog and leaves the screen as it was.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ImagePrintActivity.this);
                    dialog.setTitle("");
                    dialog.setMessage("确定跳过吗？跳过不进行结算哦!");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                progress.show(); // 显示加载框
                                clickFlag=false;
                                skipImage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                    break;
                case R.id.image_print_all:
                    showAllCropImages();
                    break;
                case R.id.image_print_cut: //截图
                   // A null result from the crop view changes nothing. A valid cut opens the
                   // preview panel, with the title field and submit, and hides the bottom bar.
                   croppedImage= myCropView.getCroppedImage();
                    if(croppedImage!=null){
                        image_print_cropImageCurrent.setImageBitmap(croppedImage);
                        image_print_submit_ll.setVisibility(View.VISIBLE);
                        image_print_bottom.setVisibility(View.GONE);
                    }
                    break;
                case R.id.imageprint_del: // 删除
                    // Undo always targets the newest record. Its index is kept in delpositon so
                    // the reply can remove the same entry from the mask list and urList.
                    int count = urList.size();
                    if(count>0){
                        delpositon=count-1;
                        progress.show(); // 显示加载框
                        clickFlag=false;
                        croppedImageDel(urList.get(count-1).getUid());
                    }else{
                        ToastUtils.showShort("您还没有截图,不能撤销!");
                    }
                    break;
                case R.id.image_print_all_close: // 关闭所有截图
                    image_print_all_rl.setVisibility(View.GONE);
                    break;
                case R.id.image_print_submit_close: // 关闭截图提现
                    // Closing the preview without submitting brings back the bottom bar and clears
                    // the crop view's pending mask.
                    image_print_submit_ll.setVisibility(View.GONE);
                    image_print_bottom.setVisibility(View.VISIBLE);
                    myCropView.removeMask(); // 截图框标注信息
                    break;
            }
        }

    }

    /**
     * 首次获取标注任务单个标注项目
     * TagTaskUID : 标注任务UID
     */

    private void getOnlyOneUntagedImage() {
        // First-load request. Network errors go to ResponseErrorOnlyone, so clickFlag stays false
        // and the screen stays blocked.
        url = NetUtilsKt.getServerBaseAddress("/tagImageUncatalogApp/getOnlyOneUntagedImgePrint");
        OkHttpUtils.post().url(url).addMapParams(commonParam)
                .addParams("TagTaskUID", relatedTagTaskUID)
                .addParams("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID)
                .build()
                .execute(new com.jd.cto.shuanshuan.http.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(ResponseErrorOnlyone, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseGetOnlyOneUntagedImage, response));
                    }

                });
    }

    /**
     * 循环获取标注任务单个标注项目
     * TagTaskUID : 标注任务UID
     * relatedUserTagTaskPackageUID : 标注任务包UID
     * TagImageUncatalogUID : 上次标注UID
     */
    private void getNextOnlyOneUntagedImgePrint() {
        // +1操作
        if(skipFlag){
            skipFlag=false;
            tagedCount+=1;
            image_print_taged_totalCount.setText("已完成"+tagedCount+"张 / "+taskSettleMinCount+"张");
            //判断
            if (taskSettleMinCount>0&&tagedCount%taskSettleMinCount==0){
                showDialogMsg();
            }
        }
        // Sends the previous picture's UID; the reply is handled by
        // ResponseGetNextOneUntagedImage.
        url = NetUtilsKt.getServerBaseAddress("/tagImageUncatalogApp/getNextOnlyOneUntagedImgePrint");
        OkHttpUtils.post().url(url).addMapParams(commonParam)
                .addParams("TagTaskUID", relatedTagTaskUID)
                .addParams("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID)
                .addParams("TagImageUncatalogUID", preTagImageUncatalogUID)
                .build()
                .execute(new com.jd.cto.shuanshuan.http.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(ResponseError, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseGetNextOneUntagedImage, response));
                    }
                });
    }

    /**
     * 跳过标注任务单个标注项目
     * TagTaskUID : 标注任务UID
     * relatedUserTagTaskPackageUID : 标注任务包UID
     * TagImageUncatalogUID : 图片UID
     */
    private void skipImage() {
        // Skip sends the current picture's UID. The handler does not read the reply text and goes
        // straight on to request the next picture.
        url = NetUtilsKt.getServerBaseAddress("/tagPrintImageCatalogingUserRecordApp/skipPrintImageUncatalog");
        OkHttpUtils.post().url(url).addMapParams(commonParam)
                .addParams("TagTaskUID", relatedTagTaskUID)
                .addParams("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID)
                .addParams("TagImageUncatalogUID", tagImageUncatalogUID)
                .build()
                .execute(new com.jd.cto.shuanshuan.http.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(ResponseError,e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseSkipImage,response));
                    }
                });
    }

    /**
     *  数据主框架方法
     */
    private void loadImage(){
        // Both UIDs are taken before the download starts, so submit, skip and next use the new
        // picture even while its bitmap is still loading.
        preTagImageUncatalogUID=tagImageUncatalog.getUid(); //上次标注的图片UID
        tagImageUncatalogUID = tagImageUncatalog.getUid(); // 图片UID
        printImgeUrl = tagImageUncatalog.getImageUrl(); // 图片URL

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download runs off the main thread, and the result is handed to udpUIRunnable
                // through handler. A failed download is reported like a failed first load.
                bit = BitmapUtil.getHttpBitmap(tagImageUncatalog.getImageUrl());
                if(bit!=null){
                    handler.post(udpUIRunnable);
                }else{
                    handler.sendMessage(handler.obtainMessage(ResponseErrorOnlyone));
                }
            }
        }).start();
    }

    /**
     * 提价图片截图
     * tagPrintImgXYWH, tagPrintSession
     * itemTitle
     * TagTaskUID : 标注任务UID
     * relatedUserTagTaskPackageUID : 标注任务包UID
     * TagImageUncatalogUID : 图片UID
     */
    private void croppedImageSubmit() {

        // A title is required. The same text is sent as both itemTitle and tagPrintImgDesc; with
        // an empty title only a toast shows and no request is made.
        if (image_print_itemtitle.getText() != null && !Util.isEmpty(image_print_itemtitle.getText().toString())) {
            itemTitle = image_print_itemtitle.getText().toString();
            tagPrintImgDesc=image_print_itemtitle.getText().toString();

            url = NetUtilsKt.getServerBaseAddress("/tagPrintImageCatalogingUserRecordApp/userTagPrintImageCataloging");

            // The dialog and gate are set only after the title check, so a missing title leaves
            // the screen usable.
            progress.show(); // 显示加载框
            clickFlag=false;

            OkHttpUtils.post().url(url).addMapParams(commonParam)
                    .addParams("TagTaskUID", relatedTagTaskUID)
                    .addParams("TagImageUncatalogUID", tagImageUncatalogUID)
                    .addParams("imageUrl", printImgeUrl)
                    .addParams("tagPrintImgXYWH", tagPrintImgXYWH)
                    .addParams("tagPrintSession", tagPrintSession)
                    .addParams("itemTitle", itemTitle)
                    .addParams("tagPrintImgDesc", tagPrintImgDesc)
                    .addParams("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID)
                    .build()
                    .execute(new com.jd.cto.shuanshuan.http.callback.StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            handler.sendMessage(handler.obtainMessage(ResponseError,e.getMessage()));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.d(TAG,response);
                            handler.sendMessage(handler.obtainMessage(ResponseCroppedImageSubmit,response));
                        }
                    });
        } else {
            ToastUtils.showShort("请输入标注名称");
        }
    }

    /**
     * 删除图片截图
     * TagTaskUID : 标注任务UID
     * relatedUserTagTaskPackageUID : 标注任务包UID
     * TagPrintImageCatalogingUserRecordUID : 截图记录UID
     */
    private void croppedImageDel(String uid) {
        // Sends the delete only while urList has records. The uid comes from the caller, which
        // also sets delpositon beforehand.
        if (urList.size()>0) {
            url = NetUtilsKt.getServerBaseAddress("/tagPrintImageCatalogingUserRecordApp/delUserTagPrintImageCataloging");
            OkHttpUtils.post().url(url).addMapParams(commonParam)
                    .addParams("TagTaskUID", relatedTagTaskUID)
                    .addParams("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID)
                    .addParams("TagPrintImageCatalogingUserRecordUID",uid)
                    .build()
                    .execute(new com.jd.cto.shuanshuan.http.callback.StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            handler.sendMessage(handler.obtainMessage(ResponseError,e.getMessage()));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.d(TAG,response);
                            handler.sendMessage(handler.obtainMessage(ResponseCroppedImageDel,response));
                        }
                    });
        } else {
            ToastUtils.showShort("您还没有截图,不能撤销!");
        }
    }

    /**
     * 自定义handler和所有显示图片相关的方法
     */
    private Handler handler = new MyHandler(this) {

        // Handles every reply and download result in one place. Each reply branch needs "state" ==
        // "ok" and "code" == "0" for success. "userNoLogin" with "1000" opens the login dialog,
        // and any other reply shows its msg only in the dev environment.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ResponseGetOnlyOneUntagedImage:// 首次获得输出结果
                    try {
                        String response=(String)msg.obj;
                        JSONObject jsonObject=new JSONObject(response);
                        String state=jsonObject.getString("state");
                        String code=jsonObject.getString("code");
                        if ("ok".equals(state)&&code.equals("0")){
                            JsonObject obj=new JsonParser().parse(response).getAsJsonObject();
                            JsonObject dataObj=obj.getAsJsonObject("data");
                            JsonArray itemArrays=null;
                            Map<String,Object> copyMap=new HashMap<>();
                            copyMap=JsonToMap.toMap(dataObj);

                            // An "isDone" key in data means the task has no pictures left: the
                            // work area is hidden and the done image is shown, whatever else data
                            // contains.
                            if (copyMap.containsKey("isDone")){
                                ToastUtils.showShort(dataObj.get("msg").getAsString());
                                printtask_isdone_img.setVisibility(View.VISIBLE);
                                print_relative.setVisibility(View.GONE);
                            }else {
                                //获得所有的项目名称
                                itemArrays = dataObj.getAsJsonArray("catalogItems");
                                // Without catalogItems the dialog closes but clickFlag stays
                                // false, so the screen takes no input.
                                if (itemArrays==null){
                                    progress.dismiss(); // 取消加载框;
                                    return;
                                }
                                type=new TypeToken<TagTaskCatalogItem>() {}.getType();
                                itemsList.clear(); // 清空关键字列表
                                image_print_grid.removeAllViews(); // 删除原控件
                                for (int i = 0; i < itemArrays.size(); i++) {
                                    JsonElement j = itemArrays.get(i);
                                    TagTaskCatalogItem tagTaskCatalogItem = gson.fromJson(j, type);
                                    itemsList.add(tagTaskCatalogItem); // 项目添加
                                }
                                // 栅格创建
                                int screenW=ScreenUtils.getScreenWidth(context);
                              for (int i=0;i<itemsList.size();i++){
                                  //编写样式
                                  GridLayout.Spec rowSepc = GridLayout.spec(i/4);
                                  GridLayout.Spec columnSepc = GridLayout.spec(i%4);
                                  final GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSepc, columnSepc);
                                  params.width = 160;
                                  params.height = 100;
                                  // Splits the leftover width into 10 parts, one on each side of
                                  // the 4 cells plus spare. Example: screenW 1080 gives (1080 -
                                  // 640) / 10 = 44 px, and 4 × (160 + 88) = 992 fits in 1080.
                                  int margin=(screenW-params.width*4)/10;

                                  params.setMargins(margin, 20, margin, 10);
                                  final TagTaskCatalogItem item  = itemsList.get(i);
                                  TextView viewt = new TextView(getApplicationContext());
                                  viewt.setLayoutParams(params);
                                  viewt.setText(item.getItemTitle());
                                  viewt.setTextSize(12);
                                  viewt.setTextColor(Color.RED);
                                  viewt.setBackgroundResource(R.drawable.tagtask_pic);
                                  viewt.setGravity(Gravity.CENTER);
                                  viewt.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Tapping a title cell copies its title into the title
                                          // field that croppedImageSubmit requires.
                                          image_print_itemtitle.setText(item.getItemTitle());
                                      }
                                  });
                                  image_print_grid.addView(viewt, params);
                              }
                                // 获得输出结果
                                JsonObject uncatalog = dataObj.getAsJsonObject("TagImageUncatalog");
                                type=new TypeToken<TagImageUncatalog>() {}.getType();
                                // Picture to label next; loadImage reads its UID and URL.
                                tagImageUncatalog=gson.fromJson(uncatalog,type);

                                // 获标注输出结果
                                JsonArray urArray = dataObj.getAsJsonArray("userTagRecordList");
                                // 创建位置信息
                                List<RectF> urListRectF = new ArrayList<>();
                                type=new TypeToken<TagPrintImageCatalogingUserRecord>() {}.getType();
                                for (int i = 0; i < urArray.size(); i++) {
                                    JsonElement j = urArray.get(i);
                                    TagPrintImageCatalogingUserRecord tagPrintImageCatalogingUserRecord = gson.fromJson(j, type);

                                    // 当存在XYWH信息时
                                    String xywidthHeight=tagPrintImageCatalogingUserRecord.getTagPrintImgXYWH();
                                    // Records with no box text are dropped, so urList and the
                                    // rectangle list stay the same length and share indexes.
                                    if(!Util.isEmpty(xywidthHeight)){
                                        urList.add(tagPrintImageCatalogingUserRecord); // 添加新位置
                                        String xywh[];
                                        // Takes the text after the first '#' (the whole string if
                                        // there is none, because indexOf returns -1) and splits it
                                        // on ':'. For example, "10:20:100:50" becomes a RectF from
                                        // (10,20) to (110,70), since right = x + width and bottom
                                        // = y + height.
                                        xywh=xywidthHeight.substring(xywidthHeight.indexOf("#")+1).split(":");
                                        RectF tmpRectF=new RectF(Float.valueOf(xywh[0]),Float.valueOf(xywh[1]),Float.valueOf(xywh[0])+Float.valueOf(xywh[2]),Float.valueOf(xywh[1])+ Float.valueOf(xywh[3]));
                                        urListRectF.add(tmpRectF); // 添加新位置
                                    }
                                }

                                // Gives the crop view the saved boxes in urList order, so delete
                                // index delpositon matches both lists.
                                myCropView.setRectFList(urListRectF); // 传输数据

                                // The cut button count is restored from the saved boxes, not from
                                // a server count.
                                cropCount=urListRectF.size(); // 截图计数
                                image_print_cut.setText("截图+"+ cropCount);
                                // 显示图片
                                loadImage();
                            }
                            // The dialog closes here while loadImage is still downloading;
                            // clickFlag stays false until udpUIRunnable runs.
                            progress.dismiss(); // 取消加载框
                        }
                        else if ("userNoLogin".equals(state)&&code.equals("1000")){
                            progress.dismiss(); // 取消加载框
                            showdialogTologin();
                        }
                        else{
                            progress.dismiss(); // 取消加载框
                            // A non-success reply makes the screen usable again even though no
                            // picture was loaded.
                            clickFlag=true;
                            if(NetUtilsKt.isDevEnv()){
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        }
                    }catch (Exception e){
                        // Any parse or missing-field error ends here, closes the dialog and turns
                        // clicks back on.
                        progress.dismiss(); // 取消加载框
                        clickFlag=true;
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()){
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
                // A network failure on first load, or a picture that fails to download, only closes
                // the dialog. clickFlag stays as it was (false on first load, with no picture to
                // crop), so that screen takes no clicks until it is reopened.
                case ResponseErrorOnlyone:
                    progress.dismiss(); // 取消加载框
                    ToastUtils.showShort("出错了！");
                    break;
                case ResponseCroppedImageSubmit:
                    try {
                        String response=(String)msg.obj;
                        JSONObject jsonObject=new JSONObject(response);
                        String state=jsonObject.getString("state");
                        String code=jsonObject.getString("code");
                        if ("ok".equals(state)&&code.equals("0")){
                            JsonObject obj=new JsonParser().parse(response).getAsJsonObject();
                            JsonObject data=obj.getAsJsonObject("data");
                            // The server's count decides what the cut button shows, not the length
                            // of urList.
                            cropCount=data.getAsJsonPrimitive("count").getAsInt();

                            JsonObject item=data.getAsJsonObject("TagPrintImageCatalogingUserRecord");
                            type=new TypeToken<TagPrintImageCatalogingUserRecord>() {}.getType();
                            tagPrintImageCatalogingUserRecord= gson.fromJson(item,type);

                            // 数据添加至Recor和bit中
                            urList.add(tagPrintImageCatalogingUserRecord);
                            // Saves the preview bitmap as this record's thumbnail, so the list can
                            // show it without cutting it again from the picture.
                            listBit.put(tagPrintImageCatalogingUserRecord.getUid(),croppedImage); // 数据添加至位图中;

                            // 设置后台响应标注参数
                            image_print_cut.setText("截图+"+ cropCount); // 显示计数
                            image_print_submit_ll.setVisibility(View.GONE);
                            image_print_bottom.setVisibility(View.VISIBLE);
                            // Resets the title field and panels so the next crop starts empty.
                            image_print_itemtitle.setText("");
                            // Marks this picture as having a submit, so the next "next" request
                            // counts it once in tagedCount.
                            skipFlag=true; // 根据提交判断标注状态
                            ToastUtils.showShort("截图成功!");
                        }
                        else if ("userNoLogin".equals(state)&&code.equals("1000")){
                            showdialogTologin();
                        }
                        else{
                            if(NetUtilsKt.isDevEnv()){
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        }
                    }catch (Exception e){
                        progress.dismiss(); // 取消加载框
                        clickFlag=true;
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()){
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    // Placed after the try so the dialog closes and clicks come back on every
                    // path, including the login and error replies.
                    progress.dismiss(); // 取消加载框
                    clickFlag=true;
                    break;
                case ResponseCroppedImageDel:
                    try {
                        String response=(String)msg.obj;
                        JSONObject jsonObject=new JSONObject(response);
                        String state=jsonObject.getString("state");
                        String code=jsonObject.getString("code");
                        if ("ok".equals(state)&&code.equals("0")){
                            JsonObject obj=new JsonParser().parse(response).getAsJsonObject();
                            JsonObject data=obj.getAsJsonObject("data");
                            cropCount=data.getAsJsonPrimitive("count").getAsInt();
                            // 设置后台响应标注参数
                            image_print_cut.setText("截图+"+ cropCount);
                            // Removes the mask and the record at the same index to keep the crop
                            // view and urList aligned.
                            myCropView.removeMask(delpositon); // 截图框标注信息
                            urList.remove(delpositon);
                            // Refreshes the thumbnail list so the removed record disappears if the
                            // list is open.
                            printImageAdapter.notifyDataSetChanged();
                        }
                        else if ("userNoLogin".equals(state)&&code.equals("1000")){
                            showdialogTologin();
                        }
                        else{
                            if(NetUtilsKt.isDevEnv()){
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        }
                    }catch (Exception e){
                        progress.dismiss(); // 取消加载框
                        clickFlag=true;
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()){
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    progress.dismiss(); // 取消加载框
                    clickFlag=true;
                    break;
                case ResponseSkipImage: // 后续进行跳过;
                    // 设置后台响应标注参数
                    myCropView.backToOrigin();
                    myCropView.nextToOrigin();

                    cropCount=0;
                    image_print_cut.setText("截图+"+ cropCount);
                    urList.clear();
                    // Cleared so the next request below does not count the skipped picture toward
                    // tagedCount.
                    skipFlag=false;

                    progress.dismiss(); // 取消加载框
                    clickFlag=true;
                    // Goes straight to the next picture; that reply follows the
                    // ResponseGetNextOneUntagedImage branch.
                    getNextOnlyOneUntagedImgePrint();
                    break;
                case ResponseGetNextOneUntagedImage:
                    try {
                        String response=(String)msg.obj;
                        JSONObject jsonObject=new JSONObject(response);
                        String state=jsonObject.getString("state");
                        String code=jsonObject.getString("code");
                        if ("ok".equals(state)&&code.equals("0")){
                            JsonObject obj=new JsonParser().parse(response).getAsJsonObject();
                            JsonObject dataObj=obj.getAsJsonObject("data");
                            JsonArray itemArrays=null;
                            Map<String,Object> copyMap;
                            copyMap=new HashMap<>();
                            copyMap=JsonToMap.toMap(dataObj);
                            // Same completion check as on first load: an "isDone" key hides the
                            // work area.
                            if (copyMap.containsKey("isDone")){
                                ToastUtils.showShort(dataObj.get("msg").getAsString());
                                printtask_isdone_img.setVisibility(View.VISIBLE);
                                print_relative.setVisibility(View.GONE);
                            }else{
                                //获得所有的项目名称
                                itemArrays = dataObj.getAsJsonArray("catalogItems");
                                // catalogItems is read without a null check here; if it is
                                // missing, itemArrays.size() throws and the catch below closes the
                                // dialog.
                                type=new TypeToken<TagTaskCatalogItem>() {}.getType();
                                itemsList.clear(); // 清空关键字列表

                                image_print_grid.removeAllViews(); // 删除原控件
                                for (int i = 0; i < itemArrays.size(); i++) {
                                    JsonElement j = itemArrays.get(i);
                                    TagTaskCatalogItem tagTaskCatalogItem = gson.fromJson(j, type);
                                    itemsList.add(tagTaskCatalogItem); // 项目添加
                                }
                                // 栅格创建
                                int screenW=ScreenUtils.getScreenWidth(context);
                                for (int i=0;i<itemsList.size();i++){
                                    //编写样式
                                    GridLayout.Spec rowSepc = GridLayout.spec(i/4);
                                    GridLayout.Spec columnSepc = GridLayout.spec(i%4);
                                    final GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSepc, columnSepc);
                                    params.width = 160;
                                    params.height = 100;
                                    int margin=(screenW-params.width*4)/10;
                                    params.setMargins(margin, 20, margin, 10);
                                    final TagTaskCatalogItem item  = itemsList.get(i);

                                    TextView viewt = new TextView(getApplicationContext());
                                    viewt.setLayoutParams(params);
                                    viewt.setText(item.getItemTitle());
                                    viewt.setTextSize(10);
                                    viewt.setTextColor(Color.RED);
                                    viewt.setBackgroundResource(R.drawable.tagtask_pic);
                                    viewt.setGravity(Gravity.CENTER);
                                    viewt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            image_print_itemtitle.setText(item.getItemTitle());
                                        }
                                    });
                                    image_print_grid.addView(viewt, params);
                                }
                                // 获得输出结果
                                JsonObject uncatalog = dataObj.getAsJsonObject("TagImageUncatalog");
                                type=new TypeToken<TagImageUncatalog>() {}.getType();
                                tagImageUncatalog =gson.fromJson(uncatalog,type);

                                // 获标注输出结果
                                JsonArray urArray = dataObj.getAsJsonArray("userTagRecordList");

                                type=new TypeToken<TagPrintImageCatalogingUserRecord>() {}.getType();
                                urList.clear(); // 删除所有位置

                                // Thumbnails from the previous picture are dropped, so the adapter
                                // cannot show them for the new one.
                                listBit.clear(); // 删除所有位图

                                for (int i = 0; i < urArray.size(); i++) {
                                    JsonElement j = urArray.get(i);
                                    TagPrintImageCatalogingUserRecord tagPrintImageCatalogingUserRecord = gson.fromJson(j, type);
                                    urList.add(tagPrintImageCatalogingUserRecord); // 添加新位置
                                }
                                myCropView.nextToOrigin();
                                // The count restarts at 0 for the new picture, whatever
                                // userTagRecordList held.
                                cropCount=0; // 截图计数
                                image_print_cut.setText("截图+"+ cropCount);
                                // urList is filled from userTagRecordList and then cleared again
                                // before loadImage runs. So the records loaded just above never
                                // reach udpUIRunnable, the thumbnail map or the "next" check.
                                // After this point urList holds only crops submitted for the new
                                // image.
                                urList.clear(); // 删除所有位置
                                // 显示图片
                                loadImage();
                            }
                        }
                        else if ("userNoLogin".equals(state)&&code.equals("1000")){
                            showdialogTologin();
                        }
                        else{
                            if (NetUtilsKt.isDevEnv()){
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        }
                    }catch (Exception e){
                        progress.dismiss(); // 取消加载框
                        clickFlag=true;
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()){
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    // Unlike first load, clicks are turned back on here straight away, before
                    // loadImage's download finishes and udpUIRunnable runs.
                    progress.dismiss(); // 取消加载框
                    clickFlag=true;
                    break;
                case ResponseError:
                    // Generic failure for next, skip, submit and delete: the dialog closes and the
                    // screen becomes usable again.
                    progress.dismiss(); // 取消加载框
                    clickFlag=true;
                    ToastUtils.showShort("出错了！");
                    break;

            }
        }
    };

    /**
     * 显示图片
     */
    Runnable udpUIRunnable = new Runnable(){
        // Shows the picture, then cuts a thumbnail from it for each record in urList. Box values
        // are parsed as doubles and cut to int, so "10.7:20:100:50" cuts 100×50 pixels from x 10,
        // y 20. createBitmap needs the box to lie inside the bitmap.
        public void run() {
            myCropView.setBitmap(bit); // 设置图片
            for (int i=0;i<urList.size();i++) {
                TagPrintImageCatalogingUserRecord temp=urList.get(i);
                String xywidthHeight=temp.getTagPrintImgXYWH();
                String xywh[]=xywidthHeight.substring(xywidthHeight.indexOf("#")+1).split(":");
                Bitmap tempBit=Bitmap.createBitmap(bit,(int)Double.parseDouble(xywh[0]),(int)Double.parseDouble(xywh[1]), (int)Double.parseDouble(xywh[2]), (int)Double.parseDouble(xywh[3]));
                listBit.put(temp.getUid(),tempBit);
            }
            // The loading dialog is only dismissed and clicks only re-enabled once the image is on
            // screen. If the download returns null, this runnable is never posted and
            // ResponseErrorOnlyone reports the failure instead.
            progress.dismiss(); // 取消加载框
            clickFlag=true;
        }
    };

    /**
     * 图片集合
     */
    public void  showAllCropImages(){
        // Opens the list overlay and refreshes the adapter, since urList and listBit may have
        // changed since the last notify.
        image_print_all_rl.setVisibility(View.VISIBLE);
        printImageAdapter.notifyDataSetChanged();
    }

    /**
     * 切换对话框
     */
    private void showDialogMsg() {
        // Called only when taskSettleMinCount > 0 and tagedCount is a multiple of it, so the
        // integer division below is exact. For example, a target of 10 and a count of 30 show
        // "10的3倍，共30张".
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(ImagePrintActivity.this);
        android.app.AlertDialog dialog = builder.create();
        LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.tag_task_dialog, null);
        TextView tag_task_dialog_text=ll.findViewById(R.id.tag_task_dialog_text);
        TextView tag_task_dialog_title=ll.findViewById(R.id.tag_task_dialog_title);
        TextView tag_task_dialog_text2=ll.findViewById(R.id.tag_task_dialog_text2);
        tag_task_dialog_title.setText("提示");
        tag_task_dialog_text.setText("您已完成最小任务量"+taskSettleMinCount+"的"+tagedCount/taskSettleMinCount+"倍，共"+tagedCount+"张，" );
        tag_task_dialog_text2.setText("现在提交么？" );
        // Window size is set in pixels on the created dialog before it is shown.
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.height = 150;
        param.width = 400;
        dialog.getWindow().setAttributes(param);
        dialog.setView(ll);
        dialog.show();
        //tag_task_dialog_continue为继续，tag_task_dialog_audit为跳转tagtask
        Button tag_task_dialog_continue=ll.findViewById(R.id.tag_task_dialog_continue);
        Button tag_task_dialog_audit=ll.findViewById(R.id.tag_task_dialog_audit);
        tag_task_dialog_continue.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tag_task_dialog_audit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The audit button opens TagTaskActivity with the extra requestCode 1; this
                // activity is not finished, so back returns here.
                dialog.dismiss();
                Intent myIntent=new Intent(ImagePrintActivity.this, TagTaskActivity.class);
                myIntent.putExtra("requestCode",1);
                startActivity(myIntent);
            }
        });
    }

}
