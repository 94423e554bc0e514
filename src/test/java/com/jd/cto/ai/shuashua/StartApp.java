package com.jd.cto.ai.shuashua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the app from its launcher activity under Robolectric, as
 * a phone would, against the stub server, follows the screens it opens and writes a PNG of each
 * to target/screens/. Run as: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The stub server is started and reset before the first screen, so its first requests meet
        // the seed state.
        TestSupport.server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the launcher intent gives the class name that buildActivity needs.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // At most five screens are followed; the loop ends when a screen starts no other.
        for (int n = 1; launch != null && n <= 5; n++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            // The splash timer runs, and the screen's HTTP replies arrive.
            for (int i = 0; i < 30 && (launch = shadowOf(activity).getNextStartedActivity()) == null; i++) {
                // idleFor moves the looper clock on, so delayed tasks such as the splash timer
                // run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The real sleep gives OkHttp's background threads time to answer before the next
                // idle delivers their callbacks.
                Thread.sleep(100);
            }
            shot(activity, n);
            // The first-run screen waits for a tap instead of moving on by itself, so it is tapped
            // here.
            View start = activity.findViewById(R.id.guide_start);
            if (start != null) {
                // The user taps the first-run screen's button.
                start.performClick();
                // Null when the tap started nothing, which ends the loop.
                launch = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void shot(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, which setup() does; the bitmap takes its size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The number in front keeps the files in the order seen, and a screen shown twice does not
        // overwrite its earlier picture.
        File file = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + n + ": " + activity.getClass().getName() + " -> " + file);
    }
}
