package com.eltator.reportbus.async.db;

import android.content.Context;

/**
 * Where a DAO keeps its database: file name and schema version, and optionally a directory
 * outside the app's own databases folder (none is set today).
 */
public class DbConfig {

    private Context context;
    private String dbName;
    private int dbVersion;
    private String targetDir;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getTargetDir() {
        return targetDir;
    }
}
