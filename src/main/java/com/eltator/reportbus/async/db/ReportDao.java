/*
 * Stores click reports in one SQLite table and reads back batches of them. The constructor chooses
 * the database: in debug builds with a target directory it tries createDbOnSDCard. Otherwise, or
 * if that gave null, it opens through the inner SQLiteOpenHelper, which creates the table on first
 * use and rebuilds it on upgrade. All public operations are synchronized on the instance and share
 * one database handle. Each write runs in its own transaction, logs exceptions instead of
 * throwing, and returns the BaseDao default on failure.
 */
package com.eltator.reportbus.async.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.eltator.reportbus.pojo.Report;
import com.eltator.reportbus.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings(value = {"unchecked"})
public final class ReportDao extends BaseDao<Report> {

  private String REPORT_TABLE = "report";
  private SQLiteDatabase database;

  @SuppressWarnings(value = {"unused"})
  private ReportDao() {

  }

  // Package-private, so instances come from code in this package such as DaoFactory, which caches
  // one per process.
  ReportDao(DbConfig dbConfig) {
    if (dbConfig == null) {
      Logger.e(new RuntimeException("dbConfig is null"));
    }

    if (dbConfig.getContext() == null) {
      Logger.e(new RuntimeException("db context is null"));
    }

    // The directory path is used only when Logger.DEBUG is true and a non-empty target directory
    // is configured.
    if (Logger.DEBUG && !TextUtils.isEmpty(dbConfig.getTargetDir())) {
      database = createDbOnSDCard(dbConfig.getContext(), dbConfig.getTargetDir(),
          dbConfig.getDbName());
    }

    // getWritableDatabase runs onCreate or onUpgrade when the stored version differs from the
    // configured one.
    if (database == null) {
      database = new ReportDBHelper(dbConfig.getContext().getApplicationContext(),
          dbConfig.getDbName(), dbConfig.getDbVersion()).getWritableDatabase();
    }
  }

  @Override
  public synchronized long insert(Report report) {
    // Starts at -1 from BaseDao and is replaced by the new row id only if insertOrThrow succeeds.
    long result = super.insert(report);

    try {
      database.beginTransaction();
      ContentValues values = new ContentValues();
      values.put("user_id", report.getUserId());
      values.put("click_id", report.getClickId());
      values.put("user_name", report.getUserName());
      values.put("trace", report.getTrace());
      values.put("click_time", report.getClickTime());
      values.put("ext", report.getAdditionalParameters());
      // Stored as 1/0; selectWithArgs turns it back into a boolean by testing for 1.
      values.put("is_right_now", report.isRightNow() ? 1 : 0);

      result = database.insertOrThrow(REPORT_TABLE, null, values);
      database.setTransactionSuccessful();
    } catch (Exception ex) {
      Logger.e(ex.getMessage());
    } finally {
      try { database.endTransaction(); } catch (Exception ex) { Logger.e(ex.getMessage()); }
    }

    return result;
  }

  @Override
  public synchronized boolean insert(List<Report> data) {
    boolean reply = super.insert(data);
    SQLiteStatement statement = null;
    try {
      // Bind indexes follow this column order, which differs from the single-row insert: 1
      // user_id, 2 user_name, 3 trace, 4 click_id, 5 click_time, 6 ext, 7 is_right_now.
      String insertSql = "INSERT INTO " +
          REPORT_TABLE +
          " (user_id, user_name, trace, click_id, click_time, ext, is_right_now) " +
          "VALUES " +
          "(?,?,?,?,?,?,?)";
      statement = database.compileStatement(insertSql);
      database.beginTransaction();
      for (Report report : data) {
        // Optional columns are left unbound, so drop the previous row's values first
        statement.clearBindings();
        // A null or empty user_id, user_name or ext leaves its parameter unbound, so NULL is
        // stored.
        if (!TextUtils.isEmpty(report.getUserId())) statement.bindString(1, report.getUserId());
        if (!TextUtils.isEmpty(report.getUserName())) statement.bindString(2, report.getUserName());
        // trace and click_id are always bound. Android's bindString throws on null, which aborts
        // and rolls back the batch.
        statement.bindString(3, report.getTrace());
        statement.bindString(4, report.getClickId());
        statement.bindLong(5, report.getClickTime());
        if (!TextUtils.isEmpty(report.getAdditionalParameters()))
          statement.bindString(6, report.getAdditionalParameters());
        statement.bindLong(7, report.isRightNow() ? 1 : 0);
        statement.executeInsert();
      }
      database.setTransactionSuccessful();
      reply = true;
    } catch (Exception ex) {
      Logger.e(ex.getMessage());
    } finally {
      try { database.endTransaction(); } catch (Exception ex) { Logger.e(ex.getMessage()); }
      // The compiled statement is released only after the transaction has ended.
      if (statement != null) statement.close();
    }

    return reply;
  }

  @Override
  public synchronized int update(Report report, String whereClause, String[] whereArgs) {
    // Starts at 0 and becomes the number of rows the update changed.
    int result = super.update(report, whereClause, whereArgs);

    try {
      database.beginTransaction();

      ContentValues values = new ContentValues();
      values.put("user_id", report.getUserId());
      values.put("user_name", report.getUserName());
      values.put("trace", report.getTrace());
      values.put("click_id", report.getClickId());
      values.put("click_time", report.getClickTime());
      values.put("ext", report.getAdditionalParameters());
      values.put("is_right_now", report.isRightNow());

      result = database.update(REPORT_TABLE, values, whereClause, whereArgs);
      database.setTransactionSuccessful();
    } catch (Exception ex) {
      Logger.e(ex.getMessage());
    } finally {
      try { database.endTransaction(); } catch (Exception ex) { Logger.e(ex.getMessage()); }
    }

    return result;
  }

  @Override
  public synchronized int delete(String whereClause, String[] whereArgs) {
    int result = super.delete(whereClause, whereArgs);

    try {
      database.beginTransaction();
      // As in SQLiteDatabase.delete, a null whereClause removes every row.
      result = database.delete(REPORT_TABLE, whereClause, whereArgs);
      database.setTransactionSuccessful();
    } catch (Exception ex) {
      Logger.e(ex.getMessage());
    } finally {
      try { database.endTransaction(); } catch (Exception ex) { Logger.e(ex.getMessage()); }
    }

    return result;
  }

  @Override
  public synchronized List<Report> selectAll() {
    // selectAll and selectSingle return BaseDao's null; only selectWithArgs reads the table.
    return super.selectAll();
  }

  @Override
  public synchronized List<Report> selectWithArgs(String[] args) {
    Cursor cursor;
    List<Report> results = new ArrayList<>();

    try {
      // args must hold two values in order: the is_right_now flag and a row limit. For example,
      // {"1", "50"} returns up to 50 immediate reports, oldest click_time first. After an
      // exception, the rows collected so far are returned.
      String sql = "SELECT * FROM " + REPORT_TABLE + " WHERE " + "is_right_now=? ORDER BY click_time ASC LIMIT ?";
      cursor = database.rawQuery(sql, args);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          // Column values are passed in the Report constructor's order: id, user_id, user_name,
          // trace, click_id, click_time, ext, flag.
          Report report = new Report(cursor.getInt(cursor.getColumnIndex("id")),
              cursor.getString(cursor.getColumnIndex("user_id")),
              cursor.getString(cursor.getColumnIndex("user_name")),
              cursor.getString(cursor.getColumnIndex("trace")),
              cursor.getString(cursor.getColumnIndex("click_id")),
              cursor.getInt(cursor.getColumnIndex("click_time")),
              cursor.getString(cursor.getColumnIndex("ext")),
              cursor.getInt(cursor.getColumnIndex("is_right_now")) == 1);
          results.add(report);
        }
        cursor.close();
      }
    } catch (Exception ex) {
      Logger.e(ex.getMessage());
    }

    return results;
  }

  @Override
  public synchronized Report selectSingle(Map<String, Object> where) {
    return super.selectSingle(where);
  }

  // Non-static, so it can read the outer REPORT_TABLE name.
  private class ReportDBHelper extends SQLiteOpenHelper {

    ReportDBHelper(Context context, String name, int version) {
      super(context, name, null, version);
      Logger.d("SQLiteDatabase version " + String.valueOf(version));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      try {
        db.beginTransaction();
        // id is filled by AUTOINCREMENT; click_id is the only other NOT NULL column.
        String sql = "CREATE TABLE " +
            REPORT_TABLE +
            " (id INTEGER PRIMARY KEY ASC AUTOINCREMENT NOT NULL, " +
            " user_id CHAR(20), " +
            " user_name CHAR(20), " +
            " trace CHAR(20), " +
            " click_id CHAR(30) NOT NULL, " +
            "click_time INTEGER, " +
            "ext NVARCHAR, " +
            "is_right_now INTEGER)";
        db.execSQL(sql);
        db.setTransactionSuccessful();
      } catch (Exception ex) {
        Logger.e(ex.getMessage());
      } finally {
        try { db.endTransaction(); } catch (Exception ex) { Logger.e(ex.getMessage()); }
      }
      Logger.d("SQLiteDatabase onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      try {
        db.beginTransaction();
        // Lists every table except sqlite_sequence, SQLite's internal AUTOINCREMENT counter table.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'", null);
        if (cursor != null) {
          while (cursor.moveToNext()) {
            String tableName = cursor.getString(0);
            // Every table is dropped, so stored reports are discarded whenever the version rises.
            db.execSQL("DROP TABLE " + tableName);
          }
        }

        if (cursor != null) cursor.close();
        db.setTransactionSuccessful();
      } catch (Exception ex) {
        Logger.e(ex.getMessage());
      } finally {
        try { db.endTransaction(); } catch (Exception ex) { Logger.e(ex.getMessage()); }
      }

      Logger.d("onUpgrade oldVersion:" + String.valueOf(oldVersion) + ", newVersion:" + String.valueOf(newVersion));
      // Rebuilds the report table on the now empty schema.
      onCreate(db);
    }
  }
}
