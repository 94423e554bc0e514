package stubserver;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

/**
 * Stub server (test code): the stand-in backend's data, in memory, seeded from
 * stubs/server/seed.json. Rows are plain classes whose field names are the JSON keys the app reads
 * (Gson writes them as they are); dates are ISO-8601 text, which Gson's Date reader and the app's
 * own substring(0,10) both take. Areas added later keep their own rows in their area class and read
 * their seed key with {@link #seedList}.
 */
public class State {
    public static class ImageSpec {
        public String color = "#9E9E9E";
        public int w = 64;
        public int h = 64;
    }

    public static class User {
        public String uid;
        public String telnumber;
        public String name;
        public String sex;
        public String imgUrl;
        public String userNumber;
        public String dateCreated;
        public String jdPin;
        /** MD5(Des3(MD5(pwd))) as the app sends it; set by SMS registration. */
        public transient String password;
    }

    /** One device sign-up of a user ({@code tokenLogUID}). */
    public static class TokenLog {
        public String uid;
        public String relatedUserUID;
        public String deviceNo;
        public String dateCreated;
    }

    /** A session; {@code token} is the app's {@code appst}. */
    public static class LoginToken {
        public String uid;
        public String token;
        public String relatedUserUID;
        /** Des3 of the phone number (the app stores it and sends it back as {@code _ec_username}). */
        public String relatedUserID;
        public String deviceNo;
        public String deviceModelandRelease;
        public String dateCreated;
    }

    /** A task (TagTask); {@code status} "2" = online in the hall. */
    public static class Task {
        public String uid;
        public String status = "2";
        public String taskName;
        public String taskDesc;
        public String taskType = "0";
        public String imgageurl;
        public Integer difficulty = 1;
        public Integer jifen = 0;
        public String jifentype = "1";
        public Integer taskCount = 0;
        public Integer lockedTaskCount = 0;
        public Integer taskSettleMinCount = 10;
        public Float taskaSettleCcuracy = 0.9f;
        public String appcfg = "";
        public String relatedExamTagTaskUID;
        public String dateCreated;
        public String lastUpdated;
        public String expireUpdated;
        /** Whether users may sign up for it (the task detail's sign-up); server-side only. */
        public Boolean appointOpen = false;
    }

    /** The hall's tags of a task (TagTaskComment; {@code taskcomment} is "tag#tag"). */
    public static class Comment {
        public String uid;
        public String relatedTagTaskUID;
        public String taskName;
        public String taskcomment;
        public Integer upvoteCount = 0;
    }

    /**
     * A user's task package (UserTagTaskPackage). {@code status}: "1" to do, "2" in review,
     * "0" finished (audited: {@code auditStatus} "0" failed, "1" passed, "3" in audit, "4" cancelled).
     */
    public static class Pkg {
        public String uid;
        public String taskPackageNO;
        public String relatedTagTaskUID;
        public String relatedUserUID;
        public String status = "1";
        public String taskName;
        public String taskType;
        public String taskDesc;
        public String imgageurl;
        public Integer difficulty;
        public Integer jifen;
        public String jifentype;
        public Integer taskCount;
        public Integer taskSettleMinCount;
        public Float taskaSettleCcuracy;
        public String appcfg;
        public Integer tagedCount = 0;
        public String isReject = "0";
        public Integer reTagedCount = 0;
        public String remark = "";
        public String auditStatus;
        public String auditerMsg;
        public Float settleCcuracy;
        public Integer settleCount;
        public Integer settlejifen;
        public Integer settleTotaljifen;
        public String dateCreated;
        public String lastUpdated;
        public String expireUpdated;
        public String dateCommit;
    }

    public static class Banner {
        public String uid;
        public String imageurl;
        public String androidParams;
    }

    public static class News {
        public String uid;
        public String title;
        public String content;
        public String dateCreated;
    }

    /** A dispatch order; {@code status} "2" waiting, "1" accepted, "0" refused. */
    public static class DispatchOrder {
        public String uid;
        public String dispatchUserNO;
        public String relatedUserUID;
        public String relatedTagTaskUID;
        public String status = "2";
        public String dateCreated;
    }

    public static class Appointment {
        public String uid;
        public String relatedTagTaskUID;
        public String relatedUserUID;
        public String dateCreated;
    }

    /** A practice exam a task may require ({@code Task.relatedExamTagTaskUID}). */
    public static class Exam {
        public String uid;
        public String examName;
        public String question;
        public String answer;
    }

    public static class ExamPass {
        public String relatedUserUID;
        public String relatedExamTagTaskUID;
    }

    /** An application sent by a negotiable (taskType 1000) task's form page. */
    public static class TaskApply {
        public String uid;
        public String TagTaskUID;
        public String relatedUserUID;
        public String name;
        public String education;
        public String telnumber;
        public String advantage;
        public String openStatus;
        public String dateCreated;
    }

    /** A task a user published on the publish page. */
    public static class PostedTask {
        public String uid;
        public String relatedUserUID;
        public String taskName;
        public String taskDesc;
        public String telnumber;
        public String dateCreated;
    }

    /** A message of the message page; {@code relatedUserUID} null = to everyone. */
    public static class Notice {
        public String uid;
        public String relatedUserUID;
        public String title;
        public String content;
        public String dateCreated;
    }

    private final JsonObject seed;
    private final Des3 des3;
    private int nextId = 10001;

    public final Map<String, String> cfg;
    public final JsonObject appVersion;
    public final Map<String, ImageSpec> images;
    public final List<User> users;
    public final List<TokenLog> tokenLogs = new ArrayList<>();
    public final Map<String, LoginToken> sessions = new LinkedHashMap<>();
    /** JD accounts that authorised this app (JD sign-in), by jdPin. */
    public final List<String> jdLogins = new ArrayList<>();
    public final List<Task> tasks;
    public final List<Comment> comments;
    public final List<Pkg> packages;
    public final List<Banner> banners;
    public final List<News> news;
    public final List<DispatchOrder> dispatchOrders;
    public final List<Appointment> appointments;
    public final List<Exam> exams;
    public final List<ExamPass> examPasses;
    public final List<TaskApply> taskApplies = new ArrayList<>();
    public final List<PostedTask> postedTasks = new ArrayList<>();
    public final List<Notice> notices;

    public State(File seedFile, Des3 des3) throws Exception {
        this.des3 = des3;
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        cfg = seedMap("cfg", new TypeToken<Map<String, String>>() { }.getType());
        images = seedMap("images", new TypeToken<Map<String, ImageSpec>>() { }.getType());
        appVersion = seed.has("appVersion") ? seed.getAsJsonObject("appVersion") : new JsonObject();
        users = seedList("users", User.class);
        tasks = seedList("tasks", Task.class);
        comments = seedList("comments", Comment.class);
        packages = seedList("packages", Pkg.class);
        banners = seedList("banners", Banner.class);
        news = seedList("news", News.class);
        dispatchOrders = seedList("dispatchOrders", DispatchOrder.class);
        appointments = seedList("appointments", Appointment.class);
        exams = seedList("exams", Exam.class);
        examPasses = seedList("examPasses", ExamPass.class);
        notices = seedList("notices", Notice.class);
        for (Pkg p : packages) {
            Task t = task(p.relatedTagTaskUID);
            if (t != null) {
                fillFromTask(p, t);
            }
        }
    }

    /** The seed's list under {@code key} (empty when absent), as rows of {@code type}. */
    public <T> List<T> seedList(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                out.add(StubServer.GSON.fromJson(e, type));
            }
        }
        return out;
    }

    /** The seed's object under {@code key} (empty when absent). */
    public <T> T seedMap(String key, Type type) {
        JsonElement e = seed.has(key) ? seed.get(key) : new JsonObject();
        return StubServer.GSON.fromJson(e, type);
    }

    /** A new unique id with the prefix. */
    public String newUid(String prefix) {
        return prefix + (nextId++);
    }

    public static String now() {
        return iso(new Date());
    }

    public static String iso(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    // ---------------------------------------------------------------- users and sessions

    public User userByPhone(String phone) {
        for (User u : users) {
            if (u.telnumber != null && u.telnumber.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public User userByUid(String uid) {
        for (User u : users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    public User userByJdPin(String jdPin) {
        for (User u : users) {
            if (jdPin != null && jdPin.equals(u.jdPin)) {
                return u;
            }
        }
        return null;
    }

    /** The user of a live session token, or null. */
    public User userBySession(String appst) {
        LoginToken t = appst == null ? null : sessions.get(appst);
        return t == null ? null : userByUid(t.relatedUserUID);
    }

    public User addUser(String phone) {
        User u = new User();
        u.uid = newUid("U");
        u.telnumber = phone;
        u.name = "";
        u.sex = "";
        u.imgUrl = "";
        u.userNumber = "SS" + phone.substring(Math.max(0, phone.length() - 6));
        u.dateCreated = now();
        users.add(u);
        return u;
    }

    public TokenLog addTokenLog(User u, String deviceNo) {
        TokenLog l = new TokenLog();
        l.uid = newUid("TL");
        l.relatedUserUID = u.uid;
        l.deviceNo = deviceNo;
        l.dateCreated = now();
        tokenLogs.add(l);
        return l;
    }

    public TokenLog tokenLog(String uid) {
        for (TokenLog l : tokenLogs) {
            if (l.uid.equals(uid)) {
                return l;
            }
        }
        return null;
    }

    /** Opens a session for the user; its token is the app's {@code appst} from now on. */
    public LoginToken signIn(User u, String deviceNo, String deviceModelandRelease) throws Exception {
        LoginToken t = new LoginToken();
        t.uid = newUid("LT");
        t.token = java.util.UUID.randomUUID().toString().replace("-", "");
        t.relatedUserUID = u.uid;
        t.relatedUserID = des3.encode(u.telnumber);
        t.deviceNo = deviceNo;
        t.deviceModelandRelease = deviceModelandRelease;
        t.dateCreated = now();
        sessions.put(t.token, t);
        return t;
    }

    // ---------------------------------------------------------------- tasks and packages

    public Task task(String uid) {
        for (Task t : tasks) {
            if (t.uid.equals(uid)) {
                return t;
            }
        }
        return null;
    }

    public Pkg pkg(String uid) {
        for (Pkg p : packages) {
            if (p.uid.equals(uid)) {
                return p;
            }
        }
        return null;
    }

    /** The user's packages with the status, newest first. */
    public List<Pkg> packagesOf(User u, String status) {
        List<Pkg> out = new ArrayList<>();
        for (int i = packages.size() - 1; i >= 0; i--) {
            Pkg p = packages.get(i);
            if (p.relatedUserUID.equals(u.uid) && (status == null || status.equals(p.status))) {
                out.add(p);
            }
        }
        return out;
    }

    /** The user's to-do package of the task, or null. */
    public Pkg openPackage(User u, String taskUid) {
        for (Pkg p : packagesOf(u, "1")) {
            if (p.relatedTagTaskUID.equals(taskUid)) {
                return p;
            }
        }
        return null;
    }

    /** Copies the task's fields the package lists show into the package (where still unset). */
    public static void fillFromTask(Pkg p, Task t) {
        p.taskName = p.taskName != null ? p.taskName : t.taskName;
        p.taskType = p.taskType != null ? p.taskType : t.taskType;
        p.taskDesc = p.taskDesc != null ? p.taskDesc : t.taskDesc;
        p.imgageurl = p.imgageurl != null ? p.imgageurl : t.imgageurl;
        p.difficulty = p.difficulty != null ? p.difficulty : t.difficulty;
        p.jifen = p.jifen != null ? p.jifen : t.jifen;
        p.jifentype = p.jifentype != null ? p.jifentype : t.jifentype;
        p.taskCount = p.taskCount != null ? p.taskCount : t.taskCount;
        p.taskSettleMinCount = p.taskSettleMinCount != null ? p.taskSettleMinCount : t.taskSettleMinCount;
        p.taskaSettleCcuracy = p.taskaSettleCcuracy != null ? p.taskaSettleCcuracy : t.taskaSettleCcuracy;
        p.appcfg = p.appcfg != null ? p.appcfg : t.appcfg;
        p.dateCreated = p.dateCreated != null ? p.dateCreated : now();
        p.lastUpdated = p.lastUpdated != null ? p.lastUpdated : p.dateCreated;
        p.expireUpdated = p.expireUpdated != null ? p.expireUpdated : t.expireUpdated;
        p.taskPackageNO = p.taskPackageNO != null ? p.taskPackageNO : "PKG" + p.dateCreated.substring(0, 10).replace("-", "") + p.uid;
    }

    /**
     * The claim rule (claiming on the task detail, and accepting a dispatch order): the user gets a new to-do package of
     * the task, or an error text: task offline, no packages left, or 5 unfinished packages.
     * Returns the package or the text.
     */
    public Object claim(User u, String taskUid) {
        Task t = task(taskUid);
        if (t == null || !"2".equals(t.status)) {
            return "任务不存在或已下线";
        }
        Pkg open = openPackage(u, taskUid);
        if (open != null) {
            return open;
        }
        if (t.taskCount - t.lockedTaskCount <= 0) {
            return "任务已抢光";
        }
        if (packagesOf(u, "1").size() >= 5) {
            return "您还有5任务包没有完成，请先完成任务";
        }
        Pkg p = new Pkg();
        p.uid = newUid("P");
        p.relatedTagTaskUID = t.uid;
        p.relatedUserUID = u.uid;
        p.dateCreated = now();
        p.expireUpdated = iso(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        fillFromTask(p, t);
        packages.add(p);
        t.lockedTaskCount++;
        return p;
    }

    /** Whether the user passed the exam. */
    public boolean passed(User u, String examUid) {
        for (ExamPass e : examPasses) {
            if (e.relatedUserUID.equals(u.uid) && e.relatedExamTagTaskUID.equals(examUid)) {
                return true;
            }
        }
        return false;
    }

    public Exam exam(String uid) {
        for (Exam e : exams) {
            if (e.uid.equals(uid)) {
                return e;
            }
        }
        return null;
    }

    public int appointCount(String taskUid) {
        int n = 0;
        for (Appointment a : appointments) {
            if (a.relatedTagTaskUID.equals(taskUid)) {
                n++;
            }
        }
        return n;
    }

    public boolean appointed(User u, String taskUid) {
        for (Appointment a : appointments) {
            if (a.relatedTagTaskUID.equals(taskUid) && a.relatedUserUID.equals(u.uid)) {
                return true;
            }
        }
        return false;
    }

    /** Online tasks in hall order. */
    public List<Task> onlineTasks() {
        List<Task> out = new ArrayList<>();
        for (Task t : tasks) {
            if ("2".equals(t.status)) {
                out.add(t);
            }
        }
        return out;
    }

    public Map<String, Comment> commentsOf(List<Task> list) {
        Map<String, Comment> out = new HashMap<>();
        for (Task t : list) {
            for (Comment c : comments) {
                if (c.relatedTagTaskUID.equals(t.uid)) {
                    out.put(t.uid, c);
                }
            }
        }
        return out;
    }
}
