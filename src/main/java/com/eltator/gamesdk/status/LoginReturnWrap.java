/*
 * Holds the logged-in session as a LoginInfoBean, loaded lazily from the "global_session"
 * preference as JSON. getInfoBean fills the field once under the lock: from the stored JSON when
 * TwBaseInfo.gContext is set and the entry is non-empty, and as an empty bean otherwise.
 * setInfoBean saves the bean, replaces the field and notifies update listeners; passing null
 * deletes the entry and clears the cache. The getters all read through getInfoBean.
 */
package com.eltator.gamesdk.status;

import android.content.Context;
import android.text.TextUtils;

import com.eltator.gamesdk.net.model.LoginInfoBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 包装返回对的变化状态
 */
public class LoginReturnWrap {


    /**
     * Listeners are keyed by their class name, so a second listener of the same class replaces the
     * first.
     */
    private ConcurrentHashMap<String, Object> listenerMap = new ConcurrentHashMap<>();

    /**
     * The field is public, and assigning it directly skips both saving to preferences and
     * notifying listeners.
     */
    public LoginInfoBean infoBean;

    private final Object lock = new Object();

    public LoginInfoBean getInfoBean() {
        synchronized (lock) {
            // Loads only while the field is null; after that the cached bean is returned until
            // setInfoBean replaces or clears it.
            if (infoBean == null) {
                if (TwBaseInfo.gContext != null) {
                    String LocalInfo = (String) SPUtils.
                            get(TwBaseInfo.gContext.getApplicationContext(), "global_session", "");
                    if (!TextUtils.isEmpty(LocalInfo)) {
                        infoBean = JsonUtils.fromJson(LocalInfo, LoginInfoBean.class);
                    } else {
                        infoBean = new LoginInfoBean();
                    }
                } else {
                    infoBean = new LoginInfoBean();
                }
            }
        }
        return infoBean;
    }

    public void setInfoBean(Context context, LoginInfoBean infoBean) {
        // A null argument removes the stored JSON and clears the cache without taking the lock or
        // notifying any listener, so the next getInfoBean reloads from preferences.
        if (infoBean == null) {
            SPUtils.remove(context, "global_session");
            this.infoBean = null;
            return;
        }
        synchronized (lock) {
            // Saves to preferences before swapping the field, so the listeners called below see
            // both already updated.
            SPUtils.put(context.getApplicationContext(), "global_session", JsonUtils.toJson(infoBean));
            this.infoBean = infoBean;
            // Listeners run while the lock is held.
            for (Object listener : listenerMap.values()) {
                ((ILoginReturnUpdateListener) listener).onUpdate();
            }
        }
    }

    public void setBindPhone(int bindPhone) {
        // Changes only the cached bean; nothing is saved until setInfoBean is called again.
        getInfoBean().getData().setBindPhone(bindPhone);
    }

    public void setFcm(String fcm) {
        // Only "1" sets the flag to true; any other value leaves it unchanged rather than setting
        // it false.
        if (fcm.equals("1"))
            getInfoBean().getData().setFcm(true);
    }

    public String getUid() {
        // Turns the uid into a string, so 123 becomes "123", and returns "" when there is no data.
        return getInfoBean().getData() != null ?
                getInfoBean().getData().getUid() + "" : "";
    }

    public String getUname() {
        return getInfoBean().getData() != null ?
                getInfoBean().getData().getUname() : "";
    }

    public void addOnUpdateListener(ILoginReturnUpdateListener listener) {
        // Any existing entry for this class name is replaced, so registering twice leaves a single
        // listener.
        if (listenerMap.containsKey(listener.getClass().getName())) {
            listenerMap.remove(listener.getClass().getName());
        }
        listenerMap.put(listener.getClass().getName(), listener);

    }


    public String getSessionid() {
        return getInfoBean().getSessionId();
    }

    public int getAge() {
        return getInfoBean().getData().getAge();
    }

    public int getBindPhone() {
        return getInfoBean().getData().getBindPhone();
    }

    public int getCancel_reset_login() {
        return getInfoBean().getData().getCancelResetLogin();
    }

    public String getCancel_reset_msg() {
        return getInfoBean().getData().getCancelResetMsg();
    }


    /**
     * Maps the boolean back to "1" or "0", the same form that setFcm accepts.
     */
    public String getFcm() {
        return getInfoBean().getData().isFcm() ? "1" : "0";
    }

    public String getPhone() {
        return getInfoBean().getData().getPhone();
    }

    public String getPwd() {
        return getInfoBean().getData().getPwd();
    }

    public int getReg() {
        return getInfoBean().getData().getReg();
    }


}
