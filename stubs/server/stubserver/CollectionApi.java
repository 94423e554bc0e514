package stubserver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonObject;

/**
 * Stub server (test code): the image-collection task screens — the items of a task's collection
 * with the package's counts, submit (refused with {@code error}/2 while an item is short of its
 * minimum), an item's uploaded images, delete one, multipart upload (a file already uploaded to
 * the package, or past the item's maximum, is not taken) — and the micro-design page.
 * Collections are seeded under {@code taskScreens} of seed.json; uploaded files are kept in memory
 * and served as images.
 */
public class CollectionApi implements Area {
    /** The rows under {@code taskScreens} this area reads. */
    static class Seed {
        List<Collection> collections = new ArrayList<>();
    }

    /** A task's collection catalog (TagTaskCatalog) and its items. */
    public static class Collection {
        public String uid;
        public String relatedTagTaskUID;
        public String catalogTitle;
        public List<Item> items = new ArrayList<>();
    }

    /** TagImageCollectionItem; {@code remark} is the package's uploaded count when sent. */
    public static class Item {
        public String uid;
        public String itemTitle;
        public Integer minImage;
        public Integer maxImage;
        public String rectName;
        public String buttonImgUrl;
        public String relatedTagTaskUID;
        public String relatedTagTaskCatalogUID;
        public String remark;
    }

    /** TagImageCollectionFileUserRecord: one uploaded image. */
    public static class FileRecord {
        public String uid;
        public String relatedUserUID;
        public String relatedTagTaskUID;
        public String relatedTagTaskCatalogUID;
        public String relatedTagImageCollectionItemUID;
        public String relatedUserTagTaskPackageUID;
        public String imageUrl;
        public String fileMd5;
        public String dateCreated;
    }

    private StubServer s;
    private Seed seed;
    public final List<FileRecord> files = new ArrayList<>();
    /** Packages whose collection was submitted (locked). */
    public final Set<String> submitted = new LinkedHashSet<>();

    @Override
    public void register(StubServer server) {
        s = server;
        seed = s.state().seedMap("taskScreens", Seed.class);
        s.route("/tagImageCollectionUserRecordApp/getTagImageCollectionItemList", this::items);
        s.route("/tagImageCollectionUserRecordApp/subTagImageCollection", this::submit);
        s.route("/tagImageCollectionUserRecordApp/getTagImageCollectionList", this::list);
        s.route("/tagImageCollectionUserRecordApp/delTagCollectionFileUserRecord", this::delete);
        s.route("/tagImageCollectionUserRecordApp/uploadUserCollection", this::upload);
        s.route("/TagMdesignApp/loadUserMCodedesignInfoPage", this::microDesignPage);
    }

    /** The user's package named by {@code relatedUserTagTaskPackageUID}, or null. */
    private State.Pkg own(Req r, State.User u) {
        State.Pkg p = s.state().pkg(r.param("relatedUserTagTaskPackageUID", ""));
        return p != null && p.relatedUserUID.equals(u.uid) ? p : null;
    }

    /** The task's collection, or null. */
    public Collection collection(String taskUid) {
        for (Collection c : seed.collections) {
            if (c.relatedTagTaskUID.equals(taskUid)) {
                return c;
            }
        }
        return null;
    }

    private Item item(Collection c, String uid) {
        for (Item i : c.items) {
            if (i.uid.equals(uid)) {
                return i;
            }
        }
        return null;
    }

    private List<FileRecord> filesOf(State.Pkg p, Item i) {
        List<FileRecord> out = new ArrayList<>();
        for (FileRecord f : files) {
            if (f.relatedUserTagTaskPackageUID.equals(p.uid) && f.relatedTagImageCollectionItemUID.equals(i.uid)) {
                out.add(f);
            }
        }
        return out;
    }

    /** The items with the package's counts, the catalog, and whether it is submitted. */
    private Object items(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State.Pkg p = own(r, u);
        Collection c = p == null ? null : collection(p.relatedTagTaskUID);
        if (c == null) {
            return StubServer.err("error", 2, "任务包不存在");
        }
        JsonObject d = new JsonObject();
        if (!"1".equals(p.status)) {
            d.addProperty("isDone", true);
            d.addProperty("msg", "该任务包已提交审核");
            return StubServer.ok(d);
        }
        List<Item> out = new ArrayList<>();
        for (Item i : c.items) {
            Item o = StubServer.GSON.fromJson(StubServer.GSON.toJsonTree(i), Item.class);
            o.relatedTagTaskUID = c.relatedTagTaskUID;
            o.relatedTagTaskCatalogUID = c.uid;
            o.remark = String.valueOf(filesOf(p, i).size());
            out.add(o);
        }
        JsonObject catalog = new JsonObject();
        catalog.addProperty("uid", c.uid);
        catalog.addProperty("catalogTitle", c.catalogTitle);
        catalog.addProperty("relatedTagTaskUID", c.relatedTagTaskUID);
        d.add("tagTaskCatalogCollectionItemList", StubServer.GSON.toJsonTree(out));
        d.add("tagtaskCatalog", catalog);
        d.addProperty("flag", String.valueOf(submitted.contains(p.uid)));
        return StubServer.ok(d);
    }

    /** Submit: locks the collection once every item has its minimum. */
    private Object submit(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State.Pkg p = own(r, u);
        Collection c = p == null ? null : collection(p.relatedTagTaskUID);
        if (c == null || !c.uid.equals(r.param("relatedTagTaskCatalogUID")) || !"1".equals(p.status)) {
            return StubServer.err("error", 2, "任务包不存在");
        }
        if (submitted.contains(p.uid)) {
            return StubServer.err("error", 2, "您已经提交过了");
        }
        for (Item i : c.items) {
            int lack = i.minImage - filesOf(p, i).size();
            if (lack > 0) {
                return StubServer.err("error", 2, i.itemTitle + "还差" + lack + "张，请补齐后再提交");
            }
        }
        submitted.add(p.uid);
        p.lastUpdated = State.now();
        JsonObject d = new JsonObject();
        d.addProperty("relatedUserTagTaskPackageUID", p.uid);
        d.addProperty("relatedTagTaskCatalogUID", c.uid);
        d.addProperty("imageCount", p.tagedCount);
        return StubServer.ok(d);
    }

    /** The package and item of an item request, or an error reply. */
    private Object[] target(Req r, State.User u) {
        State.Pkg p = own(r, u);
        Collection c = p == null ? null : collection(p.relatedTagTaskUID);
        Item i = c == null ? null : item(c, r.param("relatedTagImageCollectionItemUID", ""));
        return i == null ? null : new Object[] {p, i, c};
    }

    /** The item's images, a record of the package's work on it, and their count. */
    private Object list(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        Object[] t = target(r, u);
        if (t == null) {
            return StubServer.err("error", 2, "采集项不存在");
        }
        State.Pkg p = (State.Pkg) t[0];
        Item i = (Item) t[1];
        List<FileRecord> list = filesOf(p, i);
        JsonObject rec = new JsonObject();
        rec.addProperty("relatedUserTagTaskPackageUID", p.uid);
        rec.addProperty("relatedTagImageCollectionItemUID", i.uid);
        rec.addProperty("relatedTagTaskCatalogUID", ((Collection) t[2]).uid);
        rec.addProperty("imageCount", list.size());
        JsonObject d = new JsonObject();
        d.add("tagImageCollectionFileUserRecordList", StubServer.GSON.toJsonTree(list));
        d.add("tagImageCollectionUserRecord", rec);
        d.addProperty("count", list.size());
        return StubServer.ok(d);
    }

    /** Deletes an uploaded image while the collection is not submitted. */
    private Object delete(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State.Pkg p = own(r, u);
        FileRecord f = null;
        for (FileRecord x : files) {
            if (p != null && x.relatedUserTagTaskPackageUID.equals(p.uid) && x.uid.equals(r.param("relatedTagImageCollectionFileUserRecordUID"))) {
                f = x;
            }
        }
        if (f == null) {
            return StubServer.err("error", 2, "图片不存在");
        }
        if (submitted.contains(p.uid)) {
            return StubServer.err("error", 2, "已提交，不能再修改");
        }
        files.remove(f);
        p.tagedCount--;
        p.lastUpdated = State.now();
        return StubServer.ok();
    }

    /** Upload: takes the uploaded files in part order; returns only the records of those taken. */
    private Object upload(Req r) throws Exception {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        Object[] t = target(r, u);
        if (t == null) {
            return StubServer.err("error", 2, "采集项不存在");
        }
        State.Pkg p = (State.Pkg) t[0];
        Item i = (Item) t[1];
        if (submitted.contains(p.uid) || !"1".equals(p.status)) {
            return StubServer.err("error", 2, "已提交，不能再上传");
        }
        List<FileRecord> taken = new ArrayList<>();
        for (Req.Part part : r.files.values()) {
            String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(part.bytes)).toString(16);
            boolean known = false;
            for (FileRecord f : files) {
                known |= f.relatedUserTagTaskPackageUID.equals(p.uid) && f.fileMd5.equals(md5);
            }
            if (known || part.bytes.length == 0 || filesOf(p, i).size() >= i.maxImage) {
                continue;
            }
            FileRecord f = new FileRecord();
            f.uid = s.state().newUid("CF");
            f.relatedUserUID = u.uid;
            f.relatedTagTaskUID = p.relatedTagTaskUID;
            f.relatedTagTaskCatalogUID = ((Collection) t[2]).uid;
            f.relatedTagImageCollectionItemUID = i.uid;
            f.relatedUserTagTaskPackageUID = p.uid;
            f.fileMd5 = md5;
            f.imageUrl = StubServer.img("upload_" + f.uid);
            f.dateCreated = State.now();
            s.putImage("upload_" + f.uid, part.bytes);
            files.add(f);
            taken.add(f);
            p.tagedCount++;
        }
        p.lastUpdated = State.now();
        JsonObject d = new JsonObject();
        d.add("tagImageCollectionFileUserRecordList", StubServer.GSON.toJsonTree(taken));
        return StubServer.ok(d);
    }

    /** Micro-design: the package's page; its button asks the app to scan (go2InputInfo). */
    private Object microDesignPage(Req r) {
        State.User u = r.user();
        State.Pkg p = u == null ? null : own(r, u);
        if (p == null) {
            return StubServer.page("微设计", "<p>登录信息失效，请重新登录</p>");
        }
        return StubServer.page(p.taskName, "<p>任务包 " + StubServer.esc(p.taskPackageNO) + "</p>"
                + "<p>" + StubServer.esc(p.taskDesc) + "</p>"
                + "<p>扫描商品二维码后录入展示信息，已完成 " + p.tagedCount + " 个</p>"
                + "<button onclick=\"callApp('go2InputInfo','')\">扫码录入</button>");
    }
}
