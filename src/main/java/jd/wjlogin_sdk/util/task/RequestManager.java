/*
 * Collects settings for one HTTP call (URL, body, retry count, http fallback, forced http, short
 * timeout) plus listeners, then execute builds an HttpRequest from them and runs it on a shared
 * cached thread pool through a RequestTask. The task hands the RequestResult back through
 * handleResult, which sends either the response string to the ResultListener or an ErrorResult to
 * the ErrorListener. Settings must be made before execute, since they are copied into the request
 * there.
 */
package jd.wjlogin_sdk.util.task;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jd.wjlogin_sdk.model.ErrorResult;

public final class RequestManager {

	RequestTask task;

	Request request;

	private ResultListener callback;

	private ErrorListener errorListener;

	private String url;

	private String body;

	private int retryCount = 1;

	private boolean retryWithHttp = false;

	private boolean forceHttp = false;

	private boolean shortTimeout = false;

	/**
	 * Shared by every manager; a cached pool creates threads as needed, so concurrent requests do
	 * not queue behind one another.
	 */
	static final ExecutorService executor = Executors.newCachedThreadPool();
	
	private int mode = 1;

	public RequestManager(int mode, String url) {
		this.mode = mode;
		this.url = url;
	}

	public final void enableRetry(int retryCount) {
		this.retryCount = retryCount;
	}

	public final void enableShortTimeout(boolean shortTimeout) {
		this.shortTimeout = shortTimeout;
	}

	private boolean isShortTimeout() {
		return shortTimeout;
	}

	private int getRetryCount() {
		return retryCount;
	}

	private boolean isRetryWithHttp() {
		return retryWithHttp;
	}

	private boolean isForceHttp() {
		return forceHttp;
	}

	public final void setForceHttp(boolean forceHttp) {
		this.forceHttp = forceHttp;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	/**
	 * @param retryWithHttp
	 *            the retryWithHttp to set
	 */
	public final void setRetryWithHttp(boolean retryWithHttp) {
		this.retryWithHttp = retryWithHttp;
	}

	public final void setErrorListener(ErrorListener listener) {
		errorListener = listener;
	}

	public final void setCallback(ResultListener listener) {
		callback = listener;
	}

	final void handleResult(RequestResult result) {
		// A reply with a null or empty body counts as an error, and the result's ErrorResult is
		// passed on.
		if (result.isError() || TextUtils.isEmpty(result.getResponse())) {
			notifyError(result.getErrorResult());
		} else {
			try {
				notifySuccess(result.getResponse());
			} catch (Exception e) {
				// An exception thrown by the ResultListener becomes an error with code -1 and the
				// exception text, so the error listener can fire after the callback has started.
				notifyError(new ErrorResult(-1, e.toString()));
			}
		}
	}

	private void notifyError(ErrorResult error) {
		if (errorListener != null) {
			errorListener.onError(error);
		}
	}

	private void notifySuccess(String result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}

	public final void execute() {
		task = new RequestTask(this);
		// Only mode 1 sends anything; for other modes the task is created but never run, so
		// neither listener is called.
		if (mode == 1) {
			request = new HttpRequest(retryCount, retryWithHttp, forceHttp,
					shortTimeout);
			request.prepare(url, body);
			task.executeOnExecutor(executor,
					new Request[] { request });
		}
	}
}
