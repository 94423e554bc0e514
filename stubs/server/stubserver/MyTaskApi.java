package stubserver;

import java.util.List;

/**
 * Stub server (test code): the user's task packages — the lists (status "1" to do, whole; "2" in
 * review and "0" finished, pages of 10 by {@code offset}), submit for review, delete an unstarted
 * package — and the H5 pages a package's {@code appcfg} names: the questionnaire task page
 * ({@code url}), {@code Modify_Url} and {@code AuditResult_Url}; and the tab's help page (its help
 * icon).
 */
public class MyTaskApi implements Area {
    private StubServer s;

    @Override
    public void register(StubServer server) {
        s = server;
        s.route("/userTagTaskPackageApp/getUserTaskPackageList", this::list);
        s.route("/userTagTaskPackageApp/userSubmitTaskPackage", this::submit);
        s.route("/userTagTaskPackageApp/cancelUnstartUserTagTask", this::cancel);
        s.route("/H5/task/questionnaire.html", this::questionnairePage);
        s.route("/userTagTaskPackageApp/getModifyPage", this::modifyPage);
        s.route("/userTagTaskPackageApp/getAuditResultPage", this::auditResultPage);
        s.route("/H5/AskQuestList/question.html", this::helpPage);
    }

    /** The user's packages of {@code status}. */
    private Object list(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        String status = r.param("status", "1");
        List<State.Pkg> all = s.state().packagesOf(u, status);
        return StubServer.ok("1".equals(status) ? all : HallApi.page(all, r));
    }

    /** The user's package named by the parameter, or null. */
    private State.Pkg own(Req r, State.User u, String param) {
        State.Pkg p = s.state().pkg(r.param(param, ""));
        return p != null && p.relatedUserUID.equals(u.uid) ? p : null;
    }

    /** Submit for review: a to-do package goes to review once it has its minimum count (a rejected one any time). */
    private Object submit(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State.Pkg p = own(r, u, "UserTagTaskPackageUID");
        if (p == null || !"1".equals(p.status)) {
            return StubServer.err("error", 2, "任务包不存在或已提交");
        }
        if (!"1".equals(p.isReject) && p.tagedCount < p.taskSettleMinCount) {
            return StubServer.err("error", 2, "未达到最小提交量");
        }
        p.status = "2";
        p.dateCommit = State.now();
        p.lastUpdated = p.dateCommit;
        return StubServer.ok(p);
    }

    /** Deletes a to-do package with nothing done yet; its slot goes back to the task. */
    private Object cancel(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State st = s.state();
        State.Pkg p = own(r, u, "relatedUserTagTaskPackageUID");
        if (p == null || !"1".equals(p.status)) {
            return StubServer.err("error", 2, "任务包不存在或已提交");
        }
        if (p.tagedCount > 0) {
            return StubServer.err("error", 2, "任务包已开始，不能删除");
        }
        st.packages.remove(p);
        State.Task t = st.task(p.relatedTagTaskUID);
        if (t != null && t.lockedTaskCount > 0) {
            t.lockedTaskCount--;
        }
        return StubServer.ok();
    }

    /** The package of a task page's {@code uid} (the app also sends it as {@code M_UID}). */
    private State.Pkg pagePkg(Req r, State.User u) {
        State.Pkg p = own(r, u, "uid");
        return p != null ? p : own(r, u, "M_UID");
    }

    /** H5 task ({@code url:}): each answer sent counts as one item done in the package. */
    private Object questionnairePage(Req r) {
        State.User u = r.user();
        State.Pkg p = u == null ? null : pagePkg(r, u);
        if (p == null) {
            return HallApi.loginPage("问卷", "finishPresentPage");
        }
        String note = "";
        if (!r.param("answer", "").trim().isEmpty() && "1".equals(p.status)) {
            p.tagedCount++;
            p.lastUpdated = State.now();
            note = "<p>已提交</p>";
        }
        return StubServer.page(p.taskName, note
                + "<p>任务包 " + StubServer.esc(p.taskPackageNO) + "，已完成 " + p.tagedCount + " 份</p>"
                + "<form method=\"post\" action=\"/H5/task/questionnaire.html\">" + HallApi.sessionFields(r)
                + "<input type=\"hidden\" name=\"uid\" value=\"" + StubServer.esc(p.uid) + "\">"
                + "<p>您每月网购几次？</p><input name=\"answer\"><button type=\"submit\">提交</button></form>"
                + "<button onclick=\"callApp('finishPresentPage','')\">返回</button>");
    }

    /** {@code Modify_Url}: what a rejected package must redo. */
    private Object modifyPage(Req r) {
        State.User u = r.user();
        State.Pkg p = u == null ? null : pagePkg(r, u);
        if (p == null) {
            return HallApi.loginPage("修改", "finishPresentPage");
        }
        String body = "1".equals(p.isReject)
                ? "<p>任务包 " + StubServer.esc(p.taskPackageNO) + " 被驳回，需重做 " + p.reTagedCount + " 条，已重做 " + p.tagedCount + " 条</p>"
                : "<p>任务包 " + StubServer.esc(p.taskPackageNO) + " 没有需要修改的内容</p>";
        return StubServer.page("修改", body + "<button onclick=\"callApp('finishPresentPage','')\">返回</button>");
    }

    /** {@code AuditResult_Url}: the audit outcome of a finished package. */
    private Object auditResultPage(Req r) {
        State.User u = r.user();
        State.Pkg p = u == null ? null : pagePkg(r, u);
        if (p == null) {
            return HallApi.loginPage("审核结果", "finishPresentPage");
        }
        String status = "1".equals(p.auditStatus) ? "通过" : "0".equals(p.auditStatus) ? "不能通过"
                : "4".equals(p.auditStatus) ? "用户取消" : "审核中";
        return StubServer.page("审核结果", "<p>任务包 " + StubServer.esc(p.taskPackageNO) + "：" + status + "</p>"
                + "<p>准确率：" + (p.settleCcuracy == null ? "-" : Math.round(p.settleCcuracy * 100) + "%") + "</p>"
                + "<p>结算数量：" + (p.settleCount == null ? 0 : p.settleCount) + "，结算积分：" + (p.settlejifen == null ? 0 : p.settlejifen) + "</p>"
                + "<p>审核意见：" + StubServer.esc(p.auditerMsg) + "</p>"
                + "<button onclick=\"callApp('finishPresentPage','')\">返回</button>");
    }

    /** The "我的任务" tab's help page (opened without the session). */
    private Object helpPage(Req r) {
        return StubServer.page("任务帮助", "<p><b>待工作</b>：已领取的任务包。完成量达到最小提交量后可以提交审核；还没开始做的任务包可以删除。</p>"
                + "<p><b>剩余时间</b>：距任务包到期还有多久。</p>"
                + "<p><b>待验收</b>：已提交、正在审核的任务包。</p>"
                + "<p><b>已完成</b>：审核完毕的任务包，可查看结算明细和审核结果。</p>");
    }
}
