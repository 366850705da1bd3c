package org.renreria.crash.model;

/**
 * The crash server's answer: code 0 means the report was taken.
 */
public class CrashReportBean {
    private int code;

    public int getCode() {
        return code;
    }
}
