/*
 * Covers the profile screen opened from the avatar of the user centre. One test checks that the
 * masked profile fields load. It then follows the avatar flow through the camera intent, the crop
 * intent and the upload, reading the stored picture back from the stub server. Robolectric's
 * shadows answer each started activity with a result. The second test leaves the permissions
 * ungranted, so the avatar first requests them and opens the photo menu only once they are
 * allowed.
 */
package com.jd.cto.ai.shuashua.user;

import static com.jd.cto.ai.shuashua.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.PersonalInfActivity;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.shuanshuan.http.OkHttpUtils;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.State;
import stubserver.StubServer;

/** The profile, and a new avatar from the camera, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfTest {

    /** In the start command's graphics mode, where decoding the picture needs java.io opened. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheProfileAndUploadsANewAvatar() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login(server, "13800000001");
        final TagTaskActivity centre = TestSupport.centre();
        Intent open = TestSupport.tap(centre, R.id.userself_headpic);
        final PersonalInfActivity p = Robolectric.buildActivity(PersonalInfActivity.class, open).setup().get();
        // The id and the avatar drawable arrive separately from the server, so the wait needs both
        // before the masked name, phone and date are checked.
        TestSupport.waitFor(() -> "SS000001".equals(text(p, R.id.perinf_id))
                && ((ImageView) p.findViewById(R.id.perinf_headpic)).getDrawable() != null);
        assertEquals("*三", text(p, R.id.perinf_name));
        assertEquals("138****0001", text(p, R.id.perinf_telnumber));
        assertEquals("2018-03-01", text(p, R.id.perinf_time));

        // avatar → 拍照 → the camera's photo → the crop screen's 300×300 picture → upload
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted up front so the avatar tap goes straight to the photo menu
        // instead of a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The camera flow needs mounted external storage, so its state is set before the tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        p.findViewById(R.id.perinf_headpic).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.popwindow_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The value -1 is Activity.RESULT_OK. Answering the camera intent with it makes the screen
        // go on to start the crop intent.
        shadowOf(p).receiveResult(camera.intent, -1, null);
        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop is asked for a 300-pixel wide output, and the fake cropped bitmap below matches
        // that size.
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        // The crop result carries the bitmap in the "data" extra, and that bitmap is what gets
        // uploaded.
        shadowOf(p).receiveResult(crop.intent, -1, new Intent().putExtra("data", cropped));

        final State.User user = server.state().userByUid("U1001");
        final ImageView avatar = (ImageView) p.findViewById(R.id.perinf_headpic);
        // A rounded drawable in the avatar marks that the new picture has been shown. By then the
        // server has stored the user's new image URL.
        TestSupport.waitFor(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable);
        assertTrue(user.imgUrl, user.imgUrl.startsWith(StubServer.IMG_BASE + "avatar_U1001_"));
        // The stored picture is fetched with the app's own OkHttp client from the URL the server
        // recorded.
        byte[] png = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(user.imgUrl).build())
                .execute().body().bytes();
        Bitmap stored = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(300, stored.getWidth());
        // A width of 300 and a blue centre pixel (150,150) show the uploaded bytes are the cropped
        // picture.
        assertEquals(Color.BLUE, stored.getPixel(150, 150));

        // back: result 201 for the user centre, which reloads the profile
        p.findViewById(R.id.toolbar_left).performClick();
        assertTrue(p.isFinishing());
        // The back button finishes with result code 201.
        assertEquals(201, shadowOf(p).getResultCode());
    }

    /** Without the camera and storage permissions the avatar asks for them; once allowed, the photo menu opens. */
    @Test
    public void theAvatarAsksForThePermissionsThenOpensThePhotoMenu() throws Exception {
        TestSupport.login(TestSupport.server(), "13800000001");
        Intent open = TestSupport.tap(TestSupport.centre(), R.id.userself_headpic);
        PersonalInfActivity p = Robolectric.buildActivity(PersonalInfActivity.class, open).setup().get();
        p.findViewById(R.id.perinf_headpic).performClick();
        // Allowing the requested permissions is what lets the photo menu open. Before this, the
        // tap only requested them.
        TestSupport.allowPermissions(p);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
