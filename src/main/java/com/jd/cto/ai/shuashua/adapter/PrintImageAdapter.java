/*
 * Shows one row per TagPrintImageCatalogingUserRecord, with a bitmap taken from listBit by the
 * record's uid, the record's title and a button. Taps on that button go to the shared api
 * ButtonInterface set through buttonSetOnclick. No bitmaps are loaded here, so the caller must
 * fill listBit. The list and map are kept by reference and read again on each bind.
 */
package com.jd.cto.ai.shuashua.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.api.ButtonInterface;
import com.jd.cto.ai.shuashua.entity.TagPrintImageCatalogingUserRecord;

import java.util.List;
import java.util.Map;

public class PrintImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TagPrintImageCatalogingUserRecord> tagPrintImageCatalogingUserRecordList;
    /**
     * Keyed by record uid; a uid with no entry hands null to setImageBitmap.
     */
    private Map<String,Bitmap> listBit;
    /**
     * Must be set before any row button is tapped, since the listener calls it with no null check.
     */
    private ButtonInterface btnInterface;

    public PrintImageAdapter(List<TagPrintImageCatalogingUserRecord> tagPrintImageCatalogingUserRecordList,Map<String,Bitmap> listBit) {
        this.tagPrintImageCatalogingUserRecordList = tagPrintImageCatalogingUserRecordList;
        this.listBit = listBit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_print_detail_item, parent , false);
        final ViewHolder vholder = new ViewHolder(view);
        vholder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taken at click time so a recycled holder reports the row it now shows; the
                // position is passed on unchanged.
                int position = vholder.getAdapterPosition();
                btnInterface.onclick(view, position);
            }
        });
        return vholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vholder = (ViewHolder) holder;
        TagPrintImageCatalogingUserRecord tagPrintImageCatalogingUserRecord = tagPrintImageCatalogingUserRecordList.get(position);

        // The bitmap lookup happens on every bind, so replacing a map entry shows after the row is
        // rebound.
        vholder.imageView.setImageBitmap(listBit.get(tagPrintImageCatalogingUserRecord.getUid()));
        vholder.textView.setText(tagPrintImageCatalogingUserRecord.getItemTitle());
    }

    @Override
    public int getItemCount() {
        return tagPrintImageCatalogingUserRecordList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView textView;
        Button button;

        public ViewHolder(View itemView){
            super(itemView);

            imageView = itemView.findViewById(R.id.image_print_list_itemimage);
            textView = itemView.findViewById(R.id.image_print_list_itemtitle);
            button = itemView.findViewById(R.id.image_print_list_itemdel);

        }
    }

    public void buttonSetOnclick(ButtonInterface buttonInterface){
        this.btnInterface=buttonInterface;
    }

}
