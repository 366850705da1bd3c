package com.eltator.gamesdk.okhttp3;

import com.eltator.data.DomainSwitchInterceptor;
import com.eltator.data.RequestEncryptInterceptor;
import com.eltator.data.ResponseDecryptInterceptor;
import com.eltator.gamesdk.net.http.TwHttpRequest;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The encrypting HTTP client. The domain switch sits outside the encryption, so it reads the plain
 * request_id of the request and of the decrypted answer, and retries on the backup hosts.
 */
public class OkHttpEncryptManger {
    private static final OkHttpEncryptManger INSTANCE = new OkHttpEncryptManger();
    private final OkHttpClient client = OkHttpManger.getInstance().getClient().newBuilder()
            .addInterceptor(new DomainSwitchInterceptor())
            .addInterceptor(new RequestEncryptInterceptor())
            .addInterceptor(new ResponseDecryptInterceptor())
            .build();

    public static OkHttpEncryptManger getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Sends the parameters as a form on this thread and answers the (decrypted) response text.
     */
    public String syncExecute(String url, int method, Map<String, String> params) throws IOException {
        Request request = new TwHttpRequest(url, null, params, null, method, true).toOkHttpRequest();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            return response.body().string();
        }
    }
}
