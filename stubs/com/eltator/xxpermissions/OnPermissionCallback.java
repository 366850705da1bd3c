/*
 * Stand-in for the runtime-permission library the SDK bundles under com.eltator.xxpermissions
 * (not served by any registry): the answer to one XXPermissions request.
 */
package com.eltator.xxpermissions;

import com.eltator.xxpermissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * Called once on the main thread; every requested permission is in exactly one of the lists.
     */
    void onResult(List<IPermission> grantedList, List<IPermission> deniedList);
}
