/*
 * Robolectric tests of image collection for package P9104, logged in as the user with phone
 * "13800000003" against the stub server. setUp starts the collection list as from My Tasks and
 * waits until its second item is bound. Static helpers open an item's add-image screen, pick
 * camera or gallery from its popup, write small JPEGs, fake the media store and drive the app's
 * image selector. Tests hand results back with receiveResult and check the screen text, toasts,
 * dialogs and what CollectionApi recorded: uploaded files and submitted packages.
 */
package com.jd.cto.ai.shuashua.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.ImageAcquisitionActivity;
import com.jd.cto.ai.shuashua.activity.ImageAcquisitionAddimgActivity;
import com.jd.cto.ai.shuashua.activity.ImageSelectorActivity;
import com.jd.cto.ai.shuashua.adapter.ImageAcquisitionAddimgAdapter;
import com.jd.cto.shuanshuan.http.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;

import okhttp3.Request;

import stubserver.CollectionApi;
import stubserver.StubServer;

/** Image collection (ImageAcquisitionActivity → ImageAcquisitionAddimgActivity) of the seed user's package P9104. */
@RunWith(RobolectricTestRunner.class)

public class ImageAcquisitionActivityTest {
    private StubServer server;
    private CollectionApi collection;
    private ImageAcquisitionActivity list;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        TestSupport.login(server, "13800000003");
        // The stub's collection area, whose files and submitted lists record what the app uploaded
        // and submitted.
        collection = server.area(CollectionApi.class);
        list = TestSupport.startFromMyTasks(ImageAcquisitionActivity.class, server.state().pkg("P9104"));
        // Row 1 being bound means the list has loaded both items.
        TestSupport.waitFor(() -> item(1) != null);
    }

    private TextView item(int position) {
        RecyclerView items = list.findViewById(R.id.image_acquisition_recyclerview);
        RecyclerView.ViewHolder row = items.findViewHolderForAdapterPosition(position);
        // Null until the row is laid out, so waitFor can poll on it.
        return row == null ? null : row.itemView.findViewById(R.id.file_name);
    }

    /** Opens the item at position, as a tap on it does. */
    public static ImageAcquisitionAddimgActivity open(ImageAcquisitionActivity list, int position) throws Exception {
        ((RecyclerView) list.findViewById(R.id.image_acquisition_recyclerview)).findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.acquisition_file_item).performClick();
        // The add screen is built from the intent the tap queued; the wait for "还差" means its
        // image counts have loaded.
        ImageAcquisitionAddimgActivity add = Robolectric.buildActivity(ImageAcquisitionAddimgActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestSupport.waitFor(() -> TestSupport.text(add, R.id.acquisition_addimg_context).contains("还差"));
        return add;
    }

    /** Taps "add image" and then the popup's choice. */
    public static ShadowActivity.IntentForResult choose(ImageAcquisitionAddimgActivity add, int choice) {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted before the tap, so the popup's choice goes on
        // to start an activity for result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.findViewById(R.id.acquisition_addimg).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(choice).performClick();
        // The started intent and its request code, which the test later passes back to
        // receiveResult.
        return shadowOf(add).getNextStartedActivityForResult();
    }

    public static void writeJpeg(OutputStream out, int color) throws Exception {
        // A 64 × 48 bitmap of one colour, saved as JPEG at quality 90; the stream is closed here.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** The device's gallery (the media store) holds these pictures (two at most). */
    private static void galleryHolds(String... names) throws Exception {
        // One colour per name gives the two files different content; a third name would run past
        // this array.
        int[] colors = {Color.BLUE, Color.GREEN};
        for (int i = 0; i < names.length; i++) {
            writeJpeg(new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), names[i])), colors[i]);
        }
        // Every media-store query returns one row per named file, holding its path, whatever the
        // selection or order.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(projection);
                for (int i = 0; i < names.length; i++) {
                    File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), names[i]);
                    rows.addRow(new Object[] {f.getPath()});
                }
                return rows;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** In the app's image selector the user ticks every picture and confirms; its result goes back. */
    private static void pickAll(ImageAcquisitionAddimgActivity add, ShadowActivity.IntentForResult gallery) {
        // The selector is built from the gallery intent; each grid cell is clicked once to tick
        // it, then confirm sets the result that is handed back.
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, gallery.intent).setup().get();
        RecyclerView grid = selector.findViewById(R.id.image_selector_grid);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        selector.findViewById(R.id.image_selector_confirm).performClick();
        shadowOf(add).receiveResult(gallery.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    @Test
    public void submitIsRefusedWhileShortThenPhotosAreUploadedAndTheCollectionSubmitted() throws Exception {
        // 门头 starts with 0 of its 1 required image.
        assertEquals("门头(0/1)", item(0).getText().toString());
        assertEquals("门店照片", TestSupport.text(list, R.id.image_acquisition_taskname));
        list.findViewById(R.id.image_acquisition_submit).performClick();
        TestSupport.waitFor(() -> "门头还差1张，请补齐后再提交".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was submitted and the button still offers submitting.
        assertTrue(collection.submitted.isEmpty());
        assertEquals("提交", TestSupport.text(list, R.id.image_acquisition_submit));

        // 门头: a camera photo (request 2) written where the app asked, as the camera app does.
        ImageAcquisitionAddimgActivity door = open(list, 0);
        assertEquals("门店正面,还差1张才算完成哦", TestSupport.text(door, R.id.acquisition_addimg_context));
        ShadowActivity.IntentForResult camera = choose(door, R.id.popwindow_take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera request uses code 2, which receiveResult must match below.
        assertEquals(2, camera.requestCode);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The provider's "external" root is external storage (res/xml/file_paths.xml).
        writeJpeg(new FileOutputStream(new File(Environment.getExternalStorageDirectory(), photo.getPath().substring("/external/".length()))), Color.RED);
        // RESULT_OK with no data intent, as a camera app does when it has written to EXTRA_OUTPUT.
        shadowOf(door).receiveResult(camera.intent, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> TestSupport.text(door, R.id.acquisition_addimg_context).equals("门店正面,您已上传1张"));
        // The uploaded file is fetched back through the app's own OkHttp client.
        byte[] png = OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(collection.files.get(0).imageUrl).build()).execute().body().bytes();
        // Bytes 1–3 spell "PNG", so the stub holds a PNG although a JPEG was written.
        assertTrue(png[1] == 'P' && png[2] == 'N' && png[3] == 'G');
        TestSupport.waitFor(() -> item(0).getText().toString().equals("门头(1/1)"));

        // 货架: two gallery pictures; one deleted; both chosen again, the one already there refused.
        ImageAcquisitionAddimgActivity shelf = open(list, 1);
        // The media store is faked only now, just before the gallery choice reads it.
        galleryHolds("shelf1.jpg", "shelf2.jpg");
        ShadowActivity.IntentForResult gallery = choose(shelf, R.id.popwindow_pick_photo);
        assertEquals(ImageSelectorActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // Up to 9 pictures may be picked at once.
        assertEquals(9, gallery.intent.getIntExtra("max_select_count", 0));
        pickAll(shelf, gallery);
        TestSupport.waitFor(() -> TestSupport.text(shelf, R.id.acquisition_addimg_context).equals("货架全景,您已上传2张"));
        // 3 files: one for 门头 and two for 货架.
        assertEquals(3, collection.files.size());

        RecyclerView thumbs = shelf.findViewById(R.id.acquisition_addimg_recyclerview);
        TestSupport.waitFor(() -> thumbs.findViewHolderForAdapterPosition(1) != null);
        // Deleting the first thumbnail removes its file from the server: 3 files become 2, and 货架
        // drops to 1 of 2.
        thumbs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addimg_image_delete).performClick();
        TestSupport.waitFor(() -> TestSupport.text(shelf, R.id.acquisition_addimg_context).equals("货架全景,还差1张才算完成哦"));
        assertEquals(2, collection.files.size());
        TestSupport.waitFor(() -> item(1).getText().toString().equals("货架(1/2)"));

        // Both gallery pictures are chosen again; the one still uploaded is refused and only the
        // deleted one is added back.
        pickAll(shelf, choose(shelf, R.id.popwindow_pick_photo));
        TestSupport.waitFor(() -> TestSupport.text(shelf, R.id.acquisition_addimg_context).equals("货架全景,您已上传2张"));
        String warning = null;
        // Keeps the text of the last shown dialog that has the alert text view, as the refusal
        // warning uses it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.casd_alert_text);
            warning = t != null ? t.getText().toString() : warning;
        }
        assertEquals("检测到您提交的一些图片已被上传过，请重新选择图片!", warning);
        TestSupport.waitFor(() -> item(1).getText().toString().equals("货架(2/2)"));

        list.findViewById(R.id.image_acquisition_submit).performClick();
        TestSupport.waitFor(() -> TestSupport.text(list, R.id.image_acquisition_submit).equals("已完成"));
        assertEquals("提交成功，快去审核吧！", ShadowToast.getTextOfLatestToast());
        assertTrue(collection.submitted.contains("P9104"));
        // Three images were counted on the package: one 门头 and two 货架.
        assertEquals(3, (int) server.state().pkg("P9104").tagedCount);
    }

    @Test
    public void emptyRowShowsThenACameraPhotoHandedBackWithAnIntentIsUploadedAndAClosedListIsNotReloaded() throws Exception {
        // A second list of the package, opened and closed again.
        ActivityController<ImageAcquisitionActivity> closed = Robolectric.buildActivity(ImageAcquisitionActivity.class, list.getIntent()).setup();
        // The latest dialog right after setup is this list's loading dialog.
        Dialog closedLoading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !closedLoading.isShowing());
        closed.pause().stop().destroy();
        // Counts how often that loading dialog has been shown so far, to compare after the upload.
        int loads = Collections.frequency(ShadowDialog.getShownDialogs(), closedLoading);

        ImageAcquisitionAddimgActivity door = open(list, 0);
        RecyclerView thumbs = door.findViewById(R.id.acquisition_addimg_recyclerview);
        ((ImageAcquisitionAddimgAdapter) thumbs.getAdapter()).setInitState(false);
        thumbs.getAdapter().notifyDataSetChanged();
        TestSupport.waitFor(() -> thumbs.findViewHolderForAdapterPosition(0) instanceof ImageAcquisitionAddimgAdapter.EmptyViewHolder);

        // Some camera apps hand back an empty intent along with the photo.
        ShadowActivity.IntentForResult camera = choose(door, R.id.popwindow_take_photo);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new FileOutputStream(new File(Environment.getExternalStorageDirectory(), photo.getPath().substring("/external/".length()))), Color.RED);
        // Unlike the first test, a non-null empty intent comes back; the upload must still
        // succeed.
        shadowOf(door).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        TestSupport.waitFor(() -> TestSupport.text(door, R.id.acquisition_addimg_context).equals("门店正面,您已上传1张"));
        TestSupport.waitFor(() -> item(0).getText().toString().equals("门头(1/1)"));
        // The closed list did not load again.
        assertEquals(loads, Collections.frequency(ShadowDialog.getShownDialogs(), closedLoading));
    }
}
