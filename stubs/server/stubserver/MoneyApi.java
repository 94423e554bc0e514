package stubserver;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

/**
 * Stub server (test code): the stand-in backend's money area — income details, cash details, the
 * bank-card photo upload, adding a bank card (its {@code _ec_cardNO} arrives decrypted as
 * {@code cardNO}), the bank-card list, default and delete, the ID card ({@code saveUserIDCard}),
 * the point records and the balance, and the wallet ({@code wIncomePage}) and add-card
 * ({@code addBankCardPage}) pages. Its rows are seeded under
 * {@code money} of seed.json: the users' cards (UserCardInfo; {@code cardType} 0 savings, 1
 * credit, 2 the ID card; one default bank card per user), income details, cash details and point
 * records. The balance and point totals themselves are the user centre's ({@link UserApi}).
 */
public class MoneyApi implements Area {
    /** The rows under {@code money}. */
    static class Seed {
        List<Card> cards = new ArrayList<>();
        List<BalanceDetail> balanceDetails = new ArrayList<>();
        List<CashDetail> cashDetails = new ArrayList<>();
        List<PointDetail> pointDetails = new ArrayList<>();
    }

    /** A record of one user. */
    public static class Row {
        public String uid;
        public String relatedUserUID;
        public String dateCreated;
    }

    /** UserCardInfo: a bank card or (cardType 2) the ID card; {@code isDefault} 1 = the default card. */
    public static class Card extends Row {
        public String cardNO;
        public String cartInfo;
        public Integer cardType = 0;
        public Integer statusCode = 2;
        public String statusInfo = "已绑定";
        public String subbranchName;
        public String subbranchId;
        public String imgeUrl;
        public Integer isDefault = 0;
        public String lastUpdated;
    }

    /** UserBalanceDetail; {@code opType} "0".."6" (3 task income, 5 cash, 4 refund...). */
    public static class BalanceDetail extends Row {
        public Float amount;
        public String opType;
    }

    /** UserCashDetail; {@code statusCode} 1 paid, 0 failed. */
    public static class CashDetail extends Row {
        public String cashNo = "";
        public Float amount;
        public Integer statusCode;
        public String statusInfo;
        public String relatedUserCardUID;
        public String lastUpdated;
    }

    /** UserPointDetail; {@code opType} "1".."9", or "100" with its own {@code opTypeDescribe}. */
    public static class PointDetail extends Row {
        public Long usepoint;
        public String opType;
        public String opTypeDescribe;
    }

    private StubServer s;
    public List<Card> cards;
    public List<BalanceDetail> balanceDetails;
    public List<CashDetail> cashDetails;
    public List<PointDetail> pointDetails;

    @Override
    public void register(StubServer server) {
        s = server;
        Seed seed = s.state().seedMap("money", Seed.class);
        cards = seed.cards;
        balanceDetails = seed.balanceDetails;
        cashDetails = seed.cashDetails;
        pointDetails = seed.pointDetails;
        s.route("/UserBalanceApp/getUserBanlanceList", r -> mine(r, balanceDetails));
        s.route("/UserCashDetailApp/getCashList", r -> mine(r, cashDetails));
        s.route("/UserPointApp/getUserPointRecordList", r -> mine(r, pointDetails));
        s.route("/UserBalanceApp/getUserBalanceByUID", this::balance);
        s.route("/UserCardInfoApp/getUserBankCardList", this::bankCards);
        s.route("/UserCardInfoApp/updateDefault", this::setDefault);
        s.route("/UserCardInfoApp/deleteBankCard", this::delete);
        s.route("/UserCardInfoApp/addBankCard", this::add);
        s.route("/userCardInfoApp/uploadBankCardImg", this::upload);
        s.route("/UserCardInfoApp/saveUserIDCard", this::saveIdCard);
        s.route("/UserCardInfoApp/wIncomePage", this::walletPage);
        s.route("/UserCardInfoApp/addBankCardPage", this::addCardPage);
    }

    // ---------------------------------------------------------------- rows

    /** Income details, cash details and the point records: the rows of the request's user, newest first. */
    private Object mine(Req r, List<? extends Row> rows) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        List<Row> out = new ArrayList<>();
        for (Row row : rows) {
            if (row.relatedUserUID.equals(u.uid)) {
                out.add(row);
            }
        }
        out.sort((a, b) -> b.dateCreated.compareTo(a.dateCreated));
        return StubServer.ok(out);
    }

    /** The user's ID card, or null. */
    public Card idCard(State.User u) {
        for (Card c : cards) {
            if (c.relatedUserUID.equals(u.uid) && c.cardType == 2) {
                return c;
            }
        }
        return null;
    }

    /** The user's bank cards (not the ID card), oldest first. */
    public List<Card> bankCards(State.User u) {
        List<Card> out = new ArrayList<>();
        for (Card c : cards) {
            if (c.relatedUserUID.equals(u.uid) && c.cardType != 2) {
                out.add(c);
            }
        }
        return out;
    }

    /** The user's default bank card, or null. */
    public Card defaultCard(State.User u) {
        for (Card c : bankCards(u)) {
            if (c.isDefault == 1) {
                return c;
            }
        }
        return null;
    }

    /** Makes the card the user's only default card. */
    private void makeDefault(State.User u, Card card) {
        for (Card c : bankCards(u)) {
            c.isDefault = c == card ? 1 : 0;
        }
        card.lastUpdated = State.now();
    }

    /** The user's bank card named by {@code userCardInfoUID}, or null. */
    private Card own(Req r, State.User u) {
        for (Card c : bankCards(u)) {
            if (c.uid.equals(r.param("userCardInfoUID", ""))) {
                return c;
            }
        }
        return null;
    }

    /** The user's balance, as the user centre keeps it (its points, balance and credit call answers from the same account). */
    private float balanceOf(State.User u) {
        return s.area(UserApi.class).account(u).balance;
    }

    // ---------------------------------------------------------------- calls

    private Object balance(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        JsonObject d = new JsonObject();
        d.addProperty("relatedUserUID", u.uid);
        d.addProperty("balance", balanceOf(u));
        return StubServer.ok(d);
    }

    private Object bankCards(Req r) {
        State.User u = r.user();
        return u == null ? StubServer.noLogin() : StubServer.ok(bankCards(u));
    }

    private Object setDefault(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        Card c = own(r, u);
        if (c == null) {
            return StubServer.err("error", 2, "银行卡不存在");
        }
        makeDefault(u, c);
        return StubServer.ok(c);
    }

    /** Deletes a bank card; when it was the default, the newest card left becomes the default. */
    private Object delete(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        Card c = own(r, u);
        if (c == null) {
            return StubServer.err("error", 2, "银行卡不存在");
        }
        cards.remove(c);
        List<Card> left = bankCards(u);
        if (c.isDefault == 1 && !left.isEmpty()) {
            makeDefault(u, left.get(left.size() - 1));
        }
        return StubServer.ok();
    }

    /** Adds a bank card of the certified user; the first card, or one sent with isDefault 1, is the default. */
    private Object add(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        String no = r.param("cardNO", "").replace(" ", "");
        if (idCard(u) == null) {
            return StubServer.err("error", 2, "请先完成身份认证");
        }
        if (!no.matches("\\d{16,19}")) {
            return StubServer.err("error", 2, "请输入正确的银行卡号");
        }
        if (r.param("cartInfo", "").isEmpty()) {
            return StubServer.err("error", 2, "请选择开户银行");
        }
        for (Card c : bankCards(u)) {
            if (c.cardNO.equals(no)) {
                return StubServer.err("error", 2, "该银行卡已绑定");
            }
        }
        Card c = new Card();
        c.uid = s.state().newUid("C");
        c.relatedUserUID = u.uid;
        c.cardNO = no;
        c.cartInfo = r.param("cartInfo");
        c.subbranchName = r.param("subbranchName", "");
        c.subbranchId = r.param("subbranchId", "");
        c.imgeUrl = r.param("imgeUrl", "");
        c.dateCreated = State.now();
        c.lastUpdated = c.dateCreated;
        boolean first = bankCards(u).isEmpty();
        cards.add(c);
        if (first || "1".equals(r.param("isDefault"))) {
            makeDefault(u, c);
        }
        return StubServer.ok(c);
    }

    /** The bank-card photo upload: the card photo (a PNG in {@code jdss_upload_file_imge}) is served from now on; its url goes back. */
    private Object upload(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        Req.Part f = r.files.get("jdss_upload_file_imge");
        if (f == null || f.bytes.length < 8 || (f.bytes[0] & 0xff) != 0x89 || f.bytes[1] != 'P') {
            return StubServer.err("error", 2, "请上传PNG图片");
        }
        String name = s.state().newUid("bankcard_");
        s.putImage(name, f.bytes);
        JsonObject d = new JsonObject();
        d.addProperty("url", StubServer.img(name));
        return StubServer.ok(d);
    }

    /** Binds the user's ID card ({@code _ec_cardNO}) and real name; a new one replaces the old. */
    private Object saveIdCard(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.noLogin();
        }
        String name = r.param("name", "").trim();
        String no = r.param("cardNO", "").toUpperCase();
        if (name.isEmpty() || !no.matches("\\d{17}[0-9X]")) {
            return StubServer.err("error", 2, "请输入正确的姓名和身份证号");
        }
        Card c = idCard(u);
        if (c == null) {
            c = new Card();
            c.uid = s.state().newUid("C");
            c.relatedUserUID = u.uid;
            c.cardType = 2;
            c.cartInfo = "身份证";
            c.statusInfo = "已认证";
            c.dateCreated = State.now();
            cards.add(c);
        }
        c.cardNO = no;
        c.lastUpdated = State.now();
        u.name = name;
        return StubServer.ok(c);
    }

    // ---------------------------------------------------------------- pages

    /** A bridge call in an inline script, the data as JSON. */
    private static String call(String handler, JsonObject data, String callback) {
        return "callApp('" + handler + "'," + data + "," + callback + ");";
    }

    /** The handlers' {@code {"secobject":{key:value}}}, empty when value is null. */
    private static JsonObject secobject(String key, String value) {
        JsonObject sec = new JsonObject();
        if (value != null) {
            sec.addProperty(key, value);
        }
        JsonObject o = new JsonObject();
        o.add("secobject", sec);
        return o;
    }

    /** 我的收入: the balance, the ID card and the default bank card (the page asks the app to show them). */
    private Object walletPage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return StubServer.page("我的收入", "<p>请先登录</p>");
        }
        Card id = idCard(u);
        Card card = defaultCard(u);
        String body = "<p>账户余额（元）：<b id=\"balance\"></b></p>"
                + "<p>实名认证：" + (id == null ? "未认证 <button onclick=\"callApp('go2Certified','')\">去认证</button>"
                : "已认证（" + StubServer.esc(u.name) + "）") + "</p>"
                + "<p>提现银行卡：<span id=\"card\"></span> <button onclick=\"callApp('go2bankCardList','')\">我的银行卡</button></p>"
                + "<script>"
                + call("getUserBalance", secobject("balance", String.format("%.2f", balanceOf(u))),
                        "function(d){document.getElementById('balance').textContent=d;}")
                + call("getCardNumber", secobject("cardNO", card == null ? null : card.cardNO),
                        "function(d){document.getElementById('card').textContent=d?'尾号'+d:'未绑定';}")
                + "</script>";
        return StubServer.page("我的收入", body);
    }

    /** 添加银行卡: the holder is the certified user; the form goes out through addBankCard. */
    private Object addCardPage(Req r) {
        State.User u = r.user();
        if (u == null) {
            return HallApi.loginPage("添加银行卡", "finishPage");
        }
        Card id = idCard(u);
        String body = "<p>持卡人：<span id=\"holder\"></span></p>"
                + "<p id=\"certify\" style=\"display:none\">请先完成身份认证 <button onclick=\"callApp('toBindingIdCard','')\">去认证</button></p>"
                + "<p>卡号 <input id=\"cardNO\" inputmode=\"numeric\"></p>"
                + "<p>开户银行 <select id=\"cartInfo\"><option>中国工商银行</option><option>中国建设银行</option>"
                + "<option>中国农业银行</option><option>中国银行</option><option>招商银行</option></select></p>"
                + "<p>开户支行 <input id=\"subbranchName\"> 支行编码 <input id=\"subbranchId\"></p>"
                + "<p><label><input type=\"checkbox\" id=\"isDefault\"> 设为默认卡</label></p>"
                + "<p><button onclick=\"callApp('selectBankCardImg','',function(u){document.getElementById('img').value=u;var p=document.getElementById('pic');p.src=u;p.style.display='';})\">上传银行卡照片</button>"
                + "<input type=\"hidden\" id=\"img\"><img id=\"pic\" style=\"display:none;width:200px\"></p>"
                + "<p id=\"msg\"></p>"
                + "<button onclick=\"add()\">提交</button> <button onclick=\"callApp('finishPage','')\">取消</button>"
                + "<script>"
                + call("getIdCardName", secobject("name", id == null ? null : u.name),
                        "function(n){if(n){document.getElementById('holder').textContent=n;}else{document.getElementById('certify').style.display='';}}")
                + "function v(k){return document.getElementById(k).value;}"
                + "function add(){callApp('addBankCard',{url:'/UserCardInfoApp/addBankCard',cardNO:v('cardNO'),cartInfo:v('cartInfo'),"
                + "subbranchName:v('subbranchName'),subbranchId:v('subbranchId'),isDefault:document.getElementById('isDefault').checked?'1':'0',"
                + "imgeUrl:v('img')},function(res){var o;try{o=JSON.parse(res);}catch(e){o={msg:'网络错误，请重试'};}"
                + "if(o.state==='ok'){callApp('finishPage','');}else{document.getElementById('msg').textContent=o.msg;}});}"
                + "</script>";
        return StubServer.page("添加银行卡", body);
    }
}
