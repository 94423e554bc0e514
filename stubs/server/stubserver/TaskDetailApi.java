package stubserver;

import com.google.gson.JsonObject;

/**
 * Stub server (test code): the task detail — sign-up figures, whether the user holds a package of
 * the task, sign up, the exam gate, claim a package, the negotiable task's application form — and
 * the pages: task detail (with the {@code requestFunc} form for taskType 1000) and the practice
 * exam.
 */
public class TaskDetailApi implements Area {
    /** Where the detail page's {@code requestFunc} form sends the application. */
    static final String APPLY_PATH = "/tagTaskApp/saveTagTaskApply";
    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        s.route("/userAppointmentOrderApp/getTaskAppointmentStatics", this::appointmentStatics);
        s.route("/userTagTaskPackageApp/isAdd2UserTaskPackage", this::isAdded);
        s.route("/userAppointmentOrderApp/userAppiontmentTask", this::appoint);
        s.route("/examTagImageApp/checkUserExamImagTagTaskStatus", this::examStatus);
        s.route("/userTagTaskPackageApp/addTagTask2User", this::claim);
        s.route(APPLY_PATH, this::apply);
        s.route("/tagTaskApp/getTagTaskDetailPage", this::detailPage);
        s.route("/examTagImageApp/getExamImageTagTaskResultListPage", this::examPage);
        s.route("/examTagImageApp/submitExamAnswer", this::examAnswer);
    }

    /** Sign-up figures: isUserAppiontment "0" closed, "1" open to the user, "2" signed up already. */
    private Object appointmentStatics(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State st = s.state();
        State.Task t = st.task(r.param("relatedTagTaskUID", ""));
        if (t == null) {
            return StubServer.err("error", 2, "任务不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("isUserAppiontment", !t.appointOpen ? "0" : st.appointed(u, t.uid) ? "2" : "1");
        JsonObject stats = new JsonObject();
        stats.addProperty("relatedTagTaskUID", t.uid);
        stats.addProperty("appointCount", st.appointCount(t.uid));
        data.add("userAppointmentStatistics", stats);
        return StubServer.ok(data);
    }

    /** Whether the user holds a package of the task: {@code isExist} (top level, in every reply) "1" with the package, or "0". */
    private Object isAdded(Req r) {
        State.User u = r.user();
        JsonObject o;
        if (u == null) {
            o = StubServer.noLogin();
            o.addProperty("isExist", "0");
            return o;
        }
        State.Pkg p = s.state().openPackage(u, r.param("TagTaskUID", ""));
        o = p == null ? StubServer.ok() : StubServer.ok(p);
        o.addProperty("isExist", p == null ? "0" : "1");
        return o;
    }

    /** Signs the user up for a task that takes sign-ups. */
    private Object appoint(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State st = s.state();
        State.Task t = st.task(r.param("relatedTagTaskUID", ""));
        if (t == null || !t.appointOpen) {
            return StubServer.err("error", 2, "该任务不可报名");
        }
        if (st.appointed(u, t.uid)) {
            return StubServer.err("error", 2, "您已报名");
        }
        State.Appointment a = new State.Appointment();
        a.uid = st.newUid("A");
        a.relatedTagTaskUID = t.uid;
        a.relatedUserUID = u.uid;
        a.dateCreated = State.now();
        st.appointments.add(a);
        JsonObject data = new JsonObject();
        data.addProperty("appointCount", st.appointCount(t.uid));
        return StubServer.ok(data);
    }

    /** The exam gate: isPassed "0" with the exam's uid when the task needs an exam the user has not passed. */
    private Object examStatus(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State st = s.state();
        State.Task t = st.task(r.param("relatedTagTaskUID", ""));
        if (t == null) {
            return StubServer.err("error", 2, "任务不存在");
        }
        String exam = t.relatedExamTagTaskUID == null ? "" : t.relatedExamTagTaskUID;
        JsonObject data = new JsonObject();
        data.addProperty("isPassed", exam.isEmpty() || st.passed(u, exam) ? "1" : "0");
        data.addProperty("relatedExamTagTaskUID", exam);
        return StubServer.ok(data);
    }

    /** Claims a package by the claim rule of {@link State#claim}; refusals carry the rule's text. */
    private Object claim(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State st = s.state();
        State.Task t = st.task(r.param("TagTaskUID", ""));
        if (t != null && t.relatedExamTagTaskUID != null && !st.passed(u, t.relatedExamTagTaskUID)) {
            return StubServer.err("error", 2, "请先通过练习题");
        }
        Object claimed = st.claim(u, r.param("TagTaskUID", ""));
        if (claimed instanceof String) {
            return StubServer.err("error", 2, (String) claimed);
        }
        return StubServer.ok(claimed);
    }

    /** Keeps an application to a negotiable task. */
    private Object apply(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State st = s.state();
        State.Task t = st.task(r.param("TagTaskUID", ""));
        if (t == null) {
            return StubServer.err("error", 2, "任务不存在");
        }
        State.TaskApply a = new State.TaskApply();
        a.uid = st.newUid("TA");
        a.TagTaskUID = t.uid;
        a.relatedUserUID = u.uid;
        a.name = r.param("name", "");
        a.education = r.param("education", "");
        a.telnumber = r.param("telnumber", "");
        a.advantage = r.param("advantage", "");
        a.openStatus = r.param("openStatus", "");
        a.dateCreated = State.now();
        st.taskApplies.add(a);
        return StubServer.ok(a);
    }

    private static final String[] UNITS = {"条", "张", "框", "点", "个", "组", "例"};

    static String price(State.Task t) {
        if ("1000".equals(t.taskType)) {
            return "面议";
        }
        String unit;
        try {
            unit = UNITS[Integer.parseInt(t.jifentype)];
        } catch (RuntimeException e) {
            unit = "张";
        }
        return (t.jifen < 100 ? t.jifen + "分/" : (t.jifen / 100.0) + "元/") + unit;
    }

    private Object detailPage(Req r) {
        State st = s.state();
        State.Task t = st.task(r.param("TagTaskUID", ""));
        if (t == null) {
            return StubServer.page("任务详情", "<p>任务不存在</p>");
        }
        StringBuilder b = new StringBuilder();
        b.append("<img src=\"").append(StubServer.esc(t.imgageurl)).append("\" width=\"60\">")
                .append("<p><b>").append(StubServer.esc(t.taskName)).append("</b></p>")
                .append("<p>").append(StubServer.esc(t.taskDesc)).append("</p>")
                .append("<p>报酬：").append(StubServer.esc(price(t))).append("</p>")
                .append("<p>难度：").append(t.difficulty).append(" 星</p>");
        if (!"1000".equals(t.taskType)) {
            b.append("<p>剩余任务包：").append(t.taskCount - t.lockedTaskCount).append(" / ").append(t.taskCount).append("</p>")
                    .append("<p>最小提交量：").append(t.taskSettleMinCount).append("</p>");
        }
        for (State.Comment c : st.comments) {
            if (c.relatedTagTaskUID.equals(t.uid)) {
                b.append("<p>标签：").append(StubServer.esc(c.taskcomment.replace("#", " / "))).append("</p>");
            }
        }
        if (t.relatedExamTagTaskUID != null) {
            b.append("<p>领取前需通过练习题</p>");
        }
        if ("1000".equals(t.taskType)) {
            b.append("<p>姓名 <input id=\"name\"></p><p>学历 <input id=\"education\"></p>")
                    .append("<p>电话 <input id=\"telnumber\"></p><p>优势 <textarea id=\"advantage\"></textarea></p>")
                    .append("<p><label><input type=\"checkbox\" id=\"openStatus\">公开我的信息</label></p>")
                    .append("<button onclick=\"send()\">提交报名</button><p id=\"result\"></p>")
                    .append("<script>function v(id){return document.getElementById(id).value;}")
                    .append("function send(){callApp('requestFunc',{url:").append(StubServer.GSON.toJson(APPLY_PATH))
                    .append(",TagTaskUID:").append(StubServer.GSON.toJson(t.uid))
                    .append(",name:v('name'),education:v('education'),telnumber:v('telnumber'),advantage:v('advantage'),")
                    .append("openStatus:document.getElementById('openStatus').checked?'1':'0'},function(d){")
                    .append("document.getElementById('result').innerText=d==='isOk'?'提交成功':'提交失败，请重试';});}</script>");
        }
        return StubServer.page("任务详情", b.toString());
    }

    private Object examPage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return HallApi.loginPage("练习题", "finishPostTask");
        }
        State.Exam e = s.state().exam(r.param("relatedExamTagTaskUID", ""));
        if (e == null) {
            return StubServer.page("练习题", "<p>练习题不存在</p>");
        }
        return examBody(r, e, s.state().passed(u, e.uid) ? "已通过练习题，可以领取任务了" : null);
    }

    private Object examBody(Req r, State.Exam e, String note) {
        StringBuilder b = new StringBuilder("<p><b>" + StubServer.esc(e.examName) + "</b></p>");
        if (note != null) {
            b.append("<p>").append(StubServer.esc(note)).append("</p>");
        }
        b.append("<form method=\"post\" action=\"/examTagImageApp/submitExamAnswer\">").append(HallApi.sessionFields(r))
                .append("<input type=\"hidden\" name=\"relatedExamTagTaskUID\" value=\"").append(StubServer.esc(e.uid)).append("\">")
                .append("<p>").append(StubServer.esc(e.question)).append("</p><input name=\"answer\">")
                .append("<button type=\"submit\">提交答案</button></form>")
                .append("<button onclick=\"callApp('finishPostTask','')\">返回任务</button>");
        return StubServer.page("练习题", b.toString());
    }

    /** The exam form's target: a right answer records the pass. */
    private Object examAnswer(Req r) {
        State.User u = r.user();
        if (u == null) {
            return HallApi.loginPage("练习题", "finishPostTask");
        }
        State st = s.state();
        State.Exam e = st.exam(r.param("relatedExamTagTaskUID", ""));
        if (e == null) {
            return StubServer.page("练习题", "<p>练习题不存在</p>");
        }
        if (!e.answer.equals(r.param("answer", "").trim())) {
            return examBody(r, e, "答案不正确，请再试一次");
        }
        if (!st.passed(u, e.uid)) {
            State.ExamPass p = new State.ExamPass();
            p.relatedUserUID = u.uid;
            p.relatedExamTagTaskUID = e.uid;
            st.examPasses.add(p);
        }
        return examBody(r, e, "回答正确，已通过练习题");
    }
}
