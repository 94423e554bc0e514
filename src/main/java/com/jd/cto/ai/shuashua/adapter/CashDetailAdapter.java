/*
 * Lists a user's cash withdrawal records, each with date, time, amount, status and, when present,
 * the withdrawal number. Tapping a row starts BankCardExtractResultActivity with that record's
 * status code and two formatted times. Like the card adapter, it always reports at least one row.
 * An empty list yields one BLANK_VIEW_TYPE frame while initState is true, and the detail_null
 * message row after setInitState(false). The Context from the constructor is used only to build
 * and start that Intent.
 */
package com.jd.cto.ai.shuashua.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.activity.BankCardExtractResultActivity;
import com.jd.cto.ai.shuashua.entity.UserCashDetail;
import com.jd.cto.ai.shuashua.util.DateUtil;

import java.text.ParseException;
import java.util.List;

public class CashDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference; count, view type, binding and the click handler all read it directly, so
     * the owner must notify the adapter after changing it.
     */
    List<UserCashDetail> userCashDetailList;
    private boolean initState = true;
    private static final int VIEW_TYPE = -1;
    private static final int BLANK_VIEW_TYPE = -2;

    private Context mContext;


    public CashDetailAdapter(Context context, List<UserCashDetail> userCashDetailList) {
        this.userCashDetailList = userCashDetailList;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated for the record-row branch; the empty-message branch replaces it with
        // detail_null and the blank branch does not use it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_detail_item, parent, false);
        RecyclerView.ViewHolder holder = null;

        if (viewType == BLANK_VIEW_TYPE) {
            holder = new BlankViewHolder(new FrameLayout(parent.getContext()));
        } else if (VIEW_TYPE == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_null, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            final ViewHolder vholder = new ViewHolder(view);
            holder = vholder;

        // Attached once per holder; the position is resolved at click time so it reflects inserts
        // and removals made since binding.
        vholder.mytaskView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(android.view.View v) {
                int position = vholder.getAdapterPosition();
                // getAdapterPosition gives NO_POSITION (-1) for a row that is being removed or
                // while the adapter is mid-update; returning here keeps List.get from being called
                // with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(mContext, BankCardExtractResultActivity.class);
                UserCashDetail userCashDetail = userCashDetailList.get(position);
                // If the first fDate call throws, the second is skipped and both extras stay
                // empty; if only the second throws, txtime1 keeps its value. The exception is only
                // printed, so the activity still starts.
                String txtime1 = "";
                String txtime2 = "";
                try {
                    txtime1 = DateUtil.fDate(userCashDetail.getDateCreated());
                    txtime2 = DateUtil.fDate(userCashDetail.getLastUpdated());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The started activity receives these values under these exact keys, so renaming a
                // key here changes what it finds.
                intent.putExtra("txstatusCode", userCashDetail.getStatusCode());
                intent.putExtra("txtime1", txtime1);
                intent.putExtra("txtime2", txtime2);
                mContext.startActivity(intent);
            }
        });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder mViewHolder = (ViewHolder) holder;
            // Position is the list index, since the placeholder row exists only for an empty list.
            UserCashDetail userCashDetail = userCashDetailList.get(position);
            try {
                // Date and time both come from getDateCreated; on a ParseException the two text
                // views keep whatever the recycled holder showed before.
                String sdate = DateUtil.fDatemd(userCashDetail.getDateCreated());
                String stime = DateUtil.fDatehm(userCashDetail.getDateCreated());
                mViewHolder.balance_detail_item_date.setText(sdate);
                mViewHolder.balance_detail_item_time.setText(stime);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Visibility is set in both branches because a recycled holder keeps the state of the
            // row it last showed; the text gets a withdrawal-number prefix.
            if(!userCashDetail.getCashNo().equals("")){
                mViewHolder.balance_detail_cashNo.setVisibility(View.VISIBLE);
                mViewHolder.balance_detail_cashNo_img.setVisibility(View.VISIBLE);
                mViewHolder.balance_detail_cashNo.setText("提现单号:"+userCashDetail.getCashNo().toString());
            } else {
                mViewHolder.balance_detail_cashNo.setVisibility(View.GONE);
                mViewHolder.balance_detail_cashNo_img.setVisibility(View.GONE);
                mViewHolder.balance_detail_cashNo.setVisibility(View.GONE);
            }
            // The amount is shown through toString with no formatting, and the use label is fixed
            // to the withdrawal text for every record.
            mViewHolder.balance_detail_item_money.setText(userCashDetail.getAmount().toString());
            mViewHolder.balance_detail_item_use.setText("提现");
            mViewHolder.balance_detail_item_status.setText(userCashDetail.getStatusInfo().toString());
        } else if (holder instanceof CashDetailAdapter.EmptyViewHolder) {
            CashDetailAdapter.EmptyViewHolder yViewHolder = (CashDetailAdapter.EmptyViewHolder) holder;
            // Only the image and first text of the empty row are set here.
            yViewHolder.bindingbc_addimage.setImageResource(R.drawable.yichang_jiexintai);
            yViewHolder.bindingbc_text1.setText("您还没产生交易记录哦");
        }
    }

    @Override
    public int getItemCount() {
        // At least 1: an empty list still yields one placeholder row, e.g. 0 records gives 1 and 5
        // gives 5.
        return (userCashDetailList.size() > 0 ? userCashDetailList.size() : 1);
    }

    /**
     * Affects only later type lookups; rows already shown keep their holder until the adapter is
     * notified.
     */
    public void setInitState(boolean initState) {
        this.initState = initState;
    }

    @Override
    public int getItemViewType(int position) {
        // Real rows get super's type 0, which cannot clash with the two negative placeholder
        // types.
        return (userCashDetailList.size() <= 0 ? (initState ? BLANK_VIEW_TYPE : VIEW_TYPE) : super.getItemViewType(position));
    }

    /**
     * Caches a record row's subviews; mytaskView is the whole row and is the view that receives
     * the tap listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View mytaskView;
        TextView balance_detail_cashNo;
        ImageView balance_detail_cashNo_img;
        TextView balance_detail_item_date;
        TextView balance_detail_item_time;
        TextView balance_detail_item_money;
        TextView balance_detail_item_use;
        TextView balance_detail_item_status;

        public ViewHolder(View itemView) {
            super(itemView);
            mytaskView = itemView;
            balance_detail_cashNo = itemView.findViewById(R.id.balance_detail_cashNo);
            balance_detail_cashNo_img =  itemView.findViewById(R.id.balance_detail_cashNo_img);
            balance_detail_item_date = itemView.findViewById(R.id.balance_detail_item_date);
            balance_detail_item_time = itemView.findViewById(R.id.balance_detail_item_time);
            balance_detail_item_money = itemView.findViewById(R.id.balance_detail_item_money);
            balance_detail_item_use = itemView.findViewById(R.id.balance_detail_item_use);
            balance_detail_item_status = itemView.findViewById(R.id.balance_detail_item_status);
        }
    }

    /**
     * Holds an empty FrameLayout, used as the placeholder while initState is true.
     */
    public static class BlankViewHolder extends RecyclerView.ViewHolder {


        public BlankViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Wraps detail_null; its image and first text are filled in onBindViewHolder.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private ImageView bindingbc_addimage;

        private TextView bindingbc_text1;
        private TextView bindingbc_text2;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            bindingbc_addimage = itemView.findViewById(R.id.bindingbc_addimage);
            bindingbc_text1 = itemView.findViewById(R.id.bindingbc_text1);
            bindingbc_text2 = itemView.findViewById(R.id.bindingbc_text2);
        }

    }


}
