package com.jd.cto.ai.shuashua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.shuanshuan.http.OkHttpUtils;

import com.jd.cto.ai.shuashua.util.Des3Util2;
import com.jd.cto.ai.shuashua.util.MD5Util;
import com.jd.cto.ai.shuashua.util.SharedPreferencesUtil;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.State;
import stubserver.StubServer;

/**
 * Shared by the tests: the in-process stub server, waiting for HTTP replies, which OkHttp
 * delivers through the main looper, and the steps several tests take through the app's screens.
 */
public final class TestSupport {

    private TestSupport() {
    }

    private static FileChannel portChannel;
    private static FileLock portLock;

    /** The stub server on loopback, started once and reset to its seed state for each test. */
    public static StubServer server() throws Exception {
        // The port lock is taken before the server starts on its fixed ports.
        lockPorts();
        // ButterKnife ignores clicks until the main looper runs its re-enable task; a test that
        // ended before that would leave the next test's clicks ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // A static field, so the target object is null.
        enabled.setBoolean(null, true);
        // FileProvider keeps its roots from the first test; each test has new storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // LocalBroadcastManager keeps the receivers of earlier tests' screens (the collection list
        // unregisters its own only when destroyed, which tests leave undone), which would answer
        // this test's broadcasts.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // The phone's notification sound, which the hall's dispatch panel plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
        StubServer server = StubServer.startDefault();
        // Reset on every call, so no test sees what an earlier one changed on the server.
        server.reset();
        return server;
    }

    /** Test runs of several checkouts on one machine take the server's fixed ports in turn. */
    private static void lockPorts() throws IOException {
        // Taken once per sandbox; later calls keep the lock already held.
        if (portChannel != null) {
            return;
        }
        // The channel stays open for the JVM's life: closing any channel on the file drops the
        // JVM's lock on it.
        portChannel = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "shuashua-stubserver.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        try {
            // lock() blocks until another JVM releases the file, so a second checkout's run waits
            // for the first to finish.
            portLock = portChannel.lock();
        } catch (OverlappingFileLockException e) {
            // Another Robolectric sandbox of this JVM holds it already.
        }
    }

    /** Every request sent has been answered and its reply handled. */
    public static void quiet() throws Exception {
        // No call is still in flight; the idle that follows then runs the callbacks those calls
        // posted to the main thread.
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked right after each idle, so one that already holds returns
        // without sleeping.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The sleep lets background threads move on between idles.
            Thread.sleep(20);
        }
    }

    /**
     * Logs the seed user with this phone in on the server and stores the session as a finished SMS
     * login leaves it (BaseActivity.saveLocalMessage's keys, the login token log and the escape
     * table of the start-up config call), so screens start logged in.
     */
    public static State.LoginToken login(StubServer server, String phone) throws Exception {
        // Both the server user's password and the app's stored copy are derived from this one pwd,
        // so they stay in step.
        String pwd = "testpwd12345";
        State.User user = server.state().userByPhone(phone);
        user.password = MD5Util.MD5(Des3Util2.encode(MD5Util.MD5(pwd)));
        // The device model given here matches the one stored below as deviceModelandRelease.
        State.LoginToken token = server.state().signIn(user, "android_test", "Robolectric_15");
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance();
        sp.saveData("token", token.token);
        sp.saveData("relatedUserUID", token.relatedUserUID);
        sp.saveData("relatedUserID", token.relatedUserID);
        sp.saveData("uid", token.uid);
        sp.saveData("isLogin", true);
        sp.saveData("password", Des3Util2.encode(pwd));
        sp.saveData("deviceid", Des3Util2.encode("test"));
        sp.saveData("deviceModelandRelease", Des3Util2.encode("Robolectric_15"));
        // The token log uses the same device name as the sign-in above.
        sp.saveData("tokenLogUID", server.state().addTokenLog(user, "android_test").uid);
        sp.saveData("escapetableString", server.state().cfg.get("filtercountservice_escapetable"));
        return token;
    }

    /** The main screen as the app opens it on the 个人中心 tab (PersonalInfActivity's sign-out does so). */
    public static TagTaskActivity centre() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TagTaskActivity.class).putExtra("requestCode", 2);
        final TagTaskActivity a = Robolectric.buildActivity(TagTaskActivity.class, i).setup().get();
        // The centre's views may appear only after setup, so the test waits until they exist.
        waitFor(() -> a.findViewById(R.id.userself_integral) != null);
        return a;
    }

    /**
     * Starts a package's task screen as the "my tasks" tab does (MyTaskReadyWorkFragment's forName
     * launch), with the extras it takes from the package row.
     */
    public static <T extends Activity> T startFromMyTasks(Class<T> screen, State.Pkg p) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("userTagTaskPackageUID", p.uid);
        intent.putExtra("relatedTagTaskUID", p.relatedTagTaskUID);
        intent.putExtra("tagCount", p.tagedCount);
        // An empty isReject becomes "0" and a null reTagedCount becomes 0, so the screen always
        // gets a value.
        intent.putExtra("isReject", TextUtils.isEmpty(p.isReject) ? "0" : p.isReject);
        intent.putExtra("reTagedCount", p.reTagedCount == null ? 0 : p.reTagedCount);
        intent.putExtra("taskSettleMinCount", p.taskSettleMinCount);
        // The same uid also goes in under this second spelling of the key.
        intent.putExtra("UserTagTaskPackageUID", p.uid);
        intent.putExtra("title", p.taskName);
        // The intent is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the row (once the last tap's debounce is over) and returns the screen it starts. */
    public static Intent tap(Activity a, int row) {
        // Idling first runs ButterKnife's re-enable task, so this click is not dropped as a
        // repeat.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(row).performClick();
        // Null when the tap started no screen.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The user allows, in the system's permission dialog, what the screen asked for (its next started dialog). */
    public static void allowPermissions(Activity a) {
        // The permission request appears as the screen's next activity started for a result; the
        // names asked for are in its extras.
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        String[] names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(a).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static BridgeWebView webView(Activity screen) {
        return screen.findViewById(R.id.bridgewebview);
    }

    /** Calls a bridge handler of the page in {@code web} as the page does; the app's answer shows in its last loaded url. */
    public static void callHandler(BridgeWebView web, String name, String data) {
        ((BridgeWebView.JsBridge) shadowOf(web).getJavascriptInterface("ShuashuaBridge")).callHandler(name, data, "cb1");
        // Idling runs the answer the handler posted, so it is visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a bridge handler of the screen's page as the page does; the app's answer shows in {@link #lastLoaded}. */
    public static void callHandler(Activity screen, String name, String data) {
        callHandler(webView(screen), name, data);
    }

    public static String lastLoaded(Activity screen) {
        return shadowOf(webView(screen)).getLastLoadedUrl();
    }

    /** The page at url, fetched as the WebView would, with the app's own client. */
    public static String page(String url) throws Exception {
        // Runs synchronously on the test thread through the app's own client, so its TLS settings
        // apply.
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
