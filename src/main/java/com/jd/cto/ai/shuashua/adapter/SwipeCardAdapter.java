/*
 * Binds SwipeCardBean items to cards, loading each bean's url into an ImageView with Glide and
 * storing that url on the holder. The Context comes from the parent in onCreateViewHolder and is
 * reused for Glide in onBindViewHolder, which RecyclerView always calls on a holder it has already
 * created.
 */
package com.jd.cto.ai.shuashua.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.entity.SwipeCardBean;
import com.jd.cto.ai.shuashua.util.LogUtil;

import java.util.List;

public class SwipeCardAdapter extends RecyclerView.Adapter<SwipeCardAdapter.ViewHolder>{

    private Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Overwritten on each holder creation, so all binds use the most recent parent's context.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swipe_card, parent , false);
        return new ViewHolder(view);
    }

    private List<SwipeCardBean> data;
    public SwipeCardAdapter(List<SwipeCardBean> data){
        this.data = data;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        SwipeCardBean swipeCardBean = data.get(position);
        LogUtil.d("SWIPE", "convert() called with: viewHolder = [" + viewHolder + "], swipeCardBean = [" + swipeCardBean + "]");
        Glide.with(context)
                .load(swipeCardBean.getUrl())
                .into(viewHolder.iv);
        // Keeps the bound url on the holder so code holding the card can tell which bean it shows.
        viewHolder.url = swipeCardBean.getUrl();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public String url;
        ImageView iv;
        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }

    @Override
    public int getItemCount() {
        // No placeholder row here, so an empty list shows no cards.
        return data.size();
    }
}
