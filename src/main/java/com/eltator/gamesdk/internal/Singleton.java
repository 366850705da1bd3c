package com.eltator.gamesdk.internal;

/**
 * Create-once holder: create() builds the instance with of() on first use and returns that same
 * instance on every later call.
 *
 * @param <T> the held type
 */
public abstract class Singleton<T> {

    private volatile T mInstance;

    /**
     * Builds the instance; called at most once.
     */
    protected abstract T of();

    public final T create() {
        T instance = mInstance;
        if (instance == null) {
            synchronized (this) {
                instance = mInstance;
                if (instance == null) {
                    instance = of();
                    mInstance = instance;
                }
            }
        }
        return instance;
    }
}
