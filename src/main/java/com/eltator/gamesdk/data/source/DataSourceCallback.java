package com.eltator.gamesdk.data.source;

/**
 * Failure side shared by the data-source callbacks: the server's error code and message (or a local
 * one), and the request_id of the request.
 */
public interface DataSourceCallback {
    void onDataNotAvailable(int code, String msg, String requestId);
}
