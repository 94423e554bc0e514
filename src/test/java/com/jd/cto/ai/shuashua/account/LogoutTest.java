/*
 * Starts each test with a fresh stub server and a session created by TestSupport.login for a known
 * phone. The first test confirms logout from the personal info screen. It then checks the intent
 * back to the main screen, the cleared preferences, push unregistration and the server-side
 * session going away. The second test empties the server's sessions before the screen opens, so
 * the screen's own request is refused and it shows a non-cancelable dialog that leads to the login
 * screen.
 */
package com.jd.cto.ai.shuashua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.LoginActivity;
import com.jd.cto.ai.shuashua.activity.PersonalInfActivity;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.State;
import stubserver.StubServer;

/** Log out from the personal info screen, and the forced logout when the server says the session has expired. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private StubServer server;
    /**
     * The session from setUp; the logout test waits for its token to disappear from the server.
     */
    private State.LoginToken session;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        session = TestSupport.login(server, "13800000001");
    }

    @Test
    public void logoutAfterConfirmationEndsTheSession() throws Exception {
        PersonalInfActivity info = Robolectric.buildActivity(PersonalInfActivity.class).setup().get();
        LoginTest.tap(info, R.id.personalinf_logout);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation is a support-library dialog, so it is reached through ShadowDialog and
        // its positive button; idling the looper then runs the logout work.
        shadowOf(Looper.getMainLooper()).idle();

        Intent main = shadowOf(info).getNextStartedActivity();
        assertEquals(TagTaskActivity.class.getName(), main.getComponent().getClassName());
        // The main screen gets requestCode 2 in its extras; the default of -1 makes a missing
        // extra fail the assertion.
        assertEquals(2, main.getIntExtra("requestCode", -1));
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        assertEquals(false, sp.getData("isLogin", false));
        assertEquals("", sp.getData("token", ""));
        // Logout unregisters push, which shows as an XGPushManager log line starting with
        // unregisterPush.
        assertTrue(ShadowLog.getLogsForTag("XGPushManager").stream().anyMatch(l -> l.msg.startsWith("unregisterPush")));
        // The server session ends asynchronously, after the local state has already been cleared,
        // so this check waits rather than asserting at once.
        TestSupport.waitFor(() -> !server.state().sessions.containsKey(session.token));
    }

    /** (The same in a tab, through BaseFragment: MyTasksTest.loadMoreWithAnExpiredSessionAsksToLogInAgain.) */
    @Test
    public void expiredSessionInAScreenAsksToLogInAgain() throws Exception {
        // With no sessions left, the server refuses the stored token on the screen's first
        // request.
        server.state().sessions.clear();
        PersonalInfActivity info = Robolectric.buildActivity(PersonalInfActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录信息失效啦，请重新登录！", ((TextView) dialog.findViewById(R.id.to_login_text)).getText().toString());
        // The dialog cannot be dismissed, so tapping its login button is the only way on.
        assertFalse(shadowOf(dialog).isCancelable());
        // isLogin is already false before the user taps the dialog's button.
        assertEquals(false, SharedPreferencesUtil.getInstance().getData("isLogin", false));
        dialog.findViewById(R.id.to_login_sub).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
