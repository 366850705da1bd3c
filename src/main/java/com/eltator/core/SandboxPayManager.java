/*
 * Loads a payment sandbox packaged as a separate APK and shows a dialog class from it inside the
 * calling Activity. launchSandbox looks for the APK under the app's files directory. If the APK is
 * there it is loaded at once; otherwise a system document picker is started, and onActivityResult
 * copies the chosen file to that path and loads it. Loading creates a DexClassLoader and
 * plugin-first Resources only while no class loader is cached, keeping them in
 * SandboxClassLoaderHolder and ResourcesHolder. Each load then swaps the Activity's resources and
 * shows the plugin DialogFragment with the bundle saved by launchSandbox.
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
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.NumberFormat;

public class SandboxPayManager {
    public static final String PARAMS_TAG = "TWPayParams";
    private static volatile SandboxPayManager instance;
    /**
     * Destination of the plugin APK. It is set by launchSandbox and needed by onActivityResult,
     * which does nothing while it is null.
     */
    private File sandboxFile;
    /**
     * Bundle from the latest launchSandbox call, later handed to the plugin dialog as its
     * arguments, including after a file-picker round trip.
     */
    private Bundle launchArguments;

    private SandboxPayManager() {

    }

    public static SandboxPayManager getInstance() {
        if (instance == null) {
            synchronized(SandboxPayManager.class){
                if (instance == null) {
                    instance = new SandboxPayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads ICU and formatting classes through the host before plugin code runs. Any failure is
     * logged and swallowed, so loading continues either way.
     */
    private void preloadIcuClasses() {
        try {
            // 预加载 ICU 相关类
            Class.forName("android.icu.impl.ICUResourceBundle");
            Class.forName("android.icu.impl.ICUResourceBundleReader");
            Class.forName("android.icu.util.ULocale");
            Class.forName("android.icu.util.UResourceBundle");
            
            // 预加载常用的格式化类
            NumberFormat.getInstance().format(0L);
            DateFormat.getDateInstance();
            
            LogUtil.e("eltator", "ICU classes preloaded successfully for Android 9");
        } catch (Throwable e) {
            LogUtil.e("eltator", "Failed to preload ICU classes: " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Must run before onActivityResult, because it sets both sandboxFile and launchArguments.
     */
    public void launchSandbox(Activity activity, Bundle bundle) {
        launchArguments = bundle;
        sandboxFile = new File(activity.getFilesDir(), "sandbox/sandboxPay-release.apk");
        LogUtil.e("eltator", "检查 sandbox file="+sandboxFile.getAbsolutePath());
        if (sandboxFile.exists()){
            loadSandboxPlugin(activity, activity.getFilesDir());
        }else {
            LogUtil.e("eltator", "内部存储中的sandbox 不存在, 从sd卡中复制");
            // Only starts the picker; the copy and load happen when the result arrives in
            // onActivityResult.
            pickPluginFile(activity, sandboxFile.getAbsolutePath());
        }
    }

    private void loadSandboxPlugin(Activity activity, File pluginDir) {
        // Recomputes the APK path from pluginDir, overwriting the value launchSandbox stored.
        sandboxFile = new File(pluginDir, "sandbox/sandboxPay-release.apk");
        
        // Android 9 特定的 ICU 类预加载
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            preloadIcuClasses();
        }
        
        if (sandboxFile.exists()){
            LogUtil.e("eltator", "内部存储中的sandbox 存在  size = "+sandboxFile.length()+" name = "+sandboxFile.getName());
            File dexOutputFileDir = activity.getDir("twsandbox_dex_output", Context.MODE_PRIVATE);
            if (!dexOutputFileDir.exists()){
                dexOutputFileDir.mkdirs();
            }
            try {
                DexClassLoader ro;
                // Setup runs only while no class loader is cached; later calls reuse the cached
                // loader and resources and go straight to the injection below.
                if (SandboxClassLoaderHolder.getInstance().getSandboxClassLoader() == null) {
                    // The Activity's class loader is the parent, so under parent-first delegation
                    // any class present on both sides resolves to the host's copy.
                    ro = new DexClassLoader(sandboxFile.getAbsolutePath(), dexOutputFileDir.getAbsolutePath(), null, activity.getClassLoader());
                    //加入assets文件路径
                    AssetManager asset = activity.getResources().getAssets();
                    // addAssetPath is not public API, so it is reached by reflection. It adds the
                    // plugin APK to the Activity's own AssetManager and returns a cookie for that
                    // path.
                    Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath",  String.class);
                    addAssetPath.setAccessible(true);
                    Integer cookieObj = (Integer) addAssetPath.invoke(asset, sandboxFile.getAbsolutePath());
                    //保存宿主resources
                    ResourcesHolder.getInstance().setMineResources(new Resources(asset, activity.getResources().getDisplayMetrics(), activity.getResources().getConfiguration()));
                    //保存插件cookie
                    ResourcesHolder.getInstance().setPluginApkCookie(cookieObj);
                    //加载插件资源
                    PackageInfo packageArchiveInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                    // The host's ApplicationInfo is borrowed. Its source paths point at the plugin
                    // APK just long enough for getResourcesForApplication to open the plugin's
                    // resource table, and the saved values are then written back.
                    String publicSourceDir = packageArchiveInfo.applicationInfo.publicSourceDir;
                    String sourceDir = packageArchiveInfo.applicationInfo.sourceDir;
                    String packageName = packageArchiveInfo.packageName;
                    packageArchiveInfo.applicationInfo.publicSourceDir = sandboxFile.getAbsolutePath();
                    packageArchiveInfo.applicationInfo.sourceDir = sandboxFile.getAbsolutePath();
                    Resources apkResources = activity.getPackageManager().getResourcesForApplication(packageArchiveInfo.applicationInfo);
                    packageArchiveInfo.applicationInfo.publicSourceDir = publicSourceDir;
                    packageArchiveInfo.applicationInfo.sourceDir = sourceDir;
                    packageArchiveInfo.packageName = packageName;
                    // The class loader is cached last, so a failure before that step leaves it
                    // null and the next call repeats the whole setup.
                    ResourcesHolder.getInstance().setPluginResources(new PluginResources(apkResources, ResourcesHolder.getInstance().getMineResources()));
                    //保存插件dexClassLoader
                    SandboxClassLoaderHolder.getInstance().setSandboxClassLoader(ro);
                }
                //使用插件resources 反射替换activity中Resources对象获取资源
                Field mResources = new ContextThemeWrapper(activity, 0).getClass().getDeclaredField("mResources");
                mResources.setAccessible(true);
                mResources.set(activity, ResourcesHolder.getInstance().getPluginResources());
                //反射创建插件对话框
                Class<?> cl = SandboxClassLoaderHolder.getInstance().getSandboxClassLoader().loadClass("com.eltator.sandboxpay.SandBoxPayDialog");

                DialogFragment instance = (DialogFragment) cl.getDeclaredConstructor().newInstance();
                instance.setArguments(launchArguments);
                instance.show(activity.getFragmentManager(), "sandboxPay");
                LogUtil.e("eltator", "sandbox 加载完成");
            } catch (Exception e) {
                // Any failure in the block is only logged, and no dialog is shown.
                LogUtil.e("eltator", "sandbox 加载异常 = "+e.toString());
                e.printStackTrace();
            }
        }else {
            LogUtil.e("eltator", "sandbox 不存在设备中");
        }
    }

    public void pickPluginFile(Activity activity, String outputPath) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Request code 10086 links this picker to the check in onActivityResult; any MIME type may
        // be picked.
        activity.startActivityForResult(intent, 10086);
        LogUtil.e("eltator", "从文件夹中选择沙箱插件");
    }

    /**
     * The host Activity has to forward its result callback here. Other request codes, cancelled
     * picks and a null sandboxFile are all ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        LogUtil.e("eltator", "从文件夹中选择沙箱插件 - 回调 = "+requestCode + " - " + resultCode);
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (sandboxFile != null){
                copyFromUri(activity,uri, sandboxFile.getAbsolutePath());
                loadSandboxPlugin(activity, activity.getFilesDir());
            }
        }
    }

    /**
     * Replaces any file at toPath, creating its parent directory first. On a failed copy the
     * partial file is deleted, so launchSandbox will not find a broken APK next time.
     */
    private void copyFromUri(Activity activity, Uri uri, String toPath) {
        LogUtil.e("eltator", "开始复制沙箱插件");
        File toFile = new File(toPath);
        if (toFile.exists()){
            toFile.delete();
        }
        toFile.getParentFile().mkdirs();
        try (InputStream inputStream = activity.getContentResolver().openInputStream(uri);
             OutputStream outputStream = new FileOutputStream(toFile)){
            byte[] b = new byte[2048];
            int read;
            // read returns -1 at end of stream; the loop also stops on a zero-byte read.
            while ((read = inputStream.read(b)) > 0) {
                outputStream.write(b, 0, read);
            }
            outputStream.flush();
        } catch (Exception e) {
            LogUtil.e("eltator", "复制沙箱插件异常 = "+e.toString());
            e.printStackTrace();
            if (toFile.exists()){
                toFile.delete();
            }
        }
    }

    /**
     * Copies a local file over toPath with the same 2 KB loop; errors are logged and not rethrown.
     */
    private void copyFileToInternal(File fromFile, String toPath) {
        File toFile = new File(toPath);
        try {
            if (toFile.exists()){
                toFile.delete();
            }
            toFile.getParentFile().mkdirs();
            FileInputStream inputStream = new FileInputStream(fromFile);
            OutputStream outputStream = new FileOutputStream(toFile);
            byte[] b = new byte[2048];
            int read;
            while ((read = inputStream.read(b)) > 0) {
                outputStream.write(b, 0, read);
            }
            outputStream.flush();
            inputStream.close();
            outputStream.close();
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.e("eltator", "copyFileToInternal error "+e.toString());
        }
    }
}
