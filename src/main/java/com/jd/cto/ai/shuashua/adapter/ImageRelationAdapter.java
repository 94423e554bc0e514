/*
 * Shows one card per TagImageUnrelation, with an image resized through Util.getJFSImage and a
 * label taken from relationValuemap by the item's uid. When Util.isEmpty reports that label as
 * non-empty, the card gets a red strip and the text; otherwise it gets a gray strip and no text.
 * currentPositon marks one card with a white rounded background and leaves the rest gray, while a
 * tap on a card reports its adapter position to the ButtonInterface. The list and map are kept by
 * reference, so changes the caller makes show up on the next bind.
 */
package com.jd.cto.ai.shuashua.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.TagImageUnrelation;
import com.jd.cto.ai.shuashua.util.ScreenUtils;
import com.jd.cto.ai.shuashua.util.Util;

import java.util.List;
import java.util.Map;

public class ImageRelationAdapter extends RecyclerView.Adapter {
    private List<TagImageUnrelation> lists;
    private Map<String, String> relationValuemap;
    private Context context;

    public int getCurrentPositon() {
        return currentPositon;
    }

    /**
     * Index of the highlighted card; an int field starts at 0, so the first card is highlighted
     * until this is set.
     */
    private int currentPositon;

    /**
     * Only stores the index; cards repaint with the new highlight when they are next bound.
     */
    public void setCurrentPositon(int currentPositon) {
        this.currentPositon = currentPositon;
    }
    /**
     * Must be set before any card is tapped, since the click listener calls it with no null check.
     */
    private ButtonInterface buttonInterface;

    public ImageRelationAdapter(List<TagImageUnrelation> lists, Map<String, String> relationValuemap, Context context) {
        this.lists = lists;
        this.relationValuemap = relationValuemap;
        this.context = context;
    }


    public void buttonSetOnclick(ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_relation_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so a recycled holder reports its current row; RecyclerView
                // returns NO_POSITION (-1) while a holder has no adapter position.
                int position = holder.getAdapterPosition();
                buttonInterface.onclick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        TagImageUnrelation tagImageUnrelation = lists.get(position);

        // The image is requested at four fifths of the screen width by 250; multiplying before
        // dividing keeps the integer exact, so 1080 gives 864.
        int screenW= ScreenUtils.getScreenWidth(context);

        Glide.with(App.getContext())
                .load(Util.getJFSImage( tagImageUnrelation.getImageUrl(),(screenW*4/5),250))
                .into(mViewHolder.image_relation);
        // A uid with no entry in the map gives null here.
        String relationValue = relationValuemap.get(tagImageUnrelation.getUid());
        if (!Util.isEmpty(relationValue)) {
            mViewHolder.ml.setBackgroundColor(App.getContext().getResources().getColor(R.color.text_select_red));
            mViewHolder.relation.setText(relationValue);
        } else {
            mViewHolder.ml.setBackgroundColor(App.getContext().getResources().getColor(R.color.text_gray));
            mViewHolder.relation.setText("");
        }
        // Set on every bind for the same reason, so only the card at currentPositon keeps the
        // white background.
        if (position == currentPositon) {
            mViewHolder.relation_layout.setBackgroundResource(R.drawable.corner_white_5dp);
        } else {
            mViewHolder.relation_layout.setBackgroundResource(R.drawable.corner_gray_5dp);
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView relation;
        private LinearLayout ml;
        private ImageView image_relation;
        private CardView card;
        private RelativeLayout relation_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            relation = itemView.findViewById(R.id.relation);
            ml = itemView.findViewById(R.id.ll_relation);
            image_relation = itemView.findViewById(R.id.image_relation);
            card = itemView.findViewById(R.id.image_cardview);
            relation_layout = itemView.findViewById(R.id.relation_layout);
        }
    }

    public interface ButtonInterface {
        void onclick(View view, int position);
    }
}
