/*
 * Binds image relation records to cards, each showing the record's image, its item title and a
 * colored strip for its audit state. The state comes from relationnummap, looked up by the
 * record's uid. The card at currentPositon gets a white background and the rest are gray. Card
 * taps are forwarded with the holder's adapter position to the ButtonInterface set through
 * buttonSetOnclick.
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
import com.jd.cto.ai.shuashua.entity.TagImageRelationUserRecord;
import com.jd.cto.ai.shuashua.util.ScreenUtils;
import com.jd.cto.ai.shuashua.util.Util;

import java.util.List;
import java.util.Map;

/**
 * 审核分类信息adapter
 */

public class AuditImageRelationAdapter extends RecyclerView.Adapter {
    private List<TagImageRelationUserRecord> lists;
    private ButtonInterface buttonInterface;
    /**
     * Keyed by record uid: value 1 paints the strip green, any other value paints it users_bg, and
     * a missing key paints it text_gray.
     */
    private Map<String, Integer> relationnummap;//存储业务ID与审核数目
    private int currentPositon; //当前需要审核的图片
    private Context context;

    public int getCurrentPositon() {
        return currentPositon;
    }

    /**
     * Only changes which card is highlighted when rows are next bound; nothing is redrawn here.
     */
    public void setCurrentPositon(int currentPositon) {
        this.currentPositon = currentPositon;
    }

    public AuditImageRelationAdapter(List<TagImageRelationUserRecord> lists, Map<String, Integer> relationnummap,
                                     Context context) {
        this.lists = lists;
        this.relationnummap = relationnummap;
        this.context = context;
    }

    //此处定义接口，供事件使用
    public interface ButtonInterface {
        void onclick(View view, int postion);
    }

    public void buttonSetOnclick(ButtonInterface buttonInterface) {
        this.buttonInterface = buttonInterface;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_relation_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // Attached once per holder. getAdapterPosition is read at tap time, so it follows moved
        // rows, and it returns RecyclerView.NO_POSITION (-1) for a row being removed.
        // buttonInterface must be set before any tap.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //当点击card时，我们传入view和相应获取到的位置postion
                int i = holder.getAdapterPosition();
                buttonInterface.onclick(view, i);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        //此方法是用来将对应位置的数据显示到recyclerview上面
        final ViewHolder mViewHolder = (ViewHolder) holder;
        TagImageRelationUserRecord tagImageUnrelation = lists.get(position);

        int screenW = ScreenUtils.getScreenWidth(context);
        // Passes four fifths of the screen width and 250 to Util.getJFSImage; with integer math a
        // 1080 px wide screen gives 864.
        Glide.with(App.getContext()).load(Util.getJFSImage(tagImageUnrelation.getImageUrl(), screenW * 4 / 5, 250))
                .into(mViewHolder.image_relation);

        if (position == currentPositon) {//热点
            mViewHolder.relation_layout.setBackgroundResource(R.drawable.corner_white_5dp);
        } else {
            mViewHolder.relation_layout.setBackgroundResource(R.drawable.corner_gray_5dp);
        }
        mViewHolder.relation.setText(tagImageUnrelation.getItemTitle());

        // The value is unboxed only after the null check, so an unknown uid takes the gray
        // not-yet-audited branch.
        if (relationnummap.get(tagImageUnrelation.getUid()) != null) {
            if (1 == relationnummap.get(tagImageUnrelation.getUid())) {//已关联
                mViewHolder.ml.setBackgroundColor(App.getContext().getResources().getColor(R.color.green));
            } else {//不关联
                mViewHolder.ml.setBackgroundColor(App.getContext().getResources().getColor(R.color.users_bg));
            }
        } else {//尚未审核
            mViewHolder.ml.setBackgroundColor(App.getContext().getResources().getColor(R.color.text_gray));
        }
    }


    @Override
    public int getItemCount() {
        return lists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private CardView card;
        //文字
        private TextView relation;
        private LinearLayout ml;
        private ImageView image_relation;

        private RelativeLayout relation_layout;//关联整体内容

        public ViewHolder(View itemView) {
            super(itemView);
            relation = itemView.findViewById(R.id.relation);
            ml = itemView.findViewById(R.id.ll_relation);
            image_relation = itemView.findViewById(R.id.image_relation);
            card = itemView.findViewById(R.id.image_cardview);
            relation_layout = itemView.findViewById(R.id.relation_layout);
        }
    }


}
