/*
 * Shows a result page. The integer extra txstatusCode picks which of two panels is visible, and
 * string extras fill the time labels.
 */
package com.jd.cto.ai.shuashua.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;

public class BankCardExtractResultActivity extends BaseActivity {

    private LinearLayout bc_extract_result_no, bc_extract_result_yes;
    private TextView bc_extract_result_time1, bc_extract_result_time2, bc_extract_result_time3;

    @Override
    protected int getContentView() {
        return R.layout.activity_bank_card_extract_result;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        // The default of -1 matches no case, so both panels keep their layout visibility. Codes 0
        // and 2 show the "no" panel and code 1 shows the "yes" panel.
        int txstatusCode = getIntent().getIntExtra("txstatusCode", -1);
        switch (txstatusCode) {
            case 0:
                bc_extract_result_no.setVisibility(View.VISIBLE);
                bc_extract_result_yes.setVisibility(View.GONE);
                break;
            case 1:
                bc_extract_result_no.setVisibility(View.GONE);
                bc_extract_result_yes.setVisibility(View.VISIBLE);
                break;
            case 2:
                bc_extract_result_no.setVisibility(View.VISIBLE);
                bc_extract_result_yes.setVisibility(View.GONE);
                break;
        }

        // txtime1 fills the first time label, and txtime2 fills the view found as
        // bc_extract_result_time3.
        bc_extract_result_time1.setText(getIntent().getStringExtra("txtime1"));
        bc_extract_result_time3.setText(getIntent().getStringExtra("txtime2"));

        setTopTitle("结果详情");
        // The back button in the top bar simply finishes this screen.
        setTopLeftButton(R.drawable.back_white, new BaseActivity.OnClickListener() {

            @Override
            public void onClick() {
                BankCardExtractResultActivity.this.finish();
            }
        });
    }

    private void initView() {
        bc_extract_result_no = findViewById(R.id.bc_extract_result_no);
        bc_extract_result_yes = findViewById(R.id.bc_extract_result_yes);
        bc_extract_result_time1 = findViewById(R.id.bc_extract_result_time1);
        bc_extract_result_time3 = findViewById(R.id.bc_extract_result_time3);
    }
}
