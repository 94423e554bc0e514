package stubserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

/**
 * Stub server (test code): the user centre — work days, base info, gift package status,
 * points/balance/credit, avatar upload, hot questions (income, cash and bank cards belong to the
 * money area) — and the pages its screens load: feedback, the
 * service page, settlement desk and detail, my published tasks, gift packages, share code, credit,
 * the task space and the answer pages. Base info and avatars are the users' rows in {@link State};
 * this area keeps the users' points, balance and credit (seed "userAccounts"), their gift packages
 * ("giftPackages"), the questions with answers ("askQuestions") and what users asked on the
 * feedback page ("userAsks").
 */
public class UserApi implements Area {
    /** Days are counted in the users' time zone. */
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    /** A user's points ({@code cpoint}), balance (元) and credit. */
    public static class Account {
        public String relatedUserUID;
        public Integer cpoint = 0;
        public Float balance = 0f;
        public Integer credit = 0;
    }

    /** A gift package of a user (UserGiftPackage); {@code status} "0" not yet taken, "1" taken. */
    public static class Gift {
        public String uid;
        public String relatedUserUID;
        public String relatedGiftPackageName;
        public String relatedGiftPackageType;
        public Integer relatedGiftPackageAmount;
        public String relatedIsTip;
        public String relatedGiftPackageTipImgurl;
        public String relatedExpirationTime;
        public String status = "0";
        public String dateCreated;
    }

    /** A question with its answer; {@code hotCount} counts the answer page's views. */
    public static class Question {
        public String uid;
        public String askDesc;
        public String answer;
        public Integer hotCount = 0;
    }

    /** What a user asked on the feedback page, and the service's answer (empty until answered). */
    public static class Ask {
        public String uid;
        public String relatedUserUID;
        public String askDesc;
        public String answer = "";
        public String dateCreated;
    }

    private StubServer s;
    public List<Account> accounts;
    public List<Gift> gifts;
    public List<Question> questions;
    public List<Ask> asks;

    @Override
    public void register(StubServer server) {
        s = server;
        accounts = s.state().seedList("userAccounts", Account.class);
        gifts = s.state().seedList("giftPackages", Gift.class);
        questions = s.state().seedList("askQuestions", Question.class);
        asks = s.state().seedList("userAsks", Ask.class);
        s.route("/userBaseInfoApp/getUserWorkDay", this::workDay);
        s.route("/userBaseInfoApp/getUserBaseInfo", this::baseInfo);
        s.route("/userGiftPackageApp/getUserGiftPackageStatus", this::giftStatus);
        s.route("/userPointApp/getUserPoint", this::point);
        s.route("/userBaseInfoApp/updateUserBaseInfo", this::updateBaseInfo);
        s.route("/publicAskQuestListApp/noAuthGetAskQustListOfHot", this::hotQuestions);
        s.route("/publicAskQuestListApp/noAuthGetAskAnswerPage", this::answerPage);
        s.route("/askQuestListApp/userAskAnsew", this::feedbackPage);
        s.route("/H5/feedback/kefu.html", this::servicePage);
        s.route("/userTagTaskPackageSettleApp/getUserTagTaskPackageSettleListPage", this::settleListPage);
        s.route("/userTagTaskPackageSettleApp/getUserTagTaskPackageSettleDetailPage", this::settleDetailPage);
        s.route("/userPostTaskApp/getMyRealseTaskListPage", this::myPostedTasksPage);
        s.route("/userGiftPackageApp/getUserGiftPackageListPage", this::giftListPage);
        s.route("/publicUserBaseInfoApp/noAuthUserShowQRCodePage", this::shareCodePage);
        s.route("/H5/AppBannerView/xinyong.html", this::creditPage);
        s.route("/clientAskCenterApp/commuityPage", this::taskSpacePage);
    }

    /** The user's account row (a new empty one for a user without). */
    public Account account(State.User u) {
        for (Account a : accounts) {
            if (a.relatedUserUID.equals(u.uid)) {
                return a;
            }
        }
        Account a = new Account();
        a.relatedUserUID = u.uid;
        accounts.add(a);
        return a;
    }

    /** Days since the user signed up, the sign-up day being day 1. */
    static long workDays(State.User u) {
        LocalDate created = Instant.parse(u.dateCreated).atZone(ZONE).toLocalDate();
        return ChronoUnit.DAYS.between(created, LocalDate.now(ZONE)) + 1;
    }

    /** Work days: {@code userWorkDay} (a number) sits at the top level. */
    private Object workDay(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        JsonObject o = StubServer.ok();
        o.addProperty("userWorkDay", workDays(u));
        return o;
    }

    /** The phone number with its middle four digits hidden. */
    static String maskPhone(String phone) {
        return phone == null || phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Base info (also the swipe-card screen's name): the profile, phone masked. */
    private Object baseInfo(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        JsonObject d = new JsonObject();
        d.addProperty("uid", u.uid);
        d.addProperty("imgUrl", u.imgUrl);
        d.addProperty("name", u.name);
        d.addProperty("sex", u.sex);
        d.addProperty("telnumber", maskPhone(u.telnumber));
        d.addProperty("userNumber", u.userNumber);
        d.addProperty("dateCreated", u.dateCreated);
        return StubServer.ok(d);
    }

    /** The user's gift packages not yet taken, newest first. */
    private List<Gift> openGifts(State.User u) {
        List<Gift> out = new ArrayList<>();
        for (int i = gifts.size() - 1; i >= 0; i--) {
            Gift g = gifts.get(i);
            if (g.relatedUserUID.equals(u.uid) && "0".equals(g.status)) {
                out.add(g);
            }
        }
        return out;
    }

    /** Gift package status: {@code gpstatus} "yes" with the packages not yet taken, else "no". */
    private Object giftStatus(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        List<Gift> open = openGifts(u);
        JsonObject d = new JsonObject();
        d.addProperty("gpstatus", open.isEmpty() ? "no" : "yes");
        d.add("iUserGiftPackageList", StubServer.GSON.toJsonTree(open));
        return StubServer.ok(d);
    }

    /**
     * Points, balance and credit; {@code averageCredit} is the mean credit of the users who
     * have one, {@code creditRank} the percentage of them whose credit is below the user's.
     */
    private Object point(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        Account a = account(u);
        int rated = 0;
        int below = 0;
        long sum = 0;
        for (Account o : accounts) {
            if (o.credit != null && o.credit > 0) {
                rated++;
                sum += o.credit;
                if (o.credit < a.credit) {
                    below++;
                }
            }
        }
        JsonObject point = new JsonObject();
        point.addProperty("relatedUserUID", u.uid);
        point.addProperty("cpoint", a.cpoint);
        JsonObject balance = new JsonObject();
        balance.addProperty("relatedUserUID", u.uid);
        balance.addProperty("balance", a.balance);
        JsonObject credit = new JsonObject();
        credit.addProperty("relatedUserUID", u.uid);
        credit.addProperty("credit", a.credit);
        credit.addProperty("averageCredit", rated == 0 ? 0f : Math.round(sum * 10f / rated) / 10f);
        credit.addProperty("creditRank", rated == 0 ? 0f : Math.round(below * 1000f / rated) / 10f);
        JsonObject d = new JsonObject();
        d.add("iUserPoint", point);
        d.add("userBalance", balance);
        d.add("userCredit", credit);
        return StubServer.ok(d);
    }

    /** Avatar upload: the uploaded picture ({@code jdss_upload_file_imge}) becomes the user's avatar. */
    private Object updateBaseInfo(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        Req.Part f = r.files.get("jdss_upload_file_imge");
        if (f == null || f.bytes.length == 0) {
            return StubServer.err("error", 2, "请选择头像图片");
        }
        String name = s.state().newUid("avatar_" + u.uid + "_");
        s.putImage(name, f.bytes);
        u.imgUrl = StubServer.img(name);
        return StubServer.ok();
    }

    static String answerUrl(Question q) {
        return "/publicAskQuestListApp/noAuthGetAskAnswerPage?askQuestListUID=" + q.uid;
    }

    /** Hot questions: the ten most viewed questions; {@code answerUrl} is a path of this server. */
    private Object hotQuestions(Req r) {
        List<Question> sorted = new ArrayList<>(questions);
        sorted.sort((a, b) -> b.hotCount - a.hotCount);
        List<JsonObject> out = new ArrayList<>();
        for (Question q : sorted.subList(0, Math.min(10, sorted.size()))) {
            JsonObject o = new JsonObject();
            o.addProperty("uid", q.uid);
            o.addProperty("askDesc", q.askDesc);
            o.addProperty("answerUrl", answerUrl(q));
            out.add(o);
        }
        return StubServer.ok(out);
    }

    private static String back() {
        return "<button onclick=\"callApp('finishPresentPage','')\">返回</button>";
    }

    /** A question's answer (opened without the session); each view counts toward "hot". */
    private Object answerPage(Req r) {
        for (Question q : questions) {
            if (q.uid.equals(r.param("askQuestListUID", ""))) {
                q.hotCount++;
                return StubServer.page(q.askDesc, "<p>" + StubServer.esc(q.answer) + "</p>" + back());
            }
        }
        return StubServer.page("常见问题", "<p>问题不存在</p>" + back());
    }

    /** The user's questions, newest first, as a list. */
    private String asksOf(State.User u) {
        StringBuilder b = new StringBuilder("<ul>");
        for (int i = asks.size() - 1; i >= 0; i--) {
            Ask a = asks.get(i);
            if (a.relatedUserUID.equals(u.uid)) {
                b.append("<li>").append(StubServer.esc(a.askDesc)).append(" <small>")
                        .append(StubServer.esc(a.dateCreated.substring(0, 10))).append("</small><br>")
                        .append(a.answer.isEmpty() ? "客服处理中" : "答复：" + StubServer.esc(a.answer)).append("</li>");
            }
        }
        return b.append("</ul>").toString();
    }

    /** 意见反馈: a form (posted back here as {@code askDesc}) and what the user asked before. */
    private Object feedbackPage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return HallApi.loginPage("意见反馈", "finishPresentPage");
        }
        String note = "";
        String text = r.param("askDesc", "").trim();
        if (!text.isEmpty()) {
            Ask a = new Ask();
            a.uid = s.state().newUid("Q");
            a.relatedUserUID = u.uid;
            a.askDesc = text;
            a.dateCreated = State.now();
            asks.add(a);
            note = "<p>提交成功，客服会尽快答复</p>";
        }
        return StubServer.page("意见反馈", note + "<form method=\"post\" action=\"/askQuestListApp/userAskAnsew\">"
                + HallApi.sessionFields(r) + "<p><textarea name=\"askDesc\" placeholder=\"请写下您的问题或建议\"></textarea></p>"
                + "<button type=\"submit\">提交</button></form><h4>我的反馈</h4>" + asksOf(u) + back());
    }

    /** 我的问题 (service page): the service's contact and the user's questions with answers. */
    private Object servicePage(Req r) {
        State.User u = r.user();
        String mine = u == null ? "<p>登录后可查看您的问题</p>" : asksOf(u);
        return StubServer.page("在线客服", "<p>客服时间：工作日 9:00-18:00</p><p>客服邮箱：kefu@shuashua.example</p>"
                + "<h4>我的问题</h4>" + mine);
    }

    /** 结薪台: the user's audited packages with what each settled; a row opens its detail. */
    private Object settleListPage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return HallApi.loginPage("结薪台", "finishPresentPage");
        }
        StringBuilder b = new StringBuilder();
        int total = 0;
        b.append("<table><tr><th>任务包</th><th>任务</th><th>结算数量</th><th>结算积分</th></tr>");
        for (State.Pkg p : s.state().packagesOf(u, "0")) {
            if (!"1".equals(p.auditStatus) && !"0".equals(p.auditStatus)) {
                continue;
            }
            int jifen = p.settlejifen == null ? 0 : p.settlejifen;
            total += jifen;
            String data = "{\"relatedUserTagTaskPackageUID\":" + StubServer.GSON.toJson(p.uid) + "}";
            b.append("<tr onclick=\"callApp('getUserTaskPackageDetailPage',").append(StubServer.js(data)).append(",function(d){})\"><td>")
                    .append(StubServer.esc(p.taskPackageNO)).append("</td><td>").append(StubServer.esc(p.taskName))
                    .append("</td><td>").append(p.settleCount == null ? 0 : p.settleCount).append("</td><td>")
                    .append(jifen).append("</td></tr>");
        }
        b.append("</table><p>合计结算积分：").append(total).append("</p>");
        return StubServer.page("结薪台", b.toString());
    }

    /** 结薪明细 of one of the user's packages ({@code relatedUserTagTaskPackageUID}). */
    private Object settleDetailPage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return HallApi.loginPage("结薪明细", "finishPresentPage");
        }
        State.Pkg p = s.state().pkg(r.param("relatedUserTagTaskPackageUID", ""));
        if (p == null || !p.relatedUserUID.equals(u.uid)) {
            return StubServer.page("结薪明细", "<p>任务包不存在</p>");
        }
        String body;
        if ("1".equals(p.auditStatus)) {
            body = "<p>审核通过</p><p>准确率：" + (p.settleCcuracy == null ? "-" : Math.round(p.settleCcuracy * 100) + "%")
                    + "</p><p>结算数量：" + (p.settleCount == null ? 0 : p.settleCount) + " / 标注数量：" + p.tagedCount
                    + "</p><p>结算积分：" + (p.settlejifen == null ? 0 : p.settlejifen) + "，累计积分："
                    + (p.settleTotaljifen == null ? 0 : p.settleTotaljifen) + "</p>";
        } else if ("0".equals(p.auditStatus)) {
            body = "<p>审核未通过，不予结算</p>";
        } else {
            body = "<p>尚未结算</p>";
        }
        return StubServer.page("结薪明细", "<p>任务包 " + StubServer.esc(p.taskPackageNO) + "（" + StubServer.esc(p.taskName) + "）</p>"
                + body + "<p>审核意见：" + StubServer.esc(p.auditerMsg) + "</p>");
    }

    /** 我的发布: the tasks the user published; the scan button opens the app's scanner. */
    private Object myPostedTasksPage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return HallApi.loginPage("我的发布", "finishPresentPage");
        }
        StringBuilder b = new StringBuilder("<ul>");
        for (State.PostedTask t : s.state().postedTasks) {
            if (t.relatedUserUID.equals(u.uid)) {
                b.append("<li><b>").append(StubServer.esc(t.taskName)).append("</b> <small>")
                        .append(StubServer.esc(t.dateCreated.substring(0, 10))).append("</small><br>")
                        .append(StubServer.esc(t.taskDesc)).append("</li>");
            }
        }
        b.append("</ul><button onclick=\"callApp('go2InputInfo','')\">扫一扫</button>");
        return StubServer.page("我的发布", b.toString());
    }

    /** 微分大礼包: the user's packages; taking one (posted back as {@code giftUID}) adds its points. */
    private Object giftListPage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return HallApi.loginPage("微分大礼包", "finishPresentPage");
        }
        String note = "";
        for (Gift g : gifts) {
            if (g.uid.equals(r.param("giftUID", "")) && g.relatedUserUID.equals(u.uid) && "0".equals(g.status)) {
                g.status = "1";
                Account a = account(u);
                a.cpoint += g.relatedGiftPackageAmount == null ? 0 : g.relatedGiftPackageAmount;
                note = "<p>领取成功：" + StubServer.esc(g.relatedGiftPackageName) + "</p>";
            }
        }
        StringBuilder b = new StringBuilder(note).append("<ul>");
        for (int i = gifts.size() - 1; i >= 0; i--) {
            Gift g = gifts.get(i);
            if (!g.relatedUserUID.equals(u.uid)) {
                continue;
            }
            b.append("<li><b>").append(StubServer.esc(g.relatedGiftPackageName)).append("</b> ")
                    .append(g.relatedGiftPackageAmount).append(" 积分");
            if ("0".equals(g.status)) {
                b.append("<form method=\"post\" action=\"/userGiftPackageApp/getUserGiftPackageListPage\">")
                        .append(HallApi.sessionFields(r)).append("<input type=\"hidden\" name=\"giftUID\" value=\"")
                        .append(StubServer.esc(g.uid)).append("\"><button type=\"submit\">领取</button></form>");
            } else {
                b.append(" 已领取");
            }
            b.append("</li>");
        }
        return StubServer.page("微分大礼包", b.append("</ul>").append(back()).toString());
    }

    /** 专享分享码: the user's own number, which a friend enters when signing up. */
    private Object shareCodePage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return HallApi.loginPage("专享分享码", "finishPresentPage");
        }
        return StubServer.page("专享分享码", "<p>我的分享码</p><h2>" + StubServer.esc(u.userNumber) + "</h2>"
                + "<p>好友注册时填写分享码，双方都可获得积分奖励</p>" + back());
    }

    /** The credit rules under the credit gauge (opened without the session). */
    private Object creditPage(Req r) {
        return StubServer.page("微工信用", "<p>微工信用由任务包的审核结果计算：审核通过加分，审核不通过或超时未提交减分。</p>"
                + "<p>信用越高，可领取的任务越多。</p>");
    }

    /** 任务空间: the online tasks with the workers' tags and votes. */
    private Object taskSpacePage(Req r) {
        if (r.user() == null) {
            return StubServer.page("任务空间", "<p>请先登录</p>");
        }
        State st = s.state();
        List<State.Task> online = st.onlineTasks();
        java.util.Map<String, State.Comment> comments = st.commentsOf(online);
        StringBuilder b = new StringBuilder("<ul>");
        for (State.Task t : online) {
            State.Comment c = comments.get(t.uid);
            b.append("<li><b>").append(StubServer.esc(t.taskName)).append("</b><br>").append(StubServer.esc(t.taskDesc));
            if (c != null) {
                b.append("<br>").append(StubServer.esc(c.taskcomment.replace("#", " · "))).append("（").append(c.upvoteCount).append(" 赞）");
            }
            b.append("</li>");
        }
        return StubServer.page("任务空间", b.append("</ul>").toString());
    }
}
