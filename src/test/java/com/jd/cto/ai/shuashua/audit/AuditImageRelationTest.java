/*
 * Drives AuditImageRelationActivity against a stub server under Robolectric, opened on audit
 * package AP1001 as the unfinished-audit list would open it. Each test logs in first, then taps
 * the right, wrong and next-group views and waits on the screen texts, since the server's answers
 * come back off the main thread. The first test walks both groups, of three and then two images,
 * through to the report web view and checks the package state kept by the server. The other tests
 * clear the stub's session map so the server refuses calls, and check that refused calls change
 * nothing and a later tap is sent again.
 */
package com.jd.cto.ai.shuashua.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.AuditImageRelationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** The relation audit: each image of a group marked right or wrong, group by group, then the report. */
@RunWith(RobolectricTestRunner.class)
public class AuditImageRelationTest {

    @Test
    public void auditsEveryGroupAndShowsTheReport() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login(server, "13800000001");
        // open() must follow login, because setup sends the first group request with the session's
        // appst token.
        AuditImageRelationActivity a = open();
        final RecyclerView images = (RecyclerView) a.findViewById(R.id.recycler_images);
        final TextView right = (TextView) a.findViewById(R.id.image_right);
        final TextView wrong = (TextView) a.findViewById(R.id.image_wrong);
        final TextView progress = (TextView) a.findViewById(R.id.audit_image_relation_jindu);

        // The group arrives asynchronously, so the test waits on the adapter count instead of
        // asserting it once; the first group holds three images.
        TestSupport.waitFor(() -> images.getAdapter().getItemCount() == 3);
        // Progress reads submitted groups over all groups: 0 of 2 before any submit.
        assertEquals("进度：0组 / 2组", progress.getText().toString());
        // Three taps, one for each image: right, wrong, right. A counter only rises once the
        // server accepts the mark, so each tap is followed by a wait for its text.
        right.performClick();
        TestSupport.waitFor(() -> "标注正确+1".equals(right.getText().toString()));
        wrong.performClick();
        TestSupport.waitFor(() -> "标注有误+1".equals(wrong.getText().toString()));
        right.performClick();
        TestSupport.waitFor(() -> "标注正确+2".equals(right.getText().toString()));
        // The group is fully marked, so next-group submits it; progress becomes 1 of 2 and the
        // second group brings two images.
        a.findViewById(R.id.image_nextgroup).performClick();

        TestSupport.waitFor(() -> "进度：1组 / 2组".equals(progress.getText().toString()));
        assertEquals(2, images.getAdapter().getItemCount());
        // The counters start again at +1 for the new group, although the first group left right at
        // +2.
        right.performClick();
        TestSupport.waitFor(() -> "标注正确+1".equals(right.getText().toString()));
        right.performClick();
        TestSupport.waitFor(() -> "标注正确+2".equals(right.getText().toString()));
        // This submits the last group and finishes the package.
        a.findViewById(R.id.image_nextgroup).performClick();

        // the audit package is finished: the report replaces the screen
        final ViewGroup all = (ViewGroup) a.findViewById(R.id.ll_all);
        // The report replaces everything under ll_all with a single BridgeWebView.
        TestSupport.waitFor(() -> all.getChildCount() == 1 && all.getChildAt(0) instanceof BridgeWebView);
        String report = shadowOf((BridgeWebView) all.getChildAt(0)).getLastLoadedUrl();
        assertTrue(report.matches(".*/auditMasterImageRelationApp/genericAuditReportPage\\?appst=.*&auditPackageUID=AP1001"));
        // the report's web view has no handlers: the page has no buttons
        assertFalse(TestSupport.page(report).contains("callApp('"));
        // Worked number: 2 right in the first group plus 2 in the second gives 4 right out of 5
        // marks, which is an accuracy of 0.8 on the stub's task package P9201.
        State.Pkg audited = server.state().pkg("P9201");
        assertEquals("0", audited.status);
        assertEquals(0.8f, audited.settleCcuracy, 0.001f);
        assertEquals("0", audited.auditStatus);
    }

    /** A save or a submit the server refuses (here: the session ran out) counts nothing, and the next tap is taken. */
    @Test
    public void refusedSaveAndSubmitCanBeDoneAgain() throws Exception {
        StubServer server = TestSupport.server();
        // The session is kept so the same token can be put back later, without a new login.
        State.LoginToken session = TestSupport.login(server, "13800000001");
        AuditImageRelationActivity a = open();
        // Right after setup the latest dialog is the loading dialog; when it closes, the request
        // in flight has been answered.
        final Dialog loading = ShadowDialog.getLatestDialog();
        final RecyclerView images = (RecyclerView) a.findViewById(R.id.recycler_images);
        final TextView right = (TextView) a.findViewById(R.id.image_right);
        final TextView wrong = (TextView) a.findViewById(R.id.image_wrong);

        TestSupport.waitFor(() -> images.getAdapter().getItemCount() == 3);
        right.performClick();
        TestSupport.waitFor(() -> "标注正确+1".equals(right.getText().toString()));
        right.performClick();
        TestSupport.waitFor(() -> "标注正确+2".equals(right.getText().toString()));
        // With no sessions left, the stub refuses the next call as a session that ran out.
        server.state().sessions.clear();
        wrong.performClick();
        // A refused mark changes no counter text, so the test waits for the loading dialog to
        // close instead.
        TestSupport.waitFor(() -> !loading.isShowing());
        // the refused mark is not counted: the group can't be submitted yet
        TestSupport.tap(a, R.id.image_nextgroup);
        // 3 images minus 2 accepted marks leaves 1 unmarked, so the submit is stopped in the app
        // with this toast.
        assertEquals("您还有1张任务没有选择!", ShadowToast.getTextOfLatestToast());
        // Putting the same token back makes the session valid again.
        server.state().sessions.put(session.token, session);
        TestSupport.tap(a, R.id.image_wrong);
        TestSupport.waitFor(() -> "标注有误+1".equals(wrong.getText().toString()));

        // A refused submit leaves progress unchanged, and the retry below moves it to 1 of 2.
        server.state().sessions.clear();
        TestSupport.tap(a, R.id.image_nextgroup);
        TestSupport.waitFor(() -> !loading.isShowing());
        server.state().sessions.put(session.token, session);
        TestSupport.tap(a, R.id.image_nextgroup);
        TestSupport.waitFor(() -> "进度：1组 / 2组".equals(TestSupport.text(a, R.id.audit_image_relation_jindu)));
    }

    /** A group that did not load (the session ran out) has nothing to mark or submit: taps do nothing. */
    @Test
    public void tapsOnAGroupThatDidNotLoadDoNothing() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login(server, "13800000001");
        // The sessions are cleared before open, so the first group load is refused and the group
        // stays empty.
        server.state().sessions.clear();
        AuditImageRelationActivity a = open();
        final Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());

        TestSupport.tap(a, R.id.image_nextgroup);
        TestSupport.tap(a, R.id.image_right);
        TestSupport.tap(a, R.id.image_wrong);
        // None of the three taps started a request, so the loading dialog is still hidden.
        assertFalse(loading.isShowing());
        // The counter keeps its bare label with no +n.
        assertEquals("标注正确", TestSupport.text(a, R.id.image_right));
    }

    /** As AuditUnfinishFragment opens it for auditAppcfg Android_ActivityId:AuditImageRelationActivity. */
    private static AuditImageRelationActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AuditImageRelationActivity.class)
                .putExtra("auditPackageUID", "AP1001").putExtra("title", "审核任务");
        // setup() runs the lifecycle up to resume, which sends the first group request.
        return Robolectric.buildActivity(AuditImageRelationActivity.class, i).setup().get();
    }
}
