/*
 * Connects LoginActivity's view fields to the views with matching ids under one root view, and
 * wires nine clickable views to the activity's single onClick, which must tell them apart by view
 * id. Four views are fields only, with no listener. Three views, login_agreement1 to 3, get only a
 * listener and no field. unbind clears the ten fields, removes all nine listeners and then calls
 * the base unbind. A binding can be cleared only once.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; a null value tells unbind that the binding has
   * already been cleared.
   */
  private LoginActivity target;

  /**
   * Each view_ field below keeps one clickable view so that unbind can remove its listener.
   */
  private View view_login_message_phonenum_close;

  private View view_login_message_button;

  private View view_login_send_sms;

  private View view_bind_telnum_button;

  private View view_login_cancle;

  private View view_jd_thridlogin_btn;

  /**
   * The three agreement views have no field on the activity, so these references are the only way
   * to reach them when unbinding.
   */
  private View view_login_agreement1;

  private View view_login_agreement2;

  private View view_login_agreement3;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base binding fills the inherited fields from the same root first.
    super(target, source);

    this.target = target;

    View view;
    // This view and the other views bound only as fields get no listener here.
    target.login_message_phonenum = Utils.findRequiredViewAsType(source, R.id.login_message_phonenum, "field 'login_message_phonenum'", EditText.class);
    // The description text names both the field and the method; it appears in the exception thrown
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.login_message_phonenum_close, "field 'login_message_phonenum_close' and method 'onClick'");
    target.login_message_phonenum_close = Utils.castView(view, R.id.login_message_phonenum_close, "field 'login_message_phonenum_close'", ImageView.class);
    view_login_message_phonenum_close = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap on this view calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.login_message_keycode = Utils.findRequiredViewAsType(source, R.id.login_message_keycode, "field 'login_message_keycode'", EditText.class);
    // The same view object serves as the Button field and as the click source kept for unbind.
    view = Utils.findRequiredView(source, R.id.login_message_button, "field 'login_message_button' and method 'onClick'");
    target.login_message_button = Utils.castView(view, R.id.login_message_button, "field 'login_message_button'", Button.class);
    view_login_message_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every listener in this constructor calls the same onClick, so a new clickable view needs its
    // own id case there.
    view = Utils.findRequiredView(source, R.id.login_send_sms, "field 'login_send_sms' and method 'onClick'");
    target.login_send_sms = Utils.castView(view, R.id.login_send_sms, "field 'login_send_sms'", Button.class);
    view_login_send_sms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_telnum_button, "field 'bind_telnum_button' and method 'onClick'");
    target.bind_telnum_button = Utils.castView(view, R.id.bind_telnum_button, "field 'bind_telnum_button'", Button.class);
    view_bind_telnum_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_cancle, "field 'login_cancle' and method 'onClick'");
    target.login_cancle = Utils.castView(view, R.id.login_cancle, "field 'login_cancle'", ImageView.class);
    view_login_cancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // protocol_check is only read by the activity; this binding adds no listener to it.
    target.protocol_check = Utils.findRequiredViewAsType(source, R.id.protocol_check, "field 'protocol_check'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.jd_thridlogin_btn, "field 'jd_thridlogin_btn' and method 'onClick'");
    target.jd_thridlogin_btn = Utils.castView(view, R.id.jd_thridlogin_btn, "field 'jd_thridlogin_btn'", ImageView.class);
    view_jd_thridlogin_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.jd_thridlogin_text = Utils.findRequiredViewAsType(source, R.id.jd_thridlogin_text, "field 'jd_thridlogin_text'", TextView.class);
    // Only a click binding: the view is looked up, but no field on the activity receives it.
    view = Utils.findRequiredView(source, R.id.login_agreement1, "method 'onClick'");
    view_login_agreement1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agreement2, "method 'onClick'");
    view_login_agreement2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agreement3, "method 'onClick'");
    view_login_agreement3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.login_message_phonenum = null;
    target.login_message_phonenum_close = null;
    target.login_message_keycode = null;
    target.login_message_button = null;
    target.login_send_sms = null;
    target.bind_telnum_button = null;
    target.login_cancle = null;
    target.protocol_check = null;
    target.jd_thridlogin_btn = null;
    target.jd_thridlogin_text = null;

    // Each listener is removed before its reference is cleared; otherwise the anonymous listeners
    // would keep holding the activity.
    view_login_message_phonenum_close.setOnClickListener(null);
    view_login_message_phonenum_close = null;
    view_login_message_button.setOnClickListener(null);
    view_login_message_button = null;
    view_login_send_sms.setOnClickListener(null);
    view_login_send_sms = null;
    view_bind_telnum_button.setOnClickListener(null);
    view_bind_telnum_button = null;
    view_login_cancle.setOnClickListener(null);
    view_login_cancle = null;
    view_jd_thridlogin_btn.setOnClickListener(null);
    view_jd_thridlogin_btn = null;
    view_login_agreement1.setOnClickListener(null);
    view_login_agreement1 = null;
    view_login_agreement2.setOnClickListener(null);
    view_login_agreement2 = null;
    view_login_agreement3.setOnClickListener(null);
    view_login_agreement3 = null;

    // The base fields are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
