/*
 * Sends one built TwHttpRequest asynchronously and posts a single outcome back to the main thread.
 * execute() copies the request_id parameter into the callback, shows the loading dialog if one was
 * requested, picks the plain or encrypting client and enqueues the call. On every path, deliver()
 * closes the dialog and then calls onSucceed or onFailure.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.okhttp3.OkHttpEncryptManger;
import com.eltator.gamesdk.okhttp3.OkHttpManger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Runs a built request on OkHttp's threads and delivers the answer to the callback on the main
 * thread. Encrypted requests go through the encrypting client.
 */
public class RequestCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final TwHttpRequest twHttpRequest;
    private final Activity loadingActivity;
    private final String loadingMsg;

    public RequestCall(TwHttpRequest twHttpRequest, Activity loadingActivity, String loadingMsg) {
        this.twHttpRequest = twHttpRequest;
        this.loadingActivity = loadingActivity;
        this.loadingMsg = loadingMsg;
    }

    public TwHttpRequest getTwHttpRequest() {
        return twHttpRequest;
    }

    public void execute() {
        execute(null);
    }

    public void execute(final CommomCallBack callBack) {
        // When the request has no request_id parameter, the callback keeps its default requestId.
        if (callBack != null && twHttpRequest.params != null && twHttpRequest.params.get("request_id") != null) {
            callBack.requestId = twHttpRequest.params.get("request_id");
        }
        if (loadingActivity != null) {
            Temp.showDialogForLoading(loadingActivity, loadingMsg);
        }
        OkHttpClient client = twHttpRequest.encrypt
                ? OkHttpEncryptManger.getInstance().getClient() : OkHttpManger.getInstance().getClient();
        client.newCall(twHttpRequest.toOkHttpRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A network failure reports code -1; String.valueOf turns a null exception message
                // into the text "null".
                deliver(callBack, -1, String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body;
                    try {
                        // A missing body counts as an empty string, so the call still succeeds
                        // with "" as its data.
                        body = response.body() == null ? "" : response.body().string();
                    } catch (IOException e) {
                        deliver(callBack, -1, String.valueOf(e.getMessage()), null);
                        return;
                    }
                    if (response.isSuccessful()) {
                        deliver(callBack, 0, null, body);
                    } else {
                        // A non-2xx status such as 404 reaches onFailure(404, "HTTP 404"), and the
                        // body read above is discarded.
                        deliver(callBack, response.code(), "HTTP " + response.code(), null);
                    }
                } finally {
                    // Closing in finally frees the response on every path, including the early
                    // return after a failed read.
                    response.close();
                }
            }
        });
    }

    private void deliver(final CommomCallBack callBack, final int code, final String msg, final String data) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Runs before the null check, so the dialog closes even when execute() was called
                // without a callback.
                Temp.cancelDialogForLoading();
                if (callBack == null) {
                    return;
                }
                // Non-null data marks success; every failure path passes null data.
                if (data != null) {
                    callBack.onSucceed(data, twHttpRequest.url, twHttpRequest);
                } else {
                    callBack.onFailure(code, msg);
                }
            }
        });
    }
}
