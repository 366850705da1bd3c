package com.eltator.gamesdk.status;

/**
 * Notified when the stored login return (session) changes.
 */
public interface ILoginReturnUpdateListener {

    void onUpdate();
}
