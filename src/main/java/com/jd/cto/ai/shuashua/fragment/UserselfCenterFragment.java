/*
 * Shows the user's personal center: a masked account name, the avatar, a work-day counter, points,
 * balance and credit, and a set of entries that open other activities or web pages. On each
 * resume, a signed-in user triggers four POST requests, each sending the commonParam map. Their
 * callbacks never touch views; they post the raw response or error text to one Handler, whose
 * handleMessage parses the JSON and updates widgets, so results can arrive in any order. A
 * signed-out user sees reset placeholder values instead, and most taps lead to a login prompt.
 * When a child activity returns result code 201 or 202, base info or points are fetched again.
 */
package com.jd.cto.ai.shuashua.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.activity.BaseActivity;
import com.jd.cto.ai.shuashua.activity.BindingBankCardReadyActivity;
import com.jd.cto.ai.shuashua.activity.IntegralDetailActivity;
import com.jd.cto.ai.shuashua.activity.LoginActivity;
import com.jd.cto.ai.shuashua.activity.PersonalInfActivity;
import com.jd.cto.ai.shuashua.activity.UserselfMoreActivity;
import com.jd.cto.ai.shuashua.activity.WebViewAuditActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCreditActivity;
import com.jd.cto.ai.shuashua.activity.WebViewMyRealseTaskListActivity;
import com.jd.cto.ai.shuashua.activity.WebViewUserSettleActivity;
import com.jd.cto.ai.shuashua.activity.WebViewWIncomeActivity;
import com.jd.cto.ai.shuashua.activity.WgCaptureActivity;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.UserBalance;
import com.jd.cto.ai.shuashua.entity.UserBaseInfo;
import com.jd.cto.ai.shuashua.entity.UserCredit;
import com.jd.cto.ai.shuashua.entity.UserGiftPackage;
import com.jd.cto.ai.shuashua.entity.UserPoint;
import com.jd.cto.ai.shuashua.util.APKVersionCodeUtils;
import com.jd.cto.ai.shuashua.util.Des3Util2;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.ai.shuashua.util.UpdateAppUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;

import java.lang.reflect.Type;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 我的
 */
public class UserselfCenterFragment extends BaseFragment implements View.OnClickListener {
    private static final int REQUEST_QR_CODE = 1;

    /**
     * Shared by most onClick branches and the gift dialog; some branches declare a local Intent of
     * the same name that hides this field inside their braces.
     */
    private Intent intent;
    private TextView userself_integral;
    private TextView userself_balance;
    private TextView userself_credit;
    private TextView userself_name;
    private LinearLayout userself_post;
    private LinearLayout userself_audit;
    private LinearLayout userself_bingdingbankcard;
    private LinearLayout userself_versions;
    private LinearLayout userself_settle;
    private LinearLayout userself_scanqrcode;
    private LinearLayout userself_feedback;
    private LinearLayout userself_more;
    private LinearLayout userself_appoint;
    private ImageView userself_headpic;

    /**
     * Shows the app version name; it is set once, when the layout is first inflated.
     */
    private TextView userself_center_preversion;
    private TextView userself_headpic_login;
    private TextView userself_welcome;
    private TextView userself_worktime;
    private ImageView userself_inform;
    private ImageView userself_worktimeimg;
    private ImageView userself_daysimg;
    private View view;
    /**
     * Avatar URL from the last successful base-info response.
     */
    private String userBaseInfoImgUrl;

    private static final String TAG = "UserselfCenterFragment";

    /**
     * Message what-codes posted by the four request methods and matched in handleMessage. Each
     * must differ from the others and from the inherited ResponseError, or a response would be
     * parsed by the wrong branch.
     */
    private static final int ResponseUserworkday = 1;
    private static final int ResponseUserBaseinfo = 2;
    private static final int ResponseUserpoint = 4;
    private static final int ResponseUserGiftPackageStatus = 5;
    Bitmap bitmap = null;
    /**
     * Credit values cached from the latest points response and passed on to the credit page. Until
     * that response is handled, creditnum is 0 and the two Floats are null.
     */
    private int creditnum;
    private Float averageCredit;
    private Float creditRank;

    /**
     * Returns false for every event.
     */
    @Override
    protected boolean onMyTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Inflates and binds the layout only on the first call; later calls return the cached view.
     * Because of this, listeners and the version label are not set up twice, and widget contents
     * carry over while this fragment instance lives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.frag_userself_center, null);
            InitView(view);
            userself_center_preversion.setText("版本" + APKVersionCodeUtils.getVerName(getActivity()));

        }
        return view;
    }

    /**
     * Fetches the work-day count. The callback only forwards the body as a ResponseUserworkday
     * message, or the error text as ResponseError; all view changes happen later in handleMessage.
     */
    private void initWorkTime() {
        final String url = NetUtilsKt.getServerBaseAddress("/userBaseInfoApp/getUserWorkDay");
        OkHttpUtils
                .post()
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
                        handler.sendMessage(handler.obtainMessage(ResponseUserworkday, response));
                    }
                });
    }

    /**
     * Fetches the base profile info, which is used here for the avatar. It is declared to throw,
     * so every caller wraps it in try/catch, but request failures themselves come back through
     * onError as a ResponseError message.
     */
    private void initPerinf() throws Exception {
        final String url = NetUtilsKt.getServerBaseAddress("/userBaseInfoApp/getUserBaseInfo");

        OkHttpUtils
                .post()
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
                        handler.sendMessage(handler.obtainMessage(ResponseUserBaseinfo, response));
                    }
                });
    }


    /**
     * Looks up every widget and registers this fragment as the click listener on the tappable
     * ones. It must run before onResume or any handler message, because both use these fields.
     */
    private void InitView(View view) {
        userself_integral = view.findViewById(R.id.userself_integral);
        userself_balance = view.findViewById(R.id.userself_balance);
        userself_credit = view.findViewById(R.id.userself_credit);
        userself_headpic = view.findViewById(R.id.userself_headpic);
        userself_name = view.findViewById(R.id.userself_name);
        userself_headpic_login = view.findViewById(R.id.userself_headpic_login);
        userself_post = view.findViewById(R.id.userself_post);
        userself_appoint = view.findViewById(R.id.userself_appoint);
        userself_bingdingbankcard = view.findViewById(R.id.userself_bingdingbankcard);
        userself_audit = view.findViewById(R.id.userself_audit);
        userself_feedback = view.findViewById(R.id.userself_feedback);
        userself_settle = view.findViewById(R.id.userself_settle);
        userself_scanqrcode = view.findViewById(R.id.userself_scanqrcode);
        userself_more = view.findViewById(R.id.userself_more);
        userself_versions = view.findViewById(R.id.userself_versions);
        userself_center_preversion = view.findViewById(R.id.userself_center_preversion);
        userself_worktime = view.findViewById(R.id.userself_worktime);
        userself_inform = view.findViewById(R.id.userself_inform);
        userself_welcome = view.findViewById(R.id.userself_welcome);
        userself_worktimeimg = view.findViewById(R.id.userself_worktimeimg);
        userself_daysimg = view.findViewById(R.id.userself_daysimg);

        userself_integral.setOnClickListener(this);
        userself_balance.setOnClickListener(this);
        userself_credit.setOnClickListener(this);
        userself_headpic.setOnClickListener(this);
        userself_bingdingbankcard.setOnClickListener(this);
        userself_audit.setOnClickListener(this);
        userself_feedback.setOnClickListener(this);
        userself_post.setOnClickListener(this);
        userself_appoint.setOnClickListener(this);
        userself_settle.setOnClickListener(this);
        userself_scanqrcode.setOnClickListener(this);
        userself_more.setOnClickListener(this);
        userself_versions.setOnClickListener(this);
        userself_inform.setOnClickListener(this);
    }

    /**
     * Two entries work without login: the version check, and the avatar, which opens the login
     * page when signed out and the profile page otherwise. Every other id needs isLogin; when
     * signed out, showToLogin is called and the inner switch is skipped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userself_versions:
                checkVersionUpdate();
                break;
            case R.id.userself_headpic:
                if (!isLogin) {
                    intent = new Intent(view.getContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(view.getContext(), PersonalInfActivity.class);
                    // Request code 1. onActivityResult ignores the request code and reacts only to
                    // result codes 201 and 202, so a profile edit that returns 201 reloads the
                    // avatar.
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                if (!isLogin) {
                    showToLogin();
                } else {
                    switch (v.getId()) {
                        case R.id.userself_inform: {
                            // A local intent hides the shared field inside this block. The message
                            // page URL is the server path with webcommonParam appended.
                            Intent intent = new Intent(view.getContext(), WebViewCommonActivity.class);
                            intent.putExtra("title", "消息中心");
                            intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/userNoticeApp/getAppMessagePage") + webcommonParam);
                            startActivity(intent);
                            break;
                        }
                        case R.id.userself_balance:
                            intent = new Intent(view.getContext(), WebViewWIncomeActivity.class);
                            intent.putExtra("title", "我的收入");
                            // Opened for a result, so an income page that returns 202 causes
                            // points and balance to be fetched again.
                            intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/UserCardInfoApp/wIncomePage") + webcommonParam);
                            startActivityForResult(intent, 1);
                            break;
                        case R.id.userself_credit:
                            intent = new Intent(view.getContext(), WebViewCreditActivity.class);
                            // Passes the credit figures cached by the last points response. The
                            // credit page is the only web entry here whose URL has no
                            // webcommonParam appended.
                            intent.putExtra("credit", creditnum);
                            intent.putExtra("averageCredit", averageCredit);
                            intent.putExtra("creditRank", creditRank);
                            intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/H5/AppBannerView/xinyong.html"));
                            startActivityForResult(intent, 1);
                            break;
                        case R.id.userself_integral:
                            intent = new Intent(view.getContext(), IntegralDetailActivity.class);
                            startActivityForResult(intent, 1);
                            break;
                        case R.id.userself_appoint: {  //派单信息查询
                            // Builds the URL with the dispatch server address instead of the main
                            // server base used by the other entries.
                            Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
                            intent.putExtra("title", "派单信息");
                            intent.putExtra("h5_url",
                                    NetUtilsKt.getDispatchServerBaseAddress("/DispatchUserTaskOrderApp/getUserDispatchOrderListPage") + webcommonParam);
                            startActivity(intent);
                            break;
                        }
                        case R.id.userself_scanqrcode: { //调用报名签到二维码扫描页
                            Intent intent = new Intent(view.getContext(), WgCaptureActivity.class);
                            // The scanner gets the session token, device id, the OS_Type config
                            // value and the app version name as extras.
                            intent.putExtra("appst", token);
                            intent.putExtra("deviceNo", deviceid);
                            intent.putExtra("osType", App.getCfgKey("OS_Type"));
                            intent.putExtra("appversion", App.getVersionName());
                            startActivity(intent);
                            break;
                        }
                        case R.id.userself_post://发布
                            // Started without a result, so returning from the task list does not
                            // refresh any figure on this screen.
                            intent = new Intent(view.getContext(), WebViewMyRealseTaskListActivity.class);
                            intent.putExtra("title", "我的发布");
                            intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/userPostTaskApp/getMyRealseTaskListPage") + webcommonParam);
                            startActivity(intent);
                            break;
                        case R.id.userself_bingdingbankcard:
                            intent = new Intent(view.getContext(), BindingBankCardReadyActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.userself_audit://审核
                            intent = new Intent(view.getContext(), WebViewAuditActivity.class);
                            intent.putExtra("title", "微工特使");
                            intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/userBaseInfoApp/showVipBaseInfoPage") + webcommonParam);
                            startActivity(intent);
                            break;

                        case R.id.userself_feedback:  //意见反馈
                            intent = new Intent(view.getContext(), WebViewCommonActivity.class);
                            intent.putExtra("title", "意见反馈");
                            intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/askQuestListApp/userAskAnsew") + webcommonParam);
                            startActivity(intent);
                            break;
                        case R.id.userself_settle:
                            // Opens the settlement page with its own intent variable and no
                            // extras.
                            Intent intentW = new Intent(view.getContext(),  WebViewUserSettleActivity.class);
                            startActivity(intentW);
                            break;
                        case R.id.userself_more:
                            Intent intent1 = new Intent(view.getContext(), UserselfMoreActivity.class);
                            startActivity(intent1);
                            break;
                    }
                }
                break;
        }
    }

/**
 * Fetches the points summary. The same response also carries the balance and credit, which
 * handleMessage reads from its data object. This fetcher is public and is run again when a child
 * returns result code 202.
 */
public void initPoint() throws Exception{
    final String url = NetUtilsKt.getServerBaseAddress("/userPointApp/getUserPoint");

    OkHttpUtils
            .post()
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
                    handler.sendMessage(handler.obtainMessage(ResponseUserpoint, response));
                }
            });


}

    /**
     * Hands the version check and any update flow to a new UpdateAppUtils instance, created on
     * each tap.
     */
    private void checkVersionUpdate() {
        UpdateAppUtils updateAppUtils = new UpdateAppUtils(getActivity(), true);
        updateAppUtils.updateApp();
    }

    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 11;

    /**
     * Handles only request code 11 for storage writes. If the result array is empty or the first
     * entry is denied, it requests the permission again under code 1 and shows a toast asking the
     * user to allow storage. Any other request code falls through with nothing done.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    ToastUtils.showShort("请设置允许存储权限");

                }
                return;
            }
        }
    }

    /**
     * Refreshes only what a child reports as changed: 201 reloads base info and 202 reloads
     * points. Other codes, including a cancel, do nothing. Because the request code is not
     * checked, any child started for a result here can trigger either refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both fetchers declare Exception, so one try block covers them. Whatever reaches the
        // catch is only printed.
        try {
            LogUtil.d("UserFragment:", "User Center");
            if (resultCode == 201) { //个人信息更新了
                initPerinf();
            }
            if (resultCode == 202) { //积分更新了
                initPoint();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether a gift package is pending; handleMessage opens the gift dialog when the answer
     * is positive.
     */
    private void initGiftPackageStatus() {
        final String url = NetUtilsKt.getServerBaseAddress("/userGiftPackageApp/getUserGiftPackageStatus");
        OkHttpUtils
                .post()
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
                        handler.sendMessage(handler.obtainMessage(ResponseUserGiftPackageStatus, response));
                    }
                });
    }

    /**
     * Shows a dialog with the gift package's tip image, using the full window height. Tapping the
     * image opens the gift package list page and closes the dialog; the close icon only dismisses
     * it. A tap outside also cancels it.
     */
    private void showDialogGiftPackage(String relatedGiftPackageTipImgurl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.GiftDialog);
        final AlertDialog dialogGiftPackage = builder.create();
        dialogGiftPackage.setCanceledOnTouchOutside(true);
        // The window content is set only after show(), because showing an AlertDialog installs its
        // own layout, which would overwrite content set earlier. The findViewById calls below then
        // find views from dialog_gift_package.
        dialogGiftPackage.show();
        Window dialogWindow = dialogGiftPackage.getWindow();
        dialogWindow.setContentView(R.layout.dialog_gift_package);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();// 获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.MATCH_PARENT;                 // 高度占满父窗口
        // Width is 80% of the display width, truncated to int; for example, a 1080-pixel display
        // gives 864.
        p.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.8);    // 宽度是屏幕宽度的80%
        dialogWindow.setAttributes(p);
        ImageView gift_image = dialogGiftPackage.findViewById(R.id.gift_image);
        // Loads with the application context, so the image request follows the app's lifecycle
        // rather than this fragment's.
        Glide.with(App.getContext())
                .load(relatedGiftPackageTipImgurl)
                .into(gift_image);

        ImageView gift_close = dialogGiftPackage.findViewById(R.id.gift_close);
        gift_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), WebViewCommonActivity.class);
                intent.putExtra("title", "微分大礼包");
                intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/userGiftPackageApp/getUserGiftPackageListPage") + webcommonParam);
                startActivity(intent);
                dialogGiftPackage.dismiss();
            }
        });
        gift_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGiftPackage.dismiss();
            }
        });

    }

    /**
     * Receives every request result and dispatches on msg.what. Each success branch first checks
     * that state is "ok" and code is "0" using org.json, then parses the same text again with Gson
     * for typed access. A parse error or missing key ends up in that branch's catch, which prints
     * the stack trace and, in the dev environment only, toasts the message.
     */
    private Handler handler = new BaseActivity.MyHandler(getActivity()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case ResponseUserworkday:  //网络请求到数据
                    String response = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if either key is absent, which sends the response
                        // straight to the catch below.
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonParser parser = new JsonParser();  //创建JSON解析器
                            JsonObject obj = parser.parse(response).getAsJsonObject(); // 创建JsonObject对象

                            // userWorkDay is read at the top level of the response, not under
                            // data. toString gives its JSON text, so a numeric value is compared
                            // and shown as written. For example, 1 shows the welcome line and
                            // hides the counter, while 5 hides the welcome line and shows "5". If
                            // the key is absent, visibility stays as it was.
                            if (obj.get("userWorkDay") != null) {
                                if (obj.get("userWorkDay").toString().equals("1")) {
                                    userself_welcome.setVisibility(View.VISIBLE);
                                    userself_worktimeimg.setVisibility(View.GONE);
                                    userself_worktime.setVisibility(View.GONE);
                                    userself_daysimg.setVisibility(View.GONE);
                                } else {
                                    userself_welcome.setVisibility(View.GONE);
                                    userself_worktimeimg.setVisibility(View.VISIBLE);
                                    userself_worktime.setVisibility(View.VISIBLE);
                                    userself_daysimg.setVisibility(View.VISIBLE);
                                    userself_worktime.setText(obj.get("userWorkDay").toString());
                                }
                            }
                        } else {
                            // A non-ok response is shown only in the dev environment; users see no
                            // message.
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
                    break;

                case ResponseUserpoint:  //网络请求到数据
                    String response4 = (String) msg.obj;
                    try {
                        JSONObject jsonObject4 = new JSONObject(response4);
                        String state = jsonObject4.getString("state");
                        String code = jsonObject4.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonParser parser = new JsonParser();  //创建JSON解析器
                            JsonObject obj = parser.parse(response4).getAsJsonObject(); // 创建JsonObject对象
                            // Point, balance and credit come from three sibling objects under
                            // data.
                            JsonObject dataobj = obj.getAsJsonObject("data"); // 创建JsonObject对象
                            Gson gson = new Gson();
                           JsonElement pointJson = dataobj.getAsJsonObject("iUserPoint");
                            Type item = new TypeToken<UserPoint>() {
                            }.getType();
                            // If a sibling is missing, Gson maps it to null. The getter calls
                            // below then throw into the catch, stopping at the first null; labels
                            // already set keep their new values and later ones stay unchanged.
                            UserPoint userPoint = gson.fromJson(pointJson, item);
                            JsonElement balanceJson = dataobj.getAsJsonObject("userBalance");
                            item = new TypeToken<UserBalance>() {
                            }.getType();
                            UserBalance userBalance = gson.fromJson(balanceJson, item);
                            JsonElement creditJson = dataobj.getAsJsonObject("userCredit");
                            item = new TypeToken<UserCredit>() {
                            }.getType();
                            UserCredit userCredit = gson.fromJson(creditJson, item);

                            userself_integral.setText(userPoint.getCpoint().toString());
                            // Rounds to two decimals: 12.3456 becomes 1234.56, Math.round gives
                            // 1235, and dividing gives 12.35. Float.toString prints it without
                            // padding, so 12.5 shows as "12.5".
                            Float balance=Math.round(userBalance.getBalance().floatValue()*100)/(float)100;

                            userself_balance.setText(balance.toString());
                            // A credit of 0 shows a placeholder text instead of the number. The
                            // value is also cached for the credit page.
                            userself_credit.setText(userCredit.getCredit() == 0 ? "暂无" : userCredit.getCredit().toString());
                            creditnum=userCredit.getCredit();

                            // A null average or rank defaults to 0.0; otherwise floatValue narrows
                            // whatever numeric type the entity returns.
                            averageCredit = userCredit.getAverageCredit() == null ? 0.0f : userCredit.getAverageCredit().floatValue();
                            creditRank = userCredit.getCreditRank() == null ? 0.0f : userCredit.getCreditRank().floatValue();

                        } else {
                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsonObject4.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }

                    break;

                case ResponseUserBaseinfo:  //网络请求到数据
                    try {
                        String response2 = (String) msg.obj;
                        JSONObject jsonObject2 = new JSONObject(response2);
                        String state = jsonObject2.getString("state");
                        String code = jsonObject2.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonParser parser = new JsonParser();  //创建JSON解析器
                            JsonObject obj = parser.parse(response2).getAsJsonObject(); // 创建JsonObject对象
                            Gson gson = new Gson();
                            Type type = new TypeToken<UserBaseInfo>() {
                            }.getType();
                            // The whole data element is mapped to the profile. A null profile or a
                            // null image URL leaves the current avatar in place.
                            JsonElement userbaseinfo = obj.get("data");
                            UserBaseInfo userBaseInfo = gson.fromJson(userbaseinfo, type);
                            if (userBaseInfo != null) {
                                if (userBaseInfo.getImgUrl() != null) {
                                    userBaseInfoImgUrl = userBaseInfo.getImgUrl().toString();
                                    Glide.with(App.getContext())
                                            .load(userBaseInfo.getImgUrl().toString())
                                            .into(userself_headpic);
                                }
                            }
                        } else {
                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsonObject2.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }


                    break;

                case ResponseUserGiftPackageStatus:  //网络请求到数据
                    String response5 = (String) msg.obj;
                    try {
                        JSONObject jsonObject5 = new JSONObject(response5);
                        String state = jsonObject5.getString("state");
                        String code = jsonObject5.getString("code");
                        if ("ok".equals(state) && code.equals("0")) {
                            JsonParser parser = new JsonParser();  //创建JSON解析器
                            JsonObject obj = parser.parse(response5).getAsJsonObject(); // 创建JsonObject对象
                            // gpstatus is read through org.json and the package list through Gson,
                            // from the same response. Only "yes" opens the dialog. Any other
                            // value, and any non-ok response, is ignored with no toast, unlike the
                            // other branches.
                            JSONObject obj1 = jsonObject5.getJSONObject("data"); // 创建JsonObject对象
                            String gpstatus = obj1.getString("gpstatus");
                            if (gpstatus.equals("yes")) {
                                JsonObject dataObj = obj.getAsJsonObject("data"); // 创建JsonObject对象
                                JsonArray array = dataObj.getAsJsonArray("iUserGiftPackageList");// 获取礼包列表数组
                                Gson gson = new Gson();
                                Type type = new TypeToken<UserGiftPackage>() {
                                }.getType();
                                // Only the first package is shown. An empty list throws into the
                                // catch, so no dialog appears.
                                JsonElement j = array.get(0);
                                UserGiftPackage userGiftPackage = gson.fromJson(j, type);
                                showDialogGiftPackage(userGiftPackage.getRelatedGiftPackageTipImgurl());

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }

                    break;
                // Any failed request arrives here with its exception text, but only a generic
                // toast is shown.
                case ResponseError:
                    ToastUtils.showShort("出错了！");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on every return to this screen, so all figures are fetched again each time rather than
     * kept from earlier visits.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isLogin) {
            userself_headpic_login.setVisibility(View.GONE);
            String relateduserid = null;
            try {
                // relatedUserID is stored encoded. If decoding fails, relateduserid stays null and
                // the name label keeps its previous text.
                relateduserid = Des3Util2.decode(relatedUserID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (relateduserid != null) {
                // Keeps the first two and last three characters around one asterisk; for example,
                // "13800001234" shows as "13*234". The id must be at least three characters long.
                userself_name.setText(relateduserid.substring(0, 2) + "*" + relateduserid.substring(relateduserid.length() - 3, relateduserid.length()));
            }
            try {
                // The four requests are sent one after another without waiting. Each response
                // reaches the handler on its own, so one failed request does not block the others'
                // updates.
                initWorkTime();
                initPerinf();
                initGiftPackageStatus();
                initPoint();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The signed-out state restores the default avatar, shows the welcome line, hides the
            // work-day counter and sets the figures to "0", so values from an earlier session do
            // not stay on screen.
            userself_headpic.setImageResource(R.drawable.geren_icon_touxiang);
            userself_headpic_login.setVisibility(View.VISIBLE);
            userself_welcome.setVisibility(View.VISIBLE);
            userself_worktimeimg.setVisibility(View.GONE);
            userself_worktime.setVisibility(View.GONE);
            userself_daysimg.setVisibility(View.GONE);
            userself_balance.setText("0");
            userself_credit.setText("0");
            userself_integral.setText("0");
            userself_name.setText("");
        }
    }

}
