/*
 * greenDAO mapping between Diagnoseinfo entities and the DIAGNOSEINFO SQLite table, with columns
 * _id, MESSAGE_TYPE and NAME. The property ordinals, the CREATE TABLE column order, the 1-based
 * statement bindings and the cursor offsets all follow one order, so adding or moving a column
 * means changing all of them together. An insert without an id lets SQLite assign the key, which
 * updateKeyAfterInsert writes back into the entity.
 */
package lib.quasar.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import lib.quasar.db.table.Diagnoseinfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DIAGNOSEINFO".
*/
public class DiagnoseinfoDao extends AbstractDao<Diagnoseinfo, Long> {

    public static final String TABLENAME = "DIAGNOSEINFO";

    /**
     * Properties of entity Diagnoseinfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column _id; the ordinal is also the cursor
         * offset that readKey and readEntity add to offset.
         */
        public final static Property Id_ = new Property(0, Long.class, "id_", true, "_id");
        public final static Property Message_type = new Property(1, Integer.class, "message_type", false, "MESSAGE_TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }


    public DiagnoseinfoDao(DaoConfig config) {
        super(config);
    }
    
    public DiagnoseinfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating a table that already exists does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIAGNOSEINFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id_
                "\"MESSAGE_TYPE\" INTEGER," + // 1: message_type
                "\"NAME\" TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIAGNOSEINFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Diagnoseinfo entity) {
        // Statements are reused, so the bindings are cleared first; a null field left unbound is
        // then written as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            // A null id is left unbound, so AUTOINCREMENT assigns a new key on insert.
            stmt.bindLong(1, id_);
        }
 
        Integer message_type = entity.getMessage_type();
        if (message_type != null) {
            stmt.bindLong(2, message_type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    /**
     * Same bindings for the framework SQLiteStatement path; keep both methods in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Diagnoseinfo entity) {
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        Integer message_type = entity.getMessage_type();
        if (message_type != null) {
            stmt.bindLong(2, message_type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; it is nonzero when they
        // follow other columns in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Diagnoseinfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order id_, message_type, name, and each SQL NULL
        // becomes a Java null.
        Diagnoseinfo entity = new Diagnoseinfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // message_type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Diagnoseinfo entity, int offset) {
        // Refreshes an existing instance in place instead of allocating a new one.
        entity.setId_(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessage_type(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Diagnoseinfo entity, long rowId) {
        // Copies the SQLite row id into the entity so that later updates and deletes can find the
        // row.
        entity.setId_(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Diagnoseinfo entity) {
        if(entity != null) {
            return entity.getId_();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Diagnoseinfo entity) {
        // False for an entity that has not been inserted and has no id assigned yet.
        return entity.getId_() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
