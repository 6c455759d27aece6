// Stand-in for the EaseMob IM SDK (com.hyphenate, result callback of a call such as login): called on a worker thread.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
