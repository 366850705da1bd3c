/*
 * Describes one permission request: the permission names, whether to show a rationale dialog and
 * an app-settings dialog, whether the settings dialog's negative button quits the app, and each
 * dialog's theme and texts. Builder gathers these options, and build() fills unset fields of each
 * enabled dialog with fixed defaults before creating two DialogConfig values and the request. All
 * fields are final and read through package-private getters, which PermissionUtils uses to show
 * the dialogs.
 */
package com.brimemex.projectt.permissions;

import android.app.AlertDialog;

import androidx.annotation.NonNull;

import java.util.Arrays;

public final class PermissionRequest {

    private final DialogConfig mAppSettingDialogConfig;
    private final boolean mAppSettingNegativeQuitApp;
    private final String[] mPerms;
    private final DialogConfig mRationaleDialogConfig;
    private final boolean mShowAppSetting;
    private final boolean mShowRationale;

    /**
     * The caller's array is stored as given, so getPerms returns that same array.
     */
    public PermissionRequest(String[] perms, boolean showRationale, boolean showAppSetting, boolean appSettingNegativeQuitApp, @NonNull DialogConfig rationaleDialogConfig, @NonNull DialogConfig appSettingDialogConfig) {
        mPerms = perms;
        mShowRationale = showRationale;
        mShowAppSetting = showAppSetting;
        mAppSettingNegativeQuitApp = appSettingNegativeQuitApp;
        mRationaleDialogConfig = rationaleDialogConfig;
        mAppSettingDialogConfig = appSettingDialogConfig;
    }

    @NonNull
    DialogConfig getAppSettingDialogConfig() {
        return mAppSettingDialogConfig;
    }

    String[] getPerms() {
        return mPerms;
    }

    @NonNull
    DialogConfig getRationaleDialogConfig() {
        return mRationaleDialogConfig;
    }

    boolean isAppSettingNegativeQuitApp() {
        return mAppSettingNegativeQuitApp;
    }

    boolean isShowAppSetting() {
        return mShowAppSetting;
    }

    boolean isShowRationale() {
        return mShowRationale;
    }

    @Override
    public String toString() {
        // Calls toString on both configs directly; build() always supplies non-null ones.
        return "PermissionRequest{" +
                "mPerms=" + Arrays.toString(mPerms) +
                ", mShowRationale=" + mShowRationale +
                ", mShowAppSetting=" + mShowAppSetting +
                ", mRationaleDialogConfig=" + mRationaleDialogConfig.toString() +
                ", mAppSettingDialogConfig=" + mAppSettingDialogConfig.toString() +
                '}';
    }

    /**
     * Theme id and four texts for one alert dialog; texts may be null when that dialog is
     * disabled, or for the rationale's negative button when it has been turned off.
     */
    static final class DialogConfig {

        private final String mMsg;
        private final String mNegativeButtonText;
        private final String mPositiveButtonText;
        private final int mThemeResId;
        private final String mTitle;

        DialogConfig(int themeResId, String title, String msg, String positiveButtonText, String negativeButtonText) {
            mThemeResId = themeResId;
            mTitle = title;
            mMsg = msg;
            mPositiveButtonText = positiveButtonText;
            mNegativeButtonText = negativeButtonText;
        }

        String getMsg() {
            return mMsg;
        }

        String getNegativeButtonText() {
            return mNegativeButtonText;
        }

        String getPositiveButtonText() {
            return mPositiveButtonText;
        }

        int getThemeResId() {
            return mThemeResId;
        }

        String getTitle() {
            return mTitle;
        }

        @Override
        public String toString() {
            return "DialogConfig{" +
                    "mThemeResId=" + mThemeResId +
                    ", mTitle='" + mTitle + '\'' +
                    ", mMsg='" + mMsg + '\'' +
                    ", mPositiveButtonText='" + mPositiveButtonText + '\'' +
                    ", mNegativeButtonText='" + mNegativeButtonText + '\'' +
                    '}';
        }
    }

    /**
     * Starts with both dialogs enabled, a rationale negative button present, and a settings
     * negative button that only closes; -1 marks a theme as unset.
     */
    static final class Builder {

        private boolean mAppSettingNegativeQuitApp = false;
        private String mAppSettingMsg;
        private String mAppSettingNegativeButtonText;
        private String mAppSettingPositiveButtonText;
        private int mAppSettingThemeResId = -1;
        private String mAppSettingTitle;
        private final String[] mPerms;
        private String mRationaleMsg;
        private boolean mRationaleHasNegativeButton = true;
        private String mRationaleNegativeButtonText;
        private String mRationalePositiveButtonText;
        private int mRationaleThemeResId = -1;
        private String mRationaleTitle;
        private boolean mShowAppSetting = true;
        private boolean mShowRationale = true;

        /**
         * Varargs, so the permissions can be listed directly or passed as one array.
         */
        Builder(String... perms) {
            mPerms = perms;
        }

        @NonNull
        PermissionRequest build() {
            // Defaults are applied only to enabled dialogs, so a disabled one keeps whatever was
            // set, possibly nulls and a -1 theme.
            if (mShowRationale) {
                if (mRationaleThemeResId == -1) {
                    // The rationale default is a platform style resource, whereas the settings
                    // default below is an AlertDialog theme constant; both end up as the theme id
                    // passed to showAlertDialog.
                    mRationaleThemeResId = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
                }
                if (mRationaleTitle == null) {
                    mRationaleTitle = "permission_tip";
                }
                if (mRationaleMsg == null) {
                    mRationaleMsg = "permission_tip_common";
                }
                if (mRationalePositiveButtonText == null) {
                    mRationalePositiveButtonText = "permission_allow";
                }
                // After setRationaleHasNoNegativeButton, this text stays null unless setRationale
                // gave one; for example Builder(perms).setRationaleHasNoNegativeButton().build()
                // leaves the rationale negative text null.
                if (mRationaleNegativeButtonText == null && mRationaleHasNegativeButton) {
                    mRationaleNegativeButtonText = "permission_close";
                }
            }
            if (mShowAppSetting) {
                if (mAppSettingThemeResId == -1) {
                    mAppSettingThemeResId = AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
                }
                if (mAppSettingTitle == null) {
                    mAppSettingTitle = "permission_errortip";
                }
                if (mAppSettingMsg == null) {
                    mAppSettingMsg = "permission_set_common";
                }
                if (mAppSettingPositiveButtonText == null) {
                    mAppSettingPositiveButtonText = "permission_setting";
                }
                // The negative button's default follows the quit flag, "permission_quit" when
                // quitting and "permission_close" otherwise; an explicitly set text wins either
                // way.
                if (mAppSettingNegativeQuitApp) {
                    if (mAppSettingNegativeButtonText == null) {
                        mAppSettingNegativeButtonText = "permission_quit";
                    }
                } else if (mAppSettingNegativeButtonText == null) {
                    mAppSettingNegativeButtonText = "permission_close";
                }
            }
            // Both configs are built every time, whatever the show flags are.
            DialogConfig rationaleDialogConfig = new DialogConfig(mRationaleThemeResId, mRationaleTitle, mRationaleMsg, mRationalePositiveButtonText, mRationaleNegativeButtonText);
            DialogConfig appSettingDialogConfig = new DialogConfig(mAppSettingThemeResId, mAppSettingTitle, mAppSettingMsg, mAppSettingPositiveButtonText, mAppSettingNegativeButtonText);
            return new PermissionRequest(mPerms, mShowRationale, mShowAppSetting, mAppSettingNegativeQuitApp, rationaleDialogConfig, appSettingDialogConfig);
        }

        @NonNull
        Builder setAppSetting(int themeResId, String title, String msg, String positiveButtonText, String negativeButtonText, boolean negativeQuitApp) {
            mAppSettingThemeResId = themeResId;
            mAppSettingTitle = title;
            mAppSettingMsg = msg;
            mAppSettingPositiveButtonText = positiveButtonText;
            mAppSettingNegativeButtonText = negativeButtonText;
            mAppSettingNegativeQuitApp = negativeQuitApp;
            return this;
        }

        @NonNull
        Builder setAppSettingMsg(String msg) {
            mAppSettingMsg = msg;
            return this;
        }

        @NonNull
        Builder setAppSettingNegativeQuitApp() {
            mAppSettingNegativeQuitApp = true;
            return this;
        }

        @NonNull
        Builder setNotShowRationale() {
            mShowRationale = false;
            return this;
        }

        @NonNull
        Builder setRationale(int themeResId, String title, String msg, String positiveButtonText, String negativeButtonText) {
            mRationaleThemeResId = themeResId;
            mRationaleTitle = title;
            mRationaleMsg = msg;
            mRationalePositiveButtonText = positiveButtonText;
            mRationaleNegativeButtonText = negativeButtonText;
            return this;
        }

        @NonNull
        Builder setRationaleHasNoNegativeButton() {
            mRationaleHasNegativeButton = false;
            return this;
        }

        @NonNull
        Builder setRationaleMsg(String msg) {
            mRationaleMsg = msg;
            return this;
        }

        @NonNull
        Builder setShowAppSetting(boolean showAppSetting) {
            mShowAppSetting = showAppSetting;
            return this;
        }
    }
}
