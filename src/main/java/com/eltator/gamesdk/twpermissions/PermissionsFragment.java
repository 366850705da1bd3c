package com.eltator.gamesdk.twpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Headless fragment that Permissions adds to the activity to ask for runtime permissions and
 * receive the answer. It keeps the permissions that are waiting for an answer and hands the
 * result to the observer set last.
 */
public class PermissionsFragment extends Fragment {

    private static final String TAG = "eltator";
    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Set<String> mPendingPermissions = new HashSet<>();
    private PermissionsObserver mObserver;
    private boolean mLogging;

    public PermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes so a pending answer still finds its observer.
        setRetainInstance(true);
    }

    public void setOnPermissionCallback(PermissionsObserver observer) {
        mObserver = observer;
    }

    public void setLogging(boolean logging) {
        mLogging = logging;
    }

    void log(String message) {
        if (mLogging) {
            Log.d(TAG, message);
        }
    }

    boolean isGranted(String permission) {
        return attachedActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    boolean isRevoked(String permission) {
        Activity activity = attachedActivity();
        return activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName());
    }

    boolean containsPermission(String permission) {
        return mPendingPermissions.contains(permission);
    }

    void addPermission(String permission) {
        mPendingPermissions.add(permission);
    }

    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    private Activity attachedActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("This fragment must be attached to an activity.");
        }
        return activity;
    }

    /**
     * Sends onNext for each answered permission, then onGranted when all were granted or onDenied,
     * then onComplete with the denied names. The answered permissions stop being pending before
     * the observer runs, so it may start the next request at once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        if (permissions.length == 0) {
            // An interrupted request comes back empty: the pending permissions count as denied.
            permissions = mPendingPermissions.toArray(new String[0]);
            grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
        }

        Permission[] results = new Permission[permissions.length];
        boolean allGranted = true;
        StringBuilder deniedNames = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            log("onRequestPermissionsResult " + permissions[i]);
            mPendingPermissions.remove(permissions[i]);
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            results[i] = new Permission(permissions[i], granted,
                    shouldShowRequestPermissionRationale(permissions[i]));
            if (!granted) {
                allGranted = false;
                if (deniedNames.length() > 0) {
                    deniedNames.append(',');
                }
                deniedNames.append(permissions[i]);
            }
        }

        // Read once: the observer may set a new callback while handling this answer.
        PermissionsObserver observer = mObserver;
        if (observer == null) {
            Log.e(TAG, "PermissionsFragment got a permission result but no observer is set.");
            return;
        }
        for (Permission result : results) {
            observer.onNext(result);
        }
        if (allGranted) {
            observer.onGranted();
        } else {
            observer.onDenied();
        }
        observer.onComplete(deniedNames.toString());
    }
}
