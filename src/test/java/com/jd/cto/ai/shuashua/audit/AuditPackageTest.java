/*
 * Checks the two list pages of AuditPackageActivity and the routing of its go2AuditTaskPage bridge
 * handler. Each unfinished audit package in the stub's AuditApi data is sent through the handler
 * of the unfinished-list web view, and the intent it starts is checked for its target screen and
 * extras, which depend on the package's auditAppcfg. setUp logs in and builds the activity again
 * for each test, so both lists load with that test's token. The static open is also used by other
 * audit tests to get the intent that starts an audit package. The micro-design test posts the
 * audit page's form straight to the stub server with the app's OkHttp client.
 */
package com.jd.cto.ai.shuashua.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.AuditImagePrintActivity;
import com.jd.cto.ai.shuashua.activity.AuditImageRelationActivity;
import com.jd.cto.ai.shuashua.activity.AuditPackageActivity;
import com.jd.cto.ai.shuashua.activity.WebViewAuditActivity;
import com.jd.cto.ai.shuashua.activity.WebViewAuditMdesignActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.fragment.AuditUnfinishFragment;
import com.jd.cto.ai.shuashua.fragment.AuditfinishFragment;
import com.jd.cto.shuanshuan.http.OkHttpUtils;

import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AuditApi;
import stubserver.State;
import stubserver.StubServer;

/** The audit package lists and where each audit package leads; the micro-design audit page. */
@RunWith(RobolectricTestRunner.class)
public class AuditPackageTest {
    /**
     * The fields are set again by setUp before every test.
     */
    private StubServer server;
    private State.LoginToken token;
    private AuditPackageActivity activity;
    private BridgeWebView unfinished;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        token = TestSupport.login(server, "13800000001");
        activity = Robolectric.buildActivity(AuditPackageActivity.class).setup().get();
        unfinished = web(activity, AuditUnfinishFragment.class);
    }

    /**
     * Looks among the fragments the manager holds for the first one of this type and returns its
     * bridge web view. This needs the fragment's view, so it works only after setup(); when no
     * fragment matches it fails with the type's name.
     */
    private static BridgeWebView web(AuditPackageActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (BridgeWebView) f.getView().findViewById(R.id.bridgewebview);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Finds the audit package by uid in the stub's AuditApi data and fails with that uid when it
     * is missing.
     */
    private Intent open(String auditPackageUid) {
        for (AuditApi.AuditPkg a : server.area(AuditApi.class).auditPackages) {
            if (a.uid.equals(auditPackageUid)) {
                return open(activity, a);
            }
        }
        throw new AssertionError(auditPackageUid);
    }

    /** go2AuditTaskPage with the data the unfinished list gives for the audit package. */
    static Intent open(AuditPackageActivity activity, AuditApi.AuditPkg a) {
        // The payload carries only uid and auditAppcfg, the data the unfinished list gives for a
        // package.
        JsonObject go = new JsonObject();
        go.addProperty("uid", a.uid);
        go.addProperty("auditAppcfg", a.auditAppcfg);
        BridgeWebView unfinished = web(activity, AuditUnfinishFragment.class);
        // The handler's intent is returned, and its answer to the page shows up as the web view's
        // last loaded URL.
        Intent i = AuditGatherTest.call(activity, unfinished, "go2AuditTaskPage", go.toString());
        // The answer must contain "success".
        assertTrue(shadowOf(unfinished).getLastLoadedUrl().contains("\"success\""));
        return i;
    }

    @Test
    public void routesEachUnfinishedAuditPackageByItsAuditAppcfg() throws Exception {
        // Both lists are loaded with the appst token of the logged-in session.
        assertTrue(shadowOf(unfinished).getLastLoadedUrl().contains("/getUnStartedAuditUserTaskPackageListPage?appst=" + token.token));
        String finished = shadowOf(web(activity, AuditfinishFragment.class)).getLastLoadedUrl();
        assertTrue(finished.contains("/getCompletedAuditUserTaskPackageListPage?appst=" + token.token));
        // AuditfinishFragment registers no handler: its page has no buttons.
        assertFalse(TestSupport.page(finished).contains("callApp('"));

        // Worked routing: AP1001 opens the relation audit, AP1002 the print audit, and AP1004 a
        // common web view on the catalog page. For AP1005 the questionnaire URL carries the uid
        // twice, as auditPackageUID and as M_UID.
        Intent relation = open("AP1001");
        assertEquals(AuditImageRelationActivity.class.getName(), relation.getComponent().getClassName());
        assertEquals("AP1001", relation.getStringExtra("auditPackageUID"));
        Intent print = open("AP1002");
        assertEquals(AuditImagePrintActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("AP1002", print.getStringExtra("auditPackageUID"));
        Intent catalog = open("AP1004");
        assertEquals(WebViewCommonActivity.class.getName(), catalog.getComponent().getClassName());
        assertTrue(catalog.getStringExtra("h5_url").matches(".*/auditImageCatalogApp/doAuditImageCatalogPage\\?appst=.*&auditPackageUID=AP1004"));
        Intent url = open("AP1005");
        assertTrue(url.getStringExtra("h5_url").matches(".*/H5/audit/questionnaire.html\\?appst=.*&auditPackageUID=AP1005&M_UID=AP1005"));

        // Unlike go2AuditTaskPage, the detail handler takes a bare task package uid (P9201), not
        // JSON.
        Intent detail = AuditGatherTest.call(activity, unfinished, "getUserTaskPackageDetailPage", "P9201");
        assertEquals(WebViewAuditActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("任务明细", detail.getStringExtra("title"));
    }

    @Test
    public void auditsAMicroDesignInItsPage() throws Exception {
        // AP1003's auditAppcfg routes to the micro-design audit screen.
        Intent i = open("AP1003");
        WebViewAuditMdesignActivity md = Robolectric.buildActivity(WebViewAuditMdesignActivity.class, i).setup().get();
        String page = TestSupport.lastLoaded(md);
        // The page URL starts with the session token, may carry other parameters, and ends with
        // the audit package uid.
        assertTrue(page.matches(".*/auditTagMdesignUserRecordApp/doTagMdesignUserRecordPage\\?appst=" + token.token + "&.*&auditPackageUID=AP1003"));

        // the page's form: both items right
        FormBody marks = new FormBody.Builder().add("unit", "D1").add("mark_M11", "1").add("mark_M12", "1").build();
        // The form is posted to the same URL the page was loaded from: unit D1, with both items
        // marked "1".
        String html = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(page).post(marks).build()).execute().body().string();
        assertTrue(html.contains("审核已完成") && !html.contains("callApp('"));
        // After both marks are right, the stub's task package P9203 reads auditStatus "1".
        assertEquals("1", server.state().pkg("P9203").auditStatus);
    }
}
