/*
 * Binds BaseDbHelper to Http entities with Long keys, handing the given DAO to the superclass.
 */
package lib.quasar.db.table;

import lib.quasar.db.helper.BaseDbHelper;

import org.greenrobot.greendao.AbstractDao;

public class HttpHelper extends BaseDbHelper<Http, Long> {
    public HttpHelper(AbstractDao abstractDao) {
        super(abstractDao);
    }
}
