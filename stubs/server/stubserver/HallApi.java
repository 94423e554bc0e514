package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

/**
 * Stub server (test code): the task hall — banners, news, the online task list (pages of 10 by
 * {@code offset}, with {@code tagTaskCommentDiclist}), dispatch orders (the newest, accept or
 * refuse) — and its H5 pages: news list, publish a task, dispatch order list.
 */
public class HallApi implements Area {
    static final int PAGE = 10;
    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        s.route("/appIndexPageApp/getAppBannerData", this::banners);
        s.route("/appIndexPageApp/getAppNewsView", this::news);
        s.route("/tagTaskApp/getTagTaskOfOnlineList", this::onlineTasks);
        s.route("/DispatchUserTaskOrderApp/getLastUserDispatchOrder", this::lastDispatchOrder);
        s.route("/dispatchUserTaskOrderApp/userRecivierDispatchOrder", this::receiveDispatchOrder);
        s.route("/newsViewApp/getAppNewsPage", this::newsPage);
        s.route("/userPostTaskApp/getPostTaskPage", this::postTaskPage);
        s.route("/userPostTaskApp/savePostTask", this::savePostTask);
        s.route("/DispatchUserTaskOrderApp/getUserDispatchOrderListPage", this::dispatchOrderPage);
    }

    /** The rows of one page: {@code offset} absent = first page. */
    static <T> List<T> page(List<T> all, Req r) {
        int from = Math.max(0, r.intParam("offset", 0));
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
    }

    /** The banners. */
    private Object banners(Req r) {
        JsonObject data = new JsonObject();
        data.add("AppBannerViewList", StubServer.GSON.toJsonTree(s.state().banners));
        return StubServer.ok(data);
    }

    /** The news: {@code data} is the list. */
    private Object news(Req r) {
        return StubServer.ok(s.state().news);
    }

    /** The task list: tasks of {@code status} (the app asks "2", online); comments beside {@code data}. */
    private Object onlineTasks(Req r) {
        State st = s.state();
        String status = r.param("status", "2");
        List<State.Task> all = new ArrayList<>();
        for (State.Task t : st.tasks) {
            if (status.equals(t.status)) {
                all.add(t);
            }
        }
        List<State.Task> rows = page(all, r);
        JsonObject o = StubServer.ok(rows);
        o.add("tagTaskCommentDiclist", StubServer.GSON.toJsonTree(st.commentsOf(rows)));
        return o;
    }

    /**
     * The user's newest dispatch order of {@code status} with its task, or no {@code data} (the app
     * reads a JSON null "data" as an error).
     */
    private Object lastDispatchOrder(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State st = s.state();
        String status = r.param("status", "2");
        State.DispatchOrder last = null;
        for (State.DispatchOrder d : st.dispatchOrders) {
            if (d.relatedUserUID.equals(u.uid) && status.equals(d.status)
                    && (last == null || d.dateCreated.compareTo(last.dateCreated) > 0)) {
                last = d;
            }
        }
        if (last == null) {
            return StubServer.ok();
        }
        JsonObject data = new JsonObject();
        data.add("dispatchUserTaskOrder", StubServer.GSON.toJsonTree(last));
        data.add("tagTask", StubServer.GSON.toJsonTree(st.task(last.relatedTagTaskUID)));
        return StubServer.ok(data);
    }

    /** Accepts ("1": the user gets the task's package) or refuses ("0") a waiting dispatch order. */
    private Object receiveDispatchOrder(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State st = s.state();
        State.DispatchOrder order = null;
        for (State.DispatchOrder d : st.dispatchOrders) {
            if (d.uid.equals(r.param("dispatchUserTaskOrderUID")) && d.relatedUserUID.equals(u.uid)) {
                order = d;
            }
        }
        if (order == null || !"2".equals(order.status)) {
            return StubServer.err("error", 2, "派单不存在或已处理");
        }
        String status = r.param("status", "");
        if ("1".equals(status)) {
            Object claimed = st.claim(u, order.relatedTagTaskUID);
            if (claimed instanceof String) {
                return StubServer.err("error", 2, (String) claimed);
            }
            order.status = "1";
            return StubServer.ok(claimed);
        }
        if ("0".equals(status)) {
            order.status = "0";
            return StubServer.ok();
        }
        return StubServer.err("error", 2, "状态不正确");
    }

    private Object newsPage(Req r) {
        StringBuilder b = new StringBuilder("<ul>");
        for (State.News n : s.state().news) {
            b.append("<li><b>").append(StubServer.esc(n.title)).append("</b> <small>")
                    .append(StubServer.esc(n.dateCreated.substring(0, 10))).append("</small><br>")
                    .append(StubServer.esc(n.content)).append("</li>");
        }
        b.append("</ul><button onclick=\"callApp('finishPresentPage','')\">返回</button>");
        return StubServer.page("快报", b.toString());
    }

    /** Hidden fields carrying the page's session to a form's target. */
    static String sessionFields(Req r) {
        return "<input type=\"hidden\" name=\"appst\" value=\"" + StubServer.esc(r.appst()) + "\">"
                + "<input type=\"hidden\" name=\"osType\" value=\"" + StubServer.esc(r.param("osType", "")) + "\">"
                + "<input type=\"hidden\" name=\"appversion\" value=\"" + StubServer.esc(r.param("appversion", "")) + "\">";
    }

    /** The page for a request without a session; {@code close} is the app's handler that closes it. */
    static Object loginPage(String title, String close) {
        return StubServer.page(title, "<p>请先登录</p><button onclick=\"callApp('" + close + "','')\">返回</button>");
    }

    private Object postTaskPage(Req r) {
        if (r.user() == null) {
            return loginPage("免费发布任务", "finishPostTask");
        }
        return StubServer.page("免费发布任务", "<form method=\"post\" action=\"/userPostTaskApp/savePostTask\">"
                + sessionFields(r)
                + "<p>任务名称 <input name=\"taskName\"></p><p>任务描述 <textarea name=\"taskDesc\"></textarea></p>"
                + "<p>联系电话 <input name=\"telnumber\"></p><button type=\"submit\">发布</button></form>"
                + "<button onclick=\"callApp('finishPostTask','')\">取消</button>");
    }

    /** The publish form's target: keeps the task and hands it to the app ({@code finishPostTask}). */
    private Object savePostTask(Req r) {
        State.User u = r.user();
        if (u == null) {
            return loginPage("免费发布任务", "finishPostTask");
        }
        String name = r.param("taskName", "").trim();
        if (name.isEmpty()) {
            return StubServer.page("免费发布任务", "<p>请填写任务名称</p><button onclick=\"history.back()\">返回</button>");
        }
        State.PostedTask t = new State.PostedTask();
        t.uid = s.state().newUid("PT");
        t.relatedUserUID = u.uid;
        t.taskName = name;
        t.taskDesc = r.param("taskDesc", "");
        t.telnumber = r.param("telnumber", "");
        t.dateCreated = State.now();
        s.state().postedTasks.add(t);
        return StubServer.page("免费发布任务", "<p>发布成功：" + StubServer.esc(t.taskName) + "</p>"
                + "<button onclick=\"callApp('finishPostTask'," + StubServer.js(StubServer.GSON.toJson(t)) + ")\">完成</button>");
    }

    private Object dispatchOrderPage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return loginPage("派单信息", "finishPresentPage");
        }
        State st = s.state();
        StringBuilder b = new StringBuilder("<table><tr><th>派单号</th><th>任务</th><th>日期</th><th>状态</th></tr>");
        for (State.DispatchOrder d : st.dispatchOrders) {
            if (!d.relatedUserUID.equals(u.uid)) {
                continue;
            }
            State.Task t = st.task(d.relatedTagTaskUID);
            String status = "2".equals(d.status) ? "待处理" : "1".equals(d.status) ? "已接受" : "已拒绝";
            b.append("<tr><td>").append(StubServer.esc(d.dispatchUserNO)).append("</td><td>")
                    .append(StubServer.esc(t == null ? "" : t.taskName)).append("</td><td>")
                    .append(StubServer.esc(d.dateCreated.substring(0, 10))).append("</td><td>")
                    .append(status).append("</td></tr>");
        }
        b.append("</table><button onclick=\"callApp('finishPresentPage','')\">返回</button>");
        return StubServer.page("派单信息", b.toString());
    }
}
