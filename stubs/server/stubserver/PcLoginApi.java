package stubserver;

import java.util.List;

import com.google.gson.JsonObject;

/**
 * Stub server (test code): the PC login by QR code, served for the "ecode" server at
 * {@code /tagBaseApp/baseService} with serviceName {@code userLoginQrcode}. The PC login page
 * shows a code this server issued ({@link #issue()}; seed "pcLoginQrcodes"); the app scans it
 * and sends its text as {@code userloginQRCodeUID}. A code's {@code status}: "1" issued, "2"
 * scanned by a signed-in user ({@code scanQRCodeStatus}), "3" that user granted the PC login
 * ({@code grantPCLoginWithCode}), "4" the user cancelled it ({@code cancelPCLoginWithCode}, also
 * after a grant: the PC is logged out).
 */
public class PcLoginApi implements Area {
    /** A PC login QR code (UserLoginQrcode). */
    public static class Qrcode {
        public String uid;
        public String status = "1";
        public String relatedUserUID;
        public String deviceNo;
        public String dateCreated;
        public String lastUpdated;
    }

    private StubServer s;
    public List<Qrcode> qrcodes;

    @Override
    public void register(StubServer server) {
        s = server;
        qrcodes = s.state().seedList("pcLoginQrcodes", Qrcode.class);
        s.service("userLoginQrcode", "scanQRCodeStatus", this::scan);
        s.service("userLoginQrcode", "grantPCLoginWithCode", this::grant);
        s.service("userLoginQrcode", "cancelPCLoginWithCode", this::cancel);
    }

    /** A new code, as the PC login page asks for one to show. */
    public Qrcode issue() {
        synchronized (s) {
            Qrcode q = new Qrcode();
            q.uid = s.state().newUid("QR");
            q.dateCreated = State.now();
            q.lastUpdated = q.dateCreated;
            qrcodes.add(q);
            return q;
        }
    }

    public Qrcode qrcode(String uid) {
        for (Qrcode q : qrcodes) {
            if (q.uid.equals(uid)) {
                return q;
            }
        }
        return null;
    }

    private static JsonObject reply(Qrcode q) {
        JsonObject d = new JsonObject();
        d.add("userloginQRCode", StubServer.GSON.toJsonTree(q));
        return StubServer.ok(d);
    }

    private static Object invalid() {
        return StubServer.err("error", 2, "二维码不存在或已失效，请刷新电脑端二维码");
    }

    /** Scan: an issued code is now scanned by this user (scanning it again is fine). */
    private Object scan(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        Qrcode q = qrcode(r.param("userloginQRCodeUID", ""));
        if (q == null || !("1".equals(q.status) || "2".equals(q.status) && u.uid.equals(q.relatedUserUID))) {
            return invalid();
        }
        q.status = "2";
        q.relatedUserUID = u.uid;
        q.deviceNo = r.param("deviceNo");
        q.lastUpdated = State.now();
        return reply(q);
    }

    /** Grant: the user who scanned the code lets the PC in. */
    private Object grant(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        Qrcode q = qrcode(r.param("userloginQRCodeUID", ""));
        if (q == null || !"2".equals(q.status) || !u.uid.equals(q.relatedUserUID)) {
            return invalid();
        }
        q.status = "3";
        q.lastUpdated = State.now();
        return reply(q);
    }

    /** Cancel: the user who scanned the code turns the PC login down, or logs the PC out again. */
    private Object cancel(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        Qrcode q = qrcode(r.param("userloginQRCodeUID", ""));
        if (q == null || !("2".equals(q.status) || "3".equals(q.status)) || !u.uid.equals(q.relatedUserUID)) {
            return invalid();
        }
        q.status = "4";
        q.lastUpdated = State.now();
        return reply(q);
    }
}
