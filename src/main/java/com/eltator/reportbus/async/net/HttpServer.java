/*
 * Sends report traffic over HTTP and reports the outcome as a JSON string instead of throwing. A
 * 200 response has its JSON body returned with an added http_code of 200, other statuses return
 * only http_code, and failures return a message field. post, which the report tasks use, passes
 * the parameter map through MilitaryBox.getParams to the encrypting OkHttp manager's synchronous
 * call. access is a plain HttpURLConnection path that get calls with no body. Callers read
 * http_code to decide whether cached reports may be deleted.
 */
package com.eltator.reportbus.async.net;

import android.text.TextUtils;

import com.eltator.gamesdk.okhttp3.OkHttpEncryptManger;
import com.eltator.gamesdk.okhttp3.OkHttpManger;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http服务类——规范数据传送，不对数据传送逻辑做任何修饰。
 */
public final class HttpServer {

    /**
     * Index 0 into methods, so access sends "GET"; POST below is index 1 and sends "POST".
     */
    private static int GET = 0;

    private static int POST = 1;

    //Get or Post
    private static String[] methods = {"GET", "POST"};

    /**
     * 网络访问
     *
     * @return json
     */
    private static String access(int method, String url, HashMap<String, String> headMap,
                                 byte[] contentBytes) {
        // Headers and body size are logged only in debug builds, and the logging skips entries
        // with an empty key or value, just as the header loop below does.
        if (Logger.DEBUG) {
            Logger.d("http: " + url);

            if (headMap != null) {
                for (Map.Entry<String, String> entry : headMap.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        Logger.d("http header key:" + entry.getKey() + " value:" + entry.getValue());
                    }
                }
            }

            if (contentBytes != null) {
                Logger.d("http content length:" + contentBytes.length);
            }
        }

        // These are declared outside the try so the finally block can release whatever was opened
        // before a failure.
        HttpURLConnection urlConnection = null;
        DataOutputStream dos = null;
        BufferedReader br = null;
        String json = null;

        try {
            URL connectUrl = new URL(url);
            urlConnection = (HttpURLConnection) connectUrl.openConnection();

            // 设置通用的请求属性
            if (method == GET) {
                // A GET carries no body, so no output stream is requested.
                urlConnection.setDoOutput(false); //GET
            } else if (method == POST) {
                urlConnection.setDoOutput(true); //POST
                // POST bodies are declared form-encoded; entries from headMap are added afterwards
                // with addRequestProperty, so they add further values rather than replacing this
                // one.
                urlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
            }

            // method must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException, which
            // the catch below turns into a message response.
            urlConnection.setRequestMethod(methods[method]);

            if (headMap != null && !headMap.isEmpty()) {
                for (Map.Entry<String, String> entry : headMap.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                    } else {
                        Logger.d("the key and value of http headers should not be empty");
                    }
                }
            }
            // Because gzip is requested here, the response path checks Content-Encoding and
            // unwraps a GZIPInputStream when needed.
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");

            // 若contentBytes非空，则需要上传一段数据
            if (contentBytes != null && contentBytes.length > 0) {
                // The body is written before getResponseCode, because reading the status is what
                // completes the request.
                dos = new DataOutputStream(urlConnection.getOutputStream());
                dos.write(contentBytes);
                dos.flush();
                dos.close();
            }

            int status = urlConnection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                // getContentLength is -1 when the length is unknown, which passes this check. A
                // body of 9000 bytes is read, while one of 20000 bytes is skipped and json stays
                // null.
                if (urlConnection.getContentLength() < 1024 * 10) {
                    InputStream is = urlConnection.getInputStream();
                    String contentEncode = urlConnection.getContentEncoding();
                    if ("gzip".equalsIgnoreCase(contentEncode)) {
                        // The gzip stream is decoded before lines are read, so the parsed text is
                        // the uncompressed body.
                        br = new BufferedReader(new InputStreamReader(new GZIPInputStream(is)));
                    } else {
                        br = new BufferedReader(new InputStreamReader(is));
                    }

                    // available() serves only as a capacity hint and does not limit how much is
                    // read.
                    StringBuilder sb = new StringBuilder(is.available());
                    String line;
                    while (((line = br.readLine()) != null)) {
                        // Lines are rejoined with \n. The whole body must parse as one JSON
                        // object, otherwise a JSONException is thrown and handled by the catch.
                        sb.append(line).append("\n");
                    }
                    JSONObject root = new JSONObject(sb.toString());
                    // http_code 200 is what the calling tasks test to treat the send as delivered.
                    root.put("http_code", 200);
                    json = root.toString();
                } else {
                    Logger.d("The data size of http response is more than 10m\n");
                }
            } else {
                // Non-200 bodies are discarded, so a 500 yields just {"http_code":500}.
                json = new JSONObject().put("http_code", status).toString();
            }
        } catch (Throwable e) {
            // Failures here, such as a bad URL, an I/O error or a non-JSON body, become
            // {"message": ...} with no http_code, and callers then read http_code as 0 through
            // optInt.
            try {
                json = new JSONObject().put("message", e.getMessage()).toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            // Streams are closed and the connection released on every path, and errors during
            // these closes are ignored.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e1) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e1) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        Logger.d("http response: " + json);

        return json;
    }

    /**
     * Only the "data" entry of extraParams is logged; the request itself is a bodiless GET to url.
     * extraParams must be non-null.
     */
    public static String get(String url, HashMap<String, String> headMap,
                             HashMap<String, String> extraParams) {
        Logger.d("http report data: " + extraParams.get("data"));

        return access(GET, url, headMap, null);
    }

    public static String post(String url, HashMap<String, String> headMap,
                              HashMap<String, String> extraParams) {
        String json = null;
        try {
            Logger.d("http: " + url);

            // headMap is not used on this path. The parameters go through MilitaryBox.getParams
            // and are sent as a POST, and the returned text must parse as a JSON object or the
            // catch takes over.
            json = OkHttpEncryptManger.getInstance().syncExecute(url, OkHttpManger.PostMethod, MilitaryBox.getParams(extraParams));
            Logger.d("result = " + json);
            JSONObject root = new JSONObject(json);
            // http_code 200 is set whenever the returned text parses as a JSON object.
            root.put("http_code", 200);
            json =  root.toString();

        } catch(Exception e) {
            try {
                // The full stack trace is captured as text and becomes the message field of the
                // returned JSON.
                ByteArrayOutputStream err = new ByteArrayOutputStream();
                e.printStackTrace(new PrintStream(err));
                String msg = err.toString();
                json = new JSONObject().put("message", msg).toString();
                Logger.e(json);
            } catch (Exception e1) {
            }
        }

        // extraParams is dereferenced here as well, so a null map fails on this path too.
        Logger.d("http report data: " + extraParams.get("data"));
        Logger.d("http response: " + json);

        return json;
    }
}
