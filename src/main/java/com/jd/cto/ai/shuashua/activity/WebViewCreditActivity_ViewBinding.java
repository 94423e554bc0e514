/*
 * ButterKnife binding for WebViewCreditActivity: the constructor binds the base views through
 * super first, then looks up the dashboard and two text views in source and stores them on the
 * target. unbind clears those fields, forbids a second call, and then lets the base class clear
 * its own fields.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.view.DashboardView;

public class WebViewCreditActivity_ViewBinding extends BaseWebViewActivity_ViewBinding {
  private WebViewCreditActivity target;

  @UiThread
  public WebViewCreditActivity_ViewBinding(WebViewCreditActivity target) {
    // Uses the window's decor view as the root in which to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewCreditActivity_ViewBinding(WebViewCreditActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if an id is absent or has another type; the quoted text names
    // the field in that error.
    target.mDashboardView = Utils.findRequiredViewAsType(source, R.id.dashboard_view, "field 'mDashboardView'", DashboardView.class);
    target.dashboard_averageCredit = Utils.findRequiredViewAsType(source, R.id.dashboard_averageCredit, "field 'dashboard_averageCredit'", TextView.class);
    target.dashboard_creditRank = Utils.findRequiredViewAsType(source, R.id.dashboard_creditRank, "field 'dashboard_creditRank'", TextView.class);
  }

  @Override
  public void unbind() {
    final WebViewCreditActivity target = this.target;
    // A second unbind fails here because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDashboardView = null;
    target.dashboard_averageCredit = null;
    target.dashboard_creditRank = null;

    // The base fields are cleared last, the reverse of the binding order.
    super.unbind();
  }
}
