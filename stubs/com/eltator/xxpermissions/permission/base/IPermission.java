/*
 * Stand-in for the runtime-permission library the SDK bundles under com.eltator.xxpermissions
 * (not served by any registry): one runtime permission, known by its Android permission name.
 */
package com.eltator.xxpermissions.permission.base;

public interface IPermission {

    /**
     * The android.Manifest.permission name, e.g. "android.permission.CAMERA".
     */
    String getPermissionName();
}
