/*
 * Loads a payment plugin APK from app-private storage and shows a dialog fragment defined inside
 * it. launchSandbox stores the fragment arguments and the plugin path, then either loads the
 * plugin at once or opens a document picker. When the picker returns, onActivityResult copies the
 * chosen file to that path and loads it. On first setup, loadSandbox creates a DexClassLoader,
 * adds the APK to the activity's AssetManager, and stores the class loader and Resources objects
 * in the PluginResources and SandboxPayManager singletons. If PluginResources already returns a
 * loader from getHostResources(), setup is skipped and only the dialog is created.
 */
package com.eltator.core;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.eltator.gamesdk.utils.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.NumberFormat;

public class SandboxPayLoader {

    public static final String PAY_PARAMS_TAG = "TWPayParams";

    /**
     * 获取插件支付Fragment 时传入的参数
     */
    private Bundle arguments;
    /**
     * 沙箱插件文件
     */
    private File sandboxFile;

    private SandboxPayLoader() {
    }

    /**
     * Double-checked locking: the unsynchronized check avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two threads from each creating one.
     */
    public static SandboxPayLoader getInstance() {
        if (instance == null) {
            synchronized (SandboxPayLoader.class) {
                if (instance == null) {
                    instance = new SandboxPayLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Volatile so the instance written inside the synchronized block is seen fully built by
     * threads doing the first, unlocked check.
     */
    private static volatile SandboxPayLoader instance;

    /**
     * Replaces any file at destPath with the bytes read through the ContentResolver, copying 2048
     * bytes at a time; try-with-resources closes both streams. Exceptions are only logged, and
     * onActivityResult calls loadSandbox afterwards either way.
     */
    private void copySandboxFromUri(Activity activity, Uri uri, String destPath) {
        LogUtil.e("eltator", "开始复制沙箱插件");
        File dest = new File(destPath);
        if (dest.exists()) dest.delete();
        dest.getParentFile().mkdirs();

        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[2048];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (Exception e) {
            LogUtil.e("eltator", "复制沙箱插件异常 = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The plugin path is rebuilt from filesDir, so the loaded file is always
     * filesDir/sandbox/sandboxPay-release.apk, the same path launchSandbox checks.
     */
    private void loadSandbox(Activity mActivity, File filesDir) {
        sandboxFile = new File(filesDir, "sandbox/sandboxPay-release.apk");
        // Android 9 上预先触发一些ICU类的加载
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            // preloadIcuClasses swallows every Throwable, so a failed warm-up never stops the
            // plugin load.
            preloadIcuClasses();
        }

        if (sandboxFile.exists()) {
            LogUtil.e("eltator", "内部存储中的sandbox 存在"
                    + "  size = " + sandboxFile.length() + " name = " + sandboxFile.getName());
            // 创建一个目录来存储优化后的dex文件
            File dexOutputDir = mActivity.getDir("twsandbox_dex_output", Context.MODE_PRIVATE);

            if (!dexOutputDir.exists()) {
                dexOutputDir.mkdirs();
            }
            try {
                // One-time setup guard: once PluginResources returns a non-null loader, class
                // loader, assets and resources are not set up again on later calls.
                if(PluginResources.getInstance().getHostResources() == null) {
                    // The activity's class loader is the parent, so classes the plugin shares with
                    // the host are resolved by the host first.
                    DexClassLoader dexClassLoader = new DexClassLoader(sandboxFile.getAbsolutePath(), // 沙箱插件apk路径
                            dexOutputDir.getAbsolutePath(), // dex优化后输出目录
                            null,                           // native library目录
                            mActivity.getClassLoader()      // 父加载器
                    );

                    AssetManager mAssetManager = mActivity.getResources().getAssets();
                    // addAssetPath is called by reflection on the activity's own AssetManager, so
                    // the host's resources can also see plugin assets; the Integer it returns is
                    // kept as the plugin APK cookie.
                    Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
                    addAssetPath.setAccessible(true);
                    Integer invoke = (Integer) addAssetPath.invoke(mAssetManager, sandboxFile.getAbsolutePath());
                    PluginResources.getInstance().setPluginClassLoader(dexClassLoader);


                    // 初始化 Resources 对象
                    SandboxPayManager.getInstance().setMineResources(new Resources(mAssetManager,
                            mActivity.getResources().getDisplayMetrics(), mActivity.getResources().getConfiguration()));
                    SandboxPayManager.getInstance().setPluginApkCookie(invoke);



                    // The host's own ApplicationInfo has its source dirs pointed at the plugin APK
                    // for the single getResourcesForApplication call, giving a Resources object
                    // backed by the plugin file. The fields are restored right after.
                    PackageInfo packageArchiveInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);

                    String originPublicSourceDir = packageArchiveInfo.applicationInfo.publicSourceDir;
                    String originSourceDir = packageArchiveInfo.applicationInfo.sourceDir;
                    String originPackageName = packageArchiveInfo.packageName;


                    packageArchiveInfo.applicationInfo.publicSourceDir = sandboxFile.getAbsolutePath();
                    packageArchiveInfo.applicationInfo.sourceDir = sandboxFile.getAbsolutePath();
                    Resources hostResources = mActivity.getPackageManager().getResourcesForApplication(packageArchiveInfo.applicationInfo);

                    packageArchiveInfo.applicationInfo.publicSourceDir = originPublicSourceDir;
                    packageArchiveInfo.applicationInfo.sourceDir = originSourceDir;
                    // packageName is never changed above, so this line only reassigns the same
                    // value.
                    packageArchiveInfo.packageName = originPackageName;


                    // The plugin-backed Resources and the AssetManager-based Resources built above
                    // are wrapped together in a ResourcesHolder and stored as the plugin
                    // resources.
                    SandboxPayManager.getInstance().setPluginResources(new ResourcesHolder(hostResources, SandboxPayManager.getInstance().getMineResources()));


                    // 反射，将mActivity中的mResources对象替换为插件资源
                    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mActivity, 0);
                    // The throwaway wrapper only supplies the ContextThemeWrapper class. Activity
                    // extends it, so its declared mResources field can be set on the activity, and
                    // the activity's getResources then returns the plugin resources. Field.set
                    // throws if the stored object is not a Resources.
                    Class<?> themeWrapperClass = contextThemeWrapper.getClass();
                    Field field = themeWrapperClass.getDeclaredField("mResources");
                    field.setAccessible(true);
                    field.set(mActivity, SandboxPayManager.getInstance().getPluginResources());


                }

                // The dialog class is loaded by name through the stored loader and needs a
                // no-argument constructor. The cast means the plugin must extend
                // android.app.DialogFragment.
                Class<?> mFragment = PluginResources.getInstance().getHostResources().loadClass("com.eltator.sandboxpay.SandBoxPayDialog");
                Constructor<?> constructor = mFragment.getDeclaredConstructor();
                Object object = constructor.newInstance();
                DialogFragment frgment = (DialogFragment) object;
                // arguments are the Bundle given to launchSandbox. On the picker path they were
                // stored before the picker opened.
                frgment.setArguments(arguments);
                frgment.show(mActivity.getFragmentManager(), "sandboxPay");
                LogUtil.e("eltator", "sandbox 加载完成");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.e("eltator", "sandbox 不存在设备中");
        }

    }

    private void copyFileToInternal(File sourcePath, String destPath) {
        File dest = new File(destPath);
        try {
            if (dest.exists()) dest.delete();
            dest.getParentFile().mkdirs();

            FileInputStream in = new FileInputStream(sourcePath);
            OutputStream out = new FileOutputStream(dest);
            byte[] buffer = new byte[2048];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("eltator", "copyFileToInternal error " + e.toString());
        }
    }

    public void launchSandbox(Activity mActivity, Bundle arguments) {
        this.arguments = arguments;
        sandboxFile = new File(mActivity.getFilesDir(), "sandbox/sandboxPay-release.apk");
        LogUtil.e("eltator", "检查 sandbox file=" + sandboxFile.getAbsolutePath());
        // If the plugin is already in internal storage it loads at once. Otherwise the picker
        // opens and loading resumes in onActivityResult.
        if (sandboxFile.exists()) {
            loadSandbox(mActivity, mActivity.getFilesDir());
        } else {
            LogUtil.e("eltator", "内部存储中的sandbox 不存在, 从sd卡中复制");
            pickSandboxFile(mActivity, sandboxFile.getAbsolutePath());
        }

    }

    /**
     * Called only on API 28 (see loadSandbox). It touches ICU classes by name and runs a number
     * and a date formatter before the plugin loader is created.
     */
    private void preloadIcuClasses() {
        try {
            // 方法1：通过加载类进行预热
            Class.forName("android.icu.impl.ICUResourceBundle");
            Class.forName("android.icu.impl.ICUResourceBundleReader");
            Class.forName("android.icu.util.ULocale");
            Class.forName("android.icu.util.UResourceBundle");

            // 方法2：通过使用 ICU 相关API进行预热
            NumberFormat.getInstance().format(0L);
            DateFormat.getDateInstance();

            LogUtil.e("eltator", "ICU classes preloaded successfully for Android 9");
        } catch (Throwable e) {
            /* 忽略异常，因为有些类可能不存在 */
            LogUtil.e("eltator", "Failed to preload ICU classes: " + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * 打开文件选择器，选择沙箱插件文件
     *
     * @param activity              activity
     * @param destinationFolderPath 文件目标存放路径（未使用）
     */
    public void pickSandboxFile(Activity activity, String destinationFolderPath) {
        // CATEGORY_OPENABLE limits the results to documents that openInputStream can read, which
        // copySandboxFromUri relies on. Request code 10086 must match the check in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*"); // 允许所有文件，确保用户能选文件
        activity.startActivityForResult(intent, 10086);
        LogUtil.e("eltator", "从文件夹中选择沙箱插件");
    }

    /**
     * The host activity must forward its own onActivityResult here. Only request code 10086 with
     * RESULT_OK is handled, so a cancelled pick does nothing.
     */
    public void onActivityResult(Activity mActivity, int requestCode, int resultCode, Intent data) {
        LogUtil.e("eltator", "从文件夹中选择沙箱插件" + " - 回调 = " + requestCode + " - " + resultCode);
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // sandboxFile is set by launchSandbox. If it is still null on this instance, the
            // picked file is ignored.
            if (sandboxFile != null) {
                copySandboxFromUri(mActivity, uri, sandboxFile.getAbsolutePath());
                loadSandbox(mActivity, mActivity.getFilesDir());
            }
        }
    }
}
