/*
 * Shows a user's bank cards in a RecyclerView, with one placeholder row when the card list is
 * empty. getItemCount and getItemViewType share the card list and the initState flag. An empty
 * list yields one row of BLANK_VIEW_TYPE while initState is true, and of VIEW_TYPE (the no-card
 * message) after setInitState(false). onCreateViewHolder and onBindViewHolder branch on those
 * types. Delete and set-default taps on card rows go, with the row's adapter position, to the
 * ButtonInterface given through buttonSetOnclick.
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
import com.jd.cto.ai.shuashua.api.ButtonInterface;
import com.jd.cto.ai.shuashua.entity.UserCardInfo;

import java.util.List;

public class BankCardReadyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference as passed to the constructor, and count, type and binding all read it
     * directly, so the owner must notify the adapter after changing its contents.
     */
    List<UserCardInfo> userCardList;
    /**
     * Only matters while the list is empty, where it picks between the blank frame and the
     * empty-message row.
     */
    private boolean initState = true;
    /**
     * Both placeholder types are negative so they cannot clash with type 0, which
     * super.getItemViewType returns for every real card row.
     */
    private static final int VIEW_TYPE = -1;
    private static final int BLANK_VIEW_TYPE = -2;
    private ButtonInterface btnInterface;

    public BankCardReadyAdapter(List<UserCardInfo> userCardList) {
        this.userCardList = userCardList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This card layout serves only the card-row branch; the empty-message branch inflates its
        // own layout and the blank branch builds a bare FrameLayout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bankcard_ready_item, parent, false);
        RecyclerView.ViewHolder holder = null;
        if (viewType == BLANK_VIEW_TYPE) {
            holder = new BlankViewHolder(new FrameLayout(parent.getContext()));
        } else if (VIEW_TYPE == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_empty_view, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            final  BankCardReadyAdapter.ViewHolder vholder = new BankCardReadyAdapter.ViewHolder(view);
            holder = vholder;
            // Listeners are attached once per holder, not per bind, and read the position at click
            // time, so after inserts or removals the callback gets the row's current index.
            vholder.bankcard_ready_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    int position = vholder.getAdapterPosition();
                    // btnInterface is read at click time, so buttonSetOnclick must have been
                    // called before a card row can be tapped.
                    btnInterface.deleteOnclick(v,position);
                }
            });
            vholder.bankcard_ready_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    int position = vholder.getAdapterPosition();
                    // Set-default taps go to onclick rather than deleteOnclick, with the same
                    // position.
                    btnInterface.onclick(v,position);
                }
            });
        }
        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position equals the index in userCardList because the placeholder row exists only when
        // the list is empty.
        if(holder instanceof ViewHolder) {
            ViewHolder mViewHolder = (ViewHolder) holder;
            UserCardInfo userCardInfo = userCardList.get(position);
            mViewHolder.bankcard_ready_name.setText(userCardInfo.getCartInfo().toString());
            String cardnum = userCardInfo.getCardNO().toString();
            // Keeps the last four characters, e.g. a number ending in 1234 gives "**** **** ****
            // 1234"; substring needs the number to have at least four characters.
            String cardnumLast4 = cardnum.substring((cardnum.length()-4),cardnum.length());
            mViewHolder.bankcard_ready_num.setText("**** **** **** "+cardnumLast4);
            mViewHolder.bankcard_ready_status.setText(userCardInfo.getStatusInfo().toString());
            //卡类型 0:储蓄卡,1:信用卡,2:身份证
            switch (userCardInfo.getCardType()){
                case 0:
                    mViewHolder.bankcard_ready_type.setText("储蓄卡");
                    break;
                case 1:
                    mViewHolder.bankcard_ready_type.setText("信用卡");
                    break;
                case 2:
                    mViewHolder.bankcard_ready_type.setText("身份证");
                    break;
                // Any other type code clears the label so a recycled row does not keep the
                // previous card's type.
                default:
                    mViewHolder.bankcard_ready_type.setText("");
                    break;
            }

            //是否默认卡 ：0不是，1是
            if(userCardInfo.getIsDefault()==null || (userCardInfo.getIsDefault()!=null && userCardInfo.getIsDefault()==0)){
                // A null or 0 flag counts as not default, which shows the set-default button and
                // hides the default badge; any other value swaps them. Both views are set on every
                // bind because holders are reused across cards.
                mViewHolder.bankcard_ready_default.setVisibility(View.VISIBLE);
                mViewHolder.bankcard_ready_isdefault.setVisibility(View.GONE);
            } else {
                mViewHolder.bankcard_ready_default.setVisibility(View.GONE);
                mViewHolder.bankcard_ready_isdefault.setVisibility(View.VISIBLE);
            }


        } else if (holder instanceof BankCardReadyAdapter.EmptyViewHolder) {
            // Only the empty-message row needs binding; the blank placeholder has no content to
            // set.
            BankCardReadyAdapter.EmptyViewHolder yViewHolder = (BankCardReadyAdapter.EmptyViewHolder) holder;
            yViewHolder.empty_task_imageview.setImageResource(R.drawable.yichang_kaquan);
            yViewHolder.empty_task_text1.setText("您还没有绑定银行卡");
            yViewHolder.empty_task_text2.setText("快去添加一张吧");
        }
    }


    @Override
    public int getItemCount() {
        // Never returns 0: an empty list still yields one placeholder row, e.g. 0 cards gives 1
        // and 3 cards gives 3.
        return (userCardList.size() > 0 ? userCardList.size() : 1);
    }

    /**
     * Changes only later view-type lookups; rows already on screen keep their holder until the
     * adapter is notified.
     */
    public void setInitState(boolean initState) {
        this.initState = initState;
    }
    @Override
    public int getItemViewType(int position) {
        return (userCardList.size() <= 0 ? (initState ? BLANK_VIEW_TYPE : VIEW_TYPE) : super.getItemViewType(position));
    }

    /**
     * A single receiver handles both delete and set-default taps; a later call replaces the
     * earlier one.
     */
    public void buttonSetOnclick(ButtonInterface buttonInterface){
        this.btnInterface = buttonInterface;
    }

    /**
     * Looks up the card row's subviews once per inflated view, so binds don't repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        View mytaskView;
        TextView bankcard_ready_name;
        TextView bankcard_ready_type;
        TextView bankcard_ready_num;
        TextView bankcard_ready_status;
        TextView bankcard_ready_delete;
        TextView bankcard_ready_default;
        TextView bankcard_ready_isdefault;


        public ViewHolder(View itemView) {
            super(itemView);
            mytaskView = itemView;
            bankcard_ready_name = itemView.findViewById(R.id.bankcard_ready_name);
            bankcard_ready_type = itemView.findViewById(R.id.bankcard_ready_type);
            bankcard_ready_num = itemView.findViewById(R.id.bankcard_ready_num);
            bankcard_ready_status = itemView.findViewById(R.id.bankcard_ready_status);
            bankcard_ready_delete = itemView.findViewById(R.id.bankcard_ready_delete);
            bankcard_ready_default = itemView.findViewById(R.id.bankcard_ready_default);
            bankcard_ready_isdefault = itemView.findViewById(R.id.bankcard_ready_isdefault);

        }
    }

    /**
     * Holds a bare FrameLayout with no content, shown for an empty list while initState is true.
     */
    public static class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Wraps frag_empty_view; its image and texts are filled in onBindViewHolder.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private ImageView empty_task_imageview;

        private TextView empty_task_text1;
        private TextView empty_task_text2;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            empty_task_imageview = itemView.findViewById(R.id.empty_task_imageview);
            empty_task_text1 = itemView.findViewById(R.id.empty_task_text1);
            empty_task_text2 = itemView.findViewById(R.id.empty_task_text2);
        }

    }
}
