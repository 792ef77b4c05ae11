/*
 * Handles a schema version change by passing each of nine DAO-backed tables to
 * DbMergeHelper.migrate, once per version step between the stored and target versions. When both
 * versions are equal, it only logs and leaves the database untouched.
 */
package lib.quasar.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import lib.quasar.db.gen.ChatDao;
import lib.quasar.db.gen.DaoMaster;
import lib.quasar.db.gen.DepartmentDao;
import lib.quasar.db.gen.HospitalDao;
import lib.quasar.db.gen.HttpDao;
import lib.quasar.db.gen.MedicineDao;
import lib.quasar.db.gen.MessageDao;
import lib.quasar.db.gen.MsgHintDao;
import lib.quasar.db.gen.UserDao;
import lib.quasar.db.gen.UserImgDao;

import org.greenrobot.greendao.database.Database;

public class DbUpdataHelper extends DaoMaster.OpenHelper
{
    private final String TAG = DbUpdataHelper.class.getSimpleName();

    public DbUpdataHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
    {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion)
    {
        if(oldVersion == newVersion)
        {
            Log.e(TAG, "oldVersion = " + oldVersion + ", newVersion = " + newVersion + ", 数据库是最新版本");
        }
        else
        {
            Log.e(TAG, "oldVersion = " + oldVersion + ", newVersion = " + newVersion + ", 数据库升级版本");
            // Run the table migration once for every version step
            for (int i = oldVersion; i < newVersion; i++)
            {
                // The try wraps a whole pass: if one migrate call throws, the tables after it in
                // that pass are skipped, but the loop still starts the next pass from HttpDao.
                try
                {
                    DbMergeHelper.migrate(db, HttpDao.class);
                    DbMergeHelper.migrate(db, UserDao.class);
                    DbMergeHelper.migrate(db, ChatDao.class);
                    DbMergeHelper.migrate(db, MessageDao.class);
                    DbMergeHelper.migrate(db, MedicineDao.class);
                    DbMergeHelper.migrate(db, MsgHintDao.class);
                    DbMergeHelper.migrate(db, UserImgDao.class);
                    DbMergeHelper.migrate(db, DepartmentDao.class);
                    DbMergeHelper.migrate(db, HospitalDao.class);
                }
                catch(Exception e)
                {
                    // The failure is only logged, so onUpgrade returns normally and the upgrade is
                    // not aborted.
                    Log.e(TAG, e.getMessage(), e);
                }

            }
        }
    }
}
