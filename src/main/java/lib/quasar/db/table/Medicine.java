package lib.quasar.db.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public final class Medicine {

    @Id(autoincrement = true)
    private Long id_;

    /*药品id*/
    @Unique
    private Long medicineid;

    /*药品类型*/
    private String typeid = "";
    private String typename = "";

    /*药品信息*/
    private String name = "";//药品名
    private String name_en = "";//通用型
    private String short_name_en = "";//商品名
    private String cover = "";//封面
    private String dose = "";//用法 口服。。
    private String content = "";//药品用量
    private String dimension = "";//药品单位
    private String packages = "";//包装规格
    private String usedesc = "";//用法
    private String step = "";//注意事项
    private String description = "";//详细介绍
    private String status = "";//药品状态
    private String version = "";//患者版本
    private String json_default_detail = "";//模版用药

    private Integer default_order = -1;
    private Float default_number = -1.0f;

    private Integer max_order = -1;

    private Integer temp = -1;

    public Medicine() {

    }

    @Generated(hash = 448689221)
    public Medicine(Long id_, Long medicineid, String typeid, String typename, String name, String name_en, String short_name_en, String cover, String dose, String content, String dimension, String packages, String usedesc, String step, String description, String status, String version, String json_default_detail, Integer default_order, Float default_number, Integer max_order,
            Integer temp) {
        this.id_ = id_;
        this.medicineid = medicineid;
        this.typeid = typeid;
        this.typename = typename;
        this.name = name;
        this.name_en = name_en;
        this.short_name_en = short_name_en;
        this.cover = cover;
        this.dose = dose;
        this.content = content;
        this.dimension = dimension;
        this.packages = packages;
        this.usedesc = usedesc;
        this.step = step;
        this.description = description;
        this.status = status;
        this.version = version;
        this.json_default_detail = json_default_detail;
        this.default_order = default_order;
        this.default_number = default_number;
        this.max_order = max_order;
        this.temp = temp;
    }

    @Override
    public String toString() {
        return "Medicine{" +
                "id_=" + id_ +
                ", medicineid=" + medicineid +
                ", typeid='" + typeid + '\'' +
                ", typename='" + typename + '\'' +
                ", name='" + name + '\'' +
                ", name_en='" + name_en + '\'' +
                ", short_name_en='" + short_name_en + '\'' +
                ", cover='" + cover + '\'' +
                ", dose='" + dose + '\'' +
                ", content='" + content + '\'' +
                ", dimension='" + dimension + '\'' +
                ", packages='" + packages + '\'' +
                ", usedesc='" + usedesc + '\'' +
                ", step='" + step + '\'' +
                ", description='" + description + '\'' +
                ", status='" + status + '\'' +
                ", version='" + version + '\'' +
                ", json_default_detail='" + json_default_detail + '\'' +
                ", default_order=" + default_order +
                ", default_number=" + default_number +
                ", max_order=" + max_order +
                ", temp=" + temp +
                '}';
    }

    public Long getId_() {
        return this.id_;
    }

    public void setId_(Long id_) {
        this.id_ = id_;
    }

    public Long getMedicineid() {
        return this.medicineid;
    }

    public void setMedicineid(Long medicineid) {
        this.medicineid = medicineid;
    }

    public String getTypeid() {
        return this.typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return this.typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_en() {
        return this.name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getShort_name_en() {
        return this.short_name_en;
    }

    public void setShort_name_en(String short_name_en) {
        this.short_name_en = short_name_en;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDose() {
        return this.dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDimension() {
        return this.dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getPackages() {
        return this.packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getUsedesc() {
        return this.usedesc;
    }

    public void setUsedesc(String usedesc) {
        this.usedesc = usedesc;
    }

    public String getStep() {
        return this.step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getJson_default_detail() {
        return this.json_default_detail;
    }

    public void setJson_default_detail(String json_default_detail) {
        this.json_default_detail = json_default_detail;
    }

    public Integer getDefault_order() {
        return this.default_order;
    }

    public void setDefault_order(Integer default_order) {
        this.default_order = default_order;
    }

    public Float getDefault_number() {
        return this.default_number;
    }

    public void setDefault_number(Float default_number) {
        this.default_number = default_number;
    }

    public Integer getMax_order() {
        return this.max_order;
    }

    public void setMax_order(Integer max_order) {
        this.max_order = max_order;
    }

    public Integer getTemp() {
        return this.temp;
    }

    public void setTemp(Integer temp) {
        this.temp = temp;
    }
}
