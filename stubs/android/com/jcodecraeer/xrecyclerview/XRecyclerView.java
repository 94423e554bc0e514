package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Small working replacement (stubs/android) for the XRecyclerView library, which no registry here
 * serves: a RecyclerView with a pull-to-refresh header and a load-more footer.
 * <ul>
 * <li>The adapter given to {@link #setAdapter} is wrapped: the refresh header is adapter position
 * 0, the app's rows follow (the inner adapter sees its own positions) and, when loading more is
 * enabled, the load-more footer is last. Changes to the inner adapter are followed.</li>
 * <li>{@link #refresh()} shows the header and calls {@code onRefresh()} at once; so does pulling
 * down at the top of the list. {@link #refreshComplete()} hides the header again.</li>
 * <li>When scrolling stops with the last row in view, the footer shows and {@code onLoadMore()}
 * is called; {@link #loadMoreComplete()} hides the footer again.</li>
 * </ul>
 */
public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_LOAD_MORE_FOOTER = 10001;

    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float pullStartY = -1;

    /**
     * Only the layout constructor exists in this stub. The XRecyclerView library also has a
     * one-argument constructor for building the view in code.
     */
    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /** This stand-in draws the header with a plain ProgressBar whatever the style. */
    public void setRefreshProgressStyle(int style) {
    }

    /** This stand-in draws the footer with a plain ProgressBar whatever the style. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.inner.unregisterAdapterDataObserver(wrapAdapter.follower);
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** Shows the refresh header and calls {@code onRefresh()} at once. */
    public void refresh() {
        if (refreshing || loadingListener == null) {
            return;
        }
        refreshing = true;
        showState(0);
        loadingListener.onRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        showState(0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        if (wrapAdapter != null && loadingMoreEnabled) {
            showState(wrapAdapter.getItemCount() - 1);
        }
    }

    private void showState(int position) {
        if (wrapAdapter != null) {
            wrapAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A pull of more than 60dp down, started and released at the top of the list, refreshes.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = findViewHolderForAdapterPosition(0) == null ? -1 : ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                float pull = ev.getRawY() - pullStartY;
                if (pullStartY >= 0 && findViewHolderForAdapterPosition(0) != null && pull > dp(60)) {
                    refresh();
                }
                pullStartY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                pullStartY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // In this stub only LinearLayoutManager lists, grids included, load more. The
        // XRecyclerView library also handles StaggeredGridLayoutManager.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingMore || refreshing || wrapAdapter == null
                || wrapAdapter.inner.getItemCount() == 0
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // The last app row or the footer is in view.
        if (last >= wrapAdapter.getItemCount() - 2) {
            loadingMore = true;
            showState(wrapAdapter.getItemCount() - 1);
            loadingListener.onLoadMore();
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /** A header or footer row: a small ProgressBar and a text, 0 high while idle. */
    private static class StateHolder extends ViewHolder {

        final TextView text;

        StateHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setGravity(Gravity.CENTER);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            row.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
            text = new TextView(context);
            row.addView(text);
        }

        void show(boolean active, String label) {
            text.setText(label);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.height = active ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            itemView.setLayoutParams(lp);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter inner;
        final AdapterDataObserver follower = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(follower);
        }

        @Override
        public int getItemCount() {
            return 1 + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (loadingMoreEnabled && position == getItemCount() - 1) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER || viewType == TYPE_LOAD_MORE_FOOTER) {
                return new StateHolder(parent.getContext());
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_REFRESH_HEADER) {
                ((StateHolder) holder).show(refreshing, "正在刷新...");
            } else if (type == TYPE_LOAD_MORE_FOOTER) {
                ((StateHolder) holder).show(loadingMore, "正在加载...");
            } else {
                inner.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
