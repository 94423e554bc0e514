package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

/**
 * Stub server (test code): the image-tagging task screens — print-image cataloging (crops named on
 * an image), image relation (images matched to a master image through baseService), swipe-card
 * classification (the user's name on that screen is UserApi's base info). Each task's catalog,
 * images and relation groups are seeded under {@code taskScreens} of seed.json; crops, relations
 * and classifications are kept per package, and a package is done when all its task's images (or
 * groups) are handled.
 */
public class TaggingApi implements Area {
    /** The rows under {@code taskScreens} this area reads. */
    static class Seed {
        Map<String, State.ImageSpec> images = new LinkedHashMap<>();
        List<Catalog> catalogs = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
    }

    /** A task's catalog (TagTaskCatalog) with its items and the names of the images to tag. */
    public static class Catalog {
        public String uid;
        public String relatedTagTaskUID;
        public String catalogTitle;
        public List<Item> items = new ArrayList<>();
        public List<String> images = new ArrayList<>();
    }

    /** TagTaskCatalogItem. */
    public static class Item {
        public String uid;
        public String itemTitle;
        public String buttonImgUrl;
    }

    /** A master image and the images to relate to it. */
    public static class Group {
        public String uid;
        public String relatedTagTaskUID;
        public String masterImage;
        public List<String> images = new ArrayList<>();
    }

    /** TagImageUncatalog (print and swipe) and TagImageUnrelation (relation) as the app reads them. */
    public static class Image {
        public String uid;
        public String imageUrl;
        public String relatedTagCatalogUID;
        public String relatedTagTaskUID;
        public Integer times = 1;
        public String catalogTitle;
        public String relatedTagMasterImageUnrelationUID;
        public String masterImageUrl;
    }

    /** TagPrintImageCatalogingUserRecord: one named crop. */
    public static class PrintRecord {
        public String uid;
        public String relatedUserUID;
        public String relatedTagTaskUID;
        public String relatedUserTagTaskPackageUID;
        public String relatedTagImageUncatalogUID;
        public String imageUrl;
        public String tagPrintImgXYWH;
        public String tagPrintSession;
        public String itemTitle;
        public String tagPrintImgDesc;
        public String status = "2";
        public String dateCreated;
        public String lastUpdated;
    }

    /** TagMasterImageRelationUserRecord: a package's work on one group; status "3" open, "2" submitted. */
    public static class MasterRecord {
        public String uid;
        public String relatedUserUID;
        public String relatedTagTaskUID;
        public String relatedUserTagTaskPackageUID;
        public String relatedTagMasterImageUnrelationUID;
        public String imageUrl;
        public String status = "3";
        public String remark = "";
        public Integer imageCount;
        public Integer tagingImageCount = 0;
        public String dateCreated;
        public String lastUpdated;
    }

    /** TagImageRelationUserRecord: the item picked for one image of a group. */
    public static class RelationRecord {
        public String uid;
        public String relatedUserUID;
        public String relatedUserTagTaskPackageUID;
        public String relatedTagMasterImageRelationUserRecordUID;
        public String relatedTagImageUnrelationUID;
        public String relatedTagTaskCatalogItemUID;
        public String itemTitle;
        public String imageUrl;
        public String masterImageUrl;
        public String dateCreated;
        public String lastUpdated;
    }

    /** One swipe classification; item "-1" is a discarded card. */
    public static class CatalogRecord {
        public String uid;
        public String relatedUserUID;
        public String relatedUserTagTaskPackageUID;
        public String relatedTagImageUncatalogUID;
        public String relatedTagCatalogUID;
        public String relatedTagTaskCatalogItemUID;
        public Integer times;
        public String dateCreated;
    }

    /** Cards handed out by one deck call. */
    static final int DECK = 3;

    private StubServer s;
    private Seed seed;
    public final List<PrintRecord> crops = new ArrayList<>();
    public final List<MasterRecord> masters = new ArrayList<>();
    public final List<RelationRecord> relations = new ArrayList<>();
    public final List<CatalogRecord> classifications = new ArrayList<>();
    /** Package uid → image uid → "done" or "skip" (print) / item uid or "-1" (swipe). */
    public final Map<String, Map<String, String>> handled = new LinkedHashMap<>();

    @Override
    public void register(StubServer server) {
        s = server;
        seed = s.state().seedMap("taskScreens", Seed.class);
        s.state().images.putAll(seed.images);
        s.route("/tagImageUncatalogApp/getOnlyOneUntagedImgePrint", this::printImage);
        s.route("/tagImageUncatalogApp/getNextOnlyOneUntagedImgePrint", this::printImage);
        s.route("/tagPrintImageCatalogingUserRecordApp/skipPrintImageUncatalog", this::printSkip);
        s.route("/tagPrintImageCatalogingUserRecordApp/userTagPrintImageCataloging", this::printCrop);
        s.route("/tagPrintImageCatalogingUserRecordApp/delUserTagPrintImageCataloging", this::printDelete);
        s.service("tagImageUncatalog", "getMasterImageUnrelation", this::relationGroup);
        s.service("tagMasterImageRelationRecord", "saveSelectedImageTagCatalogItem", this::relationPick);
        s.service("tagMasterImageRelationRecord", "submitTagMasterImageRelation", this::relationSubmit);
        s.route("/UserCardInfoApp/getUserAuthInfoAndBanlance", this::idCard);
        s.route("/tagImageUncatalogApp/getImageUncatalog", this::swipeDeck);
        s.route("/tagImageUncatalogApp/saveUserCatalogeImageRecod", this::swipeSave);
    }

    // ---------------------------------------------------------------- shared

    /** The user's package named by the parameter, or null. */
    private State.Pkg own(Req r, State.User u, String param) {
        State.Pkg p = s.state().pkg(r.param(param, ""));
        return p != null && p.relatedUserUID.equals(u.uid) ? p : null;
    }

    private static JsonObject noPackage() {
        return StubServer.err("error", 2, "任务包不存在");
    }

    private Catalog catalog(String taskUid) {
        for (Catalog c : seed.catalogs) {
            if (c.relatedTagTaskUID.equals(taskUid)) {
                return c;
            }
        }
        return null;
    }

    private Item item(Catalog c, String uid) {
        for (Item i : c.items) {
            if (i.uid.equals(uid)) {
                return i;
            }
        }
        return null;
    }

    private Image image(Catalog c, String name) {
        Image i = new Image();
        i.uid = name;
        i.imageUrl = StubServer.img(name);
        i.relatedTagCatalogUID = c.uid;
        i.relatedTagTaskUID = c.relatedTagTaskUID;
        i.catalogTitle = c.catalogTitle;
        return i;
    }

    private Map<String, String> handled(State.Pkg p) {
        return handled.computeIfAbsent(p.uid, k -> new LinkedHashMap<>());
    }

    /** The catalog's images the package has not handled yet, in seed order. */
    private List<String> open(Catalog c, State.Pkg p) {
        List<String> out = new ArrayList<>();
        for (String name : c.images) {
            if (!handled(p).containsKey(name)) {
                out.add(name);
            }
        }
        return out;
    }

    private static JsonObject done(String msg) {
        JsonObject d = new JsonObject();
        d.addProperty("isDone", true);
        d.addProperty("msg", msg);
        return d;
    }

    private static void touch(State.Pkg p) {
        p.lastUpdated = State.now();
    }

    // ---------------------------------------------------------------- print-image cataloging

    private List<PrintRecord> cropsOn(State.Pkg p, String image) {
        List<PrintRecord> out = new ArrayList<>();
        for (PrintRecord c : crops) {
            if (c.relatedUserTagTaskPackageUID.equals(p.uid) && c.relatedTagImageUncatalogUID.equals(image)) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * The first image, and the next one (with {@code TagImageUncatalogUID}): the image just left
     * counts as done when it has crops; then the first open image with the items and the
     * package's crops on it.
     */
    private Object printImage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State.Pkg p = own(r, u, "relatedUserTagTaskPackageUID");
        Catalog c = p == null ? null : catalog(p.relatedTagTaskUID);
        if (c == null) {
            return noPackage();
        }
        String left = r.param("TagImageUncatalogUID");
        if (left != null && c.images.contains(left) && !handled(p).containsKey(left) && !cropsOn(p, left).isEmpty()) {
            handled(p).put(left, "done");
            p.tagedCount++;
            touch(p);
        }
        List<String> open = open(c, p);
        if (!"1".equals(p.status) || open.isEmpty()) {
            return StubServer.ok(done("该任务包的图片已全部完成"));
        }
        JsonObject d = new JsonObject();
        d.add("catalogItems", StubServer.GSON.toJsonTree(c.items));
        d.add("TagImageUncatalog", StubServer.GSON.toJsonTree(image(c, open.get(0))));
        d.add("userTagRecordList", StubServer.GSON.toJsonTree(cropsOn(p, open.get(0))));
        return StubServer.ok(d);
    }

    /** The open image of the package named by {@code TagImageUncatalogUID}, or null. */
    private String openImage(Req r, State.Pkg p) {
        Catalog c = catalog(p.relatedTagTaskUID);
        String name = r.param("TagImageUncatalogUID", "");
        return c != null && "1".equals(p.status) && c.images.contains(name) && !handled(p).containsKey(name) ? name : null;
    }

    /** Skip: the image is skipped (not settled): its crops go. */
    private Object printSkip(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State.Pkg p = own(r, u, "relatedUserTagTaskPackageUID");
        String name = p == null ? null : openImage(r, p);
        if (name == null) {
            return noPackage();
        }
        crops.removeAll(cropsOn(p, name));
        handled(p).put(name, "skip");
        touch(p);
        return StubServer.ok();
    }

    /** A named crop "x,y,w,h#left:top:width:height" that lies inside the image. */
    private Object printCrop(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State.Pkg p = own(r, u, "relatedUserTagTaskPackageUID");
        String name = p == null ? null : openImage(r, p);
        if (name == null) {
            return noPackage();
        }
        String title = r.param("itemTitle", "").trim();
        String xywh = r.param("tagPrintImgXYWH", "");
        State.ImageSpec spec = s.state().images.get(name);
        try {
            String[] v = xywh.substring(xywh.indexOf('#') + 1).split(":");
            float x = Float.parseFloat(v[0]), y = Float.parseFloat(v[1]), w = Float.parseFloat(v[2]), h = Float.parseFloat(v[3]);
            if (title.isEmpty() || x < 0 || y < 0 || w < 1 || h < 1 || x + w > spec.w || y + h > spec.h) {
                return StubServer.err("error", 2, "截图不在图片内或没有名称");
            }
        } catch (RuntimeException bad) {
            return StubServer.err("error", 2, "截图位置格式不对");
        }
        PrintRecord c = new PrintRecord();
        c.uid = s.state().newUid("PR");
        c.relatedUserUID = u.uid;
        c.relatedTagTaskUID = p.relatedTagTaskUID;
        c.relatedUserTagTaskPackageUID = p.uid;
        c.relatedTagImageUncatalogUID = name;
        c.imageUrl = StubServer.img(name);
        c.tagPrintImgXYWH = xywh;
        c.tagPrintSession = r.param("tagPrintSession", "");
        c.itemTitle = title;
        c.tagPrintImgDesc = r.param("tagPrintImgDesc", title);
        c.dateCreated = State.now();
        c.lastUpdated = c.dateCreated;
        crops.add(c);
        touch(p);
        JsonObject d = new JsonObject();
        d.addProperty("count", cropsOn(p, name).size());
        d.add("TagPrintImageCatalogingUserRecord", StubServer.GSON.toJsonTree(c));
        return StubServer.ok(d);
    }

    /** Deletes a crop of an open image. */
    private Object printDelete(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State.Pkg p = own(r, u, "relatedUserTagTaskPackageUID");
        PrintRecord c = null;
        for (PrintRecord x : crops) {
            if (p != null && x.relatedUserTagTaskPackageUID.equals(p.uid) && x.uid.equals(r.param("TagPrintImageCatalogingUserRecordUID"))) {
                c = x;
            }
        }
        if (c == null || handled(p).containsKey(c.relatedTagImageUncatalogUID)) {
            return StubServer.err("error", 2, "截图不存在");
        }
        crops.remove(c);
        touch(p);
        JsonObject d = new JsonObject();
        d.addProperty("count", cropsOn(p, c.relatedTagImageUncatalogUID).size());
        return StubServer.ok(d);
    }

    // ---------------------------------------------------------------- image relation

    private Group group(String uid) {
        for (Group g : seed.groups) {
            if (g.uid.equals(uid)) {
                return g;
            }
        }
        return null;
    }

    private MasterRecord master(State.Pkg p, Group g) {
        for (MasterRecord m : masters) {
            if (m.relatedUserTagTaskPackageUID.equals(p.uid) && m.relatedTagMasterImageUnrelationUID.equals(g.uid)) {
                return m;
            }
        }
        return null;
    }

    private List<RelationRecord> relationsOf(MasterRecord m) {
        List<RelationRecord> out = new ArrayList<>();
        for (RelationRecord x : relations) {
            if (x.relatedTagMasterImageRelationUserRecordUID.equals(m.uid)) {
                out.add(x);
            }
        }
        return out;
    }

    private Image unrelation(Catalog c, Group g, String name) {
        Image i = image(c, name);
        i.relatedTagMasterImageUnrelationUID = g.uid;
        i.masterImageUrl = StubServer.img(g.masterImage);
        return i;
    }

    /**
     * The first group the package has not submitted, with its master record (opened now if
     * new). All submitted: isDone, with the last master record (the app looks at that first). A
     * package no longer to do gets no master record, which the app shows as its rejected image.
     */
    private Object relationGroup(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State.Pkg p = own(r, u, "relatedUserTagTaskPackageUID");
        Catalog c = p == null ? null : catalog(p.relatedTagTaskUID);
        if (c == null) {
            return noPackage();
        }
        if (!"1".equals(p.status)) {
            return StubServer.ok(new JsonObject());
        }
        MasterRecord last = null;
        for (Group g : seed.groups) {
            if (!g.relatedTagTaskUID.equals(p.relatedTagTaskUID)) {
                continue;
            }
            MasterRecord m = master(p, g);
            if (m != null && "2".equals(m.status)) {
                last = m;
                continue;
            }
            if (m == null) {
                m = new MasterRecord();
                m.uid = s.state().newUid("MR");
                m.relatedUserUID = u.uid;
                m.relatedTagTaskUID = p.relatedTagTaskUID;
                m.relatedUserTagTaskPackageUID = p.uid;
                m.relatedTagMasterImageUnrelationUID = g.uid;
                m.imageUrl = StubServer.img(g.masterImage);
                m.imageCount = g.images.size();
                m.dateCreated = State.now();
                m.lastUpdated = m.dateCreated;
                masters.add(m);
            }
            List<Image> images = new ArrayList<>();
            for (String name : g.images) {
                images.add(unrelation(c, g, name));
            }
            JsonObject d = new JsonObject();
            d.add("tagTaskCatalogItemList", StubServer.GSON.toJsonTree(c.items));
            d.add("tagImageUnrelationList", StubServer.GSON.toJsonTree(images));
            d.add("tagImageRelationUserRecordList", StubServer.GSON.toJsonTree(relationsOf(m)));
            d.add("tagMasterImageRelationUserRecord", StubServer.GSON.toJsonTree(m));
            return StubServer.ok(d);
        }
        JsonObject d = done("该任务包的图片已全部归组");
        if (last != null) {
            d.add("tagMasterImageRelationUserRecord", StubServer.GSON.toJsonTree(last));
        }
        return StubServer.ok(d);
    }

    /** The user's open master record named by {@code tagMasterImageRelationUserRecordUID}, or null. */
    private MasterRecord openMaster(Req r, State.User u) {
        for (MasterRecord m : masters) {
            if (m.uid.equals(r.param("tagMasterImageRelationUserRecordUID")) && m.relatedUserUID.equals(u.uid) && "3".equals(m.status)) {
                return m;
            }
        }
        return null;
    }

    /** The item picked for one image of the group (a second pick replaces the first). */
    private Object relationPick(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        MasterRecord m = openMaster(r, u);
        Group g = m == null ? null : group(m.relatedTagMasterImageUnrelationUID);
        Catalog c = m == null ? null : catalog(m.relatedTagTaskUID);
        String name = r.param("tagImageUnrelationUID", "");
        Item item = c == null ? null : item(c, r.param("tagTaskCatalogItemUID", ""));
        if (g == null || item == null || !g.images.contains(name)) {
            return StubServer.err("error", 2, "图片或类目不存在");
        }
        RelationRecord x = null;
        for (RelationRecord old : relationsOf(m)) {
            if (old.relatedTagImageUnrelationUID.equals(name)) {
                x = old;
            }
        }
        if (x == null) {
            x = new RelationRecord();
            x.uid = s.state().newUid("RR");
            x.relatedUserUID = u.uid;
            x.relatedUserTagTaskPackageUID = m.relatedUserTagTaskPackageUID;
            x.relatedTagMasterImageRelationUserRecordUID = m.uid;
            x.relatedTagImageUnrelationUID = name;
            x.imageUrl = StubServer.img(name);
            x.masterImageUrl = m.imageUrl;
            x.dateCreated = State.now();
            relations.add(x);
        }
        x.relatedTagTaskCatalogItemUID = item.uid;
        x.itemTitle = item.itemTitle;
        x.lastUpdated = State.now();
        m.tagingImageCount = relationsOf(m).size();
        m.lastUpdated = x.lastUpdated;
        return StubServer.ok(x);
    }

    /** Submits a group whose images all have an item; the group counts as done. */
    private Object relationSubmit(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        MasterRecord m = openMaster(r, u);
        State.Pkg p = m == null ? null : s.state().pkg(m.relatedUserTagTaskPackageUID);
        if (p == null || !"1".equals(p.status)) {
            return StubServer.err("error", 2, "该组不存在或已提交");
        }
        int missing = m.imageCount - relationsOf(m).size();
        if (missing > 0) {
            return StubServer.err("error", 2, "您还有" + missing + "张图片没有选择");
        }
        p.tagedCount++;
        touch(p);
        m.status = "2";
        m.remark = String.valueOf(p.tagedCount);
        m.lastUpdated = p.lastUpdated;
        JsonObject d = new JsonObject();
        d.add("tagMasterImageRelationUserRecord", StubServer.GSON.toJsonTree(m));
        return StubServer.ok(d);
    }

    // ---------------------------------------------------------------- swipe-card classification

    /** The user's ID card (null when none is on file), as the money area keeps it. */
    private Object idCard(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        JsonObject d = new JsonObject();
        MoneyApi.Card c = s.area(MoneyApi.class).idCard(u);
        if (c != null) {
            d.add("iUserIDCard", StubServer.GSON.toJsonTree(c));
        }
        return StubServer.ok(d);
    }

    /**
     * The deck: up to {@link #DECK} open images of the package, the first open one last (the top
     * card); none left: isDone. A package no longer to do gets no list (the app's rejected image).
     */
    private Object swipeDeck(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State.Pkg p = own(r, u, "relatedUserTagTaskPackageUID");
        Catalog c = p == null ? null : catalog(p.relatedTagTaskUID);
        if (c == null) {
            return noPackage();
        }
        List<String> open = open(c, p);
        if ("1".equals(p.status) && open.isEmpty()) {
            return StubServer.ok(done("该任务包的图片已全部分类"));
        }
        JsonObject d = new JsonObject();
        d.add("catalogItems", StubServer.GSON.toJsonTree(c.items));
        if ("1".equals(p.status)) {
            List<Image> deck = new ArrayList<>();
            for (int i = Math.min(DECK, open.size()) - 1; i >= 0; i--) {
                deck.add(image(c, open.get(i)));
            }
            d.add("imageUncatalogList", StubServer.GSON.toJsonTree(deck));
        }
        return StubServer.ok(d);
    }

    /** Classifies an open card under an item, or discards it (item "-1"). */
    private Object swipeSave(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        State.Pkg p = own(r, u, "UserTagTaskPackageUID");
        String name = p == null ? null : openImage(r, p);
        if (name == null) {
            return StubServer.err("error", 2, "图片不存在或已分类");
        }
        String itemUid = r.param("TagTaskCatalogItemUID", "");
        if (!"-1".equals(itemUid) && item(catalog(p.relatedTagTaskUID), itemUid) == null) {
            return StubServer.err("error", 2, "类目不存在");
        }
        CatalogRecord x = new CatalogRecord();
        x.uid = s.state().newUid("CR");
        x.relatedUserUID = u.uid;
        x.relatedUserTagTaskPackageUID = p.uid;
        x.relatedTagImageUncatalogUID = name;
        x.relatedTagCatalogUID = r.param("TagTaskCatalogUID");
        x.relatedTagTaskCatalogItemUID = itemUid;
        x.times = r.intParam("times", 1);
        x.dateCreated = State.now();
        classifications.add(x);
        handled(p).put(name, itemUid);
        if (!"-1".equals(itemUid)) {
            p.tagedCount++;
        }
        touch(p);
        JsonObject d = new JsonObject();
        d.addProperty("remark", String.valueOf(p.tagedCount));
        return StubServer.ok(d);
    }
}
