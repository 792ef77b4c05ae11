/*
 * Declares the Retrofit endpoints the client calls. Each one becomes a multipart POST to the same
 * relative path, quasar/yizhi/api, resolved against the base URL of whichever Retrofit instance
 * builds this interface. Every method sends its request as a RequestBody in a part named datas, so
 * the server can tell operations apart only by what that body carries, not by the URL; uploadPhoto
 * also adds extra named parts. Each method returns an RxJava Observable of HttpResult wrapping its
 * declared payload type, and callers subscribe to run the request. The interface holds no state
 * and imposes no call order.
 */
package com.jalvaza.hpatient.api;

import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.bean.comm_banner.BannerBean;
import com.jalvaza.hpatient.bean.comm_regist.RegistBean;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.bean.home.GetOutPatientBean;
import com.jalvaza.hpatient.bean.home_all.AllNetBean;
import com.jalvaza.hpatient.bean.home_assay_single.SingleItemBean;
import com.jalvaza.hpatient.bean.home_bloodpressure.BloodpressureItemBean;
import com.jalvaza.hpatient.bean.home_bloodsugar.BloodsugarItemBean;
import com.jalvaza.hpatient.bean.home_health.HealthNetBean;
import com.jalvaza.hpatient.bean.home_heartrate.HeartrateItemBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarAllBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarBPBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarBSBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarHTBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarTBean;
import com.jalvaza.hpatient.bean.home_inspection.CalendarULBean;
import com.jalvaza.hpatient.bean.home_inspection.DialyMedicineBean;
import com.jalvaza.hpatient.bean.home_inspection.InspectionBean;
import com.jalvaza.hpatient.bean.home_medicine.CalendarDoseBean;
import com.jalvaza.hpatient.bean.home_medicine.MedicineBean;
import com.jalvaza.hpatient.bean.home_medicine.MedicineTodayBean;
import com.jalvaza.hpatient.bean.home_medicine_record.MedicineRecoedBean;
import com.jalvaza.hpatient.bean.home_temperature.TemperatureItemBean;
import com.jalvaza.hpatient.bean.home_urinevolume.UrinevolumeItemBean;
import com.jalvaza.hpatient.bean.medicine.MedicineNewBean;
import com.jalvaza.hpatient.bean.medicine.MedicineVersionBean;
import com.jalvaza.hpatient.bean.mine_case.MineCaseBean;
import com.jalvaza.hpatient.bean.mine_file.FileBagBean;
import com.jalvaza.hpatient.bean.mine_setting.VersionBean;
import com.jalvaza.hpatient.bean.patientlist.MsgContent;
import com.jalvaza.hpatient.bean.patientlist.MsgDatasBean;
import com.jalvaza.hpatient.bean.patientlist.MsgSearchBean;
import com.jalvaza.hpatient.bean.patientlist.MsgTopStatus;
import com.jalvaza.hpatient.bean.patientlist.UnreadNumBean;
import com.jalvaza.hpatient.module.comm_main.MainBean;
import com.jalvaza.hpatient.module.comm_main.OutVisitBean;
import com.jalvaza.hpatient.module.doctor_chat.DoctorVisitStateBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.quasar.base.http.HttpResult;
import lib.quasar.db.table.Chat;
import lib.quasar.db.table.ReviewHint;
import lib.quasar.db.table.User;
import lib.quasar.db.table.UserImg;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Retrofit implements this interface at runtime with a dynamic proxy. It reads each method's
 * annotations to build the request, and the generic return type selects both the Observable call
 * adapter and the type the response body is converted into.
 */
public interface HttpService {

    /**
     * The path has no leading slash, so Retrofit appends it to the base URL's path instead of
     * replacing that path from the host root. The datas body is sent as given, with whatever
     * content type the caller set on it.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<User>> login(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Uses the same path and part name as login, so the only thing separating a registration from
     * a login is what the caller writes into datas.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<RegistBean>> regist(@Part("datas") okhttp3.RequestBody datas);

    /**
     * The payload is declared as Object, so no bean shape is fixed. The runtime type is whatever
     * the configured converter produces for an untyped target, and callers should rely on the
     * HttpResult wrapper rather than on that payload.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> resetPassword(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> modifyPassword(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Returns the same User type as login and getUserInfo, so a change to User's fields alters
     * what all three responses decode into.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<User>> mineInfo(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<MineCaseBean>>> mineCaseList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> compileInfo(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> uploadFeedback(@Part("datas") okhttp3.RequestBody datas);
    
    /**
     * The payload is a map from server-chosen string keys to lists of FileBagBean. Callers walk
     * its entries, and a key holding an empty list is not the same as a missing key.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Map<String,List<FileBagBean>>>> fileBagList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<VersionBean>> serviceSysVersion(@Part("datas") okhttp3.RequestBody datas);

    /**
     * RequestBody here is the imported okhttp3.RequestBody, the same type the other methods spell
     * out in full. This call returns a list of MedicineNewBean while getMedicineVersion returns
     * one MedicineVersionBean; the interface does not link the two, so any caller that checks a
     * version before fetching must chain both Observables itself.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<MedicineNewBean>>> updateMedicine(@Part("datas") RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<MedicineVersionBean>> getMedicineVersion(@Part("datas")RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<DialyMedicineBean>> getLatelyMedicineAndDaily(@Part("datas")RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<User>> getUserInfo(@Part("datas")RequestBody datas);

    /**
     * Returns a list of the top-level DoctorBean, which getDoctorInfo returns singly.
     * assayDoctorList instead uses the nested InspectionBean.DoctorBean, a different type despite
     * the same simple name.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<DoctorBean>>> doctorList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<OutVisitBean>>> getDortorStopVisit(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<GetOutPatientBean>>> getClosePatient(@Part("datas") okhttp3.RequestBody datas);

    /**
     * A single endpoint covers both starting and stopping, so which action runs depends only on
     * the datas body. The result comes back as DoctorVisitStateBean.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<DoctorVisitStateBean>> startVisitOrStopVisit(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<MsgDatasBean>>> getMessageList(@Part("datas") RequestBody datas);

    /**
     * The write returns an Object payload, so the resulting top state has to be read back through
     * getTopStatus.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> updateSetTopList(@Part("datas") RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<MedicineRecoedBean>> medicineRecordList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<MedicineTodayBean>> medicineMessage(@Part("datas") okhttp3.RequestBody datas);

    /**
     * 用药
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<MedicineBean>> medicineList(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Only datas is sent, so any medicine fields to store must be encoded in that one body.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> saveMedicine(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<DoctorBean>> getDoctorInfo(@Part("datas") okhttp3.RequestBody datas);

    /**
     * 获取轮播图
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<BannerBean>>> getBannerList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<MainBean>> transplantYearHint(@Part("datas") okhttp3.RequestBody datas);

    /**
     * 获取复诊提醒
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<ReviewHint>>> getReviewHintMsg(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> getHistoryChatInfo(@Part("datas") okhttp3.RequestBody datas);

    /**
     * The count arrives wrapped in UnreadNumBean rather than as a bare number.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<UnreadNumBean>> getMsgUnreadNum(@Part("datas") okhttp3.RequestBody datas);//获取未读消息数量

    /**
     * 获取复诊消息的最新一条数据
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<ReviewHint>> getReviewNewHintMsg(@Part("datas") okhttp3.RequestBody datas);


    /**
     * Chat comes from the lib.quasar.db.table package, as do ReviewHint, User and UserImg. These
     * responses decode straight into those classes rather than into separate response beans, so
     * changing such a class changes both uses at once.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<Chat>>> messageList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<MsgContent.MsgContentDetails>>> messageContent(@Part("datas") okhttp3.RequestBody datas);

    /**
     * This call and clearMessage declare a String payload, unlike most of the other write calls
     * here, which declare Object.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<String>> deleteMessage(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<String>> clearMessage(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<MsgSearchBean>>> searchMessageList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> deleteSingleItemChatContent(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Returns a Chat, so the caller receives a message object from the server after sending.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Chat>> sendMsg(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> applyFriend(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> recallMessage(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> deletePhoto(@Part("datas") okhttp3.RequestBody datas);

    /**
     * The only method with a second parameter. Retrofit adds datas first, then one part per map
     * entry in the map's own iteration order, each named by its key with the value body used as
     * given. A null map, or a null value in it, makes Retrofit throw IllegalArgumentException when
     * the request is built.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<AlbumPhotoBean>>> uploadPhoto(@Part("datas") okhttp3.RequestBody datas, @PartMap Map<String, RequestBody> partMap);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<UserImg>>> getUsersImg(@Part("datas") okhttp3.RequestBody datas);

    /**
     * The element type is the nested InspectionBean.DoctorBean, not the top-level DoctorBean used
     * by doctorList.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<InspectionBean.DoctorBean>>> assayDoctorList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<InspectionBean>> assayList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> pullAssayPhoto(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> saveAssayRecord(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<SingleItemBean>>> assaySingle(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Returns InspectionBean.EventBean items, the read side of what saveEvent writes through its
     * own datas body.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<InspectionBean.EventBean>>> listEvent(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Each list element maps string keys to a single TemperatureItemBean, while temperatureList
     * maps each key to a list. For example, a server object with two keys, each holding three
     * items, decodes in the single-patient methods into a HashMap of size 2 whose values are
     * ArrayLists of size 3. In the Mulit methods, three such objects give a List of size 3.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<HashMap<String, TemperatureItemBean>>>> patientChartOtherList(@Part("datas") okhttp3.RequestBody datas);

    /**
     * 体温记录
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<HashMap<String, ArrayList<TemperatureItemBean>>>> temperatureList(@Part("datas") okhttp3.RequestBody datas);

    /**
     * 体温记录多人列表
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<HashMap<String, ArrayList<TemperatureItemBean>>>>> temperatureListMulit(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Returns Object, not the saved record, so a caller that shows the new entry must request
     * temperatureList again or keep its own copy.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> saveTemperature(@Part("datas") okhttp3.RequestBody datas);

    /**
     * 心率详情
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<HashMap<String, ArrayList<HeartrateItemBean>>>> heartrateList(@Part("datas") okhttp3.RequestBody datas);

    /**
     * 心率记录多人列表
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<HashMap<String, ArrayList<HeartrateItemBean>>>>> heartrateListMulit(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Each measurement has its own save method, but they share the path and part name. The kind of
     * value is therefore carried only by datas, and nothing in the request itself flags data sent
     * through the wrong method.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> saveHeartrate(@Part("datas") okhttp3.RequestBody datas);

    /**
     * 血压详情
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<HashMap<String, ArrayList<BloodpressureItemBean>>>> bloodpressureList(@Part("datas") okhttp3.RequestBody datas);

    /**
     * 血压多人列表信息
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<HashMap<String, ArrayList<BloodpressureItemBean>>>>> bloodpressureListMulit(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Like the other measurement saves, the Object payload carries no stored blood pressure record
     * to read back.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> saveBloodpressure(@Part("datas") okhttp3.RequestBody datas);

    /**
     * 血糖详情
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<HashMap<String, ArrayList<BloodsugarItemBean>>>> bloodsugarList(@Part("datas") okhttp3.RequestBody datas);

    /**
     * 血糖详情 多人列表
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<HashMap<String, ArrayList<BloodsugarItemBean>>>>> bloodsugarListMulit(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Writes through the same single datas part; reading values back goes through bloodsugarList
     * or bloodsugarListMulit, depending on which map shape the caller expects.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> saveBloodsugar(@Part("datas") okhttp3.RequestBody datas);

    /**
     * 尿量详情
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<HashMap<String, ArrayList<UrinevolumeItemBean>>>> urinevolumeList(@Part("datas") okhttp3.RequestBody datas);

    /**
     * 尿量多人列表显示
     *
     * @param datas
     * @return
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<HashMap<String, ArrayList<UrinevolumeItemBean>>>>> urinevolumeListMulit(@Part("datas") okhttp3.RequestBody datas);

    /**
     * The last of the measurement saves; its readers are urinevolumeList and urinevolumeListMulit.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> saveUrinevolume(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Pairs with listEvent, which reads events back as InspectionBean.EventBean.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> saveEvent(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Unlike uploadPhoto, this sends no extra parts, so whatever it uploads travels in datas
     * alone.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> saveInspectionPic(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Only datas is sent, so the new number and any check data must both be inside that body.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> modeifyPhone(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Returns Object, so success can only be judged from the HttpResult wrapper.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Object>> uploadData(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Returns one AllNetBean for the whole response, while listHealth returns a map from string
     * keys to one HealthNetBean each, not to lists.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<AllNetBean>> listAll(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<Map<String, HealthNetBean>>> listHealth(@Part("datas") okhttp3.RequestBody datas);

    /**
     * Each scheme method returns a list of its own calendar bean type. schemeDoseList takes
     * CalendarDoseBean from the home_medicine package, while the other scheme methods use types
     * from home_inspection.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<CalendarAllBean>>> schemeAllList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<CalendarDoseBean>>> schemeDoseList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<CalendarBean>>> schemeList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<CalendarTBean>>> schemeTList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<CalendarBPBean>>> schemeBPList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<CalendarBSBean>>> schemeBSList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<CalendarULBean>>> schemeULList(@Part("datas") okhttp3.RequestBody datas);

    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<List<CalendarHTBean>>> schemeHTList(@Part("datas") okhttp3.RequestBody datas);

    /**
     * The read counterpart to updateSetTopList, returning the state as MsgTopStatus.
     */
    @POST("quasar/yizhi/api")
    @Multipart
    Observable<HttpResult<MsgTopStatus>> getTopStatus(@Part("datas") okhttp3.RequestBody datas);
}
