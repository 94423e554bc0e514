/*
 * Exercises the login screen as a logged-out user reaches it: a tap on the main screen's task tab,
 * then the login button in the dialog that asks to log in. setUp gets a fresh stub server and
 * grants phone-state permission; openLogin rebuilds LoginActivity from the intent the main screen
 * started. The tests cover several paths: SMS registration and sign-in, a wrong code, and input
 * the app refuses before calling the server. They also cover JD login with phone binding, a phone
 * already bound elsewhere, and the agreement links. Server answers are asynchronous, so each step
 * that depends on one waits on a toast, a visible view or a started activity before asserting.
 */
package com.jd.cto.ai.shuashua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.LoginActivity;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.util.Des3Util2;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** The login screen as the main screen opens it: SMS login and registration, JD login, the agreement pages, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Reassigned before each test; the tests read issued SMS codes, users and sessions back from
     * it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Granted before each test, so the screens find the phone-state permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The logged-out user taps "我的任务", then "登录" in the dialog that asks to log in. */
    private ActivityController<LoginActivity> openLogin() {
        // The main screen is built without a logged-in user in this test's setup, which is why
        // tapping the task tab raises the log-in dialog.
        TagTaskActivity main = Robolectric.buildActivity(TagTaskActivity.class).setup().get();
        tap(main, R.id.my_task);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.to_login_sub).performClick();
        // The intent the dialog's button started is reused to build LoginActivity, so the login
        // screen receives exactly the extras the main screen gave it.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** A tap; the main looper runs after it, as between two taps of a user. */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no focus or key events, and does not idle the looper; callers
     * follow it with tap, which runs the pending work.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String dialogText(int id) {
        // Reads a text view from the newest AlertDialog; a missing dialog or an id it lacks ends
        // in a NullPointerException, which fails the test.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void smsCodeRegistersTheNewPhoneAndSignsIn() throws Exception {
        String phone = "13900000009";
        ActivityController<LoginActivity> controller = openLogin();
        LoginActivity login = controller.get();
        type(login, R.id.login_message_phonenum, phone);
        tap(login, R.id.login_send_sms);
        // The SMS request is answered asynchronously, so the test waits for the sent toast before
        // asking the server for the code.
        TestSupport.waitFor(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The send button stays disabled while its count-down runs.
        assertFalse(login.findViewById(R.id.login_send_sms).isEnabled());

        // lastSmsCode returns the code the stub server issued for this phone, so the login uses
        // the genuine code.
        type(login, R.id.login_message_keycode, server.lastSmsCode(phone));
        ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(true);
        tap(login, R.id.login_message_button);
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(TagTaskActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        State.User user = server.state().userByPhone(phone);
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        assertEquals(true, sp.getData("isLogin", false));
        // The phone number is stored in Des3Util2 form, and decoding it must give back the typed
        // number.
        assertEquals(phone, Des3Util2.decode((String) sp.getData("relatedUserID", "")));
        assertEquals(user.uid, server.state().sessions.get(sp.getData("token", "")).relatedUserUID);
        // Signing in binds push to the user's uid, which is visible only as an XGPushManager log
        // line containing "account" followed by the uid.
        assertTrue(ShadowLog.getLogsForTag("XGPushManager").stream().anyMatch(l -> l.msg.contains("account " + user.uid)));

        // The 120 s count-down goes on when the login screen is opened again.
        controller.pause().stop().destroy();
        // This second instance is built without an intent, so it can only know about the running
        // count-down from state that outlived the destroyed first screen.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.login_send_sms).isEnabled());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        String phone = "13900000009";
        LoginActivity login = openLogin().get();
        type(login, R.id.login_message_phonenum, phone);
        tap(login, R.id.login_send_sms);
        TestSupport.waitFor(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Picks whichever of the two fixed codes differs from the one issued, so the typed code is
        // wrong whatever the server sent.
        type(login, R.id.login_message_keycode, "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000");
        ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(true);
        tap(login, R.id.login_message_button);

        TestSupport.waitFor(() -> "验证码验证失败！".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code starts no screen and creates no user for the phone.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(server.state().userByPhone(phone));
    }

    @Test
    public void badPhoneAndUntickedAgreementAreRefusedByTheApp() throws Exception {
        LoginActivity login = openLogin().get();
        // A seven-digit number is rejected by the app itself, so the toast is asserted right after
        // tap, with no wait on the server.
        type(login, R.id.login_message_phonenum, "1390000");
        tap(login, R.id.login_send_sms);
        assertEquals("手机号输入错误!", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_message_phonenum, "13900000009");
        type(login, R.id.login_message_keycode, "123456");
        // The agreement box is left unticked, so the login button shows the agreement dialog
        // instead of calling the server.
        tap(login, R.id.login_message_button);
        assertEquals("您需同意《用户协议》《业务协议》《隐私协议》方可使用本软件", dialogText(R.id.casd_alert_text));
        // No code was ever issued for this phone, showing that neither refusal reached the SMS
        // call.
        assertNull(server.lastSmsCode("13900000009"));
    }

    /** The JD button: the JD app hands back a token, the JD sign-in call finds the account unbound, the user binds a phone. */
    @Test
    public void jdLoginBindsAPhoneTheFirstTime() throws Exception {
        String phone = "13900000008";
        LoginActivity login = openLogin().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.jd_thridlogin_btn).getVisibility());
        ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(true);
        tap(login, R.id.jd_thridlogin_btn);
        // The bind button only becomes visible once the JD sign-in reports that the account has no
        // phone bound.
        TestSupport.waitFor(() -> login.findViewById(R.id.bind_telnum_button).getVisibility() == View.VISIBLE);
        assertEquals("授权登录成功", ShadowToast.getTextOfLatestToast());

        sendCodeAndBind(login, phone);
        // Binding first asks for confirmation in a dialog; nothing is bound until its continue
        // button is clicked.
        assertEquals("确认使用该手机号登录吗?", dialogText(R.id.tag_task_dialog_title));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tag_task_dialog_continue).performClick();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(TagTaskActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The JD pin returned by the JD login ends up on the user record of the phone that was
        // bound.
        assertEquals("jd_worker_01", server.state().userByPhone(phone).jdPin);
        assertEquals(true, SharedPreferencesUtil.getInstance().getData("isLogin", false));
    }

    @Test
    public void jdLoginRefusesAPhoneBoundToAnotherAccount() throws Exception {
        LoginActivity login = openLogin().get();
        ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(true);
        tap(login, R.id.jd_thridlogin_btn);
        TestSupport.waitFor(() -> login.findViewById(R.id.bind_telnum_button).getVisibility() == View.VISIBLE);

        // Going by the test's name, this phone already belongs to another account in the server's
        // data, so the bind is refused after confirmation.
        sendCodeAndBind(login, "13800000002");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tag_task_dialog_continue).performClick();
        TestSupport.waitFor(() -> "该手机号已关联其他账号，请更换手机号码！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // After the refusal, no user carries the JD pin.
        assertNull(server.state().userByJdPin("jd_worker_01"));
    }

    /** The user types the phone to bind, gets its SMS code, ticks the agreement again and taps "bind". */
    private void sendCodeAndBind(LoginActivity login, String phone) throws Exception {
        type(login, R.id.login_message_phonenum, phone);
        tap(login, R.id.login_send_sms);
        TestSupport.waitFor(() -> "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_message_keycode, server.lastSmsCode(phone));
        ((CheckBox) login.findViewById(R.id.protocol_check)).setChecked(true);
        tap(login, R.id.bind_telnum_button);
    }

    @Test
    public void agreementLinksOpenTheServersPages() throws Exception {
        LoginActivity login = openLogin().get();
        int[] links = {R.id.login_agreement1, R.id.login_agreement2, R.id.login_agreement3};
        String[] paths = {"/H5/protocol/user.html ", "/H5/protocol/service.html", "/H5/protocol/Privacy.html"};
        Intent first = null;
        for (int i = 0; i < links.length; i++) {
            tap(login, links[i]);
            Intent page = shadowOf(login).getNextStartedActivity();
            assertEquals(WebViewCommonActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(StubServer.BASE + paths[i], page.getStringExtra("h5_url"));
            // Only the first page's intent is kept, for the user-agreement page that is opened
            // below.
            first = first == null ? page : first;
        }
        // The server's page links to the others (openNativePage) and closes itself (finishPresentPage),
        // handlers WebPagesTest calls in WebViewCommonActivity.
        String html = TestSupport.page(first.getStringExtra("h5_url"));
        assertTrue(html.contains("openNativePage") && html.contains("finishPresentPage"));
        WebViewCommonActivity user = Robolectric.buildActivity(WebViewCommonActivity.class, first).setup().get();
        // The web screen built from the agreement intent loads exactly the URL it was given.
        assertEquals(first.getStringExtra("h5_url"), TestSupport.lastLoaded(user));
    }
}
