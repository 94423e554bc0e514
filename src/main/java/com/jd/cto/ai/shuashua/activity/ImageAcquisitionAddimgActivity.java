/*
 * Shows one collection item's uploaded images in a three-column grid, and lets the user add images
 * from the camera or gallery or delete one. Every server request posts a form built from
 * commonParam plus the item's UIDs, which init reads from the intent before initdata runs. Upload
 * and list-load replies, and every error, come back as Handler messages. The delete reply is
 * checked in its own callback, which then signals the handler. The handler owns the shared state:
 * it fills fileUserRecords, which the adapter renders, sets successcount, which gates uploads and
 * drives the progress text, and sends a local broadcast after each add or delete.
 */
package com.jd.cto.ai.shuashua.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.jd.cto.ai.shuashua.adapter.ImageAcquisitionAddimgAdapter;
import com.jd.cto.ai.shuashua.adapter.ProgersssDialog;
import com.jd.cto.ai.shuashua.entity.Image;
import com.jd.cto.ai.shuashua.entity.TagImageCollectionFileUserRecord;
import com.jd.cto.ai.shuashua.entity.TagImageCollectionUserRecord;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.PicAndTakePhotoUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.builder.PostFormBuilder;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.cto.shuanshuan.http.utils.JsonToMap;
import com.jd.kotlin.utils.NetUtilsKt;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Acts as its own click listener, so the bound add button and the popup's three entries all reach
 * onClick; the popup entries' views exist only after showPopupWindow inflates them.
 */
public class ImageAcquisitionAddimgActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ImageAcquisitionAddimgActivity";
    //本次选择上传的图片数量
    private int selectImagesSize;
    @BindView(R.id.acquisition_addimg)
    LinearLayout acquisition_addimg;
    @BindView(R.id.acquisition_addtext)
    TextView acquisition_addtext;
    @BindView(R.id.acquisition_addimg_context)
    TextView acquisition_addimg_context;
    @BindView(R.id.acquisition_addimg_recyclerview)
    RecyclerView acquisition_addimg_recyclerview;

    @BindView(R.id.acquisition_addimg_filename)
    TextView acquisition_addimg_filename;
    /**
     * Replaced with the server's user record on each successful list load; it is not assigned
     * anywhere else here.
     */
    private TagImageCollectionUserRecord tagImageCollectionUserRecord;
    //用户修改成功后角标的变化,图片的数量展示
    private int successcount;
    private PopupWindow mPopWindow;
    private TextView popwindow_pick_photo;
    // 拍照请求码
    private static final int SELECT_PIC_BY_TACK_PHOTO = 2;
    //权限申请自定义码
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHOTO = 13;
    //最少数量
    private int minImage;
    //最大数量
    private int maxImage;
    //照相机取出来的照片地址名称
    private String picPath = "";
    /**
     * pngPicpath and picname hold the last converted file's path and name, and are overwritten for
     * each image in a batch.
     */
    private String pngPicpath = "";
    private String picname;

    /**
     * keys, names and files are rebuilt before every upload: the i-th key pairs with the i-th
     * name, and files maps each name to its PNG, so two selections with the same file name end up
     * as one map entry.
     */
    private List<String> keys = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private Map<String, File> files = new HashMap<>();

    //处理网络请求结果
    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // All requests report here: -1 from any onError, or a Response* code with the raw
            // response string as obj; each branch dismisses the progress dialog before it
            // finishes.
            switch (msg.what) {
                case -1:
                    ToastUtils.showShort("出错了！");
                    progress.dismiss();
                    break;
                case ResponseGetTagImageCollectionList://请求成功
                    //获取tagImageCollectionFileUserRecordList,展示图片列表
                    try {
                        String json = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(json);
                        // JSONObject.getString throws when state or code is absent, which lands in
                        // the catch below, where the dialog is dismissed and the message is shown
                        // only in the dev environment.
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        // Success needs state "ok" and code "0"; state "userNoLogin" with code
                        // "1000" opens the login dialog; any other reply shows the server's msg
                        // text.
                        if ("ok".equals(state) && code.equals("0")) {
                            //请求数据成功
                            JsonParser jsonParser = new JsonParser();
                            JsonObject root = jsonParser.parse(json).getAsJsonObject();
                            JsonObject data = root.getAsJsonObject("data");
                            JsonToMap.toMap(data);
                            JsonArray tagImageCollectionFileUserRecordList = data.getAsJsonArray("tagImageCollectionFileUserRecordList");
                            Type recordType = new TypeToken<TagImageCollectionFileUserRecord>() {
                            }.getType();
                            // Cleared before refilling, so a reload replaces the list instead of
                            // appending to it; the adapter is notified at the end of this branch.
                            fileUserRecords.clear();
                            for (int i = 0; i < tagImageCollectionFileUserRecordList.size(); i++) {
                                JsonElement element = tagImageCollectionFileUserRecordList.get(i);
                                TagImageCollectionFileUserRecord tagImageCollectionFileUserRecord = gson.fromJson(element, recordType);
                                fileUserRecords.add(tagImageCollectionFileUserRecord);
                            }
                            JsonElement jsonElement = data.get("tagImageCollectionUserRecord");
                            type = new TypeToken<TagImageCollectionUserRecord>() {
                            }.getType();
                            tagImageCollectionUserRecord = gson.fromJson(jsonElement, type);
                            // The count comes from the server's count field, not from the list
                            // length, and it feeds both updateview and the upload limit check in
                            // onClick.
                            successcount = data.get("count").getAsInt();
                            updateview();
                            progress.dismiss();
                            // Set again after every successful load; position + 1 is used both to
                            // pick the record and as the index that the delete callback removes
                            // from fileUserRecords once the server confirms.
                            imageAcquisitionAddimgAdapter.buttonSetOnclick(new ImageAcquisitionAddimgAdapter.ButtonInterface() {
                                @Override
                                public void onclick(View view, int position) {
                                    //索引，删除图片
                                    try {
                                        delTagCollectionFileUserRecord(fileUserRecords.get(position + 1), position + 1);
                                    } catch (Exception e) {
                                        progress.dismiss();
                                        e.printStackTrace();
                                    }
                                }
                            });
                            imageAcquisitionAddimgAdapter.notifyDataSetChanged();
                        } else if ("userNoLogin".equals(state) && code.equals("1000")) {//请求数据失败
                            progress.dismiss();
                            showdialogTologin();
                        } else {
                            progress.dismiss();
                            ToastUtils.showShort(jsonObject.getString("msg"));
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
                case ResponseDelTagCollectionFileUserRecord:
                    // The record was already removed from fileUserRecords in the delete callback,
                    // so this only refreshes the grid and lowers the count, e.g. from 6 uploaded
                    // to 5.
                    imageAcquisitionAddimgAdapter.notifyDataSetChanged();
                    successcount--;
                    updateview();
                    progress.dismiss();
                    // Tells any local receiver of the exampleAcquisitionaddimg action, with
                    // changeAcquisitionaddimg set to yes, that the uploaded set changed; the
                    // upload branch sends the same broadcast.
                    Intent intent = new Intent("exampleAcquisitionaddimg");
                    intent.putExtra("changeAcquisitionaddimg", "yes");
                    LocalBroadcastManager.getInstance(ImageAcquisitionAddimgActivity.this).sendBroadcast(intent);
                    break;
                case ResponseAddUserCollection:
                    try {
                        String json = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(json);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonParser jsonParser = new JsonParser();
                            JsonObject root = jsonParser.parse(json).getAsJsonObject();
                            JsonObject data = root.getAsJsonObject("data");
                            // Unlike the list load, returned records are appended to the current
                            // list; when data is null nothing changes except that the dialog is
                            // dismissed.
                            if (data != null) {
                                JsonArray tagImageCollectionFileUserRecordList = data.getAsJsonArray("tagImageCollectionFileUserRecordList");
                                Type recordType = new TypeToken<TagImageCollectionFileUserRecord>() {
                                }.getType();
                                for (int i = 0; i < tagImageCollectionFileUserRecordList.size(); i++) {
                                    JsonElement element = tagImageCollectionFileUserRecordList.get(i);
                                    TagImageCollectionFileUserRecord tagImageCollectionFileUserRecord = gson.fromJson(element, recordType);
                                    fileUserRecords.add(tagImageCollectionFileUserRecord);
                                }
                                // Count is taken from the list size after appending: 4 already
                                // shown plus 3 returned gives 7.
                                successcount = fileUserRecords.size();
                                updateview();
                                Intent intent2 = new Intent("exampleAcquisitionaddimg");
                                intent2.putExtra("changeAcquisitionaddimg", "yes");
                                LocalBroadcastManager.getInstance(ImageAcquisitionAddimgActivity.this).sendBroadcast(intent2);
                                // The server returned fewer records than images sent, e.g. 5
                                // selected and 3 returned, so the dialog asks the user to choose
                                // other images.
                                if (selectImagesSize > tagImageCollectionFileUserRecordList.size()) {
                                    showDialogMsg("图片上传", "检测到您提交的一些图片已被上传过，请重新选择图片!");
                                }
                                imageAcquisitionAddimgAdapter.notifyDataSetChanged();
                            }
                            progress.dismiss();
                        } else if ("userNoLogin".equals(state) && code.equals("1000")) {//请求数据失败
                            progress.dismiss();
                            showdialogTologin();
                        } else {
                            progress.dismiss();
                            ToastUtils.showShort(jsonObject.getString("msg"));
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
    private ImageAcquisitionAddimgAdapter imageAcquisitionAddimgAdapter;
    private StaggeredGridLayoutManager layoutManager;
    //获取传过来的数据
    private String itemTitle;
    private Uri photoUri;
    private TextView popwindow_take_photo;
    private TextView popwindow_cancel;

    /**
     * Builds a one-button message dialog from the cash_alert_dialog layout; the button only
     * dismisses it.
     */
    private void showDialogMsg(String titlte, String tip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageAcquisitionAddimgActivity.this);
        final AlertDialog dialog = builder.create();
        final LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.cash_alert_dialog, null);
        TextView casd_alert_text = ll.findViewById(R.id.casd_alert_text);
        TextView casd_alert_title = ll.findViewById(R.id.casd_alert_title);
        casd_alert_title.setText(titlte);
        casd_alert_text.setText(tip);
        // The dialog's window exists right after create(), so the fixed size is set before show();
        // LayoutParams width and height are raw pixels, here 400 by 250.
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.height = 250;//高度
        param.width = 400;//宽度
        dialog.getWindow().setAttributes(param);
        dialog.setView(ll);
        dialog.show();
        Button btn = ll.findViewById(R.id.cash_alert_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Text is prefixed by rectName: with minImage 10 and successcount 7 it reads "还差3张才算完成哦"; at
     * 10 or more it reads "您已上传10张" with the actual count.
     */
    private void updateview() {
        if (minImage - successcount > 0) {//说明还未完成
            acquisition_addimg_context.setText(rectName + "," + "还差" + (minImage - successcount) + "张才算完成哦");
        } else {
            //说明已经完成反之
            acquisition_addimg_context.setText(rectName + "," + "您已上传" + successcount + "张");
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_image_acquisition_addimg;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        successcount = 0;
        selectImagesSize = 0;
        itemTitle = intent.getStringExtra("itemTitle");
        minImage = intent.getIntExtra("minImage", 0);
        maxImage = intent.getIntExtra("maxImage", 0);
        relatedTagImageCollectionItemUID = intent.getStringExtra("relatedTagImageCollectionItemUID");
        relatedTagTaskCatalogUID = intent.getStringExtra("relatedTagTaskCatalogUID");
        relatedTagTaskUID = intent.getStringExtra("relatedTagTaskUID");
        relatedUserTagTaskPackageUID = intent.getStringExtra("relatedUserTagTaskPackageUID");
        rectName = intent.getStringExtra("rectName");
        acquisition_addtext.setText(itemTitle);
        setTopTitle(itemTitle);
        acquisition_addimg_filename.setText(rectName);
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                ImageAcquisitionAddimgActivity.this.finish();
            }
        });
        //设置瀑布流布局
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        acquisition_addimg_recyclerview.setLayoutManager(layoutManager);
        // The adapter is given fileUserRecords, the list that the handler and the delete callback
        // later clear, fill or shrink before calling notifyDataSetChanged.
        imageAcquisitionAddimgAdapter = new ImageAcquisitionAddimgAdapter(fileUserRecords);
        acquisition_addimg_recyclerview.setAdapter(imageAcquisitionAddimgAdapter);
        // Created before initdata because initdata shows it at once; the catch dismisses it if
        // building the request throws.
        progress = new ProgersssDialog(this);
        try {
            initdata();
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Posts the common params and four UIDs to the list endpoint; onResponse forwards the raw
     * string as ResponseGetTagImageCollectionList, and onError forwards -1 with the exception
     * message.
     */
    private void initdata() {
        progress.show();
        String url = NetUtilsKt.getServerBaseAddress("/tagImageCollectionUserRecordApp/getTagImageCollectionList");
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url);
        postFormBuilder
                .addMapParams(commonParam)
                .addParams("relatedTagImageCollectionItemUID", relatedTagImageCollectionItemUID)
                .addParams("relatedTagTaskCatalogUID", relatedTagTaskCatalogUID)
                .addParams("relatedTagTaskUID", relatedTagTaskUID)
                .addParams("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseGetTagImageCollectionList, response));
                    }
                });
    }


    /**
     * Unlike the other requests, this one parses its reply inside the callback: only on success
     * does it remove the record at position and message the handler; the login and other failures
     * are handled here without a handler message.
     */
    private void delTagCollectionFileUserRecord(TagImageCollectionFileUserRecord tagImageCollectionFileUserRecord, final int position) {
        progress.show();
        String url = NetUtilsKt.getServerBaseAddress("/tagImageCollectionUserRecordApp/delTagCollectionFileUserRecord");
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url);
        postFormBuilder
                .addMapParams(commonParam)
                .addParams("relatedTagTaskUID", relatedTagTaskUID)
                .addParams("relatedTagTaskCatalogUID", relatedTagTaskCatalogUID)
                .addParams("relatedTagImageCollectionFileUserRecordUID", tagImageCollectionFileUserRecord.getUid())
                .addParams("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.getString("state");
                            String code = jsonObject.getString("code");
                            if ("ok".equals(state) && code.equals("0")) {
                                //请求数据成功
                                JsonParser jsonParser = new JsonParser();
                                JsonObject root = jsonParser.parse(response).getAsJsonObject();
                                // Removed only after the server confirms, so a failed delete
                                // leaves the list and count as they were.
                                fileUserRecords.remove(position);
                                handler.sendMessage(handler.obtainMessage(ResponseDelTagCollectionFileUserRecord, response));
                            } else if ("userNoLogin".equals(state) && code.equals("1000")) {//请求数据失败
                                progress.dismiss();
                                showdialogTologin();
                            } else {
                                progress.dismiss();
                                ToastUtils.showShort(jsonObject.getString("msg"));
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
                    }
                });
    }

    @Override
    @OnClick({R.id.acquisition_addimg, R.id.popwindow_take_photo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.acquisition_addimg://上传图片
                // Uploads are blocked once nothing of the allowance remains.
                if ((maxImage - successcount) <= 0) {
                    ToastUtils.showShort("您上传的照片数量达到饱和啦！");
                } else {
                    // Asks for both permissions with request code 1, then checks them at once,
                    // before the user answers; if either is still missing it asks again with
                    // MY_PERMISSIONS_REQUEST_TAKE_PHOTO, otherwise it opens the chooser.
                    ActivityCompat.requestPermissions(ImageAcquisitionAddimgActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    if (ContextCompat.checkSelfPermission(ImageAcquisitionAddimgActivity.this,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(ImageAcquisitionAddimgActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ImageAcquisitionAddimgActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                , MY_PERMISSIONS_REQUEST_TAKE_PHOTO);
                    } else {
                        //权限拥有
                        showPopupWindow();
                    }
                }
                break;
            case R.id.popwindow_take_photo:
                // photoUri is kept so that onActivityResult can pass it to
                // PicAndTakePhotoUtil.doPhoto when the camera returns with
                // SELECT_PIC_BY_TACK_PHOTO.
                photoUri = PicAndTakePhotoUtil.takePhoto(ImageAcquisitionAddimgActivity.this);
                mPopWindow.dismiss();
                break;
            // Starts the image selector for up to 9 images, passing successcount and maxImage; its
            // result returns through onActivityResult with REQUEST_CODE.
            case R.id.popwindow_pick_photo:
                //从相册选取照片
                Intent intent = new Intent(this, ImageSelectorActivity.class);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 9);
                // 选择模式：多选
                intent.putExtra("is_single", false);
                // 已选中的图片
                intent.putStringArrayListExtra("selected", selected);
                //已经上传的图片
                intent.putExtra("successcount", successcount);
                intent.putExtra("maxImage", maxImage);
                this.startActivityForResult(intent, REQUEST_CODE);
                mPopWindow.dismiss();
                break;
            case R.id.popwindow_cancel:
                mPopWindow.dismiss();
                break;
        }
    }

    /**
     * Builds a new focusable popup on every call and replaces mPopWindow, so later dismiss calls
     * act on the latest one; it is anchored at the bottom using a freshly inflated layout.
     */
    private void showPopupWindow() {
        hideSoftKeyboard();

        // 利用layoutInflater获得View
        View contentView = LayoutInflater.from(this).inflate(R.layout.binding_popwindow, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        popwindow_take_photo = contentView.findViewById(R.id.popwindow_take_photo);
        popwindow_pick_photo = contentView.findViewById(R.id.popwindow_pick_photo);
        popwindow_cancel = contentView.findViewById(R.id.popwindow_cancel);
        popwindow_take_photo.setOnClickListener(this);
        popwindow_pick_photo.setOnClickListener(this);
        popwindow_cancel.setOnClickListener(this);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_binding_bank_card_add, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    // 图库
    private static final int REQUEST_CODE = 0x00000011;
    private ArrayList<String> selected = null;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery's result carries the selection; a camera result goes to the branch below,
        // with or without a data intent.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // Cleared so that only this batch is sent; file keys are numbered from 0 in selection
            // order.
            keys.clear();
            names.clear();
            files.clear();
            //相册获取的图片
            ArrayList<Image> selectImages = (ArrayList<Image>) data.getSerializableExtra("select_result");
            // An empty selection uploads nothing and leaves selectImagesSize unchanged.
            if (selectImages.size() != 0) {
                for (int i = 0; i < selectImages.size(); i++) {
                    // Drops the last four characters and appends .png, e.g. /a/b/photo.jpg becomes
                    // /a/b/photo.png with picname photo.png; the converted file, not the original,
                    // is uploaded.
                    pngPicpath = selectImages.get(i).getPath().substring(0, selectImages.get(i).getPath().length() - 4) + ".png";
                    PicAndTakePhotoUtil.convertToPNG(selectImages.get(i).getPath(), pngPicpath);
                    picname = pngPicpath.substring(pngPicpath.lastIndexOf("/") + 1);
                    keys.add("jdss_upload_file" + i);
                    names.add(picname);
                    files.put(picname, new File(pngPicpath));
                }
                // Recorded before the upload so the handler can compare it with the number of
                // records returned.
                selectImagesSize = selectImages.size();
                //上传图片
                try {
                    // Each gallery upload gets a new ProgersssDialog, which replaces the one
                    // created in init.
                    progress = new ProgersssDialog(this);
                    progress.show();
                    uploadUserCollection(keys, names, files);
                } catch (Exception e) {
                    progress.dismiss();
                    e.printStackTrace();
                }
            }
        } else if (requestCode == SELECT_PIC_BY_TACK_PHOTO && resultCode != RESULT_CANCELED) {//当拍摄照片后
            doPhoto(PicAndTakePhotoUtil.doPhoto(requestCode, photoUri, this));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void doPhoto(String picPath) {
        mPopWindow.dismiss();
        progress.show();
        keys.clear();
        names.clear();
        files.clear();
        pngPicpath = picPath.substring(0, picPath.length() - 4) + ".png";
        PicAndTakePhotoUtil.convertToPNG(picPath, pngPicpath);
        picname = pngPicpath.substring(pngPicpath.lastIndexOf("/") + 1);
        keys.add("jdss_upload_file0");
        names.add(picname);
        files.put(picname, new File(pngPicpath));
        try {
            uploadUserCollection(keys, names, files);
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Sends the files as multipart parts together with the common params and four UIDs; the raw
     * reply goes to the handler as ResponseAddUserCollection, and an error goes as -1.
     */
    private void uploadUserCollection(List keys, List names, Map files) {
        String url = NetUtilsKt.getServerBaseAddress("/tagImageCollectionUserRecordApp/uploadUserCollection");
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url);
        PostFormBuilder fileMapParams = postFormBuilder.addMapFileParams(keys, names, files);
        fileMapParams.addMapParams(commonParam)
                .addParams("relatedTagTaskUID", relatedTagTaskUID)
                .addParams("relatedUserTagTaskPackageUID", relatedUserTagTaskPackageUID)
                .addParams("relatedTagImageCollectionItemUID", relatedTagImageCollectionItemUID)
                .addParams("relatedTagTaskCatalogUID", relatedTagTaskCatalogUID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseAddUserCollection, response));
                    }
                });
    }


    /**
     * Handler message codes; -1 is used for every request error and does not collide with these.
     */
    private final static int ResponseGetTagImageCollectionList = 1;
    private final static int ResponseDelTagCollectionFileUserRecord = 3;
    private final static int ResponseAddUserCollection = 4;

    /**
     * Reused by the list-load branch to parse the tagImageCollectionUserRecord element.
     */
    private Type type;
    /**
     * Shared with the adapter: the list load clears and refills it, uploads append to it, and a
     * confirmed delete removes one entry.
     */
    private List<TagImageCollectionFileUserRecord> fileUserRecords = new ArrayList<>();
    //利用Gson的方法解析
    private Gson gson = new Gson();
    private String relatedTagImageCollectionItemUID;
    private String relatedTagTaskCatalogUID;
    private String relatedUserTagTaskPackageUID;
    private String relatedTagTaskUID;
    private String rectName;
    /**
     * Shown by the request methods and dismissed by the handler or by the callbacks' failure
     * paths.
     */
    private ProgersssDialog progress;
}
