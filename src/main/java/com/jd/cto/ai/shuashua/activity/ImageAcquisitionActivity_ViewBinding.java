/*
 * Connects ImageAcquisitionActivity's annotated fields and its submit click handler to views in
 * the layout. The constructor looks up each view by id under source, assigns it to the target and
 * routes the submit button's clicks through a debouncing listener to target.onClick. unbind clears
 * those fields and the listener so the activity no longer holds the views. The base class's
 * bindings are set up first and released last.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;

public class ImageAcquisitionActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImageAcquisitionActivity target;

  /**
   * Kept so unbind can remove the click listener from the submit button.
   */
  private View view2131755269;

  @UiThread
  public ImageAcquisitionActivity_ViewBinding(ImageAcquisitionActivity target) {
    // Without an explicit root the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageAcquisitionActivity_ViewBinding(final ImageAcquisitionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.image_acquisition_tasktype = Utils.findRequiredViewAsType(source, R.id.image_acquisition_tasktype, "field 'image_acquisition_tasktype'", TextView.class);
    target.image_acquisition_taskname = Utils.findRequiredViewAsType(source, R.id.image_acquisition_taskname, "field 'image_acquisition_taskname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_acquisition_submit, "field 'image_acquisition_submit' and method 'onClick'");
    target.image_acquisition_submit = Utils.castView(view, R.id.image_acquisition_submit, "field 'image_acquisition_submit'", Button.class);
    view2131755269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.image_acquisition_recyclerview = Utils.findRequiredViewAsType(source, R.id.image_acquisition_recyclerview, "field 'image_acquisition_recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ImageAcquisitionActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_acquisition_tasktype = null;
    target.image_acquisition_taskname = null;
    target.image_acquisition_submit = null;
    target.image_acquisition_recyclerview = null;

    view2131755269.setOnClickListener(null);
    view2131755269 = null;

    super.unbind();
  }
}
