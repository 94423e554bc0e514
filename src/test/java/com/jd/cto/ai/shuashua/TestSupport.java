package com.jd.cto.ai.shuashua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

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

import stubserver.State;
import stubserver.StubServer;

/**
 * Shared by the tests: the in-process stub server, and waiting for HTTP replies, which OkHttp
 * delivers through the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    private static FileLock portLock;

    /** The stub server on loopback, started once and reset to its seed state for each test. */
    public static StubServer server() throws Exception {
        lockPorts();
        // ButterKnife ignores clicks until the main looper runs its re-enable task; a test that
        // ended before that would leave the next test's clicks ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // FileProvider keeps its roots from the first test; each test has new storage folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        StubServer server = StubServer.startDefault();
        server.reset();
        return server;
    }

    /** Test runs of several checkouts on one machine take the server's fixed ports in turn. */
    private static void lockPorts() throws IOException {
        if (portLock != null) {
            return;
        }
        FileChannel channel = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "shuashua-stubserver.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        try {
            portLock = channel.lock();
        } catch (OverlappingFileLockException e) {
            // Another Robolectric sandbox of this JVM holds it already.
            channel.close();
        }
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Logs the seed user with this phone in on the server and stores the session as a finished SMS
     * login leaves it (BaseActivity.saveLocalMessage's keys, the login token log and the escape
     * table of the start-up config call), so screens start logged in.
     */
    public static State.LoginToken login(StubServer server, String phone) throws Exception {
        String pwd = "testpwd12345";
        State.User user = server.state().userByPhone(phone);
        user.password = MD5Util.MD5(Des3Util2.encode(MD5Util.MD5(pwd)));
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
        sp.saveData("tokenLogUID", server.state().addTokenLog(user, "android_test").uid);
        sp.saveData("escapetableString", server.state().cfg.get("filtercountservice_escapetable"));
        return token;
    }
}
