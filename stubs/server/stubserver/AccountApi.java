package stubserver;

import com.google.gson.JsonObject;

/**
 * Stub server (test code): accounts — SMS codes through the stand-in gateway, registration by
 * SMS, sign-in, JD sign-in and binding, sign-out.
 * The JD sign-in stand-in's A2 ticket ({@code wsKey}) is taken as "A2-" + Des3(jdPin).
 */
public class AccountApi implements Area {
    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        s.route("/msgCodeApp/getMsgCode", this::getMsgCode);
        s.route("/msgCodeApp/validateMsgCode", this::validateMsgCode);
        s.route("/authApp/registerTagUserByMsgCode", this::register);
        s.route("/authApp/signInApp", this::signIn);
        s.route("/authApp/loginWithJDPin", this::loginWithJDPin);
        s.route("/authApp/bandJdpinWithMphone", this::bindJdPin);
        s.route("/authApp/signOutApp", this::signOut);
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Sends a code to the phone ({@code _ec_telphone}). */
    private Object getMsgCode(Req r) {
        String phone = r.param("telphone");
        if (!isPhone(phone)) {
            return StubServer.err("error", 1, "手机号码不正确");
        }
        s.sendSms(phone);
        return StubServer.ok();
    }

    /** Checks the code without using it up (registering and binding a JD account send it again). */
    private Object validateMsgCode(Req r) {
        if (!s.smsCodeMatches(r.param("telphone"), r.param("code"))) {
            return StubServer.err("error", 1, "验证码错误");
        }
        return StubServer.ok();
    }

    /** Registers the phone (or resets its password) with the code; data = the token log. */
    private Object register(Req r) {
        String phone = r.param("telphone");
        String password = r.param("password");
        if (!s.smsCodeMatches(phone, r.param("code"))) {
            return StubServer.err("error", 1, "验证码错误");
        }
        if (password == null || password.isEmpty()) {
            return StubServer.err("error", 2, "密码不能为空");
        }
        State st = s.state();
        State.User u = st.userByPhone(phone);
        if (u == null) {
            u = st.addUser(phone);
        }
        u.password = password;
        s.useSmsCode(phone);
        return StubServer.ok(st.addTokenLog(u, r.param("deviceNo")));
    }

    /** Signs in by phone ({@code _ec_username}) and password; opens a session. */
    private Object signIn(Req r) throws Exception {
        State st = s.state();
        State.User u = st.userByPhone(r.param("username"));
        if (u == null || u.password == null || !u.password.equals(r.param("password"))) {
            return StubServer.err("error", 1, "用户名或密码错误");
        }
        State.TokenLog log = st.tokenLog(r.param("tokenLogUID", ""));
        if (log == null || !log.relatedUserUID.equals(u.uid)) {
            log = st.addTokenLog(u, r.param("deviceNo"));
        }
        State.LoginToken token = st.signIn(u, r.param("deviceNo"), r.param("deviceModelandRelease"));
        JsonObject data = new JsonObject();
        data.add("userLoginToken", StubServer.GSON.toJsonTree(token));
        data.add("tagUserLoginTokenLog", StubServer.GSON.toJsonTree(log));
        return StubServer.ok(data);
    }

    /** JD sign-in: the JD account's ticket; says whether the account is already bound to a phone. */
    private Object loginWithJDPin(Req r) {
        String jdPin = null;
        String wsKey = r.param("wsKey", "");
        if (wsKey.startsWith("A2-")) {
            try {
                jdPin = s.des3().decode(wsKey.substring(3));
            } catch (Exception e) {
                jdPin = null;
            }
        }
        JsonObject data = new JsonObject();
        if (jdPin == null || jdPin.isEmpty()) {
            data.addProperty("isLoginJD", 0);
            return StubServer.ok(data);
        }
        State st = s.state();
        if (!st.jdLogins.contains(jdPin)) {
            st.jdLogins.add(jdPin);
        }
        State.User u = st.userByJdPin(jdPin);
        data.addProperty("isLoginJD", 1);
        data.addProperty("jpin", jdPin);
        data.addProperty("isRegisterApp", u == null ? 0 : 1);
        if (u != null) {
            JsonObject jdPinUser = new JsonObject();
            jdPinUser.addProperty("uid", u.uid);
            jdPinUser.addProperty("jdPin", jdPin);
            jdPinUser.addProperty("telnumber", u.telnumber);
            data.add("jdPinUser", jdPinUser);
        }
        return StubServer.ok(data);
    }

    /** Binds an authorised JD account to a phone (plain {@code telphone}) with its code. */
    private Object bindJdPin(Req r) {
        State st = s.state();
        String jpin = r.param("jpin");
        String phone = r.param("telphone");
        String password = r.param("password");
        if (jpin == null || !st.jdLogins.contains(jpin)) {
            return StubServer.err("error", 1, "京东账号未授权");
        }
        if (!s.smsCodeMatches(phone, r.param("code"))) {
            return StubServer.err("error", 1, "验证码错误");
        }
        if (password == null || password.isEmpty()) {
            return StubServer.err("error", 1, "密码不能为空");
        }
        State.User u = st.userByPhone(phone);
        if (u != null && u.jdPin != null && !u.jdPin.equals(jpin)) {
            return StubServer.err("error", 2, "该手机号已关联其他账号");
        }
        State.User bound = st.userByJdPin(jpin);
        if (bound != null && bound != u) {
            return StubServer.err("error", 2, "该京东账号已关联其他手机号");
        }
        if (u == null) {
            u = st.addUser(phone);
        }
        u.jdPin = jpin;
        u.password = password;
        s.useSmsCode(phone);
        JsonObject data = new JsonObject();
        data.add("tagUserLoginTokenLog", StubServer.GSON.toJsonTree(st.addTokenLog(u, r.param("deviceNo"))));
        return StubServer.ok(data);
    }

    /** Signs out: ends the session of {@code appst}. */
    private Object signOut(Req r) {
        if (s.state().sessions.remove(r.appst()) == null) {
            return StubServer.noLogin();
        }
        return StubServer.ok();
    }
}
