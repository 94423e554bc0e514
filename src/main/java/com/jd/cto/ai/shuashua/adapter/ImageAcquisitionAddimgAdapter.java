/*
 * Shows thumbnails of collected image records, with a delete icon on each row. Glide loads each
 * thumbnail from the address Util.getJFSImage builds from the record's image URL. As in the other
 * adapters, an empty list yields one placeholder row: a blank frame while initState is true, and
 * the detail_null view after setInitState(false). Delete taps go to the nested ButtonInterface set
 * through buttonSetOnclick, with the position shifted down by one.
 */
package com.jd.cto.ai.shuashua.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.application.App;
import com.jd.cto.ai.shuashua.entity.TagImageCollectionFileUserRecord;
import com.jd.cto.ai.shuashua.util.Util;

import java.util.List;

public class ImageAcquisitionAddimgAdapter extends RecyclerView.Adapter {

    private boolean initState = true;
    private static final int VIEW_TYPE = -1;
    private static final int BLANK_VIEW_TYPE = -2;
    /**
     * Kept by reference; count, view type and binding read it directly, so changes to it need an
     * adapter notification.
     */
    private List<TagImageCollectionFileUserRecord> tagImageCollectionFileUserRecordList;
    /**
     * Typed as the nested ButtonInterface declared at the end of this class, not the one from the
     * api package used by the other adapters.
     */
    private ButtonInterface buttonInterface;


    public ImageAcquisitionAddimgAdapter(List<TagImageCollectionFileUserRecord> tagImageCollectionFileUserRecordList) {
        this.tagImageCollectionFileUserRecordList = tagImageCollectionFileUserRecordList;
    }

    public void buttonSetOnclick(ButtonInterface buttonInterface){
        this.buttonInterface = buttonInterface;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_acquisition_addimg_item, parent, false);
        RecyclerView.ViewHolder holder = null;
        // The empty-list types get their own holders; only real rows get a normal ViewHolder.
        if (viewType == BLANK_VIEW_TYPE) {
            holder = new BlankViewHolder(new FrameLayout(parent.getContext()));
        } else if (VIEW_TYPE == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_null, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            final ViewHolder vholder = new ViewHolder(view);
            holder = vholder;
            vholder.addimg_image_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = vholder.getAdapterPosition();
                    // The callback receives one less than the row's adapter position, e.g. a tap
                    // on the row at position 2 reports 1, so the value is not the row's index in
                    // tagImageCollectionFileUserRecordList.
                    position = position - 1;
                    buttonInterface.onclick(view, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only image rows are bound; placeholder rows show their layout as inflated.
        if(holder instanceof ViewHolder) {
            ViewHolder mViewHolder = (ViewHolder) holder;
            // Glide's into cancels any earlier load into the same recycled ImageView, so a reused
            // row does not end up showing a previous record's image.
            Glide.with(App.getContext())
                    .load(Util.getJFSImage((tagImageCollectionFileUserRecordList.get(position).getImageUrl()),90,90))
                    .into(mViewHolder.addimg_image);

        }
    }

    @Override
    public int getItemCount() {
        // At least 1: an empty list still yields one placeholder row, e.g. 0 records gives 1 and 4
        // gives 4.
        return (tagImageCollectionFileUserRecordList.size() > 0 ? tagImageCollectionFileUserRecordList.size() : 1);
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
        return (tagImageCollectionFileUserRecordList.size() <= 0 ? (initState ? BLANK_VIEW_TYPE : VIEW_TYPE) : super.getItemViewType(position));
    }

    /**
     * Looks up the thumbnail and delete icon once per inflated row; the delete icon gets its
     * listener in onCreateViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View fileView;
        ImageView addimg_image;
        ImageView addimg_image_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            fileView = itemView;
            addimg_image = itemView.findViewById(R.id.addimg_image);
            addimg_image_delete = itemView.findViewById(R.id.addimg_image_delete);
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
     * 定义RecyclerView选项单击事件的回调接口
     */
    public interface ButtonInterface {
        /**
         * 处理RecyclerView某项的操作
         */
        public void onclick(View view, int position);
    }
}
