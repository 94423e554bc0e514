package jd.wjlogin_sdk.model;

/**
 * Stand-in (stubs/android) for the JD sign-in SDK's FailResult, which can't be had: the sign-in
 * service's refusal and its message.
 */
public class FailResult {

    private final String message;

    public FailResult(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FailResult{message=" + message + "}";
    }
}
