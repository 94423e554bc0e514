/*
 * Covers the app's update check against the stub server's version record. Opening the user centre
 * runs a silent check that shows nothing when no newer version exists and shows an offer dialog
 * when one does. The version row runs the same check by hand and reports the result in a toast.
 * Changes to the server's version record only count if they are made before the centre opens.
 */
package com.jd.cto.ai.shuashua.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The quiet update check at start and the manual one of the version row (the newest version the server offers). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    @Test
    public void alreadyTheNewestVersion() throws Exception {
        TagTaskActivity a = TestSupport.centre();
        // With the server's default version, the start-up check shows neither a toast nor a
        // dialog.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        a.findViewById(R.id.userself_versions).performClick();
        // The manual check answers asynchronously, so the test waits for the toast.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        // The version row also shows the app's own version name.
        assertEquals("版本1.5.1", TestSupport.text(a, R.id.userself_center_preversion));
    }

    @Test
    public void aNewerVersionIsOfferedAtStart() throws Exception {
        // The offered version becomes code 6, named 1.6.0, before the centre starts, so the
        // start-up check finds it.
        server.state().appVersion.addProperty("versionCode", 6);
        server.state().appVersion.addProperty("versionName", "1.6.0");
        server.state().appVersion.addProperty("description", "新增任务空间");
        TagTaskActivity a = TestSupport.centre();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.6.0", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the positive button's click handler runs and starts its
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Accepting the offer opens the server's download URL in a view intent.
        assertEquals(server.state().appVersion.get("downloadUrl").getAsString(), download.getDataString());
    }
}
