/*
 * Shows a user's task packages in a RecyclerView, one card per package, or a single placeholder
 * row when the list is empty. getItemCount and getItemViewType choose between a blank frame, an
 * empty-state message and package cards, and initState picks which placeholder appears.
 * onCreateViewHolder wires each card's buttons once to callbacks the host registers through
 * buttonSetOnclick and modifyButtonSetOnclick. onBindViewHolder fills a card from a
 * UserTagTaskPackage: name, number, price and expected earnings, time left, age and image, and
 * which of the begin, redo, submit and modify buttons are shown or enabled.
 */
package com.jd.cto.ai.shuashua.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.api.ButtonInterface;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.UserTagTaskPackage;
import com.jd.cto.ai.shuashua.util.DateUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class TaskPackageListReadyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; an empty list makes the adapter show one placeholder row
     * instead of cards.
     */
    List<UserTagTaskPackage> userTagTaskPackageList;
    /**
     * Chooses the placeholder for an empty list: true gives a blank frame, false the empty-task
     * message. It starts as true.
     */
    private boolean initState=true;
    /**
     * Both placeholder types are negative, so they cannot clash with the default type 0 that
     * super.getItemViewType returns for package rows.
     */
    private static final int BLANK_VIEW_TYPE =-2;
    private static final int VIEW_TYPE =-1;
    /**
     * Stays null until buttonSetOnclick is called, and the begin, redo, submit and delete
     * listeners call it without a null check, so it must be set before those buttons can be
     * tapped.
     */
    private ButtonInterface btnInterface;
    private ModifyButtonInterface  modifyButtonInterface;

    public TaskPackageListReadyAdapter(List<UserTagTaskPackage> userTagTaskPackageList) {
        this.userTagTaskPackageList = userTagTaskPackageList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The card layout is inflated before the type is checked and is used only in the final
        // branch; the placeholder branches replace it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytask_ready_work_item,parent,false);
        if (viewType==BLANK_VIEW_TYPE) {
            FrameLayout frameLayout = new FrameLayout(parent.getContext());
            holder = new BlankViewHolder(frameLayout);
        } else if (VIEW_TYPE == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_empty_view,parent,false);
            holder = new EmptyViewHolder(view);
        } else {
            holder = new ViewHolder(view);
            final ViewHolder vholder = (ViewHolder) holder;
            // Listeners are attached once per holder rather than on each bind, so each one reads
            // the holder's current adapter position at click time instead of the position the
            // holder was created for.
            vholder.mytask_beginWork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position handed to the callback is the adapter position minus one; for
                    // example, a tap on the card at adapter position 3 reports 2.
                    int  position = vholder.getAdapterPosition()-1;
                    btnInterface.onclickExam(v,position);
                }
            });
            // The redo button reports through the same onclickExam callback as the begin button,
            // and the host tells them apart by the View passed in.
            vholder.mytask_ready_againwork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int  position = vholder.getAdapterPosition()-1;
                    btnInterface.onclickExam(v,position);
                }
            });

            vholder.mytask_submitWork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int  position = vholder.getAdapterPosition()-1;
                    btnInterface.onclick(v,position);
                }
            });

            vholder.mytask_ready_deletework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = vholder.getAdapterPosition()-1;
                    btnInterface.deleteOnclick(view,position);
                }
            });

            vholder.mytask_ready_modifywork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = vholder.getAdapterPosition()-1;
                    modifyButtonInterface.onclick(view,position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder) {
            final ViewHolder mViewHolder= (ViewHolder) holder;
            // Rows index the list directly by adapter position; this branch only runs when the
            // list is non-empty, because an empty list yields placeholder types.
            UserTagTaskPackage userTagTaskPackage = userTagTaskPackageList.get(position);
            mViewHolder.mytaskName.setText(userTagTaskPackage.getTaskName());
            mViewHolder.mytask_ready_tasknum.setText("任务单号:"+userTagTaskPackage.getTaskPackageNO());
            int jifenberfor =  userTagTaskPackage.getJifen();
            // Dividing through BigDecimal to two places with half-up rounding avoids binary
            // floating-point error; for example, 250 becomes 2.50, whose doubleValue prints as
            // 2.5.
            BigDecimal a1 = new BigDecimal(Double.toString(jifenberfor));
            BigDecimal a2 = new BigDecimal(Double.toString(100));
            double jifenlate = a1.divide(a2,2,BigDecimal.ROUND_HALF_UP).doubleValue();
            // Expected earnings are the per-unit amount times the tagged count; for example, 30
            // per unit with 5 done gives 150, which is shown below as 1.5元.
            int alljifenberfor =  jifenberfor*userTagTaskPackage.getTagedCount();
            BigDecimal b1 = new BigDecimal(Double.toString(alljifenberfor));
            BigDecimal b2 = new BigDecimal(Double.toString(100.0));
            double alljifenlate = b1.divide(b2,2,BigDecimal.ROUND_HALF_UP).doubleValue();
            String unit;
            // Maps the package's type code to the counting word shown after the price and the
            // count. Codes outside "0" to "6" fall back to the same word as "1".
            switch (userTagTaskPackage.getJifentype()){
                case "0":
                    unit="条";
                    break;
                case "1":
                    unit="张";
                    break;
                case "2":
                    unit="框";
                    break;
                case "3":
                    unit="点";
                    break;
                case "4":
                    unit="个";
                    break;
                case "5":
                    unit="组";
                    break;
                case "6":
                    unit="例";
                    break;
                default:
                    unit="张";
                    break;
            }
            // Amounts under 100 are shown as whole 分, and larger ones as 元 from the rounded
            // division. For example, 80 shows "80" with 分, and 250 shows "2.5" with 元.
            if(jifenberfor<100 ){
                mViewHolder.mytask_jinfen.setText(""+jifenberfor);
                mViewHolder.mytask_ready_unit2.setText("分/"+unit);
            }else {
                mViewHolder.mytask_jinfen.setText(""+jifenlate);
                mViewHolder.mytask_ready_unit2.setText("元/"+unit);
            }
            // The total follows the same rule independently of the per-unit price, so a 30分 unit
            // can have its total shown in 元.
            if(alljifenberfor<100){
                mViewHolder.mytask_percent.setText("已完成:"+userTagTaskPackage.getTagedCount()+unit+" 预计收益:"+alljifenberfor+"分");
            }else {
                mViewHolder.mytask_percent.setText("已完成:"+userTagTaskPackage.getTagedCount()+unit+" 预计收益:"+alljifenlate+"元");
            }
            mViewHolder.mytask_settleMinCount.setText("最小提交量:"+(userTagTaskPackage.getTaskSettleMinCount()==null?"0":userTagTaskPackage.getTaskSettleMinCount().toString()));
            mViewHolder.mytask_remainTime.setText("剩余时间:"+ DateUtil.getDistanceDayAndHours(userTagTaskPackage.getExpireUpdated(),new Date()));
            if(TextUtils.isEmpty(userTagTaskPackage.getImgageurl())){
                // Clearing first cancels any Glide request still pending for this recycled
                // ImageView, so an image meant for an earlier card does not load in place of the
                // default background.
                Glide.clear(mViewHolder.mytaskImage);
                mViewHolder.mytaskImage.setBackgroundResource(R.drawable.tagtask);
            }else {
                Glide.with(App.getContext())
                        .load(userTagTaskPackage.getImgageurl())
                        .into(mViewHolder.mytaskImage);
            }
            // Both dates are formatted and handed to DateUtil, which can throw ParseException; on
            // that failure the label reads "#0天前" instead.
            try {
                long days = DateUtil.getDistanceDays(DateUtil.formatDate(userTagTaskPackage.getLastUpdated()),DateUtil.formatDate(new Date()));
                long hours = DateUtil.getDistanceHours(DateUtil.formatDate(userTagTaskPackage.getLastUpdated()),DateUtil.formatDate(new Date()));
                long minutes = DateUtil.getDistanceMinutes(DateUtil.formatDate(userTagTaskPackage.getLastUpdated()),DateUtil.formatDate(new Date()));
                // The largest nonzero unit wins: days are checked first, then hours, then minutes,
                // and anything else reads as just now.
                if(days >0){
                    mViewHolder.mytask_ready_tasktime.setText("#"+days+"天前");
                }else if(hours>0){
                    mViewHolder.mytask_ready_tasktime.setText("#"+hours+"小时前");
                }else if(minutes>0){
                    mViewHolder.mytask_ready_tasktime.setText("#"+minutes+"分钟前");
                }else {
                    mViewHolder.mytask_ready_tasktime.setText("#刚刚");
                }
            } catch (ParseException e) {
                e.printStackTrace();
                mViewHolder.mytask_ready_tasktime.setText("#0天前");
            }
            // Taken together, the checks show the rejected state when isReject is non-empty and
            // not "0"; null, empty and "0" go to the normal state.
            if(!TextUtils.isEmpty(userTagTaskPackage.getIsReject()) && (TextUtils.isEmpty(userTagTaskPackage.getIsReject()) || !userTagTaskPackage.getIsReject().equals("0"))){
                mViewHolder.reject_img.setVisibility(View.VISIBLE);
                // In the rejected state, the redo button takes the place of the begin button and
                // the reject badge appears.
                mViewHolder.mytask_beginWork.setVisibility(View.GONE);
                mViewHolder.mytask_ready_againwork.setVisibility(View.VISIBLE);
                // In effect, submit is enabled when a redo count exists and the tagged count does
                // not exceed it, and disabled when there is no redo count. For example, 5 tagged
                // with 5 redone enables it, while 5 tagged with 3 redone does not.
                if(userTagTaskPackage.getReTagedCount() != null && (userTagTaskPackage.getReTagedCount() ==null || userTagTaskPackage.getTagedCount() <= userTagTaskPackage.getReTagedCount())){
                    // The enabled and disabled looks are each set in full, because a recycled
                    // holder keeps whatever the previous card left on it.
                    mViewHolder.mytask_submitWork.setBackgroundResource(R.drawable.tv_bg_black_selector);
                    mViewHolder.mytask_submitWork.setTextColor(App.getContext().getResources().getColorStateList(R.color.black_selector));
                    mViewHolder.mytask_submitWork.setClickable(true);
                }else {
                    mViewHolder.mytask_submitWork.setBackgroundResource(R.drawable.stoke_gray_3dp);
                    mViewHolder.mytask_submitWork.setTextColor(App.getContext().getResources().getColor(R.color.Gray_Primary));
                    mViewHolder.mytask_submitWork.setClickable(false);
                }
            }else {
                mViewHolder.reject_img.setVisibility(View.GONE);
                mViewHolder.mytask_beginWork.setVisibility(View.VISIBLE);
                mViewHolder.mytask_ready_againwork.setVisibility(View.GONE);
                // For a package that was not rejected, submit stays disabled until the tagged
                // count reaches the minimum submit count. A null minimum counts as 0, as in the
                // label above.
                if(userTagTaskPackage.getTagedCount()  < (userTagTaskPackage.getTaskSettleMinCount()==null?0:userTagTaskPackage.getTaskSettleMinCount())){
                    mViewHolder.mytask_submitWork.setBackgroundResource(R.drawable.stoke_gray_3dp);
                    mViewHolder.mytask_submitWork.setTextColor(App.getContext().getResources().getColor(R.color.Gray_Primary));
                    mViewHolder.mytask_submitWork.setClickable(false);
                }else {
                    mViewHolder.mytask_submitWork.setBackgroundResource(R.drawable.tv_bg_black_selector);
                    mViewHolder.mytask_submitWork.setTextColor(App.getContext().getResources().getColorStateList(R.color.black_selector));
                    mViewHolder.mytask_submitWork.setClickable(true);
                }
            }
            // The modify button can only be enabled when the package's config text contains
            // "Modify_Url" and at least one item has been tagged; otherwise it is greyed out and
            // unclickable.
            if(userTagTaskPackage.getAppcfg().indexOf("Modify_Url")!=-1 && userTagTaskPackage.getTagedCount() > 0){
                // When isReject is "1", a null redo count counts as nothing to redo, as in the
                // null check above.
                if(!TextUtils.isEmpty(userTagTaskPackage.getIsReject()) && userTagTaskPackage.getIsReject().equals("1") && userTagTaskPackage.getReTagedCount() != null && userTagTaskPackage.getReTagedCount() >=1){
                    // isReject "1" with at least one redone item enables modify.
                    mViewHolder.mytask_ready_modifywork.setBackgroundResource(R.drawable.tv_bg_green_selector);
                    mViewHolder.mytask_ready_modifywork.setTextColor(App.getContext().getResources().getColorStateList(R.color.green_selector));
                    mViewHolder.mytask_ready_modifywork.setClickable(true);
                }else if(!TextUtils.isEmpty(userTagTaskPackage.getIsReject()) && (TextUtils.isEmpty(userTagTaskPackage.getIsReject()) || !userTagTaskPackage.getIsReject().equals("0"))){
                    // Any other rejected value, including "1" with no redone items, disables
                    // modify.
                    mViewHolder.mytask_ready_modifywork.setBackgroundResource(R.drawable.stoke_gray_3dp);
                    mViewHolder.mytask_ready_modifywork.setTextColor(App.getContext().getResources().getColor(R.color.Gray_Primary));
                    mViewHolder.mytask_ready_modifywork.setClickable(false);
                }else {
                    // A package not in the rejected state can be modified whenever the outer
                    // conditions hold.
                    mViewHolder.mytask_ready_modifywork.setBackgroundResource(R.drawable.tv_bg_green_selector);
                    mViewHolder.mytask_ready_modifywork.setTextColor(App.getContext().getResources().getColorStateList(R.color.green_selector));
                    mViewHolder.mytask_ready_modifywork.setClickable(true);
                }
            }else {
                mViewHolder.mytask_ready_modifywork.setBackgroundResource(R.drawable.stoke_gray_3dp);
                mViewHolder.mytask_ready_modifywork.setTextColor(App.getContext().getResources().getColor(R.color.Gray_Primary));
                mViewHolder.mytask_ready_modifywork.setClickable(false);
            }

        }else if(holder instanceof EmptyViewHolder){
            EmptyViewHolder yViewHolder= (EmptyViewHolder) holder;
            yViewHolder.empty_task_imageview.setImageResource(R.drawable.yichang_renwu_daigongzuo);
            yViewHolder.empty_task_text1.setText("您还没有待工作的任务呢");
            yViewHolder.empty_task_text2.setText("快去做任务吧~");
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder row has a slot; a list of n packages
        // gives n rows.
        return userTagTaskPackageList.size()>0?userTagTaskPackageList.size():1;
    }
    /**
     * Takes effect when rows are next bound, so the host must notify the adapter for the
     * placeholder to switch.
     */
    public void setInitState(boolean initState) {
        this.initState = initState;
    }
    @Override
    public int getItemViewType(int position) {
        // For an empty list, the placeholder type depends on initState; otherwise the default type
        // is returned, which onCreateViewHolder treats as a package card. For example, an empty
        // list with initState false gives VIEW_TYPE and the empty-task message.
        return userTagTaskPackageList.size()<=0?(initState?BLANK_VIEW_TYPE:VIEW_TYPE):super.getItemViewType(position);
    }

    /**
     * Registers the shared callback for begin, redo, submit and delete taps; a later call replaces
     * the earlier one.
     */
    public void buttonSetOnclick(ButtonInterface buttonInterface){
        this.btnInterface=buttonInterface;
    }

    /**
     * The callback is used only by the modify button's listener.
     */
    public void modifyButtonSetOnclick(ModifyButtonInterface modifyButtonInterface){
        this.modifyButtonInterface = modifyButtonInterface;
    }

    /**
     * Wraps the bare FrameLayout; it has no child views to bind, so onBindViewHolder leaves it
     * untouched.
     */
    public static class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Looks up the empty-state image and the two text views from frag_empty_view.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder{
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
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView mytaskName;
        TextView  mytask_jinfen;
        Button mytask_beginWork;
        Button  mytask_ready_againwork;
        Button mytask_submitWork;
        ImageView  mytaskImage;
        View mytaskView;
        TextView mytask_ready_tasktime;
        TextView mytask_ready_tasknum;
        ImageView reject_img;
        TextView mytask_settleMinCount;
        TextView mytask_remainTime;
        TextView mytask_percent;
        TextView mytask_ready_unit2;
        ImageView  mytask_ready_deletework;
        Button  mytask_ready_modifywork;

        public ViewHolder(View itemView) {
            super(itemView);
            mytaskView=itemView;
            mytaskImage= itemView.findViewById(R.id.mytask_ready_image);
            mytask_ready_tasknum = itemView.findViewById(R.id.mytask_ready_tasknum);
            mytask_ready_tasktime = itemView.findViewById(R.id.mytask_ready_tasktime);
            mytaskName= itemView.findViewById(R.id.mytask_ready_taskname);
            mytask_beginWork= itemView.findViewById(R.id.mytask_ready_beginwork);
            mytask_ready_modifywork = itemView.findViewById(R.id.mytask_ready_modifywork);
            mytask_ready_againwork = itemView.findViewById(R.id.mytask_ready_againwork);
            mytask_submitWork= itemView.findViewById(R.id.mytask_ready_submitwork);
            reject_img = itemView.findViewById(R.id.reject_img);
            // mytask_jinfen is bound to the view with id mytask_ready_unit. It shows the price
            // number, while mytask_ready_unit2 shows the unit text.
            mytask_jinfen = itemView.findViewById(R.id.mytask_ready_unit);
            mytask_ready_unit2 = itemView.findViewById(R.id.mytask_ready_unit2);
            mytask_settleMinCount = itemView.findViewById(R.id.mytask_ready_minnum);
            mytask_remainTime = itemView.findViewById(R.id.mytask_ready_remaintime);
            mytask_percent = itemView.findViewById(R.id.mytask_ready_percent);
            mytask_ready_deletework =itemView.findViewById(R.id.mytask_ready_deletework);
        }
    }

    /**
     * The host implements this to handle modify taps. It receives the tapped View and the position
     * computed as adapter position minus one.
     */
    public interface ModifyButtonInterface{
        void onclick(View view,int position);
    }
}
