package com.jd.cto.ai.shuashua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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
    private State.LoginToken session;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        session = TestSupport.login(server, "13800000001");
    }

    private static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutAfterConfirmationEndsTheSession() throws Exception {
        PersonalInfActivity info = Robolectric.buildActivity(PersonalInfActivity.class).setup().get();
        LoginTest.tap(info, R.id.personalinf_logout);
        confirm();

        Intent main = shadowOf(info).getNextStartedActivity();
        assertEquals(TagTaskActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("requestCode", -1));
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        assertEquals(false, sp.getData("isLogin", false));
        assertEquals("", sp.getData("token", ""));
        assertTrue(ShadowLog.getLogsForTag("XGPushManager").stream().anyMatch(l -> l.msg.startsWith("unregisterPush")));
        TestSupport.waitFor(() -> !server.state().sessions.containsKey(session.token));
    }

    /** The login dialog of an expired session: the user can only log in again or go to the main screen. */
    private void assertExpiredDialog() throws Exception {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.to_login_text) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录信息失效啦，请重新登录！", ((TextView) dialog.findViewById(R.id.to_login_text)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(false, SharedPreferencesUtil.getInstance().getData("isLogin", false));
        dialog.findViewById(R.id.to_login_sub).performClick();
    }

    @Test
    public void expiredSessionInAScreenAsksToLogInAgain() throws Exception {
        server.state().sessions.clear();
        PersonalInfActivity info = Robolectric.buildActivity(PersonalInfActivity.class).setup().get();
        assertExpiredDialog();
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionInATabAsksToLogInAgain() throws Exception {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        TagTaskActivity main = Robolectric.buildActivity(TagTaskActivity.class).setup().get();
        TestSupport.waitFor(() -> !session.token.equals(sp.getData("token", "")));
        LoginTest.tap(main, R.id.my_task);
        RecyclerView list = main.findViewById(R.id.mytasklist);
        TestSupport.waitFor(() -> list.getChildCount() > 2);

        // The session ends on the server; then the user deletes a package of the to-do list.
        server.state().sessions.clear();
        list.getChildAt(1).findViewById(R.id.mytask_ready_deletework).performClick();
        confirm();
        assertExpiredDialog();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
