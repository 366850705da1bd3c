package com.eltator.gamesdk.onelogin;

import android.app.Activity;
import android.content.Context;

/**
 * One-click (carrier) login. The implementation lives in its own module and is reached through
 * TwOneLoginManager; results come back through the AbstractTwOneLoginListener that is set.
 */
public abstract class AbstractOneLoginHelper {

    public abstract void setAbstractTwOneLoginListener(AbstractTwOneLoginListener listener);

    public abstract void init(Context context, String appid);

    /**
     * Fetches the number ahead of the auth page; answers onPreGetTokenSuccess or onPreGetTokenFail.
     */
    public abstract void preGetToken();

    public abstract void preGetToken(boolean isRequestToken);

    public abstract void requestToken(Activity activity, boolean isHiddenRegister);

    /**
     * Opens the auth page; answers onRequestTokenSuccess(processId, token, authcode) or onRequestTokenFail.
     */
    public abstract void requestToken(Activity activity, String xieyiUrl, boolean isHiddenRegister, boolean isShowBack);

    public abstract boolean isPreGetTokenSuccess();
}
