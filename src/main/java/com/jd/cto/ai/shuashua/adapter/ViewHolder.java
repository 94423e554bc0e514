package com.jd.cto.ai.shuashua.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of TaskListAdapter's view holders, which are built with the adapter's context and the row.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Only itemView is passed to the base class.
     */
    public ViewHolder(Context context, View itemView) {
        super(itemView);
    }
}
