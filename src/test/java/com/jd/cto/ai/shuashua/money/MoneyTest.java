package com.jd.cto.ai.shuashua.money;

import static com.jd.cto.ai.shuashua.TestSupport.centre;
import static com.jd.cto.ai.shuashua.TestSupport.lastLoaded;
import static com.jd.cto.ai.shuashua.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.TestSupport;
import com.jd.cto.ai.shuashua.activity.BalanceCashDetailActivity;
import com.jd.cto.ai.shuashua.activity.BalanceDetailActivity;
import com.jd.cto.ai.shuashua.activity.BankCardExtractResultActivity;
import com.jd.cto.ai.shuashua.activity.BindingBankCardReadyActivity;
import com.jd.cto.ai.shuashua.activity.BindingIdCardActivity;
import com.jd.cto.ai.shuashua.activity.ImageSelectorActivity;
import com.jd.cto.ai.shuashua.activity.SwipeCardActivity;
import com.jd.cto.ai.shuashua.activity.TagTaskActivity;
import com.jd.cto.ai.shuashua.activity.IntegralDetailActivity;
import com.jd.cto.ai.shuashua.activity.WebViewBindingBankCardAddActivity;
import com.jd.cto.ai.shuashua.activity.WebViewWIncomeActivity;
import com.jd.cto.ai.shuashua.entity.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.MoneyApi;
import stubserver.State;
import stubserver.StubServer;
import stubserver.UserApi;

/** The income wallet, income and cash details, bank cards, the ID card and the points. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    private StubServer server;
    private MoneyApi money;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // The money area of the stub server holds the users' cards and ID cards.
        money = server.area(MoneyApi.class);
    }

    // ---------------------------------------------------------------- how the app and its pages reach the screens

    /** The wallet as the user centre's balance opens it. */
    static WebViewWIncomeActivity wallet() throws Exception {
        TagTaskActivity c = centre();
        c.findViewById(R.id.userself_balance).performClick();
        return start(WebViewWIncomeActivity.class, shadowOf(c).getNextStartedActivity());
    }

    /**
     * Checks the intent's target before building it, so a wrong screen fails here with its class
     * name.
     */
    static <T extends Activity> T start(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The page the activity's WebView loaded, fetched as the WebView would. */
    static String page(Activity a) throws Exception {
        return TestSupport.page(lastLoaded(a));
    }

    /** The data the page's script sends with the handler. */
    static String sent(String page, String handler) {
        // The non-greedy group takes the data up to the first ",function". For example,
        // callApp('getUserBalance',{"a":1},function gives {"a":1}.
        Matcher m = Pattern.compile("callApp\\('" + handler + "',(.*?),function").matcher(page);
        assertTrue(handler + " in " + page, m.find());
        return m.group(1);
    }

    /** Calls the handler as the page does; returns what the app answers the page at once (null: nothing yet). */
    static String call(Activity a, String handler, String data) throws Exception {
        String before = lastLoaded(a);
        TestSupport.callHandler(a, handler, data);
        // If nothing new was loaded, the app has not answered yet. Answers that arrive later are
        // read with answer().
        return lastLoaded(a).equals(before) ? null : answer(a);
    }

    /** The app's last answer to the page, or null. */
    static String answer(Activity a) throws Exception {
        String js = lastLoaded(a);
        String head = "javascript:window.bridgeCallback(";
        // Cuts the head and the closing ")" and parses the arguments as a JSON array. Element 0 is
        // the callback id and element 1 is the answer. For example, bridgeCallback("cb1","isOk")
        // gives "isOk".
        return js.startsWith(head) ? new JSONArray("[" + js.substring(head.length(), js.length() - 1) + "]").getString(1) : null;
    }

    static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A fixed 1080×1920 measure and layout makes the RecyclerView bind its visible rows so
        // getChildAt finds them. Every row the tests count must fit in that height.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Waits until the detail list shows its rows after the server's reply. */
    static RecyclerView loaded(final Activity a, final int id, final int rows) throws Exception {
        // The second check makes sure the first child is a record row, not an empty or loading
        // row.
        TestSupport.waitFor(() -> list(a, id).getChildCount() == rows && list(a, id).getChildAt(0).findViewById(R.id.balance_detail_item_money) != null);
        return list(a, id);
    }

    /** The next screen the activity started for a result with the action or class (skipping others). */
    static Intent startedForResult(Activity a, String actionOrClass) {
        // getNextStartedActivity removes each intent it returns, so the skipped ones are gone for
        // later checks.
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            if (actionOrClass.equals(i.getAction()) || i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + actionOrClass);
    }

    // ---------------------------------------------------------------- jobs

    /** The wallet page gets the balance and the default card's last five digits, and opens its screens. */
    @Test
    public void walletAnswersItsPageAndOpensItsScreens() throws Exception {
        TestSupport.login(server, "13800000001");
        WebViewWIncomeActivity a = wallet();
        String page = page(a);
        assertTrue(page.contains("已认证（张三）"));
        // The user's balance is 36.50, and "45678" is the last five digits of the default card.
        assertEquals("36.50", call(a, "getUserBalance", sent(page, "getUserBalance")));
        assertEquals("45678", call(a, "getCardNumber", sent(page, "getCardNumber")));

        call(a, "go2Certified", "");
        assertEquals(BindingIdCardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        call(a, "go2bankCardList", "");
        assertEquals(BindingBankCardReadyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.toolbar_right).performClick();
        assertEquals(BalanceDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The wallet's 收入明细 lists the user's income records, newest first. */
    @Test
    public void incomeDetailsListTheRecords() throws Exception {
        TestSupport.login(server, "13800000001");
        WebViewWIncomeActivity w = wallet();
        w.findViewById(R.id.toolbar_right).performClick();
        BalanceDetailActivity a = start(BalanceDetailActivity.class, shadowOf(w).getNextStartedActivity());
        RecyclerView rv = loaded(a, R.id.balance_detail_listview, 5);
        // Newest first: the refund, then the withdrawal, with the task income last of the five.
        assertEquals("退款", text(rv.getChildAt(0), R.id.balance_detail_item_use));
        assertEquals("10.0", text(rv.getChildAt(0), R.id.balance_detail_item_money));
        assertEquals("提现", text(rv.getChildAt(1), R.id.balance_detail_item_use));
        assertEquals("-10.0", text(rv.getChildAt(1), R.id.balance_detail_item_money));
        assertEquals("任务收入", text(rv.getChildAt(4), R.id.balance_detail_item_use));
    }

    /** The cash list (started as any screen would); a row opens its result with status and times. */
    @Test
    public void cashDetailsOpenTheResultOfOne() throws Exception {
        TestSupport.login(server, "13800000001");
        BalanceCashDetailActivity a = Robolectric.buildActivity(BalanceCashDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BalanceCashDetailActivity.class)).setup().get();
        RecyclerView rv = loaded(a, R.id.cash_detail_listview, 2);
        assertEquals("提现失败", text(rv.getChildAt(0), R.id.balance_detail_item_status));
        assertEquals("提现单号:TX201805200001", text(rv.getChildAt(1), R.id.balance_detail_cashNo));

        // Row 1 is a withdrawal that went through, so only the success mark shows.
        rv.getChildAt(1).performClick();
        BankCardExtractResultActivity r = start(BankCardExtractResultActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, r.findViewById(R.id.bc_extract_result_yes).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.bc_extract_result_no).getVisibility());
        assertTrue(text(r, R.id.bc_extract_result_time1).startsWith("2018-05-20"));
        assertTrue(text(r, R.id.bc_extract_result_time3).startsWith("2018-05-21"));

        // A tap while the list is being updated, before its rows are laid out again, opens nothing.
        rv.getAdapter().notifyDataSetChanged();
        rv.getChildAt(0).performClick();
        // The tap must not open a result screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The user's cards; another card becomes the default, then deleting the default leaves the other as default. */
    @Test
    public void bankCardsSetDefaultAndDeleteTheDefault() throws Exception {
        State.User u = server.state().userByPhone("13800000001");
        TestSupport.login(server, "13800000001");
        WebViewWIncomeActivity w = wallet();
        call(w, "go2bankCardList", "");
        BindingBankCardReadyActivity a = start(BindingBankCardReadyActivity.class, shadowOf(w).getNextStartedActivity());
        // Two cards, with the default first and marked.
        RecyclerView rv = cards(a, 2);
        assertEquals("**** **** **** 5678", text(rv.getChildAt(0), R.id.bankcard_ready_num));
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.bankcard_ready_isdefault).getVisibility());
        assertEquals("信用卡", text(rv.getChildAt(1), R.id.bankcard_ready_type));

        rv.getChildAt(1).findViewById(R.id.bankcard_ready_default).performClick();
        // Wait for both the server's new default and the list's reload. The default mark moves to
        // row 1.
        TestSupport.waitFor(() -> "C5003".equals(money.defaultCard(u).uid)
                && list(a, R.id.bindingbankcard_ready_list).getChildAt(1).findViewById(R.id.bankcard_ready_isdefault).getVisibility() == View.VISIBLE);
        // The card that lost the default now offers "set default".
        assertEquals(View.VISIBLE, list(a, R.id.bindingbankcard_ready_list).getChildAt(0).findViewById(R.id.bankcard_ready_default).getVisibility());

        // Deleting row 1, the current default, makes the server fall back to the remaining card,
        // C5002.
        list(a, R.id.bindingbankcard_ready_list).getChildAt(1).findViewById(R.id.bankcard_ready_delete).performClick();
        rv = cards(a, 1);
        assertEquals("C5002", money.defaultCard(u).uid);
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.bankcard_ready_isdefault).getVisibility());
    }

    /** An empty card list shows the empty row. */
    @Test
    public void noBankCardsShowTheEmptyRow() throws Exception {
        // This user has no cards.
        TestSupport.login(server, "13800000003");
        TagTaskActivity c = centre();
        c.findViewById(R.id.userself_bingdingbankcard).performClick();
        BindingBankCardReadyActivity a = start(BindingBankCardReadyActivity.class, shadowOf(c).getNextStartedActivity());
        TestSupport.waitFor(() -> list(a, R.id.bindingbankcard_ready_list).getChildAt(0).findViewById(R.id.empty_task_text1) != null);
        assertEquals("您还没有绑定银行卡", text(list(a, R.id.bindingbankcard_ready_list).getChildAt(0), R.id.empty_task_text1));
    }

    /** 添加银行卡 — the holder's name, a photo from the gallery uploaded as PNG, the card added with its number encrypted. */
    @Test
    public void addsACardWithAPhotoFromTheGallery() throws Exception {
        State.User u = server.state().userByPhone("13800000001");
        WebViewBindingBankCardAddActivity a = addCardPage("13800000001");
        String page = page(a);
        assertEquals("张三", call(a, "getIdCardName", sent(page, "getIdCardName")));

        // The url is the uploaded photo's. It must be stored with the card as given.
        String url = photo(a, false, null);
        call(a, "addBankCard", "{\"url\":\"/UserCardInfoApp/addBankCard\",\"cardNO\":\"6217000010001234567\",\"cartInfo\":\"中国建设银行\","
                + "\"subbranchName\":\"北京西单支行\",\"subbranchId\":\"105100000017\",\"isDefault\":\"1\",\"imgeUrl\":\"" + url + "\"}");
        // The photo url is still the last answer, so wait for the answer to addBankCard, which
        // carries "state".
        TestSupport.waitFor(() -> answer(a) != null && answer(a).contains("state"));
        assertEquals("ok", new JSONObject(answer(a)).getString("state"));
        MoneyApi.Card card = money.defaultCard(u);
        assertEquals("6217000010001234567", card.cardNO);
        assertEquals(url, card.imgeUrl);

        call(a, "finishPage", "");
        assertTrue(a.isFinishing());
    }

    /** The card photo can come from the camera too, whether the camera answers with no intent or an empty one. */
    @Test
    public void uploadsACardPhotoFromTheCamera() throws Exception {
        WebViewBindingBankCardAddActivity a = addCardPage("13800000001");
        // The camera writes to the requested file. The app must read it whether the result carries
        // no intent or an empty one.
        photo(a, true, null);
        photo(a, true, new Intent());
    }

    /**
     * Without the permissions the page's photo request asks for them and, once they are allowed,
     * opens the menu; an upload that fails (the server unavailable) closes the progress and
     * answers the page with no picture.
     */
    @Test
    public void asksForThePermissionsAndAnswersAFailedUpload() throws Exception {
        WebViewBindingBankCardAddActivity a = addCardPage("13800000001");
        // Without the permissions the request answers nothing. It asks for them first.
        assertNull(call(a, "selectBankCardImg", ""));
        TestSupport.allowPermissions(a);
        // The upload call fails with an empty 503 body.
        server.route("/userCardInfoApp/uploadBankCardImg", r -> new StubServer.Raw(503, "text/plain", new byte[0]));
        take(a, false, null);
        // The progress dialog must close after the failure.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // An empty answer tells the page there is no picture.
        assertEquals("", answer(a));
        assertEquals("出错了！", ShadowToast.getTextOfLatestToast());
    }

    /** A user without an ID card binds one from the add-card page; the add-card page, the wallet and the swipe-card task then see it. */
    @Test
    public void bindsTheIdCardThenAddsTheCard() throws Exception {
        WebViewBindingBankCardAddActivity add = addCardPage("13800000002");
        // A user without an ID card gets an empty name.
        assertEquals("", call(add, "getIdCardName", sent(page(add), "getIdCardName")));
        call(add, "toBindingIdCard", "");
        // Going to bind the ID card closes the add-card page. The ID screen opens it again when
        // done.
        assertTrue(add.isFinishing());
        BindingIdCardActivity id = start(BindingIdCardActivity.class, shadowOf(add).getNextStartedActivity());

        ((EditText) id.findViewById(R.id.binding_idcard_name)).setText("李四");
        ((EditText) id.findViewById(R.id.binding_idcard_num)).setText("11010519900307002x");
        id.findViewById(R.id.binding_idcard_submit).performClick();
        TestSupport.waitFor(id::isFinishing);
        // The ID number is stored upper-cased: "…002x" becomes "…002X".
        assertEquals("11010519900307002X", money.idCard(server.state().userByPhone("13800000002")).cardNO);

        WebViewBindingBankCardAddActivity again = start(WebViewBindingBankCardAddActivity.class, shadowOf(id).getNextStartedActivity());
        assertEquals("李四", call(again, "getIdCardName", sent(page(again), "getIdCardName")));
        assertTrue(page(wallet()).contains("已认证（李四）"));

        // the swipe-card task, started as the my-tasks tab starts it, marks its cards with the ID number
        State.Pkg p = (State.Pkg) server.state().claim(server.state().userByPhone("13800000002"), "T1003");
        final SwipeCardActivity swipe = TestSupport.startFromMyTasks(SwipeCardActivity.class, p);
        TestSupport.waitFor(() -> ((RecyclerView) swipe.findViewById(R.id.rv)).getChildCount() > 0);
        // The swipe-card row shows the masked name, phone and ID number. For example, the phone
        // 13800000002 shows as "1380000****".
        assertEquals("**四,1380000**** ,11010********002X", text(((RecyclerView) swipe.findViewById(R.id.rv)).getChildAt(0), R.id.swipe_id4));
    }

    /** The point records; leaving gives 202, on which the user centre reloads the points. */
    @Test
    public void pointDetailsListTheRecordsAndLeaveWith202() throws Exception {
        TestSupport.login(server, "13800000001");
        final TagTaskActivity c = centre();
        // Wait for the starting 1280 points so the change to 1300 below is seen.
        TestSupport.waitFor(() -> "1280".equals(text(c, R.id.userself_integral)));
        c.findViewById(R.id.userself_integral).performClick();
        Intent started = shadowOf(c).getNextStartedActivity();
        IntegralDetailActivity a = start(IntegralDetailActivity.class, started);
        RecyclerView rv = loaded(a, R.id.integral_detail_listview, 4);
        assertEquals("任务微分", text(rv.getChildAt(0), R.id.balance_detail_item_use));
        assertEquals("600", text(rv.getChildAt(0), R.id.balance_detail_item_money));
        assertEquals("新人大礼包", text(rv.getChildAt(3), R.id.balance_detail_item_use));

        a.findViewById(R.id.toolbar_left).performClick();
        // Leaving with the toolbar's back sets result 202 and closes the screen.
        assertEquals(202, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        // Changes the server's points so a reload can be seen: 1280 becomes 1300.
        server.area(UserApi.class).account(server.state().userByPhone("13800000001")).cpoint = 1300;
        // Robolectric does not hand results back by itself, so 202 is delivered to the user centre
        // here.
        shadowOf(c).receiveResult(started, 202, null);
        TestSupport.waitFor(() -> "1300".equals(text(c, R.id.userself_integral)));
    }

    // ---------------------------------------------------------------- steps

    private RecyclerView cards(final Activity a, final int rows) throws Exception {
        // Wait for the row count, and for the first row to be a card row rather than the empty
        // row.
        TestSupport.waitFor(() -> list(a, R.id.bindingbankcard_ready_list).getChildCount() == rows
                && list(a, R.id.bindingbankcard_ready_list).getChildAt(0).findViewById(R.id.bankcard_ready_num) != null);
        return list(a, R.id.bindingbankcard_ready_list);
    }

    /** The add-card page as the card list's 添加银行卡 opens it. */
    private WebViewBindingBankCardAddActivity addCardPage(String phone) throws Exception {
        // Logs in and starts the card list directly, then taps its add button.
        TestSupport.login(server, phone);
        BindingBankCardReadyActivity list = Robolectric.buildActivity(BindingBankCardReadyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindingBankCardReadyActivity.class)).setup().get();
        list.findViewById(R.id.bindingbankcard_ready_add).performClick();
        return start(WebViewBindingBankCardAddActivity.class, shadowOf(list).getNextStartedActivity());
    }

    /**
     * The page's selectBankCardImg with the permissions granted: the picture is taken by the camera
     * (which answers with cameraAnswer) or picked in the image selector, uploaded as PNG, and its
     * url answered to the page. Returns the url.
     */
    private String photo(WebViewBindingBankCardAddActivity a, boolean camera, Intent cameraAnswer) throws Exception {
        // Granting both permissions up front makes the photo request open the menu at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final String before = lastLoaded(a);
        // The photo request answers nothing at once. The url comes after the upload.
        assertNull(call(a, "selectBankCardImg", ""));
        File picture = take(a, camera, cameraAnswer);
        TestSupport.waitFor(() -> !lastLoaded(a).equals(before));
        String url = answer(a);
        assertTrue(url, url.startsWith(StubServer.IMG_BASE));
        // The app uploads a PNG written next to the picture: card.jpg gives card.png.
        assertTrue(new File(picture.getPath().replace(".jpg", ".png")).exists());
        return url;
    }

    /** In the open photo menu, 拍照 or 从相册选择: the picture the camera or gallery gives back. */
    private File take(WebViewBindingBankCardAddActivity a, boolean camera, Intent cameraAnswer) throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        File picture;
        if (camera) {
            popup.getContentView().findViewById(R.id.popwindow_take_photo).performClick();
            Intent capture = startedForResult(a, MediaStore.ACTION_IMAGE_CAPTURE);
            Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera's file is the last segment of the EXTRA_OUTPUT uri, under "Ask" in
            // external storage.
            picture = new File(new File(android.os.Environment.getExternalStorageDirectory(), "Ask"), out.getLastPathSegment());
            // The file must exist before the result is delivered, because the app reads it then.
            jpeg(picture);
            shadowOf(a).receiveResult(capture, Activity.RESULT_OK, cameraAnswer);
        } else {
            popup.getContentView().findViewById(R.id.popwindow_pick_photo).performClick();
            Intent pick = startedForResult(a, ImageSelectorActivity.class.getName());
            picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "card.jpg");
            jpeg(picture);
            ArrayList<Image> chosen = new ArrayList<>();
            chosen.add(new Image(picture.getPath()));
            // The selector hands its choice back as a list of Image under "select_result".
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select_result", chosen));
        }
        return picture;
    }

    /** A card photo as the camera or gallery leaves it: a JPEG file. */
    private static void jpeg(File file) throws Exception {
        // The directories may not exist yet in the test's storage.
        file.getParentFile().mkdirs();
        // Only a decodable JPEG file is needed. The asserts never look at the picture's contents.
        Bitmap b = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(30, 90, 160));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
