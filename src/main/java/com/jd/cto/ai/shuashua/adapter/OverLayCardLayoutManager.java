package com.jd.cto.ai.shuashua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jd.cto.ai.shuashua.entity.CardConfig;

/**
 * Lays the adapter's last CardConfig.MAX_SHOW_COUNT items out as a stack of cards, centred in the
 * RecyclerView: the last item is the top card, and each card under it is
 * CardConfig.SCALE_GAP smaller and CardConfig.TRANS_Y_GAP lower than the one above.
 */
public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass detaches all views and rebuilds the stack from scrap.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        // Only the last MAX_SHOW_COUNT items are laid out, e.g. with 10 items and a count of 4,
        // positions 6 to 9. Fewer items start at 0.
        int bottomPosition = Math.max(itemCount - CardConfig.MAX_SHOW_COUNT, 0);
        // Added bottom card first, so the top card is drawn last.
        for (int position = bottomPosition; position < itemCount; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            // Centred by halving the spare space; integer division drops an odd pixel.
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                    widthSpace / 2 + getDecoratedMeasuredWidth(view),
                    heightSpace / 2 + getDecoratedMeasuredHeight(view));
            // level 0 is the top card.
            int level = itemCount - position - 1;
            // Scale and offset grow with depth; the top card, level 0, keeps scale 1 and no
            // offset.
            view.setScaleX(1 - CardConfig.SCALE_GAP * level);
            view.setScaleY(1 - CardConfig.SCALE_GAP * level);
            view.setTranslationY(CardConfig.TRANS_Y_GAP * level);
        }
    }
}
