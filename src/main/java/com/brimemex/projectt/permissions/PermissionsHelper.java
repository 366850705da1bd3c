/*
 * Turns Android runtime permission requests into RxJava streams, and routes the system's result
 * callback back to the streams that wait for it. A request checks each permission in order. A
 * permission that is already granted, or revoked by policy, yields an immediate Permission. Any
 * other permission gets a PublishSubject, stored in mSubjects with its PermissionRequest in
 * mRequests and keyed by permission name. If a new subject was made, the request goes to a
 * rationale dialog or straight to the system with request code 42. The host must forward its
 * onRequestPermissionsResult to the public method here, which emits into and completes each
 * waiting subject and removes its map entries.
 */
package com.brimemex.projectt.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.brimemex.projectt.CompatHelper;
import com.brimemex.projectt.SDKService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PermissionsHelper {
    /**
     * Only callbacks carrying this code are handled, and requestPermissions always sends this same
     * code.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 42;
    private static final String TAG = "PermissionsHelper";
    /**
     * Placeholder item pushed through the streams to start a request; no step reads its value.
     */
    private static final Object TRIGGER = new Object();

    /**
     * Single shared instance that holds the pending-request maps, so every caller must go through
     * getInstance to see the same state.
     */
    private static PermissionsHelper instance;

    private boolean mLogging;

    /**
     * Maps a permission name to the subject that will receive the system's answer. An entry means
     * that permission is still waiting for a result, and a new request for it reuses the subject
     * instead of asking again.
     */
    private final Map<String, PublishSubject<Permission>> mSubjects = new HashMap<>();
    /**
     * Maps a permission name to the request that created its subject. It is read when the answer
     * arrives to decide on the app-settings dialog, and entries are added and removed together
     * with mSubjects.
     */
    private final Map<String, PermissionRequest> mRequests = new HashMap<>();

    private PermissionsHelper() {}

    /**
     * Creates the instance lazily on first call, with no locking.
     */
    public static PermissionsHelper getInstance() {
        if(instance == null) {
            instance = new PermissionsHelper();
        }
        return instance;
    }

    public void setLogging(boolean logging) {
        mLogging = logging;
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    public Observable<Boolean> shouldShowRequestPermissionRationale(final Activity activity, final String... permissions) {
        // isMarshmallow returns true, so this branch is never taken. The answer is computed once
        // when this method is called, not when the Observable is subscribed.
        if (!isMarshmallow()) {
            return Observable.just(false);
        }
        return Observable.just(shouldShowRequestPermissionRationaleImplementation(activity, permissions));
    }

    public Observable<Boolean> request(final Activity activity, final PermissionRequest request) {
        return Observable.just(TRIGGER).compose(ensure(activity, request));
    }

    /**
     * Folds the per-permission results into one Boolean per trigger. For example, with CAMERA
     * granted and RECORD_AUDIO denied, the buffered list is [granted, denied] and false is
     * emitted.
     */
    public <T> ObservableTransformer<T, Boolean> ensure(final Activity activity, final PermissionRequest request) {

        return new ObservableTransformer<T, Boolean>() {
            @Override
            public ObservableSource<Boolean> apply(Observable<T> o) {
                // buffer(n) with n equal to the number of requested permissions groups the n
                // results produced by one run of requestImplementation into a single list.
                return request(o, activity, request)
                        .buffer(request.getPerms().length)
                        .flatMap(new Function<List<Permission>, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(List<Permission> permissions) {
                                if (permissions.isEmpty()) {
                                    return Observable.empty();
                                }
                                for (Permission p : permissions) {
                                    // One denied permission is enough to report false for the
                                    // whole group.
                                    if (!p.granted) {
                                        return Observable.just(false);
                                    }
                                }
                                return Observable.just(true);
                            }
                        });
            }
        };
    }

    public Observable<Permission> requestEach(final Activity activity, final PermissionRequest request) {
        return Observable.just(TRIGGER).compose(ensureEach(activity, request));
    }

    /**
     * Passes through one Permission per requested permission, in the order given by getPerms, with
     * no folding.
     */
    public <T> ObservableTransformer<T, Permission> ensureEach(final Activity activity, final PermissionRequest request) {
        return new ObservableTransformer<T, Permission>() {
            @Override
            public ObservableSource<Permission> apply(Observable<T> o) {
                return request(o, activity, request);
            }
        };
    }

    public Observable<Permission> requestEachCombined(final Activity activity, final PermissionRequest request) {
        return Observable.just(TRIGGER).compose(ensureEachCombined(activity, request));
    }

    /**
     * Like ensure, but each group of n results is wrapped into one combined Permission built from
     * the list instead of a Boolean.
     */
    private <T> ObservableTransformer<T, Permission> ensureEachCombined(final Activity activity, final PermissionRequest request) {
        return new ObservableTransformer<T, Permission>() {
            @Override
            public ObservableSource<Permission> apply(Observable<T> o) {
                return request(o, activity, request)
                        .buffer(request.getPerms().length)
                        .flatMap(new Function<List<Permission>, ObservableSource<Permission>>() {
                            @Override
                            public ObservableSource<Permission> apply(List<Permission> permissions) {
                                if (permissions.isEmpty()) {
                                    return Observable.empty();
                                }
                                return Observable.just(new Permission(permissions));
                            }
                        });
            }
        };
    }

    /**
     * Must be called from the Activity's own result callback; results for other request codes are
     * ignored here.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        // Rationale flags are read after the system dialog has closed, so false here together with
        // a denial is used below to offer the app settings.
        boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            shouldShowRequestPermissionRationale[i] = CompatHelper.shouldShowRequestPermissionRationale(activity, permissions[i]);
        }

        onRequestPermissionsResult(activity, permissions, grantResults, shouldShowRequestPermissionRationale);
    }

    /**
     * Always true, so isGranted and isRevoked always ask the system and the SDK checks never
     * short-circuit.
     */
    private boolean isMarshmallow() {
        return true;
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    private boolean shouldShowRequestPermissionRationaleImplementation(final Activity activity, final String... permissions) {
        for (String p : permissions) {
            if (!isGranted(activity, p) && !CompatHelper.shouldShowRequestPermissionRationale(activity, p)) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    void requestPermissions(final Activity activity, final String[] permissions) {
        CompatHelper.requestPermissions(activity, permissions, PERMISSIONS_REQUEST_CODE);
    }

    private boolean isGranted(Activity activity, String permission) {
        return !isMarshmallow() || _isGranted(activity, permission);
    }

    private boolean isRevoked(Activity activity, String permission) {
        return isMarshmallow() && _isRevoked(activity, permission);
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    private boolean _isGranted(Activity activity, String permission) {
        if (activity == null)
            throw new IllegalStateException("This fragment must be attached to an activity.");
        return CompatHelper.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    private boolean _isRevoked(Activity activity, String permission) {
        if (activity == null)
            throw new IllegalStateException("This fragment must be attached to an activity.");
        // Asks PackageManager whether a device policy has revoked the permission for this app's
        // package.
        return activity.getPackageManager().isPermissionRevokedByPolicy(permission, activity.getPackageName());
    }

    private Observable<Permission> request(final Observable<?> trigger, Activity activity, PermissionRequest request) {
        // Fails fast on null or empty input, because buffer(0) in the callers could never form a
        // group.
        if (request == null || request.getPerms().length == 0) {
            throw new IllegalArgumentException("PermissionsHelper.request/requestEach requires at least one input permission");
        }
        // Each item from the combined trigger stream starts one pass of requestImplementation,
        // which rechecks grants at that moment.
        return oneOf(trigger, pending(request.getPerms()))
                .flatMap(new Function<Object, Observable<Permission>>() {
                    @Override
                    public Observable<Permission> apply(Object ignored) {
                        return requestImplementation(activity, request);
                    }
                });
    }

    private Observable<?> oneOf(Observable<?> trigger, Observable<?> pending) {
        // A null trigger is replaced by a single TRIGGER; otherwise the caller's items are merged
        // with the pending signal.
        if (trigger == null) {
            return Observable.just(TRIGGER);
        }
        return Observable.merge(trigger, pending);
    }

    /**
     * Emits one extra TRIGGER only when every permission already has a waiting subject. If any
     * permission has no subject, it completes empty.
     */
    private Observable<?> pending(String... perms) {
        for (String p : perms) {
            if (!containsByPermission(p)) {
                return Observable.empty();
            }
        }
        return Observable.just(TRIGGER);
    }

    /**
     * Builds one source per permission and concatenates them, so results keep the order of
     * getPerms. Concat waits for each subject to complete before moving on, so the stream ends
     * only after the system has answered.
     */
    private Observable<Permission> requestImplementation(Activity activity, PermissionRequest request) {

        List<Observable<Permission>> list = new ArrayList<>(request.getPerms().length);
        List<String> unrequestedPermissions = new ArrayList<>();

        for (String permission : request.getPerms()) {
            log("Requesting permission " + permission);
            // Granted permissions answer at once, with the rationale flag false.
            if (isGranted(activity, permission)) {
                list.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }

            // Policy-revoked permissions answer at once as denied, because the system would not
            // show a dialog for them.
            if (isRevoked(activity, permission)) {
                list.add(Observable.just(new Permission(permission, false, false)));
                continue;
            }


            // Reusing an existing subject joins a request that is already waiting, instead of
            // asking the system twice for the same permission.
            PublishSubject<Permission> subject = getSubjectByPermission(permission);
            if (subject == null) {
                unrequestedPermissions.add(permission);
                subject = PublishSubject.create();
                setSubjectForPermission(permission, subject, request);
            }
            list.add(subject);
        }

        // The whole request is passed on, not only the new names, so already granted permissions
        // are included in the dialog or system call.
        if (!unrequestedPermissions.isEmpty()) {
            requestPermissionsFromFragment(activity, request);
        }
        return Observable.concat(Observable.fromIterable(list));
    }

    private PublishSubject<Permission> getSubjectByPermission(String permission) {
        return mSubjects.get(permission);
    }

    private void requestPermissionsFromFragment(Activity activity, PermissionRequest request) {
        log("requestPermissionsFromFragment " + TextUtils.join(", ", request.getPerms()));

        // A rationale dialog is shown when any permission qualifies and the request allows it.
        // Otherwise a dialog is still shown unless the channel id equals "20000"; a null channel
        // id counts as not equal.
        if(shouldShowRationale(activity,request.getPerms()) && request.isShowRationale())
        {
            PermissionUtils.showRationaleDialog(activity, request);
        }
        else
        {
            // 渠道 20000 不提前展示理由对话框，直接请求权限
            if(!Objects.equals(SDKService.instance.getChannelId(), "20000"))
            {
                PermissionUtils.showRationaleDialog(activity, request);
            }
            else
            {
                requestPermissions(activity, request.getPerms());
            }
        }
    }

    /**
     * Package-private batch form that drops the waiting entries for each named permission without
     * emitting anything to their subjects.
     */
    void removeSubjectForPermissions(String[] permissions) {
        for (String permission : permissions) {
            log("removeSubjectForPermission  " + permission);
            removeSubjectForPermission(permission);
        }
    }

    /**
     * Returns false and logs an error when either map lacks the permission, leaving both maps
     * untouched. Otherwise it removes both entries and returns true.
     */
    private boolean removeSubjectForPermission(String permission) {
        PublishSubject<Permission> subject = mSubjects.get(permission);
        PermissionRequest request = mRequests.get(permission);
        if (subject == null || request == null) {
            Log.e(TAG, "PermissionsHelper.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
            return false;
        }
        mSubjects.remove(permission);
        mRequests.remove(permission);
        return true;
    }


    private void setSubjectForPermission(String permission, PublishSubject<Permission> subject,PermissionRequest permissionRequest) {
        mSubjects.put(permission, subject);
        mRequests.put(permission,permissionRequest);
    }

    private boolean containsByPermission(String permission) {
        return mSubjects.containsKey(permission);
    }

    private boolean shouldShowRationale(Activity activity,String[] perms) {
        for (String perm : perms) {
            if(CompatHelper.shouldShowRequestPermissionRationale(activity,perm))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The subject and request are looked up before removeSubjectForPermission deletes them. If a
     * permission has no waiting entry, it is skipped, and later permissions in the same callback
     * are still handled.
     */
    private void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        // grantResults and the rationale flags are indexed in parallel with permissions, so all
        // three arrays must have the same length.
        for (int i = 0, size = permissions.length; i < size; i++) {
            log("onRequestPermissionsResult  " + permissions[i]);

            // Find the corresponding subject
            PublishSubject<Permission> subject = getSubjectByPermission(permissions[i]);
            PermissionRequest permissionRequest = mRequests.get(permissions[i]);

            if (!removeSubjectForPermission(permissions[i])) {
                continue;
            }
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
            // Completing the subject lets the concat in requestImplementation move on to the next
            // permission's source.
            subject.onComplete();

            // A denial with no rationale offered afterwards leads to the app-settings dialog, but
            // only if the original request enabled it.
            if (!granted && !shouldShowRequestPermissionRationale[i] && permissionRequest.isShowAppSetting()) {
                PermissionUtils.showAppSettingDialog(activity,permissionRequest);
            }
        }
    }

    private void log(String message) {
        // Debug output is off until setLogging(true) is called on the shared instance.
        if (mLogging) {
            Log.d(TAG, message);
        }
    }
}
