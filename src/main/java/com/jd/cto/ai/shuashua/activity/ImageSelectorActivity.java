/*
 * Runs a picker for images stored on the device. init reads the selection limit from the intent,
 * calls loadImages to fill images from the media store, and pre-selects any paths the caller
 * passed in. It then shows images in a three-column grid. selectImages is shared by the adapter,
 * which draws the mask and check mark from it, and by onImageClick, which adds or removes entries.
 * The confirm button returns that list, and does so only when it is not empty.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.entity.Image;
import com.jd.cto.ai.shuashua.util.Constants;
import com.jd.cto.ai.shuashua.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片: lists the device's images, newest first, and returns the chosen ones as
 * "select_result" (ArrayList&lt;Image&gt;). At most max_select_count images, and no more than
 * maxImage - successcount when the caller gives maxImage.
 */
public class ImageSelectorActivity extends BaseActivity {

    /**
     * Number of grid columns; also used to make each cell's height equal to its width.
     */
    private static final int SPAN_COUNT = 3;
    /**
     * Every image path found, newest first; filled once in init, and adapter positions index
     * straight into it.
     */
    private List<Image> images = new ArrayList<>();
    /**
     * The current selection. contains and remove test membership with Image's equals, so the same
     * path must compare equal across lookups.
     */
    private ArrayList<Image> selectImages = new ArrayList<>();
    /**
     * Upper limit on the selection size. When it is zero, every tap on an unselected image only
     * shows the limit toast.
     */
    private int maxCount;
    private TextView image_selector_count;

    @Override
    protected int getContentView() {
        return R.layout.activity_image_selector;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Defaults to 9 when the caller does not pass a limit.
        maxCount = intent.getIntExtra(Constants.MAX_SELECT_COUNT, 9);
        int maxImage = intent.getIntExtra("maxImage", 0);
        if (maxImage > 0) {
            // The limit is the smaller of the two values. For example, with max 9, maxImage 5 and
            // successcount 2, maxCount is min(9, 5 - 2) = 3.
            maxCount = Math.min(maxCount, maxImage - intent.getIntExtra("successcount", 0));
        }
        ArrayList<String> selected = intent.getStringArrayListExtra(Constants.SELECTED);

        // Must run before the pre-selection loop and before the adapter is set, because both read
        // images.
        loadImages();
        if (selected != null) {
            for (Image image : images) {
                // Pre-selection follows the order of images, not the order of the caller's list,
                // and stops at maxCount. Passed paths that are not in the media store are dropped.
                if (selected.contains(image.getPath()) && selectImages.size() < maxCount) {
                    selectImages.add(image);
                }
            }
        }

        RecyclerView image_selector_grid = findViewById(R.id.image_selector_grid);
        image_selector_grid.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        image_selector_grid.setAdapter(new ImageAdapter());
        // The empty view also shows when the media query returned null, since images then stays
        // empty.
        findViewById(R.id.image_selector_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        image_selector_count = findViewById(R.id.image_selector_count);
        findViewById(R.id.image_selector_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectImages.isEmpty()) {
                    ToastUtils.showShort("请选择图片");
                } else {
                    finishWithResult();
                }
            }
        });
        // Shows the starting count, which includes any pre-selected images.
        updateCount();

        setTopTitle("选择图片");
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * Reads the paths of the device's images from the media store.
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        // The query sorts by DATE_ADDED descending, so position 0 is the newest image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves images empty, so the grid shows no cells and the empty view
        // appears.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no DATA path are skipped, so they never reach the adapter.
                if (path != null) {
                    images.add(new Image(path));
                }
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
    }

    private void updateCount() {
        // For example, two images chosen with a limit of 3 shows "已选择 2/3".
        image_selector_count.setText("已选择 " + selectImages.size() + "/" + maxCount);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // An ArrayList matches the Serializable overload of putExtra, so the caller reads it back
        // with getSerializableExtra.
        intent.putExtra("select_result", selectImages);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Toggles one image. Removing is always allowed, but adding at the limit only shows a toast
     * and leaves the selection unchanged.
     */
    private void onImageClick(Image image, int position, RecyclerView.Adapter adapter) {
        if (selectImages.contains(image)) {
            selectImages.remove(image);
        } else if (selectImages.size() >= maxCount) {
            ToastUtils.showShort("最多只能选择" + maxCount + "张图片");
            return;
        } else {
            selectImages.add(image);
        }
        // Rebinding only the tapped position updates its mask and check mark without redrawing the
        // grid.
        adapter.notifyItemChanged(position);
        updateCount();
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_image_selector_item, parent, false);
            // Square cells: each is a third of the grid's width.
            view.getLayoutParams().height = parent.getMeasuredWidth() / SPAN_COUNT;
            final ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // The holder has no adapter position while the adapter's data is being
                    // changed, so a tap at that moment is ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        onImageClick(images.get(position), position, ImageAdapter.this);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Image image = images.get(position);
            Glide.with(context).load(new File(image.getPath())).centerCrop().into(holder.image_selector_item_image);
            // The mask and the check mark always share the same visibility.
            int visibility = selectImages.contains(image) ? View.VISIBLE : View.GONE;
            holder.image_selector_item_mask.setVisibility(visibility);
            holder.image_selector_item_check.setVisibility(visibility);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView image_selector_item_image;
            View image_selector_item_mask;
            TextView image_selector_item_check;

            ViewHolder(View itemView) {
                super(itemView);
                image_selector_item_image = itemView.findViewById(R.id.image_selector_item_image);
                image_selector_item_mask = itemView.findViewById(R.id.image_selector_item_mask);
                image_selector_item_check = itemView.findViewById(R.id.image_selector_item_check);
            }
        }
    }
}
