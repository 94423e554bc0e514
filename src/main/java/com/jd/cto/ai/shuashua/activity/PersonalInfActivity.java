/*
 * Shows the signed-in user's profile, lets the user replace the avatar, and signs the user out.
 * Each network call posts its raw response string to the shared handler with a `what` code: -1 for
 * errors, 1 for the profile, 2 for sign-out and 3 for the avatar update. `handleMessage` then
 * parses the response and updates the views on the handler's thread. Replacing the avatar runs
 * across several callbacks in a fixed order: a permission check, the popup, the camera or gallery,
 * the crop, and then `setPicToView` and `uploadPicture`. The fields `imageUri`, `cropImageUri`,
 * `picPath`, `pngPicpath` and `bm` carry state between those steps.
 */
package com.jd.cto.ai.shuashua.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.entity.UserBaseInfo;
import com.jd.cto.ai.shuashua.util.BitmapUtil;
import com.jd.cto.ai.shuashua.util.DateUtil;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.PhotoUtil;
import com.jd.cto.ai.shuashua.util.PicAndTakePhotoUtil;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class PersonalInfActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "PersonalInfActivity";

    private ImageView perinf_headpic;
    private TextView perinf_name;
    private TextView perinf_sex;
    private TextView perinf_id;
    private TextView perinf_telnumber;
    private TextView perinf_time;

    private Button personalinf_logout;
    private PopupWindow mPopWindow;
    private TextView popwindow_take_photo;
    private TextView popwindow_pick_photo;
    private TextView popwindow_cancel;

    // 拍照相关
    private static final int SELECT_PIC_BY_PICK_PHOTO = 1;
    /**
     * Request codes passed to `startActivityForResult` and dispatched in `onActivityResult`: pick
     * is 1, take is 2 and crop is 3. They do not clash with the handler's message codes below,
     * even where the values are equal, because the two sets go to different callbacks.
     */
    private static final int SELECT_PIC_BY_TACK_PHOTO = 2;
    /**
     * Path of the cropped image as first written; `setPicToView` sets it to a fixed file under the
     * `Ask` directory of external storage.
     */
    private String picPath = "";
    /**
     * Derived from `picPath` by replacing its last four characters with ".png", so
     * ".../Ask/okcreat.jpg" becomes ".../Ask/okcreat.png". This is the file that gets uploaded.
     */
    private String pngPicpath = "";
    private static final int REQUESTCODE_CUTTING = 3;
    private Uri imageUri; //原图保存路径
    /**
     * Output URI returned by `PhotoUtil.cropImageUri`. `setPicToView` reads the bitmap from it
     * when the crop result carries no extras.
     */
    private Uri cropImageUri;
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    /**
     * Request code for the combined camera and storage permission request, matched in
     * `onRequestPermissionsResult`.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHOTO = 13;
    /**
     * The decoded PNG avatar, kept from `setPicToView` until the upload response arrives. On
     * success the handler shows it, made circular.
     */
    private Bitmap bm;
    /**
     * Bare file name sent as the multipart file name, for example "okcreat.png".
     */
    private String picname;

    /**
     * `what` codes for handler messages; -1, used by every `onError`, is handled separately as a
     * generic error.
     */
    private static final int ResponseUserBaseinfo = 1;
    private static final int ResponseSingout = 2;
    private static final int ResponseUpdataUserBaseinfo = 3;
    private UserBaseInfo userBaseInfo = new UserBaseInfo();


    @Override
    protected int getContentView() {
        return R.layout.activity_personal_inf;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views are bound before the profile request is sent because the response handler writes
        // into them. Any exception from building the request is only printed.
        initView();
        try {
            initdata();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTopTitle("个人信息");
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {

            @Override
            public void onClick() {
                // Result code 201 is returned to the caller both here and on the hardware back key
                // in `onKeyDown`.
                setResult(201);
                finish();
            }
        });
    }

    private void initdata() throws Exception {
        // Posts the shared `commonParam` map to the profile endpoint; the answer is handled under
        // `ResponseUserBaseinfo`.
        String url = NetUtilsKt.getServerBaseAddress("/userBaseInfoApp/getUserBaseInfo");
        OkHttpUtils.post().url(url).addMapParams(commonParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures reach the handler as code -1, which shows only a generic
                // toast; the exception message is not displayed.
                handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(TAG, response);
                handler.sendMessage(handler.obtainMessage(ResponseUserBaseinfo, response));
            }
        });

    }

    private void initView() {
        perinf_headpic = findViewById(R.id.perinf_headpic);
        perinf_name = findViewById(R.id.perinf_name);
        perinf_sex = findViewById(R.id.perinf_sex);
        perinf_telnumber = findViewById(R.id.perinf_telnumber);
        perinf_id = findViewById(R.id.perinf_id);
        perinf_time = findViewById(R.id.perinf_time);
        // The popup's own views are not bound here; `showPopupWindow` binds them each time it
        // inflates the popup, and they share this `onClick`.
        personalinf_logout = findViewById(R.id.personalinf_logout);

        perinf_headpic.setOnClickListener(this);
        personalinf_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.perinf_headpic:
                // Without both permissions they are requested once, with MY_PERMISSIONS_REQUEST_TAKE_PHOTO,
                // which onRequestPermissionsResult handles: granting both permissions opens the popup.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showPopupWindow();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_TAKE_PHOTO);
                }
                break;
            case R.id.personalinf_logout:
                // Confirmation dialog: the positive button runs `signout`, and the negative button
                // only closes the dialog.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setTitle("");
                dialog.setMessage("确定退出吗？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            signout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
                break;
            case R.id.popwindow_take_photo:
                // The camera is launched only when external storage is mounted. The returned
                // `imageUri` is kept so `onActivityResult` can pass it to the crop step. The popup
                // is dismissed in both branches.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    imageUri = PhotoUtil.takePicture(this, SELECT_PIC_BY_TACK_PHOTO);
                } else {
                    ToastUtils.showLong("内存卡不存在");
                }
                mPopWindow.dismiss();
                break;
            case R.id.popwindow_pick_photo:
                // Opens the gallery; the selected item comes back under
                // `SELECT_PIC_BY_PICK_PHOTO`.
                PhotoUtil.openPic(this, SELECT_PIC_BY_PICK_PHOTO);
                mPopWindow.dismiss();
                break;
            case R.id.popwindow_cancel:
                mPopWindow.dismiss();
                break;
            default:
                break;
        }

    }

//    退出登入
    public void signout() throws Exception {
//清除sing缓存
        SharedPreferencesUtil spUthil = SharedPreferencesUtil.getInstance();
        // Removes the stored login keys and unregisters push before the server call, so local
        // sign-out happens whatever the network outcome.
        spUthil.removeData("token");
        spUthil.removeData("relatedUserUID");
        spUthil.removeData("uid");
        spUthil.removeData("isLogin");
        XGPushManager.unregisterPush(getApplicationContext());

        // The parameters are copied before `commonParam` is cleared. The sign-out request still
        // carries the current values, while the shared map is left empty for later requests.
        Map<String, String> commonParamTmp = new HashMap<>(commonParam);

        commonParam.clear();
        String url = NetUtilsKt.getServerBaseAddress("/authApp/signOutApp");
        OkHttpUtils.post().url(url).addMapParams(commonParamTmp).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(TAG, response);
                handler.sendMessage(handler.obtainMessage(ResponseSingout, response));
            }
        });
        // Opens `TagTaskActivity` with the extra requestCode=2 right away, without waiting for the
        // sign-out response; this activity is not finished here.
        Intent intent = new Intent(this, TagTaskActivity.class);
        intent.putExtra("requestCode",2);
        startActivity(intent);
    }

    private void showPopupWindow() {
        hideSoftKeyboard();
        // A new popup and content view are inflated on every call. The popup is created focusable
        // (the `true` argument), so it takes touches and key events while shown.
        View contentView = LayoutInflater.from(this).inflate(R.layout.binding_popwindow, null);
        //设置SelectPicPopupWindow的View
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        popwindow_take_photo = contentView.findViewById(R.id.popwindow_take_photo);
        popwindow_pick_photo = contentView.findViewById(R.id.popwindow_pick_photo);
        popwindow_cancel = contentView.findViewById(R.id.popwindow_cancel);
        popwindow_take_photo.setOnClickListener(this);
        popwindow_pick_photo.setOnClickListener(this);
        popwindow_cancel.setOnClickListener(this);
        // This layout is inflated only to supply the parent view for `showAtLocation`. The popup
        // is placed at the bottom of the screen with no offset.
        View rootview = LayoutInflater.from(this).inflate(R.layout.activity_binding_bank_card_add, null);
        mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reads the cropped bitmap from the "data" extra when the result has extras, and otherwise
     * decodes it from `cropImageUri`. It writes the bitmap PNG-compressed to the fixed file
     * `Ask/okcreat.jpg`, converts that file to `pngPicpath`, decodes it into `bm` and uploads it.
     * The file is overwritten on each run.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setPicToView(Intent picdata) {
        if (picdata != null) {
            Bitmap photo = null;
            Bundle extras = picdata.getExtras();
            if (extras != null) {
                photo = picdata.getParcelableExtra("data");
            } else {
                photo = PhotoUtil.getBitmapFromUri(cropImageUri, this);
            }
            bm = photo;
            File nf = new File(Environment.getExternalStorageDirectory() + "/Ask");
            // `mkdir` result is ignored. If the directory already exists, the write below simply
            // reuses it.
            nf.mkdir();

            File f = new File(Environment.getExternalStorageDirectory() + "/Ask", "okcreat.jpg");
            picPath = Environment.getExternalStorageDirectory() + "/Ask/okcreat.jpg";
            FileOutputStream out;
            try {
                out = new FileOutputStream(f);
                // For the PNG format the quality value 90 has no effect, because PNG compression
                // is lossless.
                photo.compress(Bitmap.CompressFormat.PNG, 90, out);
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            // With the fixed path above, ".../Ask/okcreat.jpg" ends with ".jpg", so the PNG path
            // becomes ".../Ask/okcreat.png".
            if (picPath != null && (picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
                pngPicpath = picPath.substring(0, picPath.length() - 4) + ".png";
                PicAndTakePhotoUtil.convertToPNG(picPath, pngPicpath);
                BitmapFactory.Options option = new BitmapFactory.Options();
                // `inSampleSize` 1 decodes the image at full resolution, which for the 300x300
                // crop is small.
                option.inSampleSize = 1;
                bm = BitmapFactory.decodeFile(pngPicpath, option);
                try {
                    uploadPicture();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showLong("选择图片文件不正确");
            }

        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except cancel is processed, so a cancelled camera, gallery or crop simply
        // ends the flow.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case SELECT_PIC_BY_TACK_PHOTO:
                    // The camera image is cropped at a 1:1 aspect ratio to a 300x300 output. The
                    // crop result returns under `REQUESTCODE_CUTTING`, and the crop's output URI
                    // is kept for `setPicToView`.
                    cropImageUri = PhotoUtil.cropImageUri(this, imageUri, 1, 1, 300, 300,
                            REQUESTCODE_CUTTING);
                    break;
                case REQUESTCODE_CUTTING:
                    if (data != null) {
                        setPicToView(data);
                    }
                    break;
                case SELECT_PIC_BY_PICK_PHOTO:
                    // The gallery URI is first turned into a file path. On API 24 and above it is
                    // wrapped in a `FileProvider` content URI with this authority, since plain
                    // file URIs cannot be handed to another app there.
                    Uri newUri = Uri.parse(PhotoUtil.getPath(this, data.getData()));
                    if(Build.VERSION.SDK_INT >= 24){
                        newUri = FileProvider.getUriForFile(this, "com.jd.cto.ai.shuashua.provider", new File(newUri.getPath()));
                    }
                    cropImageUri = PhotoUtil.cropImageUri(this, newUri, 1, 1, 300, 300, REQUESTCODE_CUTTING);
                    break;
                default:
                    break;
            }
        }
    }

    //上传头像
    private void uploadPicture() throws Exception {

        picname = pngPicpath.substring(pngPicpath.lastIndexOf("/") + 1);
        File file = new File(pngPicpath);
        String url = NetUtilsKt.getServerBaseAddress("/userBaseInfoApp/updateUserBaseInfo");
        OkHttpUtils.post()
                .url(url)
                .addFile("jdss_upload_file_imge", picname, file)
                .addParams("imageType", pngPicpath.substring(pngPicpath.length() - 4, pngPicpath.length()))
                .addMapParams(commonParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseUpdataUserBaseinfo, response));
                    }
                });
    }


    /**
     * All network callbacks funnel through this handler. `handleMessage` switches on `msg.what`;
     * `msg.obj` is the response string, or the error message for -1.
     */
    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case -1://错误
                    ToastUtils.showShort("出错了！");
                    break;
                case ResponseUserBaseinfo:
                    String response = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        // A response counts as success only when state is "ok" and code is "0".
                        // State "userNoLogin" with code "1000" opens the login prompt. Any other
                        // combination shows the server's msg, but only in the dev environment.
                        if ("ok".equals(state) && code.equals("0")) {

                            // The same response is parsed again with Gson, so the "data" object
                            // can be deserialized into a local `UserBaseInfo`; this local shadows
                            // the field of the same name.
                            JsonParser parser = new JsonParser();  //创建JSON解析器
                            JsonObject obj = parser.parse(response).getAsJsonObject();
                            Gson gson = new Gson();
                            Type type = new TypeToken<UserBaseInfo>() {
                            }.getType();
                            JsonElement userbaseinfo = obj.get("data");
                            UserBaseInfo userBaseInfo = gson.fromJson(userbaseinfo, type);
                            if (userBaseInfo != null) {
                                if (userBaseInfo.getImgUrl() != null) {

                                    Glide.with(context).load(userBaseInfo.getImgUrl()).into(perinf_headpic);
                                }
                                if (userBaseInfo.getName() != null && !userBaseInfo.getName().equals("")) {
                                    String perName = userBaseInfo.getName().toString();
                                    // Only the last character of the name is shown, behind an
                                    // asterisk, so "abc" is displayed as "*c".
                                    perinf_name.setText("*" + perName.substring(perName.length() - 1, perName.length()));
                                } else {
                                    // An empty or missing name, or a missing sex, is displayed as
                                    // the not-yet-verified text.
                                    perinf_name.setText("未身份认证");
                                }
                                if (userBaseInfo.getSex() != null) {
                                    perinf_sex.setText(userBaseInfo.getSex().toString());
                                } else {
                                    perinf_sex.setText("未身份认证");
                                }
                                if (userBaseInfo.getTelnumber() != null) {
                                    String pertel = userBaseInfo.getTelnumber().toString();
                                    perinf_telnumber.setText(pertel);
                                } else {
                                    perinf_telnumber.setText("手机号码");
                                }
                                if (userBaseInfo.getUserNumber() != null) {
                                    perinf_id.setText(userBaseInfo.getUserNumber().toString());
                                }
                                if (userBaseInfo.getDateCreated() != null) {
                                    try {
                                        // If the creation date cannot be parsed, the exception is
                                        // printed and the time view keeps its previous text.
                                        perinf_time.setText(DateUtil.formatDateq(userBaseInfo.getDateCreated()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else if ("userNoLogin".equals(state) && code.equals("1000")) {
                            showdialogTologin();
                        } else {
                            if (NetUtilsKt.isDevEnv()) ToastUtils.showShort(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) ToastUtils.showShort(e.getMessage());
                    }
                    break;
                case ResponseSingout:
                    try {
                        String response2 = (String) msg.obj;
                        JSONObject jsonObject2 = new JSONObject(response2);
                        String state2 = jsonObject2.getString("state");
                        String code2 = jsonObject2.getString("code");
                        // No UI change on success, because navigation already happened in
                        // `signout` before this response arrives.
                        if ("ok".equals(state2) && code2.equals("0")) {
                        } else if ("userNoLogin".equals(state2) && code2.equals("1000")) {
                            showdialogTologin();
                        } else {
                            if (NetUtilsKt.isDevEnv()) ToastUtils.showShort(jsonObject2.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) ToastUtils.showShort(e.getMessage());
                    }
                    break;
                case ResponseUpdataUserBaseinfo:
                    String response3 = (String) msg.obj;
                    try {
                        JSONObject jsonObject3 = new JSONObject(response3);
                        String state = jsonObject3.getString("state");
                        String code = jsonObject3.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {

                            // Shows the `bm` decoded in `setPicToView`, made circular, without
                            // reloading the image from the server.
                            perinf_headpic.setImageDrawable(BitmapUtil.circleimage(bm));
                        } else if ("userNoLogin".equals(state) && code.equals("1000")) {
                            showdialogTologin();
                        } else {
                            // A generic error toast is always shown here; the server's msg is
                            // added only in the dev environment.
                            ToastUtils.showShort("出错了！");
                            if (NetUtilsKt.isDevEnv()) ToastUtils.showShort(jsonObject3.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) ToastUtils.showShort(e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same 201 result as the toolbar button and finishes, then still
        // passes the event on to `super`.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(201);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }



    /**
     * 权限回调监听函数，要在其中靠requestCode区别每个请求，处理好没给与权限时的操作
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_TAKE_PHOTO:
                // The popup opens only when both the camera and the storage grants succeed.
                // Otherwise both permissions are requested again with request code 1, and a toast
                // asks the user to set the permissions.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                ) {
                    showPopupWindow();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    ToastUtils.showShort("请设置相关权限！");
                }
                break;
            default:
        }
    }
}
