/*
 * Maps Http objects, an id plus URL and JSON text, to the HTTP table through greenDAO's
 * AbstractDao. Writes go through bindValues, which fills a prepared statement's parameters in
 * column order. Reads go through readKey and readEntity, which pull the same columns from a cursor
 * starting at a given offset. The static schema methods create and drop the table, and the column
 * order they declare is the one every other method indexes by.
 */
package lib.quasar.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import lib.quasar.db.table.Http;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HTTP".
*/
public class HttpDao extends AbstractDao<Http, Long> {

    public static final String TABLENAME = "HTTP";

    /**
     * Properties of entity Http.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are also the cursor positions relative to offset and, plus one, the bind
         * indexes.
         */
        public final static Property Id_ = new Property(0, Long.class, "id_", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Json = new Property(2, String.class, "json", false, "JSON");
    }


    public HttpDao(DaoConfig config) {
        super(config);
    }
    
    public HttpDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true adds IF NOT EXISTS, so calling this on a database that already has HTTP
        // leaves the table and its rows untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HTTP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id_
                "\"URL\" TEXT," + // 1: url
                "\"JSON\" TEXT);"); // 2: json
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HTTP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Http entity) {
        // Resetting all parameters to NULL first means a null url or json is stored as NULL, never
        // as a leftover from a previous bind.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(3, json);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's statement class.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Http entity) {
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String json = entity.getJson();
        if (json != null) {
            stmt.bindString(3, json);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 2, _id is column 2, URL is column 3 and JSON is column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Http readEntity(Cursor cursor, int offset) {
        Http entity = new Http( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // json
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Http entity, int offset) {
        entity.setId_(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Http entity, long rowId) {
        // The generated row id, for example 5, becomes id_ so that later updates and deletes can
        // find the row.
        entity.setId_(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Http entity) {
        if(entity != null) {
            return entity.getId_();
        } else {
            return null;
        }
    }

    /**
     * Throws on a null entity, unlike getKey; an entity never inserted or loaded has no id_ and so
     * no key.
     */
    @Override
    public boolean hasKey(Http entity) {
        return entity.getId_() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
