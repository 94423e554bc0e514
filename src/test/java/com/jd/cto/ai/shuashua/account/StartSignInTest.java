/*
 * Logs a user in through TestSupport before each test, then starts the main screen and watches it
 * sign the stored user in again. On success, the token in preferences changes to a new server
 * session for the same user, and the stored tokenLogUID stays the same. When the server's password
 * no longer matches, the tabs still appear, a login dialog is shown, and no new session is
 * created.
 */
package com.jd.cto.ai.shuashua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.State;
import stubserver.StubServer;

/** The main screen signs a remembered user in again at start (signing in by phone and password from the stored credentials). */
@RunWith(RobolectricTestRunner.class)
public class StartSignInTest {

    private StubServer server;
    /**
     * The session from setUp's login; a successful sign-in must replace its token in preferences.
     */
    private State.LoginToken old;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        old = TestSupport.login(server, "13800000001");
    }

    @Test
    public void rememberedUserIsSignedInAgain() throws Exception {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        // The log UID saved by the first login, read before the main screen starts so it can be
        // compared afterwards.
        String tokenLog = (String) sp.getData("tokenLogUID", "");
        TagTaskActivity main = Robolectric.buildActivity(TagTaskActivity.class).setup().get();
        // The token in preferences changing away from the old one marks that the new sign-in has
        // finished.
        TestSupport.waitFor(() -> !old.token.equals(sp.getData("token", "")));
        TestSupport.quiet();

        State.LoginToken session = server.state().sessions.get(sp.getData("token", ""));
        assertEquals("U1001", session.relatedUserUID);
        // Signing in again leaves the stored tokenLogUID as it was.
        assertEquals(tokenLog, sp.getData("tokenLogUID", ""));
        // The accept-task tab ends up selected after start.
        assertTrue(main.findViewById(R.id.accept_task).isSelected());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusedSignInShowsTheTabsWithTheLoginDialog() throws Exception {
        // The password was reset on another phone.
        server.state().userByPhone("13800000001").password = "other";
        TagTaskActivity main = Robolectric.buildActivity(TagTaskActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TestSupport.quiet();

        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.to_login_sub));
        assertTrue(main.findViewById(R.id.accept_task).isSelected());
        // Only setUp's session exists, so the refused sign-in opened none on the server.
        assertEquals(1, server.state().sessions.size());
    }
}
