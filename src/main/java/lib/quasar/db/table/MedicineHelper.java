/*
 * Binds the generic BaseDbHelper to Medicine rows keyed by Long, through the supplied greenDAO
 * dao.
 */
package lib.quasar.db.table;

import lib.quasar.db.helper.BaseDbHelper;

import org.greenrobot.greendao.AbstractDao;

public class MedicineHelper extends BaseDbHelper<Medicine, Long> {
    public MedicineHelper(AbstractDao dao) {
        super(dao);
    }
}
