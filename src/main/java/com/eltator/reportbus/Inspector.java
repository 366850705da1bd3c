/*
 * Process-wide singleton that holds the report bus state: the Application, the BusDriver, the
 * RoadWorker and the initialized flag. check performs one-time setup. It rejects null arguments
 * and logs missing permissions without stopping. It then stores the application context and the
 * driver, marks itself initialized and reports success before creating and starting the
 * RoadWorker. Conductor and DeviceParam reach all of this through getInspector().
 */
package com.eltator.reportbus;

import android.app.Application;
import android.content.Context;

import com.eltator.reportbus.async.RoadWorker;
import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;

public final class Inspector {

    private static volatile Inspector inspector;
    private volatile RoadWorker roadWorker;
    private volatile Application application;
    private volatile BusDriver driver;
    private volatile boolean isInitialized = false;

    private Inspector() {
        // Blocks a second construction once the singleton exists.
        if (inspector != null) {
            throw new RuntimeException("no more Inspector's constructor!");
        }
    }


    public static Inspector getInspector() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to threads that skip the lock.
        if (inspector == null) {
            synchronized (Inspector.class) {
                if (inspector == null) {
                    inspector = new Inspector();
                }
            }
        }
        return inspector;
    }

    /**
     * Synchronized, so concurrent calls run one after another; a repeated call only logs and never
     * invokes the callback.
     */
    public synchronized void check(Context context, final BusDriver driver, ReportBus.InitCallback callback) {
        if (isInitialized) {
            Logger.e("init twice!");
            return;
        }
        // Null arguments report failure and leave the flag false, so a later call can still
        // initialize.
        if (context == null || driver == null) {
            Logger.e(new RuntimeException("Params are null!"));
            notifyInitMessage(callback, "Params are null!");
            return;
        }

        // Both permission checks only log; initialization goes ahead either way.
        if (!MilitaryBox.isPermissionGroupRequested(context, MilitaryBox.INTERNET))
            Logger.e("internet permission group is required!");
        else if (!MilitaryBox.isPermissionGroupRequested(context))
            Logger.e("PermissionGroup is required!");

        // The cast assumes the application context is an Application.
        this.application = (Application) context.getApplicationContext();
        this.driver = driver;
        this.isInitialized = true;
        Logger.i("init successfully!");
        // The success callback and the true flag come before the RoadWorker exists, so
        // getRoadWorker() is still null during onSuccess.
        notifyInitSuccess(callback);

        this.roadWorker = new RoadWorker(driver);
        roadWorker.start();
    }

    private void notifyInitSuccess(ReportBus.InitCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void notifyInitMessage(ReportBus.InitCallback callback, final String msg) {
        if (callback != null) {
            callback.onFailure(msg);
        }
    }


    public Application getApplication() {
        return application;
    }

    public BusDriver getDriver() {
        return driver;
    }

    public RoadWorker getRoadWorker() {
        return roadWorker;
    }

    public boolean isIsInitialized() {
        return isInitialized;
    }
}
