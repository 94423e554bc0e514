/*
 * Connects six of SwipeCardActivity's view fields to views with matching ids under one root, and
 * sets no click listeners. Three fields have ids that differ from their names: mRv is filled from
 * rv, gl from grid, and progressBar from swipe_progressbar. unbind sets those fields to null and
 * then calls the base unbind. A binding can be cleared only once.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;

public class SwipeCardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SwipeCardActivity target;

  @UiThread
  public SwipeCardActivity_ViewBinding(SwipeCardActivity target) {
    // The decor-view root requires the content view to be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwipeCardActivity_ViewBinding(SwipeCardActivity target, View source) {
    super(target, source);

    this.target = target;

    target.activity_swipe_card = Utils.findRequiredViewAsType(source, R.id.activity_swipe_card, "field 'activity_swipe_card'", RelativeLayout.class);
    // The view is looked up by id rv but stored in mRv; a missing view or one of the wrong type
    // throws.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.taged_totalCount = Utils.findRequiredViewAsType(source, R.id.taged_totalCount, "field 'taged_totalCount'", TextView.class);
    target.gl = Utils.findRequiredViewAsType(source, R.id.grid, "field 'gl'", GridLayout.class);
    target.swipetask_isdone_img = Utils.findRequiredViewAsType(source, R.id.swipetask_isdone_img, "field 'swipetask_isdone_img'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.swipe_progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SwipeCardActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_swipe_card = null;
    target.mRv = null;
    target.taged_totalCount = null;
    target.gl = null;
    target.swipetask_isdone_img = null;
    target.progressBar = null;

    // The base fields are cleared after this class's fields, the reverse of construction.
    super.unbind();
  }
}
