/*
 * Menu entry that adds local fields to the server UiConfig: drawable ids for the normal and
 * selected icons, a type string and a local flag. ACCOUNT and ANNOUNCEMENT are type values offered
 * for setType. Setters store values as given, without checks. ItemClickListener reports a chosen
 * entry as a url together with an error message.
 */
package com.eltator.ui;

import com.eltator.gamesdk.net.model.PersonalCenterConfig;

public class UserCenterMenuItem extends PersonalCenterConfig.Data.UiConfig {
    public static final String ACCOUNT = "account";
    public static final String ANNOUNCEMENT = "announcement";
    /**
     * A resource id for the icon in its normal state; 0 if it is never set.
     */
    private int iconRes;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconLocalRes) {
        this.iconRes = iconLocalRes;
    }

    private String type;
    private boolean local;

    public void setType(String type) {
        this.type = type;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public int getIconSelectRes() {
        return iconSelectRes;
    }

    public void setIconSelectRes(int iconSelectLocalRes) {
        this.iconSelectRes = iconSelectLocalRes;
    }

    /**
     * Counterpart of iconRes for the selected state, also 0 until it is set.
     */
    private int iconSelectRes;

    public String getType() {
        return type;
    }


    public boolean isLocal() {
        return local;
    }

    public UserCenterMenuItem() {
    }


    public interface ItemClickListener {

        void onItemChosen(String url, String errorMessage);
    }

}
