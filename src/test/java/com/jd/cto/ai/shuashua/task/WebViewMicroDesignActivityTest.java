/*
 * Checks that the micro-design web screen loads the package's page from the stub server, with the
 * session token and package UID in its URL. It also checks that the page's go2InputInfo callback
 * opens the scanner screen. The package is claimed for task T1005 inside the test rather than
 * taken from seed data.
 */
package com.jd.cto.ai.shuashua.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.WebViewMicroDesignActivity;
import com.jd.cto.ai.shuashua.activity.WgCaptureActivity;
import com.jd.cto.ai.shuashua.util.Des3Util2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;
import stubserver.StubServer;

/** Micro-design (WebViewMicroDesignActivity): the package's page on the stub server and its scan button. */
@RunWith(RobolectricTestRunner.class)
public class WebViewMicroDesignActivityTest {

    @Test
    public void thePackagePageLoadsAndItsScanButtonOpensTheScanner() throws Exception {
        StubServer server = TestSupport.server();
        State.LoginToken session = TestSupport.login(server, "13800000001");
        State.Pkg pkg = (State.Pkg) server.state().claim(server.state().userByPhone("13800000001"), "T1005");
        WebViewMicroDesignActivity screen = TestSupport.startFromMyTasks(WebViewMicroDesignActivity.class, pkg);

        String url = TestSupport.lastLoaded(screen);
        // Only the start, with the token, and the end, with the package UID, are pinned. Any
        // parameters in between may change.
        assertTrue(url, url.startsWith(StubServer.BASE + "/TagMdesignApp/loadUserMCodedesignInfoPage?appst=" + session.token + "&"));
        assertTrue(url, url.endsWith("&relatedUserTagTaskPackageUID=" + pkg.uid));
        String page = TestSupport.page(url);
        // The page is fetched again from the stub to confirm it names the package and wires its
        // button to callApp('go2InputInfo').
        assertTrue(page, page.contains("任务包 " + pkg.taskPackageNO) && page.contains("callApp('go2InputInfo'"));

        // Calls the bridge handler the page would call, with empty data.
        TestSupport.callHandler(screen, "go2InputInfo", "");
        Intent scanner = shadowOf(screen).getNextStartedActivity();
        assertEquals(WgCaptureActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals(session.token, scanner.getStringExtra("appst"));
        // deviceNo is compared through the same Des3Util2 encoder applied to "test", not against a
        // fixed encoded string.
        assertEquals(Des3Util2.encode("test"), scanner.getStringExtra("deviceNo"));
    }
}
