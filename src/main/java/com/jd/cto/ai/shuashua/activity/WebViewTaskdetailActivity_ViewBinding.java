/*
 * Connects four views of the task-detail web screen to fields on WebViewTaskdetailActivity, in the
 * ButterKnife binding style. Binding starts with the base web-view bindings. Each lookup fails if
 * its id is absent from the layout. unbind clears this class's fields first and then hands over to
 * the base unbind, so the two run in the reverse of binding order.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;

public class WebViewTaskdetailActivity_ViewBinding extends BaseWebViewActivity_ViewBinding {
  private WebViewTaskdetailActivity target;

  @UiThread
  public WebViewTaskdetailActivity_ViewBinding(WebViewTaskdetailActivity target) {
    // With only an activity, views are looked up from its window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewTaskdetailActivity_ViewBinding(WebViewTaskdetailActivity target, View source) {
    // The base bindings run first, so the inherited views are set before this class adds its own
    // four.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // field name is used in that error.
    target.appointment = Utils.findRequiredViewAsType(source, R.id.appointment, "field 'appointment'", TextView.class);
    target.add2packagebtn = Utils.findRequiredViewAsType(source, R.id.add2packagebtn, "field 'add2packagebtn'", TextView.class);
    target.beginTagTaskbtn = Utils.findRequiredViewAsType(source, R.id.beginTagTaskbtn, "field 'beginTagTaskbtn'", TextView.class);
    target.ll_task = Utils.findRequiredViewAsType(source, R.id.ll_task, "field 'll_task'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WebViewTaskdetailActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appointment = null;
    target.add2packagebtn = null;
    target.beginTagTaskbtn = null;
    target.ll_task = null;

    // The base class clears its own bindings last, after this class has released the target.
    super.unbind();
  }
}
