package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stub server (test code): the audit area's calls and pages; it stands in for the backend's audit
 * service. An auditor gathers other users' packages in review into audit packages (one task
 * each, at most five unfinished); each member package brings its work units (a master image
 * with its related images, a screenshot with its crops, or one record with its items), seeded or
 * built from the work the user did in the app; the auditor marks every item right or wrong and
 * submits unit by unit. When the last unit is in, the audit package is finished and the report is
 * computed from the marks: each member package gets its accuracy and passes when it reaches its
 * task's {@code taskaSettleCcuracy}. Seed rows: key {@code audit} of seed.json.
 */
public class AuditApi implements Area {
    /** A marked item: a related image, a screenshot crop or a record line. */
    public static class Item {
        public String uid;
        public String imageUrl;
        public String itemTitle;
        public String tagPrintImgXYWH;
        public String tagPrintImgDesc;
        /** "2" not audited, "1" right, "0" wrong. */
        public String status = "2";
        /** The reason picked for a wrong crop. */
        public String auditMark;
    }

    /** A work unit of a member package; the auditor submits it once all its items are marked. */
    public static class Unit {
        public String uid;
        public String relatedUserTagTaskPackageUID;
        public String imageUrl;
        public String desc;
        public List<Item> items = new ArrayList<>();
        public boolean submitted;
    }

    /** An audit package (auditUserTagTaskPackage); {@code status} "1" unfinished, "0" finished. */
    public static class AuditPkg {
        public String uid;
        public String auditPackageNO;
        public String relatedUserUID;
        public String relatedTagTaskUID;
        public String taskName;
        public String auditAppcfg;
        public String status = "1";
        /** Units submitted, and all units (JSON numbers, as the app parses them). */
        public Integer auditedCount = 0;
        public Integer tagedCount = 0;
        public List<String> members = new ArrayList<>();
        public String dateCreated;
        public String dateFinished;
    }

    static class Seed {
        Map<String, State.ImageSpec> images = new LinkedHashMap<>();
        Map<String, String> auditAppcfg = new LinkedHashMap<>();
        Map<String, List<String>> errorItems = new LinkedHashMap<>();
        List<State.Pkg> reviewPackages = new ArrayList<>();
        List<Unit> units = new ArrayList<>();
        List<AuditPkg> auditPackages = new ArrayList<>();
    }

    private StubServer s;
    private Seed seed;
    public List<Unit> units;
    public List<AuditPkg> auditPackages;

    @Override
    public void register(StubServer server) {
        s = server;
        seed = s.state().seedMap("audit", Seed.class);
        s.state().images.putAll(seed.images);
        for (State.Pkg p : seed.reviewPackages) {
            State.fillFromTask(p, s.state().task(p.relatedTagTaskUID));
            s.state().packages.add(p);
        }
        units = seed.units;
        auditPackages = seed.auditPackages;
        for (AuditPkg a : auditPackages) {
            fill(a);
        }
        s.route("/auditUserTagTaskPackageApp/isTaskPackageChecking", this::isChecking);
        s.route("/auditUserTagTaskPackageApp/addUserTaskPckage2AuditPakcage", this::add);
        String rel = "auditTagMasterImageRelationUserRecord";
        s.service(rel, "getAuditMasterImageRelation", r -> load(r, false));
        s.service(rel, "saveAuditImageRelation", r -> mark(r, "auditTagMasterImageRelationUserRecordUID", "tagImageRelationUserRecordUID", r.param("auditStatus"), null, false));
        s.service(rel, "submitAuditMasterImageRelation", r -> submit(r, "auditTagMasterImageRelationUserRecordUID", false));
        String print = "auditPrintscreenImage";
        s.service(print, "getAuditTaskPrintscreenImage", r -> load(r, true));
        s.service(print, "saveOKAuditPrintscreen", r -> mark(r, "auditTagPrintImageUserRecordUID", "printscreenImageUID", "1", null, true));
        s.service(print, "saveErrorAuditPrintscreen", r -> mark(r, "auditTagPrintImageUserRecordUID", "printscreenImageUID", "0", r.param("auditMarktagTaskCatalogItems", ""), true));
        s.service(print, "submitPrintscreenImageResault", r -> submit(r, "auditTagPrintImageUserRecordUID", true));
        s.route("/userBaseInfoApp/showVipBaseInfoPage", this::vipPage);
        s.route("/userTagTaskPackageApp/getUserTaskPackageListPage", this::gatherPage);
        s.route("/userTagTaskPackageApp/getUserTaskPackageDetailPage", this::detailPage);
        s.route("/auditUserTagTaskPackageApp/getUnStartedAuditUserTaskPackageListPage", r -> listPage(r, "1"));
        s.route("/auditUserTagTaskPackageApp/getCompletedAuditUserTaskPackageListPage", r -> listPage(r, "0"));
        s.route("/auditMasterImageRelationApp/genericAuditReportPage", r -> reportPage(r, ""));
        s.route("/auditPrintscreenImagApp/genericAuditPrintsceenReportPage", r -> reportPage(r, BACK));
        s.route("/auditTagMdesignUserRecordApp/doTagMdesignUserRecordPage", r -> h5Audit(r, "微设计审核", ""));
        s.route("/auditImageCatalogApp/doAuditImageCatalogPage", r -> h5Audit(r, "分类审核", BACK));
        s.route("/auditTagImageCollectionUserRecordApp/doAuditImageCatalogPage", r -> h5Audit(r, "采集审核", BACK));
        s.route("/H5/audit/questionnaire.html", r -> h5Audit(r, "问卷审核", BACK));
    }

    // ---------------------------------------------------------------- rules

    private void fill(AuditPkg a) {
        State.Task t = s.state().task(a.relatedTagTaskUID);
        a.taskName = t.taskName;
        a.auditAppcfg = seed.auditAppcfg.containsKey(t.uid) ? seed.auditAppcfg.get(t.uid) : t.appcfg;
        a.auditPackageNO = "SH" + a.dateCreated.substring(0, 10).replace("-", "") + a.uid;
        count(a);
    }

    private void count(AuditPkg a) {
        a.auditedCount = 0;
        a.tagedCount = 0;
        for (Unit u : unitsOf(a)) {
            a.tagedCount++;
            a.auditedCount += u.submitted ? 1 : 0;
        }
    }

    private List<Unit> unitsOf(AuditPkg a) {
        List<Unit> out = new ArrayList<>();
        for (String m : a.members) {
            out.addAll(unitsOf(s.state().pkg(m)));
        }
        return out;
    }

    /**
     * The package's work units: its seeded ones, else, once it is out of the user's hands, the
     * units of its recorded work (kept from then on, with their marks).
     */
    private List<Unit> unitsOf(State.Pkg p) {
        List<Unit> out = new ArrayList<>();
        for (Unit u : units) {
            if (u.relatedUserTagTaskPackageUID.equals(p.uid)) {
                out.add(u);
            }
        }
        if (out.isEmpty() && !"1".equals(p.status)) {
            out = recorded(p);
            units.addAll(out);
        }
        return out;
    }

    /**
     * The work recorded for the package, as units shaped like the seeded ones: a submitted
     * relation group (its master image; each image with the item picked for it), a screenshot the
     * user moved on from (its named crops), a collection item (its uploaded photos). The
     * micro-design screen records no work (its page's one button opens the scanner).
     */
    private List<Unit> recorded(State.Pkg p) {
        List<Unit> out = new ArrayList<>();
        TaggingApi tagging = s.area(TaggingApi.class);
        for (TaggingApi.MasterRecord m : tagging.masters) {
            if (m.relatedUserTagTaskPackageUID.equals(p.uid) && "2".equals(m.status)) {
                Unit u = workUnit(m.uid, p, m.imageUrl, "第" + m.remark + "组");
                for (TaggingApi.RelationRecord x : tagging.relations) {
                    if (x.relatedTagMasterImageRelationUserRecordUID.equals(m.uid)) {
                        u.items.add(workItem(x.uid, x.imageUrl, x.itemTitle));
                    }
                }
                out.add(u);
            }
        }
        Map<String, String> handled = tagging.handled.getOrDefault(p.uid, new LinkedHashMap<String, String>());
        Map<String, Unit> shots = new LinkedHashMap<>();
        for (TaggingApi.PrintRecord c : tagging.crops) {
            if (c.relatedUserTagTaskPackageUID.equals(p.uid) && "done".equals(handled.get(c.relatedTagImageUncatalogUID))) {
                Unit u = shots.computeIfAbsent(c.relatedTagImageUncatalogUID,
                        k -> workUnit(p.uid + "-" + k, p, c.imageUrl, "截图" + (shots.size() + 1)));
                Item i = workItem(c.uid, null, c.itemTitle);
                i.tagPrintImgXYWH = c.tagPrintImgXYWH;
                i.tagPrintImgDesc = c.tagPrintImgDesc;
                u.items.add(i);
            }
        }
        out.addAll(shots.values());
        CollectionApi collection = s.area(CollectionApi.class);
        CollectionApi.Collection c = collection.collection(p.relatedTagTaskUID);
        for (CollectionApi.Item ci : c == null ? new ArrayList<CollectionApi.Item>() : c.items) {
            Unit u = workUnit(p.uid + "-" + ci.uid, p, ci.buttonImgUrl, ci.itemTitle);
            for (CollectionApi.FileRecord f : collection.files) {
                if (f.relatedUserTagTaskPackageUID.equals(p.uid) && f.relatedTagImageCollectionItemUID.equals(ci.uid)) {
                    u.items.add(workItem(f.uid, f.imageUrl, ci.rectName));
                }
            }
            if (!u.items.isEmpty()) {
                out.add(u);
            }
        }
        return out;
    }

    private static Unit workUnit(String uid, State.Pkg p, String imageUrl, String desc) {
        Unit u = new Unit();
        u.uid = uid;
        u.relatedUserTagTaskPackageUID = p.uid;
        u.imageUrl = imageUrl;
        u.desc = desc;
        return u;
    }

    private static Item workItem(String uid, String imageUrl, String itemTitle) {
        Item i = new Item();
        i.uid = uid;
        i.imageUrl = imageUrl;
        i.itemTitle = itemTitle;
        return i;
    }

    /** The audit package a member package is in, or null. */
    public AuditPkg auditOf(String pkgUid) {
        for (AuditPkg a : auditPackages) {
            if (a.members.contains(pkgUid)) {
                return a;
            }
        }
        return null;
    }

    /** The user's audit package of the request's {@code auditPackageUID} (or {@code M_UID}), or null. */
    private AuditPkg own(Req r, State.User u) {
        String uid = r.param("auditPackageUID", r.param("M_UID", ""));
        for (AuditPkg a : auditPackages) {
            if (u != null && a.uid.equals(uid) && a.relatedUserUID.equals(u.uid)) {
                return a;
            }
        }
        return null;
    }

    private List<AuditPkg> auditsOf(State.User u, String status) {
        List<AuditPkg> out = new ArrayList<>();
        for (int i = auditPackages.size() - 1; i >= 0; i--) {
            AuditPkg a = auditPackages.get(i);
            if (a.relatedUserUID.equals(u.uid) && a.status.equals(status)) {
                out.add(a);
            }
        }
        return out;
    }

    private static boolean started(List<Unit> list) {
        for (Unit u : list) {
            for (Item i : u.items) {
                if (u.submitted || !"2".equals(i.status)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Packages in review of other users, in no audit package yet. */
    private List<State.Pkg> waiting(State.User u) {
        List<State.Pkg> out = new ArrayList<>();
        for (State.Pkg p : s.state().packages) {
            if ("2".equals(p.status) && !p.relatedUserUID.equals(u.uid) && auditOf(p.uid) == null) {
                out.add(p);
            }
        }
        return out;
    }

    /** Finishes the audit package: each member package gets its result from the marks. */
    private void finish(AuditPkg a) {
        a.status = "0";
        a.dateFinished = State.now();
        for (String m : a.members) {
            State.Pkg p = s.state().pkg(m);
            int[] rt = score(a, m);
            p.status = "0";
            p.settleCcuracy = rt[1] == 0 ? 0f : (float) rt[0] / rt[1];
            p.auditStatus = p.settleCcuracy >= p.taskaSettleCcuracy ? "1" : "0";
            p.settleCount = "1".equals(p.auditStatus) ? rt[0] : 0;
            p.settlejifen = p.settleCount * p.jifen;
            p.settleTotaljifen = p.settlejifen;
            p.auditerMsg = "1".equals(p.auditStatus) ? "审核通过" : "准确率未达到要求";
            p.lastUpdated = a.dateFinished;
        }
    }

    /** Right marks and all items of a member package in the audit package. */
    private int[] score(AuditPkg a, String member) {
        int[] rt = new int[2];
        for (Unit u : unitsOf(a)) {
            if (u.relatedUserTagTaskPackageUID.equals(member)) {
                for (Item i : u.items) {
                    rt[0] += "1".equals(i.status) ? 1 : 0;
                    rt[1]++;
                }
            }
        }
        return rt;
    }

    private Unit unit(AuditPkg a, String uid) {
        for (Unit u : unitsOf(a)) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    private static Item item(Unit u, String uid) {
        for (Item i : u.items) {
            if (i.uid.equals(uid)) {
                return i;
            }
        }
        return null;
    }

    private static boolean allMarked(Unit u) {
        for (Item i : u.items) {
            if ("2".equals(i.status)) {
                return false;
            }
        }
        return true;
    }

    /** Marks the unit submitted; the audit package finishes with its last unit. */
    private void submitUnit(AuditPkg a, Unit u) {
        u.submitted = true;
        count(a);
        if (a.auditedCount.equals(a.tagedCount)) {
            finish(a);
        }
    }

    /** The next unit to audit, or null (none left, or none at all). */
    private Unit next(AuditPkg a) {
        for (Unit u : unitsOf(a)) {
            if (!u.submitted) {
                return u;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- calls

    /** Whether the package is in an audit package already: {@code isExist} "1" or "0" (always sent). */
    private Object isChecking(Req r) {
        JsonObject o = r.user() == null ? StubServer.noLogin() : StubServer.ok();
        o.addProperty("isExist", auditOf(r.param("taskPackageUID", "")) != null ? "1" : "0");
        return o;
    }

    /**
     * Adds a package to an audit package: into the user's unstarted audit package of the task,
     * else a new one (five unfinished at most).
     */
    private Object add(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State.Pkg p = s.state().pkg(r.param("taskPackageUID", ""));
        if (p == null || !"2".equals(p.status) || p.relatedUserUID.equals(u.uid)) {
            return StubServer.err("error", 1, "该任务包不能审核");
        }
        if (auditOf(p.uid) != null) {
            return StubServer.err("error", 1, "该任务包已在审核包中");
        }
        AuditPkg into = null;
        List<AuditPkg> open = auditsOf(u, "1");
        for (AuditPkg a : open) {
            if (a.relatedTagTaskUID.equals(p.relatedTagTaskUID) && !started(unitsOf(a))) {
                into = a;
            }
        }
        if (into == null) {
            if (open.size() >= 5) {
                return StubServer.err("error", 2, "您有5个审核包没有完成");
            }
            into = new AuditPkg();
            into.uid = s.state().newUid("AP");
            into.relatedUserUID = u.uid;
            into.relatedTagTaskUID = p.relatedTagTaskUID;
            into.dateCreated = State.now();
            auditPackages.add(into);
        }
        into.members.add(p.uid);
        fill(into);
        return StubServer.ok(into);
    }

    /**
     * The relation or print audit's loader: the next unit of the audit package; {@code error}/3
     * once it is finished, {@code error}/2 when it has none.
     */
    private Object load(Req r, boolean print) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        AuditPkg a = own(r, u);
        if (a == null) {
            return StubServer.err("error", 2, "审核包不存在");
        }
        if ("0".equals(a.status)) {
            return StubServer.err("error", 3, "审核包已完成");
        }
        Unit unit = next(a);
        if (unit == null) {
            return StubServer.err("error", 2, "审核包里没有要审核的记录");
        }
        JsonObject head = new JsonObject();
        head.addProperty("uid", unit.uid);
        head.addProperty("imageUrl", unit.imageUrl);
        head.addProperty("relatedUserTagTaskPackageUID", unit.relatedUserTagTaskPackageUID);
        head.addProperty("relatedAuditUserTagTaskPackageUID", a.uid);
        JsonObject data = new JsonObject();
        data.add("auditUserTagTaskPackage", StubServer.GSON.toJsonTree(a));
        JsonArray items = StubServer.GSON.toJsonTree(unit.items).getAsJsonArray();
        if (!print) {
            data.add("tagImageRelationUserRecordList", items);
            data.add("auditTagMasterImageRelationUserRecord", head);
            return StubServer.ok(data);
        }
        JsonArray reasons = new JsonArray();
        List<String> titles = seed.errorItems.get(a.relatedTagTaskUID);
        for (String t : titles == null ? new ArrayList<String>() : titles) {
            JsonObject o = new JsonObject();
            o.addProperty("itemTitle", t);
            reasons.add(o);
        }
        JsonArray marked = new JsonArray();
        for (Item i : unit.items) {
            if (!"2".equals(i.status)) {
                marked.add(StubServer.GSON.toJsonTree(i));
            }
        }
        data.add("auditTagTaskCatalogItemList", reasons);
        data.add("auditTagPrintImageCatalogingUserRecordList", marked);
        data.add("tagPrintImageCatalogingUserRecordList", items);
        data.add("auditTagPrintImageUserRecord", head);
        return StubServer.ok(data);
    }

    /**
     * One mark (a related image right or wrong, a crop right, a crop wrong with its reason). A
     * finished audit package refuses with {@code error}/3, or for the print audit with HTTP 501:
     * that is the reply AuditImagePrintActivity reads as "finished" on these calls (it opens the
     * report), while its loader reads {@code error}/3.
     */
    private Object mark(Req r, String unitParam, String itemParam, String status, String reason, boolean print) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        AuditPkg a = own(r, u);
        if (a != null && "0".equals(a.status)) {
            return finished(print);
        }
        Unit unit = a == null ? null : unit(a, r.param(unitParam, ""));
        Item i = unit == null || unit.submitted ? null : item(unit, r.param(itemParam, ""));
        if (i == null || !("1".equals(status) || "0".equals(status)) || "".equals(reason)) {
            return StubServer.err("error", 2, "审核记录不存在或参数有误");
        }
        i.status = status;
        i.auditMark = reason;
        return StubServer.ok(i);
    }

    /** Submits a unit (a relation group or a screenshot) whose items are all marked. */
    private Object submit(Req r, String unitParam, boolean print) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        AuditPkg a = own(r, u);
        if (a != null && "0".equals(a.status)) {
            return finished(print);
        }
        Unit unit = a == null ? null : unit(a, r.param(unitParam, ""));
        if (unit == null || unit.submitted) {
            return StubServer.err("error", 2, "审核记录不存在或已提交");
        }
        if (!allMarked(unit)) {
            return StubServer.err("error", 2, "还有没审核完的图片");
        }
        submitUnit(a, unit);
        return StubServer.ok(a);
    }

    private static Object finished(boolean print) {
        return print ? new StubServer.Raw(501, "text/plain; charset=utf-8", "审核包已完成".getBytes(java.nio.charset.StandardCharsets.UTF_8))
                : StubServer.err("error", 3, "审核包已完成");
    }

    // ---------------------------------------------------------------- pages

    /**
     * The way back of a page shown in WebViewCommonActivity, which registers finishPresentPage; the
     * other screens showing audit pages register none, so their pages get "" instead.
     */
    private static final String BACK = "<p><button onclick=\"callApp('finishPresentPage','')\">返回</button></p>";

    private static Object needLogin(String title) {
        return StubServer.page(title, "<p>请先登录</p>");
    }

    private static String button(String handler, Object data, String text) {
        String arg = data instanceof String ? StubServer.js(data) : StubServer.js(StubServer.GSON.toJsonTree(data));
        return "<button onclick=\"callApp('" + handler + "'," + arg + ")\">" + StubServer.esc(text) + "</button>";
    }

    private String pkgLine(State.Pkg p) {
        State.User owner = s.state().userByUid(p.relatedUserUID);
        String phone = owner == null ? "" : owner.telnumber;
        return StubServer.esc(p.taskName) + " · " + StubServer.esc(p.taskPackageNO) + " · 用户 "
                + StubServer.esc(phone.length() > 4 ? "*" + phone.substring(phone.length() - 4) : phone)
                + " · 已标注 " + p.tagedCount;
    }

    /** 微工特使: the auditor's figures and the way to the packages to audit. */
    private Object vipPage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return needLogin("微工特使");
        }
        return StubServer.page("微工特使", "<p>" + StubServer.esc(u.name) + "（" + StubServer.esc(u.userNumber) + "）</p>"
                + "<p>待审核任务包 " + waiting(u).size() + " 个；未完成验收 " + auditsOf(u, "1").size()
                + " 个；已完成验收 " + auditsOf(u, "0").size() + " 个</p>"
                + button("go2AuditTaskPage", "", "去审核"));
    }

    /** Packages in review that the auditor may gather; a raw package uid opens its detail. */
    private Object gatherPage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return needLogin("审核任务");
        }
        StringBuilder b = new StringBuilder("<ul>");
        for (State.Pkg p : waiting(u)) {
            b.append("<li>").append(pkgLine(p)).append(" ").append(button("getUserTaskPackageDetailPage", p.uid, "查看")).append("</li>");
        }
        b.append("</ul>").append(button("go2AuditTaskPackagePage", "", "我的审核包"));
        return StubServer.page("审核任务", b.toString());
    }

    /** One package with its work units. */
    private Object detailPage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return needLogin("任务明细");
        }
        State.Pkg p = s.state().pkg(r.param("taskPackageUID", ""));
        if (p == null) {
            return StubServer.page("任务明细", "<p>任务包不存在</p>");
        }
        StringBuilder b = new StringBuilder("<p>" + pkgLine(p) + "</p><ul>");
        for (Unit unit : unitsOf(p)) {
            b.append("<li>").append(StubServer.esc(unit.desc)).append("：").append(unit.items.size()).append(" 项</li>");
        }
        AuditPkg a = auditOf(p.uid);
        b.append("</ul><p>").append(a == null ? "未加入审核包" : "审核包 " + StubServer.esc(a.auditPackageNO)).append("</p>");
        return StubServer.page("任务明细", b.toString());
    }

    /** The auditor's unfinished ("1") or finished ("0") audit packages; the unfinished ones open and show their members. */
    private Object listPage(Req r, String status) {
        State.User u = r.user();
        String title = "1".equals(status) ? "未完成验收" : "已完成验收";
        if (u == null) {
            return needLogin(title);
        }
        StringBuilder b = new StringBuilder("<ul>");
        for (AuditPkg a : auditsOf(u, status)) {
            b.append("<li>").append(StubServer.esc(a.taskName)).append(" · ").append(StubServer.esc(a.auditPackageNO))
                    .append(" · 进度 ").append(a.auditedCount).append("/").append(a.tagedCount).append(" ");
            if ("1".equals(status)) {
                JsonObject go = new JsonObject();
                go.addProperty("uid", a.uid);
                go.addProperty("auditAppcfg", a.auditAppcfg);
                b.append(button("go2AuditTaskPage", go, "开始审核"));
                for (String m : a.members) {
                    b.append(" ").append(button("getUserTaskPackageDetailPage", m, "明细 " + m));
                }
            }
            b.append("0".equals(status) ? report(a) : "").append("</li>");
        }
        return StubServer.page(title, b + "</ul>");
    }

    private String report(AuditPkg a) {
        StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>任务包</th><th>正确/总数</th><th>准确率</th><th>结果</th></tr>");
        for (String m : a.members) {
            State.Pkg p = s.state().pkg(m);
            int[] rt = score(a, m);
            b.append("<tr><td>").append(StubServer.esc(p.taskPackageNO)).append("</td><td>").append(rt[0]).append("/").append(rt[1])
                    .append("</td><td>").append(rt[1] == 0 ? 0 : Math.round(100f * rt[0] / rt[1])).append("%</td><td>")
                    .append("0".equals(p.status) ? ("1".equals(p.auditStatus) ? "通过" : "不通过") : "审核中").append("</td></tr>");
        }
        return "<p>审核包 " + StubServer.esc(a.auditPackageNO) + "（" + StubServer.esc(a.taskName) + "）</p>" + b + "</table>";
    }

    /** The report of an audit package, computed from its marks, with the page's way {@code back}. */
    private Object reportPage(Req r, String back) {
        AuditPkg a = own(r, r.user());
        if (a == null) {
            return needLogin("审核报告");
        }
        return StubServer.page("审核报告", ("0".equals(a.status) ? "<p>审核已完成</p>" : "<p>审核进行中</p>") + report(a) + back);
    }

    /**
     * The H5 audits (micro-design, catalog, collection, {@code url:}): the next unit with a right /
     * wrong choice per item (and its image); posting the form marks and submits it; when all are
     * in, the report. {@code back}: the page's way back.
     */
    private Object h5Audit(Req r, String title, String back) throws Exception {
        AuditPkg a = own(r, r.user());
        if (a == null) {
            return needLogin(title);
        }
        Unit posted = "POST".equals(r.method) && "1".equals(a.status) ? unit(a, r.param("unit", "")) : null;
        if (posted != null && !posted.submitted) {
            for (Item i : posted.items) {
                String m = r.param("mark_" + i.uid, "");
                i.status = "1".equals(m) || "0".equals(m) ? m : i.status;
            }
            if (allMarked(posted)) {
                submitUnit(a, posted);
            }
        }
        if ("0".equals(a.status)) {
            return StubServer.page(title, "<p>审核已完成</p>" + report(a) + back);
        }
        Unit unit = next(a);
        if (unit == null) {
            return StubServer.page(title, "<p>审核包里没有要审核的记录</p>" + back);
        }
        StringBuilder b = new StringBuilder("<p>进度 " + a.auditedCount + "/" + a.tagedCount + " · " + StubServer.esc(unit.desc) + "</p>");
        if (unit.imageUrl != null) {
            b.append("<img src=\"").append(StubServer.esc(unit.imageUrl)).append("\" width=\"120\">");
        }
        b.append("<form method=\"post\" action=\"?").append(StubServer.esc(query(r))).append("\">")
                .append("<input type=\"hidden\" name=\"unit\" value=\"").append(StubServer.esc(unit.uid)).append("\">");
        for (Item i : unit.items) {
            String n = "mark_" + StubServer.esc(i.uid);
            b.append("<p>").append(i.imageUrl == null ? "" : "<img src=\"" + StubServer.esc(i.imageUrl) + "\" width=\"120\"> ")
                    .append(StubServer.esc(i.itemTitle)).append(" <label><input type=\"radio\" name=\"").append(n)
                    .append("\" value=\"1\">正确</label> <label><input type=\"radio\" name=\"").append(n).append("\" value=\"0\">错误</label></p>");
        }
        return StubServer.page(title, b + "<button type=\"submit\">提交</button></form>" + back);
    }

    /** The session and package fields of the request, for the page's own form. */
    private static String query(Req r) throws Exception {
        StringBuilder q = new StringBuilder();
        for (String k : new String[] {"appst", "osType", "appversion", "auditPackageUID", "M_UID"}) {
            if (r.param(k) != null) {
                q.append(q.length() == 0 ? "" : "&").append(k).append("=").append(java.net.URLEncoder.encode(r.param(k), "UTF-8"));
            }
        }
        return q.toString();
    }
}
