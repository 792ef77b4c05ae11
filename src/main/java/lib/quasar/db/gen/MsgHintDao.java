/*
 * Maps MsgHint objects to and from the two-column MSG_HINT table through greenDAO's AbstractDao.
 * The base class calls createTable and dropTable for schema work, bindValues to fill insert and
 * update statements, and readEntity to build objects from query cursors. Both columns are nullable
 * INTEGERs that hold 1 or 0 for a Boolean, and SQL NULL stands for a null Boolean in both
 * directions. The table has no primary key, so the key type is Void and every key hook yields
 * null.
 */
package lib.quasar.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import lib.quasar.db.table.MsgHint;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG_HINT".
*/
public class MsgHintDao extends AbstractDao<MsgHint, Void> {

    /**
     * Table name used by the SQL below; it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "MSG_HINT";

    /**
     * Properties of entity MsgHint.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal: readEntity reads that property at cursor
         * offset plus ordinal, and bindValues binds it to statement slot ordinal plus one.
         */
        public final static Property OpenVoice = new Property(0, Boolean.class, "openVoice", false, "OPEN_VOICE");
        public final static Property OpenVibrator = new Property(1, Boolean.class, "openVibrator", false, "OPEN_VIBRATOR");
    }


    public MsgHintDao(DaoConfig config) {
        super(config);
    }
    
    public MsgHintDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no key column, so rows can only be told apart by SQLite's implicit rowid,
        // which nothing in this class reads.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG_HINT\" (" + //
                "\"OPEN_VOICE\" INTEGER," + // 0: openVoice
                "\"OPEN_VIBRATOR\" INTEGER);"); // 1: openVibrator
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_HINT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgHint entity) {
        // Clearing first matters because a statement can be reused. A slot left unbound after
        // clearing is NULL, so a null Boolean is stored as NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();
 
        Boolean openVoice = entity.getOpenVoice();
        if (openVoice != null) {
            // true is stored as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(1, openVoice ? 1L: 0L);
        }
 
        Boolean openVibrator = entity.getOpenVibrator();
        if (openVibrator != null) {
            stmt.bindLong(2, openVibrator ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgHint entity) {
        // Same binding as the DatabaseStatement overload, for callers that hold a platform
        // SQLiteStatement.
        stmt.clearBindings();
 
        Boolean openVoice = entity.getOpenVoice();
        if (openVoice != null) {
            stmt.bindLong(1, openVoice ? 1L: 0L);
        }
 
        Boolean openVibrator = entity.getOpenVibrator();
        if (openVibrator != null) {
            stmt.bindLong(2, openVibrator ? 1L: 0L);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public MsgHint readEntity(Cursor cursor, int offset) {
        // A NULL column gives a null Boolean; otherwise getShort(...) != 0 decides, so a stored 1
        // reads as true and 0 as false.
        MsgHint entity = new MsgHint( //
            cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0, // openVoice
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0 // openVibrator
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MsgHint entity, int offset) {
        // Fills an existing object instead of creating one. With offset 3, OPEN_VOICE is read from
        // column 3 and OPEN_VIBRATOR from column 4.
        entity.setOpenVoice(cursor.isNull(offset + 0) ? null : cursor.getShort(offset + 0) != 0);
        entity.setOpenVibrator(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
     }
    
    @Override
    protected final Void updateKeyAfterInsert(MsgHint entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(MsgHint entity) {
        return null;
    }

    @Override
    public boolean hasKey(MsgHint entity) {
        // TODO
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
