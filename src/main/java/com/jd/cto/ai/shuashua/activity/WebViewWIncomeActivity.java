/*
 * Shows an income page in a web view, with URL and title taken from the intent, and a top-right
 * button that opens BalanceDetailActivity. The page is loaded again and the JS bridge handlers are
 * registered again in onResume, so both happen on every return to this screen. getUserBalance and
 * getCardNumber reply through the bridge with values read from the "secobject" field of the JSON
 * they receive. The other two handlers only open the identity or bank-card screens.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.shuanshuan.http.utils.JsonToMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的页面 收入明细
 */
public class WebViewWIncomeActivity extends BaseWebViewActivity {
    private static final String TAG = "WebViewWIncomeActivity";
    /**
     * url and title are read from the intent in selfWebView and kept for onResume, which loads url
     * each time.
     */
    String url;
    String title;

    @Override
    protected int getContentView() {
        return R.layout.activity_web_view_wincome;
    }

    @Override
    protected void selfWebView() {
        url = getIntent().getStringExtra("h5_url");
        title = getIntent().getStringExtra("title");

        setTopTitle(title);
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        setTopRightButton("收入明细", new OnClickListener() {
            @Override
            public void onClick() {
                startActivity(new Intent(WebViewWIncomeActivity.this, BalanceDetailActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume, so the page reloads after returning from any screen opened here,
        // such as BalanceDetailActivity.
        webView.loadUrl(url);
        webView.registerHandler("getUserBalance", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d(TAG, data);
                try {

                    JSONObject json = new JSONObject(data);
                    JsonParser parser = new JsonParser();
                    JsonObject obj = parser.parse(data).getAsJsonObject();

                    // The "secobject" member is turned back into JSON text and then into a map by
                    // JsonToMap; a missing member makes obj.get return null and the call throws,
                    // which the catch handles.
                    Map<String, Object> map = JsonToMap.toMap(obj.get("secobject").toString());

                    // An empty secobject gives the reply ""; a present but null or empty balance
                    // returns with no callback at all.
                    if (map.size() > 0) {
                        if (map.get("balance") == null || map.get("balance").toString() == null || map.get("balance").toString().equals("")) {
                            return;
                        }
                        // The cast needs balance to be a String; any other type throws
                        // ClassCastException, which is caught, and no reply is sent.
                        function.onCallBack((String) map.get("balance"));
                    } else {
                        function.onCallBack("");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("getCardNumber", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d(TAG, data);
                try {
                    JSONObject json = new JSONObject(data);
                    JsonParser parser = new JsonParser();
                    JsonObject obj = parser.parse(data).getAsJsonObject();

                    Map<String, Object> map = new HashMap<>();
                    map = JsonToMap.toMap(obj.get("secobject").toString());

                    if (map.size() > 0) {
                        // A missing cardNO makes toString throw NullPointerException, which is
                        // caught, so the page gets no reply.
                        if (map.get("cardNO").toString() == null || map.get("cardNO").toString().equals("")) {
                            return;
                        }
                        String cardnum = (String) map.get("cardNO");
                        // Only the last five characters are sent: "6222000012345" becomes "12345";
                        // a value shorter than five characters throws, is caught and sends
                        // nothing.
                        cardnum = cardnum.substring(cardnum.length() - 5, cardnum.length());
                        function.onCallBack(cardnum);
                    } else {
                        function.onCallBack("");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //前往认证人页面
        webView.registerHandler("go2Certified", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // go2Certified and go2bankCardList ignore data and never call function back.
                Intent intent = new Intent(WebViewWIncomeActivity.this, BindingIdCardActivity.class);
                startActivity(intent);
            }
        });
        //前往已绑定银行卡页面
        webView.registerHandler("go2bankCardList", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(WebViewWIncomeActivity.this, BindingBankCardReadyActivity.class);
                startActivity(intent);
            }
        });
    }
}
