/*
 * Slides an attached ImageView down out of sight when the list is swiped up and back in when
 * swiped down, by watching each touch event before passing it on unchanged to RecyclerView.
 * Callers attach the view with addImageView before scrolling.
 */
package com.jd.cto.ai.shuashua.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MyRecyclerView extends RecyclerView {
    private ImageView mIv;
    /**
     * True once the image has been slid out, so repeated swipes in the same direction start no new
     * animation.
     */
    private boolean mIsAnimatingOut = false;
    private float y = 0;
    private float curY = 0;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addImageView(ImageView imageView) {
        this.mIv = imageView;
    }


    //在滑动的时候去控制ImageView，也就是实现外部的View
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得按下点击的位置
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                curY = ev.getY();
                // Only a jump of more than 10 px between consecutive events counts, because y is
                // reset to the latest position after every move.
                if (Math.abs(curY - y) > 10) {
                    if (curY > y && mIsAnimatingOut) {
                        childIn(mIv);
                    } else if (curY < y && !mIsAnimatingOut) {
                        childOut(mIv);
                    }
                }
                y = curY;
                break;
            case MotionEvent.ACTION_UP:
                y = curY;
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    private void childIn(ImageView child) {
        // Animates translationY from 400 back to 0 over 300 ms; the flag flips at start, not at
        // the end.
        ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationY", new float[]{400, 0});
        animator.setDuration(300);
        animator.start();
        mIsAnimatingOut = false;
    }

    private void childOut(ImageView child) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(child, "translationY", new float[]{0, 400});
        animator.setDuration(300);
        animator.start();
        mIsAnimatingOut = true;
    }

    /**
     * Lets callers check that an image has been attached before scrolling starts animations.
     */
    public boolean hasImageView() {
        return mIv == null ? false : true;
    }
}
