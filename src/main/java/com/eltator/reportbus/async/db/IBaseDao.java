package com.eltator.reportbus.async.db;

import java.util.List;
import java.util.Map;

/**
 * Table access for one bean type.
 */
public interface IBaseDao<T> {

    /**
     * @return the new row id, -1 on failure
     */
    long insert(T bean);

    /**
     * Inserts all rows in one transaction: all or none.
     */
    boolean insert(List<T> data);

    int update(T bean, String whereClause, String[] whereArgs);

    int delete(String whereClause, String[] whereArgs);

    List<T> selectAll();

    List<T> selectWithArgs(String[] args);

    T selectSingle(Map<String, Object> where);
}
