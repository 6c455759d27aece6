// Stand-in for okhttputils (com.zhy.http.okhttp, one built request): runs it async, callbacks on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id = 0;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Enqueues the request. The body is parsed on okhttp's thread by parseNetworkResponse;
     * onBefore, onResponse / onError and onAfter are posted to the main looper in that order.
     * A non-2xx answer is an error.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // onBefore is posted to the main looper here, while the library calls it directly on the
        // calling thread before enqueueing.
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, id);
            }
        });
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(main, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        postError(main, callback, call, new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (Exception e) {
                    postError(main, callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void postError(Handler main, final Callback<T> callback, final Call call, final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }
}
