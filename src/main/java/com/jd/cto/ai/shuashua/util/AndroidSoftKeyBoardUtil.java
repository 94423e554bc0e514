package com.jd.cto.ai.shuashua.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the focused field of a web page above the soft keyboard: whenever the visible part of
 * the window changes, the activity's content view is resized to it.
 */
public class AndroidSoftKeyBoardUtil {
    private final View content;
    private int lastVisibleHeight;

    /**
     * Call after setContentView: the constructor reads the first child of the content frame.
     */
    public static void assistActivity(Activity activity) {
        new AndroidSoftKeyBoardUtil(activity);
    }

    private AndroidSoftKeyBoardUtil(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        // The listener stays registered, so call this once per activity.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        content.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        // Global layout fires often; acting only on a changed height avoids a requestLayout on
        // every pass.
        if (visibleHeight != lastVisibleHeight) {
            // Example: full 1920, visible 1100; 820 > 480, so the content becomes 1100 px high.
            int fullHeight = content.getRootView().getHeight();
            ViewGroup.LayoutParams params = content.getLayoutParams();
            // A difference of more than a quarter of the screen is the keyboard.
            params.height = fullHeight - visibleHeight > fullHeight / 4 ? visibleHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            content.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
