package com.jd.cto.ai.shuashua.util;

import com.jd.cto.ai.shuashua.application.App;

import jd.wjlogin_sdk.common.WJLoginHelper;

/**
 * The app's one JD sign-in helper.
 */
public class UserUtil {
    private static WJLoginHelper helper;

    /**
     * synchronized so two threads making the first call still share one helper.
     */
    public static synchronized WJLoginHelper getWJLoginHelper() {
        if (helper == null) {
            helper = new WJLoginHelper(App.getContext());
        }
        return helper;
    }

    /**
     * Called by App once the HTTP client is set up. The sign-in service offers no call to renew
     * an A2 key (a new one comes only from loginWithToken), so this only makes the helper ready.
     */
    public static void refreshA2() {
        getWJLoginHelper();
    }
}
