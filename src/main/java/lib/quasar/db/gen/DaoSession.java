/*
 * Gives one unit of work its own set of thirteen DAOs over a shared database. The constructor
 * copies each DAO config from the master's map, sets up a fresh identity scope on the copy, builds
 * the DAO on it, and registers the DAO under its entity class so the base session's generic entity
 * methods can find it. Entity caches therefore belong to this session alone, and clear empties all
 * of them at once. The getters return the same DAO instances for the session's whole life.
 */
package lib.quasar.db.gen;

import java.util.Map;

import lib.quasar.db.table.Aerainfo;
import lib.quasar.db.table.Chat;
import lib.quasar.db.table.Conf;
import lib.quasar.db.table.Department;
import lib.quasar.db.table.Diagnoseinfo;
import lib.quasar.db.table.Hospital;
import lib.quasar.db.table.Http;
import lib.quasar.db.table.Medicine;
import lib.quasar.db.table.Message;
import lib.quasar.db.table.MsgHint;
import lib.quasar.db.table.Pedometer;
import lib.quasar.db.table.User;
import lib.quasar.db.table.UserImg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each carries this session's identity scope,
     * which clear empties.
     */
    private final DaoConfig aerainfoDaoConfig;
    private final DaoConfig chatDaoConfig;
    private final DaoConfig confDaoConfig;
    private final DaoConfig departmentDaoConfig;
    private final DaoConfig diagnoseinfoDaoConfig;
    private final DaoConfig hospitalDaoConfig;
    private final DaoConfig httpDaoConfig;
    private final DaoConfig medicineDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig msgHintDaoConfig;
    private final DaoConfig pedometerDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userImgDaoConfig;

    /**
     * Each DAO is built once in the constructor on its matching config and never replaced.
     */
    private final AerainfoDao aerainfoDao;
    private final ChatDao chatDao;
    private final ConfDao confDao;
    private final DepartmentDao departmentDao;
    private final DiagnoseinfoDao diagnoseinfoDao;
    private final HospitalDao hospitalDao;
    private final HttpDao httpDao;
    private final MedicineDao medicineDao;
    private final MessageDao messageDao;
    private final MsgHintDao msgHintDao;
    private final PedometerDao pedometerDao;
    private final UserDao userDao;
    private final UserImgDao userImgDao;

    /**
     * daoConfigMap needs an entry for each of the thirteen DAO classes; for a missing one get
     * returns null and the clone call throws.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning puts the scope set up on the next line on a copy, so sessions opened from the
        // same map do not share cached entities.
        aerainfoDaoConfig = daoConfigMap.get(AerainfoDao.class).clone();
        // The type decides caching: for example Session keeps loaded entities by key, while None
        // keeps none.
        aerainfoDaoConfig.initIdentityScope(type);

        chatDaoConfig = daoConfigMap.get(ChatDao.class).clone();
        chatDaoConfig.initIdentityScope(type);

        confDaoConfig = daoConfigMap.get(ConfDao.class).clone();
        confDaoConfig.initIdentityScope(type);

        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);

        diagnoseinfoDaoConfig = daoConfigMap.get(DiagnoseinfoDao.class).clone();
        diagnoseinfoDaoConfig.initIdentityScope(type);

        hospitalDaoConfig = daoConfigMap.get(HospitalDao.class).clone();
        hospitalDaoConfig.initIdentityScope(type);

        httpDaoConfig = daoConfigMap.get(HttpDao.class).clone();
        httpDaoConfig.initIdentityScope(type);

        medicineDaoConfig = daoConfigMap.get(MedicineDao.class).clone();
        medicineDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        msgHintDaoConfig = daoConfigMap.get(MsgHintDao.class).clone();
        msgHintDaoConfig.initIdentityScope(type);

        pedometerDaoConfig = daoConfigMap.get(PedometerDao.class).clone();
        pedometerDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userImgDaoConfig = daoConfigMap.get(UserImgDao.class).clone();
        userImgDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, so each DAO works against this
        // session's scope.
        aerainfoDao = new AerainfoDao(aerainfoDaoConfig, this);
        chatDao = new ChatDao(chatDaoConfig, this);
        confDao = new ConfDao(confDaoConfig, this);
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        diagnoseinfoDao = new DiagnoseinfoDao(diagnoseinfoDaoConfig, this);
        hospitalDao = new HospitalDao(hospitalDaoConfig, this);
        httpDao = new HttpDao(httpDaoConfig, this);
        medicineDao = new MedicineDao(medicineDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        msgHintDao = new MsgHintDao(msgHintDaoConfig, this);
        pedometerDao = new PedometerDao(pedometerDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userImgDao = new UserImgDao(userImgDaoConfig, this);

        // Maps each entity class to its DAO, so calls that take only an entity or an entity class
        // are routed to the right table.
        registerDao(Aerainfo.class, aerainfoDao);
        registerDao(Chat.class, chatDao);
        registerDao(Conf.class, confDao);
        registerDao(Department.class, departmentDao);
        registerDao(Diagnoseinfo.class, diagnoseinfoDao);
        registerDao(Hospital.class, hospitalDao);
        registerDao(Http.class, httpDao);
        registerDao(Medicine.class, medicineDao);
        registerDao(Message.class, messageDao);
        registerDao(MsgHint.class, msgHintDao);
        registerDao(Pedometer.class, pedometerDao);
        registerDao(User.class, userDao);
        registerDao(UserImg.class, userImgDao);
    }
    
    /**
     * Drops every cached entity in this session; later loads read rows from the database again
     * instead of returning earlier instances.
     */
    public void clear() {
        aerainfoDaoConfig.clearIdentityScope();
        chatDaoConfig.clearIdentityScope();
        confDaoConfig.clearIdentityScope();
        departmentDaoConfig.clearIdentityScope();
        diagnoseinfoDaoConfig.clearIdentityScope();
        hospitalDaoConfig.clearIdentityScope();
        httpDaoConfig.clearIdentityScope();
        medicineDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        msgHintDaoConfig.clearIdentityScope();
        pedometerDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userImgDaoConfig.clearIdentityScope();
    }

    public AerainfoDao getAerainfoDao() {
        return aerainfoDao;
    }

    public ChatDao getChatDao() {
        return chatDao;
    }

    public ConfDao getConfDao() {
        return confDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    public DiagnoseinfoDao getDiagnoseinfoDao() {
        return diagnoseinfoDao;
    }

    public HospitalDao getHospitalDao() {
        return hospitalDao;
    }

    public HttpDao getHttpDao() {
        return httpDao;
    }

    public MedicineDao getMedicineDao() {
        return medicineDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public MsgHintDao getMsgHintDao() {
        return msgHintDao;
    }

    public PedometerDao getPedometerDao() {
        return pedometerDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserImgDao getUserImgDao() {
        return userImgDao;
    }

}
