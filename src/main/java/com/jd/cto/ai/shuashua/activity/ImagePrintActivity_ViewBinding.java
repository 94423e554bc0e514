/*
 * Binds twelve views of ImagePrintActivity on top of BaseActivity_ViewBinding's toolbar bindings,
 * among them a MyCropView, a RecyclerView, a GridLayout and the title EditText, and clears them
 * again in unbind. Because the fields are assigned directly, each must be non-private in
 * ImagePrintActivity, and this class must stay in the same package.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.view.MyCropView;

public class ImagePrintActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImagePrintActivity target;

  @UiThread
  public ImagePrintActivity_ViewBinding(ImagePrintActivity target) {
    // The decor view covers both the base toolbar and the ImagePrintActivity layout inflated into
    // base_content, so one search root serves both.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePrintActivity_ViewBinding(ImagePrintActivity target, View source) {
    // The base class binds the toolbar fields first, so a missing toolbar view fails before any of
    // the views below are looked up.
    super(target, source);

    this.target = target;

    // Each lookup names its field in the message used when the ID is missing from the layout or
    // the view has another type, and such a failure aborts the whole binding.
    target.myCropView = Utils.findRequiredViewAsType(source, R.id.myCropView, "field 'myCropView'", MyCropView.class);
    target.image_print_all_list = Utils.findRequiredViewAsType(source, R.id.image_print_all_list, "field 'image_print_all_list'", RecyclerView.class);
    target.image_print_all_rl = Utils.findRequiredViewAsType(source, R.id.image_print_all_rl, "field 'image_print_all_rl'", RelativeLayout.class);
    target.image_print_taged_totalCount = Utils.findRequiredViewAsType(source, R.id.image_print_taged_totalCount, "field 'image_print_taged_totalCount'", TextView.class);
    target.image_print_grid = Utils.findRequiredViewAsType(source, R.id.image_print_grid, "field 'image_print_grid'", GridLayout.class);
    target.image_print_cropImageCurrent = Utils.findRequiredViewAsType(source, R.id.image_print_cropImageCurrent, "field 'image_print_cropImageCurrent'", ImageView.class);
    target.image_print_itemtitle = Utils.findRequiredViewAsType(source, R.id.image_print_itemtitle, "field 'image_print_itemtitle'", EditText.class);
    target.image_print_submit_ll = Utils.findRequiredViewAsType(source, R.id.image_print_submit_ll, "field 'image_print_submit_ll'", LinearLayout.class);
    target.image_print_bottom = Utils.findRequiredViewAsType(source, R.id.image_print_bottom, "field 'image_print_bottom'", LinearLayout.class);
    target.image_print_cut = Utils.findRequiredViewAsType(source, R.id.image_print_cut, "field 'image_print_cut'", TextView.class);
    target.print_relative = Utils.findRequiredViewAsType(source, R.id.print_relative, "field 'print_relative'", RelativeLayout.class);
    target.printtask_isdone_img = Utils.findRequiredViewAsType(source, R.id.printtask_isdone_img, "field 'printtask_isdone_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImagePrintActivity target = this.target;
    // A second unbind throws here, before any field or any base binding is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myCropView = null;
    target.image_print_all_list = null;
    target.image_print_all_rl = null;
    target.image_print_taged_totalCount = null;
    target.image_print_grid = null;
    target.image_print_cropImageCurrent = null;
    target.image_print_itemtitle = null;
    target.image_print_submit_ll = null;
    target.image_print_bottom = null;
    target.image_print_cut = null;
    target.print_relative = null;
    target.printtask_isdone_img = null;

    // The base toolbar fields are cleared last, after this screen's twelve fields.
    super.unbind();
  }
}
