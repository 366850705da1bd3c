/*
 * Hands out one cached DAO per class name, built lazily with double-checked locking. A lock-free
 * ConcurrentHashMap lookup comes first, then a recheck inside the synchronized block before
 * anything is built. Only ReportDao is constructed, using the report database name and version
 * below.
 */
package com.eltator.reportbus.async.db;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * DAO 工厂类
 */
public final class DaoFactory {

  private static final Map<String, IBaseDao> cache = new ConcurrentHashMap<>();
  private static String DATA_HUB_REPORT_NAME = "data_hub_report.db";
  /**
   * Passed to SQLiteOpenHelper; raising it makes ReportDBHelper.onUpgrade drop and recreate the
   * tables.
   */
  private static int DATA_HUB_REPORT_VERSION = 3;

  @SuppressWarnings("unchecked")
  public static IBaseDao getDao(Context context, Class<?> startUpValue) {
    final String cacheKey = startUpValue.getName();
    IBaseDao dao = cache.get(cacheKey);

    if (dao != null) return dao;

    // For any class other than ReportDao nothing is cached and null is returned, so every such
    // call takes the lock again.
    synchronized (cache) {
      if (startUpValue == ReportDao.class) {
        // Another thread may have built the DAO between the first lookup and taking the lock.
        dao = cache.get(cacheKey);

        if (dao != null) return dao;

        DbConfig dbConfig = new DbConfig();
        dbConfig.setContext(context);
        dbConfig.setDbName(DATA_HUB_REPORT_NAME);
        dbConfig.setDbVersion(DATA_HUB_REPORT_VERSION);
        dao = new ReportDao(dbConfig);

        cache.put(cacheKey, dao);
      }
    }

    return dao;
  }
}
