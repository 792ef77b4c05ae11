/*
 * Holds one inspection record for a patient as a plain data object, with nested types for measured
 * items, health events, doctors, pictures, advice and diagnoses. Most of the logic sits in
 * ItemBean. It re-parses its "low-high" range strings on every call to pick a list row layout, an
 * input background colour, input limits and warning flags. Nothing is cached, so a change to
 * standard_value, boundary_value or item_value shows at the next call. The event, advice and
 * diagnosis types cut their datetime strings at fixed character positions and return a fixed error
 * text when the string is too short. EventBean can also cross an Android Parcel.
 */
package com.jalvaza.hpatient.bean.home_inspection;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.dialog.ListDialog;

import java.io.Serializable;
import java.util.List;

import lib.quasar.recycler.model.MultModel;
import lib.quasar.util.LogUtil;

/**
 * 描述：检测实体
 */
public class InspectionBean  {
    private String patientid = "";
    private String warn_sign = "";
    private String inspection_date = "";
    private int diagnose_sign = 0;
    private String ask_record_date = "";
    /**
     * The six list fields start as null, unlike the string fields, which start empty. Each list
     * getter can return null until a setter or a deserializer fills it, so callers must check
     * before iterating.
     */
    private List<EventBean> json_event = null;
    private List<ItemBean> json_inspection_data = null;
    private List<AlbumPhotoBean> json_inspection_picture = null;
    private List<DoctorBean> json_doctor = null;
    private List<SuggestBean> json_inspection_advise = null;
    private List<DiagnoseBean> json_inspection_diagnose = null;
    //诊断消息数
    private int today_diagnose_sign = 0;
    //建议消息数
    private int today_advise_sign = 0;

    /**
     * True only when diagnose_sign is exactly 1. A value of 0, 2 or any other number gives false.
     */
    public boolean isDiagnose() {
        return 1 == diagnose_sign;
    }

    public String getWarn_sign() {
        return warn_sign;
    }

    public void setWarn_sign(String warn_sign) {
        this.warn_sign = warn_sign;
    }

    public List<DiagnoseBean> getJson_inspection_diagnose() {
        return json_inspection_diagnose;
    }

    public void setJson_inspection_diagnose(List<DiagnoseBean> json_inspection_diagnose) {
        this.json_inspection_diagnose = json_inspection_diagnose;
    }

    public List<SuggestBean> getJson_inspection_advise() {
        return json_inspection_advise;
    }

    public void setJson_inspection_advise(List<SuggestBean> json_inspection_advise) {
        this.json_inspection_advise = json_inspection_advise;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getInspection_date() {
        return inspection_date;
    }

    public void setInspection_date(String inspection_date) {
        this.inspection_date = inspection_date;
    }

    public int getDiagnose_sign() {
        return diagnose_sign;
    }

    public void setDiagnose_sign(int diagnose_sign) {
        this.diagnose_sign = diagnose_sign;
    }

    public String getAsk_record_date() {
        return ask_record_date;
    }

    public void setAsk_record_date(String ask_record_date) {
        this.ask_record_date = ask_record_date;
    }

    public List<ItemBean> getJson_inspection_data() {
        return json_inspection_data;
    }

    public void setJson_inspection_data(List<ItemBean> json_inspection_data) {
        this.json_inspection_data = json_inspection_data;
    }

    public List<AlbumPhotoBean> getJson_inspection_picture() {
        return json_inspection_picture;
    }

    public void setJson_inspection_picture(List<AlbumPhotoBean> json_inspection_picture) {
        this.json_inspection_picture = json_inspection_picture;
    }

    public List<EventBean> getJson_event() {
        return json_event;
    }

    public void setJson_event(List<EventBean> json_event) {
        this.json_event = json_event;
    }

    public List<DoctorBean> getJson_doctor() {
        return json_doctor;
    }

    public void setJson_doctor(List<DoctorBean> json_doctor) {
        this.json_doctor = json_doctor;
    }

    public int getToday_diagnose_sign() {
        return today_diagnose_sign;
    }

    public void setToday_diagnose_sign(int today_diagnose_sign) {
        this.today_diagnose_sign = today_diagnose_sign;
    }

    public int getToday_advise_sign() {
        return today_advise_sign;
    }

    public void setToday_advise_sign(int today_advise_sign) {
        this.today_advise_sign = today_advise_sign;
    }

    /**
     * One measured item of an inspection, serving both as a typed list row through getMultType and
     * as the model behind an input field. Its ranges arrive as text in the form "low-high" and are
     * split on "-" each time a bound is needed. Values are compared as floats, so a range such as
     * "3.5-5.5" works, but every hyphen splits, so a bound written with a minus sign breaks the
     * parse.
     */
    public static class ItemBean implements MultModel,Cloneable,Serializable {
        @Override
        public int getMultType() {
            // Flags "1" and "3" always give row type 0, whatever the attribute or value. The same
            // pair drives isBig, so the two must change together. Because flag starts as "1", a
            // freshly created item is type 0 until a flag is set.
            if ("1".equals(flag) || "3".equals(flag)) {
                return 0;
            } else {
                // Reached only for other flags. An attribute of "0" or "4" with an empty
                // item_value gives type 1; for example flag "0", attribute "0", item_value ""
                // gives 1. The same item with item_value "4.2", or any other attribute, gives 2.
                if(("0".equals(attribute)&&"".equals(item_value))||("4".equals(attribute)&&"".equals(item_value))){
                    return 1;
                }else {
                    return 2;
                }
            }
        }

        /**
         * Starts as "1", which getNameColor shows in gray and isSystemVisable accepts. Attribute
         * values "0" and "4" matter only in getMultType.
         */
        private String attribute = "1";

        public String getInspection_name() {
            return inspection_name;
        }

        public void setInspection_name(String inspection_name) {
            this.inspection_name = inspection_name;
        }

        /**
         * item允许展开
         * true允许展开
         * false不允许展开
         */

        private boolean isOpen = false;


        /**
         * item状态
         */
        private String flag= "1";

        /**
         * 体检报告对应id
         */
        private String groupid= "";

        /**
         * itemid
         */
        private String itemid= "";

        private String sortid= "";

        /**
         * 标准值
         */
        private String belongto= "";
        /**
         * 两个字段如果是范围值就是有的但是如果上下限 一般两个都有
         */
        private String boundary_value= "";

        /**
         * 体检危机值
         */
        private String critical_value= "";


        /**
         * 血药浓度
         */
        private String param_value= "";

        /**
         * 所用药
         */
        private String dose_name= "";

        /**
         * 标准值
         */
        private String standard_value= "";
        /**
         * 填写值
         */
        private String item_value= "";

        /**
         * 检测item名字
         */
        private String item_name= "";

        public String getGroupid() {
            return groupid;
        }

        public void setGroupid(String groupid) {
            this.groupid = groupid;
        }

        public String getItemid() {
            return itemid;
        }

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }

        public String getSortid() {
            return sortid;
        }

        public void setSortid(String sortid) {
            this.sortid = sortid;
        }

        public String getBelongto() {
            return belongto;
        }

        public void setBelongto(String belongto) {
            this.belongto = belongto;
        }

        public String getBoundary_value() {
            return boundary_value;
        }

        public void setBoundary_value(String boundary_value) {
            this.boundary_value = boundary_value;
        }

        public String getCritical_value() {
            return critical_value;
        }

        public void setCritical_value(String critical_value) {
            this.critical_value = critical_value;
        }

        public String getParam_value() {
            return param_value;
        }

        public void setParam_value(String param_value) {
            this.param_value = param_value;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getDose_name() {
            return dose_name;
        }

        public void setDose_name(String dose_name) {
            this.dose_name = dose_name;
        }

        public String getStandard_value() {
            return standard_value;
        }

        public void setStandard_value(String standard_value) {
            this.standard_value = standard_value;
        }

        public String getItem_value() {
            return item_value;
        }

        public void setItem_value(String item_value) {
            this.item_value = item_value;
        }
        public boolean isUrine() {
            return "尿常规".equals(inspection_name)&&"尿液颜色".equals(item_name)||"尿液清晰度".equals(item_name);
        }
        /**
         * Compared against fixed inspection-name strings in isUrine, isStable and isSystemVisable,
         * and printed by toString.
         */
        private String inspection_name = "";//检测名称
        /**
         * True only when the inspection name matches the same fixed string used in isUrine and the
         * item name ends with the suffix shown. The isEmpty check keeps a null item_name from
         * reaching endsWith.
         */
        public boolean isStable() {
            return "尿常规".equals(inspection_name)&&!TextUtils.isEmpty(item_name)&&item_name.endsWith("定性");
        }
        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        /**
         * Declared as CharSequence while the field and the setter use String. Callers that need a
         * String must call toString() on the result.
         */
        public CharSequence getItem_name() {
            return item_name;
        }
         public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        /**
         * Object.clone makes a shallow copy. Every field is a String or a boolean, and Strings
         * cannot change, so editing a copy through its setters leaves the original alone.
         * Implementing Cloneable keeps super.clone from throwing.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {

            return super.clone();
        }

        @Override
        public String toString() {
            // Prints every string field except flag, and leaves out isOpen too, so those two never
            // show in logs built from this text.
            return "ItemBean{" +
                    "attribute='" + attribute + '\'' +
                    ", groupid='" + groupid + '\'' +
                    ", itemid='" + itemid + '\'' +
                    ", sortid='" + sortid + '\'' +
                    ", belongto='" + belongto + '\'' +
                    ", boundary_value='" + boundary_value + '\'' +
                    ", critical_value='" + critical_value + '\'' +
                    ", param_value='" + param_value + '\'' +
                    ", dose_name='" + dose_name + '\'' +
                    ", standard_value='" + standard_value + '\'' +
                    ", item_value='" + item_value + '\'' +
                    ", item_name='" + item_name + '\'' +
                    ", inspection_name='" + inspection_name+'\'' +
                    '}';
        }

        /**
         * Attribute "1" gives the gray font colour; any other attribute, including null, gives
         * black. The result is a colour resource id, not a colour value.
         */
        public int getNameColor() {
            try{
                return ("1".equals(attribute))?R.color.color_font_gray60 :R.color.color_black;
            } catch (Exception e) {
                LogUtil.e("",e.getMessage(),e);
                return R.color.color_font_gray60;
            }
        }
        public int getNormalColor() {
            return R.color.color_bg_theme;
        }
        /**
         * 输入框背景色
         * @return
         */
        public int getInputColor() {
            // An empty or null value gets the neutral theme background, so a field not yet filled
            // in never shows as out of range.
            if(TextUtils.isEmpty(item_value)){
                return R.color.color_bg_theme;
            }

            float value;
            // Text that is not a number, such as a half-typed "3.", still parses. Something like
            // "abc" or "-" throws and falls back to the theme colour instead of crashing the
            // input.
            try{
                value=Float.parseFloat(item_value);
            }catch(NumberFormatException e){
                return R.color.color_bg_theme;
            }

            // Low values turn blue, in-range values keep the theme colour and high values turn
            // peach. With standard_value "3.5-5.5", an entry of 2 is blue, 4 keeps the theme and 6
            // is peach. Both ends of the range count as in range.
            if(value<getWarningMin()){
                return R.color.color_bg_blue;

            }else  if(value>=getWarningMin()&&value<=getWarningMax()){//必须大于等于标准值
                return R.color.color_bg_theme;

            }else  if(value>getWarningMax()){
                return R.color.color_bg_peach;
            }
            // Reached only when the parsed value is NaN, since the text "NaN" parses and fails
            // every comparison above.
            return R.color.color_bg_theme;
        }

        /**
         * Matches exactly the flags that make getMultType return 0.
         */
        public boolean isBig() {
            return "1".equals(flag)||"3".equals(flag);
        }

        public boolean canDelete() {
            // Only items whose flag is none of "0", "1" or "3" can be deleted; a null flag also
            // counts as deletable.
            return !"1".equals(flag)&&!"0".equals(flag)&&!"3".equals(flag);
        }

        /**
         * 血药浓度过滤
         * 目前系统只有血药浓度不展示范围,其他都展示
         * @return
         */
        public boolean isSystemVisable() {
            // Input limits are shown only for items with flag "0" and attribute "1" or "2", and
            // never for the item type named in the doc comment above. Both getInputMax and
            // getInputMin return -1 whenever this is false.
            return !"血药浓度".equals(inspection_name) && ("1".equals(attribute) || "2".equals(attribute)) && "0".equals(flag);
        }

        public float getInputMax() {
            try{
                if(!isSystemVisable()){
                    return -1;
                }

                // With boundary_value "10-200" the split gives ["10","200"] and the result is 200.
                // A value with no hyphen stays at -1, meaning no upper limit. A second piece that
                // fails to parse lands in the catch, which also returns -1.
                float result = -1;
                if(!TextUtils.isEmpty(boundary_value)){
                    String[] datas = boundary_value.split("-");
                    if(datas.length>1){
                        result=Float.parseFloat(datas[1]);
                    }
                }
                return result;
            } catch (Exception e) {
                LogUtil.e("ItemBean","异常值3");
                return -1;
            }
        }

        public float getInputMin() {
            try{
                if(!isSystemVisable()){
                    return -1;
                }

                // Unlike getInputMax, this defaults to 0, not -1, when boundary_value is empty or
                // has no hyphen. "10-200" gives 10, and a parse failure also gives 0. Only a
                // hidden range returns -1.
                float result = 0;
                if(!TextUtils.isEmpty(boundary_value)){
                    String[] datas = boundary_value.split("-");
                    if(datas.length>1){
                        result=Float.parseFloat(datas[0]);
                    }
                }
                return result;
            } catch (Exception e) {
                LogUtil.e("ItemBean","异常值3");
                return 0;
            }
        }
        //输入框警告最小处理
        public float getWarningMin(){
            // Used by getInputColor and isWarnings. Returns 0 for an empty standard_value and -1
            // when the first piece fails to parse. With no hyphen, the whole text becomes the
            // minimum: "7" gives 7 while getWarningMax gives 0. Then an entry of 5 is blue and an
            // entry of 8 is peach.
            try{
                if(!TextUtils.isEmpty(standard_value)){
                    String[] datas = standard_value.split("-");
                    if(datas.length>0){
                        return Float.parseFloat(datas[0]);
                    }
                }
                return 0f;
            } catch (Exception e) {
                LogUtil.e("ItemBean","异常值2");
                return -1f;
            }
        }

        //输入框警告最大处理
        public float getWarningMax(){
            try{
                // Needs two pieces. A single-value or empty standard_value gives 0, and a second
                // piece that fails to parse gives -1. With both bounds at 0, any positive entry
                // counts as high in getInputColor and isWarnings.
                if(!TextUtils.isEmpty(standard_value)){
                    String[] datas = standard_value.split("-");
                    if(datas.length>1){
                        return Float.parseFloat(datas[1]);
                    }
                }
                return 0f;
            } catch (Exception e) {
                LogUtil.e("ItemBean","异常值");
                return -1f;
            }
        }

        public boolean isLessthanMins() {
            // An empty entry is never flagged. Any other text that fails to parse counts as below
            // the minimum.
            if(TextUtils.isEmpty(item_value)){
                return false;
            }
            try{
                // Compares against getInputMin, so it follows boundary_value, not standard_value.
                // When the range is hidden, the minimum is -1, so only entries below -1 are
                // flagged.
                return Float.parseFloat(item_value)<getInputMin();
            }catch(Exception e){
                return true;
            }
        }

        public boolean isWarnings() {
            // An empty entry is never a warning, but unparsable text is. The range comes from
            // getWarningMin/Max, so their 0 and -1 fallbacks apply here: an empty standard_value
            // turns every nonzero entry into a warning.
            if(TextUtils.isEmpty(item_value)){
                return false;
            }

            try{
                float value=Float.parseFloat(item_value);

                return value<getWarningMin()||value>getWarningMax();
            }catch(Exception e){
                return true;
            }
        }

        public int getDotLength() {
            // An empty standard value allows three decimal places. A range written with no "."
            // allows only one, for example "0-10" gives 1 and "3.5-5.5" gives 3.
            if (TextUtils.isEmpty(standard_value)) {//标准化
                return 3;
            }
            if (standard_value.indexOf(".") == -1) {//整形返回1
                return 1;
            }
            return 3;
        }

        /**
         * 是否最小值警告
         * @return
         */
        public boolean isMinWarnValue() {
            // Stricter than isWarnings: it needs both bounds from getMaxWarnings and
            // getMinWarnings to parse, and their -1 result stands for a missing bound. An empty or
            // unparsable item_value gives false instead of a warning.
            if(TextUtils.isEmpty(standard_value)){
                return false;
            }

            float max=getMaxWarnings();

            float min=getMinWarnings();

            if(-1==max||-1==min){
                return false;
            }

            try{
                // With standard_value "3.5-5.5" and item_value "2", min is 3.5, so this returns
                // true. An item_value of "3.5" returns false, because the comparison is strict.
                return Float.parseFloat(item_value)<min;
            }catch(Exception e){
                return false;
            }
        }

        /**
         * 是否最大值警告
         * @return
         */
        public boolean isMaxWarnValue() {
            // Same guards as isMinWarnValue: no standard value, a missing bound or an unparsable
            // entry all give false, never a warning.
            if(TextUtils.isEmpty(standard_value)){
                return false;
            }

            float max=getMaxWarnings();

            float min=getMinWarnings();

            if(-1==max||-1==min){
                return false;
            }

            try{
                // With standard_value "3.5-5.5" and item_value "6", max is 5.5 and the result is
                // true; "5.5" itself is not a warning.
                return Float.parseFloat(item_value)>max;
            }catch(Exception e){
                return false;
            }
        }

        /**
         * 获取安全最大值
         * @return
         */
        public float getMaxWarnings() {
            // Differs from getWarningMax by returning -1, not 0, for an empty or single-value
            // standard_value. It catches only the parse, so the caller sees -1 for every kind of
            // missing upper bound.
            if(TextUtils.isEmpty(standard_value)){
                return -1;
            }

            String[] standard_values=standard_value.split("-");

            if(standard_values.length<2){
                return -1;
            }

            try{
                return Float.parseFloat(standard_values[1]);
            }catch(Exception e){
                return -1;
            }
        }

        /**
         * 获取安全最小值
         * @return
         */
        public float getMinWarnings() {
            // Returns -1 rather than the single value when standard_value has no hyphen, so "7"
            // yields -1 here but 7 from getWarningMin.
            if(TextUtils.isEmpty(standard_value)){
                return -1;
            }

            String[] standard_values=standard_value.split("-");

            if(standard_values.length<2){
                return -1;
            }

            try{
                return Float.parseFloat(standard_values[0]);
            }catch(Exception e){
                return -1;
            }
        }
    }

    /**
     * Plain holder for a picture's local name and processed URL, both defaulting to empty strings.
     * No logic reads them in this class.
     */
    public static class PictureBean {
        public String getLocalname() {
            return localname;
        }

        public void setLocalname(String localname) {
            this.localname = localname;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        private String localname="";//本机名称
        private String url="";//处理后的
    }

    /**
     * Holds a doctor linked to the patient, plus an isCheck selection flag set by the caller.
     */
    public static final class DoctorBean {
        private String operation_datetime= "";
        private String icon= "";
        private String real_name= "";
        /**
         * Defaults to false and is changed only through setCheck. Nothing here sets it when the
         * other fields are filled.
         */
        private boolean isCheck;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }



        public long getPatientid() {
            return patientid;
        }

        public void setPatientid(long patientid) {
            this.patientid = patientid;
        }

        public long getDoctorid() {
            return doctorid;
        }

        public void setDoctorid(long doctorid) {
            this.doctorid = doctorid;
        }

        public long getRelation_type() {
            return relation_type;
        }

        public void setRelation_type(long relation_type) {
            this.relation_type = relation_type;
        }

        private long patientid;
        private long doctorid;
        /**
         * The only string field without a default, so getDoctor_Name returns null until
         * setDoctorname is called.
         */
        private  String doctor_name;
        private long relation_type;

        public String getOperation_datetime() {
            return operation_datetime;
        }

        public void setOperation_datetime(String operation_datetime) {
            this.operation_datetime = operation_datetime;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        /**
         * The getter and setter names do not follow the usual pattern for doctor_name. A mapper
         * that matches accessors by name may not pair them.
         */
        public String getDoctor_Name() {
            return doctor_name;
        }

        public void setDoctorname(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        @Override
        public String toString() {
            return "DoctorVisitStateBean{" +
                    "isCheck=" + isCheck +
                    ", patientid=" + patientid +
                    ", doctorid=" + doctorid +
                    ", doctor_name='" + doctor_name + '\'' +
                    ", relation_type=" + relation_type +
                    ", operation_datetime='" + operation_datetime + '\'' +
                    ", icon='" + icon + '\'' +
                    ", real_name='" + real_name + '\'' +
                    '}';
        }
    }

    /**
     * One health event shown as a list row and passed between components as a Parcelable.
     * editor_type starts as "2" and status as "1". Parcelling copies every field, in the fixed
     * order shared by the Parcel constructor and writeToParcel.
     */
    public static final class EventBean implements MultModel,Parcelable{
        private String event_datetime= "";
        private String description= "";
        private String duration_length= "";
        private String event_name= "";
        private String event_type= "";
        private String editor_type= "2";
        private String status = "1";

        /******************************************
         setMult
         描述：指定数据在不同状态下所展现的布局,如果只有一种,就定义为0
         *******************************************/
        @Override
        public int getMultType() {
            // An event with no datetime is type 0 whatever its status. Otherwise status "2" gives
            // type 2 and anything else gives type 1. A null status would throw here, since equals
            // is called on it.
            if(TextUtils.isEmpty(event_datetime)) {
                return 0;
            }else  if(getStatus().equals("2")) {
                return 2;
            }else {
                return 1;
            }
        }

        public EventBean() {
        }

        /**
         * Reads the seven strings in exactly the order writeToParcel writes them. Adding, removing
         * or reordering a field must change both methods together, or values shift into the wrong
         * fields.
         */
        protected EventBean(Parcel in) {
            event_datetime = in.readString();
            description = in.readString();
            duration_length = in.readString();
            event_name = in.readString();
            event_type = in.readString();
            editor_type = in.readString();
            status = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order: datetime, description, duration, name, type, editor type, status; it must
            // match the Parcel constructor.
            dest.writeString(event_datetime);
            dest.writeString(description);
            dest.writeString(duration_length);
            dest.writeString(event_name);
            dest.writeString(event_type);
            dest.writeString(editor_type);
            dest.writeString(status);
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDuration_Length() {
            return duration_length;
        }

        public void setDuration_Length(String duration_length) {
            this.duration_length = duration_length;
        }

        public String getEvent_datetime() {
            return event_datetime;
        }

        public void setEvent_datetime(String event_datetime) {
            this.event_datetime = event_datetime;
        }

        public String getEvent_type() {
            return event_type;
        }

        public void setEvent_type(String event_type) {
            this.event_type = event_type;
        }

        public String getEvent_name() {
            return event_name;
        }

        public void setEvent_name(String event_name) {
            this.event_name = event_name;
        }

        public String getTime() {
            // For a "yyyy-MM-dd HH:mm:ss" string this returns characters 10 to 15, the separator
            // plus "HH:mm". Any string of 16 or more characters is cut the same way whatever its
            // format. A shorter or empty one gives the fixed error text.
            if(!TextUtils.isEmpty(event_datetime)&&event_datetime.length()>=16){
                return event_datetime.substring(10,16);
            }
            return "时间错误";
        }

        public String getDay() {
         // Maps "1" to "5" to a day count. Anything else, including empty, "0", "6" or a null
         // duration, gives the last label.
         if("1".equals(duration_length)){
              return "1天";
         }else if("2".equals(duration_length)){
             return "2天";
         }else if("3".equals(duration_length)){
             return "3天";
         }else if("4".equals(duration_length)){
             return "4天";
         }else if("5".equals(duration_length)){
             return "5天";
         }else {
             return "5天以上";
         }
        }

        public int getPosition() {
            // Returns the index of the event name among eight fixed names, 0 to 7, and 8 for any
            // other name, including empty. The order must match whatever list these indices select
            // in.
            if("肺部感染".equals(event_name)){
                return 0;
            }else  if("感冒".equals(event_name)){
                return 1;
            }else  if("发烧".equals(event_name)){
                return 2;
            }else  if("腹泻".equals(event_name)){
                return 3;
            }else  if("排斥反应".equals(event_name)){
                return 4;
            }else  if("尿频".equals(event_name)){
                return 5;
            }else  if("尿急".equals(event_name)){
                return 6;
            }else  if("尿痛".equals(event_name)){
                return 7;
            }

           return 8;
        }

        public boolean isNull() {
            // True when event_name is null or empty.
            return TextUtils.isEmpty(event_name);
        }

        public boolean isTypeNull() {
            return TextUtils.isEmpty(event_type);
        }
        public int getTextColor() {
            // An event with a description uses the theme colour; one without uses gray.
            if(!TextUtils.isEmpty(description)){
                return R.color.color_bg_theme;
            }
            return R.color.color_font_gray60;
        }

        /**
         * Standard Parcelable factory. createFromParcel delegates to the Parcel constructor, so
         * the read order lives there.
         */
        public static final Creator<EventBean> CREATOR = new Creator<EventBean>() {
            @Override
            public EventBean createFromParcel(Parcel in) {
                return new EventBean(in);
            }

            @Override
            public EventBean[] newArray(int size) {
                return new EventBean[size];
            }
        };

        public String getDate() {
            // Needs at least 18 characters, not 16 as in getTime, and then keeps the first 16,
            // "yyyy-MM-dd HH:mm" for the usual format. A 16- or 17-character datetime passes
            // getTime but gets the error text here.
            if(!TextUtils.isEmpty(event_datetime)&&event_datetime.length()>=18){
                return event_datetime.substring(0,16);
            }
            return "时间错误";
        }

        public String getHints() {
            // Combines getDate, the raw name and getDay. Missing data shows as the error text or
            // the last day label instead of failing.
            return "事件："+getDate()+" - "+event_name+" - "+getDay();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }
    }

    /**
     * A doctor's advice entry, shown through ListDialog.ListModel. It has the same fields and date
     * handling as DiagnoseBean, differing only in the prefix texts of getHints and getText.
     */
    public static class SuggestBean implements ListDialog.ListModel{
        private long patientid;
        private long doctorid;
        private int diagnoseid;

        private int diagnose_type;
        private String diagnose_datetime= "";
        private String doctor_name= "";
        private String patient_name= "";
        private String record_date= "";
        private String diagnose_content= "";
        private String status= "";

        public String getDiagnose_content() {
            return diagnose_content;
        }

        public void setDiagnose_content(String diagnose_content) {
            this.diagnose_content = diagnose_content;
        }

        public String getDiagnose_datetime() {
            return diagnose_datetime;
        }

        public void setDiagnose_datetime(String diagnose_datetime) {
            this.diagnose_datetime = diagnose_datetime;
        }

        public int getDiagnose_type() {
            return diagnose_type;
        }

        public void setDiagnose_type(int diagnose_type) {
            this.diagnose_type = diagnose_type;
        }

        public int getDiagnoseid() {
            return diagnoseid;
        }

        public void setDiagnoseid(int diagnoseid) {
            this.diagnoseid = diagnoseid;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public long getDoctorid() {
            return doctorid;
        }

        public void setDoctorid(long doctorid) {
            this.doctorid = doctorid;
        }

        public String getPatient_name() {
            return patient_name;
        }

        public void setPatient_name(String patient_name) {
            this.patient_name = patient_name;
        }

        public long getPatientid() {
            return patientid;
        }

        public void setPatientid(long patientid) {
            this.patientid = patientid;
        }

        public String getRecord_date() {
            return record_date;
        }

        public void setRecord_date(String record_date) {
            this.record_date = record_date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDate() {
            // Keeps the first 10 characters, the "yyyy-MM-dd" part, but only once the string
            // reaches 18 characters. Anything shorter gives the fixed error text.
            if(!TextUtils.isEmpty(diagnose_datetime)&&diagnose_datetime.length()>=18){
                return diagnose_datetime.substring(0,10);
            }
            return "时间错误";
        }

        public String getHints() {
            // Built from the doctor name, getTime and the content, so a short datetime puts the
            // error text in the middle of the hint.
            return "建议："+doctor_name+"医生 - "+getTime()+" - "+diagnose_content;
        }

        @Override
        public String getName() {
            return doctor_name;
        }

        @Override
        public String getIcon() {
            // Always null, so list code must handle entries without an icon.
            return null;
        }

        @Override
        public String getTime() {
            // Same 18-character guard as getDate, but keeps 16 characters, "yyyy-MM-dd HH:mm" for
            // the usual format.
            if(!TextUtils.isEmpty(diagnose_datetime)&&diagnose_datetime.length()>=18){
                return diagnose_datetime.substring(0,16);
            }
            return "时间错误";
        }
        @Override
        public String getText() {
            return "建议结果："+diagnose_content;
        }
    }

    /**
     * A doctor's diagnosis entry, shown through ListDialog.ListModel. Its fields and date slicing
     * match SuggestBean, so a change to one usually belongs in both.
     */
    public static class DiagnoseBean implements ListDialog.ListModel{
        private long patientid;
        private long doctorid;
        private int diagnoseid;

        private int diagnose_type;
        private String diagnose_datetime= "";
        private String doctor_name= "";
        private String patient_name= "";
        private String record_date= "";
        private String diagnose_content= "";
        private String status= "";

        public String getDiagnose_content() {
            return diagnose_content;
        }

        public void setDiagnose_content(String diagnose_content) {
            this.diagnose_content = diagnose_content;
        }

        public String getDiagnose_datetime() {
            return diagnose_datetime;
        }

        public void setDiagnose_datetime(String diagnose_datetime) {
            this.diagnose_datetime = diagnose_datetime;
        }

        public int getDiagnose_type() {
            return diagnose_type;
        }

        public void setDiagnose_type(int diagnose_type) {
            this.diagnose_type = diagnose_type;
        }

        public int getDiagnoseid() {
            return diagnoseid;
        }

        public void setDiagnoseid(int diagnoseid) {
            this.diagnoseid = diagnoseid;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public void setDoctor_name(String doctor_name) {
            this.doctor_name = doctor_name;
        }

        public long getDoctorid() {
            return doctorid;
        }

        public void setDoctorid(long doctorid) {
            this.doctorid = doctorid;
        }

        public String getPatient_name() {
            return patient_name;
        }

        public void setPatient_name(String patient_name) {
            this.patient_name = patient_name;
        }

        public long getPatientid() {
            return patientid;
        }

        public void setPatientid(long patientid) {
            this.patientid = patientid;
        }

        public String getRecord_date() {
            return record_date;
        }

        public void setRecord_date(String record_date) {
            this.record_date = record_date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getHints() {
            // Built from the doctor name, getTime and the content. The same missing-date fallback
            // as in SuggestBean applies.
            return "诊断："+doctor_name+"医生 - "+getTime()+" - "+diagnose_content;
        }
        public String getDate() {
            if(!TextUtils.isEmpty(diagnose_datetime)&&diagnose_datetime.length()>=18){
                return diagnose_datetime.substring(0,10);
            }
            return "时间错误";
        }

        @Override
        public String getName() {
            return doctor_name;
        }

        @Override
        public String getIcon() {
            // Always null, as in SuggestBean.
            return null;
        }

        @Override
        public String getTime() {
            // Needs at least 18 characters and keeps the first 16. Shorter or empty datetimes give
            // the fixed error text.
            if(!TextUtils.isEmpty(diagnose_datetime)&&diagnose_datetime.length()>=18){
                return diagnose_datetime.substring(0,16);
            }
            return "时间错误";
        }
        @Override
        public String getText() {
            return "诊断结果："+diagnose_content;
        }
    }

}
