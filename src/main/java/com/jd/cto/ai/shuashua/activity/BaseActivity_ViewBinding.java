/*
 * Connects BaseActivity's four toolbar fields to their views and clears them again.
 * ButterKnife.bind(this) in BaseActivity creates the binding for the runtime class. Each subclass
 * binding goes through the two-argument constructor here before adding its own fields, and in
 * unbind clears its own fields before calling this one.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;

public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // Searching the whole decor view reaches both the toolbar of activity_base and the subclass
    // layout inflated into base_content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_left = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbar_left'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.toolbar_right = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbar_right'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws here, because the target reference has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbar_left = null;
    target.toolbar_title = null;
    target.toolbar_right = null;
  }
}
