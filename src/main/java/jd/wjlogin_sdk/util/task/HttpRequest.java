/*
 * Sends one form-encoded POST with Apache HttpClient and records the outcome in a RequestResult
 * instead of throwing. prepare must run first: it fixes the URL, stores the body and creates a
 * fresh result; execute then checks connectivity, sends the request up to retryCount times and
 * fills the result that getResult returns. Each failure path, including a non-200 reply, is mapped
 * to an error code through AppUtil.getErrorResult.
 */
package jd.wjlogin_sdk.util.task;

import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

import jd.wjlogin_sdk.common.SdkConfig;
import jd.wjlogin_sdk.util.AppUtil;
import jd.wjlogin_sdk.util.ClientInfo2;
import jd.wjlogin_sdk.util.Logger;
import jd.wjlogin_sdk.util.MonitorReporter;

import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 
 * 网络请求
 */
public final class HttpRequest implements Request {

	private String url;

	private String body;

	/**
	 * Total attempts, not extra retries: 1 means a single send. With 0 or less the loop never
	 * runs, response stays null and the Throwable catch reports -100.
	 */
	private int retryCount = 1;

	private boolean retryWithHttp = false;

	private boolean forceHttp = false;

	private boolean shortTimeout = false;

	private RequestResult result;

	public HttpRequest() {
	}

	public HttpRequest(int retryCount, boolean retryWithHttp, boolean forceHttp,
			boolean shortTimeout) {
		this.retryCount = retryCount;
		this.retryWithHttp = retryWithHttp;
		this.forceHttp = forceHttp;
		this.shortTimeout = shortTimeout;
	}

	/**
	 * details is not stored; only the code selects the ErrorResult.
	 */
	private void deliverError(int code, String details) {
		result.setErrorResult(AppUtil.getErrorResult(code));
		result.setError(true);
	}

	private void deliverSuccess(String response) {
		result.setResponse(response);
		result.setError(false);
	}

	@Override
	public final void execute() {
		try {
			if (!ClientInfo2.isNetworkAvailable(SdkConfig.context)) {
				deliverError(-100, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e!");
				return;
			}
			HttpPost postMethod = new HttpPost(url); // 新建HttpPost对象
			StringEntity se = new StringEntity(body);
			se.setContentType("application/x-www-form-urlencoded");
			postMethod.setEntity(se);
			postMethod.addHeader("User-Agent", "Android WJLoginSDK 3.6.0");
			HttpClient client = new DefaultHttpClient();
			// 设置访问超时
			if (shortTimeout) {
				// Timeouts are in milliseconds: 1 s for connect and read in short mode, 15 s
				// otherwise.
				client.getParams().setParameter("http.connection.timeout", 1000);
				client.getParams().setParameter("http.socket.timeout", 1000);
			} else {
				client.getParams().setParameter("http.connection.timeout", 15000);

				client.getParams().setParameter("http.socket.timeout", 15000);
			}
			Logger.debug("retryTimes== " + retryCount);
			HttpResponse response = null;
			// Stops at the first 200 reply; a non-200 reply or an exception before the last
			// attempt moves on to another try, and an exception on the last attempt goes to the
			// outer catches. With retryCount 3, two exceptions then a 200 still succeed.
			for (int index = 0; index < retryCount; index++) {
				try {
					response = client.execute(postMethod);
					if (response.getStatusLine().getStatusCode() == 200) {
						Logger.info("getStatusCode() == 200 ");
						break;
					}
				} catch (Exception e) {
					if (index == retryCount - 1)
						throw e;
				}
				//重试
				if (retryCount > 1 && retryWithHttp && url.startsWith("https://")) {
					Logger.debug("retryWithHttp  ing== ");
					MonitorReporter.reportException((short) 257,
							"Execut_retryWithHttp");
					postMethod = new HttpPost(url.replace("https://", "http://"));
					postMethod.setEntity(se);
					postMethod.addHeader("User-Agent", "Android WJLoginSDK 3.6.0");
				}
			}
			// response holds the last attempt's reply, so a final non-200 status yields -102.
			if (response.getStatusLine().getStatusCode() == 200) {
				deliverSuccess(EntityUtils.toString(response.getEntity()));
			} else {
				deliverError(-102, "\u77ee\u6cb9\uff0c\u7a0b\u5e8f\u51fa\u9519\u4e86!");
			}
		} catch (ConnectTimeoutException e) {
			// Timeouts, missing responses and socket errors map to -101; SSL peer failures,
			// unknown hosts and any other throwable map to -100.
			deliverError(-101, "\u7f51\u7edc\u5728\u5f00\u5c0f\u5dee\uff0c\u68c0\u67e5\u540e\u518d\u8bd5\u5427!");
		} catch (NoHttpResponseException e) {
			deliverError(-101, "\u7f51\u7edc\u5728\u5f00\u5c0f\u5dee\uff0c\u68c0\u67e5\u540e\u518d\u8bd5\u5427!");
		} catch (SocketException e) {
			deliverError(-101, "\u7f51\u7edc\u5728\u5f00\u5c0f\u5dee\uff0c\u68c0\u67e5\u540e\u518d\u8bd5\u5427!");
		} catch (SSLPeerUnverifiedException e) {
			deliverError(-100, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e!");
		} catch (UnknownHostException e) {
			deliverError(-100, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e!");
		} catch (Throwable e) {
			deliverError(-100, "\u7f51\u7edc\u8bf7\u6c42\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e!");
		}
	}

	@Override
	public final void prepare(String url, String body) {
		this.url = forceHttp ? url.replace("https://", "http://") : url;
		this.body = body;
		result = new RequestResult();
	}

	@Override
	public final RequestResult getResult() {
		return result;
	}
}
