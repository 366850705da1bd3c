package com.eltator.gamesdk.net.http;

/**
 * Answer of a RequestCall, delivered on the main thread: the raw response text or a failure code.
 * requestId holds the request_id that was sent.
 */
public abstract class CommomCallBack {
    protected String requestId = "";

    public abstract void onSucceed(String data, String url, TwHttpRequest twHttpRequest);

    public abstract void onFailure(int ret, String msg);
}
