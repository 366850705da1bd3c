package com.eltator.gamesdk.base;

import java.lang.ref.WeakReference;

/**
 * Base of the page view models: holds the page weakly so a pending request does not keep a
 * destroyed page alive.
 *
 * @param <V> the page (view) type
 */
public abstract class AbsViewModel<V> {

    /**
     * The page; get() returns null once it has been collected or after onDestroyed().
     */
    protected WeakReference<V> view;

    public AbsViewModel(V view) {
        this.view = new WeakReference<>(view);
    }

    /**
     * @return whether the page can still take results
     */
    public abstract boolean isActive();

    /**
     * Called by the page's controller when it is destroyed; drops the page reference.
     */
    public void onDestroyed() {
        view.clear();
    }
}
