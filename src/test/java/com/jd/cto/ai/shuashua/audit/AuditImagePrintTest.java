/*
 * Logs in and opens AuditImagePrintActivity for one audit package with the extras that start it,
 * then waits until its crop list has an adapter. The static helpers drive the list the way a user
 * does: scroll a row into view, tap right or wrong (with a reason), wait for the screen to page on
 * by itself, and submit from the end row. One test checks the crop frame drawn on the screenshot
 * and audits both screenshots through to the report. The other marks the package finished on the
 * server and shows that a single mark opens the report.
 */
package com.jd.cto.ai.shuashua.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.AuditImagePrintActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.view.PrintImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AuditApi;
import stubserver.StubServer;

/** The print audit: each crop of a screenshot marked right or wrong (with a reason), submitted, then the report. */
@RunWith(RobolectricTestRunner.class)
public class AuditImagePrintTest {
    private StubServer server;
    private AuditImagePrintActivity activity;
    /**
     * The crop list; its adapter is replaced when the next screenshot loads, which the first test
     * uses to detect that paging.
     */
    private RecyclerView crops;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login(server, "13800000001");
        // as AuditUnfinishFragment opens it for auditAppcfg Android_ActivityId:AuditImagePrintActivity
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AuditImagePrintActivity.class)
                .putExtra("auditPackageUID", "AP1002").putExtra("title", "审核任务");
        activity = Robolectric.buildActivity(AuditImagePrintActivity.class, i).setup().get();
        crops = (RecyclerView) activity.findViewById(R.id.audit_image_print_rcv);
        // The adapter is only set once the crops arrive from the server, so setUp waits for it.
        TestSupport.waitFor(() -> crops.getAdapter() != null);
    }

    /** The view of the crop (or end row) at the position, scrolled into sight. */
    static View at(RecyclerView crops, int position, int id) {
        crops.scrollToPosition(position);
        // Idling the looper lets the scroll lay out the row; findViewHolderForAdapterPosition
        // gives null for rows that are not bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return crops.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Waits until the screen pages on to the position (it does so after a saved mark). */
    static void waitForPage(RecyclerView crops, int position) throws Exception {
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper by half a second, so the delayed paging after a
            // saved mark gets a chance to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ((LinearLayoutManager) crops.getLayoutManager()).findFirstVisibleItemPosition() == position;
        });
    }

    /** Marks the screenshot's two crops, the first right and the second as chosen, and submits it. */
    static void submitScreenshot(AuditImagePrintActivity activity, boolean secondWrong) throws Exception {
        RecyclerView crops = (RecyclerView) activity.findViewById(R.id.audit_image_print_rcv);
        at(crops, 0, R.id.image_print_audit_item_text_bingo).performClick();
        waitForPage(crops, 1);
        if (secondWrong) {
            at(crops, 1, R.id.image_print_audit_item_text_error).performClick();
            ViewGroup reasons = (ViewGroup) activity.findViewById(R.id.audit_image_print_error_gl);
            // The third reason in the grid is checked by its label before it is clicked.
            assertEquals("漏标商品", ((TextView) reasons.getChildAt(2)).getText().toString());
            reasons.getChildAt(2).performClick();
        } else {
            at(crops, 1, R.id.image_print_audit_item_text_bingo).performClick();
        }
        waitForPage(crops, 2);
        // After two crops, position 2 is the end row; its summary must count two audited and none
        // left.
        assertEquals("共2张，已审核2张，未审核0张", ((TextView) at(crops, 2, R.id.image_print_audit_end_item_result)).getText().toString());
        at(crops, 2, R.id.image_print_audit_end_item_text_submit).performClick();
    }

    @Test
    public void auditsEveryScreenshotAndOpensTheReport() throws Exception {
        // the frame lies on the first crop (10,20 100x80 on the screenshot) as the screenshot is shown
        PrintImageView shot = (PrintImageView) activity.findViewById(R.id.audit_image_print_image);
        TestSupport.waitFor(() -> shot.getDrawable() != null);
        Drawable shown = shot.getDrawable();
        Matrix toView = new Matrix();
        // Maps drawable pixels to view coordinates: first into the drawable's bounds, then through
        // the image matrix, so a rectangle in screenshot pixels lands where it is drawn.
        toView.setRectToRect(new RectF(0, 0, shown.getIntrinsicWidth(), shown.getIntrinsicHeight()), new RectF(shown.getBounds()), Matrix.ScaleToFit.FILL);
        toView.postConcat(shot.getImageMatrix());
        // Left 10 and top 20 with width 100 and height 80 give right 110 and bottom 100.
        RectF crop = new RectF(10, 20, 110, 100);
        toView.mapRect(crop);
        RectF[] frame = new RectF[1];
        // A canvas whose drawRect only records its arguments captures the frame; if several
        // rectangles are drawn, the last one wins.
        shot.draw(new Canvas(Bitmap.createBitmap(shot.getWidth(), shot.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                frame[0] = new RectF(left, top, right, bottom);
            }
        });
        // Two pixels of tolerance absorb rounding in the mapping.
        assertEquals(crop.left, frame[0].left, 2);
        assertEquals(crop.top, frame[0].top, 2);
        assertEquals(crop.right, frame[0].right, 2);
        assertEquals(crop.bottom, frame[0].bottom, 2);

        RecyclerView.Adapter first = crops.getAdapter();
        submitScreenshot(activity, true);
        // A new adapter means the second screenshot's crops have loaded.
        TestSupport.waitFor(() -> crops.getAdapter() != first);
        TextView progress = (TextView) activity.findViewById(R.id.audit_image_print_progress);
        assertEquals("进度：1/2张", progress.getText().toString());
        submitScreenshot(activity, false);

        // After the last screenshot is submitted, the screen finishes and starts the report.
        TestSupport.waitFor(() -> activity.isFinishing());
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewCommonActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("h5_url").matches(".*/genericAuditPrintsceenReportPage\\?appst=.*&auditPackageUID=AP1002"));
        assertEquals("0", server.state().pkg("P9202").auditStatus);
        // Three right and one wrong out of four crops give 3/4 = 0.75.
        assertEquals(0.75f, server.state().pkg("P9202").settleCcuracy, 0.001f);
    }

    @Test
    public void aMarkOnAnAuditPackageFinishedElsewhereOpensTheReport() throws Exception {
        // Setting AP1002's status to "0" on the server stands for the package being finished
        // elsewhere.
        for (AuditApi.AuditPkg a : server.area(AuditApi.class).auditPackages) {
            if (a.uid.equals("AP1002")) {
                a.status = "0";
            }
        }
        // A single mark is enough here: the reply to saving it sends the screen to the report,
        // with no submit needed.
        at(crops, 0, R.id.image_print_audit_item_text_bingo).performClick();
        TestSupport.waitFor(() -> activity.isFinishing());
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertTrue(report.getStringExtra("h5_url").contains("/genericAuditPrintsceenReportPage?"));
    }
}
