/*
 * Mutable holder for one heartbeat record: a token plus four long values, each written through its
 * own setter and read back through a matching getter. No logic links the fields, so keeping them
 * consistent with each other is up to the caller.
 */
package com.eltator.reportbus.pojo;

public class Heart {

    private String hToken;
    private long   hTime;
    private long   sTime;
    private long    hSec;
    private long   hTimeLast;

    public void setHeartToken(String hToken) {
        this.hToken = hToken;
    }

    public void setHeartTime(long hTime) {
        this.hTime = hTime;
    }

    public void setStartTime(long sTime) {
        this.sTime = sTime;
    }

    public void setHeartSec(long hSec) {
        this.hSec = hSec;
    }

    public void setHeartTimeLast(long hTimeLast) {
        this.hTimeLast = hTimeLast;
    }

    public String geHeartToken() {
        return hToken;
    }

    public long getHeartSec() {
        return hSec;
    }

    public long getHeartTimeLast() {
        return hTimeLast;
    }

    public long getHeartime() {
        return hTime;
    }

    public long getStartTime() {
        return sTime;
    }
}
