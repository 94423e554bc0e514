/*
 * Covers scanning a PC login QR code from the user centre. Each test logs in as a stub user,
 * issues or names a code on the stub server's PC-login area, and starts the scanner with that text
 * as its reading. It then drives the confirmation dialog and checks the code's status on the
 * server and the toast shown. The scan helper depends on setUp having logged in first, because the
 * scanned code is bound to the signed-in user and session.
 */
package com.jd.cto.ai.shuashua.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.WgCaptureActivity;

import io.github.xudaojie.qrcodelib.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PcLoginApi;
import stubserver.StubServer;

/** The user centre's 扫一扫 authorises (or turns down) a PC login by its QR code. */
@RunWith(RobolectricTestRunner.class)
public class PcLoginTest {
    private StubServer server;
    private PcLoginApi pc;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // The PC-login area shares the server's state, so the test can read a code's fields after
        // the app has changed them.
        pc = server.area(PcLoginApi.class);
        TestSupport.login(server, "13800000001");
    }

    /** The scanner as the user centre's scan row starts it, its camera reading {@code text}. */
    private WgCaptureActivity scan(String text) throws Exception {
        // The scanner is started by the intent that the scan row's tap produces, so it carries
        // whatever extras the user centre adds.
        Intent i = TestSupport.tap(TestSupport.centre(), R.id.userself_scanqrcode);
        // This extra stands in for the camera: the capture activity treats this text as the code
        // it read.
        i.putExtra(CaptureActivity.EXTRA_SCANNED_TEXT, text);
        return Robolectric.buildActivity(WgCaptureActivity.class, i).setup().get();
    }

    @Test
    public void grantsThePcLogin() throws Exception {
        final PcLoginApi.Qrcode code = pc.issue();
        final WgCaptureActivity a = scan(code.uid);
        // The dialog appears only after the scan's server call returns, so the test waits for it
        // before checking the status.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // After the scan, the code is status "2" and is tied to the user that phone 13800000001
        // logs in as, along with the test device number.
        assertEquals("2", code.status);
        assertEquals("U1001", code.relatedUserUID);
        assertEquals("android_test", code.deviceNo);

        ShadowDialog.getLatestDialog().findViewById(R.id.wgcapture_login).performClick();
        TestSupport.waitFor(a::isFinishing);
        // Confirming moves the status from "2" to "3". Cancelling moves it to "4" instead.
        assertEquals("3", code.status);
        assertEquals("登录授权成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelsThePcLogin() throws Exception {
        final PcLoginApi.Qrcode code = pc.issue();
        final WgCaptureActivity a = scan(code.uid);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.wgcapture_outlogin).performClick();
        TestSupport.waitFor(a::isFinishing);
        assertEquals("4", code.status);
        assertEquals("取消授权成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownCodeOpensNoDialogAndAnEmptyScanAsksAgain() throws Exception {
        WgCaptureActivity a = scan("QR_NOT_ISSUED");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("二维码不存在或已失效，请刷新电脑端二维码", ShadowToast.getTextOfLatestToast());
        // The unknown code gives a toast but no dialog, and the scanner stays open.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
        // the camera reads the next code
        assertTrue(ShadowLog.getLogsForTag("CaptureActivity").stream().anyMatch(l -> l.msg.startsWith("restartPreview")));

        WgCaptureActivity empty = scan("");
        TestSupport.waitFor(() -> "扫描失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(empty.isFinishing());
        // Neither the unknown scan nor the empty scan touched any stored code: the server's code
        // QR20180601001 still has status "1".
        assertTrue(pc.qrcode("QR20180601001").status.equals("1"));
    }
}
