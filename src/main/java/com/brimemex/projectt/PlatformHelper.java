/*
 * Answers named string queries from the game through jniCall. Each request goes to device helpers
 * in Utilities, to string resources read by ResUtilities, to parts of the app version name, or to
 * the active SDKService through SDKService.instance. init must run first, because it stores the
 * activity in the static field the helpers read and splits the version name. An unknown name logs
 * an error and returns "Miss Match", while action-only names fall through to an empty string.
 */
package com.brimemex.projectt;

import android.app.Activity;
import android.util.Log;

import com.brimemex.projectt.permissions.PermissionsInit;
import com.tencent.bugly.crashreport.CrashReport;

public class PlatformHelper {
    private static final String TAG = "PlatformHelper";
    /**
     * Created lazily by getInstance. The activity is static so that static helpers such as
     * getCDNUrlList can read it without the instance.
     */
    private static PlatformHelper instance;
    private static Activity activity;
    /**
     * Holds the dot-separated parts of the version name, set by init. Each version getter returns
     * "0" for a part that is missing.
     */
    private String[] version;

    private PlatformHelper() {
    }

    static PlatformHelper getInstance() {
        if (instance == null) {
            instance = new PlatformHelper();
        }
        return instance;
    }

    void init(Activity activity) {
        PlatformHelper.activity = activity;
        // split takes a regex, so the dot is escaped. For example, "1.23.456" gives game "1",
        // program "23" and build "456", while "1.2" leaves the build version at "0".
        this.version = Utilities.getVersionName(activity).split("\\.");
    }

    private String getCDNIP() {
        return ResUtilities.GetResStringByName(activity,"CDNIP");
    }

    private String getRechargeGroup()
    {
    	// With MainSDKService this returns the channel's own number for channels 7, 40, 44 and
    	// 182, and "2" for any other channel.
    	return SDKService.instance.getRechargeGroup();
    }


    /**
     * Returns only the first comma-separated entry, so "a,b" gives "a". A list without commas is
     * returned whole.
     */
    public static String getCDNUrl(Activity activity) {
        String cdnUrlList = getCDNUrlList(activity);

        if (cdnUrlList.contains(",")) {
            String[] cdnUrlArr = cdnUrlList.split(",");
            return cdnUrlArr[0];
        } else {
            return cdnUrlList;
        }
    }

    private static String getCDNUrlList(Activity activity) {
        return ResUtilities.GetResStringByName(activity, "CDNUrlList");
    }

    private static String getSubPackageUrlList(Activity activity) {
        return ResUtilities.GetResStringByName(activity, "SubPackageUrlList");
    }

    public String getChannelName() {
        // Both channel queries go to the active SDKService, and with MainSDKService they return
        // the same number.
        return SDKService.instance.getChannelName();
    }

    String getProgramVersion() {
        return version.length > 1 ? version[1] : "0";
    }

    private String getBuildVersion() {
        return version.length > 2 ? version[2] : "0";
    }

    private String getGameVersion() {
        return version.length > 0 ? version[0] : "0";
    }

    private String getDeviceUDID() {
        return SDKService.instance.getDeviceUDID();
    }

    private static void setCrashRegularFitler(String filters) {
        // Entries are split on semicolons and empty ones are skipped, so "x;;y" registers filters
        // x and y.
        String[] values = filters.split(";");
        for (String one : values) {
            if (one == null || one.length() == 0) continue;
            CrashReport.setCrashRegularFilter(one);
        }
    }

    private static void closeBugly() {
        CrashReport.closeBugly();
    }

    public static boolean isDebugMode(Activity activity) {
        // Debug mode is on only when the resource is exactly "1".
        return isEnableDebugMode(activity).equals("1");
    }

    private static String isEnableDebugMode(Activity activity) {
        return ResUtilities.GetResStringByName(activity, "isEnableDebugMode");
    }

    private String isLogToScreen() {
            return ResUtilities.GetResStringByName(activity, "isLogToScreen");
    }

    private String isEnableUpdate() {
        return  ResUtilities.GetResStringByName(activity, "isEnableUpdate");
    }

    private String isEnableMinMemMode() {
        String isEnable = ResUtilities.GetResStringByName(activity, "isEnableMinMemMode");
        // An empty resource is reported as "0".
        return isEnable.equals("") ? "0" : isEnable;
    }

    private String getAppUpdatePath() {
        return  ResUtilities.GetResStringByName(activity, "AppUpdatePath");
    }
    private String getNoticePath() {
        return  ResUtilities.GetResStringByName(activity, "NoticePath");
    }

    private String getServerListPath() {
        return  ResUtilities.GetResStringByName(activity, "ServerListPath");
    }

    private String getResErrorTipPath() {
        return  ResUtilities.GetResStringByName(activity, "ResErrorTipPath");
    }

    private String getServerStopTipPath() {
        return  ResUtilities.GetResStringByName(activity, "ServerStopTipPath");
    }

    private String getResFolderPath() {
        return ResUtilities.GetResStringByName(activity, "ResFolderPath");
    }

    public String getChannelId() {
        return SDKService.instance.getChannelId();
    }

    private String GetSubChannelId() {
        return SDKService.instance.GetSubChannelId();
    }

    private int getAppLaunchType() {
        return SDKService.instance.GetAppLaunchType();
    }

    private String isCloudMode() {
        // The boolean is turned into "1" or "0" for the string reply.
        return (SDKService.instance.isCloudMode() == true) ? "1" : "0";
    }

    /**
     * func is compared against each known name in turn, and the first match decides the reply.
     * param is used only by setBrightness, hasPermissionState, requestPermission,
     * setCrashRegularFitler and startLogcatFitler.
     */
    public static String jniCall(String func, String param) {
        if ("getBattaryLevel".equals(func)) {
            return Utilities.getBattaryLevel(activity);
        } else if ("getBattaryStatus".equals(func)) {
            return Utilities.getBattaryState(activity);
        } else if ("getNetworkState".equals(func)) {
            return Utilities.getNetworkState(activity);
        } else if ("getDeviceUDID".equals(func)) {
            return getInstance().getDeviceUDID();
        } else if ("getGameVersion".equals(func)) {
            return getInstance().getGameVersion();
        } else if ("getProgramVersion".equals(func)) {
            return getInstance().getProgramVersion();
        } else if ("getBuildVersion".equals(func)) {
            return getInstance().getBuildVersion();
        } else if ("GetavailMem".equals(func)) {
            return Utilities.GetavailMem(activity);
        } else if ("GettotalMem".equals(func)) {
            return Utilities.GettotalMem(activity);
        } else if ("GetPss".equals(func)) {
            return Utilities.GetPss();
        } else if ("getBrightness".equals(func)) {
            return Utilities.getBrightness(activity);
        } else if ("getMaxBrightness".equals(func)) {
            return Utilities.getMaxBrightness();
        } else if ("setBrightness".equals(func)) {
            return Utilities.setBrightness(activity, param);
        } else if ("getChannelName".equals(func)) {
            return getInstance().getChannelName();
        } else if ("getChannelId".equals(func)) {
            return getInstance().getChannelId();
        } else if ("GetSubChannelId".equals(func)) {
            return getInstance().GetSubChannelId();
        } else if ("cellphoneTail".equals(func)) {
            return SDKService.instance.cellphoneTail();
        } else if ("VerifyCellphone".equals(func)) {
            return SDKService.instance.VerifyCellphone();
        } else if ("isEnableDebugMode".equals(func)) {
            return isEnableDebugMode(activity);
        } else if ("isEnableUpdate".equals(func)) {
            return getInstance().isEnableUpdate();
        } else if ("isEnableMinMemMode".equals(func)) {
            return getInstance().isEnableMinMemMode();
        } else if ("getAppUpdatePath".equals(func)) {
            return getInstance().getAppUpdatePath();
        } else if ("getServerListPath".equals(func)) {
            return getInstance().getServerListPath();
        } else if ("getResFolderPath".equals(func)) {
            return getInstance().getResFolderPath();
        } else if ("isLogToScreen".equals(func)) {
            return getInstance().isLogToScreen();
        } else if ("getCDNUrlList".equals(func)) {
            return getCDNUrlList(activity);
        } else if ("getSubPackageUrlList".equals(func)) {
            return getSubPackageUrlList(activity);
        } else if ("getCDNIP".equals(func)) {
            return getInstance().getCDNIP();
        } else if ("getNoticePath".equals(func)) {
            return getInstance().getNoticePath();
        } else if ("getRechargeGroup".equals(func)) {
            return getInstance().getRechargeGroup();
        }  else if ("getServerStopTipPath".equals(func)) {
            return getInstance().getServerStopTipPath();
        }  else if ("getResErrorTipPath".equals(func)) {
            return getInstance().getResErrorTipPath();
        } else if ("getDeviceInfo".equals(func)) {
            return Utilities.getDeviceInfoData();
        } else if ("IsNotificationEnabled".equals(func)) {
            // Notification state is not checked; this branch returns "1" every time.
            return "1";
        } else if ("isHasIdentification".equals(func)) {
            return SDKService.instance.isHasIdentification();
        } else if ("IsEmulate".equals(func)) {
            return Utilities.IsEmulate();
        }else if ("getCpu".equals(func)) {
            return Utilities.getCpu();
        }else if ("getHardware".equals(func)) {
            return Utilities.getHardware();
        }else if ("isCloudMode".equals(func)) {
            return getInstance().isCloudMode();
        } else if ("hasPermissionState".equals(func)) {
            // The permission state is turned into text by string concatenation.
            return PermissionsInit.hasPermissionState(activity,param)+"";
        } else if ("gotoAppSetting".equals(func)) {
            Utilities.gotoAppSetting(activity);
        } else if ("IsSupport64bit".equals(func)) {
            return (Utilities.isSupport64bit() ? "1" : "0");
        } else if ("requestPermission".equals(func)) {
            return (PermissionsInit.requestPermission(activity,param) ? "1" : "0");
        }
        else if ("setCrashRegularFitler".equals(func)) {
            setCrashRegularFitler(param);
        } else if ("closeBugly".equals(func)) {
            closeBugly();
        } else if ("startLogcatFitler".equals(func)) {
            Utilities.startFilterLogcat(param);
        } else if ("stopLogcatFitler".equals(func)) {
            Utilities.stopFilterLogcat();
        }
        else if ("quitApp".equals(func)) {
            Utilities.exitApp(activity);
        }
        else if ("getAppLaunchType".equals(func)) {
            return String.valueOf(getInstance().getAppLaunchType());
        } else if ("QueryWebviewState".equals(func)) {
            return String.valueOf(SDKService.instance.QueryWebviewState());
        }

        else {
            Log.e(TAG, "error jni call: func=" + func);
            // An unknown name logs an error and returns "Miss Match" rather than "".
            return "Miss Match";
        }
        // Only the action branches without a reply reach this line: gotoAppSetting,
        // setCrashRegularFitler, closeBugly, startLogcatFitler, stopLogcatFitler and quitApp.
        return "";
    }

}
