/*
 * Shows the user's point records in a list. init attaches the adapter to userPointDetailList and
 * starts the request in initData. The OkHttp callback does no parsing itself: it passes either the
 * body text or the error to handler. handleMessage checks state and code in the reply, then
 * refills that same list in place and tells the adapter to redraw. Both the top-left back button
 * and the hardware back key set result 202 before the activity closes.
 */
package com.jd.cto.ai.shuashua.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.adapter.PointDetailAdapter;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.UserPointDetail;
import com.jd.cto.ai.shuashua.util.ConstantUtil;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 微分明细: the user's point records. Leaving gives result 202, on which the user centre reloads
 * the points.
 */
public class IntegralDetailActivity extends BaseActivity {

    private static final String TAG = "IntegralDetailActivity";
    /**
     * The message code for a reply body; network errors use -1 instead.
     */
    private static final int ResponseUserPointlist = 1;
    /**
     * The adapter holds this exact list object, so it is refilled in place and never replaced.
     */
    private List<UserPointDetail> userPointDetailList = new ArrayList<>();
    private PointDetailAdapter pointDetailAdapter;
    private RecyclerView integral_detail_listview;

    @Override
    protected int getContentView() {
        return R.layout.activity_integral_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        integral_detail_listview = findViewById(R.id.integral_detail_listview);
        integral_detail_listview.setLayoutManager(new LinearLayoutManager(App.getContext()));
        pointDetailAdapter = new PointDetailAdapter(userPointDetailList);
        integral_detail_listview.setAdapter(pointDetailAdapter);
        initData();

        setTopTitle("微分明细");
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                // Setting 202 before finish makes this result the one the calling activity
                // receives.
                setResult(202);
                finish();
            }
        });
    }

    private void initData() {
        String url = NetUtilsKt.getServerBaseAddress(ConstantUtil.GET_USERPOINTLIST_PATH);
        // Posts the inherited commonParam map as form fields; the reply arrives in one of the two
        // callbacks below.
        OkHttpUtils.post().url(url).addMapParams(commonParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Passes the error to handler so the toast is shown from handleMessage; the
                // message text itself is not shown.
                handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
            }

            @Override
            public void onResponse(String s, int i) {
                LogUtil.d(TAG, s);
                handler.sendMessage(handler.obtainMessage(ResponseUserPointlist, s));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The result is set before super handles the key, so it is in place when the back key
            // closes the activity.
            setResult(202);
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    ToastUtils.showShort("出错了！");
                    break;
                case ResponseUserPointlist:
                    String responsedata = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata);
                        // getString throws when state or code is missing; the catch below handles
                        // that case.
                        String resState = jsonObject.getString("state");
                        String resCode = jsonObject.getString("code");
                        // Runs for every reply that has both state and code, whatever the outcome.
                        pointDetailAdapter.setInitState(false);
                        if ("ok".equals(resState) && "0".equals(resCode)) {
                            // The body is parsed a second time with Gson to read data. If data is
                            // absent or not an array, the loop or the cast throws, and the catch
                            // below handles it.
                            JsonObject object = new JsonParser().parse(responsedata).getAsJsonObject();
                            JsonArray jsonArray = object.getAsJsonArray("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<UserPointDetail>() {
                            }.getType();
                            // Clearing first means a repeated reply replaces the rows instead of
                            // adding to them.
                            userPointDetailList.clear();
                            for (JsonElement json : jsonArray) {
                                userPointDetailList.add(gson.fromJson(json, type));
                            }
                            pointDetailAdapter.notifyDataSetChanged();
                        } else if ("userNoLogin".equals(resState) && "1000".equals(resCode)) {
                            // Not logged in: the list keeps its rows, the adapter redraws, and a
                            // login dialog opens.
                            pointDetailAdapter.notifyDataSetChanged();
                            showdialogTologin();
                        } else {
                            pointDetailAdapter.notifyDataSetChanged();
                            // The server's msg is shown only in the development environment;
                            // elsewhere the failure produces no message.
                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures are printed to the log, and shown as a toast only in the
                        // development environment.
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;
            }
        }
    };
}
