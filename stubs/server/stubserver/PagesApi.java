package stubserver;

/**
 * Stub server (test code): plain H5 pages that belong to no call area — the three agreement pages
 * (the app sends the first with a trailing space, which the server trims) and the message page.
 */
public class PagesApi implements Area {
    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        s.route("/H5/protocol/user.html", r -> protocol("用户协议", "使用本应用即表示您同意遵守平台的任务规则，按要求完成标注并如实提交。"));
        s.route("/H5/protocol/service.html", r -> protocol("服务条款", "平台按任务包审核结果结算积分与报酬，审核不通过的任务包不予结算。"));
        s.route("/H5/protocol/Privacy.html", r -> protocol("隐私政策", "我们只为登录和结算使用您的手机号码与身份信息，不会向第三方提供。"));
        s.route("/userNoticeApp/getAppMessagePage", this::messagePage);
    }

    private static String link(String path, String title) {
        String data = "{\"url\":" + StubServer.GSON.toJson(StubServer.BASE + path) + ",\"title\":" + StubServer.GSON.toJson(title) + "}";
        return "<a href=\"javascript:void(0)\" onclick=\"callApp('openNativePage'," + StubServer.js(data) + ")\">" + StubServer.esc(title) + "</a> ";
    }

    private Object protocol(String title, String text) {
        return StubServer.page(title, "<p>" + StubServer.esc(text) + "</p><p>相关："
                + link("/H5/protocol/user.html", "用户协议") + link("/H5/protocol/service.html", "服务条款")
                + link("/H5/protocol/Privacy.html", "隐私政策") + "</p>"
                + "<button onclick=\"callApp('finishPresentPage','')\">我知道了</button>");
    }

    /** Messages to everyone and to the signed-in user, newest first. */
    private Object messagePage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return HallApi.loginPage("消息", "finishPresentPage");
        }
        StringBuilder b = new StringBuilder("<ul>");
        java.util.List<State.Notice> all = new java.util.ArrayList<>(s.state().notices);
        all.sort((a, b2) -> b2.dateCreated.compareTo(a.dateCreated));
        for (State.Notice n : all) {
            if (n.relatedUserUID == null || n.relatedUserUID.equals(u.uid)) {
                b.append("<li><b>").append(StubServer.esc(n.title)).append("</b> <small>")
                        .append(StubServer.esc(n.dateCreated.substring(0, 10))).append("</small><br>")
                        .append(StubServer.esc(n.content)).append("</li>");
            }
        }
        b.append("</ul><button onclick=\"callApp('finishPresentPage','')\">返回</button>");
        return StubServer.page("消息", b.toString());
    }
}
