/*
 * Maps the DEPARTMENT table, an integer key plus two text and four integer columns, to Department
 * objects for greenDAO's AbstractDao. bindValues copies fields into a statement's parameters,
 * readKey and the two readEntity methods rebuild the key or the whole entity from a cursor, and
 * updateKeyAfterInsert writes the new row id back. The column order in createTable, the Properties
 * ordinals, the one-based bind indexes and the cursor offsets all follow one sequence: id_, pid,
 * level, name, description, status, version. Changing one of them means changing all of them.
 */
package lib.quasar.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import lib.quasar.db.table.Department;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEPARTMENT".
*/
public class DepartmentDao extends AbstractDao<Department, Long> {

    public static final String TABLENAME = "DEPARTMENT";

    /**
     * Properties of entity Department.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; ordinal
         * n is read at cursor offset plus n and bound as parameter n plus one.
         */
        public final static Property Id_ = new Property(0, Long.class, "id_", true, "_id");
        public final static Property Pid = new Property(1, Long.class, "pid", false, "PID");
        public final static Property Level = new Property(2, Long.class, "level", false, "LEVEL");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Status = new Property(5, Long.class, "status", false, "STATUS");
        public final static Property Version = new Property(6, Long.class, "version", false, "VERSION");
    }


    public DepartmentDao(DaoConfig config) {
        super(config);
    }
    
    public DepartmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives plain CREATE TABLE, which errors if DEPARTMENT already exists;
        // DaoMaster's onCreate passes false, since it runs only on a new database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but _id is nullable with no default, so any field left null in the entity
        // is stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id_
                "\"PID\" INTEGER," + // 1: pid
                "\"LEVEL\" INTEGER," + // 2: level
                "\"NAME\" TEXT," + // 3: name
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"STATUS\" INTEGER," + // 5: status
                "\"VERSION\" INTEGER);"); // 6: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Department entity) {
        // The statement is reused between rows, so old bindings are cleared first; otherwise a
        // null field, which is skipped below, would keep the previous row's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            // Left unbound when null, so SQLite picks the key; AUTOINCREMENT keeps each new key
            // above any key used before, including deleted ones.
            stmt.bindLong(1, id_);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(2, pid);
        }
 
        Long level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
 
        String name = entity.getName();
        if (name != null) {
            // Text fields bind as strings; for example, with name null and description set,
            // parameter 4 stays NULL and parameter 5 is bound.
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(7, version);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Department entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement; the indexes and null
        // handling must match it.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(2, pid);
        }
 
        Long level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(7, version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns sit after others in a joined query; for example,
        // offset 3 reads _id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Department readEntity(Cursor cursor, int offset) {
        // Reads the seven columns from offset to offset plus 6, turning each NULL into a null
        // field instead of 0 or an empty string.
        Department entity = new Department( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // level
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Department entity, int offset) {
        // Overwrites every field of the given instance, with null where the column is NULL, so no
        // earlier value survives a refresh.
        entity.setId_(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setVersion(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Department entity, long rowId) {
        // Since _id is INTEGER PRIMARY KEY it equals SQLite's row id, so the id returned by the
        // insert is the new key.
        entity.setId_(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Department entity) {
        if(entity != null) {
            return entity.getId_();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Department entity) {
        // entity must not be null here, unlike in getKey; a null id means the entity has not been
        // inserted yet.
        return entity.getId_() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write keys and refreshed values back into Department
        // instances, as updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}
