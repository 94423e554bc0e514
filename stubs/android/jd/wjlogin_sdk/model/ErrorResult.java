package jd.wjlogin_sdk.model;

/**
 * Stand-in (stubs/android) for the JD sign-in SDK's ErrorResult, which can't be had: why a call
 * could not be made.
 */
public class ErrorResult {

    private final int errorCode;
    private final String errorMsg;

    public ErrorResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ErrorResult{errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
    }
}
