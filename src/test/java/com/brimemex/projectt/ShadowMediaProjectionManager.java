/*
 * Replaces MediaProjectionManager in Robolectric so that screen-capture code gets a
 * MediaProjection without a system service. A refused or empty consent yields null; an accepted
 * one yields a projection backed by a dynamic proxy of its session interface.
 */
package com.brimemex.projectt;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * Robolectric has no screen-capture service: this gives the host's MediaProjectionManager, which
 * hands out a projection for an accepted consent (RESULT_OK with its data) and none otherwise. The
 * projection's system session accepts every call and answers with defaults.
 */
@Implements(MediaProjectionManager.class)
public class ShadowMediaProjectionManager {

    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
        if (resultCode != Activity.RESULT_OK || resultData == null) {
            return null;
        }
        IMediaProjection session = (IMediaProjection) Proxy.newProxyInstance(
                IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> {
                    // The Object methods are answered here so that the proxy compares and hashes
                    // by identity, instead of falling through to the defaults below.
                    switch (method.getName()) {
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "IMediaProjection";
                        default:
                            break;
                    }
                    // Other calls return zero or false for int, long and boolean returns, and null
                    // for object and void returns.
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    } else if (type == int.class) {
                        return 0;
                    } else if (type == long.class) {
                        return 0L;
                    }
                    return null;
                });
        // The application context serves as the projection's context.
        return new MediaProjection(RuntimeEnvironment.getApplication(), session);
    }
}
