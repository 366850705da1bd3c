package org.renreria.crash.net.Okhttp;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.renreria.crash.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client of the crash module. Requests run on the calling thread (the reports are already on
 * the crash thread pool) and the callback is called there. Clients are picked by name
 * ({@link HttpActionParams#standardClient}, {@link HttpActionParams#shortConnectClient}).
 */
public class OkHttpManger {
    private static OkHttpManger instance;

    private final Map<String, OkHttpClient> clients = new HashMap<>();
    private final Gson gson = new Gson();

    private OkHttpManger() {
        clients.put(HttpActionParams.standardClient, new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build());
        clients.put(HttpActionParams.shortConnectClient, new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build());
    }

    public static synchronized OkHttpManger getInstance() {
        if (instance == null) {
            instance = new OkHttpManger();
        }
        return instance;
    }

    /**
     * Sends the JSON object to url (method {@link HttpActionParams#PostMethod} posts it as the body
     * with the given content type; GetMethod sends no body) with the named client, and hands the
     * answer, parsed into the callback's type, to onResponse.
     */
    public <T> void postJson2(String url, int method, String contentType, String clientName,
                              JSONObject jsonObject, CallBack<T> callBack) {
        Request.Builder builder = new Request.Builder().url(url);
        if (method == HttpActionParams.PostMethod) {
            builder.post(RequestBody.create(MediaType.parse(contentType), jsonObject.toString()));
        } else {
            builder.get();
        }
        T bean;
        try (Response response = clients.get(clientName).newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            bean = gson.fromJson(response.body().string(), callBack.type);
            if (bean == null) {
                throw new IOException("empty answer");
            }
        } catch (Exception e) {
            callBack.onFailure(e);
            return;
        }
        try {
            callBack.onResponse(bean);
        } catch (Exception e) {
            Logger.w("callback failed: " + e);
        }
    }
}
