/*
 * Binds the generic BaseDbHelper to Pedometer records keyed by Long, through the supplied greenDAO
 * dao.
 */
package lib.quasar.db.table;

import lib.quasar.db.helper.BaseDbHelper;

import org.greenrobot.greendao.AbstractDao;

public class PedomterHelper extends BaseDbHelper<Pedometer, Long> {

    public PedomterHelper(AbstractDao pedometerDao) {
        super(pedometerDao);
    }
}
