/*
 * Drives the print-image cataloging screen under Robolectric against the in-process stub server,
 * and checks both what the screen shows and what the server's TaggingApi area records. setUp logs
 * in and keeps handles to the tagging area and the package record, and each test then opens the
 * screen with open(). open() waits for the first bitmap before any touch or click happens. The
 * helpers pair each click with a waitFor on a visible change, such as the cut button's count or a
 * new bitmap, because server replies arrive asynchronously. Tests that seed tagging.handled or
 * pkg.tagedCount must do so before open(), since the screen reads that state when it loads.
 */
package com.jd.cto.ai.shuashua.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.ImagePrintActivity;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.view.MyCropView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;
import stubserver.TaggingApi;

/** Print-image cataloging (ImagePrintActivity) of the seed user's package P9101 against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ImagePrintActivityTest {
    private StubServer server;
    private TaggingApi tagging;
    /**
     * Server-side record of package P9101, shared with the screen. Tests read its tagedCount after
     * each step, and one test presets it before opening.
     */
    private State.Pkg pkg;
    /**
     * Set by open(), or directly by a test that never needs the crop view.
     */
    private ImagePrintActivity screen;
    private MyCropView crop;

    /**
     * Runs before every test, so each test starts logged in with the same tagging area and package
     * the screen will talk to.
     */
    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login(server, "13800000003");
        tagging = server.area(TaggingApi.class);
        pkg = server.state().pkg("P9101");
    }

    private void open() throws Exception {
        screen = TestSupport.startFromMyTasks(ImagePrintActivity.class, pkg);
        crop = screen.findViewById(R.id.myCropView);
        // The image is downloaded asynchronously. Touching or clicking before the bitmap exists
        // would act on an empty crop view.
        TestSupport.waitFor(() -> crop.getBitmap() != null);
    }

    /** Names the crop box with the first catalog chip, cuts it and submits it. */
    private void cropAndSubmit(int count) throws Exception {
        ((GridLayout) screen.findViewById(R.id.image_print_grid)).getChildAt(0).performClick();
        // Cut adds the current box as a crop, and submit sends the crops to the server.
        screen.findViewById(R.id.image_print_cut).performClick();
        screen.findViewById(R.id.image_print_submit).performClick();
        // The cut label shows the running number of crops for the current image, so count is the
        // expected total after this call. For example, a second call on the same image waits for
        // "截图+2".
        TestSupport.waitFor(() -> TestSupport.text(screen, R.id.image_print_cut).equals("截图+" + count));
    }

    /** Drags the crop box's corner handle, at (500,200) for a new image, to (x,y). */
    private void dragHandleTo(float x, float y) {
        // All three events share the down time t, and the move and up are stamped 50 and 100 ms
        // later. The view therefore sees one continuous drag that ends at (x,y).
        long t = SystemClock.uptimeMillis();
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 200, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a button and waits until the next image is on screen. */
    private void tapForNextImage(int id) throws Exception {
        // The wait compares by identity, so it ends as soon as the view holds a different Bitmap
        // object. That is how loading of the next image is detected.
        Bitmap shown = crop.getBitmap();
        screen.findViewById(id).performClick();
        TestSupport.waitFor(() -> crop.getBitmap() != shown);
    }

    @Test
    public void cropsAreNamedSubmittedListedAndCountedOnNext() throws Exception {
        open();
        assertEquals("已完成0张 / 10张", TestSupport.text(screen, R.id.image_print_taged_totalCount));
        // The first chip carries the first catalog item, and cropAndSubmit uses it to name each
        // crop.
        assertEquals("手机", ((TextView) ((GridLayout) screen.findViewById(R.id.image_print_grid)).getChildAt(0)).getText().toString());

        // Dragging the corner from (500,200) to (300,150) leaves a 300x150 box at the origin. The
        // stored XYWH string and the four corner points below repeat those numbers.
        dragHandleTo(300, 150);
        cropAndSubmit(1);
        assertEquals("截图成功!", ShadowToast.getTextOfLatestToast());
        TaggingApi.PrintRecord stored = tagging.crops.get(0);
        assertEquals("print_1001_1", stored.relatedTagImageUncatalogUID);
        assertEquals("手机", stored.itemTitle);
        assertEquals("x,y,w,h#0.0:0.0:300.0:150.0", stored.tagPrintImgXYWH);
        // The corners are listed top-left, top-right, bottom-left, bottom-right.
        assertEquals("(0.0,0.0)(300.0,0.0)(0.0,150.0)(300.0,150.0)", stored.tagPrintSession);

        // The all-crops panel lists the one crop just submitted.
        screen.findViewById(R.id.image_print_all).performClick();
        RecyclerView all = screen.findViewById(R.id.image_print_all_list);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.image_print_all_rl).getVisibility());
        assertEquals(1, all.getAdapter().getItemCount());
        screen.findViewById(R.id.image_print_all_close).performClick();

        // Next is accepted only because one crop exists. It counts the image as done: progress
        // goes to 1, the cut label resets to 0 and the server marks the image "done".
        tapForNextImage(R.id.image_print_next);
        assertEquals("已完成1张 / 10张", TestSupport.text(screen, R.id.image_print_taged_totalCount));
        assertEquals("截图+0", TestSupport.text(screen, R.id.image_print_cut));
        assertEquals(1, (int) pkg.tagedCount);
        assertEquals("done", tagging.handled.get("P9101").get("print_1001_1"));

        // Moving the corner to x=0 gives the box no width, so the cut is refused with a too-small
        // toast and the submit bar stays hidden.
        dragHandleTo(0, 100);
        screen.findViewById(R.id.image_print_cut).performClick();
        assertEquals("框框太小了吧?!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.image_print_submit_ll).getVisibility());
    }

    @Test
    public void aPictureThatFailsToDownloadIsReported() throws Exception {
        // Removing the first image from the server makes its download fail.
        server.state().images.remove("print_1001_1");
        screen = TestSupport.startFromMyTasks(ImagePrintActivity.class, pkg);
        TestSupport.waitFor(() -> "出错了！".equals(ShadowToast.getTextOfLatestToast()));
        // The error path must also close the most recent dialog, or the screen would stay blocked
        // behind it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cropsAreDeletedFromTheListAndByUndoAndSkipMovesOnUncounted() throws Exception {
        open();
        cropAndSubmit(1);
        cropAndSubmit(2);
        // The second crop's uid is kept so the test can check that deleting row 0 removed the
        // first crop and left this one.
        String second = tagging.crops.get(1).uid;
        screen.findViewById(R.id.image_print_all).performClick();
        RecyclerView all = screen.findViewById(R.id.image_print_all_list);
        // findViewHolderForAdapterPosition returns null until a row is bound, so the test waits
        // for both rows before tapping row 0.
        TestSupport.waitFor(() -> all.findViewHolderForAdapterPosition(1) != null);
        all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_print_list_itemdel).performClick();
        TestSupport.waitFor(() -> TestSupport.text(screen, R.id.image_print_cut).equals("截图+1"));
        assertEquals(1, all.getAdapter().getItemCount());
        assertEquals(second, tagging.crops.get(0).uid);
        screen.findViewById(R.id.image_print_all_close).performClick();

        // The delete button removes the remaining crop on the server too, leaving tagging.crops
        // empty.
        screen.findViewById(R.id.imageprint_del).performClick();
        TestSupport.waitFor(() -> TestSupport.text(screen, R.id.image_print_cut).equals("截图+0"));
        assertTrue(tagging.crops.isEmpty());

        // With no crops, Next is refused and the toast points to skip instead.
        screen.findViewById(R.id.image_print_next).performClick();
        assertEquals("您没有截图,不能获取下一张! \n\n若要跳过,请选择跳过功能!", ShadowToast.getTextOfLatestToast());

        Bitmap shown = crop.getBitmap();
        // Skip asks for confirmation first. The positive button confirms it, and the next image
        // then loads. The skipped image is recorded as "skip" and does not raise the count.
        screen.findViewById(R.id.image_print_skip).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> crop.getBitmap() != shown);
        assertEquals("skip", tagging.handled.get("P9101").get("print_1001_1"));
        assertEquals(0, (int) pkg.tagedCount);
        assertEquals("已完成0张 / 10张", TestSupport.text(screen, R.id.image_print_taged_totalCount));
    }

    @Test
    public void theLastImageEndsTheWorkWithTheMilestoneDialog() throws Exception {
        // The first two images are already handled and the count is 9. The screen therefore opens
        // on the last image, and one more crop brings the total to 10.
        Map<String, String> handled = new HashMap<>();
        handled.put("print_1001_1", "done");
        handled.put("print_1001_2", "skip");
        tagging.handled.put("P9101", handled);
        pkg.tagedCount = 9;
        open();
        cropAndSubmit(1);

        screen.findViewById(R.id.image_print_next).performClick();
        // The dialog is taken right after the tap and inspected after the wait below. It is a
        // framework AlertDialog, unlike the support-library class used for the skip confirmation.
        android.app.AlertDialog milestone = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> screen.findViewById(R.id.printtask_isdone_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.print_relative).getVisibility());
        assertEquals("该任务包的图片已全部完成", ShadowToast.getTextOfLatestToast());
        assertEquals(10, (int) pkg.tagedCount);

        // 10 completed images make exactly one multiple of the minimum of 10.
        assertEquals("您已完成最小任务量10的1倍，共10张，",
                ((TextView) milestone.findViewById(R.id.tag_task_dialog_text)).getText().toString());
        // The audit button starts TagTaskActivity and passes requestCode 1 as an extra.
        milestone.findViewById(R.id.tag_task_dialog_audit).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TagTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("requestCode", 0));
    }
}
