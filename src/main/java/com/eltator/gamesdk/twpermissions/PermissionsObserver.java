package com.eltator.gamesdk.twpermissions;

/**
 * Receives the outcome of Permissions.ensureEach: onNext once per permission, then onGranted (all
 * granted) or onDenied, then onComplete with the names that are not granted, comma-separated
 * (e.g. "a,b"; "" when all are granted).
 */
public interface PermissionsObserver {

    void onDenied();

    void onGranted();

    void onNext(Permission permission);

    void onComplete(String unGrantedNames);
}
