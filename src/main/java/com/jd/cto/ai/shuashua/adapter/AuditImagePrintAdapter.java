/*
 * Shows a list of print images for review, each with a description and right/wrong buttons,
 * followed by one summary row at the end. The constructor parses a JSON array of maps with Gson.
 * Each row's description, bitmap and status are then read at the same position from the parsed
 * list, bitmapList and statusList. Tapping right or wrong plays a mark animation and reports the
 * position through ItemClickListener. The summary row counts statuses and passes its submit tap to
 * SubmitClickListener, and setJindu supplies the progress that picks the submit label.
 */
package com.jd.cto.ai.shuashua.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.util.JsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 审核打印图片适配器
 */

public class AuditImagePrintAdapter extends RecyclerView.Adapter {

    /**
     * View types returned by getItemViewType: every position is a content row except the last,
     * which is the summary row.
     */
    private static final int ITEM_CONTENT = 1;
    private static final int ITEM_END = 2;
    private List<Map<String, Object>> list;
    private Context mContext;
    /**
     * Parallel to list by index: bitmapList.get(position) and statusList.get(position) are read
     * for each content row, so both need at least as many entries as list.
     */
    private List<Bitmap> bitmapList;
    /**
     * Per-row status: "1" shows the right mark, "0" shows the wrong mark, and anything else shows
     * neither; the summary counts "2" as not yet audited.
     */
    private List<String> statusList;
    private ItemClickListener clickListener;
    private SubmitClickListener submitListener;
    /**
     * Set together by setJindu; both start at 0, which makes the summary row show the
     * continue-to-next label.
     */
    private int targetCount;
    private int auditedCount;


    /**
     * Receives the bound adapter position after the row's mark has already been shown and
     * animated.
     */
    public interface ItemClickListener {
        void onBingo(int postion);

        void onError(int postion);
    }

    public interface SubmitClickListener {
        void submit();
    }


    /**
     * tagPrintImgDesc must be a JSON array of objects; Gson turns each object into a map, so JSON
     * numbers arrive as Double. list is only assigned here.
     */
    public AuditImagePrintAdapter(String tagPrintImgDesc, Context mContext, List<Bitmap> bitmapList, List<String> statusList) {
        //把json字符串转化成menluist集合
        Gson gson = new Gson();
        list = gson.fromJson(tagPrintImgDesc, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        this.mContext = mContext;
        this.bitmapList = bitmapList;
        this.statusList = statusList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_CONTENT:
                View viewContent = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_print_audit_item,
                        parent, false);
                holder = new MyViewHolder(viewContent);
                break;
            case ITEM_END:
                View viewEnd = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_print_audit_end_item,
                        parent, false);
                holder = new EndViewHolder(viewEnd);
                break;
            // getItemViewType only returns ITEM_CONTENT or ITEM_END, so this branch just falls
            // back to a content row.
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_print_audit_item,
                        parent, false);
                holder = new MyViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Row text is the map's "tagPrintImgDesc" entry, read through JsonUtil.
            myViewHolder.mTvResult.setText(JsonUtil.getMapValueByKey(list.get(position),
                    "tagPrintImgDesc"));
            //点击错误
            myViewHolder.mTvError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mark shows at once on tap. clickListener must be set before any tap, and
                    // the position reported is the one captured when this row was bound.
                    showMark(true, myViewHolder);
                    clickListener.onError(position);
                }
            });
            //点击正确
            myViewHolder.mTvBingo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMark(false, myViewHolder);
                    clickListener.onBingo(position);
                }
            });

            //根据状态显示图标
            String status = statusList.get(position);
            // The icons are set from statusList on every bind, so a recycled holder doesn't keep a
            // mark from an earlier tap; a row whose status is still "2" shows neither icon.
            if ("1".equals(status)) {//正确
                myViewHolder.mIvError.setVisibility(View.GONE);
                myViewHolder.mIvRight.setVisibility(View.VISIBLE);
            } else if ("0".equals(status)) {//错误
                myViewHolder.mIvError.setVisibility(View.VISIBLE);
                myViewHolder.mIvRight.setVisibility(View.GONE);
            } else {
                myViewHolder.mIvError.setVisibility(View.GONE);
                myViewHolder.mIvRight.setVisibility(View.GONE);
            }
            myViewHolder.mIv.setImageBitmap(bitmapList.get(position));
        } else if (holder instanceof EndViewHolder) {
            EndViewHolder endViewHolder = (EndViewHolder) holder;
            // Counts entries still at "2" (not audited) across the whole statusList; e.g. 5
            // statuses with two at "2" pass 5, 3 and 2 to the result string.
            int size = statusList.size();
            int error = 0;
            for (int i = 0; i < size; i++) {
                if (statusList.get(i).equals("2")) {//未审核
                    error++;
                }
            }
            endViewHolder.mTvResult.setText(String.format(mContext.getResources()
                    .getString(R.string.image_print_audit_end_item_result), size, size - error, error));

            //点击提交，继续下一张,或者完成审核
            endViewHolder.mTvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitListener.submit();
                }
            });
            // Label choice: with auditedCount 4 and targetCount 5, 4 + 1 equals 5, so the finish
            // label shows; any other pair shows the continue-to-next label.
            if (auditedCount + 1 == targetCount) {
                endViewHolder.mTvSubmit.setText("提交，完成审核");
            } else {
                endViewHolder.mTvSubmit.setText("提交，继续下一张");
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, not even the summary row; otherwise one extra row
        // is appended, e.g. 3 entries give 4 rows.
        return list.size() == 0 ? 0 : list.size() + 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIv;
        public ImageView mIvRight;
        public ImageView mIvError;
        public TextView mTvResult;
        public TextView mTvError;
        public TextView mTvBingo;
        public CardView mCv;

        public MyViewHolder(View itemView) {
            super(itemView);
            mCv = itemView.findViewById(R.id.image_print_audit_item_card);
            mIv = itemView.findViewById(R.id.image_print_audit_item_img);
            mTvResult = itemView.findViewById(R.id.image_print_audit_item_result);
            mTvError = itemView.findViewById(R.id.image_print_audit_item_text_error);
            mTvBingo = itemView.findViewById(R.id.image_print_audit_item_text_bingo);
            mIvRight = itemView.findViewById(R.id.image_print_audit_item_right);
            mIvError = itemView.findViewById(R.id.image_print_audit_item_error);
        }
    }

    class EndViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvResult;
        public TextView mTvReAudit;
        public TextView mTvSubmit;

        public EndViewHolder(View itemView) {
            super(itemView);
            mTvResult = itemView.findViewById(R.id.image_print_audit_end_item_result);
            mTvReAudit = itemView.findViewById(R.id.image_print_audit_end_item_text_reaudit);
            mTvSubmit = itemView.findViewById(R.id.image_print_audit_end_item_text_submit);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the summary: with 4 rows, position 3 returns ITEM_END.
        if (getItemCount() == position + 1) {
            return ITEM_END;
        } else {
            return ITEM_CONTENT;
        }
    }


    //正确错误动画
    public void showMark(boolean isError, MyViewHolder mHolder) {
        // Shows only one of the two icons, then animates the one shown.
        if (isError) {
            mHolder.mIvError.setVisibility(View.VISIBLE);
            mHolder.mIvRight.setVisibility(View.GONE);
            animator(mHolder.mIvError);
        } else {
            mHolder.mIvError.setVisibility(View.GONE);
            mHolder.mIvRight.setVisibility(View.VISIBLE);
            animator(mHolder.mIvRight);
        }
    }

    //执行动画
    private void animator(ImageView iv) {
        AnimatorSet set = new AnimatorSet();
        // All five animations run together for 400 ms with acceleration: the icon fades in to 60%
        // opacity while shrinking from 1.5x to normal size and sliding into place from 100 px
        // right and 100 px up.
        ObjectAnimator ob1 = ObjectAnimator.ofFloat(iv, "alpha", 0f, 0.6f);
        ObjectAnimator ob2 = ObjectAnimator.ofFloat(iv, "scaleX", 1.5f, 1f);
        ObjectAnimator ob3 = ObjectAnimator.ofFloat(iv, "scaleY", 1.5f, 1f);
        ObjectAnimator ob4 = ObjectAnimator.ofFloat(iv, "translationX", 100f, 0f);
        ObjectAnimator ob5 = ObjectAnimator.ofFloat(iv, "translationY", -100f, 0f);
        set.playTogether(ob1, ob2, ob3, ob4, ob5);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(400);
        set.start();
    }

    public void setItemClickListener(ItemClickListener listener) {
        // Assigns only while no listener is held, so the first non-null listener sticks and later
        // calls are ignored.
        if (clickListener == null) {
            this.clickListener = listener;
        }
    }

    public void setSubmitClickListener(SubmitClickListener listener) {
        // Same first-listener-wins rule as setItemClickListener.
        if (submitListener == null) {
            this.submitListener = listener;
        }
    }


    /**
     * Affects only summary rows bound after this call; nothing is refreshed here.
     */
    public void setJindu(int auditedCount, int targetCount) {
        this.auditedCount = auditedCount;
        this.targetCount = targetCount;
    }
}
