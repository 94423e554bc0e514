/*
 * Shows the user's cash withdrawal history in a RecyclerView. init finds the list view and starts
 * a POST request carrying the shared commonParam. It then attaches a LinearLayoutManager and a
 * CashDetailAdapter built from userCashDetailList. The network callbacks do no UI work themselves.
 * They pass the raw reply or the error text to handler. The handler parses the JSON, appends rows
 * and refreshes the adapter, or opens the login prompt.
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
import com.jd.cto.ai.shuashua.adapter.CashDetailAdapter;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.UserCashDetail;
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

public class BalanceCashDetailActivity extends BaseActivity {

    private static final String TAG = "BalanceCashDetailActivity";
    /**
     * Message code for a successful reply; errors use -1 instead.
     */
    private static final int ResponseCashList = 1;
    /**
     * Created at field setup so it exists before the adapter is built from it; rows are only
     * appended, never cleared, so each successful reply adds to what is already listed.
     */
    private List<UserCashDetail> userCashDetailList = new ArrayList<>();
    private CashDetailAdapter cashDetailAdapter;
    private RecyclerView cash_detail_listview;

    @Override
    protected int getContentView() {
        return R.layout.activity_balance_cash_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        // initData only sends the request; catching here lets the view setup below still run if
        // building or sending the request throws.
        try {
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置RecyclerView管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getContext());
        cash_detail_listview.setLayoutManager(linearLayoutManager);
        cashDetailAdapter = new CashDetailAdapter(this, userCashDetailList);
        cash_detail_listview.setAdapter(cashDetailAdapter);

        setTopTitle("提现明细");
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {

            @Override
            public void onClick() {
                BalanceCashDetailActivity.this.finish();
            }
        });

    }


    /**
     * Posts commonParam as form fields to the cash list endpoint. Each callback becomes a handler
     * message: what -1 with the exception text, or ResponseCashList with the unparsed body.
     */
    private void initData() throws Exception {
        //这里请求网络获取提现明细数据
        String url = NetUtilsKt.getServerBaseAddress("/UserCashDetailApp/getCashList");
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url).addMapParams(commonParam).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
            }

            @Override
            public void onResponse(String s, int i) {
                LogUtil.d(TAG, s);
                handler.sendMessage(handler.obtainMessage(ResponseCashList, s));
            }
        });

    }

    private void initView() {
        cash_detail_listview = findViewById(R.id.cash_detail_listview);
    }

    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case -1:
                    // Errors only show a generic toast; the adapter's initial state is left
                    // untouched on this path.
                    ToastUtils.showShort("出错了！");
                    break;
                case ResponseCashList:
                    String responsedata = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata);
                        // A missing state or code makes getString throw; the catch below then adds
                        // nothing and shows the message only in the dev environment.
                        String resState = jsonObject.getString("state");
                        String resCode = jsonObject.getString("code");
                        // Success needs both state "ok" and code "0"; for example, a reply whose
                        // data array holds two objects adds two rows.
                        if ("ok".equals(resState) && "0".equals(resCode)) {
                            JsonParser parser = new JsonParser();
                            // The body is parsed a second time with Gson to walk the data array,
                            // converting each element on its own.
                            JsonObject object = parser.parse(responsedata).getAsJsonObject();
                            JsonArray jsonArray = object.getAsJsonArray("data");
                            Gson gson = new Gson();
                            Type type = new TypeToken<UserCashDetail>() {
                            }.getType();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JsonElement json = jsonArray.get(i);
                                UserCashDetail userCashDetail = gson.fromJson(json, type);
                                userCashDetailList.add(userCashDetail);
                            }
                            // Clears the adapter's initial-state flag before the refresh, the same
                            // as the non-success branch below.
                            cashDetailAdapter.setInitState(false);
                            cashDetailAdapter.notifyDataSetChanged();
                        } else if ("userNoLogin".equals(resState) && resCode.equals("1000")) {
                            showdialogTologin();
                        } else {
                            cashDetailAdapter.setInitState(false);
                            cashDetailAdapter.notifyDataSetChanged();
                            // The server's msg is shown only in the dev environment; elsewhere the
                            // failure is silent apart from the refresh.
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

            }
        }

    };
}
