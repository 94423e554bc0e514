/*
 * Connects ImageRelationActivity's view fields to the views with matching ids under one root view,
 * and sends clicks on image_nextgroup to the activity's onClick. The constructor fills the base
 * class's fields first, then this class's fields. unbind undoes the work in the reverse order: it
 * clears the activity's fields, removes the click listener and then lets the base class clear its
 * own fields. A binding can be cleared only once.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;

public class ImageRelationActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind sets it to null and uses that null to detect a
   * second call.
   */
  private ImageRelationActivity target;

  /**
   * Kept only so unbind can remove the click listener after the activity's image_nextgroup field
   * has been cleared.
   */
  private View view_image_nextgroup;

  @UiThread
  public ImageRelationActivity_ViewBinding(ImageRelationActivity target) {
    // Uses the whole window's decor view as the root, so the activity's content view must already
    // be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageRelationActivity_ViewBinding(final ImageRelationActivity target, View source) {
    // The base binding fills the inherited fields from the same root before this class's fields
    // are filled.
    super(target, source);

    this.target = target;

    View view;
    target.recycler_images = Utils.findRequiredViewAsType(source, R.id.recycler_images, "field 'recycler_images'", RecyclerView.class);
    target.sku_image = Utils.findRequiredViewAsType(source, R.id.sku_image, "field 'sku_image'", ImageView.class);
    target.sku_progressnum = Utils.findRequiredViewAsType(source, R.id.sku_progressnum, "field 'sku_progressnum'", TextView.class);
    // findRequiredView throws when no view has this id; the description text names the field and
    // method in that exception's message.
    view = Utils.findRequiredView(source, R.id.image_nextgroup, "field 'image_nextgroup' and method 'onClick'");
    target.image_nextgroup = Utils.castView(view, R.id.image_nextgroup, "field 'image_nextgroup'", TextView.class);
    view_image_nextgroup = view;
    // The debouncing listener drops further clicks until the main thread has re-enabled it, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.image_bottom = Utils.findRequiredViewAsType(source, R.id.image_bottom, "field 'image_bottom'", LinearLayout.class);
    target.relationtask_isdone_img = Utils.findRequiredViewAsType(source, R.id.relationtask_isdone_img, "field 'relationtask_isdone_img'", ImageView.class);
    target.relation_linearLayout = Utils.findRequiredViewAsType(source, R.id.relation_linearLayout, "field 'relation_linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ImageRelationActivity target = this.target;
    // Calling unbind a second time fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_images = null;
    target.sku_image = null;
    target.sku_progressnum = null;
    target.image_nextgroup = null;
    target.image_bottom = null;
    target.relationtask_isdone_img = null;
    target.relation_linearLayout = null;

    // Removing the listener ends the anonymous listener's hold on the activity.
    view_image_nextgroup.setOnClickListener(null);
    view_image_nextgroup = null;

    // The base fields are cleared last, which mirrors the order the constructor used to fill them.
    super.unbind();
  }
}
