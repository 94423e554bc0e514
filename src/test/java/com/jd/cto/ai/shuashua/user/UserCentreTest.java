/*
 * Covers the user centre tab: its figures for logged-in and logged-out users, the rows that open
 * web pages, the credit gauge and the task space tab. Each test logs in a stub user as needed and
 * opens the centre. Tapping a row gives the intent it starts, which is either checked directly or
 * used to start the target activity. The page helper fetches a URL from the stub server to check
 * its content. For bridge pages, the test calls a handler by name and reads the last URL loaded,
 * which includes the javascript: answer sent back to the page.
 */
package com.jd.cto.ai.shuashua.user;

import static com.jd.cto.ai.shuashua.TestSupport.callHandler;
import static com.jd.cto.ai.shuashua.TestSupport.centre;
import static com.jd.cto.ai.shuashua.TestSupport.lastLoaded;
import static com.jd.cto.ai.shuashua.TestSupport.page;
import static com.jd.cto.ai.shuashua.TestSupport.tap;
import static com.jd.cto.ai.shuashua.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.LoginActivity;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.activity.UserselfMoreActivity;
import com.jd.cto.ai.shuashua.activity.WebViewAuditActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCreditActivity;
import com.jd.cto.ai.shuashua.activity.WebViewMyRealseTaskListActivity;
import com.jd.cto.ai.shuashua.activity.WebViewUserSettleActivity;
import com.jd.cto.ai.shuashua.activity.WebViewUserSettleDetailActivity;
import com.jd.cto.ai.shuashua.activity.WgCaptureActivity;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The 个人中心 tab of the main screen, and the pages its rows open. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void showsTheUsersFiguresAndOpensTheGiftPackages() throws Exception {
        TestSupport.login(server, "13800000002");
        final TagTaskActivity a = centre();
        // The balance, name and work time come in with the same load as the integral, and the gift
        // dialog comes with them. All three are awaited together.
        TestSupport.waitFor(() -> "300".equals(text(a, R.id.userself_integral)) && !text(a, R.id.userself_worktime).isEmpty()
                && ShadowDialog.getLatestDialog() != null);
        assertEquals("12.35", text(a, R.id.userself_balance));
        assertEquals("80", text(a, R.id.userself_credit));
        // The phone 13800000002 is shown masked as 13*002.
        assertEquals("13*002", text(a, R.id.userself_name));
        // The work time counts days inclusively in China's time zone, from 2018-03-02 to today. On
        // 2018-03-02 itself, DAYS.between gives 0, so the screen shows 1.
        long days = ChronoUnit.DAYS.between(LocalDate.of(2018, 3, 2), LocalDate.now(ZoneId.of("Asia/Shanghai"))) + 1;
        assertEquals(String.valueOf(days), text(a, R.id.userself_worktime));
        // The welcome view is hidden once a user is logged in.
        assertEquals(View.GONE, a.findViewById(R.id.userself_welcome).getVisibility());

        // the gift package not yet taken pops up; its picture opens the gift packages page
        Dialog gift = ShadowDialog.getLatestDialog();
        gift.findViewById(R.id.gift_image).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewCommonActivity.class.getName(), i.getComponent().getClassName());
        String url = i.getStringExtra("h5_url");
        // The gift page URL carries the session as appst.
        assertTrue(url, url.startsWith(StubServer.BASE + "/userGiftPackageApp/getUserGiftPackageListPage?appst="));
        assertTrue(page(url).contains("新人大礼包"));
    }

    @Test
    public void loggedOutTheAvatarOpensLogin() throws Exception {
        TagTaskActivity a = centre();
        assertEquals(View.VISIBLE, a.findViewById(R.id.userself_headpic_login).getVisibility());
        // Logged out, the integral shows 0 and the avatar starts the login screen.
        assertEquals("0", text(a, R.id.userself_integral));
        assertEquals(LoginActivity.class.getName(), tap(a, R.id.userself_headpic).getComponent().getClassName());
    }

    @Test
    public void rowsOpenTheirPages() throws Exception {
        TestSupport.login(server, "13800000001");
        final TagTaskActivity a = centre();
        // The figure 1280 belongs to the user with phone 13800000001 and marks that the centre has
        // loaded.
        TestSupport.waitFor(() -> "1280".equals(text(a, R.id.userself_integral)));

        Intent inform = tap(a, R.id.userself_inform);
        assertTrue(page(inform.getStringExtra("h5_url")).contains("审核结果"));
        Intent feedback = tap(a, R.id.userself_feedback);
        assertEquals("意见反馈", feedback.getStringExtra("title"));
        assertTrue(page(feedback.getStringExtra("h5_url")).contains("提现多久到账？"));
        Intent dispatch = tap(a, R.id.userself_appoint);
        assertTrue(page(dispatch.getStringExtra("h5_url")).contains("PD20180601001"));
        Intent audit = tap(a, R.id.userself_audit);
        assertEquals(WebViewAuditActivity.class.getName(), audit.getComponent().getClassName());
        assertEquals(UserselfMoreActivity.class.getName(), tap(a, R.id.userself_more).getComponent().getClassName());

        // settlement desk → a package's settlement detail
        Intent settle = tap(a, R.id.userself_settle);
        WebViewUserSettleActivity desk = Robolectric.buildActivity(WebViewUserSettleActivity.class, settle).setup().get();
        assertTrue(page(lastLoaded(desk)).contains("PKG20180520004"));
        // This calls the desk page's bridge handler as the page would, with a package UID in the
        // JSON data.
        callHandler(desk, "getUserTaskPackageDetailPage", "{\"relatedUserTagTaskPackageUID\":\"P9004\"}");
        // The bridge answers the page through a javascript: URL, so the last loaded URL holds the
        // handler's answer.
        assertTrue(lastLoaded(desk).contains("\"success\""));
        Intent detail = shadowOf(desk).getNextStartedActivity();
        assertEquals(WebViewUserSettleDetailActivity.class.getName(), detail.getComponent().getClassName());
        WebViewUserSettleDetailActivity d = Robolectric.buildActivity(WebViewUserSettleDetailActivity.class, detail).setup().get();
        // The detail page is loaded with the package UID appended as a query parameter.
        assertTrue(lastLoaded(d).endsWith("&relatedUserTagTaskPackageUID=P9004"));
        assertTrue(page(lastLoaded(d)).contains("结算积分：50"));

        // my published tasks; its scan button opens the QR scanner with the session
        Intent post = tap(a, R.id.userself_post);
        WebViewMyRealseTaskListActivity mine = Robolectric.buildActivity(WebViewMyRealseTaskListActivity.class, post).setup().get();
        assertTrue(page(lastLoaded(mine)).contains("go2InputInfo"));
        // The handler takes no data. It starts the scanner instead of opening a dialog.
        callHandler(mine, "go2InputInfo", "");
        Intent scan = shadowOf(mine).getNextStartedActivity();
        assertEquals(WgCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The appst extra is the session of the logged-in user, U1001.
        assertTrue(server.state().userBySession(scan.getStringExtra("appst")).uid.equals("U1001"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The credit row hands the user's credit, average and rank to the gauge above the credit page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void creditGaugeShowsTheCreditOfTheDashboard() throws Exception {
        TestSupport.login(server, "13800000001");
        final TagTaskActivity a = centre();
        // The credit of 92 is what the gauge is later checked against.
        TestSupport.waitFor(() -> "92".equals(text(a, R.id.userself_credit)));
        Intent i = tap(a, R.id.userself_credit);
        WebViewCreditActivity c = Robolectric.buildActivity(WebViewCreditActivity.class, i).setup().get();
        // The average and rank come from the same figures that the credit row passed along.
        assertEquals("86.0", text(c, R.id.dashboard_averageCredit));
        assertEquals("50.0%", text(c, R.id.dashboard_creditRank));
        assertTrue(page(lastLoaded(c)).contains("微工信用"));

        // the arc fills 92% of its 240° from 150°: white at 250°, still the pale track at 20°
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        View gauge = c.findViewById(R.id.dashboard_view);
        Bitmap b = Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888);
        gauge.draw(new Canvas(b));
        // 92% of 240° is 220.8°, so the arc runs from 150° to 370.8°, which is 10.8°. At 250° the
        // arc is filled white. At 20°, which is 380°, it is past the end, and the track there has
        // alpha 0x55.
        assertEquals(0xffffffff, arcPixel(b, 250));
        assertEquals(0x55, android.graphics.Color.alpha(arcPixel(b, 20)));
    }

    /** The pixel in the middle of the gauge's arc at the angle (degrees, clockwise from 3 o'clock). */
    private static int arcPixel(Bitmap b, double degrees) {
        // For a 300×300 gauge, r = 150 − 20 = 130. At 250°, the pixel is about (105, 28), up and
        // to the left of the centre.
        float size = Math.min(b.getWidth(), b.getHeight());
        double r = size / 2 - size / 15;
        // Screen y grows downwards, so adding sin(t) to y measures the angle clockwise from 3
        // o'clock.
        double t = Math.toRadians(degrees);
        return b.getPixel((int) (b.getWidth() / 2f + r * Math.cos(t)), (int) (b.getHeight() / 2f + r * Math.sin(t)));
    }

    /** The 任务空间 tab shows the community page of the signed-in user. */
    @Test
    public void taskSpaceTabShowsItsPage() throws Exception {
        TestSupport.login(server, "13800000001");
        TagTaskActivity a = centre();
        a.findViewById(R.id.task_space).performClick();
        // Idling the main looper lets the tab switch load its page.
        shadowOf(Looper.getMainLooper()).idle();
        String url = lastLoaded(a);
        assertTrue(url, url.startsWith(StubServer.BASE + "/clientAskCenterApp/commuityPage?appst="));
        assertTrue(page(url).contains("商品截图标注"));
    }

    /** The same page when the start-up config call failed on the first start and stored no escape table. */
    @Test
    public void taskSpaceTabShowsItsPageWithoutTheStartUpConfig() throws Exception {
        TestSupport.login(server, "13800000001");
        // Removing the stored escape table and making the config call return 500 with an empty
        // body reproduces a first start where the config fetch failed.
        SharedPreferencesUtil.getInstance().removeData("escapetableString");
        server.route("/appIndexPageApp/getCfgValueByKey", r -> new StubServer.Raw(500, "text/plain", new byte[0]));
        TagTaskActivity a = centre();
        a.findViewById(R.id.task_space).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String url = lastLoaded(a);
        // Only the URL is checked here: the page is still built with the session even without the
        // config.
        assertTrue(url, url.startsWith(StubServer.BASE + "/clientAskCenterApp/commuityPage?appst="));
    }
}
