package com.eltator.reportbus.async.observer;

/**
 * Former observer of the device's advertising id. Kept only for the deprecated
 * ReportBus.setMdidObserver; it is never called.
 */
@Deprecated
public interface IMdidObserver {
}
