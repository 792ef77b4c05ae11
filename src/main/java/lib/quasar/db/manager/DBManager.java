/*
 * Opens the app's greenDAO-backed SQLite database once, inside a lazily created singleton, and
 * offers query and write helpers for medicines, the one-row user profile, cached HTTP rows, area,
 * hospital and department reference data, chat history, the per-partner message list, hint
 * settings and user images. Each helper opens a fresh DaoSession from the one shared DaoMaster, so
 * no entity cache carries over between calls. Reference tables are seeded from bundled JSON
 * assets, which getJson reads and Gson parses. Incoming chats go through insertAllChat or
 * insertChat, which store Chat rows and then create or refresh one Message row per conversation
 * partner. Along that path the static patientId is refreshed from the user row, and saveMessage
 * reads it back when building summaries.
 */
package lib.quasar.db.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lib.quasar.context.BaseApp;
import lib.quasar.db.gen.AerainfoDao;
import lib.quasar.db.gen.ChatDao;
import lib.quasar.db.gen.DaoMaster;
import lib.quasar.db.gen.DepartmentDao;
import lib.quasar.db.gen.DiagnoseinfoDao;
import lib.quasar.db.gen.HospitalDao;
import lib.quasar.db.gen.HttpDao;
import lib.quasar.db.gen.MedicineDao;
import lib.quasar.db.gen.MessageDao;
import lib.quasar.db.gen.MsgHintDao;
import lib.quasar.db.gen.PedometerDao;
import lib.quasar.db.gen.UserDao;
import lib.quasar.db.gen.UserImgDao;
import lib.quasar.db.helper.DbUpdataHelper;
import lib.quasar.db.table.Aerainfo;
import lib.quasar.db.table.Chat;
import lib.quasar.db.table.Department;
import lib.quasar.db.table.Diagnoseinfo;
import lib.quasar.db.table.Hospital;
import lib.quasar.db.table.Http;
import lib.quasar.db.table.Medicine;
import lib.quasar.db.table.Message;
import lib.quasar.db.table.MsgHint;
import lib.quasar.db.table.User;
import lib.quasar.db.table.UserImg;
import lib.quasar.util.DateUtil;
import lib.quasar.util.LogUtil;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 该类封装了初始化DB
 * 1、SQLiteOpenHelper 生产数据库的Helper
 * 2、DaoMaster 数据库管理类，用来管理Dao类的创建以及获取会话Session
 * 3、DaoSession 会话，用来管理对应的Dao操作数据库中的表的增删改查的操作
 */

public final class DBManager {

    /**
     * 数据库名
     */
    public static final String DB_NAME = "quasar_patient_one.dbe.db";
    /**
     * Seed version for the hospital table. getHospitalList reloads hospital_info.json whenever the
     * version stored in SharedPerferenceManager is lower than this. For example, a stored 6
     * triggers a reload and then stores 7, after which later calls go straight to the query.
     * Raising this constant forces one reload on the next call.
     */
    private static final int CURRENT_HOSPITAL_VERSION_CODE = 7;

    /**
     * Patient id of the current user, shared by all callers. insertAllChat, updateMessageStatus_,
     * updateAllMessage and updateMessage overwrite it from the user row, and saveMessage reads it
     * as the owner of each summary it builds. It therefore holds whatever the most recent of those
     * calls found.
     */
    private static Long patientId;

    /**
     * Created once in the constructor and used by every method. Methods call newSession on it for
     * each access instead of keeping a DaoSession.
     */
    private DaoMaster mDaoMaster;


    /**
     * Returns the single instance. The holder class is initialised only on the first call, and JVM
     * class initialisation runs the constructor exactly once even when several threads call this
     * at the same time.
     */
    public static DBManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The first getInstance call opens the database on the calling thread, including any create or
     * upgrade steps run by DbUpdataHelper.
     */
    private DBManager() {
        DBContextWrapper context = new DBContextWrapper(BaseApp.getContext());
        DbUpdataHelper sqLiteOpenHelper = new DbUpdataHelper(context, DB_NAME, null);
        SQLiteDatabase database = sqLiteOpenHelper.getReadableDatabase();
        // The database handle stays open for the life of the process, because DaoMaster keeps it
        // and every session below is built on it.
        mDaoMaster = new DaoMaster(database);
    }

    /**
     * 获取电子药单列表数据
     *
     * @return
     */

    public List<Medicine> getMedicineList() {

        MedicineDao medicineDao = mDaoMaster.newSession().getMedicineDao();

        // An unfiltered query, so every medicine row comes back in the order the database returns
        // them.
        List<Medicine> medicineList = medicineDao.queryBuilder().list();

        return medicineList;
    }

    /**
     * 判断电子药单是否存在
     *
     * @param medicineName 药名
     * @return
     */

    public List<Medicine> getMedicineList(String medicineName) {

        MedicineDao medicineDao = mDaoMaster.newSession().getMedicineDao();

        // Matches rows whose name equals the argument exactly, so several doses of one medicine
        // can all be returned.
        List<Medicine> medicineList = medicineDao.queryBuilder()
                .where(MedicineDao.Properties.Name.eq(medicineName))
                .list();

        return medicineList;
    }

    /**
     * 判断电子药单是否存在
     *
     * @param medicineName 药名
     * @return
     */

    public Medicine getMedicine(String medicineName, String doseName) {

        MedicineDao medicineDao = mDaoMaster.newSession().getMedicineDao();

        List<Medicine> medicineList = medicineDao.queryBuilder()
                .where(MedicineDao.Properties.Name.eq(medicineName),
                        MedicineDao.Properties.Dose.eq(doseName))
                .list();

        // When several rows share the name and dose, only the first one the query returns is used.
        // No match yields null, so callers must check the result before using it.
        if (null == medicineList || medicineList.size() == 0) {

            return null;
        }
        return medicineList.get(0);
    }

    /**
     * 获取电子药单的最大序号，不存在返回-1
     *
     * @param medicineName 药名
     * @return
     */

    public int getMedicineMaxOrdel(String medicineName, String doseName) {

        MedicineDao medicineDao = mDaoMaster.newSession().getMedicineDao();

        List<Medicine> medicineList = medicineDao.queryBuilder()
                .where(MedicineDao.Properties.Name.eq(medicineName),
                        MedicineDao.Properties.Dose.eq(doseName))
                .list();

        if (medicineList == null || medicineList.isEmpty()) {

            return -1;
        }

        // Returns the max_order of the first name-and-dose match; -1 above signals that no such
        // medicine is stored.
        return medicineList.get(0).getMax_order();
    }

    /**
     * 删除指定的聊天记录
     *
     * @param msgIds
     */
    public void deleteChat(String msgIds) {

        // A null or empty id returns at once, so the lookup below never runs without a key.
        if (TextUtils.isEmpty(msgIds)) {

            return;
        }

        ChatDao chatDao = mDaoMaster.newSession().getChatDao();

        List<Chat> chatList = chatDao.queryBuilder().where(ChatDao.Properties.Id.eq(msgIds)).list();

        if (null != chatList
                && !chatList.isEmpty()) {
            // Only the first matching row is flagged. The row stays in the table with local_delete
            // set to 1, and getChatList filters on local_delete equal to 0, so the chat drops out
            // of the lists without being removed.
            Chat chat = chatList.get(0);
            chat.setLocal_delete(1);
            chatDao.update(chat);
        }
    }

    /**
     * 删除电子药单
     */
    public void deteleAllMedicine() {

        MedicineDao medicineDao = mDaoMaster.newSession().getMedicineDao();

        // Empties the medicine table outright; saveMedicine does the same before it reseeds.
        medicineDao.deleteAll();
    }

    /**
     * 插入一条电子药单数据
     *
     * @param medicine 电子药单
     */
    public void insertMedicine(Medicine medicine) {

        MedicineDao medicineDao = mDaoMaster.newSession().getMedicineDao();

        // Uses a plain insert, whereas insertMedicines uses insert-or-replace, so only
        // insertMedicines overwrites a row that has the same key.
        medicineDao.insert(medicine);
    }

    /**
     * 插入多条电子药单数据
     *
     * @param medicineList 数据
     */
    public void insertMedicines(List<Medicine> medicineList) {

        MedicineDao medicineDao = mDaoMaster.newSession().getMedicineDao();

        // Writes the whole list in one transaction; rows whose key already exists are replaced
        // rather than duplicated.
        medicineDao.insertOrReplaceInTx(medicineList);
    }

    /**
     * 保存电子药单数据
     */
    public void saveMedicine() {

        MedicineDao medicineDao = mDaoMaster.newSession().getMedicineDao();

        // Clearing first means the table ends up holding exactly the asset's contents once the
        // loop finishes.
        medicineDao.deleteAll();

        String json = getJson(BaseApp.getContext(), "medicineinfo.json");

        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the List<Medicine> element type at runtime, so
        // Gson builds Medicine objects rather than generic maps.
        List<Medicine> mLists = gson.fromJson(json, new TypeToken<List<Medicine>>() {
        }.getType());

        // Rows are inserted one at a time without a transaction. If one insert throws, the rows
        // before it stay in the table and the rest are not written.
        for (int index = 0; index < mLists.size(); ++index) {

            medicineDao.insert(mLists.get(index));
        }
    }

    public PedometerDao getPedometerDao() {

        // Hands out the DAO from a fresh session, so callers can run pedometer queries and writes
        // directly.
        return mDaoMaster.newSession().getPedometerDao();
    }

    /**
     * 异步获取用户信息
     */
    public void asynGetUserModel(OnDbChangeListener<User> listener) {

        // syncGetUserModel runs on the io scheduler and may insert a blank user when none exists.
        // The result is delivered to the listener on the Android main thread. Any exception thrown
        // during the lookup becomes onFail instead of reaching the caller.
        Observable.create((ObservableOnSubscribe<User>)
                e -> e.onNext(syncGetUserModel()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> listener.onSucc(user), throwable -> listener.onFail());
    }

    /**
     * 同步获取用户信息
     */
    public User syncGetUserModel() {

        UserDao userDao = mDaoMaster.newSession().getUserDao();

        List<User> userList = userDao.queryBuilder().list();

        // Keeps the user table at a single row. When the table is empty, a blank User is inserted
        // and returned, so callers get a non-null user even before any profile is saved. The
        // update methods below rely on this to modify and rewrite the row without a null check.
        if (userList == null || userList.size() == 0) {
            User user = new User();
            userDao.insert(user);

            return user;
        }

        // If more than one row exists, the first row the query returns is treated as the current
        // user.
        return userList.get(0);
    }

    /**
     * 重置用户信息
     */
    public void resetUserModel() {

        UserDao userDao = mDaoMaster.newSession().getUserDao();

        // Leaves one blank user, which is the same state syncGetUserModel would create on an empty
        // table.
        userDao.deleteAll();
        userDao.insert(new User());
    }

    /**
     * 保存用戶信息
     *
     * @param user 用户实体
     */
    public void setUserModel(User user) {

        // Loads or creates the stored row first, and User.updateInfo then merges the argument into
        // it. The saved result depends on which fields updateInfo takes over.
        User user1 = syncGetUserModel();
        user1.updateInfo(user);
        updataUserModel(user1);
    }

    /**
     * 更新用户信息
     *
     * @param user 用户实体
     */
    public void updataUserModel(User user) {

        // Replaces rather than updates: deleting every row and then inserting the given user keeps
        // the one-row rule even if the entity's key differs from the stored one. The two calls use
        // separate sessions and no transaction, so if the insert throws, the table stays empty
        // until syncGetUserModel recreates a blank row.
        mDaoMaster.newSession().getUserDao().deleteAll();
        mDaoMaster.newSession().getUserDao().insert(user);
    }


    /**
     * 更新用户信息
     *
     * @param patientId   用户id
     * @param iconUrl     头像
     * @param phoneNumber 手机号码
     */
    public void updataUserModel(Long patientId, String iconUrl, String phoneNumber) {

        // Reads the current row so that fields not passed here keep their stored values, then
        // writes it back through the delete-and-insert in updataUserModel(User).
        User user = syncGetUserModel();
        user.setIcon(iconUrl);
        user.setPatientid(patientId);
        user.setPhone(phoneNumber);
        updataUserModel(user);
    }

    /**
     * 更新用户信息
     *
     * @param patientId   用户id
     * @param iconUrl     头像
     * @param phoneNumber 手机号码
     */
    public void updataUserModel(Long patientId,
                                String iconUrl,
                                String phoneNumber,
                                String realName,
                                String birthday,
                                String hospitalName,
                                String age,
                                Integer sex) {

        // Same read-modify-replace pattern as the three-argument overload, but overwriting eight
        // profile fields; the other stored fields are kept.
        User user = syncGetUserModel();
        user.setIcon(iconUrl);
        user.setPatientid(patientId);
        user.setPhone(phoneNumber);
        user.setReal_name(realName);
        user.setBirthday(birthday);
        user.setHospital_name(hospitalName);
        user.setAge(age);
        user.setSex(sex);
        updataUserModel(user);
    }


    /**
     * 更新用户信息
     *
     * @param clientId 客户端id
     */
    public void updataUserClientId(String clientId) {

        User user = syncGetUserModel();

        // Only the client id changes; every other field comes from the stored row.
        user.setClientid(clientId);

        updataUserModel(user);
    }

    /**
     * 更新用户信息
     *
     * @param isCompleted 为true时清空用户id，否则置为0
     */
    public void updataUserGuide(boolean isCompleted) {

        User user = syncGetUserModel();

        // true stores null and false stores 0. insertChat treats both null and 0 as having no
        // patient and skips saving chats in that state.
        user.setPatientid(isCompleted ? null : 0L);

        updataUserModel(user);
    }

    /**
     * 获取Http 请求列表数据
     *
     * @return
     */

    public List<Http> getHttplList() {

        HttpDao httpDao = mDaoMaster.newSession().getHttpDao();

        List<Http> httpList = httpDao.queryBuilder().list();

        return httpList;
    }

    /**
     * 判断数据是否存在
     *
     * @param url url路径
     * @return
     */

    public List<Http> getHttplList(String url) {

        HttpDao httpDao = mDaoMaster.newSession().getHttpDao();

        // Returns every row with exactly this url; an empty list means nothing is stored for it.
        List<Http> httpList = httpDao.queryBuilder()
                .where(HttpDao.Properties.Url.eq(url))
                .list();

        return httpList;
    }

    /**
     * 更新Http数据
     *
     * @param index 未使用
     * @param http
     */

    public void updataHttpModel(int index, Http http) {

        // The index argument plays no part. greenDAO updates the row by the entity's primary key,
        // so http must carry the key of a row already stored.
        mDaoMaster.newSession().getHttpDao().update(http);
    }

    /**
     * 获取省份和城市列表数据
     *
     * @return
     */

    public List<Aerainfo> getProvinceList() {

        AerainfoDao aerainfoDao = mDaoMaster.newSession().getAerainfoDao();

        // The province list is the set of rows whose PatientID column equals "1". The other area
        // lookups filter on the same column with a caller-given id.
        List<Aerainfo> aerainfoList = aerainfoDao.queryBuilder().where(AerainfoDao.Properties.PatientID.eq("1")).list();

        return aerainfoList;
    }

    /**
     * 获取省份和城市列表数据
     *
     * @param id
     * @return
     */

    public List<Aerainfo> getCityList(String id) {

        AerainfoDao aerainfoDao = mDaoMaster.newSession().getAerainfoDao();

        // Runs the same query as getPrefectureList and getAreaList: all three return the rows
        // whose PatientID equals the given id.
        List<Aerainfo> aerainfoList = aerainfoDao.queryBuilder().where(AerainfoDao.Properties.PatientID.eq(id)).list();

        return aerainfoList;
    }

    /**
     * 获取省份和城市列表数据
     *
     * @param id
     * @return
     */

    public List<Aerainfo> getPrefectureList(String id) {

        AerainfoDao aerainfoDao = mDaoMaster.newSession().getAerainfoDao();

        List<Aerainfo> aerainfoList = aerainfoDao.queryBuilder().where(AerainfoDao.Properties.PatientID.eq(id)).list();

        return aerainfoList;
    }

    /**
     * 根据区域名称获取某个区域
     *
     * @param id
     * @return
     */

    public Aerainfo getAreaIem(String id, String pid) {

        AerainfoDao aerainfoDao = mDaoMaster.newSession().getAerainfoDao();

        // id is matched against the AeraInfoName column and pid against PatientID; the first match
        // is returned.
        List<Aerainfo> aerainfoList = aerainfoDao.queryBuilder()
                .where(AerainfoDao.Properties.AeraInfoName.eq(id), AerainfoDao.Properties.PatientID.eq(pid)).list();
        if (aerainfoList.size() > 0) {
            return aerainfoList.get(0);
        }

        // With no match, a new unsaved Aerainfo built from "0" is returned instead of null, so
        // callers can read its fields without a null check.
        return new Aerainfo("0");
    }

    /**
     * 根据区域名称获取某个区域
     *
     * @param id
     * @return
     */

    public Aerainfo getAreaIem(String id) {

        AerainfoDao aerainfoDao = mDaoMaster.newSession().getAerainfoDao();

        List<Aerainfo> aerainfoList = aerainfoDao.queryBuilder().where(AerainfoDao.Properties.AeraInfoName.eq(id)).list();
        if (aerainfoList != null && aerainfoList.size() > 0) {
            return aerainfoList.get(0);
        }

        // Matches by name alone across every level. The fallback is the same as in the
        // two-argument overload.
        return new Aerainfo("0");
    }

    /**
     * 通过省市区域名称获取区域编码
     *
     * @param id
     * @return
     */

    public String getAreaCode(String id, String pid) {

        AerainfoDao aerainfoDao = mDaoMaster.newSession().getAerainfoDao();

        try {

            List<Aerainfo> aerainfoList = aerainfoDao.queryBuilder().where(AerainfoDao.Properties.AeraInfoName.eq(id), AerainfoDao.Properties.PatientID.eq(pid)).list();

            // get(0) throws IndexOutOfBoundsException when nothing matches. The catch turns that,
            // and any query failure, into "-1".
            return aerainfoList.get(0).getAeraInfoID();
        } catch (Exception e) {

            return "-1";
        }
    }

    /**
     * 获取省市列表
     *
     * @param pid
     * @return
     */
    public List<Aerainfo> getAreaList(String pid) {

        AerainfoDao aerainfoDao = mDaoMaster.newSession().getAerainfoDao();

        // Returns the children of pid, using the same PatientID filter as getCityList.
        List<Aerainfo> aerainfoList = aerainfoDao.queryBuilder().where(AerainfoDao.Properties.PatientID.eq(pid)).list();

        return aerainfoList;
    }

    public String getCityCode(String id) {

        AerainfoDao aerainfoDao = mDaoMaster.newSession().getAerainfoDao();

        List<Aerainfo> aerainfoList = aerainfoDao.queryBuilder().where(AerainfoDao.Properties.AeraInfoName.eq(id)).list();
        // Matches by name alone and reads the first row with no fallback. A name that is not in
        // the table makes get(0) throw, so callers must pass a name known to exist.
        Aerainfo info = aerainfoList.get(0);

        return info.getAeraInfoID();
    }

    /**
     * 根据省市区域ID获取相关城市的医院列表数据
     *
     * @param provinceid
     * @return
     */
    public List<Hospital> getHospitalList(String provinceid) {

        String key = "hospital_info.json";

        // The reload runs only when the stored seed version is older than
        // CURRENT_HOSPITAL_VERSION_CODE. Otherwise the existing rows are queried as they are.
        if (SharedPerferenceManager.getInstance().getHospitalVersion()
                < CURRENT_HOSPITAL_VERSION_CODE) {

            HospitalDao hospitalDao = mDaoMaster
                    .newSession()
                    .getHospitalDao();

            String json = getJson(BaseApp.getContext(), key);

            Gson gson = new Gson();

            List<Hospital> list = gson.fromJson(json, new TypeToken<List<Hospital>>() {
            }.getType());

            // Deleting before inserting keeps rows dropped from the asset from lingering.
            // insertOrReplaceInTx then writes the parsed list in a single transaction.
            hospitalDao.deleteAll();

            hospitalDao.insertOrReplaceInTx(list);

            // The version is saved only after the insert succeeds. If parsing or inserting throws,
            // the next call tries the reload again.
            SharedPerferenceManager
                    .getInstance()
                    .saveHospitalVersion(CURRENT_HOSPITAL_VERSION_CODE);
        }

        HospitalDao hospitalDao = mDaoMaster
                .newSession()
                .getHospitalDao();

        // Filters by province id; an unknown id gives an empty list.
        List<Hospital> hospitalList = hospitalDao.queryBuilder().where(HospitalDao.Properties.Provinceid.eq(provinceid)).list();

        return hospitalList;
    }

    /**
     * 获取唯一键ID
     *
     * @param name
     * @return
     */

    public String getHospitalId(String name) {

        HospitalDao hospitalDao = mDaoMaster.newSession().getHospitalDao();

        try {

            // Takes the first hospital with that exact name. No match, or any exception from the
            // query, falls through to "-1" below.
            List<Hospital> mLists = hospitalDao.queryBuilder().where(HospitalDao.Properties.Name.eq(name)).list();

            if (mLists.size() > 0) {

                return mLists.get(0).getId();
            }
        } catch (Exception e) {
        }

        return "-1";
    }

    /**
     * 获取诊断种类
     *
     * @param type
     * @return
     */

    public List<Diagnoseinfo> getDiagnoseList(int type) {

        DiagnoseinfoDao hospitalDao = mDaoMaster.newSession().getDiagnoseinfoDao();

        // Returns the diagnosis entries whose message_type column equals type.
        List<Diagnoseinfo> mLists = hospitalDao.queryBuilder().where(DiagnoseinfoDao.Properties.Message_type.eq(type)).list();

        return mLists;
    }

    /**
     * 获取聊天列表
     *
     * @return
     */
    public List<Chat> getChatList() {

        // Only rows with local_delete 0 are returned, so chats flagged by deleteChat are left out.
        // Order is whatever the query returns; formatChatToMessageList sorts the list afterwards.
        return mDaoMaster.newSession().getChatDao().queryBuilder()
                .where(ChatDao.Properties.Local_delete.eq(0))
                .list();
    }

    /**
     * 获取聊天列表
     *
     * @return
     */
    public List<Chat> getChatList(Long receiveid) {

        QueryBuilder<Chat> queryBuilder = mDaoMaster.newSession().getChatDao().queryBuilder()
                .where(ChatDao.Properties.Local_delete.eq(0));

        // whereOr adds one OR group, which greenDAO ANDs with the earlier local_delete condition.
        // The result is non-deleted chats in which receiveid is either the sender or the receiver.
        queryBuilder.whereOr(ChatDao.Properties.Sendid.in(receiveid),
                ChatDao.Properties.Receiveid.in(receiveid));


        List<Chat> chatList = queryBuilder.list();

        return chatList;
    }

    /**
     * 获取聊天列表
     *
     * @return
     */
    public List<Chat> getChatList(Long patientId, Long receiveid) {

        QueryBuilder<Chat> queryBuilder = mDaoMaster.newSession().getChatDao().queryBuilder()
                .where(ChatDao.Properties.Local_delete.eq(0));

        // Both columns must hold one of the two ids, which covers both directions of one
        // conversation. For example, with patientId 5 and receiveid 9, rows sent 5 to 9 and 9 to 5
        // both match. The patientId parameter shadows the static field of the same name.
        queryBuilder.where(ChatDao.Properties.Sendid.in(patientId, receiveid)
                , ChatDao.Properties.Receiveid.in(receiveid, patientId));

        List<Chat> chatList = queryBuilder.list();

        return chatList;
    }

    /**
     * 收到消息，保存到本地
     * 1.刷新当前用户id
     * 2.本地不存在的消息复制为新实体（撤回消息类型改为message）
     * 3.更新消息列表
     * 4.批量保存聊天记录
     */
    public synchronized void insertAllChat(List<Chat> chats) {

        //刷新用户缓存信息
        User user = syncGetUserModel();
        // The static patientId is refreshed before the empty check, so even an empty batch updates
        // it. The chats list itself must be non-null.
        Long me = user.getPatientid();

        patientId = me;

        if (chats.isEmpty()) {
            return;
        }

        List<Chat> chatList = new ArrayList<>();
        Chat chatTemp;
        QueryBuilder<Chat> queryBuilder;
        for (Chat chat : chats) {
            // Whether a chat is already stored is decided by message id and receiver together, so
            // the same id sent to two receivers gives two rows.
            queryBuilder = mDaoMaster.newSession().getChatDao().queryBuilder();
            queryBuilder.where(ChatDao.Properties.Id.eq(chat.getId()),
                    ChatDao.Properties.Receiveid.eq(chat.getReceiveid()));
            List<Chat> chatFilterList = queryBuilder.list();
            // A message not yet stored is copied field by field into a fresh Chat without an Id_,
            // so the batch write below adds it as a new row and the database assigns its key. A
            // recall that arrives before its original is stored as an ordinary message.
            if (chatFilterList.size() == 0) {
                //撤回消息的类型改为 message
                chatTemp = new Chat();
                chatTemp.setId(chat.getId());
                // equals is called on the incoming type, so every chat in the batch needs a
                // non-null message_type.
                if (chat.getMessage_type().equals("recall")) {
                    chatTemp.setMessage_type("message");
                } else {
                    chatTemp.setMessage_type(chat.getMessage_type());
                }
                chatTemp.setMessage(chat.getMessage());
                chatTemp.setSendid(chat.getSendid());
                chatTemp.setStatus(chat.getStatus());
                chatTemp.setRecall_role(chat.getRecall_role());
                chatTemp.setSend_type(chat.getSend_type());
                chatTemp.setSend_timestamp(chat.getSend_timestamp());
                chatTemp.setSend_status(chat.getSend_status());
                chatTemp.setSend_name(chat.getSend_name());
                chatTemp.setSend_key(chat.getSend_key());
                chatTemp.setSend_icon(chat.getSend_icon());
                chatTemp.setSend_datetime(chat.getSend_datetime());
                chatTemp.setReceiveid(chat.getReceiveid());
                chatTemp.setReceive_name(chat.getReceive_name());
                chatTemp.setRead_datetime(chat.getRead_datetime());
                chatTemp.setLocal_delete(chat.getLocal_delete());
                chatTemp.setJson_message_content(chat.getJson_message_content());
                chat = chatTemp;
            } else {
                // The existing row's primary key is copied onto the incoming chat, so the batch
                // replace below overwrites that row instead of adding a duplicate.
                chat.setId_(chatFilterList.get(0).getId_());
            }
            // The partner's summary is updated for every chat in the batch, whatever its time, and
            // before any chat row is written. updateMessageStatus_ may rewrite a recall type on
            // this same object, and that rewritten type is what gets stored.
            updateMessageStatus_(chat, chat.getRecall_role());
            chatList.add(chat);
        }

        // All new and replaced rows are written in one transaction at the end.
        mDaoMaster.newSession().getChatDao().insertOrReplaceInTx(chatList);

    }

    public synchronized void insertChat(Chat chat, long receiveid) {

        // A null chat is ignored, and so is any chat while the stored user has no patient id (null
        // or 0).
        if (chat == null) {
            return;
        }
        //刷新用户缓存信息
        User user = syncGetUserModel();
        Long me = user.getPatientid();
        if (me == null || me == 0) {
            return;
        }

        QueryBuilder<Chat> queryBuilder = mDaoMaster.newSession().getChatDao().queryBuilder();
        //查找聊天表里有没有记录
        queryBuilder.where(ChatDao.Properties.Id.eq(chat.getId()),
                ChatDao.Properties.Receiveid.eq(receiveid));
        // The lookup uses the receiveid argument, not the receiver field on the chat itself.
        List<Chat> chatFilterList = queryBuilder.list();
        //有记录进行更新
        if (chatFilterList.size() == 0) {
            //消息不存在
            if (chat.getMessage_type().equals("recall")) {
                chat.setMessage_type("message");
            }
            // A new message is stored here. Because chatFilterList stays empty, the check below
            // returns without touching the message list.
            mDaoMaster.newSession().getChatDao().insertOrReplace(chat);
        } else {
            //消息存在
            for (int i = 0; i < chatFilterList.size(); i++) {
                // The first match keeps its key and is overwritten with the incoming chat. Every
                // further row with the same id and receiver is deleted, so at most one row remains
                // for that pair after this call.
                if (i == 0) {
                    chat.setId_(chatFilterList.get(i).getId_());
                    if (chat.getMessage_type().equals("recall")) {
                        chat.setMessage_type("message");
                    }
                    chat.setMessage_type(chat.getMessage_type());
                    chat.setStatus(chat.getStatus());
                    chat.setRecall_role(chat.getRecall_role());
                    mDaoMaster.newSession().getChatDao().update(chat);
                    Log.d("updateChatTAG", "患者端 updateMessage  update " + chat.toString());
                } else {
                    mDaoMaster.newSession().getChatDao().delete(chatFilterList.get(i));
                    Log.d("updateChatTAG", "患者端 updateMessage  delete " + chatFilterList.get(i).toString());
                }
            }
        }

        // Only chats that were already stored go on to the message-list update.
        if (chatFilterList.isEmpty()) {
            return;
        }

        queryBuilder = mDaoMaster.newSession().getChatDao().queryBuilder();
        // Reloads every chat row, flagged or not, so the time comparison uses the last row in
        // query order.
        chatFilterList = queryBuilder.list();

        // Both branches compare this chat's send time with the last loaded row and update the
        // summary when the chat is not older. For example, a chat sent at 10:05 updates the
        // summary when the last row is at 10:00, and one sent at 9:55 does not. With a single row,
        // that row is the last one.
        if (chatFilterList.size() > 1) {

            long curTime = DateUtil.date2TimeStamp(chat.getSend_datetime());

            long lastTime = DateUtil.date2TimeStamp(chatFilterList.get(chatFilterList.size() - 1).getSend_datetime());

            if (curTime >= lastTime) {

                updateMessage(chat);

                Log.d("updateMessageTAG", "更新 ==》 " + chat.toString());
            }

        } else if (chatFilterList.size() == 1) {

            long curTime = DateUtil.date2TimeStamp(chat.getSend_datetime());

            long lastTime = DateUtil.date2TimeStamp(chatFilterList.get(0).getSend_datetime());

            if (curTime >= lastTime) {

                updateMessage(chat);

                Log.d("updateMessageTAG", "更新 ==》 " + chat.toString());
            }
        }
    }


    /**
     * 更新当前一条消息的发送状态为为发送成功
     *
     * @param sendid
     * @param timestamp
     */
    public void updateChatSucc(Long sendid, Long receiveid, Long timestamp) {

        QueryBuilder<Chat> queryBuilder = mDaoMaster.newSession().getChatDao().queryBuilder();
        // A send is identified by sender, receiver and send timestamp together. Only the first
        // match is marked through Chat.setSendSucc and written back; with no match the table is
        // unchanged.
        queryBuilder.where(ChatDao.Properties.Sendid.eq(sendid),
                ChatDao.Properties.Receiveid.eq(receiveid),
                ChatDao.Properties.Send_timestamp.eq(timestamp));
        List<Chat> chatList = queryBuilder.list();
        if (chatList != null && chatList.size() > 0) {
            Chat chat = chatList.get(0);
            chat.setSendSucc();
            mDaoMaster.newSession().getChatDao().update(chat);
        }
    }

    /**
     * 根据消息id更新聊天记录
     * 第一条记录用传入的消息更新（撤回消息类型改为message），其余重复记录删除
     */
    public void updateChat(Chat chat) {

        QueryBuilder<Chat> queryBuilder = mDaoMaster.newSession().getChatDao().queryBuilder();
        // Unlike insertChat, this matches on message id alone, so rows with that id are collapsed
        // into one whatever their receiver.
        queryBuilder.where(ChatDao.Properties.Id.eq(chat.getId()));
        List<Chat> chatFilterList = queryBuilder.list();
        //有记录进行更新
        if (chatFilterList.size() == 0) {
            // An unknown id is dropped, because this method only updates and never inserts.
            return;
        } else {
            //消息存在
            for (int i = 0; i < chatFilterList.size(); i++) {
                if (i == 0) {
                    // Copying the stored key onto the incoming chat makes the update target that
                    // row. The update writes every column from the incoming chat, so it must carry
                    // every value to keep.
                    chat.setId_(chatFilterList.get(i).getId_());
                    if (chat.getMessage_type().equals("recall")) {
                        chat.setMessage_type("message");
                    }
                    chat.setMessage_type(chat.getMessage_type());
                    chat.setStatus(chat.getStatus());
                    chat.setRecall_role(chat.getRecall_role());
                    mDaoMaster.newSession().getChatDao().update(chat);
                    Log.d("updateChatTAG", "患者端 updateMessage  update " + chat.toString());
                } else {
                    mDaoMaster.newSession().getChatDao().delete(chatFilterList.get(i));
                    Log.d("updateChatTAG", "患者端 updateMessage  delete " + chat.toString());
                }
            }
        }
    }


    /**
     * 获取最新消息列表
     *
     * @return
     */
    public final List<Message> getMessageList(Long me) {

        LogUtil.e("MessageListTAG", "患者端 updateMessage  message ");
        // A null owner returns a new empty list without querying.
        if (me == null) {

            return new ArrayList<>();
        }

        QueryBuilder<Message> queryBuilder = mDaoMaster.newSession().getMessageDao().queryBuilder();
        // Filters on message_own, which is the user id each summary was saved under.
        queryBuilder.where(MessageDao.Properties.Message_own.eq(me));

        return queryBuilder.list();
    }

    /**
     * 检索聊天列表,更新消息列表
     *
     * @return
     */
    public List<Message> formatChatToMessageList() {

        // Builds one summary per conversation partner in memory from the non-deleted chats and
        // returns them; nothing is written to the database here.
        DBManager dbManager = DBManager.getInstance();

        List<Chat> chatList = dbManager.getChatList();

        // Sorting uses Chat's own compareTo. Which chat ends up representing each partner depends
        // on this order.
        Collections.sort(chatList);

        List<Message> messageList = new ArrayList<>();

        Long receiveid;

        boolean ownSend = false;
        boolean ownNext = false;
        // user.getPatientid() is unboxed in every comparison below, so this method needs the
        // stored user to have a patient id; a null id throws NullPointerException.
        User user = syncGetUserModel();
        // The loop stops one short of the end because each step also reads the next chat; the
        // final chat is handled after the loop.
        for (int index = 0; index < chatList.size() - 1; ++index) {

            Chat chat = chatList.get(index);

            ownSend = user.getPatientid().longValue() == chat.getSendid().longValue();

            // The partner is the receiver when the user sent the chat and the sender otherwise.
            receiveid = ownSend ? chat.getReceiveid() : chat.getSendid();

            Chat nextChat = chatList.get(index + 1);

            ownNext = (user.getPatientid().longValue() == nextChat.getSendid().longValue());

            Long nextReceiveId = ownSend ? nextChat.getReceiveid() : nextChat.getSendid();

            // All four branches compare this chat's partner with the next chat's partner, taking
            // receiveid or sendid according to who sent each. A summary is built only where the
            // partner changes, that is, from the last chat of each run. For example, partners A,
            // A, B give a summary for A from the second chat here and one for B after the loop.
            if (ownSend) {
                if (ownNext) {//如果下一个人和当前发送者是同一个人

                    if (chat.getReceiveid().longValue() != nextChat.getReceiveid().longValue()) {//如果当前聊天的对方和下一个聊天的对方不同
                        // saveMessage returns null when the partner already has a summary in the
                        // list. A partner whose chats form several runs is therefore represented
                        // once, by the first run that ends.
                        Message message = saveMessage(chat, receiveid, ownSend, messageList);
                        if (message != null) {
                            messageList.add(message);
                        }
                    }

                } else {
                    if (chat.getReceiveid().longValue() != nextChat.getSendid().longValue()) {
                        Message message = saveMessage(chat, receiveid, ownSend, messageList);
                        if (message != null) {
                            messageList.add(message);
                        }
                    }
                }

            } else {

                if (ownNext) {//如果下一个人和当前发送者是同一个人

                    if (chat.getSendid().longValue() != nextChat.getReceiveid().longValue()) {//如果当前聊天的对方和下一个聊天的对方不同
                        Message message = saveMessage(chat, receiveid, ownSend, messageList);
                        if (message != null) {
                            messageList.add(message);
                        }
                    }

                } else {

                    if (chat.getSendid().longValue() != nextChat.getSendid().longValue()) {
                        Message message = saveMessage(chat, receiveid, ownSend, messageList);
                        if (message != null) {
                            messageList.add(message);
                        }
                    }
                }

            }

        }

        // The loop never emits the last partner's run, so the last chat is added here unless its
        // partner already has a message; an empty chat list returns an empty list.
        if (chatList.size() > 0) {
            Chat chat = chatList.get(chatList.size() - 1);
            ownSend = user.getPatientid().longValue() == chat.getSendid().longValue();
            Message message = saveMessage(chat, ownSend ? chat.getReceiveid() : chat.getSendid(), ownSend, messageList);
            if (message != null) {
                messageList.add(message);
            }
        }

        return messageList;
    }

    /**
     * 构造消息
     *
     * @param chat
     * @param receivedId
     * @param ownSend
     * @return
     */
    private Message saveMessage(Chat chat, long receivedId, boolean ownSend, List<Message> messageList) {

        // Linear scan for an existing summary of this partner; with n partners, building the list
        // costs on the order of n squared comparisons.
        for (Message message : messageList) {//如果已经构建了这个人的聊天，
            if (message.getMessage_id() == receivedId) {
                return null;
            }
        }
        Message message = new Message();
        message.setMessage_icon(chat.getSend_icon());
        message.setMessage_id(receivedId);
        // The owner comes from the static patientId rather than the stored user, so it reflects
        // whichever insert or update call last refreshed that field.
        message.setMessage_own(patientId);
        // Display time is formatted from the numeric send timestamp, while the send time keeps the
        // raw datetime string.
        message.setMessage_time(DateUtil.formatDate(chat.getSend_timestamp()));
        message.setMessage_send_time(chat.getSend_datetime());

        if (ownSend) {
            message.setMessage_num(message.getMessage_num());
        } else {

            // The count starts from a fresh Message. A received chat with status 0 gives that
            // starting count plus one; any other chat leaves it unchanged.
            message.setMessage_num(chat.getStatus() == 0 ? message.getMessage_num() + 1 : message.getMessage_num());
        }

        message.setMessage_name(ownSend ? chat.getReceive_name() : chat.getSend_name());

        // Non-text types get a fixed bracketed label instead of their payload. Every other type,
        // including recall, shows the raw message text.
        if ("picture".equals(chat.getMessage_type())) {
            message.setMessage_text("[图片]");
        } else if ("inspection".equals(chat.getMessage_type())) {
            message.setMessage_text("[化验单]");
        } else if ("diagnose".equals(chat.getMessage_type())) {
            message.setMessage_text("[诊断]");
        } else if ("advise".equals(chat.getMessage_type())) {
            message.setMessage_text("[建议]");
        } else if ("prescription".equals(chat.getMessage_type())) {
            message.setMessage_text("[药单消息]");
        } else {
            message.setMessage_text(chat.getMessage());
        }

        return message;
    }

    /**
     * 替换掉旧的消息列表实体
     *
     * @param message
     */
    public void updateMessage(Message message) {
        // A message without a key is inserted first. greenDAO writes the generated key back into
        // the entity, so the update that follows targets the same row.
        if (message.getId_() == null) {
            mDaoMaster.newSession().getMessageDao().insert(message);
        }
        mDaoMaster.newSession().getMessageDao().update(message);
    }

    /**
     * 消息状态管理器
     * 聊天时间不早于本地聊天表最后一条记录时（或本地无记录时）更新消息列表
     */
    public void updateMessageStatus(Chat chat, Integer roleType) {
        //更新消息表
        List<Chat> chatList = mDaoMaster.newSession().getChatDao().queryBuilder().list();

        // The summary is updated only when the chat is not older than the last row in query order.
        // For example, a chat at 10:05 updates when the last row is at 10:00 and is skipped when
        // it is at 10:10. With an empty chat table, the summary is written unconditionally.
        if (chatList.size() > 1) {
            long curTime = DateUtil.date2TimeStamp(chat.getSend_datetime());
            long lastTime = DateUtil.date2TimeStamp(chatList.get(chatList.size() - 1).getSend_datetime());
            if (curTime >= lastTime) {
                updateMessageStatus_(chat, roleType);
                Log.d("updateMessageStatus", "updateMessageStatus update: ");
            }
        } else if (chatList.size() == 1) {
            long curTime = DateUtil.date2TimeStamp(chat.getSend_datetime());
            long lastTime = DateUtil.date2TimeStamp(chatList.get(0).getSend_datetime());
            if (curTime >= lastTime) {
                updateMessageStatus_(chat, roleType);
                Log.d("updateMessageStatus", "updateMessageStatus update: ");
            }
        } else {
            Log.d("updateMessageStatus", "updateMessageStatus insert: ");
            updateMessageStatus_(chat, roleType);
        }
    }

    /*
     * 消息状态管理器
     * 1.根据自己是否是发送者确定聊天对方id
     * 2.根据对方id查找消息列表（message），没有就新建，有就更新
     * 3.收到的消息未读时给提示数加一
     * 4.保存消息
     */
    private void updateMessageStatus_(Chat chat, Integer roleType) {
        //更新消息表
        User user = syncGetUserModel();
        Long me = user.getPatientid();
        // Refreshes the static patientId as a side effect, and saveMessage later reads that value.
        patientId = me;

        // Chat.isOwn decides whether the user sent the chat; the summary key is then the other
        // party's id.
        boolean ownSend = chat.isOwn(me);

        Long receiveid = ownSend ? chat.getReceiveid() : chat.getSendid();

        // The lookup is by partner id only, not by owner, so the first summary for that partner is
        // reused whichever owner it was saved under.
        List<Message> messageFilterList = mDaoMaster.newSession()
                .getMessageDao()
                .queryBuilder()
                .where(MessageDao.Properties.Message_id.eq(receiveid))
                .list();

        Message message;

        if (messageFilterList == null || messageFilterList.isEmpty()) {
            message = new Message();//消息不存在
        } else {
            message = messageFilterList.get(0);
        }

        // Own chats leave the stored icon alone, while received chats supply the partner's
        // send_icon.
        if (!ownSend) {
            message.setMessage_icon(chat.getSend_icon());
        }

        message.setMessage_name(ownSend ? chat.getReceive_name() : chat.getSend_name());
        message.setMessage_id(receiveid);
        message.setMessage_own(me);
        // Both time fields take the raw send_datetime here, unlike saveMessage, which formats the
        // numeric timestamp.
        message.setMessage_time(chat.getSend_datetime());
        message.setMessage_send_time(chat.getSend_datetime());
        message.setStatus(chat.getStatus());

        if (ownSend) {
            message.setMessage_num(message.getMessage_num());
        } else {
            // The unread count grows by one for each received chat with status 0; own chats and
            // other statuses keep it as it is. For example, three unread incoming chats raise it
            // by three.
            message.setMessage_num(chat.getStatus() == 0 ? message.getMessage_num() + 1 : message.getMessage_num());
        }
        // roleType is stored as given; insertAllChat passes the chat's own recall_role.
        message.setRecall_role(roleType);
        //诊断消息格式处理
        if ("picture".equals(chat.getMessage_type())) {
            message.setMessage_text("[图片]");
        } else if ("inspection".equals(chat.getMessage_type())) {
            message.setMessage_text("[化验单]");
        } else if ("diagnose".equals(chat.getMessage_type())) {
            message.setMessage_text("[诊断]");
        } else if ("advise".equals(chat.getMessage_type())) {
            message.setMessage_text("[建议]");
        } else if ("prescription".equals(chat.getMessage_type())) {
            message.setMessage_text("[药单消息]");
        } else {
            // trim() is applied here, so a padded recall type is also rewritten. The change is
            // made on the caller's Chat, not on the summary.
            if (chat.getMessage_type().trim().equals("recall")) {
                chat.setMessage_type("message");
            }
            //文本消息处理
            message.setMessage_text(chat.getMessage());
        }
        // A summary with no key, or with key 0, is written with insertOrReplace; otherwise it is
        // updated in place by its key.
        if (message.getId_() == null || message.getId_().equals(0L)) {
            mDaoMaster.newSession().getMessageDao().insertOrReplace(message);
        } else {
            mDaoMaster.newSession().getMessageDao().update(message);
        }
        Log.d("updateMessageStatusTAG", "updateMessageStatus: " + "message ==>" + message.toString());

    }

    /**
     * 批量更新消息列表
     *
     * @param chatList
     */
    private synchronized void updateAllMessage(List<Chat> chatList) {
        // An empty list returns before patientId is touched.
        if (chatList.isEmpty()) {
            return;
        }

        patientId = syncGetUserModel().getPatientid();
        List<Message> messageList = new ArrayList<>();
        for (int i = 0; i < chatList.size(); i++) {
            // For each chat i, the inner loop runs over j below size - i - 1. Chat i is processed
            // once for every such j whose send time is not later than chat i's, and each pass
            // appends a summary object to messageList.
            for (int j = 0; j < chatList.size() - i - 1; j++) {
                if (DateUtil.date2TimeStamp(chatList.get(i).getSend_datetime()) >= DateUtil.date2TimeStamp(chatList.get(j).getSend_datetime())) {
                    Chat chat = chatList.get(i);
                    boolean ownSend = chat.isOwn(patientId);
                    Long receiveid = ownSend ? chat.getReceiveid() : chat.getSendid();

                    // Own chats update the saved newest-message time unless their send_status is
                    // 3; received chats update it in every case.
                    if (ownSend) {
                        if (chat.getSend_status() != 3) {
                            SharedPerferenceManager.getInstance().saveNewMsgTime(chat.getSend_datetime());
                        }
                    } else {
                        SharedPerferenceManager.getInstance().saveNewMsgTime(chat.getSend_datetime());
                    }

                    // Each lookup reads the database, not messageList, so summaries added earlier
                    // in this loop are not found until the final write.
                    List<Message> messageFilterList = mDaoMaster.newSession()
                            .getMessageDao()
                            .queryBuilder()
                            .where(MessageDao.Properties.Message_id.eq(receiveid))
                            .list();

                    Message message;

                    if (messageFilterList == null || messageFilterList.isEmpty()) {
                        message = new Message();//消息不存在
                    } else {
                        message = messageFilterList.get(0);
                    }

                    if (!ownSend) {
                        message.setMessage_icon(chat.getSend_icon());
                    }
                    message.setMessage_id(receiveid);
                    message.setMessage_own(patientId);
                    message.setMessage_time(chat.getSend_datetime());
                    message.setMessage_send_time(chat.getSend_datetime());

                    if (ownSend) {
                        message.setMessage_num(message.getMessage_num());
                    } else {
                        message.setMessage_num(chat.getStatus() == 0 ? message.getMessage_num() + 1 : message.getMessage_num());
                    }

                    message.setMessage_name(ownSend ? chat.getReceive_name() : chat.getSend_name());

                    if ("picture".equals(chat.getMessage_type())) {
                        message.setMessage_text("[图片]");
                    } else if ("inspection".equals(chat.getMessage_type())) {
                        message.setMessage_text("[化验单]");
                    } else if ("diagnose".equals(chat.getMessage_type())) {
                        message.setMessage_text("[诊断]");
                    } else if ("advise".equals(chat.getMessage_type())) {
                        message.setMessage_text("[建议]");
                    } else if ("prescription".equals(chat.getMessage_type())) {
                        message.setMessage_text("[药单消息]");
                    } else {
                        if (chat.getMessage_type().trim().equals("recall")) {
                            chat.setMessage_type("message");
                        }
                        message.setStatus(chat.getStatus());
                        message.setMessage_text(chat.getMessage());
                    }
                    messageList.add(message);
                }
            }
        }

        Log.d("updateAllMessageTAG", "updateAllMessage: " + messageList.size());
        // All collected summaries are written together in one transaction at the end.
        mDaoMaster.newSession().getMessageDao().insertOrReplaceInTx(messageList);
    }

    /**
     * 消息状态管理器
     * 1.根据自己是否是发送者确定聊天对方id，并保存最新消息时间
     * 2.根据对方id查找消息列表（message），没有就新建，有就更新
     * 3.收到的消息未读时给提示数加一
     * 4.保存消息
     */
    private void updateMessage(Chat chat) {
        //更新消息表
        User user = syncGetUserModel();
        Long me = user.getPatientid();
        patientId = me;

        // Sets the static patientId first and uses it to decide ownership, so saveMessage sees the
        // same value afterwards.
        boolean ownSend = chat.isOwn(patientId);

        Long receiveid = ownSend ? chat.getReceiveid() : chat.getSendid();

        // The newest-message time in SharedPerferenceManager is set for every chat reaching this
        // point, except the user's own chats whose send_status is 3.
        if (ownSend) {
            if (chat.getSend_status() != 3) {
                SharedPerferenceManager.getInstance().saveNewMsgTime(chat.getSend_datetime());
            }
        } else {
            SharedPerferenceManager.getInstance().saveNewMsgTime(chat.getSend_datetime());
        }
        List<Message> messageFilterList = mDaoMaster.newSession().getMessageDao().queryBuilder()
                .where(MessageDao.Properties.Message_id.eq(receiveid))
                .list();
        Message message;
        if (messageFilterList == null || messageFilterList.isEmpty()) {
            message = new Message();//消息不存在
        } else {
            // The first summary for the partner is reused regardless of owner; otherwise a new
            // unsaved one is filled in.
            message = messageFilterList.get(0);
        }
        message.setMessage_name(ownSend ? chat.getReceive_name() : chat.getSend_name());
        if (!ownSend) {
            message.setMessage_icon(chat.getSend_icon());
        }
        message.setMessage_id(receiveid);
        message.setMessage_own(patientId);
        message.setMessage_time(chat.getSend_datetime());
        message.setMessage_send_time(chat.getSend_datetime());
        if (ownSend) {
            message.setMessage_num(message.getMessage_num());
        } else {
            // As in updateMessageStatus_, only a received chat with status 0 adds one to the
            // unread count.
            message.setMessage_num(chat.getStatus() == 0 ? message.getMessage_num() + 1 : message.getMessage_num());
        }
        //诊断消息格式处理
        if ("picture".equals(chat.getMessage_type())) {
            message.setMessage_text("[图片]");
        } else if ("inspection".equals(chat.getMessage_type())) {
            message.setMessage_text("[化验单]");
        } else if ("diagnose".equals(chat.getMessage_type())) {
            message.setMessage_text("[诊断]");
        } else if ("advise".equals(chat.getMessage_type())) {
            message.setMessage_text("[建议]");
        } else if ("prescription".equals(chat.getMessage_type())) {
            message.setMessage_text("[药单消息]");
        } else {
            if (chat.getMessage_type().trim().equals("recall")) {
                chat.setMessage_type("message");
            }
            // Status is copied only for plain text chats; labelled types keep the summary's
            // previous status.
            message.setStatus(chat.getStatus());
            //文本消息处理
            message.setMessage_text(chat.getMessage());
            Log.d("DBManagerTAG", "updateMessageState:update start message " + message.toString());
        }
        // A summary without a key is inserted as a new row; one loaded from the table is updated
        // by its key.
        if (message.getId_() == null || message.getId_().equals(0f) || message.getId_().equals(0)) {
            mDaoMaster.newSession().getMessageDao().insert(message);
        } else {
            mDaoMaster.newSession().getMessageDao().update(message);
        }
        Log.d("DBManagerTAG", "--------------------------------------------------------------------updateMessage--------------------------------------------------------------------");
    }

    /**
     * 清除未读消息数
     */
    public final void clearMessage(Long id) {
        QueryBuilder<Message> queryBuilder = mDaoMaster.newSession().getMessageDao().queryBuilder();
        queryBuilder.where(MessageDao.Properties.Message_id.eq(id));
        List<Message> messageFilterList = queryBuilder.list();
        if (messageFilterList == null || messageFilterList.size() <= 0) {
            return;
        }
        Message message = messageFilterList.get(0);
        // Only the unread count is reset, and only on the first summary for the partner; the
        // summary itself is kept.
        message.setMessage_num(0);
        mDaoMaster.newSession().getMessageDao().update(message);
    }

    /**
     * 消息清除
     */
    public final void clearMessage() {
        // Removes every summary row, for all owners.
        mDaoMaster.newSession().getMessageDao().deleteAll();
    }

    /**
     * 消息清除
     */
    public final void deleteMessage(Long id) {
        QueryBuilder<Message> queryBuilder = mDaoMaster.newSession().getMessageDao().queryBuilder();
        queryBuilder.where(MessageDao.Properties.Message_id.eq(id));
        List<Message> messageFilterList = queryBuilder.list();
        if (messageFilterList == null || messageFilterList.size() <= 0) {
            return;
        }
        Message message = messageFilterList.get(0);
        // Deletes only the first summary matching the partner id; a missing summary is ignored.
        mDaoMaster.newSession().getMessageDao().delete(message);
    }

    /**
     * 聊天记录清除
     */
    public void clearAllChat() {
        ChatDao dao = mDaoMaster.newSession().getChatDao();
        if (dao != null) {
            // Hard delete of all chat rows, including those only flagged by deleteChat. Summaries
            // in the message table are left as they are.
            dao.deleteAll();
        }
    }

    /**
     * 存在返回实例，否则返回新对象
     *
     * @param id
     * @return
     */
    public final Message getMessage(Long id) {
        QueryBuilder<Message> queryBuilder = mDaoMaster.newSession().getMessageDao().queryBuilder();
        queryBuilder.where(MessageDao.Properties.Message_id.eq(id));
        List<Message> messageFilterList = queryBuilder.list();
        if (messageFilterList == null || messageFilterList.size() <= 0) {
            // Returns an unsaved Message when the partner has none, so callers get an object they
            // can read or fill in.
            return new Message();
        }
        return messageFilterList.get(0);
    }

    /**
     * 获取最新消息时间戳
     *
     * @return
     */
    public final String getChatNewTime() {
        DBManager dbManager = DBManager.getInstance();
        User user = dbManager.syncGetUserModel();
        // Uses the non-deleted chats in which the current patient id is the sender or the
        // receiver.
        List<Chat> chatList = dbManager.getChatList(user.getPatientid());

        if (chatList == null || chatList.size() == 0) {

            // No chats yields an empty string instead of null.
            return "";
        }

        Collections.sort(chatList);

        // Returns the send datetime of the first chat in Chat's natural ordering, so which chat
        // that is depends on Chat.compareTo.
        return chatList.get(0).getSend_datetime();
    }

    /**
     * 获取本地json
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;

        try {
            // Opens the named asset and decodes it as UTF-8.
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without separators, which keeps JSON valid but drops the line
                // breaks from any other text.
                stringBuilder.append(line);
            }

        } catch (IOException e) {
            // On an IOException, such as a missing asset, the trace is printed and whatever was
            // read so far is returned, possibly an empty string, so the Gson callers receive
            // partial or empty input.
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    /**
     * 获取信息设置
     *
     * @return
     */
    public MsgHint loadMsgHintSetting() {

        try {

            // The first stored row wins. With no row, or on any exception, a default MsgHint with
            // both flags true is returned and nothing is saved.
            List<MsgHint> msgHints = mDaoMaster.newSession().getMsgHintDao().queryBuilder().list();

            if (msgHints != null && msgHints.size() > 0) {

                return msgHints.get(0);
            }

            return new MsgHint(true, true);

        } catch (Exception e) {
        }

        return new MsgHint(true, true);
    }

    /**
     * 保存信息设置
     *
     * @return
     */
    public void saveMsgHintSetting(boolean voiceOnOff, boolean threadOnOff) {

        MsgHintDao dao = mDaoMaster.newSession().getMsgHintDao();

        if (dao != null) {

            // Deleting before inserting keeps at most one settings row, so loadMsgHintSetting
            // reads back exactly these two flags.
            dao.deleteAll();

            MsgHint msgHint = new MsgHint(voiceOnOff, threadOnOff);

            dao.insert(msgHint);
        }
    }

    /**
     * 保存用户图片列表
     *
     * @param imgList
     */

    public void saveUserImg(List<UserImg> imgList) {

        // Null or empty input returns without any query.
        if (imgList == null || imgList.size() == 0) {

            return;
        }

        for (UserImg img : imgList) {

            if (img == null) {

                continue;
            }

            // Entries that are null or have an empty userid are skipped, because userid is the
            // lookup key.
            if (TextUtils.isEmpty(img.getUserid())) {

                continue;
            }

            List<UserImg> filterList = mDaoMaster.newSession().getUserImgDao().queryBuilder().where(UserImgDao.Properties.Userid.eq(img.getUserid())).list();

            // A new user id is inserted as given. For an existing one, only icon and user_name are
            // copied onto the stored row, which insertOrReplace writes back under its own key,
            // leaving the other columns as they were.
            if (filterList.size() == 0) {

                mDaoMaster.newSession().getUserImgDao().insert(img);
            } else {
                UserImg img1 = filterList.get(0);
                img1.setIcon(img.getIcon());
                img1.setUser_name(img.getUser_name());
                mDaoMaster.newSession().getUserImgDao().insertOrReplace(img1);
            }
            // The log line reads the row back through getUserImg, which costs one extra query per
            // entry.
            Log.d("saveUserImgTAG", "saveUserImg: " + getUserImg(img.getUserid()).toString());
        }

    }

    /**
     * 获取用户图片
     *
     * @param userid
     */
    public UserImg getUserImg(String userid) {
        List<UserImg> filterList = mDaoMaster.newSession()
                .getUserImgDao()
                .queryBuilder()
                .where(UserImgDao.Properties.Userid.eq(userid))
                .list();

        if (filterList.size() == 0) {
            // An unknown id yields an empty, unsaved UserImg rather than null.
            return new UserImg();
        }

        return filterList.get(0);
    }

    /**
     * 获取用户图片
     */
    public List<UserImg> getUserImgs() {
        List<UserImg> filterList = mDaoMaster.newSession()
                .getUserImgDao()
                .queryBuilder()
                .list();
        // Falls back to a new empty list if the query returns null.
        return filterList == null ? new ArrayList<>() : filterList;
    }

    /**
     * 保存科室列表
     */
    public void saveDepartment() {

        DepartmentDao dao = mDaoMaster.newSession().getDepartmentDao();

        // The deleteAll runs on its own, outside the transaction, and the parsed asset is then
        // written in one insertOrReplaceInTx transaction.
        dao.deleteAll();

        String json = getJson(BaseApp.getContext(), "departmentinfo.json");

        Gson gson = new Gson();

        List<Department> mLists = gson.fromJson(json, new TypeToken<List<Department>>() {
        }.getType());

        dao.insertOrReplaceInTx(mLists);
    }

    /*
     * 获取科室列表
     * @return
     */
    public final List<Department> getDepartmentList() {
        DepartmentDao dao = mDaoMaster
                .newSession()
                .getDepartmentDao();

        if (dao == null) {
            return new ArrayList<>();
        }

        if (dao.queryBuilder() != null) {

            // Rows with pid 0 form the top level; getDepartmentList(Long) returns the children of
            // a given id.
            List<Department> departmentList = dao
                    .queryBuilder()
                    .where(DepartmentDao.Properties.Pid.eq(0))
                    .list();
            // An empty top level triggers saveDepartment and a second query, so the department
            // table is seeded lazily on first use. If the asset has no top-level rows, the second
            // query also returns an empty list.
            if (departmentList == null || departmentList.isEmpty()) {
                saveDepartment();
                return dao.queryBuilder().where(DepartmentDao.Properties.Pid.eq(0)).list();
            }

            return departmentList;
        }

        return new ArrayList<>();
    }

    /**
     * 获取科室ID，不存在返回-1
     *
     * @param departmentName
     * @return
     */
    public final Long getDepartmentId(String departmentName) {

        DepartmentDao dao = mDaoMaster.newSession().getDepartmentDao();

        List<Department> departmentList = dao.queryBuilder().where(DepartmentDao.Properties.Name.eq(departmentName)).list();

        if (departmentList == null || departmentList.size() == 0) {

            return (long) -1;
        }

        // Returns the key of the first department with that exact name; -1 above marks an unknown
        // name.
        return departmentList.get(0).getId_();
    }

    /**
     * 获取科室列表
     *
     * @param pid
     * @return
     */
    public final List<Department> getDepartmentList(Long pid) {

        DepartmentDao dao = mDaoMaster.newSession().getDepartmentDao();

        // Returns the departments whose pid equals the given id, for example the children of a
        // top-level entry.
        return dao.queryBuilder().where(DepartmentDao.Properties.Pid.eq(pid)).list();
    }

    /**
     * Callback for asynGetUserModel. onSucc receives the user on the main thread, and onFail is
     * called without the error.
     */
    public interface OnDbChangeListener<T> {

        void onSucc(T t);

        void onFail();
    }

    /**
     * Holder for the lazily created instance; its static field is initialised when getInstance
     * first touches this class.
     */
    private static class SingletonHolder {

        private final static DBManager instance = new DBManager();
    }
}
