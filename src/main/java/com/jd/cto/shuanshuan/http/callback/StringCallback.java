package com.jd.cto.shuanshuan.http.callback;

import okhttp3.Call;

/**
 * Outcome of a request, delivered on the main thread. id is always 0.
 */
public abstract class StringCallback {

    /** Transport failure, or a reply code other than 2xx (the message then holds "reponse's code is : " and the code). */
    public abstract void onError(Call call, Exception e, int id);

    /** The body text of a 2xx reply. */
    public abstract void onResponse(String response, int id);
}
