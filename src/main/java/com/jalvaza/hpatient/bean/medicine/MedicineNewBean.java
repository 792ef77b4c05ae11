/*
 * Holds one medicine definition: naming, dosage, packaging and usage text, plus a list of default
 * scheduled doses. Everything is plain get/set state with no validation or derived values. The
 * bean is Serializable, and so are its nested schedule entries. The order, count and maximum
 * fields are boxed, so an unset value stays null rather than reading as zero.
 */
package com.jalvaza.hpatient.bean.medicine;

import java.io.Serializable;
import java.util.List;

public class MedicineNewBean implements Serializable {
    /**
     * Primitive, so an unset id reads as 0 rather than null.
     */
    private long id;
    private String typeid;
    private String typename;
    private String name;
    private String cover;
    private String name_en;
    private String short_name_en;
    private String dose;
    private String content;
    private String dimension;
    private String packages;
    private String step;
    /**
     * Json_default_detail is an inner, non-static class that implements Serializable, so its
     * enclosing MedicineNewBean is written along with each element.
     */
    private List<Json_default_detail> json_default_detail;
    /**
     * Null until set. Unboxing it into an int while null throws a NullPointerException, so it
     * needs a check before arithmetic.
     */
    private Integer default_order;
    /**
     * Boxed like default_order, whereas each schedule entry holds its own primitive use_number.
     */
    private Float default_number;
    /**
     * Also boxed and null until set, with the same unboxing caution as default_order.
     */
    private Integer max_order;
    private String usedesc;
    private String description;
    private String version;
    private String status;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTypename() {
        return typename;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getName_en() {
        return name_en;
    }

    public void setShort_name_en(String short_name_en) {
        this.short_name_en = short_name_en;
    }

    public String getShort_name_en() {
        return short_name_en;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getDose() {
        return dose;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getDimension() {
        return dimension;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getPackages() {
        return packages;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getStep() {
        return step;
    }

    public void setJson_default_detail(List<Json_default_detail> json_default_detail) {
        this.json_default_detail = json_default_detail;
    }

    public List<Json_default_detail> getJson_default_detail() {
        // Returns the stored list itself, not a copy, so changes made through it alter this bean.
        return json_default_detail;
    }

    public void setDefault_order(Integer default_order) {
        this.default_order = default_order;
    }

    public Integer getDefault_order() {
        return default_order;
    }

    public void setDefault_number(Float default_number) {
        this.default_number = default_number;
    }

    public Float getDefault_number() {
        return default_number;
    }

    public void setMax_order(Integer max_order) {
        this.max_order = max_order;
    }

    public Integer getMax_order() {
        return max_order;
    }

    public void setUsedesc(String usedesc) {
        this.usedesc = usedesc;
    }

    public String getUsedesc() {
        return usedesc;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // typeid, version and status print without quotes although they are strings. The schedule
        // list prints through its elements' toString, and Json_default_detail does not override
        // it, so each element shows as class name plus hash code.
        return "MedicineNewBean{" +
                "id=" + id +
                ", typeid=" + typeid +
                ", typename='" + typename + '\'' +
                ", name='" + name + '\'' +
                ", cover='" + cover + '\'' +
                ", name_en='" + name_en + '\'' +
                ", short_name_en='" + short_name_en + '\'' +
                ", dose='" + dose + '\'' +
                ", content='" + content + '\'' +
                ", dimension='" + dimension + '\'' +
                ", packages='" + packages + '\'' +
                ", step='" + step + '\'' +
                ", json_default_detail=" + json_default_detail +
                ", default_order=" + default_order +
                ", default_number='" + default_number + '\'' +
                ", max_order=" + max_order +
                ", usedesc='" + usedesc + '\'' +
                ", description='" + description + '\'' +
                ", version=" + version +
                ", status=" + status +
                '}';
    }

    /**
     * Non-static, so each entry needs an enclosing MedicineNewBean. Outside this class one is
     * built as outer.new Json_default_detail(). An unset entry reads as 0, 0 and null for its
     * three fields.
     */
    public class Json_default_detail implements Serializable {
        /**
         * Amount for one scheduled dose; defaults to 0 when unset.
         */
        private float use_number;
        /**
         * Position of this dose in the schedule; defaults to 0 when unset.
         */
        private int use_order;
        /**
         * Time text for the dose, stored as given with no format check.
         */
        private String use_time;

        public void setUse_order(int use_order) {
            this.use_order = use_order;
        }

        public int getUse_order() {
            return use_order;
        }

        public void setUse_number(float use_number) {
            this.use_number = use_number;
        }

        public float getUse_number() {
            return use_number;
        }

        public void setUse_time(String use_time) {
            this.use_time = use_time;
        }

        public String getUse_time() {
            return use_time;
        }
    }
}
