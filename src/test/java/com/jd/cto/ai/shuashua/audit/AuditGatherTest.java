package com.jd.cto.ai.shuashua.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.AuditPackageActivity;
import com.jd.cto.ai.shuashua.activity.WebViewAuditActivity;
import com.jd.cto.ai.shuashua.activity.WebViewAuditDetailActivity;
import com.jd.cto.ai.shuashua.activity.WebViewAuditGoPackageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.AuditApi;
import stubserver.StubServer;

/** 微工特使 → packages to audit → one package → add it to the audit package. */
@RunWith(RobolectricTestRunner.class)
public class AuditGatherTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login(server, "13800000001");
    }

    static Intent call(Activity a, String handler, String data) {
        // Uses the screen's own web view.
        return call(a, TestSupport.webView(a), handler, data);
    }

    /** Calls a handler of the page in {@code web} as the page does; returns the screen it started. */
    static Intent call(Activity a, BridgeWebView web, String handler, String data) {
        TestSupport.callHandler(web, handler, data);
        // getNextStartedActivity consumes the intent. It is null if the handler started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The package's detail, opened from the list of packages to audit. */
    static WebViewAuditDetailActivity detail(Activity list, String pkg) throws Exception {
        Intent i = call(list, "getUserTaskPackageDetailPage", pkg);
        // The URL carries appst, and the package UID must end it.
        assertTrue(i.getStringExtra("h5_url").matches(".*/getUserTaskPackageDetailPage\\?appst=.*&taskPackageUID=" + pkg));
        WebViewAuditDetailActivity d = Robolectric.buildActivity(WebViewAuditDetailActivity.class, i).setup().get();
        // The detail screen registers no handler: its page has no buttons.
        assertFalse(TestSupport.page(TestSupport.lastLoaded(d)).contains("callApp('"));
        return d;
    }

    /** 微工特使, opened by the user centre's 审核 row, and its way to the packages to audit. */
    static WebViewAuditGoPackageActivity packageList() throws Exception {
        // TestSupport.tap returns the intent the row started.
        Intent vip = TestSupport.tap(TestSupport.centre(), R.id.userself_audit);
        WebViewAuditActivity a = Robolectric.buildActivity(WebViewAuditActivity.class, vip).setup().get();
        // The page must offer the "去审核" entry that go2AuditTaskPage stands for.
        assertTrue(TestSupport.page(TestSupport.lastLoaded(a)).contains("去审核"));
        Intent i = call(a, "go2AuditTaskPage", "");
        assertEquals(WebViewAuditGoPackageActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewAuditGoPackageActivity.class, i).setup().get();
    }

    /** Adds the package to an audit package with its detail's button. */
    static void add(Activity list, String pkg) throws Exception {
        // final so the wait below can read the button.
        final Button add = (Button) detail(list, pkg).findViewById(R.id.add2auditpackagebtn);
        TestSupport.quiet();
        add.performClick();
        TestSupport.waitFor(() -> "已添加到任务包".equals(add.getText().toString()));
        // The button is not clickable once the package is added.
        assertFalse(add.isClickable());
    }

    @Test
    public void addsAPackageToTheAuditPackageOfItsTask() throws Exception {
        WebViewAuditGoPackageActivity list = packageList();
        add(list, "P9206");
        AuditApi.AuditPkg into = server.area(AuditApi.class).auditOf("P9206");
        // P9206 joins AP1004, and that package's tagged count is 2 afterwards.
        assertEquals("AP1004", into.uid);
        assertEquals(Integer.valueOf(2), into.tagedCount);

        // a detail opened again knows the package is in an audit package
        final Button again = (Button) detail(list, "P9206").findViewById(R.id.add2auditpackagebtn);
        // The added state is set asynchronously, after the detail loads.
        TestSupport.waitFor(() -> "已添加到任务包".equals(again.getText().toString()));
        // go2AuditTaskPackagePage opens the audit package screen.
        assertEquals(AuditPackageActivity.class.getName(), call(list, "go2AuditTaskPackagePage", "").getComponent().getClassName());
    }

    @Test
    public void refusesWhenFiveAuditPackagesAreUnfinished() throws Exception {
        // The stub server refuses P9207 because five audit packages are unfinished.
        WebViewAuditDetailActivity d = detail(packageList(), "P9207");
        Button add = (Button) d.findViewById(R.id.add2auditpackagebtn);
        add.performClick();
        TestSupport.waitFor(() -> "您有5个审核包没有完成，请先完成审核！".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal leaves the button text as it was and records nothing on the server.
        assertEquals("加入审核包", add.getText().toString());
        assertNull(server.area(AuditApi.class).auditOf("P9207"));
    }
}
