/*
 * Records SDK report events as text lines during an automated test run, writes them to a per-run
 * file under the app's files directory, and uploads that file when the run stops. startAutoTest
 * stores the task id and run uuid, creates the buffer, snapshots app and SDK info, and adds the
 * reporter to LogReportUtils. The report callbacks append one line per event through appendEvent,
 * and recordAction maps action codes to labels and saves to file once the buffer passes 18000
 * chars. stopAutoTest saves what remains, then posts the file asynchronously. Until a valid
 * startAutoTest, the callbacks record nothing and stopAutoTest returns early.
 */
package com.eltator.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.TwVersion;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.logreport.impl.AbstractReporter;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Proxy;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Extends AbstractReporter, and each overridden callback calls the super implementation first, so
 * base reporting runs whether or not a test is active.
 */
public class AutoTestReporter extends AbstractReporter {
    /**
     * Created lazily by getInstance. This same object is what startAutoTest adds to
     * LogReportUtils, so the callbacks and the start/stop calls all act on one set of fields.
     */
    private static AutoTestReporter instance;
    /**
     * Run identifier from startAutoTest. It names the local file (uuid + ".txt") and is sent as a
     * form field on upload, so a new value starts a new file, while reusing a value appends to the
     * old one.
     */
    private String uuid;

    /**
     * appVersion, appId and sdkVersion are snapshots taken at each valid start and copied into
     * every event line; later changes show up only after the next start.
     */
    private String appVersion;
    private String appId;
    private String sdkVersion;
    /**
     * Besides being uploaded, an empty task id makes recordAction ignore action codes and makes
     * stopAutoTest refuse to save or upload.
     */
    private String taskId;
    /**
     * Pending text not yet saved. It stays null until the first valid start, and the callbacks
     * check for null before writing. A successful save replaces it with an empty builder.
     */
    private StringBuilder logBuffer;
    /**
     * Never reset, so the reporter stays added to LogReportUtils after stopAutoTest and across
     * later starts.
     */
    private boolean registered;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock keeps two threads that both saw null from building two
     * reporters.
     */
    public static AutoTestReporter getInstance() {
        if (instance == null) {
            synchronized (AutoTestReporter.class) {
                if (instance == null) {
                    instance = new AutoTestReporter();
                }
            }
        }

        return instance;
    }

    /**
     * Appends the buffered text to filesDir/autoTest/<uuid>.txt and then empties the buffer.
     * recordAction calls it past 18000 chars and stopAutoTest calls it at the end, so one run's
     * file collects several saves in order. It relies on uuid and logBuffer set by startAutoTest.
     * If the directory or file cannot be made, it returns early and the buffer keeps its content
     * for the next attempt.
     */
    private void saveLogToFile() {
        try {

            Log.e("eltator", "测试日志->保存本地");
            // The path is rebuilt from the SDK's current activity on each call. If getActivity
            // returns null, the getFilesDir call throws, and the catch below handles it.
            String logFilePath = TwConnectSDK.getInstance().getActivity().getFilesDir().getAbsolutePath() + "/autoTest";
            File logFile = new File(logFilePath);
            // mkdirs also creates missing parent folders. It is only tried when the directory is
            // absent, and a false result ends the save without touching the buffer.
            if (!logFile.exists()) {
                if (!logFile.mkdirs()) {
                    Log.e("eltator", "测试日志->创建目录失败: " + logFilePath);
                    return;
                }
            }

            File outputFile = new File(logFile, uuid + ".txt");
            // createNewFile runs only when the file is absent, so a file left by an earlier save
            // of the same uuid is reused.
            if (!outputFile.exists()) {
                if (!outputFile.createNewFile()) {
                    Log.e("eltator", "测试日志->创建文件失败: " + outputFile.getAbsolutePath());
                    return;
                }
            }

            // FileWriter with append=true adds to the end instead of overwriting earlier saves.
            // Try-with-resources closes the writer even when write throws, and such an exception
            // skips the buffer reset below, leaving the text for a later save.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(outputFile, true))) {
                bw.write(logBuffer.toString());
                bw.flush();

            }

            // The reset runs only after a successful write, so a failed write drops no text. The
            // next line swaps in a new builder with 20000 chars of capacity, the same as
            // startAutoTest.
            logBuffer.setLength(0);
            logBuffer = new StringBuilder(20000);

            Log.e("eltator", "测试日志->保存成功");
        } catch (Exception e) {
            // Any exception in the save path, including the activity lookup and the writer, is
            // logged here and not rethrown, so recordAction and stopAutoTest carry on afterward.
            Log.e("eltator", "测试日志->保存日志失败: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends the run's file to the server as a multipart form with task_id, file and uuid parts. It
     * only checks that the file exists; stopAutoTest calls saveLogToFile just before so the last
     * buffered lines are on disk. enqueue makes the request asynchronous, so this method returns
     * before the upload ends and the outcome is only logged.
     */
    private void uploadLog() {
        // Same directory and file name as saveLogToFile. The two must stay in step, or the upload
        // will not find what was saved.
        String logFilePath = TwConnectSDK.getInstance().getActivity().getFilesDir().getAbsolutePath() + "/autoTest";
        File logFile = new File(logFilePath);
        File outputFile = new File(logFile, uuid + ".txt");
        if (!outputFile.exists()) {
            Log.e("eltator", "自动化测试，日志不存在，上传失败");
            return;
        }

        // A new client is built for each upload: 10-second connect, read and write timeouts, a
        // pool keeping up to 10 idle connections for 10 seconds, no proxy, and redirects followed.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS))
                .proxy(Proxy.NO_PROXY)
                .followRedirects(true);

        OkHttpClient client = builder.build();
        Headers.Builder headersbuilder = new Headers.Builder();
        headersbuilder.add("Content-Type", "application/x-www-form-urlencoded");
        // MultipartBody.FORM makes the body multipart/form-data. The file part is sent as
        // text/plain under the file's own name, for example "<uuid>.txt".
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("task_id", taskId)
                .addFormDataPart("file", outputFile.getName(), RequestBody.create(MediaType.parse("text/plain"), outputFile))
                .addFormDataPart("uuid", uuid)
                .build();

        // The log server is the one the ELTATOR_SERVER_URL meta-data names.
        String url = TWHttpUtils.getStringFromMateData(TwConnectSDK.getInstance().getActivity(), BaseService.SERVER_URL_META)
                + "/api/mobile/sdk-logs/upload/";
        // Request.Builder.url throws IllegalArgumentException when the joined string is not a
        // valid http or https URL, and that exception would reach the caller of stopAutoTest.
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // The callbacks run on an OkHttp background thread, not the caller's thread, and only log.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true only for 2xx status codes. In either case the body is
                // logged below.
                if (response.isSuccessful()) {
                    Log.e("eltator", "RPA自动化日志上报成功");

                } else {
                    Log.e("eltator", "RPA自动化日志上报失败");
                }

                if (response.body() != null) {
                    // string() reads the whole response body just for this log line, and it can
                    // throw the IOException that onResponse declares.
                    Log.e("eltator", "RPA自动化日志上报响应 = " + response.body().string());

                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Covers network-level failures such as timeouts or refused connections. HTTP
                // error statuses arrive in onResponse instead.
                Log.e("eltator", "RPA自动化测试日志上报异常:" + e.getMessage());
            }
        });
    }

    /**
     * Ends the run from the test side: writes the rest of the buffer to the file, then uploads the
     * file. The order matters because uploadLog reads the file, not the buffer. Neither the ids
     * nor the buffer are cleared, so later events keep being recorded, and a second stop appends
     * to and re-uploads the same file.
     */
    public void stopAutoTest() {
        Log.e("eltator", "停止自动化测试，准备上传日志");

        // Same check as in startAutoTest; without a valid start there is no file name or task to
        // report.
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(uuid)) {
            Log.e("eltator", "停止自动化测试失败，taskId或UUID为空 ");
            return;
        }

        saveLogToFile();
        uploadLog();
    }

    @Override
    public void onIntervalReport(String action, JSONObject paramsJsObj) {
        super.onIntervalReport(action, paramsJsObj);
        // Only the action code is passed on; paramsJsObj is never written to the test log.
        recordAction(action);
    }

    @Override
    public void onLoginResult(String uname, String userid) {
        super.onLoginResult(uname, userid);
        // The login, order and pay callbacks check only that logBuffer exists, not taskId. They
        // also skip the 18000-char save, which only recordAction triggers.
        if (logBuffer == null) return;
        appendEvent("登录成功");
    }

    @Override
    public void onOrderReport(TWPayParams mPayParams) {
        super.onOrderReport(mPayParams);
        if (logBuffer == null) return;
        // The order id is appended before appendEvent writes the rest, so it opens the event line
        // ahead of the user and app fields, e.g. " order_id=A1 appid=...".
        logBuffer.append(" order_id=").append(mPayParams.getOrderID());
        appendEvent("下单成功");
    }

    @Override
    public void onPayReport(TWPayParams twPayParams, String payChannel, boolean isSuccess) {
        super.onPayReport(twPayParams, payChannel, isSuccess);
        if (logBuffer == null) return;
        logBuffer.append(" order_id=").append(twPayParams.getOrderID());
        // One path covers both outcomes; isSuccess only picks the event label.
        appendEvent(isSuccess ? "支付成功" : "支付失败");
    }

    @Override
    public void onReport(String action, JSONObject paramsJsObj) {
        super.onReport(action, paramsJsObj);
        recordAction(action);
    }

    /**
     * Starts or restarts a run. Both fields are assigned before the check, so a rejected call
     * still replaces the previous ids. A valid call replaces logBuffer, which drops any unsaved
     * text from an earlier run, and takes the version and app-id snapshots used by every later
     * event line.
     */
    public void startAutoTest(String taskId, String uuid) {
        this.taskId = taskId;
        this.uuid = uuid;
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(this.taskId) || TextUtils.isEmpty(this.uuid)) {
            Log.e("eltator", "自动化测试启动失败，taskId或UUID为空 ");
            return;
        }
        // logBuffer is created only on a valid start; until then the event callbacks write
        // nothing.
        logBuffer = new StringBuilder(20000);
        // Needs the SDK activity to be available at start time.
        appVersion = CommonFunctionUtils.getVersion(TwConnectSDK.getInstance().getActivity());
        sdkVersion = TwVersion.getVersionName();
        appId = TwBaseInfo.gAppId;
        // The reporter joins the reporters once, on its first valid start.
        if (!registered) {
            registered = true;
            LogReportUtils.getDefault().addReport(this);
        }
    }

    // Maps a report action code to a readable event line in the test log
    private void recordAction(String action) {
        // The action must not be null, because a switch on a null String throws
        // NullPointerException. The early return covers every call before the first valid start
        // and any call after a rejected start cleared taskId.
        if (TextUtils.isEmpty(taskId) || logBuffer == null) {
            return;
        }

        // Each known code adds exactly one line through appendEvent. Codes must match as exact
        // strings, so "09" or " 9" fall through to default.
        switch (action) {
            case "9":
                appendEvent("第一次启动游戏");
                break;
            case "10":
                appendEvent("非第一次启动游戏");
                break;
            case "12":
                appendEvent("弹出充值页面");
                break;
            case "13":
                appendEvent("支付方式选择");
                break;
            case "15":
                appendEvent("弹出SDK注册/登录界面");
                break;
            case "20":
                appendEvent("打开【注册】界面");
                break;
            case "30":
                appendEvent("打开【登录】界面");
                break;
            case "35":
                appendEvent("点击【立即登录】");
                break;
            case "50":
                appendEvent("点击账号【随机按钮】点");
                break;
            case "60":
                appendEvent("点击【一键注册】");
                break;
            case "65":
                appendEvent("点击【一键注册】界面【立即注册】");
                break;
            case "40":
                appendEvent("关闭【登录】界面");
                break;
            case "70":
                appendEvent("点击【手机登录】");
                break;
            case "75":
                appendEvent("点击登录界面【下一步】");
                break;
            case "80":
                appendEvent("点击登录界面【获取验证码】");
                break;
            case "82":
                appendEvent("点击【重发】");
                break;
            case "85":
                appendEvent("输入验证码");
                break;
            case "90":
                appendEvent("点击【账号登录】");
                break;
            case "95":
                appendEvent("打开【账号登录】界面");
                break;
            case "100":
                appendEvent("点击【已有账号】");
                break;
            case "110":
                appendEvent("点击【忘记密码】");
                break;
            case "120":
                appendEvent("点击【忘记密码】-【下一步】");
                break;
            case "122":
                appendEvent("点击【忘记密码】-【下一步】-【获取验证码】");
                break;
            case "124":
                appendEvent("点击【忘记密码】-【下一步】-【获取验证码】-【下一步】");
                break;
            case "126":
                appendEvent("点击【忘记密码】-【联系客服】");
                break;
            case "128":
                appendEvent("点击【忘记密码】-【获取验证码】-【下一步】-【确定】");
                break;
            case "130":
                appendEvent("弹出强制实名界面");
                break;
            case "135":
                appendEvent("关闭强制实名界面");
                break;
            case "140":
                appendEvent("弹出强制绑定手机界面");
                break;
            case "150":
                appendEvent("点击浮标");
                break;
            case "160":
                appendEvent("弹出小框(用户中心)");
                break;
            case "170":
                appendEvent("点击【充值记录】");
                break;
            case "180":
                appendEvent("打开【充值记录】界面");
                break;
            case "190":
                appendEvent("点击【账号】");
                break;
            case "200":
                appendEvent("打开【账号】界面");
                break;
            case "210":
                appendEvent("点击【账号】-【账号升级】");
                break;
            case "220":
                appendEvent("打开未绑定手机引导页面(账号升级进入)");
                break;
            case "230":
                appendEvent("打开【账号】-【账号升级】界面");
                break;
            case "240":
                appendEvent("点击【账号】-【账号升级】-【获取验证码】");
                break;
            case "245":
                appendEvent("点击【账号】-【账号升级】-【获取验证码】-【下一步】");
                break;
            case "250":
                appendEvent("点击【账号】-【账号升级】-【升级账号】");
                break;
            case "260":
                appendEvent("点击【账号】-【修改密码】");
                break;
            case "270":
                appendEvent("打开未绑定手机引导页面(账号修改密码进入)");
                break;
            case "280":
                appendEvent("打开【账号】-【修改密码】界面");
                break;
            case "282":
                appendEvent("点击【修改密码】-【获取验证码】");
                break;
            case "284":
                appendEvent("点击【修改密码】-【确认修改】");
                break;
            case "286":
                appendEvent("输入新旧密码-【确定修改】");
                break;
            case "290":
                appendEvent("点击【账号】-【修改密码】-【确定】");
                break;
            case "300":
                appendEvent("点击【账号】-【绑定手机】");
                break;
            case "310":
                appendEvent("打开【账号】-【绑定手机】界面");
                break;
            case "320":
                appendEvent("点击【账号】-【绑定手机】-【获取验证码】");
                break;
            case "330":
                appendEvent("点击【账号】-【绑定手机】-【立即绑定手机】");
                break;
            case "340":
                appendEvent("点击【账号】-【实名认证】");
                break;
            case "350":
                appendEvent("打开【账号】-【实名认证】界面");
                break;
            case "360":
                appendEvent("点击【账号】-【实名认证】-【实名认证】");
                break;
            case "370":
                appendEvent("点击【注销账户】");
                break;
            case "372":
                appendEvent("点击【账号注销】-【确认账号注销】");
                break;
            case "374":
                appendEvent("点击【账号注销】-【取消】");
                break;
            case "376":
                appendEvent("点击【账号注销】-【确认账号注销】-【申请注销账号】");
                break;
            case "380":
                appendEvent("点击【官网】");
                break;
            case "390":
                appendEvent("打开【官网】界面");
                break;
            case "400":
                appendEvent("点击【礼包】");
                break;
            case "410":
                appendEvent("打开【礼包】");
                break;
            case "420":
                appendEvent("点击查看礼包内容");
                break;
            case "430":
                appendEvent("点击【礼包】-【礼包】-【领取】");
                break;
            case "440":
                appendEvent("点击-【礼包】-【存号箱】");
                break;
            case "450":
                appendEvent("打开-【礼包】-【存号箱】");
                break;
            case "460":
                appendEvent("点击【公告】");
                break;
            case "465":
                appendEvent("打开【公告】");
                break;
            case "470":
                appendEvent("点击【公告】-【最新消息】");
                break;
            case "480":
                appendEvent("打开【公告】-【最新消息】");
                break;
            case "490":
                appendEvent("点击【公告】-【历史公告】");
                break;
            case "500":
                appendEvent("打开【公告】-【历史公告】");
                break;
            case "510":
                appendEvent("点击【游戏圈】");
                break;
            case "520":
                appendEvent("打开【游戏圈】");
                break;
            case "530":
                appendEvent("点击【客服】");
                break;
            case "540":
                appendEvent("打开【客服】");
                break;
            case "550":
                appendEvent("点击【客服】-【拨打客服热线】");
                break;
            case "560":
                appendEvent("打开【手机拨号】界面");
                break;
            case "570":
                appendEvent("点击【客服】-【添加客服QQ】");
                break;
            case "580":
                appendEvent("打开【手机QQ】界面");
                break;
            case "590":
                appendEvent("点击【客服】-【加入玩家Q群】");
                break;

            case "610":
                appendEvent("点击【客服】-【咨询在线客服】");
                break;
            case "620":
                appendEvent("打开【在线客服】界面");
                break;
            case "625":
                appendEvent("点击【退出登录】");
                break;
            case "630":
                appendEvent("拉起sdk退出确认界面");
                break;
            case "640":
                appendEvent("显示sdk退出确认界面");
                break;
            case "650":
                appendEvent("选择【继续玩玩】");
                break;
            case "660":
                appendEvent("选择【我要退出】");
                break;
            case "670":
                appendEvent("点击关闭界面按钮");
                break;
            case "700":
                appendEvent("弹出强更窗口");
                break;
            case "710":
                appendEvent("同意强更");
                break;
            case "720":
                appendEvent("取消强更");
                break;
            case "730":
                appendEvent("打开【本机号码登录】界面");
                break;
            case "740":
                appendEvent("点击【本机号码登录】");
                break;
            case "750":
                appendEvent("点击【本机号码登录】-【换号】");
                break;
            case "760":
                appendEvent("登录验证码认证码验证窗口弹出");
                break;
            case "770":
                appendEvent("登录验证码认证码验证成功");
                break;
            case "780":
                appendEvent("登录验证码认证码验证失败");
                break;
            case "830":
                appendEvent("点击【账号】-【换绑手机】界面");
                break;
            case "840":
                appendEvent("点击【账号】-【换绑手机】-【获取验证码】");
                break;
            case "850":
                appendEvent("点击【账号】-【换绑手机】-【联系客服】");
                break;
            case "860":
                appendEvent("点击【账号】-【换绑手机】-【绑定手机】-【获取验证码】");
                break;
            case "870":
                appendEvent("点击【账号】-【换绑手机】-【绑定手机】-【确定】");
                break;
            case "880":
                appendEvent("打开【VIP权益】界面");
                break;
            case "890":
                appendEvent("打开【积分规则】界面");
                break;
            // Non-numeric action keys are matched the same way as the numeric codes and log only a
            // fixed label.
            case "ornum":
                appendEvent("支付相关事件ext:订单号");
                break;
            case "gameroleid":
                appendEvent("支付相关事件ext:支付方式");
                break;

            case "1140":
                appendEvent("SDK初始化开始");
                break;
            case "1150":
                appendEvent("SDK初始化完成");
                break;
            case "1160":
                appendEvent("媒体SDK初始化开始-爱奇艺");
                break;
            case "1170":
                appendEvent("媒体SDK初始化开始-百度");
                break;
            case "1180":
                appendEvent("媒体SDK初始化开始-抖音");
                break;
            case "1190":
                appendEvent("媒体SDK初始化开始-广点通");
                break;
            case "1200":
                appendEvent("媒体SDK初始化开始-头条");
                break;
            case "1202":
                appendEvent("媒体SDK上报事件-头条");
                break;
            case "1205":
                appendEvent("媒体SDK上报事件结果通过-头条");
                break;
            case "1210":
                appendEvent("媒体SDK初始化开始-快手");
                break;
            case "1220":
                appendEvent("媒体SDK初始化开始-UC");
                break;
            case "1230":
                appendEvent("SDK初始化开始-极光");
                break;
            case "1240":
                appendEvent("SDK初始化开始-极验一键登录");
                break;
            case "1250":
                appendEvent("SDK初始化开始-易盾");
                break;
            case "1260":
                appendEvent("SDK初始化开始-微信");
                break;
            case "1270":
                appendEvent("弹出【用户协议及隐私政策保护指引】");
                break;
            case "1280":
                appendEvent("点击同意【用户协议及隐私政策保护指引】");
                break;
            case "1290":
                appendEvent("点击拒绝【用户协议及隐私政策保护指引】");
                break;
            case "1300":
                appendEvent("弹出【设备信息收集说明】");
                break;
            case "1310":
                appendEvent("点击同意【设备信息收集说明】");
                break;
            case "1320":
                appendEvent("点击拒绝【设备信息收集说明】");
                break;
            case "1340":
                appendEvent("弹出【通话状态和移动网络信息授权】");
                break;
            case "1350":
                appendEvent("点击同意【通话状态和移动网络信息授权】");
                break;
            case "1360":
                appendEvent("点击拒绝【通话状态和移动网络信息授权】");
                break;
            case "1370":
                appendEvent("弹出【存储权限获取说明】");
                break;
            case "1380":
                appendEvent("点击同意【存储权限获取说明】");
                break;
            case "1390":
                appendEvent("点击拒绝【存储权限获取说明】");
                break;
            case "1400":
                appendEvent("天穹初始化成功");
                break;
            case "1410":
                appendEvent("天穹初始化失败");
                break;
            case "1420":
                appendEvent("天穹支付响应成功");
                break;
            case "1430":
                appendEvent("天穹支付响应失败");
                break;
            case "1440":
                appendEvent("天穹获取支付渠道成功");
                break;
            case "1450":
                appendEvent("天穹获取支付渠道失败");
                break;
            case "1460":
                appendEvent("打开抖音登录页面");
                break;
            case "1470":
                appendEvent("按钮点击拉起抖音登录授权");
                break;
            case "1480":
                appendEvent("抖音登录授权成功");
                break;
            case "1530":
                appendEvent("抖小带端_转端奖励发放");
                break;
            case "1540":
                appendEvent("抖小带端_转端奖励领取");
                break;
            case "1550":
                appendEvent("抖小带端成功关联账号");
                break;
            case "1560":
                appendEvent("抖小带端_非抖音登陆方式登陆");
                break;
            case "1570":
                appendEvent("抖小带端完成实名认证");
                break;
            // Unknown codes add no line, but the size check below still runs.
            default:
                break;
        }

        // The buffer is saved when it holds more than 18000 chars, below its 20000 initial
        // capacity. A buffer at 18001 chars triggers saveLogToFile and starts over empty; one at
        // exactly 18000 waits for the next event.
        if (logBuffer.length() > 18000) {
            saveLogToFile();
        }
    }

    /**
     * Writes one space-separated key=value line ending in "\n", e.g. " appid=A app_version=V
     * sdk_version=S events_type=<label> time=<millis> uuid=<device params>". It does not check
     * logBuffer for null; each caller does that first.
     */
    private void appendEvent(String eventType) {
        // The user fields appear only once the session has a uid, so lines logged before login
        // lack user_id and user_name.
        if (!TextUtils.isEmpty(TwBaseInfo.gSessionObj.getUid())) {
            logBuffer.append(" user_id=").append(TwBaseInfo.gSessionObj.getUid());
            logBuffer.append(" user_name=").append(TwBaseInfo.gSessionObj.getUname());
        }

        logBuffer.append(" appid=").append(appId);
        logBuffer.append(" app_version=").append(appVersion);
        logBuffer.append(" sdk_version=").append(sdkVersion);
        logBuffer.append(" events_type=").append(eventType);
        // Epoch milliseconds from System.currentTimeMillis, not a formatted date.
        logBuffer.append(" time=").append(System.currentTimeMillis());
        // This uuid key holds the value from Util.getDeviceParams, not the run uuid field used for
        // the file name and the upload.
        logBuffer.append(" uuid=").append(Util.getDeviceParams(TwConnectSDK.getInstance().getActivity()));
        logBuffer.append("\n");
    }


    /**
     * Only calls the base class; creation adds no line to the test log.
     */
    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        super.onCreateReport(context, savedInstanceState);
    }

}
