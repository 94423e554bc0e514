/*
 * Connects views from the audit image print screen's layout to the activity's fields, and sends
 * clicks on the error close icon and the error layout to the activity's onClick. The constructor
 * does the lookups and attaches the click listeners. unbind reverses both and may run only once
 * per binding.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.view.PrintImageView;

public class AuditImagePrintActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which also marks this binding as already cleared.
   */
  private AuditImagePrintActivity target;

  /**
   * Kept so unbind can detach the listener from the error close icon.
   */
  private View view2131755202;

  private View view2131755204;

  @UiThread
  public AuditImagePrintActivity_ViewBinding(AuditImagePrintActivity target) {
    // With no root given, the window's decor view is used as the root to search for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuditImagePrintActivity_ViewBinding(final AuditImagePrintActivity target, View source) {
    // The base binding binds its inherited fields before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    target.auditImagePrintImage = Utils.findRequiredViewAsType(source, R.id.audit_image_print_image, "field 'auditImagePrintImage'", PrintImageView.class);
    // One lookup serves both the field assignment and the click listener, so the view is cast
    // separately below.
    view = Utils.findRequiredView(source, R.id.audit_image_print_error_close, "field 'auditImagePrintErrorClose' and method 'onClick'");
    target.auditImagePrintErrorClose = Utils.castView(view, R.id.audit_image_print_error_close, "field 'auditImagePrintErrorClose'", ImageView.class);
    view2131755202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so one onClick handles both clickable views.
        target.onClick(p0);
      }
    });
    target.auditImagePrintRcv = Utils.findRequiredViewAsType(source, R.id.audit_image_print_rcv, "field 'auditImagePrintRcv'", RecyclerView.class);
    target.auditImagePrintErrorGl = Utils.findRequiredViewAsType(source, R.id.audit_image_print_error_gl, "field 'auditImagePrintErrorGl'", GridLayout.class);
    target.auditImagePrintProgress = Utils.findRequiredViewAsType(source, R.id.audit_image_print_progress, "field 'auditImagePrintProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.audit_image_print_error_layout, "field 'auditImagePrintErrorLayout' and method 'onClick'");
    target.auditImagePrintErrorLayout = Utils.castView(view, R.id.audit_image_print_error_layout, "field 'auditImagePrintErrorLayout'", LinearLayout.class);
    view2131755204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.auditImagePrintErrorCard = Utils.findRequiredViewAsType(source, R.id.audit_image_print_error_card, "field 'auditImagePrintErrorCard'", CardView.class);
  }

  @Override
  public void unbind() {
    AuditImagePrintActivity target = this.target;
    // A second unbind fails here instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.auditImagePrintImage = null;
    target.auditImagePrintErrorClose = null;
    target.auditImagePrintRcv = null;
    target.auditImagePrintErrorGl = null;
    target.auditImagePrintProgress = null;
    target.auditImagePrintErrorLayout = null;
    target.auditImagePrintErrorCard = null;

    // The anonymous listeners hold the target, so detaching them stops these views from keeping
    // the activity reachable.
    view2131755202.setOnClickListener(null);
    view2131755202 = null;
    view2131755204.setOnClickListener(null);
    view2131755204 = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
