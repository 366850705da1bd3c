/*
 * Shows the two dialogs a PermissionRequest describes, through Utilities.showAlertDialog with each
 * DialogConfig's theme and texts. The rationale dialog's positive button asks PermissionsHelper to
 * request the same permissions again; its negative button dismisses and removes the subject for
 * those permissions. The settings dialog's positive button opens the app's settings; its negative
 * button dismisses and exits the app when the request says so.
 */
package com.brimemex.projectt.permissions;

import android.app.Activity;
import android.content.DialogInterface;

import com.brimemex.projectt.Utilities;

final class PermissionUtils {

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private PermissionUtils() {
    }

    static void showAppSettingDialog(final Activity activity, final PermissionRequest request) {
        PermissionRequest.DialogConfig dialogConfig = request.getAppSettingDialogConfig();
        Utilities.showAlertDialog(activity,
                dialogConfig.getThemeResId(),
                dialogConfig.getTitle(),
                dialogConfig.getMsg(),
                dialogConfig.getPositiveButtonText(),
                dialogConfig.getNegativeButtonText(),
                false,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Utilities.gotoAppSetting(activity);
                    }
                },
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The quit flag is read when the button is pressed, from the request the
                        // dialog was shown for.
                        if (request.isAppSettingNegativeQuitApp()) {
                            Utilities.exitApp(activity);
                        }
                    }
                });
    }

    static void showRationaleDialog(final Activity activity, final PermissionRequest request) {
        PermissionRequest.DialogConfig dialogConfig = request.getRationaleDialogConfig();
        Utilities.showAlertDialog(activity,
                dialogConfig.getThemeResId(),
                dialogConfig.getTitle(),
                dialogConfig.getMsg(),
                dialogConfig.getPositiveButtonText(),
                dialogConfig.getNegativeButtonText(),
                false,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionsHelper.getInstance().requestPermissions(activity, request.getPerms());
                    }
                },
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining does not request again; PermissionsHelper only drops its
                        // subject for these permissions.
                        PermissionsHelper.getInstance().removeSubjectForPermissions(request.getPerms());
                    }
                });

    }
}
