/*
 * Connects LoginModifyPwdActivity to its layout. The constructor resolves five views into the
 * activity's fields and routes three clickable views to its single onClick through
 * DebouncingOnClickListener. unbind later clears those fields and listeners. The constructor must
 * run before the fields are used, and unbind may run only once.
 */
package com.jd.cto.ai.shuashua.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jd.cto.ai.shuashua.R;

public class LoginModifyPwdActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginModifyPwdActivity target;

  /**
   * Clicked views are kept only so that unbind can remove their listeners.
   */
  private View view2131755336;

  private View view2131755337;

  private View view2131755338;

  @UiThread
  public LoginModifyPwdActivity_ViewBinding(LoginModifyPwdActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginModifyPwdActivity_ViewBinding(final LoginModifyPwdActivity target, View source) {
    // The base binding handles its own views before this class binds the subclass fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of another type, and the quoted field
    // name appears in that error.
    target.register_modify_password = Utils.findRequiredViewAsType(source, R.id.register_modify_password, "field 'register_modify_password'", EditText.class);
    target.register_modify_confirmpassword = Utils.findRequiredViewAsType(source, R.id.register_modify_confirmpassword, "field 'register_modify_confirmpassword'", EditText.class);
    target.auto_login_check = Utils.findRequiredViewAsType(source, R.id.auto_login_check, "field 'auto_login_check'", CheckBox.class);
    target.login_pwdconfirm_ll = Utils.findRequiredViewAsType(source, R.id.login_pwdconfirm_ll, "field 'login_pwdconfirm_ll'", LinearLayout.class);
    target.user_telnum = Utils.findRequiredViewAsType(source, R.id.user_telnum, "field 'user_telnum'", TextView.class);

    View view = Utils.findRequiredView(source, R.id.register_modify_button, "method 'onClick'");
    view2131755336 = view;

    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.register_modify_arrow_left, "method 'onClick'");
    view2131755337 = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.register_modify_backto_login, "method 'onClick'");
    view2131755338 = view;

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginModifyPwdActivity target = this.target;
    // A second unbind fails here, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register_modify_password = null;
    target.register_modify_confirmpassword = null;
    target.auto_login_check = null;
    target.login_pwdconfirm_ll = null;
    target.user_telnum = null;

    // Removing the listeners stops the views from keeping the activity reachable.
    view2131755336.setOnClickListener(null);
    view2131755336 = null;
    view2131755337.setOnClickListener(null);
    view2131755337 = null;
    view2131755338.setOnClickListener(null);
    view2131755338 = null;

    super.unbind();
  }
}
