/*
 * Covers the task detail screen reached from hall cards and from a banner: claiming a package,
 * beginning it, going to my tasks, and the refusals (sold out, exam not passed, too many
 * unfinished packages). The phone number passed to detailOf picks a server user whose state
 * decides the outcome. detailOf also fills the user and main fields that the assertions after it
 * rely on. Each claim is checked on screen and against the server's packages and locked counts.
 */
package com.jd.cto.ai.shuashua.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.ImagePrintActivity;
import com.jd.cto.ai.shuashua.activity.SwipeCardActivity;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.activity.WebViewFinishActivity;
import com.jd.cto.ai.shuashua.activity.WebViewTaskdetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Task detail (WebViewTaskdetailActivity) from the hall's cards and banners: claim, begin, the refusals. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {
    private StubServer server;
    private State.User user;
    private TagTaskActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    /**
     * Logs in, records the user and the hall activity in fields as a side effect, then opens the
     * named card; tests that read user or main must go through this first, or set them as the
     * banner test does.
     */
    private WebViewTaskdetailActivity detailOf(String phone, String taskName) throws Exception {
        TestSupport.login(server, phone);
        user = server.state().userByPhone(phone);
        main = Hall.open();
        return Hall.start(Hall.tapCard(main, taskName));
    }

    /**
     * Only VISIBLE counts; GONE and INVISIBLE both give false.
     */
    private static boolean visible(WebViewTaskdetailActivity detail, int id) {
        return detail.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void claimMakesAPackageItsScreenBeginsAndMyTasksListsIt() throws Exception {
        WebViewTaskdetailActivity detail = detailOf("13800000002", "商品图片分类");
        // The detail page's url ends with the task's uid, here T1003.
        assertTrue(TestSupport.lastLoaded(detail).endsWith("&TagTaskUID=T1003"));
        TestSupport.waitFor(() -> "不可报名".equals(TestSupport.text(detail, R.id.appointment)));

        // Claiming swaps the claim button for the begin button once the server answers, opens a
        // package for this user and task, and the test expects 21 locked items afterwards.
        detail.findViewById(R.id.add2packagebtn).performClick();
        TestSupport.waitFor(() -> visible(detail, R.id.beginTagTaskbtn));
        assertFalse(visible(detail, R.id.add2packagebtn));
        State.Pkg pkg = server.state().openPackage(user, "T1003");
        assertNotNull(pkg);
        assertEquals(21, (int) server.state().task("T1003").lockedTaskCount);

        detail.findViewById(R.id.beginTagTaskbtn).performClick();
        // Begin on this task starts the swipe-card screen with the new package's uid as its extra.
        Intent begin = shadowOf(detail).getNextStartedActivity();
        assertEquals(SwipeCardActivity.class.getName(), begin.getComponent().getClassName());
        assertEquals(pkg.uid, begin.getStringExtra("userTagTaskPackageUID"));

        // Going to the package finishes the detail with a result code; the hall is then handed
        // that code for the intent it started for a result, as Android would on return, which
        // selects the my-tasks tab listing the task.
        detail.findViewById(R.id.go2packagebtn).performClick();
        assertTrue(detail.isFinishing());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(detail).getResultCode(), null);
        assertTrue(main.findViewById(R.id.my_task).isSelected());
        TestSupport.waitFor(() -> Hall.shows(main.findViewById(R.id.content), "商品图片分类"));
    }

    @Test
    public void aTaskWithAUrlBeginsInTheCommonWebView() throws Exception {
        WebViewTaskdetailActivity detail = detailOf("13800000002", "购物习惯问卷");
        detail.findViewById(R.id.add2packagebtn).performClick();
        TestSupport.waitFor(() -> visible(detail, R.id.beginTagTaskbtn));
        // The package uid from the server is what the begin url must carry.
        String pkg = server.state().openPackage(user, "T1006").uid;

        detail.findViewById(R.id.beginTagTaskbtn).performClick();
        WebViewCommonActivity task = Hall.start(shadowOf(detail).getNextStartedActivity());
        assertEquals("购物习惯问卷", Hall.title(task));
        // A task with its own url opens it under the stub server's base, with appst first and the
        // package uid as both uid and M_UID at the end.
        assertTrue(TestSupport.lastLoaded(task).startsWith(StubServer.BASE + "/H5/task/questionnaire.html?appst="));
        assertTrue(TestSupport.lastLoaded(task).endsWith("&uid=" + pkg + "&M_UID=" + pkg));
    }

    @Test
    public void aBannerOpensTheDetailOfAPackageTheUserHolds() throws Exception {
        TestSupport.login(server, "13800000001");
        main = Hall.open();
        // The second banner, index 1, opens the detail of T1001, a task this user already holds a
        // package of, so begin shows and claim stays hidden.
        WebViewTaskdetailActivity detail = Hall.start(Hall.tapBanner(main, 1));
        assertTrue(TestSupport.lastLoaded(detail).endsWith("&TagTaskUID=T1001"));
        TestSupport.waitFor(() -> visible(detail, R.id.beginTagTaskbtn));
        assertFalse(visible(detail, R.id.add2packagebtn));

        // A banner hands on no appcfg: "开始" goes by the package's own.
        detail.findViewById(R.id.beginTagTaskbtn).performClick();
        // Here begin opens ImagePrintActivity, not the swipe-card screen a card's claim led to.
        assertEquals(ImagePrintActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSoldOutTaskCannotBeClaimed() throws Exception {
        WebViewTaskdetailActivity detail = detailOf("13800000002", "车辆图片分类");
        TestSupport.waitFor(() -> "不可报名".equals(TestSupport.text(detail, R.id.appointment)));
        // A sold-out task relabels the claim button and makes it unclickable, so no package can
        // exist on the server.
        assertEquals("已抢光 !", TestSupport.text(detail, R.id.add2packagebtn));
        assertFalse(detail.findViewById(R.id.add2packagebtn).isClickable());
        assertNull(server.state().openPackage(user, "T1009"));
    }

    @Test
    public void anExamNotPassedOpensThePracticePageInstead() throws Exception {
        WebViewTaskdetailActivity detail = detailOf("13800000002", "医疗影像标注");
        detail.findViewById(R.id.add2packagebtn).performClick();
        // The exam check is a server round trip, so the test waits until some activity has been
        // started.
        TestSupport.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        WebViewFinishActivity exam = Hall.start(shadowOf(detail).getNextStartedActivity());
        assertEquals("练习题", Hall.title(exam));
        // The practice page url ends with the exam's uid, E2001. No package is opened and the
        // claim button stays for a later try.
        assertTrue(TestSupport.lastLoaded(exam).startsWith(StubServer.BASE + "/examTagImageApp/getExamImageTagTaskResultListPage?appst="));
        assertTrue(TestSupport.lastLoaded(exam).endsWith("&relatedExamTagTaskUID=E2001"));
        assertNull(server.state().openPackage(user, "T1008"));
        assertTrue(visible(detail, R.id.add2packagebtn));

        // The practice page's startTask handler closes that page.
        TestSupport.callHandler(exam, "startTask", "");
        assertTrue(exam.isFinishing());
    }

    @Test
    public void fiveUnfinishedPackagesRefuseAClaim() throws Exception {
        WebViewTaskdetailActivity detail = detailOf("13800000003", "商品微设计");
        TestSupport.waitFor(() -> "不可报名".equals(TestSupport.text(detail, R.id.appointment)));
        detail.findViewById(R.id.add2packagebtn).performClick();
        // This user already holds five unfinished packages; the server refuses and the toast shows
        // its count, while the button stays, no package opens and the test expects the locked
        // count of 2.
        TestSupport.waitFor(() -> "您还有5任务包没有完成，请先完成任务".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visible(detail, R.id.add2packagebtn));
        assertNull(server.state().openPackage(user, "T1005"));
        assertEquals(2, (int) server.state().task("T1005").lockedTaskCount);
    }
}
