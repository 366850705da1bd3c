/*
 * Stand-in for the runtime-permission library the SDK bundles under com.eltator.xxpermissions
 * (not served by any registry): a headless fragment that asks for permissions through its activity,
 * receives onRequestPermissionsResult, answers the callback and removes itself.
 */
package com.eltator.xxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.eltator.xxpermissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 1025;

    private List<IPermission> permissions;
    private OnPermissionCallback callback;
    private boolean requested;

    static void request(Activity activity, List<IPermission> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // A fragment the system recreated without its request has nothing to answer.
        if (callback == null) {
            detach();
            return;
        }
        if (!requested) {
            requested = true;
            String[] names = new String[permissions.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = permissions.get(i).getPermissionName();
            }
            requestPermissions(names, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        for (IPermission permission : permissions) {
            boolean isGranted = false;
            for (int i = 0; i < names.length && i < grantResults.length; i++) {
                if (names[i].equals(permission.getPermissionName())) {
                    isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            (isGranted ? granted : denied).add(permission);
        }
        OnPermissionCallback answer = callback;
        callback = null;
        detach();
        answer.onResult(granted, denied);
    }

    private void detach() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
