/*
 * Stand-in for the runtime-permission library the SDK bundles under com.eltator.xxpermissions
 * (not served by any registry): the permissions the SDK asks for.
 */
package com.eltator.xxpermissions.permission;

import android.Manifest;

import com.eltator.xxpermissions.permission.base.IPermission;

public final class PermissionLists {

    private static final IPermission CAMERA = new IPermission() {
        @Override
        public String getPermissionName() {
            return Manifest.permission.CAMERA;
        }
    };

    private PermissionLists() {
    }

    public static IPermission getCameraPermission() {
        return CAMERA;
    }
}
