/*
 * Checks sign-up against the stub server. setUp logs in one phone number and keeps that user's
 * server record. Each test opens a task card from the hall and acts on the detail screen. It then
 * checks both what the screen shows and what the server recorded. The first test taps the sign-up
 * button. The second sends the H5 form through the page bridge, then repeats it with no session.
 */
package com.jd.cto.ai.shuashua.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.WebViewTaskdetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Sign-up tasks: "报名" on the detail screen, and the H5 application form of task type 1000. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private StubServer server;
    private State.User user;

    @Before
    public void setUp() throws Exception {
        // The order matters: the server must exist before login, and the user record is read after
        // login so later assertions can compare the server's records with it.
        server = TestSupport.server();
        TestSupport.login(server, "13800000001");
        user = server.state().userByPhone("13800000001");
    }

    @Test
    public void signUpCountsTheUserIn() throws Exception {
        WebViewTaskdetailActivity detail = Hall.start(Hall.tapCard(Hall.open(), "街景图片归组"));
        // Waits for the label built from the server's count of 2 before clicking, so the click
        // acts on a loaded screen.
        TestSupport.waitFor(() -> "报名\n2 人".equals(TestSupport.text(detail, R.id.appointment)));

        detail.findViewById(R.id.appointment).performClick();
        // A successful sign-up changes both the wording and the count, 2 to 3; the server side is
        // checked the same way: marked as appointed, count 3.
        TestSupport.waitFor(() -> "已报名\n3 人".equals(TestSupport.text(detail, R.id.appointment)));
        assertEquals("报名成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().appointed(user, "T1011"));
        assertEquals(3, server.state().appointCount("T1011"));
    }

    @Test
    public void theFormTaskPostsTheApplicationForThePage() throws Exception {
        WebViewTaskdetailActivity detail = Hall.start(Hall.tapCard(Hall.open(), "数据标注专家招募"));
        // For this form task the detail screen hides its native task bar and leaves the work to
        // the page.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_task).getVisibility());

        // The form carries its server path in "url" beside the fields the server stores, the way
        // the page's script would send it to requestFunc.
        String form = "{\"url\":\"/tagTaskApp/saveTagTaskApply\",\"TagTaskUID\":\"T1007\","
                + "\"name\":\"张三\",\"education\":\"本科\",\"telnumber\":\"13800000001\",\"advantage\":\"三年标注经验\",\"openStatus\":\"1\"}";
        TestSupport.callHandler(detail, "requestFunc", form);
        // The bridge answers asynchronously by loading a bridgeCallback script with the callback
        // id and "isOk", so the test polls the WebView's last load.
        TestSupport.waitFor(() -> "javascript:window.bridgeCallback(\"cb1\",\"isOk\")".equals(TestSupport.lastLoaded(detail)));
        State.TaskApply apply = server.state().taskApplies.get(0);
        assertEquals("T1007", apply.TagTaskUID);
        assertEquals(user.uid, apply.relatedUserUID);
        assertEquals("三年标注经验", apply.advantage);

        // once the session has expired the server refuses the form, and the page hears so
        server.state().sessions.clear();
        TestSupport.callHandler(detail, "requestFunc", form);
        TestSupport.waitFor(() -> "javascript:window.bridgeCallback(\"cb1\",\"isError\")".equals(TestSupport.lastLoaded(detail)));
        // Still one application: the refused second post stored nothing.
        assertEquals(1, server.state().taskApplies.size());
    }
}
