package com.eltator.gamesdk.utils;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own.
 */
public class ContextHolder {

    private static Context sContext;

    /**
     * Stores the Application (TWSDK.onAppCreate passes it; TWSDK.getApplication casts the stored
     * context back) or, for any other context, its application context.
     */
    public static void init(Context context) {
        if (context instanceof Application || context.getApplicationContext() == null) {
            sContext = context;
        } else {
            sContext = context.getApplicationContext();
        }
    }

    /**
     * The stored application context, or null before init.
     */
    public static Context getContext() {
        return sContext;
    }
}
