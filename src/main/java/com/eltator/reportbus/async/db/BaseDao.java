/*
 * Gives default results for every DAO operation, plus a helper that opens a SQLite file in a
 * chosen directory. Subclasses override the operations they support and call these methods first
 * to get a fallback value (-1, false, 0 or null). That fallback is returned whenever their own
 * database work fails.
 */
package com.eltator.reportbus.async.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.eltator.reportbus.util.Logger;
import com.eltator.reportbus.util.MilitaryBox;

import java.io.File;
import java.util.List;
import java.util.Map;

@SuppressWarnings(value = {"unchecked"})
public class BaseDao<T> implements IBaseDao<T> {

  // Returns null when the MilitaryBox STORAGE check fails, or when a missing file cannot be
  // created (the error is logged). An existing file is opened directly. A missing one is first
  // created empty and then opened.
  SQLiteDatabase createDbOnSDCard(Context context, String targetDir, String dbName) {
    SQLiteDatabase database = null;
    if (MilitaryBox.isPermissionGroupRequested(context, MilitaryBox.STORAGE)) {
      File dbFile = new File(targetDir, dbName);
      if (!dbFile.exists()) {
        try {
          if (dbFile.createNewFile()) {
            database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
          }
        } catch (Throwable tr) {
          Logger.e("create db failed", tr);
        }
      } else {
        database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
      }
    }
    return database;
  }

  @Override
  public long insert(T bean) {
    // -1 matches what SQLite returns for a failed insert, so callers can test both cases the same
    // way.
    return -1;
  }

  @Override
  public boolean insert(List<T> data) {
    return false;
  }

  @Override
  public int update(T bean, String whereClause, String[] whereArgs) {
    return 0;
  }

  @Override
  public int delete(String whereClause, String[] whereArgs) {
    return 0;
  }

  @Override
  public List<T> selectAll() {
    return null;
  }

  @Override
  public List<T> selectWithArgs(String[] args) {
    return null;
  }

  @Override
  public T selectSingle(Map<String, Object> where) {
    return null;
  }
}
