/*
 * Hosts three child fragments in a ViewPager, with three header tabs and a cursor image that
 * slides under the selected tab; a help icon opens a web page. onCreateView builds everything
 * once, in an order that matters: InitTextView finds the tabs that InitViewPager recolors, and
 * InitFragment sets fragmentManager, which InitViewPager uses. A tab tap only moves the pager.
 * MyOnPageChangeListener then highlights the tab and animates the cursor from the old tab's x
 * position to the new one, tracking the previous page in currIndex.
 */
package com.jd.cto.ai.shuashua.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.adapter.MyTaskFragmentPagerAdapter;
import com.jd.kotlin.utils.NetUtilsKt;

import java.util.ArrayList;

/**
 * 我的任务页面：待做、待审、已完成三个页卡
 */


public class MyTaskFragment extends BaseFragment {
    private View view;
    public Context context;
    private FragmentManager fragmentManager;
    private ViewPager mViewPager;
    private TextView tv_ready_work;
    private TextView tv_ready_review;
    private TextView tv_finish_work;
    private ImageView cursor;
    private ImageView task_help;
    private int bmpW;// 横线图片宽度
    private int offset = 0;// 图片移动的偏移量
    private int currIndex = 0;// 当前页卡编号
    private int position_one;// 单个水平动画位置
    private int position_two;

    /**
     * List order fixes the tab indices 0, 1 and 2 used by MyOnClickListener and by the cases in
     * onPageSelected.
     */
    private ArrayList<Fragment> mytaskfragmentArrayList = new ArrayList<>();

    public MyTaskFragment() {

    }

    @Override
    protected boolean onMyTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Build once; later calls reuse the cached view and its listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_my_task, null);
            task_help = view.findViewById(R.id.task_help);
            task_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
                    intent.putExtra("title", "任务帮助");
                    // The help page path is appended to the server base address.
                    intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress() + "/H5/AskQuestList/question.html");
                    startActivity(intent);

                }

            });
            // InitTextView must run before InitViewPager, which recolors the tabs, and
            // InitFragment before InitViewPager, which needs fragmentManager.
            InitTextView(view);
            InitImageView(view);
            InitFragment(view);
            InitViewPager(view);
        }
        return view;
    }

    /**
     * 初始化Fragment
     */
    private void InitFragment(View view) {
        mytaskfragmentArrayList.add(new MyTaskReadyWorkFragment());
        mytaskfragmentArrayList.add(new MyTaskReviewWorkFragment());
        mytaskfragmentArrayList.add(new MyTaskFinishWorkFragment());
        // The child manager nests the pages inside this fragment rather than in the activity.
        fragmentManager = getChildFragmentManager();
    }

    /**
     * 初始化头标
     */
    private void InitTextView(View view) {
        tv_ready_work = view.findViewById(R.id.ready_work);
        tv_ready_review = view.findViewById(R.id.ready_review);
        tv_finish_work = view.findViewById(R.id.finish_work);

        tv_ready_work.setOnClickListener(new MyOnClickListener(0));
        tv_ready_review.setOnClickListener(new MyOnClickListener(1));
        tv_finish_work.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager(View view) {
        mViewPager = view.findViewById(R.id.mytaskviewpager);
        mViewPager.setAdapter(new MyTaskFragmentPagerAdapter(fragmentManager, mytaskfragmentArrayList));
        // With three pages, a limit of 2 keeps both other pages alive from any page, so switching
        // tabs does not rebuild their views.
        mViewPager.setOffscreenPageLimit(2);// 连续显示的fragment数量
        mViewPager.setCurrentItem(0);// 初始化显示第一个页面
        // The page listener is attached only afterwards, so page 0 gets no callback and its tab is
        // highlighted by hand.
        resetTextViewTextColor();
        tv_ready_work.setTextColor(getResources().getColor(R.color.text_black_normal));
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    /**
     * 初始化滚动条
     */
    private void InitImageView(View view) {
        cursor = view.findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();

        // Needs the fragment to be attached, since it reads the activity's display.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        bmpW = screenW / 3;
        setBmpW(cursor, bmpW);
        offset = 0;
        // Each tab spans a third of the screen: at 1080 px wide, bmpW and position_one are 360 and
        // position_two is 720.
        position_one = (int) (screenW / 3.0);
        position_two = position_one * 2;
    }

    /**
     * Changes the cursor's existing layout params, so the view must already have params from the
     * inflated layout.
     */
    private void setBmpW(ImageView imageView, int mWidth) {
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        para.width = mWidth;
        imageView.setLayoutParams(para);
    }

    private void resetTextViewTextColor() {
        tv_ready_work.setTextColor(getResources().getColor(R.color.text_unselect_gray));
        tv_ready_review.setTextColor(getResources().getColor(R.color.text_unselect_gray));
        tv_finish_work.setTextColor(getResources().getColor(R.color.text_unselect_gray));
    }


//	OnPageChangeListener<innerClass>-------------------------------------------------

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int index) {
            // Stays null when index equals currIndex. In that case neither the cursor nor the tab
            // colors change.
            Animation animation = null;
            switch (index) {
                case 0:
                    if (currIndex == 1) {
                        // TranslateAnimation takes fromX, toX, fromY and toY as offsets from the
                        // view's laid-out position. The cursor's layout stays at x 0, so each
                        // start point is the constant for the previous tab.
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        resetTextViewTextColor();
                        tv_ready_work.setTextColor(getResources().getColor(R.color.text_black_normal));

                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                        resetTextViewTextColor();
                        tv_ready_work.setTextColor(getResources().getColor(R.color.text_black_normal));

                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, position_one, 0, 0);
                        resetTextViewTextColor();
                        tv_ready_review.setTextColor(getResources().getColor(R.color.text_black_normal));
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        resetTextViewTextColor();
                        tv_ready_review.setTextColor(getResources().getColor(R.color.text_black_normal));
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        // offset is 0, so this is the same as starting from tab 0's position; at
                        // 1080 px it slides from 0 to 720.
                        animation = new TranslateAnimation(offset, position_two, 0, 0);
                        resetTextViewTextColor();
                        tv_finish_work.setTextColor(getResources().getColor(R.color.text_black_normal));
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);
                        resetTextViewTextColor();
                        tv_finish_work.setTextColor(getResources().getColor(R.color.text_black_normal));
                    }
                    break;
            }
            // Updated even when no animation runs, so the next selection starts from the right
            // position.
            currIndex = index;
            if (animation != null) {
                // fillAfter keeps the cursor drawn at its end position after the 300 ms slide.
                animation.setFillAfter(true);
                animation.setDuration(300);
                cursor.startAnimation(animation);
            }
        }

        @Override
        public void onPageScrolled(int postion, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }



    	/*
	头标点击监听
	 */



    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page index this header selects; set once by the constructor.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // ViewPager calls onPageSelected when this changes the page, and that call does the
            // highlighting and cursor slide.
            mViewPager.setCurrentItem(index);
        }
    }
}
