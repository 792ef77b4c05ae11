/*
 * Maps Aerainfo objects to rows of the AERAINFO SQLite table for greenDAO's AbstractDao, which
 * calls these methods. createTable and dropTable manage the schema, the two bindValues overloads
 * fill insert and update statements, and readKey and the readEntity overloads turn cursor rows
 * back into objects. All of them share one column order: a Properties ordinal equals the column's
 * position in CREATE TABLE and its cursor offset, and its statement parameter index is one higher.
 * After an insert, updateKeyAfterInsert stores the new row id in the object.
 */
package lib.quasar.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import lib.quasar.db.table.Aerainfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long because the only primary-key column is the INTEGER _id, held in the
 * entity's id_ field.
 */
public class AerainfoDao extends AbstractDao<Aerainfo, Long> {

    public static final String TABLENAME = "AERAINFO";

    /**
     * Properties of entity Aerainfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * Id_ is the only one flagged as primary key, matching the _id column.
         */
        public final static Property Id_ = new Property(0, Long.class, "id_", true, "_id");
        /**
         * The other ten properties are all String and map to nullable TEXT columns; their ordinals
         * 1 to 10 fix the order used when binding and reading.
         */
        public final static Property AeraInfoID = new Property(1, String.class, "AeraInfoID", false, "AERA_INFO_ID");
        public final static Property AeraInfoCode = new Property(2, String.class, "AeraInfoCode", false, "AERA_INFO_CODE");
        public final static Property AeraInfoName = new Property(3, String.class, "AeraInfoName", false, "AERA_INFO_NAME");
        public final static Property PatientID = new Property(4, String.class, "PatientID", false, "PATIENT_ID");
        public final static Property AeraInfoLevel = new Property(5, String.class, "AeraInfoLevel", false, "AERA_INFO_LEVEL");
        public final static Property AeraInfoOrder = new Property(6, String.class, "AeraInfoOrder", false, "AERA_INFO_ORDER");
        public final static Property AeraInfoNameEn = new Property(7, String.class, "AeraInfoNameEn", false, "AERA_INFO_NAME_EN");
        public final static Property AeraInfoShortnameEn = new Property(8, String.class, "AeraInfoShortnameEn", false, "AERA_INFO_SHORTNAME_EN");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        public final static Property Version = new Property(10, String.class, "version", false, "VERSION");
    }


    public AerainfoDao(DaoConfig config) {
        super(config);
    }
    
    public AerainfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "AERAINFO", so
        // running it against an existing table does nothing; with false, an existing table makes
        // SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite assign a fresh _id on insert when parameter 1 is left NULL,
        // and it never reuses the id of a deleted row; every other column is TEXT with no NOT NULL
        // constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"AERAINFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id_
                "\"AERA_INFO_ID\" TEXT," + // 1: AeraInfoID
                "\"AERA_INFO_CODE\" TEXT," + // 2: AeraInfoCode
                "\"AERA_INFO_NAME\" TEXT," + // 3: AeraInfoName
                "\"PATIENT_ID\" TEXT," + // 4: PatientID
                "\"AERA_INFO_LEVEL\" TEXT," + // 5: AeraInfoLevel
                "\"AERA_INFO_ORDER\" TEXT," + // 6: AeraInfoOrder
                "\"AERA_INFO_NAME_EN\" TEXT," + // 7: AeraInfoNameEn
                "\"AERA_INFO_SHORTNAME_EN\" TEXT," + // 8: AeraInfoShortnameEn
                "\"STATUS\" TEXT," + // 9: status
                "\"VERSION\" TEXT);"); // 10: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error;
        // with true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AERAINFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Aerainfo entity) {
        // Null fields below are skipped rather than bound, so on a reused statement they would
        // keep the previous entity's values without this clear; after clearing, each skipped
        // parameter is NULL.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        // A null id_ leaves parameter 1 NULL, so an insert gets a new _id from SQLite.
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        // Parameter indexes start at 1, so each one is the property ordinal plus one: AeraInfoID
        // has ordinal 1 and binds at index 2.
        String AeraInfoID = entity.getAeraInfoID();
        if (AeraInfoID != null) {
            stmt.bindString(2, AeraInfoID);
        }
 
        String AeraInfoCode = entity.getAeraInfoCode();
        if (AeraInfoCode != null) {
            stmt.bindString(3, AeraInfoCode);
        }
 
        String AeraInfoName = entity.getAeraInfoName();
        if (AeraInfoName != null) {
            stmt.bindString(4, AeraInfoName);
        }
 
        String PatientID = entity.getPatientID();
        if (PatientID != null) {
            stmt.bindString(5, PatientID);
        }
 
        String AeraInfoLevel = entity.getAeraInfoLevel();
        if (AeraInfoLevel != null) {
            stmt.bindString(6, AeraInfoLevel);
        }
 
        String AeraInfoOrder = entity.getAeraInfoOrder();
        if (AeraInfoOrder != null) {
            stmt.bindString(7, AeraInfoOrder);
        }
 
        String AeraInfoNameEn = entity.getAeraInfoNameEn();
        if (AeraInfoNameEn != null) {
            stmt.bindString(8, AeraInfoNameEn);
        }
 
        String AeraInfoShortnameEn = entity.getAeraInfoShortnameEn();
        if (AeraInfoShortnameEn != null) {
            stmt.bindString(9, AeraInfoShortnameEn);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(11, version);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Aerainfo entity) {
        // Same binding as the DatabaseStatement overload but on Android's SQLiteStatement; the two
        // must keep identical indexes, or the two statement paths would write values to different
        // columns.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        String AeraInfoID = entity.getAeraInfoID();
        if (AeraInfoID != null) {
            stmt.bindString(2, AeraInfoID);
        }
 
        String AeraInfoCode = entity.getAeraInfoCode();
        if (AeraInfoCode != null) {
            stmt.bindString(3, AeraInfoCode);
        }
 
        String AeraInfoName = entity.getAeraInfoName();
        if (AeraInfoName != null) {
            stmt.bindString(4, AeraInfoName);
        }
 
        String PatientID = entity.getPatientID();
        if (PatientID != null) {
            stmt.bindString(5, PatientID);
        }
 
        String AeraInfoLevel = entity.getAeraInfoLevel();
        if (AeraInfoLevel != null) {
            stmt.bindString(6, AeraInfoLevel);
        }
 
        String AeraInfoOrder = entity.getAeraInfoOrder();
        if (AeraInfoOrder != null) {
            stmt.bindString(7, AeraInfoOrder);
        }
 
        String AeraInfoNameEn = entity.getAeraInfoNameEn();
        if (AeraInfoNameEn != null) {
            stmt.bindString(8, AeraInfoNameEn);
        }
 
        String AeraInfoShortnameEn = entity.getAeraInfoShortnameEn();
        if (AeraInfoShortnameEn != null) {
            stmt.bindString(9, AeraInfoShortnameEn);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(11, version);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is nonzero when they
        // follow other columns; _id is the first of them, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Aerainfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinals, and each column is checked with isNull first
        // so a NULL column becomes a null field. With offset 3, for example, id_ comes from cursor
        // column 3 and AeraInfoCode from column 5.
        Aerainfo entity = new Aerainfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // AeraInfoID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // AeraInfoCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // AeraInfoName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // PatientID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // AeraInfoLevel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // AeraInfoOrder
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // AeraInfoNameEn
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // AeraInfoShortnameEn
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Aerainfo entity, int offset) {
        // Overwrites every field of an existing object from the row at offset, setting null where
        // the column is NULL, so the object ends up matching the row.
        entity.setId_(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAeraInfoID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAeraInfoCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAeraInfoName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPatientID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAeraInfoLevel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAeraInfoOrder(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAeraInfoNameEn(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAeraInfoShortnameEn(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Aerainfo entity, long rowId) {
        // rowId is the id SQLite assigned on insert; writing it into id_ makes hasKey true
        // afterwards, and the returned value becomes the entity's key.
        entity.setId_(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Aerainfo entity) {
        // Returns null for a null entity and also for an entity not yet inserted, whose id_ is
        // still null.
        if(entity != null) {
            return entity.getId_();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Aerainfo entity) {
        // Unlike getKey this dereferences entity, so it must not be null; greenDAO's save uses the
        // result to choose update over insert.
        return entity.getId_() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True declares Aerainfo objects mutable, consistent with readEntity(Cursor, Aerainfo,
        // int) and updateKeyAfterInsert writing into existing instances.
        return true;
    }
    
}
