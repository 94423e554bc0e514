/*
 * Adds the web view and the progress bar to BaseActivity_ViewBinding's toolbar bindings, for
 * BaseWebViewActivity and its subclasses.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jd.cto.ai.shuashua.R;

public class BaseWebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseWebViewActivity target;

  @UiThread
  public BaseWebViewActivity_ViewBinding(BaseWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseWebViewActivity_ViewBinding(BaseWebViewActivity target, View source) {
    // The base constructor binds the toolbar fields first, from the same source view.
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.bridgewebview, "field 'webView'", BridgeWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BaseWebViewActivity target = this.target;
    // This class keeps its own target reference, so a repeated unbind fails here before it reaches
    // the base class.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressBar = null;

    // The base toolbar fields are cleared last, after this class's own fields.
    super.unbind();
  }
}
