/*
 * Sends the real name and ID card number the user typed to the server and reacts to the answer.
 * The submit button posts them together with commonParam, and the handler turns the response into
 * a toast. On success it closes the screen, first opening the add-card web page when whichActivity
 * is "usercenter". An expired login shows BaseActivity's login dialog instead.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.util.ConstantUtil;
import com.jd.cto.ai.shuashua.util.Des3Util2;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.kotlin.utils.NetUtilsKt;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 身份认证: binds the user's ID card (a UserCardInfo of cardType 2) with the real name. Opened
 * from the income page, and from the add-card page with whichActivity "usercenter", where the
 * user goes on to add the card once the ID card is bound.
 */
public class BindingIdCardActivity extends BaseActivity {

    private static final String TAG = "BindingIdCardActivity";
    private static final int ResponseSaveUserIDCard = 1;
    private EditText binding_idcard_name;
    private EditText binding_idcard_num;
    /**
     * Read once from the intent extra in init. It may be null, which the equals call with the
     * constant on the left handles.
     */
    private String whichActivity;

    @Override
    protected int getContentView() {
        return R.layout.activity_binding_id_card;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        whichActivity = getIntent().getStringExtra("whichActivity");
        binding_idcard_name = findViewById(R.id.binding_idcard_name);
        binding_idcard_num = findViewById(R.id.binding_idcard_num);
        findViewById(R.id.binding_idcard_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard opened by the two text fields before the request is sent.
                hideSoftKeyboard();
                // Both fields are sent as typed, empty ones included. The try only catches the
                // checked exception that saveUserIDCard declares, which Des3Util2.encode can
                // raise.
                try {
                    saveUserIDCard(binding_idcard_name.getText().toString(), binding_idcard_num.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        setTopTitle("身份认证");
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void saveUserIDCard(String name, String cardNO) throws Exception {
        String url = NetUtilsKt.getServerBaseAddress(ConstantUtil.ADD_IDCARD_PATH);
        OkHttpUtils.post()
                .url(url)
                .addMapParams(commonParam)
                .addParams("name", name)
                .addParams("_ec_cardNO", Des3Util2.encode(cardNO))
                .addParams("cardType", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        handler.sendMessage(handler.obtainMessage(ResponseSaveUserIDCard, response));
                    }
                });
    }

    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A network error from the request shows only a generic toast.
                case -1:
                    ToastUtils.showShort("出错了！");
                    break;
                case ResponseSaveUserIDCard:
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        String state = jsonObject.getString("state");
                        String code = jsonObject.getString("code");
                        if ("ok".equals(state) && "0".equals(code)) {
                            ToastUtils.showShort("身份认证成功");
                            // Only the add-card flow goes on to the card page; its URL carries
                            // webcommonParam as the query string.
                            if ("usercenter".equals(whichActivity)) {
                                Intent intent = new Intent(BindingIdCardActivity.this, WebViewBindingBankCardAddActivity.class);
                                intent.putExtra("title", "添加银行卡");
                                intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress(ConstantUtil.ADD_BANKCARDPAGE_PATH) + webcommonParam);
                                startActivity(intent);
                            }
                            // The screen finishes in both cases, so going back from the add-card
                            // page does not return to the ID form.
                            finish();
                        } else if ("userNoLogin".equals(state) && "1000".equals(code)) {
                            showdialogTologin();
                        } else {
                            // Any other answer shows the server's msg and keeps the form open, so
                            // the user can correct the input and submit again.
                            ToastUtils.showShort(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        // A response that is not JSON, or that lacks state, code or msg, ends
                        // here; the details appear as a toast only in the development environment.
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
