/*
 * Binds each TagImageUncatalog in a RecyclerView to an item_swipe_card row. Glide loads the row's
 * image at screen width, and four text views show partly masked forms of the user name, ID card
 * number and related user id given to the constructor. The constructor passes the related id
 * through Des3Util2.decode once. Each bind then recomputes the masked strings from those three
 * fields, so every row shows the same text and only the image and catalog title vary by position.
 * onCreateViewHolder must run before binding, because it captures the Context that binding uses.
 */
package com.jd.cto.ai.shuashua.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.entity.TagImageUncatalog;
import com.jd.cto.ai.shuashua.util.Des3Util2;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ScreenUtils;
import com.jd.cto.ai.shuashua.util.Util;

import java.util.List;

public class SwipeCardUncatalogAdapter extends RecyclerView.Adapter<SwipeCardUncatalogAdapter.ViewHolder> {
    private List<TagImageUncatalog> data;
    private String userIdcardnum;
    private String relateduserId;
    private Context context;
    private String username;
    private String relateduserIdMasked = "";
    private String userIdcardnumMasked = "";
    private String usernameMasked = "";

    public SwipeCardUncatalogAdapter(List<TagImageUncatalog> data, String userName, String userIdcardnum, String relatedUserID) {
        this.data = data;
        this.userIdcardnum = userIdcardnum;
        this.username = userName;
        try {
            // If decoding throws, relateduserId stays null, and the bind step masks a null id to
            // an empty string.
            this.relateduserId = Des3Util2.decode(relatedUserID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public SwipeCardUncatalogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which needs a Context for ScreenUtils and Glide; RecyclerView
        // creates a holder before it binds it, so this field is set by then.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swipe_card, parent, false);
        return new SwipeCardUncatalogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SwipeCardUncatalogAdapter.ViewHolder holder, int position) {
        TagImageUncatalog tagImageUncatalog = data.get(position);
        LogUtil.d("SWIPE", "convert() called with: viewHolder = [" + holder + "], tagImageUncatalog = [" + tagImageUncatalog + "]");

        // Keeps the first 7 characters and appends four stars and a space. An id of 7 characters
        // or fewer, or a null id, gives an empty string.
        if (!TextUtils.isEmpty(relateduserId) && relateduserId.length() > 7)
            relateduserIdMasked = relateduserId.substring(0, 7) + "**** ";
        else
            relateduserIdMasked = "";
        // Keeps the first 5 characters and everything from index 14 on, with eight stars between;
        // e.g. ABCDEFGHIJKLMNOPQR becomes ABCDE********OPQR. Values of 14 characters or fewer are
        // hidden entirely.
        if (!TextUtils.isEmpty(userIdcardnum) && userIdcardnum.length() > 14)
            userIdcardnumMasked = userIdcardnum.substring(0, 5) + "********" + userIdcardnum.substring(14, userIdcardnum.length());
        else
            userIdcardnumMasked = "";
        // Shows only the last character, so a two-letter name XY becomes **Y; a one-character name
        // yields an empty string.
        if (!TextUtils.isEmpty(username) && username.length() > 1)
            usernameMasked = "**" + username.substring(username.length() - 1);
        else
            usernameMasked = "";
        holder.swipe_id1.setText(userIdcardnumMasked);
        holder.swipe_id2.setText(userIdcardnumMasked);
        holder.swipe_id3.setText(userIdcardnumMasked);
        // Commas appear only when all three parts are non-empty; otherwise the parts that are
        // present run together with no separator.
        if (!TextUtils.isEmpty(userIdcardnumMasked) && !TextUtils.isEmpty(usernameMasked) && !TextUtils.isEmpty(relateduserIdMasked))
            holder.swipe_id4.setText(usernameMasked + "," + relateduserIdMasked + "," + userIdcardnumMasked);
        else
            holder.swipe_id4.setText(usernameMasked + relateduserIdMasked + userIdcardnumMasked);
        int screenW = ScreenUtils.getScreenWidth(context);
        Glide.with(context).load(Util.getJFSImage(tagImageUncatalog.getImageUrl(), screenW, 295)).into(holder.iv);
        // Copied onto the holder so code that has the holder can read the title without going back
        // to the list.
        holder.catalogTitle = tagImageUncatalog.getCatalogTitle();
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public String catalogTitle;
        ImageView iv;
        TextView swipe_id1, swipe_id2, swipe_id3, swipe_id4;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            swipe_id1 = itemView.findViewById(R.id.swipe_id1);
            swipe_id2 = itemView.findViewById(R.id.swipe_id2);
            swipe_id3 = itemView.findViewById(R.id.swipe_id3);
            swipe_id4 = itemView.findViewById(R.id.swipe_id4);
        }
    }
}
