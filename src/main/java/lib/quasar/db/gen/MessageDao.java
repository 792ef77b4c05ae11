/*
 * Maps Message objects to the twelve-column MESSAGE table through greenDAO's AbstractDao.
 * bindValues turns an entity into statement parameters for writes and stores null fields as NULL.
 * readKey and the two readEntity methods rebuild keys and objects from a cursor at an offset the
 * caller gives. All of them index by the column order fixed in Properties and createTable, so that
 * order has to change everywhere at once.
 */
package lib.quasar.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import lib.quasar.db.table.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE".
*/
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the AUTOINCREMENT key; Message_id at ordinal 3 is an ordinary nullable INTEGER
         * column, not the key.
         */
        public final static Property Id_ = new Property(0, Long.class, "id_", true, "_id");
        /**
         * Message_num is an Integer while Message_own and Message_id are Longs, which decides
         * getInt versus getLong when reading.
         */
        public final static Property Message_num = new Property(1, Integer.class, "message_num", false, "MESSAGE_NUM");
        public final static Property Message_own = new Property(2, Long.class, "message_own", false, "MESSAGE_OWN");
        public final static Property Message_id = new Property(3, Long.class, "message_id", false, "MESSAGE_ID");
        public final static Property Message_name = new Property(4, String.class, "message_name", false, "MESSAGE_NAME");
        public final static Property Message_text = new Property(5, String.class, "message_text", false, "MESSAGE_TEXT");
        public final static Property Message_icon = new Property(6, String.class, "message_icon", false, "MESSAGE_ICON");
        /**
         * The time fields are stored as TEXT, so ordering or comparing them in SQL works on the
         * strings, not on numeric times.
         */
        public final static Property Message_time = new Property(7, String.class, "message_time", false, "MESSAGE_TIME");
        public final static Property Message_send_time = new Property(8, String.class, "message_send_time", false, "MESSAGE_SEND_TIME");
        public final static Property Message_draft = new Property(9, String.class, "message_draft", false, "MESSAGE_DRAFT");
        /**
         * Status and Recall_role are nullable Integer values kept in INTEGER columns.
         */
        public final static Property Status = new Property(10, Integer.class, "status", false, "STATUS");
        public final static Property Recall_role = new Property(11, Integer.class, "recall_role", false, "RECALL_ROLE");
    }


    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-aware constructor passes the owning DaoSession to the base class along with the
     * config.
     */
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS "MESSAGE" (...), which
        // does nothing on an existing table; false makes a repeat call fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id_
                "\"MESSAGE_NUM\" INTEGER," + // 1: message_num
                "\"MESSAGE_OWN\" INTEGER," + // 2: message_own
                "\"MESSAGE_ID\" INTEGER," + // 3: message_id
                "\"MESSAGE_NAME\" TEXT," + // 4: message_name
                "\"MESSAGE_TEXT\" TEXT," + // 5: message_text
                "\"MESSAGE_ICON\" TEXT," + // 6: message_icon
                "\"MESSAGE_TIME\" TEXT," + // 7: message_time
                "\"MESSAGE_SEND_TIME\" TEXT," + // 8: message_send_time
                "\"MESSAGE_DRAFT\" TEXT," + // 9: message_draft
                "\"STATUS\" INTEGER," + // 10: status
                "\"RECALL_ROLE\" INTEGER);"); // 11: recall_role
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns DROP TABLE into a no-op when MESSAGE is missing; with false, execSQL
        // fails in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        // Clearing sets all twelve parameters to NULL, so each null field skipped below is stored
        // as NULL rather than a value bound for the previous entity.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            // An unset id_ leaves _id NULL, and SQLite then assigns the next AUTOINCREMENT id.
            stmt.bindLong(1, id_);
        }
 
        Integer message_num = entity.getMessage_num();
        if (message_num != null) {
            // Integer values are bound as long; the widening is exact.
            stmt.bindLong(2, message_num);
        }
 
        Long message_own = entity.getMessage_own();
        if (message_own != null) {
            // message_own and message_id are Long and are bound as they are, at indexes 3 and 4.
            stmt.bindLong(3, message_own);
        }
 
        Long message_id = entity.getMessage_id();
        if (message_id != null) {
            stmt.bindLong(4, message_id);
        }
 
        String message_name = entity.getMessage_name();
        if (message_name != null) {
            stmt.bindString(5, message_name);
        }
 
        String message_text = entity.getMessage_text();
        if (message_text != null) {
            stmt.bindString(6, message_text);
        }
 
        String message_icon = entity.getMessage_icon();
        if (message_icon != null) {
            stmt.bindString(7, message_icon);
        }
 
        String message_time = entity.getMessage_time();
        if (message_time != null) {
            stmt.bindString(8, message_time);
        }
 
        String message_send_time = entity.getMessage_send_time();
        if (message_send_time != null) {
            stmt.bindString(9, message_send_time);
        }
 
        String message_draft = entity.getMessage_draft();
        if (message_draft != null) {
            // A null draft is left unbound, so the column becomes NULL and readEntity later
            // restores it as null.
            stmt.bindString(10, message_draft);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        Integer recall_role = entity.getRecall_role();
        if (recall_role != null) {
            // recall_role is ordinal 11 and therefore the last parameter, index 12.
            stmt.bindLong(12, recall_role);
        }
    }

    /**
     * Repeats the bindings for Android's SQLiteStatement; the indexes must stay in step with the
     * overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        Integer message_num = entity.getMessage_num();
        if (message_num != null) {
            stmt.bindLong(2, message_num);
        }
 
        Long message_own = entity.getMessage_own();
        if (message_own != null) {
            stmt.bindLong(3, message_own);
        }
 
        Long message_id = entity.getMessage_id();
        if (message_id != null) {
            stmt.bindLong(4, message_id);
        }
 
        String message_name = entity.getMessage_name();
        if (message_name != null) {
            stmt.bindString(5, message_name);
        }
 
        String message_text = entity.getMessage_text();
        if (message_text != null) {
            stmt.bindString(6, message_text);
        }
 
        String message_icon = entity.getMessage_icon();
        if (message_icon != null) {
            stmt.bindString(7, message_icon);
        }
 
        String message_time = entity.getMessage_time();
        if (message_time != null) {
            stmt.bindString(8, message_time);
        }
 
        String message_send_time = entity.getMessage_send_time();
        if (message_send_time != null) {
            stmt.bindString(9, message_send_time);
        }
 
        String message_draft = entity.getMessage_draft();
        if (message_draft != null) {
            stmt.bindString(10, message_draft);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        Integer recall_role = entity.getRecall_role();
        if (recall_role != null) {
            stmt.bindLong(12, recall_role);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first Message column in the cursor; with offset 4, _id is column 4 and
        // RECALL_ROLE is column 15.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // Arguments follow the Message constructor order and ordinals 0 to 11. The isNull checks
        // keep SQL NULL as null, which getInt and getLong cannot return themselves because they
        // yield primitives.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // message_num
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // message_own
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // message_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // message_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // message_text
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message_icon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // message_time
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // message_send_time
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // message_draft
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // recall_role
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Overwrites every field of an existing instance from the row, setting fields to null
        // where the row has NULL.
        entity.setId_(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getInt for message_num and getLong for the two Long fields that follow, mirroring
        // bindValues.
        entity.setMessage_num(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMessage_own(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMessage_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMessage_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessage_text(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessage_icon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessage_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessage_send_time(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMessage_draft(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setRecall_role(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Message entity, long rowId) {
        // The row id SQLite returns, such as 9, is stored in id_ and returned as the key, so the
        // entity can be found again for later updates and deletes.
        entity.setId_(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Message entity) {
        // Returns null for a null entity, and also for one that was never inserted or loaded.
        if(entity != null) {
            return entity.getId_();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, unlike getKey above.
     */
    @Override
    public boolean hasKey(Message entity) {
        return entity.getId_() != null;
    }

    /**
     * Returning true declares Message objects mutable, which fits the setter-based readEntity and
     * updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
