/*
 * Lists the user's bound bank cards and lets the user make one the default or delete it. Every
 * request sends commonParam and posts either its raw response or -1 with the error text to one
 * handler, created on the main thread. The handler checks state and code and refills the shared
 * card list; after a default change or a deletion it fetches the list again. The list is also
 * fetched on every resume, and an expired login opens BaseActivity's login dialog.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.adapter.BankCardReadyAdapter;
import com.jd.cto.ai.shuashua.api.ButtonInterface;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.UserCardInfo;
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
 * 我的银行卡: the user's bound cards; a card can be made the default or deleted, and "添加银行卡"
 * opens the add-card page.
 */
public class BindingBankCardReadyActivity extends BaseActivity {

    private static final String TAG = "BindingBankCardReadyActivity";
    /**
     * These message codes tell the handler which request a response belongs to; -1 marks a network
     * error from any of the requests.
     */
    private static final int ResponseBankCardList = 1;
    private static final int ResponseUpdateDefault = 2;
    private static final int ResponseDeleteBankCard = 3;
    /**
     * The adapter holds this same list object, so the list is only cleared and refilled, never
     * replaced, before notifyDataSetChanged.
     */
    private List<UserCardInfo> userCardList = new ArrayList<>();
    private BankCardReadyAdapter bankCardReadyAdapter;
    private RecyclerView bindingbankcard_ready_list;

    @Override
    protected int getContentView() {
        return R.layout.activity_binding_bank_card_ready;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        bindingbankcard_ready_list = findViewById(R.id.bindingbankcard_ready_list);
        bindingbankcard_ready_list.setLayoutManager(new LinearLayoutManager(App.getContext()));
        bankCardReadyAdapter = new BankCardReadyAdapter(userCardList);
        bindingbankcard_ready_list.setAdapter(bankCardReadyAdapter);
        bankCardReadyAdapter.buttonSetOnclick(new ButtonInterface() {
            @Override
            public void onclick(View view, int position) {
                // position indexes userCardList, the list the adapter shows; only the card's uid
                // is sent, as userCardInfoUID.
                cardRequest(ConstantUtil.GET_UPDATEDEFAULT_PATH, userCardList.get(position), ResponseUpdateDefault);
            }

            @Override
            public void deleteOnclick(View view, int position) {
                cardRequest(ConstantUtil.GET_DELETEBANKCARD_PATH, userCardList.get(position), ResponseDeleteBankCard);
            }

            @Override
            public void onclickExam(View view, int position) {
            }
        });
        findViewById(R.id.bindingbankcard_ready_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindingBankCardReadyActivity.this, WebViewBindingBankCardAddActivity.class);
                intent.putExtra("title", "添加银行卡");
                // webcommonParam begins with "?", so the add-card page receives appst, osType and
                // appversion as its query string.
                intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress(ConstantUtil.ADD_BANKCARDPAGE_PATH) + webcommonParam);
                startActivity(intent);
            }
        });

        setTopTitle("我的银行卡");
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // super.onResume runs first, so commonParam holds the current token before initData sends
        // it.
        super.onResume();
        // Reloaded on every return, so a card added on the add-card page shows up.
        initData();
    }

    private void initData() {
        String url = NetUtilsKt.getServerBaseAddress(ConstantUtil.GET_BANKCARDLIST_PATH);
        OkHttpUtils.post().url(url).addMapParams(commonParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.d(TAG, response);
                handler.sendMessage(handler.obtainMessage(ResponseBankCardList, response));
            }
        });
    }

    /**
     * Sets the given card as default or deletes it, according to path.
     */
    private void cardRequest(String path, UserCardInfo userCardInfo, final int what) {
        // what passes through to the handler unchanged, so ResponseUpdateDefault or
        // ResponseDeleteBankCard decides which toast appears on success.
        OkHttpUtils.post()
                .url(NetUtilsKt.getServerBaseAddress(path))
                .addMapParams(commonParam)
                .addParams("userCardInfoUID", userCardInfo.getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(what, response));
                    }
                });
    }

    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A failed request shows only a generic toast; the error text in obj is not used.
            if (msg.what == -1) {
                ToastUtils.showShort("出错了！");
                return;
            }
            String response = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(response);
                String state = jsonObject.getString("state");
                String code = jsonObject.getString("code");
                // Success needs both state "ok" and code "0". If either key is missing, getString
                // throws and the catch below handles it.
                if ("ok".equals(state) && "0".equals(code)) {
                    switch (msg.what) {
                        case ResponseBankCardList:
                            // Each element of the data array becomes one UserCardInfo.
                            JsonArray jsonArray = new JsonParser().parse(response).getAsJsonObject().getAsJsonArray("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<UserCardInfo>() {
                            }.getType();
                            // Clearing first keeps repeated loads from adding the same cards
                            // twice; an empty data array leaves an empty list.
                            userCardList.clear();
                            for (JsonElement json : jsonArray) {
                                userCardList.add(gson.fromJson(json, type));
                            }
                            // All three outcomes of a list load, whether success, expired login or
                            // failure, call setInitState(false) before refreshing the adapter.
                            bankCardReadyAdapter.setInitState(false);
                            bankCardReadyAdapter.notifyDataSetChanged();
                            break;
                        case ResponseUpdateDefault:
                            ToastUtils.showShort("已设为默认银行卡");
                            // The list is fetched again rather than changed locally, so the
                            // default mark and the removal of the deleted card both come from the
                            // server.
                            initData();
                            break;
                        case ResponseDeleteBankCard:
                            ToastUtils.showShort("删除成功");
                            initData();
                            break;
                    }
                } else if ("userNoLogin".equals(state) && "1000".equals(code)) {
                    bankCardReadyAdapter.setInitState(false);
                    bankCardReadyAdapter.notifyDataSetChanged();
                    showdialogTologin();
                } else if (msg.what == ResponseBankCardList) {
                    bankCardReadyAdapter.setInitState(false);
                    bankCardReadyAdapter.notifyDataSetChanged();
                    if (NetUtilsKt.isDevEnv()) {
                        ToastUtils.showShort(jsonObject.getString("msg"));
                    }
                } else {
                    ToastUtils.showShort(jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                // Malformed JSON or a missing key ends here; the message is shown as a toast only
                // in the development environment.
                e.printStackTrace();
                if (NetUtilsKt.isDevEnv()) {
                    ToastUtils.showShort(e.getMessage());
                }
            }
        }
    };
}
