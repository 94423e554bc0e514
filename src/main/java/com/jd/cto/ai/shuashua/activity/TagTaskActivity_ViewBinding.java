/*
 * Binds TagTaskActivity's views for ButterKnife. The constructor lets the base binding bind its
 * own views first, then finds the four menu TextViews by id and throws if any is missing or has
 * the wrong type. unbind clears those fields before delegating to the base.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;

public class TagTaskActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TagTaskActivity target;

  @UiThread
  public TagTaskActivity_ViewBinding(TagTaskActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagTaskActivity_ViewBinding(TagTaskActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_accept_task = Utils.findRequiredViewAsType(source, R.id.accept_task, "field 'tv_accept_task'", TextView.class);
    target.tv_my_task = Utils.findRequiredViewAsType(source, R.id.my_task, "field 'tv_my_task'", TextView.class);
    target.tv_task_space = Utils.findRequiredViewAsType(source, R.id.task_space, "field 'tv_task_space'", TextView.class);
    target.tv_userself_center = Utils.findRequiredViewAsType(source, R.id.userself_center, "field 'tv_userself_center'", TextView.class);
  }

  @Override
  public void unbind() {
    TagTaskActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_accept_task = null;
    target.tv_my_task = null;
    target.tv_task_space = null;
    target.tv_userself_center = null;

    super.unbind();
  }
}
