package lib.quasar.db.helper;

import android.database.Cursor;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 数据库升级时合并表结构：按 Dao 重建表，并把旧表中新旧结构共有的列的数据搬到新表
 */
public final class DbMergeHelper {

    private DbMergeHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the table name from the DAO class, so the name used here always
            // matches what createTable will build.
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            String temp = table + "_TEMP";
            // The check runs before any rename, so a first install skips straight to a plain
            // create.
            boolean exists = tableExists(db, table);
            if (exists) {
                // A table already carrying the _TEMP name is dropped so the rename cannot fail on
                // a name clash.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            // Called with ifNotExists false; this succeeds because any old table was renamed away
            // just before.
            createTable(db, daoClass);
            if (exists) {
                // 共有的列照搬；旧表没有的 NOT NULL 列填 0，其余新列留空
                Map<String, Boolean> oldColumns = getColumns(db, temp);
                List<String> names = new ArrayList<>();
                List<String> values = new ArrayList<>();
                // Iterates the new table's columns in creation order. For example, old columns A,B
                // against new columns A, C NOT NULL and D yield INSERT INTO t (A,C) SELECT A,0
                // FROM t_TEMP, and D is left NULL or at its default.
                for (Map.Entry<String, Boolean> column : getColumns(db, table).entrySet()) {
                    String name = "\"" + column.getKey() + "\"";
                    if (oldColumns.containsKey(column.getKey())) {
                        names.add(name);
                        values.add(name);
                    } else if (column.getValue()) {
                        names.add(name);
                        values.add("0");
                    }
                }
                // When no columns can be copied, no INSERT is issued, and the old rows are dropped
                // with the temp table.
                if (!names.isEmpty()) {
                    db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", names) + ") SELECT "
                            + TextUtils.join(",", values) + " FROM \"" + temp + "\"");
                }
                db.execSQL("DROP TABLE \"" + temp + "\"");
            }
        }
    }

    private static boolean tableExists(Database db, String table) {
        // The table name is passed as a bound argument, so no quoting is needed; the count is 0 or
        // 1.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 表的列名及其是否 NOT NULL，按建表顺序
     */
    private static Map<String, Boolean> getColumns(Database db, String table) {
        Map<String, Boolean> columns = new LinkedHashMap<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int name = cursor.getColumnIndex("name");
            int notNull = cursor.getColumnIndex("notnull");
            while (cursor.moveToNext()) {
                columns.put(cursor.getString(name), cursor.getInt(notNull) == 1);
            }
        } finally {
            cursor.close();
        }
        return columns;
    }

    private static void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // Every DAO is expected to declare a public static createTable(Database, boolean); the
            // static call needs no receiver, so null is passed.
            Method method = daoClass.getMethod("createTable", Database.class, boolean.class);
            method.invoke(null, db, false);
        } catch (Exception e) {
            throw new RuntimeException("无法创建表：" + daoClass.getSimpleName(), e);
        }
    }
}
