/*
 * Feeds a RecyclerView with TagTask rows followed by one footer row. The footer shows either the
 * total task count or a loading item, depending on the static AcceptTaskFragment.isEnd flag.
 * Binding a content row fills its name, image, difficulty icon, pay amount and unit, and remaining
 * count. It also adds comment tags looked up by task uid in taskCommentMap and shows the age of
 * the last update. Row clicks go, with the row position, to the ButtonInterface registered through
 * buttonSetOnclick. The list and the comment map are held by reference, so changes the caller
 * makes to them are seen at the next bind.
 */
package com.jd.cto.ai.shuashua.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.api.ButtonInterface;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.TagTask;
import com.jd.cto.ai.shuashua.entity.TagTaskComment;
import com.jd.cto.ai.shuashua.fragment.AcceptTaskFragment;
import com.jd.cto.ai.shuashua.util.DateUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TaskListAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * View-type codes that onCreateViewHolder switches on. getItemViewType produces only these
     * three, so the null that onCreateViewHolder starts with is never returned.
     */
    private static final int TYPE_ITEM_CONTENT = 1;
    private static final int TYPE_ITEM_END = 2;
    private static final int TYPE_ITEM_LOADING = 3;

    private List<TagTask> taskLists;
    /**
     * Keyed by task uid; each value's taskcomment string holds tags separated by #.
     */
    private Map<String, TagTaskComment> taskCommentMap;
    private ButtonInterface btnInterface;
    private TagTaskComment tt;
    private Context mContext;


    //构造器
    public TaskListAdapter(List<TagTask> taskLists, Map<String, TagTaskComment> taskCommentMap, Context mContext) {
        this.taskLists = taskLists;
        this.taskCommentMap = taskCommentMap;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case TYPE_ITEM_CONTENT:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_task_item, parent, false);
                viewHolder = new MyViewHolder(mContext, v);
                break;
            case TYPE_ITEM_END:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.end_list_item, parent, false);
                viewHolder = new EndViewHolder(mContext, v);
                break;
            case TYPE_ITEM_LOADING:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_list_item, parent, false);
                viewHolder = new LoadingViewHolder(mContext, v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewholder, final int position) {

        if (viewholder != null && viewholder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) viewholder;
            final TagTask tagTask = taskLists.get(position);

            //初始化按钮
            holder.taskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time. btnInterface must be set
                    // through buttonSetOnclick before any click, because it is called without a
                    // null check.
                    btnInterface.onclick(view, position);
                }
            });

            //初始化控件内容
            holder.taskName.setText(tagTask.getTaskName());
            // An empty image URL falls back to a built-in drawable set as the background;
            // otherwise Glide loads the URL into the image view.
            if (TextUtils.isEmpty(tagTask.getImgageurl())) {
                holder.taskImage.setBackgroundResource(R.drawable.tagtask);
            } else {
                Glide.with(App.getContext()).load(tagTask.getImgageurl()).into(holder.taskImage);
            }

            //初始化难度
            switch (tagTask.getDifficulty()) {
                case 1:
                    holder.taskDifficulty.setImageResource(R.drawable.difficulty_level_1);
                    break;
                case 2:
                    holder.taskDifficulty.setImageResource(R.drawable.difficulty_level_2);
                    break;
                case 3:
                    holder.taskDifficulty.setImageResource(R.drawable.difficulty_level_3);
                    break;
                case 4:
                    holder.taskDifficulty.setImageResource(R.drawable.difficulty_level_4);
                    break;
                case 5:
                    holder.taskDifficulty.setImageResource(R.drawable.difficulty_level_5);
                    break;
                default:
                    holder.taskDifficulty.setImageResource(R.drawable.difficulty_level_1);
                    break;
            }
            holder.taskDesc.setText(tagTask.getTaskDesc());


            //任务剩余数量
            int surplus = tagTask.getTaskCount() - tagTask.getLockedTaskCount();


            int jifenberfor = tagTask.getJifen();
            // Points are stored as an integer in fen. Dividing by 100 at scale 2 with rounding
            // mode ROUND_HALF_UP gives yuan. For example, 150 becomes 1.50, which displays as
            // 1.5, and 12345 becomes 123.45.
            BigDecimal bigjifenberfor = new BigDecimal(Double.toString(jifenberfor));

            BigDecimal Inputbig = new BigDecimal(Double.toString(100));
            double jifenlate = bigjifenberfor.divide(Inputbig, 2, BigDecimal.ROUND_HALF_UP).doubleValue();

            String jifentype = "张";

            // A switch on a String throws NullPointerException for null, so getJifentype must
            // return a value. Codes 0 through 6 choose a unit word, and anything else uses the
            // default.
            switch (tagTask.getJifentype()) {
                case "0":
                    jifentype = "条";
                    break;
                case "1":
                    jifentype = "张";
                    break;
                case "2":
                    jifentype = "框";
                    break;
                case "3":
                    jifentype = "点";
                    break;
                case "4":
                    jifentype = "个";
                    break;
                case "5":
                    jifentype = "组";
                    break;
                case "6":
                    jifentype = "例";
                    break;
                default:
                    jifentype = "张";
                    break;

            }
            // Task type 1000 hides the pay icon, clears the amount and shows a fixed label
            // instead; every other type shows the amount. Each branch sets all three views, so a
            // recycled row keeps nothing from its previous task.
            switch (tagTask.getTaskType()) {
                case "1000":
                    holder.tag_task_img.setVisibility(View.GONE);
                    holder.taskJifen.setText("");
                    holder.taskType.setText("面议");
                    break;
                default:
                    holder.tag_task_img.setVisibility(View.VISIBLE);
                    // Below 100 the raw integer is shown with the 分 unit; at 100 and above the
                    // divided value is shown with 元. So 99 shows 99, and 100 shows 1.0.
                    if (jifenberfor < 100) {
                        holder.taskJifen.setText(jifenberfor + "");
                        holder.taskType.setText("分" + "/" + jifentype);
                    } else {
                        holder.taskJifen.setText(jifenlate + "");
                        holder.taskType.setText("元" + "/" + jifentype);
                    }
                    break;
            }

            // Any nonzero remainder, negative included, shows the remaining count. Zero switches
            // to the other icon and shows the total instead.
            if (surplus != 0) {
                holder.surplusimg.setImageDrawable(App.getContext().getResources().getDrawable(R.drawable.renwuiconsheng));
                holder.surplustext.setText(surplus + "个任务");
            } else {
                holder.surplusimg.setImageDrawable(App.getContext().getResources().getDrawable(R.drawable.hottask));
                holder.surplustext.setText(tagTask.getTaskCount() + "个任务已抢光!");
            }


            //初始化，评论的tag
            if (taskCommentMap.size() > 0) {
                TagTaskComment comments = taskCommentMap.get(tagTask.getUid());
                //要先移除所有的子元素，因为adapter会复用view,如果不移除会导致错乱
                holder.ll_comment.removeAllViews();
                if (comments != null) {
                    // Each segment between # marks becomes one tag; empty segments are skipped, so
                    // a##b# yields tags a and b.
                    String[] temp = comments.getTaskcomment().split("#");
                    for (int i = 0; i < temp.length; i++) {
                        if (!TextUtils.isEmpty(temp[i])) {
                            TextView tv = new TextView(App.getContext());
                            // Width grows by 40 pixels per character of the tag, e.g. 3 characters
                            // give 120 by 50 pixels, with a 10-pixel gap on the right.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(temp[i].length() * 40, 50);
                            params.setMargins(0, 0, 10, 0);
                            tv.setLayoutParams(params);
                            tv.setBackgroundResource(R.drawable.tagtask_pic);
                            tv.setText(comments.getTaskcomment());   //设置内容。
                            tv.setGravity(Gravity.CENTER_VERTICAL);
                            tv.setTextColor(Color.RED);
                            tv.setTextSize(10);
                            tv.setText(temp[i]);
                            tv.setGravity(Gravity.CENTER);

                            holder.ll_comment.addView(tv);     //把这个新建的TextView添加的到LinearLayout中就可以了。
                        }
                    }
                }
            }
            //初始化发布时间差
            try {
                // DateUtil formats and compares the update time against now, and can throw
                // ParseException, which is caught below.
                long days = DateUtil.getDistanceDays(DateUtil.formatDate(tagTask.getLastUpdated()), DateUtil.formatDate(new Date()));
                long hours = DateUtil.getDistanceHours(DateUtil.formatDate(tagTask.getLastUpdated()), DateUtil.formatDate(new Date()));
                long minutes = DateUtil.getDistanceMinutes(DateUtil.formatDate(tagTask.getLastUpdated()), DateUtil.formatDate(new Date()));
                // The first positive value among days, hours and minutes is shown. The new-task
                // icon appears only when the age is under a day, and zero in all three shows the
                // just-now text.
                if (days > 0) {
                    holder.timeShow.setText("#" + days + "天前");
                    holder.newtaskicon.setVisibility(View.GONE);
                } else if (hours > 0) {
                    holder.timeShow.setText("#" + hours + "小时前");
                    holder.newtaskicon.setVisibility(View.VISIBLE);
                } else if (minutes > 0) {
                    holder.timeShow.setText("#" + minutes + "分钟前");
                    holder.newtaskicon.setVisibility(View.VISIBLE);
                } else {
                    holder.timeShow.setText("#刚刚");
                    holder.newtaskicon.setVisibility(View.VISIBLE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure, the row shows a zero-day age and hides the new-task icon.
                holder.timeShow.setText("#0天前");
                holder.newtaskicon.setVisibility(View.GONE);
            }
        } else if (viewholder instanceof EndViewHolder) {
            ((EndViewHolder) viewholder).mTvEnd.setText(taskLists.size() + "个任务");
        }

    }

    /**
     * An empty list gives no rows at all, not even the footer; otherwise there is one extra row,
     * so 10 tasks give 11 rows.
     */
    @Override
    public int getItemCount() {
        //+1 是因为底部有一个footerView
        return taskLists.size() == 0 ? 0 : taskLists.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 10 tasks, position 10 is TYPE_ITEM_END when
        // AcceptTaskFragment.isEnd is true and TYPE_ITEM_LOADING otherwise.
        return getItemCount() == position + 1 ? (AcceptTaskFragment.isEnd ? TYPE_ITEM_END : TYPE_ITEM_LOADING) : TYPE_ITEM_CONTENT;
    }

    //创建view，引用layout
    public class MyViewHolder extends ViewHolder {
        TextView taskName;
        ImageView taskImage;
        ImageView taskDifficulty;
        TextView taskJifen;
        TextView taskDesc;
        ImageView surplusimg;
        TextView surplustext;
        TextView taskType;
        LinearLayout ll_comment;
        ImageView tag_task_img;
        TextView timeShow;
        ImageView newtaskicon;

        View taskView;


        /**
         * Looks up every child view once per inflated tag_task_item, so binding does not repeat
         * findViewById.
         */
        public MyViewHolder(Context context, View view) {

            super(context, view);
            taskView = view;
            taskName = view.findViewById(R.id.task_name);
            taskImage = view.findViewById(R.id.taskImage);
            surplusimg = view.findViewById(R.id.surplusimg);
            taskDifficulty = view.findViewById(R.id.taskDifficulty);
            taskJifen = view.findViewById(R.id.taskJifen);
            taskDesc = view.findViewById(R.id.taskDesc);
            surplustext = view.findViewById(R.id.surplustext);
            taskType = view.findViewById(R.id.taskType);
            ll_comment = view.findViewById(R.id.ll_comment);
            tag_task_img = view.findViewById(R.id.tag_task_img);
            timeShow = view.findViewById(R.id.timeShow);
            newtaskicon = view.findViewById(R.id.newtaskicon);

        }
    }

    /**
     * Footer used when AcceptTaskFragment.isEnd is true; onBindViewHolder fills it with the number
     * of tasks in the list.
     */
    private class EndViewHolder extends ViewHolder {
        public TextView mTvEnd;

        public EndViewHolder(Context context, View view) {
            super(context, view);
            mTvEnd = view.findViewById(R.id.item_end);
        }
    }

    /**
     * Footer used while isEnd is false; it binds no data.
     */
    private class LoadingViewHolder extends ViewHolder {
        public LoadingViewHolder(Context context, View view) {
            super(context, view);
        }
    }

    public void notifyData(List<TagTask> taskLists) {

    }

    /**
     * Stores the callback that every content row's click listener calls. The listener reads this
     * field at click time, so replacing it also affects rows already bound.
     */
    public void buttonSetOnclick(ButtonInterface buttonInterface) {
        this.btnInterface = buttonInterface;
    }


}
