/*
 * Runs Android runtime permission requests through a headless fragment that is attached to an
 * activity's or fragment's FragmentManager. The fragment is looked up or added on the first call
 * to get() on the lazy holder, then cached. ensureEach passes the observer to the fragment and
 * walks the permissions: granted and revoked ones are reported at once through onNext, and the
 * rest are sent to the fragment in one request. When nothing is left to request, the overall
 * result (onGranted or onDenied, then onComplete) is delivered here instead.
 */
package com.eltator.gamesdk.twpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请工具类
 * **/

public class Permissions{

    /**
     * Fixed fragment tag, so every Permissions built on the same FragmentManager finds and reuses
     * the one fragment already added.
     */
    private static final String TAG = "eltator";

    /**
     * Holds the fragment lazily, so constructing Permissions touches no fragment transaction until
     * a method first calls get().
     */
    Lazy<PermissionsFragment> mPermissionsFragment;

    /**
     * activity 上的权限申请
     * **/
    public Permissions(Activity activity) {
        mPermissionsFragment = getLazySingleton(activity.getFragmentManager());
    }
    /**
     * 获取 fragment
     */
    private PermissionsFragment getPermissionsFragment(FragmentManager fragmentManager) {
        PermissionsFragment rxPermissionsFragment = null;
        try{
            // The cast sits inside the try, so a ClassCastException from a fragment of another
            // type under this tag is caught, and a new PermissionsFragment is added.
            rxPermissionsFragment =  (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        }catch (Exception e){
            e.printStackTrace();
        }
        boolean isNewInstance = (rxPermissionsFragment == null);
        if (isNewInstance) {
            rxPermissionsFragment = new PermissionsFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction().add(rxPermissionsFragment, TAG);
            // commitNowAllowingStateLoss exists from API 24. Older versions commit and then run
            // executePendingTransactions, so either way the fragment is attached before it is
            // returned.
            if (isNougat()) {
                transaction.commitNowAllowingStateLoss();
            } else {
                transaction.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }
        return rxPermissionsFragment;
    }
    /**
     * fragment 上的权限申请
     * **/
    public Permissions(Fragment fragment) {
        if (isJellyBeanMR1()) {
            // Uses the child manager, so the headless fragment is nested under the given fragment
            // rather than its activity.
            mPermissionsFragment = getLazySingleton(fragment.getChildFragmentManager());
        }
    }

    /**
     * 请求权限
     * **/
    private void requestImplementation(
            PermissionsObserver onsubscribe,
            final String... permissions) {

        // With null or empty input the observer gets no callback at all. Below API 23 every
        // permission counts as granted (isGranted), so the observer hears onGranted.
        if(permissions == null || permissions.length == 0) return;
        List<String> unrequestedPermissions = new ArrayList<>();
        //未授予的权限，逗号分隔
        StringBuilder canNolongerPermissions = new StringBuilder();

        boolean allGranted = true;
        // The observer is set before the loop, so it is in place before any request reaches the
        // fragment.
        mPermissionsFragment.get().setOnPermissionCallback(onsubscribe);

        for (String permission : permissions) {
            mPermissionsFragment.get().log("Requesting permission " + permission);

            if (isGranted(permission)) {
                onsubscribe.onNext(new Permission(permission, true, false));
                continue;
            }else{

                // Collects every permission that is not granted, including revoked and already
                // pending ones, as a comma list. With A granted and B, C not, the result is "B,C".
                if(canNolongerPermissions.length() == 0){
                    canNolongerPermissions.append(permission);
                }else{
                    canNolongerPermissions.append(","+permission);
                }
            }

            // A revoked permission is reported as denied right away and is never requested.
            if (isRevoked(permission)) {
                mPermissionsFragment.get().log("Requesting permission isRevoked" + permission);
                onsubscribe.onNext(new Permission(permission, false, false));
                allGranted = false;
                continue;
            }

            // A permission the fragment already holds is neither requested again nor reported
            // through onNext, but it still makes allGranted false.
            if (!mPermissionsFragment.get().containsPermission(permission)) {
                unrequestedPermissions.add(permission);
                mPermissionsFragment.get().addPermission(permission);
            }
            allGranted = false;
        }

        // The list is empty when every permission was granted, revoked or already pending, so no
        // system dialog is needed.
        if (unrequestedPermissions.isEmpty()) {
            if(allGranted){
                onsubscribe.onGranted();
            } else {
                // Reached when any permission is revoked or still pending from an earlier request.
                onsubscribe.onDenied();
            }
            onsubscribe.onComplete(canNolongerPermissions.toString());
            return;
        }
        // On this path no onGranted, onDenied or onComplete is called here, and the outcome is
        // left to the fragment holding the observer.
        requestPermissionsFromFragment(unrequestedPermissions
                .toArray(new String[unrequestedPermissions.size()]));
    }

    private void requestPermissionsFromFragment(String[] permissions) {
        // Below API 23 nothing is requested. requestImplementation never gets here on those
        // versions anyway, because isGranted is true for every permission there.
        if (!isMarshMallow()) return;
        if(mPermissionsFragment != null) {
            mPermissionsFragment.get().log("requestPermissionsFromFragment " + TextUtils.join(", ", permissions));
            mPermissionsFragment.get().requestPermissions(permissions);
        }
    }

    private Lazy<PermissionsFragment> getLazySingleton(final FragmentManager fragmentManager) {
        return new Lazy<PermissionsFragment>() {

            private PermissionsFragment rxPermissionsFragment;

            @Override
            public synchronized PermissionsFragment get() {
                if (rxPermissionsFragment == null) {
                    rxPermissionsFragment = getPermissionsFragment(fragmentManager);
                    rxPermissionsFragment.setLogging(true);//debug 日志是否开启
                }
                return rxPermissionsFragment;
            }
        };
    }
    private boolean isJellyBeanMR1() {
        return true;
    }

    private boolean isNougat(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Public entry point, and the observer must be non-null whenever permissions are given.
     */
    public void ensureEach(PermissionsObserver onsubscribe, final String... permissions) {
        requestImplementation(onsubscribe, permissions);
    }

    public boolean isGranted(String permission) {
        // Below API 23 this is always true, and the fragment is not touched.
        return !isMarshMallow() || mPermissionsFragment.get().isGranted(permission);
    }

    boolean isMarshMallow(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean isRevoked(String permission) {
        // Below API 23 this is always false, and the fragment is not touched.
        return isMarshMallow() && mPermissionsFragment.get().isRevoked(permission);
    }

    @FunctionalInterface
    public interface Lazy<V> {
        V get();
    }

}
