/*
 * Connects three TextView fields of UserselfMoreActivity to views with matching ids under one
 * root. Each of the three views gets a debouncing click listener that calls the activity's
 * lowercase onclick. unbind clears the three fields, removes the three listeners and then calls
 * the base unbind. A binding can be cleared only once.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;

public class UserselfMoreActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserselfMoreActivity target;

  /**
   * Kept so that unbind can remove this view's click listener after the activity's field has been
   * cleared.
   */
  private View view_userself_problem;

  private View view_userself_giftpackage;

  private View view_userself_code;

  @UiThread
  public UserselfMoreActivity_ViewBinding(UserselfMoreActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserselfMoreActivity_ViewBinding(final UserselfMoreActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // All three views report to the same onclick, which has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.userself_problem, "field 'userself_problem' and method 'onclick'");
    target.userself_problem = Utils.castView(view, R.id.userself_problem, "field 'userself_problem'", TextView.class);
    view_userself_problem = view;
    // Debouncing drops further clicks until the main thread re-enables it, so one tap opens one
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userself_giftpackage, "field 'userself_giftpackage' and method 'onclick'");
    target.userself_giftpackage = Utils.castView(view, R.id.userself_giftpackage, "field 'userself_giftpackage'", TextView.class);
    view_userself_giftpackage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userself_code, "field 'userself_code' and method 'onclick'");
    target.userself_code = Utils.castView(view, R.id.userself_code, "field 'userself_code'", TextView.class);
    view_userself_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserselfMoreActivity target = this.target;
    // A second unbind throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userself_problem = null;
    target.userself_giftpackage = null;
    target.userself_code = null;

    // Removing each listener ends that listener's hold on the activity.
    view_userself_problem.setOnClickListener(null);
    view_userself_problem = null;
    view_userself_giftpackage.setOnClickListener(null);
    view_userself_giftpackage = null;
    view_userself_code.setOnClickListener(null);
    view_userself_code = null;

    // The base binding clears the inherited fields last.
    super.unbind();
  }
}
