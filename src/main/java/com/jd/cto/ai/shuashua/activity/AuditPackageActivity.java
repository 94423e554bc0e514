/*
 * Fills a two-tab screen for audit task packages, giving the tabs titles and one fragment each in
 * matching order.
 */
package com.jd.cto.ai.shuashua.activity;

import com.jd.cto.ai.shuashua.fragment.AuditUnfinishFragment;
import com.jd.cto.ai.shuashua.fragment.AuditfinishFragment;

import java.util.ArrayList;

public class AuditPackageActivity extends TwoFragmentActivity {

    @Override
    public void initText() {
        setTopTitle("任务审核包");
        first_title.setText("未完成验收");
        second_title.setText("已完成验收");

    }

    @Override
    public void InitFragment() {
        // Index 0 pairs with first_title (unfinished) and index 1 with second_title (finished), so
        // the two orders must stay aligned.
        mytaskfragmentArrayList = new ArrayList<>();
        mytaskfragmentArrayList.add(new AuditUnfinishFragment());
        mytaskfragmentArrayList.add(new AuditfinishFragment());
        fragmentManager = getSupportFragmentManager();
    }
}
