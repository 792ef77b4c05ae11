/*
 * Maps Medicine objects, twenty-two fields per row, to the MEDICINE table through greenDAO's
 * AbstractDao. The static createTable and dropTable manage the schema. bindValues writes each
 * non-null field into a prepared statement at its 1-based position. readKey and the two readEntity
 * methods read the same positions back from a cursor, either into a new object or into an existing
 * one. Every method indexes columns by the order set in Properties and the CREATE TABLE text, and
 * that order is the invariant. A new or moved field must be changed in Properties, createTable,
 * both bindValues overloads and both readEntity methods alike.
 */
package lib.quasar.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import lib.quasar.db.table.Medicine;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDICINE".
*/
public class MedicineDao extends AbstractDao<Medicine, Long> {

    public static final String TABLENAME = "MEDICINE";

    /**
     * Properties of entity Medicine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id holds the AUTOINCREMENT primary key; Medicineid below is a separate Long field with
         * its own column.
         */
        public final static Property Id_ = new Property(0, Long.class, "id_", true, "_id");
        /**
         * MEDICINEID is declared UNIQUE, so inserting a second row with the same non-null
         * medicineid fails with a constraint error, while any number of rows may leave it NULL.
         */
        public final static Property Medicineid = new Property(1, Long.class, "medicineid", false, "MEDICINEID");
        public final static Property Typeid = new Property(2, String.class, "typeid", false, "TYPEID");
        public final static Property Typename = new Property(3, String.class, "typename", false, "TYPENAME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Name_en = new Property(5, String.class, "name_en", false, "NAME_EN");
        public final static Property Short_name_en = new Property(6, String.class, "short_name_en", false, "SHORT_NAME_EN");
        public final static Property Cover = new Property(7, String.class, "cover", false, "COVER");
        public final static Property Dose = new Property(8, String.class, "dose", false, "DOSE");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property Dimension = new Property(10, String.class, "dimension", false, "DIMENSION");
        public final static Property Packages = new Property(11, String.class, "packages", false, "PACKAGES");
        public final static Property Usedesc = new Property(12, String.class, "usedesc", false, "USEDESC");
        public final static Property Step = new Property(13, String.class, "step", false, "STEP");
        public final static Property Description = new Property(14, String.class, "description", false, "DESCRIPTION");
        public final static Property Status = new Property(15, String.class, "status", false, "STATUS");
        public final static Property Version = new Property(16, String.class, "version", false, "VERSION");
        /**
         * Stored as plain TEXT; nothing in this class parses the content.
         */
        public final static Property Json_default_detail = new Property(17, String.class, "json_default_detail", false, "JSON_DEFAULT_DETAIL");
        /**
         * The last four fields are numeric: DEFAULT_ORDER, MAX_ORDER and TEMP are INTEGER columns
         * read with getInt, and DEFAULT_NUMBER is a REAL column read with getFloat.
         */
        public final static Property Default_order = new Property(18, Integer.class, "default_order", false, "DEFAULT_ORDER");
        public final static Property Default_number = new Property(19, Float.class, "default_number", false, "DEFAULT_NUMBER");
        public final static Property Max_order = new Property(20, Integer.class, "max_order", false, "MAX_ORDER");
        public final static Property Temp = new Property(21, Integer.class, "temp", false, "TEMP");
    }


    public MedicineDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session-aware constructor hands the owning DaoSession to the base class; the one above
     * passes only the config.
     */
    public MedicineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // createTable(db, true) issues CREATE TABLE IF NOT EXISTS "MEDICINE" (...) and leaves an
        // existing table as it is; with false, a second call makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDICINE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id_
                "\"MEDICINEID\" INTEGER UNIQUE ," + // 1: medicineid
                "\"TYPEID\" TEXT," + // 2: typeid
                "\"TYPENAME\" TEXT," + // 3: typename
                "\"NAME\" TEXT," + // 4: name
                "\"NAME_EN\" TEXT," + // 5: name_en
                "\"SHORT_NAME_EN\" TEXT," + // 6: short_name_en
                "\"COVER\" TEXT," + // 7: cover
                "\"DOSE\" TEXT," + // 8: dose
                "\"CONTENT\" TEXT," + // 9: content
                "\"DIMENSION\" TEXT," + // 10: dimension
                "\"PACKAGES\" TEXT," + // 11: packages
                "\"USEDESC\" TEXT," + // 12: usedesc
                "\"STEP\" TEXT," + // 13: step
                "\"DESCRIPTION\" TEXT," + // 14: description
                "\"STATUS\" TEXT," + // 15: status
                "\"VERSION\" TEXT," + // 16: version
                "\"JSON_DEFAULT_DETAIL\" TEXT," + // 17: json_default_detail
                "\"DEFAULT_ORDER\" INTEGER," + // 18: default_order
                "\"DEFAULT_NUMBER\" REAL," + // 19: default_number
                "\"MAX_ORDER\" INTEGER," + // 20: max_order
                "\"TEMP\" INTEGER);"); // 21: temp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true it
        // does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDICINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Medicine entity) {
        // Resetting every parameter to NULL first lets each null field below be skipped: it is
        // stored as NULL instead of keeping the value a reused statement held for the previous
        // entity.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            // Leaving _id NULL for a new entity lets SQLite pick the AUTOINCREMENT row id.
            stmt.bindLong(1, id_);
        }
 
        Long medicineid = entity.getMedicineid();
        if (medicineid != null) {
            // A bound medicineid must not already exist in another row, because of the UNIQUE
            // constraint.
            stmt.bindLong(2, medicineid);
        }
 
        String typeid = entity.getTypeid();
        if (typeid != null) {
            // The parameter index is always the Properties ordinal plus one: TYPEID is ordinal 2,
            // so its index is 3.
            stmt.bindString(3, typeid);
        }
 
        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(4, typename);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String name_en = entity.getName_en();
        if (name_en != null) {
            // Index 6 is NAME_EN and index 7 is SHORT_NAME_EN; swapping these numbers would store
            // each English name in the other column without any error, since both are TEXT.
            stmt.bindString(6, name_en);
        }
 
        String short_name_en = entity.getShort_name_en();
        if (short_name_en != null) {
            stmt.bindString(7, short_name_en);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(8, cover);
        }
 
        String dose = entity.getDose();
        if (dose != null) {
            stmt.bindString(9, dose);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
 
        String dimension = entity.getDimension();
        if (dimension != null) {
            stmt.bindString(11, dimension);
        }
 
        String packages = entity.getPackages();
        if (packages != null) {
            stmt.bindString(12, packages);
        }
 
        String usedesc = entity.getUsedesc();
        if (usedesc != null) {
            stmt.bindString(13, usedesc);
        }
 
        String step = entity.getStep();
        if (step != null) {
            stmt.bindString(14, step);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(15, description);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(16, status);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(17, version);
        }
 
        String json_default_detail = entity.getJson_default_detail();
        if (json_default_detail != null) {
            stmt.bindString(18, json_default_detail);
        }
 
        Integer default_order = entity.getDefault_order();
        if (default_order != null) {
            // The Integer is widened to long for binding, which loses nothing.
            stmt.bindLong(19, default_order);
        }
 
        Float default_number = entity.getDefault_number();
        if (default_number != null) {
            // The Float is widened to double, so 0.1f is stored as 0.10000000149011612; getFloat
            // in readEntity narrows it back to 0.1f.
            stmt.bindDouble(20, default_number);
        }
 
        Integer max_order = entity.getMax_order();
        if (max_order != null) {
            stmt.bindLong(21, max_order);
        }
 
        Integer temp = entity.getTemp();
        if (temp != null) {
            // TEMP, ordinal 21, is the last parameter at index 22, matching the twenty-two columns
            // declared in createTable.
            stmt.bindLong(22, temp);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; every index here has to match the
     * DatabaseStatement overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Medicine entity) {
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        Long medicineid = entity.getMedicineid();
        if (medicineid != null) {
            // Must stay at index 2 to line up with MEDICINEID, the UNIQUE column.
            stmt.bindLong(2, medicineid);
        }
 
        String typeid = entity.getTypeid();
        if (typeid != null) {
            stmt.bindString(3, typeid);
        }
 
        String typename = entity.getTypename();
        if (typename != null) {
            stmt.bindString(4, typename);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(6, name_en);
        }
 
        String short_name_en = entity.getShort_name_en();
        if (short_name_en != null) {
            stmt.bindString(7, short_name_en);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(8, cover);
        }
 
        String dose = entity.getDose();
        if (dose != null) {
            stmt.bindString(9, dose);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
 
        String dimension = entity.getDimension();
        if (dimension != null) {
            stmt.bindString(11, dimension);
        }
 
        String packages = entity.getPackages();
        if (packages != null) {
            stmt.bindString(12, packages);
        }
 
        String usedesc = entity.getUsedesc();
        if (usedesc != null) {
            stmt.bindString(13, usedesc);
        }
 
        String step = entity.getStep();
        if (step != null) {
            stmt.bindString(14, step);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(15, description);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(16, status);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(17, version);
        }
 
        String json_default_detail = entity.getJson_default_detail();
        if (json_default_detail != null) {
            stmt.bindString(18, json_default_detail);
        }
 
        Integer default_order = entity.getDefault_order();
        if (default_order != null) {
            stmt.bindLong(19, default_order);
        }
 
        Float default_number = entity.getDefault_number();
        if (default_number != null) {
            // Same widening as above: the REAL column holds the float's exact double value.
            stmt.bindDouble(20, default_number);
        }
 
        Integer max_order = entity.getMax_order();
        if (max_order != null) {
            // MAX_ORDER at 21 and TEMP at 22 follow the same Integer-to-long binding.
            stmt.bindLong(21, max_order);
        }
 
        Integer temp = entity.getTemp();
        if (temp != null) {
            stmt.bindLong(22, temp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first Medicine column in the cursor; with offset 0, _id is column 0,
        // and with offset 5 it is column 5 and TEMP is column 26.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Medicine readEntity(Cursor cursor, int offset) {
        // Arguments follow the Medicine constructor's parameter order, which must match ordinals 0
        // to 21. Each isNull check keeps SQL NULL as Java null, which matters most for the numeric
        // columns, because getLong, getInt and getFloat return primitives and cannot express null.
        Medicine entity = new Medicine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // medicineid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // typeid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typename
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name_en
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // short_name_en
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cover
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // dose
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // dimension
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // packages
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // usedesc
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // step
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // description
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // status
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // version
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // json_default_detail
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // default_order
            cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19), // default_number
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // max_order
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21) // temp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Medicine entity, int offset) {
        // Refreshes an existing instance in place; every setter runs, so a column that is NULL in
        // the row overwrites a field previously set on the object with null.
        entity.setId_(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // medicineid is read with getLong to match its Long field and INTEGER column.
        entity.setMedicineid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTypeid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTypename(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName_en(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShort_name_en(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDose(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDimension(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPackages(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUsedesc(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStep(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDescription(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStatus(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVersion(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setJson_default_detail(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // getInt expects the stored INTEGER to fit an int; bindValues only writes int-sized values
        // to this column.
        entity.setDefault_order(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        // Narrows the REAL back to float, undoing the widening done when binding.
        entity.setDefault_number(cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19));
        entity.setMax_order(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        // The last setter reads ordinal 21, so the cursor needs at least offset plus 22 columns.
        entity.setTemp(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Medicine entity, long rowId) {
        // After an insert where _id was left NULL, the new row id, say 40, is set on the entity
        // and returned as its key.
        entity.setId_(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Medicine entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId_();
        } else {
            return null;
        }
    }

    /**
     * entity must be non-null; only an id_ set by an insert or a load counts as a key.
     */
    @Override
    public boolean hasKey(Medicine entity) {
        return entity.getId_() != null;
    }

    /**
     * Returning true declares Medicine objects mutable, which the in-place readEntity and
     * updateKeyAfterInsert rely on because they change the entity through setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
