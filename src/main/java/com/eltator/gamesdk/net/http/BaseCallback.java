/*
 * Turns a raw response string into a typed BaseDataV2 result for subclasses. onSucceed parses with
 * the Type given at construction, closes the loading dialog, reports nonzero business error codes
 * to the global listener and passes the result to onNext. Parse failures, exceptions and transport
 * failures all go through onInnerError, which records an analytics event and then calls the
 * subclass's onError.
 */
package com.eltator.gamesdk.net.http;

import android.os.Environment;

import com.landebex.boom.Boom;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.utils.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

public abstract class BaseCallback<T extends BaseDataV2> extends CommomCallBack {
    private final Type mType;

    /**
     * The cast to T in onSucceed is unchecked, so the Type passed here must describe T.
     */
    public BaseCallback(Type type) {
        this.mType = type;
    }

    public static String getExceptionText(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    private void onInnerError(int ret, String msg, String data, String url, String content) {
        Boom.create("net_analysis_error")
                .message(msg)
                .put("parameters", content)
                .put("data", data)
                .status(false)
                .put("url", url)
                .endEvent();
        onError(ret, msg, url, content);
    }

    /**
     * Writes the URL, request parameters and response on three lines to a timestamped .txt file in
     * a twSDKDemo folder on external storage. Any failure is only printed.
     */
    private void saveErrorLog(String url, String content, String data) {
        try {
            String pathname = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "twSDKDemo";
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
            String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "twSDKDemo" + File.separator + dateFormat.format(System.currentTimeMillis()) + ".txt";

            File file = new File(pathname);
            File file2 = new File(fileName);
            if (!file.exists()) {
                file.mkdirs();
            }
            FileOutputStream stream = new FileOutputStream(file2);
            stream.write(url.getBytes(StandardCharsets.UTF_8));
            stream.write("\n".getBytes(StandardCharsets.UTF_8));
            stream.write(content.getBytes(StandardCharsets.UTF_8));
            stream.write("\n".getBytes(StandardCharsets.UTF_8));
            stream.write(data.getBytes(StandardCharsets.UTF_8));
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(String data, String url, TwHttpRequest twHttpRequest) {
        try {
            // Any exception here lands in the catch below and is reported as a -306 parse failure,
            // including one thrown from a subclass's onNext.
            T result = (T) JsonUtils.fromJson(data, mType);
            Temp.cancelDialogForLoading();
            if (result == null) {
                onInnerError(-306, "数据解析失败" + ", url = " + url, data, url, twHttpRequest.mParameters);
            } else {
                // A nonzero error code is only announced to the listener. The result still reaches
                // onNext, so subclasses must check getErrorCode themselves.
                if (result.getErrorCode() != 0 && TwHttpUtils.getInstance().getOnBusinessErrorCodeListener() != null) {
                    TwHttpUtils.getInstance().getOnBusinessErrorCodeListener().onErrorCodeNotice(result.getErrorCode(), result.getErrorMessage());
                }
                onNext(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onInnerError(-306, "数据解析失败" + ", " + getExceptionText(e), data, url, twHttpRequest.mParameters);
        }
    }


    @Override
    public void onFailure(int ret, String msg) {
        // Transport failures have no response, URL or parameters, so empty strings go to both the
        // analytics event and onError.
        onInnerError(ret, msg, "", "", "");
    }

    public Type getType() {
        return mType;
    }

    protected abstract void onNext(T result);

    protected abstract void onError(int ret, String msg, String url, String content);

}
