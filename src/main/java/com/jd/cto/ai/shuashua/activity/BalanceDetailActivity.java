/*
 * Shows the user's income history in a RecyclerView backed by a BalanceDetailAdapter over
 * userBalanceDetailList. init sends a POST with commonParam and then sets up the list. The network
 * callbacks hand the reply or the error text to handler as messages. The handler parses the reply
 * and appends rows on success. Every path through it, including errors, parse failures and the
 * login prompt, clears the adapter's initial-state flag and refreshes the list.
 */
package com.jd.cto.ai.shuashua.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.adapter.BalanceDetailAdapter;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.UserBalanceDetail;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.builder.PostFormBuilder;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class BalanceDetailActivity extends BaseActivity {

    private static final String TAG = "BalanceDetailActivity";
    /**
     * Message code for a successful reply; -1 is used for request errors.
     */
    private static final int ResponseUserBalancelist = 1;
    /**
     * Only appended to, never cleared, so each successful reply adds its rows after any already
     * shown.
     */
    private List<UserBalanceDetail> userBalanceDetailList = new ArrayList<>();
    private BalanceDetailAdapter balanceDetailAdapter;
    private RecyclerView balance_detail_listview;

    @Override
    protected int getContentView() {
        return R.layout.activity_balance_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        try {
            // Caught so the RecyclerView is still given its layout manager and adapter even if the
            // request cannot be sent.
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置RecyclerView管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getContext());
        balance_detail_listview.setLayoutManager(linearLayoutManager);
        balanceDetailAdapter = new BalanceDetailAdapter(userBalanceDetailList);
        balance_detail_listview.setAdapter(balanceDetailAdapter);

        setTopTitle("收入明细");
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {

            @Override
            public void onClick() {
                BalanceDetailActivity.this.finish();
            }
        });


    }

    /**
     * Posts commonParam to the income list endpoint. onError sends what -1 with the exception
     * message. onResponse logs the body and sends it as a ResponseUserBalancelist message.
     */
    private void initData() throws Exception {
        //这里请求网络获取收入明细数据
        String url = NetUtilsKt.getServerBaseAddress("/UserBalanceApp/getUserBanlanceList");
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url).addMapParams(commonParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
            }

            @Override
            public void onResponse(String s, int i) {
                LogUtil.d(TAG, s);
                handler.sendMessage(handler.obtainMessage(ResponseUserBalancelist, s));
            }
        });

    }

    private void initView() {
        balance_detail_listview = findViewById(R.id.balance_detail_listview);
    }

    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case -1:
                    // Unlike the cash detail screen, a failed request still ends the initial
                    // state, so the list is refreshed before the toast.
                    balanceDetailAdapter.setInitState(false);
                    balanceDetailAdapter.notifyDataSetChanged();
                    ToastUtils.showShort("出错了！");
                    break;
                case ResponseUserBalancelist:
                    String responsedata = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata);
                        // A missing state or code throws and is caught below, which adds no rows
                        // but still clears the initial state.
                        String resState = jsonObject.getString("state");
                        String resCode = jsonObject.getString("code");
                        // Rows are added only when state is "ok" and code is "0"; any other pair
                        // falls through to the branches below.
                        if ("ok".equals(resState) && "0".equals(resCode)) {
                            JsonParser parser = new JsonParser();
                            JsonObject object = parser.parse(responsedata).getAsJsonObject();
                            // Each element of data is converted to a UserBalanceDetail one at a
                            // time; an empty array adds nothing but still refreshes below.
                            JsonArray jsonArray = object.getAsJsonArray("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<UserBalanceDetail>() {
                            }.getType();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonElement json = jsonArray.get(i);
                                UserBalanceDetail userBalanceDetail = gson.fromJson(json, type);
                                userBalanceDetailList.add(userBalanceDetail);
                            }
                            // Refreshing after the loop redraws the list once, not once per row.
                            balanceDetailAdapter.setInitState(false);
                            balanceDetailAdapter.notifyDataSetChanged();
                        } else if ("userNoLogin".equals(resState) && resCode.equals("1000")) {
                            // The state "userNoLogin" with code "1000" refreshes the list, then
                            // asks the user to log in.
                            balanceDetailAdapter.setInitState(false);
                            balanceDetailAdapter.notifyDataSetChanged();
                            showdialogTologin();
                        } else {
                            balanceDetailAdapter.setInitState(false);
                            balanceDetailAdapter.notifyDataSetChanged();
                            // The server's msg text is toasted only in the dev environment.
                            if (NetUtilsKt.isDevEnv()) {
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or conversion failure also ends the initial state, so the list
                        // never stays in it after a reply.
                        balanceDetailAdapter.setInitState(false);
                        balanceDetailAdapter.notifyDataSetChanged();
                        if (NetUtilsKt.isDevEnv()) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                    break;

            }
        }

    };
}
