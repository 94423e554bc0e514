package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;

//引导页: shown once on the first run, then the main screen
public class GuideActivity extends BaseActivity {

    private static final String[] TITLES = {"接任务", "做任务", "领收入"};
    private static final String[] DESCS = {
            "海量图片任务，随时随地领取",
            "分类、关联、采集，动动手指就能完成",
            "审核通过即可结算，收入和微分随时查看"};

    private ViewPager guide_viewpager;
    private TextView guide_indicator;
    private Button guide_start;

    @Override
    protected int getContentView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        toolbar.setVisibility(View.GONE);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        guide_viewpager = findViewById(R.id.guide_viewpager);
        guide_indicator = findViewById(R.id.guide_indicator);
        guide_start = findViewById(R.id.guide_start);
        View.OnClickListener goTagtask = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTagtask();
            }
        };
        guide_start.setOnClickListener(goTagtask);
        findViewById(R.id.guide_skip).setOnClickListener(goTagtask);

        guide_viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(GuideActivity.this).inflate(R.layout.activity_guide_item, container, false);
                ((TextView) page.findViewById(R.id.guide_item_title)).setText(TITLES[position]);
                ((TextView) page.findViewById(R.id.guide_item_desc)).setText(DESCS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        guide_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        showPage(0);
    }

    private void showPage(int position) {
        guide_indicator.setText((position + 1) + "/" + TITLES.length);
        // Only the last page offers the way in; "跳过" is there on every page.
        guide_start.setVisibility(position == TITLES.length - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    private void goTagtask() {
        Intent intent = new Intent(this, TagTaskActivity.class);
        startActivity(intent);
        this.finish();
    }
}
