package com.example.artsquare.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Result of HttpUtils.upPicToQiNiu, called on the main thread: upPicToQiNiuSuccess with the file's
 * public URL and the key it was stored under, or onError with the reason.
 */
public abstract class QiNiuCallBack {
    private final Context context;
    private final boolean showError;

    /**
     * @param showError when true, a failed upload is also shown to the user as a toast
     */
    public QiNiuCallBack(Context context, boolean showError) {
        this.context = context;
        this.showError = showError;
    }

    protected abstract void upPicToQiNiuSuccess(String msg, String key);

    protected abstract void onError(String msg);

    void fail(String msg) {
        // The SDK refuses some uploads (no token) at once, on the thread that started them.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (showError) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
            onError(msg);
        });
    }
}
