/*
 * Connects ImageAcquisitionAddimgActivity's annotated views and its click handler to the layout.
 * Five fields are looked up by id under source, and the recycler view and the acquisition_addimg
 * layout both get a debouncing listener that calls the same target.onClick, so that method has to
 * tell the two apart by view id. unbind nulls the fields, detaches both listeners and then
 * releases the base class's bindings.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;

public class ImageAcquisitionAddimgActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImageAcquisitionAddimgActivity target;

  /**
   * Both clickable views are kept so unbind can detach their listeners.
   */
  private View view2131755275;

  private View view2131755273;

  @UiThread
  public ImageAcquisitionAddimgActivity_ViewBinding(ImageAcquisitionAddimgActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageAcquisitionAddimgActivity_ViewBinding(final ImageAcquisitionAddimgActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.acquisition_addimg_filename = Utils.findRequiredViewAsType(source, R.id.acquisition_addimg_filename, "field 'acquisition_addimg_filename'", TextView.class);
    target.acquisition_addimg_context = Utils.findRequiredViewAsType(source, R.id.acquisition_addimg_context, "field 'acquisition_addimg_context'", TextView.class);
    // The lookup is required: a missing id fails here with an exception naming the field and
    // method, instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.acquisition_addimg_recyclerview, "field 'acquisition_addimg_recyclerview' and method 'onClick'");
    target.acquisition_addimg_recyclerview = Utils.castView(view, R.id.acquisition_addimg_recyclerview, "field 'acquisition_addimg_recyclerview'", RecyclerView.class);
    view2131755275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acquisition_addimg, "field 'acquisition_addimg' and method 'onClick'");
    target.acquisition_addimg = Utils.castView(view, R.id.acquisition_addimg, "field 'acquisition_addimg'", LinearLayout.class);
    view2131755273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.acquisition_addtext = Utils.findRequiredViewAsType(source, R.id.acquisition_addtext, "field 'acquisition_addtext'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageAcquisitionAddimgActivity target = this.target;
    // Calling unbind twice throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acquisition_addimg_filename = null;
    target.acquisition_addimg_context = null;
    target.acquisition_addimg_recyclerview = null;
    target.acquisition_addimg = null;
    target.acquisition_addtext = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view2131755275.setOnClickListener(null);
    view2131755275 = null;
    view2131755273.setOnClickListener(null);
    view2131755273 = null;

    super.unbind();
  }
}
