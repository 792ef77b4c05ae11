/*
 * Base for single-table helpers that share one greenDAO DAO instance.
 */
package lib.quasar.db.helper;

import org.greenrobot.greendao.AbstractDao;

/**
 * 单表操作助手的基类，持有该表的 Dao
 *
 * @param <T> 表实体
 * @param <K> 主键类型
 */
public class BaseDbHelper<T, K> {

    protected final AbstractDao<T, K> mDao;

    /**
     * The raw AbstractDao parameter is stored unchecked; the caller must pass a DAO whose entity
     * and key types are T and K.
     */
    @SuppressWarnings("unchecked")
    public BaseDbHelper(AbstractDao dao) {
        this.mDao = dao;
    }
}
