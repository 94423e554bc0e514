/*
 * Binds add2auditpackagebtn as a Button and attaches debounced click listeners that call addclick
 * and goclick on the activity. The clicked views are kept in fields so unbind can detach their
 * listeners and drop the references. Both ids are required, so binding fails if the layout lacks
 * either view.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;

public class WebViewAuditDetailActivity_ViewBinding extends BaseWebViewActivity_ViewBinding {
  private WebViewAuditDetailActivity target;

  /**
   * Kept only so unbind can remove the add button's listener; the next field does the same for the
   * go button.
   */
  private View view2131755367;

  private View view2131755366;

  @UiThread
  public WebViewAuditDetailActivity_ViewBinding(WebViewAuditDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewAuditDetailActivity_ViewBinding(WebViewAuditDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add2auditpackagebtn, "field 'add2auditpackagebtn' and method 'addclick'");
    target.add2auditpackagebtn = Utils.castView(view, R.id.add2auditpackagebtn, "field 'add2auditpackagebtn'", Button.class);
    view2131755367 = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling addclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addclick(p0);
      }
    });
    // This button gets only a click method; no field is bound to it.
    view = Utils.findRequiredView(source, R.id.go2auditpackagebtn, "method 'goclick'");
    view2131755366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WebViewAuditDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add2auditpackagebtn = null;

    // Listeners are removed and references dropped before the base unbind runs.
    view2131755367.setOnClickListener(null);
    view2131755367 = null;
    view2131755366.setOnClickListener(null);
    view2131755366 = null;

    super.unbind();
  }
}
