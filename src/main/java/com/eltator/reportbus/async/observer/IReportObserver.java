package com.eltator.reportbus.async.observer;

/**
 * Told of each upload answer. Called on the worker threads, not on the main thread.
 */
public interface IReportObserver {

    /**
     * @param result the answer to an event upload (JSON)
     */
    void onDataArrived(String result);

    /**
     * @param result the answer to a heartbeat (JSON)
     */
    void onHeartArrived(String result);
}
