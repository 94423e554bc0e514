/*
 * Lists balance transactions with date, time, amount, a use label and a status, and fills an
 * otherwise empty list with a single placeholder row. getItemCount and getItemViewType decide the
 * rows: with entries, every row is a detail row. With none, the one row is a bare FrameLayout
 * while initState is true, or the "no records" layout after setInitState(false).
 * onCreateViewHolder builds the holder for that type, and onBindViewHolder fills it according to
 * the holder class.
 */
package com.jd.cto.ai.shuashua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.entity.UserBalanceDetail;
import com.jd.cto.ai.shuashua.util.DateUtil;

import java.text.ParseException;
import java.util.List;

public class BalanceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as passed in; rows are read from it by position on every bind.
     */
    List<UserBalanceDetail> userBalanceDetailList;
    /**
     * Negative, so they cannot clash with the default type 0 that super.getItemViewType returns
     * for detail rows.
     */
    private static final int BLANK_VIEW_TYPE = -2;
    private static final int VIEW_TYPE = -1;
    /**
     * While this is true, an empty list shows a blank frame instead of the "no records" view.
     * Callers set it to false once the request has finished, so that an empty result shows the
     * empty message.
     */
    private boolean initState = true;

    public BalanceDetailAdapter(List<UserBalanceDetail> userBalanceDetailList) {
        this.userBalanceDetailList = userBalanceDetailList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated up front for the detail row; the blank and empty branches build their own views
        // instead.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_detail_item, parent, false);
        RecyclerView.ViewHolder holder = null;
        if (viewType == BLANK_VIEW_TYPE) {
            holder = new BlankViewHolder(new FrameLayout(parent.getContext()));
        } else if (VIEW_TYPE == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_null, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder mViewHolder = (ViewHolder) holder;
            UserBalanceDetail userBalanceDetail = userBalanceDetailList.get(position);
            String date = null;//发布时间
            String time = null;//发布时间
            try {
                // Both strings are formatted before either is set, so a ParseException from either
                // call leaves both text views with whatever they held before.
                date = DateUtil.fDatemd(userBalanceDetail.getDateCreated());
                time = DateUtil.fDatehm(userBalanceDetail.getDateCreated());
                mViewHolder.balance_detail_item_date.setText(date);
                mViewHolder.balance_detail_item_time.setText(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The amount is shown through its toString, without further formatting.
            mViewHolder.balance_detail_item_money.setText(userBalanceDetail.getAmount().toString());
            // Maps the op type code to a use label. Every branch sets the status to 已完成, and codes
            // outside "0" to "6" get the same label as "0".
            switch (userBalanceDetail.getOpType()) {
                case "0":
                    mViewHolder.balance_detail_item_use.setText("微分消费");
                    mViewHolder.balance_detail_item_status.setText("已完成");
                    break;
                case "1":
                    mViewHolder.balance_detail_item_use.setText("银行卡到收入");
                    mViewHolder.balance_detail_item_status.setText("已完成");
                    break;
                case "2":
                    mViewHolder.balance_detail_item_use.setText("微分转收入");
                    mViewHolder.balance_detail_item_status.setText("已完成");
                    break;
                case "3":
                    mViewHolder.balance_detail_item_use.setText("任务收入");
                    mViewHolder.balance_detail_item_status.setText("已完成");
                    break;
                case "4":
                    mViewHolder.balance_detail_item_use.setText("退款");
                    mViewHolder.balance_detail_item_status.setText("已完成");
                    break;
                case "5":
                    mViewHolder.balance_detail_item_use.setText("提现");
                    mViewHolder.balance_detail_item_status.setText("已完成");
                    break;
                case "6":
                    mViewHolder.balance_detail_item_use.setText("收入转微分");
                    mViewHolder.balance_detail_item_status.setText("已完成");
                    break;
                default:
                    mViewHolder.balance_detail_item_use.setText("微分消费");
                    mViewHolder.balance_detail_item_status.setText("已完成");
                    break;
            }
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder yViewHolder = (EmptyViewHolder) holder;
            //空白布局显示
            yViewHolder.bindingbc_addimage.setImageResource(R.drawable.yichang_jiexintai);
            yViewHolder.bindingbc_text1.setText("您还没产生交易记录哦");
        }

    }

    @Override
    public int getItemCount() {
        // Never returns 0: an empty list still yields one row so that a placeholder can show.
        return userBalanceDetailList.size() > 0 ? userBalanceDetailList.size() : 1;
    }

    public static class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View mytaskView;
        TextView balance_detail_item_date;
        TextView balance_detail_item_time;
        TextView balance_detail_item_money;
        TextView balance_detail_item_use;
        TextView balance_detail_item_status;

        public ViewHolder(View itemView) {
            super(itemView);
            mytaskView = itemView;
            balance_detail_item_date = itemView.findViewById(R.id.balance_detail_item_date);
            balance_detail_item_time = itemView.findViewById(R.id.balance_detail_item_time);
            balance_detail_item_money = itemView.findViewById(R.id.balance_detail_item_money);
            balance_detail_item_use = itemView.findViewById(R.id.balance_detail_item_use);
            balance_detail_item_status = itemView.findViewById(R.id.balance_detail_item_status);

        }
    }

    //空白布局显示
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private ImageView bindingbc_addimage;
        private TextView bindingbc_text1;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            bindingbc_addimage = itemView.findViewById(R.id.bindingbc_addimage);
            bindingbc_text1 = itemView.findViewById(R.id.bindingbc_text1);
        }
    }

    /**
     * Takes effect only when RecyclerView next asks for view types, such as after a notify call on
     * this adapter.
     */
    public void setInitState(boolean b) {
        initState = b;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the count is 1, so position is always 0 here and initState picks the
        // blank or empty type; with entries, every row shares type 0.
        if (userBalanceDetailList.size() <= 0) {
            if (initState) {
                return BLANK_VIEW_TYPE;
            }
            return VIEW_TYPE;
        } else {
            return super.getItemViewType(position);
        }
    }
}
