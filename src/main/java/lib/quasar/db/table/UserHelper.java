/*
 * Binds the generic BaseDbHelper to User records keyed by Long, through the supplied dao.
 */
package lib.quasar.db.table;

import lib.quasar.db.helper.BaseDbHelper;

import org.greenrobot.greendao.AbstractDao;

public class UserHelper extends BaseDbHelper<User, Long> {
    public UserHelper(AbstractDao dao) {
        super(dao);
    }
}
