/*
 * Lists the user's point records; each row shows the creation date and time, the point amount, a
 * fixed icon and a label chosen by the record's operation type. When the list is empty it reports
 * one row: a blank FrameLayout while initState is true, otherwise the detail_null layout with a
 * fixed image and message. getItemViewType decides the row kind and onCreateViewHolder builds the
 * matching holder. onBindViewHolder then fills either a record row or the empty-state row.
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
import com.jd.cto.ai.shuashua.entity.UserPointDetail;
import com.jd.cto.ai.shuashua.util.DateUtil;

import java.text.ParseException;
import java.util.List;

public class PointDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<UserPointDetail> userPointDetailList;
    /**
     * Consulted only when the list is empty; it selects the blank row while true and the
     * empty-state row once setInitState(false) is called.
     */
    private boolean initState =true;
    /**
     * Negative values keep both row types apart from the 0 that super.getItemViewType gives record
     * rows.
     */
    private static final int VIEW_TYPE = -1;
    private static final int BLANK_VIEW_TYPE = -2;

    public PointDetailAdapter(List<UserPointDetail> userPointDetailList) {
        this.userPointDetailList = userPointDetailList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Used only by the record-row branch; the other branches supply their own views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_detail_item, parent , false);
        RecyclerView.ViewHolder holder;

        if (viewType == BLANK_VIEW_TYPE) {
            // A childless FrameLayout, so the single row shows nothing.
            holder = new BlankViewHolder(new FrameLayout(parent.getContext()));
        } else if (VIEW_TYPE == viewType){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_null, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            holder = new ViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            ViewHolder mViewHolder = (ViewHolder) holder;
            // Indexes the list directly; this branch runs only for a non-empty list, because an
            // empty list produces the negative types.
            UserPointDetail userPointDetail = userPointDetailList.get(position);
            // Date and time both come from dateCreated; on a ParseException the trace is printed
            // and the two fields keep whatever text the holder already had.
            try {
                String date = DateUtil.fDatemd(userPointDetail.getDateCreated());
                String time = DateUtil.fDatehm(userPointDetail.getDateCreated());
                mViewHolder.balance_detail_item_date.setText(date);
                mViewHolder.balance_detail_item_time.setText(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mViewHolder.balance_detail_item_money.setText(userPointDetail.getUsepoint().toString());
            mViewHolder.balance_detail_item_image.setImageResource(R.drawable.mingxi_icon_jifen);

            // The switch compares strings with equals, so opType must not be null or the switch
            // throws NullPointerException.
            switch (userPointDetail.getOpType()){
                case "1":
                    mViewHolder.balance_detail_item_use.setText("登录/签到微分");
                    break;
                case "2":
                    mViewHolder.balance_detail_item_use.setText("抽奖微分");
                    break;
                case "3":
                    mViewHolder.balance_detail_item_use.setText("任务微分");
                    break;
                case "4":
                    mViewHolder.balance_detail_item_use.setText("购买微分");
                    break;
                case "5":
                    mViewHolder.balance_detail_item_use.setText("微分转收入");
                    break;
                case "6":
                    mViewHolder.balance_detail_item_use.setText("订单签到微分");
                    break;
                case "7":
                    mViewHolder.balance_detail_item_use.setText("邀请用户注册微分");
                    break;
                case "8":
                    mViewHolder.balance_detail_item_use.setText("被邀请注册微分");
                    break;
                case "9":
                    mViewHolder.balance_detail_item_use.setText("冻结微分");
                    break;
                // Code "100" takes its label from the record's own description instead of a fixed
                // string.
                case "100":
                    mViewHolder.balance_detail_item_use.setText(userPointDetail.getOpTypeDescribe());
                    break;
                // Any other code clears the label so a recycled row does not keep the previous
                // record's text.
                default:
                    mViewHolder.balance_detail_item_use.setText("");
            }
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder yViewHolder = (EmptyViewHolder) holder;
            yViewHolder.bindingbc_addimage.setImageResource(R.drawable.yichang_jiexintai);
            yViewHolder.bindingbc_text1.setText("您还没产生微分记录哦");
        }
    }

    @Override
    public int getItemCount() {
        // An empty list reports one row so the blank or empty-state row can show; five records
        // give 5.
        return userPointDetailList.size() > 0 ? userPointDetailList.size() : 1;
    }

    /**
     * Only changes which row an empty list shows; it does not refresh the view by itself.
     */
    public void setInitState(boolean initState) {
        this.initState = initState;
    }

    @Override
    // 当没有数据的时候显示没有找到数据
    public int getItemViewType(int position) {
        // With records present every position gets type 0, so all record rows share
        // balance_detail_item.
        return userPointDetailList.size() <= 0 ?(initState ? BLANK_VIEW_TYPE : VIEW_TYPE) :super.getItemViewType(position) ;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        View mytaskView;
        TextView balance_detail_item_date;
        TextView balance_detail_item_time;
        TextView balance_detail_item_money;
        TextView balance_detail_item_use;
        TextView balance_detail_item_status;
        ImageView balance_detail_item_image;

        public ViewHolder(View itemView){
            super(itemView);
            mytaskView = itemView;
            balance_detail_item_date = itemView.findViewById(R.id.balance_detail_item_date);
            balance_detail_item_time = itemView.findViewById(R.id.balance_detail_item_time);
            balance_detail_item_money = itemView.findViewById(R.id.balance_detail_item_money);
            balance_detail_item_use = itemView.findViewById(R.id.balance_detail_item_use);
            balance_detail_item_status = itemView.findViewById(R.id.balance_detail_item_status);
            balance_detail_item_image = itemView.findViewById(R.id.balance_detail_item_image);
        }
    }

    public static class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private ImageView bindingbc_addimage;
        private TextView bindingbc_text1;
        public EmptyViewHolder(View itemView) {
            super(itemView);
            bindingbc_addimage=itemView.findViewById(R.id.bindingbc_addimage);
            bindingbc_text1=itemView.findViewById(R.id.bindingbc_text1);
        }
    }
}
