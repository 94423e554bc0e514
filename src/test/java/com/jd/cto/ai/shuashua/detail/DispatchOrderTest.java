/*
 * Checks the dispatch order panel of the task hall against a stub server. For user 13800000001 the
 * stub holds waiting order D7001, and openPanel checks the panel's number, date and task name and
 * that the phone vibrates for a while and then stops. Accept, refuse and more are then tapped, and
 * the stub's order status and the user's open packages are checked. A user with no waiting order
 * gets no panel and no toast.
 */
package com.jd.cto.ai.shuashua.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.State;
import stubserver.StubServer;

/** The task hall's dispatch order panel (AcceptTaskFragment) for a user with a waiting order. */
@RunWith(RobolectricTestRunner.class)
public class DispatchOrderTest {
    /**
     * server is set in setUp; user and main are set by openPanel or by the test itself.
     */
    private StubServer server;
    private State.User user;
    private TagTaskActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /** The hall of the user with the waiting order D7001, its panel on screen. */
    private void openPanel() throws Exception {
        // Login must come before the hall opens, because the hall's requests carry that session.
        TestSupport.login(server, "13800000001");
        user = server.state().userByPhone("13800000001");
        main = Hall.open();
        TestSupport.waitFor(() -> main.findViewById(R.id.relative_dispatch).getVisibility() == View.VISIBLE);
        assertEquals("派单号: PD20180601001", TestSupport.text(main, R.id.dispatch_packageno));
        assertEquals("日期: 2018-06-01", TestSupport.text(main, R.id.dispatch_packagedate));
        assertEquals("街景图片归组", TestSupport.text(main, R.id.dispatch_tagtaskname));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The pattern plays once and the vibration ends by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    private State.DispatchOrder order() {
        // The first order in the stub's list is the waiting order D7001.
        return server.state().dispatchOrders.get(0);
    }

    @Test
    public void acceptingGivesThePackage() throws Exception {
        openPanel();
        main.findViewById(R.id.dispatch_accept).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.relative_dispatch).getVisibility() == View.GONE);
        assertEquals("成功!", ShadowToast.getTextOfLatestToast());
        // Accepting sets the order's status to "1" and opens a package of task T1011 for the user.
        assertEquals("1", order().status);
        assertNotNull(server.state().openPackage(user, "T1011"));
    }

    @Test
    public void refusingClosesTheOrder() throws Exception {
        openPanel();
        main.findViewById(R.id.dispatch_refuse).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.relative_dispatch).getVisibility() == View.GONE);
        assertEquals("成功!", ShadowToast.getTextOfLatestToast());
        // Refusing sets the status to "0" and opens no package of T1011.
        assertEquals("0", order().status);
        assertNull(server.state().openPackage(user, "T1011"));
    }

    @Test
    public void moreOpensTheOrderList() throws Exception {
        openPanel();
        main.findViewById(R.id.dispatch_more).performClick();
        // More starts a common web view with the user's dispatch order list, loaded with the
        // session token.
        WebViewCommonActivity list = Hall.start(shadowOf(main).getNextStartedActivity());
        assertEquals("派单信息", Hall.title(list));
        assertTrue(TestSupport.lastLoaded(list).startsWith(StubServer.BASE + "/DispatchUserTaskOrderApp/getUserDispatchOrderListPage?appst="));
    }

    @Test
    public void noWaitingOrderNoPanel() throws Exception {
        TestSupport.login(server, "13800000002");
        main = Hall.open();
        // The hall's calls, the newest order's among them, have all been answered.
        Thread.sleep(500);
        TestSupport.waitFor(() -> true);
        assertEquals(View.GONE, main.findViewById(R.id.relative_dispatch).getVisibility());
        // With no order there is also no toast at all.
        assertNull(ShadowToast.getLatestToast());
    }
}
