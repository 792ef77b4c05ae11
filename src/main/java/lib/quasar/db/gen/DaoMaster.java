/*
 * Holds the schema version and the thirteen DAO classes, and uses them to create or drop every
 * table and to open sessions. A DaoMaster wraps one open database; its constructor registers each
 * DAO class so the base class builds a config per class, and newSession hands those configs to a
 * DaoSession. OpenHelper creates all tables when Android first creates the database file, while
 * DevOpenHelper answers any version change by dropping and recreating every table, losing all
 * stored rows.
 */
package lib.quasar.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 47): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to the open helpers as the database version; raising it makes Android run onUpgrade
     * on an existing database at its next open.
     */
    public static final int SCHEMA_VERSION = 47;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every DAO registered in the constructor also needs its table created and dropped in
        // these two methods, or that DAO runs against a missing table.
        AerainfoDao.createTable(db, ifNotExists);
        ChatDao.createTable(db, ifNotExists);
        ConfDao.createTable(db, ifNotExists);
        DepartmentDao.createTable(db, ifNotExists);
        DiagnoseinfoDao.createTable(db, ifNotExists);
        HospitalDao.createTable(db, ifNotExists);
        HttpDao.createTable(db, ifNotExists);
        MedicineDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        MsgHintDao.createTable(db, ifNotExists);
        PedometerDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserImgDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AerainfoDao.dropTable(db, ifExists);
        ChatDao.dropTable(db, ifExists);
        ConfDao.dropTable(db, ifExists);
        DepartmentDao.dropTable(db, ifExists);
        DiagnoseinfoDao.dropTable(db, ifExists);
        HospitalDao.dropTable(db, ifExists);
        HttpDao.dropTable(db, ifExists);
        MedicineDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        MsgHintDao.dropTable(db, ifExists);
        PedometerDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserImgDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade as needed before
        // the session is built, so every table exists when the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Creates all tables when the database is first created.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false fits here because onCreate runs only on a newly created database, where no
            // table exists yet.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a raw Android database in greenDAO's Database interface and delegates to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap; DaoSession looks up every one of
        // these classes, so a class missing here makes session creation fail.
        registerDaoClass(AerainfoDao.class);
        registerDaoClass(ChatDao.class);
        registerDaoClass(ConfDao.class);
        registerDaoClass(DepartmentDao.class);
        registerDaoClass(DiagnoseinfoDao.class);
        registerDaoClass(HospitalDao.class);
        registerDaoClass(HttpDao.class);
        registerDaoClass(MedicineDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(MsgHintDao.class);
        registerDaoClass(PedometerDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserImgDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope caches loaded entities by key, so repeated loads of one key
        // within a session return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Drops and recreates all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // oldVersion is only logged: every upgrade, whatever the gap, drops all tables with
            // ifExists true so a table that is already gone does not stop it, then recreates them
            // empty.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
