/*
 * Binds the two title TextViews of TwoFragmentActivity by view id after the base binding runs, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;

public class TwoFragmentActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TwoFragmentActivity target;

  @UiThread
  public TwoFragmentActivity_ViewBinding(TwoFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwoFragmentActivity_ViewBinding(TwoFragmentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.first_title = Utils.findRequiredViewAsType(source, R.id.hot_problem, "field 'first_title'", TextView.class);
    target.second_title = Utils.findRequiredViewAsType(source, R.id.my_problem, "field 'second_title'", TextView.class);
  }

  @Override
  public void unbind() {
    TwoFragmentActivity target = this.target;
    // unbind may run once; target is cleared here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.first_title = null;
    target.second_title = null;

    super.unbind();
  }
}
