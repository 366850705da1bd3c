/*
 * Records the screen for an Activity once microphone and storage permissions are granted. It asks
 * the system for screen-capture consent, then binds ScreenCaptureService with the consent result
 * and the display's real size and density. beginScreenRecord sends the permission requests, and
 * whichever grant arrives last calls startScreenCapture to launch the consent dialog. The hosting
 * Activity must pass that dialog's result to onActivityResult, which binds the service;
 * stopScreenRecord unbinds it. The permission callbacks share isRecording, audioPermissiont and
 * storePermissiont, so the dialog is not launched again while isRecording is set.
 */
package com.brimemex.projectt.screencapture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;

import com.brimemex.projectt.permissions.PermissionRequest;
import com.brimemex.projectt.permissions.PermissionsHelper;
import com.brimemex.projectt.permissions.PermissionsInit;

import io.reactivex.functions.Consumer;

public class ScreenCapture {
    private static final String TAG = "ScreenCapture";
    /**
     * Static, so constructing another ScreenCapture replaces the Activity used by every instance.
     */
    private static Activity _activity;
    private final DisplayMetrics metrics;
    /**
     * Set when the consent dialog is launched and cleared on refusal, on disconnect or by
     * stopScreenRecord; it blocks a second launch.
     */
    private boolean isRecording = false;
    private boolean audioPermissiont = false;
    private boolean storePermissiont = false;
    private boolean bound = false;

    public ScreenCapture(Activity activity) {
        _activity = activity;
        metrics = new DisplayMetrics();
        // getRealMetrics reports the full physical display, including areas under system bars, so
        // the recording covers the whole screen.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
    }

    private void startScreenCapture() {
        final MediaProjectionManager projectionManager =
                (MediaProjectionManager)_activity.getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE);

        Intent permissionIntent = projectionManager.createScreenCaptureIntent();

        // The result arrives in the Activity's own onActivityResult under request code 400, and
        // the Activity must forward it to this class's onActivityResult.
        _activity.startActivityForResult(permissionIntent, 400);
        isRecording = true;
    }


    public void beginScreenRecord(){
        PermissionRequest permissionRequest = PermissionsInit.getAudioPermissionRequset();
        PermissionsHelper.getInstance().request(_activity, permissionRequest)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Each callback stores its own grant and starts capture only if the other
                        // permission is already in, so the order in which the two answers arrive
                        // does not matter.
                        if(aBoolean){
                            audioPermissiont = true;
                            if(!isRecording && storePermissiont) {
                                startScreenCapture();
                            }
                        }
                    }
                });

        // From Q on, the service saves through MediaStore with a relative path, so no storage
        // request is made and storage counts as granted at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            storePermissiont = true;
            if(!isRecording && audioPermissiont) {
                startScreenCapture();
            }
        }else
        {
            PermissionRequest permissionRequest1 = PermissionsInit.getStoragePermissionRequset();
            PermissionsHelper.getInstance().request(_activity, permissionRequest1)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if(aBoolean){
                                storePermissiont = true;
                                if(!isRecording && audioPermissiont) {
                                    startScreenCapture();
                                }
                            }
                        }
                    });
        }
    }

    public void onActivityResult(int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED; a refused dialog or missing data clears isRecording so a
        // later beginScreenRecord can try again.
        if (resultCode == 0 || data == null) {
            isRecording = false;
            return;
        }
        Intent intent = new Intent( _activity, ScreenCaptureService.class);
        // The service turns the code and data into a MediaProjection and sizes its recorder and
        // virtual display from these extras.
        intent.putExtra(ScreenCaptureService.KEY_CODE, resultCode);
        intent.putExtra(ScreenCaptureService.KEY_DATA, data);
        intent.putExtra(ScreenCaptureService.KEY_WIDTH, metrics.widthPixels);
        intent.putExtra(ScreenCaptureService.KEY_HEIGHT, metrics.heightPixels);
        intent.putExtra(ScreenCaptureService.KEY_DPI, metrics.densityDpi);
        // BIND_AUTO_CREATE creates the service, whose onBind starts recording; bound records
        // whether stopScreenRecord must unbind.
        bound = _activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }


    public void stopScreenRecord(){
        if (bound) {
            // Unbinding the only client lets the system destroy the service, whose onDestroy tears
            // the recording down.
            _activity.unbindService(connection);
            bound = false;
        }
        isRecording = false;
    }

    /**
     * onServiceConnected does nothing; only a disconnect, such as the service's process dying,
     * matters, and it clears isRecording.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isRecording = false;
        }
    };
}
