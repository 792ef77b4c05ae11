/*
 * Wraps common greenDAO reads and writes in static helpers that catch any Exception, log it and
 * fall back to a null result or to doing nothing. Each method makes one query or call on the DAO
 * passed in, so the caller picks the table by picking the DAO. Outcomes are logged at error level
 * whether the call worked or not. Queries return null rather than an empty list when they fail, so
 * callers must check for null.
 */
package lib.quasar.db.manager;

import android.util.Log;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * Greendao简易数据库操作
 */
final class GreendaoManager {

    private static final String TAG = "GreendaoManager";

    /**
     * 模糊查询
     */
    public static <E> List<E> searchFuzzyData(AbstractDao dao, Property search, String keyword) {
        List<E> list = null;
        try {
            // Puts % on both sides of the keyword, so "ab" matches any value containing "ab"; a
            // null keyword becomes the text "null".
            list = dao.queryBuilder().where(search.like("%" + keyword + "%")).list();
            Log.e(TAG, "searchFuzzyData ==> size = " + list.size());
        } catch (Exception e) {
            Log.e(TAG, "searchFuzzyData ==> " + e.getMessage(), e);
        } finally {
            // Returning from finally hands back whatever list was assigned, or null if the query
            // threw before the assignment.
            return list;
        }
    }

    /**
     * 普通查询
     */
    public static <E> List<E> searchNormalData(AbstractDao dao, Property search, String keyword) {
        List<E> list = null;
        try {
            // Exact match on the given property; every matching row is returned.
            list = dao.queryBuilder().where(search.eq(keyword)).list();
            Log.e(TAG, "searchNormalData ==> size = " + list.size());
        } catch (Exception e) {
            Log.e(TAG, "searchFuzzyData ==> " + e.getMessage(), e);
        } finally {
            return list;
        }
    }

    /**
     * 精准查询一条数据
     */
    public static <E> E searchSingleData(AbstractDao dao, Property search, Object keyword) {
        E e = null;
        try {
            // Loads all matches and keeps the first; with no rows, get(0) throws and is caught, so
            // the result is null.
            List<E> list = dao.queryBuilder().where(search.eq(keyword)).list();
            e = list.get(0);
            Log.e(TAG, "searchNormalData ==> size = " + 1);
        } catch (Exception exc) {
            Log.e(TAG, "searchFuzzyData ==> " + exc.getMessage(), exc);
        } finally {
            return e;
        }
    }

    /**
     * 查询所有数据
     */
    public static <E> List<E> searchAllData(AbstractDao dao) {
        List<E> list = null;
        try {
            list = dao.queryBuilder().list();
            Log.e(TAG, "searchAllData ==> size = " + list.size());
        } catch (Exception e) {
            Log.e(TAG, "searchAllData ==> " + e.getMessage(), e);
        } finally {
            return list;
        }
    }

    /**
     * 删除所有数据
     */
    public static void deleteAllData(AbstractDao dao) {
        try {
            // Removes every row of the table behind this DAO.
            dao.deleteAll();
            Log.e(TAG, "deleteAllData ==> result = " + true);
        } catch (Exception e) {
            Log.e(TAG, "deleteAllData ==> " + e.getMessage(), e);
        }
    }

    /**
     * 根据主键删除数据
     */
    public static void deleteData(AbstractDao dao, Long key) {
        try {
            // Failures are only logged, so the caller cannot tell whether a row was removed.
            dao.deleteByKey(key);
            Log.e(TAG, "deleteData ==> result = " + true);
        } catch (Exception e) {
            Log.e(TAG, "deleteData ==> " + e.getMessage(), e);
        }
    }

    /**
     * 插入数据
     */
    public static <E> void insertData(AbstractDao dao, E entity) {
        try {
            // Any insert failure is only logged; the caller gets no signal.
            dao.insert(entity);
            Log.e(TAG, "insertData ==> result = " + true);
        } catch (Exception e) {
            Log.e(TAG, "insertData ==> " + e.getMessage(), e);
        }
    }

    /**
     * 修改数据
     */
    public static <T> void modifyData(AbstractDao dao, T entity) {
        try {
            // update writes the entity back by its key; failures are only logged.
            dao.update(entity);
            Log.e(TAG, "modifyData ==> result = " + true);
        } catch (Exception e) {
            Log.e(TAG, "modifyData ==> " + e.getMessage(), e);
        }
    }
}
