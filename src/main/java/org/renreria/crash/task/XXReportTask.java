/*
 * Builds one crash report as a string map and uploads it as JSON, retrying once on failure.
 * reportCrash first collects device and app fields through generateSignMap, then, when action is
 * -1, parses the tombstone file at logPath and adds the exception type, name, stack, content and
 * thread. The sign is computed right after exceptiontype is set, so only entries present by then
 * are signed. The map is posted on CrashThreadPool, and the shared IReportCallback deletes the
 * tombstone on success or calls reportCrash again with one fewer retry on failure. Fields
 * maptosign and context are overwritten by each call, so one task should run one report at a time.
 */
package org.renreria.crash.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.renreria.crash.BaseService;
import org.renreria.crash.CrashConfig;
import org.renreria.crash.CrashThreadPool;
import org.renreria.crash.Logger;
import org.renreria.crash.ZDCrash;
import org.renreria.crash.model.CrashReportBean;
import org.renreria.crash.net.Okhttp.CallBack;
import org.renreria.crash.net.Okhttp.HttpActionParams;
import org.renreria.crash.net.Okhttp.OkHttpManger;
import org.renreria.crash.net.utilss.MD5;
import org.renreria.crash.util.CommonUtils;
import org.renreria.crash.util.HardWareUtils;

import xcrash.TombstoneManager;
import xcrash.TombstoneParser;

public class XXReportTask {

    /**
     * -1 selects the tombstone path in reportCrash; any other value skips parsing and sends only
     * device fields with exceptiontype "0". The value itself is sent as the action entry.
     */
    private int action = -1;
    /**
     * Total attempts: doAction passes 2, a failure calls onError(2), which retries with 1, and a
     * second failure reaches 0 and stops, so there are at most two posts.
     */
    int repeatTime = 2;
    private Context context;

    private String logPath;
    /**
     * Marker for chained causes; getStack and getExceptionName keep only the text after its last
     * occurrence, the innermost cause.
     */
    private String flagCausedBy = "Caused by:";
    private CrashConfig crashConfig;
    /**
     * Report under construction; each reportCrash replaces it, and the posting runnable reads it
     * when it runs, so it holds whatever the latest call built.
     */
    protected Map<String, String> maptosign;

    /**
     * crashConfig supplies the server host, channel, app id and post-send sleep; the one-argument
     * constructor leaves it null.
     */
    public XXReportTask(String logPath, CrashConfig crashConfig) {
        this.logPath = logPath;
        this.crashConfig = crashConfig;
    }

    public XXReportTask(String path) {
        logPath = path;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Does nothing until ZDCrash has a context; otherwise starts the first of up to repeatTime
     * attempts.
     */
    public void doAction() {
        if (ZDCrash.getInstance().getContext() != null) {
            reportCrash(ZDCrash.getInstance().getContext(), repeatTime, reportCallback);
        }
    }

    /**
     * Shared by every attempt of this task, so retries and the final delete act on the same
     * logPath.
     */
    IReportCallback reportCallback = new IReportCallback() {
        @Override
        public void onError(int retryTime) {
            int time = retryTime - 1;
            if (time == 0) return;
            reportCrash(ZDCrash.getInstance().getContext(), time, reportCallback);
        }

        @Override
        public void onSuccess() {
            //删除缓存的日志
            if (logPath == null) return;
            // The tombstone is removed only after the server answered with code 0, so a failed
            // upload leaves the file in place.
            File logFile = new File(logPath);
            if (logFile.exists()) {
                TombstoneManager.deleteTombstone(logPath);
            }
        }
    };

    /**
     * Runs on the caller's thread up to queuing the post. It returns early without calling the
     * callback when logPath is null or missing, when the parser yields nothing, or on an
     * IOException inside the try, so those cases are neither retried nor deleted.
     */
    public void reportCrash(Context context, int retryNum, IReportCallback reportCallback) {
        this.context = context;
        // Rebuilt on every attempt, so occurtime, reporttime and time reflect the retry, and the
        // sign is recomputed.
        maptosign = generateSignMap(context);
        try {
            String exceptionType = "0";
            if (action == -1) {
                if (logPath == null) return;
                File logFile = new File(logPath);
                if (!logFile.exists()) {
                    return;
                }
                Map<String, String> map = TombstoneParser.parse(logPath, null);
                if (map == null || map.size() <= 0) return;
                JSONObject crashREport = new JSONObject(map);
                exceptionType = getExceptionType(crashREport);
                // The thread name is trimmed and stripped of CR and LF so it stays on one line.
                String threadName = crashREport.optString("tname").trim().replaceAll("\\r\\n|\\r|\\n", "");
                // A thread named e.g. "worker_dispose" is reported as "worker" with exceptionType
                // "3", overriding the type derived from the crash kind; indexOf cuts at the first
                // "_dispose".
                if (threadName.endsWith("_dispose")) {
                    threadName = threadName.substring(0, threadName.indexOf("_dispose"));
                    exceptionType = "3";
                }

                // The sign must be taken at this point: entries put later (exception name, stack,
                // content, thread, memory, storage, channel) are not part of it, and getSign also
                // adds api_params_string to the map.
                maptosign.put("exceptiontype", exceptionType);
                String sign = getSign(maptosign);
                maptosign.put("sign", sign);
                String exceptionName = getExceptionName(crashREport);
                Logger.w("exceptionName:" + exceptionName);
                // true caps the stack at about 254 characters; the fuller text goes into content.
                String stack = getStack(crashREport, true);
                Logger.w(stack.length() + ",stack::" + stack);
                maptosign.put("exceptionname", exceptionName);
                maptosign.put("stack", stack);
                maptosign.put("content", getContent(crashREport));
                maptosign.put("thread", threadName);

            } else {
                // Non-tombstone actions send only the device map, typed "0".
                maptosign.put("exceptiontype", exceptionType);
                String sign = getSign(maptosign);
                maptosign.put("sign", sign);
            }
            maptosign.put("memoryavailable", HardWareUtils.getMemoryFree(context));
            // storageavailable adds internal and SD free space as numbers before turning the sum
            // into a string; sdavailable repeats the SD part alone.
            maptosign.put("storageavailable", (HardWareUtils.getInternalAvailableSpace(context) + HardWareUtils.getSDAvailableSize(context)) + "");
            maptosign.put("sdavailable", HardWareUtils.getSDAvailableSize(context) + "");
            maptosign.put("channel", String.valueOf(crashConfig.getChannel()));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (maptosign == null) {
            Logger.w("maptosign is null");
            return;
        }
        // This JSON is only logged; post2 builds its own JSONObject from the map.
        JSONObject jsonObject = new JSONObject(maptosign);
        Log.w(Logger.TAG, jsonObject.toString());

        // The upload happens on a pool thread, and the runnable reads the maptosign field when it
        // runs rather than a copy taken here.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                post2(maptosign, retryNum, reportCallback);
            }
        };
        CrashThreadPool.getCrashThreadPool().execute(runnable);

        // Blocks the calling thread for the configured seconds (3 gives 3000 ms), giving the
        // queued upload time to run before the caller continues.
        if (crashConfig != null && crashConfig.getSleepSecond() > 0) {
            try {
                Thread.sleep(TimeUnit.SECONDS.toMillis(crashConfig.getSleepSecond()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Posts the map as JSON to the crash endpoint on crashConfig's host using the short-connection
     * client; the 1 equals HttpActionParams.PostMethod. A transport failure and a response code
     * other than 0 both count as failure and pass retryTime to onError.
     */
    private void post2(Map<String, String> map, int retryTime, IReportCallback reportCallback) {

        OkHttpManger
                .getInstance()
                .postJson2(BaseService.buglyApi(crashConfig.getServerHost()),
                        1,
                        "application/json",
                        HttpActionParams.shortConnectClient,
                        new JSONObject(map), new CallBack<CrashReportBean>() {


                            @Override
                            public void onFailure(Exception e) {
                                Logger.i("奔溃日志上报失败:" + e.getLocalizedMessage());
                                if (reportCallback != null) {
                                    reportCallback.onError(retryTime);
                                }
                            }

                            @Override
                            public void onResponse(CrashReportBean bean) throws Exception {
                                if (bean.getCode() == 0) {
                                    Logger.w("崩溃日志上报成功");
                                    if (reportCallback != null) {
                                        reportCallback.onSuccess();
                                    }
                                } else {
                                    if (reportCallback != null) {
                                        reportCallback.onError(retryTime);
                                    }
                                }
                            }
                        });


    }


    /**
     * Java and native crashes are both read from the "java stacktrace" entry. The text after the
     * last "Caused by:" is kept, cut at the first "...", and its lines are joined with no
     * separator. With flag true, joining stops before the line that pushes the running length over
     * 254: lines of 100, 100 and 100 characters keep 200, since 300 > 254.
     */
    private String getStack(JSONObject crashREport, boolean flag) {
        String crashType = crashREport.optString("Crash type");
        String stack = "";
        if (crashType.equals("java") || crashType.equals("native")) {
            stack = crashREport.optString("java stacktrace");
            if (stack.contains(flagCausedBy)) {
                stack = stack.substring(stack.lastIndexOf(flagCausedBy) + flagCausedBy.length());
            }
            if (stack.contains("...")) {
                stack = stack.substring(0, stack.indexOf("..."));
            }

            StringBuilder stringBuilder = new StringBuilder();
            int stackSize = 0;
            // Splitting drops the newlines, so frames run together; the final trim removes the
            // space left after "Caused by:".
            String[] traceItems = stack.split("\\n");
            if (traceItems != null && traceItems.length > 0) {
                for (String item : traceItems) {
                    stackSize = stackSize + item.length();
                    if (stackSize > 254 && flag) break;
                    stringBuilder.append(item);
                }
            }
            return stringBuilder.toString().trim();
        } else if (crashType.equals("anr")) {
            return "";
        }

        Log.e(Logger.TAG, "error type :" + crashREport.optString("Crash type"));
        return "";
    }


    /**
     * Java crashes send the raw java stacktrace cut to 2000 characters. Native crashes join the
     * uncapped getStack result, the stack entry (cut to 2000 plus "\n......" when longer) and the
     * full backtrace with four newlines between them, then URL-encode the whole text as UTF-8, so
     * newlines become %0A and spaces become +.
     */
    private String getContent(JSONObject crashREport) {
        String content = "";
        if (crashREport.optString("Crash type").equals("java")) {
            content = crashREport.optString("java stacktrace");
            if (!TextUtils.isEmpty(content) && content.length() > 2000) {
                content = content.substring(0, 2000);
            }
            return content;
        } else if (crashREport.optString("Crash type").equals("native")) {
            String backtrace = crashREport.optString("backtrace");
            String stack = crashREport.optString("stack");
            if (stack.length() > 2000) {
                stack = stack.substring(0, 2000);
                stack = stack + "\n......";
            }

            String allinfo = getStack(crashREport, false) + "\n\n\n\n" + stack + "\n\n\n\n" + backtrace;
            try {
                content = URLEncoder.encode(allinfo, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "content is encode fail:" + e.getLocalizedMessage();
            }
            return content;
        } else if (crashREport.optString("Crash type").equals("anr")) {
            return "";
        }

        Log.e(Logger.TAG, "error type :" + crashREport.optString("Crash type"));
        return "";
    }

    /**
     * For Java crashes, returns the first line after the last "Caused by:", or of the whole trace
     * when there is none; an empty trace is returned as is. For native crashes, uses the "Abort
     * message", else the first line of the java stacktrace, else the first line of the decoded
     * getContent text, and cuts names longer than 200 characters to 200. ANR gives "anr".
     */
    private String getExceptionName(JSONObject crashREport) {

        if (crashREport.optString("Crash type").equals("java")) {
            String stack = crashREport.optString("java stacktrace");
            if (TextUtils.isEmpty(stack)) {
                return stack;
            }
            if (stack.contains(flagCausedBy)) {
                // The kept text starts with the space after the marker, so the returned line
                // begins with a space.
                stack = stack.substring(stack.lastIndexOf(flagCausedBy) + flagCausedBy.length());
            }
            String[] traceItems = stack.split("\\n");
            if (traceItems != null && traceItems.length > 0) {
                return traceItems[0];
            }

            return stack.substring(0, stack.indexOf("at"));
        } else if (crashREport.optString("Crash type").equals("native")) {
            String exceptionname = crashREport.optString("Abort message");
            if (TextUtils.isEmpty(exceptionname)) {
                String stack = crashREport.optString("java stacktrace");
                if (!TextUtils.isEmpty(stack)) {
                    String[] traceItems = stack.split("\\n");
                    if (traceItems.length > 0) {
                        exceptionname = traceItems[0];
                    }
                } else {
                    // getContent URL-encodes native content, so it is decoded before being split;
                    // the trim skips the leading blank lines left when the getStack part is empty.
                    String otherContent = getContent(crashREport);
                    try {
                        otherContent = URLDecoder.decode(otherContent, "utf-8");
                        String[] traceItems = otherContent.trim().split("\\n");
                        if (traceItems.length > 0) {
                            exceptionname = traceItems[0];
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }
            if (!TextUtils.isEmpty(exceptionname) && exceptionname.length() > 200) {
                exceptionname = exceptionname.substring(0, 200);
            }
            return exceptionname;

        } else if (crashREport.optString("Crash type").equals("anr")) {
            return "anr";
        }

        Log.e(Logger.TAG, "error type :" + crashREport.optString("Crash type"));
        return "";
    }


    /**
     * Maps the crash kind to the server's code: java 1, native 2, anr 4, and anything else -1
     * after logging. reportCrash may still override the result with 3.
     */
    private String getExceptionType(JSONObject crashREport) {
        String eType = "";
        if (crashREport.optString("Crash type").equals("java")) {
            eType = "1";
            return eType;
        } else if (crashREport.optString("Crash type").equals("native")) {
            eType = "2";
            return eType;
        } else if (crashREport.optString("Crash type").equals("anr")) {
            eType = "4";
            return eType;
        }

        Log.e(Logger.TAG, "error type :" + crashREport.optString("Crash type"));
        eType = "-1";
        return eType;
    }

    /**
     * Starts the report with device, app and timing fields. IdentityHashMap matches keys by
     * reference; the later puts in reportCrash use the same interned literals, so they replace
     * entries rather than add duplicates. occurtime and time are in milliseconds and reporttime in
     * seconds; frontback is 2 in the background and 1 in the foreground, networkstate 1 means
     * Wi-Fi, and isroot 1 means rooted.
     */
    protected IdentityHashMap<String, String> generateSignMap(Context context) {
        IdentityHashMap<String, String> map = new IdentityHashMap<>();

        // oaid is left out entirely when empty rather than sent blank.
        if (!TextUtils.isEmpty(ZDCrash.getInstance().getOaid())) {
            map.put("oaid", ZDCrash.getInstance().getOaid());
        }
        map.put("uuid", CommonUtils.getDeviceParams(ZDCrash.getInstance().getContext()));
        map.put("sdkversion", ZDCrash.getInstance().getSdkVersion());
        map.put("systemversion", HardWareUtils.getAndroidVersion());
        map.put("api", HardWareUtils.getAndroidApi() + "");
        map.put("device", HardWareUtils.getSystemModel());
        map.put("packagename", context.getPackageName());
        map.put("appname", CommonUtils.getAppName(context));
        map.put("occurtime",System.currentTimeMillis() + "");
        map.put("reporttime", (System.currentTimeMillis() / 1000) + "");
        map.put("onlinetime", ZDCrash.getInstance().getOnLineThread().getOnlineTime() + "");
        map.put("frontback", HardWareUtils.isBackground(context) ? "2" : "1");
        map.put("rom", HardWareUtils.getRom());
        map.put("cpu", HardWareUtils.getCPU());
        map.put("networkstate", HardWareUtils.isWifiContected(context) ? "1" : "0");
        map.put("isroot", HardWareUtils.isRoot() ? "1" : "0");
        map.put("time", System.currentTimeMillis() + "");
        map.put("crashlibversion", "2.0.8");
        map.put("trace_id", ZDCrash.getInstance().getTraceId());

        map.put("appid", crashConfig.getAppId());
        map.put("action", String.valueOf(action));
        // Always empty, so getSign skips it and it never affects the sign, although it is still
        // sent.
        map.put("action_txt", "");


        map.put("platform_id", ZDCrash.getInstance().getPlatform() + "");
        return map;

    }

    /**
     * Sorts entries by key, joins them as key=value with "&", appends the salt and returns the
     * MD5. For {b:2, a:1} the hashed text is "a=1&b=2" plus the salt. Entries with a null or empty
     * value are skipped. Also puts api_params_string ("a:1|b:2") into the given map. Any exception,
     * including from an empty join, gives null.
     */
    public static String getSign(Map<String, String> maptosign) {
        try {
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(maptosign.entrySet());
            // Keys are compared as strings, so the order is alphabetical, e.g. api before appid
            // before appname.
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return (o1.getKey()).toString().compareTo(o2.getKey());
                }
            });

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                if (TextUtils.isEmpty(item.getKey())) {
                    continue;
                }
                String key = item.getKey();
                String val = item.getValue();
                if (TextUtils.isEmpty(val)) {
                    continue;
                }
                sb.append(key + "=" + val + "&");
            }
            // Drops the trailing "&", so the hashed text is a=1&b=2 rather than a=1&b=2&.
            sb.deleteCharAt(sb.length() - 1);
            sb.append("YOUR_SIGN_SALT");
            StringBuilder api_params_stringsb = new StringBuilder();
            // A second pass over the same sorted snapshot, so api_params_string lists exactly the
            // signed entries in the same order.
            for (Map.Entry<String, String> item : infoIds) {
                if (TextUtils.isEmpty(item.getKey())) {
                    continue;
                }
                String key = item.getKey();
                String val = item.getValue();
                if (TextUtils.isEmpty(val)) {
                    continue;
                }
                api_params_stringsb.append(key + ":" + val + "|");
            }
            api_params_stringsb.deleteCharAt(api_params_stringsb.length() - 1);
            maptosign.put("api_params_string", api_params_stringsb.toString()); //这里面添加新的元素不会加入签名

            String result = sb.toString();
            result = MD5.getMD5String(result);
            return result;

        } catch (Exception e) {

        }

        return null;

    }


}
