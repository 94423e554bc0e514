/*
 * Robolectric tests of the three lists under the "我的任务" tab of TagTaskActivity, run against a stub
 * server whose shared State each test seeds or changes before calling open(). setUp logs the seed
 * user in, and open() starts the activity on the tab. list() finds each tab's RecyclerView through
 * the child fragments of MyTaskFragment. The tests wait with rows() until the expected number of
 * package rows is shown, then click row views, confirm dialogs and scroll with toBottom() or
 * pull(). They check the started intents, toasts and the package fields in State. failLists()
 * swaps the package-list route for a 500 answer and back, so the lists' error paths can be driven
 * mid-test.
 */
package com.jd.cto.ai.shuashua.mytasks;

import static com.jd.cto.ai.shuashua.TestSupport.lastLoaded;
import static com.jd.cto.ai.shuashua.TestSupport.page;
import static com.jd.cto.ai.shuashua.TestSupport.quiet;
import static com.jd.cto.ai.shuashua.TestSupport.text;
import static com.jd.cto.ai.shuashua.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.activity.WebViewUserSettleDetailActivity;
import com.jd.cto.ai.shuashua.fragment.MyTaskFinishWorkFragment;
import com.jd.cto.ai.shuashua.fragment.MyTaskFragment;
import com.jd.cto.ai.shuashua.fragment.MyTaskReadyWorkFragment;
import com.jd.cto.ai.shuashua.fragment.MyTaskReviewWorkFragment;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

import stubserver.MyTaskApi;
import stubserver.State;
import stubserver.StubServer;

/** The "我的任务" tab of TagTaskActivity (to do, under review, finished) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MyTasksTest {

    /**
     * Built by TestSupport in setUp and kept so failLists can re-route its package-list path
     * during a test.
     */
    private StubServer server;
    /**
     * The stub's mutable data: packages, users, sessions; edits made before open() decide what the
     * lists load.
     */
    private State st;
    /**
     * Kept past open() so a test can drive the activity through pause and resume after logging in
     * again.
     */
    private ActivityController<TagTaskActivity> controller;
    private TagTaskActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        st = server.state();
        TestSupport.login(server, "13800000001");
    }

    @Test
    public void toDoListShowsRemainingTimeAndOpensEachTaskScreenAndTheModifyPage() throws Exception {
        // (51 * 60 + 30) minutes is 51 h 30 min, i.e. 2 days 3 hours 30 minutes; the row shows
        // "2天3小时", dropping the leftover minutes.
        st.pkg("P9001").expireUpdated = State.iso(new Date(System.currentTimeMillis() + (51 * 60 + 30) * 60000L));
        // A package of each other task screen; the questionnaire one was rejected and is continued.
        for (String task : new String[]{"T1003", "T1004", "T1005", "T1006"}) {
            // Four more to-do packages beside the seeded P9001 and P9002, which is why the list
            // waits for 6 rows.
            addPackage("P" + task, task, "1");
        }
        // A rejected package shows the "again" button instead of "begin", so the loop clicks
        // againwork for row 0.
        st.pkg("PT1006").isReject = "1";
        open();
        final RecyclerView todo = list(main, MyTaskReadyWorkFragment.class);
        // Newest packages come first: the screens table below lists the rows top to bottom, PT1006
        // at row 0 and P9001 at row 5.
        waitFor(() -> rows(todo) == 6);
        assertEquals("剩余时间:2天3小时", text(row(todo, 5), R.id.mytask_ready_remaintime));

        String[][] screens = {{"PT1006", null}, {"PT1005", "WebViewMicroDesignActivity"},
                {"PT1004", "ImageAcquisitionActivity"}, {"PT1003", "SwipeCardActivity"},
                {"P9002", "ImageRelationActivity"}, {"P9001", "ImagePrintActivity"}};
        Intent started = null;
        for (int i = 0; i < screens.length; i++) {
            // Each click must start exactly one activity, because getNextStartedActivity takes the
            // next queued intent.
            row(todo, i).findViewById(i == 0 ? R.id.mytask_ready_againwork : R.id.mytask_ready_beginwork).performClick();
            started = shadowOf(main).getNextStartedActivity();
            // A null screen marks the rejected package, which opens the web page instead of a task
            // screen.
            if (screens[i][1] == null) {
                assertEquals(WebViewCommonActivity.class.getName(), started.getComponent().getClassName());
                assertTrue(page(started.getStringExtra("h5_url")).contains("任务包 " + st.pkg("PT1006").taskPackageNO));
            } else {
                assertEquals("com.jd.cto.ai.shuashua.activity." + screens[i][1], started.getComponent().getClassName());
                // Both spellings of the package-UID extra are checked, since task screens may read
                // either one.
                assertEquals(screens[i][0], started.getStringExtra("UserTagTaskPackageUID"));
                assertEquals(screens[i][0], started.getStringExtra("userTagTaskPackageUID"));
            }
        }
        // The extras ImagePrintActivity reads, from P9001.
        assertEquals("T1001", started.getStringExtra("relatedTagTaskUID"));
        // started still holds the last intent of the loop, row 5's ImagePrintActivity for P9001,
        // whose task has 3 tags and a minimum of 10.
        assertEquals(3, started.getIntExtra("tagCount", 0));
        assertEquals(10, started.getIntExtra("taskSettleMinCount", 0));
        assertEquals("商品截图标注", started.getStringExtra("title"));

        // "修改" opens the task's Modify_Url page for the package.
        row(todo, 5).findViewById(R.id.mytask_ready_modifywork).performClick();
        Intent modify = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewCommonActivity.class.getName(), modify.getComponent().getClassName());
        assertTrue(page(modify.getStringExtra("h5_url")).contains("任务包 PKG20180601001 没有需要修改的内容"));
    }

    @Test
    public void toDoListShowsAPackageWithoutAMinimumCountAsSubmittable() throws Exception {
        // With no minimum count the row shows 0 and, 0 being reached, the submit button stays
        // clickable.
        st.pkg("P9002").taskSettleMinCount = null;
        open();
        final RecyclerView todo = list(main, MyTaskReadyWorkFragment.class);
        waitFor(() -> rows(todo) == 2);
        assertEquals("最小提交量:0", text(row(todo, 0), R.id.mytask_ready_minnum));
        assertTrue(row(todo, 0).findViewById(R.id.mytask_ready_submitwork).isClickable());
    }

    @Test
    public void aPackageWithoutAPictureDoesNotShowThePictureOfARowScrolledAway() throws Exception {
        // 7 rounds of three statuses add 7 packages to each tab.
        for (int i = 0; i < 7; i++) {
            for (String status : new String[]{"1", "2", "0"}) {
                addPackage("PX" + status + i, "T1003", status);
            }
        }
        // The last row of each tab has no picture.
        for (String uid : new String[]{"P9001", "P9003", "P9004"}) {
            st.pkg(uid).imgageurl = "";
        }
        open();
        RecyclerView[] lists = {list(main, MyTaskReadyWorkFragment.class), list(main, MyTaskReviewWorkFragment.class),
                list(main, MyTaskFinishWorkFragment.class)};
        int[] images = {R.id.mytask_ready_image, R.id.mytask_review_image, R.id.mytask_finish_image};
        // Seeded rows plus the 7 added: 2 + 7 to do, 1 + 7 in review, 2 + 7 finished.
        int[] all = {9, 8, 9};
        for (int i = 0; i < 3; i++) {
            final RecyclerView list = lists[i];
            final int n = all[i];
            final int image = images[i];
            waitFor(() -> rows(list) == n);
            // Scrolling down binds the last row to a row that showed a picture further up.
            toBottom(list);
            quiet();
            // Waiting for row n-2's picture shows images do load, so the null on row n-1 means its
            // recycled holder dropped the old drawable.
            waitFor(() -> ((ImageView) row(list, n - 2).findViewById(image)).getDrawable() != null);
            assertNull(((ImageView) row(list, n - 1).findViewById(image)).getDrawable());
        }
    }

    @Test
    public void submitForReviewAfterConfirmingMovesThePackageToTheReviewTab() throws Exception {
        open();
        final RecyclerView todo = list(main, MyTaskReadyWorkFragment.class);
        final RecyclerView review = list(main, MyTaskReviewWorkFragment.class);
        waitFor(() -> rows(todo) == 2 && rows(review) == 1);
        quiet();
        // P9001 has 3 of its 10 done: it cannot be submitted yet.
        assertFalse(row(todo, 1).findViewById(R.id.mytask_ready_submitwork).isClickable());

        // Row 0 is P9002, which has reached its minimum count.
        row(todo, 0).findViewById(R.id.mytask_ready_submitwork).performClick();
        confirm("确定提交审核吗？");
        // The package leaves the to-do list (2 to 1) and joins the review list (1 to 2), and the
        // server marks it status "2".
        waitFor(() -> rows(todo) == 1 && rows(review) == 2);
        assertEquals("2", st.pkg("P9002").status);
    }

    @Test
    public void reviewTabReloadedBySubmittingLoadsMoreFromItsSecondPage() throws Exception {
        // With the seeded package, 12 are in review: a first page of 10, then 2 more.
        for (int i = 0; i < 11; i++) {
            addPackage("PX" + i, "T1001", "2");
        }
        open();
        final RecyclerView todo = list(main, MyTaskReadyWorkFragment.class);
        final RecyclerView review = list(main, MyTaskReviewWorkFragment.class);
        waitFor(() -> rows(todo) == 2 && rows(review) == 10);
        quiet();
        toBottom(review);
        waitFor(() -> rows(review) == 12);

        // The submit reloads the review tab's first page; load-more then asks for offset 10.
        row(todo, 0).findViewById(R.id.mytask_ready_submitwork).performClick();
        confirm("确定提交审核吗？");
        // The review tab now holds 13 (P9002 added), but the reload shows only the first page of
        // 10; load-more must then ask from offset 10 and reach 13.
        waitFor(() -> rows(todo) == 1 && rows(review) == 10);
        toBottom(review);
        waitFor(() -> rows(review) == 13);
    }

    @Test
    public void deleteAfterConfirmingRemovesAnUnstartedPackageButNotAStartedOne() throws Exception {
        // The claim adds an unstarted package for T1005, shown first, making 3 to-do rows.
        st.claim(st.userByPhone("13800000001"), "T1005");
        open();
        final RecyclerView todo = list(main, MyTaskReadyWorkFragment.class);
        waitFor(() -> rows(todo) == 3);
        quiet();

        row(todo, 0).findViewById(R.id.mytask_ready_deletework).performClick();
        confirm("确定删除吗？");
        waitFor(() -> rows(todo) == 2);
        // The server no longer has an open package of T1005 for the user.
        assertNull(st.openPackage(st.userByPhone("13800000001"), "T1005"));

        // P9002 is started: the server refuses and the app says so.
        row(todo, 0).findViewById(R.id.mytask_ready_deletework).performClick();
        confirm("确定删除吗？");
        waitFor(() -> "出错了！".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves both the list and the package's status unchanged.
        assertEquals(2, rows(todo));
        assertEquals("1", st.pkg("P9002").status);
    }

    @Test
    public void listsLoadMoreToTheEndAlsoAfterAFailedRefreshOrLoadMore() throws Exception {
        for (int i = 0; i < 22; i++) {
            // Even i go to review and odd i to finished: 11 each.
            addPackage("PX" + i, "T1001", i % 2 == 0 ? "2" : "0");
        }
        open();
        final RecyclerView todo = list(main, MyTaskReadyWorkFragment.class);
        // 1 + 11 packages in review, 2 + 11 finished: pages of 10.
        RecyclerView[] lists = {list(main, MyTaskReviewWorkFragment.class), list(main, MyTaskFinishWorkFragment.class)};
        int[] all = {12, 13};
        for (int i = 0; i < 2; i++) {
            final RecyclerView list = lists[i];
            final int n = all[i];
            waitFor(() -> rows(list) == 10);
            // A load-more and then a pull fail; the next load-more brings the second page.
            failLists(true);
            toBottom(list);
            quiet();
            pull(list);
            quiet();
            failLists(false);
            toBottom(list);
            waitFor(() -> rows(list) == n);
            // The next page is empty: nothing more comes.
            toBottom(list);
            quiet();
            assertEquals(n, rows(list));
            // A pull at the top of the list loads the first page again.
            pull(list);
            waitFor(() -> rows(list) == 10);
        }
        // A failed pull of the to-do list, then one that loads a package claimed meanwhile.
        waitFor(() -> rows(todo) == 2);
        failLists(true);
        pull(todo);
        quiet();
        failLists(false);
        // Claimed while the list still shows its old rows, so only a successful pull can show the
        // third row.
        st.claim(st.userByPhone("13800000001"), "T1005");
        pull(todo);
        waitFor(() -> rows(todo) == 3);
    }

    @Test
    public void loadMoreWithAnExpiredSessionAsksToLogInAgain() throws Exception {
        for (int i = 0; i < 22; i++) {
            addPackage("PX" + i, "T1001", i % 2 == 0 ? "2" : "0");
        }
        open();
        final RecyclerView review = list(main, MyTaskReviewWorkFragment.class);
        final RecyclerView done = list(main, MyTaskFinishWorkFragment.class);
        waitFor(() -> rows(review) == 10 && rows(done) == 10);
        // Dropping every server session makes the next request fail as logged out.
        st.sessions.clear();

        toBottom(review);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        TextView text = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.to_login_text);
        assertEquals("登录信息失效啦，请重新登录！", text.getText().toString());
        // The app also clears its stored login flag when the session is refused.
        assertFalse((Boolean) SharedPreferencesUtil.getInstance().getData("isLogin", false));
        // The failed load-more added nothing.
        assertEquals(10, rows(review));

        // The finished tab's load-more asks too; once logged in again, both tabs load more.
        toBottom(done);
        quiet();
        // A fresh login, then a pause and resume so the activity returns to the foreground after
        // it.
        TestSupport.login(server, "13800000001");
        controller.pause().resume();
        RecyclerView[] lists = {review, done};
        int[] all = {12, 13};
        for (int i = 0; i < 2; i++) {
            final RecyclerView list = lists[i];
            final int n = all[i];
            // The pull first reloads page one with the new session; only then does load-more ask
            // for the second page.
            pull(list);
            quiet();
            toBottom(list);
            waitFor(() -> rows(list) == n);
        }
    }

    @Test
    public void finishedTabOpensTheSettlementDetailAndTheAuditResult() throws Exception {
        open();
        final RecyclerView done = list(main, MyTaskFinishWorkFragment.class);
        waitFor(() -> rows(done) == 2);
        // Row 0 is P9005 and row 1 is P9004, both finished.
        assertEquals("状态:不能通过", text(row(done, 0), R.id.mytask_finish_auditstatus));
        // P9005's task has no AuditResult_Url.
        assertEquals(View.GONE, row(done, 0).findViewById(R.id.mytask_finish_auditresultdetail).getVisibility());
        assertEquals("状态:通过", text(row(done, 1), R.id.mytask_finish_auditstatus));

        row(done, 1).findViewById(R.id.mytask_finish_settle).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewUserSettleDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail activity is built from the captured intent, since only the URL it loads
        // proves which package it shows.
        WebViewUserSettleDetailActivity settle = Robolectric.buildActivity(WebViewUserSettleDetailActivity.class, detail).setup().get();
        String url = lastLoaded(settle);
        // The URL carries a session token after appst= and ends with the package UID of row 1.
        assertTrue(url, url.startsWith(StubServer.BASE + "/userTagTaskPackageSettleApp/getUserTagTaskPackageSettleDetailPage?appst=")
                && url.endsWith("&relatedUserTagTaskPackageUID=P9004"));

        row(done, 1).findViewById(R.id.mytask_finish_auditresultdetail).performClick();
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewCommonActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(page(result.getStringExtra("h5_url")).contains("任务包 PKG20180520004：通过"));
    }

    @Test
    public void tasksWhoseConfigHasAnEmptyEntryOpenTheirScreens() throws Exception {
        // T1007's config is empty; P9001's and P9004's task has an empty iOS screen entry.
        addPackage("PT1007", "T1007", "1");
        for (String p : new String[]{"P9001", "P9004"}) {
            // Deleting the screen name leaves the iOS entry of P9001's and P9004's config empty,
            // while the Android entry is kept.
            st.pkg(p).appcfg = st.pkg(p).appcfg.replace("PrintImageVC", "");
        }
        open();
        final RecyclerView todo = list(main, MyTaskReadyWorkFragment.class);
        final RecyclerView done = list(main, MyTaskFinishWorkFragment.class);
        waitFor(() -> rows(todo) == 3 && rows(done) == 2);
        row(todo, 0).findViewById(R.id.mytask_ready_beginwork).performClick();
        // Row 0 is PT1007; with an empty config nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        row(todo, 2).findViewById(R.id.mytask_ready_beginwork).performClick();
        // Row 2 is P9001: the empty iOS entry does not stop the Android screen.
        assertEquals("com.jd.cto.ai.shuashua.activity.ImagePrintActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(todo, 2).findViewById(R.id.mytask_ready_modifywork).performClick();
        assertTrue(page(shadowOf(main).getNextStartedActivity().getStringExtra("h5_url")).contains("没有需要修改的内容"));
        row(done, 1).findViewById(R.id.mytask_finish_auditresultdetail).performClick();
        assertTrue(page(shadowOf(main).getNextStartedActivity().getStringExtra("h5_url")).contains("任务包 PKG20180520004：通过"));
    }

    @Test
    public void helpIconOfTheTabOpensTheTaskHelpPage() throws Exception {
        // Built without the requestCode extra, so the activity opens on the accept tab; the test
        // waits for that before switching tabs.
        main = Robolectric.buildActivity(TagTaskActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.accept_task).isSelected());
        main.findViewById(R.id.my_task).performClick();
        // Runs the tab switch's queued work so the help icon belongs to the "我的任务" tab when it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.task_help).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewCommonActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("任务帮助", help.getStringExtra("title"));
        assertTrue(page(help.getStringExtra("h5_url")).contains("最小提交量"));
    }

    /** A package of the seed user; {@code status} "1" to do, "2" in review, "0" finished (passed). */
    private void addPackage(String uid, String task, String status) {
        // Only identity, owner, status and settlement points are set here; fillFromTask copies the
        // remaining fields from the task st holds for that UID.
        State.Pkg p = new State.Pkg();
        p.uid = uid;
        p.relatedTagTaskUID = task;
        p.relatedUserUID = "U1001";
        p.status = status;
        p.auditStatus = "1";
        p.settlejifen = 5;
        p.settleTotaljifen = 50;
        State.fillFromTask(p, st.task(task));
        st.packages.add(p);
    }

    /** Starts the main screen on its "我的任务" tab, as a task screen's milestone dialog does. */
    private void open() {
        // The requestCode extra of 1 is what sends the activity to the "我的任务" tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagTaskActivity.class).putExtra("requestCode", 1);
        controller = Robolectric.buildActivity(TagTaskActivity.class, intent).setup();
        main = controller.get();
    }

    /** The list of the tab's fragment (the pager keeps all three), once the fragment has its view. */
    public static RecyclerView list(TagTaskActivity main, Class<? extends Fragment> tab) throws Exception {
        // The pager creates child fragments and their views later, so this polls until tabFragment
        // finds one with a view.
        waitFor(() -> tabFragment(main, tab) != null);
        return tabFragment(main, tab).getView().findViewById(R.id.mytasklist);
    }

    /**
     * Searches the child fragment manager of any MyTaskFragment for the first child of the given
     * class that has a view; returns null if there is none yet.
     */
    private static Fragment tabFragment(TagTaskActivity main, Class<? extends Fragment> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyTaskFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (tab.isInstance(child) && child.getView() != null) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /** The package rows the list shows (not its refresh header, load-more footer or empty view). */
    private static int rows(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // View type 0 marks a package row. For example, two packages with a header and footer
            // make 4 items but 2 rows.
            n += list.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return n;
    }

    /** The view of package row {@code i}, scrolled into sight (the refresh header is position 0). */
    public static View row(RecyclerView list, int i) {
        // Adapter positions are shifted by one for the header; scrolling first and letting frames
        // run makes the holder exist, otherwise findViewHolderForAdapterPosition gives null.
        list.scrollToPosition(i + 1);
        frames();
        return list.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    /** Lets the looper's clock run so layout and scrolling happen. */
    private static void frames() {
        // 500 ms of main-looper time per call; a shorter wait may leave a smooth scroll
        // unfinished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Scrolls to the last row; when scrolling stops there, the list loads more. */
    private static void toBottom(RecyclerView list) {
        // The last adapter position is the footer; reaching it is what triggers the list's
        // load-more.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        frames();
    }

    /** The user drags the list down 200 px from its top. */
    private static void pull(RecyclerView list) {
        // Starts from the top so the drag pulls the refresh header rather than scrolling rows.
        list.scrollToPosition(0);
        frames();
        long t = SystemClock.uptimeMillis();
        // Down at y 50, move to 150, up at 250, spaced 50 ms apart: a 200 px downward drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 250, 0));
    }

    /** The package lists fail (a server error reaches the app's onError as a network failure does), or answer again. */
    private void failLists(boolean fail) {
        if (fail) {
            // An empty 500 response makes every package-list request of any tab fail.
            server.route("/userTagTaskPackageApp/getUserTaskPackageList", r -> new StubServer.Raw(500, "text/plain", new byte[0]));
        } else {
            // Registering the MyTaskApi routes again restores normal package-list answers.
            server.area(MyTaskApi.class).register(server);
        }
    }

    /** Confirms the support AlertDialog the fragment shows, after checking its question. */
    private static void confirm(String question) {
        // The latest dialog must be the fragment's support AlertDialog, or the cast fails; its
        // positive button stands for "yes".
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
