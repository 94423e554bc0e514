/*
 * Lets a reviewer step through rectangular regions marked on one screenshot, judge each region as
 * correct or pick an error category for it, and submit the package once every region is judged.
 * initData posts a request for the package. Each network callback only posts a Message to
 * mHandler, which parses the reply, fills the shared lists and counters, and calls initView.
 * initView loads the screenshot twice through Glide: once for display, and once as a Bitmap whose
 * size and crops feed a horizontal RecyclerView that pages one card at a time. Scrolling moves the
 * highlight on the screenshot to the current region, a successful submit reloads the next package,
 * and some failures hand over to a web report page and close this screen.
 */
package com.jd.cto.ai.shuashua.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.JsonObject;
import com.jd.cto.ai.shuashua.R;
import com.jd.cto.ai.shuashua.adapter.AuditImagePrintAdapter;
import com.jd.cto.ai.shuashua.adapter.ProgersssDialog;
import com.jd.cto.ai.shuashua.util.JsonUtil;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ScreenUtils;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.cto.ai.shuashua.view.PrintImageView;
import com.jd.cto.shuanshuan.http.OkHttpUtils;
import com.jd.cto.shuanshuan.http.callback.StringCallback;
import com.jd.cto.shuanshuan.http.utils.JsonToMap;
import com.jd.kotlin.utils.NetUtilsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AuditImagePrintActivity extends BaseActivity {
    @BindView(R.id.audit_image_print_rcv)
    RecyclerView auditImagePrintRcv;
    @BindView(R.id.audit_image_print_image)
    PrintImageView auditImagePrintImage;
    @BindView(R.id.audit_image_print_error_layout)
    LinearLayout auditImagePrintErrorLayout;
    @BindView(R.id.audit_image_print_progress)
    TextView auditImagePrintProgress;
    @BindView(R.id.audit_image_print_error_gl)
    GridLayout auditImagePrintErrorGl;
    @BindView(R.id.audit_image_print_error_close)
    ImageView auditImagePrintErrorClose;
    @BindView(R.id.audit_image_print_error_card)
    CardView auditImagePrintErrorCard;


    /**
     * Snaps the horizontal list so one region card settles in view at a time, which lets
     * findFirstVisibleItemPosition in MyScrollListener stand for the current card.
     */
    private SnapHelper snapHelper = new PagerSnapHelper();

    private static final String SERVICE_NAME = "auditPrintscreenImage";
    private static final String TAG = AuditImagePrintActivity.class.getCanonicalName();
    private Context mContext = this;

    private ProgersssDialog progress;
    private MyScrollSpeedLinearLayoutManager mLinearLayoutManager;
    private AuditImagePrintAdapter adapter;
    /**
     * Position of the region currently highlighted. It starts at 0 to match the setPrintImage(0)
     * call made when the screenshot bitmap arrives, so the listener reacts only once the first
     * visible card changes.
     */
    private int curIndex = 0;
    private MyScrollListener scrollListener = new MyScrollListener();
    /**
     * Filled by the ResponseGetImage branch of mHandler: the error categories offered in the
     * dialog, the region records, the package counters and the screenshot record.
     */
    List auditTagTaskCatalogItemList;
    List tagPrintImageCatalogingUserRecordList;
    Map<String, Object> auditUserTagTaskPackage;
    Map<String, Object> auditTagPrintImageUserRecordMap;
    /**
     * Crops of the screenshot, one per region record and in the same order, built by createBitmap.
     */
    List<Bitmap> bitmapList;
    /**
     * One status string per region record, in record order. A save sets "1" for correct or "0" for
     * an error, and submitResult refuses to send while any entry is still "2".
     */
    List<String> statusList;
    boolean[] auditing;
    private String auditPackageUID;
    private String auditTagPrintImageUserRecordUID;
    /**
     * Overwritten by each save call with the uid of the region being judged.
     */
    private String printscreenImageUID; // ID
    /**
     * Title of the error category tapped in the dialog. The click handler sets it just before
     * saveErrorAudit sends it, so the two steps must stay in that order.
     */
    private String errorResult;

    int targetCount; // 目标审核数量    此次审核任务中提交的反馈条数
    int auditedCount; // 已审核条数


    /**
     * Message codes for mHandler. Load failures from initData arrive as ResponseAuditSubmitError,
     * while save and submit failures arrive as ResponseAuditError. ResponseSaveOk and
     * ResponseSaveError carry the region position in arg1.
     */
    private static final int ResponseAuditError = 0;
    private static final int ResponseGetImage = 1;
    private static final int ResponseSaveOk = 2;
    private static final int ResponseSaveError = 3;
    private static final int ResponseAuditSubmit = 4;
    private static final int ResponseAuditSubmitError = 5;


    /**
     * Pixel size of the downloaded screenshot, set in the Glide bitmap callback. setPoint divides
     * by both, so no region can be placed correctly before that callback runs.
     */
    private int imageHeight, imageWidth;

    @Override
    protected int getContentView() {
        return R.layout.activity_audit_image_print;
    }

    /**
     * Opens the report page in the web view, using the server base address, the inherited
     * webcommonParam query and this package's UID. It then finishes, so this screen leaves the
     * back stack.
     */
    private void toReport(){
        Intent old_h5=new Intent(this,WebViewCommonActivity.class);
        old_h5.putExtra("title",getIntent().getStringExtra("title"));
        old_h5.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/auditPrintscreenImagApp/genericAuditPrintsceenReportPage")+webcommonParam+"&auditPackageUID="+auditPackageUID);
        startActivity(old_h5);
        finish();
    }
    @Override
    protected void init(Bundle savedInstanceState) {
        // Read before initData, since every request this screen makes sends auditPackageUID.
        auditPackageUID = getIntent().getStringExtra("auditPackageUID");
        setTopTitle(getIntent().getStringExtra("title"));
        setTopLeftButton(R.drawable.back_white, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        initData();

    }

    /**
     * Runs only after a load has filled the shared lists, since it reads the screenshot record,
     * statusList and the region records.
     */
    private void initView() {
        mLinearLayoutManager = new MyScrollSpeedLinearLayoutManager(this);
        // setSpeed reads display metrics through the Context stored by the constructor. It sets
        // how fast smoothScrollToPosition pages between cards.
        mLinearLayoutManager.setSpeed();
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        auditImagePrintRcv.setLayoutManager(mLinearLayoutManager);
        snapHelper.attachToRecyclerView(auditImagePrintRcv);

        // This first load only shows the screenshot. The second load below delivers the same image
        // as a Bitmap so its size and crops can be used.
        Glide.with(this)
                .load(JsonUtil.getMapValueByKey(auditTagPrintImageUserRecordMap, "imageUrl"))
                .into(auditImagePrintImage);
        Glide.with(mContext)
                .load(JsonUtil.getMapValueByKey(auditTagPrintImageUserRecordMap, "imageUrl"))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Dimensions are stored before setPrintImage(0), because setPoint scales
                        // by them.
                        imageHeight = resource.getHeight();
                        imageWidth = resource.getWidth();
                        auditImagePrintImage.setResult(statusList.get(0));
                        setPrintImage(0);
                        // The crops must exist before the adapter is built, because the adapter is
                        // handed bitmapList.
                        createBitmap(resource);
                        adapter = new AuditImagePrintAdapter(tagPrintImageCatalogingUserRecordList.toString(), AuditImagePrintActivity.this, bitmapList, statusList);
                        adapter.setItemClickListener(new AuditImagePrintAdapter.ItemClickListener() {
                            @Override
                            public void onError(final int position) {
                                // Every error category from the package is offered, whatever card
                                // was tapped. The position only decides which region the chosen
                                // error is saved for.
                                showErrorDialog(auditTagTaskCatalogItemList.size(), position);
                            }

                            @Override
                            public void onBingo(final int position) {
                                saveOkAudit(position);
                            }
                        });
                        adapter.setJindu(auditedCount, targetCount);
                        adapter.setSubmitClickListener(new AuditImagePrintAdapter.SubmitClickListener() {
                            @Override
                            public void submit() {
                                submitResult();
                            }
                        });
                        auditImagePrintRcv.setAdapter(adapter);
                        // initView runs again for each reloaded package: the listener is added once.
                        auditImagePrintRcv.removeOnScrollListener(scrollListener);
                        auditImagePrintRcv.addOnScrollListener(scrollListener);
                    }
                });
        // Set straight away, before the bitmap arrives, from the counts of the latest load, for
        // example 3/10.
        auditImagePrintProgress.setText("进度：" + auditedCount + "/" + targetCount + "张");

    }


    /**
     * Each record's tagPrintImgXYWH value has its prefix removed and is split on ':' into x, y, w
     * and h in screenshot pixels. Multiplying by 2, truncating and then halving with integer
     * division keeps the whole-pixel part for non-negative values: 12.7 becomes 25.4, then 25,
     * then 12. Bitmap.createBitmap throws if a rectangle reaches past the screenshot's edges.
     */
    private void createBitmap(Bitmap resource) {
        // A new list is made on each call, so crops from a previous package are replaced.
        bitmapList = new ArrayList<>();

        for (int i = 0; i < tagPrintImageCatalogingUserRecordList.size(); i++) {
            String[] xywh = JsonUtil.getMapValueByKey(JsonToMap.toMap(tagPrintImageCatalogingUserRecordList.get(i).toString()), "tagPrintImgXYWH").replace("x,y,w,h#", "").split(":");
            int curX = ((int) (Float.valueOf(xywh[0]) * 2)) / 2;
            int curY = ((int) (Float.valueOf(xywh[1]) * 2)) / 2;
            int curW = ((int) (Float.valueOf(xywh[2]) * 2)) / 2;
            int curH = ((int) (Float.valueOf(xywh[3]) * 2)) / 2;
            bitmapList.add(Bitmap.createBitmap(resource, curX, curY, curW, curH));
        }
    }

    /**
     * Shows the error card and adds one tappable label per category into a three-column grid. A
     * tap records that label's title and saves the error for the given region.
     */
    private void showErrorDialog(int size, final int position) {
        showError();
        for (int i = 0; i < size; i++) {
            Map<String, Object> bean = JsonToMap.toMap(auditTagTaskCatalogItemList.get(i).toString());
            TextView textView = new TextView(this);
            textView.setBackgroundResource(R.drawable.corner_red_5dp);
            textView.setTextColor(getResources().getColor(R.color.white));
            final String result = JsonUtil.getMapValueByKey(bean, "itemTitle");
            textView.setText(result);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(10);
            textView.setPadding(10, 10, 10, 10);


            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorResult = result;
                    saveErrorAudit(position);

                }
            });
            // Category i goes to row i/3 and column i%3; for example, the fifth label (i = 4)
            // lands in row 1, column 1.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 3);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 3);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
            layoutParams.width = 192;
            layoutParams.height = 100;
            // Splits the width left after three 192px labels and 32dp of padding into eight equal
            // gaps. On a 1080px screen at density 3, 32dp is 96px, so the margin is (1080 - 576 -
            // 96) / 8 = 51px on each side.
            int margin = (ScreenUtils.getScreenWidth(this) - 3 * layoutParams.width - ScreenUtils.dp2px(this, 32)) / 8;
            layoutParams.setMargins(margin, 20, margin, 10);
            auditImagePrintErrorGl.addView(textView, layoutParams);
        }
    }

    /**
     * Closes the error card and smooth-scrolls to the card after position. The scroll listener
     * then moves the highlight.
     */
    private void showNext(final int position) {
        hideError();

        auditImagePrintRcv.smoothScrollToPosition(position + 1);
    }

    /**
     * The card is shown and hidden by changing its height between 150dp and 0, not by changing its
     * visibility.
     */
    private void showError() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) auditImagePrintErrorCard.getLayoutParams();
        params.height = ScreenUtils.dp2px(this, 150);
        auditImagePrintErrorCard.setLayoutParams(params);
    }

    private void hideError() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) auditImagePrintErrorCard.getLayoutParams();
        params.height = ScreenUtils.dp2px(this, 0);
        auditImagePrintErrorCard.setLayoutParams(params);
    }

    private void submitResult() {
        // Any "2" left means a region has not been judged, so nothing is sent and a toast asks the
        // reviewer to check.
        if (statusList.contains("2")) {
            ToastUtils.showShort("检查是否还有没审核完的哟");
        } else {

            String url = NetUtilsKt.getServerBaseAddress("/tagBaseApp/baseService");
            OkHttpUtils.post()
                    .url(url)
                    .addMapParams(commonParam)
                    .addParams("serviceName", SERVICE_NAME)
                    .addParams("serviceAction", "submitPrintscreenImageResault")
                    .addParams("auditPackageUID", auditPackageUID)
                    .addParams("auditTagPrintImageUserRecordUID", auditTagPrintImageUserRecordUID)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtil.e(TAG, e.getMessage());
                            // A network failure goes to the ResponseAuditError branch, which
                            // either opens the report page or shows the retry layout.
                            mHandler.sendMessage(mHandler.obtainMessage(ResponseAuditError, e.getMessage()));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtil.d(TAG, response);
                            // Callbacks only hand the body to mHandler; parsing and view changes
                            // happen in handleMessage.
                            mHandler.sendMessage(mHandler.obtainMessage(ResponseAuditSubmit, response));
                        }

                    });
        }
    }


    /**
     * Requests the package named by auditPackageUID and shows a new progress dialog that the
     * handler dismisses. It is called at start, after the retry layout is tapped, and after a
     * successful submit.
     */
    private void initData() {
        progress = new ProgersssDialog(this);
        progress.show();
        // Hides the retry layout that a failed save or submit makes visible.
        auditImagePrintErrorLayout.setVisibility(View.GONE);
        String url = NetUtilsKt.getServerBaseAddress("/tagBaseApp/baseService");
        OkHttpUtils.post()
                .url(url)
                .addMapParams(commonParam)
                .addParams("serviceName", SERVICE_NAME)
                .addParams("serviceAction", "getAuditTaskPrintscreenImage")
                .addParams("auditPackageUID", auditPackageUID)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(TAG, e.getMessage());
                        // A failed load is reported as ResponseAuditSubmitError, whose branch
                        // dismisses the dialog and leaves for the report page.
                        mHandler.sendMessage(mHandler.obtainMessage(ResponseAuditSubmitError, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        mHandler.sendMessage(mHandler.obtainMessage(ResponseGetImage, response));
                    }

                });
    }

    /**
     * The close icon hides the error card, and tapping the retry layout reloads the package.
     */
    @OnClick({R.id.audit_image_print_error_close, R.id.audit_image_print_error_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.audit_image_print_error_close:
                hideError();
                break;
            case R.id.audit_image_print_error_layout:
                initData();
                break;
            default:

        }
    }

    /**
     * Reads the rectangle of the region at position in screenshot pixels, scales it onto the view,
     * and passes that region's status to the view. Position must be a valid index into the region
     * records.
     */
    private void setPrintImage(int position) {

        String[] xywh = JsonUtil.getMapValueByKey(JsonToMap.toMap(tagPrintImageCatalogingUserRecordList.get(position).toString()), "tagPrintImgXYWH").replace("x,y,w,h#", "").split(":");
        setPoint(Float.valueOf(xywh[0]), Float.valueOf(xywh[1]), Float.valueOf(xywh[2]), Float.valueOf(xywh[3]));
        auditImagePrintImage.setResult(statusList.get(position));
        auditImagePrintImage.postInvalidate();
    }

    /**
     * Maps screenshot pixels onto the view, taking the view's width as the screen width and its
     * height as 250dp. For a 540x400 screenshot on a 1080px-wide screen at density 3 (250dp =
     * 750px), x = 100 becomes 1080 * 100 / 540 = 200, and y = 40 becomes 750 * 40 / 400 = 75.
     */
    private void setPoint(float x, float y, float w, float h) {
        int curX = (int) (ScreenUtils.getScreenWidth(mContext) * x / imageWidth);
        int curY = (int) (ScreenUtils.dp2px(mContext, 250) * y / imageHeight);
        int curW = (int) (ScreenUtils.getScreenWidth(mContext) * w / imageWidth);
        int curH = (int) (ScreenUtils.dp2px(mContext, 250) * h / imageHeight);

        auditImagePrintImage.setPoint(curX, curY, curW, curH);
        auditImagePrintImage.postInvalidate();
    }

    /**
     * Follows the snapped list and keeps the highlight on the screenshot in step with the first
     * visible card.
     */
    class MyScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int cur = mLinearLayoutManager.findFirstVisibleItemPosition();
            // Acts only when the first visible card changes, not on every scrolled pixel.
            if (cur != curIndex) {
                curIndex = cur;
                // A position equal to the record count lies past the last region, so no rectangle
                // applies: that card is refreshed and the highlight is cleared with a zero-size
                // rectangle.
                if (cur == tagPrintImageCatalogingUserRecordList.size()) {
                    adapter.notifyItemChanged(cur);
                    setPoint(0, 0, 0, 0);
                } else {
                    setPrintImage(cur);
                }
                LogUtil.d("scroll", "pos" + curIndex);
                // Leaving a card also closes any open error card, so an error is not picked for a
                // region that is no longer in view.
                hideError();
            }
        }
    }

    /**
     * Every network reply of this screen passes through here, so the shared fields and views are
     * changed on this Handler's thread, not inside the OkHttp callbacks.
     */
    private Handler mHandler = new MyHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ResponseGetImage:
                    String[] inf;
                    // getMsgInf yields a status word and a code. Only "ok" with "0" counts as
                    // success in each branch of this handler.
                    inf = JsonUtil.getMsgInf(msg.obj);
                    if ("ok".equals(inf[0]) && "0".equals(inf[1])) {
                        JsonObject dataObj = JsonUtil.getMsgData(msg.obj);
                        auditTagTaskCatalogItemList = JsonUtil.ObjToList(dataObj, "auditTagTaskCatalogItemList");
                        JsonUtil.ObjToList(dataObj, "auditTagPrintImageCatalogingUserRecordList");
                        auditUserTagTaskPackage = JsonUtil.ObjToMap(dataObj, "auditUserTagTaskPackage");
                        tagPrintImageCatalogingUserRecordList = JsonUtil.ObjToList(dataObj, "tagPrintImageCatalogingUserRecordList");
                        auditTagPrintImageUserRecordMap = JsonUtil.ObjToMap(dataObj, "auditTagPrintImageUserRecord");
                        auditing = new boolean[tagPrintImageCatalogingUserRecordList.size()];
                        statusList = new ArrayList<String>();
                        for (int i = 0; i < tagPrintImageCatalogingUserRecordList.size(); i++) {
                            // Status values come back wrapped in JSON quotes, which are stripped
                            // so they can be matched as plain strings.
                            statusList.add(JsonUtil.getMapValueByKey(JsonToMap.toMap(tagPrintImageCatalogingUserRecordList.get(i).toString()), "status").replace("\"", ""));
                        }
                        auditTagPrintImageUserRecordUID = JsonUtil.getMapValueByKey(auditTagPrintImageUserRecordMap, "uid").replace("\"", "");
                        // These counters feed the progress text and the adapter. Integer.parseInt
                        // throws NumberFormatException if either value is not a plain integer.
                        auditedCount = Integer.parseInt(JsonUtil.getMapValueByKey(auditUserTagTaskPackage, "auditedCount"));
                        targetCount = Integer.parseInt(JsonUtil.getMapValueByKey(auditUserTagTaskPackage, "tagedCount"));
                        progress.dismiss();
                        // With no region records, initView is skipped, so no bitmap load or
                        // adapter is started.
                        if (tagPrintImageCatalogingUserRecordList.size() > 0) {
                            initView();
                        }
                    } else if ("error".equals(inf[0]) && "3".equals(inf[1])) {
                        progress.dismiss();
                        ToastUtils.showShort("出错了");
                        toReport();
                    } else {
                        progress.dismiss();
                        ToastUtils.showShort("出错了");
                    }
                    break;
                case ResponseAuditSubmitError:
                    LogUtil.d(msg.obj.toString());
                    if (progress.isShowing()) {
                        progress.dismiss();
                    }
                    toReport();
                    break;
                case ResponseAuditError:
                    progress.dismiss();

                    // A failure whose message holds the 501 response text leaves for the report
                    // page. Any other failure shows the retry layout, which reloads the package
                    // when tapped.
                    if (msg.obj.toString().contains("reponse's code is : 501")) {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        toReport();
                        break;
                    }else{
                        auditImagePrintErrorLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showShort("出错了");
                    }
                    break;
                case ResponseSaveOk:
                    String[] infOk = JsonUtil.getMsgInf(msg.obj);
                    if ("ok".equals(infOk[0]) && "0".equals(infOk[1])) {
                        // arg1 carries the position set in saveOkAudit's callback.
                        final int position = msg.arg1;
                        // Marks the region correct and redraws it before moving on.
                        statusList.set(position, "1");
                        setPrintImage(position);
                        // The 400ms delay keeps the new mark on screen briefly before showNext
                        // scrolls to the next card.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNext(position);
                            }
                        }, 400);
                    } else if ("error".equals(infOk[0]) && "3".equals(infOk[1])) {
                        ToastUtils.showShort("出错了");
                    } else {
                        ToastUtils.showShort("出错了");
                    }
                    break;
                case ResponseSaveError:
                    String[] infError = JsonUtil.getMsgInf(msg.obj);
                    if ("ok".equals(infError[0]) && "0".equals(infError[1])) {
                        final int position = msg.arg1;
                        // Same as the correct path, but with status "0" for an error.
                        statusList.set(position, "0");
                        setPrintImage(position);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNext(position);
                            }
                        }, 400);
                    } else if ("error".equals(infError[0]) && "3".equals(infError[1])) {
                        ToastUtils.showShort("出错了");
                    } else {
                        ToastUtils.showShort("出错了");
                    }
                    break;
                case ResponseAuditSubmit:
                    String[] infSubmit = JsonUtil.getMsgInf(msg.obj);
                    if ("ok".equals(infSubmit[0]) && "0".equals(infSubmit[1])) {
                        // After a successful submit, the list scrolls to the card after the first,
                        // and initData loads the next package, which rebuilds the adapter through
                        // initView.
                        showNext(0);
                        initData();
                    } else if ("error".equals(infSubmit[0]) && "3".equals(infSubmit[1])) {
                        ToastUtils.showShort("出错了");
                    } else {
                        ToastUtils.showShort("出错了");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sends a correct verdict for the region at position. The position travels in the reply
     * Message's arg1, so the handler updates the right region even after printscreenImageUID has
     * been overwritten by a later tap.
     */
    private void saveOkAudit(final int position) {
        printscreenImageUID = JsonUtil.getMapValueByKey(JsonToMap.toMap(tagPrintImageCatalogingUserRecordList.get(position).toString()), "uid").replace("\"", "");
        String url = NetUtilsKt.getServerBaseAddress("/tagBaseApp/baseService");
        OkHttpUtils.post()
                .url(url)
                .addMapParams(commonParam)
                .addParams("serviceName", SERVICE_NAME)
                .addParams("serviceAction", "saveOKAuditPrintscreen")
                .addParams("auditPackageUID", auditPackageUID)
                .addParams("auditTagPrintImageUserRecordUID", auditTagPrintImageUserRecordUID)
                .addParams("printscreenImageUID", printscreenImageUID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(TAG, e.getMessage());
                        mHandler.sendMessage(mHandler.obtainMessage(ResponseAuditError, e.getMessage()));
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        Message message = new Message();
                        message.arg1 = position;
                        message.what = ResponseSaveOk;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Same request as saveOkAudit, with the chosen category title from errorResult added, so
     * errorResult must be set before this call.
     */
    private void saveErrorAudit(final int position) {
        printscreenImageUID = JsonUtil.getMapValueByKey(JsonToMap.toMap(tagPrintImageCatalogingUserRecordList.get(position).toString()), "uid").replace("\"", "");
        String url = NetUtilsKt.getServerBaseAddress("/tagBaseApp/baseService");
        OkHttpUtils.post()
                .url(url)
                .addMapParams(commonParam)
                .addParams("serviceName", SERVICE_NAME)
                .addParams("serviceAction", "saveErrorAuditPrintscreen")
                .addParams("auditPackageUID", auditPackageUID)
                .addParams("auditTagPrintImageUserRecordUID", auditTagPrintImageUserRecordUID)
                .addParams("auditMarktagTaskCatalogItems", errorResult)
                .addParams("printscreenImageUID", printscreenImageUID)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.e(TAG, e.getMessage());
                        mHandler.sendMessage(mHandler.obtainMessage(ResponseAuditError, e.getMessage()));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.d(TAG, response);
                        Message message = new Message();
                        message.arg1 = position;
                        message.what = ResponseSaveError;
                        message.obj = response;
                        mHandler.sendMessage(message);
                    }

                });
    }

    /**
     * Replaces the default smooth scroll with one whose time per pixel comes from
     * millisecondsPerInch, so paging through smoothScrollToPosition runs at a set pace.
     */
    class MyScrollSpeedLinearLayoutManager extends LinearLayoutManager {
        private float millisecondsPerInch = 0.03f;
        private Context mContext;

        public MyScrollSpeedLinearLayoutManager(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                           int position) {
            LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Nullable
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Delegates the direction to the layout manager, so the scroller knows which
                    // way the target lies.
                    return MyScrollSpeedLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // The field is divided by density, so after setSpeed the result is 0.2ms per
                    // pixel on any screen: at density 3, 0.6 / 3 = 0.2, and a 1080px page scrolls
                    // in about 216ms. Without setSpeed it would be 0.03 / density.
                    return millisecondsPerInch / displayMetrics.density; //返回滑动一个pixel需要多少毫秒
                }
            };

            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }

        /**
         * 设置速度
         */
        private void setSpeed() {
            // Multiplies by density so that the division in calculateSpeedPerPixel cancels it out.
            millisecondsPerInch = mContext.getResources().getDisplayMetrics().density * 0.2f;
        }
    }

}
