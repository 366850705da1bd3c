/*
 * Stand-in for the SDK's native HTTP library (libcurl through JNI), which can't be had here: the
 * same POST done over HttpURLConnection. The answer is the JSON text {"http_code": "<status>",
 * "response": "<body>"}; a failed transfer or an error status gives the response "-1".
 */
package org.lib.curl;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpNative {

    public static String performPostRequest(String url, String[] headerNames, String[] headerValues, String body) {
        int code = 0;
        String response = "-1";
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            for (int i = 0; i < headerNames.length && i < headerValues.length; i++) {
                connection.setRequestProperty(headerNames[i], headerValues[i]);
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    response = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            return new JSONObject().put("http_code", String.valueOf(code)).put("response", response).toString();
        } catch (Exception e) {
            return "{\"http_code\":\"0\",\"response\":\"-1\"}";
        }
    }
}
