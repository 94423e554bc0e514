/*
 * Shows the credit screen: the native dashboard animates the "credit" extra, two text views show
 * the average credit and the rank percentage, and the "h5_url" page loads below them. The views
 * are filled in by WebViewCreditActivity_ViewBinding before selfWebView reads them.
 */
package com.jd.cto.ai.shuashua.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.view.DashboardView;

public class WebViewCreditActivity extends BaseWebViewActivity {
    private int credit;
    /**
     * Boxed so toString can be called; the float extras are autoboxed on assignment.
     */
    private Float averageCredit, creditRank;
    @BindView(R.id.dashboard_view)
    DashboardView mDashboardView;
    @BindView(R.id.dashboard_averageCredit)
    TextView dashboard_averageCredit;
    @BindView(R.id.dashboard_creditRank)
    TextView dashboard_creditRank;

    @Override
    protected int getContentView() {
        return R.layout.activity_webview_credit;
    }

    @Override
    protected void selfWebView() {
        setTopTitle("我的微工信用");
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // Missing extras fall back to 0, so the texts then read "0.0" and "0.0%".
        credit = getIntent().getIntExtra("credit", 0);
        averageCredit = getIntent().getFloatExtra("averageCredit", 0);
        creditRank = getIntent().getFloatExtra("creditRank", 0);
        final String url = getIntent().getStringExtra("h5_url");

        dashboard_averageCredit.setText(averageCredit.toString());
        // The rank is shown as a percentage of the raw value, for example 12.5f is shown as
        // "12.5%".
        dashboard_creditRank.setText(creditRank.toString() + "%");
        mDashboardView.setCreditValueWithAnim(credit);//设置当前值
        webView.loadUrl(url);
    }
}
