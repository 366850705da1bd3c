/*
 * Stand-in for the SDK's own permission description of its bundled runtime-permission library
 * (com.eltator.xxpermissions, not served by any registry): shows its text as a toast when the
 * system permission prompt is about to show.
 */
package com.eltator.xxpermissions.custom;

import android.app.Activity;
import android.widget.Toast;

import com.eltator.xxpermissions.OnPermissionDescription;
import com.eltator.xxpermissions.permission.base.IPermission;

import java.util.List;

public class TwPermissionDescription implements OnPermissionDescription {

    private final String description;

    public TwPermissionDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public void onRequestPermissionStart(Activity activity, List<IPermission> permissions) {
        Toast.makeText(activity, description, Toast.LENGTH_LONG).show();
    }
}
