/*
 * Lazy singleton that passes QR scan requests to a helper created by reflection from a fixed class
 * name. If that class can't be loaded, instantiated or cast, the exception is only printed and the
 * helper stays null. startScan then returns without calling the listener at all.
 */
package com.eltator.gamesdk.zxing;

public class ZxingManager {
    private AbstractZxingHelper zxingHelper;


    private static volatile ZxingManager instance;
    public static ZxingManager getInstance() {
        if (instance == null) {
            synchronized (ZxingManager.class) {
                if (instance == null) {
                    instance = new ZxingManager();
                }
            }
        }
        return instance;
    }


    public void startScan(IQRScanLoginSuccessListener listener) {
        if (zxingHelper != null) {
            zxingHelper.startQRScan(listener);
        }
    }

    public ZxingManager() {
        try {
            zxingHelper = (AbstractZxingHelper) Class.forName("org.journeyapps.barcodescanner.custom.TWZxingHelper").newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
