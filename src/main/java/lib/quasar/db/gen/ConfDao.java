/*
 * Maps the CONF table, one integer key and three nullable on/off flags, to Conf objects for
 * greenDAO's AbstractDao. Writes go through bindValues, which copies entity fields into a
 * statement's parameters in column order. Reads go through readKey and readEntity, which rebuild
 * the key or the whole entity from a cursor starting at a given column offset, and
 * updateKeyAfterInsert stores the new row id back into the entity. The Properties ordinals, the
 * column order in createTable, the bind indexes (ordinal plus one) and the cursor offsets must
 * stay in step, so adding or moving a column means changing all four.
 */
package lib.quasar.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import lib.quasar.db.table.Conf;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONF".
*/
public class ConfDao extends AbstractDao<Conf, Long> {

    public static final String TABLENAME = "CONF";

    /**
     * Properties of entity Conf.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, whether the field is the primary key, and
         * column name; only Id_ is the key, and it maps to the _id column.
         */
        public final static Property Id_ = new Property(0, Long.class, "id_", true, "_id");
        public final static Property IsVoice = new Property(1, Boolean.class, "isVoice", false, "IS_VOICE");
        public final static Property IsTrouble = new Property(2, Boolean.class, "isTrouble", false, "IS_TROUBLE");
        public final static Property IsVibrate = new Property(3, Boolean.class, "isVibrate", false, "IS_VIBRATE");
    }


    public ConfDao(DaoConfig config) {
        super(config);
    }
    
    public ConfDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the plain CREATE TABLE errors if CONF already exists, so false
        // suits only a database known to have no such table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Flags are stored as INTEGER because SQLite has no boolean type; bindValues writes 1 or 0
        // and readEntity turns them back into Boolean.
        db.execSQL("CREATE TABLE " + constraint + "\"CONF\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id_
                "\"IS_VOICE\" INTEGER," + // 1: isVoice
                "\"IS_TROUBLE\" INTEGER," + // 2: isTrouble
                "\"IS_VIBRATE\" INTEGER);"); // 3: isVibrate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONF\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Conf entity) {
        // The statement is reused between rows and null fields are skipped rather than bound, so
        // clearing first is what makes a skipped parameter NULL instead of the previous row's
        // value.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            // A null id leaves parameter 1 unbound, so on insert SQLite assigns the next
            // AUTOINCREMENT value.
            stmt.bindLong(1, id_);
        }
 
        Boolean isVoice = entity.getIsVoice();
        if (isVoice != null) {
            // true binds 1 and false binds 0; a null flag is left unbound and stored as NULL.
            stmt.bindLong(2, isVoice ? 1L: 0L);
        }
 
        Boolean isTrouble = entity.getIsTrouble();
        if (isTrouble != null) {
            stmt.bindLong(3, isTrouble ? 1L: 0L);
        }
 
        Boolean isVibrate = entity.getIsVibrate();
        if (isVibrate != null) {
            stmt.bindLong(4, isVibrate ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Conf entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android statement; indexes and
        // null handling in the two must match.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        Boolean isVoice = entity.getIsVoice();
        if (isVoice != null) {
            stmt.bindLong(2, isVoice ? 1L: 0L);
        }
 
        Boolean isTrouble = entity.getIsTrouble();
        if (isTrouble != null) {
            stmt.bindLong(3, isTrouble ? 1L: 0L);
        }
 
        Boolean isVibrate = entity.getIsVibrate();
        if (isVibrate != null) {
            stmt.bindLong(4, isVibrate ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset; a NULL _id yields null
        // rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Conf readEntity(Cursor cursor, int offset) {
        // Any non-zero stored flag reads as true: 1 gives true, 0 gives false and NULL gives null,
        // so each flag keeps three states through a round trip.
        Conf entity = new Conf( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isVoice
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isTrouble
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // isVibrate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Conf entity, int offset) {
        // Fills an existing instance from the same columns as the two-argument readEntity,
        // overwriting every field, with null where the column is NULL.
        entity.setId_(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsVoice(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setIsTrouble(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsVibrate(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Conf entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY it equals SQLite's row id, so storing the insert's
        // row id makes the entity match its new row.
        entity.setId_(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Conf entity) {
        if(entity != null) {
            return entity.getId_();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Conf entity) {
        // The entity must not be null here, unlike in getKey; false means it has no id yet.
        return entity.getId_() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write keys and refreshed values back into Conf
        // instances, as updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
