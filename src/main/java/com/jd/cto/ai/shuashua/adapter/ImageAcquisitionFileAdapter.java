/*
 * Feeds a RecyclerView with one row per TagImageCollectionItem, each showing an image loaded by
 * Glide and a caption built from the item's title, remark and minimum image count. When the list
 * is empty it still reports one row: a bare FrameLayout while initState is true, or the inflated
 * detail_null layout once initState has been set false. getItemViewType picks the row kind and
 * onCreateViewHolder builds the matching holder. It also wires clicks on real rows to the
 * ButtonInterface given to buttonSetOnclick, and onBindViewHolder fills only real rows.
 */
package com.jd.cto.ai.shuashua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.TagImageCollectionItem;

import java.util.List;

public class ImageAcquisitionFileAdapter extends RecyclerView.Adapter {
    private List<TagImageCollectionItem> tagImageCollectionItem;
    /**
     * Read only while the list is empty, where it chooses between the blank placeholder row and
     * the empty-state layout.
     */
    private boolean initState =true;
    /**
     * Both row types are negative so they cannot clash with the 0 that super.getItemViewType
     * returns for real rows.
     */
    private static final int VIEW_TYPE = -1;
    private static final int BLANK_VIEW_TYPE = -2;

    public ImageAcquisitionFileAdapter(List<TagImageCollectionItem> tagImageCollectionItem) {
        this.tagImageCollectionItem = tagImageCollectionItem;
    }

    /**
     * Must be set through buttonSetOnclick before a real row is tapped, because the click listener
     * calls it with no null check.
     */
    private ButtonInterface buttonInterface;

    public void buttonSetOnclick(ButtonInterface buttonInterface){
        this.buttonInterface = buttonInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the final branch uses this layout; the two empty-list branches build their own
        // views.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_acquisition_file_item, parent , false);
        RecyclerView.ViewHolder holder;
        if (viewType == BLANK_VIEW_TYPE) {
            holder = new BlankViewHolder(new FrameLayout(parent.getContext()));
        } else if (VIEW_TYPE == viewType){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_null, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            ViewHolder vholder = new ViewHolder(view);
            holder = vholder;
            // One listener per holder, which reads the position at click time, so it follows the
            // holder when it is recycled to another row.
            vholder.acquisition_file_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback receives the adapter position minus one; for example, a tap on
                    // the row at adapter position 3 reports 2.
                    int position = vholder.getAdapterPosition()-1;
                    buttonInterface.onclick(view,position);
                }
            });
        }
      return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        if(holder instanceof ViewHolder){
            final ViewHolder mViewHolder = (ViewHolder) holder;
            // The position indexes the list directly; a ViewHolder only exists when the list is
            // non-empty, because an empty list yields one of the two negative types.
            final TagImageCollectionItem imageAcquisitionFile = tagImageCollectionItem.get(position);
            Glide.with(App.getContext())
                    .load(imageAcquisitionFile.getButtonImgUrl())
                    .into(mViewHolder.file_image);
            // String concatenation turns a title "A", remark 3 and minimum 5 into "A(3/5)"; a null
            // value prints as "null".
            mViewHolder.file_name.setText(imageAcquisitionFile.getItemTitle()+"("+imageAcquisitionFile.getRemark()+"/"+imageAcquisitionFile.getMinImage()+")");
        }
    }

    public static class BlankViewHolder extends RecyclerView.ViewHolder {
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still counts as 1, so the single placeholder or empty-state row has a
        // slot; three items give 3.
        return tagImageCollectionItem.size() > 0 ? tagImageCollectionItem.size() : 1;
    }

    /**
     * Has no visible effect while the list holds items; with an empty list, false switches the
     * single row to the detail_null layout.
     */
    public void setInitState(boolean initState) {
        this.initState = initState;
    }

    @Override
    // 当没有数据的时候显示没有找到数据
    public int getItemViewType(int position) {
        // When the list is non-empty every position gets the base type 0, so all rows share one
        // layout.
        return tagImageCollectionItem.size() <= 0 ?(initState ? BLANK_VIEW_TYPE : VIEW_TYPE) :super.getItemViewType(position) ;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        View fileView;
        LinearLayout acquisition_file_item;
        ImageView file_image;
        TextView file_name;

        public ViewHolder(View itemView){
            super(itemView);
            fileView = itemView;
            acquisition_file_item = itemView.findViewById(R.id.acquisition_file_item);
            file_image = itemView.findViewById(R.id.file_image);
            file_name = itemView.findViewById(R.id.file_name);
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

    /**
     * Receives the tapped view and the already shifted position computed in the row's click
     * listener.
     */
    public interface ButtonInterface {
        void onclick(View view, int position);
    }
}
