/*
 * Drives LoginModifyPwdActivity directly with an intent that carries the phone, the SMS code and
 * the device extras, against the stub server from TestSupport. The first test types a matching
 * password pair, then checks three things: the user record on the server, the credentials stored
 * locally, and the live session. The second test clicks register with a code the server never
 * issued, then backs out and destroys the screen before the reply is handled. Both tests reuse
 * LoginTest's type and tap helpers, and use TestSupport.waitFor to bridge the asynchronous server
 * calls.
 */
package com.jd.cto.ai.shuashua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.LoginModifyPwdActivity;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.util.Des3Util2;
import com.jd.cto.ai.shuashua.util.MD5Util;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** LoginModifyPwdActivity, which nothing starts: started with its extras it registers and signs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginModifyPwdTest {

    @Test
    public void chosenPasswordRegistersAndSignsIn() throws Exception {
        // The code is taken from server.sendSms for this phone, so registration uses a code the
        // stub server really issued and should accept.
        StubServer server = TestSupport.server();
        String phone = "13900000007";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginModifyPwdActivity.class)
                .putExtra("telphone", phone).putExtra("code", server.sendSms(phone))
                .putExtra("deviceid", "test").putExtra("deviceModelandRelease", "Robolectric_15");
        LoginModifyPwdActivity activity = Robolectric.buildActivity(LoginModifyPwdActivity.class, intent).setup().get();
        ((CheckBox) activity.findViewById(R.id.auto_login_check)).setChecked(true);
        LoginTest.type(activity, R.id.register_modify_password, "secret123");
        LoginTest.type(activity, R.id.register_modify_confirmpassword, "secret123");
        LoginTest.tap(activity, R.id.register_modify_button);
        // peekNextStartedActivity leaves the started intent in place, so the assertion below can
        // still consume it with getNextStartedActivity.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(TagTaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        State.User user = server.state().userByPhone(phone);
        // The server keeps the password as MD5 of the Des3Util2-encoded MD5 of the plain text, so
        // the expected value is rebuilt with the app's own utilities instead of a fixed hash.
        assertEquals(MD5Util.MD5(Des3Util2.encode(MD5Util.MD5("secret123"))), user.password);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        // Locally the password is stored in reversible Des3Util2 form, so decoding the saved value
        // must give back exactly what was typed.
        assertEquals("secret123", Des3Util2.decode((String) sp.getData("password", "")));
        // The token saved in preferences must key a live server session that belongs to the newly
        // created user.
        assertEquals(user.uid, server.state().sessions.get(sp.getData("token", "")).relatedUserUID);
    }

    /** The user goes back while a registration with a wrong code runs: its refusal shows no dialog on the closed screen. */
    @Test
    public void refusalAfterBackShowsNoDialog() throws Exception {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginModifyPwdActivity.class)
                .putExtra("telphone", "13900000007").putExtra("code", "000000")
                .putExtra("deviceid", "test").putExtra("deviceModelandRelease", "Robolectric_15");
        // The controller is kept so the activity can be paused, stopped and destroyed after the
        // click, while the registration request is still outstanding.
        ActivityController<LoginModifyPwdActivity> controller = Robolectric.buildActivity(LoginModifyPwdActivity.class, intent).setup();
        LoginModifyPwdActivity activity = controller.get();
        // Unlike LoginTest.tap, the main looper is not idled after this click, so the request is
        // sent but its answer has not been delivered to the screen yet.
        activity.findViewById(R.id.register_modify_button).performClick();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.pause().stop().destroy();

        // Waiting for the refusal toast proves the reply really arrived after destruction, so the
        // null-dialog assertion below cannot pass merely because nothing had come back yet.
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
