/*
 * Maps User objects to and from rows of the SQLite table USER for the greenDAO AbstractDao base
 * class, which owns statement building, caching and transactions and calls back into these
 * methods. createTable and dropTable manage the schema; bindValues writes an entity into a
 * prepared statement's parameters, and the readEntity and readKey methods turn cursor columns back
 * into objects. The 42 columns share one fixed order across the CREATE TABLE text, the bind
 * indexes, the cursor offsets and the Properties ordinals. If the order changes in one place,
 * values land in the wrong column unless every other place changes with it.
 */
package lib.quasar.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import lib.quasar.db.table.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Long is the key type because the primary key column "_id" is read and bound as a 64-bit integer
 * and may be null before the first insert. Every method here is a hook that AbstractDao calls with
 * statements and cursors it prepared itself, so instances only work once they have been set up
 * through a DaoConfig.
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Holds the table name on its own so other code can refer to it; the SQL in createTable and
     * dropTable spells the same name out literally, so the two must be kept equal by hand.
     */
    public static final String TABLENAME = "USER";

    /**
     * Builds a DAO with no session attached, so the DaoSession-aware features of the base class
     * are not available to it.
     */
    public UserDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the owning DaoSession to the base class together with the config, linking this DAO to
     * that session.
     */
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the USER table. Pass ifNotExists as true when it may already exist, for example when
     * the schema is set up on each start, or the statement fails on an existing table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Either "IF NOT EXISTS " with its trailing space or empty, so the concatenation below
        // yields valid SQL in both cases.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here is the contract for the whole class: column k is bound at
        // parameter k+1 in bindValues, read at offset+k in readEntity and has ordinal k in
        // Properties. "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite makes it the row id
        // and assigns a new, never reused value whenever the bound id is NULL. WEIGHT is the only
        // REAL column; the rest are INTEGER or TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id_
                "\"PATIENTID\" INTEGER," + // 1: patientid
                "\"DOCTORID\" INTEGER," + // 2: doctorid
                "\"SEX\" INTEGER," + // 3: sex
                "\"HEIGHT\" INTEGER," + // 4: height
                "\"WEIGHT\" REAL," + // 5: weight
                "\"PROVINCEID\" INTEGER," + // 6: provinceid
                "\"CITYID\" INTEGER," + // 7: cityid
                "\"REGIONID\" INTEGER," + // 8: regionid
                "\"ICARD\" TEXT," + // 9: icard
                "\"CLIENTID\" TEXT," + // 10: clientid
                "\"HOSPITAL_NAME\" TEXT," + // 11: hospital_name
                "\"AGE\" TEXT," + // 12: age
                "\"PHONE\" TEXT," + // 13: phone
                "\"ICON\" TEXT," + // 14: icon
                "\"NICK\" TEXT," + // 15: nick
                "\"REAL_NAME\" TEXT," + // 16: real_name
                "\"BIRTHDAY\" TEXT," + // 17: birthday
                "\"ADDRESS\" TEXT," + // 18: address
                "\"BLOOD_TYPE\" TEXT," + // 19: blood_type
                "\"REMARK\" TEXT," + // 20: remark
                "\"CREATE_TIME\" TEXT," + // 21: create_time
                "\"UPDATE_TIME\" TEXT," + // 22: update_time
                "\"SUPERVISOR_DOCTOR\" TEXT," + // 23: supervisor_doctor
                "\"PROTOPATHY\" TEXT," + // 24: protopathy
                "\"DOCTOR_NAME\" TEXT," + // 25: doctor_name
                "\"DONOR_RECEPTOR_TYPE\" TEXT," + // 26: donor_receptor_type
                "\"SOURCE_TYPE\" TEXT," + // 27: source_type
                "\"OPERATION_DATE\" TEXT," + // 28: operation_date
                "\"TRANSPLANT_TYPE\" TEXT," + // 29: transplant_type
                "\"HOSPITALID\" TEXT," + // 30: hospitalid
                "\"COMMONID\" TEXT," + // 31: commonid
                "\"COMMON_NAME\" TEXT," + // 32: common_name
                "\"DESCRIPTION\" TEXT," + // 33: description
                "\"OPERATION_LENGTH\" TEXT," + // 34: operation_length
                "\"IDCARD\" TEXT," + // 35: idcard
                "\"REGION_NAME\" TEXT," + // 36: region_name
                "\"PROVINCE_NAME\" TEXT," + // 37: province_name
                "\"CITY_NAME\" TEXT," + // 38: city_name
                "\"EMAIL\" TEXT," + // 39: email
                "\"SUPERVISOR_DOCTORID\" INTEGER," + // 40: supervisor_doctorid
                "\"STATUS\" INTEGER);"); // 41: status
    }

    /**
     * Removes the USER table and all its rows; with ifExists false, dropping a table that is not
     * there makes execSQL fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // The table name is quoted exactly as in createTable, so both statements address the same
        // table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field of the entity into the statement parameters for the framework-neutral
     * DatabaseStatement. Parameter indexes are 1-based, so the field with ordinal k goes to index
     * k+1, from id_ at 1 to status at 42. A null field is skipped, which leaves its parameter NULL
     * only because clearBindings ran first.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Resets all parameters to NULL before binding, since a statement object can be bound
        // again for the next entity. Without it, a null field would keep the value bound for the
        // previous entity, for example that user's phone number.
        stmt.clearBindings();
 
        // When id_ is null, parameter 1 stays NULL and SQLite assigns the next AUTOINCREMENT row
        // id on insert. When set, the row is written with that exact id.
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        Long patientid = entity.getPatientid();
        if (patientid != null) {
            stmt.bindLong(2, patientid);
        }
 
        Long doctorid = entity.getDoctorid();
        if (doctorid != null) {
            stmt.bindLong(3, doctorid);
        }
 
        // Integer fields go through bindLong by widening to long; SQLite stores them as INTEGER,
        // and readEntity narrows them back with getInt.
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(4, sex);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(5, height);
        }
 
        // weight is the only floating-point field and the only one bound with bindDouble, matching
        // the REAL column type.
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(6, weight);
        }
 
        Integer provinceid = entity.getProvinceid();
        if (provinceid != null) {
            stmt.bindLong(7, provinceid);
        }
 
        Integer cityid = entity.getCityid();
        if (cityid != null) {
            stmt.bindLong(8, cityid);
        }
 
        Integer regionid = entity.getRegionid();
        if (regionid != null) {
            stmt.bindLong(9, regionid);
        }
 
        // From index 10 to 40 all fields are strings, bound as TEXT. An empty string is bound as
        // it is, so it stays distinct from null, which is stored as SQL NULL.
        String icard = entity.getIcard();
        if (icard != null) {
            stmt.bindString(10, icard);
        }
 
        String clientid = entity.getClientid();
        if (clientid != null) {
            stmt.bindString(11, clientid);
        }
 
        String hospital_name = entity.getHospital_name();
        if (hospital_name != null) {
            stmt.bindString(12, hospital_name);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(13, age);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(14, phone);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(15, icon);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(16, nick);
        }
 
        String real_name = entity.getReal_name();
        if (real_name != null) {
            stmt.bindString(17, real_name);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(18, birthday);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(19, address);
        }
 
        String blood_type = entity.getBlood_type();
        if (blood_type != null) {
            stmt.bindString(20, blood_type);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(21, remark);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(22, create_time);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(23, update_time);
        }
 
        String supervisor_doctor = entity.getSupervisor_doctor();
        if (supervisor_doctor != null) {
            stmt.bindString(24, supervisor_doctor);
        }
 
        String protopathy = entity.getProtopathy();
        if (protopathy != null) {
            stmt.bindString(25, protopathy);
        }
 
        String doctor_name = entity.getDoctor_name();
        if (doctor_name != null) {
            stmt.bindString(26, doctor_name);
        }
 
        String donor_receptor_type = entity.getDonor_receptor_type();
        if (donor_receptor_type != null) {
            stmt.bindString(27, donor_receptor_type);
        }
 
        String source_type = entity.getSource_type();
        if (source_type != null) {
            stmt.bindString(28, source_type);
        }
 
        String operation_date = entity.getOperation_date();
        if (operation_date != null) {
            stmt.bindString(29, operation_date);
        }
 
        String transplant_type = entity.getTransplant_type();
        if (transplant_type != null) {
            stmt.bindString(30, transplant_type);
        }
 
        String hospitalid = entity.getHospitalid();
        if (hospitalid != null) {
            stmt.bindString(31, hospitalid);
        }
 
        String commonid = entity.getCommonid();
        if (commonid != null) {
            stmt.bindString(32, commonid);
        }
 
        String common_name = entity.getCommon_name();
        if (common_name != null) {
            stmt.bindString(33, common_name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(34, description);
        }
 
        String operation_length = entity.getOperation_length();
        if (operation_length != null) {
            stmt.bindString(35, operation_length);
        }
 
        String idcard = entity.getIdcard();
        if (idcard != null) {
            stmt.bindString(36, idcard);
        }
 
        String region_name = entity.getRegion_name();
        if (region_name != null) {
            stmt.bindString(37, region_name);
        }
 
        String province_name = entity.getProvince_name();
        if (province_name != null) {
            stmt.bindString(38, province_name);
        }
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(39, city_name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(40, email);
        }
 
        // Column 40 in the schema, hence parameter 41; a Long like patientid and doctorid, not an
        // Integer like the other id fields.
        Long supervisor_doctorid = entity.getSupervisor_doctorid();
        if (supervisor_doctorid != null) {
            stmt.bindLong(41, supervisor_doctorid);
        }
 
        // The last parameter, 42, equals the number of columns in createTable; a column added to
        // the schema needs its own index after this one.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(42, status);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's own SQLiteStatement, which
     * AbstractDao can use directly on the platform database. The two methods must stay identical
     * index for index, or entities written through one path would differ from those written
     * through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Clears the leftover values from any earlier entity, for the same reason as in the other
        // overload.
        stmt.clearBindings();
 
        Long id_ = entity.getId_();
        if (id_ != null) {
            stmt.bindLong(1, id_);
        }
 
        Long patientid = entity.getPatientid();
        if (patientid != null) {
            stmt.bindLong(2, patientid);
        }
 
        Long doctorid = entity.getDoctorid();
        if (doctorid != null) {
            stmt.bindLong(3, doctorid);
        }
 
        Integer sex = entity.getSex();
        if (sex != null) {
            stmt.bindLong(4, sex);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(5, height);
        }
 
        Double weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(6, weight);
        }
 
        Integer provinceid = entity.getProvinceid();
        if (provinceid != null) {
            stmt.bindLong(7, provinceid);
        }
 
        Integer cityid = entity.getCityid();
        if (cityid != null) {
            stmt.bindLong(8, cityid);
        }
 
        Integer regionid = entity.getRegionid();
        if (regionid != null) {
            stmt.bindLong(9, regionid);
        }
 
        String icard = entity.getIcard();
        if (icard != null) {
            stmt.bindString(10, icard);
        }
 
        String clientid = entity.getClientid();
        if (clientid != null) {
            stmt.bindString(11, clientid);
        }
 
        String hospital_name = entity.getHospital_name();
        if (hospital_name != null) {
            stmt.bindString(12, hospital_name);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(13, age);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(14, phone);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(15, icon);
        }
 
        String nick = entity.getNick();
        if (nick != null) {
            stmt.bindString(16, nick);
        }
 
        String real_name = entity.getReal_name();
        if (real_name != null) {
            stmt.bindString(17, real_name);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(18, birthday);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(19, address);
        }
 
        String blood_type = entity.getBlood_type();
        if (blood_type != null) {
            stmt.bindString(20, blood_type);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(21, remark);
        }
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(22, create_time);
        }
 
        String update_time = entity.getUpdate_time();
        if (update_time != null) {
            stmt.bindString(23, update_time);
        }
 
        String supervisor_doctor = entity.getSupervisor_doctor();
        if (supervisor_doctor != null) {
            stmt.bindString(24, supervisor_doctor);
        }
 
        String protopathy = entity.getProtopathy();
        if (protopathy != null) {
            stmt.bindString(25, protopathy);
        }
 
        String doctor_name = entity.getDoctor_name();
        if (doctor_name != null) {
            stmt.bindString(26, doctor_name);
        }
 
        String donor_receptor_type = entity.getDonor_receptor_type();
        if (donor_receptor_type != null) {
            stmt.bindString(27, donor_receptor_type);
        }
 
        String source_type = entity.getSource_type();
        if (source_type != null) {
            stmt.bindString(28, source_type);
        }
 
        String operation_date = entity.getOperation_date();
        if (operation_date != null) {
            stmt.bindString(29, operation_date);
        }
 
        String transplant_type = entity.getTransplant_type();
        if (transplant_type != null) {
            stmt.bindString(30, transplant_type);
        }
 
        String hospitalid = entity.getHospitalid();
        if (hospitalid != null) {
            stmt.bindString(31, hospitalid);
        }
 
        String commonid = entity.getCommonid();
        if (commonid != null) {
            stmt.bindString(32, commonid);
        }
 
        String common_name = entity.getCommon_name();
        if (common_name != null) {
            stmt.bindString(33, common_name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(34, description);
        }
 
        String operation_length = entity.getOperation_length();
        if (operation_length != null) {
            stmt.bindString(35, operation_length);
        }
 
        String idcard = entity.getIdcard();
        if (idcard != null) {
            stmt.bindString(36, idcard);
        }
 
        String region_name = entity.getRegion_name();
        if (region_name != null) {
            stmt.bindString(37, region_name);
        }
 
        String province_name = entity.getProvince_name();
        if (province_name != null) {
            stmt.bindString(38, province_name);
        }
 
        String city_name = entity.getCity_name();
        if (city_name != null) {
            stmt.bindString(39, city_name);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(40, email);
        }
 
        Long supervisor_doctorid = entity.getSupervisor_doctorid();
        if (supervisor_doctorid != null) {
            stmt.bindLong(41, supervisor_doctorid);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(42, status);
        }
    }

    /**
     * Called after an insert with the row id SQLite produced and stores it in the entity. A new
     * User with null id_ thus gets, say, 17 once its row is inserted as row 17, and later updates
     * or deletes of that object target row 17.
     */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Boxing to Long happens here; the returned value is the key under which the base class
        // can file this entity.
        entity.setId_(rowId);
        return rowId;
    }

    /**
     * Null-tolerant: a null entity yields a null key instead of an exception, and so does an
     * entity that was never inserted.
     */
    @Override
    public Long getKey(User entity) {
        if (entity != null) {
            return entity.getId_();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity, as it calls getId_ directly. A result of false means the entity has
     * no id_ yet, so it cannot be matched to a row by key.
     */
    @Override
    public boolean hasKey(User entity) {
        return entity.getId_() != null;
    }

    /**
     * Returning true marks User as an entity whose key the DAO may write, which lets insert paths
     * in the base class store generated row ids back through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new User from the current cursor row, with this entity's columns starting at offset
     * rather than at 0. This lets the same code read a row where the USER columns follow other
     * columns. With offset 3, id_ comes from column 3 and status from column 44. Arguments are
     * passed in schema order, which must match the order of the User constructor's parameters.
     */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getter because the numeric getters cannot return null; a
        // NULL height would otherwise come back as a number, likely 0, rather than null. Numbers
        // read with getInt are narrowed from the stored 64-bit value, so a stored value beyond the
        // int range would not survive the round trip intact.
        User entity = new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id_
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // patientid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // doctorid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sex
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // height
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // weight
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // provinceid
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // cityid
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // regionid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // icard
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // clientid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // hospital_name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // age
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // phone
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // icon
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // nick
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // real_name
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // birthday
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // address
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // blood_type
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // remark
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // create_time
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // update_time
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // supervisor_doctor
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // protopathy
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // doctor_name
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // donor_receptor_type
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // source_type
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // operation_date
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // transplant_type
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // hospitalid
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // commonid
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // common_name
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // description
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // operation_length
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // idcard
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // region_name
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // province_name
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // city_name
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // email
            cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40), // supervisor_doctorid
            cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41) // status
        );
        // The object is fresh and is not linked to any session cache here; any caching is left to
        // the caller in the base class.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing User from the cursor row at the given offset, for
     * example when reloading an object already in memory. Columns that are NULL set the field to
     * null, so values held only in memory are lost.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // id_ is replaced as well, so reading a different row into this object also changes which
        // row the object's key points at.
        entity.setId_(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatientid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDoctorid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHeight(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        // The same null-or-value rule as in the constructor path; weight alone is read with
        // getDouble.
        entity.setWeight(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setProvinceid(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCityid(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRegionid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIcard(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setClientid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHospital_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAge(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPhone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIcon(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNick(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setReal_name(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBirthday(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setAddress(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBlood_type(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRemark(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCreate_time(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUpdate_time(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSupervisor_doctor(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setProtopathy(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDoctor_name(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setDonor_receptor_type(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSource_type(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setOperation_date(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTransplant_type(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setHospitalid(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCommonid(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setCommon_name(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setDescription(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setOperation_length(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setIdcard(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setRegion_name(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setProvince_name(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setCity_name(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setEmail(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        // The setter order follows the schema but has no effect on the result; only the offset+k
        // pairing with each setter matters.
        entity.setSupervisor_doctorid(cursor.isNull(offset + 40) ? null : cursor.getLong(offset + 40));
        entity.setStatus(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
     }
    
    /**
     * Reads only the key column, at offset+0, so the base class can find a row's key without
     * building a whole User. A NULL there yields null, not 0, keeping it apart from a real id of
     * 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Describes each column for query building and for the base class, which uses these entries to
     * form its SQL statements. The Property arguments are ordinal, Java type, field name,
     * primary-key flag and column name, and each ordinal must match the column's position in
     * createTable.
     */
    public static class Properties {
        /**
         * The only entry flagged as primary key; its column name is "_id", unlike the upper-case
         * names that follow.
         */
        public final static Property Id_ = new Property(0, Long.class, "id_", true, "_id");
        /**
         * Ordinal 1 to match parameter 2 in bindValues and offset+1 in readEntity; every later
         * entry follows the same rule of position k, parameter k+1.
         */
        public final static Property Patientid = new Property(1, Long.class, "patientid", false, "PATIENTID");
        public final static Property Doctorid = new Property(2, Long.class, "doctorid", false, "DOCTORID");
        public final static Property Sex = new Property(3, Integer.class, "sex", false, "SEX");
        public final static Property Height = new Property(4, Integer.class, "height", false, "HEIGHT");
        /**
         * Double.class matches the REAL column and the getDouble read, so comparisons in queries
         * built with it bind a floating-point value.
         */
        public final static Property Weight = new Property(5, Double.class, "weight", false, "WEIGHT");
        public final static Property Provinceid = new Property(6, Integer.class, "provinceid", false, "PROVINCEID");
        public final static Property Cityid = new Property(7, Integer.class, "cityid", false, "CITYID");
        public final static Property Regionid = new Property(8, Integer.class, "regionid", false, "REGIONID");
        public final static Property Icard = new Property(9, String.class, "icard", false, "ICARD");
        public final static Property Clientid = new Property(10, String.class, "clientid", false, "CLIENTID");
        public final static Property Hospital_name = new Property(11, String.class, "hospital_name", false, "HOSPITAL_NAME");
        public final static Property Age = new Property(12, String.class, "age", false, "AGE");
        public final static Property Phone = new Property(13, String.class, "phone", false, "PHONE");
        public final static Property Icon = new Property(14, String.class, "icon", false, "ICON");
        public final static Property Nick = new Property(15, String.class, "nick", false, "NICK");
        public final static Property Real_name = new Property(16, String.class, "real_name", false, "REAL_NAME");
        public final static Property Birthday = new Property(17, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Address = new Property(18, String.class, "address", false, "ADDRESS");
        public final static Property Blood_type = new Property(19, String.class, "blood_type", false, "BLOOD_TYPE");
        public final static Property Remark = new Property(20, String.class, "remark", false, "REMARK");
        public final static Property Create_time = new Property(21, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Update_time = new Property(22, String.class, "update_time", false, "UPDATE_TIME");
        public final static Property Supervisor_doctor = new Property(23, String.class, "supervisor_doctor", false, "SUPERVISOR_DOCTOR");
        public final static Property Protopathy = new Property(24, String.class, "protopathy", false, "PROTOPATHY");
        public final static Property Doctor_name = new Property(25, String.class, "doctor_name", false, "DOCTOR_NAME");
        public final static Property Donor_receptor_type = new Property(26, String.class, "donor_receptor_type", false, "DONOR_RECEPTOR_TYPE");
        public final static Property Source_type = new Property(27, String.class, "source_type", false, "SOURCE_TYPE");
        public final static Property Operation_date = new Property(28, String.class, "operation_date", false, "OPERATION_DATE");
        public final static Property Transplant_type = new Property(29, String.class, "transplant_type", false, "TRANSPLANT_TYPE");
        public final static Property Hospitalid = new Property(30, String.class, "hospitalid", false, "HOSPITALID");
        public final static Property Commonid = new Property(31, String.class, "commonid", false, "COMMONID");
        public final static Property Common_name = new Property(32, String.class, "common_name", false, "COMMON_NAME");
        public final static Property Description = new Property(33, String.class, "description", false, "DESCRIPTION");
        public final static Property Operation_length = new Property(34, String.class, "operation_length", false, "OPERATION_LENGTH");
        /**
         * This column is separate from Icard at ordinal 9; queries on one never match the other.
         */
        public final static Property Idcard = new Property(35, String.class, "idcard", false, "IDCARD");
        public final static Property Region_name = new Property(36, String.class, "region_name", false, "REGION_NAME");
        public final static Property Province_name = new Property(37, String.class, "province_name", false, "PROVINCE_NAME");
        public final static Property City_name = new Property(38, String.class, "city_name", false, "CITY_NAME");
        public final static Property Email = new Property(39, String.class, "email", false, "EMAIL");
        /**
         * Long.class, like the INTEGER column it describes, matching getLong in readEntity.
         */
        public final static Property Supervisor_doctorid = new Property(40, Long.class, "supervisor_doctorid", false, "SUPERVISOR_DOCTORID");
        /**
         * The highest ordinal, 41, so the property count equals the 42 columns and 42 bind
         * parameters; a new column would need ordinal 42 here and matching changes in every other
         * method.
         */
        public final static Property Status = new Property(41, Integer.class, "status", false, "STATUS");
    }

}
