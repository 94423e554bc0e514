/*
 * Shows a "more services" menu of three entries, each opening another screen. The problem entry
 * opens CommonProblemActivity directly; the other two open WebViewCommonActivity with a title
 * extra and an h5_url extra made of a server path plus webcommonParam. The click method is bound
 * to all three ids through @OnClick.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jd.cto.ai.shuashua.R;
import com.jd.kotlin.utils.NetUtilsKt;

public class UserselfMoreActivity extends BaseActivity {

    @BindView(R.id.userself_problem)
    TextView userself_problem;

    @BindView(R.id.userself_giftpackage)
    TextView userself_giftpackage;

    @BindView(R.id.userself_code)
    TextView userself_code;

    /**
     * Reused for every click; only ever holds the last Intent started.
     */
    private Intent intent;


    @Override
    protected int getContentView() {
        return R.layout.activity_userself_more;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopTitle("更多服务");
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * Only these three ids reach this method, and each matches one case.
     */
    @OnClick({R.id.userself_problem,R.id.userself_giftpackage,R.id.userself_code})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.userself_problem: {
                intent = new Intent(UserselfMoreActivity.this, CommonProblemActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.userself_giftpackage: {
                intent = new Intent(UserselfMoreActivity.this, WebViewCommonActivity.class);
                intent.putExtra("title", "微分大礼包");
                // The page address is the server base address for this path followed by
                // webcommonParam inherited from the base class.
                intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/userGiftPackageApp/getUserGiftPackageListPage") + webcommonParam);
                startActivity(intent);
                break;
            }
            case R.id.userself_code: {
                intent = new Intent(UserselfMoreActivity.this, WebViewCommonActivity.class);
                intent.putExtra("title", "专享分享码");
                intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/publicUserBaseInfoApp/noAuthUserShowQRCodePage") + webcommonParam);
                startActivity(intent);
                break;
            }
        }
    }
}
