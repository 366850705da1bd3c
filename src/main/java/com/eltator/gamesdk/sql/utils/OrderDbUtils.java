package com.eltator.gamesdk.sql.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltator.gamesdk.sql.MyDatabaseHelper;
import com.eltator.gamesdk.sql.dao.Order;

/**
 * Reads and writes the local order table. The "first" queries return the oldest matching row, or
 * null when there is none. The context is handed to MyDatabaseHelper.getInstance, so it only
 * matters before the database has been opened once.
 */
public class OrderDbUtils {

    private static volatile OrderDbUtils instance;

    public static OrderDbUtils getDefault() {
        if (instance == null) {
            synchronized (OrderDbUtils.class) {
                if (instance == null) {
                    instance = new OrderDbUtils();
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase db(Context context) {
        return MyDatabaseHelper.getInstance(context).getWritableDatabase();
    }

    public long saveOrderInfo(Context context, Order order) {
        ContentValues values = new ContentValues();
        values.put(MyDatabaseHelper.COLUMN_ORDER_ID, order.getOrderId());
        values.put(MyDatabaseHelper.COLUMN_PAY_PARAMS, order.getPayParams());
        values.put(MyDatabaseHelper.COLUMN_IS_REPORT_FAIL, order.getIsReportFail());
        values.put(MyDatabaseHelper.COLUMN_CREATE_TIME, System.currentTimeMillis());
        return db(context).insert(MyDatabaseHelper.TABLE_ORDER, null, values);
    }

    /**
     * Deletes every row of this order id.
     */
    public int delOrderInfo(Context context, String orderId) {
        return db(context).delete(MyDatabaseHelper.TABLE_ORDER,
                MyDatabaseHelper.COLUMN_ORDER_ID + " = ?", new String[]{orderId});
    }

    /**
     * Deletes the rows of this order id with the given report-fail flag.
     */
    public int delOrderInfo(Context context, String orderId, int isReportFail) {
        return db(context).delete(MyDatabaseHelper.TABLE_ORDER,
                MyDatabaseHelper.COLUMN_ORDER_ID + " = ? AND " + MyDatabaseHelper.COLUMN_IS_REPORT_FAIL + " = ?",
                new String[]{orderId, String.valueOf(isReportFail)});
    }

    public Order queryFirstOrderInfoByOrderId(Context context, String orderId, int isReportFail) {
        return queryFirst(context,
                MyDatabaseHelper.COLUMN_ORDER_ID + " = ? AND " + MyDatabaseHelper.COLUMN_IS_REPORT_FAIL + " = ?",
                new String[]{orderId, String.valueOf(isReportFail)});
    }

    /**
     * First order whose pay result still needs to be queried.
     */
    public Order queryFirstOrderInfoByPayFail(Context context) {
        return queryFirst(context, MyDatabaseHelper.COLUMN_IS_REPORT_FAIL + " = ?", new String[]{"0"});
    }

    /**
     * First order whose media pay report failed.
     */
    public Order queryFirstOrderInfoByReportFail(Context context) {
        return queryFirst(context, MyDatabaseHelper.COLUMN_IS_REPORT_FAIL + " = ?", new String[]{"1"});
    }

    private Order queryFirst(Context context, String selection, String[] selectionArgs) {
        Cursor cursor = db(context).query(MyDatabaseHelper.TABLE_ORDER,
                new String[]{MyDatabaseHelper.COLUMN_ORDER_ID, MyDatabaseHelper.COLUMN_PAY_PARAMS,
                        MyDatabaseHelper.COLUMN_IS_REPORT_FAIL},
                selection, selectionArgs, null, null, MyDatabaseHelper.COLUMN_ID + " ASC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Order order = new Order();
            order.setOrderId(cursor.getString(0));
            order.setPayParams(cursor.getString(1));
            order.setIsReportFail(cursor.getInt(2));
            return order;
        } finally {
            cursor.close();
        }
    }
}
