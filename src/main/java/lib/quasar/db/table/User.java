/*
 * Holds the signed-in patient's profile along with a few derived checks. needLogin and needCompile
 * decide from patientid, status, real_name and phone. getRegisterDay, getSexs and getUrl turn
 * stored fields into display values, and setSexs converts back. updateInfo merges a freshly
 * received User into the stored one field by field, so the local object stays the single place the
 * profile lives.
 */
package lib.quasar.db.table;

import android.text.TextUtils;

import lib.quasar.util.DateUtil;

/**
 * 当前登录的患者：本地只存一行，也是登录（00010003）和用户信息（00010002）接口返回的数据。
 * 字段默认为 null，updateInfo 只合并非空字段，所以服务器没返回的字段（如 clientid）保留本地值。
 */
public class User {

    /**
     * The local key is never copied by updateInfo, so merging a server copy keeps the row
     * identity.
     */
    private Long id_;
    /**
     * Also used as a state marker: needLogin reads it, and setGuide writes 0 or null into it.
     */
    private Long patientid;
    private Long doctorid;
    /**
     * Stored as 0 or 1 by setSexs; setSex can store any value.
     */
    private Integer sex;
    private Integer height;
    private Double weight;
    private Integer provinceid;
    private Integer cityid;
    private Integer regionid;
    private String icard;
    private String clientid;
    private String hospital_name;
    private String age;
    private String phone;
    private String icon;
    private String nick;
    private String real_name;
    private String birthday;
    private String address;
    private String blood_type;
    private String remark;
    /**
     * Parsed by getRegisterDay, which counts whole days from it.
     */
    private String create_time;
    private String update_time;
    private String supervisor_doctor;
    private String protopathy;
    private String doctor_name;
    private String donor_receptor_type;
    private String source_type;
    private String operation_date;
    private String transplant_type;
    private String hospitalid;
    private String commonid;
    private String common_name;
    private String description;
    private String operation_length;
    private String idcard;
    private String region_name;
    private String province_name;
    private String city_name;
    private String email;
    private Long supervisor_doctorid;
    /**
     * The value 3 alone makes needCompile return true, whatever the other fields are.
     */
    private Integer status;

    public User() {
    }

    public User(Long id_, Long patientid, Long doctorid, Integer sex, Integer height, Double weight, Integer provinceid, Integer cityid, Integer regionid, String icard, String clientid, String hospital_name, String age, String phone, String icon, String nick, String real_name, String birthday, String address, String blood_type, String remark, String create_time, String update_time, String supervisor_doctor, String protopathy, String doctor_name, String donor_receptor_type, String source_type, String operation_date, String transplant_type, String hospitalid, String commonid, String common_name, String description, String operation_length, String idcard, String region_name, String province_name, String city_name, String email, Long supervisor_doctorid, Integer status) {
        this.id_ = id_;
        this.patientid = patientid;
        this.doctorid = doctorid;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.provinceid = provinceid;
        this.cityid = cityid;
        this.regionid = regionid;
        this.icard = icard;
        this.clientid = clientid;
        this.hospital_name = hospital_name;
        this.age = age;
        this.phone = phone;
        this.icon = icon;
        this.nick = nick;
        this.real_name = real_name;
        this.birthday = birthday;
        this.address = address;
        this.blood_type = blood_type;
        this.remark = remark;
        this.create_time = create_time;
        this.update_time = update_time;
        this.supervisor_doctor = supervisor_doctor;
        this.protopathy = protopathy;
        this.doctor_name = doctor_name;
        this.donor_receptor_type = donor_receptor_type;
        this.source_type = source_type;
        this.operation_date = operation_date;
        this.transplant_type = transplant_type;
        this.hospitalid = hospitalid;
        this.commonid = commonid;
        this.common_name = common_name;
        this.description = description;
        this.operation_length = operation_length;
        this.idcard = idcard;
        this.region_name = region_name;
        this.province_name = province_name;
        this.city_name = city_name;
        this.email = email;
        this.supervisor_doctorid = supervisor_doctorid;
        this.status = status;
    }

    /**
     * 没有患者id（null 或 0）时需要登录
     */
    public boolean needLogin() {
        // The null test runs first, so unboxing for the comparison with 0 cannot throw; both null
        // and 0L return true, and 5L returns false.
        return patientid == null || patientid == 0;
    }

    /**
     * 状态 3（用户信息丢失）或姓名、手机号为空时需要完善资料
     */
    public Boolean needCompile() {
        // Calling equals on the constant keeps a null status from throwing. TextUtils.isEmpty
        // treats null and "" alike, so a user with status 1, a name and phone "" still needs
        // completion.
        return Integer.valueOf(3).equals(status) || TextUtils.isEmpty(real_name) || TextUtils.isEmpty(phone);
    }

    /**
     * 引导页状态记在患者id上（同 DBManager.updataUserGuide）：看完引导为 null，未看完为 0
     */
    public void setGuide(boolean guide) {
        // true stores 0 and false stores null, so needLogin returns true in both cases.
        this.patientid = guide ? 0L : null;
    }

    /**
     * 注册天数，由 create_time（yyyy-MM-dd HH:mm:ss）算出；没有或无法解析时为 0
     */
    public int getRegisterDay() {
        // DateUtil.date2TimeStamp returning 0 is treated as no usable date.
        long time = DateUtil.date2TimeStamp(create_time);
        if (time == 0) {
            return 0;
        }
        // Integer division truncates to whole days: a create_time 36 hours ago gives 129600000 /
        // 86400000 = 1. A create_time in the future gives 0 or a negative count.
        return (int) ((System.currentTimeMillis() - time) / (24 * 60 * 60 * 1000L));
    }

    /**
     * 0女 1男；未设置时为空串
     */
    public String getSexs() {
        if (sex == null) {
            return "";
        }
        // Only 0 maps to 女; any other value, 1 or something unexpected such as 2, gives 男.
        return sex == 0 ? "女" : "男";
    }

    public void setSexs(String sexs) {
        // Any other input, including null, leaves sex unchanged; equals is called on the literal,
        // so null does not throw.
        if ("男".equals(sexs)) {
            sex = 1;
        } else if ("女".equals(sexs)) {
            sex = 0;
        }
    }

    public String getUrl() {
        // A null or empty icon returns "" instead of the bare prefix, so callers can test the
        // result with isEmpty.
        if (TextUtils.isEmpty(icon)) {
            return "";
        }
        return "https://media.example/" + icon;
    }

    /**
     * 用另一个用户的非空字段覆盖本对象（本地主键 id_ 不变）
     */
    public void updateInfo(User user) {
        // A null argument changes nothing.
        if (user == null) {
            return;
        }
        // A null field never overwrites, so a merge cannot clear a value. A non-null 0 does
        // overwrite, so a merged patientid of 0 makes needLogin true again.
        if (user.patientid != null) patientid = user.patientid;
        if (user.doctorid != null) doctorid = user.doctorid;
        if (user.sex != null) sex = user.sex;
        if (user.height != null) height = user.height;
        if (user.weight != null) weight = user.weight;
        if (user.provinceid != null) provinceid = user.provinceid;
        if (user.cityid != null) cityid = user.cityid;
        if (user.regionid != null) regionid = user.regionid;
        if (user.icard != null) icard = user.icard;
        // A partial response that leaves this field null keeps the value already stored.
        if (user.clientid != null) clientid = user.clientid;
        if (user.hospital_name != null) hospital_name = user.hospital_name;
        if (user.age != null) age = user.age;
        // phone, like real_name below, feeds needCompile, so merging a non-empty value here can
        // clear the need for completion.
        if (user.phone != null) phone = user.phone;
        if (user.icon != null) icon = user.icon;
        if (user.nick != null) nick = user.nick;
        if (user.real_name != null) real_name = user.real_name;
        if (user.birthday != null) birthday = user.birthday;
        if (user.address != null) address = user.address;
        if (user.blood_type != null) blood_type = user.blood_type;
        if (user.remark != null) remark = user.remark;
        // A merged create_time changes the result of getRegisterDay.
        if (user.create_time != null) create_time = user.create_time;
        if (user.update_time != null) update_time = user.update_time;
        if (user.supervisor_doctor != null) supervisor_doctor = user.supervisor_doctor;
        if (user.protopathy != null) protopathy = user.protopathy;
        if (user.doctor_name != null) doctor_name = user.doctor_name;
        if (user.donor_receptor_type != null) donor_receptor_type = user.donor_receptor_type;
        if (user.source_type != null) source_type = user.source_type;
        if (user.operation_date != null) operation_date = user.operation_date;
        if (user.transplant_type != null) transplant_type = user.transplant_type;
        if (user.hospitalid != null) hospitalid = user.hospitalid;
        if (user.commonid != null) commonid = user.commonid;
        if (user.common_name != null) common_name = user.common_name;
        if (user.description != null) description = user.description;
        if (user.operation_length != null) operation_length = user.operation_length;
        if (user.idcard != null) idcard = user.idcard;
        if (user.region_name != null) region_name = user.region_name;
        if (user.province_name != null) province_name = user.province_name;
        if (user.city_name != null) city_name = user.city_name;
        if (user.email != null) email = user.email;
        if (user.supervisor_doctorid != null) supervisor_doctorid = user.supervisor_doctorid;
        // Merging status 3 makes needCompile true even when name and phone are filled.
        if (user.status != null) status = user.status;
    }

    public Long getId_() {
        return id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }

    public Long getPatientid() {
        return patientid;
    }

    /**
     * Writes the field that needLogin tests, so null or 0 here marks the user as logged out.
     */
    public void setPatientid(Long patientid) {
        this.patientid = patientid;
    }

    public Long getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(Long doctorid) {
        this.doctorid = doctorid;
    }

    public Integer getSex() {
        return sex;
    }

    /**
     * Stores the raw value without checking it; getSexs reads anything other than 0 as 男.
     */
    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Integer getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(Integer provinceid) {
        this.provinceid = provinceid;
    }

    public Integer getCityid() {
        return cityid;
    }

    public void setCityid(Integer cityid) {
        this.cityid = cityid;
    }

    public Integer getRegionid() {
        return regionid;
    }

    public void setRegionid(Integer regionid) {
        this.regionid = regionid;
    }

    public String getIcard() {
        return icard;
    }

    public void setIcard(String icard) {
        this.icard = icard;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Setting null or "" here makes needCompile return true.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * getUrl builds its result from this value and returns "" while it is empty.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getReal_name() {
        return real_name;
    }

    /**
     * Like setPhone, an empty value makes needCompile return true.
     */
    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBlood_type() {
        return blood_type;
    }

    public void setBlood_type(String blood_type) {
        this.blood_type = blood_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Expected in the format getRegisterDay parses; an unparsable value makes it return 0.
     */
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getSupervisor_doctor() {
        return supervisor_doctor;
    }

    public void setSupervisor_doctor(String supervisor_doctor) {
        this.supervisor_doctor = supervisor_doctor;
    }

    public String getProtopathy() {
        return protopathy;
    }

    public void setProtopathy(String protopathy) {
        this.protopathy = protopathy;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getDonor_receptor_type() {
        return donor_receptor_type;
    }

    public void setDonor_receptor_type(String donor_receptor_type) {
        this.donor_receptor_type = donor_receptor_type;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getOperation_date() {
        return operation_date;
    }

    public void setOperation_date(String operation_date) {
        this.operation_date = operation_date;
    }

    public String getTransplant_type() {
        return transplant_type;
    }

    public void setTransplant_type(String transplant_type) {
        this.transplant_type = transplant_type;
    }

    public String getHospitalid() {
        return hospitalid;
    }

    public void setHospitalid(String hospitalid) {
        this.hospitalid = hospitalid;
    }

    public String getCommonid() {
        return commonid;
    }

    public void setCommonid(String commonid) {
        this.commonid = commonid;
    }

    public String getCommon_name() {
        return common_name;
    }

    public void setCommon_name(String common_name) {
        this.common_name = common_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOperation_length() {
        return operation_length;
    }

    public void setOperation_length(String operation_length) {
        this.operation_length = operation_length;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getSupervisor_doctorid() {
        return supervisor_doctorid;
    }

    public void setSupervisor_doctorid(Long supervisor_doctorid) {
        this.supervisor_doctorid = supervisor_doctorid;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Only the value 3 has meaning inside this class, through needCompile.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }
}
