/*
 * Sets up crash capture for the app: a lazily created singleton configures the xCrash library with
 * Java, native and ANR callbacks, and hands each crash log to an XXReportTask on its own new
 * thread. init must run first, since it stores the Context and CrashConfig that the trace id, the
 * xCrash setup and the config getters read. The trace id is shared across the app's processes
 * through shared preferences, guarded by an in-process ReentrantLock plus a file lock. The main
 * process clears the stored id on each launch, so each launch gets a fresh id.
 */
package org.renreria.crash;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.locks.ReentrantLock;

import org.renreria.crash.task.XXReportTask;
import org.renreria.crash.util.CommonUtils;
import org.renreria.crash.util.SPUtils;
import org.renreria.crash.util.ShareReflectUtil;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.XCrash;

public class ZDCrash {


    /**
     * Created by getInstance on its first call and returned unchanged afterwards.
     */
    private static ZDCrash instance = null;
    /**
     * Once true, later init calls still replace the context and logger settings but return before
     * starting another thread or calling XCrash.init again.
     */
    private boolean isInited;
    /**
     * Serializes getTraceId between threads of this process; the FileLock on LOCK_FILE does the
     * same between processes.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private static final String LOCK_FILE = "lockfile.lock";
    private Context mContext;
    private OnLineThread onLineThread;
    private String oaid;
    private CrashConfig mCrashConfig;
    private String traceId;//一次崩溃日志的唯一标识,整个app生命周期值不变
    public static ZDCrash getInstance(){
        if(instance == null){
            instance = new ZDCrash();
        }
        return instance;
    }
    /**
     * The order matters: mContext is set before isMainProgress, which reads getContext(), and
     * mCrashConfig is set before getTraceId, which reads getAppId().
     */
    public void init(Context context,CrashConfig crashConfig){
        mContext = context;
        Logger.DEBUG = crashConfig.isShowLog();
        if(!TextUtils.isEmpty(crashConfig.getTag())){
            Logger.TAG = crashConfig.getTag();
        }
        if(isInited){
            return;
        }
        onLineThread = new OnLineThread("onlineThread");
        onLineThread.start();
        this.mCrashConfig = crashConfig;
        isInited = true;
        boolean isMainProcess = isMainProgress();
        traceId = getTraceId(context,isMainProcess);
        Logger.i("ZDCrash traceId:"+traceId);
        initXcrash();
        // Only the main process starts this pass, with a null path and action 1, while the crash
        // callbacks pass a concrete log path and -1.
        if (isMainProcess) {
            sendThenDeleteCrashLog(null,null,1);
        }

        Logger.i("ZDCrash init success");
    }

    /**
     * The main process deletes the stored id first, so it always generates a new one; other
     * processes reuse whatever id is stored. The result is an empty string if another process
     * holds the file lock or the lock file can't be opened.
     */
    public String getTraceId(Context context,boolean isMainProcess){
        lock.lock(); // 获取锁表示加锁
        String t = "";
        try {
            if (isMainProcess) {
                SPUtils.remove(context, "trace_id");
            }
            final File lockFile = new File(context.getFilesDir(), LOCK_FILE);
            try (RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw");
                 FileChannel channel = randomAccessFile.getChannel();) {
                // tryLock does not wait: it returns null while another process holds the lock, and
                // t then stays empty.
                try (final FileLock fileLock = channel.tryLock();) {
                    if (fileLock != null) { // 如果获取到了锁
                        t = (String) SPUtils.get(context, "trace_id", "");
                        if (TextUtils.isEmpty(t)) {
                            //产生一个4位数的随机数
                            int num = new SecureRandom().nextInt(9000) + 1000;
                            // nextInt(9000) gives 0..8999, so num is 1000..9999; the timestamp,
                            // app id, device params and num are joined and hashed to 32 hex
                            // characters.
                            t = System.currentTimeMillis() + mCrashConfig.getAppId() + CommonUtils.getDeviceParams(mContext) + num;
                            t = getMd5(t);
                            SPUtils.put(context, "trace_id", t);
                        }
                    }
                }

                // 锁会在文件通道和文件描述符自动关闭时释放
            } catch (final IOException e) {
                Log.e(Logger.TAG, "Error accessing lock file", e);
            }
        } finally {
            lock.unlock(); // 确保在结束时释放锁
        }
        return t;
    }

    /**
     * All three callbacks forward the log path to sendThenDeleteCrashLog with action -1. xCrash
     * keeps up to 10 logs per crash kind, plus 3 placeholder files of 512 KB each.
     */
    private void initXcrash(){
        ICrashCallback java_callback = new ICrashCallback()
        {
            public void onCrash(String log_path, String emergency)
            {
                Log.d(Logger.TAG, "log path: " + (null != log_path ? log_path : "(null)") + ", emergency: " + (null != emergency ? emergency : "(null)"));
                sendThenDeleteCrashLog(log_path,null,-1);
            }
        };

        ICrashCallback native_callback = new ICrashCallback()
        {
            public void onCrash(String log_path, String emergency)
            {
                Log.d(Logger.TAG, "nativeCallback log path: " + (null != log_path ? log_path : "(null)") + ", emergency: " + (null != emergency ? emergency : "(null)"));
                sendThenDeleteCrashLog(log_path,null,-1);
            }
        };

        ICrashCallback anr_callback = new ICrashCallback()
        {
            public void onCrash(String log_path, String emergency)
            {
                Log.d(Logger.TAG, "arnCallback log path: " + (null != log_path ? log_path : "(null)") + ", emergency: " + (null != emergency ? emergency : "(null)"));
                sendThenDeleteCrashLog(log_path,null,-1);
            }
        };

        Log.w(Logger.TAG, "xCrash SDK init: start");
        XCrash.init(mContext, new XCrash.InitParameters()
                .setAppVersion(mCrashConfig.getSdkVersion())
                .setJavaRethrow(true)
                .setJavaLogCountMax(10)
                .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"})
                .setJavaDumpAllThreadsCountMax(10)
                .setJavaCallback(java_callback)
                .setNativeRethrow(true)
                .setNativeLogCountMax(10)
                .setNativeDumpAllThreadsWhiteList(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"})
                .setNativeDumpAllThreadsCountMax(10)
                .setNativeCallback(native_callback)
                .setAnrRethrow(true)
                .setAnrLogCountMax(10)
                .setAnrCallback(anr_callback)
                .setPlaceholderCountMax(3)//日志占位文件
                .setPlaceholderSizeKb(512)//每个占位文件的大小
                .setLogFileMaintainDelayMs(1000)//当第一个日志文件或者占位文件产生时，启动一个后台维护任务的延迟时间（毫秒）
        );
        Log.w(Logger.TAG, "xCrash SDK init: end");
    }

    /**
     * Each call starts a separate thread. Exceptions thrown by the report task are caught and
     * printed so they end only that thread.
     */
    private void sendThenDeleteCrashLog(final String logPath,final String tag,int action) {
        Runnable logTask = new Runnable() {
            @Override
            public void run() {
                try {
                    XXReportTask xxReportTask = new XXReportTask(logPath,mCrashConfig);
                    xxReportTask.setAction(action);
                    xxReportTask.doAction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(logTask).start();

    }

    /**
     * 框架进行异常处理
     * @param t t
     * @param e e
     */
    public void disposeException(Thread t, Throwable e) {
        String name = t.getName();
        name+="_dispose";
        t.setName(name);
        try
        {
            Class clazz = Class.forName("xcrash.JavaCrashHandler");
            final Method getInstance = ShareReflectUtil.findMethod(clazz, "getInstance");
            Object fac = getInstance.invoke(null);

            final Method handleException = ShareReflectUtil.findMethod(clazz, "handleException", Thread.class,Throwable.class);
            handleException.invoke(fac, t, e);
        }
        catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e1)
        {
            e1.printStackTrace();
        }
    }

    /**
     * 文本从bytes转化为MB（大于1MB时）或KB
     *
     * @param bytes bytes=文件字节数
     * @return int
     */
    public static int bytes2kb(int bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        float returnValue = filesize.divide(megabyte, 2, 0).floatValue();

        if (returnValue > 1) {
            return (int) returnValue;
        }
        BigDecimal kilobyte = new BigDecimal(1024);
        returnValue = filesize.divide(kilobyte, 2, 0).floatValue();
        return (int) Math.ceil(returnValue);
    }



    /**
     * Signum 1 keeps the digest positive, but toString(16) drops leading zeros, hence the
     * left-padding loop. A missing MD5 provider is rethrown as an unchecked exception.
     */
    private String getMd5(String msg) {

        try {

            // 选择加密算法
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(msg.getBytes(StandardCharsets.UTF_8));

            // 将字节数组转换为十六进制字符串
            BigInteger no = new BigInteger(1, digest);
            String hashText = no.toString(16);

            // 确保哈希值的长度为32（MD5的哈希值是128位的，即32个十六进制字符）
            while (hashText.length() < 32) {
                hashText = "0" + hashText;
            }
            return hashText;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }



    }

    public void setOaid(String oaid){
        this.oaid = oaid;
    }

    /**
     * Does nothing before init. Otherwise it starts one upload thread per xCrash tombstone file,
     * and the one-second sleep only delays this outer thread.
     */
    public void reportCrash() {
        if(!isInited){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (File file : TombstoneManager.getAllTombstones()) {
                    sendThenDeleteCrashLog(file.getAbsolutePath(),null,-1);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Compares the current process name with the package name, using Application.getProcessName on
     * API 28 and above and reflection below that. Any exception counts as the main process, but an
     * empty reflected name counts as not main.
     */
    private boolean isMainProgress() {
        try {
            String mainProgressName = getContext().getPackageName();
            int myPid = android.os.Process.myPid();
            String myProgressName;
            if(Build.VERSION.SDK_INT >= 28){
                myProgressName = Application.getProcessName();
            }else{
                myProgressName = getCurrentProcessNameByActivityThread();
            }
            return mainProgressName.equals(myProgressName);
        } catch (Exception e){

        }
        return true;

    }


    /**
     * Reads ActivityThread's static currentProcessName reflectively. It returns an empty string if
     * that fails or the result is not a String.
     */
    public static String getCurrentProcessNameByActivityThread() {
        String processName = "";
        @SuppressLint("PrivateApi")
        Method declaredMethod;
        try {
            declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    public Context getContext() {
        return mContext;
    }

    public String getOaid() {
        return oaid;
    }

    public OnLineThread getOnLineThread() {
        return onLineThread;
    }


    /**
     * mCrashConfig is only set by init, so calling this earlier throws a NullPointerException;
     * getSdkVersion behaves the same way.
     */
    public int getPlatform (){
        return mCrashConfig.getPlatform();
    }

    public String getSdkVersion(){
        return mCrashConfig.getSdkVersion();
    }
    public String getTraceId() {
        return traceId;
    }
}
