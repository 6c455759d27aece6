// Stand-in for okhttputils (com.zhy.http.okhttp, the request callback): parse in background, results on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Main thread, before the request is sent.
     */
    public void onBefore(Request request, int id) {
    }

    /**
     * Main thread, after onResponse or onError.
     */
    public void onAfter(int id) {
    }

    /**
     * okhttp's thread: turns a 2xx answer into the result.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
