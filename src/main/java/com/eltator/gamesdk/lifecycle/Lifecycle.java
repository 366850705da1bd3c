package com.eltator.gamesdk.lifecycle;

/**
 * Entry point for registering lifecycle observers; they are kept by FrameworkLifecycleProxy.
 */
public final class Lifecycle {

    private Lifecycle() {
    }

    public static void registerObservers(FrameworkLifecycleObserver... observers) {
        FrameworkLifecycleProxy.of().register(observers);
    }
}
