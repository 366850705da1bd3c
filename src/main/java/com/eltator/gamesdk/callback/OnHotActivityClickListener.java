/*
 * Callback that opens the item named by a key, from a given Activity.
 */
package com.eltator.gamesdk.callback;

import android.app.Activity;

public interface OnHotActivityClickListener {

    void openHotActivity(Activity activity, String key);

}
