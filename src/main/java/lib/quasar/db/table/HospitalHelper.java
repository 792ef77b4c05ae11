/*
 * Binds BaseDbHelper to Hospital entities with Long keys, handing the given DAO to the superclass.
 */
package lib.quasar.db.table;

import lib.quasar.db.helper.BaseDbHelper;

import org.greenrobot.greendao.AbstractDao;

public class HospitalHelper extends BaseDbHelper<Hospital, Long> {
    public HospitalHelper(AbstractDao abstractDao) {
        super(abstractDao);
    }
}
