package stubserver;

import com.google.gson.JsonObject;

/**
 * Stub server (test code): settings by key (seed "cfg") and the newest app version (seed
 * "appVersion": versionCode, versionName, downloadUrl, description).
 */
public class ConfigApi implements Area {
    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        s.route("/appIndexPageApp/getCfgValueByKey", this::getCfgValueByKey);
        s.route("/appversionApp/getNewAppVersion", this::getNewAppVersion);
    }

    /** A setting: {@code cfgvalue} sits beside {@code data}, at the top level, and is always there. */
    private Object getCfgValueByKey(Req r) {
        String value = s.state().cfg.get(r.param("cfgkey", ""));
        JsonObject o = value == null ? StubServer.err("error", 1, "没有这个配置项") : StubServer.ok();
        o.addProperty("cfgvalue", value == null ? "" : value);
        return o;
    }

    /** The newest version the server offers. */
    private Object getNewAppVersion(Req r) {
        return StubServer.ok(s.state().appVersion);
    }
}
