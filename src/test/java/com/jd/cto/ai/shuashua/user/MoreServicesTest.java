/*
 * Follows the More Services screen from the user centre into its three entries: common problems,
 * gift packages and the share code. Each entry is reached by tap(), which hands back the intent
 * the click started. The test checks that intent's target class or extras, then fetches the linked
 * page from the stub server and asserts its text. Only the more screen and the common-problems
 * screen are actually built, so the hot-question list and the service web view can be inspected.
 */
package com.jd.cto.ai.shuashua.user;

import static com.jd.cto.ai.shuashua.TestSupport.lastLoaded;
import static com.jd.cto.ai.shuashua.TestSupport.page;
import static com.jd.cto.ai.shuashua.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.CommonProblemActivity;
import com.jd.cto.ai.shuashua.activity.UserselfMoreActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 更多服务 — common problems (hot questions, the service page), gift packages, share code. */
@RunWith(RobolectricTestRunner.class)
public class MoreServicesTest {

    @Test
    public void opensTheQuestionsTheServicePageAndTheUsersPages() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login(server, "13800000001");
        Intent more = tap(TestSupport.centre(), R.id.userself_more);
        UserselfMoreActivity m = Robolectric.buildActivity(UserselfMoreActivity.class, more).setup().get();

        Intent problems = tap(m, R.id.userself_problem);
        assertEquals(CommonProblemActivity.class.getName(), problems.getComponent().getClassName());
        CommonProblemActivity c = Robolectric.buildActivity(CommonProblemActivity.class, problems).setup().get();
        final RecyclerView hot = (RecyclerView) c.findViewById(R.id.hotproblem_recyclerViewList);
        // The hot questions load asynchronously, and the stub serves three.
        TestSupport.waitFor(() -> hot.getChildCount() == 3);
        TextView first = (TextView) hot.getChildAt(0).findViewById(R.id.hot_problem_title);
        assertEquals("任务包多久审核完？", first.getText().toString());
        // Tapping the row's title container opens the answer in WebViewCommonActivity, passing the
        // question as title and its page as h5_url.
        hot.getChildAt(0).findViewById(R.id.hot_problem_title_re).performClick();
        Intent answer = shadowOf(c).getNextStartedActivity();
        assertEquals(WebViewCommonActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("任务包多久审核完？", answer.getStringExtra("title"));
        assertTrue(page(answer.getStringExtra("h5_url")).contains("1 到 3 个工作日"));
        // 我的问题: the service page with the user's own questions
        String service = lastLoaded(c);
        // The service page URL carries the session as appst, and its content lists the user's own
        // questions.
        assertTrue(service, service.startsWith(StubServer.BASE + "/H5/feedback/kefu.html?appst="));
        assertTrue(page(service).contains("提现多久到账？"));

        // The gift and share-code entries are checked only through their intents' extras and the
        // pages those extras point to.
        Intent gifts = tap(m, R.id.userself_giftpackage);
        assertTrue(page(gifts.getStringExtra("h5_url")).contains("新人大礼包"));
        Intent code = tap(m, R.id.userself_code);
        assertEquals("专享分享码", code.getStringExtra("title"));
        assertTrue(page(code.getStringExtra("h5_url")).contains("SS000001"));
    }
}
