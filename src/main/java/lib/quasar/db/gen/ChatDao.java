/*
 * Maps Chat objects to rows of the CHAT SQLite table for greenDAO's AbstractDao, which calls
 * createTable and dropTable for the schema, bindValues to fill insert and update statements, and
 * readKey and readEntity to turn cursor rows into objects. All of these rely on one column order:
 * a Properties ordinal equals the column's position in CREATE TABLE and its cursor offset, and its
 * statement parameter index is one higher. Seventeen fields are nullable and are bound or read
 * only when present, while local_delete and recall_role are primitive ints in NOT NULL columns and
 * are handled unconditionally.
 */
package lib.quasar.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import lib.quasar.db.table.Chat;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keyed by the Long id_ field, stored in the autoincrementing _id column; the separate id field is
 * an ordinary column, not the key.
 */
public class ChatDao extends AbstractDao<Chat, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT";

    /**
     * Properties of entity Chat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * only Id_ is flagged as primary key.
         */
        public final static Property Id_ = new Property(0, Long.class, "id_", true, "_id");
        /**
         * Id maps to column ID and is not the key; the schema puts no uniqueness on it, so lookups
         * by key go through Id_.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Sendid = new Property(2, Long.class, "sendid", false, "SENDID");
        public final static Property Send_name = new Property(3, String.class, "send_name", false, "SEND_NAME");
        public final static Property Send_icon = new Property(4, String.class, "send_icon", false, "SEND_ICON");
        public final static Property Receiveid = new Property(5, Long.class, "receiveid", false, "RECEIVEID");
        public final static Property Receive_name = new Property(6, String.class, "receive_name", false, "RECEIVE_NAME");
        public final static Property Message_type = new Property(7, String.class, "message_type", false, "MESSAGE_TYPE");
        public final static Property Message = new Property(8, String.class, "message", false, "MESSAGE");
        public final static Property Json_message_content = new Property(9, String.class, "json_message_content", false, "JSON_MESSAGE_CONTENT");
        public final static Property Send_datetime = new Property(10, String.class, "send_datetime", false, "SEND_DATETIME");
        public final static Property Read_datetime = new Property(11, String.class, "read_datetime", false, "READ_DATETIME");
        /**
         * The three Integer properties are nullable and stored in INTEGER columns, like the Long
         * ones.
         */
        public final static Property Send_type = new Property(12, Integer.class, "send_type", false, "SEND_TYPE");
        public final static Property Send_status = new Property(13, Integer.class, "send_status", false, "SEND_STATUS");
        public final static Property Status = new Property(14, Integer.class, "status", false, "STATUS");
        public final static Property Send_key = new Property(15, Long.class, "send_key", false, "SEND_KEY");
        public final static Property Send_timestamp = new Property(16, Long.class, "send_timestamp", false, "SEND_TIMESTAMP");
        /**
         * local_delete and recall_role use int.class, a primitive that cannot be null, and their
         * columns are declared NOT NULL to match.
         */
        public final static Property Local_delete = new Property(17, int.class, "local_delete", false, "LOCAL_DELETE");
        public final static Property Recall_role = new Property(18, int.class, "recall_role", false, "RECALL_ROLE");
    }


    public ChatDao(DaoConfig config) {
        super(config);
    }
    
    public ChatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing CHAT table does nothing instead
        // of making SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Long and Integer fields become INTEGER columns and String fields TEXT; only the last two
        // columns carry NOT NULL, so inserting a row without them fails.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id_
                "\"ID\" INTEGER," + // 1: id
                "\"SENDID\" INTEGER," + // 2: sendid
                "\"SEND_NAME\" TEXT," + // 3: send_name
                "\"SEND_ICON\" TEXT," + // 4: send_icon
                "\"RECEIVEID\" INTEGER," + // 5: receiveid
                "\"RECEIVE_NAME\" TEXT," + // 6: receive_name
                "\"MESSAGE_TYPE\" TEXT," + // 7: message_type
                "\"MESSAGE\" TEXT," + // 8: message
                "\"JSON_MESSAGE_CONTENT\" TEXT," + // 9: json_message_content
                "\"SEND_DATETIME\" TEXT," + // 10: send_datetime
                "\"READ_DATETIME\" TEXT," + // 11: read_datetime
                "\"SEND_TYPE\" INTEGER," + // 12: send_type
                "\"SEND_STATUS\" INTEGER," + // 13: send_status
                "\"STATUS\" INTEGER," + // 14: status
                "\"SEND_KEY\" INTEGER," + // 15: send_key
                "\"SEND_TIMESTAMP\" INTEGER," + // 16: send_timestamp
                "\"LOCAL_DELETE\" INTEGER NOT NULL ," + // 17: local_delete
                "\"RECALL_ROLE\" INTEGER NOT NULL );"); // 18: recall_role
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Chat entity) {
        // Clears parameters left from an earlier entity on a reused statement; nullable fields
        // below are skipped when null, and without this clear they would keep the old values
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        // Leaving parameter 1 NULL lets SQLite assign _id on insert.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        // Parameter indexes are the ordinal plus one because SQLite numbers parameters from 1: id
        // has ordinal 1 and binds at index 2.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long sendid = entity.getSendid();
        if (sendid != null) {
            stmt.bindLong(3, sendid);
        }
 
        String send_name = entity.getSend_name();
        if (send_name != null) {
            stmt.bindString(4, send_name);
        }
 
        String send_icon = entity.getSend_icon();
        if (send_icon != null) {
            stmt.bindString(5, send_icon);
        }
 
        Long receiveid = entity.getReceiveid();
        if (receiveid != null) {
            stmt.bindLong(6, receiveid);
        }
 
        String receive_name = entity.getReceive_name();
        if (receive_name != null) {
            stmt.bindString(7, receive_name);
        }
 
        String message_type = entity.getMessage_type();
        if (message_type != null) {
            stmt.bindString(8, message_type);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(9, message);
        }
 
        String json_message_content = entity.getJson_message_content();
        if (json_message_content != null) {
            stmt.bindString(10, json_message_content);
        }
 
        String send_datetime = entity.getSend_datetime();
        if (send_datetime != null) {
            stmt.bindString(11, send_datetime);
        }
 
        String read_datetime = entity.getRead_datetime();
        if (read_datetime != null) {
            stmt.bindString(12, read_datetime);
        }
 
        // Integer values are bound with bindLong by widening, so a send_type of 2 is stored as the
        // integer 2 in SEND_TYPE.
        Integer send_type = entity.getSend_type();
        if (send_type != null) {
            stmt.bindLong(13, send_type);
        }
 
        Integer send_status = entity.getSend_status();
        if (send_status != null) {
            stmt.bindLong(14, send_status);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(15, status);
        }
 
        Long send_key = entity.getSend_key();
        if (send_key != null) {
            stmt.bindLong(16, send_key);
        }
 
        Long send_timestamp = entity.getSend_timestamp();
        // send_timestamp at index 17 is the last nullable field; everything after it is bound
        // unconditionally.
        if (send_timestamp != null) {
            stmt.bindLong(17, send_timestamp);
        }
        // The primitive fields are bound without a null check at indexes 18 and 19 (ordinals 17
        // and 18); if they were left unbound, clearBindings would leave them NULL and the NOT NULL
        // columns would reject the row.
        stmt.bindLong(18, entity.getLocal_delete());
        stmt.bindLong(19, entity.getRecall_role());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Chat entity) {
        // Same binding as the DatabaseStatement overload but on Android's SQLiteStatement; both
        // must keep the same index order, including the unconditional binds at 18 and 19.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long sendid = entity.getSendid();
        if (sendid != null) {
            stmt.bindLong(3, sendid);
        }
 
        String send_name = entity.getSend_name();
        if (send_name != null) {
            stmt.bindString(4, send_name);
        }
 
        String send_icon = entity.getSend_icon();
        if (send_icon != null) {
            stmt.bindString(5, send_icon);
        }
 
        Long receiveid = entity.getReceiveid();
        if (receiveid != null) {
            stmt.bindLong(6, receiveid);
        }
 
        String receive_name = entity.getReceive_name();
        if (receive_name != null) {
            stmt.bindString(7, receive_name);
        }
 
        String message_type = entity.getMessage_type();
        if (message_type != null) {
            stmt.bindString(8, message_type);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(9, message);
        }
 
        String json_message_content = entity.getJson_message_content();
        if (json_message_content != null) {
            stmt.bindString(10, json_message_content);
        }
 
        String send_datetime = entity.getSend_datetime();
        if (send_datetime != null) {
            stmt.bindString(11, send_datetime);
        }
 
        String read_datetime = entity.getRead_datetime();
        if (read_datetime != null) {
            stmt.bindString(12, read_datetime);
        }
 
        Integer send_type = entity.getSend_type();
        if (send_type != null) {
            stmt.bindLong(13, send_type);
        }
 
        Integer send_status = entity.getSend_status();
        if (send_status != null) {
            stmt.bindLong(14, send_status);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(15, status);
        }
 
        Long send_key = entity.getSend_key();
        if (send_key != null) {
            stmt.bindLong(16, send_key);
        }
 
        Long send_timestamp = entity.getSend_timestamp();
        if (send_timestamp != null) {
            stmt.bindLong(17, send_timestamp);
        }
        stmt.bindLong(18, entity.getLocal_delete());
        stmt.bindLong(19, entity.getRecall_role());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor; _id comes first, and NULL
        // there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Chat readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order. Nullable columns are checked with isNull so NULL becomes
        // null, while local_delete and recall_role are read directly with getInt because their
        // columns are NOT NULL. With offset 2, for example, send_name is read from column 5 and
        // recall_role from column 20.
        Chat entity = new Chat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sendid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // send_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // send_icon
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // receiveid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // receive_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // message_type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // message
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // json_message_content
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // send_datetime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // read_datetime
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // send_type
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // send_status
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // status
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // send_key
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // send_timestamp
            cursor.getInt(offset + 17), // local_delete
            cursor.getInt(offset + 18) // recall_role
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Chat entity, int offset) {
        // Refills an existing object in place from the row at offset, overwriting every field,
        // nullable ones with null where the column is NULL.
        entity.setId_(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSendid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSend_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSend_icon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReceiveid(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setReceive_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessage_type(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setJson_message_content(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSend_datetime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRead_datetime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Integer fields are read with getInt and boxed, matching the Integer setters.
        entity.setSend_type(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSend_status(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setSend_key(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setSend_timestamp(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        // No isNull check here, as these columns are NOT NULL.
        entity.setLocal_delete(cursor.getInt(offset + 17));
        entity.setRecall_role(cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Chat entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it in id_ means a later hasKey
        // returns true and updates target this row.
        entity.setId_(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Chat entity) {
        // Returns null for a null entity, or for one whose id_ is still unset before insert.
        if(entity != null) {
            return entity.getId_();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Chat entity) {
        // Dereferences entity, so it must not be null; greenDAO's save uses this to pick update
        // over insert.
        return entity.getId_() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True declares Chat objects mutable, consistent with the setters called by
        // readEntity(Cursor, Chat, int) and updateKeyAfterInsert.
        return true;
    }
    
}
