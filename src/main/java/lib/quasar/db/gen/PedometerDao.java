/*
 * Maps Pedometer objects to the PEDOMETER table, whose _id column is an AUTOINCREMENT integer
 * primary key, followed by TODAY text and DATE and STEP integers. AbstractDao binds entities into
 * statements with bindValues and builds them from cursors with readEntity. After an insert it
 * calls updateKeyAfterInsert so the new row id is written back into the object; getKey and hasKey
 * then let later updates and deletes find that row. Null fields map to SQL NULL both ways, so the
 * entity's non-null defaults hold only for objects built in memory.
 */
package lib.quasar.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import lib.quasar.db.table.Pedometer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PEDOMETER".
*/
public class PedometerDao extends AbstractDao<Pedometer, Long> {

    /**
     * Table name for all statements; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "PEDOMETER";

    /**
     * Properties of entity Pedometer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id_ has the primary-key flag set to true, and it maps to the column named _id
         * rather than ID_.
         */
        public final static Property Id_ = new Property(0, Long.class, "id_", true, "_id");
        public final static Property Today = new Property(1, String.class, "today", false, "TODAY");
        public final static Property Date = new Property(2, Long.class, "date", false, "DATE");
        public final static Property Step = new Property(3, Long.class, "step", false, "STEP");
    }


    public PedometerDao(DaoConfig config) {
        super(config);
    }
    
    public PedometerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here has to match the property ordinals, because bindValues slots and
        // readEntity offsets are both derived from them.
        db.execSQL("CREATE TABLE " + constraint + "\"PEDOMETER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id_
                "\"TODAY\" TEXT," + // 1: today
                "\"DATE\" INTEGER," + // 2: date
                "\"STEP\" INTEGER);"); // 3: step
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PEDOMETER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Pedometer entity) {
        // Slots left unbound after clearing are NULL, so values from a previously bound entity
        // cannot carry over.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        // A null id_ leaves slot 1 NULL, which makes SQLite assign the next AUTOINCREMENT id on
        // insert; a set id_ is written as given.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        String today = entity.getToday();
        if (today != null) {
            stmt.bindString(2, today);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date);
        }
 
        Long step = entity.getStep();
        if (step != null) {
            stmt.bindLong(4, step);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Pedometer entity) {
        // Mirrors the DatabaseStatement overload slot for slot, for callers that hold a platform
        // SQLiteStatement.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        String today = entity.getToday();
        if (today != null) {
            stmt.bindString(2, today);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date);
        }
 
        Long step = entity.getStep();
        if (step != null) {
            stmt.bindLong(4, step);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, giving null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Pedometer readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which is also the column order, so offsets 0
        // to 3 give id_, today, date and step.
        Pedometer entity = new Pedometer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // today
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // date
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // step
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Pedometer entity, int offset) {
        // Overwrites every field, including with null, so no value from the object's earlier state
        // survives a NULL column.
        entity.setId_(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToday(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStep(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Pedometer entity, long rowId) {
        // Stores the SQLite row id in the entity, so a second save of the same object updates the
        // row instead of inserting another.
        entity.setId_(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Pedometer entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId_();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Pedometer entity) {
        // Unlike getKey, this dereferences the entity, so the caller must pass a non-null object.
        return entity.getId_() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
