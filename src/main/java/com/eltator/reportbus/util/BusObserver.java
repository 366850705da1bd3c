package com.eltator.reportbus.util;

import com.eltator.reportbus.async.observer.IReportObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observers added through ReportBus. Each answer is handed to every observer in the order
 * they were added; the list may change while answers arrive on the worker threads.
 */
public class BusObserver implements IReportObserver {

    private final List<IReportObserver> observers = new CopyOnWriteArrayList<>();

    public void add(IReportObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void remove(IReportObserver observer) {
        observers.remove(observer);
    }

    /**
     * Removes every observer.
     */
    public void remove() {
        observers.clear();
    }

    @Override
    public void onDataArrived(String result) {
        for (IReportObserver observer : observers) {
            observer.onDataArrived(result);
        }
    }

    @Override
    public void onHeartArrived(String result) {
        for (IReportObserver observer : observers) {
            observer.onHeartArrived(result);
        }
    }
}
