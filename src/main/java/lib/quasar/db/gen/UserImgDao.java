/*
 * Maps UserImg objects to the USER_IMG table, which has an AUTOINCREMENT _id key and four text
 * columns: USERID, ICON, USER_NAME and SEX. AbstractDao uses bindValues to fill insert and update
 * statements and readEntity to rebuild objects from cursor rows. After an insert,
 * updateKeyAfterInsert copies the generated row id into the object, and getKey and hasKey read it
 * back to target later updates or deletes. A null field in either direction is SQL NULL, and no
 * default is applied.
 */
package lib.quasar.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import lib.quasar.db.table.UserImg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_IMG".
*/
public class UserImgDao extends AbstractDao<UserImg, Long> {

    /**
     * Table name used by every statement; it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "USER_IMG";

    /**
     * Properties of entity UserImg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals 0 to 4 double as cursor offsets in readEntity and, plus one, as
         * statement slots in bindValues.
         */
        public final static Property Id_ = new Property(0, Long.class, "id_", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        /**
         * The Java field keeps its underscore name, user_name, and maps to column USER_NAME.
         */
        public final static Property User_name = new Property(3, String.class, "user_name", false, "USER_NAME");
        public final static Property Sex = new Property(4, String.class, "sex", false, "SEX");
    }


    public UserImgDao(DaoConfig config) {
        super(config);
    }
    
    public UserImgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All non-key columns are untyped-null TEXT, so an empty string and NULL are stored as
        // different values.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_IMG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id_
                "\"USERID\" TEXT," + // 1: userid
                "\"ICON\" TEXT," + // 2: icon
                "\"USER_NAME\" TEXT," + // 3: user_name
                "\"SEX\" TEXT);"); // 4: sex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_IMG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserImg entity) {
        // Cleared slots read as NULL, so a null field is stored as NULL and not as a value left
        // from a previous entity.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        // Binding only a non-null id lets an insert with null id_ get a generated key, while a set
        // id_ is inserted or updated as given.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            // Each text field is bound unchanged to the slot one past its property ordinal, e.g.
            // icon with ordinal 2 goes to slot 3.
            stmt.bindString(2, userid);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(4, user_name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(5, sex);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserImg entity) {
        // Same mapping as the DatabaseStatement overload, for the platform SQLiteStatement type.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(4, user_name);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(5, sex);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id value at the offset, or null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserImg readEntity(Cursor cursor, int offset) {
        // Arguments are passed in constructor order, which follows the column order, so offset + 1
        // is userid and offset + 4 is sex.
        UserImg entity = new UserImg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // sex
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserImg entity, int offset) {
        // Every field is overwritten, so a NULL column clears the object's old value to null.
        entity.setId_(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserImg entity, long rowId) {
        // Copies the row id of a fresh insert into the entity; for example, the first row of an
        // empty table gets 1.
        entity.setId_(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserImg entity) {
        // Gives null for a null entity, so callers can ask for the key without checking first.
        if(entity != null) {
            return entity.getId_();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserImg entity) {
        // Dereferences the entity directly, so a null argument is not allowed here.
        return entity.getId_() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
