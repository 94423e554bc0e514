/*
 * Checks the H5 pages the hall opens: the publish page in WebViewFinishActivity and a news page in
 * WebViewCommonActivity. Both tests start from the hall of a logged-in user built in setUp. Each
 * opens a page from a hall control and checks its title and url. It then calls the page's bridge
 * handlers to open or close screens.
 */
package com.jd.cto.ai.shuashua.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.activity.WebViewFinishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The hall's H5 pages: publishing a task (WebViewFinishActivity) and WebViewCommonActivity's handlers. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private TagTaskActivity main;

    @Before
    public void setUp() throws Exception {
        // The server is local since no test here reads its state; it is needed only for the login
        // and the hall's data.
        StubServer server = TestSupport.server();
        TestSupport.login(server, "13800000001");
        main = Hall.open();
    }

    @Test
    public void theFloatingButtonOpensThePublishPageWhichClosesItself() throws Exception {
        main.findViewById(R.id.fu_btn_fabu).performClick();
        // The floating publish button starts the finish-style web screen with the post-task page
        // and an appst parameter.
        WebViewFinishActivity publish = Hall.start(shadowOf(main).getNextStartedActivity());
        assertEquals("免费发布任务", Hall.title(publish));
        assertTrue(TestSupport.lastLoaded(publish).startsWith(StubServer.BASE + "/userPostTaskApp/getPostTaskPage?appst="));

        // finishPostTask, sent with the new task's name, closes the publish screen.
        TestSupport.callHandler(publish, "finishPostTask", "{\"taskName\":\"新任务\"}");
        assertTrue(publish.isFinishing());
    }

    @Test
    public void aPageOpensAnotherPageWhichClosesItself() throws Exception {
        main.findViewById(R.id.task_kuaibao_more).performClick();
        WebViewCommonActivity news = Hall.start(shadowOf(main).getNextStartedActivity());
        assertEquals("快报", Hall.title(news));
        assertTrue(TestSupport.lastLoaded(news).startsWith(StubServer.BASE + "/newsViewApp/getAppNewsPage?appst="));

        // openNativePage opens another common web screen with the given title, loading the url
        // exactly as sent, with no appst added.
        TestSupport.callHandler(news, "openNativePage", "{\"url\":\"" + StubServer.BASE + "/H5/protocol/service.html\",\"title\":\"服务条款\"}");
        WebViewCommonActivity page = Hall.start(shadowOf(news).getNextStartedActivity());
        assertEquals("服务条款", Hall.title(page));
        assertEquals(StubServer.BASE + "/H5/protocol/service.html", TestSupport.lastLoaded(page));

        // finishPresentPage closes only the screen that received it; the news screen below stays
        // open.
        TestSupport.callHandler(page, "finishPresentPage", "");
        assertTrue(page.isFinishing());
        assertFalse(news.isFinishing());
    }
}
