/*
 * Checks for a newer build: updateApp posts the OS type and the installed version name to the
 * newest-version endpoint, and RequestCall delivers the reply on the main thread, where it is read
 * as JSON. Only a reply with state "ok" and code "0" has its versionCode compared with the
 * installed one. A higher code opens showUpdateDialog, whose positive button hands downloadUrl to
 * whatever handles ACTION_VIEW. The manual flag, fixed at construction, decides only whether the
 * outcomes that offer no update reach the user as a toast.
 */
package com.jd.cto.ai.shuashua.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Asks the server for the newest app version and offers its download when it is newer than the
 * installed one. A manual check (the user centre's version row) also says when there is nothing
 * newer, and when the check fails; the quiet check at start says nothing then.
 */
public class UpdateAppUtils {

    private static final String TAG = "UpdateAppUtils";
    private Context context;
    /**
     * Set for a check the user asked for; every toast below is shown only when this is true, while
     * the update dialog is shown either way.
     */
    private boolean manual;

    public UpdateAppUtils(Context context, boolean manual) {
        this.context = context;
        this.manual = manual;
    }

    public void updateApp() {
        String url = NetUtilsKt.getServerBaseAddress(ConstantUtil.GET_NEWEST_VERSION);
        OkHttpUtils.post()
                .url(url)
                .addParams("osType", App.getCfgKey("OS_Type"))
                .addParams("appversion", App.getVersionName())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (manual) {
                            ToastUtils.showShort("出错了！");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both fields must match. Any other reply shows the server's msg when
                            // manual, and a reply without msg ends in the catch below.
                            if ("ok".equals(jsonObject.getString("state")) && "0".equals(jsonObject.getString("code"))) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Example: server code 12 against installed 11 offers the update,
                                // while 11 or lower counts as up to date. A missing versionCode,
                                // versionName or downloadUrl throws JSONException into the catch.
                                if (data.getInt("versionCode") > APKVersionCodeUtils.getVersionCode(context)) {
                                    showUpdateDialog(data.getString("versionName"), data.optString("description"), data.getString("downloadUrl"));
                                } else if (manual) {
                                    ToastUtils.showShort("当前已是最新版本");
                                }
                            } else if (manual) {
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (manual) {
                                ToastUtils.showShort("出错了！");
                            }
                        }
                    }
                });
    }

    private void showUpdateDialog(String versionName, String description, final String downloadUrl) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + versionName)
                .setMessage(description)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The browser (or the download manager) fetches the APK.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    }
                })
                .show();
    }
}
