/*
 * Hosts the H5 page for adding a bank card and answers its JS bridge calls: read a name out of a
 * "secobject" payload, open ID-card binding, post a new card, choose or shoot a card photo, and
 * close the page. The photo path runs from selectBankCardImg through the permission check,
 * showPopupWindow and onClick to onActivityResult or doPhoto, which convert the image to PNG and
 * call uploadBankCardImg. The upload callbacks post messages to handler, which parses the server
 * reply and answers the callback stored in functions. Because only selectBankCardImg sets
 * functions, an upload reply must follow that bridge call.
 */
package com.jd.cto.ai.shuashua.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.adapter.ProgersssDialog;
import com.jd.cto.ai.shuashua.entity.Image;
import com.jd.cto.ai.shuashua.util.Des3Util2;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.PicAndTakePhotoUtil;
import com.jd.cto.ai.shuashua.util.ScreenUtils;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.cto.shuanshuan.http.utils.JsonToMap;
import com.jd.kotlin.utils.NetUtilsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class WebViewBindingBankCardAddActivity extends BaseWebViewActivity implements View.OnClickListener {
    private static final String TAG = "WebViewBindingBankCardAddActivity";
    private TextView popwindow_take_photo;
    private TextView popwindow_pick_photo;
    private TextView popwindow_cancel;
    private PopupWindow mPopWindow;
    /**
     * Request code for the camera result; onActivityResult hands results carrying it to
     * PicAndTakePhotoUtil.doPhoto together with photoUri.
     */
    private static final int SELECT_PIC_BY_TACK_PHOTO = 2;
    /**
     * Request code for ImageSelectorActivity; only results with this code and RESULT_OK take the
     * gallery upload branch.
     */
    private static final int REQUEST_CODE = 17;
    /**
     * Request code for the joint CAMERA and WRITE_EXTERNAL_STORAGE request;
     * onRequestPermissionsResult opens the popup only for this code.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHOTO = 13;
    /**
     * Message.what for a server reply to the image upload; -1 marks a network failure in the same
     * handler.
     */
    private static final int ResponseUPLOADBANKCARDIMG = 1;
    /**
     * Set when the user chooses the camera, then read back when the camera result arrives, so it
     * must outlive the camera activity.
     */
    private Uri photoUri;
    /**
     * Passed to the selector as its preselected list; nothing in this class assigns it.
     */
    private ArrayList<String> selected = null;
    private String pngPicpath = "";
    private String picname;
    /**
     * successcount is 0 and maxImage is 1 after selfWebView, and both go to the selector
     * unchanged.
     */
    private int successcount;
    private int maxImage;
    /**
     * Dialog that handler dismisses on every outcome; the gallery path replaces it with a fresh
     * shown dialog per image, while the camera path reuses whatever instance is current.
     */
    private ProgersssDialog progress;
    /**
     * Bridge callback from the latest selectBankCardImg call; handler answers it with the uploaded
     * image url or "".
     */
    CallBackFunction functions;

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view_binding_bank_card_add;
    }

    @Override
    protected void selfWebView() {
        // Created here so that handler always has a dialog to dismiss, even when the camera path
        // uploads without showing one.
        progress = new ProgersssDialog(this);
        successcount = 0;
        maxImage = 1;
        final String url = getIntent().getStringExtra("h5_url");
        String title = getIntent().getStringExtra("title");

        webView.loadUrl(url);

        // Answers with the "name" inside data's "secobject" member, or with "" when the map is
        // empty, the name is missing or blank, or parsing throws. Example:
        // {"secobject":{"name":"A"}} gives "A".
        webView.registerHandler("getIdCardName", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d(TAG, data);
                try {
                    JSONObject jsonObject = null;
                    // Parsing with org.json first sends text that is not a JSON object straight to
                    // the catch, which answers "".
                    jsonObject = new JSONObject(data);
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(data).getAsJsonObject();
                    Map<String, Object> map = new HashMap<>();
                    // A missing "secobject" makes get return null, so toString throws and the
                    // catch answers "".
                    map = JsonToMap.toMap(object.get("secobject").toString());
                    if (map.size() > 0) {
                        if (map.get("name") != null && map.get("name").toString() != null && !map.get("name").toString().equals("")) {
                            // The cast throws if the map holds a non-string name, which also ends
                            // in the catch and an answer of "".
                            function.onCallBack((String) map.get("name"));
                        } else {
                            function.onCallBack("");
                        }
                    } else {
                        function.onCallBack("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    function.onCallBack("");
                }
            }
        });

        // Opens BindingIdCardActivity marked as coming from "usercenter" and closes this page
        // right after the launch.
        webView.registerHandler("toBindingIdCard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(WebViewBindingBankCardAddActivity.this, BindingIdCardActivity.class);
                intent.putExtra("whichActivity","usercenter");
                startActivityForResult(intent, 1);
                finish();
            }
        });

        // Reads url, cardNO, cartInfo, subbranchName, subbranchId, isDefault and imgeUrl from
        // data, then posts them with commonParam. The raw server body goes back to the page, or
        // "isError" if the request fails. A missing key throws before any request is sent.
        webView.registerHandler("addBankCard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d(TAG, data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.get("url").toString();
                    // The card number is encoded with Des3Util2 and sent under the field
                    // "_ec_cardNO"; every other field is sent as given.
                    String cardNO = Des3Util2.encode( jsonObject.get("cardNO").toString());
                    String cartInfo = jsonObject.get("cartInfo").toString();
                    String subbranchName = jsonObject.get("subbranchName").toString();
                    String subbranchId = jsonObject.get("subbranchId").toString();
                    String isDefault = jsonObject.get("isDefault").toString();
                    String imgeUrl = jsonObject.get("imgeUrl").toString();
                    // The page-supplied url goes through getServerBaseAddress, just as
                    // uploadBankCardImg does with its fixed path.
                    final String address2 = NetUtilsKt.getServerBaseAddress(url);
                    OkHttpUtils.post()
                            .url(address2)
                            .addMapParams(commonParam)
                            .addParams("_ec_cardNO", cardNO)
                            .addParams("cartInfo", cartInfo)
                            .addParams("subbranchName", subbranchName)
                            .addParams("subbranchId", subbranchId)
                            .addParams("isDefault", isDefault)
                            .addParams("imgeUrl", imgeUrl)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    function.onCallBack("isError");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    function.onCallBack(response);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("selectBankCardImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Saved first, because the answer comes much later from handler, after the popup,
                // the picker and the upload.
                functions = function;
                LogUtil.d(TAG, data);
                // If either permission is missing, both are requested, and the popup then comes
                // from onRequestPermissionsResult; otherwise it opens at once.
                if (ContextCompat.checkSelfPermission(WebViewBindingBankCardAddActivity.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(WebViewBindingBankCardAddActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            WebViewBindingBankCardAddActivity.this,
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_TAKE_PHOTO);
                } else {
                    showPopupWindow();
                }
            }
        });

        webView.registerHandler("finishPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });

        // Sets the title from the "title" extra and makes the white back arrow close the page.
        setTopTitle(title);
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * Shows a full-width bottom sheet with take-photo, pick-photo and cancel entries, all routed
     * to onClick. The keyboard is hidden first.
     */
    private void showPopupWindow() {
        hideSoftKeyboard();
        View contentView = LayoutInflater.from(this).inflate(R.layout.binding_popwindow, null);
        /**popwindow宽度充满屏幕**/
        mPopWindow = new PopupWindow(contentView, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        popwindow_take_photo = contentView.findViewById(R.id.popwindow_take_photo);
        popwindow_pick_photo = contentView.findViewById(R.id.popwindow_pick_photo);
        popwindow_cancel = contentView.findViewById(R.id.popwindow_cancel);
        /**监听所有按钮点击事件**/
        popwindow_take_photo.setOnClickListener(this);
        popwindow_pick_photo.setOnClickListener(this);
        popwindow_cancel.setOnClickListener(this);
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_binding_bank_card_add, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /** Granting both permissions asked by selectBankCardImg opens the photo popup. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both results must be granted, in the order requested (camera, then storage); on a denial
        // nothing opens and the page's callback stays unanswered.
        if (requestCode == MY_PERMISSIONS_REQUEST_TAKE_PHOTO && grantResults.length > 1
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            showPopupWindow();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popwindow_take_photo:
                // takePhoto returns the Uri that onActivityResult later passes to
                // PicAndTakePhotoUtil.doPhoto.
                photoUri = PicAndTakePhotoUtil.takePhoto(this);
                mPopWindow.dismiss();
                break;
            case R.id.popwindow_pick_photo:
                /**从相册选择图片**/
                Intent intent = new Intent(this, ImageSelectorActivity.class);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 1);
                // 是否单选
                intent.putExtra("is_single", false);
                // 默认选择的图片,数据结果是ArrayList<String>类型
                intent.putStringArrayListExtra("selected", selected);
                //已上传成功的图片数量
                intent.putExtra("successcount", successcount);
                //最大可选择图片数量
                intent.putExtra("maxImage", maxImage);
                // At most one image may be chosen; the result comes back under REQUEST_CODE as an
                // "select_result" list.
                startActivityForResult(intent, REQUEST_CODE);
                mPopWindow.dismiss();
                break;
            case R.id.popwindow_cancel:
                mPopWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results with data take the first branch. Any other result that is not a
        // cancellation is matched by request code, and only SELECT_PIC_BY_TACK_PHOTO is handled.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // 获取返回的图片列表
            ArrayList<Image> selectImages = (ArrayList<Image>) data.getSerializableExtra("select_result");
            if (selectImages.size() != 0) {
                for (int x = 0; x < selectImages.size(); x++) {
                    /**转换为png格式**/
                    pngPicpath = selectImages.get(x).getPath().substring(0, selectImages.get(x).getPath().length() - 4) + ".png";
                    PicAndTakePhotoUtil.convertToPNG(selectImages.get(x).getPath(), pngPicpath);
                    // The upload file name is the text after the last slash, so the example above
                    // gives "a.png".
                    picname = pngPicpath.substring(pngPicpath.lastIndexOf("/") + 1);
                    File file = new File(pngPicpath);
                    try {
                        /**选择图片完毕后，立即上传**/
                        progress = new ProgersssDialog(this);
                        progress.show();
                        uploadBankCardImg(picname, file);
                    } catch (Exception e) {
                        progress.dismiss();
                        e.printStackTrace();
                    }
                }
            }
        } else if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case SELECT_PIC_BY_TACK_PHOTO:
                    String url = PicAndTakePhotoUtil.doPhoto(requestCode, photoUri, this);
                    doPhoto(url);
                    break;
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void doPhoto(String picPath) {
        mPopWindow.dismiss();
        /**转换为png格式**/
        pngPicpath = picPath.substring(0, picPath.length() - 4) + ".png";
        PicAndTakePhotoUtil.convertToPNG(picPath, pngPicpath);
        picname = pngPicpath.substring(pngPicpath.lastIndexOf("/") + 1);
        PicAndTakePhotoUtil.decodeSampledBitmapFromFile(pngPicpath, ScreenUtils.dp2px(this, 255.0F), ScreenUtils.dp2px(this, 120.0F));
        File file = new File(pngPicpath);
        try {
            /**拍照完成后立即上传**/
            uploadBankCardImg(picname, file);
        } catch (Exception e) {
            progress.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Posts the PNG as multipart field "jdss_upload_file_imge" with commonParam to the fixed
     * upload path. Both outcomes are forwarded to handler rather than handled in the callback.
     */
    private void uploadBankCardImg(String fileName, File file) {
        String address = "/userCardInfoApp/uploadBankCardImg";
        address = NetUtilsKt.getServerBaseAddress(address);
        file.length();
        OkHttpUtils.post()
                .url(address)
                .addFile("jdss_upload_file_imge", fileName, file)
                .addMapParams(commonParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure becomes what = -1 with the exception message, which handler
                        // answers with "".
                        handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseUPLOADBANKCARDIMG, response));
                    }
                });
    }

    /**
     * Turns upload outcomes into the answer for functions and closes the dialog in every branch it
     * handles.
     */
    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ResponseUPLOADBANKCARDIMG:
                    try {
                        String response = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        // Success needs state "ok" and code "0". The url is then read from "data";
                        // for example "data":{"url":"a.png"} answers "a.png", and an empty map or
                        // empty url answers "".
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonParser parser = new JsonParser();
                            JsonObject object = parser.parse(response).getAsJsonObject();
                            if (object != null) {
                                Map<String, Object> map = null;
                                map = JsonToMap.toMap(object.get("data").toString());
                                // Double quotes are stripped from the value, and a missing url
                                // becomes "".
                                String url = map.get("url") == null ? "" : map.get("url").toString().replace("\"", "");
                                if (map.size() > 0) {
                                    if (url != null && !url.equals("")) {
                                        functions.onCallBack(url);
                                    } else {
                                        functions.onCallBack("");
                                    }
                                } else {
                                    functions.onCallBack("");
                                }
                            }
                            progress.dismiss();
                        } else if ("userNoLogin".equals(state) && code.equals("1000")) {
                            progress.dismiss();
                            showdialogTologin();
                        } else {
                            // Any other reply shows the server's "msg" as a toast.
                            progress.dismiss();
                            ToastUtils.showShort(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        // A malformed reply only closes the dialog; its message is shown just in
                        // the dev environment.
                        progress.dismiss();
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
                case -1://错误
                    progress.dismiss();
                    ToastUtils.showShort("出错了！");
                    functions.onCallBack("");
                    break;
                default:
                    break;
            }
        }
    };
}
