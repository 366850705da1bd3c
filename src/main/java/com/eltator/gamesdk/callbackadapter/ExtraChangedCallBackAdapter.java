package com.eltator.gamesdk.callbackadapter;

import android.os.Bundle;

/**
 * Receives the game's extraChanged calls. The default does nothing; override what is needed.
 */
public abstract class ExtraChangedCallBackAdapter {

    /**
     * @param requestCode the game's request code
     * @param result      the game's data
     * @param data        extra data
     */
    public void onExtraChanged(int requestCode, String result, Bundle data) {
    }
}
