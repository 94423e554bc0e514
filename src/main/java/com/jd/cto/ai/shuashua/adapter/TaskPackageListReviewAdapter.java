/*
 * Binds a list of task packages under review to a RecyclerView, one row per package, showing name,
 * order number, submit time, per-item and total points, minimum submit count, minimum pass rate,
 * image, an auto-submit remark and a relative update time. When the list is empty, getItemCount
 * still reports one row, and getItemViewType turns it into a blank FrameLayout while initState is
 * true or an "all checked" empty page once setInitState(false) has been called. The list is held
 * by reference, so changes the caller makes show after a notify call.
 */
package com.jd.cto.ai.shuashua.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.UserTagTaskPackage;
import com.jd.cto.ai.shuashua.util.DateUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class TaskPackageListReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the empty page. It and BLANK_VIEW_TYPE are negative, so they never clash with
     * the 0 that data rows get from super.getItemViewType.
     */
    private static final int VIEW_TYPE = -1;
    private static final int BLANK_VIEW_TYPE = -2;
    /**
     * Starts true, so an empty list shows the blank placeholder rather than the empty page until
     * setInitState(false).
     */
    private boolean initState=true;
    List<UserTagTaskPackage> userTagTaskPackageList;

    /**
     * Caches the child views of one mytask_review_work_item row so binding does no findViewById
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View mytaskView;
        ImageView mytaskImage;
        TextView mytaskReviewName;
        TextView mytaskReviewOrder;
        TextView mytaskReviewSubmitTime;
        TextView mytaskReviewJifen;
        TextView mytaskReviewSettleCcuracy;
        TextView mytaskReviewTotalJifen;
        TextView mytask_review_ordertime;
        TextView mytask_ready_remark;
        TextView mytask_ready_minnum;


        public ViewHolder(View itemView) {
            super(itemView);
            mytaskView = itemView;
            mytaskImage = itemView.findViewById(R.id.mytask_review_image);
            mytaskReviewName = itemView.findViewById(R.id.mytask_review_taskname);
            mytask_review_ordertime = itemView.findViewById(R.id.mytask_review_ordertime);
            mytask_ready_minnum = itemView.findViewById(R.id.mytask_ready_minnum);
            mytaskReviewSubmitTime = itemView.findViewById(R.id.mytask_review_submittime);
            mytaskReviewJifen = itemView.findViewById(R.id.mytask_review_unit);
            mytaskReviewOrder = itemView.findViewById(R.id.mytask_review_order);
            mytaskReviewSettleCcuracy = itemView.findViewById(R.id.mytask_review_settleccuracy);
            mytaskReviewTotalJifen = itemView.findViewById(R.id.mytask_review_totaljifen);
            mytask_ready_remark=itemView.findViewById(R.id.mytask_ready_remark);
        }
    }
    /**
     * Holds the image and two text lines of frag_empty_view, filled with fixed content in
     * onBindViewHolder.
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
    public TaskPackageListReviewAdapter(List<UserTagTaskPackage> userTagTaskPackageList) {
        this.userTagTaskPackageList = userTagTaskPackageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View blankView;
        View emptyView;
        RecyclerView.ViewHolder viewHolder = null;
        // The row layout is inflated before the type check but only the data-row branch uses it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytask_review_work_item, parent, false);
        if (viewType == BLANK_VIEW_TYPE) {
            blankView = new FrameLayout(parent.getContext());
            // The blank row is an empty FrameLayout wrapped in the holder class declared in
            // TaskPackageListReadyAdapter.
            viewHolder = new TaskPackageListReadyAdapter.BlankViewHolder(blankView);
        } else if (VIEW_TYPE == viewType) {
            emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.frag_empty_view, parent, false);
            viewHolder = new EmptyViewHolder(emptyView);
        } else {
            viewHolder = new ViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            //根据位置得到对应的数据项
            ViewHolder mViewHolder = (ViewHolder) holder;
            // Only data rows reach here, and they exist only when the list is non-empty, so
            // position is a valid index.
            final UserTagTaskPackage userTagTaskPackage = userTagTaskPackageList.get(position);
            //设置数据
            mViewHolder.mytaskReviewName.setText(userTagTaskPackage.getTaskName());
            //积分换算
            int jifenberfor = userTagTaskPackage.getJifen();
            // Points are whole hundredths. Dividing by 100 at scale 2 with half-up rounding gives
            // yuan, for example 250 becomes 2.50, shown as 2.5.
            BigDecimal a1 = new BigDecimal(Double.toString(jifenberfor));
            BigDecimal a2 = new BigDecimal(Double.toString(100));
            double jifenlate = a1.divide(a2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            //任务数目
            final int allnumberberfor = userTagTaskPackage.getTagedCount();
            //总积分多少
            int alljifenberfor = allnumberberfor * jifenberfor;
            //积分换算（浮点数）
            BigDecimal b1 = new BigDecimal(Double.toString(alljifenberfor));
            BigDecimal b2 = new BigDecimal(Double.toString(100));
            // Total for the package: for example 30 points times 12 items gives 360, which becomes
            // 3.6.
            double alljifenlate = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // The catch handles the checked ParseException that the DateUtil calls here declare.
            // After one, fields set later in the block keep what the recycled row last showed.
            try {
                //任务单号
                mViewHolder.mytaskReviewOrder.setText("任务单号:" + userTagTaskPackage.getTaskPackageNO());
                //提交时间,没有就不去显示
                if(userTagTaskPackage.getDateCommit()!=null){
                    mViewHolder.mytaskReviewSubmitTime.setText("提交时间:" + DateUtil.formatDateAndTime(userTagTaskPackage.getDateCommit()));
                }else{
                    // Cleared because holders are recycled and would otherwise keep another
                    // package's time.
                    mViewHolder.mytaskReviewSubmitTime.setText("");
                }
                //根据积分类型确定单位
                String fenunit = "";
                // Switching on a String throws NullPointerException for a null type, which the
                // catch below does not handle. Unknown codes fall back to the same unit as "1".
                switch (userTagTaskPackage.getJifentype()) {
                    case "0":
                        fenunit = "条";
                        break;
                    case "1":
                        fenunit = "张";
                        break;
                    case "2":
                        fenunit = "框";
                        break;
                    case "3":
                        fenunit = "点";
                        break;
                    case "4":
                        fenunit = "个";
                        break;
                    case "5":
                        fenunit = "组";
                        break;
                    case "6":
                        fenunit = "例";
                        break;
                    default:
                        fenunit = "张";
                }
                // A null minimum count is shown as 0.
                mViewHolder.mytask_ready_minnum.setText("最小提交量:"+(userTagTaskPackage.getTaskSettleMinCount()==null?"0":userTagTaskPackage.getTaskSettleMinCount().toString()));
                //不足100显示分，否则换算成元
                if(jifenberfor<100){
                    // For example 50 points and 12 items give "提交12张 50分/张", while 250 points give
                    // "2.5元/张".
                    mViewHolder.mytaskReviewJifen.setText("提交"+userTagTaskPackage.getTagedCount().toString()+fenunit+ " " + jifenberfor +"分/"+fenunit );
                }else{
                    mViewHolder.mytaskReviewJifen.setText("提交"+userTagTaskPackage.getTagedCount().toString()+fenunit+ " " + jifenlate +"元/"+fenunit );
                }
                // Same 100 threshold applied to the total: 360 shows as "3.6元", 90 as "90分".
                if(alljifenberfor<100){
                    mViewHolder.mytaskReviewTotalJifen.setText(alljifenberfor +"分");
                }else {
                    mViewHolder.mytaskReviewTotalJifen.setText(alljifenlate + "元");
                }
                //最低通过率
                float tm=userTagTaskPackage.getTaskaSettleCcuracy()*100;
                // The float goes to BigDecimal through its decimal string, so its binary error
                // cannot push a value like 95.1 just below and truncate it to 95.0.
                BigDecimal b = new BigDecimal(Float.toString(tm));
                // Truncates to one decimal: a rate of 0.9567 gives 95.67, shown as 95.6%.
                BigDecimal f1 = b.setScale(1, BigDecimal.ROUND_DOWN);
                mViewHolder.mytaskReviewSettleCcuracy.setText("最低通过率:"+f1+"%");
                // With no image URL the image a recycled row showed is cleared and a local drawable
                // is set as the background; otherwise Glide loads the URL into the image.
                if (TextUtils.isEmpty(userTagTaskPackage.getImgageurl())) {
                    Glide.clear(mViewHolder.mytaskImage);
                    mViewHolder.mytaskImage.setBackgroundResource(R.drawable.tagtask);
                } else {
                    Glide.with(App.getContext()).load(userTagTaskPackage.getImgageurl()).into(mViewHolder.mytaskImage);
                }
                // The remark is shown only when it contains "自动提交". Any other or null remark is
                // cleared so a recycled row does not keep an old one.
                if(userTagTaskPackage.getRemark()!=null){
                    if(userTagTaskPackage.getRemark().indexOf("自动提交")!=-1){
                        mViewHolder.mytask_ready_remark.setText(userTagTaskPackage.getRemark());
                    }else{
                        mViewHolder.mytask_ready_remark.setText("");
                    }
                }else{
                    mViewHolder.mytask_ready_remark.setText("");
                }
                //更新时间
                long days = DateUtil.getDistanceDays(DateUtil.formatDate(userTagTaskPackage.getLastUpdated()), DateUtil.formatDate(new Date()));
                long hours = DateUtil.getDistanceHours(DateUtil.formatDate(userTagTaskPackage.getLastUpdated()), DateUtil.formatDate(new Date()));
                long minutes = DateUtil.getDistanceMinutes(DateUtil.formatDate(userTagTaskPackage.getLastUpdated()), DateUtil.formatDate(new Date()));
                if (days > 0) {
                    mViewHolder.mytask_review_ordertime.setText("#" + days + "天前");
                } else if (hours > 0) {
                    mViewHolder.mytask_review_ordertime.setText("#" + hours + "小时前");
                } else if (minutes > 0) {
                    mViewHolder.mytask_review_ordertime.setText("#" + minutes + "分钟前");
                } else {
                    mViewHolder.mytask_review_ordertime.setText("#刚刚");
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else if(holder instanceof  EmptyViewHolder){
            // Only the empty page reaches here. Blank rows match neither holder type and get no
            // binding.
            final EmptyViewHolder yViewHolder = (EmptyViewHolder) holder;
            yViewHolder.empty_task_imageview.setImageResource(R.drawable.yichang_renwu_daiyanshou);
            yViewHolder.empty_task_text1.setText("全部任务都验收完毕了");
            yViewHolder.empty_task_text2.setText("可以休息一下啦~");
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, so the placeholder or empty page has a position to
        // occupy.
        return userTagTaskPackageList.size()>0?userTagTaskPackageList.size():1;
    }
    /**
     * Only stores the flag. The caller must notify the adapter for an already shown empty row to
     * switch.
     */
    public void setInitState(boolean initState) {
        this.initState = initState;
    }
    @Override
    public int getItemViewType(int position) {

        // With an empty list, the single row's type depends on initState. Otherwise every row uses
        // the default type 0.
        if(userTagTaskPackageList.size()<=0){
            if(initState){
                return BLANK_VIEW_TYPE;
            }else{
                return VIEW_TYPE;
            }
        }
        return super.getItemViewType(position);
    }
}
