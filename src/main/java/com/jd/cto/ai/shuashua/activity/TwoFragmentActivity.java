/*
 * Hosts two fragments in a ViewPager under two title tabs, with a cursor image half the screen
 * wide that slides under the selected tab. init wires the back button, then calls the subclass
 * hook initText, attaches the tab click listeners, sizes the cursor, calls the subclass hook
 * InitFragment, and builds the pager last. InitViewPager hands fragmentManager and
 * mytaskfragmentArrayList to the adapter, and nothing in this class assigns them, so they must be
 * set before it runs. A tab click only changes the pager page; the page-change listener then moves
 * the cursor and recolors the titles, tracking the shown page in currIndex.
 */
package com.jd.cto.ai.shuashua.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.adapter.MyTaskFragmentPagerAdapter;

import java.util.ArrayList;

public abstract class TwoFragmentActivity extends BaseActivity {
    private int offset = 0;//动画图片偏移量
    private int currIndex = 0;//当前页卡编号
    private int bmpW;//动画图片宽度
    /**
     * Cursor x position when the second tab is selected: half the screen width, e.g. 540 on a
     * 1080-pixel-wide screen.
     */
    private int position_one;//页卡1 -> 页卡2 偏移量
    /**
     * Neither this nor the list below is assigned in this class; InitViewPager reads both when it
     * builds the adapter.
     */
    FragmentManager fragmentManager;
    ArrayList<Fragment> mytaskfragmentArrayList;

    @BindView(R.id.hot_problem)
    TextView first_title;

    @BindView(R.id.my_problem)
    TextView second_title;

    private ImageView cursor;
    private ViewPager mViewPager;

    @Override
    protected int getContentView() {
        return R.layout.activity_common_problem;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Order matters: the tab listeners and cursor are set up before the pager, and
        // InitViewPager runs after InitFragment because it passes the fragment list to the
        // adapter.
        initText();
        InitTextViewClick();
        InitImageView();
        InitFragment();
        InitViewPager();
    }

    /**
     * 设置textview的点击事件
     */
    public void InitTextViewClick() {
        // 0 and 1 are the pager page indexes each title selects.
        first_title.setOnClickListener(new ProblemOnClickListener(0));
        second_title.setOnClickListener(new ProblemOnClickListener(1));
    }

    /**
     * 初始化图片游标
     */
    public void InitImageView() {
        cursor = findViewById(R.id.problem_cursor);
        //获取屏幕的分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // One tab's width, so the cursor covers exactly one title; e.g. 1080 / 2 = 540.
        bmpW = screenW / 2;
        setBmpW(cursor, bmpW);
        offset = 0;//设置动画的偏移量
        // Distance the cursor travels from tab 0 to tab 1; the same value as bmpW.
        position_one = (int) (screenW / 2.0);
    }

    public abstract void initText();

    /**
     * 初始化页面滑动
     */
    public void InitViewPager() {
        //ViewPage的界面切换
        mViewPager = findViewById(R.id.problem_viewpager);
        mViewPager.setAdapter(new MyTaskFragmentPagerAdapter(fragmentManager, mytaskfragmentArrayList));
        // With a limit of 1 and only two pages, both pages stay loaded.
        mViewPager.setOffscreenPageLimit(1);//设置界面预加载方式
        mViewPager.setCurrentItem(0);//设置当前加载的界面
        // The initial highlight is set by hand here to match page 0: all titles gray, then the
        // first black.
        resetTextViewTextColor();
        first_title.setTextColor(getResources().getColor(R.color.text_black_normal));
        // The listener only moves the cursor and recolors titles on a change between pages 0 and
        // 1.
        mViewPager.setOnPageChangeListener(new ProblemOnPageChangeListener());
    }

    /**
     * 设置cursor的宽度
     */
    private void setBmpW(ImageView imageView, int mWidth) {
        // Only the width is changed; the other layout params from the layout are kept.
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        para.width = mWidth;
        imageView.setLayoutParams(para);
    }

    /***
     * 选择完成之后，重置重置页面的所有按钮的颜色
     */
    private void resetTextViewTextColor() {
        first_title.setTextColor(getResources().getColor(R.color.text_unselect_gray));
        second_title.setTextColor(getResources().getColor(R.color.text_unselect_gray));
    }

    public abstract void InitFragment();

    /**
     * ViewPage监听事件
     */
    public class ProblemOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Stays null when the selected page equals currIndex, so nothing moves or recolors in
            // that case.
            Animation animation = null;
            switch (position) {
                case 0:
                    if (currIndex == 1) {
                        // Slides back from position_one to 0, e.g. from x=540 to x=0 on a
                        // 1080-pixel screen.
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        resetTextViewTextColor();
                        first_title.setTextColor(getResources().getColor(R.color.text_black_normal));
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        // offset is 0, so this slides from the first tab to position_one.
                        animation = new TranslateAnimation(offset, position_one, 0, 0);
                        resetTextViewTextColor();
                        second_title.setTextColor(getResources().getColor(R.color.text_black_normal));
                    }
                    break;
            }
            // Updated even when no animation runs, so the next selection compares against the page
            // actually shown.
            currIndex = position;
            if (null != animation) {
                // TranslateAnimation does not move the view's layout; fillAfter keeps the cursor
                // drawn at the end position after the 300 ms run instead of snapping back.
                animation.setFillAfter(true);
                animation.setDuration(300);
                cursor.startAnimation(animation);
            }
        }
    }

    /**
     * 头标点击监听
     */
    public class ProblemOnClickListener implements View.OnClickListener {
        private int index = 0;

        public ProblemOnClickListener(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            // Changing the page fires ProblemOnPageChangeListener, which does the cursor and color
            // update.
            mViewPager.setCurrentItem(index);
        }
    }
}
