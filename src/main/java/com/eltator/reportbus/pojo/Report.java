/*
 * Plain data record for one report entry, built either empty and filled through setters or in one
 * step through the full constructor. Every field has one setter and one getter, and none is
 * validated or derived from another.
 */
package com.eltator.reportbus.pojo;

public class Report {

    private int    id;
    private String userId;
    private String userName;
    private String trace;
    private String clickId;
    private long   clickTime;
    private String additionalParameters;
    /**
     * Defaults to false, so a report built with the no-argument constructor stays false until
     * setRightNow is called.
     */
    private boolean isRightNow = false;

    public Report() {
    }

    /**
     * Arguments are stored as given with no checks, so null strings and any clickTime, including
     * zero or negative, are kept.
     */
    public Report(int id, String userId, String userName, String trace, String clickId, long clickTime, String additionalParameters, boolean isRightNow) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.trace = trace;
        this.clickId = clickId;
        this.clickTime = clickTime;
        this.additionalParameters = additionalParameters;
        this.isRightNow = isRightNow;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setRightNow(boolean rightNow) {
        isRightNow = rightNow;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public String getClickId() {
        return clickId;
    }

    public long getClickTime() {
        return clickTime;
    }

    public int getId() {
        return id;
    }

    public String getTrace() {
        return trace;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Getter for isRightNow, which is set only by the full constructor or by setRightNow.
     */
    public boolean isRightNow() {
        return isRightNow;
    }
}
