/*
 * Shows a list of questions as tappable titles, each bound from askQuestLists through getAskDesc.
 * A tap on a title's container goes, with the row's current adapter position, to the
 * ButtonInterface set through buttonSetOnclick. Unlike the other adapters, it has no placeholder
 * row, so an empty list shows nothing.
 */
package com.jd.cto.ai.shuashua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.api.ButtonInterface;
import com.jd.cto.ai.shuashua.entity.AskQuestList;

import java.util.ArrayList;
import java.util.List;

public class HotProblemAdapter extends RecyclerView.Adapter<HotProblemAdapter.ViewHolder> {
    /**
     * The constructor replaces this initial empty ArrayList, so every method reads the list given
     * there.
     */
    List<AskQuestList> askQuestLists = new ArrayList<>();
    private ButtonInterface btnInterface;

    public HotProblemAdapter(List<AskQuestList> askQuestLists) {
        this.askQuestLists = askQuestLists;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_problem_item, parent, false);
        final ViewHolder vholder = new ViewHolder(view);
        // One listener per holder; the position is read at click time, and btnInterface must be
        // set through buttonSetOnclick before a tap arrives.
        vholder.hot_problem_title_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = vholder.getAdapterPosition();
                btnInterface.onclick(view, position);
            }
        });
        return vholder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AskQuestList ask = askQuestLists.get(position);
        holder.hot_problem_title.setText(ask.getAskDesc());
    }


    @Override
    public int getItemCount() {
        return askQuestLists.size();
    }

    public void buttonSetOnclick(ButtonInterface buttonInterface){
        this.btnInterface = buttonInterface;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView hot_problem_title;
        RelativeLayout hot_problem_title_re;

        public ViewHolder(View itemView) {
            super(itemView);
            hot_problem_title = itemView.findViewById(R.id.hot_problem_title);
            hot_problem_title_re = itemView.findViewById(R.id.hot_problem_title_re);
        }
    }
}
