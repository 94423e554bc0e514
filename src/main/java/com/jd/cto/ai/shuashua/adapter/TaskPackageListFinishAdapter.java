/*
 * Feeds a RecyclerView with finished task packages, one row per UserTagTaskPackage, or a single
 * placeholder row when the list is empty. getItemCount and getItemViewType choose between the
 * normal row, a blank frame while initState is true, and an empty-state message once it is false.
 * onCreateViewHolder builds the matching holder and onBindViewHolder fills it. Binding turns each
 * package's dates, audit status, accuracy, settled count and points into Chinese labels,
 * backgrounds and button states, with points shown in 分 below 100 and in 元 from 100 up. Clicks on
 * the settle and audit-detail buttons go to the ButtonInterface set through buttonSetOnclick.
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
import android.widget.LinearLayout;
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

public class TaskPackageListFinishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holds the caller's list by reference, so later changes to that list appear here once the
     * RecyclerView is notified.
     */
    List<UserTagTaskPackage> userTagTaskPackageList;
    /**
     * Empty-list type that shows the "no finished tasks" message; both placeholder types are
     * negative so they cannot match the default type 0 that normal rows get.
     */
    private static final int VIEW_TYPE = -1;
    /**
     * Empty-list type used while initState is true; it shows only a bare FrameLayout with no
     * content.
     */
    private static final int BLANK_VIEW_TYPE = -2;
    /**
     * Starts true, so an empty list shows the blank frame until setInitState(false) switches it to
     * the empty message.
     */
    private boolean initState = true;
    public TaskPackageListFinishAdapter(List<UserTagTaskPackage> userTagTaskPackageList){
        this.userTagTaskPackageList = userTagTaskPackageList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // The task row layout is inflated for every type but is used only by the last branch; the
        // empty branch replaces it with its own layout.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytask_finish_work_item,parent,false);

        if (viewType == BLANK_VIEW_TYPE) {
            // Reuses the blank holder declared in TaskPackageListReadyAdapter, wrapping a new
            // empty FrameLayout that onBindViewHolder never touches.
            holder = new TaskPackageListReadyAdapter.BlankViewHolder(new FrameLayout(parent.getContext()));
        } else if (VIEW_TYPE == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_empty_view, parent, false);
            holder = new EmptyViewHolder(view);
        }else{
            final ViewHolder vholder = new ViewHolder(view);
            holder = vholder;


            // Listeners are attached once per holder, not on each bind, and read the holder's
            // position at click time, so a recycled holder reports the row it currently shows.
            vholder.mytaskFinishSettle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback gets the adapter position less one, and btnInterface is read
                    // only when the click happens.
                    int position = vholder.getAdapterPosition()-1;
                    btnInterface.onclick(v,position);
                }
            });
            vholder.mytaskFinishAuditresultdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = vholder.getAdapterPosition()-1;
                    // Same position rule as the settle button, but it goes to onclickExam; the
                    // button is hidden below unless the package config asks for it.
                    btnInterface.onclickExam(v,position);
                }
            });

        }

        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder mViewHolder = (ViewHolder) holder;
            // Only reached for type-0 holders, which exist only when the list is non-empty, so the
            // position indexes the list directly.
            UserTagTaskPackage userTagTaskPackage = userTagTaskPackageList.get(position);
            mViewHolder.mytaskFinishName.setText(userTagTaskPackage.getTaskName());

            try {
                // A null date shows "--" instead of being passed to DateUtil.
                mViewHolder.mytaskFinishBeginTime.setText("开始:" + (userTagTaskPackage.getDateCreated() == null ? "--" : DateUtil.formatDateAndTime(userTagTaskPackage.getDateCreated())));
                mViewHolder.mytaskFinishSubmitTime.setText("提交:" + (userTagTaskPackage.getDateCommit() == null ? "--" : DateUtil.formatDateAndTime(userTagTaskPackage.getDateCommit())));
                // Each case sets a background, so a recycled holder never keeps the previous row's
                // colour; any status other than "0" and "1" gets the same one as "3".
                switch (userTagTaskPackage.getAuditStatus()) {
                    case "0":
                        mViewHolder.mataskFinishBack.setBackgroundResource(R.drawable.bg_task_no);
                        break;
                    case "3":
                        mViewHolder.mataskFinishBack.setBackgroundResource(R.drawable.bg_task_shenhe);
                        break;
                    case "1":
                        mViewHolder.mataskFinishBack.setBackgroundResource(R.drawable.bg_task_ok);
                        break;
                    default:
                        mViewHolder.mataskFinishBack.setBackgroundResource(R.drawable.bg_task_shenhe);
                        break;
                }

                if (userTagTaskPackage.getSettleCcuracy() == null) {
                    mViewHolder.mytaskFinishSettleCcuracy.setText("正确率:0.0%");
                } else {
                    // The Float is scaled to a percent and turned into text first, so BigDecimal
                    // gets the short decimal form and not the float's full binary value. For
                    // example 0.0625 becomes 6.25, and rounding down to one place shows
                    // "正确率:6.2%".
                    BigDecimal b = new BigDecimal(Float.toString(userTagTaskPackage.getSettleCcuracy() * 100));
                    mViewHolder.mytaskFinishSettleCcuracy.setText("正确率:" + b.setScale(1, BigDecimal.ROUND_DOWN) + "%");
                }
                String count = "";
                if (userTagTaskPackage.getSettleCount() == null) {
                    count = "0";
                } else {
                    count = userTagTaskPackage.getSettleCount() + "";
                }
                // Points are an integer count in 分. Dividing by 100 at scale 2, rounding half up,
                // gives 元; for example 150 becomes 1.50, and doubleValue drops the trailing zero,
                // so it shows as "1.5".
                int jifenberfor = userTagTaskPackage.getSettlejifen();
                BigDecimal bg1 = new BigDecimal(jifenberfor);
                BigDecimal bg2 = new BigDecimal(Double.toString(100));
                double jifenlate = bg1.divide(bg2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
                int alljifenberfor = userTagTaskPackage.getSettleTotaljifen();
                // Built from Double.toString, so for example 1234 becomes "1234.0"; dividing by
                // 100 at scale 2 gives 12.34, shown as "12.34元".
                BigDecimal bg3 = new BigDecimal(Double.toString(alljifenberfor));
                BigDecimal bg4 = new BigDecimal(Double.toString(100));
                double alljifenlate = bg3.divide(bg4, 2, BigDecimal.ROUND_HALF_UP).doubleValue();

                String jifentypeName = "";
                // Maps the unit code "0" to "6" to the counted unit character; an unknown code
                // falls back to "张", the same as "1".
                switch (userTagTaskPackage.getJifentype()) {
                    case "0":
                        jifentypeName = "条";
                        break;
                    case "1":
                        jifentypeName = "张";
                        break;
                    case "2":
                        jifentypeName = "框";
                        break;
                    case "3":
                        jifentypeName = "点";
                        break;
                    case "4":
                        jifentypeName = "个";
                        break;
                    case "5":
                        jifentypeName = "组";
                        break;
                    case "6":
                        jifentypeName = "例";
                        break;
                    default:
                        jifentypeName = "张";
                }
                // Below 100 the raw 分 value is shown, as in "结算共20张 50分/张"; from 100 up the 元
                // value is shown, as in "结算共20张 1.5元/张". The unit appears after both the count and
                // the price.
                if (jifenberfor < 100) {
                    mViewHolder.mytaskFinishJifen.setText("结算共" + count + jifentypeName + " " + jifenberfor + "分/" + jifentypeName);
                } else {
                    mViewHolder.mytaskFinishJifen.setText("结算共" + count + jifentypeName + " " + jifenlate + "元/" + jifentypeName);
                }
                // Uses the same 100 threshold as the per-unit price, so 99 shows "99分" and 100
                // shows "1.0元".
                if (alljifenberfor < 100) {
                    mViewHolder.mytaskFinishTotalJifen.setText(alljifenberfor + "分");
                } else {
                    mViewHolder.mytaskFinishTotalJifen.setText(alljifenlate + "元");
                }

                mViewHolder.mytaskFinsihOrder.setText("任务单号:" + userTagTaskPackage.getTaskPackageNO());
                mViewHolder.mytaskFinishAuditResult.setText(userTagTaskPackage.getAuditerMsg());
                // A status outside 0, 1, 3 and 4 is shown like "3", as the background above is,
                // so a recycled row keeps nothing of the row this holder last displayed.
                switch (userTagTaskPackage.getAuditStatus()) {
                    case "0":
                        mViewHolder.mytaskFinishAuditStatus.setText("状态:不能通过");
                        mViewHolder.mytaskFinishSettle.setClickable(false);
                        mViewHolder.mytaskFinishSettle.setBackgroundResource(R.drawable.stoke_gray_3dp);
                        mViewHolder.mytaskFinishSettle.setTextColor(App.getContext().getResources().getColor(R.color.text_unselect_gray));
                        break;
                    case "1":
                        mViewHolder.mytaskFinishAuditStatus.setText("状态:通过");
                        mViewHolder.mytaskFinishSettle.setClickable(true);
                        mViewHolder.mytaskFinishSettle.setBackgroundResource(R.drawable.tv_bg_red_selector);
                        mViewHolder.mytaskFinishSettle.setTextColor(App.getContext().getResources()
                                .getColorStateList(R.color.red_selector));
                        break;
                    case "3":
                    default:
                        mViewHolder.mytaskFinishAuditStatus.setText("状态:审核中");
                        mViewHolder.mytaskFinishSettle.setClickable(true);
                        mViewHolder.mytaskFinishSettle.setBackgroundResource(R.drawable.stoke_gray_3dp);
                        mViewHolder.mytaskFinishSettle.setTextColor(App.getContext().getResources().getColor(R.color.text_unselect_gray));
                        break;
                    // Java still sends "4" to this case although it comes after default, because
                    // case matching does not depend on order; the break above keeps default from
                    // falling through into it.
                    case "4":
                        mViewHolder.mytaskFinishAuditStatus.setText("状态:用户取消");
                        mViewHolder.mytaskFinishSettle.setClickable(false);
                        mViewHolder.mytaskFinishSettle.setBackgroundResource(R.drawable.stoke_gray_3dp);
                        mViewHolder.mytaskFinishSettle.setTextColor(App.getContext().getResources().getColor(R.color.text_unselect_gray));
                        break;
                }
                // With no image URL, the image a recycled row showed is cleared and a fixed drawable
                // is set as the background. Otherwise Glide loads the URL into the image.
                if (TextUtils.isEmpty(userTagTaskPackage.getImgageurl())) {
                    Glide.clear(mViewHolder.mytaskImage);
                    mViewHolder.mytaskImage.setBackgroundResource(R.drawable.tagtask);
                } else {
                    Glide.with(App.getContext()).load(userTagTaskPackage.getImgageurl()).into(mViewHolder.mytaskImage);
                }

                // Each distance runs from the package's last update to now, both formatted through
                // DateUtil.formatDate. The first positive unit among days, hours and minutes
                // chooses the label, so 0 days and 5 hours gives "#5小时前", and all zero gives
                // "#刚刚".
                long days = DateUtil.getDistanceDays(DateUtil.formatDate(userTagTaskPackage.getLastUpdated()), DateUtil.formatDate(new Date()));
                long hours = DateUtil.getDistanceHours(DateUtil.formatDate(userTagTaskPackage.getLastUpdated()), DateUtil.formatDate(new Date()));
                long minutes = DateUtil.getDistanceMinutes(DateUtil.formatDate(userTagTaskPackage.getLastUpdated()), DateUtil.formatDate(new Date()));
                if (days > 0) {
                    mViewHolder.mytaskFinishNameTime.setText("#" + days + "天前");
                } else if (hours > 0) {
                    mViewHolder.mytaskFinishNameTime.setText("#" + hours + "小时前");

                } else if (minutes > 0) {
                    mViewHolder.mytaskFinishNameTime.setText("#" + minutes + "分钟前");

                } else {
                    mViewHolder.mytaskFinishNameTime.setText("#刚刚");
                }
                // The audit-detail button is shown only when the config string contains the text
                // AuditResult_Url anywhere; otherwise it is GONE, so it takes no space in the row.
                if (userTagTaskPackage.getAppcfg().indexOf("AuditResult_Url") != -1) {
                    mViewHolder.mytaskFinishAuditresultdetail.setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.mytaskFinishAuditresultdetail.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if(holder instanceof  EmptyViewHolder){
            EmptyViewHolder yViewHolder = (EmptyViewHolder)holder;
            yViewHolder.empty_task_imageview.setImageResource(R.drawable.yichang_renwu_wancheng);
            yViewHolder.empty_task_text1.setText("您还没完成任何任务呢");
            yViewHolder.empty_task_text2.setText("要加把劲儿啦~");
        }

    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item, so the RecyclerView has a slot for the blank frame
        // or the empty message.
        return userTagTaskPackageList.size() > 0 ?  userTagTaskPackageList.size():1;
    }

    /**
     * Only changes the type returned for an empty list; nothing is redrawn until the caller
     * notifies the adapter.
     */
    public void setInitState(boolean initState) {
        this.initState = initState;
    }

    @Override
    public int getItemViewType(int position) {
        // judge what type view is needed
        return (userTagTaskPackageList.size() <= 0 ? (initState ? BLANK_VIEW_TYPE : VIEW_TYPE) : (super
                .getItemViewType(position)));
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets values and
     * never searches the layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        View mytaskView;
        ImageView mytaskImage;
        TextView mytaskFinishName;
        TextView mytaskFinishNameTime;
        TextView mytaskFinishBeginTime; //开始时间
        TextView mytaskFinishSubmitTime;//提交时间
        TextView mytaskFinishJifen;
        TextView mytaskFinsihOrder;
        TextView mytaskFinishSettleCcuracy;
        TextView mytaskFinishTotalJifen;
        LinearLayout mataskFinishBack;
        TextView mytaskFinishAuditResult;
        TextView mytaskFinishAuditStatus;
        Button mytaskFinishSettle;
        Button mytaskFinishAuditresultdetail;
        public ViewHolder(View itemView) {
            super(itemView);
            mytaskView = itemView;
            mytaskImage = itemView.findViewById(R.id.mytask_finish_image);
            mytaskFinishName = itemView.findViewById(R.id.mytask_finish_taskname);
            mytaskFinishNameTime = itemView.findViewById(R.id.mytask_finish_ordertime);
            mytaskFinishBeginTime = itemView.findViewById(R.id.mytask_finish_begintime);
            mytaskFinishSubmitTime = itemView.findViewById(R.id.mytask_finish_submittime);

            mytaskFinishJifen = itemView.findViewById(R.id.mytask_finish_unit);
            mytaskFinsihOrder = itemView.findViewById(R.id.mytask_finish_order);
            mytaskFinishSettleCcuracy = itemView.findViewById(R.id.mytask_finish_settleccuracy);
            mytaskFinishTotalJifen = itemView.findViewById(R.id.mytask_finish_totaljifen);

            mataskFinishBack = itemView.findViewById(R.id.mytask_finish);
            mytaskFinishAuditResult = itemView.findViewById(R.id.mytask_finish_audit);
            mytaskFinishAuditStatus = itemView.findViewById(R.id.mytask_finish_auditstatus);
            mytaskFinishSettle = itemView.findViewById(R.id.mytask_finish_settle);

            mytaskFinishAuditresultdetail = itemView.findViewById(R.id.mytask_finish_auditresultdetail);

        }
    }


    /**
     * Holds the image and two lines of text of the empty-state layout, which onBindViewHolder
     * fills with fixed content.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder{
        private ImageView empty_task_imageview;
        private TextView empty_task_text1,empty_task_text2;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            empty_task_imageview = itemView.findViewById(R.id.empty_task_imageview);
            empty_task_text1 = itemView.findViewById(R.id.empty_task_text1);
            empty_task_text2 = itemView.findViewById(R.id.empty_task_text2);
        }
    }

    /**
     * Must be called before any settle or audit-detail button is clicked, since the listeners call
     * btnInterface without checking it. It may be called after holders exist, because the field is
     * read at click time.
     */
    public void buttonSetOnclick(ButtonInterface buttonInterface) {
        this.btnInterface = buttonInterface;
    }
    private ButtonInterface btnInterface;
}
