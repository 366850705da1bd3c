package com.eltator.gamesdk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's local database. It holds one table of orders that still need work: orders whose pay
 * result is not yet confirmed (is_report_fail = 0) and orders whose pay report to the media side
 * failed (is_report_fail = 1).
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "eltator_sdk.db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_ORDER = "tw_order";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ORDER_ID = "order_id";
    public static final String COLUMN_PAY_PARAMS = "pay_params";
    public static final String COLUMN_IS_REPORT_FAIL = "is_report_fail";
    public static final String COLUMN_CREATE_TIME = "create_time";

    private static final String CREATE_ORDER_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ORDER + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_ORDER_ID + " TEXT NOT NULL, "
            + COLUMN_PAY_PARAMS + " TEXT, "
            + COLUMN_IS_REPORT_FAIL + " INTEGER NOT NULL DEFAULT 0, "
            + COLUMN_CREATE_TIME + " INTEGER NOT NULL DEFAULT 0)";

    private static volatile MyDatabaseHelper instance;

    /**
     * The context is only read on the first call (its application context is kept), so later
     * callers may pass any context.
     */
    public static MyDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MyDatabaseHelper.class) {
                if (instance == null) {
                    instance = new MyDatabaseHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_ORDER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(CREATE_ORDER_TABLE);
    }
}
