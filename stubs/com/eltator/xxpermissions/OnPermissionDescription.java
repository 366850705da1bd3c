/*
 * Stand-in for the runtime-permission library the SDK bundles under com.eltator.xxpermissions
 * (not served by any registry): tells the user why permissions are asked for, when the system
 * prompt is about to show.
 */
package com.eltator.xxpermissions;

import android.app.Activity;

import com.eltator.xxpermissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {

    void onRequestPermissionStart(Activity activity, List<IPermission> permissions);
}
