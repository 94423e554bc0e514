/*
 * Runs a Request's blocking execute on a background thread through AsyncTask and passes its
 * RequestResult back to the owning RequestManager on the main thread.
 */
package jd.wjlogin_sdk.util.task;

import android.os.AsyncTask;

public final class RequestTask extends AsyncTask<Request, Object, RequestResult> {

	private RequestManager manager;
	
	public RequestTask(RequestManager manager) {
		this.manager = manager;
	}

	@Override
	protected RequestResult doInBackground(Request... params) {
		return runRequest(params);
	}

	@Override
	protected void onPostExecute(RequestResult result) {
		deliverResult(result);
	}
	
	private static RequestResult runRequest(Request... params) {
		// Only the first request passed in is run.
		Request request = params[0];
		request.execute();
		return request.getResult();
	}
	
	private void deliverResult(RequestResult result) {
		if (manager != null) {
			manager.handleResult(result);
		}
	}
}
