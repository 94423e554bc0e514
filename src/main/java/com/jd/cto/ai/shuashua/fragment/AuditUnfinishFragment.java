/*
 * Web-view fragment that lists audit packages not yet started and routes the page's bridge calls
 * to native screens. initParams sets url to the server list page, and onResume reloads that page
 * with webcommonParam appended each time the fragment comes back. jsInit registers two handlers.
 * go2AuditTaskPage reads a JSON payload with uid and auditAppcfg, splits the config into a key map
 * and launches at most one audit screen. getUserTaskPackageDetailPage opens the detail page for a
 * package identifier that the page sends as the raw data string.
 */
package com.jd.cto.ai.shuashua.fragment;

import android.content.Intent;
import android.view.MotionEvent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.jd.cto.ai.shuashua.activity.AuditImagePrintActivity;
import com.jd.cto.ai.shuashua.activity.WebViewAuditActivity;
import com.jd.cto.ai.shuashua.activity.WebViewAuditMdesignActivity;
import com.jd.cto.ai.shuashua.activity.WebViewCommonActivity;
import com.jd.cto.ai.shuashua.util.LogUtil;
import com.jd.cto.ai.shuashua.util.ToastUtils;
import com.jd.kotlin.utils.NetUtilsKt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuditUnfinishFragment extends BaseWebViewFragment {

    @Override
    public void initParams(){

        // url must be set here before onResume reads it. The path is turned into a full address by
        // getServerBaseAddress.
        url = NetUtilsKt.getServerBaseAddress("/auditUserTagTaskPackageApp/getUnStartedAuditUserTaskPackageListPage");
    }

    @Override
    public void jsInit(){
        webView.registerHandler("go2AuditTaskPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.d("AuditUnfinishFragment",data);
                try {
                    // Both "uid" and "auditAppcfg" must be present. JSONObject.get throws on a
                    // missing key, which ends up in the catch block below.
                    JSONObject jsonObject = new JSONObject(data);

                    String auditPackageUID = jsonObject.get("uid").toString();
                    String auditAppcfg = jsonObject.get("auditAppcfg").toString();
                    LogUtil.d("UID"+auditPackageUID);
                    // auditAppcfg is split on "#" into segments and each segment is split on ":".
                    // For example, "Android_ActivityId:AuditImagePrintActivity#url:/x" gives
                    // {Android_ActivityId=AuditImagePrintActivity, url=/x}. A repeated key keeps
                    // its last value. A segment with no colon throws
                    // ArrayIndexOutOfBoundsException at keyvalue[1], and a segment with more than
                    // one colon keeps only the text between the first and second colon.
                    Map<String,String> cfgs = new HashMap<String,String>();;
                    String[] cfg = auditAppcfg.split("#");
                    for(int i = 0;i<cfg.length;i++){
                        String cfgline = cfg[i];
                        String[] keyvalue = cfgline.split(":");
                        cfgs.put(keyvalue[0],keyvalue[1]);
                    }
                    // The branches are tried in order and only the first match launches. A url key
                    // wins over everything else, so the example map above opens a web page and not
                    // AuditImagePrintActivity.
                    if(cfgs.get("url")!=null){
                        Intent intent = new Intent(getActivity(), WebViewCommonActivity.class);
                        intent.putExtra("title","审核任务");
                        // The relative url from the config is made absolute, then the common
                        // parameters are appended, followed by the package uid under both
                        // auditPackageUID and M_UID.
                        intent.putExtra("h5_url",NetUtilsKt.getServerBaseAddress(cfgs.get("url"))+webcommonParam+"&auditPackageUID="+auditPackageUID+"&M_UID="+auditPackageUID);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    else if("AuditImageRelationActivity".equals(cfgs.get("Android_ActivityId"))){
                        // This branch is reached only when the value equals
                        // "AuditImageRelationActivity", so the reflective lookup always loads that
                        // one class from the activity package.
                        Intent intent = new Intent(getContext(),Class.forName("com.jd.cto.ai.shuashua.activity."+cfgs.get("Android_ActivityId")));
                        intent.putExtra("auditPackageUID",auditPackageUID);
                        intent.putExtra("title","审核任务");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else if("WebViewAuditMdesignActivity".equals(cfgs.get("Android_ActivityId"))){
                        Intent intent = new Intent(getContext(), WebViewAuditMdesignActivity.class);
                        intent.putExtra("title","审核任务");
                        intent.putExtra("h5_url",NetUtilsKt.getServerBaseAddress("/auditTagMdesignUserRecordApp/doTagMdesignUserRecordPage")+webcommonParam+"&auditPackageUID="+auditPackageUID);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else if("AuditImagePrintActivity".equals(cfgs.get("Android_ActivityId"))){
                        Intent intent = new Intent(getContext(), AuditImagePrintActivity.class);
                        intent.putExtra("auditPackageUID",auditPackageUID);
                        intent.putExtra("title","审核任务");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if(auditAppcfg.indexOf("Android_ActivityId")==-1&&(auditAppcfg.indexOf("Android_ActivityId")!=-1||auditAppcfg.indexOf("IOS_")!=-1)){ //只有IOS的任务
                        ToastUtils.showShort("这个任务只有IOS端才可以审核哦！");
                    }else if(auditAppcfg.indexOf("WebViewCommonActivity")!=-1) {
                        Intent intent = new Intent(getContext(), WebViewCommonActivity.class);
                        intent.putExtra("title", "审核任务");
                        intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/auditImageCatalogApp/doAuditImageCatalogPage") + webcommonParam + "&auditPackageUID=" + auditPackageUID);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else if(auditAppcfg.indexOf("auditTagImageCollectionUserRecord/doAuditImageCatalogPage")!=-1) {
                        Intent intent = new Intent(getContext(), WebViewCommonActivity.class);
                        intent.putExtra("title", "审核任务");
                        intent.putExtra("h5_url", NetUtilsKt.getServerBaseAddress("/auditTagImageCollectionUserRecordApp/doAuditImageCatalogPage") + webcommonParam + "&auditPackageUID=" + auditPackageUID);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    // "success" is sent back whenever no exception happens, even if no branch
                    // matched and nothing was launched.
                    function.onCallBack("success");
                }catch(Exception e){
                    e.printStackTrace();
                    if (NetUtilsKt.isDevEnv()) {
                        ToastUtils.showShort(e.getMessage());
                    }
                }

            }
        });
        webView.registerHandler("getUserTaskPackageDetailPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The data string is used directly as the package identifier, with no JSON
                // parsing. It goes into the URL query and into a taskPackageUID extra, and this
                // handler never invokes the callback.
                Intent intent = new Intent(getContext(), WebViewAuditActivity.class);
                intent.putExtra("title","任务明细");
                intent.putExtra("h5_url",NetUtilsKt.getServerBaseAddress("/userTagTaskPackageApp/getUserTaskPackageDetailPage")+webcommonParam+"&taskPackageUID="+data);
                intent.putExtra("taskPackageUID",data);
                startActivity(intent);
            }
        });
    }

    @Override
    protected boolean onMyTouchEvent(MotionEvent event){
        return false;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloading on every resume means the list shows the current state after the user returns
        // from a screen launched above.
        webView.loadUrl(url+webcommonParam);
    }
}
