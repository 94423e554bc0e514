package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

/**
 * Stand-in (stubs/android) for the JD sign-in SDK's callback, which can't be had: how
 * {@link jd.wjlogin_sdk.common.WJLoginHelper} answers a call. {@code onError} means the call could
 * not be made, {@code onFail} that the sign-in service said no.
 */
public abstract class OnCommonCallback {

    public abstract void onSuccess();

    public abstract void onError(ErrorResult error);

    public abstract void onFail(FailResult failResult);
}
