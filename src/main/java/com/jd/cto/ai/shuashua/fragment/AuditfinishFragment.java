/*
 * Shows the server's completed-audit package list in the inherited web view. It registers no
 * bridge handlers, and its touch hook always returns false.
 */
package com.jd.cto.ai.shuashua.fragment;

import android.view.MotionEvent;

import com.jd.kotlin.utils.NetUtilsKt;

public class AuditfinishFragment extends BaseWebViewFragment {

    @Override
    public void initParams(){

        url = NetUtilsKt.getServerBaseAddress("/auditUserTagTaskPackageApp/getCompletedAuditUserTaskPackageListPage");
    }
    @Override
    protected boolean onMyTouchEvent(MotionEvent event){
        return false;
    }
    @Override
    public void jsInit(){

    }
}
