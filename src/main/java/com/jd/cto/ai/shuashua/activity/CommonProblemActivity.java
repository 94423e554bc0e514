/*
 * Fills TwoFragmentActivity's two-tab screen with the title, the tab labels and the two question
 * fragments.
 */
package com.jd.cto.ai.shuashua.activity;

import com.jd.cto.ai.shuashua.fragment.HotProblemFragment;
import com.jd.cto.ai.shuashua.fragment.MyProblemFragment;

import java.util.ArrayList;

/**
 * 常见问题: hot questions in the first tab, the online service page in the second.
 */
public class CommonProblemActivity extends TwoFragmentActivity {

    @Override
    public void initText() {
        setTopTitle("常见问题");
        first_title.setText("热门问题");
        second_title.setText("我的问题");
    }

    @Override
    public void InitFragment() {
        // A fresh list is built on each call, and its order follows the labels set in initText.
        mytaskfragmentArrayList = new ArrayList<>();
        mytaskfragmentArrayList.add(new HotProblemFragment());
        mytaskfragmentArrayList.add(new MyProblemFragment());
        fragmentManager = getSupportFragmentManager();
    }
}
