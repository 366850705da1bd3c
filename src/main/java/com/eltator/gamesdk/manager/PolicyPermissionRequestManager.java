/*
 * Walks a caller-supplied list of permission groups one group at a time. For each group that is
 * not yet granted, it either runs the system request directly or first shows a tip dialog,
 * depending on a switch read from the SDK. Progress lives in shared fields (the list, the current
 * index and the listener), and the asynchronous callbacks continue the walk by calling
 * NextPermission again. After the last group the listener gets onGranted or onDenied, then
 * onComplete with the same list, whose granted flags were updated in place.
 */
package com.eltator.gamesdk.manager;

import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import android.view.View;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.twpermissions.Permissions;
import com.eltator.gamesdk.twpermissions.PermissionsObserver;

import java.util.Arrays;
import java.util.List;

public class PolicyPermissionRequestManager {


    private int mPermissionIndex;
    private List<Permission> mPermissions;
    private OnPermissionResultListener mOnPermissionResultListener;
    /**
     * Read afresh on each requestPermission call. A value of 1 routes ungranted groups through the
     * tip dialog, and any other value goes straight to the system request.
     */
    private int mSwitch;

    /**
     * Returns false as soon as one permission in the group is not granted to the SDK's current
     * activity. An empty array counts as granted.
     */
    private boolean isAllGranted(String[] permissions) {
        for (String p : permissions) {
            if (ActivityCompat.checkSelfPermission(TwConnectSDK.getInstance().getActivity(), p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recursive step: granted groups are reported and skipped synchronously, while the first
     * ungranted group starts a request and returns. For example, with groups A granted, B not and
     * C granted, the call reports A, starts B and stops. B's callback later calls back in, which
     * reports C and finishes.
     */
    private void NextPermission() {
        if (mPermissionIndex < mPermissions.size()) {
            //是否已拥有该权限
            boolean granted = isAllGranted(mPermissions.get(mPermissionIndex).permissions);
            if (granted) {
                mPermissions.get(mPermissionIndex).granted = true;
                mOnPermissionResultListener.onNext(mPermissions.get(mPermissionIndex));
                mPermissionIndex++;
                NextPermission();
            } else {
                if (mSwitch == 1) {
                    showTipsDialog(mPermissions.get(mPermissionIndex), mPermissionIndex);
                } else {
                    NormalRequestPermission(mPermissions.get(mPermissionIndex), mPermissionIndex);
                }
                // The index moves on before the request answers, so the callback that later calls
                // NextPermission resumes at the following group. The callbacks update the right
                // entry through their captured index.
                mPermissionIndex++;
            }
        } else {
            // An empty list reaches this branch at once and counts as all granted. Any group left
            // false makes the outcome onDenied.
            boolean allGranted = true;
            for (int i = 0; i < mPermissions.size(); i++) {
                if (!mPermissions.get(i).granted) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                mOnPermissionResultListener.onGranted();
            } else {
                mOnPermissionResultListener.onDenied();
            }
            mOnPermissionResultListener.onComplete(mPermissions);
        }
    }

    /**
     * Runs the system request for every permission in the group through the Permissions helper.
     * Its onGranted and onDenied set the group's flag and continue the walk.
     */
    private void NormalRequestPermission(Permission permission, final int index) {
        new Permissions(TwConnectSDK.getInstance().getActivity()).ensureEach(new PermissionsObserver() {

            @Override
            public void onDenied() {
                mPermissions.get(index).granted = false;
                NextPermission();
            }

            @Override
            public void onGranted() {
                mPermissions.get(index).granted = true;
                NextPermission();
            }

            @Override
            public void onNext(com.eltator.gamesdk.twpermissions.Permission permission) {
                // These setters overwrite on each call, so for a multi-permission group the values
                // from the last reported permission are the ones that remain.
                mPermissions.get(index).setGranted(permission.granted);
                mPermissions.get(index).setShouldShowRequestPermissionRationale(permission.shouldShowRequestPermissionRationale);
                if (mOnPermissionResultListener != null) {
                    mOnPermissionResultListener.onNext(mPermissions.get(index));
                }
            }

            @Override
            public void onComplete(String unGrantedNames) {

            }

        }, permission.permissions);
    }


    /**
     * Stores the list and listener, then continues the sequential walk. Below API 23 there are no
     * runtime permission requests, so every group is marked granted at once instead.
     */
    public void requestPermission(List<Permission> permissions, OnPermissionResultListener onPermissionResultListener) {
        this.mPermissions = permissions;
        this.mOnPermissionResultListener = onPermissionResultListener;
        mSwitch = TwConnectSDK.getInstance().getPolicyPermissionSwitch();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // With a null listener on these devices nothing is reported and the granted flags are
            // left untouched.
            if (mOnPermissionResultListener != null) {
                for (int i = 0; i < mPermissions.size(); i++) {
                    mPermissions.get(i).granted = true;
                    mOnPermissionResultListener.onNext(mPermissions.get(i));
                }
                mOnPermissionResultListener.onGranted();
                mOnPermissionResultListener.onComplete(mPermissions);
            }
        } else {
            NextPermission();
        }
    }


    /**
     * Shows the explanatory dialog for one group using its title and content. The first click
     * listener records the group as declined with rationale set and moves on. The second click
     * listener runs the system request for the same index.
     */
    private void showTipsDialog(Permission permission, final int index) {
        SDKPlugin.getInstance().showPolicyPermissionRequestTipDialog(TwConnectSDK.getInstance().getActivity(), permission.title, permission.content,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPermissions.get(index).granted = false;
                        mPermissions.get(index).setShouldShowRequestPermissionRationale(true);
                        if (mOnPermissionResultListener != null) {
                            mOnPermissionResultListener.onNext(mPermissions.get(index));
                        }
                        NextPermission();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NormalRequestPermission(mPermissions.get(index), index);
                    }
                });
    }


    public interface OnPermissionResultListener {

        /**
         * 此方法每次仅执行一次，并返回完整的申请权限列表
         * 具体权限的授权情况，请参照Permission中字段granted
         *
         * @param permissions 要申请的权限列表
         */
        void onComplete(List<Permission> permissions);


        /**
         * 当前正在申请的权限，如果想要获得此次申请的结果，请从此处回调之后获取
         * 具体权限的授权情况，请参照Permission中字段granted
         *
         * @param permission 当前正在申请的权限
         */
        void onNext(Permission permission);


        void onDenied();


        void onGranted();
    }


    /**
     * One permission group: the dialog texts, the Android permission names requested together, and
     * the result flags the manager writes back. The private setters are reachable only from the
     * enclosing manager.
     */
    public static class Permission {

        private String title;
        private String content;

        @Override
        public String toString() {
            return "Permission{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", content2='" + content2 + '\'' +
                    ", permissions=" + Arrays.toString(permissions) +
                    ", granted=" + granted +
                    ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                    '}';
        }

        private String content2;

        private String[] permissions;

        private boolean granted;

        private boolean shouldShowRequestPermissionRationale;

        private void setGranted(boolean granted) {
            this.granted = granted;
        }

        private void setShouldShowRequestPermissionRationale(boolean shouldShowRequestPermissionRationale) {
            this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
        }

        public String getContent() {
            return content;
        }

        public String getContent2() {
            return content2;
        }

        public String[] getPermissions() {
            return permissions;
        }

        public String getTitle() {
            return title;
        }

        public boolean isGranted() {
            return granted;
        }

        public boolean isShouldShowRequestPermissionRationale() {
            return shouldShowRequestPermissionRationale;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent2(String content2) {
            this.content2 = content2;
        }

        public void setPermissions(String[] permissions) {
            this.permissions = permissions;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
