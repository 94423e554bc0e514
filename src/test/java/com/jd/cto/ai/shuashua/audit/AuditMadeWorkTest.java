package com.jd.cto.ai.shuashua.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.GridLayout;
import android.widget.TextView;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.AuditImagePrintActivity;
import com.jd.cto.ai.shuashua.activity.AuditPackageActivity;
import com.jd.cto.ai.shuashua.activity.ImageAcquisitionActivity;
import com.jd.cto.ai.shuashua.activity.ImageAcquisitionAddimgActivity;
import com.jd.cto.ai.shuashua.activity.ImagePrintActivity;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.activity.WebViewAuditGoPackageActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.fragment.MyTaskReadyWorkFragment;
import com.jd.cto.ai.shuashua.mytasks.MyTasksTest;
import com.jd.cto.ai.shuashua.task.ImageAcquisitionActivityTest;
import com.jd.cto.ai.shuashua.view.MyCropView;
import com.jd.cto.shuanshuan.http.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AuditApi;
import stubserver.CollectionApi;
import stubserver.StubServer;

/**
 * One user's collection photos and named screenshot crops, made and submitted in the app; another
 * user gathers both packages and audits them, seeing that work, into reports of the marks.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditMadeWorkTest {
    private StubServer server;

    @Test
    public void anotherUsersCollectionAndCropsAreAuditedIntoReports() throws Exception {
        server = TestSupport.server();
        TestSupport.login(server, "13800000003");
        CollectionApi collection = server.area(CollectionApi.class);
        // Row 0 gets one red photo and row 1 gets green and blue. These three photos are
        // collection.files 0 to 2, which the audit pages show later.
        ImageAcquisitionActivity items = TestSupport.startFromMyTasks(ImageAcquisitionActivity.class, server.state().pkg("P9104"));
        photograph(items, 0, Color.RED);
        photograph(items, 1, Color.GREEN, Color.BLUE);

        // The task asks ten screenshots of a package and has three: this package settles at one.
        server.state().pkg("P9101").taskSettleMinCount = 1;
        ImagePrintActivity print = TestSupport.startFromMyTasks(ImagePrintActivity.class, server.state().pkg("P9101"));
        MyCropView crop = print.findViewById(R.id.myCropView);
        TestSupport.waitFor(() -> crop.getBitmap() != null);
        // Each grid chip names one crop, and the cut button counts the crops submitted so far.
        for (int chip = 0; chip < 2; chip++) {
            ((GridLayout) print.findViewById(R.id.image_print_grid)).getChildAt(chip).performClick();
            print.findViewById(R.id.image_print_cut).performClick();
            print.findViewById(R.id.image_print_submit).performClick();
            String cut = "截图+" + (chip + 1);
            TestSupport.waitFor(() -> TestSupport.text(print, R.id.image_print_cut).equals(cut));
        }
        print.findViewById(R.id.image_print_next).performClick();
        // The dialog's audit choice submits the tagging, and the server counts one tagged item for
        // the package.
        ShadowDialog.getLatestDialog().findViewById(R.id.tag_task_dialog_audit).performClick();
        TestSupport.waitFor(() -> server.state().pkg("P9101").tagedCount == 1);

        // "我的任务", as the milestone dialog opens it: both packages submitted for review.
        TagTaskActivity main = Robolectric.buildActivity(TagTaskActivity.class, shadowOf(print).getNextStartedActivity()).setup().get();
        RecyclerView todo = MyTasksTest.list(main, MyTaskReadyWorkFragment.class);
        // The rows used below go up to index 4, so more than five rows must have loaded.
        TestSupport.waitFor(() -> todo.getAdapter().getItemCount() > 5);
        submit(todo, 4, "P9101");
        submit(todo, 1, "P9104");

        // Another user gathers both into audit packages, one for each task, and audits them.
        TestSupport.login(server, "13800000002");
        WebViewAuditGoPackageActivity list = AuditGatherTest.packageList();
        AuditGatherTest.add(list, "P9104");
        AuditGatherTest.add(list, "P9101");
        AuditPackageActivity audits = Robolectric.buildActivity(AuditPackageActivity.class,
                AuditGatherTest.call(list, "go2AuditTaskPackagePage", "")).setup().get();
        AuditApi audit = server.area(AuditApi.class);

        // The collection audit page: the door photo, then the two shelf photos, one marked wrong.
        Intent h5 = AuditPackageTest.open(audits, audit.auditOf("P9104"));
        String url = TestSupport.lastLoaded(Robolectric.buildActivity(WebViewCommonActivity.class, h5).setup().get());
        String page = TestSupport.page(url);
        assertTrue(page, page.contains("门头") && page.contains(collection.files.get(0).imageUrl));
        // The page asks one item at a time, first the door photo, which is marked right.
        page = post(url, page, "1");
        assertTrue(page, page.contains(collection.files.get(1).imageUrl) && page.contains(collection.files.get(2).imageUrl));
        // The two shelf photos are marked right and wrong.
        page = post(url, page, "1", "0");
        // Two of three are right, shown as 67% and a fail.
        assertTrue(page, page.contains("审核已完成") && page.contains("2/3</td><td>67%</td><td>不通过"));

        // The print audit: the first user's two crops by their names, the second marked wrong.
        Intent shots = AuditPackageTest.open(audits, audit.auditOf("P9101"));
        AuditImagePrintActivity a = Robolectric.buildActivity(AuditImagePrintActivity.class, shots).setup().get();
        RecyclerView crops = a.findViewById(R.id.audit_image_print_rcv);
        TestSupport.waitFor(() -> crops.getAdapter() != null);
        String[] names = {"手机", "耳机"};
        for (int i = 0; i < 2; i++) {
            // Each crop is shown under the name of the chip it was cut with.
            assertEquals(names[i], ((TextView) AuditImagePrintTest.at(crops, i, R.id.image_print_audit_item_result)).getText().toString());
        }
        AuditImagePrintTest.submitScreenshot(a, true);
        TestSupport.waitFor(() -> a.isFinishing());
        String report = TestSupport.page(shadowOf(a).getNextStartedActivity().getStringExtra("h5_url"));
        // One of two crops is right, giving 50% and a fail.
        assertTrue(report, report.contains("审核已完成") && report.contains("1/2</td><td>50%</td><td>不通过"));
    }

    /** Opens the collection item of the row and adds a camera photo of each colour, as the camera app writes it. */
    private static void photograph(ImageAcquisitionActivity items, int row, int... colors) throws Exception {
        RecyclerView rows = items.findViewById(R.id.image_acquisition_recyclerview);
        // The list shows a placeholder row until its items come.
        TestSupport.waitFor(() -> rows.findViewHolderForAdapterPosition(row) != null
                && rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.acquisition_file_item) != null);
        ImageAcquisitionAddimgActivity add = ImageAcquisitionActivityTest.open(items, row);
        for (int color : colors) {
            Intent camera = ImageAcquisitionActivityTest.choose(add, R.id.popwindow_take_photo).intent;
            Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera URI's path starts with "/external/". With that prefix removed, the rest
            // is the file under external storage, written before the result is delivered.
            ImageAcquisitionActivityTest.writeJpeg(new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                    photo.getPath().substring("/external/".length()))), color);
            // The text shown before the result is kept, so a change in it signals that the photo
            // was taken in.
            String shown = TestSupport.text(add, R.id.acquisition_addimg_context);
            shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
            TestSupport.waitFor(() -> !TestSupport.text(add, R.id.acquisition_addimg_context).equals(shown));
        }
    }

    /** Submits the package of the to-do row for review, confirming, and waits until it is in review. */
    private void submit(RecyclerView todo, int row, String pkg) throws Exception {
        MyTasksTest.row(todo, row).findViewById(R.id.mytask_ready_submitwork).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Status "2" is the package in review.
        TestSupport.waitFor(() -> "2".equals(server.state().pkg(pkg).status));
    }

    /** Posts the audit page's form as the auditor fills it in: the marks of its items in order. */
    private static String post(String url, String page, String... marks) throws Exception {
        // The page's hidden unit value must be posted back with the marks.
        Matcher unit = Pattern.compile("name=\"unit\" value=\"([^\"]+)\"").matcher(page);
        assertTrue(unit.find());
        FormBody.Builder form = new FormBody.Builder().add("unit", unit.group(1));
        // Only inputs with value "1" name a mark field. The marks fill them in page order, and too
        // few fields fail the assert.
        Matcher item = Pattern.compile("name=\"(mark_[^\"]+)\" value=\"1\"").matcher(page);
        for (String mark : marks) {
            assertTrue(item.find());
            form.add(item.group(1), mark);
        }
        // The form is posted straight to the page URL with the app's OkHttp client, without a web
        // view.
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute().body().string();
    }
}
