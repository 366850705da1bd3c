/*
 * Holds one process-wide OkHttpClient built when the class loads; other clients derive from it
 * through newBuilder and so share its connection pool and timeouts.
 */
package com.eltator.gamesdk.okhttp3;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * The plain HTTP client of the SDK. GetMethod and PostMethod name the request methods.
 */
public class OkHttpManger {
    public static final int PostMethod = 1;
    public static final int GetMethod = 2;

    private static final OkHttpManger INSTANCE = new OkHttpManger();
    /**
     * 15-second connect, read and write limits; the pool keeps at most 10 idle connections, each
     * for up to 10 seconds.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
            .build();

    public static OkHttpManger getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
