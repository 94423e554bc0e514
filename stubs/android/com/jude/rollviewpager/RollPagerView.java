/*
 * Unlike the library's RollPagerView, which also takes its play delay and hint settings from XML
 * attributes such as rollviewpager_play_delay and rollviewpager_hint_gravity, this stub passes the
 * AttributeSet only to FrameLayout. The banner therefore rolls only after setPlayDelay is given a
 * positive delay, and it shows an indicator only once setHintView is called.
 */
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Small working replacement (stubs/android) for the RollViewPager library's RollPagerView, which
 * no registry here serves: a ViewPager banner that moves to the next page every play delay while
 * it is on screen, with a page indicator ({@link HintView}) at its bottom and a tap listener.
 * A tap on the banner (or {@link #performClick()}) reports the current page to the
 * {@link OnItemClickListener}. It reads no XML attributes.
 */
public class RollPagerView extends FrameLayout {

    private final ViewPager viewPager;
    private PagerAdapter adapter;
    private HintView hintView;
    private OnItemClickListener onItemClickListener;
    private int playDelay;
    private int animationDuration = -1;
    private final GestureDetector tapDetector;

    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            startRolling();
        }
    };

    private final DataSetObserver adapterFollower = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateHint();
            startRolling();
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performClick();
                return true;
            }
        });
        try {
            // The page change lasts the animation duration once one is set.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new Scroller(context) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, animationDuration >= 0 ? animationDuration : duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // ViewPager keeps its own durations.
        }
    }

    public void setPlayDelay(int delay) {
        playDelay = delay;
        startRolling();
    }

    /** The duration of a page change, in milliseconds. */
    public void setAnimationDurtion(int duration) {
        animationDuration = duration;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterFollower);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(adapterFollower);
        viewPager.setAdapter(adapter);
        updateHint();
        startRolling();
    }

    public void setHintView(HintView hintView) {
        if (this.hintView != null) {
            removeView((View) this.hintView);
        }
        this.hintView = hintView;
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = margin;
        addView((View) hintView, lp);
        updateHint();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (onItemClickListener != null && adapter != null && adapter.getCount() > 0) {
            onItemClickListener.onItemClick(viewPager.getCurrentItem());
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        // The banner holds still while touched.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(rollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startRolling();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }

    private void startRolling() {
        removeCallbacks(rollTask);
        if (playDelay > 0 && isAttachedToWindow() && adapter != null && adapter.getCount() > 1) {
            postDelayed(rollTask, playDelay);
        }
    }

    private void updateHint() {
        if (hintView != null) {
            hintView.setCount(adapter == null ? 0 : adapter.getCount());
            hintView.setCurrent(viewPager.getCurrentItem());
        }
    }
}
